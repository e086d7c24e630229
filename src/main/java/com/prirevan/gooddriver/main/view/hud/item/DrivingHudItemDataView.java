/*
 * Shows one numeric HUD tile made of a value text, a title and a unit, which are inflated from a
 * layout and chosen by the item's ID (0 to 36). The constructor works out gear and fuel-level
 * support from the current vehicle. It then applies visibility, color, the current value and a
 * per-ID text length, in that order. On each refresh, onDataChanged reads static fields of Driving
 * and uses getData to turn the ID into a formatted string or the NO_SUPPORT marker. When not
 * driving, it shows a zero or the direction placeholder instead. Both ID switches throw
 * IllegalArgumentException for IDs outside 0 to 36.
 */
package com.prirevan.gooddriver.main.view.hud.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.FormatUtils;
import com.prirevan.gooddriver.common.HudItemFactory;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.main.view.custom.CustomResizeNumberTextView;
import com.prirevan.gooddriver.model.bean.US_HUD;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.record.Driving;

public class DrivingHudItemDataView extends BaseDrivingHudItemView {
    /**
     * True only for ID 5, and only when the current vehicle's gearbox gear count is not 0; false
     * for every other ID. It is fixed at construction.
     */
    private final boolean isSupportGear;
    /**
     * True only for IDs 9 and 20, and only when VehicleUtils.getSupportFli for the current vehicle
     * is not -1; false for every other ID.
     */
    private final boolean isSupportFLI;
    /**
     * Marker that getData returns for an unsupported reading; onDataChanged detects it with equals
     * and widens the value text to fit it.
     */
    private final String NO_SUPPORT = "不支持";
    private View mMainView = null;
    private FrameLayout mFrameLayout = null;
    private CustomResizeNumberTextView mValueTextView = null;
    private TextView mTitleTextView = null;
    private TextView mUnitTextView = null;

