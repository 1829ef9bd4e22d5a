/*
 * Holds one zone's ad configuration: its name, size, frequency cap in seconds, ordered network
 * list, optional backup network and ad positions per page. TCCBannerRequest reads the networks,
 * backup and cap from it.
 */
package com.tcc.android.common.banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.banner.BannerNetworkBase;

public class TCCBannerZona {

    public String zonaName = "";
    public String size = null;
    public int frequencyCap = 0; // in secondi

    public BannerNetworkBase backup = null;
    public final ArrayList networks = new ArrayList();
    public final HashMap positions = new HashMap();

    public TCCBannerZona(String zonaName, int frequencyCap, String size, String pageString, BannerNetworkBase backup) {
        this.zonaName = zonaName;
        this.size = size;
        this.backup = backup;

        // pageString has the form "page|pos,page|pos", so "home|3,home|7,news|2" gives home → [3,
        // 7] and news → [2]. An entry without exactly one '|' is skipped, and a non-integer
        // position throws NumberFormatException.
        if (pageString != null) {
            String[] pages;
            pages = pageString.split(",");

            for (String page : pages) {
                String[] pagina = page.split("\\|");
                if (pagina.length == 2) {
                    this.addPagePosition(pagina[0], Integer.valueOf(pagina[1]));
                }
            }
        }

        this.frequencyCap = ((frequencyCap == 0) ? 0 : frequencyCap); // se non specificato non viene gestito comunque

        // An interstitial zone with no cap gets 86400 seconds, which is one day.
        if (zonaName.equals("interstitial") && frequencyCap == 0)
            this.frequencyCap = 86400;
    }

    /**
     * Appends to the page's list and creates the list on first use, so duplicate positions are
     * kept.
     */
    public void addPagePosition(String pagina, Integer pos) {
        List<Integer> listPos = new ArrayList<Integer>();
        if (this.positions.containsKey(pagina)) {
            listPos = (List<Integer>) this.positions.get(pagina);
        }
        listPos.add(pos);
        this.positions.put(pagina, listPos);
    }

    public void addNetwork(BannerNetworkBase bc) {
        this.networks.add(bc);
    }

    public BannerNetworkBase getBackup() {
        return backup;
    }

    public int getFrequencyCap() {
        return frequencyCap;
    }



    /**
     * Returns the live list; TCCBannerRequest copies it before removing picks.
     */
    public List<BannerNetworkBase> getNetworks() {
        return this.networks;
    }

    /**
     * Returns null, not an empty list, for a page with no positions.
     */
    public List<Integer> getPosition(String pagename) {
        if (this.positions.containsKey(pagename)) {
            return (List<Integer>) this.positions.get(pagename);
        }
        return null;
    }

    public String getSize() {
        return size;
    }

    public String getZona() {
        return zonaName;
    }
}
