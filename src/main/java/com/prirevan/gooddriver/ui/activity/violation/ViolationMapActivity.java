/*
 * Shows one traffic violation on a map: the tracked route segment as a line, the violation point
 * and an optional route camera as markers, and a header with the time span, start and end
 * addresses and, for type 1 records, speed figures. The violation record and the track data arrive
 * as serializable intent extras, read in onCreate before any view work. Drawing waits 500 ms after
 * creation through a runnable posted on the map view, which onDestroy removes. Marker taps come
 * back through onShowPopView and onHidePopView, which fill one shared pop view and show or hide it
 * as the map's info window. Tapping the header requests the full route by its id and opens its
 * detail screen on success.
 */
package com.prirevan.gooddriver.ui.activity.violation;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.a.GuideFlagPrefs;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.g.d.a.ErrorToastCallback;
import com.prirevan.gooddriver.g.d.RouteAnalyseRequest;
import com.prirevan.gooddriver.i.DateTimeUtils;
import com.prirevan.gooddriver.model.b.GpsLatLng;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;
import com.prirevan.gooddriver.model.bean.TRAFFIC_VIOLATION_RECORD;
import com.prirevan.gooddriver.model.bean.VIOLATION_ROUTE;
import com.prirevan.gooddriver.model.local.MapPlace;
import com.prirevan.gooddriver.model.local.ViolationTrackData;
import com.prirevan.gooddriver.module.baidu.map.overlay.MarkerAgent;
import com.prirevan.gooddriver.module.baidu.map.overlay.MarkerAgentManager;
import com.prirevan.gooddriver.module.baidu.map.overlay.RouteCamerasOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.ViolationPointOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.ViolationRouteLineOverlay;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.route.RouteDetailFragmentActivity;
import com.prirevan.gooddriver.ui.view.map.CommonMapPopView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for the header, the guide and the title view, and as the marker
 * manager's listener for pop-up show and hide callbacks.
 */
public class ViolationMapActivity extends BaseCommonTopActivity implements View.OnClickListener, MarkerAgentManager.OnMarkerItemClickListener {

	private LinearLayout mGuideLinearLayout = null;
	/**
	 * Header panel, kept GONE until loadViolationRouteLine fills it, so it cannot be tapped before
	 * the track data is drawn.
	 */
	private View mTopView = null;
	private TextView mTimeTextView = null;
	private TextView mStartAddressTextView = null;
	private TextView mEndAddressTextView = null;
	/**
	 * Speed block, made visible only for records whose type is 1.
	 */
	private LinearLayout mVssLinearLayout = null;
	private TextView mLimitTextView = null;
	private TextView mMaxTextView = null;
	private TextView mPercentTextView = null;

	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private MarkerAgentManager mMarkerAgentManager = null;
	/**
	 * One pop view reused for every marker; its view becomes the content of each info window built
	 * in showPopup.
	 */
	private CommonMapPopView mCommonMapPopView;

	private TRAFFIC_VIOLATION_RECORD mViolationRecord = null;
	/**
	 * Track data for the violation; its route supplies the coordinates, times, addresses and
	 * speeds, and the route id used by loadRoute.
	 */
	private ViolationTrackData mVoilationRouteLineResult = null;

	/**
	 * Null until the delayed load runs; kept so onDestroy can release it.
	 */
	private ViolationRouteLineOverlay mViolationRouteLineOverlay;

	/**
	 * Held so onDestroy can cancel the delayed load if the activity ends within the 500 ms delay.
	 */
	private Runnable mLoadRouteLineRunnable;

	/**
	 * Registers an overlay with the manager so its marker taps reach this activity, then makes it
	 * visible.
	 */
	private void addMarkerAgent(MarkerAgent pMarkerAgent) {
		mMarkerAgentManager.addMarkerAgent(pMarkerAgent);
		pMarkerAgent.setVisible(true);
	}

	/**
	 * Both extras are keyed by their class names, so the caller must put them under the same keys;
	 * later code uses both without checking for null.
	 */
	private void getDataFromIntent() {
		mViolationRecord = (TRAFFIC_VIOLATION_RECORD) getIntent().getSerializableExtra(TRAFFIC_VIOLATION_RECORD.class.getName());
		mVoilationRouteLineResult = (ViolationTrackData) getIntent().getSerializableExtra(ViolationTrackData.class.getName());
	}

