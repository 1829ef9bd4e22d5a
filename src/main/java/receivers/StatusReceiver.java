/*
 * Forwards the player state that RadioService broadcasts to the radio screen that registered the
 * receiver, choosing the screen type by a numeric kind.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tcc.android.common.radio.RadioActivity;
import com.tcc.android.common.radio.RadioBrandActivity;
import com.tcc.android.common.radio.RadioService;

/**
 * Receives the state that RadioService broadcasts and shows it on the radio screen that
 * registered it: kind 10 for RadioActivity, kind 11 for RadioBrandActivity.
 */
public final class StatusReceiver extends BroadcastReceiver {
    /**
     * The registering screen; it is cast according to kind, so the pair passed to the constructor
     * must match.
     */
    public final Object host;
    public final int kind;

    public StatusReceiver(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(RadioService.SERIVE_MESSAGE);
        // Any other kind drops the message; a host of the wrong class for its kind fails with
        // ClassCastException.
        switch (kind) {
            case 10:
                ((RadioActivity) host).updateStatus(state);
                break;
            case 11:
                ((RadioBrandActivity) host).updateStatus(state);
                break;
        }
    }
}