    /**
     * Maps the item ID to display text by reading static Driving fields. Whole-number readings go
     * through String.valueOf, fractional ones through formatN1 or FormatUtils, and a reading whose
     * support flag is false yields NO_SUPPORT. It changes no state.
     */
    private String getData() {
        switch (getItemData().getID()) {
            case 0:
                return FormatUtils.formatFuelConsumption(Driving.driving_now_fuel_lp100km);
            case 1:
                return FormatUtils.formatFuelConsumption(Driving.driving_avg_fuel_lp100km);
            case 2:
                return FormatUtils.formatFuelVolume(Driving.driving_fuel);
            case 3:
                return FormatUtils.formatDistance(Driving.driving_mileage);
            case 4:
                return StringUtils.formatCost(Driving.driving_cost);
            case 5:
                if (!this.isSupportGear) {
                    return NO_SUPPORT;
                }
                // A gear reading of -1 is displayed as "0" rather than as a negative number.
                if (Driving.driving_gear_now == -1) {
                    return "0";
                }
                return new StringBuilder(String.valueOf(Driving.driving_gear_now)).toString();
            case 6:
                return getDirect(Driving.driving_gps_bearing);
            case 7:
                // Adding 0.5 before the int cast rounds positive speeds to the nearest whole
                // number, e.g. 59.5 becomes 60.0 and is shown as "60", while 59.4 shows "59".
                return new StringBuilder(String.valueOf((int) (Driving.driving_gps_speed + 0.5f))).toString();
            case 8:
                // The cast truncates, so an altitude of 123.9 is shown as "123".
                return new StringBuilder(String.valueOf((int) Driving.driving_gps_altitude)).toString();
            case 9:
                // Both the vehicle-level isSupportFLI and the per-session
                // Driving.is_support_2f_fli must be true; if either is false, NO_SUPPORT is
                // returned. ID 9 then shows driving_rest_mileage, while ID 20 shows
                // driving_2f_fli.
                return (!this.isSupportFLI || !Driving.is_support_2f_fli) ? NO_SUPPORT : formatN1(Driving.driving_rest_mileage);
            case 10:
                if (Driving.is_support_04_load_pct) {
                    return formatN1(Driving.driving_04_load_pct);
                }
                return NO_SUPPORT;
            case 11:
                return new StringBuilder(String.valueOf(Driving.driving_05_ect)).toString();
            case 12:
                if (Driving.is_support_0b_map) {
                    return new StringBuilder(String.valueOf(Driving.driving_0b_map)).toString();
                }
                return NO_SUPPORT;
            case 13:
                return new StringBuilder(String.valueOf(Driving.driving_0c_rpm)).toString();
            case 14:
                return new StringBuilder(String.valueOf(Driving.driving_0d_vss_show)).toString();
            case 15:
                return formatN1(Driving.driving_0e_sparkadv);
            case 16:
                if (Driving.is_support_0f_iat) {
                    return new StringBuilder(String.valueOf(Driving.driving_0f_iat)).toString();
                }
                return NO_SUPPORT;
            case 17:
                if (Driving.is_support_10_maf) {
                    return formatN1(Driving.driving_10_maf);
                }
                return NO_SUPPORT;
            case 18:
                return formatN1(Driving.driving_11_tp);
            case 19:
                if (Driving.is_support_15_o2s12) {
                    return formatN1(Driving.driving_15_o2s12);
                }
                return NO_SUPPORT;
            case 20:
                return (!this.isSupportFLI || !Driving.is_support_2f_fli) ? NO_SUPPORT : formatN1(Driving.driving_2f_fli);
            case 21:
                if (Driving.is_support_34_eq_rat11) {
                    return formatN1(Driving.driving_34_eq_rat11);
                }
                return NO_SUPPORT;
            case 22:
                if (Driving.is_support_3c_catemp11) {
                    return formatN1(Driving.driving_3c_catemp11);
                }
                return NO_SUPPORT;
            case 23:
                return formatN1(Driving.driving_42_vpwr);
            case 24:
                if (Driving.is_support_43_load_abs) {
                    return formatN1(Driving.driving_43_load_abs);
                }
                return NO_SUPPORT;
            case 25:
                if (Driving.is_support_46_aat) {
                    return new StringBuilder(String.valueOf(Driving.driving_46_aat)).toString();
                }
                return NO_SUPPORT;
            case 26:
                if (Driving.is_support_49_app_d) {
                    return formatN1(Driving.driving_49_app_d);
                }
                return NO_SUPPORT;
            case 27:
                return new StringBuilder(String.valueOf(Driving.driving_all_wait_count)).toString();
            case 28:
                return formatN1(Driving.driving_all_wait_fuel);
            case 29:
                return formatN1(Driving.driving_per_wait_fuel);
            case 30:
                return formatN1(Driving.driving_all_wait_cost);
            case 31:
                if (Driving.is_support_06_shrtft1) {
                    return formatN1(Driving.driving_06_shrtft1);
                }
                return NO_SUPPORT;
            case 32:
                if (Driving.is_support_07_longft1) {
                    return formatN1(Driving.driving_07_longft1);
                }
                return NO_SUPPORT;
            case 33:
                return formatN1(Driving.driving_power);
            case 34:
                return formatN1(Driving.driving_torque);
            case 35:
                // Derived from driving_power rather than read directly: a power of 100 becomes 136
                // before being formatted to one decimal.
                return formatN1(Driving.driving_power * 1.36f);
            case 36:
                if (Driving.is_support_6f_tcip) {
                    return formatN1(Driving.driving_6f_tcip);
                }
                return NO_SUPPORT;
            // Any ID outside 0 to 36 is rejected here, and also in initTextLength, which the
            // constructor always calls.
            default:
                throw new IllegalArgumentException("DrivingHudItemDataView Illegal ID " + getItemData().getID());
        }
    }

    /**
     * Splits a bearing in degrees into eight 45-degree sectors centred on the compass points. For
     * example, 30 falls in the second sector (after north, up to 67.5) and 350 wraps into the
     * north sector. A negative bearing returns the placeholder label, and NaN fails every
     * comparison and so reaches the final placeholder return.
     */
    private String getDirect(float f) {
        if (f < 0.0f) {
            return "方向";
        }
        // North spans both ends of the circle: 0 to 22.5 inclusive and anything above 337.5.
        if (f <= 22.5f || f > 337.5f) {
            return "北";
        }
        if (f <= 67.5f) {
            return "东北";
        }
        if (f <= 112.5f) {
            return "东";
        }
        if (f <= 157.5f) {
            return "东南";
        }
        if (f <= 202.5f) {
            return "南";
        }
        if (f <= 247.5f) {
            return "西南";
        }
        if (f <= 292.5f) {
            return "西";
        }
        if (f <= 337.5f) {
            return "西北";
        }
        return "方向";
    }

