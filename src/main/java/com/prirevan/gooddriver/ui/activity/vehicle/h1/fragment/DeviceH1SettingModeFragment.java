/*
 * Presents an H1 device's display-mode settings as three groups of selectable option views: main
 * display type (parameter "22"), right-side item (parameter "23") and left gauge style (parameter
 * "20"). Each option view carries an Integer tag that is the parameter value it stands for, and a
 * view is selected exactly when the group's current value equals its tag. Values reach the views
 * from the device setting object at construction, from onSettingChanged callbacks, and from clicks
 * that enqueue a WriteCommand and redraw only if it was enqueued. Every one of these paths ends in
 * updateSetting with the command and value. A mask view covers the options unless the channel
 * state is 2.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.h1.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.setting.vehicle.ObdParamSetting;
import com.prirevan.gooddriver.obd.command.CheckItem;
import com.prirevan.gooddriver.obd.command.ResponseCommand;
import com.prirevan.gooddriver.obd.command.WriteCommand;

public class DeviceH1SettingModeFragment extends BaseH1SettingFragment {

    public static Fragment newInstance() {
        return new DeviceH1SettingModeFragment();
    }

    /**
     * Unboxes the view's tag, so the view must have an Integer tag, which initView sets on every
     * view passed here. For example, with tag 1, value 1 selects the view and value 3 deselects
     * it. The selected state is written only when it differs, to avoid redundant state changes.
     */
    private static void setSelected(View view, int value) {
        final boolean selected = value == ((Integer) view.getTag());
        if (view.isSelected() != selected) {
            view.setSelected(selected);
        }
    }

    /**
     * Writes visibility only when it differs from the current one, to avoid redundant layout work.
     */
    private static void setVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * All views, tags and update logic live in the inner FragmentView built here.
     */
    @Override
    protected H1FragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * One instance owns the option views and listens for clicks on all of them, sending each click
     * to its parameter group by comparing view identity.
     */
    private class FragmentView extends H1FragmentView implements View.OnClickListener {

        // 仪表盘样式 20
        private View mLeftRpmNormalView;
        private View mLeftRpmReflectView;
        /**
         * Container of the gauge-style area; its visibility depends on the main display type, not
         * on parameter "20".
         */
        private View mLeftRpmLayout;
        private ImageView mLeftRpmImageView;

        // 主显示 22
        private View mTypeStandardView;
        private View mTypeAllView;
        private View mTypeNumberView;
        private View mTypeSimpleView;

        private ImageView mLeftVssImageView;

        private View mRightLayout;
        private ImageView mRightImageView;

        private View mRightVssView; // 车速
        private View mRightEctView; // 冷却液
        private View mRightVoltageView; // 电压
        private View mRightRpmView; // 转速
        private View mRightMileageView; // 里程
        private View mRightTimeLengthView; // 行驶时间
        private View mRightTimeView; // 时间
        private View mRightFuelView; // 油耗

        /**
         * Kept visible over the options while the channel state is anything other than 2.
         */
        private View mMaskView;

        /**
         * initView must run before initData, because initData reads the tags and views that
         * initView sets up.
         */
        FragmentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_device_h1_setting_mode);
            initView();
            initData(mUvsDevice);
        }

        private void initData(final ObdParamSetting uvsDevice) {
            // Without a device setting object, no option starts selected until a setting change or
            // a click arrives.
            if (uvsDevice == null) return;

            // 22 主显示
            ResponseCommand showTypecommand = uvsDevice.toObdParam("22");
            // The int read from the device goes straight to the selection logic; a value matching
            // no tag leaves every view in the group unselected.
            setShowTypeView22(showTypecommand, showTypecommand.getIntValue());
            // 23 右侧样式
            ResponseCommand rightCommand = uvsDevice.toObdParam("23");
            setRightView23(rightCommand, rightCommand.getIntValue());
            // 20 左边仪表样式
            ResponseCommand leftCommand = uvsDevice.toObdParam("20");
            setLeftRpmView20(leftCommand, leftCommand.getIntValue());
        }

        private void initView() {
            // mask
            mMaskView = findViewById(R.id.device_h1_setting_mode_mask);
            // Starts covered; onChildShow or onChannelStateChanged removes the mask once the state
            // is 2.
            mMaskView.setVisibility(View.VISIBLE);

            // ImageView
            mLeftRpmImageView = (ImageView) findViewById(R.id.device_h1_setting_left_main_view_left_rpm_image_view);
            mLeftVssImageView = (ImageView) findViewById(R.id.device_h1_setting_mode_main_view_left_vss_img);
            mRightImageView = (ImageView) findViewById(R.id.device_h1_setting_right_main_view_vehicle_icon_img);
            // 视图类型
            mTypeStandardView = findViewById(R.id.device_h1_setting_show_view_standard_msgView);
            mTypeAllView = findViewById(R.id.device_h1_setting_show_view_all_msgView);
            mTypeNumberView = findViewById(R.id.device_h1_setting_width_left_view_img);
            mTypeSimpleView = findViewById(R.id.device_h1_setting_show_view_simple_msgView);
            // 车速
            mRightVssView = findViewById(R.id.device_h1_setting_mode_main_right_vss);
            // 温度
            mRightEctView = findViewById(R.id.device_h1_setting_mode__right_body_height_img);
            // 电压
            mRightVoltageView = findViewById(R.id.device_h1_setting_right_body_width_view);
            // 转速
            mRightRpmView = findViewById(R.id.device_h1_setting_right_body_size_view);
            // 里程
            mRightMileageView = findViewById(
                    R.id.device_h1_setting_left_main_view_right_body_view);
            // 行驶时间
            mRightTimeLengthView = findViewById(
                    R.id.device_h1_setting_left_main_view_time_length_view);
            // 当前时间
            mRightTimeView = findViewById(R.id.device_h1_setting_left_main_view_time_view);
            // 油耗
            mRightFuelView = findViewById(R.id.device_h1_setting_left_main_view_fuel_view);
            // 右侧样式bodyLayout
            mRightLayout = findViewById(R.id.device_h1_setting_left_main_view_left_body_view);
            // 20 仪表盘样式
            mLeftRpmNormalView = findViewById(R.id.device_h1_setting_mode_left_rpm_normal_view);
            mLeftRpmReflectView = findViewById(R.id.device_h1_setting_mode_left_rpm_reflect_view);
            mLeftRpmLayout = findViewById(R.id.device_h1_setting_left_main_view_bottom_body_view);
            // 添加监听
            mTypeStandardView.setOnClickListener(this);
            mTypeAllView.setOnClickListener(this);
            mTypeSimpleView.setOnClickListener(this);
            mTypeNumberView.setOnClickListener(this);
            // 右侧监听
            mRightVssView.setOnClickListener(this);
            mRightEctView.setOnClickListener(this);
            mRightVoltageView.setOnClickListener(this);
            mRightRpmView.setOnClickListener(this);
            mRightMileageView.setOnClickListener(this);
            mRightTimeLengthView.setOnClickListener(this);
            mRightTimeView.setOnClickListener(this);
            mRightFuelView.setOnClickListener(this);
            // 仪表盘监听
            mLeftRpmNormalView.setOnClickListener(this);
            mLeftRpmReflectView.setOnClickListener(this);
            // 设置值
            // 主显示
            mTypeStandardView.setTag(1);
            mTypeAllView.setTag(3);
            mTypeSimpleView.setTag(0);
            mTypeNumberView.setTag(2);
            // 右边
            mRightVssView.setTag(5);
            mRightEctView.setTag(6);
            mRightVoltageView.setTag(7);
            mRightRpmView.setTag(0);
            mRightMileageView.setTag(1);
            mRightTimeLengthView.setTag(2);
            mRightTimeView.setTag(3);
            mRightFuelView.setTag(4);
            // 左边
            mLeftRpmNormalView.setTag(1);
            mLeftRpmReflectView.setTag(0);
        }

        // 设置各选项是否可点击
        private void setEnabled(boolean value) {
            mTypeStandardView.setEnabled(value);
            mTypeAllView.setEnabled(value);
            mTypeSimpleView.setEnabled(value);
            mTypeNumberView.setEnabled(value);

            mRightVssView.setEnabled(value);
            mRightEctView.setEnabled(value);
            mRightVoltageView.setEnabled(value);
            mRightRpmView.setEnabled(value);
            mRightMileageView.setEnabled(value);
            mRightTimeLengthView.setEnabled(value);
            mRightTimeView.setEnabled(value);

            mLeftRpmNormalView.setEnabled(value);
            mLeftRpmReflectView.setEnabled(value);
        }

        //设置仪表盘显示 20
        private void setLeftRpmView20(final ResponseCommand p, final int value) {
            // 设置样式
            setSelected(mLeftRpmNormalView, value); // 正常
            // Each group has two tags, 1 and 0.
            setSelected(mLeftRpmReflectView, value); // 反色
            // 设置背景
            mLeftRpmImageView.setImageResource(mLeftRpmNormalView.isSelected() ?
                    R.mipmap.device_h1_setting_mode_left_img_icon_01 :
                    R.mipmap.device_h1_setting_mode_left_img_icon_02);

            updateSetting(p, value);
        }

        //右侧图标 23
        private void setRightView23(final ResponseCommand p, final int value) {
            // 设置样式
            setSelected(mRightVssView, value); // 车速
            setSelected(mRightEctView, value);  // 冷却水温度
            setSelected(mRightVoltageView, value);  // 电池电压
            setSelected(mRightRpmView, value);  // 转速
            setSelected(mRightMileageView, value);  // 行驶里程
            setSelected(mRightTimeLengthView, value);   // 行驶时间
            setSelected(mRightTimeView, value); // 当前时间
            setSelected(mRightFuelView, value); // 百公里油耗
            // 设置背景
            if (mRightVssView.isSelected()) {
                mRightImageView.setImageResource(R.mipmap.device_h1_setting_mode_right_img_icon_08);
            } else if (mRightEctView.isSelected()) {
                mRightImageView.setImageResource(R.mipmap.device_h1_setting_mode_right_img_icon_01);
            } else if (mRightVoltageView.isSelected()) {
                mRightImageView.setImageResource(R.mipmap.device_h1_setting_mode_right_img_icon_07);
            } else if (mRightRpmView.isSelected()) {
                mRightImageView.setImageResource(R.mipmap.device_h1_setting_mode_right_img_icon_04);
            } else if (mRightMileageView.isSelected()) {
                mRightImageView.setImageResource(R.mipmap.device_h1_setting_mode_right_img_icon_03);
            } else if (mRightTimeLengthView.isSelected()) {
                mRightImageView.setImageResource(R.mipmap.device_h1_setting_mode_right_img_icon_06);
            } else if (mRightTimeView.isSelected()) {
                mRightImageView.setImageResource(R.mipmap.device_h1_setting_mode_right_img_icon_05);
            } else if (mRightFuelView.isSelected()) {
                mRightImageView.setImageResource(R.mipmap.device_h1_setting_mode_right_img_icon_02);
            } else {
                // updateSetting runs in both branches, so an unmatched value is still passed on.
                updateSetting(p, value);
                return;
            }
            updateSetting(p, value);
        }

        // 设置主显示样式 22
        private void setShowTypeView22(final ResponseCommand p, final int value) {
            // 设置样式
            setSelected(mTypeStandardView, value); // 标准版
            setSelected(mTypeAllView, value); // 豪华版
            setSelected(mTypeSimpleView, value); // 简约版
            setSelected(mTypeNumberView, value); // 数字版
            // 设置样式
            if (mTypeSimpleView.isSelected()) {// 简约版
                setVisibility(mLeftRpmLayout, View.GONE);
                setVisibility(mRightLayout, View.GONE);
                setVisibility(mLeftRpmImageView, View.GONE);
                setVisibility(mLeftVssImageView, View.VISIBLE);
                setVisibility(mRightImageView, View.GONE);
            } else if (mTypeStandardView.isSelected()) {// 标准版
                setVisibility(mLeftRpmLayout, View.VISIBLE);
                setVisibility(mRightLayout, View.GONE);
                setVisibility(mLeftRpmImageView, View.VISIBLE);
                setVisibility(mLeftVssImageView, View.VISIBLE);
                setVisibility(mRightImageView, View.GONE);
            } else if (mTypeNumberView.isSelected()) { //数字版
                setVisibility(mRightLayout, View.VISIBLE);
                setVisibility(mLeftRpmLayout, View.GONE);
                setVisibility(mLeftRpmImageView, View.GONE);
                setVisibility(mLeftVssImageView, View.VISIBLE);
                setVisibility(mRightImageView, View.VISIBLE);
            } else {// 豪华版
                setVisibility(mRightLayout, View.VISIBLE);
                setVisibility(mLeftRpmLayout, View.VISIBLE);
                setVisibility(mLeftRpmImageView, View.VISIBLE);
                setVisibility(mLeftVssImageView, View.VISIBLE);
                setVisibility(mRightImageView, View.VISIBLE);
            }

            updateSetting(p, value);
        }

        private void updateView(boolean value) {
            // mask
            mMaskView.setVisibility(value ? View.GONE : View.VISIBLE);
        }

        @Override
        protected void onChannelStateChanged(int state) {
            // Only state 2 uncovers the options; every other state keeps them masked.
            updateView(state == 2);
        }

        @Override
        protected void onChildShow() {
            super.onChildShow();

            // Reads the current channel state whenever the page is shown, instead of relying only
            // on the last state callback.
            updateView(getChannelState() == 2);
        }

        @Override
        public void onClick(View v) {
            // Tapping the already-selected option sends nothing.
            if (v.isSelected()) return;

            if (v == mTypeStandardView || v == mTypeAllView || v == mTypeSimpleView
                    || v == mTypeNumberView) {// 主显示
                // The view's tag is the value written to the device for this group.
                final int value = (int) v.getTag();
                WriteCommand command = new WriteCommand("22", value);
                // Views and updateSetting change only when the command was accepted into the
                // queue. If it was not, the old selection stays on screen.
                if (enqueueCommand(command)) {
                    setShowTypeView22(command, value);
                }
            } else if (v == mRightVssView || v == mRightEctView || v == mRightVoltageView
                    || v == mRightRpmView || v == mRightMileageView || v == mRightTimeLengthView
                    || v == mRightTimeView || v == mRightFuelView) {// 右侧样式
                final int value = (int) v.getTag();
                WriteCommand command = new WriteCommand("23", value);
                if (enqueueCommand(command)) {
                    setRightView23(command, value);
                }

            } else if (v == mLeftRpmNormalView || v == mLeftRpmReflectView) {//左边仪表样式
                final int value = (int) v.getTag();
                WriteCommand command = new WriteCommand("20", value);
                if (enqueueCommand(command)) {
                    setLeftRpmView20(command, value);
                }
            }
        }

        @Override
        protected void onSettingChanged(final ResponseCommand p) {
            final int value = p.getIntValue();
            // Values that CheckItem rejects are dropped before any view changes, and types other
            // than these three are ignored by the switch.
            if (!CheckItem.isValidValue(value)) return;
            switch (p.getType()) {
                case "22":
                    setShowTypeView22(p, value);
                    break;
                case "20":
                    setLeftRpmView20(p, value);
                    break;
                case "23":
                    setRightView23(p, value);
                    break;
            }
        }
    }
}
