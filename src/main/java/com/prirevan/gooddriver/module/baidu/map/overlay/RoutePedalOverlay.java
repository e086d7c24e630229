/*
 * Builds markers for pedal events, which are hard acceleration (FR), long idling (STOP) and route
 * merge points (HB). For each one it sets a display name and a TYPE_ value on the record and
 * counts it. getType and getCount read that stamped type and those counts, and recycle releases
 * the three icons.
 */
package com.prirevan.gooddriver.module.baidu.map.overlay;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.ROUTE_PEDAL;

import java.util.List;

public class RoutePedalOverlay extends MarkerAgent {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_STOP = 2;
    public static final int TYPE_MERGE = 3;

    private int mAddCount = 0;
    private int mStopCount = 0;
    private int mMergeCount = 0;

    private final BitmapDescriptor MARKER_ADD = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_skil_add);
    private final BitmapDescriptor MARKER_STOP = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_green_brake);
    private final BitmapDescriptor MARKER_MERGE = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_merge);

    public RoutePedalOverlay(MapView map, List<ROUTE_PEDAL> list) {
        super(map);
        init(list);
    }

    private void init(List<ROUTE_PEDAL> list) {
        for (ROUTE_PEDAL item : list) {
            BitmapDescriptor bitmapDescriptor;
            LatLng latLng;
            // Only FR and STOP raise this to 18, so merge markers keep 17, a lower z-index than
            // the other two kinds.
            int zIndex = 17;

            String type = item.getAP_TYPE();

            // Each record gets a display name written back into it, so the same list passed in is
            // changed by building this overlay.
            if (type.equals("FR")) {
                mAddCount++;
                item.setAP_NAME("猛加油");
                item.setType(TYPE_ADD);
                latLng = new LatLng(item.getLat(), item.getLng());
                bitmapDescriptor = MARKER_ADD;
                zIndex = 18;
            } else if (type.equals("STOP")) {
                if (item.getAP_TIMELENGTH() < 60) { // 只显示时长不小于60的怠速
                    continue;
                }
                mStopCount++;
                item.setAP_NAME("怠速");
                item.setType(TYPE_STOP);
                latLng = new LatLng(item.getLat(), item.getLng());
                bitmapDescriptor = MARKER_STOP;

                zIndex = 18;
            } else if (type.equals("HB")) {
                mMergeCount++;
                item.setAP_NAME("行程合并点");
                item.setType(TYPE_MERGE);
                latLng = new LatLng(item.getLat(), item.getLng());
                bitmapDescriptor = MARKER_MERGE;
            } else {
                // Any other AP_TYPE is skipped, with no marker and no count.
                continue;
            }

            addPoint(item, latLng, bitmapDescriptor, zIndex);
        }
    }

    @Override
    void recycle() {
        MARKER_ADD.recycle();
        MARKER_STOP.recycle();
        MARKER_MERGE.recycle();
    }

    /**
     * Reads the type written in init; a skipped record keeps whatever type it already had.
     */
    @Override
    protected int getType(Object object) {
        return ((ROUTE_PEDAL) object).getType();
    }

    /**
     * The STOP count only includes idles that passed the 60 check, so it can be lower than the
     * number of STOP records given.
     */
    public int getCount(int type) {
        switch (type) {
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
}
