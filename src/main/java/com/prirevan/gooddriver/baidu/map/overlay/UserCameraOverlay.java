/*
 * Puts user-edited cameras on a Baidu map, marking each with a drawable for its modification state
 * (normal, off, deleted, modified or added). init converts each camera's position through
 * CameraHelper's offset parameters, fills index-aligned saved lists of cameras and OverlayItems,
 * and keeps one counter per state. setTypeVisible moves all saved cameras of one state into or out
 * of the shown lists. refresh updates a matching saved camera in place, moving it between counters
 * and swapping its marker.
 */
package com.prirevan.gooddriver.baidu.map.overlay;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.geo.CameraHelper;
import com.prirevan.gooddriver.geo.CameraInfo;
import com.prirevan.gooddriver.baidu.map.controler.BaiduMapHelper;
import com.prirevan.gooddriver.model.bean.USER_CAMERADATA;

import java.util.ArrayList;

public class UserCameraOverlay extends BaseItemizedOverlay
{
	public static final int TYPE_ALL = -1;
	/** 正常 */
	public static final int TYPE_NONE = 0;
	/** 关闭 */
	public static final int TYPE_OFF = 1;
	/** 删除 */
	public static final int TYPE_DELETE = 2;
	/** 修改 */
	public static final int TYPE_MODIFY = 3;
	/** 新增 */
	public static final int TYPE_ADD = 4;
	
	/**
	 * Per-state tallies kept by init and refresh and reported by getTypeCount.
	 */
	private int normalCount = 0;
	private int offCount = 0;
	private int deleteCount = 0;
	private int modifyCount = 0;
	private int addCount = 0;

	// 相机标注
	private final Drawable MARKER_CAMERA_NORMAL;
	private final Drawable MARKER_CAMERA_OFF;
	private final Drawable MARKER_CAMERA_DELETE;
	private final Drawable MARKER_CAMERA_MODIFY;
	private final Drawable MARKER_CAMERA_ADD;

	private final ArrayList<OverlayItem> mSaveOverlayItems;
	private final ArrayList<OverlayItem> mShowOverlayItems;

	/**
	 * Cameras kept by init, index-aligned with mSaveOverlayItems.
	 */
	private final ArrayList<USER_CAMERADATA> mSaveDatas;
	/**
	 * Shown cameras, kept in step with mShowOverlayItems so that setCenter and getData can use one
	 * index for both.
	 */
	private final ArrayList<USER_CAMERADATA> mShowDatas;

	public UserCameraOverlay(MapView view, ArrayList<USER_CAMERADATA> camerasDatas)
	{
		super(null, view);

		Resources resources = view.getResources();
		MARKER_CAMERA_NORMAL = resources.getDrawable(R.drawable.route_map_point_camera);
		MARKER_CAMERA_OFF = resources.getDrawable(R.drawable.route_map_point_camera_off);
		MARKER_CAMERA_DELETE = resources.getDrawable(R.drawable.route_map_point_camera_delete);
		MARKER_CAMERA_MODIFY = resources.getDrawable(R.drawable.route_map_point_camera_modify);
		MARKER_CAMERA_ADD = resources.getDrawable(R.drawable.route_map_point_camera);

		mSaveOverlayItems = new ArrayList<OverlayItem>();
		mShowOverlayItems = new ArrayList<OverlayItem>();

		mSaveDatas = new ArrayList<USER_CAMERADATA>();
		mShowDatas = new ArrayList<USER_CAMERADATA>();

		init(camerasDatas);
	}

	/**
	 * Stores the raw position as micro-degrees in the alternate fields of a CameraInfo.
	 * CameraHelper.offsetLocation then derives the map position from the four params, and the
	 * GeoPoint is built from the resulting latitude and longitude.
	 */
	private GeoPoint decode(USER_CAMERADATA usercamera, float[] lfParams)
	{
		CameraInfo camera = new CameraInfo();
		camera.setAltLatitudeE6((int) (usercamera.getDC_LAT() * 1E6));
		camera.setAltLongitudeE6((int) (usercamera.getDC_LNG() * 1E6));
		CameraHelper.offsetLocation(camera, lfParams[0], lfParams[1], lfParams[2], lfParams[3]);
		return new GeoPoint(camera.getLatitudeE6(), camera.getLongitudeE6());
	}

