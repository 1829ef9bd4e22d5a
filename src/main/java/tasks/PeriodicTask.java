/*
 * Work that RadioService schedules repeatedly, chosen by a numeric kind.
 */
package tasks;

import com.tcc.android.common.radio.RadioService;

/**
 * Runs on RadioService's scheduler; kind 20 sends the player's current state again, so a radio
 * screen opened meanwhile shows it.
 */
public final class PeriodicTask implements Runnable {
    public final RadioService service;
    public final int kind;

    public PeriodicTask(RadioService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 20 does anything; any other kind runs as a no-op.
        switch (kind) {
            case 20:
                service.forceState();
                break;
        }
    }
}
