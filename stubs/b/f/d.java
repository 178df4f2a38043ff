/*
 * Stand-in for the Kotlin runtime's kotlin.text.StringsKt, under the shrunk name that the app
 * calls. The int argument is Kotlin's mask of defaulted arguments: bit 2 leaves ignoreCase false.
 */
package b.f;

public final class d {
    private d() {
    }

    /**
     * True for an empty or all-whitespace sequence.
     */
    public static boolean a(CharSequence s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts-with.
     */
    public static boolean a(String s, String prefix, boolean ignoreCase, int mask, Object unused) {
        return s.regionMatches((mask & 2) == 0 && ignoreCase, 0, prefix, 0, prefix.length());
    }

    /**
     * Contains.
     */
    public static boolean a(CharSequence s, CharSequence part, boolean ignoreCase, int mask, Object unused) {
        String text = s.toString();
        String sought = part.toString();
        for (int i = 0; i + sought.length() <= text.length(); i++) {
            if (text.regionMatches((mask & 2) == 0 && ignoreCase, i, sought, 0, sought.length())) {
                return true;
            }
        }
        return false;
    }
}
