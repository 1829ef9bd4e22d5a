/*
 * Bridges the Play services token task to the app's push registration, passing only a token that
 * was obtained successfully.
 */
package push;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.tcc.android.common.TCCFirebaseUtil;

/**
 * Receives the FCM token and hands a successful one to the push backend registration.
 */
public final class TokenRegistrationListener implements OnCompleteListener<String>
{
    public final Context context;

    public TokenRegistrationListener(final Context context)
    {
        this.context = context;
    }

    @Override
    public void onComplete(@NonNull final Task<String> task)
    {
        // A failed or cancelled token task is ignored here, so nothing is registered and nothing
        // is retried.
        if (task.isSuccessful())
        {
            TCCFirebaseUtil.registerInBackground(this.context, task.getResult());
        }
    }
}
