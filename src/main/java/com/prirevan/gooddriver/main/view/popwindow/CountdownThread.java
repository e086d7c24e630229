/*
 * Counts down one second of the trouble-code-clear popup per run on its handler, reposting itself
 * until the count falls below zero, then enabling the confirm button.
 */
package com.prirevan.gooddriver.main.view.popwindow;

import android.view.View;

class CountdownThread extends Thread
{
    final Popwindow4TroubleCodeClear popwindow;
    
    CountdownThread(final Popwindow4TroubleCodeClear popwindow)
    {
        super();
        this.popwindow = popwindow;
    }

    @Override
    public void run()
    {
        // From 10, the ticks show 9 down to 0; the eleventh tick, ten seconds after the first,
        // reaches -1.
        popwindow.number--;
        popwindow.mTimeTextView.setVisibility(View.VISIBLE);
        popwindow.mTimeTextView.setText("" + popwindow.number);

        // 定时检查是否到时间
        if (popwindow.number < 0)
        {
            popwindow.setEnalbe(true);

            // 取消定时器
            popwindow.handler.removeCallbacks(this);
        } else
        {
            // 1秒后再次进行
            popwindow.handler.postDelayed(this, 1000L);
        }
    }
}
