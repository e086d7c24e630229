/*
 * Shows the level ranking as a single UserRankLevelFragment placed in the frame
 * user_rank_level_fl, under the title "等级排行", through an anonymous CommonFragmentManager that is
 * asked to show the tag "LEVEL".
 */
package com.prirevan.gooddriver.ui.activity.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.rank.fragment.UserRankLevelFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;

public class UserRankLevelActivity extends BaseCommonTopFragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_rank_level);
        setTopView("等级排行");

        new CommonFragmentManager(getSupportFragmentManager(), R.id.user_rank_level_fl)
        {
            @Override
            protected Fragment getFragment(String tag)
            {
                // The tag argument is ignored, so each call returns a new UserRankLevelFragment
                // whatever tag is requested.
                return UserRankLevelFragment.newInstance();
            }
        }.showFragment("LEVEL");
    }
}
