/*
 * Fetches the banner configuration JSON from a remote endpoint, caches it in banner.xml under the
 * app's cache directory and turns it into TCCBanner objects. requestAsyncConfiguration runs
 * BannerAsyncTask, which downloads to banner.xml.tmp on a background thread and keeps the file
 * only when it parses and has tcc.data. Back on the main thread, the task hands the response to
 * the application and then either shows the consent dialog or starts banners and analytics.
 * getTCCBanner() rebuilds a TCCBanner from the cached file, and getTCCBanner(JSONObject) does the
 * field-by-field parse, using createNetwork for each zone network.
 */
package com.tcc.android.common.banner;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCApplication;
import com.tcc.android.common.Util;
import com.tcc.android.tmw.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.banner.BannerNetworkBase;

public class TCCBannerConfiguration {
    public final String bannerXmlPath;
    public final Context context;
    public TCCBannerConfiguration(Context context) {
        // The cache file path is fixed per instance; the task writes banner.xml.tmp beside it and
        // renames that file over it.
        this.bannerXmlPath = Util.getDirFileCache(context)+"/banner.xml";
        this.context = context;
    }

    /**
     * Maps the "tipo" string to a network class; for example "admob", "adx" and "dfp" all give
     * TCCBannerNetworkGoogleDfp. An unknown tipo returns null, and a missing "tipo" throws
     * JSONException.
     */
    public final BannerNetworkBase createNetwork(JSONObject netwrk_jObj) throws JSONException {
        BannerNetworkBase ret = null;
        String tipo = netwrk_jObj.getString("tipo");
        // html network
        if (tipo.equals("html")) {
            ret = new TCCBannerNetworkHtml(netwrk_jObj);
        }
        // native network
        if (tipo.equals("native")) {
            // Native networks also get the dark background colour, read from resources through the
            // held context.
            ret = new TCCBannerNetworkGoogleNative(netwrk_jObj, ContextCompat.getColor(this.context, com.tcc.android.tmw.R.color.tmw_background_dark));
        }
        // adx network
        if ( tipo.equals("dfp") || tipo.equals("adx") || tipo.equals("admob") ) {
            ret = new TCCBannerNetworkGoogleDfp(netwrk_jObj);
        }
        // teads network
        if ( tipo.equals("teads") ) {
            ret = new TCCBannerNetworkTeads(netwrk_jObj);
        }

        return ret;
    }

    /**
     * One instance per request: the data string is captured at construction, and doInBackground
     * ignores its params.
     */
    public class BannerAsyncTask extends AsyncTask<String, Integer, JSONObject> {
        public final String data;

        public BannerAsyncTask(String data) {
            this.data = data;
        }

        /**
         * Writes to banner.xml.tmp so the last good cache is replaced only after the new body is
         * checked. Both streams are closed, also when the copy fails.
         */
        public void writeInputStreamToInternalStorageTmp(InputStream inputStream) throws Exception {

            File file = new File(bannerXmlPath+".tmp");
            try (InputStream in = inputStream; FileOutputStream fos = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int bytesRead;
                // Writes only bytesRead bytes of each read, so the last partial chunk is not
                // padded with stale buffer contents.
                while ((bytesRead = in.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesRead);
                }
            }
        }

