/*
 * Parses the XML list of active live matches into TCCData rows. The constructor builds the request
 * URL and hands it to BaseParser; parse registers SAX listeners that copy each field of a live
 * element into shared Partita, Squadra and LiveInfo objects, and at the end of each live element a
 * completion listener receives them with the separator map and the result list. Afterwards each
 * map entry is moved to the front of the result, with a SeparatorMini heading when needed.
 */
package com.tcc.android.common.live;

import app.live.parser.LiveInfoFieldListener;
import app.live.parser.SquadraLogoListener;
import app.live.parser.PartitaResultListener;
import app.live.parser.ParseCompletionListener;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.tcc.android.common.BaseParser;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.data.SeparatorMini;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.live.data.Live;
import com.tcc.android.common.live.data.LiveInfo;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.data.Squadra;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ListLiveParser extends BaseParser {
    public final TCCFragmentAsyncTask task;
    public final List filterIds;

    /**
     * Shared formatter for times written as date, 'T', time and a zone; Locale.US keeps parsing
     * independent of the device language.
     */
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.US);

    public ListLiveParser(TCCFragmentAsyncTask<ArrayList<TCCData>> task, final String subdomain, final String idc, final String idt, List<String> filterIds, int gdd, int start, int step) {
        // Query parameters: start and step always; d=1 only when gdd is 1; ids and idt only when
        // idc or idt is non-blank after trimming, though the untrimmed value is appended. For
        // example gdd 1, idc "5" and idt "  " end the query with &d=1&ids=5. Both strings must be
        // non-null.
        super(String.format("https://%s.live.v1.tccapis.com/?type=lista&output=xml&attivo=1&start=%s&step=%s%s%s%s", subdomain, start, step, gdd == 1 ? "&d=1" : "", idc.trim().length() > 0 ? "&ids=" + idc : "", idt.trim().length() > 0 ? "&idt=" + idt : ""), start);

        this.task = task;
        this.filterIds = filterIds;
    }

    public ArrayList<TCCData> parse() throws RuntimeException {
        // One instance of each target object is shared by all listeners, so each live element's
        // fields land in the same objects the completion listener receives when that element
        // closes.
        final LiveInfo liveInfo = new LiveInfo();
        final Partita partita = new Partita();
        final Squadra squadra1 = new Squadra();
        final Squadra squadra2 = new Squadra();
        final Live live = new Live();
        final RootElement root = new RootElement("tmw");
        final HashMap<String, List<TCCData>> mapSeparator = new HashMap<>();
        final ArrayList<TCCData> multilive = new ArrayList<>();

        final Element element = root.getChild("multilive").getChild("live");
        final Element sq1 = element.getChild("squadra1");
        final Element sq2 = element.getChild("squadra2");
        final Element ta = element.getChild("tempo_attuale");

        // SAX reports the end of every child before the end of live, so all field listeners below
        // have run for the element by the time this listener is called.
        element.setEndElementListener(new ParseCompletionListener(this, liveInfo, partita, squadra1, squadra2, live, mapSeparator, multilive));

        // the second argument selects which field of the target object receives the text
        element.getChild("idtorneo").setEndTextElementListener(new PartitaResultListener(partita, 4));
        element.getChild("torneo").setEndTextElementListener(new PartitaResultListener(partita, 5));
        element.getChild("data_partita").setEndTextElementListener(new PartitaResultListener(partita, 6));
        element.getChild("data_ultima_modifica").setEndTextElementListener(new LiveInfoFieldListener(liveInfo, 6));
        element.getChild("diretta").setEndTextElementListener(new LiveInfoFieldListener(liveInfo, 7));
        element.getChild("titolo").setEndTextElementListener(new PartitaResultListener(partita, 7));
        element.getChild("idstato").setEndTextElementListener(new PartitaResultListener(partita, 8));
        element.getChild("stato").setEndTextElementListener(new LiveInfoFieldListener(liveInfo, 8));
        element.getChild("id").setEndTextElementListener(new LiveInfoFieldListener(liveInfo, 0));
        element.getChild("url").setEndTextElementListener(new LiveInfoFieldListener(liveInfo, 1));

        // The team listeners use even indices for squadra1 and odd ones for squadra2, from 0 to 7.
        final Element nome1 = sq1.getChild("squadra");
        nome1.setEndTextElementListener(new SquadraLogoListener(squadra1, 0));
        final Element nome2 = sq2.getChild("squadra");
        nome2.setEndTextElementListener(new SquadraLogoListener(squadra2, 1));

        final Element reti1 = sq1.getChild("reti");
        reti1.setEndTextElementListener(new PartitaResultListener(partita, 0));
        final Element reti2 = sq2.getChild("reti");
        reti2.setEndTextElementListener(new PartitaResultListener(partita, 1));

        final Element retirig1 = sq1.getChild("retirig");
        retirig1.setEndTextElementListener(new PartitaResultListener(partita, 2));
        final Element retirig2 = sq2.getChild("retirig");
        retirig2.setEndTextElementListener(new PartitaResultListener(partita, 3));

        final Element scudettoPiccolo1 = sq1.getChild("scudetto1");
        scudettoPiccolo1.setEndTextElementListener(new SquadraLogoListener(squadra1, 2));
        final Element scudettoPiccolo2 = sq2.getChild("scudetto1");
        scudettoPiccolo2.setEndTextElementListener(new SquadraLogoListener(squadra2, 3));

        final Element scudettoGrande1 = sq1.getChild("scudetto2");
        scudettoGrande1.setEndTextElementListener(new SquadraLogoListener(squadra1, 4));
        final Element scudettoGrande2 = sq2.getChild("scudetto2");
        scudettoGrande2.setEndTextElementListener(new SquadraLogoListener(squadra2, 5));

        final Element maglia1 = sq1.getChild("maglia_grande");
        maglia1.setEndTextElementListener(new SquadraLogoListener(squadra1, 6));
        final Element maglia2 = sq2.getChild("maglia_grande");
        maglia2.setEndTextElementListener(new SquadraLogoListener(squadra2, 7));

        final Element tempo = ta.getChild("tempo");
        tempo.setEndTextElementListener(new LiveInfoFieldListener(liveInfo, 2));
        final Element chiave = ta.getChild("evento_chiave");
        chiave.setEndTextElementListener(new LiveInfoFieldListener(liveInfo, 3));
        final Element minuto2 = ta.getChild("minuto2");
        minuto2.setEndTextElementListener(new LiveInfoFieldListener(liveInfo, 4));
        final Element recupero = ta.getChild("recupero");
        recupero.setEndTextElementListener(new LiveInfoFieldListener(liveInfo, 5));

        try {
            // Any failure, from reading the stream or from a listener, is rethrown as a
            // RuntimeException whose message holds only the URL.
            Xml.parse(getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
        } catch (Exception e) {
            throw new RuntimeException("Parse error: " + getUrl());
        }

        // Each entry is inserted at index 0, so entries end up before anything already in
        // multilive and in reverse iteration order, which for a HashMap is unspecified; items
        // inside an entry keep their order.
        for (Map.Entry<String, List<TCCData>> entry : mapSeparator.entrySet()) {
            String key = entry.getKey();
            List<TCCData> value = entry.getValue();

            multilive.addAll(0, value);

            // A heading is added only with more than one entry or several items: one entry holding
            // one match gets none, while one entry holding two gives SeparatorMini(key), match,
            // match.
            if (mapSeparator.size() > 1 || value.size() > 1) {
                multilive.add(0, new SeparatorMini(key));
            }
        }

        return multilive;
    }
}
