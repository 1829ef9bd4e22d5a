/*
 * Hosts one CalendarSyncAdapter, which is shared by every instance of this service and created
 * lazily under lock with the application context, and hands its binder to the sync framework.
 */
package com.tcc.android.common.calendar;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CalendarService extends Service {

    public static final Object lock = new Object();
    public static CalendarSyncAdapter adapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (lock) {
            if (adapter == null) {
                adapter = new CalendarSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return adapter.getSyncAdapterBinder();
    }
}
