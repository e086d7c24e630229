/*
 * Shows and edits a vehicle's gear-shift reminder settings: a speed and an engine-speed threshold
 * for each shift from 1-to-2 up to 5-to-6, a time value in seconds, and whether the parameters
 * have been learned. The vehicle is looked up by the "UV_ID" intent extra and wrapped in a
 * VehicleGear; loadData renders it, and every edit changes its rules in place. Tapping a gear row
 * opens a two-wheel picker whose speed choices are bounded by the neighbouring thresholds, tapping
 * the time row opens a bottom dialog, and the top-right button restores recommended values. Each
 * change is sent through uploadVehicle, which re-renders the screen on success.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.UpdateUserVehicleTask2;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment.VehicleGear;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.vehicle.param.DrivingConfig;
import com.prirevan.gooddriver.vehicle.param.GearShiftConfig;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VehicleGearShowActivity extends BaseCommonTopActivity implements View.OnClickListener {

    /**
     * Labels for gears 2 to 6, each row with a VSS text (km/h) and an RPM text (r/min), all filled
     * in by loadData.
     */
    private TextView mRemindTextView = null,
            mParameterStatusTextView = null,
            mGear2VSSTextView = null, //二挡
            mGear2RPMTextView = null,
            mGear3VSSTextView = null, //三挡
            mGear3RPMTextView = null,
            mGear4VSSTextView = null, //四挡
            mGear4RPMTextView = null,
            mGear5VSSTextView = null, //五挡
            mGear5RPMTextView = null;
    /**
     * Row for the 5-to-6 shift; initView hides it and loadData shows it only when the vehicle's
     * max gear is 6.
     */
    private View mGear6View = null;
    private TextView mGear6VSSTextView = null, //六挡
            mGear6RPMTextView = null,
            mTimeTextView = null;
    /**
     * Working copy whose change rules every picker, dialog and reset edits in place; it stays null
     * until loadData runs, and onCreate finishes the screen rather than leave it null.
     */
    private VehicleGear mVehicleGear = null;

    private View mGear2View, mGear3View, mGear4View, mGear5View, mShowTimeFg;

    /**
     * A missing "UV_ID" extra falls back to id 0; null is returned when no stored vehicle has the
     * id.
     */
    private VehicleGear getDataFromIntent(Intent intent) {
        USER_VEHICLE userVehicle = VehicleController.getVehicleById(intent.getIntExtra("UV_ID", 0));
        if (userVehicle != null) return new VehicleGear().setData(userVehicle);
        return null;
    }

    /**
     * Engine-speed wheel of the open picker; the select listener reads option2 from it, so it must
     * be the list the picker was built with.
     */
    private List<Integer> mRotationsList;

    /**
     * Builds 80 values from 100 to 8000 in steps of 100, so index 16 holds 1700, the position the
     * picker's second wheel opens at.
     */
    private List<Integer> getRotationsList() {
        mRotationsList = new ArrayList<>();
        for (int i = 1; i <= 80; i++) {
            mRotationsList.add(i * 100);
        }
        return mRotationsList;
    }

    /**
     * Speed wheel of the open picker; showPickerView searches it and the select listener reads
     * options1 from it, so getSpeedList must run before showPickerView, as onClick's argument
     * order ensures.
     */
    private List<Integer> mSpeedList;

    /**
     * Keeps the thresholds strictly increasing: the row for gear i edits the shift into gear i and
     * may only take speeds between its neighbours. With thresholds 15, 25, 40, 50, 60, gear 4 (the
     * 40 value) gets 26 to 49, gear 2 gets 10 to 24 and gear 6 gets 51 to 100.
     */
    private List<Integer> getSpeedList(int i) {
        mSpeedList = new ArrayList<>();
        int minSpeed = 0, maxSpeed = 0;
        switch (i) {
            case 6:
                minSpeed = mChang4To5 + 1;
                maxSpeed = 100;
                break;
            case 5:
                minSpeed = mChang3To4 + 1;
                maxSpeed = mChang5To6 - 1;
                break;
            case 4:
                minSpeed = mChang2To3 + 1;
                maxSpeed = mChang4To5 - 1;
                break;
            case 3:
                minSpeed = mChang1To2 + 1;
                maxSpeed = mChang3To4 - 1;
                break;
            case 2:
                minSpeed = 10;
                maxSpeed = mChang2To3 - 1;
                break;
        }

        // Bounds are inclusive; if the minimum exceeds the maximum the loop adds nothing and the
        // list is empty.
        for (int j = minSpeed; j <= maxSpeed; j++) {
            mSpeedList.add(j);
        }
        return mSpeedList;
    }

    /**
     * Whole-number copies of the speed thresholds shown in the gear 2 to gear 6 rows; getSpeedList
     * uses them as bounds and showPickerView as the current selection.
     */
    private int mChang1To2, mChang2To3, mChang3To4, mChang4To5, mChang5To6;

    /**
     * Binds the views and registers this activity as their click listener; it must run before
     * loadData, which writes into these views.
     */
    private void initView() {
        mRemindTextView = findViewById(R.id.tv_vehicle_gear_show_remind);
        mParameterStatusTextView = findViewById(R.id.tv_vehicle_gear_show_status);

        mGear2VSSTextView = findViewById(R.id.tv_vehicle_gear2_vss);
        mGear2RPMTextView = findViewById(R.id.tv_vehicle_gear2_rpm);

        mGear3VSSTextView = findViewById(R.id.tv_vehicle_gear3_vss);
        mGear3RPMTextView = findViewById(R.id.tv_vehicle_gear3_rpm);

        mGear4VSSTextView = findViewById(R.id.tv_vehicle_gear4_vss);
        mGear4RPMTextView = findViewById(R.id.tv_vehicle_gear4_rpm);

        mGear5VSSTextView = findViewById(R.id.tv_vehicle_gear5_vss);
        mGear5RPMTextView = findViewById(R.id.tv_vehicle_gear5_rpm);

        mGear6View = findViewById(R.id.rl_vehicle_gear6_info);
        mGear6View.setVisibility(View.GONE);
        mGear6VSSTextView = findViewById(R.id.tv_vehicle_gear6_vss);
        mGear6RPMTextView = findViewById(R.id.tv_vehicle_gear6_rpm);

        mShowTimeFg = findViewById(R.id.rl_vehicle_gear_show_time);
        mShowTimeFg.setOnClickListener(this);

        mTimeTextView = findViewById(R.id.tv_vehicle_gear_show_time);

        mGear2View = findViewById(R.id.rl_vehicle_gear2_info);
        mGear2View.setOnClickListener(this);

        mGear3View = findViewById(R.id.rl_vehicle_gear3_info);
        mGear3View.setOnClickListener(this);

        mGear4View = findViewById(R.id.rl_vehicle_gear4_info);
        mGear4View.setOnClickListener(this);

        mGear5View = findViewById(R.id.rl_vehicle_gear5_info);
        mGear5View.setOnClickListener(this);

        mGear6View.setOnClickListener(this);
    }

    /**
     * Renders the vehicle's gear settings and refreshes the cached thresholds, so calling it again
     * after an upload keeps screen and cache in step with the rules.
     */
    private void loadData(VehicleGear vehicleGear) {
        mVehicleGear = vehicleGear;
        if (vehicleGear.getMaxGear() == 6) {
            mGear6View.setVisibility(View.VISIBLE);
        } else {
            mGear6View.setVisibility(View.GONE);
        }

        // The selected state mirrors isLearn and then decides the status text and whether the
        // reminder text is visible.
        mParameterStatusTextView.setSelected(vehicleGear.isLearn());
        if (mParameterStatusTextView.isSelected()) {
            mParameterStatusTextView.setText("已学习");
            mRemindTextView.setVisibility(View.GONE);
        } else {
            mParameterStatusTextView.setText("未学习");
            mRemindTextView.setVisibility(View.VISIBLE);
        }

        GearShiftConfig config = vehicleGear.getChangeRules();

        mGear2VSSTextView.setText("大于 " + NumberFormatter.formatWhole(config.getChangeVss2()) + "km/h");
        mGear2RPMTextView.setText("大于 " + config.getChangeRpm2() + "r/min");

        mGear3VSSTextView.setText("大于 " + NumberFormatter.formatWhole(config.getChangeVss3()) + "km/h");
        mGear3RPMTextView.setText("大于 " + config.getChangeRpm3() + "r/min");

        mGear4VSSTextView.setText("大于 " + NumberFormatter.formatWhole(config.getChangeVss4()) + "km/h");
        mGear4RPMTextView.setText("大于 " + config.getChangeRpm4() + "r/min");

        mGear5VSSTextView.setText("大于 " + NumberFormatter.formatWhole(config.getChangeVss5()) + "km/h");
        mGear5RPMTextView.setText("大于 " + config.getChangeRpm5() + "r/min");

        mGear6VSSTextView.setText("大于 " + NumberFormatter.formatWhole(config.getChangeVss6()) + "km/h");
        mGear6RPMTextView.setText("大于 " + config.getChangeRpm6() + "r/min");

        mTimeTextView.setText(NumberFormatter.formatWhole(config.getLastTime()) + "秒");

        // The casts turn the stored speeds into ints so they can be compared with the Integer
        // entries of the speed list.
        mChang1To2 = (int) config.getChangeVss2();
        mChang2To3 = (int) config.getChangeVss3();
        mChang3To4 = (int) config.getChangeVss4();
        mChang4To5 = (int) config.getChangeVss5();
        mChang5To6 = (int) config.getChangeVss6();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_gear_show);

        setTopView("换挡提醒设置", "恢复推荐值", true);

        initView();
        VehicleGear vehicleGear = getDataFromIntent(getIntent());
        // With no matching vehicle there is nothing to show or edit, so the screen closes.
        if (vehicleGear != null) loadData(vehicleGear);
        else finish();
    }

    /**
     * Unlike onCreate, an intent with no matching vehicle leaves the current data on screen
     * instead of closing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VehicleGear vehicleGear = getDataFromIntent(intent);
        if (vehicleGear != null) loadData(vehicleGear);
    }

    /**
     * Each gear row passes the gear it leads into, with freshly built speed and engine-speed
     * lists; the time row opens the seconds dialog instead.
     */
    @Override
    public void onClick(View v) {
        if (v == mGear2View) {
            showPickerView(2, getSpeedList(2), getRotationsList(), "1挡提醒换2挡");
        }
        if (v == mGear3View) {
            showPickerView(3, getSpeedList(3), getRotationsList(), "2挡提醒换3挡");
        }
        if (v == mGear4View) {
            showPickerView(4, getSpeedList(4), getRotationsList(), "3挡提醒换4挡");
        }
        if (v == mGear5View) {
            showPickerView(5, getSpeedList(5), getRotationsList(), "4挡提醒换5挡");
        }
        if (v == mGear6View) {
            showPickerView(6, getSpeedList(6), getRotationsList(), "5挡提醒换6挡");
        }

        if (v == mShowTimeFg) {
            showButtonDialog();
        }
    }

    /**
     * Start index of the picker's speed wheel; when the search finds no match it keeps the value
     * from the previous search, starting at 0.
     */
    private int mIndex = 0;


    /**
     * Opens a full-width dialog at the bottom of the screen, prefilled with the current time value
     * in whole seconds.
     */
    private void showButtonDialog() {
        Context context = getContext();
        final Dialog mDialog = new Dialog(context, R.style.MyDialogStyleBottom);
        View view = View.inflate(context, R.layout.dialog_vehicle_gear_bottom, null);
        mDialog.setContentView(view);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();

        final EditText editText = mDialog.findViewById(R.id.ed_vehicle_gear_time);
        editText.setText(NumberFormatter.formatWhole(mVehicleGear.getChangeRules().getLastTime()) + "");

        mDialog.findViewById(R.id.btn_vehicle_gear_time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.findViewById(R.id.tv_vehicle_gear_time_determined).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input shows the enter-a-number toast and zero shows the greater-than-zero
                // toast, both keeping the dialog open; any other parsed value is stored as the
                // last time and uploaded after the dialog closes.
                String msg = "请输入数字";
                if (!editText.getText().toString().trim().equals("")) {
                    float sTime = Float.parseFloat(editText.getText().toString());
                    if (sTime != 0) {
                        mDialog.dismiss();
                        mVehicleGear.getChangeRules().setLastTime(sTime);
                        uploadVehicle();
                        return;
                    }
                    msg = "请输入大于0的数";
                }
                MessageHelper.showToast(msg);
            }
        });
    }

    /**
     * The tag picks which threshold the picker edits, from 2 (the 1-to-2 shift) to 6 (the 5-to-6
     * shift); the speed wheel opens on that threshold's current value.
     */
    private void showPickerView(final int tag, List<Integer> speedList, List<Integer> rotationsList, String ctxString) {
        switch (tag) {
            case 2:
                // The list entry is unboxed and compared numerically with the int. For the list 26
                // to 49 and a current value of 40, the match is at index 14.
                for (int i = 0; i < mSpeedList.size(); i++) {
                    if (mSpeedList.get(i) == mChang1To2) {
                        mIndex = i;
                        break;
                    }
                }
                break;
            case 3:
                for (int i = 0; i < mSpeedList.size(); i++) {
                    if (mSpeedList.get(i) == mChang2To3) {
                        mIndex = i;
                        break;
                    }
                }
                break;
            case 4:
                for (int i = 0; i < mSpeedList.size(); i++) {
                    if (mSpeedList.get(i) == mChang3To4) {
                        mIndex = i;
                        break;
                    }
                }
                break;
            case 5:
                for (int i = 0; i < mSpeedList.size(); i++) {
                    if (mSpeedList.get(i) == mChang4To5) {
                        mIndex = i;
                        break;
                    }
                }
                break;
            case 6:
                for (int i = 0; i < mSpeedList.size(); i++) {
                    if (mSpeedList.get(i) == mChang5To6) {
                        mIndex = i;
                        break;
                    }
                }
                break;
        }

        // On confirm, the chosen speed updates both the cached threshold and the rules, so the
        // next picker's bounds use it at once; the chosen engine speed goes only into the rules.
        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(getContext(),
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        switch (tag) {
                            case 2:
                                mChang1To2 = mSpeedList.get(options1);
                                mVehicleGear.getChangeRules().setChangeVss2(mChang1To2);
                                mVehicleGear.getChangeRules().setChangeRpm2(mRotationsList.get(option2));
                                break;
                            case 3:
                                mChang2To3 = mSpeedList.get(options1);
                                mVehicleGear.getChangeRules().setChangeVss3(mChang2To3);
                                mVehicleGear.getChangeRules().setChangeRpm3(mRotationsList.get(option2));
                                break;
                            case 4:
                                mChang3To4 = mSpeedList.get(options1);
                                mVehicleGear.getChangeRules().setChangeVss4(mChang3To4);
                                mVehicleGear.getChangeRules().setChangeRpm4(mRotationsList.get(option2));
                                break;
                            case 5:
                                mChang4To5 = mSpeedList.get(options1);
                                mVehicleGear.getChangeRules().setChangeVss5(mChang4To5);
                                mVehicleGear.getChangeRules().setChangeRpm5(mRotationsList.get(option2));
                                break;
                            case 6:
                                mChang5To6 = mSpeedList.get(options1);
                                mVehicleGear.getChangeRules().setChangeVss6(mChang5To6);
                                mVehicleGear.getChangeRules().setChangeRpm6(mRotationsList.get(option2));
                                break;
                        }
                        // Uploads after every confirmed selection, even if the values did not
                        // change.
                        uploadVehicle();
                    }
                });

        builder.setTitleText(ctxString);
        builder.setTitleColor(getResources().getColor(com.prirevan.gooddriver.ui.mirror.R.color.common_custom_black));
        builder.setCancelText("取消");
        builder.setCancelColor(getResources().getColor(com.prirevan.gooddriver.ui.mirror.R.color.common_custom_white));
        builder.setSubmitText("确定");
        builder.setSubmitColor(getResources().getColor(com.prirevan.gooddriver.ui.mirror.R.color.common_custom_blue));
        // The engine-speed wheel always opens at index 16, which is 1700 r/min, whatever the
        // stored value is.
        builder.setSelectOptions(mIndex, 16);// 设置初始位置


        OptionsPickerView pickerView = builder.build();
        // Passing null for the third list gives a picker with only the speed and engine-speed
        // wheels.
        pickerView.setPicker(speedList, rotationsList, null);
        pickerView.show();
    }

    /**
     * Does nothing if the vehicle is no longer stored. Otherwise it builds the upload from the
     * stored vehicle's common config, so the other settings in it are kept and only the
     * gear-change rules are replaced with the edited ones.
     */
    private void uploadVehicle() {
        USER_VEHICLE vehicle = VehicleController.getVehicleById(mVehicleGear.getUV_ID());
        if (vehicle == null) return;
        HashMap<String, Object> param = new HashMap<>();
        DrivingConfig config = VehicleDataHelper.parseCommonInfo(vehicle);
        config.setGearChangeRules(mVehicleGear.getChangeRules().toJson());
        // The whole common config, serialised to JSON, is sent under the "UV_COMMON_JSON" key.
        param.put("UV_COMMON_JSON", config.toJson());
        new UpdateUserVehicleTask2(vehicle, param).start(new DialogTaskListener(getContext(), R.string.common_dialog_upload_vehicle) {
            @Override
            public void onSucceed(Object t) {
                // Re-renders from the edited working copy, which also refreshes the cached
                // thresholds.
                loadData(mVehicleGear);
                MessageHelper.showToast("修改成功");
            }
        });
    }

    @Override
    protected void onRightClick() {
        // Asks for confirmation first; only the positive button resets the values.
        MessageHelper.showCallbackDialog(getContext(), "提示", "你确定将换挡提醒的车速和转速值更改为推荐值吗？", "取消", "确定", new MessageHelper.ButtonCallback() {
            @Override
            public void onCallback(int dialogTag) {
                if (dialogTag == DialogInterface.BUTTON_POSITIVE) {
                    reSetValue();
                }
            }
        });
    }

    /**
     * Recommended speeds of 15, 25, 40, 50 and 60 km/h rise strictly, so later picker bounds stay
     * valid, and every engine speed is 1700 r/min. The time value is left unchanged. The cached
     * thresholds catch up only when loadData runs after a successful upload.
     */
    private void reSetValue() {
        mVehicleGear.getChangeRules().setChangeVss2(15);
        mVehicleGear.getChangeRules().setChangeRpm2(1700);

        mVehicleGear.getChangeRules().setChangeVss3(25);
        mVehicleGear.getChangeRules().setChangeRpm3(1700);

        mVehicleGear.getChangeRules().setChangeVss4(40);
        mVehicleGear.getChangeRules().setChangeRpm4(1700);

        mVehicleGear.getChangeRules().setChangeVss5(50);
        mVehicleGear.getChangeRules().setChangeRpm5(1700);

        mVehicleGear.getChangeRules().setChangeVss6(60);
        mVehicleGear.getChangeRules().setChangeRpm6(1700);
        uploadVehicle();
    }
}
