/*
 * Wraps an optional Boolean callback: a true status first clears the page's animations, then any
 * status is passed on to the wrapped callback when it is not null.
 */
package com.prirevan.gooddriver.driving.ui.view.index;

import com.prirevan.gooddriver.task.Callback;

class PageBlueCallback implements Callback<Boolean> {
    final PageBlue page;
    final Callback callback;
    PageBlueCallback(PageBlue page, Callback callback)
    {
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void callback(Boolean status)
    {
        if (status) page.clearAnimations();
        if (callback != null) callback.callback(status);
    }
}
