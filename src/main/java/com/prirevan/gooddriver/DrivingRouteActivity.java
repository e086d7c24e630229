/*
 * Shows the route page of the driving screen outside portrait: a CO2 gauge whose cursor rotates
 * while the page is visible, plus average fuel use, mileage, average speed, fuel, cost and the
 * current time. refreshDrivingData reads the static Driving fields and recolours and refills the
 * views. It chooses per-hour or per-100 km units by whether any mileage has been covered. The
 * animation is started in onResume, cleared in onPause and cancelled in onDestroy. When the page
 * is in portrait, on resume or after a qualifying configuration change, it asks the parent
 * DrivingMainTabActivity to show the portrait tab.
 */
package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.common.FormatUtils;
import com.prirevan.gooddriver.model.record.Driving;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;

import java.util.Date;

public class DrivingRouteActivity extends BaseDrivingActivity
{
	private TextView leafText = null;
	private ImageView bgImage = null;
	private ImageView cursorImage = null;

	private TextView timeText = null;
	private TextView avgFuelText = null;
	private TextView avgFuelUnitText = null;
	private TextView mileageText = null;
	private TextView avgSpeedText = null;
	private TextView fuelText = null;
	private TextView costText = null;

	private Animation rotateAnim = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.driving_route);

		leafText = (TextView) findViewById(R.id.driving_route_co2_leaf_tv);
		bgImage = (ImageView) findViewById(R.id.driving_route_co2_bg_iv);
		cursorImage = (ImageView) findViewById(R.id.driving_route_co2_cursor_iv);

		timeText = (TextView) findViewById(R.id.driving_route_time_tv);
		avgFuelText = (TextView) findViewById(R.id.driving_route_avg_fuel_tv);
		avgFuelUnitText = (TextView) findViewById(R.id.driving_route_avg_fuel_unit_tv);
		mileageText = (TextView) findViewById(R.id.driving_route_mileage_tv);
		avgSpeedText = (TextView) findViewById(R.id.driving_route_avg_speed_tv);
		fuelText = (TextView) findViewById(R.id.driving_route_fuel_tv);
		costText = (TextView) findViewById(R.id.driving_route_cost_tv);

		// Loaded once, so every resume restarts the same Animation object on the cursor.
		rotateAnim = AnimationUtils.loadAnimation(this,
				R.anim.co2_rotate_right);
	}

	@Override
	protected void onDestroy()
	{
		rotateAnim.cancel();
		super.onDestroy();
	}

	@Override
	final void refreshDrivingData()
	{
		// -1 gives blue, 0 gives white, and 1 gives a red gauge with a grey leaf; any other status
		// keeps the previous theme.
		switch (Driving.driving_co2_status)
		{
		case -1:
			leafText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.driving_route_leaf_blue, 0, 0);
			bgImage.setImageResource(R.drawable.driving_route_co2_bg_blue);
			cursorImage
					.setImageResource(R.drawable.driving_route_co2_cursor_blue);
			avgFuelText.setTextColor(Color.parseColor("#FF61C9FF"));
			break;
		case 0:
			leafText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.driving_route_leaf_white, 0, 0);
			bgImage.setImageResource(R.drawable.driving_route_co2_bg_white);
			cursorImage
					.setImageResource(R.drawable.driving_route_co2_cursor_white);
			avgFuelText.setTextColor(getResources().getColor(
					R.color.common_white));
			break;
		case 1:
			leafText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.driving_route_eaf_grey, 0, 0);
			bgImage.setImageResource(R.drawable.driving_route_co2_bg_red);
			cursorImage
					.setImageResource(R.drawable.driving_route_co2_cursor_red);
			avgFuelText.setTextColor(getResources().getColor(R.color.common_red));
			break;
		}

		float mileage = Driving.driving_mileage;
		// Zero mileage switches the average to litres per hour, and any distance shows litres per
		// 100 km; the unit text comes from string resources.
		if (mileage == 0)
		{
			avgFuelText.setText(FormatUtils.formatFuelConsumption(Driving.driving_avg_fuel_lph));
			avgFuelUnitText.setText(R.string.unit_lph);
		} else
		{
			avgFuelText.setText(FormatUtils.formatFuelConsumption(Driving.driving_avg_fuel_lp100km));
			avgFuelUnitText.setText(R.string.unit_lp100km);
		}
		avgSpeedText.setText(StringUtils.formatDecimal(Driving.driving_avg_speed));

		mileageText.setText(FormatUtils.formatDistance(mileage));
		fuelText.setText(FormatUtils.formatFuelVolume(Driving.driving_fuel));
		costText.setText(StringUtils.formatCost(Driving.driving_cost));

		timeText.setText(DateUtils.formatDate(new Date(), "HH:mm:ss"));
	}

	@Override
	public void onBackPressed()
	{
		getParent().onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// needsUpdate is the base class's gate, and control is handed back only when it returns
		// true.
		if (needsUpdate())
		{
			syncParentTab(newConfig.orientation);
		}
	}

	/**
	 * 与上级选项卡同步
	 */
	private void syncParentTab(int orientation)
	{
		// Only portrait triggers the switch back to the portrait tab; in landscape nothing
		// happens.
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			Activity parent = getParent();
			if (parent != null && parent instanceof DrivingMainTabActivity)
			{
				((DrivingMainTabActivity) parent).showPortraitTab();
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		cursorImage.clearAnimation();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		cursorImage.startAnimation(rotateAnim);
		// Also checked on resume, so a page that resumes while the device is already in portrait
		// hands over at once.
		syncParentTab(getResources().getConfiguration().orientation);
	}
}
