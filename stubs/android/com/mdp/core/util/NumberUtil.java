// Stand-in for the maker's core library (com.mdp.core), written for this app from its callers.
package com.mdp.core.util;

/** Number parsing that gives 0 for a null or unreadable text. */
public class NumberUtil {
    public static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim().replace(",", ""));
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
