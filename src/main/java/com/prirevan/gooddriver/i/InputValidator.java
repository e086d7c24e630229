package com.prirevan.gooddriver.i;

import java.util.regex.Pattern;

/**
 * Checks of typed phone numbers and account names.
 */
public class InputValidator {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern MOBILE_PREFIX = Pattern.compile("^1\\d{0,10}$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");

    /** A complete mobile number: 11 digits starting with 1. */
    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /** Text that can still become a mobile number: starts with 1, digits only, at most 11. */
    public static boolean isMobilePrefix(String phone) {
        return phone != null && MOBILE_PREFIX.matcher(phone).matches();
    }

    /** Only digits (not allowed as an account name). */
    public static boolean isAllDigits(String account) {
        return account != null && DIGITS.matcher(account).matches();
    }
}
