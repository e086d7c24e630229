/*
 * Offers only a static launcher that shows the widget-guide layout through ShowFragment under a
 * fixed title.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.content.Context;

import com.prirevan.gooddriver.R;

public class WidgetGuideFragment {
	public static void start(Context mContext) {
		ShowFragment.start(mContext, R.layout.fragment_setting_widget_guide, "添加教程");
	}
}
