/*
 * Feature guide pager: six drawables fill the adapter's image list, and six indicator dots follow
 * the selected page. The go button and its surrounding layout appear only while the last page is
 * scrolled to. On a first launch (guide status 0, read before super.onCreate), back does nothing,
 * and go records the guide version and opens LoginActivity. Otherwise back and go simply finish.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirevan.gooddriver.main.adapter.pager.GuidePagerAdapter;
import com.prirevan.gooddriver.prefs.GuideConfig;
import com.prirevan.gooddriver.util.ActivityLauncher;

import java.util.ArrayList;

public class SettingAppFunctionActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
	private ViewPager viewPager = null;

	private ArrayList<Integer> imageIds = null;
	private GuidePagerAdapter pagerAdapter = null;

	private ImageView[] indicatorViews = null;

	private Button goButton = null;
	private LinearLayout goLayout = null;

	private boolean isFirstLaunch = false;

	private void loadGuideImages()
	{
		// Must stay the same length as the indicator ids in onCreate: the last-page test in
		// onPageScrolled uses indicatorViews.length, so with six of each, page index 5 reveals the
		// go button.
		int[] ids = { R.drawable.guide_app1, R.drawable.guide_app2, R.drawable.guide_app3, R.drawable.guide_app4, R.drawable.guide_app5, R.drawable.guide_app6, };
		for (int i = 0; i < ids.length; i++)
			imageIds.add(ids[i]);
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// position is the page at the left edge, so dragging back from the last page (position
		// drops to 4 of 0..5) hides the button at once.
		if (position == indicatorViews.length - 1)
		{
			goButton.setVisibility(View.VISIBLE);
			goLayout.setVisibility(View.VISIBLE);
		} else
		{
			goButton.setVisibility(View.GONE);
			goLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageSelected(int position)
	{
		for (int i = 0; i < indicatorViews.length; i++)
		{
			indicatorViews[i].setSelected(position == i);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back is ignored during the first-launch guide, so the user can leave only through go.
		if (!isFirstLaunch)
			finish();
	}

	@Override
	public void onClick(View v)
	{
		if (v == goButton)
		{
			if (isFirstLaunch)
			{
				GuideConfig.recordAppGuideVersion(this);
				ActivityLauncher.startActivity((Context) this, LoginActivity.class);
			}
			finish();
		} else if (v == goLayout)
		{
			// Taps on the surrounding layout reuse the button's path, including the first-launch
			// recording.
			onClick(goButton);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		isFirstLaunch = GuideConfig.getAppGuideStatus(this) == 0;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_function_guide);
		viewPager = (ViewPager) findViewById(R.id.guide_function_vp);

		int[] ids = { R.id.guide_function_indicator1_iv, R.id.guide_function_indicator2_iv, R.id.guide_function_indicator3_iv, R.id.guide_function_indicator4_iv, R.id.guide_function_indicator5_iv, R.id.guide_function_indicator6_iv, };
		indicatorViews = new ImageView[ids.length];

		for (int i = 0; i < ids.length; i++)
		{
			indicatorViews[i] = ((ImageView) findViewById(ids[i]));
		}
		// The first dot is selected by hand because ViewPager does not call onPageSelected for the
		// initial page.
		indicatorViews[0].setSelected(true);

		goButton = (Button) findViewById(R.id.guide_function_go_bt);
		goButton.setVisibility(View.GONE);
		goButton.setOnClickListener(this);

		goLayout = (LinearLayout) findViewById(R.id.guide_function_go_ll);
		goLayout.setVisibility(View.GONE);
		goLayout.setOnClickListener(this);

		imageIds = new ArrayList<Integer>();
		pagerAdapter = new GuidePagerAdapter(this, imageIds);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		loadGuideImages();
	}
}