	/**
	 * Asks the pop view whether it owns this marker's pop-up; only then is the map's info window
	 * closed, and that answer goes back to the manager.
	 */
	@Override
	public boolean onHidePopView(MarkerAgent pMarkerAgent) {
		boolean _Catch = mCommonMapPopView.onHide(pMarkerAgent);
		if (_Catch)
			mBaiduMap.hideInfoWindow();
		return _Catch;
	}

	/**
	 * The guide and the header both start GONE; onCreate then decides whether the guide shows, and
	 * loadViolationRouteLine reveals the header.
	 */
	private void initView() {
		getCenterTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.violation_map_about, 0);
		getCenterTextView().setOnClickListener(this);

		mGuideLinearLayout = (LinearLayout) findViewById(R.id.violation_map_guide_ll);
		mGuideLinearLayout.setOnClickListener(this);
		mGuideLinearLayout.setVisibility(View.GONE);

		mMapView = (MapView) findViewById(R.id.violation_map_mv);
		mMapView.showZoomControls(true);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));

		// The manager is built on the same map view so it can pass marker taps back to this
		// activity.
		mMarkerAgentManager = new MarkerAgentManager(mMapView);
		mMarkerAgentManager.setOnMarkerItemClickListener(this);

		mTopView = findViewById(R.id.violation_map_top_ll);
		mTopView.setOnClickListener(this);
		mTopView.setVisibility(View.GONE);

		mTimeTextView = (TextView) findViewById(R.id.violation_map_time_tv);
		mStartAddressTextView = (TextView) findViewById(R.id.violation_map_start_address_tv);
		mEndAddressTextView = (TextView) findViewById(R.id.violation_map_end_address_tv);
		mVssLinearLayout = (LinearLayout) findViewById(R.id.violation_map_overvss_ll);
		mLimitTextView = (TextView) findViewById(R.id.violation_map_overvss_limit_tv);
		mMaxTextView = (TextView) findViewById(R.id.violation_map_overvss_max_tv);
		mPercentTextView = (TextView) findViewById(R.id.violation_map_overvss_percent_tv);

		mCommonMapPopView = new CommonMapPopView(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mTopView) {
			loadRoute();
			return;
		}

		if (v == mGuideLinearLayout) {
			GuideFlagPrefs.create(this).setFlag(512);
			mGuideLinearLayout.setVisibility(View.GONE);
			return;
		}

		// A tap on the title shows an explanatory dialog and nothing else.
		if (v == getCenterTextView()) {
			com.prirevan.gooddriver.h.PromptUtils.showMessageDialog(getContext(), "提示", "交通违章数据中并未提供精确的坐标和时间，本违章路段为分析优驾行程数据获得。");
			return;
		}

	}

	/**
	 * Fetches the full route for the violation's route id and the logged-in user; the header is
	 * disabled in onPreExecute so repeated taps cannot start a second request, and re-enabled in
	 * onPostExecute.
	 */
	private void loadRoute() {
		RouteAnalyseRequest _LoadRouteByIdAdapter = new RouteAnalyseRequest(LoginUserUtils.getUserId(), mVoilationRouteLineResult.getViolationRoute().getR_ID());
		_LoadRouteByIdAdapter.start(new ErrorToastCallback() {
			@Override
			public boolean isCancel() {
				// Tells the request whether the activity is finishing.
				return isFinishing();
			}

			@Override
			public void onPostExecute() {
				mTopView.setEnabled(true);
			}

			@Override
			public void onPreExecute() {
				mTopView.setEnabled(false);
			}

			@Override
			public void onSucceed(Object pData) {
				// The result is cast to ROUTE, so the request must deliver that type.
				goToRoute((ROUTE) pData);
			}
		});
	}

	private void goToRoute(ROUTE pRoute) {
		RouteDetailFragmentActivity.start(getContext(), pRoute);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation_map);
		setTopView("违章路段");

		// The extras are read before the delayed load is posted, because loadViolationRouteLine
		// uses both without reloading them.
		getDataFromIntent();

		initView();

		// The guide stays hidden when GuideFlagPrefs.create(this).hasFlag(512) is true. Tapping it calls GuideFlagPrefs.create(this).setFlag(512)
		// in onClick and hides it.
		mGuideLinearLayout.setVisibility(GuideFlagPrefs.create(this).hasFlag(512) ? View.GONE : View.VISIBLE);

		mLoadRouteLineRunnable = new Runnable() {
			@Override
			public void run() {
				loadViolationRouteLine();
			}
		};
		// Defers drawing by 500 ms through the map view's message queue rather than drawing in
		// onCreate.
		mMapView.postDelayed(mLoadRouteLineRunnable, 500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forwards the pause to the map view, matching the onResume forwarding below.
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removing the pending load first keeps loadViolationRouteLine from running against a map
		// that is about to be destroyed.
		mMapView.removeCallbacks(mLoadRouteLineRunnable);
		// The overlay exists only if the delayed load has already run.
		if (mViolationRouteLineOverlay != null) {
			mViolationRouteLineOverlay.onDestroy();
			mViolationRouteLineOverlay = null;
		}
		// The manager and its overlays are released before the map view itself is destroyed.
		mMarkerAgentManager.onDestroy();
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	/**
	 * Draws the track line, then the camera marker if the route has one, then the violation point,
	 * and finally fills and shows the header.
	 */
	private void loadViolationRouteLine() {
		VIOLATION_ROUTE _Route = mVoilationRouteLineResult.getViolationRoute();
		List<com.prirevan.gooddriver.map.model.MapPoint> _List = mVoilationRouteLineResult.getPoints();

		mViolationRouteLineOverlay = new ViolationRouteLineOverlay(mMapView, _List, new MapPlace(_Route.getR_LAT(), _Route.getR_LNG()));

		if (_Route.getR_CAMERA() != null) {
			// The single camera gets type 1 and is wrapped in a one-element list, the form
			// RouteCamerasOverlay takes.
			_Route.getR_CAMERA().setRC_TYPE(1);
			List<ROUTE_CAMERA> _RouteCameraList = new ArrayList<ROUTE_CAMERA>();
			_RouteCameraList.add(_Route.getR_CAMERA());
			addMarkerAgent(new RouteCamerasOverlay(mMapView, _RouteCameraList));
		}

		// The violation marker sits at the route's R_LAT and R_LNG, the same place handed to the
		// line overlay, and is given the record that onShowPopView later expects back as its data.
		addMarkerAgent(new ViolationPointOverlay(mMapView, new MapPlace(_Route.getR_LAT(), _Route.getR_LNG()), mViolationRecord));

		mTopView.setVisibility(View.VISIBLE);
		// Start time is shown with full date and seconds, the end only as hours and minutes,
		// joined by a separator character.
		mTimeTextView.setText(DateTimeUtils.format(_Route.getR_START_TIME(), "yyyy-MM-dd HH:mm:ss") + "至" + DateTimeUtils.format(_Route.getR_END_TIME(), "HH:mm"));
		if (_Route.getR_START_ADDRESS() != null) {
			mStartAddressTextView.setText(_Route.getR_START_ADDRESS());
		} else {
			mStartAddressTextView.setText("无起点信息");
		}
		if (_Route.getR_END_ADDRESS() != null) {
			mEndAddressTextView.setText(_Route.getR_END_ADDRESS());
		} else {
			mEndAddressTextView.setText("无终点信息");
		}
		if (mViolationRecord.getTVR_TYPE() == 1) {
			mVssLinearLayout.setVisibility(View.VISIBLE);

			// A limit of zero stands for unknown: limit and percent both get a placeholder, which
			// also keeps the percent step from dividing by zero.
			if (_Route.getR_LIMIT_SPEED() == 0) {
				mLimitTextView.setText("未知");
				mPercentTextView.setText("未知");
			} else {
				mLimitTextView.setText(com.prirevan.gooddriver.b.NumberTextFormatter.formatWhole(_Route.getR_LIMIT_SPEED()) + " km/h");
				// Percent over the limit is (max - limit) / limit * 100; with floating-point
				// speeds, a max of 72 and a limit of 60 give 12 / 60 * 100 = 20.
				mPercentTextView.setText(com.prirevan.gooddriver.b.NumberTextFormatter.formatWhole((_Route.getR_MAX_SPEED() - _Route.getR_LIMIT_SPEED()) / _Route.getR_LIMIT_SPEED() * 100));
			}
			// The max speed is shown even when the limit is unknown.
			mMaxTextView.setText(com.prirevan.gooddriver.b.NumberTextFormatter.formatWhole(_Route.getR_MAX_SPEED()));
		} else {
			mVssLinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the shared pop view for the tapped overlay. pData is cast by overlay type: a violation
	 * record for ViolationPointOverlay, a camera for RouteCamerasOverlay; taps on any other
	 * overlay do nothing.
	 */
	@Override
	public void onShowPopView(MarkerAgent pMarkerAgent, LatLng pLatLng, Object pData) {
		if (pMarkerAgent instanceof ViolationPointOverlay) {
			TRAFFIC_VIOLATION_RECORD _ViolationRecord = (TRAFFIC_VIOLATION_RECORD) pData;
			StringBuilder _SB = new StringBuilder();
			_SB.append(DateTimeUtils.format(_ViolationRecord.getTVR_DATE(), "yyyy-MM-dd HH:mm:ss"));
			_SB.append("\n");
			// Placeholder token that the ImageSpan below replaces with an icon, placed at the
			// start of the second line, ahead of the area text.
			_SB.append("F000");
			_SB.append(_ViolationRecord.getTVR_DATE_AREA());
			SpannableString _Title = new SpannableString(_SB);
			Pattern _Pattern = Pattern.compile("F000");
			Matcher _Matcher = _Pattern.matcher(_SB);
			// find() locates the first occurrence of the token, and the span covers exactly its
			// four characters.
			_Matcher.find();
			_Title.setSpan(new ImageSpan(this, R.drawable.violation_map_point), _Matcher.start(), _Matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			mCommonMapPopView
					.onShow(
							pMarkerAgent,
							_Title,
							_ViolationRecord.getTVR_ACT() + "\n违章编号（" + _ViolationRecord.getTVR_CODE() + "）" + "\n速度："
									+ com.prirevan.gooddriver.b.NumberTextFormatter.formatWhole(mVoilationRouteLineResult.getViolationRoute().getR_CURRENT_SPEED()) + "km/h",
							"违章地点及时速由优驾行程与违章时间结合分析得出");
			// Shows the info window first, then recenters on the tapped point through the marker
			// agent.
			showPopup(pLatLng);
			pMarkerAgent.setCenter(pLatLng);
		} else if (pMarkerAgent instanceof RouteCamerasOverlay) {
			ROUTE_CAMERA _RouteCamera = (ROUTE_CAMERA) pData;
			String _Title = com.prirevan.gooddriver.camera.model.CameraTypes.getTypeName(_RouteCamera.getDC_TYPE());
			StringBuilder _Pop = null;
			boolean _SpeedHave = true;

			// Measure modes 0 and 1 have a limit to show; any other mode shows no limit and later
			// suppresses the overspeed line.
			switch (com.prirevan.gooddriver.camera.model.CameraTypes.getMeasureMode(_RouteCamera.getDC_TYPE())) {
			case 0:
			case 1:
				// Mod type 3 takes the limit from the UC_ field; every other value uses the DC_
				// field.
				if (_RouteCamera.getUC_MOD_TYPE() == 3) {
					_Pop = getStringBuffer(_Pop, "限速值：" + com.prirevan.gooddriver.b.NumberTextFormatter.formatWhole(_RouteCamera.getUC_LIMIT_SPEED()));
				} else {
					_Pop = getStringBuffer(_Pop, "限速值：" + com.prirevan.gooddriver.b.NumberTextFormatter.formatWhole(_RouteCamera.getDC_LIMIT_SPEED()));
				}
				break;
			default:
				_SpeedHave = false;
				break;
			}

			Date _Date = _RouteCamera.getRC_PASS_TIME();
			// Pass speed, overspeed, time and action lines appear only when a pass time is
			// recorded; with no pass time and no speed mode, _Pop stays null and is passed on as
			// null.
			if (_Date != null) {
				_Pop = getStringBuffer(_Pop, "通过速度：" + com.prirevan.gooddriver.b.NumberTextFormatter.formatWhole(_RouteCamera.getRC_PASS_SPEED()));
				if (_SpeedHave)
					_Pop = getStringBuffer(_Pop, "是否超速：" + (_RouteCamera.getRC_OVERSPEED() ? "是" : "否"));
				_Pop = getStringBuffer(_Pop, "途经时间：" + DateTimeUtils.format(_Date, "HH:mm:ss"));
				// 驾驶动作
				final String _DrivingAction = _RouteCamera.getRC_PASS_ACTION();
				// Each known action code adds one label line; unknown codes and a null action add
				// nothing.
				if (_DrivingAction != null) {
					if (_DrivingAction.equals("CB")) {
						_Pop = getStringBuffer(_Pop, "驾驶动作：点刹车");
					} else if (_DrivingAction.equals("DH")) {
						_Pop = getStringBuffer(_Pop, "驾驶动作：下坡");
					} else if (_DrivingAction.equals("DSXH")) {
						_Pop = getStringBuffer(_Pop, "驾驶动作：定速巡航");
					} else if (_DrivingAction.equals("FB")) {
						_Pop = getStringBuffer(_Pop, "驾驶动作：猛刹车");
					} else if (_DrivingAction.equals("FR")) {
						_Pop = getStringBuffer(_Pop, "驾驶动作：猛加油");
					} else if (_DrivingAction.equals("LT")) {
						_Pop = getStringBuffer(_Pop, "驾驶动作：左转");
					} else if (_DrivingAction.equals("NFSL")) {
						_Pop = getStringBuffer(_Pop, "驾驶动作：零油耗滑行");
					} else if (_DrivingAction.equals("QB")) {
						_Pop = getStringBuffer(_Pop, "驾驶动作：刹车较猛");
					} else if (_DrivingAction.equals("QR")) {
						_Pop = getStringBuffer(_Pop, "驾驶动作：加油稍快");
					} else if (_DrivingAction.equals("RT")) {
						_Pop = getStringBuffer(_Pop, "驾驶动作：右转");
					} else if (_DrivingAction.equals("RTOB")) {
						_Pop = getStringBuffer(_Pop, "驾驶动作：加油后立刻刹车");
					} else if (_DrivingAction.equals("SB")) {
						_Pop = getStringBuffer(_Pop, "驾驶动作：轻刹车");
					} else if (_DrivingAction.equals("SL")) {
						_Pop = getStringBuffer(_Pop, "驾驶动作：滑行");
					} else if (_DrivingAction.equals("SR")) {
						_Pop = getStringBuffer(_Pop, "驾驶动作：平稳加油");
					} else if (_DrivingAction.equals("ST")) {
						_Pop = getStringBuffer(_Pop, "驾驶动作：直走");
					} else if (_DrivingAction.equals("STOP")) {
						_Pop = getStringBuffer(_Pop, "驾驶动作：停车");
					} else if (_DrivingAction.equals("UH")) {
						_Pop = getStringBuffer(_Pop, "驾驶动作：上坡");
					}
				}
			}

			mCommonMapPopView.onShow(pMarkerAgent, _Title, _Pop);
			showPopup(pLatLng);
			pMarkerAgent.setCenter(pLatLng);
		}
	}

	/**
	 * Starts a builder on the first call and puts a newline before every later line: calls with
	 * "A" then "B" yield "A\nB".
	 */
	private static StringBuilder getStringBuffer(StringBuilder pSB, String pText) {
		if (pSB == null) {
			pSB = new StringBuilder();
		} else {
			pSB.append("\n");
		}
		pSB.append(pText);

		return pSB;
	}

	private void showPopup(LatLng pLatLng) {
		// A new info window is built on each call, anchored at the tapped point with a vertical
		// offset of 0.
		InfoWindow _InfoWindow = new InfoWindow(mCommonMapPopView.getView(), pLatLng, 0);
		mBaiduMap.showInfoWindow(_InfoWindow);
	}

}
