/*
 * Holds the state of one ad slot. The constructor turns the zone's "WxH" size, or the size of a
 * banner preloaded by TCCBannerRequest, into pixels, and builds an empty placeholder view of that
 * size. Binding passes a container to makeRequest(View), but the network load starts only after
 * setIsReady(true), and only once per instance. The request then calls one of the onBanner...
 * callbacks, which replace the container's children with the ad view and keep it in bannerView so
 * that later binds can reuse it. destroy cancels the pending request.
 */
package com.tcc.android.common.banner.data;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.tcc.android.common.banner.TCCBanner;
import com.tcc.android.common.banner.TCCBannerNetworkGoogleNative;
import com.tcc.android.common.banner.TCCBannerNetworkInterface;
import com.tcc.android.common.banner.TCCBannerNetworkTeads;
import com.tcc.android.common.banner.TCCBannerRequest;
import com.tcc.android.common.banner.TCCBannerZona;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.tmw.R;

import tv.teads.sdk.AdOpportunityTrackerView;
import tv.teads.sdk.AdRatio;
import tv.teads.sdk.InReadAd;
import tv.teads.sdk.renderer.InReadAdView;

/**
 * Acts as its own request listener, so every load result comes back to this object.
 */
public class BannerDefault extends TCCData implements TCCBannerRequest.TCCBannerRequestListener {

    public final String zona;
    public final String url;
    /**
     * Stays null when the zone has no position list for the page; getPosition then falls back.
     */
    public Integer position;
    /**
     * Pixel sizes, not dp; 0 means the size is unknown and later becomes MATCH_PARENT or leaves
     * the view's layout params untouched.
     */
    public int width=0,height=0;
    /**
     * ready gates makeRequest, requested is set after the first load and never cleared, preloaded
     * is the result of preloadNextBanner, and nativeBanner is overwritten by each load callback.
     */
    public boolean ready=false,requested=false,preloaded=false,nativeBanner=false;
    /**
     * container is the view the ad is placed in; bannerView stays null until a load callback runs.
     */
    public View container,bannerView;
    public LinearLayout emptyBanner;
    public String size;
    public TCCBannerRequest request;
    public DisplayMetrics displayMetrics;

