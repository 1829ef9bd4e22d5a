/*
 * Resumes a suspended script evaluation with the WebView's result. A missing result resumes with
 * null, decoded text carrying the engine's exception prefix resumes with a RuntimeException, and
 * any other text resumes decoded.
 */
package app.jsengine

import android.webkit.ValueCallback
import androidx.appcompat.view.menu.e_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import tv.teads.sdk.engine.JsCall
import tv.teads.sdk.engine.WebViewJsEngine

// ValueCallback that resumes the coroutine once the WebView JS result lands.
class JsResultCallback(val evalState: e_2) : ValueCallback<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun onReceiveValue(value: Any?) {
        val result = value as String?
        if (result == null) {
            (evalState.c as Continuation<String?>).resume(null)
            return
        }

        // The WebView reports a script that yields null or undefined as the four-character text
        // "null", so that text is treated like a missing value.
        if (result == "null") {
            (evalState.c as Continuation<String?>).resume(null)
            return
        }

        val parsedValue = WebViewJsEngine.decodeResult(evalState.d as WebViewJsEngine, result)
        if (parsedValue.startsWith("JSEngineException: ")) {
            // Example: "JSEngineException: boom" gives the message "boom".
            val message = parsedValue.substringAfter("JSEngineException: ")
            val error = RuntimeException("Error during execution of ${evalState.e as JsCall}: \"$message\"")
            (evalState.c as Continuation<String?>).resumeWithException(error)
        } else {
            (evalState.c as Continuation<String?>).resume(parsedValue)
        }
    }
}
