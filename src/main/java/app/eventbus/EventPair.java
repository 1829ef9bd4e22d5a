/*
 * Binds one event to one subscriber, so a queue can hold each delivery as a separate item.
 */
package app.eventbus;

public final class EventPair {
    public EventPair(Object event, Subscriber subscriber) {
        this.event = event;
        this.subscriber = subscriber;
    }
    public final Object event;
    public final Subscriber subscriber;
}
