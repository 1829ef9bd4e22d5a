package com.tcc.android.common.preferences;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens this app's page in the system notification settings.
 */
public final class NotificationSettingsClickListener implements Preference.OnPreferenceClickListener {
    public final TCCPreferencesActivity.PrefsFragment fragment;

    public NotificationSettingsClickListener(TCCPreferencesActivity.PrefsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Literal values of Settings.ACTION_APP_NOTIFICATION_SETTINGS and EXTRA_APP_PACKAGE. That
        // screen exists from Android 8.0, and this listener is attached only there.
        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
        TCCPreferencesActivity.PrefsFragment prefsFragment = this.fragment;
        intent = intent.putExtra("android.provider.extra.APP_PACKAGE", prefsFragment.getContext().getPackageName());
        prefsFragment.startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }
}
