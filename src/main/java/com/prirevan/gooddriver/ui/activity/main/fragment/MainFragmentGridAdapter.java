/*
 * Fills the tiles of a grid for one of six screens; the constructor picks the screen type once and
 * it never changes. findView supplies a fresh GridItemView, and its setData dispatches each
 * TileItem on that type to one painter per screen. The item view's constructor sets which badge
 * and count views can appear and the label size, so painters only set icon, label and badges. On
 * the vehicle-detection screen, a painter turns the tile's data object into a second label line
 * with a coloured status. Unknown types fail fast with IllegalArgumentException.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.NumberTextFormatter;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.model.local.TileItem;
import com.prirevan.gooddriver.model.local.TireState;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.List;

public class MainFragmentGridAdapter extends BaseCommonAdapter<TileItem>
{
    /**
     * Screen kinds accepted by the constructor. TYPE_INDEX_REARVIEW is painted like TYPE_INDEX,
     * but its item views get a smaller icon bottom margin.
     */
    public static final int TYPE_INDEX_REARVIEW = -1;
    public static final int TYPE_INDEX = 1;
    public static final int TYPE_VEHICLE = 2;
    public static final int TYPE_CSP = 3;
    public static final int TYPE_VEHICLE_DETAIL = 4;
    public static final int TYPE_VEHICLE_DETAIL_DETECT = 5;

    /**
     * Written only by the constructor after validation and read by every GridItemView through the
     * outer instance, so all cells of one adapter share the same screen layout.
     */
    private int type;

    public MainFragmentGridAdapter(Context context, List<TileItem> list, int type)
    {
        super(context, list);
        // Any value outside the six constants, such as 0 or 6, throws before the field is
        // assigned, so a built adapter always holds a listed type.
        switch (type)
        {
            case TYPE_INDEX:
            case TYPE_VEHICLE:
            case TYPE_CSP:
            case TYPE_VEHICLE_DETAIL:
            case TYPE_VEHICLE_DETAIL_DETECT:
            case TYPE_INDEX_REARVIEW:
                this.type = type;
                break;
            default:
                throw new IllegalArgumentException("illegal type " + type);
        }
    }

    @Override
    public BaseCommonItemView findView()
    {
        return new GridItemView();
    }

    /**
     * Only the detection screen turns tiles off: its tile type 8 is the "more" placeholder that
     * setVehicleDetectData draws as grey text. Every other tile, and every tile of the other
     * screens, stays clickable.
     */
    @Override
    public boolean isEnabled(int position)
    {
        boolean enabled = true;
        switch (this.type)
        {
            case TYPE_VEHICLE_DETAIL_DETECT:
                // “更多”项不可点击
                enabled = getItem(position).getTileType() != 8;
                break;
        }
        return enabled;
    }

    /**
     * One grid cell built from fragment_main_item. The constructor looks up its subviews once and
     * shapes them for the adapter's type, and setData then repaints the same views for each
     * TileItem it is given.
     */
    private class GridItemView extends BaseCommonItemView
    {
        // 无法获取状态
        private static final int COLOR_UNKNOWN = R.color.vehicle_state_grey;
        // 正常
        private static final int COLOR_GREEN = R.color.vehicle_state_green;
        // 异常
        private static final int COLOR_RED = R.color.vehicle_state_red;
        // 注意,小问题,不是大毛病
        private static final int COLOR_YELLOW = R.color.vehicle_state_orange;

        /**
         * Cached in the constructor so repainting a cell does not search the layout again; all
         * five must exist in fragment_main_item or the constructor fails on the casts or the first
         * setVisibility call.
         */
        private ImageView mTypeImageView = null;
        private TextView mTypeTextView = null;
        private TextView mNumTextView = null;
        private View mNewView = null;
        private View mNewFunctionView = null;

        public GridItemView()
        {
            super(R.layout.fragment_main_item);

            mTypeImageView = (ImageView) findViewById(R.id.fragment_main_item_type_iv);
            mTypeTextView = (TextView) findViewById(R.id.fragment_main_item_type_tv);
            mNumTextView = (TextView) findViewById(R.id.fragment_main_item_num_tv);
            mNewView = findViewById(R.id.fragment_main_item_new_iv);
            mNewFunctionView = findViewById(R.id.fragment_main_item_new_function_iv);

            // Starts hidden for every screen; only setIndexData can show it, and only for tile 9.
            mNewFunctionView.setVisibility(View.GONE);

            // Decides which badges can ever show. Index screens keep both the count and the "new"
            // dot for setIndexData to toggle per tile, the service screen keeps only the count
            // used for coupons, and the vehicle screens hide both for good.
            switch (type)
            {
                case TYPE_INDEX:
                case TYPE_INDEX_REARVIEW:
                    break;
                case TYPE_CSP:
                    mNewView.setVisibility(View.GONE);
                    break;
                case TYPE_VEHICLE:
                case TYPE_VEHICLE_DETAIL:
                case TYPE_VEHICLE_DETAIL_DETECT:
                    mNumTextView.setVisibility(View.GONE);
                    mNewView.setVisibility(View.GONE);
                    break;
                default:
                    throw new IllegalArgumentException("illegal type " + type);
            }

            // Label text size in dip by screen: 10 for both index screens, 12 for the three
            // vehicle screens, 14 for the service screen.
            switch (type)
            {
                case TYPE_INDEX:
                case TYPE_INDEX_REARVIEW:
                    mTypeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    break;
                case TYPE_VEHICLE:
                case TYPE_VEHICLE_DETAIL:
                case TYPE_VEHICLE_DETAIL_DETECT:
                    mTypeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    break;
                case TYPE_CSP:
                    mTypeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    break;
                default:
                    throw new IllegalArgumentException("illegal type " + type);
            }

            // Detection labels must wrap because _showView appends "\r\n" and a status line to the
            // label; setVehicleDetectData later fixes the line count at 2 or 4.
            switch (type)
            {
                case TYPE_VEHICLE_DETAIL_DETECT:
                    mTypeTextView.setSingleLine(false);
                    break;
            }

            switch (type)
            {
                case TYPE_INDEX_REARVIEW:
                    // 图标下边距缩小为原来的 2/5
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTypeImageView.getLayoutParams();
                    // Integer arithmetic divides before multiplying, so a 12px margin becomes
                    // 12/5=2, then 2*2=4 rather than 4.8, and any margin under 5px becomes 0.
                    layoutParams.bottomMargin = layoutParams.bottomMargin / 5 * 2;
                    mTypeImageView.setLayoutParams(layoutParams);
                    break;
            }
        }

        /**
         * 电压监测
         *
         * @param voltage
         */
        private void _setVehicleVoltage(com.prirevan.gooddriver.f.j.d.VoltageReading voltage)
        {
            int iconId;
            int colorId;
            String text;

            // A missing reading shows the grey unknown icon and "未检测" without touching any other
            // field.
            if (voltage == null)
            {
                iconId = R.drawable.vehicle_state_voltage_unknown;
                colorId = COLOR_UNKNOWN;
                text = "未检测";
            }
            else
            {
                // The age in days of the reading relative to now is passed to isOutOfDate. A stale
                // reading shows yellow with that age, for example day 8 gives "超过8天", and its
                // battery state is ignored.
                int day = voltage.daysSince(System.currentTimeMillis());
                if (voltage.isOutOfDate(day))
                {
                    iconId = R.drawable.vehicle_state_voltage_unknown;
                    colorId = COLOR_YELLOW;
                    text = "超过" + day + "天";
                }
                else
                {
                    // Battery states 1 and 2 are yellow warnings. State 3 turns red only when
                    // isBatteryAgeing is true and otherwise reads like state 2. Any other state is
                    // green and shows the start voltage with up to two decimals plus "V".
                    switch (voltage.getBatteryState())
                    {
                        case 1:
                            iconId = R.drawable.vehicle_state_voltage_unnormal;
                            colorId = COLOR_YELLOW;
                            text = "电压过高";
                            break;
                        case 2:
                            iconId = R.drawable.vehicle_state_voltage_unnormal;
                            colorId = COLOR_YELLOW;
                            text = "蓄电池亏电";
                            break;
                        case 3:
                            if (voltage.isBatteryAgeing())
                            {
                                iconId = R.drawable.vehicle_state_voltage_error;
                                colorId = COLOR_RED;
                                text = "蓄电池老化";
                            }
                            else
                            {
                                iconId = R.drawable.vehicle_state_voltage_unnormal;
                                colorId = COLOR_YELLOW;
                                text = "蓄电池亏电";
                            }
                            break;
                        default:
                            iconId = R.drawable.vehicle_state_voltage_normal;
                            colorId = COLOR_GREEN;
                            text = NumberTextFormatter.formatUpTo2Decimals(voltage.getStartVoltage()) + "V";
                            break;
                    }
                }
            }
            _showView(iconId, colorId, "电源系统", text);
        }

        /**
         * Turns a TireState into the tire tile. The abnormal-tire value picks the branch: -1
         * checks balance flags and then the device error, 6 is a fixed red alarm, and any other
         * value is described by its flags; a null state is grey "未检测".
         */
        private void _setTire(TireState tire)
        {
            int iconId;
            int colorId;
            String text;

            if (tire == null)
            {
                iconId = R.drawable.vehicle_state_tire_unknown;
                colorId = COLOR_UNKNOWN;
                text = "未检测";
            }
            else
            {
                switch (tire.getAbnormalTire())
                {
                    case -1:
                        // With no abnormal tire, flags 1 to 3 mean an imbalance warning in yellow;
                        // otherwise only a device error of exactly -1 counts as normal, and any
                        // other error value, 6 included, shows yellow "数据失效".
                        switch (tire.getFlags())
                        {
                            case 1:
                            case 2:
                            case 3:
                                iconId = R.drawable.vehicle_state_tire_unnormal;
                                colorId = COLOR_YELLOW;
                                text = "不平衡";
                                break;
                            default:
                                switch (tire.getDeviceError())
                                {
                                    case -1:
                                        iconId = R.drawable.vehicle_state_tire_normal;
                                        colorId = COLOR_GREEN;
                                        text = "正常";
                                        break;
                                    case 6:
                                        iconId = R.drawable.vehicle_state_tire_unnormal;
                                        colorId = COLOR_YELLOW;
                                        text = "数据失效";
                                        break;
                                    default:
                                        iconId = R.drawable.vehicle_state_tire_unnormal;
                                        colorId = COLOR_YELLOW;
                                        text = "数据失效";
                                        break;
                                }
                                break;
                        }
                        break;
                    // Value 6 is red "异常" no matter what the flags hold.
                    case 6:
                        colorId = COLOR_RED;
                        text = "异常";
                        iconId = R.drawable.vehicle_state_tire_error;
                        break;
                    default:
                        // Colour and text come from two switches on the same flags, so a new flag
                        // value has to be added to both. The combined values are 16 plus one of 1,
                        // 2, 4, 8: for example 18 = 16 + 2 is red with "过高、高温". Flags not listed,
                        // such as 0 or 3, fall back to grey with "未检测".
                        switch (tire.getFlags())
                        {
                            case 1:
                            case 2:
                            case 4:
                            case 8:
                            case 16:
                            case 17:
                            case 18:
                            case 20:
                            case 24:
                                colorId = COLOR_RED;
                                iconId = R.drawable.vehicle_state_tire_error;
                                break;
                            default:
                                colorId = COLOR_UNKNOWN;
                                iconId = R.drawable.vehicle_state_tire_unknown;
                                break;
                        }
                        switch (tire.getFlags())
                        {
                            case 1:
                                text = "过低";
                                break;
                            case 2:
                                text = "过高";
                                break;
                            case 4:
                                text = "漏气";
                                break;
                            case 8:
                                text = "缓慢漏气";
                                break;
                            case 16:
                                text = "高温";
                                break;
                            case 17:
                                text = "过低、高温";
                                break;
                            case 18:
                                text = "过高、高温";
                                break;
                            case 20:
                                text = "漏气、高温";
                                break;
                            case 24:
                                text = "缓慢漏气、高温";
                                break;
                            default:
                                text = "未检测";
                                break;
                        }
                        break;
                }
            }
            _showView(iconId, colorId, "胎压监测", text);
        }

        /**
         * Idle tile: null is grey unknown, local level 0 is green with the current value as a
         * whole number plus the unit_rpmin string, and any other level, negative included, is
         * yellow "偏高".
         */
        private void _setRpm(VEHICLE_SYSTEM_DETECT rpm)
        {
            int iconId;
            int colorId;
            String text;

            // 怠速
            if (rpm == null)
            {
                iconId = R.drawable.vehicle_state_rpm_unknown;
                colorId = COLOR_UNKNOWN;
                text = "未检测";
            }
            else if (rpm.getLocalLevel() == 0)
            {
                iconId = R.drawable.vehicle_state_rpm_normal;
                colorId = COLOR_GREEN;
                text = NumberTextFormatter.formatWhole(rpm.getCurrent()) + MainFragmentGridAdapter.this.getContext().getString(R.string.unit_rpmin);
            }
            else
            {
                iconId = R.drawable.vehicle_state_rpm_unnormal;
                colorId = COLOR_YELLOW;
                text = "偏高";
            }
            _showView(iconId, colorId, "怠速系统", text);
        }

        /**
         * Cooling tile: same null and level-0 rules as the idle tile, but with the unit_c suffix,
         * and any nonzero level is red rather than yellow.
         */
        private void _setEct(VEHICLE_SYSTEM_DETECT ect)
        {
            int iconId;
            int colorId;
            String text;
            // 冷却系统
            if (ect == null)
            {
                iconId = R.drawable.vehicle_state_ect_unknown;
                colorId = COLOR_UNKNOWN;
                text = "未检测";
            }
            else if (ect.getLocalLevel() == 0)
            {
                iconId = R.drawable.vehicle_state_ect_normal;
                colorId = COLOR_GREEN;
                text = NumberTextFormatter.formatWhole(ect.getCurrent()) + MainFragmentGridAdapter.this.getContext().getString(R.string.unit_c);
            }
            else
            {
                iconId = R.drawable.vehicle_state_ect_error;
                colorId = COLOR_RED;
                text = "偏高";
            }
            _showView(iconId, colorId, "冷却系统", text);
        }

        /**
         * Exhaust tile: follows the cooling tile exactly, including the unit_c suffix on the green
         * value and red "偏高" for any nonzero level.
         */
        private void _setOut(VEHICLE_SYSTEM_DETECT out)
        {
            int iconId;
            int colorId;
            String text;
            // 排放系统
            if (out == null)
            {
                iconId = R.drawable.vehicle_state_out_unknown;
                colorId = COLOR_UNKNOWN;
                text = "未检测";
            }
            else if (out.getLocalLevel() == 0)
            {
                iconId = R.drawable.vehicle_state_out_normal;
                colorId = COLOR_GREEN;
                text = NumberTextFormatter.formatWhole(out.getCurrent()) + MainFragmentGridAdapter.this.getContext().getString(R.string.unit_c);
            }
            else
            {
                iconId = R.drawable.vehicle_state_out_error;
                colorId = COLOR_RED;
                text = "偏高";
            }
            _showView(iconId, colorId, "排放系统", text);
        }

        private void _setTp(VEHICLE_SYSTEM_DETECT tp)
        {
            int iconId;
            int colorId;
            String text;
            // 进气系统
            if (tp == null)
            {
                iconId = R.drawable.vehicle_state_iat_unknown;
                colorId = COLOR_UNKNOWN;
                text = "未检测";
            }
            else
            {
                // Three levels: 0 is green with the current value to one decimal plus
                // unit_percent, 1 is yellow "轻微积碳", and everything else, including 2 and negative
                // levels, is red "积碳".
                switch (tp.getLocalLevel())
                {
                    case 0:
                        iconId = R.drawable.vehicle_state_iat_normal;
                        colorId = COLOR_GREEN;
                        text = NumberTextFormatter.format1Decimal(tp.getCurrent()) + MainFragmentGridAdapter.this.getContext().getString(R.string.unit_percent);
                        break;
                    case 1:
                        iconId = R.drawable.vehicle_state_iat_unnormal;
                        colorId = COLOR_YELLOW;
                        text = "轻微积碳";
                        break;
                    default:
                        iconId = R.drawable.vehicle_state_iat_error;
                        colorId = COLOR_RED;
                        text = "积碳";
                        break;
                }
            }
            _showView(iconId, colorId, "进气系统", text);
        }

        private void _setFuel(VEHICLE_SYSTEM_DETECT fuel)
        {
            int iconId;
            int colorId;
            String text;
            // 耗油率
            if (fuel == null)
            {
                iconId = R.drawable.vehicle_state_fuel_unknown;
                colorId = COLOR_UNKNOWN;
                text = "未检测";
            }
            else
            {
                // Same three-level scheme as the intake tile: 0 shows the current value to one
                // decimal plus "L/100km", 1 is yellow "偏高", and any other level is red "过高".
                final int localLevel = fuel.getLocalLevel();
                if (localLevel == 0)
                {
                    iconId = R.drawable.vehicle_state_fuel_normal;
                    colorId = COLOR_GREEN;
                    text = NumberTextFormatter.format1Decimal(fuel.getCurrent()) + "L/100km";
                }
                else if (localLevel == 1)
                {
                    iconId = R.drawable.vehicle_state_fuel_unnormal;
                    colorId = COLOR_YELLOW;
                    text = "偏高";
                }
                else
                {
                    iconId = R.drawable.vehicle_state_fuel_error;
                    colorId = COLOR_RED;
                    text = "过高";
                }
            }
            _showView(iconId, colorId, "平均油耗", text);
        }

        /**
         * Shared by every status painter. The icon is set, the label text replaces whatever the
         * view held, and then "\r\n" and the status are appended, so the cell always shows exactly
         * two parts. The colour and 12dip size spans cover the whole status string but not the
         * label.
         */
        private void _showView(int iconId, int colorId, String typeText, String valueText)
        {
            mTypeImageView.setImageResource(iconId);
            SpannableString valueSS = new SpannableString(valueText);
            valueSS.setSpan(new ForegroundColorSpan(MainFragmentGridAdapter.this.getContext().getResources().getColor(colorId)), 0, valueSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            valueSS.setSpan(new AbsoluteSizeSpan(12, true), 0, valueSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTypeTextView.setText(typeText);
            mTypeTextView.append("\r\n");
            mTypeTextView.append(valueSS);
        }

        /**
         * Paints index tiles for both index screens. The first switch sets icon and label, and the
         * second decides which badge shows from getBadgeCount.
         */
        private void setIndexData(TileItem data)
        {
            // 主页
            switch (data.getTileType())
            {
                case 1:
                    // 路况
                    mTypeImageView.setImageResource(R.drawable.index_type_road);
                    mTypeTextView.setText("小U路况");
                    break;
                case 2:
                    // 加油
                    mTypeImageView.setImageResource(R.drawable.index_type_oil);
                    mTypeTextView.setText("加油管理");
                    break;
                case 7:
                    // 智能仪表
                    mTypeImageView.setImageResource(R.drawable.index_type_hud);
                    mTypeTextView.setText("智能仪表");
                    break;
                case 8:
                    // 智能语音
                    mTypeImageView.setImageResource(R.drawable.index_type_voice);
                    mTypeTextView.setText("智能语音");
                    break;
                case 12:
                    // 行程同步
                    mTypeImageView.setImageResource(R.drawable.index_type_sync);
                    mTypeTextView.setText("行程同步");
                    break;
                case 6:
                    // 电子眼
                    mTypeImageView.setImageResource(R.drawable.index_type_camera);
                    mTypeTextView.setText("电子眼");
                    break;
                case 10:
                    mTypeImageView.setImageResource(R.drawable.index_type_tire);
                    mTypeTextView.setText("胎压");
                    break;
                case 9:
                    // 更多
                    mTypeImageView.setImageResource(R.drawable.index_type_box);
                    mTypeTextView.setText("更多");
                    break;
                case 25:
                    // 智能升窗
                    mTypeImageView.setImageResource(R.drawable.index_type_window_control);
                    mTypeTextView.setText("智能升窗");
                    break;
                case 22:
                    // 微信接人
                    mTypeImageView.setImageResource(R.drawable.index_type_rearview_pickup);
                    mTypeTextView.setText("微信接人");
                    break;
                case 24:
                    // 流量查询
                    mTypeImageView.setImageResource(R.drawable.index_type_rearview_usage);
                    mTypeTextView.setText("流量查询");
                    break;
                case 20:
                    // 车辆位置
                    mTypeImageView.setImageResource(R.drawable.index_type_rearview_parking);
                    mTypeTextView.setText("车辆位置");
                    break;
                case 23:
                    // 远程抓拍
                    mTypeImageView.setImageResource(R.drawable.index_type_rearview_capture);
                    mTypeTextView.setText("远程抓拍");
                    break;
                // A tile type not listed here throws, so lists handed to an index-screen adapter
                // may only hold these twelve tile types.
                default:
                    throw new IllegalArgumentException();
            }

            // Reset on every repaint so a badge shown earlier for tile 9 does not stay on a
            // different tile drawn in the same view.
            mNewFunctionView.setVisibility(View.GONE);
            switch (data.getTileType())
            {
                // Tiles 6 and 23 show the "new" dot only when the badge count is exactly -1; any
                // other value, including positive counts, hides it and no number is shown.
                case 6:
                case 23:
                    mNumTextView.setVisibility(View.GONE);
                    if (data.getBadgeCount() == -1)
                        mNewView.setVisibility(View.VISIBLE);
                    else
                        mNewView.setVisibility(View.GONE);
                    break;
                // Tile 12 shows the count as a number only when it is above 0, for example 3 gives
                // "3"; zero or negative hides it.
                case 12:
                    mNewView.setVisibility(View.GONE);
                    if (data.getBadgeCount() > 0)
                    {
                        mNumTextView.setText(String.valueOf(data.getBadgeCount()));
                        mNumTextView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mNumTextView.setVisibility(View.GONE);
                    }
                    break;
                // Tile 9 uses the same -1 marker, but for the new-function badge instead of the
                // "new" dot.
                case 9:
                    mNumTextView.setVisibility(View.GONE);
                    mNewView.setVisibility(View.GONE);
                    if (data.getBadgeCount() == -1)
                        mNewFunctionView.setVisibility(View.VISIBLE);
                    else
                        mNewFunctionView.setVisibility(View.GONE);
                    break;
                default:
                    mNumTextView.setVisibility(View.GONE);
                    mNewView.setVisibility(View.GONE);
                    break;
            }
        }

        private void setCspData(TileItem data)
        {
            // Only tile types 1 to 4 are drawn; any other type leaves the icon and label as they
            // were.
            switch (data.getTileType())
            {
                case 2:
                    // 优惠券
                    mTypeImageView.setImageResource(R.drawable.csp_service_coupon);
                    mTypeTextView.setText("优惠券");
                    break;
                case 3:
                    // 保养预约
                    mTypeImageView.setImageResource(R.drawable.csp_service_maintain);
                    mTypeTextView.setText("保养预约");
                    break;
                case 1:
                    // 会员卡
                    mTypeImageView.setImageResource(R.drawable.csp_service_card);
                    mTypeTextView.setText("会员卡");
                    break;
                case 4:
                    // 道路救援
                    mTypeImageView.setImageResource(R.drawable.csp_service_roadass);
                    mTypeTextView.setText("道路救援");
                    break;
            }

            // Only the coupon tile shows a count, formatted as a whole number and only when it is
            // above 0; every other tile hides the count view.
            switch (data.getTileType())
            {
                case 2:
                    // 优惠券
                    if (data.getBadgeCount() > 0)
                    {
                        mNumTextView.setVisibility(View.VISIBLE);
                        mNumTextView.setText(NumberTextFormatter.formatWhole(data.getBadgeCount()));
                    }
                    else
                    {
                        mNumTextView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    mNumTextView.setVisibility(View.GONE);
                    break;
            }
        }

        private void setVehicleData(TileItem data)
        {
            // Numbering differs from the detail screen: here 1 is quick detection and 2 to 4 are
            // manual, record and expert. Other types change nothing.
            switch (data.getTileType())
            {
                case 2:
                    // 保养手册
                    mTypeImageView.setImageResource(R.drawable.vehicle_state_maintain_manual);
                    mTypeTextView.setText("保养手册");
                    break;
                case 3:
                    // 保养记录
                    mTypeImageView.setImageResource(R.drawable.vehicle_state_maintain_record);
                    mTypeTextView.setText("保养记录");
                    break;
                case 4:
                    // 优驾专家
                    mTypeImageView.setImageResource(R.drawable.vehicle_state_expert);
                    mTypeTextView.setText("优驾专家");
                    break;
                case 1:
                    // 快速检测
                    mTypeImageView.setImageResource(R.drawable.vehicle_state_detecting);
                    mTypeTextView.setText("快速检测");
                    break;
                default:
                    break;
            }
        }

        private void setVehicleDetailData(TileItem data)
        {
            // Tiles 1 to 3 reuse the vehicle-screen labels with the "_new" icons, shifted down by
            // one against setVehicleData, and 4 adds the service-provider tile.
            switch (data.getTileType())
            {
                case 1:
                    // 保养手册
                    mTypeImageView.setImageResource(R.drawable.vehicle_state_maintain_manual_new);
                    mTypeTextView.setText("保养手册");
                    break;
                case 2:
                    // 保养记录
                    mTypeImageView.setImageResource(R.drawable.vehicle_state_maintain_record_new);
                    mTypeTextView.setText("保养记录");
                    break;
                case 3:
                    // 优驾专家
                    mTypeImageView.setImageResource(R.drawable.vehicle_state_expert_new);
                    mTypeTextView.setText("优驾专家");
                    break;
                case 4:
                    // 咨询服务商
                    mTypeImageView.setImageResource(R.drawable.vehicle_state_csp_new);
                    mTypeTextView.setText("咨询服务商");
                    break;
                default:
                    break;
            }
        }

        private void setVehicleDetectData(TileItem data)
        {
            // Tiles 1 to 7 show an icon above a two-line label (name plus status). Tile 8 hides
            // the icon and gives its text four lines. Other types keep the previous layout.
            switch (data.getTileType())
            {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    mTypeImageView.setVisibility(View.VISIBLE);
                    mTypeTextView.setLines(2);
                    break;
                case 8:
                    mTypeImageView.setVisibility(View.GONE);
                    mTypeTextView.setLines(4);
                    break;
            }

            // Each tile's getData is cast to the type its painter reads: tile 1 to VoltageReading,
            // 2 to 6 to VEHICLE_SYSTEM_DETECT, and 7 to TireState. A null passes through and is
            // drawn as "未检测"; an object of another type throws ClassCastException here.
            switch (data.getTileType())
            {
                case 1:
                    // 电源系统
                    _setVehicleVoltage((com.prirevan.gooddriver.f.j.d.VoltageReading) data.getData());
                    break;
                case 2:
                    // 怠速系统
                    _setRpm((VEHICLE_SYSTEM_DETECT) data.getData());
                    break;
                case 3:
                    // 冷却系统
                    _setEct((VEHICLE_SYSTEM_DETECT) data.getData());
                    break;
                case 4:
                    // 排放系统
                    _setOut((VEHICLE_SYSTEM_DETECT) data.getData());
                    break;
                case 5:
                    // 进气系统
                    _setTp((VEHICLE_SYSTEM_DETECT) data.getData());
                    break;
                case 6:
                    // 耗油率
                    _setFuel((VEHICLE_SYSTEM_DETECT) data.getData());
                    break;
                case 7:
                    // 胎压监测
                    _setTire((TireState) data.getData());
                    break;
                case 8:
                    // The placeholder gets only grey 11dip text, with no label line and no icon;
                    // isEnabled also keeps this tile from being clicked.
                    SpannableString valueSS = new SpannableString("更多项待升级...");
                    valueSS.setSpan(new ForegroundColorSpan(MainFragmentGridAdapter.this.getContext().getResources().getColor(COLOR_UNKNOWN)), 0, valueSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    valueSS.setSpan(new AbsoluteSizeSpan(11, true), 0, valueSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTypeTextView.setText(valueSS);
                    break;
                default:
                    break;
            }
        }

        /**
         * Both index types share setIndexData; their differences come only from the margin and
         * size set up in the constructor.
         */
        @Override
        public void setData(TileItem data)
        {
            switch (type)
            {
                case TYPE_INDEX:
                case TYPE_INDEX_REARVIEW:
                    setIndexData(data);
                    break;
                case TYPE_VEHICLE:
                    setVehicleData(data);
                    break;
                case TYPE_CSP:
                    setCspData(data);
                    break;
                case TYPE_VEHICLE_DETAIL:
                    setVehicleDetailData(data);
                    break;
                case TYPE_VEHICLE_DETAIL_DETECT:
                    setVehicleDetectData(data);
                    break;
                default:
                    throw new IllegalArgumentException("illegal type " + type);
            }
        }
    }
}
