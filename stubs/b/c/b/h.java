/*
 * Stand-in for the Kotlin runtime's kotlin.jvm.internal.Lambda, under the shrunk name that the app
 * calls: the base of function objects.
 */
package b.c.b;

public abstract class h {
    /**
     * The arity is the function's count of parameters; nothing here reads it.
     */
    public h(int arity) {
    }
}
