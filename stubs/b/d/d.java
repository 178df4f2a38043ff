/*
 * Stand-in for the Kotlin runtime's kotlin.ranges.RangesKt, under the shrunk name that the app
 * calls.
 */
package b.d;

import b.a.q;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class d {
    private d() {
    }

    /**
     * The ints from `from` up to and not including `until`; the iterator is a b.a.q.
     */
    public static Iterable<Integer> b(final int from, final int until) {
        return new Iterable<Integer>() {
            @Override
            public Iterator<Integer> iterator() {
                return new q() {
                    private int next = from;

                    @Override
                    public boolean hasNext() {
                        return next < until;
                    }

                    @Override
                    public int b() {
                        if (next >= until) {
                            throw new NoSuchElementException();
                        }
                        return next++;
                    }
                };
            }
        };
    }
}
