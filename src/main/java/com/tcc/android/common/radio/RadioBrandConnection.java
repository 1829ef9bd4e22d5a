/*
 * When bound, tells RadioService to broadcast its current playback state, then unbinds at once
 * through the connection stored in the activity's serviceConnection field.
 */
package com.tcc.android.common.radio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class RadioBrandConnection
  implements ServiceConnection
{
  public final RadioBrandActivity activity;

  public RadioBrandConnection(RadioBrandActivity activity)
  {
    this.activity = activity;
  }

  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    RadioService service = ((RadioService.RadioBinder)binder).getService();
    if(service != null) {
      service.forceState();
    }
    // Unbinding right after forceState makes the bind a one-shot query, so it does not keep the
    // service alive.
    this.activity.unbindService(this.activity.serviceConnection);
  }

  public final void onServiceDisconnected(ComponentName name)
  {
  }
}
