/*
 * Builds a Baidu map overlay of driving-behaviour points from ANALYZE_DRIVEMODEL records. init
 * classifies each record by its AM_CODE into one of the TYPE_ constants, picks a marker drawable,
 * builds a GeoPoint and stores the record and overlay item in an index-aligned pair of save lists.
 * The show lists start empty. setTypeVisible copies all saved entries of one type into the show
 * pair, or removes them from it, then calls drawPoint; the show pair is exposed through the
 * getShowOverlays and getData overrides. Both pairs must stay index-aligned, because an entry
 * found in one list is looked up by position in the other.
 */
package com.prirevan.gooddriver.baidu.map.overlay;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.baidu.map.controler.BaiduMapHelper;
import com.prirevan.gooddriver.util.LogUtil;
import com.prirevan.gooddriver.model.bean.ANALYZE_DRIVEMODEL;

import java.util.ArrayList;

public class RouteDrivingModelOverlay extends BaseItemizedOverlay
{
    private static final String TAG = "RouteDrivingModelOverlay";

    /**
     * init writes these codes into each classified record through setType, and hidType, showType,
     * setCenter and getCount match on them. Records in one type can therefore carry different
     * markers, such as plain and bluetooth phone, yet still be toggled together.
     */
    public static final int TYPE_BAD_OTHER = -1;// 驾驶分析坏点
    public static final int TYPE_GOOD_OTHER = 0;// 驾驶分析好点
    public static final int TYPE_SAFE_SMS = 1;// 发送接收短信
    public static final int TYPE_SAFE_PHONE = 2;// 拨打接听电话
    public static final int TYPE_SAFE_TURN = 3;// 不安全转弯
    public static final int TYPE_SAFE_BREAK = 4;// 急刹车
    public static final int TYPE_SAFE_ACC = 5;// 急加速
    public static final int TYPE_SAFE_VSS = 6;// 车速过高
    /**
     * Assigned to records whose AM_CODE is PLJS.
     */
    public static final int TYPE_SAFE_LONG = 7;
    public static final int TYPE_SAFE_KDHX = 8;// 空挡滑行
    public static final int TYPE_SKILL_GOOD_PINGWEN = 9;// 加减速平稳
    public static final int TYPE_SKILL_GOOD_SLIDETURN = 10;// 滑行转弯
    public static final int TYPE_SKILL_GOOD_BREAK = 11;// 点刹
    public static final int TYPE_SKILL_BAD_ADD = 12;// 猛加油
    public static final int TYPE_SKILL_BAD_BREAK = 13;// 连续点刹
    public static final int TYPE_SKILL_BAD_WAVE = 14;// 加速度起伏大
    public static final int TYPE_SKILL_BAD_GEAR = 15;// 换档
    public static final int TYPE_GREEN_STOP = 20;// 怠速停车
    public static final int TYPE_GREEN_ZZTT = 21;// 拖档滑行

    /** 以下是各类型点的数量 **/
    private int badOtherCount = 0;
    private int goodOtherCount = 0;
    /**
     * init increments each of these counters once per matching record, and nothing else changes
     * them afterwards. getCount reads them, so they give totals at construction time, not what is
     * visible now.
     */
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

    /** 以下是定位点类型的显示 **/
    private final Drawable MARKER_BAD_OTHER;
    private final Drawable MARKER_GOOD_OTHER;
    private final Drawable MARKER_SAFE_SMS;
    private final Drawable MARKER_SAFE_PHONE;
    /**
     * Used in place of MARKER_SAFE_PHONE when a phone record's AM_FLAG is 3; such records are
     * still typed TYPE_SAFE_PHONE.
     */
    private final Drawable MARKER_SAFE_PHONE_BLUETOOTH;
    private final Drawable MARKER_SAFE_TURN;
    private final Drawable MARKER_SAFE_BREAK;
    private final Drawable MARKER_SAFE_VSS;
    private final Drawable MARKER_SAFE_LONG;
    private final Drawable MARKER_SAFE_KDHX;
    private final Drawable MARKER_SKILL_GOOD_PINGWEN;
    /**
     * Used for LONG_SL records, which are still typed TYPE_SKILL_GOOD_PINGWEN and toggle with the
     * smooth-speed points.
     */
    private final Drawable MARKER_SKILL_GOOD_LONGSLIDE;
    private final Drawable MARKER_SKILL_GOOD_SLIDETURN;
    private final Drawable MARKER_SKILL_GOOD_BREAK;
    private final Drawable MARKER_SKILL_BAD_ADD;
    private final Drawable MARKER_SKILL_BAD_BREAK;
    private final Drawable MARKER_SKILL_BAD_WAVE;
    private final Drawable MARKER_SKILL_BAD_GEAR;
    private final Drawable MARKER_GREEN_STOP;
    private final Drawable MARKER_GREEN_ZZTT;

