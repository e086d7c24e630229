/*
 * Holds the root view given at construction; findViewById and getContext both delegate to it, so
 * it must not be null.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view;

import android.content.Context;
import android.view.View;

class IndexView
{
    private View mMainView = null;

    IndexView(View mainView)
    {
        mMainView = mainView;
    }

    public final View findViewById(int id)
    {
        return mMainView.findViewById(id);
    }

    public final Context getContext()
    {
        return mMainView.getContext();
    }
}
