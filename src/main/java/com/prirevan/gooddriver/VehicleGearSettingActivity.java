/*
 * Walks the user through the gear-change reminder thresholds one gear at a time. Each instance
 * edits the speed and engine-speed values for one target gear, read from the "GEAR" extra. On
 * create it loads the vehicle's gear change rules from its common JSON, or takes the defaults from
 * VehicleUtils.getVehicleGearRules and writes them back, then fills the two fields. Tapping a
 * field opens the shared integer input dialog, whose onSureClick writes the entered value back.
 * Tapping next validates and stores the values and re-serialises rules into the common JSON and
 * that into the vehicle. It then starts either another instance for gear + 1 or, at the gearbox's
 * last gear, VehicleGearDelayTimeActivity, passing the updated vehicle.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.main.view.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.UV_COMMON_JSON;
import com.prirevan.gooddriver.model.bean.UV_GEAR_CHANGE_RULES;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

public class VehicleGearSettingActivity extends BaseActivity implements View.OnClickListener,
        CommonIntegerInputDialog.OnSureClickListener {
    private ImageButton backButton = null;
    private TextView titleText = null;
    private TextView nextText = null;

    private TextView pregearText = null;
    private RelativeLayout vssLayout = null;
    private TextView vssText = null;
    private RelativeLayout rpmLayout = null;
    private TextView rpmText = null;

    private USER_VEHICLE vehicle = null;
    /**
     * Target gear this screen edits, set from the "GEAR" extra in onCreate; the texts show both
     * this gear and gear - 1 as the current gear.
     */
    private int gear = 0;

    /**
     * Dispatches on the tapped view by identity, so each listener registered in onCreate must map
     * to exactly one branch here.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            this.finish();
        } else if (v == nextText) {
            // Values are parsed back from the displayed text, so the fields must hold plain
            // integers; a zero speed or rpm shows a toast and returns before any rule is changed.
            int vss = Integer.parseInt(vssText.getText().toString());
            if (vss == 0) {
                ToastUtils.show("请输入有效的速度");
                return;
            }
            int rpm = Integer.parseInt(rpmText.getText().toString());
            if (rpm == 0) {
                ToastUtils.show("请输入有效的转速");
                return;
            }

            // Rules are re-read from the vehicle's JSON on each click, so they include the
            // defaults written in onCreate and every value saved by earlier screens of the chain.
            UV_COMMON_JSON commonJson = VehicleUtils.getCommonJson(vehicle);
            UV_GEAR_CHANGE_RULES rules = VehicleUtils.getGearChangeRules(commonJson);

            // Last gear of the gearbox: continue to the delay time setting
            if (gear == 6 || (gear == 5 && VehicleUtils.getGearboxGears(vehicle) == 5)) {
                // Last gear is 6, or 5 when the gearbox reports 5 gears; for example gear 5 on a
                // 6-gear box takes the else branch and moves on to gear 6 instead.
                switch (gear) {
                    case 5:
                        // Each gear above 2 needs a speed strictly greater than the stored speed
                        // of the gear below: with gear 4 stored at 40, an entry of 40 is rejected
                        // with a toast and 41 is accepted.
                        if (vss <= rules.getChangeVss4()) {
                            ToastUtils.show(gear + "挡速度必须大于" + (gear - 1) + "挡速度");
                            return;
                        }

                        rules.setChangeVss5(vss);
                        rules.setChangeRpm5(rpm);
                        break;
                    case 6:
                        if (vss <= rules.getChangeVss5()) {
                            ToastUtils.show(gear + "挡速度必须大于" + (gear - 1) + "挡速度");
                            return;
                        }

                        rules.setChangeVss6(vss);
                        rules.setChangeRpm6(rpm);
                        break;
                }

                // Order matters: rules go into commonJson first, then commonJson into the vehicle;
                // only the vehicle is passed on, so skipping either step loses the edit.
                commonJson.setUV_GEAR_CHANGE_RULES(JsonUtil.toJson(rules));
                vehicle.setUV_COMMON_JSON(JsonUtil.toJson(commonJson));

                // End of the per-gear chain: the updated vehicle goes on to the delay time screen.
                Intent intent = new Intent(this, VehicleGearDelayTimeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("USER_VEHICLE", vehicle);
                intent.putExtras(bundle);
                ActivityLauncher.startActivity(this, intent);
            } else {
                switch (gear) {
                    // Gear 2 has no lower gear to compare with, so its speed is stored without the
                    // ordering check.
                    case 2:
                        rules.setChangeVss2(vss);
                        rules.setChangeRpm2(Integer.parseInt(rpmText.getText().toString()));
                        break;
                    case 3:
                        if (vss <= rules.getChangeVss2()) {
                            ToastUtils.show(gear + "挡速度必须大于" + (gear - 1) + "挡速度");
                            return;
                        }

                        rules.setChangeVss3(vss);
                        rules.setChangeRpm3(rpm);
                        break;
                    case 4:
                        if (vss <= rules.getChangeVss3()) {
                            ToastUtils.show(gear + "挡速度必须大于" + (gear - 1) + "挡速度");
                            return;
                        }

                        rules.setChangeVss4(vss);
                        rules.setChangeRpm4(rpm);
                        break;
                    case 5:
                        if (vss <= rules.getChangeVss4()) {
                            ToastUtils.show(gear + "挡速度必须大于" + (gear - 1) + "挡速度");
                            return;
                        }

                        rules.setChangeVss5(vss);
                        rules.setChangeRpm5(rpm);
                        break;
                    case 6:
                        return;
                }

                commonJson.setUV_GEAR_CHANGE_RULES(JsonUtil.toJson(rules));
                vehicle.setUV_COMMON_JSON(JsonUtil.toJson(commonJson));

                // Each gear gets its own instance of this activity, with the target gear advanced
                // by one and the vehicle carrying all values saved so far.
                Intent intent = new Intent(this, VehicleGearSettingActivity.class);

                intent.putExtra("GEAR", gear + 1);

                Bundle bundle = new Bundle();
                bundle.putSerializable("USER_VEHICLE", vehicle);
                intent.putExtras(bundle);

                ActivityLauncher.startActivity(this, intent);
            }
        } else if (v == vssLayout) {
            // The first argument is the what code that onSureClick uses to pick the field: 1 for
            // speed, 2 for rpm.
            inputDialog.showDialog(1, 2, "速度", "速度", Integer.parseInt(vssText.getText().toString()));
        } else if (v == rpmLayout) {
            inputDialog.showDialog(2, 4, "转速", "转速", Integer.parseInt(rpmText.getText().toString()));
        }
    }

    /**
     * Shared by both fields; created in onCreate with this activity as its confirm listener.
     */
    private CommonIntegerInputDialog inputDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_gear_setting);
        backButton = (ImageButton) findViewById(R.id.vehicle_gear_setting_back_ib);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.vehicle_gear_setting_title_tv);
        nextText = (TextView) findViewById(R.id.vehicle_gear_setting_next_tv);
        nextText.setOnClickListener(this);
        pregearText = (TextView) findViewById(R.id.vehicle_gear_setting_pregear_tv);
        vssLayout = (RelativeLayout) findViewById(R.id.vehicle_gear_setting_vss_rl);
        vssLayout.setOnClickListener(this);
        vssText = (TextView) findViewById(R.id.vehicle_gear_setting_vss_tv);
        rpmLayout = (RelativeLayout) findViewById(R.id.vehicle_gear_setting_rpm_rl);
        rpmLayout.setOnClickListener(this);
        rpmText = (TextView) findViewById(R.id.vehicle_gear_setting_rpm_tv);

        inputDialog = new CommonIntegerInputDialog(this);
        inputDialog.setOnSureClickListener(this);

        // When no "GEAR" extra is sent, as from VehicleGearShowActivity, the chain starts at gear
        // 2.
        vehicle = (USER_VEHICLE) getIntent().getSerializableExtra("USER_VEHICLE");
        gear = getIntent().getIntExtra("GEAR", 2);

        titleText.setText("提醒换" + gear + "挡");
        pregearText.setText("当前挡位为" + (gear - 1) + "挡时");

        UV_COMMON_JSON commonJson = VehicleUtils.getCommonJson(vehicle);
        UV_GEAR_CHANGE_RULES gear_change_rules = VehicleUtils.getGearChangeRules(commonJson);
        // Defaults are saved into the vehicle here so that the rules read again in onClick are not
        // null.
        if (gear_change_rules == null) {
            // 如果为空，取默认值
            gear_change_rules = VehicleUtils.getVehicleGearRules(vehicle);
            commonJson.setUV_GEAR_CHANGE_RULES(JsonUtil.toJson(gear_change_rules));
            vehicle.setUV_COMMON_JSON(JsonUtil.toJson(commonJson));
        }
        switch (gear) {
            case 2:
                // Speeds are shown through StringUtils.format as doubles, while rpm values are
                // shown as plain integers.
                vssText.setText(StringUtils.format((double) gear_change_rules.getChangeVss2()));
                rpmText.setText(gear_change_rules.getChangeRpm2() + "");
                break;
            case 3:
                vssText.setText(StringUtils.format((double) gear_change_rules.getChangeVss3()));
                rpmText.setText(gear_change_rules.getChangeRpm3() + "");
                break;
            case 4:
                vssText.setText(StringUtils.format((double) gear_change_rules.getChangeVss4()));
                rpmText.setText(gear_change_rules.getChangeRpm4() + "");
                break;
            case 5:
                // On a 5-gear box gear 5 is the last step, so the next label changes to the
                // confirm text, as it always does for gear 6.
                if (VehicleUtils.getGearboxGears(vehicle) == 5) {
                    nextText.setText("确定");
                }

                vssText.setText(StringUtils.format((double) gear_change_rules.getChangeVss5()));
                rpmText.setText(gear_change_rules.getChangeRpm5() + "");
                break;
            case 6:
                vssText.setText(StringUtils.format((double) gear_change_rules.getChangeVss6()));
                rpmText.setText(gear_change_rules.getChangeRpm6() + "");

                nextText.setText("确定");
                break;
        }
    }

    @Override
    public void onSureClick(int what, int value) {
        if (what == 1) {
            vssText.setText(value + "");
        } else if (what == 2) {
            rpmText.setText(value + "");
        }
    }
}