	/**
	 * Removes each saved camera of the state from both shown lists and returns how many saved
	 * cameras have that state, whether shown or not.
	 */
	private int hidType(int type)
	{
		int liCount = 0;
		for (int i = 0; i < mSaveDatas.size(); i++)
		{
			USER_CAMERADATA vehicleParameter = mSaveDatas.get(i);
			if (vehicleParameter.getUC_MOD_TYPE() != type)
				continue;
			liCount++;
			mShowDatas.remove(vehicleParameter);
			OverlayItem overlayItem = mSaveOverlayItems.get(i);
			mShowOverlayItems.remove(overlayItem);
		}
		return liCount;
	}

	private void init(ArrayList<USER_CAMERADATA> camerasDatas)
	{
		// Without offset params no position can be computed, so the overlay stays empty and every
		// count stays 0.
		float[] lfParams = CameraHelper.getOffsetParams();
		if (lfParams == null)
			return;

		OverlayItem mOverlayItem;// 创建一个显示数据对象
		// GeoPoint(latitude,longitude)纬度、经度（微度）
		for (USER_CAMERADATA usercamera : camerasDatas)
		{
			// Cameras whose DC_TYPE has no name in CameraHelper are dropped before any counter
			// changes.
			if (CameraHelper.getTypeName(usercamera.getDC_TYPE()) == null)
				continue;

			mOverlayItem = new OverlayItem(decode(usercamera, lfParams), "", "");

			switch (usercamera.getUC_MOD_TYPE())
			{
			case TYPE_NONE:
				normalCount++;
				mOverlayItem.setMarker(MARKER_CAMERA_NORMAL);
				usercamera.setUC_MOD_TYPE(TYPE_NONE);
				break;
			case TYPE_OFF:
				offCount++;
				mOverlayItem.setMarker(MARKER_CAMERA_OFF);
				break;
			case TYPE_DELETE:
				deleteCount++;
				mOverlayItem.setMarker(MARKER_CAMERA_DELETE);
				break;
			case TYPE_MODIFY:
				modifyCount++;
				mOverlayItem.setMarker(MARKER_CAMERA_MODIFY);
				break;
			case TYPE_ADD:
				addCount++;
				mOverlayItem.setMarker(MARKER_CAMERA_ADD);
				break;
			// An unknown state drops the camera: the item built above is discarded and no counter
			// changes.
			default:
				continue;
			}

			// Anchor (0, 1) places the bottom-left corner of the marker on the position.
			mOverlayItem.setAnchor(0f, 1f);

			mSaveOverlayItems.add(mOverlayItem);

			mSaveDatas.add(usercamera);
		}
	}
	
	/**
	 * Matches on position, type and course using exact equality. State and speed limit are left
	 * out, so an edited copy of a camera still matches its saved entry.
	 */
	private boolean isSame(USER_CAMERADATA tagData, USER_CAMERADATA refData)
	{
		return tagData.getDC_LNG() == refData.getDC_LNG() &&
				tagData.getDC_LAT() == refData.getDC_LAT() &&
				tagData.getDC_TYPE() == refData.getDC_TYPE() &&
				tagData.getDC_COURSE() == refData.getDC_COURSE();
	}

	/**
	 * Gathers the shown points of the state and passes them to BaiduMapHelper.setLineVisible;
	 * nothing happens when none are shown.
	 */
	private void setCenter(int type)
	{
		ArrayList<GeoPoint> geoPoints = new ArrayList<GeoPoint>();
		for (int i = 0; i < mShowDatas.size(); i++)
		{
			USER_CAMERADATA from = mShowDatas.get(i);
			if (from.getUC_MOD_TYPE() == type)
			{
				OverlayItem tempOverlayItem = mShowOverlayItems.get(i);
				geoPoints.add(tempOverlayItem.getPoint());
			}
		}
		
		if (!geoPoints.isEmpty())
			BaiduMapHelper.setLineVisible(mMapView, geoPoints);
	}

