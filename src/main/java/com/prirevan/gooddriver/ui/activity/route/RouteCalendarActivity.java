/*
 * Shows a month calendar that marks the days having routes, and shows that month's fuel, average
 * fuel, mileage and cost totals. onCreate wires the views, then initCalendar opens the month from
 * the intent or from saved state and hands the calendar fragment the list of marked days.
 * loadLocalMonthData fills that list and the month summaries on a background task, and
 * loadMonthData shows the totals for mSelectYear and mSelectMonth. Month changes, from the buttons
 * or from fragment callbacks, update those fields. Leaving returns SELECT_DATE_TIME and SIZE as
 * the activity result.
 */
package com.prirevan.gooddriver.ui.activity.route;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.NumberTextFormatter;
import com.prirevan.gooddriver.b.RouteCalendarUtils;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.calendar.CalendarFragment;
import com.prirevan.gooddriver.calendar.CalendarListener;
import com.prirevan.gooddriver.g.a.IntResultTask;
import com.prirevan.gooddriver.g.d.MonthlyRouteTotalsRequest;
import com.prirevan.gooddriver.i.DateTimeUtils;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_MONTH;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class RouteCalendarActivity extends BaseCommonTopFragmentActivity implements View.OnClickListener, CalendarListener
{
	/**
	 * SELECT_DATE_TIME is both the input extra holding the initial time in millis and the result
	 * extra; SIZE in the result is the number of marked days.
	 */
	public static final String SELECT_DATE_TIME = "SELECT_DATE_TIME";
	public static final String SIZE = "SIZE";

	private ImageButton mNextMonthImageButton; // 下月
	private ImageButton mPreviousMonthImageButton;
	private GridView mWeekGridView; // 类似于表头显示具体天数
	private TextView mCurrentMonthTextView; // 显示当前操作的月份
	private TextView mMileageTextView;
	private TextView mFuelTextView;
	private TextView mAvgFuelTextView;
	private TextView mCostTextView;

	private int mSelectYear = 0;
	/**
	 * Holds a 1-based month (Calendar.MONTH + 1), the form used by the title, getROUTE_MONTH and
	 * onSelectDate.
	 */
	private int mSelectMonth = 0;

	/**
	 * Stays null until the background load finishes; loadMonthData shows zeros while no summary
	 * matches.
	 */
	private List<ROUTE_MONTH> mROUTE_MONTHs = null;
	private long mSelectTime = 0;

	private CalendarFragment mCaldroidFragment;
	/**
	 * This same list object is given to the fragment, so it must be changed in place and never
	 * reassigned.
	 */
	private ArrayList<DateTime> mRecordDateList; // 存在行程数据的日期

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_calendar);
		setTopView(null, "刷新", true);
		initView();
		initCalendar(savedInstanceState);
	}

	private void initView()
	{
		mCurrentMonthTextView = (TextView) findViewById(R.id.route_calendar_title_tv);
		mNextMonthImageButton = (ImageButton) findViewById(R.id.route_calendar_next_ib);
		mPreviousMonthImageButton = (ImageButton) findViewById(R.id.route_calendar_previous_ib);
		mWeekGridView = (GridView) findViewById(R.id.route_calendar_week_gv);
		mMileageTextView = (TextView) findViewById(R.id.route_calendar_month_mileage_tv);
		mFuelTextView = (TextView) findViewById(R.id.route_calendar_month_fuel_tv);
		mAvgFuelTextView = (TextView) findViewById(R.id.route_calendar_month_avgfuel_tv);
		mCostTextView = (TextView) findViewById(R.id.route_calendar_month_cost_tv);

		mNextMonthImageButton.setOnClickListener(this);
		mPreviousMonthImageButton.setOnClickListener(this);
	}

	private static final String CALDROID_SAVED_STATE = "CALDROID_SAVED_STATE";
	/**
	 * When state is restored, these override the year and month taken from the intent, so the user
	 * stays on the month they navigated to.
	 */
	private static final String SAVED_SELECT_YEAR = "SAVED_SELECT_YEAR";
	private static final String SAVED_SELECT_MONTH = "SAVED_SELECT_MONTH";

	// 初始化日期控件
	private void initCalendar(Bundle b)
	{
		mCaldroidFragment = new CalendarFragment();
		// A missing extra gives 0, so the calendar opens at the month containing the epoch in the
		// default time zone.
		mSelectTime = getIntent().getLongExtra(SELECT_DATE_TIME, 0);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mSelectTime);
		mSelectYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so March (2) is stored as 3.
		mSelectMonth = calendar.get(Calendar.MONTH) + 1;
		if (b != null)
		{
			mSelectYear = b.getInt(SAVED_SELECT_YEAR, mSelectYear);
			mSelectMonth = b.getInt(SAVED_SELECT_MONTH, mSelectMonth);
		}
		mRecordDateList = new ArrayList<DateTime>();

		Bundle args = new Bundle();
		args.putInt("year", mSelectYear);
		args.putInt("month", mSelectMonth);
		args.putBoolean("enableSwipe", true); // 滑动
		args.putBoolean("fitAllMonths", false); // 占满mCalendarView
		// The list is also passed to setRecordDates below; it is still empty here and gets filled
		// once loadLocalMonthData completes.
		args.putSerializable("ROUTE_CALENDAR", mRecordDateList);
		mCaldroidFragment.setArguments(args);
		mCaldroidFragment.setRecordDates(mRecordDateList);
		// 添加WEEK
		initWeekTitle();
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(R.id.route_calendar_ll, mCaldroidFragment);
		t.commit();
		mCaldroidFragment.setCalendarListener(this);
		// Until this task completes, no day is marked and the totals views are not filled.
		loadLocalMonthData();
	}

	private void initWeekTitle()
	{
		String[] weeks = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		List<Map<String, String>> data_list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < weeks.length; i++)
		{
			Map<String, String> tempmap = new HashMap<String, String>();
			tempmap.put("WEEK", weeks[i]);
			data_list.add(tempmap);
		}
		// SimpleAdapter binds each map's "WEEK" value to the item's text view, giving seven header
		// cells that start at Sunday.
		SimpleAdapter adapter = new SimpleAdapter(this, data_list, R.layout.route_calendar_grid_item, new String[] { "WEEK" }, new int[] { R.id.route_calendar_week_item_tv });
		mWeekGridView.setAdapter(adapter);
	}

	/**
	 * Returns the time the screen was opened with, not a tapped date, and always reports
	 * RESULT_OK.
	 */
	private void back()
	{
		Intent data = new Intent();
		data.putExtra(SELECT_DATE_TIME, mSelectTime);
		data.putExtra(SIZE, mRecordDateList.size());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		back();
	}

	@Override
	protected void onBackClick()
	{
		back();
	}

	@Override
	protected void onRightClick()
	{
		// The right-hand "刷新" button asks the server for totals, then reloads from local data.
		loadWebDayList();
	}

	@Override
	public void onClick(View v)
	{
		if (v == mPreviousMonthImageButton)
		{
			mCaldroidFragment.previousMonth();
		}
		else if (v == mNextMonthImageButton)
		{
			mCaldroidFragment.nextMonth();
		}
	}

	/**
	 * Linear scan for the first summary whose DATE falls in the given year and 1-based month; for
	 * example, a DATE in March of year Y matches (Y, 3). It returns null for a null list or when
	 * nothing matches.
	 */
	private static ROUTE_MONTH getROUTE_MONTH(List<ROUTE_MONTH> routeMonths, int year, int month)
	{
		if (routeMonths != null)
		{
			Calendar calendar = Calendar.getInstance();
			for (ROUTE_MONTH routeMonth : routeMonths)
			{
				calendar.setTime(routeMonth.getDATE());
				if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month)
					return routeMonth;
			}
		}

		return null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt(SAVED_SELECT_YEAR, mSelectYear);
		outState.putInt(SAVED_SELECT_MONTH, mSelectMonth);

		if (mCaldroidFragment != null)
			mCaldroidFragment.saveState(outState, CALDROID_SAVED_STATE);
	}

	/**
	 * 加载显示行程数据
	 */
	private void loadLocalMonthData()
	{
		new IntResultTask()
		{
			// This field shadows the activity's list, so the new days are built off the UI thread
			// and are only copied into the shared list in onPostExecute.
			private ArrayList<DateTime> mRecordDateList = null;

			@Override
			protected int doInBackground()
			{
				// Assigned on the background thread and read afterwards in onPostExecute.
				mROUTE_MONTHs = com.prirevan.gooddriver.f.i.c.RouteMonthDao.getRouteMonths(LoginUserUtils.getUserId());
				List<ROUTE> routes = com.prirevan.gooddriver.f.i.c.LocalRouteDao.getLocalRoutes(false);
				Date date = com.prirevan.gooddriver.f.i.c.LocalRouteDao.getLastUploadRouteDate();

				List<Date> routeDates = null;
				// With no local routes, routeDates stays null and is passed to mergeRouteDates
				// that way.
				if (routes != null)
				{
					routeDates = new ArrayList<Date>();
					for (ROUTE route : routes)
						routeDates.add(route.getR_START_TIME());
				}
				List<List<Date>> monthDates = null;
				if (mROUTE_MONTHs != null)
				{
					monthDates = new ArrayList<List<Date>>();
					for (ROUTE_MONTH route_MONTH : mROUTE_MONTHs)
					{
						List<Date> tempDates = new ArrayList<Date>();
						for (String rl : route_MONTH.getROUTE_LIST())
							tempDates.add(DateTimeUtils.parse(rl, "yyyy-MM-dd"));
						monthDates.add(tempDates);
					}
				}
				// The merged month dates, local route start times and last upload date decide
				// which days are marked.
				List<Date> dates = RouteCalendarUtils.mergeRouteDates(monthDates, routeDates, date);
				mRecordDateList = new ArrayList<DateTime>();
				for (Date date2 : dates)
					mRecordDateList.add(new DateTime(DateTimeUtils.startOfDay(date2.getTime())));
				// onPostExecute ignores this value.
				return 0;
			}

			@Override
			protected void onPostExecute(int result)
			{
				// Clear and refill instead of reassigning, keeping the list the fragment already
				// holds before mCaldroidFragment.refresh() runs.
				RouteCalendarActivity.this.mRecordDateList.clear();
				RouteCalendarActivity.this.mRecordDateList.addAll(this.mRecordDateList);
				// Refresh runs after the refill so the fragment redraws with the new marks.
				mCaldroidFragment.refresh();
				// Shows the totals for the month currently displayed, using the summaries just
				// loaded.
				loadMonthData(mROUTE_MONTHs);
			}
		}.execute();
	}

	/**
	 * 从网络加载新的数据
	 */
	private void loadWebDayList()
	{
		MonthlyRouteTotalsRequest request = new MonthlyRouteTotalsRequest(LoginUserUtils.getUserId());
		request.start(new com.prirevan.gooddriver.g.d.a.LoadingRequestCallback(getContext())
		{
			@Override
			public void onSucceed(Object result)
			{
				// 两种处理
				if (((ArrayList<?>) result).isEmpty())
					com.prirevan.gooddriver.h.PromptUtils.showToast("没有行程数据");
				else
					loadLocalMonthData();
			}
		});
	}

	private void loadMonthData(List<ROUTE_MONTH> routeMonths)
	{
		// For example, year Y and month 3 give the title "Y年3月".
		String title = mSelectYear + "年" + mSelectMonth + "月";
		mCurrentMonthTextView.setText(title);
		ROUTE_MONTH routeMonth = getROUTE_MONTH(routeMonths, mSelectYear, mSelectMonth);
		if (routeMonth != null)
		{
			// Each value is widened to double for formatWhole; when no summary matches, all four
			// fields show "0" instead.
			mFuelTextView.setText(NumberTextFormatter.formatWhole((double) routeMonth.getAFCH_T_FUEL()));
			mAvgFuelTextView.setText(NumberTextFormatter.formatWhole((double) routeMonth.getAFCH_AVG_FC_KM()));
			mMileageTextView.setText(NumberTextFormatter.formatWhole((double) routeMonth.getAFCH_T_MILEAGE()));
			mCostTextView.setText(NumberTextFormatter.formatWhole((double) routeMonth.getAFCH_COST()));
		}
		else
		{
			mFuelTextView.setText("0");
			mAvgFuelTextView.setText("0");
			mMileageTextView.setText("0");
			mCostTextView.setText("0");
		}
	}

	@Override
	public void onChangeMonth(int month, int year)
	{
		// Stored as given, so the fragment must report a 1-based month to match onSelectDate and
		// getROUTE_MONTH.
		mSelectYear = year;
		mSelectMonth = month;
		loadMonthData(mROUTE_MONTHs);
	}

	@Override
	public void onSelectDate(Date date, View view)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		if (year == mSelectYear)
		{
			int month = calendar.get(Calendar.MONTH) + 1;
			// A tapped day outside the displayed month moves the calendar toward it instead of
			// selecting it; for example, with month 3 shown, tapping a day from month 2 calls
			// previousMonth.
			if (month < mSelectMonth)
			{
				mCaldroidFragment.previousMonth();
			}
			else if (month > mSelectMonth)
			{
				mCaldroidFragment.nextMonth();
			}
			else
			{
				boolean isDateRoute = false;
				// Only a day present in the marked list can be chosen as the result.
				for (DateTime dateTime : mRecordDateList)
				{
					if (DateTimeUtils.isSameDay(dateTime.getMillis(), date.getTime()))
					{
						isDateRoute = true;
						break;
					}
				}

				if (isDateRoute)
				{
					Intent data = new Intent();
					// The result carries the tapped day's time instead of the time the screen was
					// opened with.
					data.putExtra(SELECT_DATE_TIME, date.getTime());
					data.putExtra(SIZE, mRecordDateList.size());
					setResult(RESULT_OK, data);
					finish();
				}
				else
					com.prirevan.gooddriver.h.PromptUtils.showToast("这天没有行程");
			}
		}
		else if (year > mSelectYear)
		{
			mCaldroidFragment.nextMonth();
		}
		else
		{
			mCaldroidFragment.previousMonth();
		}
	}
}
