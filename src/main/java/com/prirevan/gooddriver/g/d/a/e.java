package com.prirevan.gooddriver.g.d.a;

import com.prirevan.gooddriver.tool.MessageHelper;

/**
 * Shows errors and failures as a toast.
 */
public abstract class e extends d {
    @Override
    public final void onError(i error) {
        String text = i.a(error);
        if (text != null) MessageHelper.showToast(text);
    }

    @Override
    public final void onFailed(h failure) {
        MessageHelper.showToast(h.a(failure));
    }
}
