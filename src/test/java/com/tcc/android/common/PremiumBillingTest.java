/*
 * Robolectric tests of the billing listeners and of what the premium flag changes. Each test feeds
 * answers straight into a BillingResponseListener over a BillingStateListener, usually with
 * RecordingClient as the application's store client, and then idles the main looper to run work
 * the listeners posted. They check when premium is saved or cleared, that only "premium_1" counts,
 * acknowledgement before premium, the retry after a lost connection, and the drawer header and
 * banners under premium.
 */
package com.tcc.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.material.navigation.NavigationView;
import com.tcc.android.tmw.HomeActivity;
import com.tcc.android.tmw.R;
import com.tcc.android.tmw.Screens;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.ApiStandIn;

/** The billing listeners, the stored premium flag and what premium changes (banners, drawer header). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
public class PremiumBillingTest {

    /**
     * Used as a rule, so ApiStandIn is set up and torn down around each test.
     */
    @Rule
    public ApiStandIn api = new ApiStandIn();

    TCCApplication app;
    SharedPreferences prefs;
    /**
     * JUnit builds a new test instance per test, so the recorded calls start empty each time.
     */
    RecordingClient client = new RecordingClient();

    @Before
    public void setUp() {
        app = (TCCApplication) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Builds a purchase of one SKU in state 0 with token "tok-" plus the SKU; the signature is
     * empty.
     */
    static Purchase purchase(String sku, boolean acknowledged) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.7\",\"packageName\":\"com.tcc.android.tmw\",\"productId\":\"" + sku
                + "\",\"purchaseState\":0,\"purchaseToken\":\"tok-" + sku + "\",\"acknowledged\":" + acknowledged
                + ",\"autoRenewing\":true}", "");
    }

    static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }

    /**
     * Delivers the purchases as the store's OK answer to a purchase query.
     */
    void purchasesListed(Purchase... purchases) {
        new BillingResponseListener(new BillingStateListener(app)).onQueryPurchasesResponse(ok(), Arrays.asList(purchases));
    }

    /** Home is showing unpaid; the store lists an acknowledged "premium_1": premium is saved, the header changes, banners go. */
    @Test
    public void acknowledgedPremiumPurchaseSetsPremiumAndDrawerHeader() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView header = ((NavigationView) home.findViewById(R.id.navigation)).getHeaderView(0).findViewById(R.id.logo_premium);
        assertEquals(home.getString(R.string.i18n_premium_version_free), header.getText().toString());
        assertFalse(app.premium);

        Purchase premium = purchase("premium_1", true);
        purchasesListed(premium);
        // Runs the updates the listener posted to the main thread; the header and banners change
        // only after this.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(app.premium);
        assertSame(premium, app.purchase);
        assertTrue(prefs.getBoolean(Util.PREFERENCE_PREMIUM, false));
        assertEquals(home.getString(R.string.i18n_premium_version_pay), header.getText().toString());
        // Premium withholds banners from the home screen as well.
        assertNull(app.getBanner(home));
    }

    /** An unacknowledged "premium_1" is acknowledged first; premium follows the store's answer. */
    @Test
    public void unacknowledgedPurchaseIsAcknowledgedFirst() throws Exception {
        app.billingClient = client;

        purchasesListed(purchase("premium_1", false));

        // The acknowledgement is requested, but premium waits for the store's answer, which
        // RecordingClient posts for later.
        assertEquals(Collections.singletonList("tok-premium_1"), client.acknowledged);
        assertFalse(app.premium);
        assertFalse(prefs.contains(Util.PREFERENCE_PREMIUM));

        // The posted OK answer runs now, and only then is premium set and saved.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.premium);
        assertEquals("GPA.7", app.purchase.getOrderId());
        assertTrue(prefs.getBoolean(Util.PREFERENCE_PREMIUM, false));
    }

    /** Without a store (the real client, never connected) the acknowledgement fails and the app stays unpaid. */
    @Test
    public void acknowledgementWithoutStoreLeavesAppUnpaid() throws Exception {
        // No client is set, so the application's own client, never connected, handles the
        // acknowledgement.
        purchasesListed(purchase("premium_1", false));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(app.premium);
        assertNull(app.purchase);
        // Nothing is saved; the flag stays absent, not even false.
        assertFalse(prefs.contains(Util.PREFERENCE_PREMIUM));
    }

    /** Another SKU, acknowledged or not, changes nothing and is not acknowledged. */
    @Test
    public void otherSkuChangesNothing() throws Exception {
        app.billingClient = client;

        // One acknowledged and one unacknowledged purchase of other SKUs.
        purchasesListed(purchase("other_1", true), purchase("other_2", false));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(client.acknowledged.isEmpty());
        assertFalse(app.premium);
        assertNull(app.purchase);
        assertFalse(prefs.contains(Util.PREFERENCE_PREMIUM));
    }

    /** A stored premium flag with no premium purchase listed any more is turned off and saved. */
    @Test
    public void lapsedSubscriptionClearsStoredPremium() {
        Util.isPremium(app, true);
        app.premium = true;

        // An empty list means the subscription has lapsed.
        purchasesListed();

        assertFalse(app.premium);
        // The flag is written as false, not removed.
        assertTrue(prefs.contains(Util.PREFERENCE_PREMIUM));
        assertFalse(Util.isPremium(app));
    }

    /** At start the application reads the stored flag before connecting: only a flag saved earlier makes it premium. */
    @Test
    public void startKeepsStoredPremiumFlag() {
        app.initBilling();
        // Nothing stored yet, so the start leaves the app unpaid.
        assertFalse(app.premium);

        Util.isPremium(app, true);
        app.initBilling();
        assertTrue(app.premium);
        // initBilling creates the store client whatever the flag says.
        assertNotNull(app.billingClient);
    }

    /** The details answer keeps the "premium_1" offer and goes on to query the subscriptions. */
    @Test
    public void skuDetailsKeepPremiumOfferAndQueryPurchases() throws Exception {
        app.billingClient = client;
        SkuDetails premium = new SkuDetails("{\"productId\":\"premium_1\",\"type\":\"subs\",\"price\":\"1 €\",\"title\":\"P\"}");
        SkuDetails other = new SkuDetails("{\"productId\":\"other_1\",\"type\":\"subs\",\"price\":\"2 €\",\"title\":\"O\"}");

        // other_1 is listed first, so the check proves the offer is chosen by SKU and not by
        // position.
        new BillingResponseListener(new BillingStateListener(app)).onSkuDetailsResponse(ok(), Arrays.asList(other, premium));

        assertSame(premium, app.skuDetails);
        // The details answer goes on to query the subscriptions.
        assertEquals(Collections.singletonList(BillingClient.SkuType.SUBS), client.purchaseQueries);
    }

    /** A connected client asks for the "premium_1" subscription; a lost connection is retried after 5 s. */
    @Test
    public void setupQueriesOfferAndDisconnectRetries() {
        app.billingClient = client;
        BillingStateListener listener = new BillingStateListener(app);

        listener.onBillingSetupFinished(ok());
        // Records the type and SKU list of the details query that the setup sent.
        assertEquals(Collections.singletonList("subs:[premium_1]"), client.skuQueries);

        listener.onBillingServiceDisconnected();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        // 4.9 s after the disconnect no reconnection has started.
        assertEquals(0, client.connections);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After 5.1 s in total exactly one reconnection has started.
        assertEquals(1, client.connections);
    }

    /** Test double of the store client: records calls; an acknowledgement answers OK later on the main thread, as the store does. */
    static final class RecordingClient extends BillingClient {
        /**
         * Tokens of acknowledged purchases, in call order.
         */
        final List<String> acknowledged = new ArrayList<>();
        final List<String> purchaseQueries = new ArrayList<>();
        final List<String> skuQueries = new ArrayList<>();
        int connections;

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            acknowledged.add(params.getPurchaseToken());
            // The answer is posted instead of called directly, so tests see the state before and
            // after the store replies.
            new Handler(Looper.getMainLooper()).post(() -> listener.onAcknowledgePurchaseResponse(ok()));
        }

        @Override
        public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
            // Only records the query and never answers, so the listener chain stops here.
            purchaseQueries.add(skuType);
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            skuQueries.add(params.getSkuType() + ":" + params.getSkusList());
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            // Counts connection attempts without ever connecting.
            connections++;
        }

        @Override
        public int getConnectionState() {
            // Always reports disconnected.
            return ConnectionState.DISCONNECTED;
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            return ok();
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            return ok();
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            // Only the async purchase query is served.
            return null;
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        }

        @Override
        public void endConnection() {
        }

        @Override
        public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) {
        }

        @Override
        public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        }

        @Override
        public boolean isReady() {
            // Always reports not ready.
            return false;
        }
    }
}
