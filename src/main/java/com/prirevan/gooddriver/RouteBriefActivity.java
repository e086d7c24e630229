/*
 * Shows the summary of one recorded trip and lets the user upload it. onCreate reads the ROUTE
 * from the launching intent and binds the views. It registers one receiver for both the
 * upload-success and upload-failed broadcasts, then fills three sections in order: trip figures, a
 * driving suggestion parsed from the route's voice-report JSON, and a fuel comparison that places
 * two markers on a bar between the vehicle's best and worst figures. onNewIntent re-renders all
 * three sections when the new intent carries a route. The receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.prirevan.gooddriver;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.FormatUtils;
import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VoiceReport;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * 行程摘要界面
 */
public class RouteBriefActivity extends BaseCommonTopActivity implements View.OnClickListener {

	private TextView startTimeText = null, speedText = null, timeText = null, mileageText = null;
	private TextView fuelText = null, avgFuelText = null, avgFuelUnitText = null, costText = null, avgCostText = null,
			suggestText = null;
	private TextView bestAvgFuelText = null, worstAvgFuelText = null, currentAvgFuelText = null, allAvgFuelText = null;
	private LinearLayout currentAvgFuelLayout = null, allAvgFuelLayout = null;
	private TextView currentAvgFuelValueText = null, currentAvgFuelUnitText = null, avgFuelAdviseText = null;
	Button uploadButton = null;

	/**
	 * Set in onCreate and replaced in onNewIntent; the show methods and the upload click all read
	 * this one route.
	 */
	ROUTE route = null;

	/**
	 * Maps value linearly onto a bar w pixels wide between min and max. Below min gives 0 and
	 * above max gives w - 16. Otherwise the result is w / (max - min) * (value - min), using float
	 * division. Example: min 5, max 15, value 10, w 200 gives 200 / 10 * 5 = 100. The middle
	 * branch is reached only when min <= value <= max, so wd <= 0 means all three are equal, and
	 * the marker is centred at w / 2.
	 */
	private static int getLeftMargin(float min, float max, float value, int w) {
		int left;
		if (value < min) {
			left = 0;
		} else if (value > max) {
			left = w - 16;
		} else {
			float wd = max - min;
			if (wd <= 0.0f) {
				left = w / 2;
			} else {
				left = (int) (w / wd * (value - min));
			}
		}
		return left;
	}

	private void showRouteStats(ROUTE route) {
		startTimeText.setText(DateUtils.formatDate(route.getR_START_TIME(), "yyyy-MM-dd HH:mm"));

		speedText.setText(StringUtils.formatAvgSpeed(route.getR_AVG_SPEED()));
		final float r_TIMELENGTH = route.getR_TIMELENGTH();
		timeText.setText(FormatUtils.formatDuration(r_TIMELENGTH));
		// The stored mileage is divided by 1000 before display and before the per-100 calculations
		// below, so a stored 80000 becomes 80.
		final float r_MILEAGE = route.getR_MILEAGE() / 1000f;
		mileageText.setText(FormatUtils.formatDistance(r_MILEAGE));

		final float r_FUEL = route.getR_FUEL();
		fuelText.setText(FormatUtils.formatFuelVolume(r_FUEL));

		// With zero distance, consumption is shown per hour instead of per 100. Fuel is divided by
		// duration / 60, so a duration of 30 with fuel 1.5 gives 1.5 / 0.5 = 3. A zero duration
		// leaves the value at 0 instead of dividing by zero.
		if (r_MILEAGE == 0) {
			float lph = 0.0f;
			if (r_TIMELENGTH != 0) {
				lph = r_FUEL / (r_TIMELENGTH / 60);
			}
			avgFuelText.setText(FormatUtils.formatFuelConsumption(lph));
			avgFuelUnitText.setText(R.string.unit_lph);
		} else {
			// For example, fuel 6 over 80 gives 6 / 80 * 100 = 7.5.
			avgFuelText.setText(FormatUtils.formatFuelConsumption(r_FUEL / r_MILEAGE * 100));
			avgFuelUnitText.setText(R.string.unit_lp100km);
		}

		final float r_COST = route.getR_COST();
		costText.setText(StringUtils.formatCost(r_COST));
		float avgCost = 0;
		// Cost per distance stays 0 for a zero-distance trip, which avoids a division by zero.
		if (r_MILEAGE != 0) {
			avgCost = r_COST / r_MILEAGE;
		}
		avgCostText.setText(StringUtils.formatCost(avgCost));
	}

