/*
 * Decimal parsers for int and long that return null instead of throwing on empty input, a lone
 * sign, a non-digit or an out-of-range value. Both build the value as a negative number so the
 * most negative value fits, then negate it at the end for positive input.
 */
package unnamed;

import kotlin.text.CharsKt;

/**
 * Summary: Parses decimal strings to Integer or Long, returning null for invalid input or overflow.
 */
public abstract class NumberParser extends ParserBase {
    public static Integer parseInt(String string) {
        int limit;
        boolean negative;
        CharsKt.checkRadix(10);
        int length = string.length();
        if (length == 0) return null;
        char firstChar = string.charAt(0);
        int index = 0;
        // A first character below '0' can only be a sign. '+' or '-' alone gives null, and any
        // other such character gives null.
        if (AppUtils.compareInts(firstChar, 48) < 0) {
            index = 1;
            if (length == 1) return null;
            if (firstChar == '+') {
                // Positive input may reach -2147483647, which still negates to MAX_VALUE, while
                // negative input may reach MIN_VALUE.
                limit = -2147483647;
                negative = false;
            } else {
                if (firstChar != '-') return null;
                limit = Integer.MIN_VALUE;
                negative = true;
            }
        } else {
            limit = -2147483647;
            negative = false;
        }
        // The value is accumulated negatively so that Integer.MIN_VALUE fits.
        int multiplyLimit = -59652323;
        int result = 0;
        while (index < length) {
            int digit = Character.digit((int) string.charAt(index), 10);
            if (digit < 0) return null;

            // Once result passes the coarse starting bound, the bound is tightened once to
            // limit/10. If result is already below that, multiplying by 10 would overflow, and a
            // second crossing also returns null.
            if (result < multiplyLimit) {
                if (multiplyLimit != -59652323) return null;
                int exactLimit = limit / 10;
                multiplyLimit = exactLimit;
                if (result < exactLimit) return null;
            }
            int scaled = result * 10;
            // result*10 - digit must stay at or above limit. Comparing scaled with limit + digit
            // checks this without overflow. Example: "2147483648" reaches -2147483640 <
            // -2147483639 and returns null, while "-2147483648" meets -2147483640 exactly and
            // yields MIN_VALUE.
            if (scaled < (limit + digit)) return null;
            result = scaled - digit;
            index++;
        }
        return negative ? result : -result;
    }

    /**
     * Same algorithm with long bounds. For example, "9223372036854775808" returns null, while
     * "-9223372036854775808" returns Long.MIN_VALUE.
     */
    public static Long parseLong(String string) {
        boolean negative;
        long limit;
        int index;
        CharsKt.checkRadix(10);
        int length = string.length();
        if (length == 0) return null;
        char firstChar = string.charAt(0);
        if (AppUtils.compareInts(firstChar, 48) < 0) {
            if (length == 1) return null;
            if (firstChar == '+') {
                limit = -9223372036854775807L;
                negative = false;
            } else {
                if (firstChar != '-') return null;
                limit = Long.MIN_VALUE;
                negative = true;
            }
            index = 1;
        } else {
            limit = -9223372036854775807L;
            negative = false;
            index = 0;
        }
        // The value is accumulated negatively so that Long.MIN_VALUE fits.
        long multiplyLimit = -256204778801521550L;
        long result = 0;
        while (index < length) {
            int digit = Character.digit((int) string.charAt(index), 10);
            if (digit < 0) return null;

            if (result < multiplyLimit) {
                if (multiplyLimit != -256204778801521550L) return null;
                long exactLimit = limit / 10;
                multiplyLimit = exactLimit;
                if (result < exactLimit) return null;
            }
            long scaled = result * 10;
            long lowerBound = limit + ((long) digit);
            if (scaled < lowerBound) return null;
            result = scaled - ((long) digit);
            index++;
        }
        return negative ? result : -result;
    }
}
