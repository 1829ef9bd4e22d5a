/*
 * Registers this device's push token with a push backend and reads or changes its subscriptions
 * there, all through HTTPS GET requests whose answers are JSON wrapped in a "tmw" object.
 * checkFCMRegistration asks Firebase Messaging for a token when Google Play services is usable and
 * hands the result to TokenRegistrationListener. registerToken sends the token only when it
 * differs from the one cached in the "tccShareGCMName" preferences or the first-run flag is still
 * set, and it caches the token once the backend answers "added" or "updated". getStoredToken reads
 * that cache, and the two subscription methods take it as input. Each backend call reads the whole
 * response on the calling thread and swallows any failure, which leaves nothing cached, an empty
 * list or false.
 */
package com.tcc.android.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import push.TokenRegistrationListener;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tcc.android.tmw.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TCCFirebaseUtil {

	/**
	 * Sent as the "action" value by both the list and the change subscription requests.
	 */
	public static final String GCM_ACTION_SUBSCRIBE = "subscribe";
	public static final String GCM_ACTION_UNSUBSCRIBE = "unsubscribe";

	/**
	 * Save the token received in the Shared Preferences (to avoid unnecessary
	 * new registrations to the token server).
	 * Also save if this is the first Push registration done.
	 * @param context
	 * @param token
	 */
	public static void registerToken(Context context, String token) {
		Log.d("TOKEN send: ", token);
		try {
			String currentGCMId = "";
			currentGCMId = context.getSharedPreferences("tccShareGCMName", Context.MODE_PRIVATE).getString("tccShareGCMId", "");
			// The flag defaults to true when the key is absent, so a fresh install counts as a
			// first run.
			Boolean isFirstTab = context.getSharedPreferences("tccShareGCMName", Context.MODE_PRIVATE).getBoolean("tccShareGCMIdInit", true);
			// Besides adding "platform=fcm", this resource flag decides whether the first-run flag
			// is ever cleared (see below).
			boolean notificationV2 = context.getResources().getBoolean(R.bool.notification_v2);

			Log.d("TOKEN isFirst: ", isFirstTab.toString());
			// Example: cached "A", incoming "A" and flag false means nothing is sent, while an
			// incoming "B" means a registration is sent.
			if (!token.equals(currentGCMId) || isFirstTab) {
				String gcmOld = "";

				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				String appName = packageInfo.packageName;
				String appVersion = packageInfo.versionName;

				String osVersion = Build.VERSION.RELEASE;

				String gcmCode = context.getResources().getString(R.string.gcm_project_number);
				// A blank project number throws into the outer catch, so nothing is sent and the
				// first-run flag is not cleared.
				if (gcmCode.trim().length() == 0) {
					throw new Exception("No valid Project Number");
				}

				// If the token changed, token_old carries the previously cached value so the
				// backend can replace it; if it is unchanged on a first run, the token is sent as
				// its own old token.
				if (token.equals(currentGCMId)) { //Token igual ao salvo localmente: so reenviado na primeira entrada
					if (isFirstTab) {
						gcmOld = token;
					}
				} else {
					gcmOld = currentGCMId;
				}

				Log.d("TOKEN old: ", gcmOld);
				String subdomain = context.getResources().getString(R.string.url_code);
				// The subdomain comes from the url_code resource, whereas the subscription methods
				// take it as a parameter.
				Uri.Builder urlBuilder = Uri.parse(String.format("https://%s.push.v1.tccapis.com/", subdomain)).buildUpon();
				urlBuilder.appendQueryParameter("action", "register")
						.appendQueryParameter("opt", "register")
						.appendQueryParameter("active", "1")
						.appendQueryParameter("token", token)
						.appendQueryParameter("token_old", gcmOld)
						.appendQueryParameter("project", gcmCode)
						.appendQueryParameter("app_name", appName)
						.appendQueryParameter("app_version", appVersion)
						.appendQueryParameter("os", "1")
						.appendQueryParameter("os_version", osVersion);
				if(notificationV2){
					urlBuilder.appendQueryParameter("platform", "fcm");
				}

				String url = urlBuilder.build().toString();
				StringBuilder content = new StringBuilder();

				BufferedReader rd = null;
				JSONObject tmwJObj = null;
				JSONObject jsonObject = null;

				URL inurl = new URL(url);
				InputStream tccIS = Util.getTCCInputStream(inurl);
				rd = new BufferedReader(new InputStreamReader(tccIS, "UTF-8"));

				String line = "";
				while ((line = rd.readLine()) != null) {
					content.append(line);
				}

				rd.close();
				String contentRes = content.toString();

				jsonObject = new JSONObject(contentRes);
				// getJSONObject throws if "tmw" is missing or is not an object, which ends in the
				// outer catch with nothing cached.
				tmwJObj = jsonObject.getJSONObject("tmw");

				// The cache is written only when the backend confirms, so an unconfirmed token is
				// sent again on the next call.
				if (tmwJObj.has("added") || tmwJObj.has("updated")) {
					final SharedPreferences prefs = context.getSharedPreferences("tccShareGCMName", Context.MODE_PRIVATE);
					try {
						//Salvar o token nos Shared Preference
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("tccShareGCMId", token);
						editor.apply();
					} catch (Exception ex) {
						//Nao deveria chegar aqui
					}
				}
			}

			// This line is reached only if nothing above threw, whether or not the backend
			// confirmed. When notification_v2 is false the flag stays true, so every call
			// registers again.
			if(isFirstTab && notificationV2) { //Salva que nao eh mais a primeira tela apos o registro inicial
				Log.d("TOKEN salvo isFirst: ", "false");
				final SharedPreferences preferences = context.getSharedPreferences("tccShareGCMName", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("tccShareGCMIdInit", false);
				editor.apply();
			}
		}catch (Exception exception){
			//Nao deveria entrar aqui
		}
	}

	/**
	 * Se a implementacao utilizar o Firebase Cloud Messaging, a app fara a chamada para a plataforma
	 * que retornara o token de notificacao PUSH, que sera enviado para a TCC.
	 * @param context
	 */
	public static void checkFCMRegistration(Context context) {
		int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
		// An outdated Play services version still counts as available, so a token request is
		// attempted.
		boolean googlePlayIsAvailable = resultCode == ConnectionResult.SUCCESS || resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;

		if (googlePlayIsAvailable) {
			// An IllegalStateException from Firebase is swallowed here, so no token request is
			// made and the caller never sees an error.
			try {
				FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
				// getToken completes asynchronously; the listener receives the finished Task,
				// whether it succeeded or failed.
				firebaseMessaging.getToken().addOnCompleteListener(new TokenRegistrationListener(context));
			}catch (IllegalStateException exception) {
				//Nao deverá retornar erro
			}
		}

	}

	public static String getStoredToken(Context context){
		// Returns the token last confirmed by the backend in registerToken, or the default when
		// none was saved.
		return context.getSharedPreferences("tccShareGCMName", Context.MODE_PRIVATE).getString("tccShareGCMId", "");
	}

	/**
	 * Get current backend token's subscriptions
	 * 
	 * @param context
	 * @param code
	 * @param token
	 * @return
	 */
	public static ArrayList<String> listSubscriptionFromBackend(Context context, String code, String token) {
		boolean notificationV2 = context.getResources().getBoolean(R.bool.notification_v2);
		Uri.Builder urlBuilder = Uri.parse(String.format("https://%s.push.v1.tccapis.com/", code)).buildUpon();
		urlBuilder.appendQueryParameter("action", GCM_ACTION_SUBSCRIBE)
				.appendQueryParameter("opt", "list")
				.appendQueryParameter("token", token);
		if(notificationV2){
			urlBuilder.appendQueryParameter("platform", "fcm");
		}
		String url = urlBuilder.build().toString();

		ArrayList<String> list = new ArrayList<String>();
		try {
			StringBuilder content = new StringBuilder();

			BufferedReader rd = null;
			JSONObject tmwJObj;
			JSONObject jsonObject;

			URL inurl = new URL(url);
			InputStream tccIS = Util.getTCCInputStream(inurl);
			rd = new BufferedReader(new InputStreamReader(tccIS));

			String line = "";
			while ((line = rd.readLine()) != null) {
				content.append(line);
			}

			rd.close();
			String contentRes = content.toString();

			jsonObject = new JSONObject(contentRes);

			tmwJObj = jsonObject.getJSONObject("tmw");
			// Expected shape: tmw.subscriptions[i].subscription.type. A malformed entry stops the
			// loop inside the catch, and the types collected before it are still returned.
			if (tmwJObj.has("subscriptions")) {
				JSONObject entry;
				JSONArray sub = tmwJObj.getJSONArray("subscriptions");
				for (int i = 0; i < sub.length(); i++) {
					entry = sub.getJSONObject(i);
					JSONObject subscription = entry.getJSONObject("subscription");
					String current = subscription.getString("type");
					list.add(current);
				}
			}
        } catch (Exception e) {
			//Nao deverá chegar aqui
		}

		// Never null; any failure yields the empty or partly filled list.
		return list;
	}

	/**
	 * this method deals with the registering with tcc server in the backend and
	 * make it asynchronously
	 */
	public static void registerInBackground(Context context, String token) {
		new FirebaseUtilTask(context, token).execute(null, null, null);
	}

	/**
	 * Send user selected options to the Backend. This method should be called
	 * asynchronously
	 * 
	 */
	public static boolean sendSubscriptionToBackend(Context context, String code, String action, String token, String category) {
		// Stays false if any step below throws.
		Boolean success = false;
		boolean notificationV2 = context.getResources().getBoolean(R.bool.notification_v2);
		Uri.Builder urlBuilder = Uri.parse(String.format("https://%s.push.v1.tccapis.com/", code)).buildUpon();
		urlBuilder.appendQueryParameter("action", GCM_ACTION_SUBSCRIBE)
				.appendQueryParameter("opt", action)
				.appendQueryParameter("token", token)
				.appendQueryParameter("types", category);
		if(notificationV2){
			urlBuilder.appendQueryParameter("platform", "fcm");
		}
		String url = urlBuilder.build().toString();

		try {
			StringBuilder content = new StringBuilder();
			BufferedReader rd;
			JSONObject tmwJObj;
			JSONArray tmwJArrJObj;
			JSONObject jsonObject;

			URL inurl = new URL(url);
			InputStream tccIS = Util.getTCCInputStream(inurl);
			rd = new BufferedReader(new InputStreamReader(tccIS, "UTF-8"));

			String line = "";
			while ((line = rd.readLine()) != null) {
				content.append(line);
			}

			rd.close();
			String contentRes = content.toString();

			jsonObject = new JSONObject(contentRes);

			tmwJObj = null;
			tmwJArrJObj = null;

			// An empty "tmw" array counts as success. A non-empty array falls through to
			// getJSONObject, which throws, so the method returns false.
			if (jsonObject.get("tmw") instanceof JSONArray) {
				tmwJArrJObj = jsonObject.getJSONArray("tmw");
				if (tmwJArrJObj.length() == 0)
					return true;
			}

			tmwJObj = jsonObject.getJSONObject("tmw");

			boolean added = tmwJObj.has("added");
			boolean deleted = tmwJObj.has("deleted");
			// Success depends only on the presence of either key, not on which action was
			// requested.
			success = added || deleted;

		} catch (Exception ex) {
			//Nao deverá chegar aqui
		}

		return success;
	}
}
