/*
 * Wraps an Ad Manager unit from the Google Mobile Ads library as a BannerNetworkBase for inline
 * banners and interstitials. showBanner stores the TCCBannerRequest, builds an AdManagerAdView
 * sized by getAdSizes and starts the load with a BannerAdListener. loadInterstitial starts an
 * interstitial load whose callback receives this object, and showInterstitial displays
 * interstitialAd once it is set. The stored request is shared state: getAdaptiveBannerSize and
 * showInterstitial read its context, so one of the two load methods must run first. pause, resume
 * and cancel forward to the banner view when one exists.
 */
package com.tcc.android.common.banner;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import org.json.JSONObject;

import app.banner.BannerNetworkBase;
import app.banner.FullScreenCallback;
import app.banner.InterstitialLoadCallback;
import banner.BannerAdListener;

public class TCCBannerNetworkGoogleDfp extends BannerNetworkBase {

	public AdManagerAdView adView;
	public AdManagerInterstitialAd interstitialAd;

	public TCCBannerRequest request;
	public String contentUrlPages;

	/**
	 * The String constructor defaults contentUrlPages to "home,read"; the JSON constructor does
	 * not set it here, and parseConfiguration assigns it.
	 */
	public TCCBannerNetworkGoogleDfp( String unit ) {
        super( unit );
        contentUrlPages = "home,read";
	}

	public TCCBannerNetworkGoogleDfp( JSONObject jObj ) {
        super( jObj );
	}
	
	/**
	 * Delegates to the base clone and rethrows any failure unchecked, so callers need no try
	 * block.
	 */
	@Override
	public TCCBannerNetworkGoogleDfp clone() {
		  try {
		    return (TCCBannerNetworkGoogleDfp) super.clone();
		  }
		  catch (Exception e) {
		    throw new RuntimeException(e);
		  }
	}

	/**
	 * Destroys the banner view if one was built; calls made before showBanner do nothing.
	 */
	@Override
	public void cancel() {
		if(adView != null) {
			adView.destroy();
		}
	}

    /**
     * The unit string serves as the ad unit ID here and as the VAST URL in getVastUrl.
     */
    public String getID() {
        return unit;
    }

    @Override
    public String getSize() {
        return size;
    }

    public int getTrackMode() {
        return trackMode;
    }

    @Override
    public String getVastUrl() {
        return unit;
    }

    @Override
    public boolean isNative() {
        // Returns the isNative field, which setIsNative writes.
        return isNative;
    }

