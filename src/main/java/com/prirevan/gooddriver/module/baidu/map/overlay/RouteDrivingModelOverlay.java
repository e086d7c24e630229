/*
 * Turns driving-analysis records into categorised map markers and keeps a tally for each category.
 * The constructor passes the list to init. init matches each record's AM_CODE against fixed code
 * strings, with AM_ASSESS as the fallback. It picks an icon, bumps a counter, stamps a TYPE_ value
 * onto the record and hands the record to addPoint. getType reads that stamped value back for the
 * base class. getCount exposes the tallies, and recycle releases the icon bitmaps loaded when the
 * overlay is built.
 */
package com.prirevan.gooddriver.module.baidu.map.overlay;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.ANALYZE_DRIVEMODEL;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.List;

public class RouteDrivingModelOverlay extends MarkerAgent {
    private static final String TAG = "RouteDrivingModelOverlay";
    /**
     * Category codes written into each record by init through setType, returned by getType and
     * accepted by getCount; there are no codes between 15 and 20, so getCount rejects those
     * values.
     */
    public static final int TYPE_BAD_OTHER = -1;
    public static final int TYPE_GOOD_OTHER = 0;
    public static final int TYPE_SAFE_SMS = 1;
    public static final int TYPE_SAFE_PHONE = 2;
    public static final int TYPE_SAFE_TURN = 3;
    public static final int TYPE_SAFE_BREAK = 4;
    public static final int TYPE_SAFE_ACC = 5;
    public static final int TYPE_SAFE_VSS = 6;
    public static final int TYPE_SAFE_LONG = 7;
    public static final int TYPE_SAFE_KDHX = 8;
    public static final int TYPE_SKILL_GOOD_PINGWEN = 9;
    public static final int TYPE_SKILL_GOOD_SLIDETURN = 10;
    public static final int TYPE_SKILL_GOOD_BREAK = 11;
    public static final int TYPE_SKILL_BAD_ADD = 12;
    public static final int TYPE_SKILL_BAD_BREAK = 13;
    public static final int TYPE_SKILL_BAD_WAVE = 14;
    public static final int TYPE_SKILL_BAD_GEAR = 15;
    public static final int TYPE_GREEN_STOP = 20;
    public static final int TYPE_GREEN_ZZTT = 21;

    /**
     * Per-category tallies, filled only while init runs, so they describe just the list passed to
     * the constructor.
     */
    private int badOtherCount = 0;
    private int goodOtherCount = 0;
    private int safeSmsCount = 0;
    private int safePhoneCount = 0;
    private int safeTurnCount = 0;
    private int safeBreakCount = 0;
    private int safeAccCount = 0;
    private int safeVssCount = 0;
    private int safeLongCount = 0;
    private int safeKdhxCount = 0;

    private int skillGoodPingwenCount = 0;
    private int skillGoodHuaxingCount = 0;
    private int skillGoodBreakCount = 0;
    private int skillBadAddCount = 0;
    private int skillBadBreakCount = 0;
    private int skillBadWaveCount = 0;
    private int skillBadGearCount = 0;

    private int greenStopCount = 0;
    private int greenZZTTCount = 0;

