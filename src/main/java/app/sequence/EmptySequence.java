/*
 * Represents a sequence with no elements as one shared, stateless instance.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;
import kotlin.sequences.DropTakeSequence;
import kotlin.sequences.Sequence;

public final class EmptySequence implements Sequence, DropTakeSequence {
    public static final EmptySequence EMPTY = new EmptySequence();

    /**
     * Dropping or taking any count from an empty sequence leaves it empty, so both return EMPTY
     * without reading n.
     */
    @Override
    public final Sequence drop(int n) {
        return EMPTY;
    }

    @Override
    public final Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }

    @Override
    public final Sequence take(int n) {
        return EMPTY;
    }
}
