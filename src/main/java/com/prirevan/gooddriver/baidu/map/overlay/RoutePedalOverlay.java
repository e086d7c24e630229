/*
 * Turns pedal-event records into markers of three kinds: hard acceleration ("FR"), idling ("STOP")
 * of at least 60, and trip merge points ("HB"); other codes are dropped. init tags each kept
 * record with a type and name and stores it with its marker in parallel saved lists.
 * setTypeVisible adds or removes one type's records and markers in the shown lists, fits the map
 * to that type when something was shown, and redraws.
 */
package com.prirevan.gooddriver.baidu.map.overlay;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.baidu.map.controler.BaiduMapHelper;
import com.prirevan.gooddriver.model.bean.ROUTE_PEDAL;

import java.util.ArrayList;

public class RoutePedalOverlay extends BaseItemizedOverlay
{
    public static final int TYPE_ADD = 1;// 猛加油
    public static final int TYPE_STOP = 2;// 怠速
    public static final int TYPE_MERGE = 3;// 行程合并点

    /**
     * Fixed in init and counting only records that got a marker, so short idles are excluded.
     */
    private int mAddCount = 0;
    private int mStopCount = 0;
    private int mMergeCount = 0;

    private final Drawable MARKER_ADD;
    private final Drawable MARKER_STOP;
    private final Drawable MARKER_MERGE;

    private final ArrayList<OverlayItem> mSaveOverlayItems;
    private final ArrayList<OverlayItem> mShowOverlayItems;
    private final ArrayList<ROUTE_PEDAL> mSaveDatas;
    private final ArrayList<ROUTE_PEDAL> mShowDatas;

    public RoutePedalOverlay(MapView mapView, ArrayList<ROUTE_PEDAL> datas)
    {
	super(null, mapView);

	Resources res = mapView.getResources();
	MARKER_ADD = res.getDrawable(R.drawable.route_map_point_bad_add);
	MARKER_STOP = res.getDrawable(R.drawable.route_map_point_bad_stop);
	MARKER_MERGE = res.getDrawable(R.drawable.route_map_point_merge);

	mSaveOverlayItems = new ArrayList<>();
	mShowOverlayItems = new ArrayList<>();
	mSaveDatas = new ArrayList<>();
	mShowDatas = new ArrayList<>();

	init(datas);
    }

    /**
     * Removes each saved record of the type, with its marker at the same index, from the shown
     * lists; the result is the saved count for the type even if none were shown.
     */
    private int hideType(int type)
    {
	int count = 0;
	for (int i = 0; i < mSaveDatas.size(); i++)
	{
	    ROUTE_PEDAL data = mSaveDatas.get(i);
	    if (data.getType() == type)
	    {
		count++;
		mShowDatas.remove(data);
		OverlayItem overlayItem = mSaveOverlayItems.get(i);
		mShowOverlayItems.remove(overlayItem);
	    }
	}
	return count;
    }

    private void init(ArrayList<ROUTE_PEDAL> datas)
    {
	for (ROUTE_PEDAL data : datas)
	{
	    String pedal_code = data.getAP_TYPE();
	    final OverlayItem overlayItem;
	    // Requires a non-null AP_TYPE, since equals is called on it.
	    if (pedal_code.equals("FR"))
	    {
		mAddCount++;
		data.setAP_NAME("猛加油");
		data.setType(TYPE_ADD);
		Drawable imageDrawable = MARKER_ADD;
		overlayItem = new OverlayItem(data.getGeoPoint(), data.getAP_NAME(), pedal_code);
		overlayItem.setMarker(imageDrawable);
		overlayItem.setAnchor(0, 1);
	    }
	    else if (pedal_code.equals("STOP"))
	    {
		if (data.getAP_TIMELENGTH() < 60)
		{
		    continue;
		}
		else
		{
		    mStopCount++;
		    data.setAP_NAME("怠速");
		    data.setType(TYPE_STOP);
		    Drawable imageDrawable = MARKER_STOP;
		    overlayItem = new OverlayItem(data.getGeoPoint(), data.getAP_NAME(), pedal_code);
		    overlayItem.setMarker(imageDrawable);
		    overlayItem.setAnchor(0, 1);
		}
	    }
	    else if (pedal_code.equals("HB"))
	    {
		// 行程合并
		mMergeCount++;
		data.setAP_NAME("行程合并点");
		data.setType(TYPE_MERGE);
		Drawable imageDrawable = MARKER_MERGE;
		overlayItem = new OverlayItem(data.getGeoPoint(), data.getAP_NAME(), pedal_code);
		overlayItem.setMarker(imageDrawable);
		// Merge markers use a horizontal anchor of 0.5 instead of 0.
		overlayItem.setAnchor((float) 0.5, 1);
	    }
	    else
	    {
		continue;
	    }
	    mSaveOverlayItems.add(overlayItem);
	    mSaveDatas.add(data);
	}
    }

    private void setCenter(int type)
    {
	ArrayList<GeoPoint> geoPoints = new ArrayList<>();
	// Shown records and shown markers are always added and removed in pairs, so index i names the
	// same event in both lists.
	for (int i = 0; i < mShowDatas.size(); i++)
	{
	    if (mShowDatas.get(i).getType() == type)
	    {
		geoPoints.add(mShowOverlayItems.get(i).getPoint());
	    }
	}
	if (!geoPoints.isEmpty())
	{
	    BaiduMapHelper.setLineVisible(mMapView, geoPoints);
	}
    }

    /**
     * Hiding the type first keeps a repeated show from adding entries twice; the entries are
     * re-appended at the end, so shown order follows the order types were shown.
     */
    private int showType(int type)
    {
	hideType(type);
	int count = 0;
	for (int i = 0; i < mSaveDatas.size(); i++)
	{
	    ROUTE_PEDAL data = mSaveDatas.get(i);
	    if (data.getType() == type)// 显示
	    {
		count++;
		mShowDatas.add(data);
		OverlayItem overlayItem = mSaveOverlayItems.get(i);
		mShowOverlayItems.add(overlayItem);
	    }
	}
	return count;
    }

    /**
     * Throws IllegalArgumentException for any value other than the three type constants.
     */
    public int getCount(int type)
    {
	switch (type)
	{
	    case TYPE_ADD:
		return mAddCount;

	    case TYPE_STOP:
		return mStopCount;

	    case TYPE_MERGE:
		return mMergeCount;

	    default:
		throw new IllegalArgumentException("illegal type " + type);

	}
    }

    /**
     * i counts positions among the currently shown records, not among all saved ones.
     */
    @Override
    ROUTE_PEDAL getData(int i)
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

    public int setTypeVisible(int type, boolean visible)
    {
	int result = visible ? showType(type) : hideType(type);
	if (visible && result > 0)// 有显示的东西，移动到中间
	{
	    setCenter(type);
	}
	drawPoint();
	return result;
    }
}
