/*
 * Builds HUD grid item views from page and item definitions, then fans later colour, data, layout
 * and zoom updates out to them. createItemView returns only the item's main view. Every other
 * method reaches the item object through each child view's tag, so those children must carry their
 * BaseDrivingHudItemView as the tag, or the casts and calls fail. Manual colour changes are
 * written into the item data; automatic ones are only displayed, and onColorChanged(parent)
 * restores the stored colours.
 */
package com.prirevan.gooddriver.ui.view.hud;

import android.content.Context;
import android.view.View;

import com.prirevan.gooddriver.session.HudPageFactory;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;
import com.prirevan.gooddriver.model.local.StatusFlags;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.ui.custom.CustomHudGridFrameLayout;

public class ItemViewHelp
{
	private static BaseDrivingHudItemView createBaseView(Context context, US_HUD_PAGE page, US_HUD_ITEM item, StatusFlags statusFlags)
	{
		int c_w = page.getC_W();
		int r_h = page.getR_H();
		// The page's grid size is checked before any view is constructed.
		HudPageFactory.checkGridSize(c_w, r_h);

		// Types 1 and 2 map to one class each; types 3 and 4 pick a class by item id.
		switch (item.getTYPE())
		{
			case 1: // 数据项
				return new DrivingHudItemDataView(context, item, statusFlags);
			case 2: // 时间项
				return new DrivingHudItemTimeView(context, item, statusFlags);
			case 3:
				switch (item.getID())
				{
					case 0:
						return new DrivingHudItemRPMView(context, item, statusFlags);
					case 1:
						return new DrivingHudItemCameraView(context, item, statusFlags);
					case 2:
						return new DrivingHudItemGearView(context, item, statusFlags);
					case 3:
						return new DrivingHudItemAvgFuelView(context, item, statusFlags);
					case 4:
						return new DrivingHudItemDirectView(context, item, statusFlags);
					case 5:
						return new DrivingHudItemAccView(context, item, statusFlags);
					case 6:
						return new DrivingHudItemTireView(context, item, statusFlags);
					case 7:
						return new DrivingHudItemNaviView(context, item, statusFlags);
					case -7:
						return new DrivingHudItemRoadView(context, item, statusFlags);
				}
				// An id with no case breaks out to the exception below. For example, type 3 with
				// id 8 throws "type=3 and id=8".
				break;
			case 4:
				int id = item.getID();
				if (id == 0)
					return new DrivingHudItemFullBlueView(context, item, statusFlags);
				else if (id == 1)
					return new DrivingHudItemFullTireViewNew(context, item, statusFlags);
				else if (id == 2)
					return new DrivingHudItemFullBlackView(context, item, statusFlags);
				else if (id == 3)
					return new DrivingHudItemFullRedView(context, item, statusFlags);
		}
		// Reached for any unknown type, and for type 3 or 4 ids without a matching branch, such as
		// type 4 with id 5.
		throw new IllegalArgumentException("type=" + item.getTYPE() + " and id=" + item.getID());
	}

	public static View createItemView(Context context, US_HUD_PAGE page, US_HUD_ITEM item, StatusFlags statusFlags)
	{
		return createBaseView(context, page, item, statusFlags).getMainView();
	}

	public static void onColorAutoChanged(CustomHudGridFrameLayout parent, int color)
	{
		// Passes isAuto as true, so the stored item colour stays unchanged.
		for (int i = 0; i < parent.getChildCount(); i++)
			onItemColorChanged(parent.getChildAt(i), color, true);
	}

	public static void onColorChanged(CustomHudGridFrameLayout parent)
	{
		for (int i = 0; i < parent.getChildCount(); i++)
		{
			// Re-applies each item's stored colour, undoing automatic colour changes.
			BaseDrivingHudItemView view = (BaseDrivingHudItemView) parent.getChildAt(i).getTag();
			int color = view.getItemData().getCOLOR();
			view.onColorChanged(color);
		}
	}

	public static void onDataChanged(CustomHudGridFrameLayout parent, DrivingRecorder data)
	{
		for (int i = 0; i < parent.getChildCount(); i++)
			onItemDataChanged(parent.getChildAt(i), data);
	}

	public static void onItemColorChanged(View itemView, int color)
	{
		onItemColorChanged(itemView, color, false);
	}

	public static void onItemColorChanged(View itemView, int color, boolean isAuto)
	{
		BaseDrivingHudItemView view = (BaseDrivingHudItemView) itemView.getTag();
		// Only manual changes are saved into the item data.
		if (!isAuto)
			view.getItemData().setCOLOR(color);
		view.onColorChanged(color);
	}

	public static void onItemDataChanged(View itemView, DrivingRecorder data)
	{
		((BaseDrivingHudItemView) itemView.getTag()).onDataChanged(data);
	}

	public static void onItemViewChanged(View itemView)
	{
		((BaseDrivingHudItemView) itemView.getTag()).onViewChanged();
	}

	public static void onItemViewZoom(View itemView, float zoom)
	{
		((BaseDrivingHudItemView) itemView.getTag()).onViewZoom(zoom);
	}

	public static void onViewChanged(CustomHudGridFrameLayout parent)
	{
		for (int i = 0; i < parent.getChildCount(); i++)
			onItemViewChanged(parent.getChildAt(i));
	}
}
