/*
 * Shows the economic-speed figures of one route's analysis: the fuel used and the distance covered
 * in that band, the band's average consumption, and the speed interval. The route comes from the
 * intent, and RouteUtils supplies the analysis result that all four views read.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.common.FormatUtils;
import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.util.StringUtils;

public class RouteDetailEconomicSpeedActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backButton = null;
	private TextView mileageText = null, fuelText = null, intervalText = null, avgFuelText = null;

	private ROUTE route = null;

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_detail_economic_speed_detail);
		backButton = (ImageButton) findViewById(R.id.route_detail_economic_speed_detail_back_ib);
		backButton.setOnClickListener(this);
		fuelText = (TextView) findViewById(R.id.route_detail_economic_speed_detail_fuel_tv);
		mileageText = (TextView) findViewById(R.id.route_detail_economic_speed_detail_mileagetv);
		intervalText = (TextView) findViewById(R.id.route_detail_economic_speed_detail_interval_tv);
		avgFuelText = (TextView) findViewById(R.id.route_detail_economic_speed_detail_avgfuel_tv);

		route = RouteUtils.getRoute(getIntent());

		ROUTE_ANALYZE_RESULT routeAnalyzeResult = RouteUtils.getAnalyzeResult(route);
		fuelText.setText(FormatUtils.formatFuelVolume(routeAnalyzeResult.getRS_VSS_3_F()));
		// The band distance is a percentage of the whole route. For example, a rate of 40 on a
		// mileage of 50 gives 40 / 100 * 50 = 20.
		mileageText.setText(FormatUtils
				.formatDistance(routeAnalyzeResult.getRS_VSS_3_M_RATE() / 100f * routeAnalyzeResult.getR_MILEAGE()));
		// The unit is appended as a literal after the formatted value.
		avgFuelText.setText(FormatUtils.formatFuelConsumption(routeAnalyzeResult.getRS_VSS_3_F_AVG()) + "L/100km");

		float min = routeAnalyzeResult.getRS_ECONOMIC_SPEED_MIN();
		float max = routeAnalyzeResult.getRS_ECONOMIC_SPEED_MAX();
		// If either bound is zero, a fixed 60 to 90 km/h interval is shown instead of the computed
		// bounds.
		if (min == 0 || max == 0) {
			intervalText.setText("60km/h 至 90km/h");
		} else {
			intervalText
					.setText(StringUtils.formatSpeed(min) + "km/h 至 " + StringUtils.formatSpeed(max) + "km/h");
		}
	}
}
