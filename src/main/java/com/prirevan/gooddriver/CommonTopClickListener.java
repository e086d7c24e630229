/*
 * Routes top-bar clicks to the activity only while its clickable flag is set: the back button does
 * nothing, the top button calls onAboutClick and the right button calls onRightButtonClick.
 */
package com.prirevan.gooddriver;

import android.view.View;

final class CommonTopClickListener implements View.OnClickListener {
	final BaseCommonTopActivity activity;

	CommonTopClickListener(BaseCommonTopActivity baseCommonTopActivity) {
		activity = baseCommonTopActivity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.clickable) {
			if (v == activity.backButton) {
				// the back button needs no action here
			} else if (v == activity.topButton) {
				activity.onAboutClick();
			} else if (v == activity.rightButton) {
				activity.onRightButtonClick();
			}
		}
	}
}