    /**
     * Needs the stored request's context to be an Activity. Width in dp is pixels divided by
     * density, minus 20; for example, 1080 px at density 3.0 gives 360 - 20 = 340 dp.
     */
    public final AdSize getAdaptiveBannerSize() {
        Display display = ((Activity) request.getContext()).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density)-20;

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(request.getContext(), adWidth);
    }

	// tabella dimensioni
    public final AdSize[] getAdSizes( String zona ) {
        // The default array calls getAdaptiveBannerSize first, so the request must be set for
        // every zone, even 300x250_inline, and zona must be non-null for the switch. For example,
        // list_inline with a null size gives adaptive then BANNER, while size "300x250" gives
        // MEDIUM_RECTANGLE only. Unknown zones keep BANNER plus adaptive.
        AdSize[] SIZES = new AdSize[] {AdSize.BANNER, getAdaptiveBannerSize()};
        switch (zona) {
            case "list_inline":
                if (getSize() != null) {
                    if (getSize().equals("320x100")) {
                        SIZES = new AdSize[] {AdSize.LARGE_BANNER};
                    } else if (getSize().equals("300x250")) {
                        SIZES = new AdSize[] {AdSize.MEDIUM_RECTANGLE};
                    } else {
                        SIZES = new AdSize[] {AdSize.BANNER, getAdaptiveBannerSize()};
                    }
                } else {
                    SIZES = new AdSize[] {getAdaptiveBannerSize(), AdSize.BANNER};
                }
                break;
            case "320x50_inline":
                if (getSize() != null && getSize().equals("320x100")) {
                    SIZES = new AdSize[] {AdSize.LARGE_BANNER};
                } else if (getSize() != null && getSize().equals("0x100")) {
                    SIZES = new AdSize[] {AdSize.LARGE_BANNER};
                } else {
                    SIZES = new AdSize[] {AdSize.BANNER, getAdaptiveBannerSize()};
                }
                break;
            case "300x250_inline":
                SIZES = new AdSize[] {AdSize.MEDIUM_RECTANGLE};
                break;
            default:
                break;
        }
        return SIZES;
    }

    @Override
    public boolean checkSDKEnable(TCCBanner banner) {
        // True only when the configuration lists SDK_GOOGLE and it has already been marked as
        // started.
        return banner!=null && banner.executeStart(TCCBanner.SDK_GOOGLE) && banner.isAlredyStarted(TCCBanner.SDK_GOOGLE);
    }

    @Override
	public void parseConfiguration(JSONObject jobj) {
        super.parseConfiguration(jobj);
        try {
            // Without google_contenturl the list becomes "home, read"; an exception leaves the
            // previous value.
            if(jobj.has("google_contenturl")) {
                contentUrlPages = jobj.getString("google_contenturl");
            } else {
                contentUrlPages = "home, read";
            }
        } catch (Exception e) {

        }
	}

	public void setCopertura(int coverage) {
	  this.coverage = coverage;
	}
	public void setCoperturaMap(String coverageByHour) {
		this.coverageByHour = BannerNetworkBase.parseCoverageMap(coverageByHour);
	}
	public void setIsNative(boolean isNative) {
	  this.isNative = isNative;
	}
	public void setSize(String size){
		this.size = size;
	}

    @Override
    public void showBanner(TCCBannerRequest request, String contenturl) {
	    // Stored before getAdSizes, which reads the request's context for the adaptive size.
	    this.request = request;
        String pagina = request.getPagina();
        try {
			Log.d("APPADS "+request.getUUID()+" "+request.getZona(), "1 request google-dfp ("+getID()+")");
            adView = new AdManagerAdView(this.request.getContext());

            adView.setAdUnitId(getID());
            adView.setAdSizes(getAdSizes(this.request.getZona()));

			AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
			// The content URL is sent only if pagina occurs as a substring of contentUrlPages; for
			// example, "read" matches "home,read", so a read page passes its URL.
			if(pagina != null && contenturl != null && contenturl.length() > 0) {
				if(contentUrlPages.contains(pagina)) {
					builder.setContentUrl(contenturl);
				}
			}
			AdManagerAdRequest adRequest = builder.build();

            adView.setAdListener(new BannerAdListener(this, request, pagina, contenturl, 1));
			Log.d("APPADS "+request.getUUID()+" "+request.getZona(), "2 NO prebid request");
			Log.d("APPADS "+request.getUUID()+" "+request.getZona(), "3 gam request");
            adView.loadAd(adRequest);
        } catch (Throwable t) {
            // A banner that cannot be built or loaded fails like one that finds no ad.
            request.showNextBanner(contenturl, true);
            request.sendTrack(getID(), getTrackMode(), getTrack(), pagina, t.getMessage());
        }
    }

    @Override
    public void loadInterstitial(TCCBannerRequest request, String title) {
		this.request = request;
		// Any failure while starting the load is ignored, so the caller is not told.
		try {
			AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
			InterstitialLoadCallback adLoadCallback = new InterstitialLoadCallback(this, title, 0);
			AdManagerInterstitialAd.load(this.request.getContext(), getID(), adRequest, adLoadCallback);
		} catch (Throwable t) {

		}
	}

	/**
	 * Returns false until interstitialAd has been set and a request stored. Otherwise it attaches
	 * a FullScreenCallback carrying the intent and shows the ad on the request's Activity.
	 */
	@Override
	public boolean showInterstitial(Intent intent) {
		if(interstitialAd != null && request != null) {
			interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this, intent, 0));
			interstitialAd.show((Activity) request.getContext());
			return true;
		}
		return false;
	}

	@Override
	public void pause() {
		if(adView != null) {
			adView.pause();
		}
	}
	@Override
	public void resume() {
		if(adView != null) {
			adView.resume();
		}
	}
}
