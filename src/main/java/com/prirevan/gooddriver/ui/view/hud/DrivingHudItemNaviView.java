/*
 * Shows turn-by-turn navigation on a HUD item: a maneuver icon, the distance to the next maneuver,
 * the next road name, the remaining minutes, an estimated arrival clock time and a traffic bar.
 * The inflated layout holds a portrait copy and a landscape copy of these views. setOrientation
 * hides one copy and setView rebinds every field to the other, so later updates write only to the
 * visible copy. onDataChanged reads all values from the recorder's OBD state object and shows
 * placeholders while not driving. setOrientation must run before onColorChanged, onDataChanged or
 * onViewZoom, because those methods dereference the fields it fills.
 */
package com.prirevan.gooddriver.ui.view.hud;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.amap.api.navi.model.AMapTrafficStatus;
import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.calendar2.TrafficSegment;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.driving.ui.custom.base.CustomSrcInImageView;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.local.StatusFlags;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.ui.custom.CustomNaviRouteStateView;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 驾驶模块HUD项的导航项
 */

public class DrivingHudItemNaviView extends BaseDrivingHudItemNaviView {

    private View mLandscapeView = null;         // 横屏布局
    private View mPortraitView = null;          // 竖屏布局

    /**
     * Each of the following fields points into whichever layout copy is currently visible, and
     * setView reassigns all of them on every orientation change.
     */
    private CustomSrcInImageView mNaviImageView = null;         // 导航图片
    private TextView mDistanceTextView = null;                  // 距离显示
    private TextView mDistanceUnitTextView = null;              // 距离单位
    private TextView mRoadTextView = null;                      // 路名显示
    private TextView mTimeTextView = null;                      // 剩余时间
    private TextView mArriveTimeTextView = null;                // 预计到达
    private CustomNaviRouteStateView mTrafficBarView;           // 路况条

    private TextView mTitleLeftTextView = null;              // 剩余文本
    private TextView mTitleMinuteTextView = null;              // 分钟文本
    private TextView mTitleGuessTextView = null;              // 预估文本
    private TextView mTitleArriveTextView = null;              // 到达文本

    DrivingHudItemNaviView(Context context, US_HUD_ITEM itemData, StatusFlags statusFlags) {
        super(context, R.layout.driving_hud_item_navi, itemData, statusFlags);

        mLandscapeView = findViewById(R.id.driving_hud_item_navi_landscape_ll);
        mPortraitView = findViewById(R.id.driving_hud_item_navi_portrait_ll);

        // This binds the fields before the color and data calls below, which would otherwise hit
        // null views. onDataChanged(null) fills placeholders when not driving and changes nothing
        // when driving.
        setOrientation(context.getResources().getConfiguration().orientation);

        onColorChanged(getItemData().getCOLOR());
        onDataChanged(null);
    }

    /**
     * Only the copy being left is hidden here; setView makes the chosen copy visible. Any value
     * other than ORIENTATION_PORTRAIT, including undefined or square, selects landscape.
     */
    private void setOrientation(int orientation) {
        View v;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mLandscapeView.setVisibility(View.GONE);
            v = mPortraitView;
        } else {
            mPortraitView.setVisibility(View.GONE);
            v = mLandscapeView;
        }

