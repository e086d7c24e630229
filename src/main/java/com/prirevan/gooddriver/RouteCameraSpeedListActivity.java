/*
 * Sets up the view for a list screen: it binds a pull-to-refresh list, a text view and an
 * empty-state layout, registers this activity as their listener, and starts a CameraRoutesLoadTask
 * with itself.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;

import java.util.ArrayList;

public class RouteCameraSpeedListActivity extends BaseCommonTopActivity implements View.OnClickListener,
		PullToRefreshListView.OnRefreshListener {

	LinearLayout emptyView = null;
	TextView showText = null;

	private PullToRefreshListView listView = null;

	private ArrayList<ROUTE_CAMERA> cameraRoutes = null;

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRefresh(ListView listView) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_camera_speed_list);
		setTopView("", null, true);
		// The centre title, left empty by setTopView, gets its color from a color-state-list
		// resource.
		getCenterTextView().setTextColor(getResources().getColorStateList(R.color.common_black_blue));
		listView = (PullToRefreshListView) findViewById(R.id.route_camera_speed_list_lv);
		listView.setOnRefreshListener(this);
		showText = (TextView) findViewById(R.id.route_camera_speed_list_show_tv);
		emptyView = (LinearLayout) findViewById(R.id.common_no_record_ll);
		emptyView.setOnClickListener(this);
		new CameraRoutesLoadTask(this).execute();
	}

}
