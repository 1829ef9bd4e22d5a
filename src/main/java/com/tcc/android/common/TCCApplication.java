/*
 * Holds process-wide state: the premium flag and its Play Billing client, the consent flag read at
 * startup, a lazily created analytics tracker and one shared banner. onCreate preloads AsyncTask,
 * then initBilling seeds premium from Util, builds the billing client with onPurchasesUpdated as
 * its listener and starts the connection. A premium_1 purchase reaches premium either directly
 * from onPurchasesUpdated or through acknowledgePurchase and its callback onPurchaseAcknowledged,
 * and both paths set the same fields. getBanner returns null while premium is set, and drops a
 * newly built banner while cmpChecked is false.
 */
package com.tcc.android.common;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.tcc.android.common.banner.TCCBanner;
import com.tcc.android.common.banner.TCCBannerConfiguration;
import com.tcc.android.tmw.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Application class
 * 
 */
public class TCCApplication extends Application {
	// PLAY STORE
	public boolean premium = false;
	/**
	 * Loaded in onCreate and changed through setIsCMPChecked; getBanner discards a freshly built
	 * banner while it is false.
	 */
	public boolean cmpChecked = false;
	public BillingClient billingClient;
	public Purchase purchase;
	public SkuDetails skuDetails;
	/**
	 * Compared with BillingResult response codes; 0 is the Play Billing OK code.
	 */
	public static final int OK_CODE = 0;

	// GOOGLE ANALYTICS
	public Tracker tracker;
	// BANNER
	public TCCBanner banner;

	public BillingClient getBillingClient() {
		return billingClient;
	}

	public Purchase getPurchase() {
		return purchase;
	}

	public SkuDetails getSkuDetails() {
		return skuDetails;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the Application,
	 * which is the main thread.
	 */
	public final Handler handler = new Handler();
	public final ApplicationInitRunnable stateObserver = new ApplicationInitRunnable(this);
	/**
	 * Starts true and only setNotFirstLoad clears it; nothing here sets it back to true.
	 */
	public boolean firstLoad = true;

	@Override
	public void onCreate() {
		super.onCreate();

		// Load the AsyncTask class early, on the main thread
		try {
			// Forces AsyncTask's static initialisation to happen on the main thread; any failure
			// is ignored and startup continues.
			Class.forName("android.os.AsyncTask");
		} catch (final Throwable ignore) {
		}

		initBilling();

		// Load CMP status
		cmpChecked = Util.isCMPChecked(getApplicationContext());

		Util.checkTournaments(this);
	}

	public boolean isFirstLoad() {
		return firstLoad;
	}

	public void setNotFirstLoad() {
		this.firstLoad = false;
	}

	/**
	 * Does nothing until initBilling has built a client; connection callbacks go to a
	 * BillingStateListener bound to this application.
	 */
	public final void connectBilling() {
		if (billingClient != null) {
			billingClient.startConnection(new BillingStateListener(this));
		}
	}

	/**
	 * Walks every purchase and every SKU. For premium_1, an unacknowledged purchase goes to
	 * acknowledgePurchase and is handled again in its callback, while an acknowledged one is
	 * stored and turns premium on. A non-OK result or a null list changes nothing, and premium is
	 * never cleared here.
	 */
	private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		if (billingResult.getResponseCode() == OK_CODE && purchases != null) {
			for (final Purchase purchase : purchases) {
				for (final String sku : purchase.getSkus()) {
					if (sku.equals("premium_1")) {
						if (!purchase.isAcknowledged()) {
							acknowledgePurchase(purchase);
						} else {
							this.purchase = purchase;
							// Util.isPremium is called only on the change from false to true, so
							// repeated updates don't call it again.
							if (!premium) {
								final boolean prevPremium = premium;

								if (!prevPremium) {
									premium = true;
									Util.isPremium(getApplicationContext(), premium);
								}
							}
						}
					}
				}
			}
		} else {
			billingResult.getResponseCode();
		}
	}

