/*
 * Applies a color chosen in the HUD color popup to the item view that the popup carries as its
 * tag.
 */
package com.prirevan.gooddriver;

import android.view.View;

import com.prirevan.gooddriver.main.view.hud.item.ItemViewHelp;
import com.prirevan.gooddriver.main.view.popwindow.Popwindow4DrivingHudColor;

final class HudColorClickListener implements Popwindow4DrivingHudColor.OnColorClickListener {
	final DrivingHudMainActivity activity;

	HudColorClickListener(DrivingHudMainActivity baseMenuActivity) {
		activity = baseMenuActivity;
	}

	@Override
	public final void onColorClick(int color, Object tag) {
		// The tag must be a View, or the cast fails.
		ItemViewHelp.onItemColorChanged((View) tag, color);
	}
}
