/*
 * Not a fragment itself: a static helper that opens ShowFragment with the level-rules raw resource
 * and its title.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Context;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.ui.activity.setting.fragment.ShowFragment;

/**
 * @see ShowFragment
 */
public class LevelRuleFragment {
    public static void start(Context context) {
        ShowFragment.start(context, R.raw.help_level, "等级晋升规则");
    }
}
