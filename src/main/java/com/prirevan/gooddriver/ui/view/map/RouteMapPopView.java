/*
 * Builds one inflated popup view and reuses it to show details for whichever route-map marker was
 * tapped. Each onShow* method records the marker in mMarkerAgent, makes the view visible, sets a
 * title and builds the content text line by line through getStringBuffer, which starts a builder
 * on first use and puts a newline before each later line. onHide hides the view only when it is
 * given the same marker that last showed it, so a hide request from a different marker leaves the
 * current popup up. mModCameraButton can appear only after onShowCamera, and its click listener
 * reports the camera record stored by that call. setPrice turns on the fuel-cost line in pedal
 * popups.
 */
package com.prirevan.gooddriver.ui.view.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.camera.model.CameraTypes;
import com.prirevan.gooddriver.hud.camera.amap.AmapCameraTypeMapper;
import com.prirevan.gooddriver.hud.camera.text.CameraTypeText;
import com.prirevan.gooddriver.model.bean.ANALYZE_CHANGE_LINES;
import com.prirevan.gooddriver.model.bean.ANALYZE_DRIVEMODEL;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES_DETAIL;
import com.prirevan.gooddriver.model.bean.ANALYZE_VEHICLE_PARAMETER;
import com.prirevan.gooddriver.model.bean.DICT_DRIVEMODEL;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;
import com.prirevan.gooddriver.model.bean.ROUTE_PEDAL;
import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER;
import com.prirevan.gooddriver.module.baidu.map.overlay.MarkerAgent;
import com.prirevan.gooddriver.module.baidu.map.overlay.RouteAddressPointOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.RouteCamerasOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.RouteChangeLinesOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.RouteDrivingModelOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.RouteFeaturesOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.RoutePedalOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.RouteVehicleOverlay;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.Date;

/**
 * One instance serves every marker type in turn, so each show method must set the visibility of
 * the button and the content itself, or the settings from the previous popup carry over.
 */
public class RouteMapPopView {
    private View mView = null;

    private TextView mTitleTextView = null;
    private TextView mContentTextView = null;
    private Button mModCameraButton = null;
    /**
     * The marker whose details are on screen, or null once onHide has hidden the view; onHide
     * compares it by reference, and the button's click handler checks its type.
     */
    private MarkerAgent mMarkerAgent = null;
    /**
     * Set only by onShowCamera and not cleared by the other show methods or by onHide, which is
     * why the click handler also checks mMarkerAgent before using it.
     */
    private ROUTE_CAMERA mROUTE_CAMERA = null;

    /**
     * Fuel price per litre, used as AP_FUEL (litres) times price to give the cost line in
     * onShowPedal; it stays 0 until setPrice is called, and at 0 the cost line is left out.
     */
    private float price;

    public RouteMapPopView(Context context) {
        // Inflated with no parent, so the caller is responsible for attaching the view returned by
        // getView to a layout.
        mView = LayoutInflater.from(context).inflate(R.layout.ui_view_routemap_popupwindow, null);
        initView();
    }

    private String formatMileage(float distance) {
        return DisplayFormatter.formatDistanceEn(distance);
    }

    private String formatSpeed(float speed) {
        return DisplayFormatter.formatShort(speed) + "km/h";
    }

    /**
     * The input is divided by 60 before formatting, so formatDuration gets a value in a unit sixty
     * times larger; for example 150 becomes 2.5.
     */
    private String formatTime(float time) {
        return DisplayFormatter.formatDuration(time / 60);
    }

    /**
     * Appends one line of content, creating the builder when given null and otherwise putting a
     * newline first. For example, null plus "A" gives "A", and then adding "B" gives "A\nB".
     * Callers must keep the returned value, because a null input means a new builder is returned.
     */
    private static StringBuilder getStringBuffer(StringBuilder str_buffer, String content) {
        if (str_buffer == null) {
            str_buffer = new StringBuilder();
        } else
            str_buffer.append("\n");
        return str_buffer.append(content);
    }

