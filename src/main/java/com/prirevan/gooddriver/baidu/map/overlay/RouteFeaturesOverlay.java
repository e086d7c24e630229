/*
 * Builds a Baidu map overlay of driving-feature points from ANALYZE_FEATURES_DETAIL records, using
 * each record's AFD_TYPE (1 to 4) as its type to choose a marker and bump a counter. Records of
 * any other type are dropped, and the rest are kept in an index-aligned save pair of data and
 * overlay lists. setTypeVisible moves all saved records of one type into or out of an
 * index-aligned show pair, passes their points to setCenter when showing, and then calls
 * drawPoint.
 */
package com.prirevan.gooddriver.baidu.map.overlay;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.baidu.map.controler.BaiduMapHelper;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES_DETAIL;

import java.util.ArrayList;

public class RouteFeaturesOverlay extends BaseItemizedOverlay
{
    // type是ANALYZE_FEATURES_DETAIL的AFD_TYPE
    public static final int TYPE_QITING = 1;// 怠速
    public static final int TYPE_DIANDONG = 2;// 电动
    public static final int TYPE_XUNHANG = 3;// 巡航
    public static final int TYPE_LINGYOUHAO = 4;// 零油耗

    /**
     * Set only by init, once per record of the matching AFD_TYPE, and read by getCount.
     */
    private int mQingtingCount = 0;
    private int mDiandongCount = 0;
    private int mXunhangCount = 0;
    private int mLingyouhaoCount = 0;

    /** 以下是定位点类型的显示 **/
    private final Drawable MARKER_QITING;// 怠速
    private final Drawable MARKER_DIANDONG;// 电动
    private final Drawable MARKER_XUNHANG;// 巡航
    private final Drawable MARKER_LINGYOUHAO;// 零油耗

    // 所有的定位点
    private final ArrayList<OverlayItem> mSaveOverlayItems;
    // 显示的点
    private final ArrayList<OverlayItem> mShowOverlayItems;
    // 所有的数据
    private final ArrayList<ANALYZE_FEATURES_DETAIL> mSaveDatas;
    // 显示的数据
    private final ArrayList<ANALYZE_FEATURES_DETAIL> mShowDatas;

    /**
     * Markers are loaded before init reads them. datas must be non-null; unlike the driving-model
     * overlay, the records are not changed.
     */
    public RouteFeaturesOverlay(MapView mapView, ArrayList<ANALYZE_FEATURES_DETAIL> datas)
    {
        super(null, mapView);

        final Resources res = mapView.getResources();

        MARKER_QITING = res.getDrawable(R.drawable.route_map_point_features_qiting);
        MARKER_DIANDONG = res.getDrawable(R.drawable.route_map_point_features_diandong);
        MARKER_XUNHANG = res.getDrawable(R.drawable.route_map_point_features_xunhang);
        MARKER_LINGYOUHAO = res.getDrawable(R.drawable.route_map_point_features_lingyouhao);

        mSaveOverlayItems = new ArrayList<>();
        mShowOverlayItems = new ArrayList<>();
        mSaveDatas = new ArrayList<>();
        mShowDatas = new ArrayList<>();

        init(datas);
    }

    /**
     * Counts every saved record of the type, shown or not, and removes each from the show pair
     * together with the overlay at the same saved index.
     */
    private int hideType(final int type)
    {
        int count = 0;
        for (int i = 0; i < mSaveDatas.size(); i++)
        {
            ANALYZE_FEATURES_DETAIL item = mSaveDatas.get(i);
            if (item.getAFD_TYPE() == type)
            {
                count += 1;
                mShowDatas.remove(item);
                OverlayItem overlay = mSaveOverlayItems.get(i);
                mShowOverlayItems.remove(overlay);
            }
        }
        return count;
    }

