/*
 * Wraps one root view so that subclasses can find child views and get the Context through that
 * stored root.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.view;

import android.content.Context;
import android.view.View;

public class IndexView {
    private View mMainView;

    public IndexView(View mainView) {
        mMainView = mainView;
    }

    public final View findViewById(int resId) {
        return mMainView.findViewById(resId);
    }

    public final Context getContext() {
        return mMainView.getContext();
    }
}
