/*
 * Shows a set of driving HUD pages in a swipeable pager, one grid layout per page, with each item
 * view built from the stored HUD setting. A mode value switches between normal, tools (tool row
 * shown) and edit (items draggable, grid shown, projection off). onCreate loads the settings and
 * builds the pages. onResume rebuilds them when TempConfig reports a pending HUD-setting change,
 * and saveHudSettings writes title and page state back. refreshData follows
 * Driving.driving_hud_page_type to pick and refresh the visible page, and AutoColorManager
 * callbacks recolour items by day or night level.
 */
package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.HudPages;
import com.prirevan.gooddriver.common.PopwindowHelper;
import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.module.autocolor.AutoColorManager;
import com.prirevan.gooddriver.main.adapter.pager.CommonPagerAdapter;
import com.prirevan.gooddriver.ui.custom.CustomHudGridFrameLayout;
import com.prirevan.gooddriver.main.view.custom.CustomHudViewPager;
import com.prirevan.gooddriver.main.view.hud.item.ItemViewHelp;
import com.prirevan.gooddriver.main.view.popwindow.Popwindow4DrivingHudColor;
import com.prirevan.gooddriver.main.view.popwindow.Popwindow4HudExplanation;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.US_COMMON_JSON;
import com.prirevan.gooddriver.model.bean.US_HUD;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;
import com.prirevan.gooddriver.model.bean.US_HUD_SETTING;
import com.prirevan.gooddriver.model.record.Driving;
import com.prirevan.gooddriver.prefs.TempConfig;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.JsonUtil;

import java.util.ArrayList;

/**
 * The activity registers itself as the listener for page changes, tool-row clicks, colour-level
 * changes, item drags and projection-state changes, so all of these events arrive at the methods
 * below.
 */
public class DrivingHudMainActivity extends BaseDrivingActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, AutoColorManager.ColorListener, CustomHudGridFrameLayout.OnDragListener, CustomHudViewPager.OnShowReflectListener
{
	/** 正常模式 **/
	private final int modeNormal = 0;
	/** 工具模式 **/
	private final int modeTools = 1;
	/** 编辑模式 **/
	private final int modeEdit = 2;

	/** 当前模式 **/
	int mode = modeNormal;

	/**
	 * Tool row: hidden in normal mode and shown in tools mode; edit mode leaves its visibility
	 * unchanged, so it stays visible when edit is entered from tools.
	 */
	private RelativeLayout toolRow = null;
	private TextView backView = null;
	private TextView reflectView = null;
	private TextView showTitleView = null;
	private TextView editView = null;
	private TextView settingView = null;
	private ImageView aboutView = null;

	private LinearLayout indicatorLayout = null;
	private CustomHudViewPager viewPager = null;
	/**
	 * The same list object is handed to CommonPagerAdapter in onCreate, so rebuildPages must clear
	 * and refill it in place and then notify the adapter; assigning a new list would leave the
	 * adapter on the old one.
	 */
	private ArrayList<CustomHudGridFrameLayout> pageLayouts = null;
	private CommonPagerAdapter pagerAdapter = null;

	private Popwindow4DrivingHudColor colorPopwindow = null;
	private Popwindow4HudExplanation explanationPopwindow = null;

	/**
	 * Holds the title-visible and highlight-background flags that ItemViewHelp reads whenever
	 * views are refreshed.
	 */
	private US_HUD hud = null;
	/**
	 * Index into pageLayouts; it is clamped in onCreate and refreshData and saved as CURRENT_PAGE.
	 */
	private int currentPage = 0;
	/**
	 * Last seen Driving.driving_hud_page_type. Resetting it to 0 in rebuildPages means any
	 * non-zero type makes the next refreshData search for a matching page again.
	 */
	private int lastPageType = 0;
	/**
	 * Pages and items of the HUD; saveHudSettings updates SHOW_TITLE and CURRENT_PAGE here before
	 * persisting.
	 */
	private US_HUD_SETTING hudSettingData = null;

	private AutoColorManager autoColorManager = null;

	public DrivingHudMainActivity()
	{
		this.toolRow = null;
		this.backView = null;
		this.reflectView = null;
		this.showTitleView = null;
		this.editView = null;
		this.settingView = null;
		this.aboutView = null;
		this.indicatorLayout = null;
		this.viewPager = null;
		this.pageLayouts = null;
		this.pagerAdapter = null;
		this.colorPopwindow = null;
		this.explanationPopwindow = null;
		this.hud = null;
		this.currentPage = 0;
		this.lastPageType = 0;
		this.hudSettingData = null;
		this.autoColorManager = null;
	}

