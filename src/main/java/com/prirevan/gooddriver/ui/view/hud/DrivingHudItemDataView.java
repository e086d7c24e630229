/*
 * Displays one numeric or text reading chosen by the item's ID, with a title and unit taken from
 * HudItemCatalog. The constructor binds the views, shows the speed-limit row only for ID 14, runs
 * onViewChanged, onColorChanged and onDataChanged(null), and then sizes the value text with
 * initTextLength. On each update, onDataChanged handles IDs 0 and 1 itself, switching the unit
 * between per-hour and per-100-km, and sends every other ID through getData. getData reads either
 * trip totals or keyed parameters from the recorder and formats them with DisplayFormatter. IDs
 * outside the handled set make initTextLength and getData throw IllegalArgumentException.
 */
package com.prirevan.gooddriver.ui.view.hud;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.driving.ui.custom.text.CustomResizeNumberTextView;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.local.StatusFlags;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.HudItemCatalog;

/**
 * 普通数据显示
 */
public class DrivingHudItemDataView extends BaseDrivingHudItemView {
    private static final String TAG = "DrivingHudItemDataView";

    private CustomResizeNumberTextView mValueTextView = null;//数字
    private TextView mTitleTextView = null;//标题
    private TextView mUnitTextView = null;//单位
    private TextView mSpeedLimitTextView = null;//限速

    /**
     * The item ID chooses the title, unit, text length and data source, so it must be one of the
     * IDs handled by initTextLength, or construction fails.
     */
    DrivingHudItemDataView(Context context, US_HUD_ITEM mItemData, StatusFlags mFlag2Active) {
        super(context, R.layout.driving_hud_item_data, mItemData, mFlag2Active);

        View data = findViewById(R.id.driving_hud_item_data_main_fl);
        // Layouts skip onDraw by default, so this flag is cleared to let the main frame draw
        // itself.
        data.setWillNotDraw(false);

        mValueTextView = (CustomResizeNumberTextView) findViewById(R.id.driving_hud_item_data_value_tv);
        mSpeedLimitTextView = (TextView) findViewById(R.id.driving_hud_item_data_speedlimit_tv);
        // The limit number starts hidden and is shown by onDataChanged only for ID 14, either when
        // a positive limit arrives or when not driving.
        mSpeedLimitTextView.setVisibility(View.GONE);
        mTitleTextView = (TextView) findViewById(R.id.driving_hud_item_common_title_tv);
        mUnitTextView = (TextView) findViewById(R.id.driving_hud_item_common_unit_tv);

        mTitleTextView.setText(HudItemCatalog.getItemName(getItemData().getID()));
        mUnitTextView.setText(HudItemCatalog.getItemUnit(getItemData().getID()));

        if (mItemData.getID() != 14) {
            findViewById(R.id.driving_hud_item_data_speedlimit_ll).setVisibility(View.GONE);
        } else {
            findViewById(R.id.driving_hud_item_data_speedlimit_ll).setVisibility(View.VISIBLE);
        }

        onViewChanged();

        onColorChanged(getItemData().getCOLOR());

        onDataChanged(null);

        // This runs after onDataChanged(null), so a length set there is overwritten here. An
        // unknown ID throws at this point, after the views have already been bound.
        initTextLength();
    }

