/*
 * Finishes showing a display banner after the Prebid size lookup that AdViewLoadedListener
 * started. It uses that owner's request for the log tag and the owner's network and extra for
 * showing and tracking. Both outcomes show the view and send the same track; they differ only in
 * whether the view is resized first.
 */
package app.banner;

import android.util.Log;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import org.prebid.mobile.addendum.AdViewUtils;
import org.prebid.mobile.addendum.PbFindSizeError;

public final class PrebidSizeListener implements AdViewUtils.PbFindSizeListener {

    @Override
    public final void failure(PbFindSizeError pbFindSizeError) {
        Log.d("TCCADS " + owner.request.getUUID() + " " + owner.request.getZona(), "4 findPrebidCreativeSize check FAILURE");
        owner.network.bannerRequest.onBannerShow(adView);
        owner.network.bannerRequest.sendTrack(owner.network.getID(), owner.network.getTrackMode(), owner.network.getTrack(), owner.extra, null);
    }

    @Override
    public final void success(int width, int height) {
        Log.d("TCCADS " + owner.request.getUUID() + " " + owner.request.getZona(), "4 findPrebidCreativeSize check SUCCESS");
        // For example, success(300, 250) leaves the view with the single size 300x250, replacing
        // whatever sizes it was requested with.
        AdSize size = new AdSize(width, height);
        adView.setAdSizes(size);
        owner.network.bannerRequest.onBannerShow(adView);
        owner.network.bannerRequest.sendTrack(owner.network.getID(), owner.network.getTrackMode(), owner.network.getTrack(), owner.extra, null);
    }

    public PrebidSizeListener(AdViewLoadedListener owner, AdManagerAdView adView) {
        this.owner = owner;
        this.adView = adView;
    }

    public final AdManagerAdView adView;
    public final AdViewLoadedListener owner;
}
