/*
 * Receives the two asynchronous Play Billing answers about the premium_1 subscription and writes
 * the outcome onto the shared TCCApplication, which it reaches through the BillingStateListener.
 * The details answer stores the matching SkuDetails and then queries subscription purchases with a
 * new listener. The purchases answer decides whether the user is premium.
 */
package com.tcc.android.common;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public final class BillingResponseListener implements SkuDetailsResponseListener, PurchasesResponseListener  {

    public final BillingStateListener billingListener;

    public BillingResponseListener(BillingStateListener billingListener) {
        this.billingListener = billingListener;
    }


    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        Purchase premium = null;
        boolean isPremium = false;
        TCCApplication application = billingListener.application;
        // Only acknowledged premium_1 purchases count. An unacknowledged one is sent to
        // acknowledgePurchase and leaves isPremium false until a later query.
        for (Purchase purchase : purchases) {
            for (String sku : purchase.getSkus()) {
                if (sku.equals("premium_1")) {
                    if (!purchase.isAcknowledged())
                        application.acknowledgePurchase(purchase);
                    else {
                        isPremium = true;
                        premium = purchase;
                    }
                    break;
                }
            }
        }
        application.purchase = premium;
        // This is an exclusive or: the flag and the saved preference change only when the old and
        // new values differ. True then false, or false then true, causes a write; equal values
        // skip it.
        if ((application.premium || isPremium) && !(application.premium && isPremium)) {
            application.premium = isPremium;
            Util.isPremium(application.getApplicationContext(), application.premium);
        }
    }


    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        TCCApplication application = billingListener.application;
        if (skuDetailsList != null) {
            for (SkuDetails skuDetails : skuDetailsList) {
                if (skuDetails.getSku().equals("premium_1")) {
                    application.skuDetails = skuDetails;
                    break;
                }
            }
        }
        // Purchases are queried even when no details arrived.
        application.billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new BillingResponseListener(billingListener));

    }


}
