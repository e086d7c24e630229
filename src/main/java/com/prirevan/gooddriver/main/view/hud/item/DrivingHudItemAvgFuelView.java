/*
 * Builds a small chart-style HUD item from an inflated layout with Y-axis labels, point markers,
 * two axis lines, five X labels and five image views whose Y values come from `Driving`'s
 * per-minute average fuel fields. The constructor looks up every child view, gives the five image
 * views the same translate point, and tags the root with this instance. Only after all lookups
 * does it run `onColorChanged` with the item's stored color and then `onDataChanged`, because both
 * dereference every field. `onColorChanged` turns one color code into both a color value for text
 * and lines and a drawable resource for the image views. `onViewChanged` and `onViewZoom` do
 * nothing here.
 */
package com.prirevan.gooddriver.main.view.hud.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.HudItemFactory;
import com.prirevan.gooddriver.main.view.custom.CustomResizeNumberTextView;
import com.prirevan.gooddriver.main.view.custom.CustomTranslateImageView;
import com.prirevan.gooddriver.model.bean.US_HUD;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.record.Driving;

/**
 * 最近5分钟平均油耗HUD项视图
 * 
 */
public class DrivingHudItemAvgFuelView extends BaseDrivingHudItemView {

	/**
	 * Root of the inflated layout; `getMainView` returns it and it carries this instance as its
	 * tag.
	 */
	private View mMainView = null;

	private CustomResizeNumberTextView mYUnitTextView = null;

	private CustomResizeNumberTextView mYLabel16TextView = null;
	private CustomResizeNumberTextView mYLabel12TextView = null;
	private CustomResizeNumberTextView mYLabel8TextView = null;
	private CustomResizeNumberTextView mYLabel4TextView = null;

	private TextView mYPoint16TextView = null;
	private TextView mYPoint12TextView = null;
	private TextView mYPoint8TextView = null;
	private TextView mYPoint4TextView = null;

	private TextView mXLineTextView = null;

	private TextView mYLineTextView = null;

	private CustomResizeNumberTextView mXLabel5TextView = null;
	private CustomResizeNumberTextView mXLabel4TextView = null;

	private CustomResizeNumberTextView mXLabel3TextView = null;

	private CustomResizeNumberTextView mXLabel2TextView = null;

	private CustomResizeNumberTextView mXLabel1TextView = null;

	private CustomTranslateImageView mValue5ImageView = null;
	private CustomTranslateImageView mValue4ImageView = null;
	private CustomTranslateImageView mValue3ImageView = null;
	private CustomTranslateImageView mValue2ImageView = null;
	private CustomTranslateImageView mValue1ImageView = null;

	DrivingHudItemAvgFuelView(Context context, US_HUD_ITEM itemData, boolean isCustomNumberLabel) {
		super(itemData, isCustomNumberLabel);

		// Inflating with a null root means the layout_* attributes of the layout's root element
		// are not applied until a parent adds this view.
		mMainView = LayoutInflater.from(context).inflate(R.layout.driving_hud_item_avg_fuel, null);

		// All lookups cast without checks, so each id must exist in this layout with the matching
		// class or construction fails.
		mYUnitTextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_yunit_tv);

