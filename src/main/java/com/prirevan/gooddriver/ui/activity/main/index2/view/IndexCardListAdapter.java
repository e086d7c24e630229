/*
 * Renders the home screen's list of cards, one per UserIndexCard, turning each card's category
 * code and attached model object into styled text, icons and click targets. For each item the
 * adapter builds an IndexCardItemView whose constructor inflates a layout for that category,
 * caches its child views (initView) and then looks up the shared header views. setData later fills
 * the header (_setHead) and then the body (_setData); both switch on the same category codes.
 * Figures and units are built as Spannable strings, with sizes in sp and colors from index_card_*
 * resources. Clicks may store a click index on the item and then pass the item to the
 * OnIndexCardClickListener, if one is set; the study card's finish animation ends by recording a
 * preference flag and refreshing the whole list.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.NumberTextFormatter;
import com.prirevan.gooddriver.f.j.d.VoltageReading;
import com.prirevan.gooddriver.g.b.ImageLoadHelper;
import com.prirevan.gooddriver.g.b.ImageRequest;
import com.prirevan.gooddriver.g.c.FuelReading;
import com.prirevan.gooddriver.h.TimeFormatUtils;
import com.prirevan.gooddriver.i.DecimalFormatUtils;
import com.prirevan.gooddriver.model.a.b;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.model.local.TireState;
import com.prirevan.gooddriver.obd.c.TireReading;
import com.prirevan.gooddriver.obd.i.a.CheckReport;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardDetect;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardGuide;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardMaintain;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardMessage;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardParking;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardRoad;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardRoute;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardStudy;
import com.prirevan.gooddriver.ui.activity.main.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomFlexibleRingView;
import com.prirevan.gooddriver.ui.custom.CustomWaveView;

import java.util.ArrayList;
import java.util.List;

/**
 * Category codes 1–4, 6–14 and 16–22 each select a layout in initView, a header in _setHead and a
 * binder in _setData. A new category needs matching cases in all three switches, or its view gets
 * no layout or no data.
 */
public class IndexCardListAdapter extends BaseCommonAdapter<UserIndexCard> {

