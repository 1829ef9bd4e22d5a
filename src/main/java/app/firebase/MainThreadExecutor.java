/*
 * Executor that posts every runnable to a Handler on the main looper, so tasks run later on the
 * main thread in the order they were posted.
 */
package app.firebase;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
