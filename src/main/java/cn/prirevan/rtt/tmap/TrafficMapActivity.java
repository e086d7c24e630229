/*
 * Shows a live traffic map with a traffic tile layer and tappable markers for traffic events and
 * construction, plus a details panel for the selected event. onCreate wires the buttons, overlays
 * and a broadcast receiver, queues the tile-layer init task and starts the local loads. It also
 * starts a RefreshThread that periodically launches remote loads. Helper tasks and listeners in
 * this package write directly into package-private fields such as mapView, eventOverlay,
 * constructionOverlay, favoritesCountView and trafficTileManager. trafficTileManager stays null
 * until the map has been laid out, and refreshStopped lets onDestroy end the refresh loop.
 */
package cn.prirevan.rtt.tmap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.traffic.map.tile.TrafficTileManager;
import cn.prirevan.rtt.tmap.util.RoadEventCopier;
import cn.prirevan.rtt.tmap.bean.BaseRoadEvent;
import cn.prirevan.rtt.tmap.overlay.BaseRoadOverlay;
import cn.prirevan.rtt.tmap.overlay.ConstructionOverlay;
import cn.prirevan.rtt.tmap.overlay.LocationOverlay;
import cn.prirevan.rtt.tmap.overlay.RoadEventOverlay;
import cn.prirevan.rtt.tmap.overlay.TrafficEventOverlay;
import cn.prirevan.rtt.tmap.task.ConstructionLoadTask;
import cn.prirevan.rtt.tmap.task.TrafficEventLoadTask;
import cn.prirevan.rtt.tmap.task.UserWantLoadTask;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.ToastUtils;
import com.prirevan.gooddriver.main.broadcast.TrafficEventBroadcastReceiver;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.map.MapActivity;
import com.sydedex.mapapi.map.MapView;

import java.util.Date;

