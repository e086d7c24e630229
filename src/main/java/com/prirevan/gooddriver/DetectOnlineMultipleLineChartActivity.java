/*
 * Shows a two-line chart for one check item, plotting either engine speed or throttle opening
 * against water temperature over time in seconds. onCreate reads the check result from the intent,
 * binds views, chooses the first axis title from the item id and starts a load task. The task
 * receives the vehicle id and a normalised level, and its listener receives this activity and the
 * item id. The main layout starts hidden, and the refresh text and no-record layout both re-run
 * the same request.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.DetectItemNames;
import com.prirevan.gooddriver.main.view.chart.LineChartDoubleHelper;
import com.prirevan.gooddriver.model.bean.OnlineCheckResult;
import com.prirevan.gooddriver.task.DetectOnlineResultLineChartDataLoadTask;

/**
 * 一键检测双曲线折线图<BR>
 * 展示：转速-水温、节气门开度-水温<BR>
 */
public class DetectOnlineMultipleLineChartActivity extends BaseActivity implements View.OnClickListener
{
	private TextView titleView = null;
	private ImageButton backButton = null;
	TextView refreshView = null;		// 刷新
	LinearLayout mainLayout = null;
	TextView timeView = null;
	private LinearLayout chartContainer = null;
	
	private TextView xTitleView = null;
	private TextView yTitle1View = null;
	private TextView yTitle2View = null;
	private TextView yLegend1View = null;
	private TextView yLegend2View = null;
	
	LinearLayout noRecordLayout = null;		// 没数据
	LineChartDoubleHelper chartHelper = null;
	
	/** 一键检测结果 **/
	private OnlineCheckResult onlineCheckResult = null;
	
	private void requestData()
	{
		int arId = onlineCheckResult.getId();
		// Any positive level collapses to 1: a level of 3 is sent as 1, while 0 stays 0.
		int level = onlineCheckResult.getLevel() > 0 ? 1 : 0;
		// Reads the vehicle that is current when the request runs, not when the screen opened.
		int uvId = MainApp.getCurrentVehicle().getUV_ID();
		
		DetectOnlineResultLineChartDataLoadTask task = new DetectOnlineResultLineChartDataLoadTask(
				uvId,
				level,
				new DetectMultipleLineChartListener(this, arId));
		task.start();
	}

	@Override
	public void onClick(View arg0)
	{
		// Both reload paths reuse the item id and level from the check result passed in.
		if(arg0 == backButton) finish();
		else if(arg0 == noRecordLayout) requestData();
		else if(arg0 == refreshView) requestData();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detect_online_line_chart);
		
		// The intent must carry the check result; requestData and the title both read its id.
		onlineCheckResult = (OnlineCheckResult) getIntent().getSerializableExtra(OnlineCheckResult.class.getName());
		
		titleView = (TextView) findViewById(R.id.detect_online_line_chart_title_tv);
		
		refreshView = (TextView) findViewById(R.id.detect_online_line_chart_refresh_tv);
		refreshView.setOnClickListener(this);
		backButton = (ImageButton) findViewById(R.id.detect_online_line_chart_back_ib);
		backButton.setOnClickListener(this);
		mainLayout = (LinearLayout) findViewById(R.id.detect_online_line_chart_main_ll);
		// Hidden until the listener applies data.
		mainLayout.setVisibility(View.GONE);
		timeView = (TextView) findViewById(R.id.detect_online_line_chart_time_tv);
		chartContainer = (LinearLayout) findViewById(R.id.detect_online_line_chart_ll);
		
		xTitleView = (TextView) findViewById(R.id.detect_online_line_chart_xtitle_tv);
		yTitle1View = (TextView) findViewById(R.id.detect_online_line_chart_ytitle1_tv);
		yTitle2View = (TextView) findViewById(R.id.detect_online_line_chart_ytitle2_tv);
		yLegend1View = (TextView) findViewById(R.id.detect_online_line_chart_ylegend1_tv);
		yLegend2View = (TextView) findViewById(R.id.detect_online_line_chart_ylegend2_tv);
		
		noRecordLayout = (LinearLayout) findViewById(R.id.common_no_record_ll);
		noRecordLayout.setOnClickListener(this);
		
		String yTitle1Text = null;
		String yUnitText = null;
		int id = onlineCheckResult.getId();
		// Ids 1 and 2 plot engine speed and id 3 plots throttle opening; water temperature is
		// always the second series.
		switch (id)
		{
		case 1:
		case 2:
			yTitle1Text = "转速";
			yUnitText = "(R/MIN)";
			break;
		case 3:
			yTitle1Text = "节气门开度";
			yUnitText = "(%)";
			break;
		}
		
		String xUnitText = "时间(s)";
		xTitleView.setText(xUnitText);
		yTitle1View.setText(yTitle1Text + yUnitText);
		yTitle2View.setText("水温(℃)");
		yLegend1View.setText(yTitle1Text);
		yLegend2View.setText("水温");
		
		// The helper is built with empty labels; axis titles and legends come from the text views
		// set above.
		chartHelper = new LineChartDoubleHelper(this, "", "", "");
		chartContainer.addView(chartHelper.getView());
		
		int itemId = onlineCheckResult.getId();
		titleView.setText(DetectItemNames.getName(itemId));
		
		// The request starts only after every view it may update has been bound.
		requestData();
	}
}
