/*
 * Gives fragment activities the same lazily created loading overlay as the plain activity base.
 * The first showLoading picks a rearview or phone loading view, attaches it to the activity and
 * shows the message. Until then, hideLoading does nothing and isLoadingShow returns false. The
 * final methods keep subclasses from replacing this lifecycle.
 */
package com.prirevan.gooddriver.ui.activity.base;

import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.ui.view.BaseLoadingView;
import com.prirevan.gooddriver.ui.view.LoadingViewPhone;
import com.prirevan.gooddriver.ui.view.LoadingViewRearview;

public abstract class BaseLoadingFragmentActivity extends com.prirevan.gooddriver.ui.activity.BaseFragmentActivity
{
    private BaseLoadingView mBaseLoadingView = null;

    public final void hideLoading()
    {
        // Does nothing if showLoading has never run, so it can be called at any time.
        if (mBaseLoadingView != null) mBaseLoadingView.hide();
    }

    public final boolean isLoadingShow()
    {
        // Returns false both before the view exists and while it is hidden.
        return mBaseLoadingView != null && mBaseLoadingView.isShow();
    }

    public final void showLoading(String msg)
    {
        if (mBaseLoadingView == null)
        {
            // The view type is chosen once, on first show, from RearviewController.isEnabled(this). Later calls reuse it
            // even if j.a would now differ.
            mBaseLoadingView = RearviewController.isEnabled(this) ? new LoadingViewRearview(this) : new LoadingViewPhone(this);
            // Attaching happens only on creation; subsequent showLoading calls reuse the attached
            // view and only pass the new message.
            mBaseLoadingView.attachToActivity(this);
        }
        mBaseLoadingView.show(msg);
    }
}