    /**
     * Formats a distance for the parking card. At 1000 or more the value is divided by 1000,
     * formatted with one decimal and suffixed with " 公里"; below that it is shown whole with " 米".
     * The suffix, leading space included (3 characters for " 公里", 2 for " 米"), gets 12sp grey, so
     * the number keeps the view's own size. Example: 1500 gives format1Decimal(1.5) + " 公里", and
     * 830 gives formatWhole(830) + " 米".
     */
    private static CharSequence getDistance(Context mContext, float distance) {
        Spannable mSpannable;
        if (distance >= 1000) {
            mSpannable = new SpannableString(NumberTextFormatter.format1Decimal(distance / 1000) + " 公里");
            mSpannable.setSpan(new AbsoluteSizeSpan(12, true), mSpannable.length() - 3, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.index_card_grey)), mSpannable.length() - 3, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            mSpannable = new SpannableString(NumberTextFormatter.formatWhole(distance) + " 米");
            mSpannable.setSpan(new AbsoluteSizeSpan(12, true), mSpannable.length() - 2, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.index_card_grey)), mSpannable.length() - 2, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return mSpannable;
    }

    /**
     * Turns a parking duration in milliseconds into a coarse label. It works in whole minutes (ms
     * / 1000 / 60, truncated) and picks the largest bucket that applies. Thirty days or more,
     * seven days or more, and one day or more each give fixed 20sp text with no number. Under a
     * day it shows hours and minutes, and under an hour minutes only. A negative duration yields
     * "-- 分钟". Every unit suffix carries a leading space and is styled 12sp grey.
     */
    private static CharSequence getParkingTime(Context context, long parkingTimeMillis) {
        Spannable mSpannable;
        // timeM / 60 / 24 is whole days. For example 10,080 minutes is exactly 7 days and reads
        // "超过一周", while 43,200 minutes is 30 days and reaches the month label.
        if (parkingTimeMillis >= 0) {
            int timeM = (int) (parkingTimeMillis / 1000 / 60);
            if (timeM / 60 / 24 >= 30) {
                mSpannable = new SpannableString("超过一个月");
                mSpannable.setSpan(new AbsoluteSizeSpan(20, true), 0, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (timeM / 60 / 24 >= 7) {
                mSpannable = new SpannableString("超过一周");
                mSpannable.setSpan(new AbsoluteSizeSpan(20, true), 0, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (timeM / 60 / 24 >= 1) {
                mSpannable = new SpannableString("超过一天");
                mSpannable.setSpan(new AbsoluteSizeSpan(20, true), 0, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (timeM / 60 >= 1) {
                // Example: 5,400,000 ms is 90 minutes, so timeH becomes 1 and timeM 30, giving "1
                // 小时 30 分钟". Exactly 120 minutes gives timeH 2 and timeM 0, which takes the
                // shorter "2 小时" branch.
                int timeH = timeM / 60;
                timeM = timeM % 60;
                if (timeM == 0) {
                    mSpannable = new SpannableString(timeH + " 小时");
                    mSpannable.setSpan(new AbsoluteSizeSpan(12, true), mSpannable.length() - 3, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSpannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.index_card_grey)), mSpannable.length() - 3, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    String str = timeH + " 小时";
                    mSpannable = new SpannableString(str + " " + timeM + " 分钟");
                    // These spans are placed relative to str, so str.length() - 3 marks " 小时"
                    // inside the combined text, and the second pair marks the trailing " 分钟". For
                    // "1 小时 30 分钟", str is "1 小时" (4 characters), so the first unit span is [1,4)
                    // and the last is [8,11).
                    mSpannable.setSpan(new AbsoluteSizeSpan(12, true), str.length() - 3, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSpannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.index_card_grey)), str.length() - 3, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSpannable.setSpan(new AbsoluteSizeSpan(12, true), mSpannable.length() - 3, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSpannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.index_card_grey)), mSpannable.length() - 3, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // Any duration under one full minute truncates to 0 and is shown as 1 minute, so
                // this card never reads "0 分钟".
                timeM = timeM == 0 ? 1 : timeM;
                mSpannable = new SpannableString(timeM + " 分钟");
                mSpannable.setSpan(new AbsoluteSizeSpan(12, true), mSpannable.length() - 3, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.index_card_grey)), mSpannable.length() - 3, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            mSpannable = new SpannableString("-- 分钟");
            mSpannable.setSpan(new AbsoluteSizeSpan(12, true), mSpannable.length() - 3, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.index_card_grey)), mSpannable.length() - 3, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return mSpannable;
    }

    /**
     * Severity values passed to getSpannable. LEVEL_ERROR colors the lead figure red and
     * LEVEL_UNNORMAL yellow; any other value, LEVEL_NORMAL included, falls to the default branch
     * and gives black.
     */
    private static final int LEVEL_NORMAL = 0;
    private static final int LEVEL_UNNORMAL = 1;
    private static final int LEVEL_ERROR = 2;

    /**
     * Every click handler in the item views reads this field at click time and checks it for null.
     * Clicks before a listener is set are therefore ignored, and replacing the listener also
     * affects views that were built earlier.
     */
    private OnIndexCardClickListener mListener = null;

    /**
     * The study card's wave animation last started, cancelled before another one starts.
     */
    private AnimatorSet mStudyWaveAnim = null;

    public IndexCardListAdapter(Context context, List<UserIndexCard> list) {
        super(context, list);
    }

    public void setOnIndexCardClickListener(OnIndexCardClickListener listener) {
        mListener = listener;
    }

    @Override
    public BaseCommonAdapter<UserIndexCard>.BaseCommonItemView findView() {
        return null;
    }

    /**
     * Each call builds a new IndexCardItemView. Its constructor already inflates the layout for
     * this item's category, so the returned view only suits cards of that category.
     */
    @Override
    protected IndexCardItemView findView(final UserIndexCard item) {
        return new IndexCardItemView(item);
    }

    @Override
    protected boolean isUseCache() {
        return false;
    }

    /**
     * Builds the multi-part text used by the battery and detect cards. The parts are a lead figure
     * (one), an optional unit (two) after a space, and optional lines three and four, each on its
     * own line with a space on either side. The lead is 26sp when a unit follows and 20sp
     * otherwise, colored by level. The unit is 12sp grey, line three 16sp black and line four 12sp
     * grey. The padding spaces get sizes of their own: 24sp, or 14sp around line four when line
     * three is also present. one must be non-null.
     */
    private Spannable getSpannable(String one, String two, String three, String four, int level) {
        Spannable mSpannable = new SpannableString(one + (two == null ? "" : " " + two) + (three == null ? "" : "\n " + three + " ") + (four == null ? "" : "\n " + four + " "));
        int oneSize = one.length();
        if (two == null) {
            mSpannable.setSpan(new AbsoluteSizeSpan(20, true), 0, oneSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            mSpannable.setSpan(new AbsoluteSizeSpan(26, true), 0, oneSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        switch (level) {
            case LEVEL_ERROR:
                mSpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_red)), 0, oneSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case LEVEL_UNNORMAL:
                mSpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_yellow)), 0, oneSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            default:
                mSpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_black)), 0, oneSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }
        // last_pos tracks the end of the text handled so far. With a unit it moves past the
        // separating space and the unit: one "850" with a 5-character two gives last_pos = 3 + 1 +
        // 5 = 9, the index of the "\n" that follows.
        int last_pos = oneSize;
        if (two != null) {
            last_pos += (1 + two.length());
            mSpannable.setSpan(new AbsoluteSizeSpan(12, true), oneSize, last_pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_grey)), oneSize, last_pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (three != null) {
            // start skips the "\n" and lands on line three's leading space, and last_pos then
            // becomes the index just past its trailing space. Continuing the example with a
            // 4-character three: start = 10 and last_pos = 16, so 24sp goes on indices 10 and 15
            // and 16sp on 11 to 14.
            int start = last_pos + 1;
            last_pos = start + three.length() + 2;
            mSpannable.setSpan(new AbsoluteSizeSpan(24, true), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannable.setSpan(new AbsoluteSizeSpan(24, true), last_pos - 1, last_pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannable.setSpan(new AbsoluteSizeSpan(16, true), start + 1, last_pos - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_black)), start, last_pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (four != null) {
            // The increment steps over the "\n" to line four's leading space, and end is the index
            // just past its trailing space. Trace getSpannable("亏电", null, null, "避免长时间静置车辆", …):
            // the text is 14 characters and last_pos becomes 3. end is 3 + 9 + 2 = 14, so the
            // spaces at 3 and 13 get 24sp, indices 4 to 12 get 12sp, and 3 to 13 are grey.
            last_pos++;
            int end = last_pos + four.length() + 2;
            if (three == null) {
                mSpannable.setSpan(new AbsoluteSizeSpan(24, true), last_pos, last_pos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannable.setSpan(new AbsoluteSizeSpan(24, true), end - 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                mSpannable.setSpan(new AbsoluteSizeSpan(14, true), last_pos, last_pos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannable.setSpan(new AbsoluteSizeSpan(14, true), end - 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mSpannable.setSpan(new AbsoluteSizeSpan(12, true), last_pos + 1, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_grey)), last_pos, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return mSpannable;
    }

    /**
     * 卡片头部显示
     */
    private abstract class BaseListTtemView extends BaseCommonItemView {

        /**
         * The three header views stay null until initHeadView runs. _setHead writes to them on
         * every bind without null checks.
         */
        private ImageView mTypeImageView;
        private TextView mTypeTextView;
        private TextView mTimeTextView;

        /**
         * Passes null to BaseCommonItemView. The card layout is supplied afterwards, when the
         * subclass calls setContentView from one of its initViewOn methods.
         */
        public BaseListTtemView() {
            super(null);
        }

        /**
         * Must run after the subclass has called setContentView, which is why the
         * IndexCardItemView constructor calls initView first. Each category layout is expected to
         * contain these three ids, because _setHead uses the views unchecked.
         */
        protected void initHeadView() {
            mTypeImageView = (ImageView) findViewById(R.id.layout_user_index_card_type_iv);
            mTypeTextView = (TextView) findViewById(R.id.layout_user_index_card_type_tv);
            mTimeTextView = (TextView) findViewById(R.id.layout_user_index_card_time_tv);
        }

        /**
         * Sets the header of every card. The relative update time is written before the category
         * switch; an icon and title are then chosen per category. For the voltage, detect,
         * maintain and road categories the icon is derived from the same fields and thresholds
         * that the body binder uses, so header and body severity match. A category code with no
         * case here leaves the icon and title as the layout has them.
         */
        private void _setHead(UserIndexCard item) {
            mTimeTextView.setText(TimeFormatUtils.formatRelativeDate(item.getUIC_UPDTIME()));
            switch (item.getUIC_CATEGORY()) {
                case 16:
                    mTypeImageView.setImageResource(R.drawable.index_card_type_all);
                    mTypeTextView.setText("欢迎使用优驾");
                    break;
                case 17:
                    IndexCardStudy study = (IndexCardStudy) item.getObject();
                    mTypeImageView.setImageResource(R.drawable.index_card_type_road_unknown);
                    if (study.isStudyFinish()) {
                        // The preference is keyed by the item's vehicle id, so each vehicle goes
                        // through the finish stage separately.
                        if (com.prirevan.gooddriver.a.VehicleMarkPrefs.hasStudyFinishShown(getContext(), item.getUV_ID())) {
                            mTypeTextView.setText("Hi, 我是小U");
                        } else {
                            mTypeTextView.setText("进化成功！");
                        }
                    } else {
                        mTypeTextView.setText("Hi, 我是会学习的小U");
                    }
                    break;
                case 6:
                    // The header shows the error icon only when the reading is not out of date,
                    // the battery state is 3 and isBatteryAgeing() holds. These are exactly the
                    // conditions under which setBatteryData shows its LEVEL_ERROR text. Every
                    // other case, an out-of-date reading included, uses the unnormal icon.
                    VoltageReading vehicle_voltage = ((IndexCardDetect) (item.getObject())).getVehicleVoltage();
                    boolean hasError = false;
                    // days is computed from the current clock on each bind, so the same data can
                    // move into the out-of-date case on a later bind.
                    int days = vehicle_voltage.daysSince(System.currentTimeMillis());
                    if (!vehicle_voltage.isOutOfDate(days)) {
                        switch (vehicle_voltage.getBatteryState()) {
                            default:
                                break;
                            case 3:
                                if (vehicle_voltage.isBatteryAgeing())
                                    hasError = true;
                                break;
                        }
                    }
                    if (hasError) {
                        mTypeImageView.setImageResource(R.drawable.index_card_type_voltage_error);
                    } else {
                        mTypeImageView.setImageResource(R.drawable.index_card_type_voltage_unnormal);
                    }
                    mTypeTextView.setText("电源系统");
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                    VEHICLE_SYSTEM_DETECT system_detect = ((IndexCardDetect) (item.getObject())).getVehicleSystemDetect();
                    // The detect number picks the title and icon. Only 1, 2, 3, 4 and 7 are
                    // handled, the same numbers setDetectData handles; any other number leaves the
                    // header unchanged. For number 3, a local level of exactly 1 gives the
                    // unnormal icon and any other level the error icon.
                    switch (system_detect.getNum()) {
                        case 1:
                        case 2:
                            mTypeTextView.setText("怠速系统");
                            mTypeImageView.setImageResource(R.drawable.index_card_type_detect_rpm_unnormal);
                            break;
                        case 3:
                            mTypeTextView.setText("进气系统");
                            if (system_detect.getLocalLevel() == 1) {
                                mTypeImageView.setImageResource(R.drawable.index_card_type_detect_tp_unnormal);
                            } else {
                                mTypeImageView.setImageResource(R.drawable.index_card_type_detect_tp_error);
                            }
                            break;
                        case 4:
                            mTypeTextView.setText("冷却系统");
                            mTypeImageView.setImageResource(R.drawable.index_card_type_detect_ect_error);
                            break;
                        case 7:
                            mTypeTextView.setText("排放系统");
                            mTypeImageView.setImageResource(R.drawable.index_card_type_detect_out_error);
                            break;
                    }
                    break;
                case 1:
                    mTypeImageView.setImageResource(R.drawable.index_card_type_location);
                    mTypeTextView.setText("停车位置");
                    break;
                case 12:
                    mTypeImageView.setImageResource(R.drawable.index_card_type_route);
                    mTypeTextView.setText("未上传行程");
                    break;
                case 3:
                    mTypeTextView.setText("剩余油量");
                    // The icon follows FuelReading.hasError, which is a separate test from the
                    // range and percentage rule that setRestFuelData uses for its red styling.
                    FuelReading obdMileage = (FuelReading) item.getObject();
                    if (obdMileage.hasError()) {
                        mTypeImageView.setImageResource(R.drawable.index_card_type_fuel_error);
                    } else {
                        mTypeImageView.setImageResource(R.drawable.index_card_type_fuel_normal);
                    }
                    break;
                case 4:
                    mTypeTextView.setText("保养推荐");
                    // Zero remaining still counts as normal. Only a negative value, which
                    // setMaintainData shows as overdue, selects the error icon.
                    if (((IndexCardMaintain) item.getObject()).getLeftMileage() >= 0) {
                        mTypeImageView.setImageResource(R.drawable.index_card_type_maintain_normal);
                    } else {
                        mTypeImageView.setImageResource(R.drawable.index_card_type_maintain_error);
                    }
                    break;
                case 2:
                    // A null traffic object is treated as code 1, which falls to the default icon.
                    // setRoadData makes the same substitution for its colors, so icon and colors
                    // stay in step.
                    com.prirevan.gooddriver.g.c.f amap_traffic = ((IndexCardRoad) item.getObject()).getAmapPath().l();
                    switch (amap_traffic != null ? amap_traffic.f() : 1) {
                        default:
                            mTypeImageView.setImageResource(R.drawable.index_card_type_road_unknown);
                            break;
                        case 2:
                            // 缓行
                            mTypeImageView.setImageResource(R.drawable.index_card_type_road_slow);
                            break;
                        case 3:
                        case 4:
                            // 拥堵、严重拥堵
                            mTypeImageView.setImageResource(R.drawable.index_card_type_road_jam);
                            break;
                    }
                    mTypeTextView.setText("小U路况");
                    break;
                case 11:
                    mTypeImageView.setImageResource(R.drawable.index_card_type_tire_error);
                    mTypeTextView.setText("胎压系统");
                    break;
                case 13:
                    mTypeImageView.setImageResource(R.drawable.index_card_type_violation);
                    mTypeTextView.setText("违章查询");
                    break;
                case 14:
                    mTypeImageView.setImageResource(R.drawable.index_card_type_notice);
                    mTypeTextView.setText("优驾通知");
                    break;
                case 19:
                case 20:
                    // Category 19 with no attached object is the deep-check prompt. With an
                    // object, and for category 20, the object is read as a CheckReport: isDeep
                    // picks the icon and getCheckName supplies the title. initView and _setData
                    // use the same null test to choose the layout and the binder.
                    if (item.getObject() == null) {
                        mTypeImageView.setImageResource(R.drawable.index_card_type_check_deep_normal);
                        mTypeTextView.setText("深度检测");
                    } else {
                        CheckReport checkReport = (CheckReport) item.getObject();
                        if (checkReport.isDeep()) {
                            mTypeImageView.setImageResource(R.drawable.index_card_type_check_deep);
                        } else {
                            mTypeImageView.setImageResource(R.drawable.index_card_type_check_fast);
                        }
                        mTypeTextView.setText(checkReport.getCheckName());
                    }
                    break;
                case 22:
                    mTypeImageView.setImageResource(R.drawable.index_card_type_device_update);
                    mTypeTextView.setText("固件升级");
                    break;
                case 18:
                    mTypeImageView.setImageResource(R.drawable.index_card_type_all);
                    mTypeTextView.setText("优驾通知");
                    break;
                default:
                    break;
                case 21:
                    mTypeImageView.setImageResource(R.drawable.index_card_type_collision_wake);
                    mTypeTextView.setText("震动提醒");
                    break;
            }
        }

        /**
         * Fills only the header. IndexCardItemView overrides this and adds the body after calling
         * it.
         */
        @Override
        public void setData(final UserIndexCard item) {
            _setHead(item);
        }
    }

    /**
     * One view per card, tied to a single category. Only the fields that initView assigns for that
     * category become non-null; the rest stay null for the whole life of the view. A binder must
     * therefore touch only the fields set up by its own initViewOn method.
     */
    private class IndexCardItemView extends BaseListTtemView {

        /**
         * Reused by several layouts, each of which looks them up under its own ids.
         * mResultTextView is set by the check report, voltage, detect, guide and route layouts.
         * mActionTextView is set by those five plus deep check, parking, fuel, traffic, tire and
         * violation.
         */
        private TextView mResultTextView;
        private TextView mActionTextView;

        /**
         * Created only for the voltage and detect layouts, from their inflated root. Their binders
         * refresh it on every bind.
         */
        private UserChatView mUserChatView = null;

        // 地图路况
        private TextView mTrafficAddressTextView = null;
        private TextView mTrafficTimeTextView = null;
        private TextView mTrafficStateTextView = null;

        private TextView mParkingTimeTextView = null;
        private TextView mParkingDistanceTextView = null;

        private TextView mFliFuelTextView = null;
        private TextView mFliMileageTitleTextView = null;
        private TextView mFliMileageTextView = null;

        private TextView mMaintainTitleTextView = null;
        private TextView mMaintainResultTextView = null;
        private TextView mMaintainActionTextView = null;
        private TextView mMaintainCostTextView = null;
        private TextView mMaintainCostActionTextView = null;

        // 胎压
        private TextView mTireTitleTextView = null;
        private TextView mTireAdviceTextView = null;
        private ImageView mTireFlag0ImageView = null;
        private ImageView mTireFlag1ImageView = null;
        private ImageView mTireFlag2ImageView = null;
        private ImageView mTireFlag3ImageView = null;

        private TextView mViolationCountTextView = null;
        private TextView mViolationMoneyTextView = null;
        private TextView mViolationFenTextView = null;
        // 通知
        private ImageView mNoticeImageView = null;
        private TextView mNoticeTitleTextView = null;
        private TextView mNoticeContentTextView = null;
        private TextView mNoticeNewTextView = null;
        // 学习
        private TextView mStudyMainTextView = null;
        private TextView mStudyContentTextView = null;
        private CustomWaveView mStudyWaveView = null;
        private CustomFlexibleRingView mStudyFinishRingSmallView = null;
        private ImageView mStudyFinishRingBigImageView = null;
        private ImageView mStudyBodyTopImageView = null;
        private ImageView mStudyBodyNormalImageView = null;
        private View mStudyIgnoreView = null;
        // 深度检测
        private TextView mDeepCheckResultTextView = null;

        private TextView mWidgetIgnoreTextView = null;
        private TextView mWidgetAddTextView = null;

        /**
         * Device-update entry views. Their tags carry the matching update entry, stored by
         * setDeviceUpdateData and read back by the click handler in initDeviceUpdateView.
         */
        private View mDeviceUpdateWindowControlView = null;
        private View mDeviceUpdateDeepCheckView = null;

        private ImageView mCollisionWakeImageView = null;
        private TextView mCollisionWakeTextView = null;
        private View mCollisionWakeDetailView = null;
        private View mCollisionWakeSettingView = null;

        /**
         * The order is required. super() passes no layout, initView inflates the category layout
         * and wires the listeners, and only then can initHeadView find the header views inside it.
         * The click listeners capture the item passed here, not items later given to setData.
         */
        IndexCardItemView(UserIndexCard item) {
            super();
            initView(item);
            super.initHeadView();
        }

        /**
         * Routes to a body binder by category, mirroring initView, and each binder relies on the
         * fields initView prepared for the same code. Category 19 again splits on whether the item
         * carries an object. Unknown codes do nothing.
         */
        private void _setData(UserIndexCard item) {
            switch (item.getUIC_CATEGORY()) {
                case 1:
                    setParkingData(item);
                    break;
                case 2:
                    setRoadData(item);
                    break;
                case 3:
                    setRestFuelData(item);
                    break;
                case 4:
                    setMaintainData(item);
                    break;
                case 6:
                    setBatteryData(item);
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                    setDetectData(item);
                    break;
                case 11:
                    setTireData(item);
                    break;
                case 12:
                    setRouteData(item);
                    break;
                case 13:
                    setViolationData(item);
                    break;
                case 14:
                    setNoticeData(item);
                    break;
                case 16:
                    setGuideData(item);
                    break;
                case 17:
                    setStudyData(item);
                    break;
                case 18:
                    setWidgetGuideData(item);
                    break;
                case 19:
                    if (item.getObject() == null) {
                        setDeepCheckData(item);
                    } else {
                        setCheckReportData(item);
                    }
                    break;
                case 20:
                    setCheckReportData(item);
                    break;
                case 21:
                    setCollistionWakeData(item);
                    break;
                case 22:
                    setDeviceUpdateData(item);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void setData(UserIndexCard item) {
            super.setData(item);
            _setData(item);
        }

        /**
         * Parameters pair up by position: image_n shows the error drawable when error_n is true
         * and the normal one otherwise. setTireData passes hasError(0) to hasError(3) with the
         * views bound to the left-front, right-front, left-back and right-back ids, in that order.
         */
        private void setAllTireFlag(ImageView image_0, ImageView image_1, ImageView image_2, ImageView image_3, boolean error_0, boolean error_1, boolean error_2, boolean error_3) {
            image_0.setImageResource(error_0 ? R.drawable.index_card_new_tire_error : R.drawable.index_card_new_tire_normal);
            image_1.setImageResource(error_1 ? R.drawable.index_card_new_tire_error : R.drawable.index_card_new_tire_normal);
            image_2.setImageResource(error_2 ? R.drawable.index_card_new_tire_error : R.drawable.index_card_new_tire_normal);
            image_3.setImageResource(error_3 ? R.drawable.index_card_new_tire_error : R.drawable.index_card_new_tire_normal);
        }

        /**
         * Turns a tire flag value into text prefixed with the short wheel name for deviceId. The
         * single conditions are 1, 2, 4, 8 and 16. The combined cases are 16 plus one of the first
         * four: 17 = 16 + 1 is low pressure with high temperature, and 24 = 16 + 8 is slow leak
         * with high temperature. Any other value, for example 3 or 0, falls to the default "未检测"
         * text.
         */
        private void setTireFlag(TextView textView, int deviceId, int flag) {
            switch (flag) {
                case 1:
                    textView.setText(TireReading.getShortWheelName(deviceId) + " 胎压过低");
                    break;
                case 2:
                    textView.setText(TireReading.getShortWheelName(deviceId) + " 胎压过高");
                    break;
                case 4:
                    textView.setText(TireReading.getShortWheelName(deviceId) + " 漏气");
                    break;
                case 8:
                    textView.setText(TireReading.getShortWheelName(deviceId) + " 缓慢漏气");
                    break;
                case 16:
                    textView.setText(TireReading.getShortWheelName(deviceId) + " 温度过高");
                    break;
                case 17:
                    textView.setText(TireReading.getShortWheelName(deviceId) + " 胎压过低，温度过高");
                    break;
                case 18:
                    textView.setText(TireReading.getShortWheelName(deviceId) + " 胎压过高，温度过高");
                    break;
                case 20:
                    textView.setText(TireReading.getShortWheelName(deviceId) + " 漏气，温度过高");
                    break;
                case 24:
                    textView.setText(TireReading.getShortWheelName(deviceId) + " 缓慢漏气，温度过高");
                    break;
                default:
                    textView.setText(TireReading.getShortWheelName(deviceId) + " 未检测");
                    break;
            }
        }

        /**
         * A negative parking time hides the whole row containing the time text (its parent view);
         * the distance is set in both cases. Both branches set the parent's visibility, so a value
         * that changes sign between binds shows or hides the row accordingly.
         */
        private void setParkingData(UserIndexCard item) {
            IndexCardParking parking = (IndexCardParking) item.getObject();
            long parkingTime = parking.getParkingTimeLength();
            if (parkingTime >= 0) {
                ((View) mParkingTimeTextView.getParent()).setVisibility(View.VISIBLE);
                mParkingTimeTextView.setText(IndexCardListAdapter.getParkingTime(getContext(), parkingTime));
            } else {
                ((View) mParkingTimeTextView.getParent()).setVisibility(View.GONE);
            }
            mParkingDistanceTextView.setText(IndexCardListAdapter.getDistance(getContext(), parking.getDistance()));
        }

        /**
         * Colors default to blue and change to yellow for traffic code 2 or red for codes 3 and 4.
         * A null traffic object is treated as code 1 and its state reads "畅通". The chosen color
         * goes to both the state text and the action button, and the button text is always "对比路线".
         */
        private void setRoadData(UserIndexCard item) {
            com.prirevan.gooddriver.g.c.e amap_path = ((IndexCardRoad) item.getObject()).getAmapPath();
            com.prirevan.gooddriver.g.c.f amap_traffic = amap_path.l();
            mTrafficAddressTextView.setText("前往 " + amap_path.f());
            int mTextColorResId = R.color.index_card_blue;
            int mBgResId = R.drawable.index_card_icon_bg_blue;
            switch (amap_traffic == null ? 1 : amap_traffic.f()) {
                default:
                    break;
                case 2:
                    mTextColorResId = R.color.index_card_yellow;
                    mBgResId = R.drawable.index_card_icon_bg_yellow;
                    break;
                case 3:
                case 4:
                    mTextColorResId = R.color.index_card_red;
                    mBgResId = R.drawable.index_card_icon_bg_red;
                    break;
            }
            // 秒数四舍五入为分钟
            int amap_duration_m = (amap_path.c() + 30) / 60;
            // Adding 30 before integer division rounds half up. For example, 5430 gives 5460 / 60
            // = 91 minutes, split here into 1 hour and 31 minutes. 3590 gives 60 minutes, which is
            // 1 hour and 0 minutes and is shown as "1小时". Values under 30 give 0 and read "0分钟".
            int amap_duration_h = amap_duration_m / 60;
            amap_duration_m = amap_duration_m % 60;
            Spannable mTimeStr;
            if (amap_duration_h > 0) {
                if (amap_duration_m == 0) {
                    mTimeStr = new SpannableString(amap_duration_h + "小时");
                    mTimeStr.setSpan(new AbsoluteSizeSpan(12, true), mTimeStr.length() - 2, mTimeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTimeStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_grey)), mTimeStr.length() - 2, mTimeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // These units have no leading space, so length - 2 covers exactly "小时" or
                    // "分钟". s marks where the hour unit ends inside the combined string. In
                    // "1小时31分钟", s is "1小时", so the spans are [1,3) and [5,7).
                    String s = amap_duration_h + "小时";
                    mTimeStr = new SpannableString(s + amap_duration_m + "分钟");
                    mTimeStr.setSpan(new AbsoluteSizeSpan(12, true), s.length() - 2, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTimeStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_grey)), s.length() - 2, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTimeStr.setSpan(new AbsoluteSizeSpan(12, true), mTimeStr.length() - 2, mTimeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTimeStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_grey)), mTimeStr.length() - 2, mTimeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                mTimeStr = new SpannableString(amap_duration_m + "分钟");
                mTimeStr.setSpan(new AbsoluteSizeSpan(12, true), mTimeStr.length() - 2, mTimeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTimeStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_grey)), mTimeStr.length() - 2, mTimeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTrafficTimeTextView.setText(mTimeStr);
            mTrafficStateTextView.setTextColor(getContext().getResources().getColor(mTextColorResId));
            mTrafficStateTextView.setText(amap_traffic == null ? "畅通" : amap_traffic.b() + "，" + amap_traffic.h());
            mActionTextView.setTextColor(getContext().getResources().getColor(mTextColorResId));
            mActionTextView.setBackgroundResource(mBgResId);
            mActionTextView.setText("对比路线");
        }

        /**
         * Low fuel is decided from the remaining range when that is positive, using
         * FuelReading.isLowRange. Otherwise it is decided from the fuel percentage when that is
         * positive, where under 10 counts as low. Otherwise the fuel is not low. Example: range 0
         * with 8 percent is low; range 0 with 0 percent is not. Low fuel turns the figures, the
         * range title and the action button red.
         */
        private void setRestFuelData(UserIndexCard item) {
            FuelReading obdMileage = (FuelReading) item.getObject();
            float obd_restMileage = obdMileage.getRangeKm();
            float obd_restFuelPercent = obdMileage.getFuelPercent();
            float obd_restFuel_L = obdMileage.getFuelLitres();
            boolean isFuelLack = false;
            if (obd_restMileage > 0) {
                isFuelLack = FuelReading.isLowRange(obd_restMileage);
            } else if (obd_restFuelPercent > 0) {
                isFuelLack = obd_restFuelPercent < 10;
            }
            Spannable rest_fuel;
            // Litres are shown when positive, otherwise the percentage. Both end in a
            // two-character suffix (" 升" or " %"), which is why the size and color spans split at
            // length - 2.
            if (obd_restFuel_L > 0) {
                rest_fuel = new SpannableString(NumberTextFormatter.format1Decimal(obd_restFuel_L) + " 升");
            } else {
                rest_fuel = new SpannableString(NumberTextFormatter.u(obd_restFuelPercent) + " %");
            }
            rest_fuel.setSpan(new AbsoluteSizeSpan(26, true), 0, rest_fuel.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isFuelLack)
                rest_fuel.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_red)), 0, rest_fuel.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            else
                rest_fuel.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_black)), 0, rest_fuel.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rest_fuel.setSpan(new AbsoluteSizeSpan(12, true), rest_fuel.length() - 2, rest_fuel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rest_fuel.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_grey)), rest_fuel.length() - 2, rest_fuel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mFliFuelTextView.setText(rest_fuel);
            // The range row appears only for a positive range; at zero or below its parent is
            // hidden and the card shows only the fuel figure. The range suffix " 公里" is three
            // characters, hence length - 3 in this block.
            if (obd_restMileage > 0) {
                ((View) mFliMileageTextView.getParent()).setVisibility(View.VISIBLE);
                if (isFuelLack) {
                    Spannable mMileageTitle = new SpannableString("续航不足");
                    mMileageTitle.setSpan(new AbsoluteSizeSpan(20, true), 0, mMileageTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mMileageTitle.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_red)), 0, mMileageTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mFliMileageTitleTextView.setText(mMileageTitle);
                } else {
                    mFliMileageTitleTextView.setText("续航里程");
                }
                Spannable mileage = new SpannableString(NumberTextFormatter.formatWhole(obd_restMileage) + " 公里");
                if (isFuelLack)
                    mileage.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_red)), 0, mileage.length() - 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                else
                    mileage.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_black)), 0, mileage.length() - 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mileage.setSpan(new AbsoluteSizeSpan(26, true), 0, mileage.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mileage.setSpan(new AbsoluteSizeSpan(12, true), mileage.length() - 3, mileage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mileage.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_grey)), mileage.length() - 3, mileage.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mFliMileageTextView.setText(mileage);
            } else {
                ((View) mFliMileageTextView.getParent()).setVisibility(View.GONE);
            }
            if (isFuelLack) {
                mActionTextView.setTextColor(getContext().getResources().getColor(R.color.index_card_red));
                mActionTextView.setBackgroundResource(R.drawable.index_card_icon_bg_red);
            } else {
                mActionTextView.setTextColor(getContext().getResources().getColor(R.color.index_card_blue));
                mActionTextView.setBackgroundResource(R.drawable.index_card_icon_bg_blue);
            }
        }

        /**
         * A negative leftMileage means overdue. The text shows the absolute value, so -350
         * displays as formatWhole(350) + " 公里", and the title, number and buttons turn red. Zero
         * or more uses cyan and the "即将超期" title. The number part is everything before the
         * three-character " 公里" suffix.
         */
        private void setMaintainData(UserIndexCard item) {
            IndexCardMaintain maintain = (IndexCardMaintain) item.getObject();
            USER_MAINTAIN_RECOMMEND userMaintainRecommend = maintain.getUserMaintainRecommend();
            float leftMileage = maintain.getLeftMileage();
            // 保养里程
            Spannable mMaintainResultStr = new SpannableString(NumberTextFormatter.formatWhole((leftMileage < 0 ? -leftMileage : leftMileage)) + " 公里");
            if (leftMileage >= 0) {
                mMaintainActionTextView.setTextColor(getContext().getResources().getColor(R.color.index_card_cyan));
                mMaintainActionTextView.setBackgroundResource(R.drawable.index_card_icon_bg_cyan);
                mMaintainTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.index_card_maintain_state_unnormal, 0, 0);
                mMaintainTitleTextView.setText("保养即将超期");
                mMaintainResultStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_cyan)), 0, mMaintainResultStr.length() - 3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                mMaintainActionTextView.setTextColor(getContext().getResources().getColor(R.color.index_card_red));
                mMaintainActionTextView.setBackgroundResource(R.drawable.index_card_icon_bg_red);
                mMaintainTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.index_card_maintain_state_error, 0, 0);
                mMaintainTitleTextView.setText("保养已超期");
                mMaintainResultStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_red)), 0, mMaintainResultStr.length() - 3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mMaintainResultStr.setSpan(new AbsoluteSizeSpan(26, true), 0, mMaintainResultStr.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mMaintainResultStr.setSpan(new AbsoluteSizeSpan(12, true), mMaintainResultStr.length() - 3, mMaintainResultStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mMaintainResultStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_grey)), mMaintainResultStr.length() - 3,
                    mMaintainResultStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mMaintainResultTextView.setText(mMaintainResultStr);
            // 费用预估
            if (userMaintainRecommend.getUMR_E_COST() > 0) {
                ((View) mMaintainCostActionTextView.getParent()).setVisibility(View.VISIBLE);
                // The cost row shows only for a positive estimate. The spans treat index 0 as the
                // currency unit from R.string.unit_rmb, at 12sp grey, and everything after it as
                // the amount, at 26sp. The amount is cyan or red by the same leftMileage rule as
                // above. These offsets require that unit string to be exactly one character.
                Spannable mCostStr = new SpannableString(getContext().getResources().getString(R.string.unit_rmb) + NumberTextFormatter.formatWhole(userMaintainRecommend.getUMR_E_COST()));
                if (leftMileage >= 0) {
                    mMaintainCostActionTextView.setTextColor(getContext().getResources().getColor(R.color.index_card_cyan));
                    mMaintainCostActionTextView.setBackgroundResource(R.drawable.index_card_icon_bg_cyan);
                    mCostStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_cyan)), 1, mCostStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    mMaintainCostActionTextView.setTextColor(getContext().getResources().getColor(R.color.index_card_red));
                    mMaintainCostActionTextView.setBackgroundResource(R.drawable.index_card_icon_bg_red);
                    mCostStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_red)), 1, mCostStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mCostStr.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mCostStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_grey)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mCostStr.setSpan(new AbsoluteSizeSpan(26, true), 1, mCostStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mMaintainCostTextView.setText(mCostStr);
            } else {
                ((View) mMaintainCostActionTextView.getParent()).setVisibility(View.GONE);
            }
        }

        /**
         * isError starts true, and only the ageing branch leaves it that way; every other outcome
         * clears it. UserChatView.setLevel then turns the expert button red only for battery
         * ageing and yellow otherwise.
         */
        private void setBatteryData(UserIndexCard item) {
            boolean isError = true;
            IndexCardDetect indexCardDetect = (IndexCardDetect) item.getObject();
            VoltageReading vehicle_voltage = indexCardDetect.getVehicleVoltage();
            int days = vehicle_voltage.daysSince(System.currentTimeMillis());
            // An out-of-date reading takes precedence over the battery state and reports the day
            // count, so 12 days gives "超过12天未检测". Battery state 3 without ageing is shown the same
            // way as state 2.
            if (vehicle_voltage.isOutOfDate(days)) {
                mResultTextView.setText(getSpannable("超过" + days + "天未检测", null, null, "请尽早检测", LEVEL_UNNORMAL));
                isError = false;
            } else {
                switch (vehicle_voltage.getBatteryState()) {
                    case 1:
                        mResultTextView.setText(getSpannable("电压过高", null, null, "近期需留意蓄电池情况", LEVEL_UNNORMAL));
                        isError = false;
                        break;
                    case 2:
                        mResultTextView.setText(getSpannable("亏电", null, null, "避免长时间静置车辆", LEVEL_UNNORMAL));
                        isError = false;
                        break;
                    case 3:
                        if (vehicle_voltage.isBatteryAgeing()) {
                            mResultTextView.setText(getSpannable("蓄电池老化", null, null, "请尽早更换", LEVEL_ERROR));
                            break;
                        }
                        mResultTextView.setText(getSpannable("亏电", null, null, "避免长时间静置车辆", LEVEL_UNNORMAL));
                        isError = false;
                        break;
                    default:
                        mResultTextView.setText(getSpannable("长时间未检测", null, null, "请尽早检测", LEVEL_UNNORMAL));
                        isError = false;
                        break;
                }
            }
            // The chat area is reset on every bind. Whether a service user is present decides
            // between the adviser and expert buttons, then the severity colors the expert button.
            mUserChatView.setView(item, indexCardDetect.getServiceUser());
            mUserChatView.setLevel(isError);
        }

        private void setStudyData(final UserIndexCard item) {
            final IndexCardStudy study = (IndexCardStudy) item.getObject();
            // Three stages. Not finished: a slowly rising wave and no ignore button. Finished with
            // VehicleMarkPrefs.hasStudyFinishShown true: the static final view. Finished with it false: the
            // one-off finish sequence. _setHead branches on the same two conditions, so header and
            // body always show the same stage.
            if (study.isStudyFinish()) {
                if (com.prirevan.gooddriver.a.VehicleMarkPrefs.hasStudyFinishShown(getContext(), item.getUV_ID())) {
                    // The big ring, body image and ignore button start hidden (see
                    // initViewOnStudy) and are made visible here. The mileage sentence is included
                    // only when the current mileage is positive.
                    mStudyFinishRingBigImageView.setVisibility(View.VISIBLE);
                    mStudyMainTextView.setText("开始为您做路况服务");
                    if (study.getCurrentMileage() > 0) {
                        mStudyContentTextView.setText("已学习" + DecimalFormatUtils.formatUpTo2Decimals((double) study.getCurrentMileage()) + "公里行程\n陪伴您越多，我就会越聪明！");
                    } else {
                        mStudyContentTextView.setText("陪伴您越多，我就会越聪明！");
                    }
                    mStudyBodyNormalImageView.setVisibility(View.VISIBLE);
                    mStudyIgnoreView.setVisibility(View.VISIBLE);
                } else {
                    mStudyMainTextView.setText(null);
                    mStudyMainTextView.setVisibility(View.INVISIBLE);
                    mStudyContentTextView.setVisibility(View.INVISIBLE);
                    mStudyIgnoreView.setVisibility(View.VISIBLE);
                    // The wave view's selected state serves as a "finish sequence started" flag.
                    // It is set before posting, so repeated binds while the sequence runs do not
                    // start it again. startChangeIcon clears it, and so does cancelling the finish
                    // water-level animation. After 200 ms the wave fill and the ring sequence
                    // start together.
                    if (!mStudyWaveView.isSelected()) {
                        mStudyWaveView.setSelected(true);
                        mStudyWaveView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startWaveAnimation(study);
                                startRingFlexibleSmall(item);
                            }
                        }, 200);
                    }
                }
            } else {
                // In this stage the ignore button is hidden and the rising wave is restarted on
                // each bind. startWaveAnimation cancels whichever wave set was running before
                // starting the new one.
                mStudyMainTextView.setText("捎上我上下班3天\n我就可能进化成智能体哦");
                if (study.getCurrentMileage() > 0) {
                    mStudyContentTextView.setText("已学习" + DecimalFormatUtils.formatUpTo2Decimals((double) study.getCurrentMileage()) + "公里行程，正在成长中...");
                } else {
                    mStudyContentTextView.setText("上传行程能帮助我成长哦");
                }
                mStudyIgnoreView.setVisibility(View.GONE);
                startWaveAnimation(study);
            }
        }

        /**
         * Last step of the finish sequence. It clears the wave view's started flag, marks the
         * model object finished and records the shown flag for this vehicle id, then refreshes the
         * whole list. On the next bind both conditions in setStudyData hold, so the card settles
         * on the static finished stage and the header shows its final title.
         */
        private void startChangeIcon(UserIndexCard item) {
            mStudyWaveView.setSelected(false);
            mStudyMainTextView.setText("开始为您做路况服务");
            IndexCardStudy mStudyObj = (IndexCardStudy) item.getObject();
            mStudyObj.setStudyFinish(true);

            com.prirevan.gooddriver.a.VehicleMarkPrefs.markStudyFinishShown(getContext(), item.getUV_ID());// 设置学习完成
            notifyDataSetChanged();// 刷新
        }

        /**
         * 向上跳
         */
        private void startUJump(final UserIndexCard item) {
            // Moves the top body image along Y from 0 to the big ring's measured height in pixels
            // over 400 ms and keeps it there (fillAfter). If the ring has not been measured yet,
            // the distance is 0. When the animation ends, startChangeIcon takes over.
            TranslateAnimation mAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, mStudyFinishRingBigImageView.getMeasuredHeight());
            mAnimation.setDuration(400);
            mAnimation.setRepeatCount(0);
            mAnimation.setFillAfter(true);
            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    startChangeIcon(item);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mStudyBodyTopImageView.setVisibility(View.VISIBLE);
            mStudyBodyTopImageView.startAnimation(mAnimation);
        }

        /**
         * 创建大圆
         */
        private void startCircleFlexibleBig(final UserIndexCard item) {
            // The expand animation is loaded from R.anim.index_card_study_circle_expand. The
            // interpolator, the 400 ms duration and the repeat count are then set in code,
            // overriding those attributes of the resource. When it ends, startUJump follows.
            Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.index_card_study_circle_expand);
            alphaAnimation.setInterpolator(new LinearInterpolator()); // 线性变化
            alphaAnimation.setDuration(400);
            alphaAnimation.setRepeatCount(0);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    startUJump(item);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mStudyFinishRingBigImageView.setVisibility(View.VISIBLE);
            mStudyFinishRingBigImageView.startAnimation(alphaAnimation);
        }

        /**
         * 小圆收缩
         */
        private void startRingFlexibleSmall(final UserIndexCard item) {
            // Shows the small ring, waits 1000 ms, then reposts the same Runnable, so its percent
            // field persists between runs. Values 1 to 100 are pushed to setSmallingPercent with a
            // delay of 1000 / 250 = 4 ms each, at least 400 ms in all. On the 101st run the chain
            // moves on to startCircleFlexibleBig.
            mStudyFinishRingSmallView.setVisibility(View.VISIBLE);
            mStudyFinishRingSmallView.postDelayed(new Runnable() {

                private int percent = 0;
                @Override
                public void run() {
                    percent++;
                    if (percent <= 100) {
                        mStudyFinishRingSmallView.setSmallingPercent(percent);
                        mStudyFinishRingSmallView.postDelayed(this, 1000 / 250);
                    } else {
                        startCircleFlexibleBig(item);
                    }
                }
            }, 1000);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private void startWaveAnimation(IndexCardStudy study) {
            List<Animator> animatorList = new ArrayList<>();
            if (study.isStudyFinish()) {
                ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(mStudyWaveView, "waveShiftRatio", 0f, 1f);// 波形移动动画
                waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
                waveShiftAnim.setDuration(2000);
                waveShiftAnim.setInterpolator(new LinearInterpolator());
                animatorList.add(waveShiftAnim);

                ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(mStudyWaveView, "waterLevelRatio", 0f, 1f);// 进度变化动画
                waterLevelAnim.setDuration(1000);
                waterLevelAnim.setInterpolator(new DecelerateInterpolator());
                waterLevelAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        mStudyWaveView.setSelected(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animatorList.add(waterLevelAnim);
            } else {
                final ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(mStudyWaveView, "waveShiftRatio", 0f, 1f);// 波形移动动画
                waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
                waveShiftAnim.setDuration(2000);
                waveShiftAnim.setInterpolator(new LinearInterpolator());
                animatorList.add(waveShiftAnim);

                ObjectAnimator mWaterLevelRatioAnim = ObjectAnimator.ofFloat(mStudyWaveView, "waterLevelRatio", 0f, 0.35f);// 进度变化动画
                mWaterLevelRatioAnim.setDuration(8000);
                mWaterLevelRatioAnim.setInterpolator(new DecelerateInterpolator());
                animatorList.add(mWaterLevelRatioAnim);
            }
            mStudyWaveView.setVisibility(View.VISIBLE);
            // The shift animator repeats indefinitely, so the set never ends by itself; cancelling
            // the previous set here is what stops it. Because the field belongs to the adapter,
            // starting a wave on any study card cancels the one started before, so at most one of
            // these sets runs at a time.
            if (mStudyWaveAnim != null) {
                mStudyWaveAnim.cancel();
            }
            AnimatorSet mSetAnim = new AnimatorSet();
            mSetAnim.playTogether(animatorList);
            mStudyWaveAnim = mSetAnim;
            mSetAnim.start();
        }


        /**
         * Count, fines and points are each an integer followed by a space and a one-character
         * unit, so length - 2 separates the number from the unit. Numbers are 26sp red and units
         * 12sp grey. Example: 3 violations give "3 条", with the number span at [0,1).
         */
        private void setViolationData(UserIndexCard item) {
            USER_VEHICLE_VIOLATION violation = (USER_VEHICLE_VIOLATION) item.getObject();
            Spannable times = new SpannableString(violation.getUVV_TIMES() + " 条");
            Spannable fines = new SpannableString(violation.getUVV_FINES() + " 元");
            Spannable fen = new SpannableString(violation.getUVV_FENS() + " 分");
            times.setSpan(new AbsoluteSizeSpan(26, true), 0, times.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            times.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_red)), 0, times.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            times.setSpan(new AbsoluteSizeSpan(12, true), times.length() - 2, times.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            times.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_grey)), times.length() - 2, times.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fines.setSpan(new AbsoluteSizeSpan(26, true), 0, fines.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fines.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_red)), 0, fines.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fines.setSpan(new AbsoluteSizeSpan(12, true), fines.length() - 2, fines.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fines.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_grey)), fines.length() - 2, fines.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fen.setSpan(new AbsoluteSizeSpan(26, true), 0, fen.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fen.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_red)), 0, fen.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fen.setSpan(new AbsoluteSizeSpan(12, true), fen.length() - 2, fen.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fen.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_grey)), fen.length() - 2, fen.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mViolationCountTextView.setText(times);
            mViolationMoneyTextView.setText(fines);
            mViolationFenTextView.setText(fen);
        }

        /**
         * States 1 and 2 put a success or failure icon left of the count, with matching action
         * text. State 3 shows the uploading text without an icon, and any other state restores
         * "上传" with no icon. The icon is set in every branch because compound drawables stay on
         * the view from one bind to the next.
         */
        private void setRouteData(UserIndexCard item) {
            IndexCardRoute route = (IndexCardRoute) item.getObject();
            switch (route.getState()) {
                default:
                    mResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mActionTextView.setText("上传");
                    break;
                case 1:
                    mResultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_card_new_route_upload_succeed, 0, 0, 0);
                    mActionTextView.setText("上传成功");
                    break;
                case 2:
                    mResultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_card_new_route_upload_failed, 0, 0, 0);
                    mActionTextView.setText("上传失败");
                    break;
                case 3:
                    mResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mActionTextView.setText("正在上传行程");
                    break;
            }
            // The count text starts with a space, so mOneLength = length - 2 covers the space and
            // the number. Five routes give " 5 条": 26sp on [0,2) and 12sp grey on [2,4).
            Spannable mCountStr = new SpannableString(" " + route.getRouteCount() + " 条");
            int mOneLength = mCountStr.length() - 2;
            mCountStr.setSpan(new AbsoluteSizeSpan(26, true), 0, mOneLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCountStr.setSpan(new AbsoluteSizeSpan(12, true), mOneLength, mCountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCountStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_grey)), mOneLength, mCountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mResultTextView.setText(mCountStr);
        }

        /**
         * getAbnormalTire of -1 means no single tire is singled out. Flags 1, 2 and 3 then report
         * the front axle, the rear axle or both as unbalanced. Otherwise the device error decides
         * between "all normal", which also hides the advice line, and "data invalid". A value of 6
         * reports several abnormal tires, and any other value is passed to setTireFlag as the
         * wheel id along with the flags. Only the all-normal case changes the advice line's
         * visibility, and the four wheel icons are refreshed in every case.
         */
        private void setTireData(UserIndexCard item) {
            TireState mTire = (TireState) item.getObject();
            int obd_flag = mTire.getAbnormalTire();
            switch (obd_flag) {
                case -1:
                    switch (mTire.getFlags()) {
                        case 1:
                            mTireTitleTextView.setText("前轮 胎压不平衡");
                            break;
                        case 2:
                            mTireTitleTextView.setText("后轮 胎压不平衡");
                            break;
                        case 3:
                            mTireTitleTextView.setText("前后轮 胎压不平衡");
                            break;
                        default:
                            switch (mTire.getDeviceError()) {
                                case -1:
                                    mTireTitleTextView.setText("所有轮胎 数据正常");
                                    mTireAdviceTextView.setVisibility(View.GONE);
                                    break;
                                default:
                                    mTireTitleTextView.setText("轮胎 数据失效");
                                    break;
                            }
                            break;
                    }
                    break;
                case 6:
                    mTireTitleTextView.setText("多轮胎 异常");
                    break;
                default:
                    setTireFlag(mTireTitleTextView, obd_flag, mTire.getFlags());
                    break;
            }
            setAllTireFlag(mTireFlag0ImageView, mTireFlag1ImageView, mTireFlag2ImageView, mTireFlag3ImageView,
                    mTire.hasError(0), mTire.hasError(1), mTire.hasError(2), mTire.hasError(3));
        }

        /**
         * An unread count above 9 shows "9+", 1 to 9 shows the number, and 0 or less hides the
         * badge. Title and text are set at once. The picture is requested through ImageLoadHelper
         * together with the notice image view and R.drawable.common_empty.
         */
        private void setNoticeData(UserIndexCard item) {
            IndexCardMessage message = (IndexCardMessage) item.getObject();
            if (message.getUnReadCount() > 0) {
                mNoticeNewTextView.setVisibility(View.VISIBLE);
                if (message.getUnReadCount() > 9) {
                    mNoticeNewTextView.setText("9+");
                } else {
                    mNoticeNewTextView.setText(String.valueOf(message.getUnReadCount()));
                }
            } else {
                mNoticeNewTextView.setVisibility(View.GONE);
            }
            mNoticeTitleTextView.setText(message.getBaseMessage().getCardTitle());
            mNoticeContentTextView.setText(message.getBaseMessage().getCardText());
            // When the callback receives a non-null bitmap, it is shown in the notice image. A
            // null result changes nothing.
            ImageLoadHelper.display(new ImageRequest(message.getBaseMessage().getCardImageUrl()), new ImageLoadHelper.ImageCallback() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onResult(Bitmap result) {
                    if (result != null)
                        mNoticeImageView.setImageBitmap(result);
                }
            }, mNoticeImageView, R.drawable.common_empty);
        }

        /**
         * A connected vehicle gets the good-state icon and the "我知道了" action. Otherwise the icon
         * is removed and the action asks the user to plug in the box and start the engine. The
         * result text is 20sp black in both cases.
         */
        private void setGuideData(UserIndexCard item) {
            IndexCardGuide indexCardGuide = (IndexCardGuide) item.getObject();
            Spannable mSpannable;
            if (indexCardGuide.getHasConnect()) {
                mSpannable = new SpannableString("车况未见异常");
                mResultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_card_state_good, 0, 0, 0);
                mActionTextView.setText("我知道了");
            } else {
                mSpannable = new SpannableString("尝试下连接汽车吧");
                mResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mActionTextView.setText("插上盒子，汽车点火，然后开始 >>");
            }
            mSpannable.setSpan(new AbsoluteSizeSpan(20, true), 0, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_black)), 0, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mResultTextView.setText(mSpannable);
        }

        /**
         * Each detect number maps to fixed text and a severity for getSpannable. Numbers 1 and 2
         * use R.string.unit_rpmin with LEVEL_UNNORMAL, and 4 and 7 use R.string.unit_c with
         * LEVEL_ERROR. Number 3 uses R.string.unit_percent with one decimal, and getLocalLevel
         * chooses the severity: 1 gives LEVEL_UNNORMAL and anything else LEVEL_ERROR. Other
         * numbers leave the result text unchanged. The chat button's color comes from
         * isLevelError, not from these LEVEL values.
         */
        private void setDetectData(UserIndexCard item) {
            IndexCardDetect indexCardDetect = (IndexCardDetect) item.getObject();
            VEHICLE_SYSTEM_DETECT vehicle_detect = indexCardDetect.getVehicleSystemDetect();
            int level = vehicle_detect.getLocalLevel();
            switch (vehicle_detect.getNum()) {
                case 1:
                case 2:
                    mResultTextView.setText(getSpannable(NumberTextFormatter.formatWhole(vehicle_detect.getCurrent()), getContext().getResources().getString(R.string.unit_rpmin),
                            "怠速过高",
                            "容易造成性能下降，请尽早检修",
                            LEVEL_UNNORMAL));
                    break;
                case 4:
                    mResultTextView.setText(getSpannable(NumberTextFormatter.formatWhole(vehicle_detect.getCurrent()), getContext().getResources().getString(R.string.unit_c),
                            "水温偏高",
                            "容易造成水箱开锅，请尽早检修",
                            LEVEL_ERROR));
                    break;
                case 3:
                    if (level == 1) {
                        mResultTextView.setText(getSpannable(
                                NumberTextFormatter.format1Decimal(vehicle_detect.getCurrent()),
                                getContext().getResources().getString(R.string.unit_percent),
                                "节气门轻微积碳",
                                "建议留意节气门情况",
                                LEVEL_UNNORMAL));
                    } else {
                        mResultTextView.setText(getSpannable(
                                NumberTextFormatter.format1Decimal(vehicle_detect.getCurrent()),
                                getContext().getResources().getString(R.string.unit_percent),
                                "节气门严重积碳",
                                "请尽早清洗",
                                LEVEL_ERROR));
                    }
                    break;
                case 7:
                    mResultTextView.setText(getSpannable(
                            NumberTextFormatter.formatWhole(vehicle_detect.getCurrent()),
                            getContext().getResources().getString(R.string.unit_c),
                            "三元催化器温度偏高",
                            "容易造成熄火，请尽早检修",
                            LEVEL_ERROR));
                    break;
                default:
                    break;
            }
            mUserChatView.setView(item, indexCardDetect.getServiceUser());
            mUserChatView.setLevel(vehicle_detect.isLevelError());
        }

        /**
         * The first 10 characters form the heading line at 16sp. Index 10 is the newline, and from
         * there to the end the text is 12sp grey.
         */
        private void setDeepCheckData(UserIndexCard item) {
            Spannable mSpannable = new SpannableString("汽车还没做过深度检测\n媲美4S店200元一次的检测项目");
            mSpannable.setSpan(new AbsoluteSizeSpan(16, true), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannable.setSpan(new AbsoluteSizeSpan(12, true), 10, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_grey)), 10, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mDeepCheckResultTextView.setText(mSpannable);
        }

        /**
         * Type code 2 with an outdated report shows the day count and "立即检测". A type-2 report that
         * is not outdated falls through into default, which every other code also uses, and shows
         * the trouble-code count with "检测报告".
         */
        private void setCheckReportData(UserIndexCard item) {
            CheckReport checkReport = (CheckReport) item.getObject();
            Spannable mSpannable;
            switch (checkReport.getCheckTypeCode()) {
                case 2:
                    if (checkReport.isOutdated()) {
                        // "汽车已 " is 4 characters and the tail " 天未进行深度检测\n" is 10, so
                        // head.length() - 9 is the index of "天". For 45 days head is 16
                        // characters: [0,4) is 16sp, [4,7) covers "45 " at 26sp red, and [7,16) is
                        // 16sp. On the second line, the trailing newline gets 24sp and the rest
                        // 12sp grey.
                        String head = "汽车已 " + checkReport.getAgeInDays() + " 天未进行深度检测\n";
                        mSpannable = new SpannableString(head + "媲美4S店200元一次的检测项目\n");
                        mSpannable.setSpan(new AbsoluteSizeSpan(16, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mSpannable.setSpan(new AbsoluteSizeSpan(16, true), head.length() - 9, head.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mSpannable.setSpan(new AbsoluteSizeSpan(26, true), 4, head.length() - 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mSpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_red)), 4, head.length() - 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mSpannable.setSpan(new AbsoluteSizeSpan(24, true), mSpannable.length() - 1, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mSpannable.setSpan(new AbsoluteSizeSpan(12, true), head.length(), mSpannable.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mSpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_grey)), head.length(), mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mActionTextView.setText("立即检测");
                        break;
                    }
                default:
                    // The offsets are fixed. "发现故障码" is 5 characters, index 5 is the newline, and
                    // index 6 is a space sized 50sp. The count runs from 7 to length - 2 at 36sp
                    // red, followed by the 12sp grey " 个". Example: 3 codes give "发现故障码\n 3 个", 10
                    // characters, with the count at [7,8).
                    mSpannable = new SpannableString("发现故障码\n " + checkReport.getTroubleCodeCount() + " 个");
                    mSpannable.setSpan(new AbsoluteSizeSpan(16, true), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSpannable.setSpan(new AbsoluteSizeSpan(50, true), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int lastLength = mSpannable.length() - 2;
                    mSpannable.setSpan(new AbsoluteSizeSpan(36, true), 7, lastLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_red)), 7, lastLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    lastLength = mSpannable.length();
                    mSpannable.setSpan(new AbsoluteSizeSpan(12, true), lastLength - 2, lastLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_grey)), lastLength - 2, lastLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mActionTextView.setText("检测报告");
                    break;
            }
            mResultTextView.setText(mSpannable);
        }

        /**
         * The picture is loaded through ImageLoadHelper, as on the notice card. The text is first
         * replaced with collisionWake.d(). When location is non-null, a 12sp grey line
         * "location附近" is appended. Because setText runs first, repeated binds do not stack
         * appended lines.
         */
        private void setCollistionWakeData(UserIndexCard item) {
            com.prirevan.gooddriver.module.push.a.a collisionWake = (com.prirevan.gooddriver.module.push.a.a) item.getObject();
            ImageLoadHelper.display(new ImageRequest(collisionWake.b()), new ImageLoadHelper.ImageCallback() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onResult(Bitmap result) {
                    if (result != null)
                        mCollisionWakeImageView.setImageBitmap(result);
                }
            }, mCollisionWakeImageView, R.drawable.common_empty);
            String location = collisionWake.g();
            mCollisionWakeTextView.setText(collisionWake.d());
            if (location != null) {
                Spannable mLocationStr = new SpannableString("\n" + location + "附近");
                mLocationStr.setSpan(new AbsoluteSizeSpan(12, true), 0, mLocationStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mLocationStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_grey)), 0, mLocationStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mCollisionWakeTextView.append(mLocationStr);
            }
        }

        private void setWidgetGuideData(final UserIndexCard item) {

        }

        /**
         * Scans the list returned by l() on the attached object for entries whose b() is 2 or 1,
         * keeping the last one of each. Each entry view is shown only when a matching entry was
         * found, and the entry is stored as the view's tag. A hidden view receives no touch
         * clicks, so the handler in initDeviceUpdateView reads a non-null tag on a normal tap.
         */
        private void setDeviceUpdateData(UserIndexCard item) {
            b deepCheckUpdate = null;
            b windowControlUpdate = null;
            for (b update : ((com.prirevan.gooddriver.model.a.f) item.getObject()).l()) {
                if (update.b() == 2) {
                    windowControlUpdate = update;
                }
                if (update.b() == 1) {
                    deepCheckUpdate = update;
                }
            }
            mDeviceUpdateWindowControlView.setVisibility(windowControlUpdate == null ? View.GONE : View.VISIBLE);
            mDeviceUpdateWindowControlView.setTag(windowControlUpdate);
            mDeviceUpdateDeepCheckView.setVisibility(deepCheckUpdate != null ? View.VISIBLE : View.GONE);
            mDeviceUpdateDeepCheckView.setTag(deepCheckUpdate);
        }

        /**
         * Inflates the layout for the category and caches its child views. This runs once per
         * view, from the constructor. Category 19 checks for an attached object here too, so a
         * card that gains or loses its object needs a newly built view to change layout. Unknown
         * codes set no layout.
         */
        private void initView(UserIndexCard item) {
            switch (item.getUIC_CATEGORY()) {
                case 16:
                    initViewOnGuide(item);
                    break;
                case 17:
                    initViewOnStudy(item);
                    break;
                case 1:
                    initViewOnParking(item);
                    break;
                case 12:
                    initViewOnRoute(item);
                    break;
                case 3:
                    initViewOnRestFuel(item);
                    break;
                case 2:
                    initViewOnTraffic(item);
                    break;
                case 4:
                    initViewOnMaintain(item);
                    break;
                case 11:
                    initViewOnTire(item);
                    break;
                case 13:
                    initViewOnViolation(item);
                    break;
                case 14:
                    initViewOnNotice(item);
                    break;
                case 6:
                    initViewOnVoltage(item);
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                    initViewOnDetect(item);
                    break;
                case 19:
                    if (item.getObject() == null) {
                        initViewOnDeepCheck(item);
                    } else {
                        initViewOnCheckReport(item);
                    }
                    break;
                case 20:
                    initViewOnCheckReport(item);
                    break;
                case 18:
                    initViewOnWidget(item);
                    break;
                case 22:
                    initDeviceUpdateView(item);
                    break;
                case 21:
                    initCollisionWakeView(item);
                    break;
                default:
                    break;
            }
        }

        /**
         * 检测报告
         */
        private void initViewOnCheckReport(final UserIndexCard item) {
            // The action button is preset red here; setCheckReportData only changes its text.
            setContentView(R.layout.item_user_index_card_check_report);
            mResultTextView = (TextView) findViewById(R.id.layout_user_index_card_result_tv);
            mActionTextView = (TextView) findViewById(R.id.layout_user_index_card_action_tv);
            // This button passes the item on without setting a click index, so the listener sees
            // whatever index the item last held.
            mActionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onCardItemClick(item);
                }
            });
            mActionTextView.setTextColor(getContext().getResources().getColor(R.color.index_card_red));
            mActionTextView.setBackgroundResource(R.drawable.index_card_icon_bg_red);
        }

        /**
         * 深度检测
         */
        private void initViewOnDeepCheck(final UserIndexCard item) {
            // For the deep-check prompt, the start button is stored in the shared mActionTextView
            // field, and setDeepCheckData fills only the result text.
            setContentView(R.layout.item_user_index_card_deep_check);
            mDeepCheckResultTextView = (TextView) findViewById(R.id.item_user_index_card_deep_check_result_tv);
            mActionTextView = (TextView) findViewById(R.id.item_user_index_card_deep_check_start_tv);
            mActionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onCardItemClick(item);
                }
            });
        }

        private void initDeviceUpdateView(final UserIndexCard item) {
            setContentView(R.layout.item_user_index_card_device_update);
            mDeviceUpdateWindowControlView = findViewById(R.id.item_user_index_card_device_update_window_control_fl);
            mDeviceUpdateDeepCheckView = findViewById(R.id.item_user_index_card_device_update_deep_check_fl);
            // Both entry views share one listener. It copies the tagged entry's b() value into the
            // item's click index before notifying, so the receiver can tell which update was
            // tapped.
            View.OnClickListener mOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == mDeviceUpdateWindowControlView) {
                        b update = (b) v.getTag();
                        item.setClickIndex(update.b());
                    } else if (v == mDeviceUpdateDeepCheckView) {
                        b update = (b) v.getTag();
                        item.setClickIndex(update.b());
                    }
                    if (mListener != null)
                        mListener.onCardItemClick(item);
                }
            };
            mDeviceUpdateWindowControlView.setOnClickListener(mOnClickListener);
            mDeviceUpdateDeepCheckView.setOnClickListener(mOnClickListener);
        }

        private void initCollisionWakeView(final UserIndexCard item) {
            setContentView(R.layout.item_user_index_card_collision_wake);
            mCollisionWakeImageView = (ImageView) findViewById(R.id.item_user_index_card_collision_wake_iv);
            mCollisionWakeTextView = (TextView) findViewById(R.id.item_user_index_card_collision_wake_tv);
            mCollisionWakeDetailView = findViewById(R.id.item_user_index_card_collision_wake_detail_tv);
            mCollisionWakeSettingView = findViewById(R.id.item_user_index_card_collision_wake_setting_tv);
            // The image and the detail view set click index 1, and the settings view sets 2. All
            // three then pass the item to the listener.
            View.OnClickListener mOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == mCollisionWakeDetailView || v == mCollisionWakeImageView) {
                        item.setClickIndex(1);
                    } else if (v == mCollisionWakeSettingView) {
                        item.setClickIndex(2);
                    }
                    if (mListener != null)
                        mListener.onCardItemClick(item);
                }
            };
            mCollisionWakeImageView.setOnClickListener(mOnClickListener);
            mCollisionWakeDetailView.setOnClickListener(mOnClickListener);
            mCollisionWakeSettingView.setOnClickListener(mOnClickListener);
        }

        /**
         * 电压
         */
        private void initViewOnVoltage(final UserIndexCard item) {
            // The voltage and detect layouts hide the action button and make the whole card
            // clickable. The UserChatView built from the root supplies the help buttons, which
            // carry their own click indexes.
            setContentView(R.layout.item_user_index_card_voltage);
            mResultTextView = (TextView) findViewById(R.id.layout_user_index_card_result_tv);
            mActionTextView = (TextView) findViewById(R.id.layout_user_index_card_action_tv);
            mActionTextView.setVisibility(View.GONE);
            mUserChatView = new UserChatView(getView());
            // A whole-card click sets no click index, unlike the help buttons inside the card.
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mListener != null)
                        mListener.onCardItemClick(item);
                }
            });
        }

        // 小窗
        private void initViewOnWidget(final UserIndexCard item) {
            // The ignore view sets click index -1 and the add view 2 before the item goes to the
            // listener.
            setContentView(R.layout.item_user_index_card_widget);
            mWidgetIgnoreTextView = (TextView) findViewById(R.id.item_user_index_card_widget_ignore_tv);
            mWidgetAddTextView = (TextView) findViewById(R.id.item_user_index_card_widget_add_tv);
            View.OnClickListener mOnClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v == mWidgetIgnoreTextView) {
                        item.setClickIndex(-1);
                    } else if (v == mWidgetAddTextView) {
                        item.setClickIndex(2);
                    }
                    if (mListener != null)
                        mListener.onCardItemClick(item);
                }
            };
            mWidgetIgnoreTextView.setOnClickListener(mOnClickListener);
            mWidgetAddTextView.setOnClickListener(mOnClickListener);
        }

        /**
         * 检测
         */
        private void initViewOnDetect(final UserIndexCard item) {
            // Same lookups and whole-card click as the voltage layout, under the detect layout;
            // setDetectData fills the result text and the chat area.
            setContentView(R.layout.item_user_index_card_detect);
            mResultTextView = (TextView) findViewById(R.id.layout_user_index_card_result_tv);
            mActionTextView = (TextView) findViewById(R.id.layout_user_index_card_action_tv);
            mActionTextView.setVisibility(View.GONE);
            mUserChatView = new UserChatView(getView());
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mListener != null)
                        mListener.onCardItemClick(item);
                }
            });
        }

        /**
         * 指南
         */
        private void initViewOnGuide(final UserIndexCard item) {
            setContentView(R.layout.item_user_index_card_guide);
            mResultTextView = (TextView) findViewById(R.id.layout_user_index_card_result_tv);
            mActionTextView = (TextView) findViewById(R.id.layout_user_index_card_action_tv);
            mActionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mListener != null)
                        mListener.onCardItemClick(item);
                }
            });
            // The guide's action button is preset blue; setGuideData changes only its text.
            mActionTextView.setTextColor(getContext().getResources().getColor(R.color.index_card_blue));
            mActionTextView.setBackgroundResource(R.drawable.index_card_icon_bg_blue);
            // 间距
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mActionTextView.getLayoutParams();
            // The cast requires the action view's parent to be a LinearLayout. The 24 dp top
            // margin is converted to pixels for the current display density.
            mParams.topMargin = com.prirevan.gooddriver.i.DensityUtils.dpToPx(getContext(), 24.0F);
            mActionTextView.setLayoutParams(mParams);
        }

        /**
         * 保养
         */
        private void initViewOnMaintain(final UserIndexCard item) {
            setContentView(R.layout.item_user_index_card_maintain);
            // 标题
            mMaintainTitleTextView = (TextView) findViewById(R.id.item_user_index_card_maintain_title_tv);
            // 保养
            mMaintainResultTextView = (TextView) findViewById(R.id.item_user_index_card_maintain_result_tv);
            mMaintainActionTextView = (TextView) findViewById(R.id.item_user_index_card_maintain_action_tv);
            // 花费
            mMaintainCostTextView = (TextView) findViewById(R.id.item_user_index_card_maintain_cost_result_tv);
            mMaintainCostActionTextView = (TextView) findViewById(R.id.item_user_index_card_maintain_cost_action_tv);
            // The cost button sets click index 1 and the maintenance button 0. The listener then
            // receives the item.
            View.OnClickListener mOnClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v == mMaintainCostActionTextView) {
                        item.setClickIndex(1);
                    } else if (v == mMaintainActionTextView) {
                        item.setClickIndex(0);
                    }
                    if (mListener != null)
                        mListener.onCardItemClick(item);
                }
            };
            mMaintainCostActionTextView.setOnClickListener(mOnClickListener);
            mMaintainActionTextView.setOnClickListener(mOnClickListener);
        }

        /**
         * 通知
         */
        private void initViewOnNotice(final UserIndexCard item) {
            setContentView(R.layout.item_user_index_card_notice);
            mNoticeImageView = (ImageView) findViewById(R.id.item_user_index_card_notice_icon_iv);
            mNoticeTitleTextView = (TextView) findViewById(R.id.item_user_index_card_notice_title_tv);
            mNoticeContentTextView = (TextView) findViewById(R.id.item_user_index_card_notice_content_tv);
            mNoticeNewTextView = (TextView) findViewById(R.id.item_user_index_card_notice_new_tv);
            // The whole notice card is the click target, and no click index is set.
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onCardItemClick(item);
                }
            });
        }

        /**
         * 停车位置
         */
        private void initViewOnParking(final UserIndexCard item) {
            setContentView(R.layout.item_user_index_card_parking);
            mParkingTimeTextView = (TextView) findViewById(R.id.item_user_index_card_parking_time_tv);
            mParkingDistanceTextView = (TextView) findViewById(R.id.item_user_index_card_parking_distance_tv);
            mActionTextView = (TextView) findViewById(R.id.item_user_index_card_parking_action_tv);
            // The parking, fuel, traffic, tire and violation layouts all bind their action button
            // this way: a plain hand-off of the item with no click index.
            mActionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onCardItemClick(item);
                }
            });
        }

        /**
         * 剩余油量
         */
        private void initViewOnRestFuel(final UserIndexCard item) {
            setContentView(R.layout.item_user_index_card_fli);
            mFliFuelTextView = (TextView) findViewById(R.id.item_user_index_card_fli_fuel_tv);
            mFliMileageTitleTextView = (TextView) findViewById(R.id.item_user_index_card_fli_mileage_title_tv);
            mFliMileageTextView = (TextView) findViewById(R.id.item_user_index_card_fli_mileage_tv);
            mActionTextView = (TextView) findViewById(R.id.item_user_index_card_fli_action_tv);
            mActionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onCardItemClick(item);
                }
            });
        }

        /**
         * 路况
         */
        private void initViewOnTraffic(final UserIndexCard item) {
            setContentView(R.layout.item_user_index_card_traffic);
            mTrafficAddressTextView = (TextView) findViewById(R.id.item_user_index_card_road_address_tv);
            mTrafficTimeTextView = (TextView) findViewById(R.id.item_user_index_card_road_time_tv);
            mTrafficStateTextView = (TextView) findViewById(R.id.item_user_index_card_road_state_tv);
            mActionTextView = (TextView) findViewById(R.id.item_user_index_card_road_action_tv);
            mActionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onCardItemClick(item);
                }
            });
        }

        /**
         * 胎压
         */
        private void initViewOnTire(final UserIndexCard item) {
            setContentView(R.layout.item_user_index_card_tire);
            mTireTitleTextView = (TextView) findViewById(R.id.item_user_index_card_tire_title_tv);
            mTireAdviceTextView = (TextView) findViewById(R.id.item_user_index_card_tire_advice_tv);
            mTireFlag0ImageView = (ImageView) findViewById(R.id.item_user_index_card_tire_flag_left_front_iv);
            mTireFlag1ImageView = (ImageView) findViewById(R.id.item_user_index_card_tire_flag_right_front_iv);
            mTireFlag2ImageView = (ImageView) findViewById(R.id.item_user_index_card_tire_flag_left_back_iv);
            mTireFlag3ImageView = (ImageView) findViewById(R.id.item_user_index_card_tire_flag_right_back_iv);
            mActionTextView = (TextView) findViewById(R.id.item_user_index_card_tire_action_tv);
            mActionTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onCardItemClick(item);
                }
            });
        }

        /**
         * 车辆违章
         */
        private void initViewOnViolation(final UserIndexCard item) {
            setContentView(R.layout.item_user_index_card_violation);
            mViolationCountTextView = (TextView) findViewById(R.id.item_user_index_card_violation_count_tv);
            mViolationMoneyTextView = (TextView) findViewById(R.id.item_user_index_card_violation_money_tv);
            mViolationFenTextView = (TextView) findViewById(R.id.item_user_index_card_violation_fen_tv);
            mActionTextView = (TextView) findViewById(R.id.item_user_index_card_violation_action_tv);
            mActionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onCardItemClick(item);
                }
            });
        }

        /**
         * 上传中或上传成功或上传失败，查看
         */
        private void initViewOnRoute(final UserIndexCard item) {
            setContentView(R.layout.item_user_index_card_route);
            mResultTextView = (TextView) findViewById(R.id.layout_user_index_card_result_tv);
            mActionTextView = (TextView) findViewById(R.id.layout_user_index_card_action_tv);
            mActionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mListener != null)
                        mListener.onCardItemClick(item);
                }
            });
            // Defaults are black result text and a blue "上传" button. setRouteData replaces the
            // text and icon for each state but keeps these colors.
            mResultTextView.setTextColor(getContext().getResources().getColor(R.color.index_card_black));
            mActionTextView.setText("上传");
            mActionTextView.setTextColor(getContext().getResources().getColor(R.color.index_card_blue));
            mActionTextView.setBackgroundResource(R.drawable.index_card_icon_bg_blue);
            // 间距
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mActionTextView.getLayoutParams();
            // The same 24 dp top margin as the guide layout; it likewise needs a LinearLayout
            // parent.
            mParams.topMargin = com.prirevan.gooddriver.i.DensityUtils.dpToPx(getContext(), 24.0F);
            mActionTextView.setLayoutParams(mParams);
        }

        /**
         * 学习
         */
        private void initViewOnStudy(final UserIndexCard item) {
            setContentView(R.layout.item_user_index_card_study);
            mStudyMainTextView = (TextView) findViewById(R.id.item_user_index_card_study_main_tv);
            mStudyContentTextView = (TextView) findViewById(R.id.item_user_index_card_study_content_tv);
            mStudyFinishRingSmallView = (CustomFlexibleRingView) findViewById(R.id.item_user_index_card_study_ring_small_v);
            mStudyFinishRingBigImageView = (ImageView) findViewById(R.id.item_user_index_card_study_ring_big_v);
            mStudyBodyTopImageView = (ImageView) findViewById(R.id.item_user_index_card_study_body_top_iv);
            mStudyBodyNormalImageView = (ImageView) findViewById(R.id.item_user_index_card_study_body_normal_iv);
            mStudyWaveView = (CustomWaveView) findViewById(R.id.item_user_index_card_study_wave_v);
            mStudyIgnoreView = findViewById(R.id.item_user_index_card_study_ignore_tv);
            // Every animated part starts hidden, and setStudyData and the animation chain reveal
            // them by stage. A newly built study view therefore always starts from this state.
            mStudyBodyTopImageView.setVisibility(View.GONE);
            mStudyBodyNormalImageView.setVisibility(View.GONE);
            mStudyFinishRingSmallView.setVisibility(View.GONE);
            mStudyFinishRingBigImageView.setVisibility(View.GONE);
            mStudyWaveView.setVisibility(View.GONE);
            mStudyWaveView.invalidate();
            // One listener serves both targets by comparing the clicked view. The ignore view sets
            // click index -1 and the card itself sets 0.
            View.OnClickListener mOnClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v == mStudyIgnoreView) {
                        item.setClickIndex(-1);
                    } else if (v == getView()) {
                        item.setClickIndex(0);
                    }
                    if (mListener != null)
                        mListener.onCardItemClick(item);
                }
            };
            mStudyIgnoreView.setOnClickListener(mOnClickListener);
            getView().setOnClickListener(mOnClickListener);
        }
    }

    /**
     * Help area of the voltage and detect cards: either an adviser row with chat and phone
     * buttons, or a single expert button. The views are looked up under the card root passed in.
     */
    private class UserChatView {

        private TextView mExpertChatTextView = null;
        private View mSaView = null;
        private View mSaChatView = null;
        private View mSaPhoneView = null;
        private TextView mSaNameTextView = null;

        private UserChatView(View root) {
            mExpertChatTextView = (TextView) root.findViewById(R.id.layout_user_index_card_help_expert_tv);
            mSaView = root.findViewById(R.id.layout_user_index_card_help_sa_ll);
            mSaChatView = root.findViewById(R.id.layout_user_index_card_help_chat_iv);
            mSaPhoneView = root.findViewById(R.id.layout_user_index_card_help_phone_iv);
            mSaNameTextView = (TextView) root.findViewById(R.id.layout_user_index_card_help_name_tv);
        }

        /**
         * A new listener is attached on every bind. With a service user, the expert button is
         * hidden and the adviser row shown; chat sets click index 11 and phone 12, and the row
         * itself has its click listener removed. Without one, only the expert button shows, and it
         * sets index 10.
         */
        private void setView(final UserIndexCard item, SERVICE_USER serviceUser) {
            View.OnClickListener mOnClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v == mSaChatView) {
                        item.setClickIndex(11);
                    } else if (v == mSaPhoneView) {
                        item.setClickIndex(12);
                    } else if (v == mExpertChatTextView) {
                        item.setClickIndex(10);
                    }
                    if (mListener != null)
                        mListener.onCardItemClick(item);
                }
            };
            if (serviceUser != null) {
                mExpertChatTextView.setVisibility(View.GONE);
                mSaView.setVisibility(View.VISIBLE);
                mSaView.setOnClickListener(null);
                mSaChatView.setOnClickListener(mOnClickListener);
                mSaPhoneView.setOnClickListener(mOnClickListener);
                mSaNameTextView.setText("服务顾问 " + serviceUser.getFD_NAME());
            } else {
                mSaView.setVisibility(View.GONE);
                mExpertChatTextView.setVisibility(View.VISIBLE);
                mExpertChatTextView.setOnClickListener(mOnClickListener);
            }
        }

        /**
         * Only the expert button is recolored: false gives yellow and true gives red. This happens
         * even while that button is hidden behind the adviser row.
         */
        public void setLevel(boolean level) {
            if (!level) {
                mExpertChatTextView.setTextColor(getContext().getResources().getColor(R.color.index_card_yellow));
                mExpertChatTextView.setBackgroundResource(R.drawable.index_card_icon_bg_yellow);
            } else {
                mExpertChatTextView.setTextColor(getContext().getResources().getColor(R.color.index_card_red));
                mExpertChatTextView.setBackgroundResource(R.drawable.index_card_icon_bg_red);
            }
        }
    }

    /**
     * Called for every card click, after any click index has been set on the item. The item is the
     * one the clicked view was built with.
     */
    public interface OnIndexCardClickListener {
        void onCardItemClick(UserIndexCard item);
    }
}
