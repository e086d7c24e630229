/*
 * Shows the current vehicle's health summary: remaining fuel and estimated range, a trouble code
 * row followed by online check rows, the check period and the manual check countdown. onResume
 * reads the vehicle from MainApp, fills the fuel section and then calls loadVehicleStatus, which
 * refills onlineCheckResults in place so the adapter built in onCreate sees the change. The
 * trouble code row with id 0 always sits at index 0, and both click handlers rely on that. The
 * scroll offset is saved in onPause and restored at the end of onResume.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirevan.gooddriver.common.DetectDataFactory;
import com.prirevan.gooddriver.common.DetectItemNames;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.main.adapter.list.DetectOnlineListAdapter;
import com.prirevan.gooddriver.model.bean.DATA_DETECT;
import com.prirevan.gooddriver.model.bean.DATA_DTC;
import com.prirevan.gooddriver.model.bean.DATA_MANUAL;
import com.prirevan.gooddriver.model.bean.OnlineCheckResult;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;

public class VehicleStatusActivity extends BaseCommonTopActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ScrollView scrollView = null;
	/**
	 * Saved in onPause and reapplied with smoothScrollTo after onResume rebuilds the list.
	 */
	private int scrollY = 0;

	private TextView detectNowText = null;
	private TextView drivingTestText = null;

	private LinearLayout restFuelLayout = null;
	private TextView restFuelText = null; // 剩余油量

	FrameLayout oilMileageLayout = null;
	private TextView oilVolumeText = null;
	private LinearLayout oilMileageLinearLayout = null;
	TextView oilMileageText = null; // 油量量化

	private TextView expertText = null;

	private LinearLayout detectManualLayout = null;
	private TextView detectManualRestDayText = null;
	private ImageView tireImage = null;
	private ImageView engineImage = null;
	private ImageView outsideImage = null;

	private TextView detectResultText = null;
	private ImageView detectResultImage = null;
	private TextView detectTimeText = null;

	private ListView resultListView = null;

	/**
	 * Replaced on each loadVehicleStatus call; its DTC list feeds both trouble code click paths.
	 */
	private DATA_DETECT detectData = null;
	/**
	 * Backing list of resultAdapter; it is only cleared and refilled, never reassigned after
	 * onCreate, so the adapter keeps pointing at it.
	 */
	private ArrayList<OnlineCheckResult> onlineCheckResults = null;
	private DetectOnlineListAdapter resultAdapter = null;

	private USER_VEHICLE vehicle = null;

	@Override
	protected final void onAboutClick() {
		ActivityLauncher.startActivity(this, DetectAboutActivity.class);
	}

	/**
	 * Maps a manual check status to an icon: 0 unknown, 1 good, 2 bad. Any other value leaves the
	 * image as it was.
	 */
	private static void setStatusImage(int type, ImageView image) {
		switch (type) {
		case 0:
			image.setImageResource(R.drawable.index_vehicle_status_unknow);
			break;
		case 1:
			image.setImageResource(R.drawable.index_vehicle_status_good);
			break;
		case 2:
			image.setImageResource(R.drawable.index_vehicle_status_bad);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Exit is confirmed through the parent activity hosting this screen rather than by
		// finishing this one.
		ActivityLauncher.confirmExit(getParent());
	}

	@Override
	public void onClick(View v) {
		if (v == detectNowText) {
			ActivityLauncher.startActivity(this, VehicleDetectingActivity.class);
		} else if (v == drivingTestText) {
			ActivityLauncher.startActivity(this, VehiclePerformActivity.class);
		} else if (v == detectManualLayout || v == tireImage || v == engineImage || v == outsideImage) {
			ActivityLauncher.startActivity(this, VehicleDetectManualActivity.class);
		} else if (v == detectResultImage) {
			// Walks rows in list order, so the trouble code row is checked first. With a positive
			// count it opens the code list; a count of 0 or -1 falls through to the online rows.
			for (OnlineCheckResult result : onlineCheckResults) {
				if (result.getId() == 0) { // 故障码
					if (result.getCurrentValue() > 0) {
						ArrayList<DATA_DTC> dataDtcList = detectData.getDATA_DTCs();
						if (dataDtcList != null && !dataDtcList.isEmpty()) {
							ArrayList<String> detectCodes = new ArrayList<String>();
							for (DATA_DTC dataDtc : dataDtcList) {
								// Each code string is the DTC type followed by its value, sent
								// under COMMON_LIST.
								detectCodes.add(String.valueOf(dataDtc.getType()) + dataDtc.getValue());
							}
							Intent intent = new Intent(this, DetectTroubleCodesActivity.class);
							intent.putStringArrayListExtra("COMMON_LIST", detectCodes);
							ActivityLauncher.startActivity(this, intent);
						}

						// Returns even when the DTC list is null or empty, so a positive count
						// never reaches the online rows.
						return;
					}
				} else { // 在线监测
					// Rows with long-term level 0 and some long-term text are skipped. The first
					// other row, including a level -1 placeholder, opens the about screen on page
					// 4.
					if (result.getLongTermLevel() == 0 && !StringUtils.isEmpty(result.getLongTermText())) {
						continue;
					}

					Intent intent = new Intent(this, DetectAboutActivity.class);
					intent.putExtra("page", 4);
					ActivityLauncher.startActivity(this, intent);
					return;
				}
			}
		} else if (v == expertText) {
			UserUtils.startTalkWithExpert(this);
		} else if (v == oilVolumeText) {
			// Pro users only get a toast and never reach the oil volume screen.
			if (UserUtils.isProUser()) {
				ToastUtils.show();
				return;
			}
			Intent intent = new Intent(this, VehicleOilVolumeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("USER_VEHICLE", vehicle);
			intent.putExtras(bundle);
			ActivityLauncher.startActivity(this, intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_status);

		initTopView("车况", getResources().getString(R.string.common_about), false);

		scrollView = (ScrollView) findViewById(R.id.vehicle_status_sv);
		detectNowText = (TextView) findViewById(R.id.vehicle_status_detect_now_tv);
		detectNowText.setOnClickListener(this);
		drivingTestText = (TextView) findViewById(R.id.vehicle_status_driving_test_tv);
		drivingTestText.setOnClickListener(this);
		restFuelLayout = (LinearLayout) findViewById(R.id.vehicle_status_rest_fuel_ll);
		restFuelText = (TextView) findViewById(R.id.vehicle_status_rest_fuel_tv);
		oilMileageLayout = (FrameLayout) findViewById(R.id.vehicle_status_oil_mileage_fl);
		oilVolumeText = (TextView) findViewById(R.id.vehicle_status_oil_volume_tv);
		oilVolumeText.setOnClickListener(this);
		oilMileageLinearLayout = (LinearLayout) findViewById(R.id.vehicle_status_oil_mileage_ll);
		oilMileageText = (TextView) findViewById(R.id.vehicle_status_oil_mileage_tv);
		expertText = (TextView) findViewById(R.id.vehicle_status_expert_tv);
		expertText.setOnClickListener(this);
		detectManualLayout = (LinearLayout) findViewById(R.id.vehicle_status_detect_manual_ll);
		detectManualLayout.setOnClickListener(this);
		detectManualRestDayText = (TextView) findViewById(R.id.vehicle_status_detect_manual_rest_day_tv);
		tireImage = (ImageView) findViewById(R.id.vehicle_status_detect_manual_tire_iv);
		tireImage.setOnClickListener(this);
		engineImage = (ImageView) findViewById(R.id.vehicle_status_detect_manual_engine_iv);
		engineImage.setOnClickListener(this);
		outsideImage = (ImageView) findViewById(R.id.vehicle_status_detect_manual_outside_iv);
		outsideImage.setOnClickListener(this);
		detectResultText = (TextView) findViewById(R.id.vehicle_status_detect_result_tv);
		detectResultImage = (ImageView) findViewById(R.id.vehicle_status_detect_result_iv);
		detectResultImage.setOnClickListener(this);
		detectTimeText = (TextView) findViewById(R.id.vehicle_status_detect_time_tv);
		resultListView = (ListView) findViewById(R.id.vehicle_status_detect_result_lv);
		resultListView.setOnItemClickListener(this);
		onlineCheckResults = new ArrayList<OnlineCheckResult>();
		resultAdapter = new DetectOnlineListAdapter(this, onlineCheckResults);
		resultListView.setAdapter(resultAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == resultListView) {
			OnlineCheckResult checkResult = onlineCheckResults.get(position);
			if (checkResult.getId() == 0) { // 故障码
				// A count of 0 opens the code screen with no list. A count of -1 (never detected)
				// takes the else branch, where the DTC list is null, so nothing opens.
				if (checkResult.getCurrentValue() == 0) {
					ActivityLauncher.startActivity(this, DetectTroubleCodesActivity.class);
				} else {
					ArrayList<DATA_DTC> dataDtcList = detectData.getDATA_DTCs();
					if (dataDtcList != null && !dataDtcList.isEmpty()) {
						ArrayList<String> detectCodes = new ArrayList<String>();
						for (DATA_DTC dataDtc : dataDtcList) {
							detectCodes.add(String.valueOf(dataDtc.getType()) + dataDtc.getValue());
						}
						Intent intent = new Intent(this, DetectTroubleCodesActivity.class);
						intent.putStringArrayListExtra("COMMON_LIST", detectCodes);
						ActivityLauncher.startActivity(this, intent);
					}
				}
			} else { // 在线监测
				// Online rows pass the whole result to the detail screen, keyed by its class name.
				Intent intent = new Intent(this, DetectOnlineDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(OnlineCheckResult.class.getName(), checkResult);
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(this, intent);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		scrollY = scrollView.getScrollY();
	}

	/**
	 * Rebuilds the rows and summary views from DetectDataFactory data; it also reads the check
	 * dates from the vehicle, so onResume calls it only after setting vehicle.
	 */
	private void loadVehicleStatus(USER_VEHICLE vehicle) {
		detectData = DetectDataFactory.getDetectData(vehicle);

		onlineCheckResults.clear();
		ArrayList<OnlineCheckResult> ltOk = new ArrayList<OnlineCheckResult>();
		ArrayList<OnlineCheckResult> stNok = new ArrayList<OnlineCheckResult>();
		// Added before any other row, which keeps index 0 holding id 0.
		OnlineCheckResult dtcResult = new OnlineCheckResult();
		dtcResult.setId(0); // 故障码
		ArrayList<DATA_DTC> dataDtcList = detectData.getDATA_DTCs();
		// The current value encodes three states: the code count when a list exists, 0 when a
		// detection time exists without a list, and -1 when there was never a detection.
		if (dataDtcList != null) {
			dtcResult.setCurrentValue(dataDtcList.size());
		} else {
			if (detectData.getDETECT_TIME() != null) {
				dtcResult.setCurrentValue(0);
			} else {
				dtcResult.setCurrentValue(-1);
			}
		}
		onlineCheckResults.add(dtcResult);

		// Stays true only if every result has empty long-term text; in that case the summary
		// sentence leaves out the long-term wording.
		boolean ltAllOk = true;
		ArrayList<OnlineCheckResult> odList = DetectItemNames.getOnlineCheckResults(vehicle);
		if (odList != null) {
			for (OnlineCheckResult result : odList) {
				// Level 0 goes to ltOk, and any other level goes to stNok, whose rows are listed
				// first; each group is sorted by DetectItemNames.sortResults.
				if (result.getLongTermLevel() == 0) {
					ltOk.add(result);
				} else {
					stNok.add(result);
				}

				if (!StringUtils.isEmpty(result.getLongTermText())) {
					ltAllOk = false;
				}
			}
		} else {
			// With no online data, five placeholder rows with level -1 are added in this order,
			// outside both groups. The summary below then reports no check unless codes exist.
			int[] checkIds = { 5, 3, 2, 4, 7 };
			for (int id : checkIds) {
				OnlineCheckResult result = new OnlineCheckResult();
				result.setId(id);
				result.setLevel(-1);
				result.setLongTermLevel(-1);
				onlineCheckResults.add(result);
			}
		}

		if (!stNok.isEmpty()) {
			DetectItemNames.sortResults(stNok);

			onlineCheckResults.addAll(stNok);
		}

		if (!ltOk.isEmpty()) {
			DetectItemNames.sortResults(ltOk);

			onlineCheckResults.addAll(ltOk);
		}

		resultAdapter.notifyDataSetChanged();

		// Summary precedence is trouble codes, then any non-zero long-term level, then any level-0
		// row, else not yet checked. For example, 0 codes, one level-1 row and three level-0 rows
		// show the unnormal image.
		if (dtcResult.getCurrentValue() > 0) {
			detectResultImage.setImageResource(R.drawable.vehicle_status_detect_result_bad);
			detectResultText.setText("根据对行车电脑数据的监测分析，优驾发现您的车存在故障码");
		} else if (!stNok.isEmpty()) {
			detectResultImage.setImageResource(R.drawable.vehicle_status_detect_result_unnormal);
			detectResultText.setText("根据对行车电脑数据的" + (ltAllOk ? "" : "长期") + "监测分析，优驾发现您的车处于亚健康状态");
		} else if (!ltOk.isEmpty()) {
			detectResultImage.setImageResource(R.drawable.vehicle_status_detect_result_good);
			detectResultText.setText("根据对行车电脑数据的" + (ltAllOk ? "" : "长期") + "监测分析，优驾发现您的车状态良好");
		} else {
			detectResultImage.setImageResource(R.drawable.vehicle_status_detect_result_unknow);
			detectResultText.setText("您的车还未进行体检");
		}

		Date startTime = vehicle.getUV_ONLINE_CHECK_FROMDATE();
		Date endTime = vehicle.getUV_ONLINE_CHECK_DATE();
		if (startTime != null && endTime != null) {
			Date nowTime = UserUtils.getUserTime();
			// 实际开始时间不能早于当前时间
			if (startTime.getTime() < nowTime.getTime()) {
				startTime = nowTime;
			}
			// Both ends use yyyy-MM-dd; for example, a start three days back and an end in ten
			// days show today through the end date.
			detectTimeText.setText(DateUtils.formatDate(startTime, "yyyy-MM-dd") + " 至 " + DateUtils.formatDate(endTime, "yyyy-MM-dd"));
		} else {
			detectTimeText.setText("未检测");
		}

		DATA_MANUAL dataManual = detectData.getDATA_MANUAL();
		if (dataManual != null && dataManual.getM_DATE() != null) {
			// Day numbers make the difference whole days, and a manual check counts down from 7.
			// Checked 2 days ago leaves 5; checked 7 or more days ago gives 0 or less, shown as
			// expired with all three icons reset to unknown.
			int mDay = DateUtils.dayNumber(dataManual.getM_DATE().getTime());
			int nowDay = DateUtils.dayNumber(DateUtils.currentTimeMillis());
			int restDay = 7 - (nowDay - mDay);
			if (restDay <= 0) {
				detectManualRestDayText.setText("已过期");
				setStatusImage(0, tireImage);
				setStatusImage(0, engineImage);
				setStatusImage(0, outsideImage);
			} else {
				detectManualRestDayText.setText(String.valueOf(restDay));
				setStatusImage(dataManual.getM_TIRE(), tireImage);
				setStatusImage(dataManual.getM_ENGINE(), engineImage);
				setStatusImage(dataManual.getM_OUTSIDE(), outsideImage);
			}
		} else {
			// With no manual check, all three icons show unknown and the rest-day text is left
			// unchanged.
			setStatusImage(0, tireImage);
			setStatusImage(0, engineImage);
			setStatusImage(0, outsideImage);
		}
	}

	@Override
	protected void onResume() {
		// Read on every resume, so a vehicle switched elsewhere shows when this screen returns.
		vehicle = MainApp.getCurrentVehicle();

		final USER_VEHICLE nowVehicle = vehicle;
		int useFli = VehicleUtils.getSupportFli(nowVehicle);
		if (useFli == -1) {
			restFuelLayout.setVisibility(View.GONE);
			oilMileageLayout.setVisibility(View.GONE);
		} else {
			int uvId = nowVehicle.getUV_ID();
			SharedPreferences preferences = getSharedPreferences("COMMONCONFIG", MODE_PRIVATE);
			// Remaining fuel is stored per vehicle, keyed by UV_ID. A value of 0 means unset and
			// falls back to the vehicle's oil percent; if that is also 0, both fuel sections are
			// hidden.
			float restFuel = preferences.getFloat("COMMONCONFIG_REST_FUEL_KEY" + uvId, 0);
			if (restFuel == 0) {
				restFuel = nowVehicle.getUV_OIL_PERCENT();
			}
			if (restFuel == 0) {
				restFuelLayout.setVisibility(View.GONE);
				oilMileageLayout.setVisibility(View.GONE);
			} else {
				restFuelLayout.setVisibility(View.VISIBLE);
				restFuelText.setText(StringUtils.formatNumber(restFuel) + "%");
				oilMileageLayout.setVisibility(View.VISIBLE);

				final int uvOilVolume = nowVehicle.getUV_OIL_VOLUME();
				// Without a tank volume the range cannot be computed, so the oil volume prompt
				// replaces the range view.
				if (uvOilVolume == 0) {
					oilVolumeText.setVisibility(View.VISIBLE);
					oilMileageLinearLayout.setVisibility(View.GONE);
				} else {
					oilVolumeText.setVisibility(View.GONE);
					oilMileageLinearLayout.setVisibility(View.VISIBLE);

					float avgFc = nowVehicle.getUV_T_AVG_FC_KM();
					if (avgFc != 0) {
						// Range is remaining percent times tank volume over average consumption;
						// for example, 50 * 60 / 10 = 300.
						float mileage = restFuel * uvOilVolume / avgFc;
						oilMileageText.setText(StringUtils.formatNumber(mileage));
					} else {
						// With no average consumption, the vehicle is reloaded through
						// VehicleUtils with a callback that gets the volume and remaining fuel.
						OilMileageCallback callback = new OilMileageCallback(this, uvOilVolume, restFuel);
						VehicleUtils.loadVehicle(nowVehicle, callback);
					}
				}
			}
		}

		// Runs before super.onResume, and the scroll restore comes last so it applies to the
		// rebuilt list.
		loadVehicleStatus(vehicle);

		super.onResume();

		scrollView.smoothScrollTo(0, scrollY);
	}
}
