/*
 * Identifies a method by its name and parameter types alone, ignoring the declaring class and
 * return type, so a method and its override in a subclass compare equal and hash alike. For
 * example, foo(String) declared in a class and again in its subclass give equal identifiers, while
 * foo(Object) does not.
 */
package app.eventbus;

import com.google.common.base.Objects;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public final class MethodIdentifier {
    public MethodIdentifier(Method method) {
        this.name = method.getName();
        this.parameterTypes = Arrays.asList(method.getParameterTypes());
    }
    public final String name;
    public final List<Class<?>> parameterTypes;
    @Override
    public final boolean equals(Object object) {
        boolean res;
        if(object instanceof MethodIdentifier) {
            MethodIdentifier other = (MethodIdentifier) object;
            if(name.equals(other.name)) {
                if(parameterTypes.equals(other.parameterTypes)) {
                    res = true;
                } else {
                    res = false;
                }
            } else {
                res = false;
            }
        } else {
            res = false;
        }
        return res;

    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(name, parameterTypes);
    }
}
