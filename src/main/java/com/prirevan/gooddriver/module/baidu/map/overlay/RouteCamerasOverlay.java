/*
 * Turns a route's recorded camera list into map markers, choosing an icon and a category code for
 * each camera and counting markers per category. The constructor loads every icon, then init
 * routes each camera to one of three handlers by its RC_TYPE source. Each handler drops entries
 * with an unrecognised type or a zero coordinate, stores the category with setType, bumps the
 * matching counter and adds the marker. getCount and getType read back those category codes, and
 * recycle releases all ten icons.
 */
package com.prirevan.gooddriver.module.baidu.map.overlay;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.camera.model.CameraTypes;
import com.prirevan.gooddriver.hud.camera.amap.AmapCameraTypeMapper;
import com.prirevan.gooddriver.hud.camera.text.CameraTypeText;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;

import java.util.List;

/**
 * 摄像头描点
 *
 */
public class RouteCamerasOverlay extends MarkerAgent
{
	/**
	 * Starts at 2. After init it holds the RC_TYPE of the last camera whose source was 0, 1 or 2,
	 * so a mixed list reports only its final source.
	 */
	private int mCameraType = 2;
	/**
	 * Each counter rises once per marker placed and is read through getCount using the category
	 * codes 0 to 5.
	 */
	private int mapbarCount = 0; // 图吧个数
	private int trafficlightcaptureCount = 0; // 闯红灯个数
	private int trafficlightCount = 0; // 交通灯个数
	private int roadCount = 0; // 路况个数
	private int monitorCount = 0; // 监控个数
	private int speedLimitCount = 0; // 限速个数

	private final BitmapDescriptor MARKER_MAPBAR; // 图吧
	private final BitmapDescriptor MARKER_TRAFFICLIGHTCAPTURE; // 闯灯
	private final BitmapDescriptor MARKER_TRAFFICLIGHT; // 交通灯
	private final BitmapDescriptor MARKER_ROAD; // 拥堵
	private final BitmapDescriptor MARKER_MONITOR; // 监控
	private final BitmapDescriptor MARKER_SPEED_LIMIT; // 限速
	private final BitmapDescriptor MARKER_SPEED_LIMIT_OVER; // 超速
	// 修改的图标
	private final BitmapDescriptor MARKER_MOD_OFF; // 关闭
	private final BitmapDescriptor MARKER_MOD_DELETE; // 删除
	private final BitmapDescriptor MARKER_MOD_MODIFY; // 修改

	/**
	 * The icons must be loaded before init, because the handlers hand them to addPoint; cameras
	 * must be non-null.
	 */
	public RouteCamerasOverlay(MapView mapView, List<ROUTE_CAMERA> cameras)
	{
		super(mapView);
		MARKER_MAPBAR = BitmapDescriptorFactory.fromResource(R.drawable.history_details_camera_mapbar);
		MARKER_TRAFFICLIGHTCAPTURE = BitmapDescriptorFactory.fromResource(R.drawable.history_details_camera_trafficlightcapture);
		MARKER_TRAFFICLIGHT = BitmapDescriptorFactory.fromResource(R.drawable.history_details_camera_trafficlight);
		MARKER_ROAD = BitmapDescriptorFactory.fromResource(R.drawable.history_details_camera_road);
		MARKER_MONITOR = BitmapDescriptorFactory.fromResource(R.drawable.history_details_camera_monitor);
		MARKER_SPEED_LIMIT = BitmapDescriptorFactory.fromResource(R.drawable.history_details_camera_speed_limit);
		MARKER_SPEED_LIMIT_OVER = BitmapDescriptorFactory.fromResource(R.drawable.history_details_camera_speed_limit_over);
		MARKER_MOD_OFF = BitmapDescriptorFactory.fromResource(R.drawable.history_details_camera_mod_off);
		MARKER_MOD_DELETE = BitmapDescriptorFactory.fromResource(R.drawable.history_details_camera_mod_delete);
		MARKER_MOD_MODIFY = BitmapDescriptorFactory.fromResource(R.drawable.history_details_camera_mod_modify);
		init(cameras);
	}

