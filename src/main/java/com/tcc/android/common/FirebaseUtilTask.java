/*
 * Registers a messaging token off the main thread through TCCFirebaseUtil.registerToken. Any
 * exception is swallowed and the task returns no result.
 */
package com.tcc.android.common;

import android.content.Context;
import android.os.AsyncTask;

public final class FirebaseUtilTask extends AsyncTask<Void, Void, Void> {

    public final Context context;
    public final String token;
    
    public FirebaseUtilTask(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            TCCFirebaseUtil.registerToken(context, token);
        } catch (Exception ignored) {
            // Registration failures are ignored
        }
        return null;
    }

}
