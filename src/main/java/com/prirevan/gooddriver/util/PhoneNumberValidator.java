package com.prirevan.gooddriver.util;

/**
 * Mobile number checks while typing; see {@link AccountValidator}.
 */
public class PhoneNumberValidator {

    public static boolean isValidInput(String text) {
        return AccountValidator.isMobileInput(text);
    }

    public static boolean isMobileNumber(String text) {
        return AccountValidator.isMobile(text);
    }
}
