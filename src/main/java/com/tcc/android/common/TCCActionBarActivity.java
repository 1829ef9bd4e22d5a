/*
 * Provides an abstract base activity that sets up the toolbar, side drawer and tab pager, shows
 * the consent notice chosen by a CMP type string, and loads ads through the application's
 * TCCBanner. A subclass sets its content view and then calls initToolbar, optionally
 * initDrawerToggle, and initPager, because each one looks up views by id. onCreate starts the ad
 * SDKs once. loadBanner320x50 and loadInterstitial create TCCBannerRequest objects with this
 * activity as listener, and the callbacks either fill bannerContainer or set the empty and allowed
 * flags. Title, subtitle, icon and the 320x50-empty flag go into the saved-state bundle, and
 * initToolbar and onCreate read them back.
 */
package com.tcc.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.tcc.android.common.banner.TCCBanner;
import com.tcc.android.common.banner.TCCBannerConfiguration;
import com.tcc.android.common.banner.TCCBannerRequest;
import com.tcc.android.common.banner.items.BannerNativeItem;
import com.tcc.android.tmw.R;

import org.prebid.mobile.Host;
import org.prebid.mobile.PrebidMobile;

import tv.teads.sdk.AdOpportunityTrackerView;
import tv.teads.sdk.AdRatio;
import tv.teads.sdk.InReadAd;

/**
 * Implements the banner request listener so that ad results come back to this class, and the GDPR
 * dialog listener so that acceptance from TCCFragmentDialogGDPR is stored here.
 */
