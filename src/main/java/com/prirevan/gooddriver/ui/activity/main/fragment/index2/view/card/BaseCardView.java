/*
 * Base class for the index cards. The constructor inflates a layout and finds the shared head
 * views: type icon, title and time. getIndexCardView picks a subclass from the card's
 * UIC_CATEGORY. setData stores the card, fills the head from its category and object, then hands
 * the card to the subclass's setDataView. Clicks and refresh requests from subclasses reach the
 * owner's listener and callback through onCardItemClick and onRefresh, and are dropped while those
 * are unset.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.gaode.navigation.RouteStep;
import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardDetect;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardMaintain;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardRoad;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardStudy;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.IndexCardListAdapter.OnIndexCardClickListener;

public abstract class BaseCardView
{
    /**
     * Root of the inflated card layout; every findViewById and getContext call goes through it.
     */
    private View mView;

    private ImageView mTypeImageView;

    private TextView mTypeTextView;

    private TextView mTimeTextView;

    /**
     * Package-private so that subclasses in this package can read the card last passed to setData;
     * it is null until then.
     */
    UserIndexCard mUserIndexCard = null;

    private OnIndexCardClickListener mListener;

    private Callback<Void> mCallback = null;

    public BaseCardView(Context context, int layoutRes)
    {
        mListener = null;
        mCallback = null;

        // The layout is inflated without a parent, so the caller must attach getView() to a
        // container itself.
        mView = View.inflate(context, layoutRes, null);

        mTypeImageView = (ImageView) findViewById(R.id.uic_type_image);
        mTypeTextView = (TextView) findViewById(R.id.uic_title);
        mTimeTextView = (TextView) findViewById(R.id.uic_time);
    }

    public final View findViewById(int id)
    {
        return mView.findViewById(id);
    }

    public final Context getContext()
    {
        return mView.getContext();
    }

    /**
     * A category with no case here, such as 5 or 15, leaves the result null, so callers must check
     * for it. Categories 7 to 10 all share DetectView.
     */
    public static BaseCardView getIndexCardView(Context context, UserIndexCard userIndexCard)
    {
        BaseCardView baseCardView = null;
        switch (userIndexCard.getUIC_CATEGORY())
        {
            case 1:
                baseCardView = new VehicleLocationView(context);
                break;
            case 2:
                baseCardView = new NaviRoadView(context);
                break;
            case 3:
                baseCardView = new FLIView(context);
                break;
            case 4:
                baseCardView = new MaintainView(context);
                break;
            case 6:
                baseCardView = new VoltageView(context);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                baseCardView = new DetectView(context);
                break;
            case 11:
                baseCardView = new TireView(context);
                break;
            case 12:
                baseCardView = new RouteView(context);
                break;
            case 13:
                baseCardView = new ViolationView(context);
                break;
            case 14:
                baseCardView = new NoticeView(context);
                break;
            case 16:
                baseCardView = new GuideView(context);
                break;
            case 17:
                baseCardView = new RoadStudyView(context);
                break;
            case 18:
                baseCardView = new WidgetView(context);
                break;
            case 19:
                // For category 19, an object that is present is cast to DiagnosisRecord. No
                // object, or a deep-check record for which isAtLeastWeekOld is true, gives
                // DeepCheckGuideView. Any other record gives CheckReportView; for example, a deep
                // check for which isAtLeastWeekOld is false gets the report view.
                if (userIndexCard.getObject() == null)
                    baseCardView = new DeepCheckGuideView(context);
                else
                {
                    DiagnosisRecord diagnosisRecord = (DiagnosisRecord) userIndexCard.getObject();
                    if (diagnosisRecord.isDeepCheck() && diagnosisRecord.isAtLeastWeekOld())
                        baseCardView = new DeepCheckGuideView(context);
                    else
                        baseCardView = new CheckReportView(context);
                }
                break;
            // Category 20 always gets the report view, whatever its object holds, although
            // setHeadView still picks its icon from that object.
            case 20:
                baseCardView = new CheckReportView(context);
                break;
            case 21:
                baseCardView = new CollisionWakeView(context);
                break;
            case 22:
                baseCardView = new DeviceUpdateView(context);
                break;
        }

        return baseCardView;
    }

    public final View getView()
    {
        return mView;
    }

    final void onCardItemClick(UserIndexCard userIndexCard)
    {
        if (mListener != null)
            mListener.onCardItemClick(userIndexCard);
    }

    final void onRefresh()
    {
        // The callback is always given null, since its type is Void.
        if (mCallback != null)
            mCallback.callback(null);
    }

    public final void setData(UserIndexCard userIndexCard)
    {
        // The card is stored before either fill step, so subclasses can read mUserIndexCard inside
        // setDataView. The head is filled before the data view.
        mUserIndexCard = userIndexCard;
        setHeadView(mUserIndexCard);
        setDataView(mUserIndexCard);
    }

    protected abstract void setDataView(UserIndexCard userIndexCard);

    public void setOnIndexCardClickListener(OnIndexCardClickListener listener)
    {
        mListener = listener;
    }

    public void setRefreshCallback(Callback<Void> callback)
    {
        mCallback = callback;
    }

    /**
     * Categories that read getObject cast it to the type that category expects, so a card's object
     * must match its category.
     */
    private void setHeadView(UserIndexCard userIndexCard)
    {
        // The time is set before the switch, so it is shown even when a case returns early.
        mTimeTextView.setText(TimeUtils.formatRelativeDateTime(userIndexCard.getUIC_UPDTIME()));

        String titleText;

        switch (userIndexCard.getUIC_CATEGORY())
        {
            case 1:
                mTypeImageView.setImageResource(R.drawable.index_uic_vehicle_location);
                titleText = "停车位置";
                break;
            case 2:
                // Road cards use the congestion level of the most congested step; when there is no
                // step, the level is taken as 1.
                RouteStep routeStep = ((IndexCardRoad) userIndexCard.getObject()).getAmapPath().getMostCongestedStep();
                // Level 2 gives road_1, levels 3 and 4 give road_2, and any other level, including
                // the substitute 1, gives road_0.
                switch (routeStep == null ? 1 : routeStep.getCongestionLevel())
                {
                    case 2:
                        mTypeImageView.setImageResource(R.drawable.index_uic_navi_road_1);
                        break;
                    case 3:
                    case 4:
                        mTypeImageView.setImageResource(R.drawable.index_uic_navi_road_2);
                        break;
                    default:
                        mTypeImageView.setImageResource(R.drawable.index_uic_navi_road_0);
                        break;
                }
                titleText = "小U路况";
                break;
            case 3:
                titleText = "剩余油量";
                VehicleOilRecord vehicleOilRecord = (VehicleOilRecord) userIndexCard.getObject();
                if (vehicleOilRecord.isLowOil())
                    mTypeImageView.setImageResource(R.drawable.index_uic_fuel_left_0);
                else
                    mTypeImageView.setImageResource(R.drawable.index_uic_fuel_left_1);
                break;
            case 4:
                titleText = "保养推荐";
                IndexCardMaintain indexCardMaintain = (IndexCardMaintain) userIndexCard.getObject();
                // Only a negative remaining mileage selects maintain_1; for example, -200 gives
                // maintain_1 and 0 gives maintain_0.
                if (indexCardMaintain.getLeftMileage() < 0)
                    mTypeImageView.setImageResource(R.drawable.index_uic_maintain_1);
                else
                    mTypeImageView.setImageResource(R.drawable.index_uic_maintain_0);
                break;
            case 6:
                titleText = "电源系统";
                VoltageRecord voltageRecord = ((IndexCardDetect) userIndexCard.getObject()).getVehicleVoltage();
                // The error icon needs all three conditions: the threshold is not reached for the
                // minutes since the record, the state is 3, and the record is forced abnormal. For
                // example, state 3 and forced abnormal with the threshold already reached gives
                // voltage_1.
                boolean isError = !voltageRecord.isThresholdReached(voltageRecord.minutesSince(System.currentTimeMillis())) && voltageRecord.getState() == 3 && voltageRecord.isForcedAbnormal();
                if (isError)
                    mTypeImageView.setImageResource(R.drawable.index_uic_voltage_0);
                else
                    mTypeImageView.setImageResource(R.drawable.index_uic_voltage_1);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                VEHICLE_SYSTEM_DETECT vehicleSystemDetect = ((IndexCardDetect) userIndexCard.getObject()).getVehicleSystemDetect();
                // Icon and title come from the system number, not the category, so category 8 with
                // number 4 shows the same head as category 7 with number 4.
                switch (vehicleSystemDetect.getNum())
                {
                    case 1:
                    case 2:
                        // 怠速系统
                        mTypeImageView.setImageResource(R.drawable.index_uic_detect_3);
                        titleText = "怠速系统";
                        break;
                    case 3:
                        // 进气系统
                        titleText = "进气系统";
                        // Number 3 shows detect_6 only when the local level is 1; any other level
                        // shows detect_5.
                        if (vehicleSystemDetect.getLocalLevel() == 1)
                            mTypeImageView.setImageResource(R.drawable.index_uic_detect_6);
                        else
                            mTypeImageView.setImageResource(R.drawable.index_uic_detect_5);
                        break;
                    case 4:
                        // 冷却系统
                        mTypeImageView.setImageResource(R.drawable.index_uic_detect_1);
                        titleText = "冷却系统";
                        break;
                    case 7:
                        mTypeImageView.setImageResource(R.drawable.index_uic_detect_2);
                        titleText = "排放系统";
                        break;
                    // A number without a case returns before anything is written, so the icon and
                    // title keep whatever they held before.
                    default:
                        return;
                }
                break;
            case 11:
                mTypeImageView.setImageResource(R.drawable.index_uic_tire);
                titleText = "胎压系统";
                break;
            case 12:
                mTypeImageView.setImageResource(R.drawable.index_uic_route);
                titleText = "未上传行程";
                break;
            case 13:
                mTypeImageView.setImageResource(R.drawable.index_uic_violation);
                titleText = "违章查询";
                break;
            case 14:
                mTypeImageView.setImageResource(R.drawable.index_card_notice_icon);
                titleText = "优驾通知";
                break;
            case 16:
                mTypeImageView.setImageResource(R.drawable.index_uic_app);
                titleText = "欢迎使用优驾";
                break;
            case 17:
                mTypeImageView.setImageResource(R.drawable.index_uic_navi_road_0);
                IndexCardStudy indexCardStudy = (IndexCardStudy) userIndexCard.getObject();
                // A finished study picks between two titles, depending on whether
                // CommonConfigStore has the finish marked as played for this card's UV_ID. An
                // unfinished study gets a third title.
                if (indexCardStudy.isStudyFinish())
                {
                    if (CommonConfigStore.getIndexCardStudyFinishPlayed(getContext(), userIndexCard.getUV_ID()))
                        titleText = "Hi, 我是小U";
                    else
                        titleText = "进化成功！";

                }
                else
                    titleText = "Hi, 我是会学习的小U";
                break;
            case 18:
                mTypeImageView.setImageResource(R.drawable.index_uic_app);
                titleText = "优驾通知";
                break;
            case 19:
            case 20:
                // Without an object the card gets the deep-check icon and a fixed title; with a
                // DiagnosisRecord the title comes from getTypeName.
                if (userIndexCard.getObject() == null)
                {
                    mTypeImageView.setImageResource(R.drawable.index_uic_deepcheck);
                    titleText = "深度检测";
                }
                else
                {
                    DiagnosisRecord diagnosisRecord = (DiagnosisRecord) userIndexCard.getObject();
                    // A deep check for which isAtLeastWeekOld is true shows deepcheck, a deep
                    // check for which it is false shows deepcheck_report, and a record that is not
                    // a deep check shows deepcheck_guide.
                    if (diagnosisRecord.isDeepCheck())
                    {
                        if (diagnosisRecord.isAtLeastWeekOld())
                            mTypeImageView.setImageResource(R.drawable.index_uic_deepcheck);
                        else
                            mTypeImageView.setImageResource(R.drawable.index_uic_deepcheck_report);
                    }
                    else
                        mTypeImageView.setImageResource(R.drawable.index_uic_deepcheck_guide);
                    titleText = diagnosisRecord.getTypeName();
                }
                break;
            case 21:
                mTypeImageView.setImageResource(R.drawable.index_uic_collision_wake);
                titleText = "震动提醒";
                break;
            case 22:
                mTypeImageView.setImageResource(R.drawable.index_uic_equip_update);
                titleText = "固件升级";
                break;
            // Unknown categories return with only the time set.
            default:
                return;
        }
        // Every case that reaches here has assigned titleText; only the early returns skip this
        // line.
        mTypeTextView.setText(titleText);
    }

}
