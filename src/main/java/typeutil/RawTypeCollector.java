/*
 * Adds the raw Class of each visited type to a builder owned by the caller. Classes are added as
 * they are and parameterized types by their raw type. Generic arrays are added as the array class
 * of their component's raw type, and type variables and wildcards are handled by visiting their
 * upper bounds in turn.
 */
package typeutil;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.k6_2;
import com.google.common.reflect.TypeToken;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

public final class RawTypeCollector extends reflection.TypeWalker {
    public final ImmutableSet.Builder builder;

    @Override
    public final void visitGenericArrayType(GenericArrayType type) {
        Class rawType = TypeToken.of(type.getGenericComponentType()).getRawType();
        k6_2 typeCache = TypeSupport.cache;
        // A zero-length array is created only to obtain its class; for example, a List<String>
        // component gives List[].class.
        builder.add(Array.newInstance(rawType, 0).getClass());
    }

    public RawTypeCollector(ImmutableSet.Builder builder) {
        super();
        this.builder = builder;
    }

    @Override
    public final void visitClass(Class clazz) {
        builder.add(clazz);
    }

    @Override
    public final void visitParameterizedType(ParameterizedType type) {
        builder.add((Class) type.getRawType());
    }

    @Override
    public final void visitTypeVariable(TypeVariable variable) {
        visitBounds(variable.getBounds());
    }

    @Override
    public final void visitWildcardType(WildcardType type) {
        visitBounds(type.getUpperBounds());
    }
}
