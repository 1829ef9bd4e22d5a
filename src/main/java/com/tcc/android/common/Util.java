/*
 * Static helpers shared across the app: detection of a new version that prunes saved tournament
 * ids, preference flags for CMP and premium state, and analytics sent either through
 * TCCApplication or through Firebase depending on the firebase boolean resource. They also cover a
 * cache directory lookup, an HTTPS stream with signed request headers, and unit and bitmap
 * conversions. Flags live in the default shared preferences, while the app version is kept in its
 * own private file.
 */
package com.tcc.android.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tcc.android.tmw.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

public class Util {

    /**
     * Key of the cached premium flag in the default shared preferences, written by
     * isPremium(Context, boolean) and read by isPremium(Context).
     */
    public static final String PREFERENCE_PREMIUM = "tccPreferenceIsPremium";
    
    /**
     * Check if is a new installed version.
     */
    public static boolean isAppVersionChanged(Context context) {
        int version;
        try {
            // get application version
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // If the package info cannot be read, the method reports no change and saves nothing.
            return false;
        }
        // get shared preferences
        SharedPreferences prefs = context.getSharedPreferences("tccShareUtilName", Context.MODE_PRIVATE);
        // check if version is a new app version
        if (prefs.getInt("tccShareUtilAppVersion", Integer.MIN_VALUE) != version) {
            // save new app version
            SharedPreferences.Editor editor = prefs.edit();
            // A first run has no saved value, so the MIN_VALUE default differs from the real
            // versionCode. The new version is saved and true is returned once, then false until
            // the version changes again.
            editor.putInt("tccShareUtilAppVersion", version);
            editor.apply();
            return true;
        }
        return false;
    }
    
    /**
     * Pruning happens only on a new version, because isAppVersionChanged saves the version as soon
     * as it detects it. A call to isAppVersionChanged elsewhere before this one would use up the
     * change and skip the pruning.
     */
    public static void checkTournaments(Context context) {
        // Detect a new app version
        if (isAppVersionChanged(context)) {
            // Check tornei
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String tornei = preferences.getString("tccPreferenceTornei", "");
            if (!tornei.equals("")) {
                List<String> allTorneiList = new ArrayList<String>(Arrays.asList(tornei.split(",")));
                String currentTornei = "";
                for (String torneo : allTorneiList) {
                    Integer selectedTorneoId = Integer.parseInt(torneo);
                    // Keeps ids equal to 528 or at least 593, in their original order, joined by
                    // commas: "410,528,600" becomes "528,600". If none survive, an empty string is
                    // saved. Each entry must parse as an integer, or parseInt throws
                    // NumberFormatException.
                    if (selectedTorneoId == 528 || selectedTorneoId >= 593) {
                        if (!currentTornei.equals("")) currentTornei += ",";
                        currentTornei += torneo;
                    }
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("tccPreferenceTornei", currentTornei);
                editor.apply();
            }
        }
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        return (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == com.google.android.gms.common.ConnectionResult.SUCCESS);
    }
    
    public static boolean isCMPChecked(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null) {
            return prefs.getBoolean("tccPreferenceIsCMPChecked", false);
        }
        return false;
    }
    
