/*
 * Holds one AdPlay video slot for an article. The constructor reads size, dataid and video from
 * the link's query string and builds an HTML page around an ins tag plus the loader script,
 * leaving a width placeholder. generateContentView then converts the dp size to pixels, fits it to
 * the screen and loads the page into a WebView kept in contentView, building it only while
 * contentView is null. copy hands that same WebView to the new object.
 */
package com.tcc.android.common.articles.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.Util;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.tmw.R;

import webview.AdPlayWebViewClient;

public class ArticleAdPlay extends TCCData {
	/**
	 * Slot index set by the constructor; it is 0 both by default and after clear.
	 */
	public int position = 0;
    public String url;
    public String description;
    /**
     * Width and height hold the dp values from the size parameter until convertSizeInPx rewrites
     * them in pixels.
     */
    public int width;
    public int height;
    public String html;
    public WebView contentView;

    /**
     * Costruttore di default.
     */
    public ArticleAdPlay() {
    }

    /**
     * Pulisce l'AdPlay.
     */
    public void clear() {
        this.position = 0;
        this.url = null;
        this.description = null;
        this.width = 0;
        this.height = 0;
        this.html = null;
        this.contentView = null;
    }

    /**
     * Rewrites width and height in place, so afterwards the fields hold pixels;
     * generateContentView calls it once, inside its null check.
     */
    public void convertSizeInPx(Context context){
        this.width = (int) Util.convertDpToPixel(this.width, context);
        this.height = (int) Util.convertDpToPixel(this.height, context);
    }

    public ArticleAdPlay copy() {
        ArticleAdPlay articleAdPlay = new ArticleAdPlay();
        articleAdPlay.position = this.position;
        articleAdPlay.url = this.url;
        articleAdPlay.description = this.description;
        articleAdPlay.width = this.width;
        articleAdPlay.height = this.height;
        articleAdPlay.html = this.html;
        // The copy shares this WebView instance instead of creating another.
        articleAdPlay.contentView = this.contentView;
        return  articleAdPlay;
    }

    public void generateContentView(TCCActionBarActivity activity) {
        // Builds the view only once; later calls keep the existing contentView.
        if (contentView == null) {
            WebView webView = new WebView(activity);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setJavaScriptEnabled(true);

            float padding = Util.convertDpToPixel(32, activity);
            // Available width is the screen width in pixels less 32dp of padding.
            int screenWidth = Util.screenWidthInPixel(activity) - (int)padding;

            this.convertSizeInPx(activity);
            // Width is capped to the available space and height forced to 4:3 of it, e.g. a 640 px
            // ad with 400 px available becomes 400 x 300, whatever the original height was.
            int newWidth = this.getMinWidth(screenWidth);
            int newHeight = this.getProportionalHeight(newWidth, 4, 3);

            // Converted back to dp because the width style in the page fills the %s placeholder. It
            // is replaced as text, so a '%' in the description or parameters stays as it is.
            float newWidthInDp = Util.convertPixelsToDp(newWidth, activity);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(newWidth, newHeight);
            webView.setLayoutParams(params);

            webView.loadDataWithBaseURL(
                    "https://m." + activity.getResources().getString(R.string.domain),
                    this.html.replace("%spx;\">", newWidthInDp + "px;\">"),
                    "text/html",
                    "UTF-8",
                    null);

            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVisibility(View.VISIBLE);
            webView.setBackgroundColor(Color.TRANSPARENT);

            // This static setter applies to every WebView in the process, enabling remote
            // debugging only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

            webView.setWebViewClient(new AdPlayWebViewClient(activity));
            webView.setWebChromeClient(activity.getNewTCCWebChromeClient());
            contentView = webView;
        }
    }

    /**
     * Costruttore con parametri.
     *
     * @param url:                L'url dell'AdPlay, con i parametri 'size', 'dataid' e 'video'
     * @param articleDescription: La descrizione dell'articolo
     * @param host:               Il domain di app
     * @param position:           La posizione in cui dovrà apparire il video
     */
    public ArticleAdPlay(String url, String articleDescription, String host, int position) {
        this.url = url;
        this.description = articleDescription;
        this.position = position;

        Uri uri = Uri.parse(url);
        String sizes = uri.getQueryParameter("size");
        String dataid = uri.getQueryParameter("dataid");
        // Each value passes through String.valueOf before htmlEncode, so an absent parameter is
        // written as the text null.
        String videoID = uri.getQueryParameter("video");

        //Mi preparo ora il tag da inserire nel sorgente html dell'AdPlay
        String adInfo = "<ins data-domain=\"app." + TextUtils.htmlEncode(String.valueOf(host)) + "\" data-id=\"" + TextUtils.htmlEncode(String.valueOf(dataid)) + "\" data-type=\"video-template-single\" data-video=\"" + TextUtils.htmlEncode(String.valueOf(videoID)) + "\"></ins><script async src=\"https://bb1.broadbandy.net/display/app.js\"></script>";

        // size must look like WIDTHxHEIGHT, e.g. "640x360" gives width 640 and height 360; a
        // missing size, a missing second part or a non-number makes this throw.
        String[] actualSizes = sizes.split("x");
        this.height = Integer.parseInt(actualSizes[1]);
        this.width = Integer.parseInt(actualSizes[0]);

        // The %spx placeholder in the div style is what generateContentView replaces with the
        // fitted width.
        this.html = "<html><head><meta name=\"viewport\" content=\"width=device-width, maximum-scale=1, user-scalable=yes, initial-scale=1.0\">"
                + "<title>" + TextUtils.htmlEncode(String.valueOf(this.description)) + "</title>"
                + "</head>"
                + "<body style=\"margin: auto;\"><center><div style=\"width: %spx;\">"
                + adInfo
                + "</div></center></body></html>";
    }

    public WebView getContentView() { return this.contentView; }
    public String getDescription() { return description; }
    public int getHeight() { return height; }
    /**
     * Returns the stored width, capped at maxWidth.
     */
    public int getMinWidth(int maxWidth) { return Math.min(this.width, maxWidth); }

    public int getProportionalHeight(int width, int widthProp, int heightProp) {
        // Height is width scaled by heightProp/widthProp and truncated, e.g. width 401 with 4 and
        // 3 gives 300.75, returned as 300.
        return (int)((heightProp / (float)widthProp) * width);
    }

    public int getPosition() { return position; }
    public String getUrl() { return url; }
    public int getWidth() {
        return width;
    }
    public void setDescription(String description) { this.description = description; }
    public void setPosition(int position) { this.position = position; }
    public void setUrl(String url) { this.url = url; }
    
}