	// --------------------------------------------------------------------------------------------------------------------------

	private void setMode(int mode)
	{
		// Normal and tools differ only in tool-row visibility; both lock items, hide the grid and
		// allow up/down gestures on the pager.
		if (mode == modeNormal)
		{
			editView.setText("编辑");
			toolRow.setVisibility(View.GONE);

			for (CustomHudGridFrameLayout pageLayout : pageLayouts)
			{
				pageLayout.setDraggable(false);
				pageLayout.setShowGrid(false);
			}
			viewPager.setUpDownAvailable(true);
		} else if (mode == modeTools)
		{
			editView.setText("编辑");
			toolRow.setVisibility(View.VISIBLE);

			for (CustomHudGridFrameLayout pageLayout : pageLayouts)
			{
				pageLayout.setDraggable(false);
				pageLayout.setShowGrid(false);
			}
			viewPager.setUpDownAvailable(true);
		} else if (mode == modeEdit)
		{
			editView.setText("完成");
			for (CustomHudGridFrameLayout pageLayout : pageLayouts)
			{
				pageLayout.setDraggable(true);
				pageLayout.setShowGrid(true);
			}

			// This runs while this.mode still holds the previous mode, so the edit-mode guard in
			// applyReflect lets projection be switched off. Assigning mode first would turn this
			// call into a no-op.
			applyReflect(false);

			viewPager.setUpDownAvailable(false);
		}

		this.mode = mode;
	}

	// Lets the page click listener change the mode
	static void switchMode(DrivingHudMainActivity activity, int mode)
	{
		activity.setMode(mode);
	}

	private void setTitleVisible(boolean visible)
	{
		// Stored in hud so that saveHudSettings later copies it into SHOW_TITLE.
		hud.setUS_HUD_SHOW_TITLE(visible);

		// The label names the action the next tap performs: hide while titles are visible, show
		// while they are hidden.
		showTitleView.setText(visible ? "隐藏" : "显示");

		for (CustomHudGridFrameLayout layout : pageLayouts)
		{
			ItemViewHelp.onViewChanged(layout, hud);
		}
	}

	private void applyReflect(boolean showReflect)
	{
		// While editing, projection requests are ignored, so tapping the projection button in edit
		// mode has no effect.
		if (mode != modeEdit)
		{
			viewPager.setShowReflect(showReflect);
		}
	}

	// --------------------------------------------------------------------------------------------------------------------------

	private void rebuildPages()
	{
		// Clears the flag that onResume checks, so the next resume does not rebuild again unless
		// the flag is set anew.
		TempConfig.setHudSetting(this, false);

		// Both lists are cleared together so that there is exactly one indicator per page.
		pageLayouts.clear();
		indicatorLayout.removeAllViews();

		for (US_HUD_PAGE page : hudSettingData.getUS_HUD_PAGEs())
		{
			CustomHudGridFrameLayout layout = new CustomHudGridFrameLayout(this, page);
			pageLayouts.add(layout);
			layout.setOnDragListener(this);
			layout.setItemLongClickable(false);
			layout.setAutoUpdate(true);
			layout.setOnClickListener(new HudModeToggleListener(this));

			ArrayList<View> itemViews = new ArrayList<View>();

			// Items are sorted in place before their views are created, so the views are added in
			// sorted order.
			HudPages.sortItems(page.getUS_HUD_ITEMs());

			for (US_HUD_ITEM item : page.getUS_HUD_ITEMs())
			{
				View view = ItemViewHelp.createItemView(this, page, item, true);
				ItemViewHelp.onItemViewChanged(view, hud);
				// The zoom factor grows with the item's share of the page height. For example, R_H
				// 2 on a page with R_H 4 gives 2/4*1.5+1 = 1.75, and a full-height item gives 2.5.
				// The *1.0f forces float division; integer division would give 0 for any item
				// smaller than the page.
				ItemViewHelp.onItemViewZoom(view, item.getR_H() * 1.0f / page.getR_H() * 1.5f + 1.0f);
				itemViews.add(view);
			}

			layout.postAddAllView(itemViews);

			// One indicator view per page; the indicator row itself is hidden in onCreate.
			View view = getLayoutInflater().inflate(R.layout.driving_hud_indicator, null);
			indicatorLayout.addView(view);
		}

		// 标题
		setTitleVisible(hud.isUS_HUD_SHOW_TITLE());
		// 投射模式
		applyReflect(viewPager.isShowReflect());

		// The adapter is notified only after the shared list has been refilled.
		pagerAdapter.notifyDataSetChanged();

		// Forces refreshData to re-match the page type against the new layouts.
		lastPageType = 0;
	}

