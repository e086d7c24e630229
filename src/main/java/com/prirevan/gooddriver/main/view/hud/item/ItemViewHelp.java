/*
 * Builds HUD item views from stored item data and forwards page-wide changes to them. Each built
 * view's root carries its item object as its tag. Every helper casts a child's tag back to
 * BaseDrivingHudItemView, so all children of a page layout must come from createItemView. Color,
 * data, title visibility and zoom updates go to one item or loop over every child of the page.
 */
package com.prirevan.gooddriver.main.view.hud.item;

import android.content.Context;
import android.view.View;

import com.prirevan.gooddriver.common.HudPages;
import com.prirevan.gooddriver.ui.custom.CustomHudGridFrameLayout;
import com.prirevan.gooddriver.model.bean.US_HUD;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;

public class ItemViewHelp {
	/**
	 * 创建一个数据项KEY 视图
	 */
	private static BaseDrivingHudItemView createBaseView(Context context, US_HUD_PAGE pageData, US_HUD_ITEM data,
			boolean isAuto) {
		// The page's column width and row height are checked before any view is built.
		HudPages.checkColumnRow(pageData.getC_W(), pageData.getR_H());
	
		BaseDrivingHudItemView mView = null;
		//根据组件的不同类型，实例化不同的视图
		switch (data.getTYPE()) {
		case 1:
			mView = new DrivingHudItemDataView(context, data, isAuto);
			break;
		case 2:
			mView = new DrivingHudItemTimeView(context, data, isAuto);
			break;
		case 3:
			switch (data.getID()) {
			case 0:
				mView = new DrivingHudItemRPMView(context, data, isAuto);
				break;
			case 1:
				mView = new DrivingHudItemCameraView(context, data, isAuto);
				break;
			case 2:
				mView = new DrivingHudItemGearView(context, data, isAuto);
				break;
			case 3:
				mView = new DrivingHudItemAvgFuelView(context, data, isAuto);
				break;
			case 4:
				mView = new DrivingHudItemDirectView(context, data, isAuto);
				break;
			case 5:
				mView = new DrivingHudItemAccView(context, data, isAuto);
				break;
			default:
				break;
			}
			break;
		case 4:
			switch (data.getID()) {
			case 0:
				mView = new DrivingHudItemFullBlueView(context, data, isAuto);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return mView;
	}

	public static View createItemView(Context context, US_HUD_PAGE pageData, US_HUD_ITEM data, boolean isAuto) {
		return createBaseView(context, pageData, data, isAuto).getMainView();
	}
	
	/**
	 * Applies one color to every item on the page without writing it into their item data, so
	 * onColorChanged can later restore each stored color.
	 */
	public static void onColorAutoChanged(CustomHudGridFrameLayout pageView, int color) {
		int childCount = pageView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			onItemColorChanged(pageView.getChildAt(i), color, true);
		}
	}
	
	/**
	 * 改颜色
	 */
	public static void onColorChanged(CustomHudGridFrameLayout pageView) {
		int childCount = pageView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			BaseDrivingHudItemView view = (BaseDrivingHudItemView) pageView.getChildAt(i).getTag();
			// Each item gets back its own stored color, which undoes any temporary color set by
			// onColorAutoChanged.
			view.onColorChanged(view.getItemData().getCOLOR());
		}
	}

	private static void onItemDataChanged(View view) {
		((BaseDrivingHudItemView) view.getTag()).onDataChanged();
	}
	
	public static void onDataChanged(CustomHudGridFrameLayout pageView) {
		int childCount = pageView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			onItemDataChanged(pageView.getChildAt(i));
		}
	}
	
	public static void onItemColorChanged(View view, int color) {
		onItemColorChanged(view, color, false);
	}

	/**
	 * When isUpdateData is false, the color is first saved into the item data so it persists; when
	 * true, it is only drawn.
	 */
	public static void onItemColorChanged(View view, int color, boolean isUpdateData) {
		BaseDrivingHudItemView itemView = (BaseDrivingHudItemView) view.getTag();
		if (!isUpdateData) {
			itemView.getItemData().setCOLOR(color);
		}
		itemView.onColorChanged(color);
	}
	
	public static void onItemViewChanged(View view, US_HUD data) {
		((BaseDrivingHudItemView) view.getTag()).onViewChanged(data);
	}
	
	public static void onViewChanged(CustomHudGridFrameLayout pageView, US_HUD data) {
		int childCount = pageView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			onItemViewChanged(pageView.getChildAt(i), data);
		}
	}

	public static void onItemViewZoom(View view, float zoom) {
		((BaseDrivingHudItemView) view.getTag()).onViewZoom(zoom);
	}
}
