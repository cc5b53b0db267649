/*
 * Pins down the ID-card, phone and card-number checks, amount parsing and formatting, and name and
 * ID masking through example inputs and expected outputs, with no Android runtime needed.
 */
package com.velnetor.rylib.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {
    @Test
    public void checksIdCardsPhonesAndCardNumbers() {
        // An 18-character ID may end in X or x; changing only the final character to 1 makes it
        // fail, and a 15-character form passes while a 16-character one does not.
        assertTrue(StringUtil.isIdCard("11010519491231002X"));
        assertTrue(StringUtil.isIdCard("11010519491231002x"));
        assertFalse(StringUtil.isIdCard("110105194912310021"));
        assertTrue(StringUtil.isIdCard("110105491231002"));
        assertFalse(StringUtil.isIdCard("1101051949123100"));
        assertFalse(StringUtil.isIdCard(null));

        // A phone number must be 11 digits starting with 1.
        assertTrue(StringUtil.isPhone("13800138000"));
        assertFalse(StringUtil.isPhone("23800138000"));
        assertFalse(StringUtil.isPhone("1380013800"));

        // Card numbers of 16 and 19 digits pass; changing only the last digit makes one fail, and
        // a 15-digit number fails too.
        assertTrue(StringUtil.isBankCardNum("4111111111111111"));
        assertTrue(StringUtil.isBankCardNum("6222020000000001230"));
        assertFalse(StringUtil.isBankCardNum("4111111111111112"));
        assertFalse(StringUtil.isBankCardNum("411111111111111"));
    }

    @Test
    public void readsAndFormatsAmounts() {
        assertEquals(Double.valueOf(12.5), StringUtil.toDouble("12.5"));
        // Text that does not parse, such as a comma decimal, and null both give null rather than
        // an exception.
        assertNull(StringUtil.toDouble("12,5"));
        assertNull(StringUtil.toDouble(null));

        assertEquals("1234.50", StringUtil.formatAmount("1234.5"));
        // Two decimal places, with 0.125 rounding up to 0.13; formatMoney also groups thousands
        // with commas and returns non-numeric text unchanged.
        assertEquals("0.13", StringUtil.formatAmount("0.125"));
        assertEquals("1,234,567.80", StringUtil.formatMoney("1234567.8"));
        assertEquals("abc", StringUtil.formatMoney("abc"));

        // A valid amount is above zero, has at most two decimals, and does not end in a bare
        // point.
        assertTrue(StringUtil.isValidAmount("0.01"));
        assertFalse(StringUtil.isValidAmount("0.00"));
        assertFalse(StringUtil.isValidAmount("1.234"));
        assertFalse(StringUtil.isValidAmount("1."));
    }

    @Test
    public void masksNamesAndIdNumbers() {
        // Names keep only their last character with one star per hidden character; an 18-character
        // ID keeps its first four and last four characters, hiding the ten between.
        assertEquals("*三", StringUtil.hideName("张三"));
        assertEquals("***娜", StringUtil.hideName("欧阳娜娜"));
        assertEquals("1101**********002X", StringUtil.hideIdCard("11010519491231002X"));
    }
}
