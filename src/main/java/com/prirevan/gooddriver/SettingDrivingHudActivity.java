/*
 * Hosts the HUD layout editor: a page index panel, a page template panel and an item picker panel
 * are stacked in one FrameLayout and switched purely by visibility, with only the index visible at
 * start. Add and back callbacks from the panels go through onAddClick and onBackClick, which turn
 * the TYPE into a branch number through a lazily built ordinal table. Dragging from the item
 * picker first returns to the index, and the drop then places a copy of the item on the index's
 * current grid at the cell under the drop point. Closing saves the index panel's settings before
 * finishing.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.common.HudItemFactory;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.util.ToastUtils;
import com.prirevan.gooddriver.ui.custom.CustomHudGridFrameLayout;
import com.prirevan.gooddriver.main.view.custom.CustomHudSettingGridView;
import com.prirevan.gooddriver.main.view.custom.CustomHudSettingGridView.OnDragListener;
import com.prirevan.gooddriver.main.view.hud.item.ItemViewHelp;
import com.prirevan.gooddriver.main.view.hud.setting.IndexSettingView;
import com.prirevan.gooddriver.main.view.hud.setting.ItemSettingView;
import com.prirevan.gooddriver.main.view.hud.setting.OnAddClickListener;
import com.prirevan.gooddriver.main.view.hud.setting.PageSettingView;
import com.prirevan.gooddriver.main.view.window.SettingHudGuideWindowView;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;

public class SettingDrivingHudActivity extends BaseActivity
		implements OnDragListener, OnAddClickListener {
	private FrameLayout container = null;

	private IndexSettingView indexSettingView = null;
	private PageSettingView pageSettingView = null;
	private ItemSettingView itemSettingView = null;

	// 帮助
	private SettingHudGuideWindowView guideWindowView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_driving_hud_main);

		container = (FrameLayout) findViewById(R.id.setting_driving_hud_main_fl);

		indexSettingView = new IndexSettingView(this);
		indexSettingView.setOnAddClickListener(this);
		indexSettingView.getMainView().setVisibility(View.VISIBLE);
		container.addView(indexSettingView.getMainView());

		// The page panel is given the index panel's US_HUD_SETTING, so the index panel must be
		// created first.
		pageSettingView = new PageSettingView(this, indexSettingView.getUS_HUD_SETTING());
		pageSettingView.setOnAddClickListener(this);
		pageSettingView.getMainView().setVisibility(View.INVISIBLE);
		container.addView(pageSettingView.getMainView());

		itemSettingView = new ItemSettingView(this);
		itemSettingView.setOnDragListener(this);
		itemSettingView.setOnAddClickListener(this);
		itemSettingView.getMainView().setVisibility(View.INVISIBLE);
		container.addView(itemSettingView.getMainView());

		guideWindowView = new SettingHudGuideWindowView(this);
		guideWindowView.showIndexGuide();// 显示指引页

	}

	@Override
	public void onBackPressed() {
		// With a sub-panel open, both back branches run; each only hides its own panel and shows
		// the index, so whichever was open gets closed. Only back from the index saves and
		// finishes.
		if (indexSettingView.getMainView().getVisibility() != View.VISIBLE) {
			onBackClick(TYPE.TYPE_ITEM);// 组件添加页返回按键
			onBackClick(TYPE.TYPE_PAGE);// 页面编辑返回按键
		} else {
			onBackClick(TYPE.TYPE_NONE);// 关闭界面按键
		}

	}

	public final void showFullPagePreview() {
		guideWindowView.previewFullPageBlue();
	}

	@Override
	public void onDragStart(CustomHudSettingGridView v, View currentView, US_HUD_ITEM item, float x, float y) {
		// 设置外滚动事件不可滚动
		itemSettingView.setScrollable(false);

		// Showing the index again at drag start lets the user drop onto the index's current grid
		// page.
		onBackClick(TYPE.TYPE_ITEM);
	}

	@Override
	public void onDragingStop(CustomHudSettingGridView v, View currentView, US_HUD_ITEM item, float x, float y) {
		// 设置外滚动事件可滚动
		itemSettingView.setScrollable(true);

		CustomHudGridFrameLayout currentHudView = indexSettingView.getCurrentView();
		// Drops onto a full page are ignored.
		if (!currentHudView.isFullPage()) {
			try {
				// 拖拽添加事件
				int[] coordinate = currentHudView.toIndex(item.getC_W(), item.getR_H(), x, y);
				if (coordinate != null) {
					// A copy is placed so the picker's template item keeps its own values while
					// the placed one gets a fresh colour and position.
					US_HUD_ITEM hudItem = HudItemFactory.copyItem(item);
					hudItem.setCOLOR(HudItemFactory.getItemColor());
					hudItem.setC_P(coordinate[0]);
					hudItem.setR_P(coordinate[1]);
					// A return value of 0 from addItemView means the item was not placed, which is
					// reported as "no free space at this position".
					if (currentHudView.addItemView(ItemViewHelp.createItemView(this, currentHudView.getPageData(),
							hudItem, false), hudItem) == 0) {
						ToastUtils.show("该位置没有多余的空间");
					}
				}
			} catch (Exception e) {
				// Any exception while placing is reported with the grid size and the item size,
				// both as rows X columns, for example a 2X2 item on a 1X3 grid.
				ToastUtils.show("无法往(" + currentHudView.getRowHeight() + "X" + currentHudView.getColumnWidth() + ")宫格中添加("
						+ item.getR_H() + "X" + item.getC_W() + ")的部件");
			}
		}
	}

	@Override
	public void onDragingCancel(CustomHudSettingGridView v, View currentView, US_HUD_ITEM item, float x, float y) {
		// 设置外滚动事件可滚动
		itemSettingView.setScrollable(true);
	}

	// 将 TYPE 的序号映射到 switch 分支
	private static int[] getTypeOrdinalMap() {
		// Built once and cached in the static field: TYPE_NONE maps to 1, TYPE_ITEM to 2 and
		// TYPE_PAGE to 3. Any other constant stays 0 and matches no case, and a constant that
		// cannot be found leaves its slot at 0 instead of failing.
		int[] i = typeOrdinalMap;
		if (i == null) {
			i = new int[TYPE.values().length];
			try {
				i[TYPE.TYPE_ITEM.ordinal()] = 2;
			} catch (NoSuchFieldError e) {
			}
			try {
				i[TYPE.TYPE_NONE.ordinal()] = 1;
			} catch (NoSuchFieldError e) {
			}
			try {
				i[TYPE.TYPE_PAGE.ordinal()] = 3;
			} catch (NoSuchFieldError e) {
			}
			typeOrdinalMap = i;
		}
		return i;
	}

	private static int[] typeOrdinalMap;

	@Override
	public void onAddClick(TYPE type) {
		// For example TYPE_ITEM maps to 2, which hides the index and shows the item picker with
		// its guide; TYPE_NONE maps to 1, which has no case here, so it does nothing.
		switch (getTypeOrdinalMap()[type.ordinal()]) {
		case 2:
			indexSettingView.getMainView().setVisibility(View.INVISIBLE);
			itemSettingView.getMainView().setVisibility(View.VISIBLE);

			guideWindowView.showItemGuide();// 显示部件添加指引页
			break;
		case 3:
			indexSettingView.getMainView().setVisibility(View.INVISIBLE);
			pageSettingView.getMainView().setVisibility(View.VISIBLE);

			break;
		}
	}

	@Override
	public void onBackClick(TYPE type) {
		switch (getTypeOrdinalMap()[type.ordinal()]) {
		case 1:
			// Saving must come before finish so the edited pages are stored before the activity
			// closes.
			indexSettingView.saveSetting();// 保存更新的数据

			finish();
			break;
		case 2:
			indexSettingView.getMainView().setVisibility(View.VISIBLE);
			itemSettingView.getMainView().setVisibility(View.INVISIBLE);

			break;
		case 3:
			indexSettingView.getMainView().setVisibility(View.VISIBLE);
			pageSettingView.getMainView().setVisibility(View.INVISIBLE);

			break;
		}
	}

	@Override
	public void onAddPageClick(US_HUD_PAGE hudPage) {
		onBackClick(TYPE.TYPE_PAGE);

		// The JSON round trip gives the index an independent copy of the template page, so later
		// edits to the added page leave the template held by the page panel unchanged.
		String pageData = JsonUtil.toJson(hudPage);
		US_HUD_PAGE newHudPage = JsonParser.fromJson(pageData, US_HUD_PAGE.class);
		indexSettingView.getDrivingHudPageDataView().onAddPageView(newHudPage);
	}
}