    private void init(ArrayList<ANALYZE_FEATURES_DETAIL> datas)
    {
        // 遍历所有的驾驶特征
        for (ANALYZE_FEATURES_DETAIL data : datas)
        {
            Drawable MARKER;
            // The switch uses the record's own AFD_TYPE, so a value of 0, 5 or more reaches
            // default and is skipped without being stored.
            switch (data.getAFD_TYPE())
            {
                case TYPE_QITING:
                    MARKER = MARKER_QITING;
                    mQingtingCount += 1;
                    break;
                case TYPE_DIANDONG:
                    MARKER = MARKER_DIANDONG;
                    mDiandongCount += 1;
                    break;
                case TYPE_XUNHANG:
                    MARKER = MARKER_XUNHANG;
                    mXunhangCount += 1;
                    break;
                case TYPE_LINGYOUHAO:
                    MARKER = MARKER_LINGYOUHAO;
                    mLingyouhaoCount += 1;
                    break;
                default:
                    continue;
            }

            // Coordinates are scaled by one million and truncated toward zero, so 121.4737019
            // becomes 121473701.
            GeoPoint geoPoint = new GeoPoint((int) (data.getAFD_START_LAT() * 1E6), (int) (data.getAFD_START_LNG() * 1E6));

            OverlayItem overlayItem = new OverlayItem(geoPoint, "", "");
            overlayItem.setMarker(MARKER);
            overlayItem.setAnchor(0, 1);// 设置锚点

            // Both are added together so that index i pairs the same item and record in both save
            // lists.
            mSaveOverlayItems.add(overlayItem);
            mSaveDatas.add(data);
        }
    }

    /**
     * Relies on the show lists sharing indices and only calls BaiduMapHelper.setLineVisible when
     * at least one point matched.
     */
    private void setCenter(final int type)
    {
        ArrayList<GeoPoint> geoPointList = new ArrayList<GeoPoint>();

        for (int i = 0; i < mShowDatas.size(); i++)
        {
            ANALYZE_FEATURES_DETAIL route = mShowDatas.get(i);
            if (route.getAFD_TYPE() == type)
            {
                OverlayItem item = mShowOverlayItems.get(i);
                geoPointList.add(item.getPoint());
            }
        }

        if (!geoPointList.isEmpty())
        {
            BaiduMapHelper.setLineVisible(mMapView, geoPointList);
        }
    }

    /**
     * Hiding first stops a repeated show from duplicating entries; matches are then appended in
     * saved order and counted.
     */
    private int showType(final int type)
    {
        hideType(type);

        int count = 0;
        for (int i = 0; i < mSaveDatas.size(); i++)
        {
            ANALYZE_FEATURES_DETAIL item = mSaveDatas.get(i);
            if (item.getAFD_TYPE() == type)
            {
                count += 1;
                mShowDatas.add(item);
                OverlayItem overlay = mSaveOverlayItems.get(i);
                mShowOverlayItems.add(overlay);
            }
        }
        return count;
    }

    /**
     * Any type outside 1 to 4 throws IllegalArgumentException.
     */
    public int getCount(final int type)
    {
        int count;
        switch (type)
        {
            case TYPE_QITING:
                count = mQingtingCount;
                break;
            case TYPE_DIANDONG:
                count = mDiandongCount;
                break;
            case TYPE_XUNHANG:
                count = mXunhangCount;
                break;
            case TYPE_LINGYOUHAO:
                count = mLingyouhaoCount;
                break;
            default:
                throw new IllegalArgumentException("illegal type " + type);
        }
        return count;
    }

    @Override
    ANALYZE_FEATURES_DETAIL getData(int i)
    {
        // i indexes the show list, matching overlay i of getShowOverlays.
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

    /***
     * 显示或隐藏type类型的点，返回该类型的元素数
     */
    public int setTypeVisible(final int type, boolean on)
    {
        // Returns the saved count of the type in either branch; drawPoint runs after both.
        int count = 0;
        if (on)
        {
            count = showType(type);
            if (count > 0)
                setCenter(type);
        } else
        {
            count = hideType(type);
        }

        drawPoint();
        return count;
    }
}