    /**
     * The root view and the button both start GONE, so nothing is shown until an onShow* call.
     */
    private void initView() {
        mTitleTextView = (TextView) mView.findViewById(R.id.ui_view_popupwindow_routemap_title_textview);
        mContentTextView = (TextView) mView.findViewById(R.id.ui_view_popupwindow_routemap_content_textview);
        mModCameraButton = (Button) mView.findViewById(R.id.ui_view_popupwindow_routemap_mod_camera_button);
        mModCameraButton.setVisibility(View.GONE);
        mView.setVisibility(View.GONE);
    }

    /**
     * Changes only the root visibility; each caller sets the title, the content and the button for
     * its own marker.
     */
    private void onShow() {
        mView.setVisibility(View.VISIBLE);
    }

    public View getView() {
        return mView;
    }

    /**
     * Returns true only when it actually hid the popup. If camera marker A is showing, onHide(B)
     * returns false and leaves the view and mMarkerAgent as they are.
     */
    public boolean onHide(MarkerAgent marker_agent) {
        if (mMarkerAgent == null || mMarkerAgent != marker_agent)
            return false;
        mMarkerAgent = null;
        mView.setVisibility(View.GONE);
        return true;
    }

    public void onShowAddress(RouteAddressPointOverlay marker_agent, String address) {
        mMarkerAgent = marker_agent;
        onShow();
        mModCameraButton.setVisibility(View.GONE);
        // Address popups show only the title, so content text left over from an earlier marker is
        // hidden.
        mContentTextView.setVisibility(View.GONE);
        mTitleTextView.setText(address);
    }

