package app.eventbus;

import com.google.android.gms.internal.ads.gf;
import com.google.common.base.Preconditions;
import com.google.common.collect.Queues;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Implementation of {@link Dispatcher} which queues events in a shared queue and hands each one
 * to the {@code Executor} of its subscriber.
 */
public final class AsyncDispatcher extends Dispatcher {

    /**
     * Shared by every thread that calls dispatch, so one caller may drain pairs queued by another
     * thread, and order across threads is not kept.
     */
    public final ConcurrentLinkedQueue<EventPair> queue = Queues.newConcurrentLinkedQueue();

    @Override
    public final void dispatch(Iterator<Subscriber> iterator, Object event) {
        Preconditions.checkNotNull(event);
        while (iterator.hasNext()) {
            queue.add(new EventPair(event, (Subscriber) iterator.next()));
        }

        EventPair queuedPair;
        // Drains until poll returns null; each pair only goes to its subscriber's executor here,
        // which decides when the subscriber actually runs.
        while ((queuedPair = queue.poll()) != null) {
            Subscriber subscriber = queuedPair.subscriber;
            subscriber.executor.execute(new gf(subscriber, queuedPair.event, 14));
        }
    }
}