        @Override
        public JSONObject doInBackground(String... params) {
            String url ;
            Log.v("APPADS", "Avvio richiesta configurazione banner");
            AdvertisingIdClient.Info adInfo = null;
            try {
                // A failure to read the advertising ID is ignored, and the request goes ahead
                // either way.
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            } catch (Exception e) {}

            try {
                if (adInfo != null) {
                    adInfo.getId();
                    adInfo.isLimitAdTrackingEnabled();
                }
                String tcccode = context.getResources().getString(R.string.url_code);
                boolean istablet = context.getResources().getBoolean(R.bool.is_tablet);
                String app_name = "";
                String app_version = "";
                // If the package lookup fails, app_name and app_version stay empty and are left
                // out of the query.
                try {
                    PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    app_name = "&app_name="+pinfo.packageName;
                    app_version = "&app_version="+pinfo.versionName;
                } catch(Exception e) {

                }
                String datiPagina="";
                // The data parameter is added only for a non-empty value; for example, data "abc"
                // appends "&data=abc", while null or "" appends nothing.
                if(data!=null&&data.length()>0) {
                    datiPagina = "&data=" + data;
                }
                // The query always starts with os=1 and istablet=true or false, followed by the
                // optional app and data parameters in that order.
                url = "https://"+ tcccode +".banner.v1.api.example/?os=1&istablet="+istablet + app_name + app_version + datiPagina;
                InputStream is = Util.getTCCInputStream(new URL(url));
                writeInputStreamToInternalStorageTmp(is);
                File checkTmp = new File(bannerXmlPath+".tmp");
                if (checkTmp.exists()) {
                    BufferedReader br = new BufferedReader(new FileReader(bannerXmlPath+".tmp"));
                    String line;
                    String buffer = "";
                    // Lines that are exactly "false" are dropped and the rest are joined with no
                    // separator. A body that is only "false" therefore leaves the buffer empty,
                    // and nothing is parsed.
                    while ((line = br.readLine()) != null) {
                        if(!line.equals("false")) {
                            buffer += line;
                        }
                    }
                    br.close();
                    if(!buffer.equals("")) {
                        try {

                            JSONObject response_jObj = new JSONObject(buffer);
                            // The download replaces banner.xml only when it parses and tcc has a
                            // data field. A missing tcc object throws JSONException here and is
                            // treated like a bad body.
                            if(response_jObj.getJSONObject("tcc").has("data")){
                                checkTmp.renameTo(new File(bannerXmlPath));
                                return response_jObj;
                            }

                        } catch (JSONException e) {

                        }
                    }

                }
                // Reached when the body was empty, unparseable or lacked tcc.data; the temporary
                // file is removed and the old cache stays.
                checkTmp.delete();
            } catch (Exception e) {
            }
            // Null means no usable configuration, including after any network or IO exception
            // caught above.
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, and a null response skips both steps. The
         * application's updateBanner gets the response first. The activity then shows the consent
         * dialog when tcc.cmp is present, or otherwise marks CMP as checked and initialises
         * banners and analytics.
         */
        @Override
        public void onPostExecute(JSONObject response_jObj) {
            if (response_jObj != null) {
                if (context instanceof Activity && ((Activity) context).getApplication() instanceof TCCApplication) {
                    ((TCCApplication) ((Activity) context).getApplication()).updateBanner((Activity)context, response_jObj);
                }
            }
            if(response_jObj != null && context instanceof TCCActionBarActivity) {
                try {
                    // A JSONException while reading tcc here skips both the dialog and the
                    // initialisation.
                    if(response_jObj.getJSONObject("tcc").has("cmp")) {
                        ((TCCActionBarActivity) context).showNoticeDialogGDPR(response_jObj.getJSONObject("tcc").getString("cmp"));
                    } else {
                        Util.isCMPChecked((TCCApplication)((Activity) context).getApplication(), true);
                        ((TCCActionBarActivity) context).inizializationBannerAndAnalytics();
                    }
                } catch (JSONException e) {

                }
            }
        }
    }

    /**
     * Creates a new task on each call, since an AsyncTask instance can be executed only once; data
     * travels in the task's field, not in the execute parameters.
     */
    public void requestAsyncConfiguration(String data){
        BannerAsyncTask bannerAsyncTask = new BannerAsyncTask(data);
        bannerAsyncTask.execute();
    }