    // 所有的定位点
    private final ArrayList<OverlayItem> mSaveOverlayItems;
    // 显示的点
    private final ArrayList<OverlayItem> mShowOverlayItems;
    // 所有的数据
    private final ArrayList<ANALYZE_DRIVEMODEL> mSaveDatas;
    // 显示的数据
    private final ArrayList<ANALYZE_DRIVEMODEL> mShowDatas;

    /**
     * Every marker is loaded before init runs, because init reads the MARKER_ fields. datas must
     * be non-null, and init writes a type into each classified element, so the caller's objects
     * are changed.
     */
    public RouteDrivingModelOverlay(MapView mapView, ArrayList<ANALYZE_DRIVEMODEL> datas)
    {
        super(null, mapView);
        final Resources res = mapView.getResources();

        MARKER_BAD_OTHER = res.getDrawable(R.drawable.route_map_point_bad);
        MARKER_GOOD_OTHER = res.getDrawable(R.drawable.route_map_point_good);

        MARKER_SAFE_SMS = res.getDrawable(R.drawable.route_map_point_safe_sms);
        MARKER_SAFE_PHONE = res.getDrawable(R.drawable.route_map_point_safe_phone);
        MARKER_SAFE_PHONE_BLUETOOTH = res.getDrawable(R.drawable.route_map_point_safe_phone_bluetooth);

        MARKER_SAFE_TURN = res.getDrawable(R.drawable.route_map_point_safe_turn);

        MARKER_SAFE_BREAK = res.getDrawable(R.drawable.route_map_point_safe_break);
        MARKER_SAFE_VSS = res.getDrawable(R.drawable.route_map_point_safe_vss);
        MARKER_SAFE_LONG = res.getDrawable(R.drawable.route_map_point_safe_long);
        MARKER_SAFE_KDHX = res.getDrawable(R.drawable.route_map_point_safe_kdhx);

        MARKER_SKILL_GOOD_PINGWEN = res.getDrawable(R.drawable.route_map_point_good_pingwen);
        MARKER_SKILL_GOOD_LONGSLIDE = res.getDrawable(R.drawable.route_map_point_good_longslide);
        MARKER_SKILL_GOOD_SLIDETURN = res.getDrawable(R.drawable.route_map_point_good_slideturn);
        MARKER_SKILL_GOOD_BREAK = res.getDrawable(R.drawable.route_map_point_good_break);

        MARKER_SKILL_BAD_ADD = res.getDrawable(R.drawable.route_map_point_bad_add);
        MARKER_SKILL_BAD_BREAK = res.getDrawable(R.drawable.route_map_point_bad_break);
        MARKER_SKILL_BAD_WAVE = res.getDrawable(R.drawable.route_map_point_bad_wave);
        MARKER_SKILL_BAD_GEAR = res.getDrawable(R.drawable.route_map_point_bad_gear);

        MARKER_GREEN_STOP = res.getDrawable(R.drawable.route_map_point_bad_stop);
        MARKER_GREEN_ZZTT = res.getDrawable(R.drawable.route_map_point_bad_zztt);

        // These lists must exist before init, which fills the save pair.
        mSaveOverlayItems = new ArrayList<>();
        mShowOverlayItems = new ArrayList<>();
        mSaveDatas = new ArrayList<>();
        mShowDatas = new ArrayList<>();

        init(datas);
    }