    public BannerDefault(TCCBanner banner, String zona, String pagina, String url,boolean preload){
        super();
        this.zona = zona;
        this.url = url;
        // Without a banner or a context nothing else is set up: sizes stay 0, and request and
        // emptyBanner stay null.
        if(banner!=null && banner.getContext()!=null) {
            Resources resources = banner.getContext().getResources();
            displayMetrics = resources.getDisplayMetrics();
            TCCBannerZona bZona = banner.getZona(zona);
            if (bZona!=null){
                size = bZona.getSize();
                if (bZona.getPosition(pagina)!=null)
                    position = bZona.getPosition(pagina).get(0);
                // For example, "300x250" at density 2.0 gives width 600 and height 500 pixels; a
                // non-numeric part makes Integer.parseInt throw NumberFormatException.
                if (bZona.getSize()!=null && bZona.getSize().contains("x")) {
                    String[] sizes = bZona.getSize().split("x");
                    if (sizes.length==2) {
                        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(sizes[0]), displayMetrics);
                        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(sizes[1]), displayMetrics);
                    }
                }
            }
            request = new TCCBannerRequest(banner,zona,pagina);
            // A successful preload overrides the zone's size and native flag with the preloaded
            // network banner's own values.
            if (preload) {
                preloaded = request.preloadNextBanner();
                if (preloaded) {
                    TCCBannerNetworkInterface tBanner = request.getPreloadBanner();
                    size = tBanner.getSize();
                    setIsNative(tBanner.isNative());
                    // There is no "x" check here: a size without "x" splits into one part, so the
                    // zone's width and height are kept.
                    if (tBanner.getSize()!=null) {
                        String[] sizes = tBanner.getSize().split("x");
                        if (sizes.length==2) {
                            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(sizes[0]), displayMetrics);
                            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(sizes[1]), displayMetrics);
                        }
                    }
                    else {
                        // A native banner with no size gets width 0 (full width later) and a fixed
                        // height of 103dp on tablets or 73dp otherwise, e.g. 219 pixels at density
                        // 3.0.
                        if (isNative()) {
                            boolean tablet = banner.getContext().getResources().getBoolean(R.bool.is_tablet);
                            width = 0;
                            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tablet?103f:73f, displayMetrics);
                        }
                    }
                }
            }
            // The placeholder is built only when at least one dimension is known; the unknown one
            // fills the parent.
            if (width>0||height>0) {
                LayoutInflater layoutInflater = (LayoutInflater) banner.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The view is inflated without a parent, so the LayoutParams set below are its
                // only ones.
                LinearLayout emptyBanner = (LinearLayout) layoutInflater.inflate(R.layout.banner_empty, null, false);
                int width = this.width;
                int height = this.height;
                if (width <= 0) {
                    width = LinearLayout.LayoutParams.MATCH_PARENT;
                }
                if (height <= 0) {
                    height = LinearLayout.LayoutParams.MATCH_PARENT;
                }
                emptyBanner.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                this.emptyBanner = emptyBanner;
            }
        }
    }

    public void setIsReady(boolean v) {
        ready = v;
    }

    /**
     * Before returning, the placeholder is detached from any earlier parent so it can be added to
     * a new container; this clears all of that parent's children, not only the placeholder.
     */
    public View getEmptyBanner() {
        View v = emptyBanner;
        if (v!=null && v.getParent()!=null && v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeAllViews();
        }
        return v;
    }

    public String getZona() {
        return zona;
    }

    public String getSize() {
        return size;
    }

    /**
     * The configured position is returned, but for three known zones it is replaced by a fixed
     * slot when it is missing or greater than def. E.g. "list_inline" with position 8 and def 6
     * gives 5, with position 4 gives 4; any other zone with no position gives 0.
     */
    public int getPosition(int def) {
        int p = position!=null?position:0;
        if (zona!=null && (position==null || p>def)){
            switch (zona){
                case "320x50_inline":
                    p = 2;
                    break;
                case "list_inline":
                    p = 5;
                    break;
                case "300x250_inline":
                    p = 3;
                    break;
            }
        }
        return p;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Blocking descendant focus keeps the ad views inside the container from taking focus.
     */
    public void makeRequest(View container) {
        this.container = container;
        if (container instanceof ViewGroup) {
            ((ViewGroup)container).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        makeRequest();
    }

    /**
     * This no-argument form lets a caller retry after setIsReady(true) once the container is
     * known; requested is set right after loadBanner, so later calls do nothing.
     */
    public void makeRequest(){
        if (ready && container!=null && !requested){
            request.setLister(this);
            request.loadBanner(url);
            requested = true;
        }
    }

    /**
     * request is null when the constructor had no context.
     */
    public void destroy() {
        if (request!=null) {
            request.cancel();
        }
    }

    public void setIsNative(boolean v) {
        nativeBanner = v;
    }

    /**
     * The size comes from the preloaded network banner, not the zone. A height of 100 forces width
     * 320dp, and a zero dimension, or a size without exactly one "x", keeps the view's own layout
     * params.
     */
    @Override
    public void onBannerLoaded(TCCBannerRequest request, String zona, View banner) {
        Log.d("TCCADS "+request.getUUID()+" "+zona,"5 display create");
        // A display banner clears the native flag, whatever the preload reported.
        nativeBanner = false;
        if (container!=null && container instanceof ViewGroup){
            ViewGroup parent = (ViewGroup)container;
            // This reads the size from the field's preloaded banner, not from the request
            // parameter.
            TCCBannerNetworkInterface tBanner = this.request.getPreloadBanner();
            if (tBanner!=null && tBanner.getSize()!=null) {
                String[] sizes = tBanner.getSize().split("x");
                // E.g. "300x100" becomes 320x100, so at density 2.0 the view is 640 by 200 pixels.
                if (sizes.length==2 && sizes[1].equals("100"))
                    sizes[0] = "320";
                if (sizes.length==2 && !sizes[0].equals("0") && !sizes[1].equals("0")) {
                    if (displayMetrics!=null) {
                        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(sizes[0]), displayMetrics);
                        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(sizes[1]), displayMetrics);
                        banner.setLayoutParams(new LinearLayout.LayoutParams(width,height));
                    }
                }
            }
            // The view is kept so that onBannerInReadAddAdOpportunityTrackerView and later binds
            // through getView can find it.
            bannerView = banner;
            // Clearing the container removes the placeholder, or any earlier ad, before the new
            // view is added.
            parent.removeAllViews();
            parent.addView(banner);
            Log.d("TCCADS " + request.getUUID() + " " + zona, "6 display show");
        }
    }

    @Override
    public void onBannerInReadAddAdOpportunityTrackerView(AdOpportunityTrackerView adOpportunityTrackerView) {
        // Only Teads InRead or native views receive the tracker; with any other view, or before a
        // load, the call does nothing.
        if (bannerView!=null){
            if (bannerView instanceof InReadAdView){
                ((InReadAdView)bannerView).addView(adOpportunityTrackerView);
            }
            else if (bannerView instanceof tv.teads.sdk.renderer.NativeAdView){
                ((tv.teads.sdk.renderer.NativeAdView)bannerView).addView(adOpportunityTrackerView);
            }
        }
    }

    @Override
    public void onBannerInReadLoaded(TCCBannerRequest request, String zona, InReadAd inReadAd, AdRatio ratio) {
        Log.d("TCCADS "+request.getUUID()+" "+zona,"5 display create");
        nativeBanner = false;
        if (container!=null && container instanceof ViewGroup){
            ViewGroup parent = (ViewGroup)container;
            // The InRead view is built by the Teads helper with the container as its parent.
            View bannerInRead = TCCBannerNetworkTeads.createInReadAdView(inReadAd,parent);
            bannerView = bannerInRead;
            parent.removeAllViews();
            parent.addView(bannerInRead);
            Log.d("TCCADS " + request.getUUID() + " " + zona, "6 display show");
        }
    }

    @Override
    public void onBannerNativeLoaded(TCCBannerRequest request, String zona, NativeAd unifiedNativeAd) {
        Log.d("TCCADS "+request.getUUID()+" "+zona,"5 native create");
        nativeBanner = true;
        if (container!=null && container instanceof ViewGroup){
            ViewGroup parent = (ViewGroup)container;
            int width = this.width;
            int height = this.height;
            // The helper receives the stored pixel sizes, which may be 0.
            View unifiedNativeAdView = TCCBannerNetworkGoogleNative.createUnifiedNativeAdView(zona,unifiedNativeAd,width,height,parent);
            // Layout params are forced only when both dimensions are known; otherwise the helper's
            // own layout stays.
            if (width!=0 && height!=0)
                unifiedNativeAdView.setLayoutParams(new LinearLayout.LayoutParams(width,height));
            bannerView = unifiedNativeAdView;
            parent.removeAllViews();
            parent.addView(unifiedNativeAdView);
            Log.d("TCCADS "+request.getUUID()+" "+zona,"6 native show");
        }
    }

    @Override
    public void onBannerNativeLoaded(TCCBannerRequest request, String zona, tv.teads.sdk.NativeAd unifiedNativeAd) {
        Log.d("TCCADS "+request.getUUID()+" "+zona,"5 teads native create");
        nativeBanner = true;
        if (container!=null && container instanceof ViewGroup){
            ViewGroup parent = (ViewGroup)container;
            int width = this.width;
            int height = this.height;
            // Same sizing rules as the Google native callback above.
            View unifiedNativeAdView = TCCBannerNetworkTeads.createNativeAdView(zona,unifiedNativeAd,width,height,parent);
            if (width!=0 && height!=0)
                unifiedNativeAdView.setLayoutParams(new LinearLayout.LayoutParams(width,height));
            bannerView = unifiedNativeAdView;
            parent.removeAllViews();
            parent.addView(unifiedNativeAdView);
            Log.d("TCCADS "+request.getUUID()+" "+zona,"6 teads native show");
        }
    }

    /**
     * Nothing changes on an empty result, so the placeholder stays in the container.
     */
    @Override
    public void onEmptyBanner(String zona) {
    }

    public boolean isNative() {
        return nativeBanner;
    }

    public View getView() {
        return bannerView;
    }

    public boolean isBannerPreloaded() {
        return preloaded;
    }
}
