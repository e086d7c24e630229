/*
 * Wraps the caller's callback for the mirror page: a true status clears the panel animations
 * before the status is forwarded, and a null wrapped callback is skipped.
 */
package com.prirevan.gooddriver.driving.ui.view.index;

import com.prirevan.gooddriver.task.Callback;

class PageBlueMirrorCallback implements Callback<Boolean> {
    final PageBlueMirror mirror;
    final Callback callback;
    PageBlueMirrorCallback(PageBlueMirror mirror, Callback callback)
    {
        this.mirror = mirror;
        this.callback = callback;
    }

    @Override
    public void callback(Boolean status)
    {
        if (status) mirror.clearAnimations();
        if (callback != null) callback.callback(status);
    }
}
