/*
 * Reacts to the Play Billing connection state. A successful setup queries the details of the
 * premium_1 subscription, which starts the chain that BillingResponseListener continues, and a
 * disconnect schedules the application's stateObserver on its handler.
 */
package com.tcc.android.common;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public final class BillingStateListener implements BillingClientStateListener {
    
    public final TCCApplication application;

    public BillingStateListener(TCCApplication application) {
        this.application = application;
    }


    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Any other response code stops here, so neither details nor purchases are queried and the
        // premium state stays as it was.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The BillingClient is ready. You can query purchases here.
            List<String> skuList = new ArrayList<>();
            skuList.add("premium_1");
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            application.billingClient.querySkuDetailsAsync(params.build(), new BillingResponseListener(this));
        }
    }


    /**
     * The retry waits 5000 ms and runs on the application's handler.
     */
    @Override
    public void onBillingServiceDisconnected() {
        // Retry the connection after a delay.
        application.handler.postDelayed(application.stateObserver, 5000);
    }


}
