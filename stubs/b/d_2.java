/*
 * Stand-in for the Kotlin runtime's kotlin.LazyKt, under the shrunk name that the app calls.
 */
package b;

import b.c.a.a_2;

public final class d_2 {
    private d_2() {
    }

    /**
     * A lazy that calls the initializer once, on the first a(), thread-safely, and keeps its
     * result.
     */
    public static c_2 a(final a_2 initializer) {
        return new c_2() {
            private boolean initialized;
            private Object value;

            @Override
            public synchronized Object a() {
                if (!initialized) {
                    value = initializer.a();
                    initialized = true;
                }
                return value;
            }
        };
    }
}
