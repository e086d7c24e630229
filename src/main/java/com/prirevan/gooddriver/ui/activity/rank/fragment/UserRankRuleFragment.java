/*
 * Opens the ranking rules page by passing a fixed layout and title to ShowFragment; the class
 * holds no state itself.
 */
package com.prirevan.gooddriver.ui.activity.rank.fragment;

import android.content.Context;

import com.prirevan.gooddriver.ui.activity.setting.fragment.ShowFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class UserRankRuleFragment {

    public static void start(Context context) {
        ShowFragment.start(context, R.layout.fragment_user_rank_rule, "油耗排行榜进榜条件");
    }

}