	/**
	 * 显示驾驶建议
	 */
	private void showSuggestion(ROUTE route) {
		// A null parse result and zero codes both produce the same short-trip text.
		VoiceReport vrN = JsonParser.fromJson(route.getR_VOICE_REPORT(), VoiceReport.class);

		String vrText = null;
		if (vrN == null) {
			vrText = "本次驾驶行程过短";
		} else {
			if (vrN.getAvgSpeed() == 0 || vrN.getAvgFuelConsumption() == 0) {// 行程较短
				vrText = "本次驾驶行程过短";
			} else {
				vrText = "";
				// Only codes 1, 2 and 4 have their own text. Code 3 and any other value fall to
				// the default, which repeats the text of code 2.
				switch (vrN.getAvgSpeed()) {
					case 1:
						vrText += "车速缓慢,";
						break;
					case 2:
						vrText += "道路通畅,";
						break;
					case 4:
						vrText += "道路拥堵,";
						break;
					default:
						vrText += "道路通畅,";
						break;
				}
				// Codes 1 to 5 each have a text. Any other code falls back to the text of code 2.
				switch (vrN.getAvgFuelConsumption()) {
					case 1:
						vrText += "油耗有待改善";
						break;
					case 2:
						vrText += "油耗水平良好";
						break;
					case 3:
						vrText += "油耗再创佳绩";
						break;
					case 4:
						vrText += "油耗水平优秀";
						break;
					case 5:
						vrText += "油耗过高";
						break;
					default:
						vrText += "油耗水平良好";
						break;
				}
			}
		}
		suggestText.setText(vrText);
	}

