/*
 * Turns pushed messages into system notifications. TCCGCMBroadcastReceiver holds a wake lock and
 * starts this IntentService, whose onHandleIntent runs on a worker thread. It keeps only
 * "album-new" and "match-goal", "match-start" or "match-end" types and passes each kept one to
 * showNotification. showNotification reads the user's sound and vibration preferences, picks an
 * id, target activity and icon from the type, may download images with Picasso, and posts the
 * notification. When onHandleIntent returns normally it calls completeWakefulIntent, which
 * releases the receiver's wake lock.
 */
package com.tcc.android.common;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.tcc.android.bernabeu.R;
import com.tcc.android.common.live.LiveActivity;
import com.tcc.android.common.media.ListGalleriesActivity;

public class TCCGCMIntentService extends IntentService {
    /**
     * Reassigned on every showNotification call, so no state carries over between messages.
     */
    private NotificationManager notificationManager;
    
    public TCCGCMIntentService() {
        super("TCCGCMIntentService");
    }
    
    /**
     * Builds and posts one notification; only type "match" or "album" yields a PendingIntent, and
     * any other type posts nothing.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showNotification(String image, String number, String title, String description, String type, String subType, String idcontent) {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Leemos las preferencias
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Defaults when the user never changed them: sound on, vibration off.
        boolean AUDIO = mPrefs.getBoolean("tccPreferenceLiveNotificationAudio", true);
        boolean VIBRATE = mPrefs.getBoolean("tccPreferenceLiveNotificationVibrate", false);
        // Sonido
        Uri SOUNDURI_DEFAULT = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Uri SOUNDURI = SOUNDURI_DEFAULT;
        // Intent
        int notificationId = 0;
        Intent notificationIntent = null;
        PendingIntent pendingIntent = null;
        if (type.equals("match")) {
            // Match notifications swap the default ringtone for a resource URI built from this
            // app's package name.
            SOUNDURI = Uri.parse("android.resource://" + getPackageName() + "/2131230720");
            // Ids are a per-type base plus the numeric content id, e.g. match idcontent "15" gives
            // 2000015, so a later message for the same content replaces the earlier notification.
            notificationId = 2000000;
            // A missing, empty or non-numeric idcontent leaves the bare base id, so all such
            // messages of one type share a single notification slot.
            if (idcontent != null && !idcontent.isEmpty() && Utils.isNumeric(idcontent)) {
                notificationId += Integer.parseInt(idcontent);
            }
            notificationIntent = new Intent(this, LiveActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            // The raw idcontent string, possibly null, is what LiveActivity receives as "idlive".
            notificationIntent.putExtra("idlive", idcontent);
            notificationIntent.putExtra("title", title);
            // Using notificationId as request code keeps one PendingIntent per content;
            // FLAG_ONE_SHOT lets it fire only once.
            pendingIntent = PendingIntent.getActivity(this, notificationId, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        }
        if (type.equals("album")) {
            // Id
            notificationId = 1000000;
            if (idcontent != null && !idcontent.isEmpty() && Utils.isNumeric(idcontent)) {
                notificationId += Integer.parseInt(idcontent);
            }
            // Intent
            notificationIntent = new Intent(this, ListGalleriesActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            // The album intent carries no extras, so the tap just opens the gallery list.
            pendingIntent = PendingIntent.getActivity(this, notificationId, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        }
        // Icono pick de notificación
        int smallIcon = R.drawable.ic_notify_whistle;
        if (type.equals("album")) {
            smallIcon = R.drawable.ic_notify_photography;
        }
        // Run
        if (pendingIntent != null) {
            // Instancia
            NotificationCompat.Builder nb = new NotificationCompat.Builder(this).setSmallIcon(smallIcon).setAutoCancel(true)
                    .setLights(ContextCompat.getColor(getApplicationContext(), R.color.tmw_background), 1000, 1000)
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.tmw_background)).setContentTitle(title);
            // A null or empty description leaves the notification with a title only.
            if (description != null && description.length() > 0) {
                nb.setContentText(description);
            }
            // The count badge is set only for numeric text, e.g. "3" gives 3, while blank or "x"
            // is skipped.
            if (number != null && number.trim().length() > 0 && Utils.isNumeric(number)) {
                nb.setNumber(Integer.parseInt(number));
            }
            // Audio y vibración configurables
            if (AUDIO) {
                nb.setSound(SOUNDURI);
            }
            if (VIBRATE) {
                // Vibration pattern: no delay, then one 1000 ms buzz.
                nb.setVibrate(new long[] { 0, 1000 });
            }
            // No se puede usar el hilo principal para descargarse la imagen
            if (Looper.myLooper() != Looper.getMainLooper() && image != null && image.trim().length() > 0) {
                // onHandleIntent calls this on the worker thread, so the check passes there;
                // Picasso's get() blocks until the download ends.
                Bitmap b = null;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // Platform large-icon dimensions, in pixels, bound the downloaded bitmap.
                        int height = (int) getResources().getDimension(android.R.dimen.notification_large_icon_height);
                        int width = (int) getResources().getDimension(android.R.dimen.notification_large_icon_width);
                        int fit = Math.min(height, width);
                        if (type.equals("match")) {
                            // Match images become a square no larger than 100 px, e.g. 128 and 128
                            // give 100x100, and CropTransform is then applied.
                            b = Picasso.with(this).load(image).resize(Math.min(fit, 100), Math.min(fit, 100)).transform(new CropTransform()).get();
                        } else {
                            // Other types fit inside the full icon box, keeping the aspect ratio.
                            b = Picasso.with(this).load(image).resize(width, height).centerInside().get();
                        }
                    }
                    if (b != null) {
                        nb.setLargeIcon(b);
                    }
                    // Enviamos un bigPicture si es imagen
                    if (type.equals("album")) {
                        // The same image is fetched again at full size for the expanded view,
                        // replacing the large-icon bitmap in b.
                        b = Picasso.with(this).load(image).get();
                        nb.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(b));
                    }
                } catch (Exception ex) {
                    // Problema al cargar la imagen
                }
            }
            nb.setContentIntent(pendingIntent);
            // Posting under an id already shown updates that notification instead of adding one.
            notificationManager.notify(notificationId, nb.build());
        }
    }
    
    /**
     * Runs once per intent on the IntentService worker thread; messages that are not kept are
     * dropped silently.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Datos
        Bundle extras = intent.getExtras();
        // Tipo de mensaje
        com.google.android.gms.c.a_2 gcm = com.google.android.gms.c.a_2.a(this);
        // Only when this result equals "gcm" and the extras are not empty does any notification
        // follow.
        String messageType = gcm.a(intent);
        // Comprobación
        if (!extras.isEmpty() && "gcm".equals(messageType)) {
            // Each extra may be null; showNotification checks image, number, description and
            // idcontent before using them.
            String image = extras.getString("image");
            String number = extras.getString("number");
            String idcontent = extras.getString("idcontent");
            String title = extras.getString("title");
            String description = extras.getString("description");
            String type = extras.getString("type");
            if (type != null && type.trim().length() > 0) {
                // "match-goal" splits into "match" and "goal"; only the first two parts are
                // compared, so "match-goal-x" is also accepted.
                String[] types = type.split("-");
                // Galerías
                if (types.length >= 2 && types[0].equals("album") && types[1].equals("new")) {
                    // The literal "album" is passed as type, not the raw extra, so
                    // showNotification's equality checks match.
                    showNotification(image, number, title, description, "album", types[1], idcontent);
                }
                // Directo
                if (types.length >= 2 && types[0].equals("match") && (types[1].equals("goal") || types[1].equals("start") || types[1].equals("end"))) {
                    showNotification(image, number, title, description, "match", types[1], idcontent);
                }
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        TCCGCMBroadcastReceiver.completeWakefulIntent(intent);
    }
}
