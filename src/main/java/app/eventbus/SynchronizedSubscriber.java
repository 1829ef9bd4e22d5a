/*
 * Serializes calls by locking on the subscriber instance, so one subscriber handles one event at a
 * time. Separate subscriber instances for the same method do not block each other.
 */
package app.eventbus;

import com.google.common.eventbus.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SynchronizedSubscriber extends Subscriber {

    public SynchronizedSubscriber(EventBus bus, Object target, Method method) {
        super(bus, target, method);
    }

    @Override
    public final void invokeSubscriber(Object event) throws InvocationTargetException {
        synchronized (this) {
            super.invokeSubscriber(event);
        }
    }
}
