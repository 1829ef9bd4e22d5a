/*
 * Shows the premium subscription screen and drives its purchase flow from billing state held by
 * the application object. onCreate binds the views and renders the product card once through
 * onStopPremiumChecking. It then listens for preference changes, so that a change to the
 * "tccPreferenceIsPremium" key renders the card again; onDestroy removes that listener.
 * getPremiunPurchase, which takes a View, reads the same billing client, SKU details and purchase
 * from TCCApplication. It either launches the billing flow or opens the Play Store subscription
 * page. When the application is not a TCCApplication or holds no SKU details, the error text is
 * shown instead of the product card.
 */
package com.tcc.android.common.premium;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCApplication;
import com.tcc.android.tmw.R;

public class PremiumActivity extends TCCActionBarActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public SharedPreferences preferences;

    public ProgressBar progressBar;
    public LinearLayout productContainer;

    public TextView errorView;

    public TextView priceView;
    public TextView descriptionView;
    public TextView statusView;
    public TextView orderView;
    public TextView noteView;
    public Button actionButton;

    /**
     * Does nothing unless both the SKU details and the billing client are available. With no
     * purchase, or a purchase in UNSPECIFIED_STATE, it starts a new billing flow. Any other
     * purchase state sends the user to manage the existing subscription instead.
     */
    public void getPremiunPurchase(View view) {

        BillingClient billingClient = null;
        SkuDetails skuDetails = null;
        Purchase purchase = null;

        Application application = getApplication();

        // If the application is some other class, all three values stay null and the method
        // returns without doing anything.
        if (application instanceof TCCApplication) {

            billingClient = ((TCCApplication) application).getBillingClient();
            skuDetails = ((TCCApplication) application).getSkuDetails();
            purchase = ((TCCApplication) application).getPurchase();
        }

        if (skuDetails != null && billingClient != null) {

            if (purchase == null || purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {

                BillingFlowParams billingFlowParams = BillingFlowParams
                        .newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();

                BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParams);

                int responseCode = billingResult.getResponseCode();

                Log.d("BILLING", "launchBillingFlow() " + responseCode);

                // The response code is logged in every case, but only a non-OK code shows the
                // short error toast.
                if (responseCode != BillingClient.BillingResponseCode.OK) {

                    Toast.makeText(this, getResources().getString(R.string.i18n_premium_error), Toast.LENGTH_SHORT).show();
                }
            }
            else {

                // recupero subscriptionId dalla skuDetails
                String subscriptionId = skuDetails.getSku();
                // recupero package da resources
                String packageName = getResources().getString(R.string.package_name);
                // creo l'url
                String url = "https://play.google.com/store/account/subscriptions?sku=" + subscriptionId + "&package=" + packageName;

                // The subscriptions URL is built from the SKU and the package_name resource, e.g.
                // SKU "abc" and package "x.y" give "...subscriptions?sku=abc&package=x.y".
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.premium);

        initToolbar(savedInstanceState);

        setTitle(getResources().getString(R.string.i18n_premium_version_pay));

        progressBar = findViewById(R.id.loading);
        productContainer = findViewById(R.id.protuctCotainer);

        errorView = findViewById(R.id.error_premiun);

        priceView = findViewById(R.id.price_premium);
        descriptionView = findViewById(R.id.desc_premium);
        statusView = findViewById(R.id.status_premium);
        orderView = findViewById(R.id.order_premium);
        noteView = findViewById(R.id.note);

        actionButton = findViewById(R.id.button_premium);

        // The first render runs before the listener is registered; it hides the progress bar
        // straight away.
        onStopPremiumChecking();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Registered only after the views are bound, because the callback renders into them;
        // onDestroy unregisters it.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.settings, menu);

        return true;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Help opens url_help with the "#subscription" anchor, and super still runs for every
        // item.
        if (item.getItemId() == R.id.menu_help) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_help) + "#subscription"));

            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if (key.equals("tccPreferenceIsPremium")) {

            onStopPremiumChecking();
        }
    }

    /**
     * Rebuilds the whole card from the current SKU details and purchase, so it can be called again
     * whenever they change. Every view except noteView is null-checked before use.
     */
    public void onStopPremiumChecking() {

        SkuDetails skuDetails = null;
        Purchase purchase = null;

        Application application = getApplication();

        if (application instanceof TCCApplication) {

            skuDetails = ((TCCApplication) application).getSkuDetails();
            purchase = ((TCCApplication) application).getPurchase();
        }

        if (progressBar != null) {

            progressBar.setVisibility(View.GONE);
        }

        if (skuDetails != null) {

            if (productContainer != null) {

                productContainer.setVisibility(View.VISIBLE);
            }

            if (descriptionView != null) {

                // The regex removes each parenthesised group plus one following space, and trim
                // drops what is left at the ends. E.g. "Premium (Radio)" becomes "Premium " and
                // then "Premium".
                String description = skuDetails.getTitle().replaceAll("\\(.*?\\) ?", "").trim();

                descriptionView.setText(description);
            }

            if (priceView != null) {

                // The Play price string gets a fixed monthly suffix.
                String price = skuDetails.getPrice() + " / mese";

                priceView.setText(price);
            }

            // These defaults are shown when there is no purchase at all.
            String orderId = "NON DISPONIBILE";
            String statusText = "NON ATTIVO";

            if (purchase != null) {

                // An empty order id keeps the default text.
                if (!purchase.getOrderId().isEmpty()) {

                    orderId = purchase.getOrderId();
                }

                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                    statusText = "ATTIVO";
                }

                // Checked after the PURCHASED test, so a purchase without auto-renew shows
                // ANNULLATO even when it is PURCHASED.
                if (!purchase.isAutoRenewing()) {

                    statusText = "ANNULLATO";
                }
            }

            if (orderView != null) {

                orderView.setText(orderId);
            }

            if (statusView != null) {

                statusView.setText(statusText);
            }

            if (actionButton != null) {

                // The button label follows the status text; the note is shown for ATTIVO and
                // ANNULLATO and hidden otherwise.
                if (statusText.equals("ATTIVO")) {

                    actionButton.setText(getResources().getString(R.string.i18n_premium_button_ko));
                    noteView.setVisibility(View.VISIBLE);
                }
                else if (statusText.equals("ANNULLATO")) {

                    actionButton.setText(getResources().getString(R.string.i18n_premium_button_kk));
                    noteView.setVisibility(View.VISIBLE);
                }
                else {

                    actionButton.setText(getResources().getString(R.string.i18n_premium_button_ok));
                    noteView.setVisibility(View.GONE);
                }
            }
        }
        else {

            // The product container is hidden only inside this branch, so without an errorView it
            // keeps its current visibility.
            if (errorView != null) {

                errorView.setText(R.string.i18n_premium_error);
                errorView.setVisibility(View.VISIBLE);

                if (productContainer != null) {

                    productContainer.setVisibility(View.GONE);
                }
            }
        }
    }
}
