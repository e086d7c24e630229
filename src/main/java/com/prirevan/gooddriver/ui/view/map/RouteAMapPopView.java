/*
 * A single inflated popup is reused to show details for several kinds of route map markers,
 * including cameras, pedal segments, lane changes, driving-model events, feature segments,
 * addresses and vehicle parameters. Each onShow method records the marker agent that opened it,
 * makes the view visible, sets the modify-camera button's visibility, and fills the title. Most of
 * them also build the multi-line content through getStringBuffer. onHide closes the popup only for
 * the agent that is currently recorded. The camera button forwards the last shown camera only
 * while a camera agent is current, and setPrice adds a cost line to later pedal popups.
 */
package com.prirevan.gooddriver.ui.view.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.camera.model.CameraTypes;
import com.prirevan.gooddriver.format.ValueFormatter;
import com.prirevan.gooddriver.map.amap.marker.AddressMarkerAgent;
import com.prirevan.gooddriver.map.amap.marker.CameraMarkerAgent;
import com.prirevan.gooddriver.map.amap.marker.ChangeLineMarkerAgent;
import com.prirevan.gooddriver.map.amap.marker.DrivingModelMarkerAgent;
import com.prirevan.gooddriver.map.amap.marker.FeaturesMarkerAgent;
import com.prirevan.gooddriver.map.amap.marker.MarkerAgent;
import com.prirevan.gooddriver.map.amap.marker.PedalMarkerAgent;
import com.prirevan.gooddriver.map.amap.marker.VehicleParameterMarkerAgent;
import com.prirevan.gooddriver.hud.camera.amap.AmapCameraTypeMapper;
import com.prirevan.gooddriver.hud.camera.text.CameraTypeText;
import com.prirevan.gooddriver.util.DateFormatter;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.model.bean.ANALYZE_CHANGE_LINES;
import com.prirevan.gooddriver.model.bean.ANALYZE_DRIVEMODEL;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES_DETAIL;
import com.prirevan.gooddriver.model.bean.ANALYZE_VEHICLE_PARAMETER;
import com.prirevan.gooddriver.model.bean.DICT_DRIVEMODEL;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;
import com.prirevan.gooddriver.model.bean.ROUTE_PEDAL;
import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER;

import java.util.Date;

/**
 * Owns one inflated view, so every show method overwrites the same title, content and button, and
 * only one marker's details are on screen at a time.
 */
public class RouteAMapPopView
{
    /**
     * Callback for the modify-camera button; it receives the ROUTE_CAMERA stored by the most
     * recent onShowCamera call.
     */
    public interface OnCameraClickListener
    {
        void onCameraClick(ROUTE_CAMERA camera);
    }

    /**
     * Root of the inflated layout; it stays hidden until a show method runs and is hidden again by
     * a matching onHide.
     */
    private View mView = null;
    private TextView mTitleTextView = null;
    private TextView mContentTextView = null;
    /**
     * Visible only in the last branch of onShowCamera when UC_MOD_TYPE is not 4; every other show
     * path sets it to GONE.
     */
    private Button mModCameraButton = null;

    public RouteAMapPopView(Context context)
    {
        // Inflated with a null parent, so the XML root's layout params are not applied until the
        // view is attached elsewhere.
        mView = LayoutInflater.from(context).inflate(R.layout.route_amap_pop_view, null);
        // Must run after inflation because it looks up the child views inside mView.
        initView();
    }

    private String getWmsKmString(float value)
    {
        // Mileage text, with any unit, comes entirely from ValueFormatter.
        return ValueFormatter.formatMileage(value);
    }

    private String getWmsVString(float value)
    {
        // The km/h suffix is added here, so callers pass only the raw speed number.
        return ValueFormatter.formatSpeed(value) + "km/h";
    }

    private String getWmsTHString(float value)
    {
        // Divides by 60 before calling formatMinutes, so a raw value of 150 is passed as 2.5;
        // callers hand in the TIMELENGTH fields unchanged.
        return ValueFormatter.formatMinutes((value) / 60f);
    }

