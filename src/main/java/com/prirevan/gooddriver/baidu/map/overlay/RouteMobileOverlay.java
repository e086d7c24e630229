/*
 * Places one marker per ROUTE_MOBILE record at its Baidu coordinates, picking the marker by answer
 * mode, and shows or hides all of them together. init fills the saved item list and a parallel
 * data list once. setVisible copies the saved items into the shown list or clears it, fits the map
 * to the shown markers when any appear, and redraws through the base class's drawPoint.
 */
package com.prirevan.gooddriver.baidu.map.overlay;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.baidu.map.controler.BaiduMapHelper;
import com.prirevan.gooddriver.model.bean.ROUTE_MOBILE;

import java.util.ArrayList;

public class RouteMobileOverlay extends BaseItemizedOverlay
{
    /**
     * Counts every record passed to init, whatever its mode, and does not change when markers are
     * hidden.
     */
    private int count = 0;

    private final Drawable MARKER_PIO_MODE_NONE;
    private final Drawable MARKER_PIO_MODE_SPEAKER;
    private final Drawable MARKER_PIO_MODE_HEADSET;
    private final Drawable MARKER_PIO_MODE_BLUETOOTH;

    private final ArrayList<OverlayItem> mSaveOverlayItems;
    private final ArrayList<OverlayItem> mShowOverlayItems;
    private final ArrayList<ROUTE_MOBILE> mDatas;

    public RouteMobileOverlay(MapView mapView, ArrayList<ROUTE_MOBILE> datas)
    {
	super(null, mapView);

	Resources res = mapView.getResources();
	MARKER_PIO_MODE_NONE = res.getDrawable(R.drawable.route_map_point_safe_phone);
	MARKER_PIO_MODE_SPEAKER = res.getDrawable(R.drawable.route_map_point_safe_phone);
	MARKER_PIO_MODE_HEADSET = res.getDrawable(R.drawable.route_map_point_safe_phone);
	MARKER_PIO_MODE_BLUETOOTH = res.getDrawable(R.drawable.route_map_point_safe_phone_bluetooth);

	mSaveOverlayItems = new ArrayList<>();
	mShowOverlayItems = new ArrayList<>();
	mDatas = new ArrayList<>();

	init(datas);
    }

    /**
     * Returns how many markers were shown before clearing, so hiding an already hidden overlay
     * returns 0.
     */
    private int hide()
    {
	int count = mShowOverlayItems.size();
	mShowOverlayItems.clear();
	return count;
    }

    private void init(ArrayList<ROUTE_MOBILE> datas)
    {
	for (ROUTE_MOBILE data : datas)
	{
	    final Drawable imageDrawable;
	    // Modes 1, 2 and 3 each pick their own marker; any other value falls back to the no-mode
	    // marker.
	    switch (data.getRU_ANSWER_MODE())
	    {
		case 1:
		    imageDrawable = MARKER_PIO_MODE_SPEAKER;
		    break;
		case 2:
		    imageDrawable = MARKER_PIO_MODE_HEADSET;
		    break;
		case 3:
		    imageDrawable = MARKER_PIO_MODE_BLUETOOTH;
		    break;
		default:
		    imageDrawable = MARKER_PIO_MODE_NONE;
		    break;
	    }

	    count++;
	    // GeoPoint takes degrees times one million as integers, so a latitude of 39.5 becomes
	    // 39500000; the cast truncates any remaining fraction.
	    GeoPoint geoPoint = new GeoPoint((int) (data.getBAIDU_LAT() * 1E6), (int) (data.getBAIDU_LNG() * 1E6));
	    OverlayItem overlayItem = new OverlayItem(geoPoint, "", "");
	    overlayItem.setMarker(imageDrawable);
	    overlayItem.setAnchor(0, 1);
	    mSaveOverlayItems.add(overlayItem);
	    mDatas.add(data);
	}
    }

    private void setCenter()
    {
	ArrayList<GeoPoint> geoPoints = new ArrayList<>();
	for (int i = 0; i < mShowOverlayItems.size(); i++)
	{
	    geoPoints.add(mShowOverlayItems.get(i).getPoint());
	}
	if (!geoPoints.isEmpty())
	{
	    BaiduMapHelper.setLineVisible(mMapView, geoPoints);
	}
    }

    private int show()
    {
	mShowOverlayItems.clear();
	// 所有都显示
	mShowOverlayItems.addAll(mSaveOverlayItems);
	return mShowOverlayItems.size();
    }

    public int getCount()
    {
	return count;
    }

    /**
     * Indexes the saved data list, which lines up with the saved items because init appends to
     * both together.
     */
    @Override
    final ROUTE_MOBILE getData(int i)
    {
	return mDatas.get(i);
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

    public int setVisible(boolean visible)
    {
	int result = visible ? show() : hide();
	if (visible && result > 0)// 有显示的东西，移动到中间
	{
	    setCenter();
	}
	drawPoint();
	return result;
    }
}
