/*
 * Keeps a queue of marker definitions for one overlay and puts them on or takes them off the map.
 * addPoint queues a definition with its data object; setVisible and setTypeVisible turn queued
 * definitions into live markers, and reset drops the queue. Two pairs of lists are kept
 * index-aligned: definitions with their data, and live markers with the data they were shown for.
 * MarkerAgentManager reads the second pair to map a clicked marker back to its data. Subclasses
 * supply getType for grouping and recycle for their bitmaps.
 */
package com.prirevan.gooddriver.module.baidu.map.overlay;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 标记墙
 * 
 */
public abstract class MarkerAgent extends OverlayAgent
{
	/**
	 * Type that both subclasses here return for every point; setTypeVisible compares getType
	 * results against a type the caller gives.
	 */
	public static final int MARKER_TYPE_NONE = Integer.MAX_VALUE;

	/**
	 * 位置-中心
	 */
	public static final int POSITION_CENTER = 1;
	private static final int POSITION_LEFT = 2;
	/**
	 * Positions are bit sets; for example, POSITION_BOTTOM_CENTER is 1 | 16 = 17, which addPoint
	 * turns into anchor (0.5, 1.0).
	 */
	public static final int POSITION_LEFT_CENTER = POSITION_CENTER | POSITION_LEFT;
	private static final int POSITION_TOP = 4;
	public static final int POSITION_TOP_CENTER = POSITION_CENTER | POSITION_TOP;
	public static final int POSITION_LEFT_TOP = POSITION_LEFT | POSITION_TOP;
	private static final int POSITION_RIGHT = 8;
	public static final int POSITION_RIGHT_CENTER = POSITION_CENTER | POSITION_RIGHT;
	public static final int POSITION_RIGHT_TOP = POSITION_TOP | POSITION_RIGHT;
	private static final int POSITION_BOTTOM = 16;
	public static final int POSITION_BOTTOM_CENTER = POSITION_CENTER | POSITION_BOTTOM;
	public static final int POSITION_LEFT_BOTTOM = POSITION_BOTTOM | POSITION_LEFT;
	public static final int POSITION_RIGHT_BOTTOM = POSITION_BOTTOM | POSITION_RIGHT;

	private List<MarkerOptions> mOptions = new ArrayList<MarkerOptions>();
	private List<Marker> mShowMarkers = new ArrayList<Marker>();

	private final List<Object> mSaveDatas = new ArrayList<Object>();
	private final List<Object> mShowDatas = new ArrayList<Object>();

	public MarkerAgent(MapView mapView)
	{
		super(mapView);
	}

	/**
	 * 隐藏Marker
	 * 
	 * @param data
	 * @return true已隐藏，false未找到标记
	 */
	private boolean hidePoint(Object data)
	{
		// indexOf uses equals, so the first shown entry equal to data is hidden; the same index is
		// removed from both lists to keep them aligned.
		int i = mShowDatas.indexOf(data);
		if (i >= 0)
		{
			mShowDatas.remove(i);
			Marker mMarker = mShowMarkers.remove(i);
			mMarker.remove();
			return true;
		}
		return false;
	}

	/**
	 * 显示Marker
	 * 
	 * @param data
	 * @param option
	 */
	private void showPoint(Object data, MarkerOptions option)
	{
		mShowDatas.add(data);
		mShowMarkers.add((Marker) mBaiduMap.addOverlay(option));
	}

