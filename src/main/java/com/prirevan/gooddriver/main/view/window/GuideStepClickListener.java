/*
 * Moves the three-image first-use guide on by one image per tap of the overlay; the last tap
 * closes it and records for the current user that it has been seen.
 */
package com.prirevan.gooddriver.main.view.window;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.UserUtils;

class GuideStepClickListener implements View.OnClickListener
{
    final SettingHudGuideWindowView settingView;
    /**
     * Per-instance step; showIndexGuide attaches a new listener each time, so every run starts at
     * 0 with the first image already shown.
     */
    int count = 0;

    GuideStepClickListener(final SettingHudGuideWindowView settingView)
    {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v)
    {

        switch (count)
        {
        case 0:
            settingView.mGuideImageView.setBackgroundResource(R.drawable.setting_driving_hud_guid2);
            count++;
            break;
        case 1:
            settingView.mGuideImageView.setBackgroundResource(R.drawable.setting_driving_hud_guid3);
            count++;
            break;
        case 2:
            settingView.mGuideImageView.setBackgroundResource(0);
            settingView.removeView(settingView.mGuideImageView);

            Context context = settingView.mGuideImageView.getContext();
            int userId = UserUtils.getUserId();
            SharedPreferences preferences = context.getSharedPreferences("GUIDECONFIG", Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            // Writing false under the key suffixed with the user id stops showIndexGuide, which
            // reads it with a default of true, from showing the guide again for this user.
            editor.putBoolean("HUD_GUIDE_INDEX_KEY" + userId, false);
            editor.commit();
            break;
        }
    }
}