    // Appends a line to the builder, creating it on first use
    private static StringBuilder getStringBuffer(StringBuilder sb, String value)
    {
        // A null builder means nothing has been written yet, so no leading newline is added; three
        // calls give "a\nb\nc". Callers must keep the returned builder, because the first call
        // creates it.
        if (sb == null)
            sb = new StringBuilder();
        else
            sb.append("\n");

        sb.append(value);

        return sb;
    }

    private void initView()
    {
        // These lookups must match the ids in route_amap_pop_view; findViewById returns null for a
        // missing id, and the setVisibility calls below would then fail.
        mTitleTextView = mView.findViewById(R.id.route_amap_pop_title_tv);
        mContentTextView = mView.findViewById(R.id.route_amap_pop_content_tv);

        mModCameraButton = mView.findViewById(R.id.route_amap_pop_modcamera_btn);

        // Hidden by default; only onShowCamera can make it visible.
        mModCameraButton.setVisibility(View.GONE);

        // The whole popup starts hidden until one of the show methods is called.
        mView.setVisibility(View.GONE);
    }

    /**
     * Marker whose details are on screen. onHide compares it by identity, and the button listener
     * checks its type.
     */
    private MarkerAgent mMarkerAgent = null;

    private void onShow()
    {
        // Every show method calls this first and then overwrites the title and content, so details
        // from the previous marker don't stay visible.
        mView.setVisibility(View.VISIBLE);
    }

    public View getView()
    {
        return mView;
    }

    /**
     * Returns true and hides the popup only when given the agent that opened it, then clears the
     * record so a second call returns false. A null argument never matches, and a hide for an
     * older marker leaves the newer popup open.
     */
    public boolean onHide(MarkerAgent markerAgent)
    {
        if (mMarkerAgent != null && mMarkerAgent == markerAgent)
        {
            mMarkerAgent = null;
            mView.setVisibility(View.GONE);
            return true;
        }

        return false;
    }

    // 相机
    private ROUTE_CAMERA mROUTE_CAMERA = null;

