/*
 * Opens a screen that hosts a single UserRankLevelFragment. start builds the user intent for this
 * class, marks it with setNoScrollView and launches it. When the view is created, the header title
 * is set first, and a CommonFragmentManager then shows the level list under the tag LEVEL.
 */
package com.prirevan.gooddriver.ui.activity.rank.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;

public class UserRankLevelMainFragment extends UserCommonActivity.BaseUserFragment {
    public static void start(Context context) {
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(UserCommonActivity.getUserIntent(context, UserRankLevelMainFragment.class)));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("等级排行");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView {
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.common_fragment_main_root);
            // The factory ignores the tag and always returns a new UserRankLevelFragment, so LEVEL
            // is the only tag shown from here.
            new CommonFragmentManager(getChildFragmentManager(), R.dimen.route_12dp) {
                @Override
                protected Fragment getFragment(String fragmentTag) {
                    return new UserRankLevelFragment();
                }
            }.showFragment("LEVEL");
        }
    }
}
