/*
 * Closes the single-image item guide on the first tap and records, under a key suffixed with the
 * current user id, that this user has seen it.
 */
package com.prirevan.gooddriver.main.view.window;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;

import com.prirevan.gooddriver.common.UserUtils;

class ItemGuideClickListener implements View.OnClickListener
{
	final SettingHudGuideWindowView settingView;

	ItemGuideClickListener(final SettingHudGuideWindowView settingView)
	{
		this.settingView = settingView;
	}

	@Override
	public void onClick(View v)
	{
		settingView.mGuideImageView.setBackgroundResource(0);
		settingView.removeView(settingView.mGuideImageView);

		Context context = settingView.mGuideImageView.getContext();
		int userId = UserUtils.getUserId();
		SharedPreferences preferences = context.getSharedPreferences("GUIDECONFIG", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// False here makes showItemGuide skip the guide next time, because it reads this key with
		// a default of true.
		editor.putBoolean("HUD_GUIDE_ITEM_KEY" + userId, false);
		editor.commit();
	}
}
