/*
 * Holds a fixed array of stripe objects, each made by its own supplier call when the object is
 * built. getAt returns the slot at the given index with no masking, so callers must pass an index
 * below size().
 */
package app.sync;

import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;

public final class StripedArray extends Striped {

	public final Object[] stripes;

	public StripedArray(int stripeCount, Supplier supplier) {
		super(stripeCount);
		// Counts above 2^30 are rejected with IllegalArgumentException.
		Preconditions.checkArgument(stripeCount <= 1073741824, "Stripes must be <= 2^30)");
		this.stripes = new Object[this.mask + 1];

		for (int i = 0; i < this.stripes.length; ++i) {
			// Every slot gets a separate object, so with SemaphoreSupplier each stripe has its own
			// semaphore.
			this.stripes[i] = supplier.get();
		}

	}

	public Object getAt(int index) {
		return this.stripes[index];
	}

	public int size() {
		return this.stripes.length;
	}
}
