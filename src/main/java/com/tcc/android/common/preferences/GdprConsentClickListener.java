/*
 * Handles a tap on the consent-reset preference. It clears the stored consent through Google's
 * User Messaging Platform, asks the application's banner for its CMP identifier, and has the
 * activity show the GDPR notice dialog again. The listener casts the activity and application it
 * was given to TCCActionBarActivity and TCCApplication, so it must only be attached where both
 * hold. PrefsFragment checks this before attaching it.
 */
package com.tcc.android.common.preferences;

import android.app.Activity;
import android.app.Application;
import android.preference.Preference;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCApplication;

public final class GdprConsentClickListener implements Preference.OnPreferenceClickListener {
    public final TCCPreferencesActivity.PrefsFragment fragment;
    public final Activity activity;
    public final Application application;

    public GdprConsentClickListener(TCCPreferencesActivity.PrefsFragment fragment, Activity activity, Application application) {
        super();
        this.fragment = fragment;
        this.activity = activity;
        this.application = application;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Consent must be reset before the notice is shown, so the dialog starts from a cleared
        // state rather than the earlier answer.
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(fragment.getContext());
        consentInformation.reset();
        // The banner is fetched again on each tap rather than kept from when the listener was
        // built.
        String cmpId = ((TCCApplication) application).getBanner(activity).getCMP();
        ((TCCActionBarActivity) activity).showNoticeDialogGDPR(cmpId);
        // Returning true marks the click as handled.
        return true;
    }
}
