/*
 * Shows a read-only preview of a HUD setting passed as JSON in the "US_HUD_SETTING" extra. Each
 * page becomes a grid frame in a view pager with one indicator view, and its items are sorted and
 * enlarged by their share of the page height. Tapping a page toggles a back label; tapping the
 * label closes the screen, while back only hides the label if it is showing. The page-change
 * callbacks do nothing, and onResume passes the current screen orientation to every page.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.HudPages;
import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.main.adapter.pager.CommonPagerAdapter;
import com.prirevan.gooddriver.ui.custom.CustomHudGridFrameLayout;
import com.prirevan.gooddriver.main.view.custom.CustomHudViewPager;
import com.prirevan.gooddriver.main.view.hud.item.ItemViewHelp;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;
import com.prirevan.gooddriver.model.bean.US_HUD_SETTING;

import java.util.ArrayList;
import java.util.List;

public class SettingDrivingHudPreViewActivity extends BaseActivity implements OnPageChangeListener, OnClickListener {
	private TextView backText = null;
	private LinearLayout indicatorLayout = null;
	private CustomHudViewPager viewPager = null;

	/**
	 * This same list is handed to the pager adapter, so changes to it in showSetting must be
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<CustomHudGridFrameLayout> pageViews = null;
	private CommonPagerAdapter pagerAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_driving_hud_preview);
		backText = (TextView) findViewById(R.id.setting_driving_hud_preview_back_tv);
		backText.setVisibility(View.GONE);
		backText.setOnClickListener(this);

		indicatorLayout = (LinearLayout) findViewById(R.id.setting_driving_hud_preview_indicator_ll);
		indicatorLayout.setVisibility(View.GONE);

		viewPager = (CustomHudViewPager) findViewById(R.id.setting_driving_hud_preview_vp);
		viewPager.setOnPageChangeListener(this);

		pageViews = new ArrayList<CustomHudGridFrameLayout>();
		pagerAdapter = new CommonPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);

		String setting = getIntent().getStringExtra("US_HUD_SETTING");
		showSetting(JsonParser.fromJson(setting, US_HUD_SETTING.class));
	}

	private void showSetting(US_HUD_SETTING setting) {
		// Clearing pages and indicators first keeps a repeated call from adding duplicates.
		pageViews.clear();
		indicatorLayout.removeAllViews();

		List<US_HUD_PAGE> hudPages = setting.getUS_HUD_PAGEs();

		for (US_HUD_PAGE hudPage : hudPages) {
			CustomHudGridFrameLayout hudGridFrameLayout = new CustomHudGridFrameLayout(this, hudPage);
			hudGridFrameLayout.setAutoUpdate(true);
			hudGridFrameLayout.setOnClickListener(this);
			pageViews.add(hudGridFrameLayout);

			ArrayList<US_HUD_ITEM> hudItems = hudPage.getUS_HUD_ITEMs();
			// The items are sorted before their views are built, so the views are created and
			// added in sorted order.
			HudPages.sortItems(hudItems);
			ArrayList<View> itemViews = new ArrayList<View>();
			for (US_HUD_ITEM hudItem : hudItems) {
				View view = ItemViewHelp.createItemView(this, hudPage, hudItem, false);
				
				// Zoom is 1 plus 1.5 times the item's rows over the page's rows: an item 2 rows
				// high on a 4-row page gives 0.5 and a zoom of 1.75, and a full-height item gives
				// 2.5. Multiplying by 1f forces float division, which integer division would round
				// to 0 for any partial-height item.
				float scale = hudItem.getR_H() * 1f / hudPage.getR_H();
				ItemViewHelp.onItemViewZoom(view, 1f + 1.5f * scale);
				
				itemViews.add(view);
			}
			hudGridFrameLayout.postAddAllView(itemViews);

			View view = getLayoutInflater().inflate(R.layout.driving_hud_indicator, null);
			indicatorLayout.addView(view);
		}
		pagerAdapter.notifyDataSetChanged();
		int currentPage = setting.getCURRENT_PAGE();
		int pageCount = hudPages.size();
		// The stored page is clamped to the last page: CURRENT_PAGE 5 with 3 pages shows index 2.
		if (currentPage >= pageCount) {
			currentPage = pageCount - 1;
		}
		// Passing false jumps straight to the page without the scroll animation.
		viewPager.setCurrentItem(currentPage, false);
	}

	@Override
	public void onBackPressed() {
		if (backText.getVisibility() == View.VISIBLE) {
			backText.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplying the orientation on every resume makes the pages follow a rotation made while
		// the screen was away.
		int orientation = getResources().getConfiguration().orientation;
		for (CustomHudGridFrameLayout layout : pageViews) {
			layout.setOrientation(orientation);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int page) {
	}

	@Override
	public void onClick(View view) {
		if (view == backText) {
			finish();
		} else {
			// Any other clicked view is a page frame, and it toggles the back label.
			if (backText.getVisibility() == View.GONE) {
				backText.setVisibility(View.VISIBLE);
			} else {
				backText.setVisibility(View.GONE);
			}
		}
	}

}
