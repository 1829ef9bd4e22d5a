/*
 * Builds a PlayerView as the whole content and attaches a new player to it. It then loads the url
 * passed in the launching intent and starts playback as soon as the player is prepared. onDestroy
 * releases the player.
 */
package com.tcc.android.common.video;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Plays the video of the extra "url_video" full screen with ExoPlayer.
 */
public class VideoActivity extends AppCompatActivity {

	public SimpleExoPlayer player;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlayerView playerView = new PlayerView(this);
		setContentView(playerView);
		player = new SimpleExoPlayer.Builder(this).build();
		playerView.setPlayer(player);
		player.setMediaItem(MediaItem.fromUri(getIntent().getStringExtra("url_video")));
		player.prepare();
		player.setPlayWhenReady(true);
	}

	@Override
	public void onDestroy() {
		// Frees the player's decoders and resources; the player cannot be used after this call.
		player.release();
		super.onDestroy();
	}
}
