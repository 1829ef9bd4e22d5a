/*
 * Adapts a TrustedWebActivityCallback to ITrustedWebActivityCallback.Stub so that binder callers
 * reach the wrapped callback.
 */
package app.support;

import android.os.Bundle;
import android.support.customtabs.trusted.ITrustedWebActivityCallback;

import androidx.browser.trusted.TrustedWebActivityCallback;

public final class CallbackBridge extends ITrustedWebActivityCallback.Stub {
    public final TrustedWebActivityCallback callback;
    public CallbackBridge(TrustedWebActivityCallback callback) {
        this.callback = callback;
    }
    @Override
    public final void onExtraCallback(String callbackName, Bundle args) {
        // Passes the name and bundle on unchanged to the wrapped callback.
        this.callback.onExtraCallback(callbackName, args);
    }
}
