/*
 * Shows the live radio screen. onCreate starts a RadioInfoTask with the configured url_code and
 * radio_type, loads an ad into the sponsor box, and sets up the toolbar, icon and animated bars.
 * Status reaches updateStatus the same two ways as in RadioActivity: through a StatusReceiver
 * registered between onStart and onStop, and through RadioBrandConnection once onResume finds
 * RadioService running. The menu adds a subscriptions entry, and a schedule entry that opens
 * RadioActivity with isPalinsesto set.
 */
package com.tcc.android.common.radio;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.Util;
import com.tcc.android.common.subscriptions.SubscriptionsActivity;
import com.tcc.android.tmw.R;

import receivers.StatusReceiver;

import support.RadioInfoTask;

public class RadioBrandActivity extends TCCActionBarActivity {

    public static final int DEFAULT_STATE = 0;

    /**
     * Bound to the same RadioService as RadioActivity, but through this screen's own connection
     * type.
     */
    public final RadioBrandConnection serviceConnection;
    public ImageView barreImage;
    public TextView statusView;
    public StatusReceiver receiver;
    /**
     * Looked up in onCreate and loaded once there with a default request.
     */
    public AdManagerAdView adView;

    public RadioBrandActivity() {
        serviceConnection = new RadioBrandConnection(this);
    }

