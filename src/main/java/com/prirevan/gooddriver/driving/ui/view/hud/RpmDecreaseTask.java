/*
 * Posted by RpmView.animateTo after a downward step; it takes the next step toward target only
 * while the view still shows the value that step set.
 */
package com.prirevan.gooddriver.driving.ui.view.hud;

class RpmDecreaseTask implements Runnable
{
    final RpmView view;
    final float expected;
    final float target;

    RpmDecreaseTask(RpmView view, float expected, float target)
    {
        this.view = view;
        this.expected = expected;
        this.target = target;
    }

    @Override
    public void run()
    {
        if (expected == view.value)
            view.animateTo(target);
    }
}
