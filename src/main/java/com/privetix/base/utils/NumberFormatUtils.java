package com.privetix.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Text and number helpers.
 */
public class NumberFormatUtils {
    /**
     * A count as shown: below unit as it is, else in units with the given decimals (trailing zeros dropped) and
     * "万" (unit 10000) or "亿" (any other unit): 31234 → "3.1万".
     */
    public static String formatCount(int count, double unit, int decimals) {
        if (count < unit) {
            return String.valueOf(count);
        }
        BigDecimal value = BigDecimal.valueOf(count / unit).setScale(decimals, RoundingMode.DOWN).stripTrailingZeros();
        return value.toPlainString() + (unit == 10000.0 ? "万" : "亿");
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
