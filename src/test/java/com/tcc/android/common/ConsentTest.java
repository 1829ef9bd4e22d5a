/*
 * Robolectric tests of the consent paths the app takes, each against a banner configuration that
 * ApiStandIn serves from a temporary folder. They cover Google's consent form with acceptance and
 * refusal, the in-app GDPR dialog, the rule that getBanner gives a configuration only after
 * consent and never to premium users, and the reset from the settings. Tests that start ApiStandIn
 * stop it in finally, so one failing test does not leave it running.
 */
package com.tcc.android.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.tcc.android.common.preferences.TCCPreferencesActivity;
import com.tcc.android.tmw.HomeActivity;
import com.tcc.android.tmw.R;
import com.tcc.android.tmw.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stub.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Consent on the first start (Google's consent form or the in-app dialog), the accept-or-pay
 * branch, the consent rule of TCCApplication.getBanner and the reset from the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /** Google's consent form; accept-or-pay for a user who gives no consent. */
    static final String GOOGLE_CMP = "sdk: google\nsdk: prebid host=https://pbs.example id=acc-1\ncmp: google\naccept-or-pay: 1\n";
    /**
     * Appended to every configuration: one 320x50 zone with a single HTML network at full
     * coverage.
     */
    static final String ZONE = "\nzone: 320x50\nnetwork: tipo=html unita=https://tmw.banner.v1.api.example/html?name=home copertura=100\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    final TCCApplication app = (TCCApplication) RuntimeEnvironment.getApplication();

    /**
     * Each call writes a fresh folder with banner.txt and starts a new ApiStandIn; the caller must
     * stop it.
     */
    ApiStandIn standIn(String top) throws Exception {
        File d = tmp.newFolder();
        Files.writeString(new File(d, "banner.txt").toPath(), top + ZONE);
        return new ApiStandIn(d).start();
    }

    /** What a consent form stores for a user who accepts the purposes (IAB TCF). */
    void tcfConsent() {
        // Ten '1' characters store consent to ten purposes, which the consent flow reads as
        // acceptance.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("IABTCF_PurposeConsents", "1111111111").commit();
    }

    /** A configuration that an earlier start downloaded, with its cmp and accept-or-pay. */
    void cachedConfiguration() throws Exception {
        // The same cached configuration as in AcceptOrPayActivityTest: cmp "google" with
        // accept-or-pay.
        Files.writeString(new File(Util.getDirFileCache(app), "banner.xml").toPath(),
                "{\"tcc\":{\"data\":\"x\",\"cmp\":\"google\",\"accept-or-pay\":\"1\",\"sdk\":{\"google\":{},\"prebid\":{\"host\":\"h\",\"id\":\"i\"}}}}");
    }

    @Test
    public void firstStartShowsTheConsentFormAndAcceptingHandsOutBanners() throws Exception {
        ApiStandIn api = standIn(GOOGLE_CMP);
        try {
            tcfConsent();
            HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Waits until the form has been handled and the application has recorded the check.
            assertTrue(Screens.waitFor(() -> a.consentForm != null && app.cmpChecked));
            assertEquals(ConsentInformation.ConsentStatus.OBTAINED, a.consentInformation.getConsentStatus());
            assertTrue(Util.isCMPChecked(app));
            assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("tccPreferenceIsGDPRAccepted", false));
            // With consent the downloaded zone is handed out.
            assertNotNull(app.getBanner(a).getZona("320x50"));
            // After acceptance no further screen such as accept-or-pay is opened.
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            api.stop();
        }
    }

    @Test
    public void refusedConsentOpensAcceptOrPay() throws Exception {
        ApiStandIn api = standIn(GOOGLE_CMP);
        try {
            // No purposes were stored, so the form ends without consent.
            HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
            assertTrue(Screens.waitFor(() -> a.consentForm != null && app.cmpChecked));
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(AcceptOrPayActivity.class.getName(), next.getComponent().getClassName());
            // The extra tells AcceptOrPayActivity which consent flow to reopen.
            assertEquals("google", next.getStringExtra("cmpType"));
        } finally {
            api.stop();
        }
    }

    @Test
    public void firstStartShowsTheInAppDialogAndStoresTheAcceptance() throws Exception {
        // cmp "tcc" selects the in-app dialog instead of Google's form.
        ApiStandIn api = standIn("cmp: tcc\n");
        try {
            HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
            assertTrue(Screens.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("GDPRDialogFragment") != null));
            TCCFragmentDialogGDPR fragment = (TCCFragmentDialogGDPR) a.getSupportFragmentManager().findFragmentByTag("GDPRDialogFragment");
            AlertDialog dialog = (AlertDialog) fragment.getDialog();
            assertTrue(dialog.isShowing());

            // The privacy link opens the app's privacy URL in another app.
            dialog.findViewById(R.id.privacy).performClick();
            Intent privacy = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, privacy.getAction());
            assertEquals(a.getString(R.string.url_privacy), privacy.getDataString());

            // The positive button stores the acceptance; after that a configuration is handed out.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(Screens.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).getBoolean("tccPreferenceIsGDPRAccepted", false)));
            assertNotNull(app.getBanner(a));
        } finally {
            api.stop();
        }
    }

    @Test
    public void acceptedInAppDialogIsNotAskedAgain() throws Exception {
        ApiStandIn api = standIn("cmp: tcc\n");
        try {
            HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
            assertTrue(Screens.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("GDPRDialogFragment") != null));
            TCCFragmentDialogGDPR fragment = (TCCFragmentDialogGDPR) a.getSupportFragmentManager().findFragmentByTag("GDPRDialogFragment");
            ((AlertDialog) fragment.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Acceptance is read back through the activity, which is what keeps the dialog from
            // being asked again.
            assertTrue(Screens.waitFor(a::isGDPRAccepted));
        } finally {
            api.stop();
        }
    }

    @Test
    public void cachedConfigurationIsHandedOutOnlyWithConsentAndNeverToPremium() throws Exception {
        cachedConfiguration();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Before the consent check has been recorded, no configuration is handed out even though
        // one is cached.
        assertNull(app.getBanner(activity));

        Util.isCMPChecked(app, true);
        assertEquals("google", app.getBanner(activity).getCMP());

        app.premium = true;
        // Premium always wins: the configuration is withheld again.
        assertNull(app.getBanner(activity));
    }

    @Test
    public void resetFromSettingsClearsTheConsentAndAsksAgain() throws Exception {
        cachedConfiguration();
        Util.isCMPChecked(app, true);
        app.setNotFirstLoad();
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(app);
        // Starts from a state of consent already obtained.
        consent.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;

        TCCPreferencesActivity a = Robolectric.buildActivity(TCCPreferencesActivity.class).setup().get();
        Preference reset = a.prefsFragment.findPreference(TCCPreferencesActivity.PREFERENCE_RESET_CMP);
        // Calls the click listener directly, as tapping the preference would.
        reset.getOnPreferenceClickListener().onPreferenceClick(reset);
        // The reset clears the stored consent at once.
        assertEquals(ConsentInformation.ConsentStatus.UNKNOWN, consent.getConsentStatus());

        assertTrue(Screens.waitFor(() -> a.consentForm != null));
        // The form is shown again, and with the purposes stored earlier it obtains consent anew.
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, consent.getConsentStatus());
    }
}
