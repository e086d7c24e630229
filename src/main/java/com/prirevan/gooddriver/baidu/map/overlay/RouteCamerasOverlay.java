/*
 * Places route cameras on a Baidu map as markers grouped into six types that can be shown or
 * hidden one type at a time. The constructor sorts each ROUTE_CAMERA into a saved marker list and
 * a parallel saved data list, stamps its type and bumps a per-type counter; nothing is shown at
 * first. setTypeVisible adds or removes the matching pairs from the parallel shown lists, fits the
 * map to the shown points of that type, and redraws. Tap data comes from the shown data list at
 * the same index as the tapped item.
 */
package com.prirevan.gooddriver.baidu.map.overlay;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.baidu.map.controler.BaiduMapHelper;
import com.prirevan.gooddriver.camera.model.CameraTypes;
import com.prirevan.gooddriver.helper.camera.MapCameraTypeChecker;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;

import java.util.ArrayList;

public class RouteCamerasOverlay extends BaseItemizedOverlay {
	private final Drawable MARKER_MAPBAR;
	private final Drawable MARKER_TRAFFICLIGHTCAPTURE;
	private final Drawable MARKER_TRAFFICLIGHT;
	private final Drawable MARKER_ROAD;
	private final Drawable MARKER_MONITOR;
	private final Drawable MARKER_SPEED_LIMIT;
	private final Drawable MARKER_SPEED_LIMIT_OVER;
	private final Drawable MARKER_MOD_OFF;
	private final Drawable MARKER_MOD_DELETE;
	private final Drawable MARKER_MOD_MODIFY;

	/**
	 * Saved and shown lists are kept in pairs: index i of an item list matches index i of its data
	 * list.
	 */
	private final ArrayList<OverlayItem> mSaveOverlayItems;
	private final ArrayList<OverlayItem> mShowOverlayItems;
	private final ArrayList<ROUTE_CAMERA> mSaveDatas;
	private final ArrayList<ROUTE_CAMERA> mShowDatas;

	/**
	 * Counts are set once in init and give how many cameras of each type were kept, whether shown
	 * or not.
	 */
	private int mapbarCount = 0;
	private int trafficlightcaptureCount = 0;
	private int trafficlightCount = 0;
	private int roadCount = 0;
	private int monitorCount = 0;
	private int speedLimitCount = 0;

	/**
	 * Type codes stored on each camera with setType and passed to setTypeVisible and getCount.
	 */
	public static final int TYPE_MAPBAR = 0;
	public static final int TYPE_TRAFFICLIGHTCAPTURE = 1;
	public static final int TYPE_TRAFFICLIGHT = 2;
	public static final int TYPE_ROAD = 3;
	public static final int TYPE_MONITOR = 4;
	public static final int TYPE_SPEED_LIMIT = 5;

	public RouteCamerasOverlay(MapView mapView, ArrayList<ROUTE_CAMERA> cameras) {
		super(null, mapView);
		// 处理marker
		Resources resources = mapView.getResources();
		MARKER_MAPBAR = resources.getDrawable(R.drawable.route_map_point_camera);
		MARKER_TRAFFICLIGHTCAPTURE = resources.getDrawable(R.drawable.route_map_point_camera_trafficlightcapture);
		MARKER_TRAFFICLIGHT = resources.getDrawable(R.drawable.route_map_point_camera_trafficlight);
		MARKER_ROAD = resources.getDrawable(R.drawable.route_map_point_camera_road);
		MARKER_MONITOR = resources.getDrawable(R.drawable.route_map_point_camera_monitor);
		MARKER_SPEED_LIMIT = resources.getDrawable(R.drawable.route_map_point_camera_speedlimit);
		MARKER_SPEED_LIMIT_OVER = resources.getDrawable(R.drawable.route_map_point_camera_speedlimit_over);
		MARKER_MOD_OFF = resources.getDrawable(R.drawable.route_map_point_camera_off);
		MARKER_MOD_DELETE = resources.getDrawable(R.drawable.route_map_point_camera_delete);
		MARKER_MOD_MODIFY = resources.getDrawable(R.drawable.route_map_point_camera_modify);

		mSaveOverlayItems = new ArrayList<OverlayItem>();
		mShowOverlayItems = new ArrayList<OverlayItem>();
		mSaveDatas = new ArrayList<ROUTE_CAMERA>();
		mShowDatas = new ArrayList<ROUTE_CAMERA>();
		init(cameras);
	}

