/*
 * Wraps a reflective call of one listener method, invoking it with the event, with deliveries run
 * on the executor taken from the bus. Equality depends on the target's identity and the method, so
 * registering the same object twice yields equal subscribers.
 */
package app.eventbus;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

/**
 * A subscriber method on a specific object.
 */
public class Subscriber {

    /** The event bus this subscriber belongs to. */
    public final EventBus bus;

    /** The object with the subscriber method. */
    public final Object target;

    /** Subscriber method. */
    public final Method method;

    /** Executor to use for dispatching events to this subscriber. */
    public final Executor executor;

    public Subscriber(EventBus bus, Object target, Method method) {
        this.bus = bus;
        this.target = Preconditions.checkNotNull(target);
        this.method = method;
        // setAccessible lets private or package-private listener methods be invoked.
        method.setAccessible(true);

        this.executor = bus.b;
    }

    public void invokeSubscriber(Object event) throws InvocationTargetException {
        try {
            // A null event fails checkNotNull before the call is made.
            method.invoke(target, Preconditions.checkNotNull(event));
        } catch (IllegalArgumentException e) {
            throw new Error("Method rejected target/argument: " + event, e);
        } catch (IllegalAccessException e) {
            throw new Error("Method became inaccessible: " + event, e);
        } catch (InvocationTargetException e) {
            // An Error thrown by the listener is rethrown as is, while other listener exceptions
            // stay wrapped in InvocationTargetException for the caller.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw e;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Subscriber) {
            Subscriber that = (Subscriber) obj;
            return target == that.target && method.equals(that.method);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the method hash with the target's identity hash, matching the use of == in equals.
        return (31 + method.hashCode()) * 31 + System.identityHashCode(target);
    }
}