	final void addPoint(Object data, LatLng point, BitmapDescriptor bitmap, int position)
	{
		// Each call adds one data entry and one option, keeping both lists index-aligned.
		mSaveDatas.add(data);
		switch (position)
		{
		case POSITION_TOP_CENTER:// 上中 - 前景
			mOptions.add(new MarkerOptions().position(point).icon(bitmap).anchor(0.5f, 0.0f).visible(true));
			break;
		case POSITION_LEFT_TOP: // 左上 - 前景
			mOptions.add(new MarkerOptions().position(point).icon(bitmap).anchor(0.0f, 0.0f).visible(true));
			break;
		case POSITION_RIGHT_TOP: // 右上 - 前景
			mOptions.add(new MarkerOptions().position(point).icon(bitmap).anchor(1.0f, 0.0f).visible(true));
			break;

		case POSITION_BOTTOM_CENTER: // 下中 - 前景
			mOptions.add(new MarkerOptions().position(point).icon(bitmap).anchor(0.5f, 1.0f).visible(true));
			break;
		case POSITION_LEFT_BOTTOM: // 左下 - 前景
			mOptions.add(new MarkerOptions().position(point).icon(bitmap).anchor(0.0f, 1.0f).visible(true));
			break;
		case POSITION_RIGHT_BOTTOM: // 右下 - 前景
			mOptions.add(new MarkerOptions().position(point).icon(bitmap).anchor(1.0f, 1.0f).visible(true));
			break;

		case POSITION_LEFT_CENTER: // 左中 - 前景
			mOptions.add(new MarkerOptions().position(point).icon(bitmap).anchor(0.0f, 0.5f).visible(true));
			break;
		case POSITION_RIGHT_CENTER: // 右中 - 前景
			mOptions.add(new MarkerOptions().position(point).icon(bitmap).anchor(1.0f, 0.5f).visible(true));
			break;
		case POSITION_CENTER: // -中 - 前景
			mOptions.add(new MarkerOptions().position(point).icon(bitmap).anchor(0.5f, 0.5f).visible(true));
			break;
		// Values with no case here, such as a single private side bit on its own, get the
		// library's default anchor.
		default: // 使用默认锚点
			mOptions.add(new MarkerOptions().position(point).icon(bitmap).visible(true));
			break;
		}
	}

	/**
	 * Counts queued definitions, not markers currently on the map.
	 */
	public final int getCount()
	{
		return mOptions.size();
	}

	final List<Marker> getMarkers()
	{
		return mShowMarkers;
	}

	final List<MarkerOptions> getOptions()
	{
		return mOptions;
	}

	List<Object> getSaveData()
	{
		return mSaveDatas;
	}

	List<Object> getShowData()
	{
		return mShowDatas;
	}

	protected abstract int getType(Object data);

	@Override
	public void onDestroy()
	{
		reset();
		// recycle comes after reset, so the bitmaps are released only once their markers are off
		// the map.
		recycle();
	}

	abstract void recycle();

	/**
	 * Removes live markers before dropping the queue; the map then shows nothing from this overlay
	 * until new points are added and shown.
	 */
	final void reset()
	{
		setVisible(false);

		mOptions.clear();
		mSaveDatas.clear();
	}

	/**
	 * 设置指定类型点的可视状态
	 * 
	 * @param type
	 * @param visible
	 * @return 显示或隐藏的点的数量
	 */
	public int setTypeVisible(int type, boolean visible)
	{
		int size = 0;
		if (visible)
		{
			// Hiding the type first keeps a repeated call from adding duplicate markers.
			setTypeVisible(type, false);

			ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
			for (int i = 0; i < mSaveDatas.size(); i++)
			{
				Object data = mSaveDatas.get(i);
				if (getType(data) == type)
				{
					showPoint(data, getOptions().get(i));
					latLngs.add(mOptions.get(i).getPosition());
				}
			}
			// With follow on, the map is fitted to the points just shown.
			if (isFollow())
			{
				setLineVisible(latLngs);
			}
			size = latLngs.size();
		} 
		else
		{
			for (int i = 0; i < mSaveDatas.size(); i++)
			{
				Object data = mSaveDatas.get(i);
				if (getType(data) == type)
				{
					hidePoint(data);
					// Counts each matching queued entry, whether or not it was on the map.
					size++;
				}
			}
		}
		return size;
	}

	/**
	 * 设置可视状态
	 * 
	 * @param visible
	 * @return 显示或隐藏的点的数量
	 */
	public final int setVisible(boolean visible)
	{
		int size = 0;
		if (visible)
		{
			// Clearing first makes the call repeatable: each queued definition ends up shown once.
			setVisible(false);
			ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
			for (int i = 0; i < mOptions.size(); i++)
			{
				showPoint(mSaveDatas.get(i), mOptions.get(i));
				latLngs.add(mOptions.get(i).getPosition());
			}
			if (isFollow())
			{
				setLineVisible(latLngs);
			}
			size = latLngs.size();
		} 
		else
		{
			for (Marker marker : mShowMarkers)
			{
				marker.remove();
			}
			size = mShowMarkers.size();
			mShowMarkers.clear();
			mShowDatas.clear();
		}
		return size;
	}
}
