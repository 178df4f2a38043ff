/*
 * Stand-in for the Kotlin runtime's kotlin.collections.IntIterator, under the shrunk name that the
 * app calls.
 */
package b.a;

import java.util.Iterator;

public abstract class q implements Iterator<Integer> {
    @Override
    public final Integer next() {
        return b();
    }

    /**
     * The next int, unboxed.
     */
    public abstract int b();
}
