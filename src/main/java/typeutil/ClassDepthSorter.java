/*
 * Sorts a collection of types by hierarchy depth after dropping every element whose raw class is
 * an interface. Raw classes and parents come from the wrapped navigator, but children is always
 * empty, so depth follows only the parent chain.
 */
package typeutil;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Iterator;

public final class ClassDepthSorter extends ForwardingDepthSorter {
    @Override
    public final ImmutableList sortByDepth(ImmutableCollection immutableCollection) {
        ImmutableList.Builder builder = ImmutableList.builder();
        Iterator it = immutableCollection.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // Filtering happens before the depth walk, so interfaces never enter the depth map as
            // inputs.
            if (!rawClass(next).isInterface()) {
                builder.add(next);
            }
        }
        return super.sortByDepth(builder.build());
    }

    public ClassDepthSorter(HierarchyNavigator hierarchyNavigator) {
        super(hierarchyNavigator);
    }

    @Override
    public final Iterable children(Object obj) {
        return ImmutableSet.of();
    }
}
