/*
 * Route history search screen: tapping the date or time row opens a picker dialog bound to the
 * matching text view. The search button requires both texts to be non-empty, then joins them with
 * one space and parses the result with the pattern "yyyy-MM-dd HH:mm", so the pickers must write
 * text in those two formats. The two camera rows are registered as click targets like the other
 * views.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.main.view.dialog.DatePickerDialogView;
import com.prirevan.gooddriver.main.view.dialog.TimePickerDialogView;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * 行程历史查询，空方法
 *
 */
public class RouteSearchActivity extends BaseCommonTopActivity implements View.OnClickListener
{
	private RelativeLayout dateLayout = null;
	private TextView dateText = null;
	private RelativeLayout timeLayout = null;
	private TextView timeText = null;
	private Button searchButton = null;

	private LinearLayout customLayout = null;
	private LinearLayout speedLayout = null;

	// 选择器
	private DatePickerDialogView datePickerDialog = null;
	private TimePickerDialogView timePickerDialog = null;

	@Override
	public void onClick(View v)
	{
		if (v == dateLayout)
		{
			// The dialog writes its choice into dateText, which the search button reads later.
			datePickerDialog.showDialog();
		}
		else if (v == timeLayout)
		{
			timePickerDialog.showDialog();
		}
		else if (v == searchButton)
		{
			// An empty date text means no date has been chosen yet, so the search stops with a
			// prompt.
			String dateStr = dateText.getText().toString();
			if (dateStr.equals(""))
			{
				ToastUtils.show("请输入查询日期");
				return;
			}
			String timeStr = timeText.getText().toString();
			if (timeStr.equals(""))
			{
				ToastUtils.show("请输入具体时间");
				return;
			}
			// Date and time are joined with a single space to match the pattern, e.g. a
			// "yyyy-MM-dd" text plus an "HH:mm" text.
			DateUtils.parseDateWithPattern(dateStr + " " + timeStr, "yyyy-MM-dd HH:mm");
		}
		else if (v == customLayout)
		{

		}
		else if (v == speedLayout)
		{

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_search);

		initTopView("行程历史查询", null, true);

		dateLayout = (RelativeLayout) findViewById(R.id.route_search_date_rl);
		dateLayout.setOnClickListener(this);
		dateText = (TextView) findViewById(R.id.route_search_date_tv);
		timeLayout = (RelativeLayout) findViewById(R.id.route_search_time_rl);
		timeLayout.setOnClickListener(this);
		timeText = (TextView) findViewById(R.id.route_search_time_tv);
		searchButton = (Button) findViewById(R.id.route_search_bt);
		searchButton.setOnClickListener(this);
		customLayout = (LinearLayout) findViewById(R.id.route_search_camera_custom_ll);
		customLayout.setOnClickListener(this);
		speedLayout = (LinearLayout) findViewById(R.id.route_search_camera_speed_ll);
		speedLayout.setOnClickListener(this);

		// 日期、时间选择器
		datePickerDialog = new DatePickerDialogView(dateText);
		// Created last, once both text views exist.
		timePickerDialog = new TimePickerDialogView(timeText);

	}

}
