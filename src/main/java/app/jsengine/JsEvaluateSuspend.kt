package app.jsengine

import tv.teads.sdk.engine.JsCall
import tv.teads.sdk.engine.WebViewJsEngine
import tv.teads.sdk.utils.logger.TeadsLog

// Calls the engine's evaluate inside a try/catch, feeding errors into the log and the remote error logger.
suspend fun JsEvaluateSuspend(engine: WebViewJsEngine, call: JsCall) {
    // Any Exception is logged locally and, when a remote logger exists, also sent remotely; it
    // never reaches the caller.
    try {
        engine.awaitEvaluation(call)
    } catch (e: Exception) {
        TeadsLog.e(
            "JsEngine",
            "Failed js evaluation of $call: ${e.message}"
        )
        WebViewJsEngine.sumoLogger(engine)?.sendError(
            "JsEngine.evaluate",
            "Failed js evaluation of $call: ${e.message}"
        )
    }
}