    /**
     * Picks one of three title and limit sources by RC_TYPE. Type 0 reads CameraTypeText and type
     * 2 reads AmapCameraTypeMapper, both keyed on MC_TYPE. Any other type reads CameraTypes keyed on
     * DC_TYPE. overspeedFlag records whether the camera carries a limit.
     */
    public void onShowCamera(CameraMarkerAgent cameraMarkerAgent, ROUTE_CAMERA rc)
    {
        // Recorded before filling content so that the button listener sees a camera agent while
        // this popup is shown.
        mMarkerAgent = cameraMarkerAgent;
        // Kept for the button listener. Other show methods don't clear it, but the listener
        // ignores it unless the current agent is a camera agent.
        mROUTE_CAMERA = rc;

        onShow();

        // Set only when the camera carries a speed limit; it later decides whether an overspeed
        // line appears.
        boolean overspeedFlag = false;
        StringBuilder sb = null;
        if (rc.getRC_TYPE() == 0)
        {
            mModCameraButton.setVisibility(View.GONE);
            mTitleTextView.setText(CameraTypeText.getTypeName(rc.getMC_TYPE()));
            overspeedFlag = CameraTypeText.isSpeedCamera(rc.getMC_TYPE());
            // For types 0 and 2, the limit comes from MC_LIMIT_SPEED, except when UC_MOD_TYPE is
            // 3, which switches to UMC_LIMIT_SPEED.
            if (overspeedFlag)
                sb = getStringBuffer(sb, "限速值：" + getWmsVString(rc.getUC_MOD_TYPE() != 3 ? rc.getMC_LIMIT_SPEED() : rc.getUMC_LIMIT_SPEED()));
        }
        else if (rc.getRC_TYPE() == 2)
        {
            mModCameraButton.setVisibility(View.GONE);
            mTitleTextView.setText(AmapCameraTypeMapper.getTypeName(rc.getMC_TYPE()));
            overspeedFlag = AmapCameraTypeMapper.isSpeedCamera(rc.getMC_TYPE());
            if (overspeedFlag)
                sb = getStringBuffer(sb, "限速值：" + getWmsVString(rc.getUC_MOD_TYPE() != 3 ? rc.getMC_LIMIT_SPEED() : rc.getUMC_LIMIT_SPEED()));
        }
        else
        {
            {
                // Only this branch can reveal the modify button; a UC_MOD_TYPE of 4 keeps it
                // hidden.
                if (rc.getUC_MOD_TYPE() != 4)
                    mModCameraButton.setVisibility(View.VISIBLE);
                else
                    mModCameraButton.setVisibility(View.GONE);
            }

            mTitleTextView.setText(CameraTypes.getTypeName(rc.getDC_TYPE()));

            // Measure modes 0 and 1 count as limit-carrying. Here UC_MOD_TYPE 3 selects
            // UC_LIMIT_SPEED instead of DC_LIMIT_SPEED, and any other mode adds no limit line and
            // leaves overspeedFlag false.
            int cameraSign = CameraTypes.getMeasureMode(rc.getDC_TYPE());
            if (cameraSign == 0 || cameraSign == 1)
            {
                overspeedFlag = true;
                sb = getStringBuffer(sb, "限速值：" + getWmsVString(rc.getUC_MOD_TYPE() == 3 ? rc.getUC_LIMIT_SPEED() : rc.getDC_LIMIT_SPEED()));
            }
        }

        // Pass details appear only once a pass time exists; the pass speed line is then always
        // added.
        if (rc.getRC_PASS_TIME() != null)
        {
            sb = getStringBuffer(sb, "通过速度：" + getWmsVString(rc.getRC_PASS_SPEED()));

            // Both branches add the pass time, so lines come in the order pass speed, overspeed,
            // time when a limit exists, and pass speed, time otherwise.
            if (overspeedFlag)
            {
                sb = getStringBuffer(sb, "是否超速：" + (rc.getRC_OVERSPEED() ? "是" : "否"));
                sb = getStringBuffer(sb, "途经时间：" + DateFormatter.format(rc.getRC_PASS_TIME(), "HH:mm:ss"));
            }
            else
                sb = getStringBuffer(sb, "途经时间：" + DateFormatter.format(rc.getRC_PASS_TIME(), "HH:mm:ss"));

            // Each known action code maps to one action label; an unrecognised code adds no line.
            if (rc.getRC_PASS_ACTION() != null)
            {
                String passAction = rc.getRC_PASS_ACTION();
                if (passAction.equals("CB"))
                    sb = getStringBuffer(sb, "驾驶动作：点刹车");
                else if (passAction.equals("DH"))
                    sb = getStringBuffer(sb, "驾驶动作：下坡");
                else if (passAction.equals("DSXH"))
                    sb = getStringBuffer(sb, "驾驶动作：定速巡航");
                else if (passAction.equals("FB"))
                    sb = getStringBuffer(sb, "驾驶动作：猛刹车");
                else if (passAction.equals("FR"))
                    sb = getStringBuffer(sb, "驾驶动作：猛加油");
                else if (passAction.equals("LT"))
                    sb = getStringBuffer(sb, "驾驶动作：左转");
                else if (passAction.equals("NFSL"))
                    sb = getStringBuffer(sb, "驾驶动作：零油耗滑行");
                else if (passAction.equals("QB"))
                    sb = getStringBuffer(sb, "驾驶动作：刹车较猛");
                else if (passAction.equals("QR"))
                    sb = getStringBuffer(sb, "驾驶动作：加油稍快");
                else if (passAction.equals("RT"))
                    sb = getStringBuffer(sb, "驾驶动作：右转");
                else if (passAction.equals("RTOB"))
                    sb = getStringBuffer(sb, "驾驶动作：加油后立刻刹车");
                else if (passAction.equals("SB"))
                    sb = getStringBuffer(sb, "驾驶动作：轻刹车");
                else if (passAction.equals("SL"))
                    sb = getStringBuffer(sb, "驾驶动作：滑行");
                else if (passAction.equals("SR"))
                    sb = getStringBuffer(sb, "驾驶动作：平稳加油");
                else if (passAction.equals("ST"))
                    sb = getStringBuffer(sb, "驾驶动作：直走");
                else if (passAction.equals("STOP"))
                    sb = getStringBuffer(sb, "驾驶动作：停车");
                else if (passAction.equals("UH"))
                    sb = getStringBuffer(sb, "驾驶动作：上坡");
            }
        }

        // sb is still null only when there is no limit line and no pass time; the content area is
        // then hidden rather than left empty.
        if (sb != null)
        {
            mContentTextView.setText(sb);
            mContentTextView.setVisibility(View.VISIBLE);
        }
        else
            mContentTextView.setVisibility(View.GONE);
    }

