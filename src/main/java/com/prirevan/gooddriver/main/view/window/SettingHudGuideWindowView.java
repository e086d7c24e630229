/*
 * Shows full-screen overlays on one shared ImageView: a preview of the blue HUD item, a three-step
 * first-use guide and a one-step item guide. Each entry point sets the image, adds the view to the
 * window and installs the click listener that later removes it. The two guides appear only while
 * their per-user preference flag, which defaults to true, is still set, so each user sees them
 * until the matching listener writes false.
 */
package com.prirevan.gooddriver.main.view.window;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.UserUtils;

public class SettingHudGuideWindowView extends BaseWindowView
{
    ImageView mGuideImageView = null;

    public SettingHudGuideWindowView(Context context)
    {
        super(context);

        mGuideImageView = new ImageView(context);
    }
    private void previewFullPage(final int id){
        // 仅在未显示时添加预览图
        if (mGuideImageView.getParent() == null)
        {
            mGuideImageView.setBackgroundResource(id);
            addView(mGuideImageView);

            mGuideImageView.setOnClickListener(new GuideCloseClickListener(SettingHudGuideWindowView.this));
        }
    };
    /**
     * 全屏预览
     */
    public void previewFullPageBlue()
    {
       previewFullPage(R.drawable.driving_hud_item_full_blue);
    }
    /**
     * 显示第一步新手指导
     */
    public void showIndexGuide()
    {
        Context context = mGuideImageView.getContext();
        int userId = UserUtils.getUserId();
        SharedPreferences preferences = context.getSharedPreferences("GUIDECONFIG", Context.MODE_PRIVATE);
        boolean flag = preferences.getBoolean("HUD_GUIDE_INDEX_KEY" + userId, true);

        if (flag)
        {
            mGuideImageView.setBackgroundResource(R.drawable.setting_driving_hud_guid1);
            addView(mGuideImageView);

            // This listener moves through two more images before closing the guide and clearing
            // the flag.
            mGuideImageView.setOnClickListener(new GuideStepClickListener(SettingHudGuideWindowView.this));
        }
    }
    /**
     * 显示条目新手指导
     */
    public void showItemGuide()
    {
        Context context = mGuideImageView.getContext();
        int userId = UserUtils.getUserId();
        SharedPreferences preferences = context.getSharedPreferences("GUIDECONFIG", Context.MODE_PRIVATE);
        boolean flag = preferences.getBoolean("HUD_GUIDE_ITEM_KEY" + userId, true);
        
        if (flag)
        {
            mGuideImageView.setBackgroundResource(R.drawable.setting_driving_hud_guid4);
            addView(mGuideImageView);
            
            mGuideImageView.setOnClickListener(new ItemGuideClickListener(SettingHudGuideWindowView.this));
        }
    }
}