	public final void acknowledgePurchase(Purchase purchase) {
		// Anything not in the PURCHASED state, such as a pending purchase, is skipped, as is one
		// that is already acknowledged.
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
			final AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
					.newBuilder()
					.setPurchaseToken(purchase.getPurchaseToken())
					.build();

			// The result arrives later in onPurchaseAcknowledged; the lambda captures purchase so
			// the callback knows which purchase was acknowledged.
			billingClient.acknowledgePurchase(acknowledgePurchaseParams, (billingResult) -> this.onPurchaseAcknowledged(purchase, billingResult));
		}
	}

	private void onPurchaseAcknowledged(Purchase purchase, BillingResult billingResult) {
		if (billingResult.getResponseCode() == OK_CODE) {
			 for (final String sku : purchase.getSkus()) {
				 if (sku.equals("premium_1")) {
					 this.purchase = purchase;
					 if (!premium) {
						 premium = true;
						 Util.isPremium(getApplicationContext(), premium);
					 }

					 // Stops at the first premium_1 SKU, so other SKUs in the same purchase are
					 // not examined.
					 return;
				 }
			 }
		}
	}

	/**
	 * Loads the premium status and connects the billing client
	 */
	public void initBilling() {
		// This value holds until a billing callback sets premium to true.
		premium = Util.isPremium(getApplicationContext());

		PurchasesUpdatedListener purchaseUpdateListener = (billingResult, purchases) ->
				onPurchasesUpdated(billingResult, purchases);

		// enablePendingPurchases lets the client report pending purchases; acknowledgePurchase
		// leaves them alone until they reach PURCHASED.
		billingClient = BillingClient
				.newBuilder(getApplicationContext())
				.setListener(purchaseUpdateListener)
				.enablePendingPurchases()
				.build();

		connectBilling();
	}

	/**
	 * Gets the default {@link Tracker} for this {@link Application}.
	 *
	 * @return tracker
	 */
	public final synchronized Tracker getTracker() {
		Util.isGooglePlayServicesAvailable(this);
		// The tracker is created once, on the first call made while Play services are available;
		// if they are unavailable it stays null. Because the method is synchronized, two threads
		// cannot create two trackers.
		if (tracker == null && Util.isGooglePlayServicesAvailable(this)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

			tracker = analytics.newTracker(R.xml.ga_tracker);
		}

		return tracker;
	}

	/**
	 * Send UA request for the screen name
	 *
	 * @param value request attribute
	 */
	public void sendGAScreenName(String value) {
		// A null tracker means no hit is sent; the event and error senders below follow the same
		// rule.
		Tracker t = getTracker();

		if (t != null) {
			t.setScreenName(value);
			t.send(new HitBuilders.AppViewBuilder().build());
		}
	}

	/**
	 * Send event to Google Analytics
	 */
	public void sendGAEvent(String category, String action, String label) {
		Tracker t = getTracker();

		if (t != null) {
			t.send(new HitBuilders.EventBuilder()
					.setCategory(category)
					.setAction(action)
					.setLabel(label)
					.build());
		}
	}

	/**
	 * Send exception to Google Analytics
	 */
	public void sendGAError(String description, boolean isfatal) {
		Tracker t = getTracker();

		if (t != null) {
			t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(description)
					.setFatal(isfatal)
					.build());
		}
	}

	@Nullable
	public TCCBanner getBanner(Activity activity) {
		// Premium users always get null, and any cached banner is dropped.
		if (premium) {
			this.banner = null;
		} else {
			if (this.banner == null) {
				TCCBannerConfiguration b = new TCCBannerConfiguration(activity);

				this.banner = b.getTCCBanner();

				// A banner built while cmpChecked is false is discarded, so the next call builds
				// it again; a banner that already exists is returned whatever the flag.
				if (!cmpChecked) {
					this.banner = null;
				}
			}
		}

		return this.banner;
	}

	/**
	 * Replaces the shared banner with one built from jo and marks on it the SDKs the old banner
	 * had already started. Unlike getBanner, it checks neither premium nor cmpChecked.
	 */
	public void updateBanner(Activity activity, JSONObject jo) {
		TCCBannerConfiguration b = new TCCBannerConfiguration(activity);
		List<String> startedSdks = new ArrayList<>();

		if (this.banner != null) {
			startedSdks = this.banner.getAlredyStartedSDK();
		}

		this.banner = b.getTCCBanner(jo);
		this.banner.setAllAlredyStarted(startedSdks);
	}

	public void setIsCMPChecked(boolean cmpChecked) {
		// Only a real change is stored and passed to Util.isCMPChecked, so repeated calls with the
		// same value do nothing.
		if (this.cmpChecked != cmpChecked) {
			this.cmpChecked = cmpChecked;

			Util.isCMPChecked(this, cmpChecked);
		}
	}
}
