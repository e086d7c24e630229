/*
 * Renders the tire-pressure (TPMS) slot of the driving HUD. It reads the tire group from each
 * DrivingRecorder update and shows either a plain icon or a selected icon with a one-line warning.
 * Warnings follow a fixed priority: tire state errors first, then left/right imbalance, then
 * sensor errors. The title's colour state list follows the same selected flag. Views are looked up
 * once in the constructor and after that are only toggled.
 */
package com.prirevan.gooddriver.ui.view.hud;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.local.StatusFlags;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;

public class DrivingHudItemTireView extends BaseDrivingHudItemView
{
	private ImageView mStateImageView = null;
	private TextView mStateTextView = null;
	private TextView mTitleTextView = null;
	private TextView mUnitTextView = null;

	@SuppressWarnings("deprecation")
	DrivingHudItemTireView(Context context, US_HUD_ITEM item, StatusFlags statusFlags)
	{
		super(context, R.layout.driving_hud_item_tire, item, statusFlags);

		mStateImageView = (ImageView) findViewById(R.id.driving_hud_item_tire_iv);
		mStateTextView = (TextView) findViewById(R.id.driving_hud_item_tire_tv);
		mTitleTextView = (TextView) findViewById(R.id.driving_hud_item_common_title_tv);
		// A colour state list, so the title's colour changes with its selected state and needs no
		// explicit colour calls.
		mTitleTextView.setTextColor(context.getResources().getColorStateList(R.color.driving_hud_tire_green_red));
		mUnitTextView = (TextView) findViewById(R.id.driving_hud_item_common_unit_tv);

		mTitleTextView.setText("TPMS");
		mUnitTextView.setText("");

		// Starts with the image visible and unselected and the text hidden. While driving,
		// onDataChanged(null) below leaves this state untouched, since null data skips every
		// branch.
		initView();

		onViewChanged();
		onColorChanged(getItemData().getCOLOR());
		onDataChanged(null);
	}

	private void initView()
	{
		if (mStateImageView.getVisibility() != View.VISIBLE)
			mStateImageView.setVisibility(View.VISIBLE);
		mStateImageView.setSelected(false);

		if (mStateTextView.getVisibility() != View.GONE)
			mStateTextView.setVisibility(View.GONE);
	}

	@Override
	void onColorChanged(int color)
	{

	}

	private void showNormal()
	{
		if (mStateImageView.getVisibility() != View.VISIBLE)
			mStateImageView.setVisibility(View.VISIBLE);
		mStateImageView.setSelected(false);

		if (mStateTextView.getVisibility() != View.GONE)
			mStateTextView.setVisibility(View.GONE);

		mTitleTextView.setSelected(false);
	}

	private void showView(String text)
	{
		if (mStateImageView.getVisibility() != View.VISIBLE)
			mStateImageView.setVisibility(View.VISIBLE);
		mStateImageView.setSelected(true);

		if (mStateTextView.getVisibility() != View.VISIBLE)
			mStateTextView.setVisibility(View.VISIBLE);
		mStateTextView.setText(text);

		mTitleTextView.setSelected(true);
	}

	@Override
	void onDataChanged(DrivingRecorder data)
	{
		// Outside driving the slot is always reset to normal. A null update while driving changes
		// nothing at all.
		if (!isDriving())
		{
			showNormal();
			return;
		}

		if (data != null)
		{
			// Without this device flag the slot hides the icon and shows the unsupported label in
			// place of tire data.
			if (data.getDeviceFlags().isFlag4())
			{
				TireGroup tireGroup = data.getSensors().getResult();
				// A missing tire group falls through to showNormal.
				if (tireGroup != null)
				{
					int stateErrorCount = tireGroup.getStateErrorCount();
					if (stateErrorCount > 0)
					{
						String text;
						// With two or more tires in error state, the name comes from
						// getWheelName(-1) rather than from one tire's index.
						if (stateErrorCount != 1)
						{
							text = ObdCodeFormatter.getWheelName(-1) + "异常";
						} else
						{
							TirePressure stateErrorTire = tireGroup.getOnlyStateErrorTire();
							String stateText = stateErrorTire.getStateText();
							if (stateText != null)
								if (stateErrorTire.isHighTemperature())
									text = ObdCodeFormatter.getWheelName(stateErrorTire.getIndex()) + "异常";
								else
									text = ObdCodeFormatter.getWheelName(stateErrorTire.getIndex()) + stateText;
							else
								text = ObdCodeFormatter.getWheelName(stateErrorTire.getIndex()) + "温度过高";
						}

						showView(text);
						return;
					}
					// Checked only after no tire has a state error, so an imbalance never hides a
					// state warning.
					if (tireGroup.hasDiffExceeded())
					{
						String text = "左右胎压不平衡";
						showView(text);
						return;
					}

					// Sensor errors rank last. Two or more give one fixed message; exactly one
					// names that sensor by index, followed by its error text.
					int errorCount = tireGroup.getErrorCount();
					if (errorCount > 0)
					{
						String text;
						if (errorCount != 1)
						{
							text = "汽车轮胎传感器异常";
						} else
						{
							TirePressure mSingleErrorTire = tireGroup.getSingleErrorTire();
							text = ObdCodeFormatter.getSensorName(mSingleErrorTire.getIndex()) + mSingleErrorTire.getErrorText();
						}
						showView(text);
						return;
					}

				}
				showNormal();
			} else
			{
				if (mStateImageView.getVisibility() != View.GONE)
				{
					mStateImageView.setVisibility(View.GONE);
					mStateImageView.setSelected(true);
				}

				if (mStateTextView.getVisibility() != View.VISIBLE)
					mStateTextView.setVisibility(View.VISIBLE);
				mStateTextView.setText("不支持");

				mTitleTextView.setSelected(true);
			}

		}

	}

	@Override
	void onViewChanged()
	{
		// Title and unit share one visibility, taken from isShowTitle.
		int visibility = isShowTitle() ? View.VISIBLE : View.GONE;
		mTitleTextView.setVisibility(visibility);
		mUnitTextView.setVisibility(visibility);
	}

	@Override
	void onViewZoom(float zoom)
	{
		// Sizes scale from the base sp sizes, not the current ones, so repeated zooms don't
		// compound. For example, a base of 12 sp at zoom 1.5 gives 18 sp.
		mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTITLE_SP_SIZE() * zoom);
		mUnitTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getUNIT_SP_SIZE() * zoom);
	}

}
