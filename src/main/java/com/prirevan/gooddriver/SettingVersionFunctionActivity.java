/*
 * Pages through four fixed guide images in a ViewPager and keeps four indicator images in step
 * with the selected page. A go button appears on the last page. The screen also serves as a
 * required guide: when GuideConfig reports status 1, back is disabled, and go records the guide
 * version and opens LoginActivity before closing. Otherwise both back and go just close the
 * screen.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirevan.gooddriver.prefs.GuideConfig;
import com.prirevan.gooddriver.main.adapter.pager.GuidePagerAdapter;
import com.prirevan.gooddriver.util.ActivityLauncher;

import java.util.ArrayList;

public class SettingVersionFunctionActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	private ViewPager pager = null;
	private ArrayList<Integer> guideImageIds = null;
	private GuidePagerAdapter pagerAdapter = null;
	private ImageView[] indicators = null;
	private LinearLayout goLayout = null;
	
	/**
	 * Set once in onCreate and not read from GuideConfig again while this activity lives.
	 */
	private boolean needsGuide = false;
	
	
	/**
	 * Appends to the list the adapter already holds, then notifies the adapter. It relies on
	 * guideImageIds and pagerAdapter existing first, and the image count must stay equal to the
	 * four indicators.
	 */
	private void loadGuideImages() {
		int[] guideImages = new int[] {
			R.drawable.guide_version1,
			R.drawable.guide_version2,
			R.drawable.guide_version3,
			R.drawable.guide_version4
		};
		
		for (int i = 0; i < guideImages.length; i++)
			guideImageIds.add(guideImages[i]);
		
		pagerAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onBackPressed() {
		// Because super is not called, back does nothing while the guide is required, which leaves
		// go as the only way out.
		if (!needsGuide)
			finish();
	}
	
	@Override
	public void onClick(View v) {
		if (v == goLayout) {
			if (needsGuide) {
				GuideConfig.recordAppGuideVersion(this);
				ActivityLauncher.startActivity((Context) this, LoginActivity.class);
			}
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		needsGuide = GuideConfig.getAppGuideStatus(this) == 1;
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_version_function);
		
		pager = (ViewPager) findViewById(R.id.setting_version_function_vp);
		
		int[] indicatorIds = new int[] {
			R.id.setting_version_function_indicator1_iv,
			R.id.setting_version_function_indicator2_iv,
			R.id.setting_version_function_indicator3_iv,
			R.id.setting_version_function_indicator4_iv
		};
		indicators = new ImageView[indicatorIds.length];
		
		for (int i = 0; i < indicatorIds.length; i++)
			indicators[i] = (ImageView) findViewById(indicatorIds[i]);
		// The first indicator is marked here because onPageSelected is not called for the page
		// shown initially.
		indicators[0].setSelected(true);
		
		goLayout = (LinearLayout) findViewById(R.id.setting_version_function_go_ll);
		// Hidden until onPageScrolled reports the last page.
		goLayout.setVisibility(View.GONE);
		goLayout.setOnClickListener(this);
		
		guideImageIds = new ArrayList<>();
		pagerAdapter = new GuidePagerAdapter(this, guideImageIds);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		
		loadGuideImages();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// arg0 is the position of the page at the left edge of the pager. It equals 3 only once
		// the last of the four pages is reached, so go shows there and hides again as soon as the
		// user scrolls back.
		if (arg0 == (indicators.length - 1))
			goLayout.setVisibility(View.VISIBLE);
		else
			goLayout.setVisibility(View.GONE);
	}

	@Override
	public void onPageSelected(int arg0) {
		// Exactly one indicator ends up selected: the one whose index matches the new page.
		for (int i = 0; i < indicators.length; i++)
			indicators[i].setSelected(arg0 == i);
	}

}
