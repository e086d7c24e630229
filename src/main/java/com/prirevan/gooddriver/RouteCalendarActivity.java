/*
 * Shows a month calendar of days that have recorded trips, with totals for the displayed month,
 * and returns a chosen day to the caller. The starting year and month come from the
 * SELECT_DATE_TIME extra. The same recordDays list is handed to the CaldroidFragment both as an
 * argument and through setRecordDay. Month changes from the buttons or from swiping arrive through
 * onChangeMonth, which updates year and month and redraws the totals from the cached monthRoutes.
 * Tapping a recorded day in the shown month, or pressing back, finishes with a result holding a
 * time and the record-day count.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.ROUTE_MONTH;
import com.prirevan.gooddriver.task.RouteDaysLoadTask;
import com.prirevan.gooddriver.ui.calendar.CaldroidFragment;
import com.prirevan.gooddriver.ui.calendar.CaldroidListener;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * 行程日历界面
 */
public class RouteCalendarActivity extends FragmentActivity implements View.OnClickListener, CaldroidListener {

	private TextView titleText;
	private ImageButton previousButton, nextButton, backButton;
	private TextView refreshText, monthMileageText, monthFuelText, monthAvgFuelText, monthCostText;
	private GridView weekGrid;
	CaldroidFragment calendarFragment;
	ArrayList<DateTime> recordDays;
	View progressView = null;
	ImageView progressIcon = null;
	TextView progressText = null;

	/**
	 * month is 1-based, unlike Calendar.MONTH, and every comparison below adds 1 to Calendar
	 * values.
	 */
	private int year = 0, month = 0;

	ArrayList<ROUTE_MONTH> monthRoutes = null;

	/**
	 * Linear scan returning the first entry whose DATE falls in the given year and month. For
	 * example, a DATE whose Calendar.MONTH is 2 matches month 3. mMRoute is reset to null after
	 * each mismatch, so a null list or no match returns null.
	 */
	private static ROUTE_MONTH findMonthRoute(ArrayList<ROUTE_MONTH> monthRoutes, int year, int month) {
		ROUTE_MONTH mMRoute = null;
		if (monthRoutes != null) {
			Calendar date = Calendar.getInstance();
			for (ROUTE_MONTH monthRoute : monthRoutes) {
				mMRoute = monthRoute;
				date.setTime(mMRoute.getDATE());
				if ((date.get(Calendar.YEAR) == year) && ((date.get(Calendar.MONTH) + 1) == month)) {
					break;
				}
				mMRoute = null;
			}
		}
		return mMRoute;
	}

	/**
	 * Builds a seven-cell header starting on Sunday. Each row maps the key "WEEK" to the label
	 * that the adapter binds into the grid item's text view.
	 */
	private void setupWeekHeader() {
		final String[] WEEKDATE = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

		List<Map<String, String>> calendarWeek = new ArrayList<Map<String, String>>();
		for (int i = 0; i < WEEKDATE.length; i++) {
			Map<String, String> rowMap = new HashMap<String, String>();
			rowMap.put("WEEK", WEEKDATE[i]);
			calendarWeek.add(rowMap);
		}
		SimpleAdapter calendarWeekAdapter = new SimpleAdapter(this, calendarWeek, R.layout.route_calendar_grid_item,
				new String[] { "WEEK" }, new int[] { R.id.route_calendar_week_item_tv });
		weekGrid.setAdapter(calendarWeekAdapter);
	}

	/**
	 * The title is built from the current year and month fields, not from the list. A null list or
	 * a month with no entry shows "0" in all four totals.
	 */
	final void refreshMonthSummary(ArrayList<ROUTE_MONTH> monthRoutes) {
		StringBuilder title = new StringBuilder();
		title.append(year);
		title.append("年");
		title.append(month);
		title.append("月");
		titleText.setText(title);

		ROUTE_MONTH monthRoute = findMonthRoute(monthRoutes, year, month);
		if (monthRoute != null) {
			monthFuelText.setText(StringUtils.formatValue(monthRoute.getAFCH_T_FUEL()));
			monthAvgFuelText.setText(StringUtils.formatValue(monthRoute.getAFCH_AVG_FC_KM()));
			monthMileageText.setText(StringUtils.formatValue(monthRoute.getAFCH_T_MILEAGE()));
			monthCostText.setText(StringUtils.formatValue(monthRoute.getAFCH_COST()));
		} else {
			monthFuelText.setText("0");
			monthAvgFuelText.setText("0");
			monthMileageText.setText("0");
			monthCostText.setText("0");
		}
	}

	/**
	 * The load task receives the activity itself.
	 */
	final void loadMonthRoutes() {
		new MonthRoutesLoadTask(this).execute();
	}

