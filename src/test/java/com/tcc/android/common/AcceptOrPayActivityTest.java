/*
 * Robolectric tests of AcceptOrPayActivity, started as if a consent form had been answered without
 * consent. They check the button labels, that pay opens PremiumActivity, and what the free button
 * does for each outcome of the consent form: closing on consent or error, and staying open on a
 * new refusal.
 */
package com.tcc.android.common;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.tcc.android.common.premium.PremiumActivity;
import com.tcc.android.tmw.R;
import com.tcc.android.tmw.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The accept-or-pay screen as openAcceptOrPayMessage starts it: after a configuration with
 * accept-or-pay was downloaded and the consent form was answered without consent.
 */
@RunWith(RobolectricTestRunner.class)
public class AcceptOrPayActivityTest {

    final TCCApplication app = (TCCApplication) RuntimeEnvironment.getApplication();

    @Before
    public void answeredWithoutConsent() throws Exception {
        // Caches a configuration with cmp "google" and accept-or-pay "1", the state in which the
        // screen is shown.
        Files.writeString(new File(Util.getDirFileCache(app), "banner.xml").toPath(),
                "{\"tcc\":{\"data\":\"x\",\"cmp\":\"google\",\"accept-or-pay\":\"1\",\"sdk\":{\"google\":{},\"prebid\":{\"host\":\"h\",\"id\":\"i\"}}}}");
        // Marks the consent form as already answered.
        Util.isCMPChecked(app, true);
        // Without this the app would treat the run as a first start.
        app.setNotFirstLoad();
    }

    /**
     * The cmpType extra selects which consent flow the free button reopens.
     */
    AcceptOrPayActivity start() {
        return Robolectric.buildActivity(AcceptOrPayActivity.class,
                new Intent(app, AcceptOrPayActivity.class).putExtra("cmpType", "google")).setup().get();
    }

    @Test
    public void payStartsPremiumAndFreeGoesBackThroughTheConsentForm() {
        AcceptOrPayActivity a = start();
        assertEquals(View.VISIBLE, a.freeButton.getVisibility());
        assertEquals(a.getString(R.string.i18n_accept_or_pay_free), a.freeButton.getText().toString());
        assertEquals(a.getString(R.string.i18n_accept_or_pay_pay), a.payButton.getText().toString());

        a.payButton.performClick();
        // Pay leaves this screen open and starts PremiumActivity.
        assertEquals(PremiumActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // this time the user accepts in the form
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("IABTCF_PurposeConsents", "1111111111").commit();
        a.freeButton.performClick();
        // The button is disabled while the consent form is pending, so a second tap cannot start
        // another one.
        assertFalse(a.freeButton.isEnabled());
        assertTrue(Screens.waitFor(a::isFinishing));
        assertTrue(a.consentForm != null);
        // Accepting in the form closes the screen and stores the acceptance flag.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("tccPreferenceIsGDPRAccepted", false));
    }

    @Test
    public void freeWithConsentRefusedAgainKeepsTheScreen() {
        AcceptOrPayActivity a = start();
        // No consent was stored, so the form answers with another refusal.
        a.freeButton.performClick();
        // The button is enabled again once the refused form returns.
        assertTrue(Screens.waitFor(() -> a.freeButton.isEnabled()));
        assertTrue(a.consentForm != null);
        assertFalse(a.isFinishing());
    }

    @Test
    public void consentUpdateErrorClosesTheScreen() {
        AcceptOrPayActivity a = start();
        // Makes the next consent information update fail, and the screen then closes.
        UserMessagingPlatform.getConsentInformation(a).updateError = new FormError(2, "offline");
        a.freeButton.performClick();
        assertTrue(Screens.waitFor(a::isFinishing));
    }
}
