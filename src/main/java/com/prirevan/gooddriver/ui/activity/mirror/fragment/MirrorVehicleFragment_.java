/*
 * Builds a mirror screen that summarizes one vehicle's health as tappable status tiles for tires,
 * trouble codes, battery voltage and four engine systems. The constructor inflates the layout,
 * binds the views and then starts independent background loads, one per data source. Each load
 * finishes by calling a setter that picks an icon, text colour and message through the shared
 * showView formatter. The vehicle is kept as the tag of the vehicle image and each system result
 * as the tag of its tile, so click handling reads them back. Navigation is left to subclasses
 * through four abstract methods.
 */
package com.prirevan.gooddriver.ui.activity.mirror.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.cache.user.DetectingStore;
import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.cache.voltage.VoltageDatabaseAgent;
import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.mirror.MirrorCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.List;

/**
 * Subclasses supply navigation only; all loading, status mapping and click routing happen in the
 * inner FragmentView.
 */
public abstract class MirrorVehicleFragment_ extends MirrorCommonActivity.BaseMirrorFragment {
    /**
     * Wraps the given fragment class and request code into the mirror host intent, marks it as
     * having no scroll view, then starts it from the supplied context.
     */
    public static void _start(Context context, Class<? extends MirrorVehicleFragment_> fragment, int request) {
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(MirrorCommonActivity.getMirrorIntent(context, fragment, request)));
    }

    /**
     * Returns a fresh FragmentView, whose constructor does all the loading as soon as the view is
     * created.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * One listener serves every tile; onClick tells them apart by comparing the clicked view
     * against the stored fields.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        /**
         * Holds no image logic here; its tag carries the current USER_VEHICLE so onClick and
         * toSystemDetect can read its UV_ID.
         */
        private ImageView mVehicleView = null;
        private TextView mTireTextView = null;
        private TextView mTroubleCodeTextView = null;
        private TextView mRpmTextView = null;//转速传感器
        private TextView mOutTextView = null;//排放传感器
        private TextView mVoltageTextView = null;
        private TextView mTpTextView = null;//进气传感器
        private TextView mEctTextView = null;//冷却传感器

        /**
         * The layout has to be inflated by the super call before initView can look up any child
         * views.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_mirror_vehicle);

            // Views must be bound before setData, because every loader's result handler writes to
            // these fields.
            initView();

            // The vehicle comes from the base mirror fragment; the code reads it straight away
            // through getDEVICE and getUV_ID, so it has to be non-null at this point.
            setData(getVehicle());
        }

        private void initView() {
            mVehicleView = (ImageView) findViewById(R.id.mirror_vehicle_iv);

            mTireTextView = (TextView) findViewById(R.id.mirror_vehicle_tire_tv);
            // Hidden by default; loadTire shows it again only for devices that DeviceTypes reports
            // as web-bound.
            mTireTextView.setVisibility(View.GONE);
            mTroubleCodeTextView = (TextView) findViewById(R.id.mirror_vehicle_trouble_code_tv);
            mRpmTextView = (TextView) findViewById(R.id.mirror_vehicle_rpm_tv);
            mOutTextView = (TextView) findViewById(R.id.mirror_vehicle_out_tv);
            mVoltageTextView = (TextView) findViewById(R.id.mirror_vehicle_voltage_tv);
            mTpTextView = (TextView) findViewById(R.id.mirror_vehicle_in_tv);
            mEctTextView = (TextView) findViewById(R.id.mirror_vehicle_ect_tv);

            // The tire tile gets its listener even while hidden; a GONE view cannot be tapped, so
            // the listener only matters once loadTire makes the tile visible.
            mTireTextView.setOnClickListener(this);
            mTroubleCodeTextView.setOnClickListener(this);

            mRpmTextView.setOnClickListener(this);
            mOutTextView.setOnClickListener(this);
            mVoltageTextView.setOnClickListener(this);
            mTpTextView.setOnClickListener(this);
            mEctTextView.setOnClickListener(this);
        }

        /**
         * The tag is set first so that clicks arriving before the async loads finish can still
         * resolve the vehicle ID; the four loads run independently and may complete in any order.
         */
        private void setData(USER_VEHICLE vehicle) {
            mVehicleView.setTag(vehicle);

            loadTire(vehicle);
            loadLocalTroubleCode(vehicle);
            loadLocalVoltage(vehicle);
            loadLocalVehicleDetect(vehicle);
        }

        /**
         * For other device types no tire query runs at all and the tile stays hidden.
         */
        private void loadTire(USER_VEHICLE vehicle) {
            if (DeviceTypes.isWebBound(vehicle.getDEVICE())) {
                mTireTextView.setVisibility(View.VISIBLE);
                loadLocalTire(vehicle);
            } else {
                mTireTextView.setVisibility(View.GONE);
            }
        }

        /**
         * The tire status is built off the UI path by VehicleDataHelper, and the resulting group,
         * which may be null, goes to setTire.
         */
        private void loadLocalTire(USER_VEHICLE vehicle) {
            new ResultTask<TireGroup>() {

                @Override
                protected TireGroup doInBackground() {
                    return VehicleDataHelper.createTireStatus(getContext(), vehicle);
                }

                @Override
                protected void onPostExecute(TireGroup result) {
                    setTire(result);
                }

            }.execute();
        }

        /**
         * The count combines the vehicle with its last recorded route trouble; setTroubleCode
         * reads a negative result as "not checked".
         */
        private void loadLocalTroubleCode(final USER_VEHICLE vehicle) {
            new IntTask() {

                @Override
                protected int doInBackground() {
                    return VehicleDataHelper.getTroubleCodeCount(getContext(), vehicle, RouteTroubleManager.getLastTrouble(vehicle.getUV_ID()));
                }

                @Override
                protected void onPostExecute(int result) {
                    setTroubleCode(result);
                }

            }.execute();
        }

        /**
         * Only the latest stored voltage record is fetched; a null result means none exists and
         * becomes the grey "not checked" state.
         */
        private void loadLocalVoltage(final USER_VEHICLE vehicle) {
            new ResultTask<VoltageRecord>() {

                @Override
                protected VoltageRecord doInBackground() {
                    return VoltageDatabaseAgent.getLastVoltage(vehicle.getUV_ID());
                }

                @Override
                protected void onPostExecute(VoltageRecord result) {
                    setVehicleVoltage(result);
                }

            }.execute();
        }

        /**
         * Fetches every stored system detection for this vehicle; setDetect sorts them into the
         * four engine tiles.
         */
        private void loadLocalVehicleDetect(final USER_VEHICLE vehicle) {
            new ResultTask<List<VEHICLE_SYSTEM_DETECT>>() {

                @Override
                protected List<VEHICLE_SYSTEM_DETECT> doInBackground() {
                    return DetectingStore.getVehicleDetect(vehicle.getUV_ID());
                }

                @Override
                protected void onPostExecute(List<VEHICLE_SYSTEM_DETECT> result) {
                    setDetect(result);
                }

            }.execute();
        }

        /**
         * Precedence runs: tire errors (red), then left/right pressure imbalance (orange), then
         * sensor errors (orange), then normal (green); a null group shows grey "not checked".
         */
        private void setTire(TireGroup result) {
            if (result != null) {
                int errorCount = result.getErrorTireCount();
                if (errorCount > 0) {
                    //轮胎异常
                    if (errorCount == 1) {
                        // With exactly one faulty tire, the message is the wheel name for that
                        // tire's index followed by its state text; two or more collapse to a
                        // generic "tire abnormal".
                        TirePressure tirePressure = result.getOnlyErrorTire();
                        showView(mTireTextView, R.drawable.mirror_vehicle_state_red, R.color.mirror_common_red, "胎压监测", ObdCodeFormatter.getWheelName(tirePressure.getIndex()) + tirePressure.getStateText());
                    } else {
                        showView(mTireTextView, R.drawable.mirror_vehicle_state_red, R.color.mirror_common_red, "胎压监测", "轮胎异常");
                    }
                } else {
                    // Imbalance is only considered when no tire itself is in error.
                    if (result.hasDiffExceeded())//左右轮
                    {
                        // If both axles exceed, a general left/right imbalance is shown; if the
                        // front does not exceed, the rear must be the one exceeding; otherwise it
                        // is the front.
                        if (result.isFrontDiffExceeded() && result.isRearDiffExceeded()) {
                            showView(mTireTextView, R.drawable.mirror_vehicle_state_orange, R.color.mirror_common_yellow, "胎压监测", "左右轮胎胎压不平衡");
                        } else if (!result.isFrontDiffExceeded())//后左右轮
                        {
                            showView(mTireTextView, R.drawable.mirror_vehicle_state_orange, R.color.mirror_common_yellow, "胎压监测", "后左右轮胎胎压不平衡");
                        } else {
                            showView(mTireTextView, R.drawable.mirror_vehicle_state_orange, R.color.mirror_common_yellow, "胎压监测", "前左右轮胎胎压不平衡");
                        }
                    } else {
                        // Sensor faults are tracked separately from tire faults: getErrorCount
                        // here versus getErrorTireCount above.
                        int errorSensorCount = result.getErrorCount();
                        if (errorSensorCount <= 0) {
                            showView(mTireTextView, R.drawable.mirror_vehicle_state_green, R.color.common_white, "胎压监测", "胎压正常");
                        } else {
                            // A single bad sensor is named by its index through getSensorName, the
                            // same way a single bad tire is named above.
                            if (errorSensorCount == 1) {
                                TirePressure tirePressure = result.getSingleErrorTire();
                                showView(mTireTextView, R.drawable.mirror_vehicle_state_orange, R.color.mirror_common_yellow, "胎压监测", ObdCodeFormatter.getSensorName(tirePressure.getIndex()) + tirePressure.getErrorText());
                            } else {
                                showView(mTireTextView, R.drawable.mirror_vehicle_state_orange, R.color.mirror_common_yellow, "胎压监测", "传感器异常");
                            }
                        }
                    }
                }
            } else {
                // Grey "not checked" covers both a device with no tire data and a failed lookup,
                // since both reach here as null.
                showView(mTireTextView, R.drawable.mirror_vehicle_state_grey, R.color.mirror_common_grey, "胎压监测", "未检测");
            }
        }

        /**
         * Three bands: below 0 is grey "not checked", 0 is green, and above 0 is red; for example
         * a count of 3 renders red with the value "3个".
         */
        private void setTroubleCode(int count) {
            if (count < 0) {
                showView(mTroubleCodeTextView, R.drawable.mirror_vehicle_state_grey, R.color.mirror_common_grey, "故障码", "未检测");
            } else if (count == 0) {
                showView(mTroubleCodeTextView, R.drawable.mirror_vehicle_state_green, R.color.common_white, "故障码", count + "个");
            } else {
                showView(mTroubleCodeTextView, R.drawable.mirror_vehicle_state_red, R.color.mirror_common_red, "故障码", count + "个");
            }
        }

        /**
         * Only a null record gives the plain grey "not checked"; a record that isThresholdReached
         * flags is shown grey with the elapsed count in its text.
         */
        private void setVehicleVoltage(VoltageRecord result) {
            if (result != null) {
                int level = result.getState();
                //超过多少天没检测了，算过期
                int betweenDays = result.minutesSince(System.currentTimeMillis());
                // Staleness overrides every state, so an expired record never shows a warning
                // colour; for example, a value of 8 that passes the threshold shows "超过8天未检测"
                // whatever the state is.
                boolean isOverTime = result.isThresholdReached(betweenDays);
                // States 0 to 3 map to normal with the start voltage, too high, low charge, and
                // state 3 depending on isForcedAbnormal; any other state value leaves the tile as
                // it was.
                switch (level) {
                    case 0:
                        if (!isOverTime) {
                            showView(mVoltageTextView, R.drawable.mirror_vehicle_state_green, R.color.common_white, "电源系统", DisplayFormatter.formatWhole(result.getStartValue()) + "V");
                        } else {
                            showView(mVoltageTextView, R.drawable.mirror_vehicle_state_grey, R.color.mirror_common_grey, "电源系统", "超过" + betweenDays + "天未检测");
                        }
                        break;
                    case 1:
                        if (!isOverTime) {
                            showView(mVoltageTextView, R.drawable.mirror_vehicle_state_orange, R.color.mirror_common_yellow, "电源系统", "电压过高");
                        } else {
                            showView(mVoltageTextView, R.drawable.mirror_vehicle_state_grey, R.color.mirror_common_grey, "电源系统", "超过" + betweenDays + "天未检测");
                        }
                        break;
                    case 2:
                        if (!isOverTime) {
                            showView(mVoltageTextView, R.drawable.mirror_vehicle_state_orange, R.color.mirror_common_yellow, "电源系统", "蓄电池亏电");
                        } else {
                            showView(mVoltageTextView, R.drawable.mirror_vehicle_state_grey, R.color.mirror_common_grey, "电源系统", "超过" + betweenDays + "天未检测");
                        }
                        break;
                    case 3:
                        if (!isOverTime) {
                            // Within state 3, a forced abnormal flag escalates to red "battery
                            // ageing"; otherwise it is shown like state 2 as orange low charge.
                            if (result.isForcedAbnormal()) {
                                showView(mVoltageTextView, R.drawable.mirror_vehicle_state_red, R.color.mirror_common_red, "电源系统", "蓄电池老化");
                            } else {
                                showView(mVoltageTextView, R.drawable.mirror_vehicle_state_orange, R.color.mirror_common_yellow, "电源系统", "蓄电池亏电");
                            }
                        } else {
                            showView(mVoltageTextView, R.drawable.mirror_vehicle_state_grey, R.color.mirror_common_grey, "电源系统", "超过" + betweenDays + "天未检测");
                        }
                        break;
                }
            } else {
                // A null record shows the grey "not checked" text with no elapsed count.
                showView(mVoltageTextView, R.drawable.mirror_vehicle_state_grey, R.color.mirror_common_grey, "电源系统", "未检测");
            }
        }

        /**
         * Every tile uses this format: the colour applies to the whole text, the state icon goes
         * in the left compound slot (zeros clear the other three), and the title sits on the first
         * line with the value on the second.
         */
        private void showView(TextView textView, int resId, int textColorId, String title, String value) {
            textView.setTextColor(getResources().getColor(textColorId));
            textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            textView.setText(title);
            textView.append("\n");
            SpannableString spannableString = new SpannableString(value);
            // The span covers the whole value string and is 20 dp because the second argument
            // marks the size as device-independent; the title keeps the view's own text size.
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(spannableString);
        }

        /**
         * Each system tile is both filled and shown or hidden here, so this is the only place
         * deciding which engine tiles appear.
         */
        private void setDetect(List<VEHICLE_SYSTEM_DETECT> result) {
            VEHICLE_SYSTEM_DETECT carbonDetect = null;//碳积
            VEHICLE_SYSTEM_DETECT rpmDetect = null;//怠速
            VEHICLE_SYSTEM_DETECT outDetect = null;//排放
            VEHICLE_SYSTEM_DETECT ectDetect = null;//冷却
            if (result != null) {
                for (VEHICLE_SYSTEM_DETECT detect : result) {
                    // Detection numbers 1 and 2 both feed the idle tile, 3 the intake (carbon)
                    // tile, 4 cooling and 7 emissions; other numbers are ignored, and a later
                    // entry with the same mapped slot replaces an earlier one.
                    switch (detect.getNum()) {
                        case 1:
                        case 2:
                            rpmDetect = detect;
                            break;
                        case 3:
                            carbonDetect = detect;
                            break;
                        case 4:
                            ectDetect = detect;
                            break;
                        case 7:
                            outDetect = detect;
                            break;
                    }
                }
            }
            // Every setter runs even when its detection is null, so each tile gets its grey "not
            // checked" text and a null tag, which onClick relies on.
            setRpm(rpmDetect);
            setTp(carbonDetect);
            setOut(outDetect);
            setEct(ectDetect);

            //全部没检测,则都显示
            if (carbonDetect == null && rpmDetect == null && outDetect == null && ectDetect == null) {
                // When none of the four systems has a result, all tiles are shown in their grey
                // state instead of an empty panel.
                mRpmTextView.setVisibility(View.VISIBLE);
                mTpTextView.setVisibility(View.VISIBLE);
                mOutTextView.setVisibility(View.VISIBLE);
                mEctTextView.setVisibility(View.VISIBLE);
            } else {
                // Otherwise only systems with a result are shown; for example, a list holding just
                // number 4 leaves only the cooling tile visible.
                mRpmTextView.setVisibility((rpmDetect == null) ? View.GONE : View.VISIBLE);
                mTpTextView.setVisibility((carbonDetect == null) ? View.GONE : View.VISIBLE);
                mOutTextView.setVisibility((outDetect == null) ? View.GONE : View.VISIBLE);
                mEctTextView.setVisibility(((ectDetect == null) ? View.GONE : View.VISIBLE));
            }
        }

        /**
         * 发动机冷却系统检测
         */
        private void setEct(VEHICLE_SYSTEM_DETECT detect) {
            // The tag is set before any early branch so onClick always sees this call's detection,
            // including null.
            mEctTextView.setTag(detect);
            if (detect == null) {
                showView(mEctTextView, R.drawable.mirror_vehicle_state_grey, R.color.mirror_common_grey, "冷却系统", "未检测");
            } else {
                //等0则为正常
                if (detect.getLocalLevel() != 0) {
                    showView(mEctTextView, R.drawable.mirror_vehicle_state_red, R.color.mirror_common_red, "冷却系统", "偏高");
                } else {
                    showView(mEctTextView, R.drawable.mirror_vehicle_state_green, R.color.common_white, "冷却系统", DisplayFormatter.formatPrecise(detect.getCurrent()) + "度");
                }
            }
        }

        /**
         * 排放系统检测
         */
        private void setOut(VEHICLE_SYSTEM_DETECT detect) {
            // Same pattern as cooling: any non-zero local level is red "high", and level 0 shows
            // the current value with the same unit suffix.
            mOutTextView.setTag(detect);
            if (detect == null) {
                showView(mOutTextView, R.drawable.mirror_vehicle_state_grey, R.color.mirror_common_grey, "排放系统", "未检测");
            } else {
                //等0则为正常
                if (detect.getLocalLevel() != 0) {
                    showView(mOutTextView, R.drawable.mirror_vehicle_state_red, R.color.mirror_common_red, "排放系统", "偏高");
                } else {
                    showView(mOutTextView, R.drawable.mirror_vehicle_state_green, R.color.common_white, "排放系统", DisplayFormatter.formatPrecise(detect.getCurrent()) + "度");
                }
            }
        }

        /**
         * Unlike cooling and emissions, a non-zero level is only an orange warning here, and the
         * normal value is suffixed with the rpm unit string resource.
         */
        private void setRpm(VEHICLE_SYSTEM_DETECT detect) {
            mRpmTextView.setTag(detect);
            if (detect == null) {
                showView(mRpmTextView, R.drawable.mirror_vehicle_state_grey, R.color.mirror_common_grey, "怠速系统", "未检测");
            } else {
                //等0则为正常
                if (detect.getLocalLevel() != 0) {
                    showView(mRpmTextView, R.drawable.mirror_vehicle_state_orange, R.color.mirror_common_yellow, "怠速系统", "偏高");
                } else {
                    showView(mRpmTextView, R.drawable.mirror_vehicle_state_green, R.color.common_white, "怠速系统", DisplayFormatter.formatPrecise(detect.getCurrent()) + getString(R.string.unit_rpmin));
                }
            }
        }

        /**
         * Fed from detection number 3, so its levels describe carbon build-up rather than a simple
         * high/normal split.
         */
        private void setTp(VEHICLE_SYSTEM_DETECT detect) {
            mTpTextView.setTag(detect);
            if (detect == null) {
                showView(mTpTextView, R.drawable.mirror_vehicle_state_grey, R.color.mirror_common_grey, "进气系统", "未检测");
            } else {
                // Level 0 shows the rounded current value as a percentage, 1 is orange slight
                // build-up, and any other value, negative ones included, falls to the red default.
                int level = detect.getLocalLevel();
                switch (level) {
                    //正常
                    case 0:
                        //正常的时候单位为%
                        showView(mTpTextView, R.drawable.mirror_vehicle_state_green, R.color.common_white, "进气系统", DisplayFormatter.formatRounded(detect.getCurrent()) + getString(R.string.unit_percent));
                        break;
                    case 1:
                        showView(mTpTextView, R.drawable.mirror_vehicle_state_orange, R.color.mirror_common_yellow, "进气系统", "轻微积碳");
                        break;
                    default:
                        showView(mTpTextView, R.drawable.mirror_vehicle_state_red, R.color.mirror_common_red, "进气系统", "积碳");
                        break;
                }
            }
        }

        /**
         * Tire, trouble-code and voltage taps pass only the vehicle ID, read from the vehicle
         * image's tag; system tiles instead pass their stored detection.
         */
        @Override
        public void onClick(View v) {
            if (v == mTireTextView) {
                toTire(((USER_VEHICLE) mVehicleView.getTag()).getUV_ID());
                return;
            }

            if (v == mTroubleCodeTextView) {
                toTroubleCode(((USER_VEHICLE) mVehicleView.getTag()).getUV_ID());
                return;
            }

            if (v == mVoltageTextView) {
                toVoltage(((USER_VEHICLE) mVehicleView.getTag()).getUV_ID());
                return;
            }

            if (v == mRpmTextView
                    || v == mOutTextView
                    || v == mTpTextView
                    || v == mEctTextView) {
                // A non-null tag means data exists and the subclass navigates to it; a null tag
                // means that system was not checked.
                VEHICLE_SYSTEM_DETECT detect = (VEHICLE_SYSTEM_DETECT) v.getTag();
                if (detect != null) {
                    toSystemDetect(detect);
                } else {
                    // Maps the tile back to the detection number used in setDetect (idle 1,
                    // emissions 7, intake 3, otherwise cooling 4) so the matching "not checked"
                    // explanation is shown in a dialog.
                    int num = v == mRpmTextView ? 1 : (v == mOutTextView ? 7 : (v == mTpTextView ? 3 : 4));
                    MessageHelper.createConfirmDialog(getContext(), "未检测说明",
                            VEHICLE_SYSTEM_DETECT.getUncheckMessage(num));
                }
                return;
            }
        }

        /**
         * The null check repeats onClick's, so a direct call with null does nothing.
         */
        private void toSystemDetect(VEHICLE_SYSTEM_DETECT detect) {
            if (detect != null) {
                // The detection object itself is stamped with the vehicle ID before hand-off;
                // since it is also the tile's tag, that ID stays on the tagged object.
                detect.setUV_ID(((USER_VEHICLE) mVehicleView.getTag()).getUV_ID());

                MirrorVehicleFragment_.this.toDetect(detect);
            }
        }

    }

    /**
     * Receives the UV_ID of the vehicle stored on the vehicle image's tag.
     */
    protected abstract void toTire(int uvId);

    protected abstract void toTroubleCode(int uvId);

    protected abstract void toVoltage(int uvId);

    /**
     * Receives a detection that already carries the vehicle's UV_ID, set by toSystemDetect.
     */
    protected abstract void toDetect(VEHICLE_SYSTEM_DETECT detect);

}
