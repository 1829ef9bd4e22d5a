/*
 * Inflates slim or full Google native ad layouts and fills the slim one from a NativeAd. Each
 * subview found is filled in and registered with the root NativeAdView, and setNativeAd comes last
 * so that the SDK links the ad to the registered views. A subview missing from a layout is null
 * and skipped.
 */
package com.tcc.android.common.banner.items;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.squareup.picasso.Picasso;
import com.tcc.android.tmw.R;

public class BannerNativeItem {

    public static BannerNativeItemViewHolder getViewHolderSlim(LayoutInflater inflater, ViewGroup parent){
        View layout = inflater.inflate(R.layout.banner_native_slim_google, parent, false);
        return new BannerNativeItemViewHolder(layout);
    }

    public static BannerNativeItemViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent){
        View layout = inflater.inflate(R.layout.banner_native_google, parent, false);
        return new BannerNativeItemViewHolder(layout);
    }

    public static void onBindViewHolderSlim(BannerNativeItemViewHolder viewHolder, NativeAd item) {
        // This is true when the ad came through the Facebook mediation adapter; for such ads the
        // icon view is only shown and registered here, without an image set on it.
        boolean facebook = item.getResponseInfo().getMediationAdapterClassName().equals("com.google.ads.mediation.facebook.FacebookMediationAdapter");
        // The root of both layouts must be a NativeAdView, or this cast throws ClassCastException.
        NativeAdView adView = (NativeAdView) viewHolder.itemView;
        Context context = adView.getContext();
        ImageView iconView = viewHolder.iconView;
        if (iconView!=null){
            NativeAd.Image icon = item.getIcon();
            if (icon!=null) {
                // A recycled holder may have hidden the icon for an earlier ad without one.
                iconView.setVisibility(View.VISIBLE);
                if (!facebook) {
                    // A ready drawable is used directly; otherwise Picasso loads the icon from its
                    // URI into the view asynchronously.
                    if (icon.getDrawable()!=null) {
                        iconView.setImageDrawable(icon.getDrawable());
                    }
                    else {
                        Picasso.with(context).load(icon.getUri().toString()).into(iconView);
                    }
                }
            }
            else
                iconView.setVisibility(View.GONE);
            adView.setIconView(iconView);
        }
        TextView headlineView = viewHolder.headlineView;
        if (headlineView!=null){
            String headline = item.getHeadline();
            // An empty headline falls back to a non-empty advertiser name; a null headline stays
            // null.
            if (headline!=null && headline.equals("")) {
                String advertiser = item.getAdvertiser();
                if (advertiser!=null && !advertiser.equals(""))
                    headline = advertiser;
            }
            headlineView.setText(headline);
            adView.setHeadlineView(headlineView);
        }
        TextView bodyView = viewHolder.bodyView;
        if (bodyView!=null){
            String body = item.getBody();
            // An empty body is replaced by the "social_context" extra when that key is present.
            if (body!=null && body.equals("")) {
                Bundle extras = item.getExtras();
                if (extras.containsKey("social_context"))
                    body = (String)extras.get("social_context");
            }
            bodyView.setText(body);
            adView.setBodyView(bodyView);
        }
        TextView actionView = viewHolder.callToActionView;
        if (actionView!=null){
            actionView.setText(item.getCallToAction());
            adView.setCallToActionView(actionView);
        }
        // Called after every subview has been registered, so the registered views are in place
        // when the ad is set.
        adView.setNativeAd(item);
    }

    public static final class BannerNativeItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Any of these ids may be absent from a layout, leaving that field null.
         */
        public final ImageView iconView;
        public final TextView headlineView,bodyView,callToActionView;

        public BannerNativeItemViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.contentad_logo);
            headlineView = view.findViewById(R.id.contentad_headline);
            bodyView = view.findViewById(R.id.contentad_body);
            callToActionView = view.findViewById(R.id.contentad_action);
        }

    }
}
