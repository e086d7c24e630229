/*
 * Shows one day's driving routes at a time, with totals for mileage, fuel, cost and average
 * consumption above the list. dates is an ordered list of days and currentDate picks one. Moving
 * through it by the buttons, a swipe on the summary, or a calendar result reloads that day through
 * LoadRouteByDateTask, while LoadRouteListTask reloads the day list itself. RouteDaysLoadTask
 * syncs the days and RouteDateLoadTask downloads one date. A broadcast receiver for route upload
 * and address actions lives from onCreate to onDestroy.
 */
package com.prirevan.gooddriver;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.FormatUtils;
import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.main.adapter.list.RouteAdapter;
import com.prirevan.gooddriver.main.listener.OnBaseGestureListener;
import com.prirevan.gooddriver.main.view.popwindow.Popwindow4RouteMore;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.task.RouteDateLoadTask;
import com.prirevan.gooddriver.task.RouteDaysLoadTask;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;

public class RouteActivity extends BaseActivity implements View.OnClickListener,
		Popwindow4RouteMore.OnRouteMoreItemClickListener
{
	// Activity控件
	private TextView moreText = null;
	private ImageButton previousButton;
	private ImageButton nextButton;
	private LinearLayout summaryLayout;
	private TextView mileageText;
	private TextView fuelText;
	private TextView costText;
	private TextView avgFuelText;
	LinearLayout dateLayout = null;
	TextView currentDateText;
	PullToRefreshListView listView;
	LinearLayout emptyLayout;

	private RouteAdapter adapter;
	ArrayList<Date> dates = null;
	ArrayList<ROUTE> routes = null;

	private BroadcastReceiver receiver = null;

	Date currentDate = null;

	private Popwindow4RouteMore moreWindow = null;

	final void loadOlderRoute()
	{
		// indexOf matches by Date equality, so currentDate must be an element of dates. A date not
		// in the list gives -1, and this method then moves to dates.get(0). With 3 dates and the
		// current one at index 2, it shows the "no older data" toast instead.
		int index = dates.indexOf(currentDate);
		if (index < dates.size() - 1)
		{
			// The list scrolls back to the top before the day changes.
			listView.smoothScrollToPosition(0);

			currentDate = dates.get(index + 1);
			loadRouteByDate(currentDate, true);
		} else
			ToastUtils.show("没有更旧的数据");
	}

	/**
	 * Static wrappers that let code holding an activity reference call the private loaders.
	 */
	static void requestRouteByDate(RouteActivity activity, Date date, boolean checkSync)
	{
		activity.loadRouteByDate(date, checkSync);
	}

	static void requestRouteList(RouteActivity activity, boolean loadLocal, boolean checkSync)
	{
		activity.loadRouteList(loadLocal, checkSync);
	}

	private void loadRouteByDate(Date date, boolean checkSync)
	{
		new LoadRouteByDateTask(this, date, checkSync).execute();
	}

	final void syncRoutes(boolean showLoadingDialog)
	{
		// showLoadingDialog is only passed on to the callback.
		new RouteDaysLoadTask(new SyncRoutesCallback(this, showLoadingDialog)).start();
	}

	private void loadRouteList(boolean loadLocal, boolean checkSync)
	{
		new LoadRouteListTask(this, loadLocal, checkSync).execute();
	}

	final void loadNewerRoute()
	{
		int index = dates.indexOf(currentDate);
		// Index 0 is the newest end. A currentDate missing from dates (-1) also falls to the toast
		// here.
		if (index > 0)
		{
			listView.smoothScrollToPosition(0);

			currentDate = dates.get(index - 1);
			loadRouteByDate(currentDate, true);
		} else
			ToastUtils.show("没有更新的数据");
	}

	static void downloadRouteByDate(RouteActivity activity, Date date)
	{
		new RouteDateLoadTask(date, new RouteDateCallback(activity, date)).start();
	}

	final void updateSummary()
	{
		float fuel;
		float mileage;

		// The four totals are summed into a fresh ROUTE rather than into any listed route, so the
		// list entries themselves are left unchanged.
		if (!routes.isEmpty())
		{
			emptyLayout.setVisibility(View.GONE);

			ROUTE summaryRoute = new ROUTE();
			for (ROUTE route : routes)
			{
				summaryRoute.setR_MILEAGE(summaryRoute.getR_MILEAGE() + route.getR_MILEAGE());
				summaryRoute.setR_FUEL(summaryRoute.getR_FUEL() + route.getR_FUEL());
				summaryRoute.setR_COST(summaryRoute.getR_COST() + route.getR_COST());
				summaryRoute.setR_TIMELENGTH(summaryRoute.getR_TIMELENGTH() + route.getR_TIMELENGTH());
			}
			fuel = summaryRoute.getR_FUEL();
			// Raw mileage is divided by 1000 before formatting and before the consumption figure;
			// for example, 12500 becomes 12.5.
			mileage = summaryRoute.getR_MILEAGE() / 1000f;
			fuelText.setText(FormatUtils.formatFuelVolume(fuel));
			mileageText.setText(FormatUtils.formatDistance(mileage));
			costText.setText(StringUtils.formatCost(summaryRoute.getR_COST()));

			// With zero mileage, the average becomes fuel per (time/60), or 0 when time is also 0,
			// which avoids dividing by zero. For example, fuel 3 over time 120 gives 3 / 2 = 1.5.
			if (mileage == 0)
			{
				float time = summaryRoute.getR_TIMELENGTH();
				avgFuelText.setText(FormatUtils.formatFuelConsumption(time == 0 ? 0 : (fuel / (time / 60))));
			} else
				avgFuelText.setText(FormatUtils.formatFuelConsumption(fuel / mileage * 100)); // 百公里油耗

			// The first route is flagged to show its map on every refresh; the flag is never
			// cleared here.
			routes.get(0).setLR_SHOWMAP(true);
		} else
		{
			emptyLayout.setVisibility(View.VISIBLE);

			fuelText.setText("0");
			mileageText.setText("0");
			costText.setText("0");
			avgFuelText.setText("0");
		}

		// The adapter is refreshed in both branches, because it shares the routes list.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A null result is ignored even when the result code is RESULT_OK.
		if (data == null)
			return;

		if (resultCode == RESULT_OK)
		{
			// Request code 1 is the calendar launched from onClick. Any other code is read as a
			// route update carrying ID and R_GPS_DEAL.
			if (requestCode == 1)
			{
				long selectDateTime = data.getLongExtra("SELECT_DATE_TIME", 0);
				// A missing SIZE extra defaults to the current count, which is treated as an
				// unchanged day list.
				int size = data.getIntExtra("SIZE", dates.size());
				boolean sameDate = DateUtils.isSameDay(selectDateTime, currentDate.getTime());

				// Same day and same count: nothing to do. Same count with a new day: only that
				// day's routes reload. A changed count: the day list reloads without a local load
				// or a sync check, and currentDate moves only if the day differs.
				if (sameDate && size == dates.size())
					return;

				if (size == dates.size())
				{
					currentDate = RouteUtils.findDate(selectDateTime, dates);

					loadRouteByDate(currentDate, true);
				} else
				{
					if (!sameDate)
						currentDate = RouteUtils.findDate(selectDateTime, dates);

					loadRouteList(false, false);
				}
			} else
			{
				int rID = data.getIntExtra("ID", 0);
				int r_gps_deal = data.getIntExtra("R_GPS_DEAL", 0);

				ROUTE route = RouteUtils.findRoute(rID, routes);
				// A route ID that is not in the current list is ignored.
				if (route != null)
				{
					route.setR_GPS_DEAL(r_gps_deal);
					updateSummary();
				}

			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Exit confirmation goes through the parent activity rather than finishing this one.
		ActivityLauncher.confirmExit(getParent());
	}

	@Override
	public void onClick(View v)
	{
		if (v == moreText)
			moreWindow.showAsDropDown(moreText);
		else if (v == currentDateText)
		{
			Intent i = new Intent(this, RouteCalendarActivity.class);
			i.putExtra("SELECT_DATE_TIME", currentDate.getTime());
			// Request code 1 matches the calendar branch in onActivityResult.
			ActivityLauncher.startActivityForResult(this, i, 1);
		} else if (v == previousButton)
			loadOlderRoute();
		else if (v == nextButton)
			loadNewerRoute();
		else if (v == emptyLayout)
			syncRoutes(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route);

		moreText = (TextView) findViewById(R.id.route_more_tv);
		dateLayout = (LinearLayout) findViewById(R.id.route_date_ll);
		dateLayout.setVisibility(View.GONE);
		currentDateText = (TextView) findViewById(R.id.route_date_current_tv);
		previousButton = (ImageButton) findViewById(R.id.route_date_previous_ib);
		nextButton = (ImageButton) findViewById(R.id.route_date_next_ib);
		summaryLayout = (LinearLayout) findViewById(R.id.route_date_summary_ll);
		mileageText = (TextView) findViewById(R.id.route_date_mileage_tv);
		fuelText = (TextView) findViewById(R.id.route_date_fuel_tv);
		costText = (TextView) findViewById(R.id.route_date_cost_tv);
		avgFuelText = (TextView) findViewById(R.id.route_date_avg_fuel_tv);
		listView = (PullToRefreshListView) findViewById(R.id.route_lv);
		emptyLayout = (LinearLayout) findViewById(R.id.common_no_record_ll);

		moreWindow = new Popwindow4RouteMore(this);
		moreWindow.setOnRouteMoreItemClickListener(this);

		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		moreText.setOnClickListener(this);
		currentDateText.setOnClickListener(this);
		// Swipes on the summary area go through SwipeCallback rather than a click handler.
		summaryLayout.setOnTouchListener(new OnBaseGestureListener(new SwipeCallback(this)));
		listView.setOnRefreshListener(new RefreshListener(this));
		emptyLayout.setOnClickListener(this);

		routes = new ArrayList<ROUTE>();

		// The adapter holds this same routes list, so the loaders and updateSummary must change
		// the list in place rather than replace it.
		adapter = new RouteAdapter(this, routes);
		listView.setAdapter(adapter);

		dates = new ArrayList<Date>();

		// currentDate starts as the current time, before any dates are loaded, so indexOf can
		// return -1 until it is set from the list.
		currentDate = new Date();

		// One receiver is registered under five separate filters, and the single
		// unregisterReceiver in onDestroy removes all of them.
		receiver = new RouteChangeReceiver(this);
		registerReceiver(receiver, new IntentFilter("com.prirevan.gooddriver.ACTION_UNUPLOAD_ROUTE_CHANGE"));
		registerReceiver(receiver, new IntentFilter("com.prirevan.gooddriver.ACTION_UPLOAD_ROUTE_SUCCESS"));
		registerReceiver(receiver, new IntentFilter("com.prirevan.gooddriver.ACTION_UPLOAD_ROUTE_FAILED"));
		registerReceiver(receiver, new IntentFilter("com.prirevan.gooddriver.ACTION_UPDATE_ADDRESS"));
		registerReceiver(receiver, new IntentFilter("com.prirevan.gooddriver.ACTION_UPLOADING_ROUTE"));

		// The first load uses local data and skips the sync check.
		loadRouteList(true, false);
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(receiver);

		super.onDestroy();
	}

	@Override
	public void onRouteMoreItemClick(int which)
	{
		// Item 0 opens the summary tabs, item 1 opens the day track map for currentDate in
		// milliseconds, and item 2 opens oil prices for the current vehicle as a serializable
		// extra. Any other value is ignored.
		if (which == 0)
			ActivityLauncher.startActivity(this, RouteSummaryTabActivity.class);
		else if (which == 1)
		{
			Intent intent = new Intent(this, RouteTrackDayMapActivity.class);
			intent.putExtra("ROUTE_TRACK_DAY", currentDate.getTime());
			ActivityLauncher.startActivity(this, intent);
		} else if (which == 2)
		{
			Intent intent = new Intent(this, VehicleOilPriceActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("USER_VEHICLE", MainApp.getCurrentVehicle());
			intent.putExtras(bundle);
			ActivityLauncher.startActivity(this, intent);
		}
	}
}