    /**
     * Unit fuel price used by onShowPedal. It stays 0 until setPrice is called, and while it is
     * not positive the cost line is skipped.
     */
    private float price;

    /**
     * Shows a pedal segment; it does not change mROUTE_CAMERA, so only the agent type gates the
     * camera button.
     */
    public void onShowPedal(PedalMarkerAgent pedalMarkerAgent, ROUTE_PEDAL rp)
    {
        mMarkerAgent = pedalMarkerAgent;

        onShow();

        {
            mModCameraButton.setVisibility(View.GONE);
        }

        // This name title is overwritten below for HB entries.
        mTitleTextView.setText(rp.getAP_NAME() + "");

        StringBuilder sb = null;

        // HB entries show as a parking stop, with stay duration and disconnect and reconnect times
        // instead of distance, fuel and speed data.
        if (rp.getAP_TYPE().equals("HB"))
        {
            mTitleTextView.setText("停车点");

            sb = getStringBuffer(sb, "停留时间：" + getWmsTHString(rp.getAP_TIMELENGTH()));
            sb = getStringBuffer(sb, "断开连接：" + DateFormatter.format(rp.getAP_STARTTIME(), "HH:mm:ss"));
            sb = getStringBuffer(sb, "重新连接：" + DateFormatter.format(rp.getAP_ENDTIME(), "HH:mm:ss"));
        }
        else
        {
            sb = getStringBuffer(sb, "距离：" + getWmsKmString(rp.getAP_DIST()));
            sb = getStringBuffer(sb, "开始：" + DateFormatter.format(rp.getAP_STARTTIME(), "HH:mm:ss"));
            sb = getStringBuffer(sb, "结束：" + DateFormatter.format(rp.getAP_ENDTIME(), "HH:mm:ss"));

            sb = getStringBuffer(sb, "时长：" + getWmsTHString(rp.getAP_TIMELENGTH()));

            // Fuel is multiplied by 1000 for the millilitre label; a value of 0.125 shows as 125.
            sb = getStringBuffer(sb, "油耗：" + NumberFormatter.formatShortest2(rp.getAP_FUEL() * 1000.0) + "毫升");
            // Cost is fuel times price; 0.125 at a price of 8 gives 1.00.
            if (price > 0)
                sb = getStringBuffer(sb, "花费：" + NumberFormatter.format2Decimals(rp.getAP_FUEL() * (double) price) + "元");

            sb = getStringBuffer(sb, "平均油耗：" + NumberFormatter.formatShortest2(rp.getAP_FUEL_PHKM()) + "升/百公里");

            sb = getStringBuffer(sb, "开始速度：" + NumberFormatter.formatShortest2(rp.getAP_START_SPEED()) + "千米/小时");
            sb = getStringBuffer(sb, "结束速度：" + NumberFormatter.formatShortest2(rp.getAP_END_SPEED()) + "千米/小时");
            sb = getStringBuffer(sb, "均速：" + NumberFormatter.formatShortest2(rp.getAP_SPEED()) + "千米/小时");
        }

        // Both branches above always append, so sb is non-null here and the content is shown.
        mContentTextView.setText(sb != null ? sb : "");
        mContentTextView.setVisibility(sb != null ? View.VISIBLE : View.GONE);
    }

