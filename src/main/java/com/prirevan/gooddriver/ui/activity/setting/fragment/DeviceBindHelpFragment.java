package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.content.Context;

// 绑定帮助页
public class DeviceBindHelpFragment {
    /**
     * Delegates to ShowFragment with a fixed id and the title 绑定帮助.
     */
    public static void start(Context context) {
        ShowFragment.start(context, 2131296379, "绑定帮助");
    }
}
