package com.prirevan.gooddriver.util;

import java.util.regex.Pattern;

/**
 * Checks of phone numbers and account names as the user types them.
 * The "input" checks accept a mobile number still being typed (a "1" followed by up to ten
 * digits); the other phone checks accept only a complete mainland mobile number.
 */
public class AccountValidator {

    private static final Pattern MOBILE_INPUT = Pattern.compile("^1\\d{0,10}$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern LANDLINE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");

    /** A mobile number being typed: empty text is no valid input. */
    public static boolean isMobileInput(String text) {
        return text != null && MOBILE_INPUT.matcher(text).matches();
    }

    /** A complete mobile number (11 digits starting with 13..19). */
    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    /** A mobile number or a fixed-line number (with or without area code). */
    public static boolean isValidPhone(String text) {
        if (text == null)
            return false;
        String t = text.trim();
        return MOBILE.matcher(t).matches() || LANDLINE.matcher(t).matches();
    }

    /** Non-empty text made of digits only. */
    public static boolean isNumeric(String text) {
        return text != null && DIGITS.matcher(text).matches();
    }
}