        setView(v);
    }

    private void setView(View view) {
        view.setVisibility(View.VISIBLE);

        mNaviImageView = (CustomSrcInImageView) view.findViewById(R.id.driving_hud_item_navi_iv);
        mDistanceTextView = (TextView) view.findViewById(R.id.driving_hud_item_navi_distance_tv);
        mDistanceUnitTextView = (TextView) view.findViewById(R.id.driving_hud_item_navi_distance_unit_tv);
        mRoadTextView = (TextView) view.findViewById(R.id.driving_hud_item_navi_road_tv);
        mTimeTextView = (TextView) view.findViewById(R.id.driving_hud_item_navi_time_tv);
        mArriveTimeTextView = (TextView) view.findViewById(R.id.driving_hud_item_navi_arrive_time_tv);

        mTrafficBarView = (CustomNaviRouteStateView) view.findViewById(R.id.driving_hud_item_navi_traffic_nrsv);
        // The bar starts hidden on each rebind. onDataChanged shows it and loads the segments the
        // first time a route with traffic statuses is present, so after an orientation change the
        // new copy's bar is rebuilt on the next update.
        mTrafficBarView.setVisibility(View.GONE);

        mTitleLeftTextView = (TextView) view.findViewById(R.id.driving_hud_item_navi_title_left_tv);
        mTitleMinuteTextView = (TextView) view.findViewById(R.id.driving_hud_item_navi_title_minute_tv);
        mTitleGuessTextView = (TextView) view.findViewById(R.id.driving_hud_item_navi_title_guess_tv);
        mTitleArriveTextView = (TextView) view.findViewById(R.id.driving_hud_item_navi_title_arrive_tv);
    }

    @Override
    void onColorChanged(int itemColor) {
        // Only the icon, distance, road, time and arrival views get the item color; the distance
        // unit, the title labels and the traffic bar keep their layout colors.
        int color = US_HUD_ITEM.getColor(itemColor);

        mNaviImageView.setColor(color);
        mDistanceTextView.setTextColor(color);
        mRoadTextView.setTextColor(color);
        mTimeTextView.setTextColor(color);
        mArriveTimeTextView.setTextColor(color);
    }

    @Override
    void onDataChanged(DrivingRecorder drivingRecorder) {
        if (isDriving()) {
            // With a null recorder while driving, as passed by the constructor, nothing is updated
            // and the views keep their current content.
            if (drivingRecorder != null) {
                // The priority value selects the maneuver icon. Values 0, 1 and 10, and any value
                // not listed, leave the current icon in place; 29, 30 and 31 map to the type17,
                // type18 and type19 drawables.
                int iconType = drivingRecorder.getObdState().getPriority();
                switch (iconType) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        mNaviImageView.setImageResource(R.drawable.driving_navi_type02);
                        break;
                    case 3:
                        mNaviImageView.setImageResource(R.drawable.driving_navi_type03);
                        break;
                    case 4:
                        mNaviImageView.setImageResource(R.drawable.driving_navi_type04);
                        break;
                    case 5:
                        mNaviImageView.setImageResource(R.drawable.driving_navi_type05);
                        break;
                    case 6:
                        mNaviImageView.setImageResource(R.drawable.driving_navi_type06);
                        break;
                    case 7:
                        mNaviImageView.setImageResource(R.drawable.driving_navi_type07);
                        break;
                    case 8:
                        mNaviImageView.setImageResource(R.drawable.driving_navi_type08);
                        break;
                    case 9:
                        mNaviImageView.setImageResource(R.drawable.driving_navi_type09);
                        break;
                    case 10:
                        break;
                    case 11:
                        mNaviImageView.setImageResource(R.drawable.driving_navi_type11);
                        break;
                    case 12:
                        mNaviImageView.setImageResource(R.drawable.driving_navi_type12);
                        break;
                    case 13:
                        mNaviImageView.setImageResource(R.drawable.driving_navi_type13);
                        break;
                    case 14:
                        mNaviImageView.setImageResource(R.drawable.driving_navi_type14);
                        break;
                    case 15:
                        mNaviImageView.setImageResource(R.drawable.driving_navi_type15);
                        break;
                    case 16:
                        mNaviImageView.setImageResource(R.drawable.driving_navi_type16);
                        break;
                    default:
                        switch (iconType) {
                            case 29:
                                mNaviImageView.setImageResource(R.drawable.driving_navi_type17);
                                break;
                            case 30:
                                mNaviImageView.setImageResource(R.drawable.driving_navi_type18);
                                break;
                            case 31:
                                mNaviImageView.setImageResource(R.drawable.driving_navi_type19);
                                break;
                        }
                        break;
                }

                // This value is treated as meters. Above 1000 it is shown in kilometers, e.g. 2500
                // becomes 2.5f passed to formatSignificant with unit 公里. Exactly 1000 stays as
                // "1000" meters, and a negative value shows the none placeholder.
                int distance = drivingRecorder.getObdState().getRetryCount();

                if (distance > 1000) {
                    mDistanceTextView.setText(DisplayFormatter.formatSignificant(distance / 1000f));
                    mDistanceUnitTextView.setText("公里");
                } else {
                    if (distance >= 0) {
                        mDistanceTextView.setText(distance + "");
                    } else {
                        mDistanceTextView.setText(R.string.value_none);
                    }
                    mDistanceUnitTextView.setText("米");
                }

                // A missing name falls back to 无名路 when the distance is non-negative and to --
                // when it is negative.
                String roadname = drivingRecorder.getObdState().getMessage();
                if (roadname == null) {
                    if (distance >= 0) {
                        roadname = "无名路";
                    } else {
                        roadname = "--";
                    }
                }
                mRoadTextView.setText("进入 " + roadname);
                // This value is treated as seconds remaining. The minutes field uses integer
                // division, e.g. 125 s shows "2". The arrival time is now plus time*1000 ms,
                // formatted as HH:mm.
                int time = drivingRecorder.getObdState().getState();
                if (time >= 0) {
                    mTimeTextView.setText(time / 60 + "");
                    mArriveTimeTextView.setText(DateUtils.formatDate(new Date(System.currentTimeMillis() + 1000 * time), "HH:mm"));
                } else {
                    mTimeTextView.setText(R.string.value_none);
                    mArriveTimeTextView.setText(R.string.value_none);
                }

                // The segments are loaded once per visible bar. If the route or its status list is
                // null, the method returns here, skips setLength and tries again on the next
                // update.
                if (mTrafficBarView.getVisibility() != View.VISIBLE) {
                    NaviRoute naviRoute = drivingRecorder.getObdState().getDeviceData();
                    if (naviRoute == null) return;
                    List<AMapTrafficStatus> trafficStatuses = naviRoute.getTrafficStatuses();
                    if (trafficStatuses == null) return;
                    if (mTrafficBarView.getVisibility() != View.VISIBLE) {
                        mTrafficBarView.setVisibility(View.VISIBLE);
                        // Each AMap traffic status is converted to a TrafficSegment in list order
                        // before the list is handed to the bar.
                        List<TrafficSegment> naviRouteStates = new ArrayList<>();
                        for (AMapTrafficStatus ts : trafficStatuses) {
                            naviRouteStates.add(TrafficSegment.fromTrafficStatus(ts));
                        }
                        mTrafficBarView.setUserNaviRouteStates(naviRouteStates);
                    }
                }
                // This runs on every update once the bar has been loaded, passing the OBD state's
                // count value as the bar length.
                mTrafficBarView.setLength(drivingRecorder.getObdState().getCount());
            }
        } else {
            // When not driving, only the text gets placeholders; the icon and the traffic bar keep
            // whatever they last showed.
            mDistanceTextView.setText(R.string.value_none);
            mDistanceUnitTextView.setText("米");
            mRoadTextView.setText("进入 --");
            mTimeTextView.setText(R.string.value_none);
            mArriveTimeTextView.setText(R.string.value_none);
        }
    }

    @Override
    void onViewChanged() {

    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Rebinding switches to the other layout copy, whose views have not been colored yet, so
        // the color is reapplied. The new copy's text is refreshed only by the next onDataChanged.
        setOrientation(orientation);
        onColorChanged(getItemData().getCOLOR());
    }

    @Override
    void onViewZoom(float zoom) {
        // Sizes are dip base values times zoom, e.g. zoom 1.5 gives a 72 dip distance and 24 dip
        // labels.
        mDistanceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48 * zoom);
        mRoadTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 * zoom);
        mTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28 * zoom);
        mArriveTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 * zoom);

        mDistanceUnitTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * zoom);
        mTitleLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * zoom);
        mTitleMinuteTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * zoom);
        mTitleGuessTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * zoom);
        mTitleArriveTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * zoom);
    }
}
