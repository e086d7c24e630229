/*
 * Places one marker per route-feature record, picking the icon by the record's numeric AFD_TYPE,
 * and counts how many of each kind were placed. The constructor runs init once over the list.
 * getType and getCount then read the same AFD_TYPE values, so the type constants must equal the
 * values stored in the data.
 */
package com.prirevan.gooddriver.module.baidu.map.overlay;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES_DETAIL;

import java.util.List;

public class RouteFeaturesOverlay extends MarkerAgent {
    /**
     * These values are compared directly against AFD_TYPE, with no translation step.
     */
    public static final int TYPE_QITING = 1;
    public static final int TYPE_DIANDONG = 2;
    public static final int TYPE_XUNHANG = 3;
    public static final int TYPE_LINGYOUHAO = 4;

    /**
     * Tallies filled only by init; records skipped there are not counted.
     */
    private int mQingtingCount = 0;
    private int mDiandongCount = 0;
    private int mXunhangCount = 0;
    private int mLingyouhaoCount = 0;

    private final BitmapDescriptor MARKER_QITING = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_features_qiting);
    private final BitmapDescriptor MARKER_DIANDONG = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_features_diandong);
    private final BitmapDescriptor MARKER_XUNHANG = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_features_xunhang);
    private final BitmapDescriptor MARKER_LINGYOUHAO = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_features_lingyouhao);

    public RouteFeaturesOverlay(MapView map, List<ANALYZE_FEATURES_DETAIL> list) {
        super(map);
        init(list);
    }

    private void init(List<ANALYZE_FEATURES_DETAIL> list) {
        for (ANALYZE_FEATURES_DETAIL item : list) {
            BitmapDescriptor bitmapDescriptor;

            // Any AFD_TYPE outside 1 to 4 reaches default and is skipped, so it gets neither a
            // marker nor a count.
            switch (item.getAFD_TYPE()) {
                case TYPE_QITING:
                    mQingtingCount++;
                    bitmapDescriptor = MARKER_QITING;
                    break;
                case TYPE_DIANDONG:
                    mDiandongCount++;
                    bitmapDescriptor = MARKER_DIANDONG;
                    break;
                case TYPE_XUNHANG:
                    mXunhangCount++;
                    bitmapDescriptor = MARKER_XUNHANG;
                    break;
                case TYPE_LINGYOUHAO:
                    mLingyouhaoCount++;
                    bitmapDescriptor = MARKER_LINGYOUHAO;
                    break;
                default:
                    continue;
            }

            // Markers sit at the feature's start coordinates with z-index 18.
            addPoint(item, new LatLng(item.getAFD_START_LAT(), item.getAFD_START_LNG()), bitmapDescriptor, 18);
        }
    }

    @Override
    void recycle() {
        MARKER_QITING.recycle();
        MARKER_DIANDONG.recycle();
        MARKER_XUNHANG.recycle();
        MARKER_LINGYOUHAO.recycle();
    }

    /**
     * No type is stamped here, so the raw AFD_TYPE of the record is what the base class sees.
     */
    @Override
    protected int getType(Object object) {
        return ((ANALYZE_FEATURES_DETAIL) object).getAFD_TYPE();
    }

    /**
     * For example, getCount(TYPE_XUNHANG) returns the number of records whose AFD_TYPE was 3; any
     * other code throws.
     */
    public int getCount(int type) {
        switch (type) {
            case TYPE_QITING:
                return mQingtingCount;
            case TYPE_DIANDONG:
                return mDiandongCount;
            case TYPE_XUNHANG:
                return mXunhangCount;
            case TYPE_LINGYOUHAO:
                return mLingyouhaoCount;
            default:
                throw new IllegalArgumentException("illegal type " + type);
        }
    }
}
