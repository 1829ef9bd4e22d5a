/*
 * Stand-in for the Teads SDK v5 (tv.teads.sdk), which no registry serves here. Only the members
 * the app's own code calls; an ad request finds no ad.
 */
package tv.teads.sdk.renderer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.teads.sdk.NativeAd;

public final class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Renders nothing, unlike the real view.
     */
    public void bind(NativeAd nativeAd) {
    }
}