    /**
     * For each saved record of the given type, removes it and the overlay at the same index in
     * mSaveOverlayItems from the show pair. The count covers all saved matches, shown or not: with
     * three SMS records of which none are shown, it still returns 3. ArrayList.remove(Object)
     * drops the first equal element and leaves the list unchanged when none is present, so hiding
     * a hidden type changes nothing.
     */
    private int hidType(final int type)
    {
        int count = 0;
        for (int i = 0; i < mSaveDatas.size(); i++)
        {
            ANALYZE_DRIVEMODEL item = mSaveDatas.get(i);
            if (item.getType() == type)
            {
                count += 1;
                mShowDatas.remove(item);
                OverlayItem overlay = mSaveOverlayItems.get(i);
                mShowOverlayItems.remove(overlay);
            }
        }
        return count;
    }

    /**
     * Tests each record's AM_CODE against the branches in a fixed order. A match picks the marker,
     * bumps that type's counter and writes the type into the record, and only records that reach
     * the end of the loop body join the save pair. Example: a PO record with AM_FLAG 3 gets the
     * bluetooth phone marker, safePhoneCount rises by one and its type becomes TYPE_SAFE_PHONE.
     */
    private void init(ArrayList<ANALYZE_DRIVEMODEL> datas)
    {
        // 遍历所有的驾驶行为
        for (ANALYZE_DRIVEMODEL data : datas)
        {
            // equals is called on this value, so a record with a null AM_CODE throws
            // NullPointerException.
            String amCode = data.getAM_CODE();

            Drawable MARKER;
            if (amCode.equals("MI") || amCode.equals("MO"))// 接收信息、发送信息
            {
                MARKER = MARKER_SAFE_SMS;
                safeSmsCount += 1;
                data.setType(TYPE_SAFE_SMS);
            } else if (amCode.equals("PI") || amCode.equals("PO"))// 呼入电话、呼出电话
            {
                MARKER = MARKER_SAFE_PHONE;

                if (data.getAM_FLAG() == 3)
                {
                    MARKER = MARKER_SAFE_PHONE_BLUETOOTH;
                }
                safePhoneCount += 1;
                data.setType(TYPE_SAFE_PHONE);
            } else if (amCode.equals("FB_TURN") || amCode.equals("B_TURN"))// FB_TURN
                                                                           // (急转弯
                                                                           // 急刹车)
                                                                           // (急刹车，急转弯)
            {
                MARKER = MARKER_SAFE_TURN;
                safeTurnCount += 1;
                data.setType(TYPE_SAFE_TURN);
            } else if (amCode.equals("FB") || amCode.equals("FB_STOP") || amCode.equals("SR_B_SR")) // FB_STOP
                                                                                                    // (后刹车紧急停车靠右停车)
            {
                MARKER = MARKER_SAFE_BREAK;
                safeBreakCount += 1;
                data.setType(TYPE_SAFE_BREAK);
            } else if (amCode.equals("OVERSPEED")) // 超速
            {
                MARKER = MARKER_SAFE_VSS;
                safeVssCount += 1;
                data.setType(TYPE_SAFE_VSS);
            } else if (amCode.equals("PLJS"))
            {
                MARKER = MARKER_SAFE_LONG;
                safeLongCount += 1;
                data.setType(TYPE_SAFE_LONG);
            } else if (amCode.equals("KDHX") || amCode.equals("KDHX_B") || amCode.equals("KDHX_XP") || amCode.equals("KDHX_XP_B"))// KDHX
                                                                                                                                  // 空挡滑行
                                                                                                                                  // (空挡下坡，靠右滑行)
            {
                MARKER = MARKER_SAFE_KDHX;
                safeKdhxCount += 1;
                data.setType(TYPE_SAFE_KDHX);
            } else if (amCode.equals("VSS_STEADY") || amCode.equals("LONG_SL")) // VSS_STEADY
                                                                                // (加减速平稳)
                                                                                // 加减速平稳
                                                                                // /超车(超车-平稳)
            {
                MARKER = MARKER_SKILL_GOOD_PINGWEN;
                if (amCode.equals("LONG_SL"))
                {
                    MARKER = MARKER_SKILL_GOOD_LONGSLIDE;
                }
                skillGoodPingwenCount += 1;
                data.setType(TYPE_SKILL_GOOD_PINGWEN);
            } else if (amCode.equals("SL_TURN") || amCode.equals("SL_TO_TURN")) // SL_TURN
                                                                                // (滑行转弯)
                                                                                // 空挡下坡转转弯
                                                                                // /滑行转弯(下坡拐弯)
            {
                MARKER = MARKER_SKILL_GOOD_SLIDETURN;
                skillGoodHuaxingCount += 1;
                data.setType(TYPE_SKILL_GOOD_SLIDETURN);
            } else if (amCode.equals("LONG_DIST_B")) // LONG_DIST_B (远距离刹车)
            {
                MARKER = MARKER_SKILL_GOOD_BREAK;
                skillGoodBreakCount += 1;
                data.setType(TYPE_SKILL_GOOD_BREAK);
            } else if (amCode.equals("FR")) // FR (猛加油)
            {
                MARKER = MARKER_SKILL_BAD_ADD;
                skillBadAddCount += 1;
                data.setType(TYPE_SKILL_BAD_ADD);
            } else if (amCode.equals("SHARP_STOP") || amCode.equals("B_TO_TURN")) // SHARP_STOP
                                                                                  // (连续点刹)
            {
                MARKER = MARKER_SKILL_BAD_BREAK;
                skillBadBreakCount += 1;
                data.setType(TYPE_SKILL_BAD_BREAK);
            } else if (amCode.equals("VSS_WAVE")) // VSS_WAVE (加速度起伏大)
            {
                MARKER = MARKER_SKILL_BAD_WAVE;
                skillBadWaveCount += 1;
                data.setType(TYPE_SKILL_BAD_WAVE);
            } else if (amCode.equals("LOW_GEAR") || amCode.equals("HIGH_GEAR") || amCode.equals("LONG_CLUTCH")) // *LOW_GEAR(换档)/HIGH_GEAR(换档)/LONG_CLUTCH(长时间踩离合)
            {
                MARKER = MARKER_SKILL_BAD_GEAR;
                skillBadGearCount += 1;
                data.setType(TYPE_SKILL_BAD_GEAR);
            } else if (amCode.equals("LONG_IDLE")) // LONG_IDLE
                                                   // (怠速停车未熄火)
            {
                MARKER = MARKER_GREEN_STOP;
                greenStopCount += 1;
                data.setType(TYPE_GREEN_STOP);
            } else if (amCode.equals("ZZTT")) // ZZTT (挂档滑行)
            {
                MARKER = MARKER_GREEN_ZZTT;
                greenZZTTCount += 1;
                data.setType(TYPE_GREEN_ZZTT);
            } else if (amCode.equals("CB") || amCode.equals("SB"))
            {
                // 不显示
                continue;
            } else
            // 其他坏点和好点
            {
                // Codes not matched above fall back on AM_ASSESS: 1 gives a bad point and 0 a good
                // point. Any other value skips the record, so it is never added to the save lists.
                if (data.getAM_ASSESS() == 1)
                {
                    MARKER = MARKER_BAD_OTHER;
                    data.setType(TYPE_BAD_OTHER);
                } else if (data.getAM_ASSESS() == 0)
                {
                    MARKER = MARKER_GOOD_OTHER;
                    data.setType(TYPE_GOOD_OTHER);
                } else
                {
                    // 这里代表别的情况，现在不进行处理
                    continue;
                }
            }

            // Start latitude and longitude are scaled by one million and cast to int, which
            // truncates toward zero: 39.9151237 becomes 39915123 and -0.0000009 becomes 0.
            GeoPoint geoPoint = new GeoPoint((int) (data.getAM_START_LAT() * 1E6), (int) (data.getAM_START_LNG() * 1E6));

            OverlayItem overlayItem = new OverlayItem(geoPoint, "", "");
            overlayItem.setMarker(MARKER);
            overlayItem.setAnchor(0, 1);// 设置锚点

            // Adding the item and the record together keeps index i of mSaveOverlayItems paired
            // with index i of mSaveDatas, which hidType and showType rely on.
            mSaveOverlayItems.add(overlayItem);
            mSaveDatas.add(data);
        }
    }

