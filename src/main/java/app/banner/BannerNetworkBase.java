/*
 * Holds the configuration shared by banner networks: ad unit, coverage percentage with optional
 * hourly overrides, size, track and track mode, and included or excluded pages. The JSON
 * constructor sets defaults and then overlays whatever keys parseConfiguration finds, while the
 * unit-string constructor sets the same defaults with no filters. Callers read the effective
 * values through getCopertura, getTrack and checkPagine, and subclasses supply checkSDKEnable.
 */
package app.banner;

import com.tcc.android.common.banner.TCCBanner;
import com.tcc.android.common.banner.TCCBannerNetworkInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class BannerNetworkBase implements TCCBannerNetworkInterface, Cloneable {

    public BannerNetworkBase(JSONObject conf) {
        this.track = null;
        this.size = null;
        this.isNative = false;
        this.trackMode = 3;
        // Defaults: full coverage, track mode 3, not native, and no track, size, page filters or
        // hourly map.
        this.coverage = 100;
        this.unit = "";
        // Parsing runs after the defaults, so keys present in conf override them and absent keys
        // leave them in place.
        this.parseConfiguration(conf);
    }

    public BannerNetworkBase(String adUnit) {
        this.track = null;
        this.size = null;
        this.isNative = false;
        this.trackMode = 3;
        this.coverage = 100;
        this.unit = adUnit;
    }

    @Override
    public abstract boolean checkSDKEnable(TCCBanner banner);

    /**
     * Splits on commas, then splits each entry on a pipe into hour and coverage; for example
     * 8|50,20|0 gives {8=50, 20=0}. Entries without exactly two parts are skipped, a later
     * duplicate hour replaces an earlier one, and a non-numeric part throws NumberFormatException.
     */
    public static HashMap<Integer, Integer> parseCoverageMap(String input) {
        ArrayList<String> oretCopertura = new ArrayList<String>(Arrays.asList(input.split(",")));
        HashMap<Integer, Integer> result = new HashMap<>();
        for(String i: oretCopertura) {
            String[] rowVals = i.split("\\|");
            if(rowVals.length == 2) {
                int hour = Integer.parseInt(rowVals[0]);
                int copertura = Integer.parseInt(rowVals[1]);
                result.put(hour, copertura);
            }
        }
        return result;
    }

    /**
     * A null page always passes. When includedPages is set, only listed pages pass and
     * excludedPages is ignored; otherwise a page passes unless it is listed in excludedPages, and
     * with neither list every page passes.
     */
    public boolean checkPagine(String page) {
        boolean result = true;
        if (page != null) {
            if (this.includedPages == null && this.excludedPages == null) {
                return true;
            } else {
                if (this.includedPages != null) {
                    return this.includedPages.contains(page);
                } else {
                    return !this.excludedPages.contains(page);
                }
            }
        } else {
            return result;
        }
    }

    public int getCopertura() {
        // Starts from the flat coverage and replaces it with the current hour's entry when one
        // exists; for example coverage 100 with map {20=0} gives 0 from 20:00 to 20:59.
        int currentCopertura = this.coverage;
        if (this.coverageByHour != null) {
            // HOUR_OF_DAY runs 0 to 23 in the default time zone, so map keys must use that range.
            // Hours missing from the map use coverage.
            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (this.coverageByHour.containsKey(currentHour)) {
                currentCopertura = coverageByHour.get(currentHour);
            }
        }
        return currentCopertura;
    }

    public String getTrack() {
        // A track that is blank after trimming comes back as null, so "  " gives null, while "abc"
        // and null are returned unchanged.
        return this.track == null || this.track.trim().length() != 0 ? this.track : null;
    }

    public void parseConfiguration(JSONObject subConfiguration) {
        // Any exception, such as a bad hourly map or a value that cannot be read as the expected
        // type, ends parsing silently. Keys read before the failure keep their new values, and
        // later keys keep their previous ones.
        try {
            if (subConfiguration.has("unita")) {
                this.unit = subConfiguration.getString("unita");
            }

            if (subConfiguration.has("copertura")) {
                this.coverage = subConfiguration.getInt("copertura");
            }

            if (subConfiguration.has("copertura_map")) {
                this.coverageByHour = BannerNetworkBase.parseCoverageMap(subConfiguration.getString("copertura_map"));
            }

            if (subConfiguration.has("size")) {
                this.size = subConfiguration.getString("size");
            }

            if (subConfiguration.has("track")) {
                this.track = subConfiguration.getString("track");
            }

            if (subConfiguration.has("track_mode")) {
                this.trackMode = subConfiguration.getInt("track_mode");
            }

            if (subConfiguration.has("pagine_incluse")) {
                // Page lists are split on commas without trimming, so "a, b" stores " b", and
                // checkPagine matches entries exactly.
                this.includedPages = new ArrayList<>(Arrays.asList(subConfiguration.getString("pagine_incluse").split(",")));
            }

            if (subConfiguration.has("pagine_escluse")) {
                this.excludedPages = new ArrayList<>(Arrays.asList(subConfiguration.getString("pagine_escluse").split(",")));
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public BannerNetworkBase clone() {
        try {
            // super.clone is shallow, so the clone shares the hourly map and page lists with the
            // original.
            return (BannerNetworkBase) super.clone();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public String unit;
    public String track;
    public boolean isNative;
    public String size;
    public int trackMode;
    public int coverage;
    public HashMap<Integer, Integer> coverageByHour;
    public ArrayList<String> includedPages;
    public ArrayList<String> excludedPages;
}
