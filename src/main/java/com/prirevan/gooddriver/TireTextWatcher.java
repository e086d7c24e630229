package com.prirevan.gooddriver;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of the tire text looks the matching tire sizes up again.
 */
public class TireTextWatcher implements TextWatcher {
    private final VehicleTireActivity activity;

    public TireTextWatcher(VehicleTireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.queryTires();
    }
}
