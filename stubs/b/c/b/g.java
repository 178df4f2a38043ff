/*
 * Stand-in for the Kotlin runtime's kotlin.jvm.internal.Intrinsics, under the shrunk name that the
 * app calls. No registry serves the shrunk names.
 */
package b.c.b;

public final class g {
    private g() {
    }

    /**
     * Checks a non-null parameter.
     */
    public static void b(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("Parameter specified as non-null is null: " + name);
        }
    }

    /**
     * Checks that a platform expression gave a value.
     */
    public static void a(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }

    /**
     * Null-safe equality.
     */
    public static boolean a(Object x, Object y) {
        return x == null ? y == null : x.equals(y);
    }
}
