/*
 * Opens the bind-help layout through ShowFragment.start with a fixed title, holding no state.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.content.Context;

import com.prirevan.gooddriver.R;

// 绑定帮助页
public class DeviceBindHelpFragment {
    public static void start(Context context) {
        ShowFragment.start(context, R.layout.fragment_device_bind_help, "绑定帮助");
    }
}