	/**
	 * Static helpers acting on the given activity's overlay. showProgress makes it visible, starts
	 * the rotation and sets the loading text, and hideProgress undoes all three.
	 */
	static void showProgress(RouteCalendarActivity activity) {
		activity.progressView.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.common_progress_rotate_right);
		activity.progressIcon.startAnimation(animation);
		activity.progressText.setText(R.string.common_loading);
	}

	static void hideProgress(RouteCalendarActivity activity) {
		activity.progressView.setVisibility(View.GONE);
		activity.progressIcon.clearAnimation();
		activity.progressText.setText("");
	}

	/**
	 * Holds the selection passed in by the caller. Back returns it unchanged.
	 */
	private long selectedDateTime = 0;

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Uses the same result keys as onSelectDate, so the caller reads both exits the same way.
		intent.putExtra("SELECT_DATE_TIME", selectedDateTime);
		intent.putExtra("SIZE", recordDays.size());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onChangeMonth(int month, int year) {
		this.year = year;
		this.month = month;
		refreshMonthSummary(monthRoutes);
	}

	@Override
	public void onClick(View v) {
		if (v == previousButton) {
			calendarFragment.prevMonth();
		} else if (v == nextButton) {
			calendarFragment.nextMonth();
		} else if (v == backButton) {
			onBackPressed();
		} else if (v == refreshText) {
			// Refresh starts a RouteDaysLoadTask through start(), using a callback that wraps this
			// activity.
			new RouteDaysLoadTask(new RouteUploadCallback(this)).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_calendar);

		// The overlay is inflated without a parent, hidden, then added above the content at full
		// size so it can cover the screen while loading.
		progressView = getLayoutInflater().inflate(R.layout.common_progress, null);
		progressView.setVisibility(View.GONE);
		progressIcon = (ImageView) progressView.findViewById(R.id.progress_message_iv);
		progressText = (TextView) progressView.findViewById(R.id.progress_message_tv);
		super.addContentView(progressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		titleText = (TextView) findViewById(R.id.route_calendar_title_tv);

		nextButton = (ImageButton) findViewById(R.id.route_calendar_next_ib);
		previousButton = (ImageButton) findViewById(R.id.route_calendar_previous_ib);
		backButton = (ImageButton) findViewById(R.id.route_calendar_back_ib);
		refreshText = (TextView) findViewById(R.id.route_calendar_refresh_tv);
		weekGrid = (GridView) findViewById(R.id.route_calendar_week_gv);

		monthMileageText = (TextView) findViewById(R.id.route_calendar_month_mileage_tv);
		monthFuelText = (TextView) findViewById(R.id.route_calendar_month_fuel_tv);
		monthAvgFuelText = (TextView) findViewById(R.id.route_calendar_month_avgfuel_tv);
		monthCostText = (TextView) findViewById(R.id.route_calendar_month_cost_tv);

		nextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		refreshText.setOnClickListener(this);

		calendarFragment = new CaldroidFragment();

		// A missing extra yields 0, which is passed to Calendar as is to derive the starting year
		// and month.
		selectedDateTime = getIntent().getLongExtra("SELECT_DATE_TIME", 0);
		Calendar selectedDate = Calendar.getInstance();
		selectedDate.setTimeInMillis(selectedDateTime);
		year = selectedDate.get(Calendar.YEAR);
		month = selectedDate.get(Calendar.MONTH) + 1;

		recordDays = new ArrayList<DateTime>();

		Bundle args = new Bundle();
		args.putInt("year", year);
		args.putInt("month", month);
		args.putBoolean("enableSwipe", true);
		args.putBoolean("fitAllMonths", false);
		args.putSerializable("ROUTE_CALENDAR", recordDays);
		calendarFragment.setArguments(args);
		// The list is still empty here. The fragment and the day check in onSelectDate both see
		// whatever is later added to this same instance.
		calendarFragment.setRecordDay(recordDays);

		setupWeekHeader();

		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		t.replace(R.id.route_calendar_ll, calendarFragment);
		t.commit();

		// The listener is attached after the transaction is committed, before month data is
		// loaded.
		calendarFragment.setCaldroidListener(this);

		loadMonthRoutes();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (calendarFragment != null) {
			// Saves the calendar's state into the outgoing bundle under its own key, skipped if
			// the fragment was never created.
			calendarFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
		}
	}

	@Override
	public void onSelectDate(Date date, View view) {
		Calendar selectedCalendar = Calendar.getInstance();
		selectedCalendar.setTime(date);
		int selectedYear = selectedCalendar.get(Calendar.YEAR);
		if (selectedYear != year) {
			if (selectedYear > year) {
				calendarFragment.nextMonth();
			} else {
				calendarFragment.prevMonth();
			}
			return;
		}

		int selectedMonth = selectedCalendar.get(Calendar.MONTH) + 1;
		if (selectedMonth < month) {
			calendarFragment.prevMonth();
			return;
		} else if (selectedMonth > month) {
			calendarFragment.nextMonth();
			return;
		}

		boolean isHave = false;
		final long dateTime = date.getTime();
		// The search stops at the first record day that isSameDay matches against the tapped time.
		for (DateTime day : recordDays) {
			if (!DateUtils.isSameDay(day.getMillis(), dateTime)) {
				continue;
			}
			isHave = true;
			break;
		}

		if (isHave) {
			Intent intent = new Intent();
			intent.putExtra("SELECT_DATE_TIME", date.getTime());
			intent.putExtra("SIZE", recordDays.size());
			setResult(RESULT_OK, intent);
			finish();
		} else {
			ToastUtils.show("这天没有行程");
		}

	}
}
