package com.prirevan.gooddriver.input.uppercase;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Turns lower-case letters typed into the field into upper case (plate numbers).
 */
public class UpperCaseWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= 'a' && c <= 'z')
                s.replace(i, i + 1, String.valueOf(Character.toUpperCase(c)));
        }
    }
}
