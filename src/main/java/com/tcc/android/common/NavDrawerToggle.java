/*
 * Binds the navigation drawer to the toolbar and starts screens only after the drawer has fully
 * closed. DrawerMenuItemListener stores the tapped item id and closes the drawer, and
 * onDrawerClosed here maps that id to an in-app activity or an external URL, then clears it.
 * Opening and closing both refresh the options menu.
 */
package com.tcc.android.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.tcc.android.common.media.ListGalleriesActivity;
import com.tcc.android.common.preferences.TCCPreferencesActivity;
import com.tcc.android.common.premium.PremiumActivity;
import com.tcc.android.common.radio.RadioActivity;
import com.tcc.android.common.subscriptions.SubscriptionsActivity;
import com.tcc.android.common.tccdb.TorneiActivity;
import com.tcc.android.tmw.R;

public final class NavDrawerToggle extends ActionBarDrawerToggle {
    
    public final TCCActionBarActivity activity;

    /**
     * The first argument supplies the selected id and startActivity, and the second is the
     * activity handed to the base toggle.
     */
    public NavDrawerToggle(TCCActionBarActivity context, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The two strings describe the open and close actions for accessibility.
        super(activity, drawerLayout, toolbar, R.string.i18n_drawer_open, R.string.i18n_drawer_close);
        this.activity = context;
    }

    /** Called when a drawer has settled in a completely closed state. */
    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        // Asks for the options menu to be rebuilt for the closed state before any screen starts.
        activity.supportInvalidateOptionsMenu();
        // Ids not listed, including -1, start nothing.
        switch (activity.selectedMenuItemId) {
            case R.id.menu_radio:
                Intent intentRadio = new Intent(activity, RadioActivity.class);
                activity.startActivity(intentRadio);
                break;
            case R.id.menu_notif:
                Intent intentNotif = new Intent(activity, SubscriptionsActivity.class);
                activity.startActivity(intentNotif);
                break;
            case R.id.menu_media:
                Intent intentMedia = new Intent(activity, ListGalleriesActivity.class);
                activity.startActivity(intentMedia);
                break;
            case R.id.menu_premium:
                Intent intentPremium = new Intent(activity, PremiumActivity.class);
                activity.startActivity(intentPremium);
                break;
            case R.id.menu_fixtures:
                Intent intentFixtures = new Intent(activity, TorneiActivity.class);
                activity.startActivity(intentFixtures);
                break;
            case R.id.menu_editorial:
                // The editorial, privacy and help entries open URLs from string resources with
                // ACTION_VIEW. They leave the app for a browser or another handler instead of
                // opening an in-app screen.
                Intent intentEditorial = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.url_editorial_board)));
                activity.startActivity(intentEditorial);
                break;
            case R.id.menu_settings:
                Intent intentSettings = new Intent(activity, TCCPreferencesActivity.class);
                activity.startActivity(intentSettings);
                break;
            case R.id.menu_gdpr:
                Intent intentGdpr = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.url_privacy)));
                activity.startActivity(intentGdpr);
                break;
            case R.id.menu_help:
                Intent intentHelp = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.url_help)));
                activity.startActivity(intentHelp);
                break;
        }
        // The id is cleared after every close, so a later close with no new tap, such as a swipe,
        // starts nothing.
        activity.selectedMenuItemId = -1;

    }

    /** Called when a drawer has settled in a completely open state. */
    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // The options menu is rebuilt for the open state as well.
        activity.supportInvalidateOptionsMenu();
    }
}
