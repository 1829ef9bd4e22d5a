/*
 * Gives each thread its own lazily created value, chosen by kind: the dispatcher's queue or flag,
 * or a Mac built from source. initialValue runs on a thread's first get and again after remove,
 * which is how PerThreadDispatcher resets its state.
 */
package app.eventbus;

import com.google.android.gms.internal.ads.zzgog;
import com.google.android.gms.internal.ads.zzgou;
import com.google.common.collect.Queues;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;

public final class ThreadLocalHolder extends ThreadLocal<Object> {
    public final int kind;
    public final Object source;

    // Kind 0: per-thread event queue; kind 1: dispatching flag; otherwise a Mac set up from the source.
    @Override
    public final Object initialValue() {
        switch (kind) {
            case 0:
                return Queues.<EventIterator>newArrayDeque();
            case 1:
                return Boolean.FALSE;

            default:
                try {
                    zzgou params = (zzgou) source;
                    Mac mac = (Mac) zzgog.zzb.zza(params.b);
                    mac.init(params.c);
                    return mac;
                } catch (GeneralSecurityException e) {
                    // A GeneralSecurityException from setting up the Mac surfaces from get as an
                    // unchecked IllegalStateException.
                    throw new IllegalStateException(e);
                }
        }
    }

    public ThreadLocalHolder(Object source, int kind) {
        super();
        this.kind = kind;
        this.source = source;
    }
}
