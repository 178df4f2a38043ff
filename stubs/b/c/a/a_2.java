/*
 * Stand-in for the Kotlin runtime's kotlin.jvm.functions.Function0, under the shrunk name that the
 * app calls: a function of no arguments.
 */
package b.c.a;

public interface a_2 {
    Object a();
}
