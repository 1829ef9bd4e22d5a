/*
 * A single-instance Function returning its argument's toString. It throws NullPointerException for
 * a null argument before calling toString.
 */
package app.text;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;

public enum ToStringFunction
        implements Function {
	
	INSTANCE;

    @Override
    public final Object apply(Object o) {
        Preconditions.checkNotNull(o);
        return o.toString();
    }

    @Override
    public final String toString() {
        return "Functions.toStringFunction()";
    }
}
