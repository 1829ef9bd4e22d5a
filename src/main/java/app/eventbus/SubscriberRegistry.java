/*
 * Builds Subscriber objects for a listener from cached per-class lists of subscriber methods. It
 * also holds a map of registered subscribers for each event type. findAllSubscribers only returns
 * its result and leaves that map untouched.
 */
package app.eventbus;

import com.google.common.base.Preconditions;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;
import com.google.common.eventbus.AllowConcurrentEvents;
import com.google.common.eventbus.EventBus;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Both caches use weak keys, compared by identity, so an entry can be dropped once its class is
 * otherwise unreachable.
 */
public final class SubscriberRegistry {

    /** Subscriber methods of each class. */
    public static final LoadingCache<Class<?>, ImmutableList<Method>> subscriberMethodsCache =
        CacheBuilder.newBuilder().weakKeys().build(new SubscriberMethodsLoader());

    /** All raw supertypes of each class. */
    public static final LoadingCache<Class<?>, Set<Class<?>>> flattenHierarchyCache =
        CacheBuilder.newBuilder().weakKeys().build(new RawTypesLoader());

    /** Registered subscribers, indexed by event type. */
    public final ConcurrentMap<Class<?>, CopyOnWriteArraySet<Subscriber>> subscribers =
        Maps.newConcurrentMap();

    /** The event bus this registry belongs to. */
    public final EventBus bus;

    public SubscriberRegistry(EventBus bus) {
        this.bus = Preconditions.checkNotNull(bus);
    }

    /**
     * Returns all subscribers for the given listener grouped by the type of event they subscribe to.
     */
    public final HashMultimap<Class<?>, Subscriber> findAllSubscribers(Object listener) {
        HashMultimap<Class<?>, Subscriber> methodsInListener = HashMultimap.create();
        Class<?> clazz = listener.getClass();
        for (Iterator<Method> rtit = ((ImmutableList<Method>) subscriberMethodsCache.getUnchecked(clazz)).iterator(); rtit.hasNext();) {
            Method method = (Method) rtit.next();
            Class<?>[] parameterTypes = method.getParameterTypes();
            // The type of the first parameter is the event type the method is filed under.
            Class<?> eventType =  parameterTypes[0];
            // Methods marked AllowConcurrentEvents get a plain Subscriber that may run
            // concurrently. All other methods get a SynchronizedSubscriber, which runs one call at
            // a time.
            boolean csd = method.getAnnotation(AllowConcurrentEvents.class) != null;
            methodsInListener.put(eventType, csd
                    ? new Subscriber(bus, listener, method)
                    : new SynchronizedSubscriber(bus, listener, method));
        }
        // HashMultimap keeps a single entry for equal subscribers under each event type.
        return methodsInListener;
    }
}
