/*
 * Logs each value delivered by a WebView JavaScript evaluation as a debug message, using one
 * shared stateless instance.
 */
package app.jsengine;

import android.webkit.ValueCallback;

import tv.teads.sdk.utils.logger.TeadsLog;

public final class JsTrackerCallback implements ValueCallback {

    public static final JsTrackerCallback instance = new JsTrackerCallback();

    @Override
    public final void onReceiveValue(Object o) {
        TeadsLog.d("AdCore", "Js Tracker added: " + (String) o);
    }
}
