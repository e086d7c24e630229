/*
 * When the trouble-code-clear popup closes, stops any pending countdown tick and relocks it with
 * the count back at MAX_TIME.
 */
package com.prirevan.gooddriver.main.view.popwindow;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener
{
    final Popwindow4TroubleCodeClear popwindow;

    DismissListener(final Popwindow4TroubleCodeClear popwindow)
    {
        this.popwindow = popwindow;
    }

    @Override
    public void onDismiss()
    {
        popwindow.handler.removeCallbacks(popwindow.mTimerThread);
        popwindow.setEnalbe(false);
    }
}
