/*
 * Stand-in for the Kotlin runtime's kotlin.Lazy, under the shrunk name that the app calls: a(),
 * the lazy's value.
 */
package b;

public interface c_2 {
    Object a();
}
