/*
 * Closes the full-page preview on a tap: clears the image view's background, then removes it from
 * the window so a later preview can add it again.
 */
package com.prirevan.gooddriver.main.view.window;

import android.view.View;

class GuideCloseClickListener implements View.OnClickListener
{
    final SettingHudGuideWindowView settingView;

    GuideCloseClickListener(final SettingHudGuideWindowView settingView)
    {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v)
    {
        settingView.mGuideImageView.setBackgroundResource(0);
        settingView.removeView(settingView.mGuideImageView);
    }
}