    /**
     * Each icon is loaded from a drawable once per overlay instance and shared by every marker of
     * that kind; recycle later releases all of them.
     */
    private final BitmapDescriptor MARKER_BAD_OTHER = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_bad);
    private final BitmapDescriptor MARKER_GOOD_OTHER = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_good);
    private final BitmapDescriptor MARKER_SAFE_SMS = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_drmo_sms);
    private final BitmapDescriptor MARKER_SAFE_PHONE = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_drmo_phone);
    private final BitmapDescriptor MARKER_SAFE_PHONE_BLUETOOTH = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_drmo_phone_bluetooth);
    private final BitmapDescriptor MARKER_SAFE_TURN = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_drmo_turn);
    private final BitmapDescriptor MARKER_SAFE_BREAK = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_drmo_break);
    private final BitmapDescriptor MARKER_SAFE_VSS = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_drmo_vss);
    private final BitmapDescriptor MARKER_SAFE_LONG = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_drmo_long);
    private final BitmapDescriptor MARKER_SAFE_KDHX = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_drmo_kdhx);

    private final BitmapDescriptor MARKER_SKILL_GOOD_PINGWEN = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_skil_pingwen);
    private final BitmapDescriptor MARKER_SKILL_GOOD_LONGSLIDE = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_skil_longslide);
    private final BitmapDescriptor MARKER_SKILL_GOOD_SLIDETURN = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_skil_slide);
    private final BitmapDescriptor MARKER_SKILL_GOOD_BREAK = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_skil_break);

    private final BitmapDescriptor MARKER_SKILL_BAD_ADD = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_skil_add);
    private final BitmapDescriptor MARKER_SKILL_BAD_BREAK = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_skil_brake);
    private final BitmapDescriptor MARKER_SKILL_BAD_WAVE = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_skil_wave);
    private final BitmapDescriptor MARKER_SKILL_BAD_GEAR = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_skil_gear);

    private final BitmapDescriptor MARKER_GREEN_STOP = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_green_brake);
    private final BitmapDescriptor MARKER_GREEN_ZZTT = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_green_bluetooth);

    /**
     * Markers are built right here, so the list must be non-null and fully loaded before the
     * overlay is created.
     */
    public RouteDrivingModelOverlay(MapView mapView, List<ANALYZE_DRIVEMODEL> list) {
        super(mapView);

        init(list);
    }

    /**
     * Records matching no branch, and those coded CB or SB, are skipped without a marker, a count
     * or a stamped type.
     */
    private void init(List<ANALYZE_DRIVEMODEL> list) {
        // Every branch that falls through to addPoint assigns this; the branches that skip use
        // continue, so it is never read unassigned.
        BitmapDescriptor MARKER;
        for (ANALYZE_DRIVEMODEL item : list) {
            String AM_CODE = item.getAM_CODE();
            // The checks run top to bottom and the first match wins, so a code listed in two
            // branches would only ever reach the earlier one.
            if (AM_CODE.equals("MI") || AM_CODE.equals("MO")) {
                MARKER = MARKER_SAFE_SMS;
                ++safeSmsCount;
                item.setType(TYPE_SAFE_SMS);
            } else if (AM_CODE.equals("PI") || AM_CODE.equals("PO")) {
                // An AM_FLAG of 3 only swaps in the Bluetooth phone icon; the record is still
                // counted and typed as a plain phone event.
                if (item.getAM_FLAG() == 3)
                    MARKER = MARKER_SAFE_PHONE_BLUETOOTH;
                else
                    MARKER = MARKER_SAFE_PHONE;
                ++safePhoneCount;
                item.setType(TYPE_SAFE_PHONE);
            } else if (AM_CODE.equals("FB_TURN") || AM_CODE.equals("B_TURN")) {
                MARKER = MARKER_SAFE_TURN;
                ++safeTurnCount;
                item.setType(TYPE_SAFE_TURN);
            } else if (AM_CODE.equals("FB") || AM_CODE.equals("FB_STOP") || AM_CODE.equals("SR_B_SR")) {
                MARKER = MARKER_SAFE_BREAK;
                ++safeBreakCount;
                item.setType(TYPE_SAFE_BREAK);
            } else if (AM_CODE.equals("OVERSPEED")) {
                MARKER = MARKER_SAFE_VSS;
                ++safeVssCount;
                item.setType(TYPE_SAFE_VSS);
            } else if (AM_CODE.equals("PLJS")) {
                MARKER = MARKER_SAFE_LONG;
                ++safeLongCount;
                item.setType(TYPE_SAFE_LONG);
            } else if (AM_CODE.equals("KDHX") || AM_CODE.equals("KDHX_B") || AM_CODE.equals("KDHX_XP") || AM_CODE.equals("KDHX_XP_B")) {
                MARKER = MARKER_SAFE_KDHX;
                ++safeKdhxCount;
                item.setType(TYPE_SAFE_KDHX);
            } else if (AM_CODE.equals("VSS_STEADY") || AM_CODE.equals("LONG_SL")) {
                // VSS_STEADY and LONG_SL share one counter and one type, so
                // getCount(TYPE_SKILL_GOOD_PINGWEN) includes both; only the icon tells them apart.
                ++skillGoodPingwenCount;
                item.setType(TYPE_SKILL_GOOD_PINGWEN);

                if (AM_CODE.equals("LONG_SL"))
                    MARKER = MARKER_SKILL_GOOD_LONGSLIDE;
                else
                    MARKER = MARKER_SKILL_GOOD_PINGWEN;
            } else if (AM_CODE.equals("SL_TURN") || AM_CODE.equals("SL_TO_TURN")) {
                MARKER = MARKER_SKILL_GOOD_SLIDETURN;
                ++skillGoodHuaxingCount;
                item.setType(TYPE_SKILL_GOOD_SLIDETURN);
            } else if (AM_CODE.equals("LONG_DIST_B")) {
                MARKER = MARKER_SKILL_GOOD_BREAK;
                ++skillGoodBreakCount;
                item.setType(TYPE_SKILL_GOOD_BREAK);
            } else if (AM_CODE.equals("FR")) {
                MARKER = MARKER_SKILL_BAD_ADD;
                ++skillBadAddCount;
                item.setType(TYPE_SKILL_BAD_ADD);
            } else if (AM_CODE.equals("SHARP_STOP") || AM_CODE.equals("B_TO_TURN")) {
                MARKER = MARKER_SKILL_BAD_BREAK;
                ++skillBadBreakCount;
                item.setType(TYPE_SKILL_BAD_BREAK);
            } else if (AM_CODE.equals("VSS_WAVE")) {
                MARKER = MARKER_SKILL_BAD_WAVE;
                ++skillBadWaveCount;
                item.setType(TYPE_SKILL_BAD_WAVE);
            } else if (AM_CODE.equals("LOW_GEAR") || AM_CODE.equals("HIGH_GEAR") || AM_CODE.equals("LONG_CLUTCH")) {
                MARKER = MARKER_SKILL_BAD_GEAR;
                ++skillBadGearCount;
                item.setType(TYPE_SKILL_BAD_GEAR);
            } else if (AM_CODE.equals("LONG_IDLE")) {
                MARKER = MARKER_GREEN_STOP;
                ++greenStopCount;
                item.setType(TYPE_GREEN_STOP);
            } else if (AM_CODE.equals("ZZTT")) {
                MARKER = MARKER_GREEN_ZZTT;
                ++greenZZTTCount;
                item.setType(TYPE_GREEN_ZZTT);
            } else if (AM_CODE.equals("CB") || AM_CODE.equals("SB")) {
                continue;
            } else if (item.getAM_ASSESS() == 1) {
                MARKER = MARKER_BAD_OTHER;
                item.setType(TYPE_BAD_OTHER);
            } else if (item.getAM_ASSESS() == 0) {
                MARKER = MARKER_GOOD_OTHER;
                item.setType(TYPE_GOOD_OTHER);
            } else
                continue;
            // The marker goes at the event's start coordinates with z-index 18.
            addPoint(item, new LatLng(item.getAM_START_LAT(), item.getAM_START_LNG()), MARKER, 18);
        }
    }

    /**
     * Releases the bitmap behind each descriptor loaded in the field initialisers.
     */
    @Override
    void recycle() {
        MARKER_BAD_OTHER.recycle();
        MARKER_GOOD_OTHER.recycle();
        MARKER_SAFE_SMS.recycle();
        MARKER_SAFE_PHONE.recycle();
        MARKER_SAFE_PHONE_BLUETOOTH.recycle();
        MARKER_SAFE_TURN.recycle();
        MARKER_SAFE_BREAK.recycle();
        MARKER_SAFE_VSS.recycle();
        MARKER_SAFE_LONG.recycle();
        MARKER_SAFE_KDHX.recycle();

        MARKER_SKILL_GOOD_PINGWEN.recycle();
        MARKER_SKILL_GOOD_LONGSLIDE.recycle();
        MARKER_SKILL_GOOD_SLIDETURN.recycle();
        MARKER_SKILL_GOOD_BREAK.recycle();

        MARKER_SKILL_BAD_ADD.recycle();
        MARKER_SKILL_BAD_BREAK.recycle();
        MARKER_SKILL_BAD_WAVE.recycle();
        MARKER_SKILL_BAD_GEAR.recycle();

        MARKER_GREEN_STOP.recycle();
        MARKER_GREEN_ZZTT.recycle();
    }

    /**
     * Returns the type stamped in init; the cast assumes the base class only passes back records
     * given to addPoint here.
     */
    @Override
    protected int getType(Object object) {
        return ((ANALYZE_DRIVEMODEL) object).getType();
    }

    /**
     * Maps a TYPE_ code to its tally, for example TYPE_SAFE_PHONE returns the number of PI and PO
     * records, Bluetooth or not.
     */
    public int getCount(int type) {
        switch (type) {
            // For these three types a warning is logged before the counter is returned.
            case TYPE_BAD_OTHER:
                LogHelper.w(TAG, "type " + type + " is not available");
                return badOtherCount;
            case TYPE_GOOD_OTHER:
                LogHelper.w(TAG, "type " + type + " is not available");
                return goodOtherCount;
            case TYPE_SAFE_SMS:
                return safeSmsCount;
            case TYPE_SAFE_PHONE:
                return safePhoneCount;
            case TYPE_SAFE_TURN:
                return safeTurnCount;
            case TYPE_SAFE_BREAK:
                return safeBreakCount;
            case TYPE_SAFE_ACC:
                LogHelper.w(TAG, "type " + type + " is not available");
                return safeAccCount;
            case TYPE_SAFE_VSS:
                return safeVssCount;
            case TYPE_SAFE_LONG:
                return safeLongCount;
            case TYPE_SAFE_KDHX:
                return safeKdhxCount;

            case TYPE_SKILL_GOOD_PINGWEN:
                return skillGoodPingwenCount;
            case TYPE_SKILL_GOOD_SLIDETURN:
                return skillGoodHuaxingCount;
            case TYPE_SKILL_GOOD_BREAK:
                return skillGoodBreakCount;

            case TYPE_SKILL_BAD_ADD:
                return skillBadAddCount;
            case TYPE_SKILL_BAD_BREAK:
                return skillBadBreakCount;
            case TYPE_SKILL_BAD_WAVE:
                return skillBadWaveCount;
            case TYPE_SKILL_BAD_GEAR:
                return skillBadGearCount;

            case TYPE_GREEN_STOP:
                return greenStopCount;
            case TYPE_GREEN_ZZTT:
                return greenZZTTCount;
        }

        // Reached for any code without a case, such as 16 or 19.
        throw new IllegalArgumentException("illegal type " + type);
    }
}
