package com.prirevan.gooddriver.g.d.a;

import com.prirevan.gooddriver.tool.MessageHelper;

/**
 * Toasts errors and failures; success, start and end are optional.
 */
public abstract class f extends d {
    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onError(i error) {
        String text = i.a(error);
        if (text != null) MessageHelper.showToast(text);
    }

    @Override
    public void onFailed(h failure) {
        MessageHelper.showToast(h.a(failure));
    }
}
