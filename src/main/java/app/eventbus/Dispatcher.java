package app.eventbus;

import java.util.Iterator;

/**
 * Handler for dispatching events to subscribers, providing different event ordering guarantees.
 */
public abstract class Dispatcher {

    /**
     * Dispatches {@code event} to the given {@code subscribers}.
     *
     * @param subscribers an iterator of the subscribers to which the event should be dispatched,
     *     in the order that they should receive the event
     * @param event the event to dispatch
     */
    public abstract void dispatch(Iterator<Subscriber> subscribers, Object event);
}
