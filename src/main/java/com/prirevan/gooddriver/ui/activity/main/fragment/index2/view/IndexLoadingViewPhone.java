/*
 * Adds nothing to IndexLoadingView beyond a public constructor that passes the main view on.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view;

import android.view.View;

public class IndexLoadingViewPhone extends IndexLoadingView
{
    public IndexLoadingViewPhone(View mainView)
    {
        super(mainView);
    }
}
