package com.tcc.android.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TCCFirebaseMessagingServiceTest {

    @Test
    public void explore() {
        System.out.println("APPS " + FirebaseApp.getApps(RuntimeEnvironment.getApplication()));
        try { System.out.println("OPTS " + com.google.firebase.FirebaseOptions.fromResource(RuntimeEnvironment.getApplication())); } catch (Throwable t) { t.printStackTrace(System.out); }
        try { System.out.println("INIT " + FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())); } catch (Throwable t) { t.printStackTrace(System.out); }
        try { System.out.println("FM " + com.google.firebase.messaging.FirebaseMessaging.getInstance()); } catch (Throwable t) { t.printStackTrace(System.out); }
        try { System.out.println("GMS " + com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(RuntimeEnvironment.getApplication())); } catch (Throwable t) { t.printStackTrace(System.out); }
        TCCFirebaseMessagingService s = Robolectric.buildService(TCCFirebaseMessagingService.class).create().get();
        s.onMessageReceived(new RemoteMessage.Builder("x@fcm.googleapis.com").addData("type", "match-goal")
                .addData("title", "Aurora - Borea").addData("description", "Gol di Amato (VAR)").addData("idcontent", "77").build());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications())
            System.out.println("N " + n.getChannelId() + " " + n.extras + " " + n.sound);
        System.out.println("C " + shadowOf(nm).getNotificationChannels());
        System.out.println("R " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(2131820546));
    }
}
