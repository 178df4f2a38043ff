/*
 * Stand-in for the Kotlin runtime's kotlin.jvm.internal.DefaultConstructorMarker, under the shrunk
 * name that the app calls: an empty marker.
 */
package b.c.b;

public final class e {
    private e() {
    }
}
