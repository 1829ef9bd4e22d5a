package app.videoads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ads.AdsHelper;

import com.tcc.android.common.video.VideoPlayerWithAdPlaybackTCC$OnContentCompleteListener;

import java.util.ArrayList;

/**
 * Shared state for playing content and ads on one video player.
 */
public final class VideoAdsPlayback {

    public final ViewGroup adContainer;

    /**
     * Video player used for both content and ads.
     */
    public final VideoPlayerControl contentPlayer;

    /**
     * Overlay layout, hidden once playback starts.
     */
    public final RelativeLayout adOverlay;

    /**
     * Decides whether PlaybackCallbackRelay treats player events as ad or content events.
     */
    public boolean adPlaying;

    public String contentUrl;

    /**
     * startContentPlayback seeks to this position after reloading the content path.
     */
    public int resumePosition;

    public boolean contentCompleted;

    public AdsHelper adsHelper;

    public AdPlayerAdapter adPlayerAdapter;

    public VideoPlayerWithAdPlaybackTCC$OnContentCompleteListener contentCompleteListener;

    public final ArrayList callbacks;


    public VideoAdsPlayback(VideoPlayerControl videoPlayerControl, ViewGroup viewGroup, RelativeLayout relativeLayout) {
        // Filled through AdPlayerAdapter and read by PlaybackCallbackRelay.
        callbacks = new ArrayList(1);
        this.contentPlayer = videoPlayerControl;
        this.adContainer = viewGroup;
        this.adOverlay = relativeLayout;
    }

    /**
     * Resumes the content at the saved position, or stops it once the content has completed.
     */
    public final void startContentPlayback() {
        // A null or empty URL makes this a no-op that leaves adPlaying unchanged.
        if (contentUrl != null && !contentUrl.isEmpty()) {
            // Cleared before reloading, so events from the content load are treated as content
            // events.
            adPlaying = false;
            contentPlayer.setVideoPath(contentUrl);
            // The seek happens even for completed content, so a stopped player still sits at the
            // saved position.
            contentPlayer.seekTo(resumePosition);
            if (!contentCompleted) {
                adOverlay.setVisibility(View.GONE);
                contentPlayer.play();
            } else {
                contentPlayer.stopPlayback();
            }
        }
    }

}
