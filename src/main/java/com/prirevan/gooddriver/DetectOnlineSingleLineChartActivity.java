/*
 * Shows a single-line chart of water temperature over time in seconds for one check item. It
 * reuses the two-line chart layout, hiding the second axis title and second legend. onCreate reads
 * the check result from the intent, binds views, sets the titles and starts a load task with the
 * vehicle id and a normalised level. The listener receives this activity and the item id, and the
 * refresh text and no-record layout both rerun the request.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.DetectItemNames;
import com.prirevan.gooddriver.main.view.chart.LineChartSingleHelper;
import com.prirevan.gooddriver.model.bean.OnlineCheckResult;
import com.prirevan.gooddriver.task.DetectOnlineResultLineChartDataLoadTask;

public class DetectOnlineSingleLineChartActivity extends BaseActivity implements View.OnClickListener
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
	private LinearLayout yLegend2Layout = null;
	
	LinearLayout noRecordLayout = null;		// 没数据
	LineChartSingleHelper chartHelper = null;
	
	/** 一键检测结果 **/
	private OnlineCheckResult onlineCheckResult = null;

	private void requestData()
	{
		int arId = onlineCheckResult.getId();
		// Any positive level is sent as 1 and zero as 0, so the task only sees two levels.
		int level = onlineCheckResult.getLevel() > 0 ? 1 : 0;
		int uvId = MainApp.getCurrentVehicle().getUV_ID();

		DetectOnlineResultLineChartDataLoadTask task = new DetectOnlineResultLineChartDataLoadTask(uvId,
																									level,
																									new DetectSingleLineChartListener(this, arId));
		task.start();
	}

	@Override
	public void onClick(View arg0)
	{
		// Back closes the screen; the other two targets repeat the same request.
		if (arg0 == backButton) finish();
		else if (arg0 == noRecordLayout) requestData();
		else if (arg0 == refreshView) requestData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detect_online_line_chart);

		// The check result arrives in the intent under its class name as the key, and its id is
		// used for both the title and the request.
		onlineCheckResult = (OnlineCheckResult) getIntent().getSerializableExtra(OnlineCheckResult.class.getName());

		titleView = (TextView) findViewById(R.id.detect_online_line_chart_title_tv);

		refreshView = (TextView) findViewById(R.id.detect_online_line_chart_refresh_tv);
		refreshView.setOnClickListener(this);
		backButton = (ImageButton) findViewById(R.id.detect_online_line_chart_back_ib);
		backButton.setOnClickListener(this);
		mainLayout = (LinearLayout) findViewById(R.id.detect_online_line_chart_main_ll);
		// The main content stays hidden until loaded data is applied.
		mainLayout.setVisibility(View.GONE);
		timeView = (TextView) findViewById(R.id.detect_online_line_chart_time_tv);
		chartContainer = (LinearLayout) findViewById(R.id.detect_online_line_chart_ll);

		xTitleView = (TextView) findViewById(R.id.detect_online_line_chart_xtitle_tv);
		yTitle1View = (TextView) findViewById(R.id.detect_online_line_chart_ytitle1_tv);
		yTitle2View = (TextView) findViewById(R.id.detect_online_line_chart_ytitle2_tv);
		// The shared layout has a second y-axis title and legend, which this single-series chart
		// hides.
		yTitle2View.setVisibility(View.GONE);
		yLegend1View = (TextView) findViewById(R.id.detect_online_line_chart_ylegend1_tv);
		yLegend2Layout = (LinearLayout) findViewById(R.id.detect_online_line_chart_ylegend2_ll);
		yLegend2Layout.setVisibility(View.GONE);

		noRecordLayout = (LinearLayout) findViewById(R.id.common_no_record_ll);
		noRecordLayout.setOnClickListener(this);

		String xUnitText = "时间(s)";
		xTitleView.setText(xUnitText);
		yTitle1View.setText("水温(℃)");
		yLegend1View.setText("水温");

		// The helper takes empty labels; the visible titles come from the text views set above.
		chartHelper = new LineChartSingleHelper(this, "", "");
		chartContainer.addView(chartHelper.getView());

		int itemId = onlineCheckResult.getId();
		titleView.setText(DetectItemNames.getName(itemId));

		// Started last so that every view the listener may update is already bound.
		requestData();
	}
}