    private String formatN1(float f) {
        return StringUtils.formatOneDecimal(f);
    }

    /**
     * Passes a per-ID length value to the resizing text view so the digits can be sized to fit.
     * IDs 5, 9 and 20 choose a larger value when their reading is unsupported, to leave room for
     * NO_SUPPORT.
     */
    private void initTextLength() {
        switch (getItemData().getID()) {
            case 0:
            case 1:
                this.mValueTextView.setTextLength(3.0f);
                return;
            case 2:
                this.mValueTextView.setTextLength(2.5f);
                return;
            case 3:
                this.mValueTextView.setTextLength(3.0f);
                return;
            case 4:
                this.mValueTextView.setTextLength(3.5f);
                return;
            case 5:
                // Without gear support the text will be NO_SUPPORT, so it gets 3.0; a supported
                // gear shows a single digit, so it gets 1.0.
                this.mValueTextView.setTextLength(!this.isSupportGear ? 3.0f : 1.0f);
                return;
            case 6:
                this.mValueTextView.setTextLength(3.0f);
                return;
            case 7:
                this.mValueTextView.setTextLength(2.0f);
                return;
            case 8:
                this.mValueTextView.setTextLength(3.5f);
                return;
            case 9:
                CustomResizeNumberTextView customResizeNumberTextView = this.mValueTextView;
                customResizeNumberTextView.setTextLength(this.isSupportFLI ? 3.5f : 4.5f);
                return;
            case 10:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 21:
            case 22:
            case 24:
            case 25:
            case 26:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                this.mValueTextView.setTextLength(3.0f);
                return;
            case 11:
                this.mValueTextView.setTextLength(2.0f);
                return;
            case 12:
                this.mValueTextView.setTextLength(3.0f);
                return;
            case 13:
                this.mValueTextView.setTextLength(3.5f);
                return;
            case 14:
                this.mValueTextView.setTextLength(2.0f);
                return;
            case 20:
                CustomResizeNumberTextView customResizeNumberTextView2 = this.mValueTextView;
                customResizeNumberTextView2.setTextLength(!this.isSupportFLI ? 4.5f : 3.5f);
                return;
            case 23:
                this.mValueTextView.setTextLength(2.5f);
                return;
            case 27:
                this.mValueTextView.setTextLength(1.0f);
                return;
            case 28:
            case 29:
            case 30:
                this.mValueTextView.setTextLength(3.5f);
                return;
            case 36:
                this.mValueTextView.setTextLength(3.5f);
                return;
            default:
                throw new IllegalArgumentException("DrivingHudItemDataView Illegal ID " + getItemData().getID());
        }
    }

    /**
     * Must be called with an ID from 0 to 36, or initTextLength throws at the end of construction.
     */
    DrivingHudItemDataView(Context context, US_HUD_ITEM us_hud_item, boolean driving) {
        super(us_hud_item, driving);
        boolean supported = true;
        // Inflating with a null root leaves the view unattached, so the caller must add mMainView
        // to its own container.
        this.mMainView = LayoutInflater.from(context).inflate(R.layout.driving_hud_item_data, null);
        this.mFrameLayout = (FrameLayout) this.mMainView.findViewById(R.id.driving_hud_item_data_main_fl);
        // A FrameLayout skips its own drawing by default; this turns drawing back on for it.
        this.mFrameLayout.setWillNotDraw(false);
        this.mValueTextView = (CustomResizeNumberTextView) this.mMainView.findViewById(R.id.driving_hud_item_data_value_tv);
        this.mTitleTextView = (TextView) this.mMainView.findViewById(R.id.driving_hud_item_common_title_tv);
        this.mUnitTextView = (TextView) this.mMainView.findViewById(R.id.driving_hud_item_common_unit_tv);
        // Lets code that only holds the View get this item object back through getTag.
        this.mMainView.setTag(this);
        this.mTitleTextView.setText(HudItemFactory.getItemTitle(getItemData().getID()));
        this.mUnitTextView.setText(HudItemFactory.getItemUnit(getItemData().getID()));
        // Both flags are final, so every branch must assign each of them exactly once.
        switch (us_hud_item.getID()) {
            case 5:
                this.isSupportFLI = false;
                if (VehicleUtils.getGearboxGears(MainApp.getCurrentVehicle()) == 0) {
                    supported = false;
                }
                this.isSupportGear = supported;
                break;
            case 9:
            case 20:
                this.isSupportGear = false;
                if (VehicleUtils.getSupportFli(MainApp.getCurrentVehicle()) == -1) {
                    supported = false;
                }
                this.isSupportFLI = supported;
                break;
            default:
                this.isSupportFLI = false;
                this.isSupportGear = false;
                break;
        }
        // These calls need the child views found above and the support flags set. Passing null to
        // onViewChanged makes the title and unit visible.
        onViewChanged(null);
        onColorChanged(getItemData().getCOLOR());
        onDataChanged();
        initTextLength();
    }

