/*
 * Delivers events in posting order on each thread. ThreadLocalHolder supplies each thread's queue
 * of EventIterator entries (kind 0) and its dispatching flag (kind 1).
 */
package app.eventbus;

import com.google.android.gms.internal.ads.gf;
import com.google.common.base.Preconditions;

import java.util.Iterator;
import java.util.Queue;

/**
 * Implementation of {@link Dispatcher} that queues events per thread, so that events posted while
 * the thread is already dispatching are delivered after the current ones.
 */
public final class PerThreadDispatcher extends Dispatcher {

    public final ThreadLocalHolder perThreadQueue = new ThreadLocalHolder(this, 0);

    public final ThreadLocalHolder dispatching = new ThreadLocalHolder(this, 1);

    @Override
    public final void dispatch(Iterator<Subscriber> subscribers, Object event) {
        Preconditions.checkNotNull(event);
        Preconditions.checkNotNull(subscribers);
        Queue<EventIterator> queueForThread = (Queue<EventIterator>) perThreadQueue.get();
        queueForThread.offer(new EventIterator(event, subscribers));

        // A dispatch made while this thread is already draining, such as from a subscriber that
        // its executor runs inline, only enqueues. The outer loop then delivers that event after
        // the current event's subscribers.
        if (!((Boolean) dispatching.get())) {
            dispatching.set(true);
            try {
                EventIterator nextPair;
                while ((nextPair = queueForThread.poll()) != null) {
                    while (nextPair.subscribers.hasNext()) {
                        Subscriber subscriber = (Subscriber) nextPair.subscribers.next();
                        subscriber.executor.execute(new gf(subscriber, nextPair.event, 14));
                    }
                }
            } finally {
                // Removing both values resets the thread. If execute throws, entries still queued
                // on this thread are dropped along with the queue.
                dispatching.remove();
                perThreadQueue.remove();
            }
        }
    }
}
