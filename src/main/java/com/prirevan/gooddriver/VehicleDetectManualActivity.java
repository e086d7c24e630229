/*
 * Runs the manual safety self-check, where the user marks tires, engine and exterior as good or
 * bad. onCreate builds a DATA_DETECT from the current vehicle, takes or creates its DATA_MANUAL,
 * and shows stored results unless they are undated or at least 7 days old. Each choice updates
 * that DATA_MANUAL, re-serializes the whole DATA_DETECT to JSON into the vehicle's check result,
 * and calls UserConfig.saveUser. The top-right button asks whether to stop manual-check reminders
 * and is hidden once M_NO_REMIND is set.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.DetectDataFactory;
import com.prirevan.gooddriver.model.bean.DATA_DETECT;
import com.prirevan.gooddriver.model.bean.DATA_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.prefs.UserConfig;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.Date;

/**
 * 人工自检
 * 
 */
public class VehicleDetectManualActivity extends BaseCommonTopActivity implements View.OnClickListener
{
	private TextView tireResultView = null;
	private LinearLayout tireGoodLayout = null;
	private LinearLayout tireBadLayout = null;

	private TextView engineResultView = null;
	private LinearLayout engineGoodLayout = null;
	private LinearLayout engineBadLayout = null;

	private TextView outsideResultView = null;
	private LinearLayout outsideGoodLayout = null;
	private LinearLayout outsideBadLayout = null;

	USER_VEHICLE vehicle = null;
	DATA_DETECT detect = null;
	DATA_MANUAL manual = null;

