/*
 * Answers calls on dynamic proxies in one of two ways, chosen by kind. With kind 0, every call
 * except toString stores its Method into field a of the target and returns null. With any other
 * kind, the proxy acts as an annotation of the Class in b with no members.
 */
package com.facebook.ads.internal.dynamicloading;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class g_2 implements InvocationHandler {

    public final Object b;
    public final int a;

    public g_2(final Object target, final int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) throws IllegalAccessException, InvocationTargetException {
        final int kind = this.a;
        final Object target = this.b;
        switch (kind) {
            case 0: {
                // Records the last invoked method other than toString
                if ("toString".equals(method.getName())) {
                    return null;
                }
                ((h_2) target).a = method;
                return null;
            }
            default: {
                // Behaves as an annotation instance of the target class
                switch (method.getName()) {
                    case "annotationType": {
                        return (Class) target;
                    }
                    case "hashCode": {
                        // An annotation with no members has hash code 0 under the Annotation
                        // contract.
                        return 0;
                    }
                    case "equals": {
                        // With no members to compare, any instance of the annotation type counts
                        // as equal. A null argument gives false.
                        return ((Class) target).isInstance(args[0]);
                    }
                    case "toString": {
                        // For a class named a.B, this gives "@a.B()".
                        return "@" + ((Class) target).getName() + "()";
                    }
                    default: {
                        return method.invoke(proxy, args);
                    }
                }
            }
        }
    }
}
