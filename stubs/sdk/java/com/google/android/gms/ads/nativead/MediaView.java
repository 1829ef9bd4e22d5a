/*
 * Stand-in for Google Mobile Ads (play-services-ads): the registry here serves only ads-lite 19,
 * which lacks this API, and an empty 25.x shell. Only the members the app calls; no ad is ever
 * found.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored, where the real view scales its image with this type.
     */
    public void setImageScaleType(ImageView.ScaleType scaleType) {
    }
}
