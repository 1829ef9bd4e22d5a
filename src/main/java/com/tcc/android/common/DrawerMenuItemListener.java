/*
 * Stores the tapped drawer item id on the activity and closes the drawer.
 * NavDrawerToggle.onDrawerClosed later reads that id to open the matching screen and then resets
 * it to -1.
 */
package com.tcc.android.common;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

public final class DrawerMenuItemListener implements NavigationView.OnNavigationItemSelectedListener {

    public final TCCActionBarActivity activity;

    public DrawerMenuItemListener(TCCActionBarActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        activity.selectedMenuItemId = menuItem.getItemId();
        //close drawer and then open next activity
        activity.drawerLayout.closeDrawers();
        return true;
    }


}
