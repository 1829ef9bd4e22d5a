/*
 * Receives Firebase push tokens and messages and turns data messages into system notifications.
 * onNewToken forwards the token to TCCFirebaseUtil. onMessageReceived reads the data map, splits
 * its type on '-', runs a calendar sync for calendar types and calls showNotification for the
 * album, radio, article and match kinds it recognises. showNotification picks the channel, sound,
 * icon, notification id and target activity for each kind, creates the channel on Android O and
 * later, optionally loads the image with Picasso and posts the notification.
 */
package com.tcc.android.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.tcc.android.common.articles.ReadArticleActivity;
import com.tcc.android.common.calendar.CalendarSyncAdapter;
import com.tcc.android.common.live.LiveActivity;
import com.tcc.android.common.media.ListGalleriesActivity;
import com.tcc.android.common.radio.RadioActivity;
import com.tcc.android.tmw.R;

import java.util.ArrayList;

/**
 * Handles push notification messages
 * 
 */
public class TCCFirebaseMessagingService extends FirebaseMessagingService {

	/**
	 * Fetched again on every showNotification call before it is used.
	 */
	public NotificationManager notificationManager;

	@Override
	public void onNewToken(String token) {
		TCCFirebaseUtil.registerInBackground(getApplicationContext(), token);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			Log.d("TCCA", "Message data payload: " + remoteMessage.getData());

			String photo = remoteMessage.getData().get("image");// photo
			String idcontent = remoteMessage.getData().get("idcontent");// content id
			String heading = remoteMessage.getData().get("title");// header
			String description = remoteMessage.getData().get("description");// text
			String type = remoteMessage.getData().get("type"); // type of push
																// notification

			if (type != null && type.trim().length() > 0) {
				// Example: 'match-goal' splits into ['match', 'goal'] and shows a match
				// notification; a type with no '-' gives one part and is ignored.
				String[] types = type.split("-");

				if (types.length >= 2) {
					// Calendar sync runs for any second part, such as 'calendar-update', and shows
					// no notification.
					if (types[0].equals("calendar")) {
						// sincronizza tutti i calendari
						CalendarSyncAdapter.syncAllCalendar(this.getApplicationContext());
					}
				}

				if (types.length >= 2) {
					if (types[0].equals("album") && types[1].equals("new")) {
						this.showNotification(photo, heading, description, "album", idcontent);
					}

					if (types[0].equals("radio") && types[1].equals("start")) {
						this.showNotification(photo, heading, description, "radio", idcontent);
					}

					if (types[0].equals("article") && (types[1].equals("top") || types[1].equals("highlights"))) {
						this.showNotification(photo, heading, description, "article", idcontent);
					}

					// Any other pairing, such as 'match-half', produces nothing.
					if (types[0].equals("match") && (types[1].equals("goal") || types[1].equals("start") || types[1].equals("end"))) {
						this.showNotification(photo, heading, description, "match", idcontent);
					}
				}

			}
		}

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			Log.d("TCCA", "Message Notification Body: " + remoteMessage.getNotification().getBody());
		}
	}

	/**
	 * If type is not match, radio, article or album, contentIntent stays null and nothing is
	 * posted. idint is both the PendingIntent request code and the notification id, so a second
	 * push for the same kind and content replaces the earlier notification.
	 */
	public final void showNotification(final String photo, String heading, String description, String type, String idcontent) {
		Intent intent = null;
		int icona = R.drawable.ic_notify_whistle;
		String channelName = "";
		String channelId = "";
		Uri soundUri = null;
		int idint = 0;
		PendingIntent contentIntent = null;
		notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

		// Defaults to true when the preference has never been set.
		final boolean sound = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("tccPreferenceLiveNotificationAudio", true);

		// Fallback sound: album keeps this system default, while the other kinds replace it with a
		// bundled raw sound.
		soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		if (type.equals("match")) {
			channelName = this.getString(R.string.i18n_notif_match_name);

			// A description containing '(VAR)' moves to a separate 'match-var' channel with its
			// own sound and icon, so on Android O and later the two can be configured apart.
			if (description.contains("(VAR)")) {
				channelName = this.getString(R.string.i18n_notif_match_name) + " VAR";
			}

			channelId = type + "-" + "generic";
			soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound_match);

			if (description.contains("(VAR)")) {
				channelId = type + "-" + "var";
				soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound_var);
				icona = R.drawable.ic_notify_var;
			} else {
				icona = R.drawable.ic_notify_whistle;
			}

			// Example: idcontent '57' gives 2000057, while a missing or non-integer id leaves
			// 2000000, shared by every such match push. The bases (album 1000000, match 2000000,
			// radio 3000000, article 4000000) keep kinds apart while ids stay below 1000000.
			idint = 2000000;

			if (idcontent != null && !idcontent.isEmpty() && Util.isInteger(idcontent)) {
				idint = 2000000 + Integer.parseInt(idcontent);
			}

			intent = new Intent(this, LiveActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("idlive", idcontent);
			intent.putExtra("title", heading);

			contentIntent = PendingIntent.getActivity(this, idint, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		}


		if (type.equals("radio")) {
			channelName = this.getString(R.string.i18n_notif_radio_name);
			channelId = type + "-" + "generic";
			soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound_other);

			// The icon depends on the radio_type string; any other value keeps the whistle icon
			// set at the start.
			if (this.getResources().getString(R.string.radio_type).equals("radio")) {
				icona = R.drawable.ic_radio;
			}

			if (this.getResources().getString(R.string.radio_type).equals("rbn")) {
				icona = R.drawable.ic_radio_white_rbn_24dp;
			}

			idint = 3000000;

			if (idcontent != null && !idcontent.isEmpty() && Util.isInteger(idcontent)) {
				idint = 3000000 + Integer.parseInt(idcontent);
			}

			intent = new Intent(this, RadioActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			contentIntent = PendingIntent.getActivity(this, idint, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		}

		if (type.equals("article")) {
			channelName = this.getString(R.string.i18n_notif_articles_name);
			channelId = type + "-" + "generic";
			soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound_other);
			idint = 4000000;

			if (idcontent != null && !idcontent.isEmpty() && Util.isInteger(idcontent)) {
				idint = 4000000 + Integer.parseInt(idcontent);
			}

			intent = new Intent(this, ReadArticleActivity.class);

			ArrayList<String> ids = new ArrayList<String>();
			ArrayList<String> sec = new ArrayList<String>();
			ArrayList<String> urls = new ArrayList<String>();

			// ReadArticleActivity gets one-element lists: the id prefixed with the domain string,
			// the description as the section and an empty URL, with position 0 pointing at that
			// single entry.
			ids.add(this.getResources().getString(R.string.domain) + "-" + idcontent);
			sec.add(description);
			urls.add("");

			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.putExtra("position", 0);
			intent.putExtra("canale", "");
			intent.putExtra("adv", "");
			intent.putExtra("related", false);

			intent.putStringArrayListExtra("ids", ids);
			intent.putStringArrayListExtra("sec", sec);
			intent.putStringArrayListExtra("url", urls);

			contentIntent = PendingIntent.getActivity(this, idint, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
			icona = R.drawable.ic_notif_article;
		}

		if (type.equals("album")) {
			channelName = this.getString(R.string.i18n_notif_album_name);
			channelId = type + "-" + "generic";
			idint = 1000000;

			if (idcontent != null && !idcontent.isEmpty() && Util.isInteger(idcontent)) {
				idint = 1000000 + Integer.parseInt(idcontent);
			}

			intent = new Intent(this, ListGalleriesActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

			contentIntent = PendingIntent.getActivity(this, idint, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
			icona = R.drawable.ic_notify_photography;
		}

		if (contentIntent != null) {
			// Channels exist only from Android O on; creating a channel whose id already exists
			// does not reset the settings it already has.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				AudioAttributes audioAttributes = new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_NOTIFICATION)
						.build();

				// The user-visible name of the channel.
				CharSequence name = channelName;
				// The user-visible description of the channel.
				String channelDescription = "";
				int importance = NotificationManager.IMPORTANCE_DEFAULT;
				NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
				// Configure the notification channel.
				mChannel.setDescription(channelDescription);
				mChannel.enableLights(true);

				// With sound turned off, the channel is created silent.
				if (sound) mChannel.setSound(soundUri, audioAttributes);
				else mChannel.setSound(null, null);

				getSystemService(NotificationManager.class).createNotificationChannel(mChannel);
			}


			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
					.setSmallIcon(icona)
					.setAutoCancel(true)
					.setLights(ContextCompat.getColor(getApplicationContext(), R.color.tmw_background), 1000, 1000)
					.setColor(ContextCompat.getColor(getApplicationContext(), R.color.tmw_background))
					.setContentTitle(heading);

			if (description != null && description.length() > 0) {
				notificationBuilder.setContentText(description);
			}

			notificationBuilder.setNumber(0);

			// The builder's sound matters only below Android O; from O on, the channel's sound is
			// used.
			if (sound) notificationBuilder.setSound(soundUri);

			// Picasso's blocking get() cannot run on the main thread, so images are fetched only
			// off it; on the main thread the notification is posted without an image.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				if (photo != null && photo.trim().length() > 0) {
					try {
						int height = (int) this.getResources().getDimension(android.R.dimen.notification_large_icon_height);
						int width = (int) this.getResources().getDimension(android.R.dimen.notification_large_icon_width);
						// Match images become a circle at most 100px square. Example: a 128px
						// large-icon size gives 100x100, while other kinds are resized to the full
						// large-icon box.
						int size = Math.min(height, width);
						Bitmap image = null;

						if (type.equals("match")) {
							image = Picasso.with(this).load(photo).resize(Math.min(size, 100), Math.min(size, 100)).transform(new PicassoCircleTransform()).get();
						} else {
							image = Picasso.with(this).load(photo).resize(width, height).centerInside().get();
						}

						if (image != null) {
							// Articles show the image only in the expanded custom view, not as a
							// large icon.
							if (!type.equals("article")) {
								notificationBuilder.setLargeIcon(image);
							}
						}

						if (type.equals("album")) {
							// The album's expanded view uses the image at full size, fetched a
							// second time.
							Bitmap icon = Picasso.with(this).load(photo).get();
							notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(icon));
						}

						if (type.equals("article")) {
							RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.custom_notification_layout);
							RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.custom_notification_expended_layout);
							Bitmap icon = Picasso.with(this).load(photo).get();
							notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
							notificationBuilder.setCustomContentView(collapsedView);
							notificationBuilder.setCustomBigContentView(expandedView);
							collapsedView.setTextViewText(R.id.notification_title, heading);
							expandedView.setTextViewText(R.id.notification_title, heading);
							expandedView.setImageViewBitmap(R.id.notification_image, icon);
						}

					} catch (Exception ignore) {
					}
				}
			}

			notificationBuilder.setContentIntent(contentIntent);


			// Posting with an id that is already showing replaces that notification.
			notificationManager.notify(idint, notificationBuilder.build());
		}
	}

}
