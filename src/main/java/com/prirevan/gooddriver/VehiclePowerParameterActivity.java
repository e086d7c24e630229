/*
 * Edits three power parameters of a vehicle passed in the intent (load weight, windward area and
 * air resistance coefficient), which are kept in the vehicle's common JSON. onCreate reads the
 * current values into the fields and remembers them. Save validates the input, finishes without
 * uploading if nothing changed, and otherwise writes the new values into the JSON object and
 * starts an upload task with a ParamSaveCallback. setViewsEnabled locks or unlocks the form and
 * toggles a progress view for code outside the instance.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.UV_COMMON_JSON;
import com.prirevan.gooddriver.task.VehicleDataUploadTask;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.HashMap;

public class VehiclePowerParameterActivity extends BaseActivity implements View.OnClickListener
{
    private ImageButton btnBack = null;
    TextView tvSave = null;
    EditText etLoadWeight = null;
    EditText etWindwardArea = null;
    private EditText etAirResistance = null;
    
    USER_VEHICLE vehicle = null;
    private UV_COMMON_JSON commonJson = null;
    /**
     * Values loaded in onCreate; Save compares the parsed input against them to skip unchanged
     * uploads.
     */
    private int loadWeight = 0;
    private float windwardArea = 0;
    private float airResistance = 0;
    
    /**
     * Disabling shows the submit progress view; enabling hides it.
     */
    static void setViewsEnabled(VehiclePowerParameterActivity activity, boolean isEnabled)
    {
        activity.tvSave.setEnabled(isEnabled);
        activity.etLoadWeight.setEnabled(isEnabled);
        activity.etWindwardArea.setEnabled(isEnabled);
        if (isEnabled) activity.hideLoading();
        else activity.showProgressView(R.string.common_submit);
    }
    
    @Override
    public void onClick(View v)
    {
        if (v == btnBack)
        {
            finish();
        } else if (v == tvSave)
        {
            String loadWeightStr = etLoadWeight.getText().toString();
            String windwardAreaStr = etWindwardArea.getText().toString();
            String airResistanceStr = etAirResistance.getText().toString();
            // Empty checks run in field order and stop at the first empty field, focusing it, e.g.
            // with all three empty only the load weight prompt appears.
            if (loadWeightStr.equals(""))
            {
                ToastUtils.show("请输入车辆载重");
                KeyboardUtil.focus(etLoadWeight);
                return;
            }
            
            if (windwardAreaStr.equals(""))
            {
                ToastUtils.show("请输迎风面积");
                KeyboardUtil.focus(etWindwardArea);
                return;
            }
            
            if (airResistanceStr.equals(""))
            {
                ToastUtils.show("空气阻力系数");
                KeyboardUtil.focus(etAirResistance);
                return;
            }
            
            int loadWeightValue = Integer.parseInt(loadWeightStr);
            float windwardAreaValue = Float.parseFloat(windwardAreaStr);
            float airResistanceValue = Float.parseFloat(airResistanceStr);
            // Zero is rejected for weight and area. Air resistance must be strictly between 0 and
            // 1, e.g. 0.32 passes while 0 and 1 are both rejected.
            if (loadWeightValue == 0)
            {
                ToastUtils.show("车辆载重不能为0");
                KeyboardUtil.focus(etLoadWeight);
                return;
            }
            
            if (windwardAreaValue == 0)
            {
                ToastUtils.show("迎风面积不能为0");
                KeyboardUtil.focus(etWindwardArea);
                return;
            }
            
            if (airResistanceValue <= 0 || airResistanceValue >= 1)
            {
                ToastUtils.show("空气阻力系数只能在0-1之间");
                KeyboardUtil.focus(etAirResistance);
                return;
            }
            
            // 如果与原来的参数一样就不更新
            if (loadWeightValue == loadWeight && windwardAreaValue == windwardArea && airResistance == airResistanceValue)
            {
                finish();
                return;
            }
            
            USER_VEHICLE vehicle = this.vehicle;
            
            // commonJson is changed in place before the upload starts, so the object already holds
            // the new values whatever the upload's outcome.
            commonJson.setUV_LOAD_WEIGHT(loadWeightValue);
            commonJson.setUV_WINDWARD_AREA(windwardAreaValue);
            commonJson.setUV_AIR_RESISTANCE(airResistanceValue);
            
            HashMap<String, Object> params = new HashMap<String, Object>();
            // The whole JSON object is serialized and sent under the single key UV_COMMON_JSON, so
            // fields not edited here are sent with their current values.
            params.put("UV_COMMON_JSON", JsonUtil.toJson(commonJson));
            
            new VehicleDataUploadTask(vehicle, params, new ParamSaveCallback(this)).start();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 去除键盘
        KeyboardUtil.hide(this);
        setContentView(R.layout.vehicle_power_parameter);
        
        btnBack = (ImageButton) findViewById(R.id.vehicle_power_parameter_back_ib);
        btnBack.setOnClickListener(this);
        tvSave = (TextView) findViewById(R.id.vehicle_power_parameter_save_tv);
        tvSave.setOnClickListener(this);
        etLoadWeight = (EditText) findViewById(R.id.vehicle_power_parameter_load_weight_et);
        etWindwardArea = (EditText) findViewById(R.id.vehicle_power_parameter_windward_area_et);
        etAirResistance = (EditText) findViewById(R.id.vehicle_power_parameter_air_resistance_et);
        
        vehicle = (USER_VEHICLE) getIntent().getSerializableExtra("USER_VEHICLE");
        commonJson = VehicleUtils.getCommonJson(vehicle);
        
        loadWeight = commonJson.getUV_LOAD_WEIGHT();
        // A stored zero is shown as an empty field, so saving without typing hits the empty-field
        // prompt instead of the zero check.
        if (loadWeight == 0) etLoadWeight.setText("");
        else etLoadWeight.setText(loadWeight + "");
        
        windwardArea = commonJson.getUV_WINDWARD_AREA();
        if (windwardArea == 0) etWindwardArea.setText("");
        else etWindwardArea.setText(StringUtils.formatDecimal(windwardArea));
        
        airResistance = commonJson.getUV_AIR_RESISTANCE();
        if (airResistance == 0) etAirResistance.setText("");
        else etAirResistance.setText(StringUtils.formatDecimal(airResistance));
    }
}
