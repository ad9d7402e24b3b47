package com.privetix.base.utils;

/**
 * Text and number helpers.
 */
public class NumberFormatUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