    public void onShowCamera(RouteCamerasOverlay marker_agent, ROUTE_CAMERA route_camera) {
        mMarkerAgent = marker_agent;
        mROUTE_CAMERA = route_camera;
        onShow();
        StringBuilder str_buffer = null;
        boolean show_limit_speed = false;

        // RC_TYPE decides how the camera type is read: 0 goes through CameraTypeText and 2 through
        // AmapCameraTypeMapper, both using MC_TYPE. Every other value uses CameraTypes with
        // DC_TYPE, and only this branch can show the button.
        if (route_camera.getRC_TYPE() == 0) {
            mModCameraButton.setVisibility(View.GONE);
            mTitleTextView.setText(CameraTypeText.getTypeName(route_camera.getMC_TYPE()));
            // This assignment both stores and tests the flag, so show_limit_speed is true exactly
            // when the speed-limit line was added. It stays false for cameras that are not speed
            // cameras. For these two RC_TYPE values, UC_MOD_TYPE 3 picks UMC_LIMIT_SPEED and every
            // other value picks MC_LIMIT_SPEED.
            if (show_limit_speed = CameraTypeText.isSpeedCamera(route_camera.getMC_TYPE()))
                str_buffer = getStringBuffer(null, "限速值：" + formatSpeed(route_camera.getUC_MOD_TYPE() != 3 ? route_camera.getMC_LIMIT_SPEED() : route_camera.getUMC_LIMIT_SPEED()));
        } else if (route_camera.getRC_TYPE() == 2) {
            mModCameraButton.setVisibility(View.GONE);
            mTitleTextView.setText(AmapCameraTypeMapper.getTypeName(route_camera.getMC_TYPE()));
            if (show_limit_speed = AmapCameraTypeMapper.isSpeedCamera(route_camera.getMC_TYPE()))
                str_buffer = getStringBuffer(null, "限速值：" + formatSpeed(route_camera.getUC_MOD_TYPE() != 3 ? route_camera.getMC_LIMIT_SPEED() : route_camera.getUMC_LIMIT_SPEED()));
        } else {
            // The button is hidden only when UC_MOD_TYPE is 4.
            mModCameraButton.setVisibility(route_camera.getUC_MOD_TYPE() != 4 ? View.VISIBLE : View.GONE);
            mTitleTextView.setText(CameraTypes.getTypeName(route_camera.getDC_TYPE()));
            int measure_mode = CameraTypes.getMeasureMode(route_camera.getDC_TYPE());
            // Only measure modes 0 and 1 get a speed-limit line. Here UC_MOD_TYPE 3 picks
            // UC_LIMIT_SPEED and every other value picks DC_LIMIT_SPEED, which reverses the test
            // order of the branches above.
            if (measure_mode == 0 || measure_mode == 1) {
                show_limit_speed = true;
                str_buffer = getStringBuffer(null, "限速值：" + formatSpeed(route_camera.getUC_MOD_TYPE() == 3 ? route_camera.getUC_LIMIT_SPEED() : route_camera.getDC_LIMIT_SPEED()));
            }
        }

        Date pass_time = route_camera.getRC_PASS_TIME();
        // The pass speed, time and action lines appear only when a pass time is recorded. The
        // overspeed line also needs a speed-limit line above it, so it never appears without a
        // limit to compare against.
        if (pass_time != null) {
            str_buffer = getStringBuffer(str_buffer, "通过速度：" + formatSpeed(route_camera.getRC_PASS_SPEED()));
            if (show_limit_speed) {
                str_buffer = getStringBuffer(str_buffer, "是否超速：" + (route_camera.getRC_OVERSPEED() ? "是" : "否"));
            }
            str_buffer = getStringBuffer(str_buffer, "途经时间：" + DateUtils.formatDate(pass_time, "HH:mm:ss"));

            // Each known action code becomes a readable label. A code not in this chain leaves
            // pass_action_str null, and no action line is added.
            String pass_action = route_camera.getRC_PASS_ACTION();
            if (pass_action != null) {
                String pass_action_str = null;
                if (pass_action.equals("CB")) {
                    pass_action_str = "点刹车";
                } else if (pass_action.equals("DH")) {
                    pass_action_str = "下坡";
                } else if (pass_action.equals("DSXH")) {
                    pass_action_str = "定速巡航";
                } else if (pass_action.equals("FB")) {
                    pass_action_str = "猛刹车";
                } else if (pass_action.equals("FR")) {
                    pass_action_str = "猛加油";
                } else if (pass_action.equals("LT")) {
                    pass_action_str = "左转";
                } else if (pass_action.equals("NFSL")) {
                    pass_action_str = "零油耗滑行";
                } else if (pass_action.equals("QB")) {
                    pass_action_str = "刹车较猛";
                } else if (pass_action.equals("QR")) {
                    pass_action_str = "加油稍快";
                } else if (pass_action.equals("RT")) {
                    pass_action_str = "右转";
                } else if (pass_action.equals("RTOB")) {
                    pass_action_str = "加油后立刻刹车";
                } else if (pass_action.equals("SB")) {
                    pass_action_str = "轻刹车";
                } else if (pass_action.equals("SL")) {
                    pass_action_str = "滑行";
                } else if (pass_action.equals("SR")) {
                    pass_action_str = "平稳加油";
                } else if (pass_action.equals("ST")) {
                    pass_action_str = "直走";
                } else if (pass_action.equals("STOP")) {
                    pass_action_str = "停车";
                } else if (pass_action.equals("UH")) {
                    pass_action_str = "上坡";
                }
                if (pass_action_str != null) {
                    str_buffer = getStringBuffer(str_buffer, "驾驶动作：" + pass_action_str);
                }
            }
        }


        // The builder is still null only when no line was added, for example for a camera that is
        // not a speed camera and has no pass time; in that case the content area is hidden.
        if (str_buffer != null) {
            mContentTextView.setText(str_buffer);
            mContentTextView.setVisibility(View.VISIBLE);
        } else {
            mContentTextView.setVisibility(View.GONE);
        }
    }

