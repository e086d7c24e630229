/*
 * Shows a line chart of monthly route figures for one of five measures: average fuel use, mileage,
 * fuel, cost and average cost. The user picks the measure from a drop-down list under the title.
 * onCreate builds the views and a LineChartTimeHelper, then calls loadTrend(0). loadTrend marks
 * the chosen tab, then either starts RouteSummaryTrendLoadTask while monthList is empty or redraws
 * at once through showChart. showChart turns monthList into date and value lists for that measure,
 * hands them to the chart helper and fills the max and min labels from the indices the helper
 * reports.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.main.view.chart.LineChartTimeHelper;
import com.prirevan.gooddriver.model.bean.ROUTE_MONTH;
import com.prirevan.gooddriver.task.RouteDaysLoadTask;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public class RouteSummaryTrendActivity extends BaseActivity implements View.OnClickListener
{
	private LinearLayout titleLayout = null;
	private TextView titleText = null;

	private LinearLayout listLayout = null;
	private TextView mileageText = null;
	private TextView fuelText = null;
	private TextView avgFuelText = null;

	private TextView costText = null;
	private TextView avgCostText = null;

	LinearLayout contentLayout = null;
	private TextView chartUnitText = null;
	private LinearLayout chartLayout = null;

	private TextView maxWordText = null;
	private TextView maxValueText = null;
	private TextView maxUnitText = null;
	private TextView maxTimeText = null;

	private TextView minWordText = null;
	private TextView minValueText = null;
	private TextView minUnitText = null;
	private TextView minTimeText = null;

	LinearLayout noRecordLayout = null;

	private LineChartTimeHelper chartHelper = null;

	/**
	 * Created empty in onCreate. loadTrend treats an empty list as "not loaded" and starts a load
	 * task, while showChart treats it as "no records" and shows the no-record panel.
	 */
	ArrayList<ROUTE_MONTH> monthList = null;

	/**
	 * Index of the measure last passed to loadTrend, 0 to 4, using the same order as selectTab and
	 * showChart.
	 */
	int selectedType = 0;

	@Override
	public void onClick(View v)
	{
		if (v == noRecordLayout)
		{
			// Tapping the no-record panel asks for the data again through RouteDaysLoadTask, using
			// a reload listener that holds this activity.
			new RouteDaysLoadTask(new RouteSummaryTrendReloadListener(this)).start();
		} else if (v == titleLayout)
		{
			// The title's selected state doubles as the open or closed flag of the drop-down, so
			// the two are always flipped together.
			boolean isSelected = !titleText.isSelected();
			if (isSelected)
			{
				listLayout.setVisibility(View.VISIBLE);
			} else
			{
				listLayout.setVisibility(View.GONE);
			}
			titleText.setSelected(isSelected);
		} else if (v == avgFuelText)
		{
			// Index mapping used throughout: 0 average fuel, 1 mileage, 2 fuel, 3 cost, 4 average
			// cost.
			loadTrend(0);
		} else if (v == mileageText)
		{
			loadTrend(1);
		} else if (v == fuelText)
		{
			loadTrend(2);
		} else if (v == costText)
		{
			loadTrend(3);
		} else if (v == avgCostText)
		{
			loadTrend(4);
		}
	}

	/**
	 * Closes the drop-down and marks only the tab at index as selected, then sets the title and
	 * the unit labels to match. An index outside 0 to 4 deselects every tab and leaves the texts
	 * as they were.
	 */
	private void selectTab(int index)
	{
		listLayout.setVisibility(View.GONE);
		titleText.setSelected(false);

		avgFuelText.setSelected(index == 0);
		mileageText.setSelected(index == 1);
		fuelText.setSelected(index == 2);
		costText.setSelected(index == 3);
		avgCostText.setSelected(index == 4);

		switch (index)
		{
		case 0:
			titleText.setText(R.string.title_avgfuel);
			chartUnitText.setText(R.string.unit_lp100km);

			maxWordText.setText(R.string.route_summary_chart_max_avgfuel);
			maxUnitText.setText(R.string.unit_lp100km);

			minWordText.setText(R.string.route_summary_chart_min_avgfuel);
			minUnitText.setText(R.string.unit_lp100km);
			break;
		case 1:
			titleText.setText(R.string.title_all_mileage);
			chartUnitText.setText(R.string.unit_km);

			maxWordText.setText(R.string.route_summary_chart_max_mileage);
			maxUnitText.setText(R.string.unit_km);

			minWordText.setText(R.string.route_summary_chart_min_mileage);
			minUnitText.setText(R.string.unit_km);
			break;
		case 2:
			titleText.setText(R.string.title_all_fuel);
			chartUnitText.setText(R.string.unit_l);

			maxWordText.setText(R.string.route_summary_chart_max_fuel);
			maxUnitText.setText(R.string.unit_l);

			minWordText.setText(R.string.route_summary_chart_min_fuel);
			minUnitText.setText(R.string.unit_l);
			break;
		case 3:
			titleText.setText(R.string.title_all_cost);
			chartUnitText.setText(R.string.unit_yuan);

			maxWordText.setText(R.string.route_summary_chart_max_cost);
			maxUnitText.setText(R.string.unit_yuan);

			minWordText.setText(R.string.route_summary_chart_min_cost);
			minUnitText.setText(R.string.unit_yuan);
			break;
		case 4:
			titleText.setText(R.string.title_avgcost);
			chartUnitText.setText(R.string.unit_yuan);

			maxWordText.setText(R.string.route_summary_chart_max_avgcost);
			maxUnitText.setText(R.string.unit_yuan);

			minWordText.setText(R.string.route_summary_chart_min_avgcost);
			minUnitText.setText(R.string.unit_yuan);
			break;
		}
	}

	/**
	 * selectedType and the tab are set before any loading starts, so the labels already match the
	 * request while data is still pending.
	 */
	final void loadTrend(int listIndex)
	{
		selectedType = listIndex;
		selectTab(listIndex);
		// monthList must be non-null here, which is why onCreate creates it before calling
		// loadTrend(0).
		if (monthList.isEmpty())
		{
			new RouteSummaryTrendLoadTask(this, listIndex).execute();
		} else
		{
			showChart(listIndex);
		}
	}

	/**
	 * listIndex must be 0 to 4. Any other value leaves both lists empty, and the max and min
	 * lookups below then have nothing to index.
	 */
	final void showChart(int listIndex)
	{
		if (monthList.isEmpty())
		{
			noRecordLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		} else
		{
			noRecordLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);

			int size = monthList.size();

			ArrayList<Date> xList = new ArrayList<Date>();
			ArrayList<Double> yList = new ArrayList<Double>();

			// Called again here so the labels match listIndex even when showChart is reached
			// without going through loadTrend.
			selectTab(listIndex);

			switch (listIndex)
			{
			case 0: // 平均油耗
				for (int i = 0; i < size; i++)
				{
					ROUTE_MONTH item = monthList.get(i);
					// Inserting at position 0 reverses the order: monthList [A, B, C] becomes x
					// [C, B, A]. Both lists are reversed the same way, so x and y stay paired by
					// index.
					xList.add(0, item.getDATE());
					double data = item.getAFCH_AVG_FC_KM(); // 平均油耗单位 lp/100km
					// A value of 135.2 is plotted as 100. The max label reads yList, so it shows
					// the capped 100 as well.
					if (data > 100) // 大于100的数据全部为100
					{
						data = 100;
					}
					yList.add(0, data);
				}
				break;
			case 1: // 行驶里程
				for (int i = 0; i < size; i++)
				{
					ROUTE_MONTH item = monthList.get(i);
					xList.add(0, item.getDATE());
					yList.add(0, (double) item.getAFCH_T_MILEAGE()); // 行驶里程单位 km
				}
				break;
			case 2: // 燃油消耗
				for (int i = 0; i < size; i++)
				{
					ROUTE_MONTH item = monthList.get(i);
					xList.add(0, item.getDATE());
					yList.add(0, (double) item.getAFCH_T_FUEL()); // 燃油消耗单位 l
				}
				break;
			case 3: // 总费用
				for (int i = 0; i < size; i++)
				{
					ROUTE_MONTH item = monthList.get(i);
					xList.add(0, item.getDATE());
					yList.add(0, (double) item.getAFCH_COST()); // 总费用单位 元
				}
				break;
			case 4: // 平均费用
				for (int i = 0; i < size; i++)
				{
					ROUTE_MONTH item = monthList.get(i);
					xList.add(0, item.getDATE());
					yList.add(0, (double) item.getAvgCost());
				}
				break;
			}

			// The max and min indices come from the helper after setData and are used to index
			// xList and yList, so they refer to positions in these same lists.
			chartHelper.setData(xList, yList);

			int maxIndex = chartHelper.getMaxValueIndex();
			maxValueText.setText(StringUtils.formatValue(yList.get(maxIndex).doubleValue()));
			// Formats the date as year and month, matching the monthly data points.
			maxTimeText.setText(DateUtils.formatDate(xList.get(maxIndex), "yyyy年MM月"));

			int minIndex = chartHelper.getMinValueIndex();
			minValueText.setText(StringUtils.formatValue(yList.get(minIndex).doubleValue()));
			minTimeText.setText(DateUtils.formatDate(xList.get(minIndex), "yyyy年MM月"));
		}
	}

	/**
	 * Order matters here: every view is found before selectTab, and monthList is created before
	 * loadTrend(0). The content and no-record panels stay hidden until showChart picks one of
	 * them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_summary_trend);

		titleLayout = (LinearLayout) findViewById(R.id.route_summary_trend_title_ll);
		titleLayout.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.route_summary_trend_title_tv);

		listLayout = (LinearLayout) findViewById(R.id.route_summary_trend_list_ll);
		listLayout.setVisibility(View.GONE);
		mileageText = (TextView) findViewById(R.id.route_summary_trend_mileage_tv);
		mileageText.setOnClickListener(this);
		fuelText = (TextView) findViewById(R.id.route_summary_trend_fuel_tv);
		fuelText.setOnClickListener(this);
		avgFuelText = (TextView) findViewById(R.id.route_summary_trend_avg_fuel_tv);
		avgFuelText.setOnClickListener(this);
		costText = (TextView) findViewById(R.id.route_summary_trend_cost_tv);
		costText.setOnClickListener(this);
		avgCostText = (TextView) findViewById(R.id.route_summary_trend_avg_cost_tv);
		avgCostText.setOnClickListener(this);

		contentLayout = (LinearLayout) findViewById(R.id.route_summary_trend_ll);
		contentLayout.setVisibility(View.GONE);
		chartUnitText = (TextView) findViewById(R.id.route_summary_trend_line_chart_unit_tv);
		chartLayout = (LinearLayout) findViewById(R.id.route_summary_trend_line_chart_ll);

		maxWordText = (TextView) findViewById(R.id.route_summary_trend_max_word_tv);
		maxValueText = (TextView) findViewById(R.id.route_summary_trend_max_value_tv);
		maxUnitText = (TextView) findViewById(R.id.route_summary_trend_max_unit_tv);
		maxTimeText = (TextView) findViewById(R.id.route_summary_trend_max_time_tv);

		minWordText = (TextView) findViewById(R.id.route_summary_trend_min_word_tv);
		minValueText = (TextView) findViewById(R.id.route_summary_trend_min_value_tv);
		minUnitText = (TextView) findViewById(R.id.route_summary_trend_min_unit_tv);
		minTimeText = (TextView) findViewById(R.id.route_summary_trend_min_time_tv);

		noRecordLayout = (LinearLayout) findViewById(R.id.common_no_record_ll);
		noRecordLayout.setOnClickListener(this);
		noRecordLayout.setVisibility(View.GONE);

		// The chart helper supplies its own view, which is placed inside chartLayout.
		chartHelper = new LineChartTimeHelper(this);
		chartLayout.addView(chartHelper.getView());

		selectTab(0);

		monthList = new ArrayList<ROUTE_MONTH>();

		loadTrend(0);
	}
}
