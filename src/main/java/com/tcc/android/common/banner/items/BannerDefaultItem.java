/*
 * Creates banner row holders from one of two layouts and binds a BannerDefault into the holder's
 * container. An ad view that is already loaded is moved into the container; otherwise the
 * placeholder is shown and the load is started, with the load callback replacing the placeholder
 * later.
 */
package com.tcc.android.common.banner.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.banner.data.BannerDefault;
import com.tcc.android.tmw.R;

public class BannerDefaultItem {

    public static TCCViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent){
        View layout = inflater.inflate(R.layout.banner_default, parent, false);
        return new BannerDefaultItemViewHolder(layout);
    }

    public static TCCViewHolder getViewHolderPadding(LayoutInflater inflater, ViewGroup parent){
        View layout = inflater.inflate(R.layout.banner_default_read, parent, false);
        return new BannerDefaultItemViewHolder(layout);
    }

    public static void onBindViewHolder(BannerDefaultItemViewHolder viewHolder, BannerDefault bannerDefault){
        LinearLayout container = viewHolder.container;
        // The container is cleared first so that a rebind never shows two banners.
        container.removeAllViews();
        View bannerView = bannerDefault.getView();
        if (bannerView!=null) {
            // A view can have only one parent, so the ad is removed from its old container, which
            // clears all of that container's children.
            if (bannerView.getParent() != null && bannerView.getParent() instanceof ViewGroup)
                ((ViewGroup)bannerView.getParent()).removeAllViews();
            container.addView(bannerDefault.getView());
        }
        else {
            if (bannerDefault.getEmptyBanner()!=null)
                container.addView(bannerDefault.getEmptyBanner());
            // This stores the container; the load starts only if the banner is already ready and
            // not yet requested.
            bannerDefault.makeRequest(container);
        }
    }

    public static final class BannerDefaultItemViewHolder extends TCCViewHolder {

        public final LinearLayout container;

        public BannerDefaultItemViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.tccbanner);
            // Holders are not recycled, so each one keeps the ad view it was given.
            setIsRecyclable(false);
        }

    }
}
