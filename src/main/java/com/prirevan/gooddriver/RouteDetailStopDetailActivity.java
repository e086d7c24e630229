/*
 * Shows stop-related figures for one route taken from the launching Intent. onCreate fills the
 * fuel, average consumption, stop count and time views from the ROUTE and its analysis result,
 * then starts StopDetailTask with the route id. The static loadFeatures starts a
 * RouteFeaturesLoadTask that reports to a StopDetailFeaturesListener wrapped around this activity.
 * The static showFeatures fills the qiting section from ANALYZE_FEATURES, so that section stays
 * hidden until features with a positive AF_QT_TIMES arrive.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.FormatUtils;
import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.task.RouteFeaturesLoadTask;

/**
 * 行程停车详情
 */
public class RouteDetailStopDetailActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton backButton = null;
	private TextView fuelTv = null, avgFuelTv = null, avgFuelNoStopTv = null, countTv = null, timeTv = null;
	LinearLayout qitingLayout = null;
	TextView qitingCountTv = null, qitingFuelTv = null;
	private ROUTE route = null;
	
	/**
	 * Static helper that takes the activity explicitly; the task is keyed only by the route id.
	 */
	static void loadFeatures(RouteDetailStopDetailActivity activity, long routeId)
	{
		new RouteFeaturesLoadTask(routeId, new StopDetailFeaturesListener(activity)).start();
	}
	
	static void showFeatures(RouteDetailStopDetailActivity activity, ANALYZE_FEATURES features)
	{
		// Only a positive count reveals the section. For example, 3 times and AF_QT_TIMELENGTH 180
		// give "3 次，共 " plus formatMinutes(3.0). A count of zero or below hides it again.
		if(features.getAF_QT_TIMES() > 0)
		{
			activity.qitingLayout.setVisibility(View.VISIBLE);
			activity.qitingCountTv.setText(features.getAF_QT_TIMES() + " 次，共 " + FormatUtils.formatMinutes(features.getAF_QT_TIMELENGTH() / 60F));
			// AF_QT_SAVINGFUEL is divided by 1000 before formatFuelVolume, so 1500 is passed as
			// 1.5.
			activity.qitingFuelTv.setText(FormatUtils.formatFuelVolume(features.getAF_QT_SAVINGFUEL() / 1000F));
		}
		else
		{
			activity.qitingLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == backButton)
		{
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_detail_stop_detail);
		
		backButton = (ImageButton)findViewById(R.id.route_detail_stop_detail_back_ib);
		backButton.setOnClickListener(this);
		
		fuelTv = (TextView)findViewById(R.id.route_detail_stop_detail_fuel_tv);
		avgFuelTv = (TextView)findViewById(R.id.route_detail_stop_detail_avgfuel_tv);
		avgFuelNoStopTv = (TextView)findViewById(R.id.route_detail_stop_detail_avgfuel_nostop_tv);
		countTv = (TextView)findViewById(R.id.route_detail_stop_detail_count_tv);
		timeTv = (TextView)findViewById(R.id.route_detail_stop_detail_time_tv);
        
        qitingLayout = (LinearLayout)findViewById(R.id.route_detail_stop_detail_qiting_ll);
        // Hidden from the start so the section shows no empty values before showFeatures decides.
        qitingLayout.setVisibility(View.GONE);
        qitingCountTv = (TextView)findViewById(R.id.route_detail_stop_detail_qiting_count_tv);
        qitingFuelTv = (TextView)findViewById(R.id.route_detail_stop_detail_qiting_fuel_tv);
        
        route = RouteUtils.getRoute(getIntent());
		ROUTE route = this.route;
        ROUTE_ANALYZE_RESULT rAnalyzeResult = com.prirevan.gooddriver.common.RouteUtils.getAnalyzeResult(route);
        
        fuelTv.setText(FormatUtils.formatFuelVolume(rAnalyzeResult.getRS_VSS_0_F()));
        avgFuelTv.setText(FormatUtils.formatFuelConsumption(route.getR_AVG_FUEL_CONSUMPTION_KM()) + " " + getResources().getString(R.string.unit_lp100km));
        avgFuelNoStopTv.setText(FormatUtils.formatFuelConsumption(route.getR_AVG_FUEL_KM_NOTSTOP()) + " " + getResources().getString(R.string.unit_lp100km));
        countTv.setText(rAnalyzeResult.getRO_STOPS_OVERMIN_NUM() + getResources().getString(R.string.unit_ci));
        // The rate is read as a percentage of route time. For example, RS_VSS_0_T_RATE 20 and
        // R_TIMELENGTH 3600 give 0.2 × 3600 = 720, which is passed to formatDuration.
        timeTv.setText(FormatUtils.formatDuration(rAnalyzeResult.getRS_VSS_0_T_RATE() / 100F * rAnalyzeResult.getR_TIMELENGTH()));
        // Started last, once every view and the route are bound; it receives this activity and the
        // route id.
        StopDetailTask task = new StopDetailTask(RouteDetailStopDetailActivity.this, route.getR_ID());
        task.execute();
	}
}