public class TrafficMapActivity extends MapActivity implements View.OnClickListener, BaseRoadOverlay.OverlayListener,
		TrafficEventBroadcastReceiver.OnTrafficEventChangeListener {

	private final int maxZoom = 12;
	private final int minZoom = 7;

	/**
	 * True between onResume and onPause; only those two methods change it.
	 */
	boolean resumed = false;

	private ImageButton backButton = null;
	private TextView aboutButton = null;
	MapView mapView = null;
	TextView updateTimeView = null;
	private ImageButton statusButton = null;
	private ImageButton eventButton = null;
	private ImageButton constructionButton = null;
	private ImageButton locationButton = null;
	private TextView favoritesButton = null;
	TextView favoritesCountView = null;
	private RelativeLayout messageLayout = null;
	private TextView messageLabelView = null;
	private TextView messageTitleView = null;
	private TextView messageTimeView = null;
	private TextView startPointView = null;
	private TextView endPointView = null;
	/**
	 * Copy of the tapped event without its geo points. The details panel passes this copy to the
	 * detail screen, and null means no event is selected.
	 */
	private BaseRoadEvent currentEvent = null;
	/**
	 * Null until TrafficLayerInitTask runs after layout.
	 */
	TrafficTileManager trafficTileManager = null;
	TrafficEventOverlay eventOverlay = null;
	ConstructionOverlay constructionOverlay = null;
	private RoadEventOverlay selectedEventOverlay = null;
	private LocationOverlay locationOverlay = null;
	private RefreshThread refreshThread = null;
	/**
	 * Written on the UI thread by onDestroy and read by RefreshThread's loop, hence volatile.
	 */
	private volatile boolean refreshStopped = false;
	private TrafficEventBroadcastReceiver eventReceiver = null;

	/**
	 * Recounts favorite messages into the badge; also runs whenever the broadcast receiver reports
	 * a traffic-event change.
	 */
	private void loadFavoriteCount() {
		new CountMessagesTask(this).execute();
	}

	/**
	 * Rebuilds the event markers from the local store. The method is package-visible so other
	 * classes in this package can call it.
	 */
	final void loadEventOverlays() {
		new LoadEventOverlaysTask(this).execute();
	}

	/**
	 * Rebuilds the construction markers from the local store.
	 */
	final void loadConstructionOverlays() {
		new LoadConstructionOverlaysTask(this).execute();
	}

	@Override
	public void onTrafficEventChange() {
		loadFavoriteCount();
	}

	@Override
	public final void onEventClicked(BaseRoadEvent event) {
		// Only the copy is kept; the original, with its points, goes to selectedEventOverlay for
		// drawing.
		currentEvent = RoadEventCopier.copyWithoutGeoPoints(event);

		selectedEventOverlay.showEvent(event);

		messageLayout.setVisibility(View.VISIBLE);
		messageLabelView.setText(event.getROAD_CODE_LABEL());
		// The title reads road name, then the direction in parentheses with a direction suffix,
		// then the cause.
		messageTitleView.setText(event.getROAD_NAME() + "(" + event.getROAD_DIRECTION() + "方向)" + event.getEVENT_CAUSE());

		// Type 1 events show only their start time. Other types show the start time alone when no
		// end time is set, otherwise start and end joined by a separator, both formatted
		// yyyy-MM-dd HH:mm.
		if (event.getTYPE() == 1) {
			messageTimeView.setText(DateUtils.formatDate(event.getEVENT_OCCUR_TIME(), "yyyy-MM-dd HH:mm"));
		} else {
			final Date OVER_TIME = event.getEVENT_OVER_TIME();
			if (OVER_TIME == null) {
				messageTimeView.setText(DateUtils.formatDate(event.getEVENT_OCCUR_TIME(), "yyyy-MM-dd HH:mm"));
			} else {
				messageTimeView.setText(DateUtils.formatDate(event.getEVENT_OCCUR_TIME(), "yyyy-MM-dd HH:mm") + " 至 " + DateUtils.formatDate(OVER_TIME, "yyyy-MM-dd HH:mm"));
			}
		}
		startPointView.setText(event.getSTART_TOLL_GATE());
		endPointView.setText(event.getEND_TOLL_GATE());
	}

	@Override
	public final void onMapTapped() {
		// Clearing the selection closes the panel and turns off the highlight overlay.
		currentEvent = null;
		messageLayout.setVisibility(View.GONE);
		selectedEventOverlay.setSelectedMode(false);
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			finish();
		} else if (view == aboutButton) {
			ActivityLauncher.startActivity((Context) this, TrafficAboutActivity.class);
		} else if (view == statusButton) {
			// Each layer toggle inverts the button's selected state and applies the new state to
			// its layer.
			final boolean selected = !statusButton.isSelected();
			statusButton.setSelected(selected);

			if (selected) {
				trafficTileManager.show();
			} else {
				trafficTileManager.hide();
			}
		} else if (view == eventButton) {
			final boolean selected = !eventButton.isSelected();
			eventButton.setSelected(selected);

			eventOverlay.setSelectedMode(selected);
			if (selected) {
				// Enabling resets the refresh clock, so RefreshThread starts a fresh event load
				// within about a second.
				refreshThread.resetEventRefresh();
			} else {
				// Disabling closes the panel only if the selected event is type 1; a selected type
				// 0 event stays open.
				if (currentEvent != null && currentEvent.getTYPE() == 1) {
					onMapTapped();
				}
			}
		} else if (view == constructionButton) {
			final boolean selected = !constructionButton.isSelected();
			constructionButton.setSelected(selected);

			constructionOverlay.setSelectedMode(selected);
			if (selected) {
				refreshThread.resetConstructionRefresh();
			} else {
				// The same rule applies to type 0 events when the construction markers are turned
				// off.
				if (currentEvent != null && currentEvent.getTYPE() == 0) {
					onMapTapped();
				}
			}
		} else if (view == messageLayout) {
			Intent intent = new Intent(this, TrafficEventDetailActivity.class);
			// The detail screen receives the point-free copy under the BaseRoadEvent class name
			// key.
			intent.putExtra(BaseRoadEvent.class.getName(), currentEvent);
			ActivityLauncher.startActivity(this, intent);
		} else if (view == locationButton) {
			// The outcome depends on setLocationEnabled's return. -1 shows an unavailable toast
			// and 0 a locating toast; both leave the button unselected, so a later tap retries. 1
			// selects the button, centers on the user and refreshes the traffic layer. Other
			// values do nothing.
			final boolean selected = !locationButton.isSelected();

			if (selected) {
				switch (locationOverlay.setLocationEnabled(true)) {
					case -1:
						ToastUtils.show("无法定位您的位置，请打开网络或GPS");
						break;
					case 0:
						ToastUtils.show("正在定位中");
						break;
					case 1:
						locationButton.setSelected(true);
						locationOverlay.centerOnMyLocation();
						trafficTileManager.getTrafficLayer().refresh();
						break;
				}
			} else {
				// Turning location off disables it and unselects the button without moving the
				// map.
				locationOverlay.setLocationEnabled(false);
				locationButton.setSelected(false);
			}
		} else if (view == favoritesButton) {
			ActivityLauncher.startActivity((Context) this, TrafficFavoriteActivity.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setCachInInstalledPackage(true);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_map);

		backButton = (ImageButton) findViewById(R.id.traffic_map_back_ib);
		backButton.setOnClickListener(this);

		aboutButton = (TextView) findViewById(R.id.traffic_map_about_tv);
		aboutButton.setOnClickListener(this);

		statusButton = (ImageButton) findViewById(R.id.traffic_map_status_ib);
		statusButton.setOnClickListener(this);

		eventButton = (ImageButton) findViewById(R.id.traffic_map_event_ib);
		eventButton.setOnClickListener(this);

		constructionButton = (ImageButton) findViewById(R.id.traffic_map_construction_ib);
		constructionButton.setOnClickListener(this);

		locationButton = (ImageButton) findViewById(R.id.traffic_map_mlocation_ib);
		locationButton.setOnClickListener(this);

		favoritesButton = (TextView) findViewById(R.id.traffic_map_favorites_tv);
		favoritesButton.setOnClickListener(this);

		favoritesCountView = (TextView) findViewById(R.id.traffic_map_favorites_message_count_tv);
		favoritesCountView.setVisibility(View.GONE);

		updateTimeView = (TextView) findViewById(R.id.traffic_map_update_time_tv);

		messageLayout = (RelativeLayout) findViewById(R.id.traffic_map_message_rl);
		messageLayout.setOnClickListener(this);
		messageLayout.setVisibility(View.GONE);
		messageLabelView = (TextView) findViewById(R.id.traffic_map_message_label_tv);
		messageTitleView = (TextView) findViewById(R.id.traffic_map_message_title_tv);
		messageTimeView = (TextView) findViewById(R.id.traffic_map_message_time_tv);
		startPointView = (TextView) findViewById(R.id.traffic_map_message_start_point_tv);
		endPointView = (TextView) findViewById(R.id.traffic_map_message_end_point_tv);

		/*
		 * mapView初始化
		 */
		mapView = (MapView) findViewById(R.id.traffic_map_mv);
		mapView.setClickable(true);
		mapView.setStreetView(false);//设置是否开启街道视图模式
		mapView.setSatellite(false);//设置是否开启卫星视图模式
		mapView.setBuiltInZoomControls(true);
		mapView.setMapGestureRotate(false);//屏蔽地图拖拽旋转手势
		// Zoom presses go through MapZoomListener, which clamps to levels 7 to 12 and keeps the
		// traffic layer in step.
		mapView.getZoomButtonsController().setOnZoomListener(new MapZoomListener(this));

		// Start center in the 1E6 units the overlay tasks use, that is 23.129075 and 113.294423
		// degrees, shown at zoom 9.
		final GeoPoint point = new GeoPoint(23129075, 113294423);
		mapView.getController().setCenter(point);
		mapView.getController().setZoom(9);

		// Status starts selected, to match the traffic layer that the init task shows once the map
		// has a width.
		statusButton.setSelected(true);
		final Handler handler = new Handler();
		// Posted rather than run now because the map has not been laid out during onCreate; the
		// task retries until it has a width.
		handler.post(new TrafficLayerInitTask(this, handler));

		// Overlays are added in the order construction, events, location, selection, so the
		// selection overlay is last in the list.
		constructionOverlay = new ConstructionOverlay(mapView);
		mapView.getOverlays().add(constructionOverlay);
		constructionOverlay.setListener(this);
		// Both marker overlays and their buttons start enabled; location starts off.
		constructionOverlay.setSelectedMode(true);
		constructionButton.setSelected(true);

		eventOverlay = new TrafficEventOverlay(mapView);
		mapView.getOverlays().add(eventOverlay);
		eventOverlay.setListener(this);
		eventOverlay.setSelectedMode(true);
		eventButton.setSelected(true);

		locationOverlay = new LocationOverlay(this, mapView);
		mapView.getOverlays().add(locationOverlay);
		locationButton.setSelected(false);

		selectedEventOverlay = new RoadEventOverlay(mapView);
		mapView.getOverlays().add(selectedEventOverlay);
		selectedEventOverlay.setListener(this);
		selectedEventOverlay.setSelectedMode(false);

		// The activity registers as the receiver's change listener, so each reported change
		// reloads the favorite badge.
		eventReceiver = new TrafficEventBroadcastReceiver(this, this);
		eventReceiver.startListener();
		// These loads fill the markers and badge from the local store before any remote refresh.
		loadEventOverlays();
		loadConstructionOverlays();
		loadFavoriteCount();

		// Loads the user's wanted roads with a bare WebRequestListenerAdapter, so no screen state
		// here reacts to its result.
		new UserWantLoadTask(new WebRequestListenerAdapter()).start();

		// The refresh thread starts last, after every overlay it feeds exists.
		refreshThread = new RefreshThread();
		refreshThread.start();
	}

	@Override
	protected void onDestroy() {
		// Null when the activity closes before the init task has run.
		if (trafficTileManager != null) {
			trafficTileManager.release();
		}

		// The refresh loop sees this flag within about a second and exits.
		refreshStopped = true;
		eventReceiver.stopListener();
		locationOverlay.stopLocationUpdates();

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// An intent carrying an event selects it as if tapped and refreshes the traffic layer; an
		// intent without one leaves the map unchanged.
		BaseRoadEvent event = (BaseRoadEvent) intent.getSerializableExtra(BaseRoadEvent.class.getName());
		if (event != null) {
			onEventClicked(event);
			trafficTileManager.getTrafficLayer().refresh();
		}
	}

	@Override
	protected void onPause() {
		// Location updates run only while the activity is resumed; onResume restarts them only
		// when the location button is selected.
		locationOverlay.stopLocationUpdates();

		resumed = false;

		super.onPause();
	}

	@Override
	protected void onResume() {
		if (locationButton.isSelected()) {
			locationOverlay.startLocationUpdates();
		}

		resumed = true;

		super.onResume();
	}

	// Restarts the event and construction load tasks at their intervals until the activity finishes or is destroyed
	final class RefreshThread extends Thread {
		final TrafficMapActivity trafficMapActivity = TrafficMapActivity.this;
		/**
		 * 3 * 60 * 1000 = 180000 ms between event loads; construction loads use 300000 ms.
		 */
		private final int eventIntervalMs = 3 * 60 * 1000;
		private final int constructionIntervalMs = 5 * 60 * 1000;
		/**
		 * Starting one interval in the past makes the first poll load at once. With
		 * elapsedRealtime at 5000 ms, 5000 - (-180000) = 185000, which exceeds 180000.
		 */
		private long lastEventRefresh = -1 * eventIntervalMs;
		private long lastConstructionRefresh = -1 * constructionIntervalMs;
		private TrafficEventLoadTask eventLoader = null;
		private ConstructionLoadTask constructionLoader = null;

		/**
		 * Called from the UI thread when a layer is re-enabled, so the next poll starts a load.
		 */
		public final void resetEventRefresh() {
			lastEventRefresh = -1 * eventIntervalMs;
		}

		public final void resetConstructionRefresh() {
			lastConstructionRefresh = -1 * constructionIntervalMs;
		}

		@Override
		public final void run() {
			// Polls once a second until the activity is finishing or destroyed.
			while (!isFinishing() && !refreshStopped) {
				final long currentTime = SystemClock.elapsedRealtime();
				// The timestamp is updated even if the previous loader is still running, so a
				// skipped load waits a full interval.
				if (currentTime - lastEventRefresh > eventIntervalMs) {
					lastEventRefresh = currentTime;

					// At most one loader of each kind runs at a time.
					if (eventLoader == null || !eventLoader.isRunning()) {
						eventLoader = new TrafficEventLoadTask(new TrafficMapUpdateListener(this));
						eventLoader.start();
					}
				}

				if (currentTime - lastConstructionRefresh > constructionIntervalMs) {
					lastConstructionRefresh = currentTime;

					if (constructionLoader == null || !constructionLoader.isRunning()) {
						constructionLoader = new ConstructionLoadTask(new TrafficMapRequestListener(this));
						constructionLoader.start();
					}
				}

				// The one-second sleep bounds how late a reset or stop is noticed.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt only cuts the sleep short. The loop still runs until the
					// activity finishes or is destroyed.
					e.printStackTrace();
				}
			}
		}
	}

}
