/*
 * Runs a script string in the ad player's web view, discarding its result.
 */
package app.adplayer

import tv.teads.sdk.core.components.player.adplayer.AdPlayerComponent

internal suspend fun AdPlayerComponent.ScriptEvaluator(script: String) {
    AdPlayerComponent.b(this).evaluateJavascript(script, null)
}
