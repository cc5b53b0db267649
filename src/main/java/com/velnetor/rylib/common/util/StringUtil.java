package com.velnetor.rylib.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

/**
 * Checks and formats for names, ID numbers, phones, card numbers and amounts.
 */
public class StringUtil {
    /**
     * One weight per leading digit; the 17 entries line up with positions 0 to 16.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * 15 digits, or 17 digits and a check character (digit or X) that matches the weighted sum.
     */
    public static boolean isIdCard(String text) {
        if (text == null) {
            return false;
        }
        // The 15-digit form has no check character, so any 15 digits pass.
        if (text.matches("\\d{15}")) {
            return true;
        }
        // A lowercase x is accepted and compared as X.
        if (!text.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (text.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The weighted sum modulo 11 picks the expected character, e.g. remainder 2 selects X.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(text.charAt(17));
    }

    /** 11 digits starting with 1. */
    public static boolean isPhone(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    /** 16 to 19 digits that pass the Luhn check. */
    public static boolean isBankCardNum(String text) {
        if (text == null || !text.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < text.length(); i++) {
            // i counts from the rightmost digit, so the check digit itself is never doubled.
            int digit = text.charAt(text.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                // A doubled digit above 9 loses 9, e.g. 7 gives 14 and counts as 5.
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** The number, or null when the text is not one. */
    public static Double toDouble(String text) {
        try {
            // Double.valueOf also accepts "NaN", "Infinity" and surrounding whitespace.
            return Double.valueOf(text);
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /** Two decimals, rounded half up, e.g. "1234.5" -> "1234.50"; other text is returned as it is. */
    public static String formatAmount(String amount) {
        try {
            // BigDecimal also takes exponents, so "1e3" gives "1000.00". "0.125" rounds to "0.13".
            return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException | NullPointerException e) {
            return amount;
        }
    }

    /** Two decimals with thousands separators, e.g. "1234.5" -> "1,234.50"; other text is returned as it is. */
    public static String formatMoney(String amount) {
        try {
            // US symbols keep "," and "." whatever the device locale is.
            DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
            format.setRoundingMode(RoundingMode.HALF_UP);
            return format.format(new BigDecimal(amount));
        } catch (NumberFormatException | NullPointerException e) {
            return amount;
        }
    }

    /** A number above zero with at most two decimals. */
    public static boolean isValidAmount(String amount) {
        // The pattern allows no sign, exponent or leading dot. "0" and "0.00" match it but fail
        // the signum test.
        return amount != null && amount.matches("\\d+(\\.\\d{1,2})?") && new BigDecimal(amount).signum() > 0;
    }

    /** All but the last character masked, e.g. "张三" -> "*三". */
    public static String hideName(String name) {
        // Null and "" come back as they are.
        if (isEmpty(name)) {
            return name;
        }
        // A single character stays unmasked, as stars(0) is empty.
        return stars(name.length() - 1) + name.charAt(name.length() - 1);
    }

    /** The first and last four characters kept, the middle masked. */
    public static String hideIdCard(String idCard) {
        // Eight characters or fewer are returned unmasked. 18 characters give 4 shown, 10 stars, 4
        // shown.
        if (idCard == null || idCard.length() <= 8) {
            return idCard;
        }
        return idCard.substring(0, 4) + stars(idCard.length() - 8) + idCard.substring(idCard.length() - 4);
    }

    private static String stars(int count) {
        char[] stars = new char[count];
        Arrays.fill(stars, '*');
        return new String(stars);
    }
}
