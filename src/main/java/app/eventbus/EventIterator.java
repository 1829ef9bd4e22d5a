/*
 * Pairs one posted event with the iterator of subscribers that still have to receive it.
 */
package app.eventbus;

import java.util.Iterator;

public final class EventIterator {
    public final Iterator subscribers;
    public EventIterator(Object event, Iterator subscribers) {
        this.event = event;
        this.subscribers = subscribers;
    }
    public final Object event;
}
