/*
 * Shows the battery-voltage detection result for the current vehicle as a line chart plus five
 * checked readings. onCreate binds the views, writes range labels and zero placeholders, hides the
 * main and no-record layouts, and then starts a load task for the current vehicle with a listener
 * that holds this activity. The static helpers setChartData and setResultData take the activity
 * explicitly and write into its package-private view fields. setChartData splits one or two trips
 * into normal and abnormal series by their low-power level. setResultData picks the legends and
 * derives the flagged readings from the primary trip only.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.main.view.chart.LineChart4DetectVoltageHelper;
import com.prirevan.gooddriver.model.bean.DETECT_POWER_DATA;
import com.prirevan.gooddriver.model.bean.OnlineCheckResult;
import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER_POWER;
import com.prirevan.gooddriver.task.DetectOnlineResultVoltageLoadTask;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.NumberUtils;

import java.util.ArrayList;

public class DetectOnlineLineChart4VoltageActivity extends BaseActivity implements View.OnClickListener
{
	// 电压	
	private final int beforeMinVoltage = 10;
	/**
	 * These bounds feed only the range labels built in onCreate; setResultData writes its own
	 * literal labels and compares against literal limits, so editing a bound here does not change
	 * which rows are flagged.
	 */
	private final int beforeMaxVoltage = 13;
	private final int dropMinRate = 30;
	private final int dropMaxRate = 60;
	private final int minVoltageThreshold = 8;
	private final int riseMinRate = 1;
	private final int riseMaxRate = 2;
	private final int afterMinVoltage = 12;
	private final int afterMaxVoltage = 15;
	
	private ImageButton backButton = null;
	private TextView refreshView = null;
	LinearLayout normalLegendLayout = null;		// 正常图例
	TextView normalWordView = null;
	TextView normalTimeView = null;
	LinearLayout unnormalLegendLayout = null;	// 不正常图例
	TextView unnormalWordView = null;
	TextView unnormalTimeView = null;
	LinearLayout mainLayout = null;
	private LinearLayout chartContainer = null;
	LinearLayout noRecordLayout = null;
	LineChart4DetectVoltageHelper chartHelper = null;
	
	/**
	 * Each of the five check rows has a range label, a layout whose selected state is set when the
	 * value falls outside the range, and a value label.
	 */
	TextView beforeRangeView = null;
	LinearLayout beforeLayout = null;
	TextView beforeValueView = null;
	
	TextView dropRangeView = null;
	LinearLayout dropLayout = null;
	TextView dropValueView = null;
	
	TextView minRangeView = null;
	LinearLayout minLayout = null;
	TextView minValueView = null;
	
	TextView riseRangeView = null;
	LinearLayout riseLayout = null;
	TextView riseValueView = null;
	
	TextView afterRangeView = null;
	LinearLayout afterLayout = null;
	TextView afterValueView = null;
	
	/** 一键检测结果 **/
	private OnlineCheckResult onlineCheckResult = null;
	
	private void requestData()
	{
		// Loads by the current vehicle's id; the listener is given this activity so the result can
		// be applied to its views.
		new DetectOnlineResultVoltageLoadTask(MainApp.getCurrentVehicle().getUV_ID(), new DetectVoltageResultListener(this)).start();
	}

	/**
	 * Builds the two chart series from the primary trip (power) and an optional second trip, then
	 * converts the times from milliseconds to seconds.
	 */
	static void setChartData(DetectOnlineLineChart4VoltageActivity activity, ROUTE_VEHICLE_PARAMETER_POWER power, ROUTE_VEHICLE_PARAMETER_POWER otherPower)
	{
		ArrayList<Integer> normalTimes = new ArrayList<>();
		ArrayList<Integer> unnormalTimes = new ArrayList<>();
		ArrayList<Double> normalValues = new ArrayList<>();
		ArrayList<Double> unnormalValues = new ArrayList<>();
		// A low-power level of 0 puts the trip in the normal series; any other level puts it in
		// the abnormal series.
		if (power.getRVP_CUR_LOWPOWER_LEVEL() == 0)
		{
			// Assumes at least one sample, since the last time is read at index size minus one.
			DETECT_POWER_DATA data = power.getmDETECT_POWER_DATA();
			ArrayList<Integer> times = data.getTimes();
			ArrayList<Double> values = data.getValues();
			for (int i = 0; i < times.size(); i++)
			{
				normalTimes.add(times.get(i));
				normalValues.add(values.get(i));
			}
			// two extra points after the last sample: voltage after start and last value
			int lastTime = times.get(times.size() - 1);
			// The two derived values are placed 1000 and 2000 ms past the last sample: a last
			// sample at 4000 ms gives points at 5000 and 6000 ms, shown as 5.0 s and 6.0 s.
			normalTimes.add(lastTime + 1000);
			normalValues.add(data.getVoltage_after());
			normalTimes.add(lastTime + 2000);
			normalValues.add(data.getVoltage_LastValue());
		}
		else
		{
			DETECT_POWER_DATA data = power.getmDETECT_POWER_DATA();
			ArrayList<Integer> times = data.getTimes();
			ArrayList<Double> values = data.getValues();
			for (int i = 0; i < times.size(); i++)
			{
				unnormalTimes.add(times.get(i));
				unnormalValues.add(values.get(i));
			}
			int lastTime = times.get(times.size() - 1);
			unnormalTimes.add(lastTime + 1000);
			unnormalValues.add(data.getVoltage_after());
			unnormalTimes.add(lastTime + 2000);
			unnormalValues.add(data.getVoltage_LastValue());
		}
		// The second trip goes into whichever series its own level selects, so two trips with the
		// same level end up concatenated in one series.
		if (otherPower != null)
		{
			if (otherPower.getRVP_CUR_LOWPOWER_LEVEL() == 0)
			{
				DETECT_POWER_DATA data = otherPower.getmDETECT_POWER_DATA();
				ArrayList<Integer> times = data.getTimes();
				ArrayList<Double> values = data.getValues();
				for (int i = 0; i < times.size(); i++)
				{
					normalTimes.add(times.get(i));
					normalValues.add(values.get(i));
				}
				int lastTime = times.get(times.size() - 1);
				normalTimes.add(lastTime + 1000);
				normalValues.add(data.getVoltage_after());
				normalTimes.add(lastTime + 2000);
				normalValues.add(data.getVoltage_LastValue());
			}
			else
			{
				DETECT_POWER_DATA data = otherPower.getmDETECT_POWER_DATA();
				ArrayList<Integer> times = data.getTimes();
				ArrayList<Double> values = data.getValues();
				for (int i = 0; i < times.size(); i++)
				{
					unnormalTimes.add(times.get(i));
					unnormalValues.add(values.get(i));
				}
				int lastTime = times.get(times.size() - 1);
				unnormalTimes.add(lastTime + 1000);
				unnormalValues.add(data.getVoltage_after());
				unnormalTimes.add(lastTime + 2000);
				unnormalValues.add(data.getVoltage_LastValue());
			}
		}
		// times are in milliseconds, the chart shows seconds
		ArrayList<Float> normalSeconds = new ArrayList<>();
		// Float division keeps fractions: 2500 ms becomes 2.5 s.
		for (Integer time : normalTimes)
		{
			normalSeconds.add(time / 1000.0F);
		}
		ArrayList<Float> unnormalSeconds = new ArrayList<>();
		for (Integer time : unnormalTimes)
		{
			unnormalSeconds.add(time / 1000.0F);
		}
		// A series stays empty when no trip was assigned to it.
		activity.chartHelper.setData(normalSeconds, unnormalSeconds, normalValues, unnormalValues);
	}

	/**
	 * Sets the legends from the trip levels and fills the five readings from the primary trip's
	 * data only.
	 */
	static void setResultData(DetectOnlineLineChart4VoltageActivity activity, ROUTE_VEHICLE_PARAMETER_POWER power, ROUTE_VEHICLE_PARAMETER_POWER otherPower)
	{
		// With a single trip, only the legend matching its level is shown and the other is hidden.
		if (otherPower == null)
		{
			if (power.getRVP_CUR_LOWPOWER_LEVEL() == 0)
			{
				activity.normalLegendLayout.setVisibility(View.VISIBLE);
				activity.unnormalLegendLayout.setVisibility(View.GONE);
				activity.normalTimeView.setText(DateUtils.formatDate(power.getRVP_START_TIME(), "yyyy-MM-dd"));
				activity.normalWordView.setText("最近一次行程(正常)");
			}
			else
			{
				activity.unnormalLegendLayout.setVisibility(View.VISIBLE);
				activity.normalLegendLayout.setVisibility(View.GONE);
				activity.unnormalTimeView.setText(DateUtils.formatDate(power.getRVP_START_TIME(), "yyyy-MM-dd"));
				activity.unnormalWordView.setText("最近一次行程(不正常)");
			}
		}
		else
		{
			// With two trips both legends show; power fills the legend for its own level and
			// otherPower fills the opposite one, without checking otherPower's level.
			activity.unnormalLegendLayout.setVisibility(View.VISIBLE);
			activity.normalLegendLayout.setVisibility(View.VISIBLE);
			if (power.getRVP_CUR_LOWPOWER_LEVEL() == 0)
			{
				activity.normalTimeView.setText(DateUtils.formatDate(power.getRVP_START_TIME(), "yyyy-MM-dd"));
				activity.normalWordView.setText("最近一次行程(正常)");
				activity.unnormalTimeView.setText(DateUtils.formatDate(otherPower.getRVP_START_TIME(), "yyyy-MM-dd"));
				activity.unnormalWordView.setText("最近一次不正常行程");
			}
			else
			{
				activity.unnormalTimeView.setText(DateUtils.formatDate(power.getRVP_START_TIME(), "yyyy-MM-dd"));
				activity.unnormalWordView.setText("最近一次行程(不正常)");
				activity.normalTimeView.setText(DateUtils.formatDate(otherPower.getRVP_START_TIME(), "yyyy-MM-dd"));
				activity.normalWordView.setText("最近一次正常行程");
			}
		}
		DETECT_POWER_DATA data = power.getmDETECT_POWER_DATA();

		activity.beforeRangeView.setText("(10-13V)");
		double voltageBefore = data.getVoltage_before();
		// Flagged outside 10 to 13 V; exactly 10.0 or 13.0 is in range.
		activity.beforeLayout.setSelected(voltageBefore < 10.0 || voltageBefore > 13.0);
		activity.beforeValueView.setText(NumberUtils.format(voltageBefore));

		activity.dropRangeView.setText("(30-60V/S)");
		// Drop rate is volts per second from the drop point down to the minimum: 12.0 V at 1000 ms
		// falling to 9.0 V at 1100 ms gives 3.0 / 100 * 1000 = 30 V/s, which is in range.
		double dropVoltage = data.getVoltage_dropValue() - data.getVoltage_min();
		int dropTime = data.getVoltage_min_time() - data.getVoltage_dropValue_time();
		double dropRate;
		// Without this guard, dividing by a zero int time would yield Infinity or NaN, which is
		// displayed and affects the flag.
		if (dropTime == 0)
		{
			dropRate = 0.0;
		}
		else
		{
			dropRate = dropVoltage / dropTime * 1000.0;
		}
		activity.dropLayout.setSelected(dropRate < 30.0 || dropRate > 60.0);
		activity.dropValueView.setText(NumberUtils.format(dropRate));

		activity.minRangeView.setText("(>=8V)");
		double voltageMin = data.getVoltage_min();
		// Only values below 8.0 are flagged, so exactly 8.0 passes.
		activity.minLayout.setSelected(voltageMin < 8.0);
		activity.minValueView.setText(NumberUtils.format(voltageMin));

		ArrayList<Integer> times = data.getTimes();
		ArrayList<Double> values = data.getValues();
		activity.riseRangeView.setText("(1-2V/S)");
		// Rise runs from the minimum to the last raw sample, not to the after or last values: 12.5
		// V at 3100 ms from 9.0 V at 1100 ms gives 3.5 / 2000 * 1000 = 1.75 V/s.
		double riseVoltage = values.get(values.size() - 1) - data.getVoltage_min();
		int riseTime = times.get(times.size() - 1) - data.getVoltage_min_time();
		double riseRate;
		if (riseTime == 0)
		{
			riseRate = 0.0;
		}
		else
		{
			riseRate = riseVoltage / riseTime * 1000.0;
		}
		activity.riseLayout.setSelected(riseRate < 1.0 || riseRate > 2.0);
		activity.riseValueView.setText(NumberUtils.format(riseRate));

		activity.afterRangeView.setText("(12-15V)");
		double voltageLast = data.getVoltage_LastValue();
		// The final reading uses the last value and is flagged outside 12 to 15 V.
		activity.afterLayout.setSelected(voltageLast < 12.0 || voltageLast > 15.0);
		activity.afterValueView.setText(NumberUtils.format(voltageLast));
	}

	@Override
	public void onClick(View arg0)
	{
		// Tapping either the no-record layout or the refresh text reloads the data.
		if(arg0 == backButton) finish();
		else if(arg0 == noRecordLayout) requestData();
		else if(arg0 == refreshView) requestData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detect_online_line_chart_voltage);

		// The check result is passed in the intent under its class name as the key.
		onlineCheckResult = (OnlineCheckResult) getIntent().getSerializableExtra(OnlineCheckResult.class.getName());

		backButton = (ImageButton) findViewById(R.id.detect_online_line_chart_voltage_back_ib);
		backButton.setOnClickListener(this);
		refreshView = (TextView) findViewById(R.id.detect_online_line_chart_voltage_refresh_tv);
		refreshView.setOnClickListener(this);
		// The refresh text is hidden here, so at first only the no-record layout offers a reload.
		refreshView.setVisibility(View.GONE);
		normalLegendLayout = (LinearLayout) findViewById(R.id.detect_online_line_chart_voltage_normal_legend_ll);
		normalWordView = (TextView) findViewById(R.id.detect_online_line_chart_voltage_normal_word_tv);
		normalTimeView = (TextView) findViewById(R.id.detect_online_line_chart_voltage_normal_time_tv);
		unnormalLegendLayout = (LinearLayout) findViewById(R.id.detect_online_line_chart_voltage_unnormal_legend_ll);
		unnormalWordView = (TextView) findViewById(R.id.detect_online_line_chart_voltage_unnormal_word_tv);
		unnormalTimeView = (TextView) findViewById(R.id.detect_online_line_chart_voltage_unnormal_time_tv);
		mainLayout = (LinearLayout) findViewById(R.id.detect_online_line_chart_voltage_main_ll);
		// The main content stays hidden until loaded data is applied.
		mainLayout.setVisibility(View.GONE);
		chartContainer = (LinearLayout) findViewById(R.id.detect_online_line_chart_voltage_ll);
		noRecordLayout = (LinearLayout) findViewById(R.id.common_no_record_ll);
		noRecordLayout.setOnClickListener(this);
		noRecordLayout.setVisibility(View.GONE);
		// The helper creates the chart view, which is added to the container before any data
		// arrives.
		chartHelper = new LineChart4DetectVoltageHelper(this);
		chartContainer.addView(chartHelper.getView());

		beforeRangeView = (TextView) findViewById(R.id.detect_online_line_chart_voltage_before_range_tv);
		beforeLayout = (LinearLayout) findViewById(R.id.detect_online_line_chart_voltage_before_ll);
		beforeValueView = (TextView) findViewById(R.id.detect_online_line_chart_voltage_before_value_tv);
		dropRangeView = (TextView) findViewById(R.id.detect_online_line_chart_voltage_drop_range_tv);
		dropLayout = (LinearLayout) findViewById(R.id.detect_online_line_chart_voltage_drop_ll);
		dropValueView = (TextView) findViewById(R.id.detect_online_line_chart_voltage_drop_value_tv);
		minRangeView = (TextView) findViewById(R.id.detect_online_line_chart_voltage_min_range_tv);
		minLayout = (LinearLayout) findViewById(R.id.detect_online_line_chart_voltage_min_ll);
		minValueView = (TextView) findViewById(R.id.detect_online_line_chart_voltage_min_value_tv);
		riseRangeView = (TextView) findViewById(R.id.detect_online_line_chart_voltage_rise_range_tv);
		riseLayout = (LinearLayout) findViewById(R.id.detect_online_line_chart_voltage_rise_ll);
		riseValueView = (TextView) findViewById(R.id.detect_online_line_chart_voltage_rise_value_tv);
		afterRangeView = (TextView) findViewById(R.id.detect_online_line_chart_voltage_after_range_tv);
		afterLayout = (LinearLayout) findViewById(R.id.detect_online_line_chart_voltage_after_ll);
		afterValueView = (TextView) findViewById(R.id.detect_online_line_chart_voltage_after_value_tv);

		// These labels come from the constants; setResultData later replaces them with its own
		// fixed text.
		beforeRangeView.setText("(" + beforeMinVoltage + "-" + beforeMaxVoltage + "V)");
		dropRangeView.setText("(" + dropMinRate + "-" + dropMaxRate + "V/S)");
		minRangeView.setText("(>" + minVoltageThreshold + "V)");
		riseRangeView.setText("(" + riseMinRate + "-" + riseMaxRate + "V/S)");
		afterRangeView.setText("(" + afterMinVoltage + "-" + afterMaxVoltage + "V)");
		
		// Zeros are shown as placeholders until a result is applied.
		beforeValueView.setText("0");
		dropValueView.setText("0");
		minValueView.setText("0");
		riseValueView.setText("0");
		afterValueView.setText("0");
		
		// The request starts last because its result writes into the views bound above.
		requestData();
	}
}