	private void init(List<ROUTE_CAMERA> cameras)
	{
		// A camera with any other RC_TYPE is skipped entirely and leaves mCameraType unchanged.
		for (ROUTE_CAMERA camera : cameras)
			if (camera.getRC_TYPE() == 0) // 图吧
			{
				mCameraType = 0;
				setMapbarCamera(camera);
			}
			else if (camera.getRC_TYPE() == 2) // 高德
			{
				mCameraType = 2;
				setAmapCamera(camera);
			}
			else if (camera.getRC_TYPE() == 1) // 好司机
			{
				mCameraType = 1;
				setGooddriverCamera(camera);
			}
	}

	private void setMapbarCamera(ROUTE_CAMERA camera)
	{
		// Unlike the other two handlers, this one validates MC_TYPE through CameraTypeText and
		// positions the marker from the MC_ coordinates. A latitude or longitude of exactly 0
		// skips the camera without counting it.
		if (CameraTypeText.getTypeName(camera.getMC_TYPE()) == null || camera.getMC_BAIDU_LAT() == 0
				|| camera.getMC_BAIDU_LNG() == 0)
			return;

		BitmapDescriptor bitmapDescriptor;
		// Here only the modification type picks the icon; every camera from this source is
		// category 0 whatever its MC_TYPE.
		switch (camera.getUMC_MOD_TYPE())
		{
		default:
			bitmapDescriptor = MARKER_MAPBAR;
			break;
		case 2: // 删除
			bitmapDescriptor = MARKER_MOD_DELETE;
			break;
		case 1: // 关闭
			bitmapDescriptor = MARKER_MOD_OFF;
			break;
		case 3: // 修改
			bitmapDescriptor = MARKER_MOD_MODIFY;
			break;
		}

		camera.setType(0);
		mapbarCount++;

		addPoint(camera, new LatLng(camera.getMC_BAIDU_LAT(), camera.getMC_BAIDU_LNG()), bitmapDescriptor, 18);
	}

	private void setAmapCamera(ROUTE_CAMERA camera)
	{
		// The MC_TYPE only has to map to some Amap type; the icon and category below come from
		// DC_TYPE.
		if (AmapCameraTypeMapper.mapCameraType(camera.getMC_TYPE()) == null || camera.getDC_BAIDU_LAT() == 0
				|| camera.getDC_BAIDU_LNG() == 0)
			return;

		BitmapDescriptor bitmapDescriptor;
		// A DC_TYPE outside the listed cases returns before counting or adding, so this switch
		// filters as well.
		switch (camera.getDC_TYPE())
		{
		case 1:
		case 3:
			camera.setType(4);
			monitorCount++;
			bitmapDescriptor = MARKER_MONITOR;
			break;
		case 0:
		case 8:
		case 9:
			camera.setType(5);
			speedLimitCount++;

			// A user modification (1, 2 or 3) replaces the speed icon, but the camera still counts
			// as a speed-limit camera.
			switch (camera.getUC_MOD_TYPE())
			{
			case 2: // 删除
				bitmapDescriptor = MARKER_MOD_DELETE;
				break;
			case 1: // 关闭
				bitmapDescriptor = MARKER_MOD_OFF;
				break;
			case 3: // 修改
				bitmapDescriptor = MARKER_MOD_MODIFY;
				break;
			default:
			{
				// Example: a pass speed of 65 against a limit of 60 gives the over-speed icon,
				// while 60 against 60 counts as within the limit.
				if (camera.getRC_PASS_SPEED() <= camera.getDC_LIMIT_SPEED()) // 限速
					bitmapDescriptor = MARKER_SPEED_LIMIT;
				else
				// 超速
					bitmapDescriptor = MARKER_SPEED_LIMIT_OVER;
			}
			}
			break;
		case 2:
			camera.setType(1);
			trafficlightcaptureCount++;
			bitmapDescriptor = MARKER_TRAFFICLIGHTCAPTURE;
			break;
		case 4:
		case 5:
			camera.setType(3);
			roadCount++;
			bitmapDescriptor = MARKER_ROAD;
			break;
		default:
			return;
		}

		addPoint(camera, new LatLng(camera.getDC_BAIDU_LAT(), camera.getDC_BAIDU_LNG()), bitmapDescriptor, 18);
	}

