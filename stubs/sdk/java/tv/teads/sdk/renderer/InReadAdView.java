/*
 * Stand-in for the Teads SDK v5 (tv.teads.sdk), which no registry serves here. Only the members
 * the app's own code calls; an ad request finds no ad.
 */
package tv.teads.sdk.renderer;

import android.content.Context;
import android.widget.FrameLayout;

import tv.teads.sdk.InReadAd;

public final class InReadAdView extends FrameLayout {

    public InReadAdView(Context context) {
        super(context);
    }

    /**
     * Renders nothing, unlike the real view.
     */
    public void bind(InReadAd inReadAd) {
    }
}