    /**
     * Sets the value field's text length per ID, from 1.0 for IDs 5 and 27 up to 5.0 for ID 39.
     * This is the only place the length is set, apart from the 4.5 used for the not-supported
     * placeholder.
     */
    private void initTextLength() {
        switch (getItemData().getID()) {
            case 9:
            case 8:
            case 4:
            case 20:
            case 13:
            case 28:
            case 29:
            case 30:
            case 36:
            case 40:
                mValueTextView.setTextLength(3.5F);
                break;
            case 14:
                mValueTextView.setTextLength(2.0F);
                break;
            case 2:
            case 23:
                mValueTextView.setTextLength(2.5F);
                break;
            case 0:
            case 38:
                mValueTextView.setTextLength(3.0F);
                break;
            case 35:
                mValueTextView.setTextLength(3.0F);
                break;
            case 15:
            case 12:
            case 34:
            case 18:
            case 10:
            case 17:
            case 24:
            case 26:
            case 19:
            case 16:
            case 3:
            case 21:
            case 22:
            case 6:
            case 1:
            case 25:
            case 37:
            case 31:
            case 32:
            case 33:
                mValueTextView.setTextLength(3.0F);
                break;
            case 5:
            case 27:
                mValueTextView.setTextLength(1.0F);
                break;
            case 39:
                mValueTextView.setTextLength(5.0F);
                break;
            case 7:
            case 11:
                mValueTextView.setTextLength(2.0F);
                break;
            // Any ID missing from these cases fails construction instead of falling back to a
            // default length.
            default:
                throw new IllegalArgumentException("DrivingHudItemDataView Illegal ID " + getItemData().getID());
        }
    }

    @Override
    void onViewChanged() {
        if (isShowTitle()) {
            mTitleTextView.setVisibility(View.VISIBLE);
            mUnitTextView.setVisibility(View.VISIBLE);
        } else {
            mTitleTextView.setVisibility(View.GONE);
            mUnitTextView.setVisibility(View.GONE);
        }
    }