	private void setGooddriverCamera(ROUTE_CAMERA camera)
	{
		// Applies the same coordinate checks as the Amap handler, but validates DC_TYPE through
		// CameraTypes.
		if (CameraTypes.getTypeName(camera.getDC_TYPE()) == null || camera.getDC_BAIDU_LAT() == 0
				|| camera.getDC_BAIDU_LNG() == 0)
			return;

		BitmapDescriptor bitmap;
		// Only this source can produce category 2 (DC_TYPE 9 or 10), so trafficlightCount stays 0
		// for Mapbar and Amap lists.
		switch (camera.getDC_TYPE())
		{
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 14:
		case 27:
			camera.setType(5);
			speedLimitCount++;
			switch (camera.getUC_MOD_TYPE())
			{
			case 2: // 删除
				bitmap = MARKER_MOD_DELETE;
				break;
			case 1: // 关闭
				bitmap = MARKER_MOD_OFF;
				break;
			case 3: // 修改
				bitmap = MARKER_MOD_MODIFY;
				break;
			default:
			{
				if (camera.getRC_PASS_SPEED() <= camera.getDC_LIMIT_SPEED()) // 限速
					bitmap = MARKER_SPEED_LIMIT;
				else
				// 超速
					bitmap = MARKER_SPEED_LIMIT_OVER;
			}
			}
			break;
		case 11:
		case 25:
			camera.setType(4);
			monitorCount++;
			bitmap = MARKER_MONITOR;
			break;
		case 15:
		case 16:
		case 17:
		case 18:
		case 20:
			camera.setType(3);
			roadCount++;
			bitmap = MARKER_ROAD;
			break;
		case 8:
			camera.setType(1);
			trafficlightcaptureCount++;
			bitmap = MARKER_TRAFFICLIGHTCAPTURE;
			break;
		case 9:
		case 10:
			camera.setType(2);
			trafficlightCount++;
			bitmap = MARKER_TRAFFICLIGHT;
			break;
		default:
			return;
		}

		addPoint(camera, new LatLng(camera.getDC_BAIDU_LAT(), camera.getDC_BAIDU_LNG()), bitmap, 18);
	}

	public int getCameraType()
	{
		return mCameraType;
	}

	/**
	 * 获取摄像头个数
	 *
	 * @param type
	 *            摄像头类型
	 */
	public int getCount(int type)
	{
		// The codes match the values the handlers pass to setType: 0 Mapbar, 1 red-light capture,
		// 2 traffic light, 3 road, 4 monitor, 5 speed limit. Any other code throws.
		switch (type)
		{
		case 0:
			return mapbarCount;
		case 1:
			return trafficlightcaptureCount;
		case 2:
			return trafficlightCount;
		case 3:
			return roadCount;
		case 4:
			return monitorCount;
		case 5:
			return speedLimitCount;
		default:
			throw new IllegalArgumentException("illegal type " + type);
		}
	}

	@Override
	protected int getType(Object data)
	{
		// Reads the category the handler stored on the camera before adding it; data must be a
		// ROUTE_CAMERA, or the cast throws.
		return ((ROUTE_CAMERA) data).getType();
	}

	@Override
	void recycle()
	{
		// 回收描点
		MARKER_MAPBAR.recycle();
		MARKER_TRAFFICLIGHTCAPTURE.recycle();
		MARKER_TRAFFICLIGHT.recycle();
		MARKER_ROAD.recycle();
		MARKER_MONITOR.recycle();
		MARKER_SPEED_LIMIT.recycle();
		MARKER_SPEED_LIMIT_OVER.recycle();
		MARKER_MOD_OFF.recycle();
		MARKER_MOD_DELETE.recycle();
		MARKER_MOD_MODIFY.recycle();
	}
}
