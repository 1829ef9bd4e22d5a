package com.tcc.android.common;

import android.content.Context;
import android.os.AsyncTask;

public final class FirebaseUtilTask extends AsyncTask<Void, Void, Void> {

    public final Context context;
    public final String tag;
    
    public FirebaseUtilTask(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            TCCFirebaseUtil.registerToken(context, tag);
        } catch (Exception ignored) {
            // Registration failures are ignored
        }
        return null;
    }

}
