/*
 * Base for the user-page sub views: it holds the root view set by onCreateView and cleared by
 * onDestroy, and its lookups throw until that view is set. performShow and performHide wrap the
 * onShow and onHide hooks with a flag that forces overrides to call super and forbids calling the
 * hooks directly.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.user;

import android.content.Context;
import android.view.View;

abstract class BaseView
{
    private View parent;

    private boolean mCalled = true;
    private boolean isFinishing = false;

    public final View findViewById(int id)
    {
        return getView().findViewById(id);
    }

    public final Context getContext()
    {
        return getView().getContext();
    }

    public final View getView()
    {
        if (parent == null) throw new IllegalStateException();
        return parent;
    }

    public boolean isFinishing()
    {
        return isFinishing;
    }

    public void onCreateView(View parent)
    {
        this.parent = parent;
        isFinishing = false;
    }

    public void onDestroy()
    {
        parent = null;
        isFinishing = true;
    }

    protected void onHide()
    {
        if (mCalled) throw new IllegalStateException("do not call onHide()");
        mCalled = true;
    }

    protected void onShow()
    {
        if (mCalled) throw new IllegalStateException("do not call onShow()");
        mCalled = true;
    }

    /**
     * Clears the flag and runs the hook, then throws if the base onHide never set the flag again,
     * which means an override skipped super.
     */
    public void performHide()
    {
        mCalled = false;
        onHide();
        if (!mCalled) throw new IllegalStateException("please call super.onHide()");
    }

    public void performShow()
    {
        mCalled = false;
        onShow();
        if (!mCalled) throw new IllegalStateException("please call super.onShow()");
    }
}
