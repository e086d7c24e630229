/*
 * Shows a summary of the day before a message was sent, using the M_MESSAGE passed in the intent.
 * onCreate labels that day and calls loadRoutes with no routes, which starts a LoadRoutesTask for
 * that time. Route lists reach showRouteSummary, either directly or through showRoutes, where
 * counts, mileage and gold are totalled. Separately, the message's JSON value is parsed; if it
 * holds a check result for the current vehicle, its lines are shown with a good or bad icon. Both
 * the main layout and the vehicle status layout start hidden and are revealed only when their data
 * is present.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.model.bean.CheckResult;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.model.bean.M_VALUE;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.task.RouteDayLoadTask;
import com.prirevan.gooddriver.util.BroadcastSender;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 行程汇总信息界面
 */
public class UserMsgSummaryActivity extends BaseActivity implements View.OnClickListener
{
	// 返回按钮
	private ImageButton backButton = null;
	private TextView dateText = null;
	private LinearLayout mainLayout = null;
	
	private TextView routeCountText = null, routeUploadText = null, routeUnuploadText = null,
			routeNumText = null, mileageText = null, goldText = null;
	private LinearLayout vehicleStatusLayout = null, vehicleStatusMainLayout = null;
	private TextView vehicleStatusText = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_msg_summary);

		backButton = (ImageButton) findViewById(R.id.user_msg_summary_back_ib);
		backButton.setOnClickListener(this);
		dateText = (TextView) findViewById(R.id.user_msg_summary_date_tv);
		
		mainLayout = (LinearLayout) findViewById(R.id.user_msg_summary_main_ll);
		// Hidden until showRouteSummary runs, so no empty totals show while routes are still
		// loading.
		mainLayout.setVisibility(LinearLayout.GONE);
		routeCountText = (TextView) findViewById(R.id.user_msg_summary_route_count_tv);
		routeUploadText = (TextView) findViewById(R.id.user_msg_summary_route_upload_tv);
		routeUnuploadText = (TextView) findViewById(R.id.user_msg_summary_route_unupload_tv);
		routeNumText = (TextView) findViewById(R.id.user_msg_summary_route_num_tv);
		mileageText = (TextView) findViewById(R.id.user_msg_summary_mileage_tv);
		goldText = (TextView) findViewById(R.id.user_msg_summary_gold_tv);
		vehicleStatusLayout = (LinearLayout) findViewById(R.id.user_msg_summary_vehicle_status_ll);
		// Stays hidden unless a check result for the current vehicle is found further down.
		vehicleStatusLayout.setVisibility(LinearLayout.GONE);
		vehicleStatusMainLayout = (LinearLayout) findViewById(R.id.user_msg_summary_vehicle_status_main_ll);
		vehicleStatusMainLayout.setOnClickListener(this);
		vehicleStatusText = (TextView) findViewById(R.id.user_msg_summary_vehicle_status_tv);
		
		// The caller must put an M_MESSAGE under this key, because msg is dereferenced on the next
		// line.
		M_MESSAGE msg = (M_MESSAGE) getIntent().getSerializableExtra("M_MESSAGE");
		// Subtracts exactly 86,400,000 ms. A message sent on 6 May at 08:00 gives 5 May at 08:00,
		// so the header reads 05月05日行程汇总.
		long time = msg.getM_SENDTIME().getTime() - 24 * 60 * 60 * 1000;// 昨天
		dateText.setText(new StringBuilder(String.valueOf(DateUtils.formatDate(new Date(time), "MM月dd日"))).append("行程汇总").toString());

		// Null routes make loadRoutes start a task for this time instead of summarising.
		loadRoutes(null, time);
		
		// If the JSON value does not parse to an object, the vehicle status block stays hidden.
		M_VALUE m_value = JsonParser.fromJson(msg.getM_VALUE(), M_VALUE.class);
		if (m_value != null)
		{
			ArrayList<CheckResult> checkResults = m_value.getCheckResult();
			if (checkResults != null)
			{
				// Selects the first result whose UV_ID equals the current vehicle's id.
				CheckResult checkResult = findCheckResult(MainApp.getCurrentVehicle().getUV_ID(), checkResults);
				if (checkResult != null)
				{
					vehicleStatusLayout.setVisibility(LinearLayout.VISIBLE);
					ArrayList<String> sings = checkResult.getListResult();
					// A null or empty list counts as no problems found.
					if (sings == null || sings.isEmpty())
					{
						vehicleStatusText.setText("您的汽车车况良好");
						vehicleStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vehicle_status_detect_result_good_small, 0, 0, 0);
					}
					else
					{
						vehicleStatusText.setText(joinLines(sings));
						vehicleStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vehicle_status_detect_result_bad_small, 0, 0, 0);
					}
				}
			}
		}
	}
	
	/**
	 * Joins entries with a comma plus CRLF, so each entry gets its own line: ["A","B"] gives
	 * "A,\r\nB". An empty list would return null, but the caller only passes non-empty lists.
	 */
	private static String joinLines(ArrayList<String> sings)
	{
		String result = null;
		for (String sing : sings)
		{
			if (result == null)
				result = sing;
			else
				result += ",\r\n" + sing;
		}
		return result;
	}
	
	/**
	 * Linear search that returns the first match or null; any later entries with the same id are
	 * ignored.
	 */
	private static CheckResult findCheckResult(int uvId, ArrayList<CheckResult> checkResults)
	{
		for (CheckResult checkResult : checkResults)
		{
			if (checkResult.getUV_ID() == uvId)
				return checkResult;
		}
		return null;
	}
	
	// 按日期加载行程
	static void loadRoutesOfDay(UserMsgSummaryActivity activity, Date date)
	{
		// The listener wraps the activity so the loaded routes can be routed back to it.
		new RouteDayLoadTask(date, new SummaryRoutesListener(activity)).start();
	}
	
	/**
	 * Passes a non-null list, so loadRoutes summarises at once; the time argument is not used on
	 * that path.
	 */
	static void showRoutes(UserMsgSummaryActivity activity, ArrayList<ROUTE> routes)
	{
		activity.loadRoutes(routes, 0L);
	}
	
	// 加载行程
	private void loadRoutes(ArrayList<ROUTE> routes, long time)
	{
		// Null means "not loaded yet" and starts the task. Any list, even an empty one, is
		// summarised immediately.
		if (routes == null)
			new LoadRoutesTask(this, time).execute();
		else
			showRouteSummary(routes);
	}
	
	// 显示行程汇总
	final void showRouteSummary(ArrayList<ROUTE> routes)
	{
		// An empty list reveals the block with all counts at 0 and gold at "+0".
		mainLayout.setVisibility(LinearLayout.VISIBLE);
		float mileage = 0.0F;
		int gold = 0, upload = 0, unupload = 0;
		for (ROUTE route : routes)
		{
			// Only LR_UPLOAD values 0 and 1 are counted. A route with any other value still adds
			// mileage and gold but adds to neither count.
			switch (route.getLR_UPLOAD())
			{
			case 0:// 未上传
				unupload++;
				break;
			case 1:// 已上传
				upload++;
				break;
			}
			// Each route's R_MILEAGE is divided by 1000 before summing: 1500 and 2500 give 4.0.
			mileage += route.getR_MILEAGE() / 1000.0F;
			gold += route.getR_GOLD();
		}
		// Left-to-right evaluation adds the ints before concatenating, so 3 and 2 show "5", not
		// "32". The total is upload plus unupload, not the list size.
		routeCountText.setText(upload + unupload + "");
		routeUploadText.setText(upload + "");
		routeUnuploadText.setText(unupload + "");
		// Shows the same total as routeCountText.
		routeNumText.setText(upload + unupload + "");
		mileageText.setText(StringUtils.formatDouble((double) mileage));
		// Gold is prefixed with a plus sign, so 12 shows as "+12".
		goldText.setText("+" + gold);
	}
	
	@Override
	public void onClick(View v)
	{
		// Back closes the screen. The vehicle status area sends broadcast code 2 through
		// BroadcastSender and then closes.
		if (v == backButton)
			finish();
		else if (v == vehicleStatusMainLayout)
		{
			BroadcastSender.send(this, 2);
			finish();
		}
	}
}
