package com.prirevan.gooddriver.input.uppercase;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Enables the button (any view, e.g. a title bar's text button) only while the input holds
 * text other than blanks.
 */
public class ButtonEnableTextWatcher implements TextWatcher {

    private final View button;
    private final EditText input;

    public ButtonEnableTextWatcher(View button, EditText input) {
        this.button = button;
        this.input = input;
        update();
    }

    private void update() {
        button.setEnabled(input.getText().toString().trim().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        update();
    }
}
