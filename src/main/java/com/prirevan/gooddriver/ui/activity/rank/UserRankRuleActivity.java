/*
 * Displays the static layout of entry rules for the fuel ranking, under a fixed top title; it
 * loads no data and registers no listeners.
 */
package com.prirevan.gooddriver.ui.activity.rank;

import android.os.Bundle;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;

public class UserRankRuleActivity extends BaseCommonTopActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_rank_rule);
        setTopView("油耗排行榜进榜条件");
    }
}
