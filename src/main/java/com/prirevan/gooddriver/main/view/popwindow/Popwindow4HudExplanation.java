/*
 * Shows HUD usage instructions whose only button closes the window; every dismissal, by the button
 * or by an outside tap, writes false under a per-user preference key.
 */
package com.prirevan.gooddriver.main.view.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.UserUtils;

/**
 * hud使用说明气泡
 *
 */
public class Popwindow4HudExplanation extends BasePopwindow implements View.OnClickListener {
	public Popwindow4HudExplanation(final Context context) {
		super(context);

		View contentView = getLayoutInflater().inflate(R.layout.popwindow_hud_explanation, null);

		Button button = (Button) contentView.findViewById(R.id.popwindow_hud_explanation_bt);
		button.setOnClickListener(this);

		setContentView(contentView);
		// 消失后保存标记
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The user id is read when the window closes, e.g. the key becomes
				// COMMONCONFIG_HUD_EXPLANATION_KEY7 for user id 7 at that moment.
				int userID = UserUtils.getUserId();
				context.getSharedPreferences("COMMONCONFIG", Context.MODE_PRIVATE).edit().putBoolean("COMMONCONFIG_HUD_EXPLANATION_KEY" + userID, false).commit();
			}
		});
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

}
