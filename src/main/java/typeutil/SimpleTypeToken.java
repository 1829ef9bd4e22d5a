/*
 * Concrete TypeToken subclass built from any given Type through the superclass constructor.
 */
package typeutil;

import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;

public final class SimpleTypeToken extends TypeToken {
    private static final long serialVersionUID = 0;

    public SimpleTypeToken(Type type) {
        super(type);
    }
}
