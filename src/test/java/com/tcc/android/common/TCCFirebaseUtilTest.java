/*
 * Tests the path from a new push token to a register request at the push back end, checking the
 * stored token that tells whether a registration succeeded. Tokens arrive through the service's
 * onNewToken, through a direct TCCFirebaseUtil.registerToken call or through a
 * TokenRegistrationListener completed with a Firebase task. Registration from the service runs
 * asynchronously, so tests wait on getStoredToken before reading the requests the ApiStandIn
 * recorded.
 */
package com.tcc.android.common;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.tasks.Tasks;
import com.tcc.android.tmw.R;
import com.tcc.android.tmw.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import push.TokenRegistrationListener;
import stub.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Registering the push token with the push back end (TCCFirebaseUtil.registerToken and the ways that reach it). */
@RunWith(RobolectricTestRunner.class)
public class TCCFirebaseUtilTest {

    final Context app = RuntimeEnvironment.getApplication();
    ApiStandIn api;

    @Before
    public void startApi() throws Exception {
        api = new ApiStandIn().start();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** token and token_old of each registration the back end received. */
    List<String> registrations() {
        // Keeps only register actions sent to the push host and writes each as token<token_old;
        // "tok-a<" is a first registration with an empty old token, "tok-b<tok-a" a change from
        // tok-a to tok-b.
        return api.requests().stream().filter(r -> r.host().equals("tmw.push.v1.tccapis.com") && r.param("action").equals("register"))
                .map(r -> r.param("token") + "<" + r.param("token_old")).collect(Collectors.toList());
    }

    static void newToken(String token) {
        Robolectric.buildService(TCCFirebaseMessagingService.class).create().get().onNewToken(token);
    }

    @Test
    public void aNewTokenReachesThePushBackEndWithTheAppsData() {
        newToken("tok-a");
        // The stored token changes only once registration has finished, which makes it the signal
        // that the request has been sent.
        Screens.waitFor(() -> TCCFirebaseUtil.getStoredToken(app).equals("tok-a"));

        ApiStandIn.Request r = api.requests().stream().filter(x -> x.param("action").equals("register")).findFirst().get();
        Map<String, String> sent = r.params().keySet().stream().collect(Collectors.toMap(k -> k, r::param));
        // Empty parameters are stripped before comparing, so this map holds only the values
        // actually sent; the empty token_old is checked separately.
        assertEquals(Map.of("action", "register", "opt", "register", "active", "1", "token", "tok-a", "project",
                app.getString(R.string.gcm_project_number), "app_name", "com.tcc.android.tmw", "app_version", "1.0", "os", "1",
                "os_version", Build.VERSION.RELEASE, "platform", "fcm"), withoutEmpty(sent));
        assertEquals("", r.param("token_old"));
        assertTrue(api.tokens().contains("tok-a"));
    }

    static Map<String, String> withoutEmpty(Map<String, String> m) {
        // Drops entries whose value is empty, e.g. token_old "" on a first registration.
        return m.entrySet().stream().filter(e -> !e.getValue().isEmpty()).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    @Test
    public void theSameTokenIsNotSentAgainAndAChangedOneCarriesTheOld() {
        newToken("tok-a");
        newToken("tok-a");
        newToken("tok-b");
        // the tasks run one after the other: once tok-b is stored, the second tok-a has been handled
        Screens.waitFor(() -> TCCFirebaseUtil.getStoredToken(app).equals("tok-b"));

        // The second tok-a is a repeat of the stored token and sends nothing; tok-b carries tok-a
        // as its old token, and the back end ends up holding only tok-b.
        assertEquals(List.of("tok-a<", "tok-b<tok-a"), registrations());
        assertEquals(List.of("tok-b"), List.copyOf(api.tokens()));
    }

    @Test
    public void aFailedRegistrationIsSentAgainNextTime() throws Exception {
        api.stop();
        // With the ApiStandIn stopped the request fails, and the stored token stays empty so the
        // same token is not treated as already sent.
        TCCFirebaseUtil.registerToken(app, "tok-a");
        assertEquals("", TCCFirebaseUtil.getStoredToken(app));

        api.start();
        TCCFirebaseUtil.registerToken(app, "tok-a");

        // Only the second attempt appears, since the first never reached the stopped ApiStandIn.
        assertEquals(List.of("tok-a<"), registrations());
        assertEquals("tok-a", TCCFirebaseUtil.getStoredToken(app));
    }

    @Test
    public void aTokenFromFirebaseIsRegisteredAndAFailureSendsNothing() {
        // The failed task is handled first and must send nothing; only the token from the
        // successful task is registered.
        new TokenRegistrationListener(app).onComplete(Tasks.forException(new Exception("no token")));
        new TokenRegistrationListener(app).onComplete(Tasks.forResult("tok-f"));
        Screens.waitFor(() -> TCCFirebaseUtil.getStoredToken(app).equals("tok-f"));

        assertEquals(List.of("tok-f<"), registrations());
    }
}