	/**
	 * Status codes are 0 unchecked, 1 all good and 2 problem found; any other value leaves the
	 * view unchanged.
	 */
	private static void setStatus(int status, TextView v)
	{
		switch (status)
		{
		case 0:
			v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_vehicle_status_unknow, 0, 0, 0);
			v.setText("未检测");
			break;
		case 1:
			v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_vehicle_status_good, 0, 0, 0);
			v.setText("全部正常");
			break;
		case 2:
			v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_vehicle_status_bad, 0, 0, 0);
			v.setText("存在问题");
			break;
		}
	}

	@Override
	protected final void onRightClick()
	{
		// The user's answer is handled by CloseRemindListener.
		ToastUtils.showDialog(this, "关闭人工检查提醒", "关闭人工检查提醒后，首页消息列表将不再提醒人工检查消息。\n确定不再提醒？", new CloseRemindListener(this));
	}

	@Override
	public void onClick(View v) {
		// Each branch writes code 1 or 2 for one item and stamps the current time, so a single
		// click makes the whole manual result dated and counted as checked.
		if (v == tireGoodLayout) {
			setStatus(1, tireResultView);
			manual.setM_DATE(new Date(DateUtils.now()));
			manual.setM_TIRE(1);
			// Serializing detect, not manual, works because manual is the object held by detect,
			// so the JSON includes the new code.
			vehicle.setUV_CHECKRESULT(JsonUtil.toJson(detect));
		} else if (v == tireBadLayout) {
			setStatus(2, tireResultView);
			manual.setM_DATE(new Date(DateUtils.now()));
			manual.setM_TIRE(2);
			vehicle.setUV_CHECKRESULT(JsonUtil.toJson(detect));
		} else if (v == engineGoodLayout) {
			setStatus(1, engineResultView);
			manual.setM_DATE(new Date(DateUtils.now()));
			manual.setM_ENGINE(1);
			vehicle.setUV_CHECKRESULT(JsonUtil.toJson(detect));
		} else if (v == engineBadLayout) {
			setStatus(2, engineResultView);
			manual.setM_DATE(new Date(DateUtils.now()));
			manual.setM_ENGINE(2);
			vehicle.setUV_CHECKRESULT(JsonUtil.toJson(detect));
		} else if (v == outsideGoodLayout) {
			setStatus(1, outsideResultView);
			manual.setM_DATE(new Date(DateUtils.now()));
			manual.setM_OUTSIDE(1);
			vehicle.setUV_CHECKRESULT(JsonUtil.toJson(detect));
		} else if (v == outsideBadLayout) {
			setStatus(2, outsideResultView);
			manual.setM_DATE(new Date(DateUtils.now()));
			manual.setM_OUTSIDE(2);
			vehicle.setUV_CHECKRESULT(JsonUtil.toJson(detect));
		}
		// Called on every click, after the check result has been updated.
		UserConfig.saveUser();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.detect_manual);

		initTopView("车辆安全自检", null, true);

		tireResultView = (TextView) findViewById(R.id.detect_manual_tire_result_tv);
		tireGoodLayout = (LinearLayout) findViewById(R.id.detect_manual_tire_good_ll);
		tireGoodLayout.setOnClickListener(this);
		tireBadLayout = (LinearLayout) findViewById(R.id.detect_manual_tire_bad_ll);
		tireBadLayout.setOnClickListener(this);

		engineResultView = (TextView) findViewById(R.id.detect_manual_engine_result_tv);
		engineGoodLayout = (LinearLayout) findViewById(R.id.detect_manual_engine_good_ll);
		engineGoodLayout.setOnClickListener(this);
		engineBadLayout = (LinearLayout) findViewById(R.id.detect_manual_engine_bad_ll);
		engineBadLayout.setOnClickListener(this);

		outsideResultView = (TextView) findViewById(R.id.detect_manual_outside_result_tv);
		outsideGoodLayout = (LinearLayout) findViewById(R.id.detect_manual_outside_good_ll);
		outsideGoodLayout.setOnClickListener(this);
		outsideBadLayout = (LinearLayout) findViewById(R.id.detect_manual_outside_bad_ll);
		outsideBadLayout.setOnClickListener(this);

		// The detect data is built from the current vehicle, and its manual part may be null.
		vehicle = MainApp.getCurrentVehicle();
		detect = DetectDataFactory.create(vehicle);
		manual = detect.getDATA_MANUAL();

		// An undated manual result counts as never checked.
		if (manual == null || manual.getM_DATE() == null) {
			// With no manual object the top-right button keeps the state set by initTopView.
			if (manual != null) {
				if (manual.getM_NO_REMIND()) {
					getTopRightView().setVisibility(View.GONE);
				} else {
					getTopRightView().setVisibility(View.VISIBLE);
				}
			}
			// A fresh object is attached to detect when none exists so later clicks serialize into
			// it. An existing undated one is kept with its items cleared.
			if (manual == null) {
				manual = new DATA_MANUAL();
				detect.setDATA_MANUAL(manual);
			} else {
				manual.setM_TIRE(0);
				manual.setM_ENGINE(0);
				manual.setM_OUTSIDE(0);
			}
			setStatus(0, tireResultView);
			setStatus(0, engineResultView);
			setStatus(0, outsideResultView);
		} else {
			if (manual.getM_NO_REMIND()) {
				getTopRightView().setVisibility(View.GONE);
			} else {
				getTopRightView().setVisibility(View.VISIBLE);
			}
			// Ages are compared as day numbers from DateUtils, e.g. a result on day 100 viewed on
			// day 107 gives 7 and is reset.
			int m_date = DateUtils.dayNumber(manual.getM_DATE().getTime());
			int now_date = DateUtils.dayNumber(DateUtils.now());
			// 超过7天的检查结果视为未检测
			if (now_date - m_date >= 7) {
				setStatus(0, tireResultView);
				setStatus(0, engineResultView);
				setStatus(0, outsideResultView);
				// The cleared codes reach the vehicle's JSON only on the next click, since only
				// onClick serializes detect.
				manual.setM_TIRE(0);
				manual.setM_ENGINE(0);
				manual.setM_OUTSIDE(0);
			} else {
				setStatus(manual.getM_TIRE(), tireResultView);
				setStatus(manual.getM_ENGINE(), engineResultView);
				setStatus(manual.getM_OUTSIDE(), outsideResultView);
			}
		}
	}
}
