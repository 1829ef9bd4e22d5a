/*
 * Combines the results of several input futures into one list and completes a settable future with
 * it. The constructor gives each input one slot. setOneValue fills a slot by index, and
 * collectValues unwraps the slots into an unmodifiable list and sets it on the future. After
 * releaseResources drops the list, the other two methods only check the future's state.
 */
package app.sync;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.AbstractCollection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CollectionFuture extends CombinedFutureBase {
	public final SettableFuture future;
	public AbstractCollection partialValues;

	public CollectionFuture(FutureList fl, ImmutableList futures, boolean allMustSucceed) {
		super(fl, futures, allMustSucceed, true);
		future=fl;
		// With no inputs the empty immutable list is used as is, so collectValues later sets an
		// empty result.
		List partialValues = futures.isEmpty() ? ImmutableList.of() : Lists.<Optional>newArrayListWithCapacity(futures.size());

		// Filling every slot with null first is required, because List.set throws for an index at
		// or beyond the list's size.
		for (int i = 0; i < futures.size(); ++i) {
			((List) partialValues).add((Object) null);
		}

		this.partialValues = (AbstractCollection) partialValues;
	}

	@Override
	public final void setOneValue(int index, Object value, boolean allMustSucceed) {
		// The field is read once into a local because releaseResources may null it at any moment.
		AbstractCollection localValues = this.partialValues;
		if (localValues != null) {
			((List) localValues).set(index, Optional.fromNullable(value));
		} else {
			// Once the slots are released, a late value is accepted only when allMustSucceed is
			// true or the future was cancelled; otherwise an IllegalStateException is thrown.
			Preconditions.checkState(allMustSucceed || future.isCancelled(), "Future was done before all dependencies completed");
		}

	}

	@Override
	public final void collectValues() {
		AbstractCollection localValues = this.partialValues;
		if (localValues != null) {
			List<Object> newValues = Lists.newArrayListWithCapacity(localValues.size());
			Iterator i = localValues.iterator();

			while (i.hasNext()) {
				Optional element = (Optional) i.next();
				// Absent Optionals and never-set slots both become null; for example, inputs "a",
				// null and one unset give [a, null, null].
				newValues.add(element != null ? element.orNull() : null);
			}

			future.set(Collections.unmodifiableList(newValues));
		} else {
			Preconditions.checkState(future.isDone());
		}
	}

	@Override
	public final void releaseResources() {
		// Clearing both references sends later setOneValue and collectValues calls into their else
		// branches.
		this.futures = null;
		this.partialValues = null;
	}
}
