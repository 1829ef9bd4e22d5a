/*
 * Creates the ad player's web view, configures it and passes it the HTML read from the asset URL.
 * Every step runs inside one try block, so a failure at any point skips the remaining steps and is
 * logged and reported rather than thrown to the caller. The tag, dark mode, JavaScript, caching,
 * scroll bars, autoplay, background and clients are all set before the HTML is handed over.
 */
package app.adplayer

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.webkit.WebSettings
import androidx.core.view.accessibility.h_2
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import tv.teads.sdk.core.AdCoreInput
import tv.teads.sdk.core.components.player.adplayer.AdPlayerComponent
import tv.teads.sdk.core.model.VideoAsset
import tv.teads.sdk.utils.assets.GetAsset
import tv.teads.sdk.utils.logger.TeadsLog
import tv.teads.sdk.utils.webview.ChromeClient
import tv.teads.sdk.utils.webview.CleanWebView

internal suspend fun AdPlayerComponent.AdPlayerSetup(
    context: Context,
    assetUrl: String,
    userAgent: String?,
    adCoreInput: AdCoreInput,
    videoAsset: VideoAsset
) {
    try {
        AdPlayerComponent.a(this@AdPlayerSetup, CleanWebView(context, null, 0))
        AdPlayerComponent.b(this@AdPlayerSetup).tag = "TeadsAdPlayerWebView"

        val html = GetAsset.a(assetUrl, context)
        // Force dark is set only where the WebView supports that feature; otherwise the default
        // rendering stays.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            val isDarkMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            when (isDarkMode) {
                // An undefined night mode is treated like day, so the page is not darkened.
                Configuration.UI_MODE_NIGHT_UNDEFINED, Configuration.UI_MODE_NIGHT_NO -> WebSettingsCompat.setForceDark(AdPlayerComponent.b(this@AdPlayerSetup).settings, WebSettingsCompat.FORCE_DARK_OFF)
                Configuration.UI_MODE_NIGHT_YES -> WebSettingsCompat.setForceDark(AdPlayerComponent.b(this@AdPlayerSetup).settings, WebSettingsCompat.FORCE_DARK_ON)
            }
        }
        AdPlayerComponent.b(this@AdPlayerSetup).settings.javaScriptEnabled = true
        AdPlayerComponent.b(this@AdPlayerSetup).settings.domStorageEnabled = true
        AdPlayerComponent.b(this@AdPlayerSetup).settings.userAgentString = userAgent
        AdPlayerComponent.b(this@AdPlayerSetup).settings.setAppCacheEnabled(false)
        // With the app cache off and LOAD_NO_CACHE, each load takes resources from the network
        // instead of the cache.
        AdPlayerComponent.b(this@AdPlayerSetup).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            h_2.x(AdPlayerComponent.b(this@AdPlayerSetup).settings)
        }
        AdPlayerComponent.b(this@AdPlayerSetup).isVerticalScrollBarEnabled = false
        AdPlayerComponent.b(this@AdPlayerSetup).isHorizontalScrollBarEnabled = false
        // Lets the ad's media start without a user tap.
        AdPlayerComponent.b(this@AdPlayerSetup).settings.mediaPlaybackRequiresUserGesture = false
        AdPlayerComponent.b(this@AdPlayerSetup).setBackgroundColor(Color.TRANSPARENT)
        AdPlayerComponent.b(this@AdPlayerSetup).webViewClient = AdPlayerWebViewClient()
        AdPlayerComponent.b(this@AdPlayerSetup).webChromeClient = ChromeClient(true)
        // Page scripts reach this component's annotated methods under the name adPlayerOutput.
        AdPlayerComponent.b(this@AdPlayerSetup).addJavascriptInterface(this@AdPlayerSetup, "adPlayerOutput")
        AdPlayerComponent.a(this@AdPlayerSetup, html)
    } catch (e: Exception) {
        // The safe call skips error reporting when no reporter is returned.
        TeadsLog.e("AdPlayerComponent", "Failed to initialize AdPlayer", e)
        AdPlayerComponent.a(this@AdPlayerSetup).b()?.sendError("AdPlayerComponent.init", "Failed to initialize AdPlayer", e)
    }
}
