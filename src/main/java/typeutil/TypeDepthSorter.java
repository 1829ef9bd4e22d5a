/*
 * Gives each type a memoized depth from its children and parent edges, then returns the visited
 * types sorted by that depth. Subclasses supply the three edge methods.
 */
package typeutil;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;
import com.google.common.collect.Ordering;
import com.google.common.collect.md;

import java.util.HashMap;
import java.util.Iterator;

public abstract class TypeDepthSorter {
    public static final HierarchyNavigator classNavigator;
    public static final HierarchyNavigator typeNavigator;

    static {
        int i = 0;
        typeNavigator = new HierarchyNavigator(i);
        classNavigator = new HierarchyNavigator(1);
    }

    /**
     * The result is one more than the largest of the base value, every child's depth and the
     * parent's depth. For example, with Class inputs Object gets 1, a class directly below it gets
     * 2, and an interface with no super-interfaces gets 2.
     */
    public final int depth(Object obj, HashMap map) {
        Object cached = map.get(obj);
        if (cached != null) {
            return ((Integer) cached).intValue();
        }
        // Interfaces start one level deeper than classes.
        int base = rawClass(obj).isInterface() ? 1 : 0;
        Iterator it = children(obj).iterator();
        int max = base;
        while (it.hasNext()) {
            max = Math.max(max, depth(it.next(), map));
        }
        Object parent = parent(obj);
        if (parent != null) {
            max = Math.max(max, depth(parent, map));
        }
        int result = max + 1;
        // The depth is cached only after the recursion finishes, so shared ancestors are computed
        // once per sort.
        map.put(obj, Integer.valueOf(result));
        return result;
    }

    public abstract Iterable children(Object obj);

    public abstract Class rawClass(Object obj);

    public abstract Object parent(Object obj);

    public ImmutableList sortByDepth(ImmutableCollection immutableCollection) {
        HashMap depths = Maps.newHashMap();
        Iterator it = immutableCollection.iterator();
        while (it.hasNext()) {
            depth(it.next(), depths);
        }
        Ordering ordering = Ordering.natural().reverse();
        // The sorted copy covers every key in depths, so ancestors reached during the walk appear
        // alongside the input elements.
        return new md(depths, ordering).immutableSortedCopy(depths.keySet());
    }
}