    @Override
    void onViewZoom(float scale) {
        // Both sizes are the base SP size multiplied by scale. For example, a title size of 12 and
        // a scale of 1.5 give 18 sp. The value text is not scaled here.
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTITLE_SP_SIZE() * scale);
        mUnitTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getUNIT_SP_SIZE() * scale);
    }

    @Override
    void onColorChanged(int hudTextViewColor) {
        int textViewColor = US_HUD_ITEM.getColor(hudTextViewColor);

        mValueTextView.setTextColor(textViewColor);
        mTitleTextView.setTextColor(textViewColor);
        mUnitTextView.setTextColor(textViewColor);
    }

    /**
     * Every formatN1 call delegates to DisplayFormatter.formatWhole, so changing that formatter
     * changes all the parameter readings that use it.
     */
    private String formatN1(float value) {
        return DisplayFormatter.formatWhole(value);
    }

    private String getData(DrivingRecorder mRecorder) {
        int itemId = getItemData().getID();
        // The not-supported placeholder is returned unchanged whenever a hasFlag guard below is
        // false. onDataChanged compares against this exact string to widen the text.
        String data = "不支持";
        switch (itemId) {
            case 0:
                data = DisplayFormatter.formatFloatOrDash(mRecorder.getTrip().getInstantFuel());
                break;
            case 1:
                data = DisplayFormatter.formatFloatOrDash(mRecorder.getTrip().getAverageFuel());
                break;
            case 2:
                data = DisplayFormatter.formatAdaptive(mRecorder.getTrip().getDrivingTime());
                break;
            case 3:
                data = DisplayFormatter.formatAdaptiveTail(mRecorder.getTrip().getTotalDistance());
                break;
            case 4:
                data = DisplayFormatter.formatCompact(mRecorder.getTrip().getTotalFuel());
                break;
            case 5:
                // A remaining range of -1 is shown as "0", and any other value is shown as is. For
                // example, -1 gives "0" and 350 gives "350".
                int lGoalValue = mRecorder.getTrip().getRemainingRange();
                data = ((lGoalValue == -1) ? 0 : lGoalValue) + "";
                break;
            case 6:
                data = mRecorder.getHeading().getDirectionText();
                break;
            case 7:
                // Adding 0.5 before the int cast rounds non-negative speeds to the nearest whole
                // number. For example, 42.6 becomes 43.1 and is shown as "43".
                data = String.valueOf((int) (mRecorder.getHeading().getSpeed() + 0.5f));
                break;
            case 8:
                // The int cast truncates toward zero, so an altitude of 87.9 is shown as "87".
                data = String.valueOf((int) mRecorder.getHeading().getAltitude());
                break;
            case 9:
                // Guarded cases read a value only when hasFlag returns true for the key. Unguarded
                // cases such as 11, 13, 14, 15, 18 and 23 always read getValue.
                if (mRecorder.getParams().hasFlag(303)) {
                    data = DisplayFormatter.formatPlain(mRecorder.getTrip().getRemainingFuel());
                }
                break;
            case 10:
                if (mRecorder.getParams().hasFlag(260)) {
                    data = formatN1(mRecorder.getParams().getValue(260));
                }
                break;
            case 11:
                data = (int) mRecorder.getParams().getValue(261) + "";
                break;
            case 12:
                if (mRecorder.getParams().hasFlag(267)) {
                    data = String.valueOf((int) mRecorder.getParams().getValue(267));
                }
                break;
            case 13:
                data = String.valueOf((int) mRecorder.getParams().getValue(268));
                break;
            case 14:
                data = String.valueOf((int) mRecorder.getParams().getValue(-269));
                break;
            case 15:
                data = formatN1(mRecorder.getParams().getValue(270));
                break;
            case 16:
                if (mRecorder.getParams().hasFlag(271)) {
                    data = String.valueOf((int) mRecorder.getParams().getValue(271));
                }
                break;
            case 17:
                if (mRecorder.getParams().hasFlag(272)) {
                    data = formatN1(mRecorder.getParams().getValue(272));
                }
                break;
            case 18:
                data = formatN1(mRecorder.getParams().getValue(273));
                break;
            case 19:
                if (mRecorder.getParams().hasFlag(277)) {
                    data = formatN1(mRecorder.getParams().getValue(277));
                }
                break;
            case 20:
                if (mRecorder.getParams().hasFlag(303)) {
                    data = formatN1(mRecorder.getParams().getValue(303));
                }
                break;
            case 21:
                if (mRecorder.getParams().hasFlag(308)) {
                    data = formatN1(mRecorder.getParams().getValue(308));
                }
                break;
            case 22:
                if (mRecorder.getParams().hasFlag(316)) {
                    data = formatN1(mRecorder.getParams().getValue(316));
                }
                break;
            case 23:
                data = formatN1(mRecorder.getParams().getValue(322));
                break;
            case 24:
                if (mRecorder.getParams().hasFlag(323)) {
                    data = formatN1(mRecorder.getParams().getValue(323));
                }
                break;
            case 25:
                if (mRecorder.getParams().hasFlag(326)) {
                    data = String.valueOf((int) mRecorder.getParams().getValue(326));
                }
                break;
            case 26:
                if (mRecorder.getParams().hasFlag(329)) {
                    data = formatN1(mRecorder.getParams().getValue(329));
                }
                break;
            case 27:
                data = mRecorder.getTrip().getTotalMileage() + "";
                break;
            case 28:
                data = formatN1(mRecorder.getTrip().getAccelTotal());
                break;
            case 29:
                data = formatN1(mRecorder.getTrip().getBrakeTotal());
                break;
            case 30:
                data = formatN1(mRecorder.getTrip().getFuelCost());
                break;
            case 31:
                if (mRecorder.getParams().hasFlag(262)) {
                    data = formatN1(mRecorder.getParams().getValue(262));
                }
                break;
            case 32:
                if (mRecorder.getParams().hasFlag(263)) {
                    data = formatN1(mRecorder.getParams().getValue(263));
                }
                break;
            case 33:
                data = formatN1(mRecorder.getTrip().getSumP());
                break;
            case 34:
                data = formatN1(mRecorder.getTrip().getTorque());
                break;
            case 35:
                // The power sum is scaled by 1.36 before formatting. For example, 100 becomes 136.
                data = formatN1(mRecorder.getTrip().getSumP() * 1.36F);
                break;
            case 36:
                if (mRecorder.getParams().hasFlag(367)) {
                    data = formatN1(mRecorder.getParams().getValue(367));
                }
                break;
            case 37:
                data = DisplayFormatter.formatShort(mRecorder.getTrip().getAvgSpeed());
                break;
            case 38:
                data = DisplayFormatter.formatFloatOrDash(mRecorder.getVehicle().getUV_T_AVG_FC_KM());
                break;
            case 39:
                if (mRecorder.getParams().hasFlag(4096)) {
                    // The shown value is the sum of parameter 4096 and the trip's odometer offset,
                    // formatted with formatPrecise.
                    data = DisplayFormatter.formatPrecise(mRecorder.getParams().getValue(4096) + mRecorder.getTrip().getOdometerOffset());
                }
                break;
            case 40:
                data = DisplayFormatter.formatCompact(mRecorder.getTrip().getAccelCount());
                break;
            default:
                throw new IllegalArgumentException("DrivingHudItemDataView illegal ID " + getItemData().getID());
        }
        return data;
    }

    /**
     * When not driving, the value resets to "0", or "方向" for ID 6, and the recorder is not read.
     * While driving with a null recorder, nothing changes.
     */
    @Override
    void onDataChanged(DrivingRecorder mDrivingRecorder) {
        if (isDriving()) {
            if (mDrivingRecorder != null) {
                int itemId = getItemData().getID();
                String data;
                if (itemId == 0) {
                    // Parameter -269 picks the unit for instant fuel: 0 selects litres per hour
                    // with the per-hour reading, and any other value selects litres per 100 km.
                    // The unit text is rewritten on every update.
                    if (mDrivingRecorder.getParams().getValue(-269) == 0) {
                        mUnitTextView.setText(R.string.unit_lph);
                        data = DisplayFormatter.formatFloatOrDash(mDrivingRecorder.getTrip().getInstantFuelPerHour());
                    } else {
                        mUnitTextView.setText(R.string.unit_lp100km);
                        data = DisplayFormatter.formatFloatOrDash(mDrivingRecorder.getTrip().getInstantFuel());
                    }
                    mValueTextView.setText(data);
                } else if (itemId == 1) {
                    // Before any distance is covered, a per-100-km average has no distance to
                    // divide by, so the per-hour average is shown instead. Once the distance
                    // becomes non-zero, the display switches to per 100 km.
                    if (mDrivingRecorder.getTrip().getTotalDistance() == 0) {
                        mUnitTextView.setText(R.string.unit_lph);
                        data = DisplayFormatter.formatFloatOrDash(mDrivingRecorder.getTrip().getAvgFuelConsumptionH());
                    } else {
                        mUnitTextView.setText(R.string.unit_lp100km);
                        data = DisplayFormatter.formatFloatOrDash(mDrivingRecorder.getTrip().getAverageFuel());
                    }
                    mValueTextView.setText(data);
                } else {
                    data = getData(mDrivingRecorder);
                    // The placeholder needs a 4.5 length. Nothing in this class sets the length
                    // back, so a later real value keeps this width.
                    if (data.equals("不支持")) {
                        mValueTextView.setTextLength(4.5F);
                    }
                    mValueTextView.setText(data);
                }
                // 限速数值
                if (getItemData().getID() == 14) {
                    // Only positive limits are shown, and a limit of 0 or below hides the number.
                    int limit = mDrivingRecorder.getCameraState().getCamera().getSpeedLimit();
                    if (limit > 0) {
                        mSpeedLimitTextView.setVisibility(View.VISIBLE);
                        mSpeedLimitTextView.setText(limit + "");
                    } else {
                        mSpeedLimitTextView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (getItemData().getID() != 6) {
                mValueTextView.setText("0");
            } else {
                mValueTextView.setText("方向");
            }
            // 限速数值初始化
            if (getItemData().getID() == 14) {
                // Visibility is restored here, but the text keeps whatever limit it last held.
                mSpeedLimitTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
