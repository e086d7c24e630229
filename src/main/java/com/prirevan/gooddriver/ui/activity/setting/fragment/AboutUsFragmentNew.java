/*
 * Concrete about fragment: isMirror returns false, so the guide and about-us rows stay visible,
 * and the guide row starts GuideAppFragment with false.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.support.v4.app.Fragment;

public class AboutUsFragmentNew extends AboutUsFragmentNew_
{

    public static Fragment newInstance()
    {
        return new AboutUsFragmentNew();
    }

    @Override
    protected boolean isMirror()
    {
        return false;
    }

    @Override
    protected void toGuideApp()
    {
        GuideAppFragment.start(getActivity(), false);
    }

}
