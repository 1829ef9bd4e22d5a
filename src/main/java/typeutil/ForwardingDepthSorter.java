/*
 * Base for sorters that take raw classes and parents from a wrapped HierarchyNavigator, while each
 * subclass decides its own children.
 */
package typeutil;

public abstract class ForwardingDepthSorter extends TypeDepthSorter {
    public final TypeDepthSorter delegate;

    public ForwardingDepthSorter(HierarchyNavigator hierarchyNavigator) {
        this.delegate = hierarchyNavigator;
    }

    @Override
    public final Class rawClass(Object obj) {
        return delegate.rawClass(obj);
    }

    @Override
    public final Object parent(Object obj) {
        return delegate.parent(obj);
    }
}
