/*
 * Makes a new semaphore with the given permits on each get: kind 0 makes a FairSemaphore, any
 * other kind makes a non-fair java.util.concurrent.Semaphore.
 */
package app.sync;

import com.google.common.base.Supplier;

import java.util.concurrent.Semaphore;

public final class SemaphoreSupplier implements Supplier {

	public final int permits;
	public final int kind;

	public SemaphoreSupplier(int permits, int kind){
		this.kind=kind;
		this.permits=permits;
	}

	@Override
	public Object get() {
		switch (kind) {
			case 0:
				return new FairSemaphore(permits);
			default:
				return new Semaphore(permits, false);
		}
	}
}