		mYLabel16TextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_ylabel16_tv);
		mYLabel12TextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_ylabel12_tv);
		mYLabel8TextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_ylabel8_tv);
		mYLabel4TextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_ylabel4_tv);

		mYPoint16TextView = (TextView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_ypoint16_tv);
		mYPoint12TextView = (TextView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_ypoint12_tv);
		mYPoint8TextView = (TextView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_ypoint8_tv);
		mYPoint4TextView = (TextView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_ypoint4_tv);

		mXLineTextView = (TextView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_xline_tv);

		mYLineTextView = (TextView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_yline_tv);

		mXLabel5TextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_xlabel5_tv);
		mXLabel4TextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_xlabel4_tv);
		mXLabel3TextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_xlabel3_tv);
		mXLabel2TextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_xlabel2_tv);
		mXLabel1TextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_xlabel1_tv);

		mValue5ImageView = (CustomTranslateImageView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_value5_iv);
		mValue4ImageView = (CustomTranslateImageView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_value4_iv);
		mValue3ImageView = (CustomTranslateImageView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_value3_iv);
		mValue2ImageView = (CustomTranslateImageView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_value2_iv);
		mValue1ImageView = (CustomTranslateImageView) mMainView.findViewById(R.id.driving_hud_item_avg_fuel_value1_iv);

		// Every value view gets the same translate point before any Y value is posted to it.
		mValue5ImageView.setTranslatePoint(1.0F, -1.0F);
		mValue4ImageView.setTranslatePoint(1.0F, -1.0F);
		mValue3ImageView.setTranslatePoint(1.0F, -1.0F);
		mValue2ImageView.setTranslatePoint(1.0F, -1.0F);
		mValue1ImageView.setTranslatePoint(1.0F, -1.0F);

		mMainView.setTag(this);

		// `onViewChanged` is empty in this class, so this call has no effect; the color and data
		// calls below are the ones that initialise the display.
		onViewChanged(null);

		onColorChanged(getItemData().getCOLOR());
		onDataChanged();
	}

	@Override
	View getMainView() {
		return mMainView;
	}

	@Override
	void onViewChanged(US_HUD hudData) {
	}

	@Override
	void onViewZoom(float tzoom) {
	}

	@Override
	void onColorChanged(int color) {
		// The stored color code goes through `HudItemFactory` to get the actual color value, used
		// for text color on labels and background color on point markers and axis lines.
		int colorValue = HudItemFactory.getColor(color);

		mYUnitTextView.setTextColor(colorValue);

		mYLabel16TextView.setTextColor(colorValue);
		mYLabel12TextView.setTextColor(colorValue);
		mYLabel8TextView.setTextColor(colorValue);
		mYLabel4TextView.setTextColor(colorValue);

		mYPoint16TextView.setBackgroundColor(colorValue);
		mYPoint12TextView.setBackgroundColor(colorValue);
		mYPoint8TextView.setBackgroundColor(colorValue);
		mYPoint4TextView.setBackgroundColor(colorValue);

		mXLineTextView.setBackgroundColor(colorValue);

		mYLineTextView.setBackgroundColor(colorValue);

		mXLabel5TextView.setTextColor(colorValue);
		mXLabel4TextView.setTextColor(colorValue);
		mXLabel3TextView.setTextColor(colorValue);
		mXLabel2TextView.setTextColor(colorValue);
		mXLabel1TextView.setTextColor(colorValue);

		// The same color code also picks a drawable, so the five value images change style
		// together with the labels and lines.
		int resValue = HudItemFactory.getDrawableResource(color);

		mValue5ImageView.setDrawableResource(resValue);
		mValue4ImageView.setDrawableResource(resValue);
		mValue3ImageView.setDrawableResource(resValue);
		mValue2ImageView.setDrawableResource(resValue);
		mValue1ImageView.setDrawableResource(resValue);
	}

	@Override
	void onDataChanged() {
		// `isDriving` comes from the base class; when it is false no `Driving` field is read at
		// all.
		if (isDriving()) {
			// Views map to fields by number: `mValue5ImageView` takes the 5-minute field and so on
			// down to `mValue1ImageView` with the 1-minute field.
			mValue5ImageView.postSetValueY(Driving.driving_avg_fuel_pre5min);
			mValue4ImageView.postSetValueY(Driving.driving_avg_fuel_pre4min);
			mValue3ImageView.postSetValueY(Driving.driving_avg_fuel_pre3min);
			mValue2ImageView.postSetValueY(Driving.driving_avg_fuel_pre2min);
			mValue1ImageView.postSetValueY(Driving.driving_avg_fuel_pre1min);
		} else {
			// When not driving, each view is set to its own `getMaxY()` value instead of any fuel
			// reading.
			mValue5ImageView.postSetValueY(mValue5ImageView.getMaxY());
			mValue4ImageView.postSetValueY(mValue4ImageView.getMaxY());
			mValue3ImageView.postSetValueY(mValue3ImageView.getMaxY());
			mValue2ImageView.postSetValueY(mValue2ImageView.getMaxY());
			mValue1ImageView.postSetValueY(mValue1ImageView.getMaxY());
		}
	}
}
