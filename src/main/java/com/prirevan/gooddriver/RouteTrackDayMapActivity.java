/*
 * Shows the driving tracks of one day on a Baidu map and lets the user step through them one at a
 * time. onCreate reads the day from the "ROUTE_TRACK_DAY" extra and starts
 * RouteTrackDayMapLoadTask. loadTrackLines starts RouteTrackDayLoadTask for trackDay.
 * showTrackLines adds a line overlay and its address-point overlay for each result, then selects
 * the first track. selectPoint highlights one line, fills the time and address panel, updates the
 * prev and next buttons and moves that line's overlays to the end of the map's overlay list.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.prirevan.gooddriver.baidu.map.overlay.RouteAddressPointOverlay;
import com.prirevan.gooddriver.baidu.map.overlay.RouteTrackLineOverlay;
import com.prirevan.gooddriver.model.local.ROUTE_TRACK_LINE_RESULT;
import com.prirevan.gooddriver.task.RouteTrackDayLoadTask;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RouteTrackDayMapActivity extends BaseActivity implements View.OnClickListener
{
	private ImageButton backButton;
	private TextView titleText = null;

	MapView mapView;

	RelativeLayout messageLayout = null;
	private TextView timeText = null;
	private TextView startAddressText = null;
	private TextView endAddressText = null;

	private ImageButton prevButton;
	private ImageButton nextButton;

	ArrayList<RouteTrackLineOverlay> lineOverlays = null;
	long trackDay = 0;
	/**
	 * -1 means nothing is selected yet, so the first selectPoint(0) is not skipped by the equality
	 * check.
	 */
	private int currentIndex = -1;

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			finish();
		} else if (v == prevButton)
		{
			// The prev and next handlers keep the index within 0 to lineOverlays.size() - 1.
			if (currentIndex > 0)
			{
				selectPoint(currentIndex - 1);
			}
		} else if (v == nextButton)
		{
			if (currentIndex < (lineOverlays.size() - 1))
			{
				selectPoint(currentIndex + 1);
			}
		}
	}

	final void selectPoint(int index)
	{
		// Selecting the current track again does nothing, and the map is not refreshed.
		if (currentIndex == index)
			return;

		currentIndex = index;

		// With 3 tracks, index 0 disables prev and index 2 disables next. With a single track,
		// both buttons are disabled.
		prevButton.setSelected(currentIndex == 0);
		prevButton.setEnabled(currentIndex != 0);
		nextButton.setSelected(currentIndex == (lineOverlays.size() - 1));
		nextButton.setEnabled(currentIndex != (lineOverlays.size() - 1));

		for (int i = 0; i < lineOverlays.size(); i++)
		{
			if (i == index)
			{
				lineOverlays.get(i).setHighlighted(true);

				RouteAddressPointOverlay popupOverlay = lineOverlays.get(i).getRouteAddressPointOverlay();
				String startAddress = popupOverlay.getStartAddress();
				String endAddress = popupOverlay.getEndAddress();

				// Produces a range such as "08:15:00 至 09:02:30" from the start and end times of
				// the address overlay.
				timeText.setText(DateUtils.formatDate(popupOverlay.getStartTime(), "HH:mm:ss") + " 至 " + DateUtils.formatDate(popupOverlay.getEndTime(), "HH:mm:ss"));

				// Empty addresses are replaced by fixed placeholder texts, so the panel never
				// shows a blank line.
				if (StringUtils.isEmpty(startAddress))
				{
					startAddressText.setText("无起点信息");
				} else
				{
					startAddressText.setText(startAddress);
				}
				if (StringUtils.isEmpty(endAddress))
				{
					endAddressText.setText("无终点信息");
				} else
				{
					endAddressText.setText(endAddress);
				}
			} else
			{
				lineOverlays.get(i).setHighlighted(false);
			}
		}

		// Move the selected line and its address points to the top of the overlay stack
		List<Overlay> overlays = mapView.getOverlays();
		RouteTrackLineOverlay lineOverlay = lineOverlays.get(index);
		// Removing the overlays before adding them back keeps each one in the list only once.
		// refresh then redraws the map in the new order.
		overlays.remove(lineOverlay);
		overlays.remove(lineOverlay.getRouteAddressPointOverlay());

		overlays.add(lineOverlay);
		overlays.add(lineOverlay.getRouteAddressPointOverlay());

		mapView.refresh();
	}

	/**
	 * Runs the day query for the activity's trackDay, with a listener that holds this activity.
	 */
	static void loadTrackLines(RouteTrackDayMapActivity activity)
	{
		new RouteTrackDayLoadTask(activity.trackDay, new RouteTrackDayLoadListener(activity)).start();
	}

	/**
	 * The results are appended to lineOverlays without clearing it first. When lineOverlays starts
	 * empty, list must hold at least one result, because selectPoint(0) reads element 0.
	 */
	static void showTrackLines(RouteTrackDayMapActivity activity, ArrayList<ROUTE_TRACK_LINE_RESULT> list)
	{
		activity.messageLayout.setVisibility(View.VISIBLE);
		List<Overlay> overlays = null;
		for (ROUTE_TRACK_LINE_RESULT result : list)
		{
			if (overlays == null)
			{
				overlays = activity.mapView.getOverlays();
			}
			RouteTrackLineOverlay lineOverlay = new RouteTrackLineOverlay(activity.mapView, result);
			activity.lineOverlays.add(lineOverlay);
			overlays.add(lineOverlay);
			overlays.add(lineOverlay.getRouteAddressPointOverlay());
		}
		activity.selectPoint(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_track_day_map);

		backButton = (ImageButton) findViewById(R.id.route_track_day_map_back_ib);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.route_track_day_map_title_tv);

		mapView = (MapView) findViewById(R.id.route_track_day_map_mv);
		mapView.setBuiltInZoomControls(true);
		mapView.getController().setZoom(15);

		messageLayout = (RelativeLayout) findViewById(R.id.route_track_day_map_message_rl);
		messageLayout.setVisibility(View.GONE);
		timeText = (TextView) findViewById(R.id.route_track_day_map_time_tv);
		startAddressText = (TextView) findViewById(R.id.route_track_day_map_start_address_tv);
		endAddressText = (TextView) findViewById(R.id.route_track_day_map_end_address_tv);

		prevButton = (ImageButton) findViewById(R.id.route_track_day_map_click_left_ib);
		prevButton.setOnClickListener(this);
		nextButton = (ImageButton) findViewById(R.id.route_track_day_map_click_right_ib);
		nextButton.setOnClickListener(this);

		lineOverlays = new ArrayList<RouteTrackLineOverlay>();
		// Without the extra, the current time is used, so the current day is shown.
		trackDay = getIntent().getLongExtra("ROUTE_TRACK_DAY", DateUtils.currentTime());
		titleText.setText(DateUtils.formatDate(new Date(trackDay), "MM月dd日") + "足迹");

		new RouteTrackDayMapLoadTask(this).execute();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The MapView follows the activity's resume, pause and destroy. destroy runs before
		// super.onDestroy.
		mapView.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy()
	{
		mapView.destroy();
		super.onDestroy();
	}
}