	// --------------------------------------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initWindow();

		setContentView(R.layout.driving_hud_main);

		toolRow = (RelativeLayout) findViewById(R.id.driving_hud_main_tool_rl);
		toolRow.setVisibility(View.GONE);

		backView = (TextView) findViewById(R.id.driving_hud_main_tool_back_tv);
		backView.setOnClickListener(this);

		reflectView = (TextView) findViewById(R.id.driving_hud_main_tool_reflect_tv);
		reflectView.setOnClickListener(this);

		showTitleView = (TextView) findViewById(R.id.driving_hud_main_tool_show_tv);
		showTitleView.setOnClickListener(this);

		editView = (TextView) findViewById(R.id.driving_hud_main_tool_edit_tv);
		editView.setOnClickListener(this);

		settingView = (TextView) findViewById(R.id.driving_hud_main_tool_setting_tv);
		settingView.setOnClickListener(this);

		aboutView = (ImageView) findViewById(R.id.driving_hud_main_tool_about_iv);
		aboutView.setOnClickListener(this);

		indicatorLayout = (LinearLayout) findViewById(R.id.driving_hud_main_indicator_ll);
		indicatorLayout.setVisibility(View.GONE);

		viewPager = (CustomHudViewPager) findViewById(R.id.driving_hud_main_vp);
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnShowReflectListener(this);

		pageLayouts = new ArrayList<CustomHudGridFrameLayout>();
		// The adapter shares pageLayouts, which is why later rebuilds only mutate that list.
		pagerAdapter = new CommonPagerAdapter(pageLayouts);
		viewPager.setAdapter(pagerAdapter);

		colorPopwindow = new Popwindow4DrivingHudColor(this);
		colorPopwindow.setOnColorClickListener(new HudColorClickListener(this));

		explanationPopwindow = new Popwindow4HudExplanation(this);
		PopwindowHelper.initExplanation(this, explanationPopwindow, viewPager);

		autoColorManager = new AutoColorManager(this);
		autoColorManager.setColorListener(this);

		// 加载本地设置信息
		USER_SETTING settingData = UserSettings.getOrCreateUserSetting();
		US_COMMON_JSON commonJson = UserSettings.loadCommonJson(settingData);
		// Projection starts on only when the normal-HUD flag is false and isOpenNow accepts the
		// common JSON.
		boolean isFullScreen = !settingData.getUS_HUD_NORMAL() && UserSettings.isOpenNow(commonJson);
		hudSettingData = UserSettings.getHudSetting(settingData);
		currentPage = hudSettingData.getCURRENT_PAGE();
		// A stored page beyond the end falls back to the last page; for example, stored 5 with 3
		// pages gives 2. The lower bound is clamped later in refreshData.
		if (currentPage > hudSettingData.getUS_HUD_PAGEs().size() - 1)
		{
			currentPage = hudSettingData.getUS_HUD_PAGEs().size() - 1;
		}
		// hud must exist before rebuildPages, which reads its title and highlight flags.
		hud = new US_HUD(hudSettingData.getSHOW_TITLE(), commonJson.getUS_HUD_HIGHLIGHT_BG());
		// Set before rebuildPages, because rebuildPages reapplies viewPager.isShowReflect().
		viewPager.setShowReflect(isFullScreen);

