package com.pelvero.jz3d.utils;

/**
 * Number parsing for values the game sends as text. An empty or non-numeric text gives 0.
 */
public class MathUtil {
    public static int string2Int(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long string2Long(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
