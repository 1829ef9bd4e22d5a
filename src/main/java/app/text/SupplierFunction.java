/*
 * A Guava Function that ignores its argument and returns what the wrapped Supplier yields, calling
 * get afresh on every apply. Equality and hash code delegate to the supplier, so instances
 * wrapping equal suppliers are interchangeable as map keys or set members. A null supplier is
 * rejected at construction.
 */
package app.text;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;

import java.io.Serializable;

public final class SupplierFunction
        implements Function, Serializable {

    private static final long serialVersionUID = 0;
    public final Supplier supplier;

    public SupplierFunction(Supplier supplier) {
        this.supplier = Preconditions.checkNotNull(supplier);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof SupplierFunction) {
            SupplierFunction that = (SupplierFunction) obj;
            return supplier.equals(that.supplier);
        }
        return false;
    }

    @Override
    public final Object apply(Object from) {
        return supplier.get();
    }

    @Override
    public final int hashCode() {
        return supplier.hashCode();
    }

    @Override
    public final String toString() {
        return "Functions.forSupplier(" + supplier + ")";
    }
}
