/*
 * Hands each incoming broadcast to TCCGCMIntentService through WakefulBroadcastReceiver, so the
 * device stays awake until that service calls completeWakefulIntent with the same intent.
 */
package com.tcc.android.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class TCCGCMBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The target is always TCCGCMIntentService inside this app's own package, whatever
        // component the intent named before.
        ComponentName comp = new ComponentName(context.getPackageName(), TCCGCMIntentService.class.getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));
        // For an ordered broadcast this reports the message as handled.
        setResultCode(Activity.RESULT_OK);
    }
}