		rebuildPages();
		// Selected only after the pages exist, and without smooth scrolling.
		viewPager.setCurrentItem(currentPage, false);
	}

	@Override
	protected void onDestroy()
	{
		saveHudSettings();

		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Auto colour runs only while the activity is in the foreground; onResume restarts it if
		// the setting is on.
		autoColorManager.stop();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// 加载数据
		USER_SETTING settingData = UserSettings.getOrCreateUserSetting();
		US_COMMON_JSON commonJson = UserSettings.loadCommonJson(settingData);
		boolean isHighlightBg = commonJson.getUS_HUD_HIGHLIGHT_BG();
		if (TempConfig.isHudSetting(this))
		{
			// The setting is reloaded from storage so that pages edited on the settings screen are
			// picked up.
			hudSettingData = UserSettings.getHudSetting(UserSettings.getOrCreateUserSetting());
			hud.setUS_HUD_HIGHTLIGHT_BG(isHighlightBg);

			rebuildPages();
		} else
		{
			// 发光背景
			if (isHighlightBg != hud.isUS_HUD_HIGHTLIGHT_BG())
			{
				hud.setUS_HUD_HIGHTLIGHT_BG(isHighlightBg);
				for (CustomHudGridFrameLayout layout : pageLayouts)
				{
					ItemViewHelp.onViewChanged(layout, hud);
				}
			}

			// Without a rebuild the layouts are kept, so each one is told the current orientation
			// on every resume.
			int orientation = getResources().getConfiguration().orientation;
			for (CustomHudGridFrameLayout layout : pageLayouts)
			{
				layout.setOrientation(orientation);
			}
		}

		boolean isAutoChangeColor = settingData.getUS_HUD_AUTO_CHANGE_COLOR();
		if (isAutoChangeColor)
		{
			autoColorManager.start();
		} else
		{
			autoColorManager.stop();

			// With auto colour off, each page is restored through onColorChanged.
			for (CustomHudGridFrameLayout view : pageLayouts)
			{
				ItemViewHelp.onColorChanged(view);
			}
		}

		// Values 1 to 4 select sensor, sensor landscape, fixed landscape and reverse landscape;
		// any other value leaves the requested orientation as it was.
		switch (commonJson.getUS_HUD_ORIEN())
		{
		case 1:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			break;
		case 2:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			break;
		case 3:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case 4:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			break;
		}
	}

	// --------------------------------------------------------------------------------------------------------------------------

	@Override
	public void onClick(View v)
	{
		if (v == backView)
		{
			setMode(modeNormal);
			returnToTabs();
		} else if (v == reflectView)
		{
			applyReflect(!viewPager.isShowReflect());
		} else if (v == showTitleView)
		{
			setTitleVisible(!hud.isUS_HUD_SHOW_TITLE());
		} else if (v == editView)
		{
			// Toggles between tools and edit. From normal mode, whose tool row is hidden, it would
			// go to tools.
			if (mode == modeTools)
			{
				setMode(modeEdit);
			} else
			{
				setMode(modeTools);
			}
		} else if (v == settingView)
		{
			// Saved first so that the settings screen reads the current title and page state.
			saveHudSettings();

			ActivityLauncher.startActivity((Context) this, SettingHudActivity.class);

			setMode(modeNormal);
		} else if (v == aboutView)
		{
			explanationPopwindow.showAtCenter(viewPager);

			setMode(modeNormal);
		}
	}

	@Override
	public void onChildClick(CustomHudGridFrameLayout layout, View view)
	{
		if (view != null)
		{
			// A click that hits no item view is ignored.
			colorPopwindow.showAtCenter(layout, view);
		}
	}

	@Override
	public void onChildLongClick(CustomHudGridFrameLayout layout, View view)
	{
		// Pager swiping is locked while an item is long-pressed for dragging; onDragStop unlocks
		// it.
		viewPager.setScrollable(false);
	}

	@Override
	public void onBackPressed()
	{
		// Back steps out one level at a time: edit to tools, tools to normal, then normal to the
		// tab host.
		if (mode == modeNormal)
		{
			returnToTabs();
		} else if (mode == modeTools)
		{
			setMode(modeNormal);
		} else if (mode == modeEdit)
		{
			setMode(modeTools);
		}
	}

	@Override
	public void onDragStop(CustomHudGridFrameLayout layout, View view, Rect selectRect, boolean isMoved)
	{
		viewPager.setScrollable(true);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageSelected(int pos)
	{
		// Recorded before refreshData, which clamps it and refreshes that page.
		currentPage = pos;

		refreshData();
	}

	@Override
	public void onShowReflect(boolean showReflect)
	{
		// The label names the mode the next tap switches to.
		reflectView.setText(showReflect ? "正常" : "投射");
	}

	// --------------------------------------------------------------------------------------------------------------------------

	private void saveHudSettings()
	{
		// Runtime state is copied into hudSettingData and compared with the stored copy; storage
		// is written only when isValueChanged reports a difference.
		hudSettingData.setSHOW_TITLE(hud.isUS_HUD_SHOW_TITLE());
		hudSettingData.setCURRENT_PAGE(currentPage);

		USER_SETTING settingData = UserSettings.getOrCreateUserSetting();
		US_COMMON_JSON commonJson = UserSettings.loadCommonJson(settingData);

		if (UserSettings.isValueChanged(commonJson.getUS_HUD_SETTING(), hudSettingData))
		{
			commonJson.setUS_HUD_SETTING(hudSettingData);
			// The whole common JSON is serialised back into the user setting before saving.
			settingData.setUS_COMMON_JSON(JsonUtil.toJson(commonJson));
			UserSettings.saveSetting(this);
		}
	}

	// 返回最顶层
	private void returnToTabs()
	{
		// 从Tab 切换过来
		Activity parent = getParent();
		// The tab switch happens only when the activity is hosted in DrivingMainTabActivity;
		// otherwise nothing happens.
		if (parent != null && parent instanceof DrivingMainTabActivity)
		{
			((DrivingMainTabActivity) parent).selectTabByOrientation();
		}
	}

	@Override
	final void refreshData()
	{
		// Updates are frozen while editing, so pages neither jump nor refresh under a drag.
		if (mode == modeEdit)
		{
			return;
		}

		int driving_hud_page_type = Driving.driving_hud_page_type;

		// Jump to the page matching the current page type once it changes
		if (lastPageType != driving_hud_page_type)
		{
			// Takes the first layout whose TYPE matches. For example, if the type changes from 0
			// to 2 while page 0 is shown and page 1 has TYPE 2, currentPage becomes 1 and the
			// pager moves there. If no page matches, nothing moves.
			for (int i = 0; i < pageLayouts.size(); i++)
			{
				CustomHudGridFrameLayout layout = pageLayouts.get(i);
				if (layout.getPageData().getTYPE() == driving_hud_page_type)
				{
					if (this.currentPage != i)
					{
						// currentPage is set before setCurrentItem. If the pager reports the
						// selection back through onPageSelected, the nested refreshData finds the
						// page already current and does not jump again.
						this.currentPage = i;
						ItemViewHelp.onDataChanged(layout);
						viewPager.setCurrentItem(i, false);
					}
					break;
				}
			}
		}

		lastPageType = driving_hud_page_type;

		CustomHudGridFrameLayout currentLayout = null;
		int pageCount = pageLayouts.size();
		// With no pages, nothing is refreshed. Otherwise the index is clamped into 0..pageCount-1,
		// which also covers the -1 that onCreate can leave when the page list is empty.
		if (pageCount != 0)
		{
			if (currentPage > pageCount - 1)
			{
				currentPage = pageCount - 1;
			}
			if (currentPage < 0)
			{
				currentPage = 0;
			}
			currentLayout = pageLayouts.get(currentPage);
		}

		if (currentLayout != null)
		{
			ItemViewHelp.onDataChanged(currentLayout);
			currentLayout.updateView();
		}
	}

	/**
	 * Lazily builds and caches a table from ColorLevel ordinal to switch case: LEVEL_DAY gives 1,
	 * LEVEL_NIGHT gives 2, and any other level stays 0, so it matches no case. If a constant is
	 * absent at run time, NoSuchFieldError is caught and its entry stays 0.
	 */
	private static int[] getColorLevelMap() {
		int[] _colorLevelMap = DrivingHudMainActivity.colorLevelMap;
		if(_colorLevelMap==null) {
			_colorLevelMap = new int[AutoColorManager.ColorLevel.values().length];
			try {
				_colorLevelMap[AutoColorManager.ColorLevel.LEVEL_DAY.ordinal()] = 1;
			} catch (NoSuchFieldError e) {}
			try {
				_colorLevelMap[AutoColorManager.ColorLevel.LEVEL_NIGHT.ordinal()] = 2;
			} catch (NoSuchFieldError e) {}
			DrivingHudMainActivity.colorLevelMap = _colorLevelMap;
		}
		return _colorLevelMap;
	}
	private static int[] colorLevelMap;

	@Override
	public final void onColorLevelChanged(AutoColorManager.ColorLevel level) {
		// Case 1 (day) and case 2 (night) pass that same level number to every page; unmapped
		// levels leave the colours unchanged.
		switch (getColorLevelMap()[level.ordinal()]) {
			case 1:
				for (CustomHudGridFrameLayout view : pageLayouts)
				{
					ItemViewHelp.onColorAutoChanged(view, 1);
				}
				break;
			case 2:
				for (CustomHudGridFrameLayout view : pageLayouts)
				{
					ItemViewHelp.onColorAutoChanged(view, 2);
				}
				break;
		}
	}
}