    /**
     * Binds only when a service with RadioService's fully qualified class name is found among all
     * running services. Otherwise it resets the views through updateStatus with an empty string.
     */
    public final void bindIfServiceRunning() {
        // Bind to the service if it is already running.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        boolean isServiceRunning = false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.tcc.android.common.radio.RadioService".equals(service.service.getClassName())) {
                isServiceRunning = true;
            }
        }
        if (isServiceRunning) {
            bindService(new Intent(this, RadioService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            updateStatus("");
        }
    }

    /**
     * Same code-to-view mapping as RadioActivity: "3" alone shows the bars. "2" shows buffering,
     * "4" and "-1" the connection error, and "3" and "-2" clear the text. Anything else, including
     * the empty string, is shown verbatim. Each view is skipped while still null.
     */
    public final void updateStatus(String s) {
        if  (barreImage != null) {
            if (s.equals("3"))
                barreImage.setVisibility(View.VISIBLE);
            else
                barreImage.setVisibility(View.GONE);
        }

        if (statusView != null) {
            switch (s) {
                case "1":
                    statusView.setText(statusView.getText());
                    break;
                case "2":
                    statusView.setText("Buffering...");
                    break;
                case "3":
                    statusView.setText("");
                    break;
                case "4":
                    statusView.setText(getResources().getString(R.string.error_connection));
                    break;
                case "-1":
                    statusView.setText(getResources().getString(R.string.error_connection));
                    break;
                case "-2":
                    statusView.setText("");
                    break;
                default:
                    statusView.setText(s);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_conteiner_radio_brand);
        // Runs in onCreate, so every recreation of the activity starts the task again.
        new RadioInfoTask(this, getResources().getString(R.string.url_code), getResources().getString(R.string.radio_type)).execute();

        adView = findViewById(R.id.sponsorBoxAdManagerAdView);

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adView.loadAd(adRequest);

        boolean showMenu = true;
        String title = getResources().getString(R.string.radio_name);
        // The if branch is empty: only the three listed packages take the else branch, which hides
        // the menu and prefixes a space to the title.
        if (!getResources().getString(R.string.package_name).equals("com.tcc.android.tmwradio") &&
                !getResources().getString(R.string.package_name).equals("com.tcc.android.rbn") &&
                !getResources().getString(R.string.package_name).equals("com.tcc.android.radiofirenzeviola")) {
        } else {
            showMenu = false;
            title = " " + title;
        }
        // Initialize the Toolbar.
        initToolbar(savedInstanceState, false, showMenu);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }

        int logoDimension = getResources().getDimensionPixelSize(R.dimen.logo_section);
        Drawable mIconDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.radio_icon, null);

        if (mIconDrawable != null) {
            Bitmap mIcon_val = ((BitmapDrawable) mIconDrawable).getBitmap();
            // Define the size for the bitmap.
            mIcon_val = Util.getResizedBitmap(mIcon_val, logoDimension, logoDimension);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), mIcon_val);
            // Set the bitmap on actionbar.
            setIcon(drawable);
        }
        loadBanner320x50("radio", null);
        // Send GA for this Activity.
        Util.sendGAScreenName(this.getApplication(), "/radio/");
        barreImage = findViewById(R.id.barre);
        // The bars get the frame animation as background and start it; updateStatus later toggles
        // only their visibility.
        barreImage.setBackgroundResource(R.drawable.barre);
        if (barreImage != null) {
            AnimationDrawable frameAnimation = (AnimationDrawable) (barreImage.getBackground());
            if (frameAnimation != null) {
                frameAnimation.start();
            }
        }
        statusView = findViewById(R.id.status);
        // Created before onStart so registration there has a receiver to register.
        receiver = new StatusReceiver(this, 11);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.radio, menu);

        // Show the notifications option only if enabled in configuration and Play Services are available.
        MenuItem notifItem = menu.findItem(R.id.menu_notif);
        // Notifications are offered only when the notif integer is positive and Play Services are
        // available.
        boolean notif = getResources().getInteger(R.integer.notif) > 0;
        boolean isGooglePlayServicesAvailable = Util.isGooglePlayServicesAvailable(this);
        if (notifItem != null && notif && isGooglePlayServicesAvailable) {
            notifItem.setVisible(true);
        } else {
            notifItem.setVisible(false);
        }
        // Set the check for external TV website.
        String url_tv = getResources().getString(R.string.radio_website_tv);
        MenuItem tvItem = menu.findItem(R.id.menu_tv);
        if(tvItem != null) {
            // The TV entry is shown only for a non-blank TV website string.
            if (url_tv.trim().length() > 0) {
                tvItem.setVisible(true);
            }
        }
        // Show the palinsesto entry in the menu.
        MenuItem palinsestoItem = menu.findItem(R.id.menu_palin);
        // Unlike RadioActivity, which inflates the same menu resource, this screen makes the
        // schedule entry visible unconditionally.
        palinsestoItem.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_browser) {
            Uri uri = Uri.parse(getResources().getString(R.string.radio_website_home));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        }
        if (item.getItemId() == R.id.menu_tv) {
            Uri uri = Uri.parse(getResources().getString(R.string.radio_website_tv));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        }
        if (item.getItemId() == R.id.menu_notif) {
            // Opens subscriptions with "attuale" set to 4.
            Intent intent = new Intent(this, SubscriptionsActivity.class);
            intent.putExtra("attuale", 4);
            startActivity(intent);
        }
        if (item.getItemId() == R.id.menu_palin) {
            // RadioActivity sees isPalinsesto true, so it uses the schedule title and keeps its
            // own menu.
            Intent intent = new Intent(this, RadioActivity.class);
            intent.putExtra("isPalinsesto", true);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume, so a service started elsewhere is bound and its status shown.
        bindIfServiceRunning();
        Util.sendFBScreenName(RadioBrandActivity.this, "Radio", getResources().getString(R.string.radio_name));

    }

    @Override
    public void onStart() {
        super.onStart();
        // Register receiver for the service result.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("com.tcc.android.tmw.SERIVE_RESULT"));
    }

    @Override
    public void onStop() {
        // Pairs with registration in onStart, so broadcasts update the views only while the
        // activity is started.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onStop();
    }

    /**
     * Click handler: it stops any running service and starts a new one. The inner calls pass an
     * Intent, so they resolve to the Context methods, not these View overloads.
     */
    public void startService(View v) {
        stopService(new Intent(this, RadioService.class));
        // Start the service.
        startService(new Intent(this, RadioService.class));
    }

    public void stopService(View v) {
        // Binds first when the service is running, then requests the stop.
        bindIfServiceRunning();
        stopService(new Intent(this, RadioService.class));
    }
}