    /**
     * Walks the show pair by shared index and gathers the points of shown overlays of this type.
     * BaiduMapHelper.setLineVisible is called only when at least one point was found, so it never
     * receives an empty list.
     */
    private void setCenter(final int type)
    {
        ArrayList<GeoPoint> geoPointList = new ArrayList<GeoPoint>();

        for (int i = 0; i < mShowDatas.size(); i++)
        {
            ANALYZE_DRIVEMODEL route = mShowDatas.get(i);
            if (route.getType() == type)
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
     * Hides the type first so that showing it twice leaves no duplicates, then appends every saved
     * record of the type, with its overlay, to the end of the show pair. Example: with saved types
     * [SMS, PHONE, SMS] and SMS already shown, both SMS entries are removed, then re-added in
     * saved order, and 2 is returned.
     */
    private int showType(final int type)
    {
        hidType(type);

        int count = 0;
        for (int i = 0; i < mSaveDatas.size(); i++)
        {
            ANALYZE_DRIVEMODEL item = mSaveDatas.get(i);
            if (item.getType() == type)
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
     * For TYPE_BAD_OTHER, TYPE_GOOD_OTHER and TYPE_SAFE_ACC it logs that the type is not available
     * but still returns that counter. A value with no case, such as 16 or 19, throws
     * IllegalArgumentException.
     */
    public int getCount(final int type)
    {
        int count;
        switch (type)
        {
            case TYPE_BAD_OTHER:
                LogUtil.log(TAG, "type " + type + " is not available");
                count = badOtherCount;
                break;
            case TYPE_GOOD_OTHER:
                LogUtil.log(TAG, "type " + type + " is not available");
                count = goodOtherCount;
                break;
            case TYPE_SAFE_SMS:
                count = safeSmsCount;
                break;
            case TYPE_SAFE_PHONE:
                count = safePhoneCount;
                break;
            case TYPE_SAFE_TURN:
                count = safeTurnCount;
                break;
            case TYPE_SAFE_BREAK:
                count = safeBreakCount;
                break;
            case TYPE_SAFE_ACC:
                LogUtil.log(TAG, "type " + type + " is not available");
                count = safeAccCount;
                break;
            case TYPE_SAFE_VSS:
                count = safeVssCount;
                break;
            case TYPE_SAFE_LONG:
                count = safeLongCount;
                break;
            case TYPE_SAFE_KDHX:
                count = safeKdhxCount;
                break;
            case TYPE_SKILL_GOOD_PINGWEN:
                count = skillGoodPingwenCount;
                break;
            case TYPE_SKILL_GOOD_SLIDETURN:
                count = skillGoodHuaxingCount;
                break;
            case TYPE_SKILL_GOOD_BREAK:
                count = skillGoodBreakCount;
                break;
            case TYPE_SKILL_BAD_ADD:
                count = skillBadAddCount;
                break;
            case TYPE_SKILL_BAD_BREAK:
                count = skillBadBreakCount;
                break;
            case TYPE_SKILL_BAD_WAVE:
                count = skillBadWaveCount;
                break;
            case TYPE_SKILL_BAD_GEAR:
                count = skillBadGearCount;
                break;
            case TYPE_GREEN_STOP:
                count = greenStopCount;
                break;
            case TYPE_GREEN_ZZTT:
                count = greenZZTTCount;
                break;
            default:
                throw new IllegalArgumentException("illegal type " + type);
        }
        return count;
    }

    /**
     * i indexes the show list, so it names the same point as overlay i of getShowOverlays only
     * while the show pair stays aligned. An index outside the shown range throws
     * IndexOutOfBoundsException.
     */
    @Override
    ANALYZE_DRIVEMODEL getData(int i)
    {
        return mShowDatas.get(i);
    }

    /**
     * Hands out the live list itself, so a caller's changes alter this overlay's saved items.
     */
    @Override
    ArrayList<OverlayItem> getSaveOverlays()
    {
        return mSaveOverlayItems;
    }

    /**
     * Also the live list; showType and hidType keep changing it after it has been handed out.
     */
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
        // The count is the number of saved records of the type in both branches, whether it was
        // shown or hidden before.
        int count = 0;
        if (on)
        {
            count = showType(type);
            // The view is only adjusted through setCenter when the type has at least one saved
            // record.
            if (count > 0)
                setCenter(type);
        } else
        {
            count = hidType(type);
        }

        // drawPoint runs after either branch, once the show lists have changed.
        drawPoint();
        return count;
    }

}
