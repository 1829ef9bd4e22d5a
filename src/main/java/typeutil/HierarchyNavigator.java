/*
 * Supplies the edges that the depth sort walks, in a mode fixed by kind. Kind 0 treats objects as
 * TypeToken values: it resolves generic interfaces and the superclass through the token, and uses
 * bounds in place of type variables and wildcards. Any other kind treats objects as Class values
 * and uses plain reflection. children gives the interface edges, parent gives the single
 * superclass edge, and rawClass gives the class that is tested for being an interface.
 */
package typeutil;

import com.google.common.collect.ImmutableList;
import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Arrays;

public final class HierarchyNavigator extends TypeDepthSorter {
    public final int kind;

    @Override
    public final Iterable children(Object obj) {
        switch (kind) {
            case 0: {
                TypeToken typeToken = (TypeToken) obj;
                Type type = typeToken.a;
                // For a type variable or wildcard, its bounds are the children, so no raw type's
                // interfaces are consulted.
                if (type instanceof TypeVariable) {
                    return TypeToken.b(((TypeVariable) type).getBounds());
                }
                if (type instanceof WildcardType) {
                    return TypeToken.b(((WildcardType) type).getUpperBounds());
                }
                ImmutableList.Builder builder = ImmutableList.builder();
                for (Type genericInterface : typeToken.getRawType().getGenericInterfaces()) {
                    builder.add(typeToken.l(genericInterface));
                }
                return builder.build();
            }
            default: {
                // Only directly declared interfaces are returned; inherited ones are reached
                // through the recursion in depth.
                return Arrays.asList(((Class) obj).getInterfaces());
            }
        }
    }

    @Override
    public final Class rawClass(Object obj) {
        switch (kind) {
            case 0: {
                return ((TypeToken) obj).getRawType();
            }
            default: {
                return (Class) obj;
            }
        }
    }

    @Override
    public final Object parent(Object obj) {
        switch (kind) {
            case 0: {
                TypeToken typeToken = (TypeToken) obj;
                Type type = typeToken.a;
                // A bound that is an interface has no superclass role.
                if (type instanceof TypeVariable) {
                    // Only the first bound can be the parent. Java requires a class bound to come
                    // first, so a leading interface bound means there is no class bound.
                    TypeToken of = TypeToken.of(((TypeVariable) type).getBounds()[0]);
                    if (of.getRawType().isInterface()) {
                        return null;
                    }
                    return of;
                }
                if (type instanceof WildcardType) {
                    TypeToken of2 = TypeToken.of(((WildcardType) type).getUpperBounds()[0]);
                    if (of2.getRawType().isInterface()) {
                        return null;
                    }
                    return of2;
                }
                Type genericSuperclass = typeToken.getRawType().getGenericSuperclass();
                // Null for Object, interfaces, primitives and void, which ends the parent chain.
                if (genericSuperclass == null) {
                    return null;
                }
                return typeToken.l(genericSuperclass);
            }
            default: {
                return ((Class) obj).getSuperclass();
            }
        }
    }

    public HierarchyNavigator(int kind) {
        super();
        this.kind = kind;
    }
}
