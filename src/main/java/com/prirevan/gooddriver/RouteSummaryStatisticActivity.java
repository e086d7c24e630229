/*
 * Lists driving statistics month by month, headed by one total row that covers all vehicles.
 * loadData starts LoadSummaryTask, and refreshMonthList then fills the shared monthList in place,
 * shows or hides the no-record view and notifies the adapter. The adapter's row holder shows the
 * total row, with its fuel-rank area, differently from month rows, which can be expanded and
 * collapsed. Tapping the rank area loads the current vehicle and passes it to
 * VehicleLoadCallback2, and showFuelRank opens the fuel ranking screen. Tapping the no-record view
 * starts RouteDaysLoadTask.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.bean.ROUTE_MONTH;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.record.UserRankFuelParameter;
import com.prirevan.gooddriver.task.RouteDaysLoadTask;
import com.prirevan.gooddriver.util.ActivityUtils;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RouteSummaryStatisticActivity extends BaseActivity implements View.OnClickListener
{
	LinearLayout noRecordLayout = null;

	private ListView listView = null;
	RouteMonthAdapter adapter = null;
	/**
	 * The adapter keeps this exact list, so it must be changed in place, never replaced.
	 */
	ArrayList<ROUTE_MONTH> monthList = null;

	final void loadData()
	{
		new LoadSummaryTask(this).execute();
	}

	// 打开油耗排行详情
	static void showFuelRank(RouteSummaryStatisticActivity activity, float fuel)
	{
		UserRankFuelParameter parameter = new UserRankFuelParameter(fuel);
		Intent intent = new Intent(activity, UserRankFuelDetailMainFragmentActivity.class);
		Bundle bundle = new Bundle();
		// The parameter is stored under its class's full name; the detail screen has to read it
		// with that same key.
		bundle.putSerializable(UserRankFuelParameter.class.getName(), parameter);
		intent.putExtras(bundle);
		ActivityUtils.startActivity(activity, intent);
	}

	// 汇总所有车辆作为首项，再加入各月统计
	static void refreshMonthList(RouteSummaryStatisticActivity activity, ArrayList<ROUTE_MONTH> list)
	{
		// Cleared first so that repeated loads do not stack duplicate rows.
		activity.monthList.clear();
		ROUTE_MONTH total = new ROUTE_MONTH();
		ArrayList<USER_VEHICLE> vehicles = VehicleUtils.getVehicleList();
		Date firstDate = null;
		Date startDate = UserUtils.getStatisticStartDate();
		// The totals come from the vehicle list, not from the month list. firstDate ends as the
		// earliest vehicle first time, raised to startDate if earlier. For example, first times
		// before startDate, then after it, give startDate; a later vehicle whose first time falls
		// between startDate and the current firstDate replaces it. A vehicle with no first time
		// leaves firstDate unchanged.
		for (USER_VEHICLE vehicle : vehicles)
		{
			// 取最早的首次时间，不早于统计起始日期
			Date firstTime = vehicle.getR_FIRST_START_TIME();
			if (firstTime != null)
			{
				if (firstTime.compareTo(startDate) < 0)
					firstTime = startDate;
				else if (firstDate != null && firstTime.compareTo(firstDate) >= 0)
					firstTime = firstDate;
			}
			else
				firstTime = firstDate;
			total.setAFCH_T_FUEL(total.getAFCH_T_FUEL() + vehicle.getUV_T_FUEL());
			total.setAFCH_T_MILEAGE(total.getAFCH_T_MILEAGE() + vehicle.getUV_T_MILEAGE());
			float cost = total.getAFCH_COST();
			total.setAFCH_COST(vehicle.getUV_T_COST() + cost);
			firstDate = firstTime;
		}
		// If no vehicle had a first time, the total row is dated from the statistic start date.
		total.setDATE(firstDate != null ? firstDate : startDate);
		// Type 1 marks the total row; bind uses it to choose the total layout.
		total.setAFCH_TYPE(1);
		float mileage = total.getAFCH_T_MILEAGE();
		// Average is fuel per 100 units of mileage, e.g. 12 fuel over 150 mileage gives 12 / 150 *
		// 100 = 8.0; with zero mileage the average is left as it is.
		if (mileage != 0.0F)
			total.setAFCH_AVG_FC_KM(total.getAFCH_T_FUEL() / mileage * 100.0F);
		// The total row is added only when months were loaded, so an empty list shows the
		// no-record view even if vehicles have totals.
		if (!list.isEmpty())
			activity.monthList.add(total);
		activity.monthList.addAll(list);
		if (activity.monthList.isEmpty())
			activity.noRecordLayout.setVisibility(View.VISIBLE);
		else
			activity.noRecordLayout.setVisibility(View.GONE);
		// The adapter reads monthList directly, so this single notify refreshes the whole list.
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		if (v == noRecordLayout)
			new RouteDaysLoadTask(new StatisticClickListener(this)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_summary_statistic);

		listView = (ListView) findViewById(R.id.route_summary_statistic_lv);
		noRecordLayout = (LinearLayout) findViewById(R.id.common_no_record_ll);
		noRecordLayout.setOnClickListener(this);
		// Hidden until the first refresh decides whether there is anything to show.
		noRecordLayout.setVisibility(View.GONE);

		monthList = new ArrayList<>();
		adapter = new RouteMonthAdapter(this, monthList);
		listView.setAdapter(adapter);

		// Loading starts only after the list and adapter exist, because refreshMonthList uses
		// both.
		loadData();
	}

	private final class RouteMonthAdapter extends BaseListAdapter
	{
		private List<ROUTE_MONTH> months = null;

		public RouteMonthAdapter(Context context, List<ROUTE_MONTH> months)
		{
			super(context);
			this.months = months;
		}

		@Override
		public final int getCount()
		{
			return months.size();
		}

		@Override
		public final Object getItem(int position)
		{
			return months.get(position);
		}

		@Override
		public final View getView(int position, View contentView, ViewGroup parent)
		{
			MonthItemHolder holder = null;
			// A holder is created only for a new row view and kept in its tag, so recycled views
			// reuse their child lookups.
			if (contentView == null)
			{
				holder = new MonthItemHolder();
				contentView = holder.itemView;
				contentView.setTag(holder);
			}
			else
				holder = (MonthItemHolder) contentView.getTag();

			// Bound on every call because a recycled view may have shown a different month.
			holder.bind(months.get(position));

			return contentView;
		}

		private final class MonthItemHolder implements View.OnClickListener
		{
			View itemView = null;
			private TextView monthTimeText = null;
			private TextView allTimeText = null;
			private LinearLayout itemLayout = null;
			private TextView mileageText = null;
			private TextView fuelAvgText = null;
			private TextView fuelText = null;
			private TextView costText = null;
			private TextView costAvgText = null;
			private LinearLayout rankLayout = null;

			private ROUTE_MONTH month = null;

			MonthItemHolder()
			{
				itemView = getLayoutInflater().inflate(R.layout.route_summary_statistic_item, null);
				monthTimeText = (TextView) itemView.findViewById(R.id.route_summary_statistic_item_month_time_tv);
				allTimeText = (TextView) itemView.findViewById(R.id.route_summary_statistic_item_all_time_tv);
				itemLayout = (LinearLayout) itemView.findViewById(R.id.route_summary_statistic_item_ll);
				mileageText = (TextView) itemView.findViewById(R.id.route_summary_statistic_item_mileage_tv);
				fuelAvgText = (TextView) itemView.findViewById(R.id.route_summary_statistic_item_fuel_avg_tv);
				fuelText = (TextView) itemView.findViewById(R.id.route_summary_statistic_item_fuel_tv);
				costText = (TextView) itemView.findViewById(R.id.route_summary_statistic_item_cost_tv);
				costAvgText = (TextView) itemView.findViewById(R.id.route_summary_statistic_item_cost_avg_tv);
				rankLayout = (LinearLayout) itemView.findViewById(R.id.route_summary_statistic_item_rank_ll);
				monthTimeText.setOnClickListener(this);
				rankLayout.setOnClickListener(this);
			}

			private void bind(ROUTE_MONTH month)
			{
				this.month = month;
				// The total row is always expanded and shows the start month followed by "至今",
				// e.g. "<year>年<month>月至今", and it alone shows the rank area; month rows show
				// their details only while AFCH_IS_SHOW is true.
				if (month.getAFCH_TYPE() == 1)
				{
					allTimeText.setVisibility(View.VISIBLE);
					monthTimeText.setVisibility(View.GONE);
					rankLayout.setVisibility(View.VISIBLE);
					itemLayout.setVisibility(View.VISIBLE);
					allTimeText
							.setText(DateUtils.formatDate(month.getDATE(), "yyyy年MM月") + "至今");
				}
				else
				{
					allTimeText.setVisibility(View.GONE);
					monthTimeText.setVisibility(View.VISIBLE);
					rankLayout.setVisibility(View.GONE);
					monthTimeText.setText(DateUtils.formatDate(month.getDATE(), "yyyy年MM月"));
					if (month.getAFCH_IS_SHOW())
					{
						itemLayout.setVisibility(View.VISIBLE);
						// The arrow drawable reflects the expanded or collapsed state.
						monthTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.common_click_up, 0);
					}
					else
					{
						itemLayout.setVisibility(View.GONE);
						monthTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.common_click_down, 0);
					}
				}
				mileageText.setText(StringUtils.formatFloat(month.getAFCH_T_MILEAGE()));
				fuelText.setText(StringUtils.formatFuel(month.getAFCH_T_FUEL()));
				fuelAvgText.setText(StringUtils.formatDecimal(month.getAFCH_AVG_FC_KM()));
				costText.setText(StringUtils.formatFloat(month.getAFCH_COST()));
				costAvgText.setText(StringUtils.formatDecimal(month.getAvgCost()));
			}

			@Override
			public final void onClick(View v)
			{
				// Clicks before the first bind are ignored because there is no month to act on.
				if (month == null)
					return;

				if (v == monthTimeText)
				{
					// The expanded flag lives on the ROUTE_MONTH itself, so it survives view
					// recycling; only this row is rebound.
					month.setAFCH_IS_SHOW(!month.getAFCH_IS_SHOW());
					bind(month);
				}
				else if (v == rankLayout)
				{// 排行榜
					// Reached only from the total row, the only one with a visible rank area.
					VehicleUtils.loadVehicle(MainApp.getCurrentVehicle(),
							new VehicleLoadCallback2(RouteSummaryStatisticActivity.this));
				}
			}
		}
	}
}