    public void onShowChangeLine(RouteChangeLinesOverlay marker_agent, ANALYZE_CHANGE_LINES change_lines) {
        mMarkerAgent = marker_agent;
        onShow();
        mModCameraButton.setVisibility(View.GONE);
        // With no dictionary entry, or an entry with no detail text, the title comes from
        // ACL_TYPE, and unknown types get the general abrupt-change title. When detail text exists
        // it becomes the title, except for type 4.
        if (change_lines.getDICT_DRIVEMODEL() == null || change_lines.getDICT_DRIVEMODEL().getDM_DETAIL() == null) {
            switch (change_lines.getACL_TYPE()) {
                case 0:
                    mTitleTextView.setText("向左变道过急");
                    break;
                case 1:
                    mTitleTextView.setText("向右变道过急");
                    break;
                case 2:
                    mTitleTextView.setText("S型变道");
                    break;
                case 3:
                    mTitleTextView.setText("连续变道");
                    break;
                case 4:
                    // The title says light braking when the brake type is "SB", or when it is not
                    // "FB" and ACL_RISK is not 3. For example, a null brake type with risk 2 gives
                    // light braking, and a null brake type with risk 3 or type "FB" gives hard
                    // braking. "SB" with risk 3 still gives light braking.
                    if ("SB".equals(change_lines.getACL_BRAKE_TYPE()) || (!"FB".equals(change_lines.getACL_BRAKE_TYPE()) && change_lines.getACL_RISK() != 3))
                        mTitleTextView.setText("变道后轻刹车");
                    else
                        mTitleTextView.setText("变道后急刹车");
                    break;
                default:
                    mTitleTextView.setText("变道过急");
                    break;
            }
        } else {
            if (change_lines.getACL_TYPE() == 4) {
                if ("SB".equals(change_lines.getACL_BRAKE_TYPE()) || (!"FB".equals(change_lines.getACL_BRAKE_TYPE()) && change_lines.getACL_RISK() != 3))
                    mTitleTextView.setText("变道后轻刹车");
                else
                    mTitleTextView.setText("变道后急刹车");
            } else {
                mTitleTextView.setText(change_lines.getDICT_DRIVEMODEL().getDM_DETAIL());
            }
        }
        final DICT_DRIVEMODEL dict_drivemodel = change_lines.getDICT_DRIVEMODEL();
        StringBuilder str_buffer = null;
        // ACL_RISK 3 gets the highest label and 1 the mildest; every other value, including 0 and
        // 2, gets the middle label.
        str_buffer = getStringBuffer(str_buffer, "危险等级：" + (change_lines.getACL_RISK() == 3 ? "非常高"
                : (change_lines.getACL_RISK() == 1 ? "一般" : "高")));
        str_buffer = getStringBuffer(str_buffer, "数据");
        str_buffer = getStringBuffer(str_buffer, "平均车速：" + formatSpeed(change_lines.getACL_AVGSPEED()));
        str_buffer = getStringBuffer(str_buffer, "开始时间：" + DateUtils.formatDate(change_lines.getACL_STARTTIME(), "HH:mm:ss"));
        str_buffer = getStringBuffer(str_buffer, "结束时间：" + DateUtils.formatDate(change_lines.getACL_ENDTIME(), "HH:mm:ss"));
        str_buffer = getStringBuffer(str_buffer, "持续时长：" + formatTime(change_lines.getACL_TIMELENGTH()));
        str_buffer = getStringBuffer(str_buffer, "建议：");
        // Advice text from the dictionary wins over the fixed texts below. Its newlines are
        // removed so it shows as one paragraph under the advice label.
        if (dict_drivemodel != null && dict_drivemodel.getDM_ADVISE() != null) {
            String advise = dict_drivemodel.getDM_ADVISE().replace("\n", "");
            str_buffer = getStringBuffer(str_buffer, advise);
        } else {
            // default sits together with cases 0 and 1, so any unknown ACL_TYPE falls through to
            // the abrupt-change advice.
            switch (change_lines.getACL_TYPE()) {
                default:
                case 0: // 向左变道过急
                case 1: // 向右变道过急
                    str_buffer = getStringBuffer(str_buffer, "变道过急时，可能由于后方车辆无法及时反应，而带来严重的追尾事故，变道时因充分观察侧后方行车状况，确保安全后先打转向灯，再行变道。");
                    break;
                case 2: // S型变道
                    str_buffer = getStringBuffer(str_buffer, "S型变道为较短时间内来回地快速变道，这将极大地提升变道过急导致的追尾可能性，变道时应对侧后方行车状况做充分观察，并先打转向灯，再行变道。");
                    break;
                case 3: // 连续变道
                    str_buffer = getStringBuffer(str_buffer, "连续变道多发生在上高速（或城市快速路）后或者下高速（或城市快速路）前，前者应逐条车道提速后进入行车道或超车道，后者应逐条车道减速后进入靠右侧车道行驶。");
                    break;
                case 4: // 变道后刹车
                    str_buffer = getStringBuffer(str_buffer, "变道后刹车，会导致后方车辆无法及时反应而发生严重追尾事故，变道后在确保前方安全的情况下，应略微提速以保证与后方车辆保持安全距离。");
                    break;
            }
        }

        // The content always has the risk line at least, so it is always shown here.
        mContentTextView.setText(str_buffer);
        mContentTextView.setVisibility(View.VISIBLE);
    }

