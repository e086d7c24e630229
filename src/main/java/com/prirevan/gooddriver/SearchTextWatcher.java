package com.prirevan.gooddriver;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of the trouble code text searches again.
 */
public class SearchTextWatcher implements TextWatcher {
    private final TroubleCodeSearchActivity activity;

    public SearchTextWatcher(TroubleCodeSearchActivity activity) {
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
        activity.search();
    }
}
