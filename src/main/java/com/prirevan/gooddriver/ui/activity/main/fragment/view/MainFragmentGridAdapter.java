/*
 * Grid adapter for menu tiles, with five layouts chosen by one type constant passed to the
 * constructor. The adapter checks the type once and stores it. Every GridItemView created through
 * findView reads that field to set up its layout and to route setData to the matching fill method.
 * Each MenuItem's own type picks the icon and label within that layout, and its subType drives
 * count badges and new markers. In the detection layout, the item's data object carries a reading
 * whose level sets the icon, the colour and the status text.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.model.local.MenuItem;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.List;

public class MainFragmentGridAdapter extends BaseCommonAdapter<MenuItem> {
    /* 后视镜首页 */
    public static final int TYPE_INDEX_REARVIEW = -1;
    /* 手机首页 */
    public static final int TYPE_INDEX = 1;
    /* 有点 */
    public static final int TYPE_CSP = 3;
    /* 车辆详情 */
    public static final int TYPE_VEHICLE_DETAIL = 4;
    /* 车辆检测 */
    public static final int TYPE_VEHICLE_DETAIL_DETECT = 5;

    private class GridItemView extends BaseCommonAdapter<MenuItem>.BaseCommonItemView {
        /**
         * Colour resource ids used by the detection tiles: green for a normal reading, grey when
         * nothing was detected, yellow for a warning and red for a fault.
         */
        private static final int COLOR_GREEN = R.color.colorGreen;
        private static final int COLOR_UNKNOWN = R.color.grey;
        private static final int COLOR_YELLOW = R.color.colorYellow;
        private static final int COLOR_RED = R.color.colorRed;
        /**
         * Views are looked up once in the constructor and used by every fill method; the count
         * text and the two markers are shown or hidden per layout and per item.
         */
        private ImageView mTypeImageView = null;
        private TextView mTypeTextView = null;
        private TextView mNumTextView = null;
        private View mNewView = null;
        private View mNewFunctionView = null;

        /**
         * Reads the adapter's type field, so it relies on that field already holding one of the
         * validated constants.
         */
        public GridItemView() {
            super(R.layout.view_main_grid_item);

            mTypeImageView = (ImageView) findViewById(R.id.view_main_grid_item_type_iv);
            mTypeTextView = (TextView) findViewById(R.id.view_main_grid_item_type_tv);
            mNumTextView = (TextView) findViewById(R.id.view_main_grid_item_num_tv);
            mNewView = findViewById(R.id.view_main_grid_item_new_v);
            mNewFunctionView = findViewById(R.id.view_main_grid_item_new_function_v);
            // The new-function marker starts hidden in every layout; only setIndexData can make it
            // visible again, for item type 9.
            mNewFunctionView.setVisibility(View.GONE);

            // Home tiles keep the count and the new marker for setIndexData to manage. Detail and
            // detection tiles hide both, and CSP tiles hide only the new marker, leaving the count
            // to setCspData.
            switch (type) {
                case TYPE_INDEX_REARVIEW:
                case TYPE_INDEX:
                    break;
                case TYPE_VEHICLE_DETAIL:
                case TYPE_VEHICLE_DETAIL_DETECT:
                    mNumTextView.setVisibility(View.GONE);
                    // fall through: the new marker is hidden as well
                case TYPE_CSP:
                    mNewView.setVisibility(View.GONE);
                    break;
                default:
                    throw new IllegalArgumentException("illegal type " + type);
            }

            // Label text size in dip by layout: 10 for both home layouts, 14 for CSP and 12 for
            // the two vehicle layouts.
            switch (type) {
                case TYPE_INDEX_REARVIEW:
                case TYPE_INDEX:
                    mTypeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    break;
                case TYPE_CSP:
                    mTypeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    break;
                case TYPE_VEHICLE_DETAIL:
                case TYPE_VEHICLE_DETAIL_DETECT:
                    mTypeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    break;
                default:
                    throw new IllegalArgumentException("illegal type " + type);
            }

            // Detection labels need more than one line because _showView puts the title and the
            // status on separate lines, and the placeholder tile uses four lines.
            if (type == TYPE_VEHICLE_DETAIL_DETECT) {
                mTypeTextView.setSingleLine(false);
            }

            if (type == TYPE_INDEX_REARVIEW) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTypeImageView.getLayoutParams();
                // Integer arithmetic divides before it multiplies, so the margin shrinks to about
                // two fifths and remainders are lost: 12 becomes 12 / 5 = 2, then 2 * 2 = 4, and a
                // margin of 4 becomes 0.
                lp.bottomMargin = lp.bottomMargin / 5 * 2;
                mTypeImageView.setLayoutParams(lp);
            }
        }

        /**
         * Sets the icon and builds a two-line label: the plain title, a line break, then the
         * content coloured with the given colour resource and sized at 12 dip. Each of the seven
         * reading tiles uses it.
         */
        private void _showView(int imageRes, int color, String title, String content) {
            mTypeImageView.setImageResource(imageRes);

            SpannableString ss = new SpannableString(content);
            // Both spans cover only the content string, so the title keeps the TextView's own
            // colour and size.
            ss.setSpan(new ForegroundColorSpan(MainFragmentGridAdapter.this.getContext().getResources().getColor(color)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(12, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTypeTextView.setText(title);
            // Appending after setText keeps the title and the styled span in one text; calling
            // setText again would drop the title.
            mTypeTextView.append("\r\n");
            mTypeTextView.append(ss);
        }

        /**
         * Fills a CSP tile for item types 1 to 4; any other type leaves the icon and label as they
         * were and only updates the count.
         */
        private void setCspData(MenuItem bean) {
            switch (bean.getType()) {
                case 1:
                    mTypeImageView.setImageResource(R.drawable.menu_csp_vip_card);
                    mTypeTextView.setText("会员卡");
                    break;
                case 2:
                    mTypeImageView.setImageResource(R.drawable.menu_csp_coupon);
                    mTypeTextView.setText("优惠券");
                    break;
                case 3:
                    mTypeImageView.setImageResource(R.drawable.menu_csp_maintenance);
                    mTypeTextView.setText("保养预约");
                    break;
                case 4:
                    mTypeImageView.setImageResource(R.drawable.menu_csp_road_rescue);
                    mTypeTextView.setText("道路救援");
                    break;
            }
            // Only the coupon tile (type 2) shows a count, and only when subType is positive;
            // subType holds the count itself, formatted by DisplayFormatter.formatCount.
            if (bean.getType() == 2 && bean.getSubType() > 0) {
                mNumTextView.setVisibility(View.VISIBLE);
                mNumTextView.setText(DisplayFormatter.formatCount(bean.getSubType()));
            } else {
                mNumTextView.setVisibility(View.GONE);
            }
        }

        /**
         * Fills a home tile. The first switch sets the icon and label and throws for unknown item
         * types; the second sets the badges from subType. Types 14 and 20 share the
         * vehicle-location tile.
         */
        private void setIndexData(MenuItem bean) {
            switch (bean.getType()) {
                case 1:
                    mTypeImageView.setImageResource(R.drawable.menu_index_ct);
                    mTypeTextView.setText("小U路况");
                    break;
                case 2:
                    mTypeImageView.setImageResource(R.drawable.menu_index_fuel);
                    mTypeTextView.setText("加油管理");
                    break;
                case 4:
                    mTypeImageView.setImageResource(R.drawable.menu_index_navi);
                    mTypeTextView.setText("导航");
                    break;
                case 6:
                    mTypeImageView.setImageResource(R.drawable.menu_index_e_dog);
                    mTypeTextView.setText("电子眼");
                    break;
                case 7:
                    mTypeImageView.setImageResource(R.drawable.menu_index_watch);
                    mTypeTextView.setText("智能仪表");
                    break;
                case 8:
                    mTypeImageView.setImageResource(R.drawable.menu_index_voice);
                    mTypeTextView.setText("智能语音");
                    break;
                case 10:
                    mTypeImageView.setImageResource(R.drawable.menu_index_tire);
                    mTypeTextView.setText("胎压");
                    break;
                case 9:
                    mTypeImageView.setImageResource(R.drawable.menu_index_more);
                    mTypeTextView.setText("更多");
                    break;

                case 14:// 加入车辆位置
                case 20:
                    mTypeImageView.setImageResource(R.drawable.menu_index_map);
                    mTypeTextView.setText("车辆位置");
                    break;
                case 22:
                    mTypeImageView.setImageResource(R.drawable.menu_index_wechat_pick_up);
                    mTypeTextView.setText("微信接人");
                    break;
                case 23:
                    mTypeImageView.setImageResource(R.drawable.menu_index_nfc_wake_up);
                    mTypeTextView.setText("远程抓拍");
                    break;
                case 12:
                    mTypeImageView.setImageResource(R.drawable.menu_index_driving_record_app);
                    mTypeTextView.setText("行程同步");
                    break;
                case 24:
                    mTypeImageView.setImageResource(R.drawable.menu_index_flow_app);
                    mTypeTextView.setText("流量查询");
                    break;
                default:
                    throw new IllegalArgumentException();
            }

            // Reset first so that only the type-9 branch below can leave it visible.
            mNewFunctionView.setVisibility(View.GONE);
            // subType is read differently per item type. A value of -1 shows the new marker for
            // types 6 and 23 and the new-function marker for type 9. For type 12 a positive value
            // is shown as a plain number, e.g. 3 gives "3".
            switch (bean.getType()) {
                case 6:
                case 23:
                    mNumTextView.setVisibility(View.GONE);
                    if (bean.getSubType() == -1) {
                        mNewView.setVisibility(View.VISIBLE);
                    } else {
                        mNewView.setVisibility(View.GONE);
                    }
                    break;
                case 9:
                    mNumTextView.setVisibility(View.GONE);
                    mNewView.setVisibility(View.GONE);
                    if (bean.getSubType() == -1) {
                        mNewFunctionView.setVisibility(View.VISIBLE);
                    } else {
                        mNewFunctionView.setVisibility(View.GONE);
                    }
                    break;
                case 12:
                    mNewView.setVisibility(View.GONE);
                    if (bean.getSubType() > 0) {
                        mNumTextView.setText(String.valueOf(bean.getSubType()));
                        mNumTextView.setVisibility(View.VISIBLE);
                    } else {
                        mNumTextView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    mNumTextView.setVisibility(View.GONE);
                    mNewView.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Fills a vehicle-detail tile for item types 1 to 4; the count and new marker were already
         * hidden in the constructor, and other types leave the tile unchanged.
         */
        private void setVehicleDetailData(MenuItem bean) {
            switch (bean.getType()) {
                case 1:
                    mTypeImageView.setImageResource(R.drawable.menu_detail_manual);
                    mTypeTextView.setText("保养手册");
                    break;
                case 2:
                    mTypeImageView.setImageResource(R.drawable.menu_detail_record);
                    mTypeTextView.setText("保养记录");
                    break;
                case 3:
                    mTypeImageView.setImageResource(R.drawable.menu_detail_expect);
                    mTypeTextView.setText("优驾专家");
                    break;
                case 4:
                    mTypeImageView.setImageResource(R.drawable.menu_detail_consult);
                    mTypeTextView.setText("咨询服务商");
                    break;
            }
        }

        /**
         * Each reading tile follows the same pattern: a null reading shows the grey not-detected
         * text, otherwise getLocalLevel picks the case, and level 0 shows the measured value in
         * green. For fuel, level 1 is a yellow warning and any other level, negative ones
         * included, is red.
         */
        private void _setFuel(VEHICLE_SYSTEM_DETECT fuelInfo) {
            if (fuelInfo == null) {
                _showView(R.drawable.menu_detail_index_fuel_unknown, COLOR_UNKNOWN, "平均油耗", "未检测");
            } else {
                int level = fuelInfo.getLocalLevel();
                switch (level) {
                    case 0:
                        _showView(R.drawable.menu_detail_index_fuel, COLOR_GREEN, "平均油耗", DisplayFormatter.formatFloatCapped(fuelInfo.getCurrent()) + "L/100km");
                        break;
                    case 1:
                        _showView(R.drawable.menu_detail_index_fuel_high, COLOR_YELLOW, "平均油耗", "偏高");
                        break;
                    default:
                        _showView(R.drawable.menu_detail_index_fuel_err, COLOR_RED, "平均油耗", "过高");
                        break;
                }
            }
        }

        /**
         * Idle-speed tile: level 0 shows the value with the per-minute unit string, and any other
         * level gives the yellow high warning, never red.
         */
        private void _setRpm(VEHICLE_SYSTEM_DETECT enginepInfo) {
            if (enginepInfo == null) {
                _showView(R.drawable.menu_detail_index_engine_speed_unknown, COLOR_UNKNOWN, "怠速系统", "未检测");
            } else {
                int level = enginepInfo.getLocalLevel();
                switch (level) {
                    case 0:
                        _showView(R.drawable.menu_detail_index_engine_speed, COLOR_GREEN, "怠速系统", DisplayFormatter.formatPrecise(enginepInfo.getCurrent()) + MainFragmentGridAdapter.this.getContext().getString(R.string.perMinute2));
                        break;
                    default:
                        _showView(R.drawable.menu_detail_index_engine_speed_high, COLOR_YELLOW, "怠速系统", "偏高");
                        break;
                }
            }
        }

        /**
         * Coolant tile: any non-zero level goes straight to red, unlike the fuel and intake tiles,
         * which have a yellow middle level.
         */
        private void _setEct(VEHICLE_SYSTEM_DETECT ectInfo) {
            if (ectInfo == null) {
                _showView(R.drawable.menu_detail_index_engine_coolant_temperature_unknown, COLOR_UNKNOWN, "冷却系统", "未检测");
            } else {
                int level = ectInfo.getLocalLevel();
                switch (level) {
                    case 0:
                        _showView(R.drawable.menu_detail_index_engine_coolant_temperature, COLOR_GREEN, "冷却系统", DisplayFormatter.formatPrecise(ectInfo.getCurrent()) + MainFragmentGridAdapter.this.getContext().getString(R.string.temperatureUnit));
                        break;
                    default:
                        _showView(R.drawable.menu_detail_index_engine_coolant_temperature_err, COLOR_RED, "冷却系统", "偏高");
                        break;
                }
            }
        }

        /**
         * Emission tile with the same two-way split as the coolant tile, also using the
         * temperature unit for the normal reading.
         */
        private void _setOut(VEHICLE_SYSTEM_DETECT out) {
            if (out == null) {
                _showView(R.drawable.menu_detail_index_out_sensor_center_unknown, COLOR_UNKNOWN, "排放系统", "未检测");
            } else {
                int level = out.getLocalLevel();
                switch (level) {
                    case 0:
                        _showView(R.drawable.menu_detail_index_out_sensor_center, COLOR_GREEN, "排放系统", DisplayFormatter.formatPrecise(out.getCurrent()) + MainFragmentGridAdapter.this.getContext().getString(R.string.temperatureUnit));
                        break;
                    default:
                        _showView(R.drawable.menu_detail_index_out_sensor_center_err, COLOR_RED, "排放系统", "偏高");
                        break;
                }
            }
        }

        /**
         * Voltage tile built from a VoltageRecord rather than a detection bean. When
         * isThresholdReached holds for the elapsed value, that check wins over the level: the tile
         * is yellow with the elapsed number, whatever getWorstLevel would return.
         */
        private void _setVehicleVoltage(VoltageRecord voltage) {
            if (voltage == null) {
                _showView(R.drawable.menu_vehicle_detect_voltage_unknown, COLOR_UNKNOWN, "电源系统", "未检测");
            } else {
                long now = System.currentTimeMillis();
                // The value returned by minutesSince is both tested and printed unchanged in the
                // label; e.g. a result of 8 gives 超过8天.
                int outTime = voltage.minutesSince(now);
                if (voltage.isThresholdReached(outTime)) {
                    _showView(R.drawable.menu_vehicle_detect_voltage_unknown, COLOR_YELLOW, "电源系统", "超过" + outTime + "天");
                } else {
                    // Levels 2 and 1 are yellow. Level 3 is red only when isForcedAbnormal is
                    // true; otherwise it shows the same yellow text as level 2. Every other level,
                    // 0 included, is green with getStartValue formatted by formatWhole plus V.
                    int abnormalLevel = voltage.getWorstLevel();
                    switch (abnormalLevel) {
                        case 2:
                            _showView(R.drawable.menu_vehicle_detect_voltage_abnormal, COLOR_YELLOW, "电源系统", "蓄电池亏电");
                            break;
                        case 3:
                            if (voltage.isForcedAbnormal()) {
                                _showView(R.drawable.menu_vehicle_detect_voltage_err, COLOR_RED, "电源系统", "蓄电池老化");
                            } else {
                                _showView(R.drawable.menu_vehicle_detect_voltage_abnormal, COLOR_YELLOW, "电源系统", "蓄电池亏电");
                            }
                            break;
                        case 1:
                            _showView(R.drawable.menu_vehicle_detect_voltage_abnormal, COLOR_YELLOW, "电源系统", "电压过高");
                            break;
                        default:
                            _showView(R.drawable.menu_vehicle_detect_voltage, COLOR_GREEN, "电源系统", DisplayFormatter.formatWhole(voltage.getStartValue()) + "V");
                            break;
                    }
                }
            }
        }

        /**
         * Intake tile: level 0 shows the value formatted by formatRounded with the PSI unit
         * string, 1 is yellow and any other level is red.
         */
        private void _setTp(VEHICLE_SYSTEM_DETECT tireInfo) {
            if (tireInfo == null) {
                _showView(R.drawable.menu_vehicle_detect_fiery_unknown, COLOR_UNKNOWN, "进气系统", "未检测");
            } else {
                int level = tireInfo.getLocalLevel();
                switch (level) {
                    case 0:
                        _showView(R.drawable.menu_vehicle_detect_fiery, COLOR_GREEN, "进气系统", DisplayFormatter.formatRounded(tireInfo.getCurrent()) + MainFragmentGridAdapter.this.getContext().getString(R.string.PSI));
                        break;
                    case 1:
                        _showView(R.drawable.menu_vehicle_detect_throttle_air_leakage_abnormal, COLOR_YELLOW, "进气系统", "轻微积碳");
                        break;
                    default:
                        _showView(R.drawable.menu_vehicle_detect_throttle_air_leakage_err, COLOR_RED, "进气系统", "积碳");
                        break; 
                }
            }
        }

        /**
         * Tire tile from a TireGroup, checked in this order. Null is grey, and any tire in an
         * error state gives red. Failing that, an exceeded pressure difference gives yellow, and
         * so does a non-null error text other than 正常, shown as the label. Only then is the tile
         * green. The red defaults set at the top are used only by the error-state branch.
         */
        private void _setTire(TireGroup tGroup) {
            int colorRes = COLOR_RED;
            int drawableRes = R.drawable.menu_vehicle_detect_tire_err;
            if (tGroup == null) {
                drawableRes = R.drawable.menu_vehicle_detect_tire_unknown;
                colorRes = COLOR_UNKNOWN;
                _showView(drawableRes, colorRes, "胎压监测", "未检测");
            } else {
                int count = tGroup.getStateErrorCount();
                if (count > 0) {
                    String label;
                    // With exactly one faulty tire, that tire's own state text is shown, while two
                    // or more collapse to the generic 异常.
                    if (count == 1) {
                        label = tGroup.getOnlyStateErrorTire().getStateText();
                    } else label = "异常";
                    _showView(drawableRes, colorRes, "胎压监测", label);
                } else if (tGroup.hasDiffExceeded()) {
                    _showView(R.drawable.menu_vehicle_detect_tire_uncomfortable, COLOR_YELLOW, "胎压监测", "不平衡");
                } else {
                    String label = tGroup.getErrorText();
                    // A null error text counts as normal here.
                    if (label != null && !label.equals("正常")) {
                        _showView(R.drawable.menu_vehicle_detect_tire_uncomfortable, COLOR_YELLOW, "胎压监测", label);
                    } else _showView(R.drawable.menu_vehicle_detect_tire, COLOR_GREEN, "胎压监测", "正常");
                }
            }
        }

        /**
         * Fills a detection tile: the first switch sets the layout, the second the content. Types
         * 1 to 7 show an icon over a two-line label. Type 8 hides the icon and uses four lines for
         * a grey 11-dip placeholder text. Any other type changes nothing.
         */
        private void setVehicleDetectData(MenuItem bean) {
            switch (bean.getType()) {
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
                    mTypeImageView.setVisibility(View.GONE);mTypeTextView.setLines(4);
                    break;
            }

            // Each type expects a specific data class: 1 a VoltageRecord, 7 a TireGroup, and 2 to
            // 6 a VEHICLE_SYSTEM_DETECT. A mismatched data object throws ClassCastException, while
            // a null one passes the cast and shows the not-detected state.
            switch (bean.getType()) {
                case 1:
                    _setVehicleVoltage((VoltageRecord) bean.getData());
                    break;
                case 2:
                    _setRpm((VEHICLE_SYSTEM_DETECT) bean.getData());
                    break;
                case 3:
                    _setEct((VEHICLE_SYSTEM_DETECT) bean.getData());
                    break;
                case 4:
                    _setOut((VEHICLE_SYSTEM_DETECT) bean.getData());
                    break;
                case 5:
                    _setTp((VEHICLE_SYSTEM_DETECT) bean.getData());
                    break;
                case 6:
                    _setFuel((VEHICLE_SYSTEM_DETECT) bean.getData());
                    break;
                case 7:
                    _setTire((TireGroup) bean.getData());
                    break;
                case 8:
                    SpannableString ss = new SpannableString("更多项待升级...");
                    ss.setSpan(new ForegroundColorSpan(MainFragmentGridAdapter.this.getContext().getResources().getColor(COLOR_UNKNOWN)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new AbsoluteSizeSpan(11, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTypeTextView.setText(ss);
                    break;
            }
        }

        /**
         * Dispatches by the adapter-wide layout type, not by the item, so all tiles in one adapter
         * use the same fill method.
         */
        @Override
        public void setData(MenuItem bean, int position) {
            switch (type) {
                case TYPE_INDEX_REARVIEW:
                case TYPE_INDEX:
                    setIndexData(bean);
                    break;
                case TYPE_CSP:
                    setCspData(bean);
                    break;
                case TYPE_VEHICLE_DETAIL:
                    setVehicleDetailData(bean);
                    break;
                case TYPE_VEHICLE_DETAIL_DETECT:
                    setVehicleDetectData(bean);
                    break;
                default:
                    throw new IllegalArgumentException("illegal type " + type);
            }
        }
    }

    /**
     * Layout type for every tile; it is set once in the constructor after validation and read by
     * each GridItemView.
     */
    private int type;

    /**
     * Rejects any value other than the five type constants with IllegalArgumentException before
     * storing it.
     */
    public MainFragmentGridAdapter(Context context, List<MenuItem> list, int type) {
        super(context, list);

        if (type != TYPE_INDEX_REARVIEW &&
                type != TYPE_INDEX && type != TYPE_CSP && type != TYPE_VEHICLE_DETAIL && type != TYPE_VEHICLE_DETAIL_DETECT) {
            throw new IllegalArgumentException("illegal type " + type);
        }
        this.type = type;
    }

    @Override
    public BaseCommonAdapter<MenuItem>.BaseCommonItemView findView() {
        return new GridItemView();
    }

    @Override
    public boolean isEnabled(int position) {
        switch (type) {
            case TYPE_VEHICLE_DETAIL_DETECT: {
                MenuItem mi = getItem(position);
                if (mi.getType() == 8) return false;
            }
            break;
        }
        return true;
    }

}
