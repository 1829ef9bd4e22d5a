/*
 * Shows the radio schedule screen: a seven-page pager ordered Monday to Sunday, a toolbar whose
 * title and menu depend on an intent flag and the configured package name, and a playback status
 * area. Status arrives by two paths. A StatusReceiver is registered on the local broadcast bus
 * between onStart and onStop, and RadioConnection is bound when onResume finds RadioService
 * already running. Both paths end in updateStatus, which drives the animated bars and the status
 * text. onCreate fills weekdays and dayOfWeek before building the pager, because the inner adapter
 * reads both for page titles and the today flag.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.Util;
import com.tcc.android.tmw.R;

import receivers.StatusReceiver;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class RadioActivity extends TCCActionBarActivity {

    public static final int DEFAULT_STATE = 0;
    /**
     * Short day names in Monday-first order, index 0 Monday to 6 Sunday; getPageTitle indexes
     * straight into this array.
     */
    public String[] weekdays;
    /**
     * Calendar DAY_OF_WEEK (1 Sunday to 7 Saturday), read once in onCreate; the pager's today flag
     * and opening page are both derived from this single reading.
     */
    public int dayOfWeek;

    /**
     * Built in the constructor with a reference to this activity so it is ready to hand to
     * bindService from bindIfServiceRunning.
     */
    public final RadioConnection serviceConnection;
    public ImageView barreImage;
    public TextView statusView;
    public StatusReceiver receiver;

    public RadioActivity() {
        serviceConnection = new RadioConnection(this);
    }

    /**
     * Scans every running service for RadioService's fully qualified class name and binds only on
     * a match, so this call never creates the service itself. With no match it resets the UI: the
     * empty string hides the bars and, through the default branch, empties the status text.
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
     * Maps a status code string to the views. Only "3" shows the bars. "2" shows a buffering
     * message, "4" and "-1" show the connection error string, and "3" and "-2" clear the text. Any
     * other value, including the empty string, is displayed as it is. Each view is skipped while
     * it is still null.
     */
    public final void updateStatus(String s) {
        if (barreImage != null) {
            if (s.equals("3"))
                barreImage.setVisibility(View.VISIBLE);
            else
                barreImage.setVisibility(View.GONE);
        }

        if (statusView != null) {
            switch (s) {
                case "1":
                    // Code "1" reassigns the current text, so whatever was displayed stays in
                    // place.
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

        setContentView(R.layout.home_conteiner_radio);

        // Check whether the palinsesto was requested.
        Intent i = getIntent();
        // Set to true when RadioBrandActivity's schedule menu entry opens this screen; absent
        // means false.
        boolean isPalinsesto = i.getBooleanExtra("isPalinsesto", false);

        // Set the custom title.
        String title = isPalinsesto ? getResources().getString(R.string.i18n_radio_palinsesto) : getResources().getString(R.string.radio_name);

        boolean showMenu = true;
        // Only the non-schedule screen of two particular packages gets a leading space in its
        // title and no toolbar menu.
        if (!isPalinsesto) {
            if (getResources().getString(R.string.package_name).equals("com.tcc.android.tmwradio") ||
                    getResources().getString(R.string.package_name).equals("com.tcc.android.rbn")) {
                title = " " + title;
                showMenu = false;
            }
        }
        // Initialize the Toolbar.
        initToolbar(savedInstanceState, false, showMenu);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }

        dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int logoDimension = getResources().getDimensionPixelSize(R.dimen.logo_section);
        Drawable mIconDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.radio_icon, null);

        if (mIconDrawable != null) {
            // The icon's bitmap is scaled to a square of the logo_section dimension before it is
            // set on the action bar.
            Bitmap mIcon_val = ((BitmapDrawable) mIconDrawable).getBitmap();
            // Define the size for the bitmap.
            mIcon_val = Util.getResizedBitmap(mIcon_val, logoDimension, logoDimension);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), mIcon_val);
            // Set the bitmap on actionbar.
            setIcon(drawable);
        }
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] dayNames = symbols.getShortWeekdays();
        weekdays = new String[7];
        String domenica = "";
        // getShortWeekdays returns eight entries, index 0 unused and 1 Sunday through 7 Saturday.
        // The loop moves Monday..Saturday down to indexes 0..5 and holds Sunday aside so it can
        // fill the last slot afterwards.
        for (int l = 0; l < dayNames.length; l++) {
            if (l != 0) {
                if (l == 1) {
                    domenica = dayNames[l];
                } else {
                    weekdays[l - 2] = dayNames[l];
                }
            }
        }
        weekdays[weekdays.length - 1] = domenica;

        //set the initial page
        int initialPage = (dayOfWeek == Calendar.SUNDAY) ? 6 : dayOfWeek - 2;
        // The pager opens on initialPage, which maps Calendar's Sunday-first numbering to these
        // Monday-first pages: Sunday (1) goes to 6, any other day to DAY_OF_WEEK minus 2, so
        // Wednesday (4) opens page 2.
        RadioPagerAdapter adapter = new RadioPagerAdapter(getSupportFragmentManager());
        initPager(adapter, initialPage);

        loadBanner320x50("radio", null);
        // Send GA for this Activity.
        Util.sendGAScreenName(this.getApplication(), "/radio/");
        // The bars get the frame animation as background and start it here; later status changes
        // only toggle their visibility, not the animation.
        barreImage = findViewById(R.id.barre);
        barreImage.setBackgroundResource(R.drawable.barre);
        if (barreImage != null) {
            AnimationDrawable frameAnimation = (AnimationDrawable) (barreImage.getBackground());
            if (frameAnimation != null) {
                frameAnimation.start();
            }
        }
        statusView = findViewById(R.id.status);
        // Created here so the receiver exists before onStart registers it.
        receiver = new StatusReceiver(this, 10);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.radio, menu);

        // Show the notifications option only if enabled in configuration and Play Services are available.
        MenuItem notifItem = menu.findItem(R.id.menu_notif);
        // The notifications entry is shown only when the configured notif integer is positive and
        // Play Services are available; otherwise it is hidden.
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
        // The TV entry is made visible only when the TV website string is non-blank; otherwise it
        // keeps whatever visibility the menu resource gives it.
        if (tvItem != null && url_tv.trim().length() > 0) {
            tvItem.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both website entries hand the configured URL to whichever app handles ACTION_VIEW; every
        // item still reaches the superclass handler afterwards.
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
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecked on every resume, so a service started while the activity was in the background
        // gets bound and reports its status.
        bindIfServiceRunning();
        Util.sendFBScreenName(RadioActivity.this, "Radio", getResources().getString(R.string.radio_name));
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
        // Pairs with the registration in onStart, so status broadcasts update the views only while
        // the activity is started.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onStop();
    }

    /**
     * Click handler taking a View: it stops any running RadioService and then starts a new one, so
     * each press leaves a freshly started service. The inner calls pass an Intent, so they resolve
     * to the Context methods rather than to these View overloads.
     */
    public void startService(View v) {
        stopService(new Intent(this, RadioService.class));
        // Start the service.
        startService(new Intent(this, RadioService.class));
    }

    /**
     * Binds to the service first when it is running, then asks the system to stop it.
     */
    public void stopService(View v) {
        bindIfServiceRunning();
        stopService(new Intent(this, RadioService.class));
    }

    /**
     * Creates a new RadioFragment per day; FragmentStatePagerAdapter calls getItem only for
     * positions it has no saved fragment for.
     */
    public class RadioPagerAdapter extends FragmentStatePagerAdapter {
        public RadioPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            Fragment item = new RadioFragment();
            Bundle bundle = new Bundle();
            // "idg" is the page index plus one, so Monday is "1" and Sunday "7".
            bundle.putString("idg", String.valueOf(position + 1));

            // Uses the same Sunday-to-6 mapping as the initial page, so exactly the page the pager
            // opens on is flagged as today.
            int checkDay = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - 2;
            if (checkDay == position)
                bundle.putBoolean("isToday", true);
            else
                bundle.putBoolean("isToday", false);
            item.setArguments(bundle);
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return weekdays[position];
        }

        @Override
        public int getCount() {
            return 7;
        }
    }

}
