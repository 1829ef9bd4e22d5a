/*
 * Places a content view owned by the data item into a row's container: the factory inflates the
 * row and keeps its container, and the bind moves the item's view into it.
 */
package com.tcc.android.common.articles.items;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.articles.data.ArticleAdPlay;
import com.tcc.android.tmw.R;

public class WebViewItem {

    public static final class WebViewItemViewHolder extends TCCViewHolder {
        public final LinearLayout container;

        public WebViewItemViewHolder(final View view) {
            super(view);

            container = (LinearLayout) view.findViewById(R.id.tccwebview_container);
        }
    }

    public static TCCViewHolder getViewHolder(final LayoutInflater inflater, final ViewGroup parent) {
        return new WebViewItem.WebViewItemViewHolder(inflater.inflate(R.layout.webview_row, parent, false));
    }

    public static void onBindViewHolderAdPlay(WebViewItem.WebViewItemViewHolder holder, final ArticleAdPlay item) {
        Context ctx = holder.itemView.getContext();
        // Clearing first keeps at most one content view in the container when the holder is
        // reused.
        holder.container.removeAllViews();
        View view = item.getContentView();
        if (view != null) {
            // A view can have only one parent, and addView throws if it already has one, so the
            // view is first detached from its previous container, which also empties that
            // container completely.
            if ((view.getParent() != null) && (view.getParent() instanceof ViewGroup)) {
                ((ViewGroup) view.getParent()).removeAllViews();
            }
            holder.container.addView(view);
        } else {
            // Without a content view, the container stays empty and only a debug log line is
            // written.
            Log.d("TCC", "WebView non presente");
        }
    }

}
