/*
 * Shows and saves a vehicle's three power-calculation inputs: load weight, windward area and air
 * resistance coefficient. The constructor wires the save button, binds the fields, takes the
 * vehicle from the host activity and fills the fields from the vehicle's parsed DrivingConfig.
 * Saving first rules out trial accounts, then requires every field to be non-empty and non-zero
 * with resistance strictly between 0 and 1. It uploads only when a value differs from what was
 * loaded, and closes the activity either after a successful upload or at once when nothing
 * changed.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.vehicle.param.DrivingConfig;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.UpdateUserVehicleTask2;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.tool.KeyboardHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.HashMap;

//功率计算参数
public class VehiclePowerParameterFragment extends VehicleCommonActivity.BaseVehicleFragment {

    /**
     * Opens the shared vehicle activity with this fragment for the given vehicle id.
     */
    public static void start(Context context, int vehicleId) {
        VehicleCommonActivity.toVehicleActivity(context, VehiclePowerParameterFragment.class, vehicleId);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the parsed config and the three values as loaded; onSaveClick compares the edited
     * values against these to decide whether an upload is needed.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView // 界面
    {
        private EditText mWeightEditText = null;
        private EditText mAreaEditText = null;
        private EditText mResistanceEditText = null;
        private USER_VEHICLE mVehicle = null;
        /**
         * Parsed once in loadData and later mutated and serialised by uploadCommonJson, so the
         * upload carries this whole object with only the three edited fields changed.
         */
        private DrivingConfig uvCommonJson = null;

        //基础
        private int UV_LOAD_WEIGHT = 0;
        private float UV_WINDWARD_AREA = 0;
        private float UV_AIR_RESISTANCE = 0;

        FragmentView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.vehicle_power_parameter_fragment);
            setTopView("功率计算参数", getResources().getString(R.string.common_save), true);
            setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSaveClick();
                }
            });
            // initView must run before loadData, which writes into the edit texts, and mVehicle
            // must be set before loadData parses it.
            initView();
            mVehicle = getVehicle();
            loadData();
        }

        //加载控件 VIEW
        private void initView() {
            mWeightEditText = (EditText) findViewById(R.id.setting_weight_id);
            mAreaEditText = (EditText) findViewById(R.id.setting_area_id);
            mResistanceEditText = (EditText) findViewById(R.id.setting_resistance_id);
            resetText((TextView) findViewById(R.id.vehicle_weight_title));
            resetText((TextView) findViewById(R.id.vehicle_area_title));
            resetText((TextView) findViewById(R.id.vehicle_resistance_title));
        }

        //获取数据
        private void loadData() {
            uvCommonJson = VehicleDataHelper.parseCommonInfo(mVehicle);
            //车辆设置
            UV_LOAD_WEIGHT = uvCommonJson.getLoadWeight();
            // A stored zero is shown as an empty field, so the user has to type a value; save
            // rejects both empty and zero input.
            if (UV_LOAD_WEIGHT == 0) {
                mWeightEditText.setText("");
            } else {
                mWeightEditText.setText("" + UV_LOAD_WEIGHT);
            }
            UV_WINDWARD_AREA = uvCommonJson.getWindwardArea();
            if (UV_WINDWARD_AREA == 0) {
                mAreaEditText.setText("");
            } else {
                // Area and resistance are shown with two decimals, e.g. 2.5 appears as the
                // formatted two-decimal string rather than the raw float.
                mAreaEditText.setText(NumberFormatter.format2Decimals(UV_WINDWARD_AREA));
            }
            UV_AIR_RESISTANCE = uvCommonJson.getAirResistance();
            if (UV_AIR_RESISTANCE == 0) {
                mResistanceEditText.setText("");
            } else {
                mResistanceEditText.setText(NumberFormatter.format2Decimals(UV_AIR_RESISTANCE));
            }
        }

        //保存点击事件
        private void onSaveClick() {
            // 如果是试用帐号，则不提交信息；
            if (UserHelper.isTypeTwoUser()) {
                MessageHelper.showTrialAccountMessage();
                return;
            }

            //车辆设置
            String weightString = mWeightEditText.getText().toString();
            String areaString = mAreaEditText.getText().toString();
            String resistanceString = mResistanceEditText.getText().toString();
            // 车辆设置
            if (weightString.equals("")) {
                MessageHelper.showToast("请输入车辆载重");
                KeyboardHelper.showKeyboard(mWeightEditText);
                return;
            }
            if (areaString.equals("")) {
                MessageHelper.showToast("请输迎风面积");
                KeyboardHelper.showKeyboard(mAreaEditText);
                return;
            }
            if (resistanceString.equals("")) {
                MessageHelper.showToast("空气阻力系数");
                KeyboardHelper.showKeyboard(mResistanceEditText);
                return;
            }
            int weight = Integer.parseInt(weightString);
            float area = Float.parseFloat(areaString);
            float resistance = Float.parseFloat(resistanceString);
            if (weight == 0) {
                MessageHelper.showToast("车辆载重不能为0");
                KeyboardHelper.showKeyboard(mWeightEditText);
                return;
            }
            if (area == 0) {
                MessageHelper.showToast("迎风面积不能为0");
                KeyboardHelper.showKeyboard(mAreaEditText);
                return;
            }
            // Both ends are excluded, so 0.3 passes while 0 and 1 are both rejected.
            if (resistance <= 0 || resistance >= 1) {
                MessageHelper.showToast("空气阻力系数只能在0-1之间");
                KeyboardHelper.showKeyboard(mResistanceEditText);
                return;
            }
            // With no change at all the screen just closes and no network request is sent.
            if (weight != UV_LOAD_WEIGHT || area != UV_WINDWARD_AREA || UV_AIR_RESISTANCE != resistance) {
                uploadCommonJson(mVehicle, weight, area, resistance);
            } else {
                getActivity().finish();
            }
        }

        //标题中冒号及之前的文字加大字号并改为黑色
        private void resetText(TextView textView) {
            String title = textView.getText().toString();
            // indexOf returns -1 when there is no colon, giving index 0 and empty spans that leave
            // the title unchanged. For "载重:kg" the colon sits at 2, so index is 3 and the first
            // three characters are styled.
            int index = title.indexOf(':') + 1;
            Spannable WordtoSpan = new SpannableString(title);
            // 16 is taken as dip because the second argument is true.
            WordtoSpan.setSpan(new AbsoluteSizeSpan(16, true), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            WordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_custom_black)), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(WordtoSpan);
        }

        //保存功率计算参数数据
        private void uploadCommonJson(final USER_VEHICLE vehicle, final int loadWeight, final float windwardArea, final float airResistance) {
            uvCommonJson.setLoadWeight(loadWeight);
            uvCommonJson.setWindwardArea(windwardArea);
            uvCommonJson.setAirResistance(airResistance);
            HashMap<String, Object> map = new HashMap<>();
            map.put("UV_COMMON_JSON", uvCommonJson.toJson());
            new UpdateUserVehicleTask2(vehicle, map).start(new DialogTaskListener(getContext(), R.string.common_submiting) {
                @Override
                public void onSucceed(Object result) {
                    MessageHelper.showToast("保存数据成功！");
                    getActivity().finish();
                }
            });
        }
    }
}
