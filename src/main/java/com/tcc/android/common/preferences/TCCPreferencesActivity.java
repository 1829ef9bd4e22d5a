/*
 * Settings screen. The activity hosts PrefsFragment and registers it for shared-preference changes
 * in onCreate, then unregisters it in onDestroy. The fragment builds the screen from
 * R.xml.settings and removes or wires up entries depending on the Android version, premium status
 * and the banner's consent provider. It also keeps the text-size summary in sync with the stored
 * value. The public key constants name the stored settings, and getTextSizeLabel turns the stored
 * text-size code into its label.
 */
package com.tcc.android.common.preferences;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCApplication;
import com.tcc.android.common.Util;
import com.tcc.android.common.banner.TCCBanner;
import com.tcc.android.tmw.R;

public class TCCPreferencesActivity extends TCCActionBarActivity {

    /**
     * These strings are the shared-preference keys and XML preference keys. Renaming one loses
     * values that are already stored under the old key.
     */
    public final static String PREFERENCE_TEXTSIZE = "tccPreferenceGeneralTextSize";
    public final static String PREFERENCE_TITLECOLOR = "tccPreferenceGeneralTitleColor";
    public final static String PREFERENCE_TORNEI = "tccPreferenceTornei";
    public final static String PREFERENCE_CALENDAR_PEN = "tccPreferenceCalendarPending";
    public final static String PREFERENCE_CALENDAR_SEL = "tccPreferenceCalendarSelelected";
    public final static String PREFERENCE_CALENDAR_SYN = "tccPreferenceCalendarSynced";
    public final static String PREFERENCE_MULTILIVE = "tccPreferenceMultiliveHome";
    public final static String PREFERENCE_UPDATE_SYNC = "tccPreferenceUpdateSync";
    public final static String PREFERENCE_WHISTLE = "tccPreferenceLiveNotificationAudio";
    public final static String PREFERENCE_CHANNELL = "tccPreferenceLiveNotificationChannel";
    public final static String PREFERENCE_GENERAL = "tccPreferenceCategoryGeneral";
    public final static String PREFERENCE_OTHER = "tccPreferenceCategoryOther";
    public final static String PREFERENCE_GIRONI = "tccPreferenceGironi";
    public final static String PREFERENCE_RESET_CMP = "tccPreferenceResetCMP";

    /**
     * The fragment is kept in a field so that onDestroy can unregister the same listener object
     * registered in onCreate.
     */
    public PrefsFragment prefsFragment;

    /**
     * Maps the stored code to a label from the i18n_prefs_general_text_size array. "0", "1" and
     * "2" select indices 0 to 2, and any other value, including a missing one (read as ""), falls
     * back to index 0. For example, "2" returns the third label. The array must have at least
     * three entries.
     */
    public static String getTextSizeLabel(Resources resources, SharedPreferences sharedPreferences) {
        String[] textSizeLabels = resources.getStringArray(R.array.i18n_prefs_general_text_size);
        if (sharedPreferences.getString(PREFERENCE_TEXTSIZE, "").equals("0")) {
            return textSizeLabels[0];
        }
        else if (sharedPreferences.getString(PREFERENCE_TEXTSIZE, "").equals("1")) {
            return textSizeLabels[1];
        }
        else if (sharedPreferences.getString(PREFERENCE_TEXTSIZE, "").equals("2")) {
            return textSizeLabels[2];
        }
        return textSizeLabels[0];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_conteiner2);

        initToolbar(savedInstanceState);

        setTitle(getResources().getString(R.string.i18n_settings));

        prefsFragment = new PrefsFragment();
        // The fragment replaces whatever is in R.id.container, which must exist in
        // home_conteiner2.
        getFragmentManager().beginTransaction().replace(R.id.container, prefsFragment).commit();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The fragment is registered here, not by itself, so changes are only followed while this
        // activity lives.
        sharedPreferences.registerOnSharedPreferenceChangeListener(prefsFragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check matches the registration in onCreate. Unregistering stops the preferences
        // from calling a fragment whose activity has gone.
        if (prefsFragment != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(prefsFragment);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_help) {
            // The help page opens at its "#settings" anchor. The item then still passes to the
            // superclass.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_help) + "#settings")));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from help or the system settings reports the screen
        // again.
        Util.sendFBScreenName(this, "Settings", getResources().getString(R.string.i18n_fb_it_settings));
    }

    /**
     * Preference screen and change listener in one. onCreate adjusts the entries, and
     * onSharedPreferenceChanged refreshes the text-size summary.
     */
    public static class PrefsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The preferences must be inflated before any findPreference call below can return an
            // entry.
            addPreferencesFromResource(R.xml.settings);

            SharedPreferences sharedPrefs = getPreferenceScreen().getSharedPreferences();
            Preference textSize = findPreference(PREFERENCE_TEXTSIZE);
            if (textSize != null) {
                // This sets the initial summary. Later changes are handled by
                // onSharedPreferenceChanged.
                textSize.setSummary(getTextSizeLabel(getResources(), sharedPrefs));
            }

            // -----------------------------------------------------------------------------------------
            // Before Android 8.0 the live notification audio setting is shown here
            // On Android 8.0+ it is replaced by a link to the OS notification settings

            PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference(PREFERENCE_GENERAL);
            Preference liveNotificationAudio = findPreference(PREFERENCE_WHISTLE);
            Preference liveNotificationChannel = findPreference(PREFERENCE_CHANNELL);

            // On Android 8.0 and later the in-app audio option is removed, and the channel entry
            // opens the system notification screen.
            if (preferenceCategory != null && liveNotificationAudio != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                preferenceCategory.removePreference(liveNotificationAudio);
                liveNotificationChannel.setOnPreferenceClickListener(new NotificationSettingsClickListener(this));
            }
            else
                preferenceCategory.removePreference(liveNotificationChannel);

            // -----------------------------------------------------------------------------------------
            // EU GDPR

            // Android 6.0+ only

            PreferenceCategory preferenceCategoryOther = (PreferenceCategory) findPreference(PREFERENCE_OTHER);
            Preference resetPreferenceCMP = findPreference(PREFERENCE_RESET_CMP);
            // Below Android 6.0 this block is skipped and the reset entry stays as declared in the
            // XML.
            if (preferenceCategoryOther != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The entry is removed by default, and only the path through every check below
                // keeps it.
                boolean removePreference = true;
                if (!Util.isPremium(getContext())) {
                    Activity activity = getActivity();
                    if (activity instanceof TCCActionBarActivity) {
                        Application application = activity.getApplication();
                        if (application instanceof TCCApplication) {
                            TCCBanner banner = ((TCCApplication) application).getBanner(activity);
                            // The entry is kept only for non-premium users whose activity and
                            // application have the expected types, whose banner exists, and whose
                            // CMP identifier equals "google". This is the case where the UMP reset
                            // in GdprConsentClickListener applies.
                            if (banner != null && banner.getCMP().equals("google")) {
                                removePreference = false;
                                resetPreferenceCMP.setOnPreferenceClickListener(new GdprConsentClickListener(this, activity, application));
                            }
                        }
                    }
                }
                if (removePreference)
                    preferenceCategoryOther.removePreference(resetPreferenceCMP);
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only text-size changes refresh a summary. Every other key is ignored here.
            if (key.equals(PREFERENCE_TEXTSIZE)) {
                Preference preference = findPreference(key);
                if (preference != null) {
                    preference.setSummary(getTextSizeLabel(getResources(), sharedPreferences));
                }
            }
        }
    }
}
