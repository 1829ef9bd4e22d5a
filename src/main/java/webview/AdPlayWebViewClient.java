/*
 * Keeps an embedded player's WebView on its own page by handing every tapped link to the activity
 * as a view intent.
 */
package webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tcc.android.common.TCCActionBarActivity;

/**
 * WebViewClient of the AdPlay embed shown in the article reader. A tapped link opens outside the
 * embed, through the reader's activity.
 */
public class AdPlayWebViewClient extends WebViewClient {

	public final TCCActionBarActivity activity;

	public AdPlayWebViewClient(TCCActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Started from the activity, so no new-task flag is needed; any URL is handed to whatever
		// app handles it.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		// true stops the embed from navigating away inside the WebView.
		return true;
	}
}