    /**
     * The rating line depends on getType(): types 1 to 4 and 6 to 8 get a danger level from
     * AM_RISK 1 to 3, types 9 to 11 get a skill level from AM_RISK 1, 2 or -1, and types 12 to 15
     * get a fixed skill level. Other types, and AM_RISK values outside those lists, add no rating
     * line.
     */
    public void onShowDrivingModel(RouteDrivingModelOverlay marker_agent, ANALYZE_DRIVEMODEL analyze_drivemodel) {
        mMarkerAgent = marker_agent;
        onShow();
        mModCameraButton.setVisibility(View.GONE);
        final DICT_DRIVEMODEL dict_drivemodel = analyze_drivemodel.getDICT_DRIVEMODEL();
        // With no dictionary entry the title is empty, and with no advice in it the advice or
        // comment section further down is skipped.
        String title = dict_drivemodel == null ? "" : dict_drivemodel.getDM_DETAIL();
        mTitleTextView.setText(title);
        StringBuilder str_buffer = null;
        switch (analyze_drivemodel.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
                switch (analyze_drivemodel.getAM_RISK()) {
                    case 1:
                        str_buffer = getStringBuffer(str_buffer, "危险等级：中");
                        break;
                    case 2:
                        str_buffer = getStringBuffer(str_buffer, "危险等级：高");
                        break;
                    case 3:
                        str_buffer = getStringBuffer(str_buffer, "危险等级：非常高");
                        break;
                }
                break;
            case 9:
            case 10:
            case 11:
                switch (analyze_drivemodel.getAM_RISK()) {
                    case 1:
                        str_buffer = getStringBuffer(str_buffer, "技能等级：良好");
                        break;
                    case 2:
                        str_buffer = getStringBuffer(str_buffer, "技能等级：优秀");
                        break;
                    case -1:
                        str_buffer = getStringBuffer(str_buffer, "技能等级：一般");
                        break;
                }
                break;
            case 12:
            case 13:
            case 14:
            case 15:
                str_buffer = getStringBuffer(str_buffer, "技能等级：待改进");
                break;
        }

        // This header is always added, so from here on the builder is never null.
        str_buffer = getStringBuffer(str_buffer, "数据：");

        // Types 20, 21 and 11 skip the three speed lines, and type 20 also skips the distance
        // line; the time lines are added for every type.
        if (analyze_drivemodel.getType() != 20
                && analyze_drivemodel.getType() != 21
                && analyze_drivemodel.getType() != 11) {
            str_buffer = getStringBuffer(str_buffer, "平均车速：" + formatSpeed(analyze_drivemodel.getAM_AVG_SPEED()));
            str_buffer = getStringBuffer(str_buffer, "开始车速：" + formatSpeed(analyze_drivemodel.getAM_START_SPEED()));
            str_buffer = getStringBuffer(str_buffer, "结束车速：" + formatSpeed(analyze_drivemodel.getAM_END_SPEED()));
        }
        if (analyze_drivemodel.getType() != 20)
            str_buffer = getStringBuffer(str_buffer, "持续里程：" + formatMileage(analyze_drivemodel.getAM_DIST()));
        str_buffer = getStringBuffer(str_buffer, "开始时间：" + DateUtils.formatDate(analyze_drivemodel.getAM_STARTTIME(), "HH:mm:ss"));
        str_buffer = getStringBuffer(str_buffer, "结束时间：" + DateUtils.formatDate(analyze_drivemodel.getAM_ENDTIME(), "HH:mm:ss"));
        str_buffer = getStringBuffer(str_buffer, "持续时长：" + formatTime(analyze_drivemodel.getAM_TIMELENGTH()));

        // Uses the same type groups as the rating switch: the first group gets an advice label and
        // the other two get a comment label. Types outside all groups, or a dictionary entry with
        // no advice, end the content at the duration line.
        switch (analyze_drivemodel.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
                if (dict_drivemodel != null && dict_drivemodel.getDM_ADVISE() != null) {
                    str_buffer = getStringBuffer(str_buffer, "建议：");
                    str_buffer = getStringBuffer(str_buffer, dict_drivemodel.getDM_ADVISE().replace("\n", ""));
                }
                break;
            case 9:
            case 10:
            case 11:
                if (dict_drivemodel != null && dict_drivemodel.getDM_ADVISE() != null) {
                    str_buffer = getStringBuffer(str_buffer, "点评：");
                    str_buffer = getStringBuffer(str_buffer, dict_drivemodel.getDM_ADVISE().replace("\n", ""));
                }
                break;
            case 12:
            case 13:
            case 14:
            case 15:
                if (dict_drivemodel != null && dict_drivemodel.getDM_ADVISE() != null) {
                    str_buffer = getStringBuffer(str_buffer, "点评：");
                    str_buffer = getStringBuffer(str_buffer, dict_drivemodel.getDM_ADVISE().replace("\n", ""));
                }
                break;
        }
        mContentTextView.setText(str_buffer);
        mContentTextView.setVisibility(View.VISIBLE);
    }

