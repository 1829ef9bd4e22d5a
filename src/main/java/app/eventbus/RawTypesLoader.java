/*
 * Computes every raw type a class is assignable to (the class itself, its superclasses and all its
 * interfaces) as an immutable set for the flattenHierarchyCache.
 */
package app.eventbus;

import com.google.common.cache.CacheLoader;
import com.google.common.collect.ImmutableSet;
import com.google.common.reflect.TypeToken;

import java.util.Set;

public final class RawTypesLoader extends CacheLoader<Class<?>, Set<Class<?>>> {
    @Override
    public final Set<Class<?>> load(Class<?> type) {
        return (Set<Class<?>>) (Set) ImmutableSet.copyOf(
                TypeToken.of((Class) type).getTypes().rawTypes());
    }
}