	private int showType(int type)
	{
		// Hiding first keeps a repeated show from listing the same cameras twice.
		hidType(type);
		int liCount = 0;
		for (int i = 0; i < mSaveDatas.size(); i++)
		{
			USER_CAMERADATA vehicleParameter = mSaveDatas.get(i);
			if (vehicleParameter.getUC_MOD_TYPE() != type)
				continue;
			liCount++;
			mShowDatas.add(vehicleParameter);
			OverlayItem overlayItem = mSaveOverlayItems.get(i);
			mShowOverlayItems.add(overlayItem);
		}
		return liCount;
	}

	@Override
	USER_CAMERADATA getData(int i)
	{
		return mShowDatas.get(i);
	}

	@Override
	ArrayList<OverlayItem> getSaveOverlays()
	{
		return mSaveOverlayItems;
	}

	@Override
	ArrayList<OverlayItem> getShowOverlays()
	{
		return mShowOverlayItems;
	}
	
	/**
	 * TYPE_ALL returns the saved size, which equals the sum of the five counters: 3 normal and 1
	 * off give 4. Any other unknown code returns 0.
	 */
	public int getTypeCount(int type)
	{
		switch (type)
		{
		case TYPE_ALL:
			return mSaveOverlayItems.size();
		case TYPE_NONE:
			return normalCount;
		case TYPE_OFF:
			return offCount;
		case TYPE_DELETE:
			return deleteCount;
		case TYPE_MODIFY:
			return modifyCount;
		case TYPE_ADD:
			return addCount;
		}
		return 0;
	}
	
	/**
	 * Finds the first saved camera that isSame matches and copies its speed limit. If the state
	 * differs, it moves the camera from the old counter to the new one and swaps its marker.
	 * Returns true only when the state changed; a null camera or no match returns false.
	 */
	public boolean refresh(USER_CAMERADATA userCamera)
	{
		boolean refresh = false;
		if (userCamera == null)
			return refresh;
		for (int i = 0; i < mSaveDatas.size(); i++)
		{
			USER_CAMERADATA tagUserCamera = mSaveDatas.get(i);
			if (!isSame(tagUserCamera, userCamera))
				continue;
			// The speed limit is copied even when the state is unchanged, but that case returns
			// false and skips drawPoint.
			tagUserCamera.setUC_LIMIT_SPEED(userCamera.getUC_LIMIT_SPEED());
			int oldType = tagUserCamera.getUC_MOD_TYPE();
			int newType = userCamera.getUC_MOD_TYPE();
			if (oldType == newType)
				break;
			refresh = true;
			
			switch (oldType)
			{
			case TYPE_NONE:
				normalCount--;
				break;
			case TYPE_OFF:
				offCount--;
				break;
			case TYPE_DELETE:
				deleteCount--;
				break;
			case TYPE_MODIFY:
				modifyCount--;
				break;
			case TYPE_ADD:
				addCount--;
				break;
			default:
				throw new IllegalArgumentException();
			}
			
			tagUserCamera.setUC_MOD_TYPE(newType);
			// The shown list holds these same OverlayItem objects, so the new marker also applies
			// to a camera that is already shown, without adding it again.
			OverlayItem mOverlayItem = mSaveOverlayItems.get(i);
			switch (newType)
			{
			case TYPE_NONE:
				normalCount++;
				mOverlayItem.setMarker(MARKER_CAMERA_NORMAL);
				break;
			case TYPE_OFF:
				offCount++;
				mOverlayItem.setMarker(MARKER_CAMERA_OFF);
				break;
			case TYPE_DELETE:
				deleteCount++;
				mOverlayItem.setMarker(MARKER_CAMERA_DELETE);
				break;
			case TYPE_MODIFY:
				modifyCount++;
				mOverlayItem.setMarker(MARKER_CAMERA_MODIFY);
				break;
			case TYPE_ADD:
				addCount++;
				mOverlayItem.setMarker(MARKER_CAMERA_ADD);
				break;
			default:
				throw new IllegalArgumentException();
			}
			
			drawPoint();
			break;
		}
		return refresh;
	}

	/**
	 * Returns the saved count for the state; the map moves only when showing finds at least one
	 * camera.
	 */
	public int setTypeVisible(int type, boolean visible)
	{
		int liCount = 0;
		if (visible)
		{
			liCount = showType(type);
			if (liCount > 0)
				setCenter(type);
		}
		else
		{
			liCount = hidType(type);
		}
		drawPoint();
		return liCount;
	}
}
