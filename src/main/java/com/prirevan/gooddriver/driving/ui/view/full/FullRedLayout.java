/*
 * Simpler skin with three dials (vss, ect, rpm) and several text fields. initViews inflates
 * layout_full_red and gives each dial its value step, and each setter then writes one reading.
 * Only vss appears both on a dial and as text. ect and rpm go only to dials, while fuel, mileage
 * and time values go only to text, formatted by ValueFormatter or DateUtils.
 */
package com.prirevan.gooddriver.driving.ui.view.full;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.util.ValueFormatter;
import com.prirevan.gooddriver.driving.ui.custom.base.CustomRotateImageView;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.Date;

public class FullRedLayout extends AbsFullLayout
{
	private CustomRotateImageView vssDial = null; // 仪表盘车速
	private CustomRotateImageView ectDial = null; // 仪表盘ECT
	private CustomRotateImageView rpmDial = null; // 仪表盘转速
	private TextView vssText = null; // 车速数字
	private TextView mileageText = null, timeText = null, durationText = null, avgFuelText = null, nowFuelText = null;

	public FullRedLayout(@NonNull Context context)
	{
		super(context);
		initViews();
	}

	public FullRedLayout(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	public FullRedLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews()
	{
		// This must run before the lookups below, so each constructor calls it right after super.
		inflate(getContext(), R.layout.layout_full_red, this);

		// 仪表盘车速
		{
			vssDial = (CustomRotateImageView) findViewById(R.id.driving_hud_item_full_red_vss_iv);
			vssDial.setValueStep(1.2f);
		}

		// 仪表盘水温
		{
			ectDial = (CustomRotateImageView) findViewById(R.id.driving_hud_item_full_red_ect_iv);
			// The ect dial here uses step 2, while vss and rpm use the same steps as the black
			// layout (1.2 and 40).
			ectDial.setValueStep(2f);
		}

		// 仪表盘转速
		{
			rpmDial = (CustomRotateImageView) findViewById(R.id.driving_hud_item_full_red_rpm_iv);
			rpmDial.setValueStep(40f);
		}

		vssText = (TextView) findViewById(R.id.driving_hud_item_full_red_vss_tv);
		timeText = (TextView) findViewById(R.id.driving_hud_item_full_red_currenttime_tv);
		durationText = (TextView) findViewById(R.id.driving_hud_item_full_red_timelength_tv);
		mileageText = (TextView) findViewById(R.id.driving_hud_item_full_red_mileage_tv);
		nowFuelText = (TextView) findViewById(R.id.driving_hud_item_full_red_nowfuel_tv);
		avgFuelText = (TextView) findViewById(R.id.driving_hud_item_full_red_avgfuel_tv);
	}

	public void setAvgFuel(float avgFuel)
	{
		avgFuelText.setText(ValueFormatter.formatSpeed(avgFuel));
	}

	public void setCurrentTime(Date currentTime)
	{
		// Only hours and minutes are shown; the black layout also shows seconds.
		timeText.setText(DateUtils.formatDate(currentTime, "HH:mm"));
	}

	public void setEct(float ect)
	{
		// Only the dial gets the raw reading; unlike the black layout's setEct, there is no text
		// and no tint.
		ectDial.setValue(ect);
	}

	public void setMileage(float mileage)
	{
		mileageText.setText(ValueFormatter.formatAdaptiveAlt(mileage));
	}

	public void setNowFuel(float nowFuel)
	{
		nowFuelText.setText(ValueFormatter.formatSpeed(nowFuel));
	}

	public void setRpm(int rpm)
	{
		rpmDial.setValue(rpm);
	}

	public void setTimeLength(String timeLength)
	{
		durationText.setText(timeLength);
	}

	public void setVss(int vss)
	{
		vssDial.setValue(vss);
		// The integer speed is shown twice: as the dial value and as plain decimal text.
		vssText.setText(String.valueOf(vss));
	}
}
