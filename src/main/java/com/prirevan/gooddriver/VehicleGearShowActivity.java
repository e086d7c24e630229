/*
 * Shows a vehicle's stored gear-change reminder thresholds as read-only text and leads to the
 * setting flow. onCreate binds the views and passes the vehicle from the extras to showRules;
 * onNewIntent calls showRules again when a new intent carries a vehicle, refreshing the screen.
 * showRules keeps that vehicle in a field, which the modify button forwards to
 * VehicleGearSettingActivity.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.UV_GEAR_CHANGE_RULES;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.StringUtils;

public class VehicleGearShowActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton = null;
    private TextView modifyText = null;

    private TextView remindText = null;
    private TextView parameterStatusText = null;

    private TextView gear2VssText = null;
    private TextView gear2RpmText = null;
    private TextView gear3VssText = null;
    private TextView gear3RpmText = null;
    private TextView gear4VssText = null;
    private TextView gear4RpmText = null;
    private TextView gear5VssText = null;
    private TextView gear5RpmText = null;
    private LinearLayout gear6Layout = null;
    private TextView gear6VssText = null;
    private TextView gear6RpmText = null;
    private TextView timeText = null;

    private USER_VEHICLE vehicle = null;

    /**
     * Stores the vehicle for the modify button and fills every row; the gear 6 row is visible only
     * for a gearbox reported as 6 gears.
     */
    private void showRules(USER_VEHICLE vehicle) {
        this.vehicle = vehicle;

        if (VehicleUtils.getGearboxGears(vehicle) == 6) {
            gear6Layout.setVisibility(View.VISIBLE);
        } else {
            gear6Layout.setVisibility(View.GONE);
        }

        // The learned flag sets both the selected state of the status text and whether the
        // reminder text is shown.
        boolean learned = vehicle.getUV_RATIOINTERVAL_FINAL();
        parameterStatusText.setSelected(learned);
        if (learned) {
            parameterStatusText.setText("已学习");
            remindText.setVisibility(View.GONE);
        } else {
            parameterStatusText.setText("未学习");
            remindText.setVisibility(View.VISIBLE);
        }

        UV_GEAR_CHANGE_RULES rules = VehicleUtils.getGearChangeRules(VehicleUtils.getCommonJson(vehicle));
        // Unlike the setting screen, these defaults are only displayed and are not written back
        // into the vehicle.
        if (rules == null) {
            // 如果为空，取默认值
            rules = VehicleUtils.getVehicleGearRules(vehicle);
        }

        gear2VssText.setText("大于 " + StringUtils.format((double) rules.getChangeVss2()) + "km/h");
        gear2RpmText.setText("大于 " + rules.getChangeRpm2() + "r/min");
        gear3VssText.setText("大于 " + StringUtils.format((double) rules.getChangeVss3()) + "km/h");
        gear3RpmText.setText("大于 " + rules.getChangeRpm3() + "r/min");
        gear4VssText.setText("大于 " + StringUtils.format((double) rules.getChangeVss4()) + "km/h");
        gear4RpmText.setText("大于 " + rules.getChangeRpm4() + "r/min");
        gear5VssText.setText("大于 " + StringUtils.format((double) rules.getChangeVss5()) + "km/h");
        gear5RpmText.setText("大于 " + rules.getChangeRpm5() + "r/min");
        // Gear 6 values are filled even when their row is hidden.
        gear6VssText.setText("大于 " + StringUtils.format((double) rules.getChangeVss6()) + "km/h");
        gear6RpmText.setText("大于 " + rules.getChangeRpm6() + "r/min");
        // The last-time value is formatted like the speeds and shown with a seconds suffix.
        float time = rules.getLastTime();
        timeText.setText(StringUtils.format((double) time) + "秒");
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            this.finish();
        } else if (v == modifyText) {
            Intent intent = new Intent(this, VehicleGearSettingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("USER_VEHICLE", vehicle);
            intent.putExtras(bundle);
            ActivityLauncher.startActivity(this, intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_gear_show);
        backButton = (ImageButton) findViewById(R.id.vehicle_gear_show_back_ib);
        backButton.setOnClickListener(this);
        modifyText = (TextView) findViewById(R.id.vehicle_gear_show_modify_tv);
        modifyText.setOnClickListener(this);
        remindText = (TextView) findViewById(R.id.vehicle_gear_show_remind_tv);
        parameterStatusText = (TextView) findViewById(R.id.vehicle_gear_show_parameter_status_tv);
        gear2VssText = (TextView) findViewById(R.id.vehicle_gear_show_gear2_vss_tv);
        gear2RpmText = (TextView) findViewById(R.id.vehicle_gear_show_gear2_rpm_tv);
        gear3VssText = (TextView) findViewById(R.id.vehicle_gear_show_gear3_vss_tv);
        gear3RpmText = (TextView) findViewById(R.id.vehicle_gear_show_gear3_rpm_tv);
        gear4VssText = (TextView) findViewById(R.id.vehicle_gear_show_gear4_vss_tv);
        gear4RpmText = (TextView) findViewById(R.id.vehicle_gear_show_gear4_rpm_tv);
        gear5VssText = (TextView) findViewById(R.id.vehicle_gear_show_gear5_vss_tv);
        gear5RpmText = (TextView) findViewById(R.id.vehicle_gear_show_gear5_rpm_tv);
        gear6Layout = (LinearLayout) findViewById(R.id.vehicle_gear_show_gear6_ll);
        // Hidden until showRules checks the gearbox gear count.
        gear6Layout.setVisibility(View.GONE);
        gear6VssText = (TextView) findViewById(R.id.vehicle_gear_show_gear6_vss_tv);
        gear6RpmText = (TextView) findViewById(R.id.vehicle_gear_show_gear6_rpm_tv);
        timeText = (TextView) findViewById(R.id.vehicle_gear_show_time_tv);

        showRules((USER_VEHICLE) getIntent().getSerializableExtra("USER_VEHICLE"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        USER_VEHICLE vehicle = (USER_VEHICLE) intent.getSerializableExtra("USER_VEHICLE");
        // An intent without a vehicle leaves both the display and the activity's current intent
        // unchanged.
        if (vehicle != null) {
            showRules(vehicle);

            // Replaces the stored intent so later getIntent calls return the one that carried this
            // vehicle.
            setIntent(intent);
        }
    }
}
