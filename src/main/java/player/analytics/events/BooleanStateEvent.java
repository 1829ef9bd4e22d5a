/*
 * Plays two roles through one object. It is a ListenerSet event that replays a boolean
 * AnalyticsListener callback, and it is an MRAID display-completion listener that may start the
 * expanded MRAID state. The constructor used decides which role applies by storing either an
 * EventTime or a WebViewBase in payload. The casts in invoke and onDisplayCompleted assume the
 * matching constructor was used.
 */
package player.analytics.events;

import org.prebid.mobile.rendering.mraid.methods.MraidController;
import org.prebid.mobile.rendering.views.webview.PrebidWebViewBase;
import org.prebid.mobile.rendering.views.webview.WebViewBase;

import tv.teads.android.exoplayer2.analytics.AnalyticsListener;
import tv.teads.android.exoplayer2.util.ListenerSet;

public final class BooleanStateEvent implements ListenerSet.Event, MraidController.DisplayCompletionListener {
    public final int eventType;
    public final boolean flag;
    // An EventTime for analytics events, or a WebViewBase for the display-completion callback.
    public final Object payload;

    public BooleanStateEvent(AnalyticsListener.EventTime eventTime, boolean flag, int eventType) {
        this.eventType = eventType;
        this.payload = eventTime;
        this.flag = flag;
    }

    public BooleanStateEvent(WebViewBase webViewBase, boolean flag) {
        // The WebViewBase form sets eventType 4, which would fall to the default branch of invoke.
        // Casting its payload to EventTime there would throw ClassCastException, so only
        // onDisplayCompleted fits this form.
        this.eventType = 4;
        this.flag = flag;
        this.payload = webViewBase;
    }

    @Override
    public final void invoke(Object listener) {
        // 0 maps to skip-silence, 1 to is-playing and 2 to loading. Any other value, for example
        // 3, maps to shuffle mode.
        switch (eventType) {
            case 0:
                ((AnalyticsListener) listener).onSkipSilenceEnabledChanged((AnalyticsListener.EventTime) payload, flag);
                break;

            case 1:
                ((AnalyticsListener) listener).onIsPlayingChanged((AnalyticsListener.EventTime) payload, flag);
                break;

            // Both the older onLoadingChanged and onIsLoadingChanged fire with the same flag, so a
            // listener that overrides either one is notified.
            case 2:
                ((AnalyticsListener) listener).onLoadingChanged((AnalyticsListener.EventTime) payload, flag);
                ((AnalyticsListener) listener).onIsLoadingChanged((AnalyticsListener.EventTime) payload, flag);
                break;

            default:
                ((AnalyticsListener) listener).onShuffleModeChanged((AnalyticsListener.EventTime) payload, flag);
        }
    }

    @Override
    public void onDisplayCompleted() {
        WebViewBase webViewBase = (WebViewBase) payload;

        // With flag true, the preloaded listener is cast to PrebidWebViewBase and told to enter
        // the expanded MRAID state. With flag false, the completion has no effect.
        if (flag) {
            PrebidWebViewBase prebidWebViewBase = (PrebidWebViewBase) webViewBase.getPreloadedListener();
            prebidWebViewBase.initMraidExpanded();
        }
    }
}
