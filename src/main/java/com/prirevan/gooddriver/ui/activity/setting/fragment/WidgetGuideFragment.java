package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.content.Context;

public class WidgetGuideFragment {
	/**
	 * Static entry point only; it opens ShowFragment with a fixed resource id and a title.
	 */
	public static void start(Context mContext) {
		ShowFragment.start(mContext, 2131296575, "添加教程");
	}
}