    @Override
    View getMainView() {
        return this.mMainView;
    }

    @Override
    void onColorChanged(int i) {
        int color = HudItemFactory.getColor(i);
        this.mValueTextView.setTextColor(color);
        this.mTitleTextView.setTextColor(color);
        this.mUnitTextView.setTextColor(color);
    }

    @Override
    void onDataChanged() {
        // While driving, IDs 0 and 1 pick their unit and source field at refresh time, and every
        // other ID goes through getData. When not driving, a fixed zero or placeholder is shown.
        if (isDriving()) {
            switch (getItemData().getID()) {
                case 0:
                    // When driving_0d_vss_real is 0, the current consumption is shown with the
                    // unit_lph string and the lph reading in place of the per-100 km figure.
                    if (Driving.driving_0d_vss_real == 0) {
                        this.mUnitTextView.setText(R.string.unit_lph);
                        this.mValueTextView.setText(FormatUtils.formatFuelConsumption(Driving.driving_now_fuel_lph));
                        return;
                    }
                    this.mUnitTextView.setText(R.string.unit_lp100km);
                    this.mValueTextView.setText(FormatUtils.formatFuelConsumption(Driving.driving_now_fuel_lp100km));
                    return;
                case 1:
                    // With zero mileage, a per-distance average cannot be formed, so the average
                    // falls back to the lph field and unit.
                    if (Driving.driving_mileage == 0.0f) {
                        this.mUnitTextView.setText(R.string.unit_lph);
                        this.mValueTextView.setText(FormatUtils.formatFuelConsumption(Driving.driving_avg_fuel_lph));
                        return;
                    }
                    this.mUnitTextView.setText(R.string.unit_lp100km);
                    this.mValueTextView.setText(FormatUtils.formatFuelConsumption(Driving.driving_avg_fuel_lp100km));
                    return;
                default:
                    String data = getData();
                    // A NO_SUPPORT result widens the value text to 4.5; supported results keep
                    // whatever length was last set.
                    if (data.equals(NO_SUPPORT)) {
                        this.mValueTextView.setTextLength(4.5f);
                    }
                    this.mValueTextView.setText(data);
                    return;
            }
        }
        // ID 6 normally shows a compass label rather than a number, so it gets the direction
        // placeholder instead of "0".
        switch (getItemData().getID()) {
            case 6:
                this.mValueTextView.setText("方向");
                return;
            default:
                this.mValueTextView.setText("0");
                return;
        }
    }

    @Override
    void onViewChanged(US_HUD us_hud) {
        // A null HUD, which the constructor passes, counts as showing the title, so both the title
        // and the unit are visible by default.
        if (us_hud == null || us_hud.isUS_HUD_SHOW_TITLE()) {
            this.mTitleTextView.setVisibility(View.VISIBLE);
            this.mUnitTextView.setVisibility(View.VISIBLE);
            return;
        }
        this.mTitleTextView.setVisibility(View.GONE);
        this.mUnitTextView.setVisibility(View.GONE);
    }

    @Override
    void onViewZoom(float f) {
        // Only the title and unit sizes are scaled here; the value text is not touched. With f =
        // 1.5 and a base size of 12, the text becomes 18 sp.
        this.mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTITLE_SP_SIZE() * f);
        this.mUnitTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getUNIT_SP_SIZE() * f);
    }
}
