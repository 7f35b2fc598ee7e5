package austin.util;

import java.util.Arrays;

/**
 * Helpers for trace output.
 */
public class Debug {

    /** Any value as text; arrays (also nested ones) with their elements. */
    public static String toStr(Object o) {
        if (o instanceof Object[]) {
            return Arrays.deepToString((Object[]) o);
        }
        if (o instanceof int[]) {
            return Arrays.toString((int[]) o);
        }
        return String.valueOf(o);
    }

    public static void print(String msg) {
        System.out.println(msg);
    }

    public static void print(String label, String value) {
        System.out.println(label + " -> " + value);
    }
}
