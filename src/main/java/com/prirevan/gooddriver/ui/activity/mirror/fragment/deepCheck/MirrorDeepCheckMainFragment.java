/*
 * Hosts the deep-check flow as a container that swaps two child screens, index and deep check,
 * inside one layout, and keeps the report produced by a check for the index screen to read. The
 * inner view builds a child fragment manager whose factory maps the two tags to new fragments,
 * records each shown tag once in mTagList, and shows the index first. toDeepCheck clears the
 * stored report before switching to the check; toReport stores the report, removes the check
 * fragment and shows the index again, whose onShow reads it through getVehicleCheckReport. Back
 * presses go to the current child first, then pop the tag list.
 */
package com.prirevan.gooddriver.ui.activity.mirror.fragment.deepCheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.mirror.MirrorCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManagerOfChild;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class MirrorDeepCheckMainFragment extends MirrorCommonActivity.BaseMirrorFragment
{
    private class FragmentView extends CommonFragmentView
    {
        private static final String TAG_INDEX = "MIRROR_DEEP_CHECK_INDEX";

        private static final String TAG_DEEP_CHECK = "MIRROR_DEEP_CHECK_ING";

        private CommonFragmentManagerOfChild mFragmentManager;

        /**
         * Tags in the order they were first shown; back uses it to find the screen beneath the
         * current one. A tag is added only once, so showing the index again does not grow the
         * list.
         */
        private List<String> mTagList = null;

        private USER_VEHICLE mVehicle; // 爱车

        FragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
        {
            super(inflater, parent, savedInstanceState, R.layout.common_fragment_main_root);
            initView();
            this.mVehicle = getVehicle();
        }

        /**
         * Returns true when the press is handled: either the current child consumes it, or with
         * more than one tag the last one is removed and the previous one shown, e.g. [INDEX, ING]
         * removes ING and shows INDEX. With only INDEX left it returns false so the host handles
         * the press.
         */
        private boolean back()
        {
            Fragment fragment = mFragmentManager.getCurrentFragment();
            if (fragment != null && ((CommonFragment) fragment).onBackPressed())
                return true;
            // 移除最后一个fragment
            if (mTagList.size() > 1)
            {
                String tag = mTagList.remove(mTagList.size() - 1);
                fragment = mFragmentManager.removeFragment(tag);
                if (fragment != null)
                {
                    mFragmentManager.showFragment(mTagList.get(mTagList.size() - 1));
                    return true;
                }
            }
            return false;
        }

        private void initView()
        {
            mTagList = new ArrayList<String>();// 初始化
            mFragmentManager = new CommonFragmentManagerOfChild(MirrorDeepCheckMainFragment.this,
                    R.id.common_fragment_main_root_fl)
            {
                @Override
                protected Fragment getFragment(String tag)
                {
                    // Unknown tags throw, so only these two screens can be created through this
                    // factory.
                    switch (tag)
                    {
                    case TAG_INDEX:
                        return new MirrorDeepCheckIndexFragment();
                    case TAG_DEEP_CHECK:
                        return new MirrorDeepCheckFragment();
                    default:
                        throw new IllegalArgumentException("illegal tag:" + tag);
                    }
                }

                @Override
                protected Fragment getFragment(String tag, Object data)
                {
                    throw new IllegalArgumentException("illegal tag:" + tag);
                }

                @Override
                protected void onAfterFragmentChanged(Fragment oldFragment, Fragment newFragment, String tag)
                {
                    super.onAfterFragmentChanged(oldFragment, newFragment, tag);
                    if (!mTagList.contains(tag))
                        mTagList.add(tag);
                }
            };
            mFragmentManager.showFragment(TAG_INDEX);// 显示首页界面
        }

        @Override
        protected boolean onBackPressed()
        {
            return back();
        }
    }

    /**
     * Opens the container activity for this fragment with the given command and its scroll view
     * turned off.
     */
    public static void start(Context context, int command)
    {
        Intent intent = MirrorCommonActivity.getMirrorIntent(context, MirrorDeepCheckMainFragment.class, command);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    /**
     * Does nothing before the view exists; back and getDeepCheckVehicle guard the same way, the
     * latter returning null.
     */
    private void _toFragment(String tag, Object data)
    {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null)
            fragmentView.mFragmentManager.showFragment(tag, data);
    }

    final void back()
    {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null)
            fragmentView.back();
    }

    final USER_VEHICLE getDeepCheckVehicle()
    {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        return fragmentView != null ? fragmentView.mVehicle : null;
    }

    /**
     * Report handed in through toReport; null at first and reset by toDeepCheck so a new check
     * does not show the previous result.
     */
    private DiagnosisRecord mReport;

    public DiagnosisRecord getVehicleCheckReport()
    {
        return mReport;
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState)
    {
        return new FragmentView(inflater, parent, savedInstanceState);
    }

    final void toDeepCheck()
    {
        mReport = null;
        _toFragment(FragmentView.TAG_DEEP_CHECK, null);
    }

    final void toReport(DiagnosisRecord report)
    {
        // Stored before switching screens so the index screen's onShow finds it.
        mReport = report;
        // 删除检测界面，而且过渡到INDEX界面
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null)
        {
            fragmentView.mFragmentManager.removeFragment(FragmentView.TAG_DEEP_CHECK);
            fragmentView.mFragmentManager.showFragment(FragmentView.TAG_INDEX);// 显示首页界面
        }
    }
}
