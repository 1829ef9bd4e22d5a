/*
 * Checks that an exception class can be used with Futures.getChecked. The class must not be a
 * RuntimeException, and FutureExceptionChecker.newException must be able to build it. Classes that
 * pass are kept in a shared copy-on-write set of weak references, so a repeat check is only a scan
 * of that set. The enum's single constant serves as the ClassValidator.
 */
package app.sync;

import com.google.common.base.Preconditions;
import com.google.common.collect.Ordering;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public enum ExceptionValidator implements ClassValidator{

	INSTANCE;

	public static final CopyOnWriteArraySet validatedClasses = new CopyOnWriteArraySet();

	// Classes already checked are remembered weakly; the cache is cleared once it holds more than 1000.
	public final void validateExceptionClass(Class exClass){
		Iterator iterator = validatedClasses.iterator();
		WeakReference ref;
		// The loop returns silently as soon as a cached reference points to exClass; a reference
		// cleared by garbage collection yields null, and null never equals the class.
		do {
			if (!iterator.hasNext()) {
				Ordering ordering = FutureExceptionChecker.ordering;
				// This check fails with IllegalArgumentException before any construction is tried.
				Preconditions.checkArgument(!RuntimeException.class.isAssignableFrom(exClass), "Futures.getChecked exception type (%s) must not be a RuntimeException", exClass);
				boolean accessible;
				try {
					// A trial construction with a plain Exception as cause; any exception thrown
					// marks the class as not accessible.
					FutureExceptionChecker.newException(new Exception(), exClass);
					accessible = true;
				} catch (Exception e) {
					accessible = false;
				}

				Preconditions.checkArgument(accessible, "Futures.getChecked exception type (%s) must be an accessible class with an accessible constructor whose parameters (if any) must be of type String and/or Throwable", exClass);
				if (validatedClasses.size() > 1000) {
					validatedClasses.clear();
				}

				validatedClasses.add(new WeakReference(exClass));
				return;
			}

			ref = (WeakReference)iterator.next();
		} while(!exClass.equals(ref.get()));
	}
}
