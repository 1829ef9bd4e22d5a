package webview;

import android.webkit.WebViewClient;

import com.tcc.android.common.TCCActionBarActivity;

/**
 * WebViewClient of the AdPlay embed shown in the article reader.
 */
public class AdPlayWebViewClient extends WebViewClient {

	public final TCCActionBarActivity activity;

	public AdPlayWebViewClient(TCCActionBarActivity activity) {
		this.activity = activity;
	}
}
