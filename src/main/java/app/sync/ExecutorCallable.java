/*
 * Adapts a Callable to AsyncCallable. Kind 0 submits the callable to the executor, which must be a
 * ListeningExecutorService, and returns that future. Any other kind runs the callable on the
 * calling thread and wraps its result in an already-completed future. An exception from the
 * callable then escapes call directly.
 */
package app.sync;

import com.google.common.util.concurrent.AsyncCallable;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.concurrent.Callable;

public final class ExecutorCallable implements AsyncCallable {

	public final int kind;
	public final Object executor;
	public final Callable callable;

	public ExecutorCallable(Object executor, Callable callable, int kind) {
		this.kind = kind;
		this.executor = executor;
		this.callable = callable;
	}

	@Override
	public ListenableFuture call() throws Exception {
		switch (kind) {
			case 0:
				return ((ListeningExecutorService) this.executor).submit(this.callable);
			default:
				return Futures.immediateFuture(this.callable.call());
		}

	}

	@Override
	public String toString() {
		switch (kind) {
			// Only kind 1 shows the wrapped callable's text; every other kind uses Object's
			// default form.
			case 1:
				return this.callable.toString();
			default:
				return super.toString();
		}
	}
}
