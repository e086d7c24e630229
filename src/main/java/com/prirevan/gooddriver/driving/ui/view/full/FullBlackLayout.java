/*
 * Dashboard skin: initViews inflates layout_full_black into this FrameLayout and caches its dials
 * and text fields, and each public setter then pushes one reading to a dial image, a text field or
 * both. Dials receive raw values, while texts receive values formatted by ValueFormatter,
 * DateUtils or String.valueOf. setEct and setNowFuel also choose a red or blue tint from their
 * boolean argument. setFliHidden shows or hides the fli block, setFli shows it again, and hiding
 * it also drops the fuel and ect images to their minimum.
 */
package com.prirevan.gooddriver.driving.ui.view.full;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.util.ValueFormatter;
import com.prirevan.gooddriver.driving.ui.custom.DrivingFullBlackImageView;
import com.prirevan.gooddriver.driving.ui.custom.base.CustomRotateImageView;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.Date;

public class FullBlackLayout extends AbsFullLayout
{
	/**
	 * These are the tints for setEct and setNowFuel: redColor when their boolean argument is true,
	 * blueColor otherwise. Both are parsed once, when the class loads.
	 */
	private static final int blueColor = Color.parseColor("#00B4FF"), redColor = Color.parseColor("#B41720");

	private CustomRotateImageView vssDial = null; // 仪表盘车速
	private CustomRotateImageView rpmDial = null; // 仪表盘转速
	private DrivingFullBlackImageView ectImage = null; // ECT
	private DrivingFullBlackImageView nowFuelImage = null; // 油量
	private TextView nowFuelText = null, timeText = null, mileageText = null, avgSpeedText = null, durationText = null, ectText = null, rpmText = null, vssText = null;
	private TextView fliText = null, directText = null, fuelText = null, avgFuelText = null;
	private View fliLayout = null;

	public FullBlackLayout(@NonNull Context context)
	{
		super(context);
		initViews();
	}

	public FullBlackLayout(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	public FullBlackLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initViews();
	}

	/**
	 * Every constructor calls this right after super. inflate attaches the layout's children to
	 * this view, so it must come before the findViewById lookups; otherwise they return null.
	 */
	private void initViews()
	{
		inflate(getContext(), R.layout.layout_full_black, this);

		{
			// 仪表盘车速
			vssDial = findViewById(R.id.driving_hud_item_full_black_vss_iv);
			// The speed and rpm dials get different value steps: 1.2 here and 40 below. The red
			// layout sets the same pair on its dials.
			vssDial.setValueStep(1.2f);
			vssText = (TextView) findViewById(R.id.driving_hud_item_full_black_vss_tv);
		}

		nowFuelImage = (DrivingFullBlackImageView) findViewById(R.id.driving_hud_item_full_black_nowfuel_iv);
		nowFuelText = (TextView) findViewById(R.id.driving_hud_item_full_black_nowfuel_tv);

		// 仪表盘转速
		{
			rpmDial = (CustomRotateImageView) findViewById(R.id.driving_hud_item_full_black_rpm_iv);
			rpmDial.setValueStep(40f);
			rpmText = (TextView) findViewById(R.id.driving_hud_item_full_black_rpm_tv);
		}

		ectImage = (DrivingFullBlackImageView) findViewById(R.id.driving_hud_item_full_black_ect_iv);
		ectText = (TextView) findViewById(R.id.driving_hud_item_full_black_ect_tv);

		timeText = (TextView) findViewById(R.id.driving_hud_item_full_black_currenttime_tv);
		mileageText = (TextView) findViewById(R.id.driving_hud_item_full_black_mileage_tv);
		avgSpeedText = (TextView) findViewById(R.id.driving_hud_item_full_black_avgspeed_tv);
		durationText = (TextView) findViewById(R.id.driving_hud_item_full_black_timelength_tv);

		{
			fliLayout = findViewById(R.id.driving_hud_item_full_black_fli_ll);
			fliText = (TextView) findViewById(R.id.driving_hud_item_full_black_fli_tv);
			directText = (TextView) findViewById(R.id.driving_hud_item_full_black_direct_tv);
		}

		fuelText = (TextView) findViewById(R.id.driving_hud_item_full_black_fuel_tv);
		avgFuelText = (TextView) findViewById(R.id.driving_hud_item_full_black_avgfuel_tv);
	}

	/**
	 * The raw reading goes to the image, but the text truncates it (89.7 shows as 89). value true
	 * tints the image red, false tints it blue.
	 */
	public void setEct(float ect, boolean value)
	{
		ectImage.setValue(ect);
		ectText.setText(String.valueOf((int) ect));

		ectImage.setColor(value ? redColor : blueColor);
	}

	/**
	 * Hiding first sets the fuel and ect images to their own minimum values, then removes fli from
	 * the layout. Showing only changes visibility, so those images stay at the minimum until the
	 * next setNowFuel or setEct.
	 */
	public void setFliHidden(boolean hidden)
	{
		if (hidden)
		{
			nowFuelImage.setValue(nowFuelImage.getMinValue());
			ectImage.setValue(ectImage.getMinValue());
		}
		fliLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
	}

	public void setNowFuel(float nowFuel, boolean value)
	{
		nowFuelImage.setValue(nowFuel);
		nowFuelText.setText(ValueFormatter.formatSpeed(nowFuel));

		nowFuelImage.setColor(value ? redColor : blueColor);
	}

	public void setAvgFuel(float avgFuel)
	{
		avgFuelText.setText(ValueFormatter.formatSpeed(avgFuel));
	}

	public void setAvgSpeed(float avgSpeed)
	{
		avgSpeedText.setText(ValueFormatter.formatFixed3(avgSpeed));
	}

	public void setCurrentTime(Date currentTime)
	{
		// This pattern includes seconds, while the red layout passes HH:mm.
		timeText.setText(DateUtils.formatDate(currentTime, "HH:mm:ss"));
	}

	public void setDirect(String direct)
	{
		directText.setText(direct);
	}

	/**
	 * A new fli reading makes the block visible again, even if setFliHidden(true) had removed it.
	 */
	public void setFli(float fli)
	{
		if (fliLayout.getVisibility() == View.GONE)
		{
			fliLayout.setVisibility(View.VISIBLE);
		}

		fliText.setText(ValueFormatter.formatFixed1(fli));
	}

	public void setFuel(float fuel)
	{
		fuelText.setText(ValueFormatter.formatAdaptive(fuel));
	}

	public void setMileage(float mileage)
	{
		mileageText.setText(ValueFormatter.formatAdaptiveAlt(mileage));
	}

	public void setRpm(int rpm)
	{
		rpmDial.setValue(rpm);
		rpmText.setText(String.valueOf(rpm));
	}

	public void setTimeLength(String timeLength)
	{
		durationText.setText(timeLength);
	}

	public void setVss(int vss)
	{
		vssDial.setValue(vss);
		vssText.setText(String.valueOf(vss));
	}
}