    public void onShowFeatures(RouteFeaturesOverlay marker_agent, ANALYZE_FEATURES_DETAIL features_detail) {
        mMarkerAgent = marker_agent;
        onShow();
        mModCameraButton.setVisibility(View.GONE);
        // AFD_TYPE values 1 to 4 set a title; any other value leaves the title text as it was.
        switch (features_detail.getAFD_TYPE()) {
            case 1:
                mTitleTextView.setText("启停");
                break;
            case 2:
                mTitleTextView.setText("纯电动行驶");
                break;
            case 3:
                mTitleTextView.setText("定速巡航");
                break;
            case 4:
                mTitleTextView.setText("零油耗行驶");
                break;
        }

        StringBuilder str_buffer = null;
        // The mileage line is skipped for type 1 and when the mileage is exactly 0.
        if (features_detail.getAFD_TYPE() != 1 && features_detail.getAFD_MILEAGE() != 0) {
            str_buffer = getStringBuffer(str_buffer, "持续里程：" + formatMileage(features_detail.getAFD_MILEAGE()));
        }
        str_buffer = getStringBuffer(str_buffer, "开始时间：" + DateUtils.formatDate(features_detail.getAFD_STARTTIME(), "HH:mm:ss"));
        str_buffer = getStringBuffer(str_buffer, "结束时间：" + DateUtils.formatDate(features_detail.getAFD_ENDTIME(), "HH:mm:ss"));
        str_buffer = getStringBuffer(str_buffer, "持续时长：" + formatTime(features_detail.getAFD_TIMELENGTH()));

        mContentTextView.setText(str_buffer);
        mContentTextView.setVisibility(View.VISIBLE);
    }