	/**
	 * 显示全部平均油耗
	 */
	private void showAvgFuelComparison(ROUTE route) {
		// Recomputes distance and consumption independently of showRouteStats, using the same
		// division by 1000.
		final float r_MILEAGE = route.getR_MILEAGE() / 1000f;
		final float r_FUEL = route.getR_FUEL();

		float rs_FUEL_AVG;
		if (r_MILEAGE == 0) {
			final float r_TIMELENGTH = route.getR_TIMELENGTH();
			float lph = 0.0f;
			if (r_TIMELENGTH != 0) {
				lph = r_FUEL / (r_TIMELENGTH / 60);
			}
			currentAvgFuelValueText.setText(FormatUtils.formatFuelConsumption(lph));
			currentAvgFuelUnitText.setText(R.string.unit_lph);

			// With zero distance the per-hour value is what gets displayed, but 999.9 stands in as
			// the route's per-100 figure. That figure is used in the comparisons and texts below,
			// and it is clamped to 30 before the marker is positioned.
			rs_FUEL_AVG = 999.9f;
		} else {
			rs_FUEL_AVG = r_FUEL / r_MILEAGE * 100f;

			currentAvgFuelValueText.setText(FormatUtils.formatFuelConsumption(rs_FUEL_AVG));
			currentAvgFuelUnitText.setText(R.string.unit_lp100km);
		}

		// If the route's vehicle id finds no vehicle, the app's current vehicle supplies the best,
		// worst and overall averages.
		USER_VEHICLE userVehicle = VehicleUtils.findVehicleById(route.getUV_ID());
		if (userVehicle == null) {
			userVehicle = MainApp.getCurrentVehicle();
		}
		float b_avg_km = userVehicle.getUV_B_AVG_KM();
		float w_avg_km = userVehicle.getUV_W_AVG_KM();
		float t_avg_fc_km = userVehicle.getUV_T_AVG_FC_KM();

		// A vehicle with no history has all three figures set to the route's own value. The advice
		// then reads as equal to the average, because rs_FUEL_AVG < b_avg_km is false when the two
		// are equal.
		if ((b_avg_km == 0) && (w_avg_km == 0) && (t_avg_fc_km == 0)) {
			b_avg_km = w_avg_km = t_avg_fc_km = rs_FUEL_AVG;
		}

		currentAvgFuelText.setText(FormatUtils.formatFuelConsumption(rs_FUEL_AVG));
		bestAvgFuelText.setText(FormatUtils.formatFuelConsumption(b_avg_km));
		worstAvgFuelText.setText(FormatUtils.formatFuelConsumption(w_avg_km));
		allAvgFuelText.setText(FormatUtils.formatFuelConsumption(t_avg_fc_km));

		// The order of checks matters: beating the best record takes precedence over the "below
		// average" text. Equality with the average is tested before the less-than case.
		if (rs_FUEL_AVG < b_avg_km) {
			avgFuelAdviseText.setText("破纪录啦");
		} else if (rs_FUEL_AVG == t_avg_fc_km) {
			avgFuelAdviseText.setText("持平自己的平均油耗");
		} else if (rs_FUEL_AVG < t_avg_fc_km) {
			avgFuelAdviseText.setText("低于自己的平均油耗");
		} else {
			avgFuelAdviseText.setText("高于自己的平均油耗");
		}

		// The clamping below affects only marker positions. The texts above have already been set
		// with the unclamped values.
		if (w_avg_km >= 40) {
			w_avg_km = 40;
		}
		if (b_avg_km >= 20) {
			b_avg_km = 20;
		}
		if (rs_FUEL_AVG >= 30f) {
			rs_FUEL_AVG = 30f;
		}
		if (t_avg_fc_km >= 20f) {
			t_avg_fc_km = 20f;
		}

		// The bar scale comes from the intrinsic width of the background drawable, not from the
		// measured width of any view.
		final int layoutWidth = getResources().getDrawable(R.drawable.route_detail_data_avg_fuel).getIntrinsicWidth();
		RelativeLayout.LayoutParams allfp = (RelativeLayout.LayoutParams) allAvgFuelLayout.getLayoutParams();
		// For example, best 5, worst 15, overall 8 and width 200 give an overall-marker margin of
		// 200 / 10 * 3 = 60.
		allfp.leftMargin = getLeftMargin(b_avg_km, w_avg_km, t_avg_fc_km, layoutWidth);
		allAvgFuelLayout.setLayoutParams(allfp);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) currentAvgFuelLayout.getLayoutParams();
		lp.leftMargin = getLeftMargin(b_avg_km, w_avg_km, rs_FUEL_AVG, layoutWidth);
		currentAvgFuelLayout.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		if (v == uploadButton) {
			// This check uses the raw stored mileage, not the value divided by 1000, and rejects
			// values of 1 or less with a toast.
			if (route.getR_MILEAGE() <= 1) {
				ToastUtils.show(getString(R.string.route_mileage_zero));
				return;
			}
			RouteUtils.uploadRoute(this, route.getLR_ID(), route.getR_START_TIME().getTime());
			// Disabled right after the upload starts, so further taps do not start another upload.
			uploadButton.setEnabled(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_brief);

		setTopView("行程总结", null, true);

		// The route read here is passed straight to the three show methods at the end of onCreate.
		route = RouteUtils.getRoute(getIntent());

		// 行程数据
		startTimeText = (TextView) findViewById(R.id.route_brief_start_time_tv);
		speedText = (TextView) findViewById(R.id.route_brief_speed_tv);
		timeText = (TextView) findViewById(R.id.route_brief_time_tv);
		fuelText = (TextView) findViewById(R.id.route_brief_fuel_tv);
		mileageText = (TextView) findViewById(R.id.route_brief_mileage_tv);
		avgFuelText = (TextView) findViewById(R.id.route_brief_avg_fuel_tv);
		avgFuelUnitText = (TextView) findViewById(R.id.route_brief_avg_fuel_unit_tv);
		costText = (TextView) findViewById(R.id.route_brief_cost_tv);
		avgCostText = (TextView) findViewById(R.id.route_brief_avg_cost_tv);
		suggestText = (TextView) findViewById(R.id.route_brief_suggest_tv);

		// 平均油耗
		currentAvgFuelLayout = (LinearLayout) findViewById(R.id.route_brief_avgfuel_current_ll);
		allAvgFuelLayout = (LinearLayout) findViewById(R.id.route_brief_avgfuel_all_ll);
		bestAvgFuelText = (TextView) findViewById(R.id.route_brief_avgfuel_best_tv);
		worstAvgFuelText = (TextView) findViewById(R.id.route_brief_avgfuel_worst_tv);
		currentAvgFuelText = (TextView) findViewById(R.id.route_brief_avgfuel_current_tv);
		allAvgFuelText = (TextView) findViewById(R.id.route_brief_avgfuel_all_tv);
		currentAvgFuelValueText = (TextView) findViewById(R.id.route_brief_avgfuel_current_value_tv);
		currentAvgFuelUnitText = (TextView) findViewById(R.id.route_brief_current_avgfuel_unit_tv);
		avgFuelAdviseText = (TextView) findViewById(R.id.route_brief_avg_fuel_advise_tv);

		uploadButton = (Button) findViewById(R.id.route_brief_upload_bt);
		uploadButton.setOnClickListener(this);

		// One receiver instance is registered twice, once per action. onDestroy removes it with a
		// single unregister call.
		uploadReceiver = new RouteUploadReceiver(this);
		this.registerReceiver(uploadReceiver, new IntentFilter("com.prirevan.gooddriver.ACTION_UPLOAD_ROUTE_SUCCESS"));
		this.registerReceiver(uploadReceiver, new IntentFilter("com.prirevan.gooddriver.ACTION_UPLOAD_ROUTE_FAILED"));

		showRouteStats(route);

		showSuggestion(route);

		showAvgFuelComparison(route);
	}

	@Override
	public void onDestroy() {
		this.unregisterReceiver(uploadReceiver);
		super.onDestroy();
	}

	/**
	 * Kept as a field so onDestroy can unregister the receiver created in onCreate.
	 */
	private BroadcastReceiver uploadReceiver = null;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// An intent that yields no route is ignored and leaves the current route and views as they
		// are. Otherwise setIntent makes getIntent return the new intent.
		ROUTE newRoute = RouteUtils.getRoute(intent);
		if (newRoute != null) {
			setIntent(intent);
			route = newRoute;
			showRouteStats(route);
			showSuggestion(route);
			showAvgFuelComparison(route);
		}
	}

}
