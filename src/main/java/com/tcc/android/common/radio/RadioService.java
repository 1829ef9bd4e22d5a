/*
 * Runs radio streaming with ExoPlayer as a started and bindable service. Each start command
 * requests audio focus and, if it is granted, reloads the playlist from Track.readPlayListCache
 * and plays its first URL; after a player error the next URL is tried, and once the list is empty
 * the service stops. Each player state change is stored and sent as a local broadcast under
 * SERIVE_RESULT, with the state number in SERIVE_MESSAGE, "-1" after the final error and "-2" on
 * destroy. On STATE_READY the service moves to the foreground with a notification. Bound clients
 * reach the instance through RadioBinder, mainly to call forceState.
 */
package com.tcc.android.common.radio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.tcc.android.tmw.R;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import tasks.PeriodicTask;

/**
 *  Servizio per la gestione dello streaming audio.
 */
public class RadioService extends Service implements
        Player.EventListener,
    AudioManager.OnAudioFocusChangeListener
{
    /**
     * Channel id, used both to create the channel and to build the notification, so the two stay
     * linked.
     */
    public static final String NOTIF_ID = "radio-streaming";


    /**
     * Action of every status broadcast; SERIVE_MESSAGE is the extra key holding the state as a
     * string.
     */
    public static final String SERIVE_RESULT = "com.tcc.android.tmw.SERIVE_RESULT";
    public static final String SERIVE_MESSAGE = "com.tcc.android.tmw.SERIVE_MESSAGE";


    /**
     * The same binder is returned for every bind, and getService hands out this service instance.
     */
    public final RadioBinder binder = new RadioBinder();
    /**
     * Set in onCreate; status broadcasts go through it and stay inside the app process.
     */
    public LocalBroadcastManager broadcastManager;

    public AudioManager audioManager;


    public class RadioBinder extends Binder {
        public RadioService getService() {
            return RadioService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Richiede il focus audio e, se concesso, avvia la playlist
     * @return true se il focus audio e' stato concesso
     */
    protected boolean start(String feedUrl) {

        // Focus is requested for the music stream. If it is denied, nothing is played and the
        // current playlist and player stay untouched.
        if(audioManager.requestAudioFocus(this,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // The playlist is reread on every granted start, dropping any entries still queued.
            playlist = Track.readPlayListCache(getApplicationContext());
            playNextTrack();
            return true;
        }

        return false;
    }

    /**
     * A queue consumed from the front by playNextTrack; it stays null until the first granted
     * start.
     */
    public List<String> playlist = null;

    // selects a track from the playlist and plays it
    public final void playNextTrack() {
        // With a null or empty queue nothing happens and any current player keeps running.
        if(playlist != null && playlist.size() > 0) {
            // Taking and removing the head means each URL is tried once per loaded playlist.
            String track = playlist.get(0);
            playlist.remove(0);

            // The user agent is "Android (" plus the app title plus ")", passed through
            // ExoPlayer's Util.getUserAgent.
            String ua = "Android (" + getResources().getString(R.string.title) + ")";
            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(), ua));
            ProgressiveMediaSource videoSource =
                    new ProgressiveMediaSource
                            .Factory(dataSourceFactory)
                            .createMediaSource(Uri.parse(track));

            // The player of the previous track or start command is released before it is replaced.
            if (this.player != null) {
                this.player.release();
            }
            // A new player is built for each track with this service as listener, so its errors
            // and state changes return to onPlayerError and onPlayerStateChanged.
            this.player = new SimpleExoPlayer.Builder(this)
                    .setTrackSelector(new DefaultTrackSelector(this))
                    .build();
            this.player.addListener(this);
            this.player.prepare(videoSource);
            // Playback starts on its own as soon as enough data is buffered.
            this.player.setPlayWhenReady(true);
        }
    }

    /**
     * Invia in broadcast lo stato corrente del player
     */
    public void forceState() {
        // Rebroadcasts the last stored state, so a client that binds late learns the current
        // state; before any change this is STATE_IDLE.
        Intent intent = new Intent(SERIVE_RESULT);
        intent.putExtra(SERIVE_MESSAGE, String.valueOf(playbackState));
        broadcastManager.sendBroadcast(intent);
    }

    public ScheduledExecutorService scheduler;
    public SimpleExoPlayer player;
    /**
     * Mirrors the last state received in onPlayerStateChanged and is read by forceState.
     */
    public int playbackState = Player.STATE_IDLE;
    public int flags = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        // onCreate runs before onStartCommand and onBind, so these fields are ready before any
        // other method uses them.
        this.broadcastManager = LocalBroadcastManager.getInstance(this);
        this.audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onDestroy() {
        if(scheduler != null) {
            // shutdownNow also interrupts a PeriodicTask that is running at that moment.
            scheduler.shutdownNow();
        }
        this.audioManager.abandonAudioFocus(this);
        // "-2" is broadcast only when a player was created, so a service that never played stays
        // silent here.
        if (player != null) {
            player.stop();
            player.release();
            Intent intent = new Intent(SERIVE_RESULT);
            intent.putExtra(SERIVE_MESSAGE, "-2");
            broadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command restarts playback from a freshly read playlist, while the scheduler
        // is created only once.
        this.start("test");
        if(this.scheduler == null) {
            this.scheduler = Executors.newSingleThreadScheduledExecutor();
            // PeriodicTask runs immediately, then every 10 seconds, until onDestroy shuts the
            // scheduler down.
            this.scheduler.scheduleAtFixedRate(new PeriodicTask(this, 20), 0, 10, TimeUnit.SECONDS);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // With three cached URLs, the first plays at start, the first two errors move on to the
        // next URL, and an error on the third broadcasts "-1" and stops the service.
        if(playlist.size() > 0) {
            playNextTrack();
        }
        else {
            Log.d("TCC", "onPlayerError()");
            Intent intent = new Intent(SERIVE_RESULT);
            intent.putExtra(SERIVE_MESSAGE, "-1");
            broadcastManager.sendBroadcast(intent);
            stopSelf();
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Stored before broadcasting, so a forceState call made afterwards reports the same value.
        this.playbackState = playbackState;
        Intent intent = new Intent(SERIVE_RESULT);
        intent.putExtra(SERIVE_MESSAGE, String.valueOf(playbackState));
        broadcastManager.sendBroadcast(intent);

        // Reaching READY again, for example after buffering, rebuilds the notification and sends
        // the play event again.
        if(this.playbackState == Player.STATE_READY) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.radio_icon, null);
            // Only a radio_type of "rbn" gets the rbn icon; "radio" and every other value use
            // ic_radio.
            int notificationIcon = getResources().getString(R.string.radio_type).equals("rbn") ?
                    R.drawable.ic_radio_white_rbn_24dp : R.drawable.ic_radio;
            notificationIcon = getResources().getString(R.string.radio_type).equals("radio") ?
                    R.drawable.ic_radio : notificationIcon;
            // Without the logo drawable there is no notification, no foreground start and no
            // event. The cast expects the resource to be a bitmap.
            if(drawable != null) {
                BitmapDrawable logoDrawable = ((BitmapDrawable) drawable);
                Bitmap bitmap =logoDrawable.getBitmap();
                String feedName = getString(R.string.radio_name);
                String feedNotifChannelName = getString(R.string.i18n_notif_radio_name) + " Streaming";
                // Channels exist only from Android O on; creating one with the same id again just
                // updates it. A null sound keeps the notification silent.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(NOTIF_ID, feedNotifChannelName, NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setDescription(feedName);
                    channel.setSound(null, null);
                    NotificationManager notificationManager = getSystemService(NotificationManager.class);
                    notificationManager.createNotificationChannel(channel);
                }

                Intent intentActivity = new Intent(this, RadioActivity.class);
                // Tapping the notification opens RadioActivity.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentActivity, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIF_ID)
                        .setSmallIcon(notificationIcon)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setColor(ContextCompat.getColor(getApplicationContext(), R.color.tmw_background))
                        .setLargeIcon(bitmap)
                        .setWhen(0)
                        .setContentTitle(getResources().getString(R.string.radio_name))
                        .setContentIntent(pendingIntent);

                // Reusing the same notification id replaces the earlier notification rather than
                // adding another.
                startForeground(9999, builder.build());

                // Records a "radio"/"play" event with the feed name through the app's Util helper.
                com.tcc.android.common.Util.sendGAEvent(getApplication(), "radio", "play", feedName);
            }
        }

    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // A transient loss pauses playback and a duckable loss halves the volume. A permanent loss
        // stops the service, and onDestroy then releases the player. Regaining focus resumes
        // playback at full volume.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            player.setPlayWhenReady(false);

        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {

            player.setVolume(0.5f);

        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            stopSelf();
        }
        else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {

            player.setPlayWhenReady(true);
            player.setVolume(1.0f);

        }
    }

}
