/*
 * Tests the subscription screen for each store state: no offer, an offer with no purchase, an
 * active purchase, a purchase that no longer renews, a redraw when the premium flag changes, and
 * the help menu. Most tests set skuDetails and purchase on TCCApplication before building the
 * activity, so setup draws the screen from those fields. SkuDetails and Purchase are built from
 * JSON strings, so no billing connection is involved. Texts are checked against both literal
 * Italian strings and string resources.
 */
package com.tcc.android.common.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.tcc.android.common.TCCApplication;
import com.tcc.android.common.Util;
import com.tcc.android.tmw.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    /**
     * Offer JSON as the billing library parses it; only Premium from its title appears in the
     * description view, and the price is shown with a per-month suffix.
     */
    static final String SKU = "{\"productId\":\"premium_1\",\"type\":\"subs\",\"price\":\"1,99 €\",\"title\":\"Premium (Calcio News) \"}";

    /**
     * A Purchase built from JSON with an empty signature; only autoRenewing varies, and it decides
     * whether the screen shows active or cancelled.
     */
    static Purchase purchase(boolean autoRenewing) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.tcc.android.tmw\",\"productId\":\"premium_1\","
                + "\"purchaseState\":0,\"purchaseToken\":\"tok\",\"acknowledged\":true,\"autoRenewing\":" + autoRenewing + "}", "");
    }

    /** No store answers here: the screen shows the unavailable text, no offer, and the app stays unpaid. */
    @Test
    public void unpaidScreenWithStoreUnavailable() {
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();

        // With no offer, the screen hides the progress bar and product container and shows the
        // error text in errorView.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.VISIBLE, activity.errorView.getVisibility());
        assertEquals(activity.getString(R.string.i18n_premium_error), activity.errorView.getText().toString());
        assertEquals(View.GONE, activity.productContainer.getVisibility());
        assertFalse(((TCCApplication) activity.getApplication()).premium);
        assertFalse(Util.isPremium(activity));

        // Without the store's offer the button starts nothing.
        activity.getPremiunPurchase(activity.actionButton);
        // No activity and no toast follow, because there is no offer to buy.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    /** With an offer but no purchase the purchase flow is launched; the store is not connected, so it fails with a toast. */
    @Test
    public void offerWithoutPurchaseLaunchesFlowThatFailsUnconnected() throws Exception {
        TCCApplication app = (TCCApplication) RuntimeEnvironment.getApplication();
        // Setting skuDetails before the activity is built makes the screen show the offer instead
        // of the error.
        app.skuDetails = new SkuDetails(SKU);
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.productContainer.getVisibility());
        assertEquals("Premium", activity.descriptionView.getText().toString());
        assertEquals("1,99 € / mese", activity.priceView.getText().toString());
        assertEquals("NON ATTIVO", activity.statusView.getText().toString());
        // With no purchase, the order field shows NON DISPONIBILE and the status shows NON ATTIVO.
        assertEquals("NON DISPONIBILE", activity.orderView.getText().toString());
        assertEquals(activity.getString(R.string.i18n_premium_button_ok), activity.actionButton.getText().toString());
        assertEquals(View.GONE, activity.noteView.getVisibility());

        // The click launches the purchase flow; with no store connected it fails, the failure
        // shows as a toast with the error text, and no activity is started.
        activity.actionButton.performClick();
        assertEquals(activity.getString(R.string.i18n_premium_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A failed flow leaves the application's premium flag false.
        assertFalse(app.premium);
    }

    /** An active purchase shows its order; the button then opens the store's subscription page. */
    @Test
    public void activePurchaseOpensSubscriptionPage() throws Exception {
        TCCApplication app = (TCCApplication) RuntimeEnvironment.getApplication();
        app.skuDetails = new SkuDetails(SKU);
        app.purchase = purchase(true);
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();

        assertEquals("ATTIVO", activity.statusView.getText().toString());
        // The order view shows the purchase's orderId, GPA.1.
        assertEquals("GPA.1", activity.orderView.getText().toString());
        assertEquals(activity.getString(R.string.i18n_premium_button_ko), activity.actionButton.getText().toString());
        // The note view appears only when there is a purchase; without one it is gone.
        assertEquals(View.VISIBLE, activity.noteView.getVisibility());

        activity.actionButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The subscription link carries the product id premium_1 and the app package as query
        // parameters.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=premium_1&package=com.tcc.android.tmw",
                next.getData().toString());
    }

    /** A purchase that no longer renews shows as cancelled, with the renew label. */
    @Test
    public void purchaseNotRenewingShowsCancelled() throws Exception {
        TCCApplication app = (TCCApplication) RuntimeEnvironment.getApplication();
        app.skuDetails = new SkuDetails(SKU);
        app.purchase = purchase(false);
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();

        // autoRenewing false turns the status to ANNULLATO and the button to the kk label instead
        // of ko.
        assertEquals("ANNULLATO", activity.statusView.getText().toString());
        assertEquals(activity.getString(R.string.i18n_premium_button_kk), activity.actionButton.getText().toString());
    }

    /** The screen is redrawn when the stored premium flag changes. */
    @Test
    public void redrawsWhenPremiumFlagChanges() throws Exception {
        // The activity is built before any offer exists, so it starts in its unavailable state;
        // the fields below are changed after setup without a rebuild.
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        TCCApplication app = (TCCApplication) activity.getApplication();
        app.skuDetails = new SkuDetails(SKU);
        app.purchase = purchase(true);

        // Writing the flag through Util.isPremium is the only step between changing the fields and
        // the assertions, so the redrawn screen comes from that write.
        Util.isPremium(activity, true);

        assertEquals(View.VISIBLE, activity.productContainer.getVisibility());
        assertEquals("ATTIVO", activity.statusView.getText().toString());
    }

    /** The help menu opens the help page at its subscription anchor. */
    @Test
    public void helpMenuOpensHelpPage() {
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();

        shadowOf(activity).clickMenuItem(R.id.menu_help);

        Intent next = shadowOf(activity).getNextStartedActivity();
        // The expected link is the help URL resource with #subscription appended.
        assertEquals(activity.getString(R.string.url_help) + "#subscription", next.getData().toString());
    }
}
