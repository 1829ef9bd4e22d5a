package app.sync;

import atomic.AtomicHelper;

import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds a volatile set and a volatile counter that are updated through an atomic helper
 * chosen when the class is loaded.
 */
public abstract class FutureState {

	public static final Logger logger = Logger.getLogger(FutureState.class.getName());

	public static final AtomicHelper helper;

	static {
		Throwable thrownReflectionFailure = null;
		AtomicHelper tempHelper;
		try {
			// Building either updater can fail, for example if a field is renamed or not volatile.
			// Any such failure falls back to the lock-based helper.
			tempHelper =
					new UpdaterAtomicHelper(
							AtomicReferenceFieldUpdater.newUpdater(FutureState.class, Set.class, "a"),
							AtomicIntegerFieldUpdater.newUpdater(FutureState.class, "b"));

		} catch (Throwable reflectionFailure) {

			thrownReflectionFailure = reflectionFailure;
			tempHelper = new SynchronizedAtomicHelper();
		}
		// The field is assigned once, after the try, so it is set on both paths. The failure is
		// logged only after helper has a value.
		helper = tempHelper;
		if (thrownReflectionFailure != null) {
			logger.log(Level.SEVERE, "SafeAtomicHelper is broken!", thrownReflectionFailure);
		}
	}

	// "a" and "b" are looked up by name by the field updaters above.
	public volatile Set<Throwable> a = null;

	public volatile int b;

	public FutureState(int n) {
		b = n;
	}
}