	private void init(ArrayList<ROUTE_CAMERA> cameras) {
		for (ROUTE_CAMERA camera : cameras) {
			// RC_TYPE 0 uses the MC_ fields and 1 uses the DC_ fields; any other RC_TYPE is
			// dropped.
			if (camera.getRC_TYPE() == 0) {
				// Cameras whose type is unknown to the checker, or whose latitude or longitude is
				// 0.0, are skipped and never counted.
				if (MapCameraTypeChecker.getCameraType(camera.getMC_TYPE()) == null || camera.getMC_BAIDU_LAT() == 0.0
						|| camera.getMC_BAIDU_LNG() == 0.0) {
					continue;
				}
				// Degrees become E6 integers by truncation, e.g. 39.9123456 gives 39912345.
				GeoPoint point = new GeoPoint((int) (camera.getMC_BAIDU_LAT() * 1E6), (int) (camera.getMC_BAIDU_LNG() * 1E6));
				OverlayItem carMapItem = new OverlayItem(point, "", "");
				// The mod type only picks the marker; every camera in this branch counts as
				// TYPE_MAPBAR.
				switch (camera.getUMC_MOD_TYPE()) {
				case 1:
					carMapItem.setMarker(MARKER_MOD_OFF);
					break;
				case 2:
					carMapItem.setMarker(MARKER_MOD_DELETE);
					break;
				case 3:
					carMapItem.setMarker(MARKER_MOD_MODIFY);
					break;
				default:
					carMapItem.setMarker(MARKER_MAPBAR);
					break;
				}
				camera.setType(TYPE_MAPBAR);
				mapbarCount++;
				carMapItem.setAnchor(0f, 1f);
				mSaveOverlayItems.add(carMapItem);
				mSaveDatas.add(camera);
			} else if (camera.getRC_TYPE() == 1) {
				if (CameraTypes.getTypeName(camera.getDC_TYPE()) == null || camera.getDC_BAIDU_LAT() == 0.0
						|| camera.getDC_BAIDU_LNG() == 0.0) {
					continue;
				}
				GeoPoint point = new GeoPoint((int) (camera.getDC_BAIDU_LAT() * 1E6), (int) (camera.getDC_BAIDU_LNG() * 1E6));
				OverlayItem overlayItem = new OverlayItem(point, "", "");
				Drawable marker;
				switch (camera.getDC_TYPE()) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 14:
				case 27:
					camera.setType(TYPE_SPEED_LIMIT);
					speedLimitCount++;
					// A mod type of 1, 2 or 3 overrides the speed marker. Otherwise a pass speed
					// at or under the limit gets the normal speed marker, e.g. 60 through a 60
					// limit, while 61 gets the over-limit one.
					switch (camera.getUC_MOD_TYPE()) {
					case 1:
						marker = MARKER_MOD_OFF;
						break;
					case 2:
						marker = MARKER_MOD_DELETE;
						break;
					case 3:
						marker = MARKER_MOD_MODIFY;
						break;
					default:
						marker = camera.getRC_PASS_SPEED() <= camera.getDC_LIMIT_SPEED() ? MARKER_SPEED_LIMIT : MARKER_SPEED_LIMIT_OVER;
						break;
					}
					break;
				case 8:
					camera.setType(TYPE_TRAFFICLIGHTCAPTURE);
					trafficlightcaptureCount++;
					marker = MARKER_TRAFFICLIGHTCAPTURE;
					break;
				case 9:
				case 10:
					camera.setType(TYPE_TRAFFICLIGHT);
					trafficlightCount++;
					marker = MARKER_TRAFFICLIGHT;
					break;
				case 11:
				case 25:
					camera.setType(TYPE_MONITOR);
					monitorCount++;
					marker = MARKER_MONITOR;
					break;
				case 15:
				case 16:
				case 17:
				case 18:
				case 20:
					camera.setType(TYPE_ROAD);
					roadCount++;
					marker = MARKER_ROAD;
					break;
				// Unlisted DC types are skipped even when CameraTypes names them; this continue
				// moves on to the next camera.
				default:
					continue;
				}
				overlayItem.setAnchor(0f, 1f);
				overlayItem.setMarker(marker);
				mSaveOverlayItems.add(overlayItem);
				mSaveDatas.add(camera);
			}
		}
	}

	/**
	 * Removes the type's entries first so repeated calls don't add duplicates, then appends every
	 * saved pair of that type in saved order. The count is the number of cameras of that type, not
	 * how many were newly added.
	 */
	private int showType(int type) {
		hideType(type);
		int count = 0;
		for (int i = 0; i < mSaveDatas.size(); i++) {
			ROUTE_CAMERA camera = mSaveDatas.get(i);
			if (camera.getType() == type) {
				count++;
				mShowDatas.add(camera);
				OverlayItem overlayItem = mSaveOverlayItems.get(i);
				mShowOverlayItems.add(overlayItem);
			}
		}
		return count;
	}

	/**
	 * Removes by object from the shown lists; the count covers every saved camera of the type even
	 * when none were shown.
	 */
	private int hideType(int type) {
		int count = 0;
		for (int i = 0; i < mSaveDatas.size(); i++) {
			ROUTE_CAMERA camera = mSaveDatas.get(i);
			if (camera.getType() == type) {
				count++;
				mShowDatas.remove(camera);
				OverlayItem overlayItem = mSaveOverlayItems.get(i);
				mShowOverlayItems.remove(overlayItem);
			}
		}
		return count;
	}

	/**
	 * 
	 * @param type
	 *            {@link RouteCamerasOverlay#TYPE_MAPBAR}，
	 *            {@link RouteCamerasOverlay#TYPE_TRAFFICLIGHT}，
	 *            {@link RouteCamerasOverlay#TYPE_TRAFFICLIGHTCAPTURE}，
	 *            {@link RouteCamerasOverlay#TYPE_ROAD}，
	 *            {@link RouteCamerasOverlay#TYPE_MONITOR}，
	 *            {@link RouteCamerasOverlay#TYPE_SPEED_LIMIT}
	 */
	public int setTypeVisible(int type, boolean visible) {
		// After showing, setCenter fits the map to the type's points, but only when at least one
		// camera of the type exists.
		int count = visible ? showType(type) : hideType(type);
		if (visible && count > 0) {
			setCenter(type);
		}
		drawPoint();
		return count;
	}

	/**
	 * Returns the counter set in init, which is unaffected by visibility.
	 */
	public int getCount(int type) {
		switch (type) {
		case TYPE_MAPBAR:
			return mapbarCount;
		case TYPE_TRAFFICLIGHTCAPTURE:
			return trafficlightcaptureCount;
		case TYPE_TRAFFICLIGHT:
			return trafficlightCount;
		case TYPE_ROAD:
			return roadCount;
		case TYPE_MONITOR:
			return monitorCount;
		case TYPE_SPEED_LIMIT:
			return speedLimitCount;
		default:
			throw new IllegalArgumentException("illegal type " + type);
		}
	}

	/**
	 * Walks the shown data and item lists together, gathers only the points of the given type, and
	 * hands them to BaiduMapHelper.setLineVisible.
	 */
	private void setCenter(int type) {
		ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
		for (int i = 0; i < mShowDatas.size(); i++) {
			if (mShowDatas.get(i).getType() == type) {
				points.add(mShowOverlayItems.get(i).getPoint());
			}
		}
		if (!points.isEmpty()) {
			BaiduMapHelper.setLineVisible(mMapView, points);
		}
	}

	@Override
	ROUTE_CAMERA getData(int index) {
		// The index is a position in the shown list, so the data follows whichever types are
		// currently shown.
		return mShowDatas.get(index);
	}

	@Override
	ArrayList<OverlayItem> getSaveOverlays() {
		return mSaveOverlayItems;
	}

	@Override
	ArrayList<OverlayItem> getShowOverlays() {
		return mShowOverlayItems;
	}

}