    public void onShowChangeLine(ChangeLineMarkerAgent changeLineMarkerAgent, ANALYZE_CHANGE_LINES acl)
    {
        mMarkerAgent = changeLineMarkerAgent;

        onShow();

        mModCameraButton.setVisibility(View.GONE);

        StringBuilder sb = null;

        // Without a dictionary detail text, the title falls back to a fixed label chosen by
        // ACL_TYPE.
        if (acl.getDICT_DRIVEMODEL() == null || acl.getDICT_DRIVEMODEL().getDM_DETAIL() == null)
        {
            switch (acl.getACL_TYPE())
            {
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
                    // Brake rule: SB always gives light braking, and FB or risk 3 gives hard
                    // braking. Any other brake type, for example risk 2 with an unknown code, also
                    // gives light braking.
                    if (!"SB".equals(acl.getACL_BRAKE_TYPE()))
                    {
                        if ("FB".equals(acl.getACL_BRAKE_TYPE()) || acl.getACL_RISK() == 3)
                            mTitleTextView.setText("变道后急刹车");
                        else
                            mTitleTextView.setText("变道后轻刹车");
                    }
                    else
                        mTitleTextView.setText("变道后轻刹车");
                    break;
                default:
                    mTitleTextView.setText("变道过急");
                    break;
            }
        }
        else
        {
            // The dictionary detail is the title for every type except 4, which always uses the
            // same brake rule as the fallback branch.
            if (acl.getACL_TYPE() != 4)
                mTitleTextView.setText(acl.getDICT_DRIVEMODEL().getDM_DETAIL());
            else
            {
                if (!"SB".equals(acl.getACL_BRAKE_TYPE()))
                {
                    if ("FB".equals(acl.getACL_BRAKE_TYPE()) || acl.getACL_RISK() == 3)
                        mTitleTextView.setText("变道后急刹车");
                    else
                        mTitleTextView.setText("变道后轻刹车");
                }
                else
                    mTitleTextView.setText("变道后轻刹车");
            }
        }

        // Risk 1 reads as ordinary and 3 as very high; any other value, including 0 and 2, reads
        // as high. Putting default first doesn't change which case matches.
        switch (acl.getACL_RISK())
        {
            default:
                sb = getStringBuffer(sb, "危险等级：高");
                break;
            case 3:
                sb = getStringBuffer(sb, "危险等级：非常高");
                break;
            case 1:
                sb = getStringBuffer(sb, "危险等级：一般");
                break;
        }
        // From this line on, sb is never null, so the content area is always shown for lane
        // changes.
        sb = getStringBuffer(sb, "数据");
        sb = getStringBuffer(sb, "平均车速：" + getWmsVString(acl.getACL_AVGSPEED()));
        sb = getStringBuffer(sb, "开始时间：" + DateFormatter.format(acl.getACL_STARTTIME(), "HH:mm:ss"));
        sb = getStringBuffer(sb, "结束时间：" + DateFormatter.format(acl.getACL_ENDTIME(), "HH:mm:ss"));
        sb = getStringBuffer(sb, "持续时长：" + getWmsTHString(acl.getACL_TIMELENGTH()));

        // Dictionary advice takes priority, with its newlines removed so it joins the builder as a
        // single line.
        if (acl.getDICT_DRIVEMODEL() != null && acl.getDICT_DRIVEMODEL().getDM_ADVISE() != null)
        {
            sb = getStringBuffer(sb, "建议：");
            sb = getStringBuffer(sb, acl.getDICT_DRIVEMODEL().getDM_ADVISE().replace("\n", ""));
        }
        else
        {
            sb = getStringBuffer(sb, "建议：");
            // Types 0 and 1 and any unknown type share the same built-in advice text.
            switch (acl.getACL_TYPE())
            {
                case 0:
                case 1:
                    sb = getStringBuffer(sb, "变道过急时，可能由于后方车辆无法及时反应，而带来严重的追尾事故，变道时因充分观察侧后方行车状况，确保安全后先打转向灯，再行变道。");
                    break;
                case 2:
                    sb = getStringBuffer(sb, "S型变道为较短时间内来回地快速变道，这将极大地提升变道过急导致的追尾可能性，变道时应对侧后方行车状况做充分观察，并先打转向灯，再行变道。");
                    break;
                case 3:
                    sb = getStringBuffer(sb, "连续变道多发生在上高速（或城市快速路）后或者下高速（或城市快速路）前，前者应逐条车道提速后进入行车道或超车道，后者应逐条车道减速后进入靠右侧车道行驶。");
                    break;
                case 4:
                    sb = getStringBuffer(sb, "变道后刹车，会导致后方车辆无法及时反应而发生严重追尾事故，变道后在确保前方安全的情况下，应略微提速以保证与后方车辆保持安全距离。");
                    break;
                default:
                    sb = getStringBuffer(sb, "变道过急时，可能由于后方车辆无法及时反应，而带来严重的追尾事故，变道时因充分观察侧后方行车状况，确保安全后先打转向灯，再行变道。");
                    break;
            }
        }

        mContentTextView.setText(sb != null ? sb : "");
        mContentTextView.setVisibility(sb != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a driving-model event, using its dictionary entry for both the title and the advice.
     */
    public void onShowDrivingModel(DrivingModelMarkerAgent drivingModelMarkerAgent, ANALYZE_DRIVEMODEL dm)
    {
        mMarkerAgent = drivingModelMarkerAgent;

        onShow();

        mModCameraButton.setVisibility(View.GONE);

        DICT_DRIVEMODEL ddm = dm.getDICT_DRIVEMODEL();

        StringBuilder sb = null;

        // A missing dictionary entry leaves an empty title rather than the previous marker's
        // title.
        mTitleTextView.setText(ddm == null ? "" : ddm.getDM_DETAIL());

        // Types 1–4 and 6–8 get a risk grade, 9–11 a skill grade, and 12–15 a fixed skill line.
        // Other types, and risk values outside each inner switch, add no grade line.
        switch (dm.getType())
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
                switch (dm.getAM_RISK())
                {
                    case 2:
                        sb = getStringBuffer(sb, "危险等级：高");
                        break;
                    case 1:
                        sb = getStringBuffer(sb, "危险等级：中");
                        break;
                    case 3:
                        sb = getStringBuffer(sb, "危险等级：非常高");
                        break;
                }
                break;
            case 9:
            case 10:
            case 11:
                switch (dm.getAM_RISK())
                {
                    case -1:
                        sb = getStringBuffer(sb, "技能等级：一般");
                        break;
                    case 1:
                        sb = getStringBuffer(sb, "技能等级：良好");
                        break;
                    case 2:
                        sb = getStringBuffer(sb, "技能等级：优秀");
                        break;
                }
                break;
            case 12:
            case 13:
            case 14:
            case 15:
                sb = getStringBuffer(sb, "技能等级：待改进");
                break;
        }

        // Always appended, so sb is non-null afterwards and the content area is always shown.
        sb = getStringBuffer(sb, "数据：");

        // Speed lines are skipped for types 11, 20 and 21, but mileage is skipped only for 20;
        // type 21 therefore shows mileage without speeds.
        if (dm.getType() != 20 && dm.getType() != 21 && dm.getType() != 11)
        {
            sb = getStringBuffer(sb, "平均车速：" + getWmsVString(dm.getAM_AVG_SPEED()));
            sb = getStringBuffer(sb, "开始车速：" + getWmsVString(dm.getAM_START_SPEED()));
            sb = getStringBuffer(sb, "结束车速：" + getWmsVString(dm.getAM_END_SPEED()));
        }
        if (dm.getType() != 20)
            sb = getStringBuffer(sb, "持续里程：" + getWmsKmString(dm.getAM_DIST()));
        sb = getStringBuffer(sb, "开始时间：" + DateFormatter.format(dm.getAM_STARTTIME(), "HH:mm:ss"));
        sb = getStringBuffer(sb, "结束时间：" + DateFormatter.format(dm.getAM_ENDTIME(), "HH:mm:ss"));
        sb = getStringBuffer(sb, "持续时长：" + getWmsTHString(dm.getAM_TIMELENGTH()));

        // Risk types label the dictionary text as advice and skill types label it as a comment.
        // The text is added only when ddm is non-null and holds advice.
        switch (dm.getType())
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
                if (ddm != null && ddm.getDM_ADVISE() != null)
                {
                    sb = getStringBuffer(sb, "建议：");
                    sb = getStringBuffer(sb, ddm.getDM_ADVISE().replace("\n", ""));
                }
                break;
            case 9:
            case 10:
            case 11:
                if (ddm != null && ddm.getDM_ADVISE() != null)
                {
                    sb = getStringBuffer(sb, "点评：");
                    sb = getStringBuffer(sb, ddm.getDM_ADVISE().replace("\n", ""));
                }
                break;
            case 12:
            case 13:
            case 14:
            case 15:
                if (ddm != null && ddm.getDM_ADVISE() != null)
                {
                    sb = getStringBuffer(sb, "点评：");
                    sb = getStringBuffer(sb, ddm.getDM_ADVISE().replace("\n", ""));
                }
                break;
        }

        mContentTextView.setText(sb != null ? sb : "");
        mContentTextView.setVisibility(sb != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a feature segment such as start-stop or cruise control, with its time range and
     * duration.
     */
    public void onShowFeatures(FeaturesMarkerAgent featuresMarkerAgent, ANALYZE_FEATURES_DETAIL fd)
    {
        mMarkerAgent = featuresMarkerAgent;

        onShow();

        mModCameraButton.setVisibility(View.GONE);

        // Only types 1–4 set a title here.
        switch (fd.getAFD_TYPE())
        {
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

        StringBuilder sb = null;
        // Mileage is left out for type 1 and whenever it is exactly zero.
        if (fd.getAFD_TYPE() != 1 && fd.getAFD_MILEAGE() != 0)
            sb = getStringBuffer(sb, "持续里程：" + getWmsKmString(fd.getAFD_MILEAGE()));
        sb = getStringBuffer(sb, "开始时间：" + DateFormatter.format(fd.getAFD_STARTTIME(), "HH:mm:ss"));
        sb = getStringBuffer(sb, "结束时间：" + DateFormatter.format(fd.getAFD_ENDTIME(), "HH:mm:ss"));
        sb = getStringBuffer(sb, "持续时长：" + getWmsTHString(fd.getAFD_TIMELENGTH()));

        mContentTextView.setText(sb != null ? sb : "");
        mContentTextView.setVisibility(sb != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Address popups show only a title, and the content area is hidden.
     */
    public void onShowAddress(AddressMarkerAgent addressMarkerAgent, String address)
    {
        mMarkerAgent = addressMarkerAgent;

        onShow();

        mModCameraButton.setVisibility(View.GONE);

        mContentTextView.setVisibility(View.GONE);

        mTitleTextView.setText(address);
    }

    public void onShowVehicleParameter(VehicleParameterMarkerAgent vehicleParameterMarkerAgent, ANALYZE_VEHICLE_PARAMETER avp)
    {
        mMarkerAgent = vehicleParameterMarkerAgent;

        onShow();

        mModCameraButton.setVisibility(View.GONE);

        // Both the title and the unit below are looked up from the parameter type on
        // ROUTE_VEHICLE_PARAMETER.
        mTitleTextView.setText(ROUTE_VEHICLE_PARAMETER.getTitleByType(avp.getTYPE()));

        Date time = avp.getTIME();
        // Without a timestamp the whole content, including the value, is hidden.
        if (time != null)
        {
            // Built as a plain String because there are always exactly two lines here.
            String sb = "时间：" + DateFormatter.format(time, "HH:mm:ss");
            sb += "\n数值：" + NumberFormatter.formatShortest2(avp.getVALUE()) + " " + ROUTE_VEHICLE_PARAMETER.getUnitByType(avp.getTYPE());
            mContentTextView.setText(sb);
            mContentTextView.setVisibility(View.VISIBLE);
        }
        else
            mContentTextView.setVisibility(View.GONE);
    }

    /**
     * Passing null removes the click handler from the modify button.
     */
    public void setOnCameraClickListener(OnCameraClickListener onCameraClickListener)
    {
        if (onCameraClickListener == null)
        {
            mModCameraButton.setOnClickListener(null);
        }
        else
        {
            mModCameraButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The type check stops a click from forwarding the stored camera after another
                    // kind of marker has taken over the popup.
                    if (mMarkerAgent instanceof CameraMarkerAgent)
                        onCameraClickListener.onCameraClick(mROUTE_CAMERA);
                }
            });
        }
    }

    /**
     * Affects only later onShowPedal calls; a pedal popup already on screen is not redrawn.
     */
    public void setPrice(float price)
    {
        this.price = price;
    }
}