    /**
     * Shares its name with the getter above. Besides saving the flag, it copies the value into
     * TCCApplication when the application is one.
     */
    public static void isCMPChecked(Application application, boolean check) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(application);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("tccPreferenceIsCMPChecked", check);
            editor.apply();
            if (application instanceof TCCApplication) ((TCCApplication) application).setIsCMPChecked(check);
        }
    }
    
    public static void sendGAScreenName(Application application, String screen) {
        // sendGAScreenName and sendFBScreenName test the firebase resource in opposite ways, so
        // only one of them sends a given screen view.
        if (!application.getResources().getBoolean(R.bool.firebase)) {
            if (application instanceof TCCApplication) {
                TCCApplication app = (TCCApplication) application;
                app.sendGAScreenName(screen);
            }
        }
    }

    /**
     * Accepts an Activity or the Application itself. Any other context, such as a service, leaves
     * application null and nothing is sent. Unlike sendGAScreenName, it does not check the
     * firebase resource.
     */
    public static void sendGAEvent(Context context, String category, String action, String label) {
        Application application = null;
        if (context instanceof Activity) application = ((Activity) context).getApplication(); 
        if (context instanceof Application) application = (Application) context;
        if (application instanceof TCCApplication) {
            TCCApplication app = (TCCApplication) application;
            app.sendGAEvent(category, action, label);
        }
    }
    
    /**
     * This method and the two below log Firebase's standard screen view, search and select-content
     * events with the standard parameter keys, and only when the firebase resource is true.
     */
    public static void sendFBScreenName(Context context, String screenClass, String screenName) {
        if (context.getResources().getBoolean(R.bool.firebase)) {
            FirebaseAnalytics mFA = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);
            mFA.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }

    public static void sendFBSearchEvent(Context context, String searchTerm) {
        if (context.getResources().getBoolean(R.bool.firebase)) {
            FirebaseAnalytics mFA = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchTerm);
            mFA.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);
        }
    }

    public static void sendFBContentEvent(Context context, String type, String id, String name) {
        if (context.getResources().getBoolean(R.bool.firebase)) {
            FirebaseAnalytics mFA = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
            mFA.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }

    /**
     * Prefers the internal cache directory. Only when that is null and external storage is mounted
     * does it fall back to Android/data/<package>/cache on external storage. The result is null
     * when both are unavailable, and a missing directory is created, with an error logged if
     * mkdirs fails.
     */
    public static File getDirFileCache(Context context) {
        String packageName = context.getPackageName();
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/Android/data/" + packageName + "/cache");
            }
        }
        if (cacheDir != null && !cacheDir.exists()) {
            if (!cacheDir.mkdirs()) Log.e("CACHE", "No cache folder created");
        }
        return cacheDir;
    }

    public static InputStream getTCCInputStream(URL url) throws RuntimeException {
        final String DIGEST_ALGORITHM = "MD5";
        try {
            String s_uuid = UUID.randomUUID().toString();
            // the UUID of the client is added to the secret
            String secret = url.getProtocol() + "://" + url.getHost() + url.getFile() + url.getHost().split("\\.")[0] + s_uuid;
            MessageDigest md = MessageDigest.getInstance(DIGEST_ALGORITHM);
            byte[] secretBytes = md.digest(secret.getBytes("UTF-8"));
            StringBuilder stringBuilder = new StringBuilder(2 * secretBytes.length);
            for (byte b : secretBytes) {
                // Masking with 0xff turns each signed byte into 0 to 255, so every byte becomes
                // exactly two hex digits and the digest yields 32 characters.
                stringBuilder.append(String.format("%02x", b & 0xff));
            }
            // The cast requires an https URL; any other scheme throws ClassCastException, which is
            // not wrapped. The connect timeout is 10 s, the read timeout is 30 s, and caching is
            // turned off both by header and on the connection.
            HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
            con.setRequestProperty("Cache-Control", "no-cache");
            con.setRequestProperty("X-TCC-Version", "1.0");
            con.setRequestProperty("X-TCC-UUID", s_uuid);
            con.setRequestProperty("X-TCC-Secret", stringBuilder.toString());
            con.setConnectTimeout(10 * 1000);
            con.setReadTimeout(30000);
            con.setUseCaches(false);
            return con.getInputStream();
        } catch (IOException | NoSuchAlgorithmException e) {
            // I/O and digest errors, including an unsupported encoding, are rethrown unchecked, so
            // callers must catch RuntimeException to handle a failed request.
            throw new RuntimeException(e);
        }
    }

    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the baseline density. At 480 dpi the factor is 3, so 300 px gives 100 dp here
        // and convertDpToPixel turns 100 dp back into 300 px.
        return px / (metrics.densityDpi / 160f);
    }

    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    public static int screenWidthInPixel(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Returns true only for a nonempty string made of Character.isDigit characters: "-5" and ""
     * give false, and digits of other scripts pass. Length is unlimited, so true does not promise
     * that Integer.parseInt will succeed, and a null string throws.
     */
    public static boolean isInteger(String str) {
        int size = str.length();

        for (int i = 0; i < size; i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }

        return size > 0;
    }

    public static void isPremium(Context context, boolean flag) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(PREFERENCE_PREMIUM, flag);
            editor.apply();
        }
    }

    /**
     * Returns true only when the saved flag is true and Google Play services are available, so a
     * device without them never reads as premium.
     */
    public static boolean isPremium(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null && isGooglePlayServicesAvailable(context)) {
            return prefs.getBoolean(PREFERENCE_PREMIUM, false);
        }

        return false;
    }

    /**
     * Takes height before width and scales the whole source by separate x and y factors, so the
     * aspect ratio is not kept. For example, a 200x100 bitmap with newH 50 and newW 50 is scaled
     * by 0.25 across and 0.5 down.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newH, int newW) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newW) / width;
        float scaleHeight = ((float) newH) / height;
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }

}