public abstract class TCCActionBarActivity extends AppCompatActivity implements
        TCCBannerRequest.TCCBannerRequestListener,
        TCCFragmentDialogGDPR.DialogListener {

    public Toolbar toolbar = null;
    public LinearLayout bannerContainer = null;
    public DrawerLayout drawerLayout = null;
    /**
     * Set only by initDrawerToggle. The lifecycle and configuration callbacks forward to it only
     * when it is non-null.
     */
    public NavDrawerToggle drawerToggle = null;

    /**
     * Cached consent flag. It is null until isGDPRAccepted first reads the preference or
     * onDialogPositiveClick sets it to true.
     */
    public Boolean gdprAccepted = null;

    public TCCBannerRequest banner320x50Request = null;
    public TCCBannerRequest interstitialRequest = null;

    public Drawable icon = null;
    public String title = "";
    public String subtitle = null;
    protected ViewPager mViewPager;

    /**
     * Starts at -1 and is not read or written by the methods of this class.
     */
    public int selectedMenuItemId = -1;

    public static final int RC_REQUEST = 10001;

    public ConsentInformation consentInformation;
    public ConsentForm consentForm;

    /**
     * True while a new interstitial load may start. loadInterstitial clears it, and only
     * onEmptyBanner("interstitial") or removeBanner set it back.
     */
    public boolean interstitialAllowed = true;
    /**
     * Once true, loadBanner320x50 makes no more requests. The value is kept across activity
     * recreation through the "320x50IsEmpty" bundle key.
     */
    public boolean banner320x50Empty = false;

    /**
     * Times of the last load request, in seconds since the epoch. The starting value 0 lets the
     * first request pass the 30-second throttle.
     */
    public long lastInterstitialLoad = 0;
    public long lastBannerLoad = 0;

    /**
     * riporta al default il flag CMP determinato da resetCMP
     */
    public void resetCMP(String CMPType){
        // A null type does nothing. For any type other than "google" nothing is reset either.
        if(CMPType!=null) {
            if (CMPType.equals("google")) {
                UserMessagingPlatform.getConsentInformation(this).reset();
            }
        }
    }

    /**
     * richiede la visualizzazione della form del CMP (se prevista)
     */
    public void showNoticeDialogGDPR(String CMPType) {
        // Nothing is shown for a null type or when Util.isPremium reports a premium user.
        if(CMPType!=null) {
            if (!Util.isPremium(this)) {
                if (CMPType.equals("google")) {
                    // Builds the consent request without the under-age-of-consent tag. The success
                    // and failure listeners take this activity twice, once as context and once as
                    // owner.
                    ConsentRequestParameters params = new ConsentRequestParameters
                            .Builder()
                            .setTagForUnderAgeOfConsent(false)
                            .build();
                    consentInformation = UserMessagingPlatform.getConsentInformation(this);
                    consentInformation.requestConsentInfoUpdate(
                            this,
                            params,
                            new ConsentInfoUpdateSuccessListener(this, this),
                            new ConsentInfoUpdateFailureListener(this, this));
                } else if (!isGDPRAccepted()) {
                    // Create an instance of the dialog fragment and show it
                    TCCFragmentDialogGDPR dialog = new TCCFragmentDialogGDPR();
                    // The fragment manager holds the dialog under this tag. A positive answer
                    // arrives in onDialogPositiveClick because this activity implements the
                    // dialog's listener.
                    dialog.show(getSupportFragmentManager(), "GDPRDialogFragment");
                }
            }
        }
    }

    /**
     * Factory method that lets subclasses supply their own TCCWebChromeClient subclass for their
     * WebViews.
     */
    public TCCWebChromeClient getNewTCCWebChromeClient() {
        return new TCCWebChromeClient();
    }

    /**
     * Inner class, so it reaches the enclosing activity's window. It implements WebView fullscreen
     * video by placing the page's custom view over the whole decor view and restoring the previous
     * state afterwards.
     */
    public class TCCWebChromeClient extends WebChromeClient {

        protected FrameLayout mFullscreenContainer;
        public CustomViewCallback customViewCallback;
        public View customView;
        public int originalOrientation;
        public int originalUiVisibility;

        @Override
        public Bitmap getDefaultVideoPoster() {
            // No poster is supplied while no fullscreen custom view is active. While one is shown,
            // the bundled video_poster drawable is decoded.
            if (customView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(TCCActionBarActivity.this.getApplicationContext().getResources(), R.drawable.video_poster);
        }

        @Override
        public void onHideCustomView() {
            // Undoes onShowCustomView in reverse order. It removes the view from the decor,
            // restores the saved UI flags and orientation, and tells the WebView the view is
            // hidden. The callback field is cleared last because it is still needed for that
            // notification.
            Activity activity = TCCActionBarActivity.this;
            ((FrameLayout)activity.getWindow().getDecorView()).removeView(this.customView);
            this.customView = null;
            activity.getWindow().getDecorView().setSystemUiVisibility(this.originalUiVisibility);
            activity.setRequestedOrientation(this.originalOrientation);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            // Copies the page title into the window title, not into the action bar title field.
            TCCActionBarActivity.this.getWindow().setTitle(title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            // When a custom view is already displayed, the call hides it and returns. The new view
            // is not shown in that case.
            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            this.customView = view;

            Activity activity = TCCActionBarActivity.this;
            // Saves the current system UI flags and requested orientation before changing them, so
            // that onHideCustomView can put them back.
            this.originalUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            this.originalOrientation = activity.getRequestedOrientation();
            this.customViewCallback = customViewCallback;
            ((FrameLayout)activity.getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Immersive sticky fullscreen hides both the status bar and the navigation bar. The
            // layout flags stop the content from jumping when the bars reappear after a swipe.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

    }

    /**
     * restituisce una copia ridimensionata dell'icona dell'applicazione
     */
    @Nullable
    public Drawable getDefaultLogo(){
        // Target size in pixels. The logo becomes a square of height by height, with height taken
        // from the logo_section dimension.
        int height = getResources().getDimensionPixelSize(R.dimen.logo_section);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_launcher, null);
        if(drawable!=null){
            // Renders the launcher icon at its intrinsic size into an ARGB bitmap. This works for
            // any drawable type, including ones that are not bitmaps, before the bitmap is scaled
            // by Util.getResizedBitmap.
            Bitmap b = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            drawable.setBounds(0, 0, c.getWidth(), c.getHeight());
            drawable.draw(c);
            b = Util.getResizedBitmap(b,height,height);
            drawable = new BitmapDrawable(getResources(),b);
            // The result is always a BitmapDrawable, which onSaveInstanceState relies on when it
            // casts icon to extract the bitmap.
            return  drawable;
        }else{
            return  null;
        }
    }

    public void initToolbar(Bundle savedInstanceState) {
        // Defaults: no translucent dark toolbar, and the up arrow is shown.
        initToolbar(savedInstanceState,false,true);
    }

    public void initToolbar(Bundle savedInstanceState,boolean darkIcon) {
        initToolbar(savedInstanceState,darkIcon,true);
    }

    public void initToolbar(Bundle savedInstanceState,boolean darkIcon,boolean showBackICon) {

        // Also binds the 320x50 ad container. If the layout has no view with that id, banner
        // callbacks leave the ad undisplayed.
        bannerContainer = (LinearLayout)findViewById(R.id.tccbanner_320x50);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(toolbar!=null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(showBackICon);
            }
            // Restores the values written by onSaveInstanceState. A missing subtitle comes back as
            // null, which setSubTitle ignores. On a fresh start, the latest-news title and the
            // resized launcher logo are used.
            if (savedInstanceState != null) {
                setTitle(savedInstanceState.getString("title"));
                setSubTitle(savedInstanceState.getString("subtitle"));
                setIcon(new BitmapDrawable(getResources(), (Bitmap) savedInstanceState.getParcelable("icon")));
            } else {
                setTitle(getResources().getString(R.string.i18n_latest_news));
                setIcon(getDefaultLogo());
            }
            if (darkIcon) {
                // Black background at alpha 64 out of 255, about 25% opacity, so the content
                // behind the toolbar stays visible.
                toolbar.setBackgroundColor(Color.BLACK);
                toolbar.getBackground().setAlpha(64);
            }
        }

        // A local variable, not the drawerLayout field. The drawer is locked closed here, so
        // initDrawerToggle must be called after initToolbar to unlock it, or the drawer stays
        // locked.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if(drawerLayout!=null){
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

    }

    /**
     * inizializza il menù laterale implementando il relativo controllo
     */
    public void initDrawerToggle(){
        // Assigns the field that onPrepareOptionsMenu and onKeyDown check. Without this call those
        // methods never open or close the drawer.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if(drawerLayout!=null) drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // The toggle is created only when a toolbar was found, so initToolbar must have run first.
        if(toolbar!=null && drawerLayout!=null){
            drawerToggle = new NavDrawerToggle(this,this,drawerLayout,toolbar);
            drawerLayout.setDrawerListener(drawerToggle);

            NavigationView navigationDrawer = (NavigationView) findViewById(R.id.navigation);
            navigationDrawer.setNavigationItemSelectedListener(new DrawerMenuItemListener(this));


            /*GESTIONE SHOW NEL MENU RADIO*/
            boolean radioShow = getResources().getBoolean(R.bool.radio);
            // Each drawer menu item is shown or hidden according to a boolean, integer or string
            // resource, so one layout can serve several app configurations.
            navigationDrawer.getMenu().findItem(R.id.menu_radio).setVisible(radioShow);

            /*GESTIONE SHOW NEL MENU NOTIFICHE*/
            boolean notifShow = getResources().getInteger(R.integer.notif) > 0;
            if (Util.isGooglePlayServicesAvailable(this)) {
                navigationDrawer.getMenu().findItem(R.id.menu_notif).setVisible(notifShow);
            }else{
                navigationDrawer.getMenu().findItem(R.id.menu_notif).setVisible(false);
            }

            /*GESTIONE SHOW NEL MENU MULTILIVE*/
            boolean multiliveShow = getResources().getBoolean(R.bool.multilive);
            // The multilive flag controls the settings menu item.
            navigationDrawer.getMenu().findItem(R.id.menu_settings).setVisible(multiliveShow);

            /*GESTIONE SHOW NEL MENU FIXTURES*/
            boolean fixturesShow = getResources().getBoolean(R.bool.calendar);
            navigationDrawer.getMenu().findItem(R.id.menu_fixtures).setVisible(fixturesShow);

            /*GESTIONE SHOW PREMIUM*/
            boolean premiumShow = getResources().getBoolean(R.bool.premium);
            navigationDrawer.getMenu().findItem(R.id.menu_premium).setVisible(premiumShow);

            /*GESTIONE SHOW MEDIA*/
            boolean mediaShow = !getResources().getString(R.string.photos).equals("false") | !getResources().getString(R.string.video).equals("false");
            navigationDrawer.getMenu().findItem(R.id.menu_media).setVisible(mediaShow);

        }
    }

    /**
     * modifica il menù in base al livello di versione
     */
    public void setMenuVersion(){
        NavigationView navigationDrawer = (NavigationView) findViewById(R.id.navigation);
        if(navigationDrawer!=null) {
            // Reads the badge from the first header view of the navigation drawer and styles it
            // according to whether the user is premium.
            TextView premium = (TextView) navigationDrawer.getHeaderView(0).findViewById(R.id.logo_premium);
            MenuItem menuPremium = navigationDrawer.getMenu().findItem(R.id.menu_premium);
            if(premium!=null && menuPremium!=null){
                if(Util.isPremium(this)){
                    premium.setTextAppearance(this,R.style.TCCAppPremium);
                    premium.setText(getResources().getString(R.string.i18n_premium_version_pay));
                }else{
                    premium.setTextAppearance(this,R.style.TCCAppFree);
                    premium.setText(getResources().getString(R.string.i18n_premium_version_free));
                }
            }
        }
    }

    /**
     * inizializza il View pager con tutte le pagine previste dall'adapter
     */
    public void initPager(PagerAdapter adapter) {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        if (mViewPager != null) {
            mViewPager.setAdapter(adapter);
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            // Tabs are made visible and linked only when there is more than one page. With a
            // single page the tab layout keeps the visibility set in the layout.
            if(tabLayout!=null && adapter.getCount()>1) {
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.setupWithViewPager(mViewPager);
            }
        }
    }

    /**
     * inizializza il View pager con tutte le pagine previste dall'adapter e con la pagina di startIndex come pagina iniziale
     */
    public void initPager(PagerAdapter adapter,int startIndex) {
        initPager(adapter);
        if (mViewPager != null) {
            // Jumps to the start page without animation. setPagerPosition, by contrast, scrolls
            // smoothly.
            mViewPager.setCurrentItem(startIndex);
        }
    }

    /**
     * setta il titolo
     */
    public void setTitle(String title){
        // The title is stored even when no action bar exists, so that onSaveInstanceState can
        // still save it.
        this.title = title;
        if(getSupportActionBar()!=null){
            getSupportActionBar().setTitle(this.title);
        }
    }

    /**
     * setta il sottotitolo
     */
    public void setSubTitle(String title){
        // A null subtitle is ignored, so the previous subtitle stays in place. This is also why
        // restoring a bundle without a subtitle changes nothing.
        if(title!=null) {
            this.subtitle = title;
            if (getSupportActionBar() != null) {
                getSupportActionBar().setSubtitle(this.subtitle);
            }
        }
    }

    /**
     * setta l'icona
     */
    public void setIcon(Drawable icon){
        // Stored for onSaveInstanceState, which saves it only when it is non-null.
        this.icon = icon;
        if(getSupportActionBar()!=null){
            getSupportActionBar().setIcon(this.icon);
        }
    }

    public void setPagerPosition(int position) {
        if(mViewPager!=null) {
            mViewPager.setCurrentItem(position, true);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // While the drawer is open the menu is emptied, so toolbar actions are hidden. Returning
        // true still lets the menu be displayed.
        boolean drawerOpen = drawerLayout!=null && drawerLayout.isDrawerOpen(GravityCompat.START);
        if (drawerOpen) {
            menu.clear();
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(drawerToggle!=null){
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this activity instead of navigating to a parent. The item is then
        // still passed to super, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware menu key toggles the drawer and consumes the event. This happens only
            // after initDrawerToggle has set the field.
            case KeyEvent.KEYCODE_MENU:
                if(drawerLayout!=null) {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        drawerLayout.openDrawer(GravityCompat.START);
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back closes an open drawer first. Only when the drawer is closed or absent does
                // the default back handling run.
                if(drawerLayout!=null) {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * inizializza il component di AdMob e/o Prebid
     */
    public void inizializationBannerAndAnalytics() {
        // Ad start-up needs the custom Application class. With any other Application subclass,
        // nothing is started and an error is logged.
        if (getApplication()!=null && getApplication() instanceof TCCApplication) {
                TCCApplication app = (TCCApplication)getApplication();
                if(app.getBanner(this)!=null){
                    TCCBanner banner = app.getBanner(this);
                    // Each SDK key follows the same steps: skip it if already started, ask
                    // executeStart whether it may start, start it, then call setAsStarted. The
                    // check comes before the start, so a later activity does not repeat the
                    // start-up when the same TCCBanner reports the key as started.
                    if(!banner.isAlredyStarted("google")){
                        if(banner.executeStart("google")) {
                            Log.i("TCCADS", "Start SDK GoogleMobileAds");
                            MobileAds.initialize(this);
                            // Ads are initialized muted, with the app volume set to 0.1 on a 0 to
                            // 1 scale.
                            MobileAds.setAppVolume(0.1f);
                            MobileAds.setAppMuted(true);
                            app.getBanner(this).setAsStarted("google");
                        }else{
                            Log.w("TCCADS", "GoogleMobileAds non avviato");
                        }
                    }
                    if(!banner.isAlredyStarted("prebid")){
                        if(banner.executeStart("prebid")) {
                            Log.i("TCCADS", "Start SDK Prebid");
                            PrebidMobile.setApplicationContext(getApplicationContext());
                            String host = ((TCCApplication) getApplication()).getBanner(this).getPrebid("host");
                            String accountId = ((TCCApplication) getApplication()).getBanner(this).getPrebid("id");
                            // A custom Prebid server is configured only when both host and account
                            // id are present. Otherwise Prebid is marked started with its default
                            // host.
                            if (host != null && accountId != null) {
                                Host.CUSTOM.setHostUrl(host);
                                PrebidMobile.setPrebidServerHost(Host.CUSTOM);
                                PrebidMobile.setPrebidServerAccountId(accountId);
                                Log.v("TCCADS", "PrebidMobile custom (host: " + host + " - ID: " + accountId + ")");
                            }else{
                                Log.v("TCCADS", "PrebidMobile custom non settato");
                            }
                            app.getBanner(this).setAsStarted("prebid");
                        }else{
                            Log.w("TCCADS", "Prebid non avviato");
                        }
                    }
                    if(!banner.isAlredyStarted("facebook")){
                        if(banner.executeStart("facebook")) {
                            Log.i("TCCADS", "Start SDK Facebook");
                            // For facebook and teads no SDK call is made here; only the started
                            // flag is set.
                            app.getBanner(this).setAsStarted("facebook");
                        }else{
                            Log.w("TCCADS", "Facebook non avviato");
                        }
                    }
                    if(!banner.isAlredyStarted("teads")){
                        if(banner.executeStart("teads")) {
                            Log.i("TCCADS", "Start SDK Teads");
                            app.getBanner(this).setAsStarted("teads");
                        }else{
                            Log.w("TCCADS", "Teads non avviato");
                        }
                    }
                }else{
                    Log.w("TCCADS", "Banner non inizializzati, configurazione TCCBanner non pronta");
                }
                // The ad configuration is requested asynchronously once, while the application
                // still reports its first load. setNotFirstLoad then stops later activities from
                // requesting it again.
                if(app.isFirstLoad()){
                    TCCBannerConfiguration bannerConfig = new TCCBannerConfiguration(this);
                    bannerConfig.requestAsyncConfiguration(null);
                    app.setNotFirstLoad();
                }

        }else{
            Log.e("TCCADS", "Banner non inizializzati, errore cast TCCApplication");
        }

    }

    /**
     * verifica se l'utente ha accettato l'uso dei cookie
     */
    public boolean isGDPRAccepted() {
        // The preference is read once and cached in gdprAccepted. onDialogPositiveClick writes
        // both the preference and the cache.
        if(gdprAccepted!=null) {
            return gdprAccepted;
        }else{
            // The value read from the preference is cached in gdprAccepted, so later calls skip
            // the preference lookup. It defaults to false when the key is missing.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            if(sharedPref!=null) {
                this.gdprAccepted = sharedPref.getBoolean("tccPreferenceIsGDPRAccepted", false);
            }else{
                this.gdprAccepted = false;
            }
            return gdprAccepted;
        }
    }

    @Override
    public void onDialogPositiveClick() {
        // The cache is updated first, so isGDPRAccepted reports true at once, even before apply()
        // has written the preference asynchronously.
        this.gdprAccepted = true;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        if(sharedPref!=null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("tccPreferenceIsGDPRAccepted", true);
            editor.apply();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These keys are read back by initToolbar and onCreate. Subtitle and icon are saved only
        // when they are non-null.
        savedInstanceState.putString("title",title);
        if(subtitle!=null){
            savedInstanceState.putString("subtitle",subtitle);
        }
        if(icon!=null){
            // The cast expects icon to be a BitmapDrawable, as produced by getDefaultLogo and by
            // the restore in initToolbar.
            savedInstanceState.putParcelable("icon", ((BitmapDrawable)icon).getBitmap());
        }
        savedInstanceState.putBoolean("320x50IsEmpty",banner320x50Empty);
    }

    /**
     * invocato alla creazione: inizializza i banner e ripristina lo stato del 320x50
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // getDecorView creates the window's decor view if it does not exist yet. Its return value
        // is not used.
        getWindow().getDecorView();

        super.onCreate(savedInstanceState);
        // Ad SDK start-up runs before any subclass content view is set, because a subclass's
        // onCreate calls super first.
        inizializationBannerAndAnalytics();
        if (savedInstanceState != null) {
            // A 320x50 slot that came back empty stays empty after recreation, such as rotation,
            // so no new request is made.
            banner320x50Empty = savedInstanceState.getBoolean("320x50IsEmpty");
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(drawerToggle!=null){
            // Called after the state has been restored, so the drawer toggle icon matches whether
            // the drawer is open.
            drawerToggle.syncState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the 320x50 request receives the resume, pause and cancel calls. The interstitial
        // request does not.
        if (banner320x50Request != null) {
            banner320x50Request.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner320x50Request != null) {
            banner320x50Request.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner320x50Request != null) {
            banner320x50Request.cancel();
        }
    }

    public void loadBanner320x50(String adUnitId,String host) {
        /*controlla il tempo con l'ultima chiamata*/
        long currentTime = System.currentTimeMillis()/1000;
        // Throttles loading to one request every 30 seconds, counted in whole seconds. For
        // example, with lastBannerLoad at 1000, a call at 1025 gives 25 and is skipped, while a
        // call at 1031 gives 31 and loads.
        if(!banner320x50Empty && (currentTime-lastBannerLoad)>30 && getApplication() instanceof TCCApplication) {
            TCCBanner banner = ((TCCApplication) getApplication()).getBanner(this);
            if (banner != null) {
                // A new request replaces the previous one in banner320x50Request, so the lifecycle
                // calls reach only the most recent request.
                banner320x50Request = new TCCBannerRequest(banner, "320x50",adUnitId);
                banner320x50Request.setLister(this);
                banner320x50Request.loadBanner(host);
                lastBannerLoad = currentTime;
            }
        }
    }

    public void loadInterstitial(String adUnitId,String host) {
        /*controlla il tempo con l'ultima chiamata*/
        long currentTime = System.currentTimeMillis()/1000;
        if(interstitialAllowed && (currentTime-lastInterstitialLoad)>30 && getApplication() instanceof TCCApplication) {
            TCCBanner banner = ((TCCApplication) getApplication()).getBanner(this);
            // Cleared before the null check on banner. If no TCCBanner is available, no further
            // interstitial is attempted until onEmptyBanner or removeBanner sets the flag back to
            // true.
            interstitialAllowed = false;
            if (banner != null) {
                interstitialRequest = new TCCBannerRequest(banner, "interstitial",adUnitId);
                interstitialRequest.setLister(this);
                interstitialRequest.loadBanner(host);
                lastInterstitialLoad = System.currentTimeMillis()/1000;
            }
        }
    }

    /**
     * azione eseguita in caso di caricamento del banner
     */
    @Override
    public void onBannerLoaded(TCCBannerRequest ad,String tag, View view) {
        Log.d("TCCADS "+ad.getUUID()+" "+tag, "5 display create");
        // Only the 320x50 tag is drawn here. The container is cleared first so that each new ad
        // replaces the old one instead of stacking below it.
        if (tag.equals("320x50")) {
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.VISIBLE);
                bannerContainer.addView(view);
                Log.d("TCCADS "+ad.getUUID()+" "+tag, "6 display show");
            }
        }
    }

    @Override
    public void onBannerNativeLoaded(TCCBannerRequest ad,String tag, NativeAd nativeAd) {
        Log.d("TCCADS "+ad.getUUID()+" "+tag, "5 native create");
        if (tag.equals("320x50")) {
            if (bannerContainer != null) {
                // Inflates the slim native layout with no parent and binds the ad to it. Its root
                // view is then placed in the container in the same way as a display ad.
                BannerNativeItem.BannerNativeItemViewHolder slimView = BannerNativeItem.getViewHolderSlim((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE),null);
                BannerNativeItem.onBindViewHolderSlim(slimView, nativeAd);
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.VISIBLE);
                bannerContainer.addView(slimView.itemView);
                Log.d("TCCADS "+ad.getUUID()+" "+tag, "6 native show");
            }

        }
    }

    @Override
    public void onBannerNativeLoaded(TCCBannerRequest ad,String tag, tv.teads.sdk.NativeAd nativeAd) {
        // Teads native and in-read results are only logged for this slot; nothing is added to the
        // layout.
        Log.d("TCCADS "+ad.getUUID()+" "+tag,"5 teads native create (zona non gestita)");
    }

    @Override
    public void onBannerInReadAddAdOpportunityTrackerView(AdOpportunityTrackerView adOpportunityTrackerView) {

    }

    @Override
    public void onBannerInReadLoaded(TCCBannerRequest ad,String tag, InReadAd ad_teads, AdRatio adRatio) {
        Log.d("TCCADS "+ad.getUUID()+" "+tag,"5 display create (zona non gestita)");
    }

    public void removeBanner(){
        // Drops the interstitial reference and lets a new interstitial load. The 320x50 container
        // is emptied but stays visible, and banner320x50Empty is not changed.
        interstitialRequest = null;
        interstitialAllowed = true;
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
    }

    @Override
    public void onEmptyBanner(String type) {
        // An empty interstitial re-enables interstitial loading. An empty 320x50 is removed and
        // marked empty, which blocks every later loadBanner320x50 call.
        if (type.equals("interstitial")) {
            interstitialAllowed = true;
        }
        if (type.equals("320x50")) {
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
            }
            banner320x50Empty = true;
        }
    }

    public boolean isEmpty320x50() {
        return banner320x50Empty;
    }

    public boolean isEmptyInterstitial() {
        // Returns the allowed flag: true when no interstitial load is pending.
        return interstitialAllowed;
    }

    public TCCBannerRequest getInterstitial(){
        return interstitialRequest;
    }

    public void openAcceptOrPayMessage() {
        // Premium users never see the accept-or-pay screen. For others it opens only when the
        // banner configuration requests it, and the CMP type is passed as the "cmpType" extra.
        if(!Util.isPremium(this)) {
            if (getApplication()!=null && getApplication() instanceof TCCApplication) {
                TCCApplication app = (TCCApplication) getApplication();
                if(app.getBanner(this)!=null) {
                    TCCBanner banner = app.getBanner(this);
                    if(banner.isAcceptOrPay()){
                        Intent intent = new Intent(this, AcceptOrPayActivity.class);
                        intent.putExtra("cmpType",banner.getCMP());
                        TCCActionBarActivity.this.startActivity(intent);
                    }
                }
            }
        }
    }
}