    /**
     * Returns a TCCBanner holding only the context when banner.xml is missing or empty. It does
     * the same when reading or parsing fails, after reporting the error through sendGAError if the
     * context is an Activity.
     */
    public TCCBanner getTCCBanner(){
        TCCBanner banner = new TCCBanner(context);

        File file = new File(bannerXmlPath);
        if(file.exists() && file.length()>0){
            try
            {
                BufferedReader br = new BufferedReader( new FileReader(bannerXmlPath));

                String line;
                String buffer = "";
                // Lines are joined without separators, the same way doInBackground built the body
                // it checked.
                while ((line = br.readLine()) != null)
                {
                    buffer += line;
                }
                br.close();

                JSONObject response_jObj = new JSONObject(buffer);
                return getTCCBanner(response_jObj);
            } catch(Exception e) {
                if (context instanceof Activity) {
                    ((TCCApplication)((Activity) context).getApplication()).sendGAError(e.getMessage(), false);
                }
            }

        }
        return banner;
    }
    /**
     * Fills a new TCCBanner from the tcc object step by step. An exception stops parsing at that
     * point and is reported when the context is an Activity; the partly filled banner is still
     * returned.
     */
    public TCCBanner getTCCBanner(JSONObject response_jObj) {
        TCCBanner banner = new TCCBanner(context);
        try {
            if (response_jObj.getJSONObject("tcc").has("data")) {
                banner.setData(response_jObj.getJSONObject("tcc").getString("data"));
            }
            if (response_jObj.getJSONObject("tcc").has("seriale")) {
                banner.setSeriale(response_jObj.getJSONObject("tcc").getString("seriale"));
            }

            if (response_jObj.getJSONObject("tcc").has("cmp")) {
                banner.setCMP(response_jObj.getJSONObject("tcc").getString("cmp"));
            }
            if (response_jObj.getJSONObject("tcc").has("accept-or-pay")) {
                // Only the string "1" counts as true; for example, "0" or "yes" gives false.
                banner.setAcceptOrPay(response_jObj.getJSONObject("tcc").getString("accept-or-pay").equals("1"));
            }
            if (response_jObj.getJSONObject("tcc").has("sdk")) {
                JSONObject sdk_jObj = response_jObj.getJSONObject("tcc").getJSONObject("sdk");
                // SDK_GOOGLE, SDK_FACEBOOK and SDK_TEADS are registered with empty settings, so
                // only their presence matters to executeStart.
                if (sdk_jObj.has("google")) {
                        banner.setSDK(TCCBanner.SDK_GOOGLE, new HashMap<String, String>());
                }
                if (sdk_jObj.has("facebook")) {
                    banner.setSDK(TCCBanner.SDK_FACEBOOK, new HashMap<String, String>());
                }
                // Prebid host and id are stored twice: in the banner's prebid map for getPrebid
                // and in the SDK settings for getSettingSDK. The SDK is registered even when
                // neither key is present.
                if (sdk_jObj.has("prebid")) {
                    JSONObject prebid_jObj = sdk_jObj.getJSONObject("prebid");
                    HashMap<String, String> prebid = new HashMap<String, String>();
                    if (prebid_jObj.has("host")) {
                        banner.setPrebid("host", prebid_jObj.getString("host"));
                        prebid.put("host", prebid_jObj.getString("host"));
                    }
                    if (prebid_jObj.has("id")) {
                        banner.setPrebid("id", prebid_jObj.getString("id"));
                        prebid.put("id", prebid_jObj.getString("id"));
                    }
                    banner.setSDK(TCCBanner.SDK_PREBID, prebid);
                }
                if (sdk_jObj.has(TCCBanner.SDK_OGURY)) {
                    JSONObject ogury_jObj = sdk_jObj.getJSONObject(TCCBanner.SDK_OGURY);
                    // SDK_OGURY is registered only when asset-key is present, so executeStart
                    // stays false for a configuration without it.
                    if(ogury_jObj.has("asset-key")) {
                        HashMap<String, String> ogury = new HashMap<>();
                        ogury.put("asset-key", ogury_jObj.getString("asset-key"));
                        banner.setSDK(TCCBanner.SDK_OGURY, ogury);
                    }
                }
                if (sdk_jObj.has(""+TCCBanner.SDK_TEADS)) {
                    banner.setSDK(TCCBanner.SDK_TEADS, new HashMap<String, String>());
                }
            }

            if (response_jObj.getJSONObject("tcc").has("zone")) {
                JSONArray zone_jArray = response_jObj.getJSONObject("tcc").getJSONArray("zone");

                // Entries without a "zona" object are skipped; a zona without "codice" throws and
                // ends the whole parse.
                for (int i = 0; i < zone_jArray.length(); i++) {
                    JSONObject zone_jObj = zone_jArray.getJSONObject(i);

                    if (zone_jObj.has("zona")) {
                        JSONObject zona_jObj = zone_jObj.getJSONObject("zona");
                        String zone_codice = zona_jObj.getString("codice");// codice zona, che viene memorizzato nella hashmap come chiave

                        // Optional fields default to 0 for frequency_cap and to null for size and
                        // position.
                        int frequency_cap = 0;
                        if (zona_jObj.has("frequency_cap")) {
                            frequency_cap = zona_jObj.getInt("frequency_cap");
                        }
                        String zone_size = null;
                        if (zona_jObj.has("size")) {
                            zone_size = zona_jObj.getString("size");
                        }
                        String zone_position = null;
                        if (zona_jObj.has("position")) {
                            zone_position = zona_jObj.getString("position");
                        }
                        BannerNetworkBase zone_backup = null;
                        if (zona_jObj.has("backup")) {
                            JSONObject backup_jObj = zona_jObj.getJSONObject("backup");
                            JSONObject netwrk_jObj = backup_jObj.getJSONObject("network");
                            // createNetwork may return null for an unknown tipo, so a zone can end
                            // up with a null backup.
                            zone_backup = createNetwork(netwrk_jObj);
                        }
                        TCCBannerZona zone_object = new TCCBannerZona(zone_codice, frequency_cap, zone_size, zone_position, zone_backup);
                        if (zona_jObj.has("networks")) {
                            JSONArray netwrk_jArray = zona_jObj.getJSONArray("networks");
                            for (int j = 0; j < netwrk_jArray.length(); j++) {

                                JSONObject small_netwrk_jObj = netwrk_jArray.getJSONObject(j);
                                JSONObject netwrk_jObj = small_netwrk_jObj.getJSONObject("network");
                                BannerNetworkBase bn = createNetwork(netwrk_jObj);

                                // Networks of unknown type are dropped, and the rest are added in
                                // array order.
                                if (bn != null) {
                                    zone_object.addNetwork(bn);
                                }
                            }
                        }

                        // A later zone with the same codice replaces the earlier one in the map.
                        banner.addZona(zone_codice, zone_object);
                    }
                }
            }
        } catch (Exception e) {
            if (context instanceof Activity) {
                ((TCCApplication)((Activity) context).getApplication()).sendGAError(e.getMessage(), false);
            }
        }

        return banner;
    }
}
