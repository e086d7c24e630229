/*
 * Shows one ROUTE, read from the intent that start() builds, as swipeable ViewPager pages with a
 * row of tab views above them. The route setting type picks four or five pages. initFragments
 * fills the page list and mIndicatorTextViews in the same order, so tab i always stands for page
 * i. Tab clicks and page swipes both rely on that alignment. The share button sends tourists to
 * login, and for other users requests a share key before opening the share screen.
 */
package com.prirevan.gooddriver.ui.activity.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.RouteHelper;
import com.prirevan.gooddriver.b.AccountHelper;
import com.prirevan.gooddriver.g.d.a.ContextCallback;
import com.prirevan.gooddriver.g.d.ShareKeyRequest;
import com.prirevan.gooddriver.h.IntentHelper;
import com.prirevan.gooddriver.h.LoginHelper;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteShareFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.detail.RouteDetailDataFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.detail.RouteDetailFuelFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.detail.RouteDetailGreenFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.detail.RouteDetailSafeFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.detail.RouteDetailSkillFragment;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RouteDetailFragmentActivity extends BaseCommonTopFragmentActivity implements View.OnClickListener {

	public static void start(Context context, ROUTE mRoute) {
		Intent intent = new Intent(context, RouteDetailFragmentActivity.class);
		intent.putExtra(ROUTE.class.getName(), mRoute);
		IntentHelper.start(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_route_detail_main);
		setTopView(R.string.route_detail, R.string.common_share, true);

		initView();

		// Read after initView so that initFragments finds mViewPager and the tab views already
		// assigned.
		mRoute = (ROUTE) getIntent().getSerializableExtra(ROUTE.class.getName());
		initFragments(mRoute);
	}

	private TextView[] mIndicatorTextViews = null;
	private TextView mDataTextView = null;
	private TextView mSafeTextView = null;
	private TextView mFuelTextView = null;
	private TextView mSkillTextView = null;
	private TextView mGreenTextView = null;
	private ViewPager mViewPager = null;

	private void initView() {
		mDataTextView = findViewById(R.id.route_detail_main_data_tv);
		// Page 0 is shown first, so its tab starts selected here.
		mDataTextView.setSelected(true);
		mSafeTextView = findViewById(R.id.route_detail_main_safe_tv);
		mFuelTextView = findViewById(R.id.route_detail_main_fuel_tv);
		mSkillTextView = findViewById(R.id.route_detail_main_skill_tv);
		mGreenTextView = findViewById(R.id.route_detail_main_green_tv);

		mViewPager = findViewById(R.id.route_detail_main_vp);
		// The listener reads mIndicatorTextViews, which initFragments assigns afterwards; a page
		// change before that would find the array null.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Selects only the tab at the new index, e.g. page 2 leaves just
				// mIndicatorTextViews[2] selected.
				for (int i = 0; i < mIndicatorTextViews.length; i++)
					mIndicatorTextViews[i].setSelected(arg0 == i);
			}

		});
	}

	@Override
	public void onClick(View v) {
		// A click on tab i moves the pager to page i, and the page listener then updates the tab
		// selection.
		for (int i = 0; i < mIndicatorTextViews.length; i++)
			if (v == mIndicatorTextViews[i]) {
				mViewPager.setCurrentItem(i);
				break;
			}
	}

	private ROUTE mRoute = null;

	private void initFragments(ROUTE mRoute) {
		List<Fragment> fragments = new ArrayList<>();
		// The adapter is attached while the list is still empty; the pages are added below and
		// notifyDataSetChanged at the end reports the change.
		CommonFragmentPagerAdapter mAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapter);

		// Routes of type 0 have no skill page
		if (RouteHelper.getRouteSetting(mRoute).getRS_TYPE() == 0) {
			// Type 0 drops the skill tab and page, so the green tab moves to index 3 to stay
			// aligned with the green fragment at page 3.
			mIndicatorTextViews = new TextView[4];
			mIndicatorTextViews[0] = mDataTextView;
			mIndicatorTextViews[1] = mSafeTextView;
			mIndicatorTextViews[2] = mFuelTextView;
			mSkillTextView.setVisibility(View.GONE);
			mIndicatorTextViews[3] = mGreenTextView;

			fragments.add(RouteDetailDataFragment.newInstance(mRoute));
			fragments.add(RouteDetailSafeFragment.newInstance(mRoute));
			fragments.add(RouteDetailFuelFragment.newInstance(mRoute));
			fragments.add(RouteDetailGreenFragment.newInstance(mRoute));
		} else {
			// Any other type gets all five pages in tab order.
			mIndicatorTextViews = new TextView[5];
			mIndicatorTextViews[0] = mDataTextView;
			mIndicatorTextViews[1] = mSafeTextView;
			mIndicatorTextViews[2] = mFuelTextView;
			mIndicatorTextViews[3] = mSkillTextView;
			mIndicatorTextViews[4] = mGreenTextView;

			fragments.add(RouteDetailDataFragment.newInstance(mRoute));
			fragments.add(RouteDetailSafeFragment.newInstance(mRoute));
			fragments.add(RouteDetailFuelFragment.newInstance(mRoute));
			fragments.add(RouteDetailSkillFragment.newInstance(mRoute));
			fragments.add(RouteDetailGreenFragment.newInstance(mRoute));
		}

		// Only tabs in the array get the click listener, so the hidden skill tab gets none in the
		// four-page case.
		for (TextView tv : mIndicatorTextViews)
			tv.setOnClickListener(this);

		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onRightClick() {
		if (AccountHelper.isTourist())
			LoginHelper.gotoLogin();
		else
			onShareClick(mRoute);
	}

	private void onShareClick(final ROUTE route) {
		// Requests a share key from the route's U_ID and R_ID; on success the result's toString is
		// passed as the key to RouteShareFragment.start, and failures are left to ContextCallback.
		new ShareKeyRequest(route.getU_ID(), route.getR_ID()).start(new ContextCallback(getContext()) {
			@Override
			public void onSucceed(Object result) {
				RouteShareFragment.start(RouteDetailFragmentActivity.this.getContext(), route, result.toString());
			}
		});
	}

}
