/*
 * Opens the system notification settings screen for this app when its preference is tapped. The
 * package name is passed so the system opens this app's page rather than a general list.
 */
package com.tcc.android.common.preferences;

import android.content.Intent;
import android.preference.Preference;
import android.provider.Settings;

public final class NotificationSettingsClickListener implements Preference.OnPreferenceClickListener {
    public final TCCPreferencesActivity.PrefsFragment fragment;

    public NotificationSettingsClickListener(TCCPreferencesActivity.PrefsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The screen exists from Android 8.0, and this listener is attached only there.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The package is read from the fragment's context at tap time.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, fragment.getContext().getPackageName());
        fragment.startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }
}
