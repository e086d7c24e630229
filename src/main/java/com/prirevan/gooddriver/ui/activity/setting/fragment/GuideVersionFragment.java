/*
 * Shows a version guide in the same full-screen pager frame as the app guide, here with a single
 * image. start opens it through the settings host and passes on whether it came from the welcome
 * flow, and the view reads that flag back from the intent. Because there is only one page,
 * loadData hides the dot row and shows the leave controls right away. Leaving finishes the
 * activity; from the welcome flow it first stores the guide version and opens login.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.prefs.NewFeatureFlags;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.fragment.GuideFragment;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.activity.user.LoginActivity;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentPagerAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.view.indicator.IndicatorUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideVersionFragment extends SettingCommonActivity.BaseSettingFragment
{
    public static Fragment newInstance()
    {
        return new GuideVersionFragment();
    }

    public static void start(Context context, boolean fromWelcome)
    {
        Intent intent = SettingCommonActivity.getSettingIntent(context, GuideVersionFragment.class);
        // The extra is set only when true, and the reader defaults to false for a normal settings
        // entry.
        if(fromWelcome)
            intent.putExtra("from_welcome", true);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getHeadActivity().setShowTop(false);
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private ViewPager mViewPager = null;

        private LinearLayout mIndicatorLinearLayout;

        private CommonFragmentPagerAdapter mCommonFragmentPagerAdapter = null;

        private List<Fragment> mFragments = null;

        private Button mGoButton = null;

        private View mGoView = null;
        
        /**
         * Set once from the intent. It drives both onBackPressed and the leave action.
         */
        private boolean fromWelcome = false;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.activity_guide_version_view);
            fromWelcome = GuideVersionFragment.this.getActivity().getIntent().getBooleanExtra("from_welcome", false);
            // The order matters: initView creates the list, adapter and listener that loadData
            // then fills.
            initView();
            loadData();
        }

        private void initView()
        {
            mViewPager = (ViewPager) findViewById(R.id.activity_guide_version_view_vp);
            mIndicatorLinearLayout = (LinearLayout) findViewById(R.id.activity_guide_version_view_ll);

            mGoButton = (Button) findViewById(R.id.activity_guide_version_view_btn);
            mGoButton.setOnClickListener(this);
            mGoView = findViewById(R.id.activity_guide_version_view_v);
            mGoView.setOnClickListener(this);

            mFragments = new ArrayList<>();
            // The list is still empty when handed to the adapter. The notify call at the end of
            // loadData reports the added page.
            mCommonFragmentPagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), mFragments);
            mViewPager.setAdapter(mCommonFragmentPagerAdapter);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageSelected(int position)
                {
                    // Selects only the dot matching the chosen page. With the dot row hidden for
                    // one page, this has no visible effect.
                    for (int i = 0; i < mIndicatorLinearLayout.getChildCount(); i++)
                        mIndicatorLinearLayout.getChildAt(i).setSelected(i == position);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2)
                {
                    int visibility = View.GONE;
                    // Shows the leave controls only while the leftmost visible page is the last
                    // index. With one page that index is 0, so any scroll keeps them visible.
                    if (arg0 == (mIndicatorLinearLayout.getChildCount() - 1))
                        visibility = View.VISIBLE;
                    mGoView.setVisibility(visibility);
                    mGoButton.setVisibility(visibility);
                }

                @Override
                public void onPageScrollStateChanged(int arg0)
                {

                }
            });
        }

        private void loadData()
        {
            int[] guideVersionArray = new int[]{R.drawable.guide_app_02};
            // Each image adds one dot and one page, so the counts always match.
            for (int temp : guideVersionArray)
            {
            	{
                    mIndicatorLinearLayout.addView(IndicatorUtil.getGuideIndicatorView(getContext()));
                }

                mFragments.add(GuideFragment.newInstance(temp));
            }

            // This array has one element, so this branch runs: the dots are hidden and the leave
            // controls show without a swipe.
            if (guideVersionArray.length == 1)
            {
                mIndicatorLinearLayout.setVisibility(View.GONE);
                mGoView.setVisibility(View.VISIBLE);
                mGoButton.setVisibility(View.VISIBLE);
            }
            else
            {
                mIndicatorLinearLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < mIndicatorLinearLayout.getChildCount(); i++)
                    mIndicatorLinearLayout.getChildAt(i).setSelected(i == 0);
                mGoView.setVisibility(View.GONE);
                mGoButton.setVisibility(View.GONE);
            }
            mCommonFragmentPagerAdapter.notifyDataSetChanged();
        }

        @Override
        public boolean onBackPressed()
        {
            // Returns true only when the guide was opened from the welcome flow; the base class
            // decides what that means.
            return fromWelcome;
        }

        @Override
        public void onClick(View v)
        {
            if ((v == mGoButton) || (v == mGoView))
            {
            	if(fromWelcome)
            	{
            		// The version is stored and login is started before finish, and only in the
            		// welcome flow; otherwise the screen just closes.
            		NewFeatureFlags.saveGuideVersion(getContext());
	        		ActivityUtil.startActivity(getContext(), LoginActivity.class);
            	}
                GuideVersionFragment.this.getActivity().finish();
            }
        }
    }
}