    public void onShowPedal(RoutePedalOverlay marker_agent, ROUTE_PEDAL route_pedal) {
        mMarkerAgent = marker_agent;
        onShow();
        mModCameraButton.setVisibility(View.GONE);
        // AP_NAME is the default title; an "HB" record replaces it with the parking-stop title
        // below.
        mTitleTextView.setText(route_pedal.getAP_NAME() + "");
        StringBuilder str_buffer = null;
        if (route_pedal.getAP_TYPE().equals("HB")) {
            mTitleTextView.setText("停车点");
            // For "HB" records, the start and end times mark when the link dropped and came back,
            // and the duration is shown as the stay time.
            str_buffer = getStringBuffer(str_buffer, "停留时间：" + formatTime(route_pedal.getAP_TIMELENGTH()));
            str_buffer = getStringBuffer(str_buffer, "断开连接：" + DateUtils.formatDate(route_pedal.getAP_STARTTIME(), "HH:mm:ss"));
            str_buffer = getStringBuffer(str_buffer, "重新连接：" + DateUtils.formatDate(route_pedal.getAP_ENDTIME(), "HH:mm:ss"));
        } else {
            str_buffer = getStringBuffer(str_buffer, "距离：" + formatMileage(route_pedal.getAP_DIST()));
            str_buffer = getStringBuffer(str_buffer, "开始：" + DateUtils.formatDate(route_pedal.getAP_STARTTIME(), "HH:mm:ss"));
            str_buffer = getStringBuffer(str_buffer, "结束：" + DateUtils.formatDate(route_pedal.getAP_ENDTIME(), "HH:mm:ss"));
            str_buffer = getStringBuffer(str_buffer, "时长：" + formatTime(route_pedal.getAP_TIMELENGTH()));
            // AP_FUEL is in litres and is scaled by 1000 to show millilitres, so 0.0123 shows as
            // about 12.3.
            str_buffer = getStringBuffer(str_buffer, "油耗：" + NumberFormatter.formatShortest1(route_pedal.getAP_FUEL() * 1000) + "毫升");
            // The cost is AP_FUEL times price, for example 0.0123 L at 7.5 gives 0.09225 before
            // formatShortest2. A price of 0 or less leaves the line out.
            if (price > 0)
                str_buffer = getStringBuffer(str_buffer, "花费：" + NumberFormatter.formatShortest2(route_pedal.getAP_FUEL() * price) + "元");
            str_buffer = getStringBuffer(str_buffer, "平均油耗：" + NumberFormatter.formatShortest1(route_pedal.getAP_FUEL_PHKM()) + "升/百公里");
            str_buffer = getStringBuffer(str_buffer, "开始速度：" + NumberFormatter.formatShortest1(route_pedal.getAP_START_SPEED()) + "千米/小时");
            str_buffer = getStringBuffer(str_buffer, "结束速度：" + NumberFormatter.formatShortest1(route_pedal.getAP_END_SPEED()) + "千米/小时");
            str_buffer = getStringBuffer(str_buffer, "均速：" + NumberFormatter.formatShortest1(route_pedal.getAP_SPEED()) + "千米/小时");
        }

        mContentTextView.setText(str_buffer);
        mContentTextView.setVisibility(View.VISIBLE);
    }

    public void onShowVehicleParameter(RouteVehicleOverlay marker_agent, ANALYZE_VEHICLE_PARAMETER vehicle_parameter) {
        mMarkerAgent = marker_agent;
        onShow();
        mModCameraButton.setVisibility(View.GONE);
        // The title and the unit on the value line are both looked up from ROUTE_VEHICLE_PARAMETER
        // by the same TYPE.
        mTitleTextView.setText(ROUTE_VEHICLE_PARAMETER.getTitleByType(vehicle_parameter.getTYPE()));
        StringBuilder str_buffer = null;
        Date time = vehicle_parameter.getTIME();
        // Without a timestamp no content is built, and the content area is hidden.
        if (time != null) {
            str_buffer = getStringBuffer(str_buffer, "时间：" + DateUtils.formatDate(time, "HH:mm:ss"));
            str_buffer = getStringBuffer(str_buffer, "数值：" + NumberFormatter.formatShortest1(vehicle_parameter.getVALUE()) + " " + ROUTE_VEHICLE_PARAMETER.getUnitByType(vehicle_parameter.getTYPE()));
            mContentTextView.setText(str_buffer);
            mContentTextView.setVisibility(View.VISIBLE);
        } else {
            mContentTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for mModCameraButton; it receives the camera record from the latest onShowCamera
     * call.
     */
    public interface OnCameraClickListener {
        void onCameraClick(ROUTE_CAMERA route_camera);
    }

    /**
     * Passing null removes the click handler. Otherwise the handler reads mMarkerAgent and
     * mROUTE_CAMERA when it is clicked, not when this method is called, so it always uses the
     * latest popup.
     */
    public void setOnCameraClickListener(final OnCameraClickListener onCameraClickListener) {
        if (onCameraClickListener == null) {
            mModCameraButton.setOnClickListener(null);
        } else {
            mModCameraButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // mROUTE_CAMERA keeps its old value after other markers are shown, so the
                    // callback fires only while the recorded marker is a camera overlay.
                    if (mMarkerAgent instanceof RouteCamerasOverlay) {
                        onCameraClickListener.onCameraClick(mROUTE_CAMERA);
                    }
                }
            });
        }
    }

    /**
     * The new price is used from the next onShowPedal call onward; content already on screen is
     * not rebuilt.
     */
    public void setPrice(float p) {
        price = p;
    }
}
