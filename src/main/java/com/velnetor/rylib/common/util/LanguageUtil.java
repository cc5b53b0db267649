package com.velnetor.rylib.common.util;

import java.util.Locale;

/**
 * The user's language.
 */
public class LanguageUtil {
    /** The language code, e.g. "zh" or "en". */
    public static String getLanguage() {
        // Read on every call, so a locale change while the app runs shows at once.
        return Locale.getDefault().getLanguage();
    }

    /**
     * True for every English region, such as en_US and en_GB alike.
     */
    public static boolean isEnglish() {
        return "en".equals(getLanguage());
    }
}
