package webview;

import android.webkit.WebViewClient;

import com.tcc.android.common.TCCActionBarActivity;

/**
 * WebViewClient of the AdPlay embed shown in the article reader.
 */
public class AdPlayWebViewClient extends WebViewClient {

	public AdPlayWebViewClient(TCCActionBarActivity activity) {
	}
}
