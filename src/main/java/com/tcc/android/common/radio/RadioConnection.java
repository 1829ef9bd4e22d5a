package com.tcc.android.common.radio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class RadioConnection
  implements ServiceConnection
{
  public final RadioActivity activity;

  public RadioConnection(RadioActivity param)
  {
    this.activity = param;
  }

  /**
   * Binds only to read the state: asks the service to rebroadcast its current state, then unbinds
   * at once. The cast assumes the binder is RadioService's own, in the same process.
   */
  public final void onServiceConnected(ComponentName param, IBinder paramIBinder)
  {
    RadioService localRadioService = ((RadioService.RadioBinder)paramIBinder).getService();
    RadioActivity radioActivity = this.activity;
    RadioService service = localRadioService;
    radioActivity.getClass();
    if(service != null) {
      service.forceState();
    }
    this.activity.unbindService(this.activity.serviceConnection);
  }

  public final void onServiceDisconnected(ComponentName param)
  {
    RadioActivity radioActivity = this.activity;
    radioActivity.getClass();
  }
}
