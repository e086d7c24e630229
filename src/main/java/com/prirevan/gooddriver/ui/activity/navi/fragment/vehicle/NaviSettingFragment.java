/*
 * Navigation settings screen for one vehicle, opened inside NaviCommonActivity. The view builds a
 * working ScheduleConfig from the vehicle, shows it through setData and setTime, and lets the user
 * change it in three ways: sub-screens started for a result (map data, broadcast, strategy), a
 * time picker for the day and night bounds, and two checkboxes. Every edit goes into the one
 * shared mUvsNavi object, and the labels are redrawn from it. When back is pressed, that object is
 * uploaded for the vehicle.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment.vehicle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.setting.vehicle.ScheduleConfig;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.navi.NaviCommonActivity;
import com.prirevan.gooddriver.ui.activity.navi.fragment.setting.NaviBroadcastSettingFragment;
import com.prirevan.gooddriver.ui.activity.navi.fragment.setting.NaviMapDataSettingFragment;
import com.prirevan.gooddriver.ui.activity.navi.fragment.setting.NaviStrategySettingFragment;
import com.prirevan.gooddriver.ui.activity.navi.offline.UserNaviMapOfflineFragment;
import com.prirevan.gooddriver.ui.activity.setting.SettingDrivingHudActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.view.picker.TimePickerDialogView;

import java.util.Calendar;
import java.util.Date;

public class NaviSettingFragment extends NaviCommonActivity.BaseNaviFragment {
    /**
     * Passes this fragment class and the vehicle id to the hosting activity, which opens the
     * screen; getVehicle later returns the vehicle this screen edits.
     */
    public static void start(Context context, int uvId) {
        NaviCommonActivity.toNaviActivity(context, NaviSettingFragment.class, uvId);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title "导航设置" means navigation settings; it is set again each time the fragment view
        // is created.
        getHeadActivity().setTopView("导航设置");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Owns the widgets and the working config; the click handler, the picker callback and the
     * result handler all read and write the same fields.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        /**
         * Codes 1 to 3 go to startActivityForResult and are matched in onActivityResult; codes 4
         * and 5 are passed to the time picker's showDialog and come back as the type in
         * onTimeSetClick, so these two must stay different from each other.
         */
        private static final int REQUEST_CODE_MAP_DATA = 1; // 地图数据
        private static final int REQUEST_CODE_BROADCAST = 2; // 播报
        private static final int REQUEST_CODE_STRATEGY = 3; // 策略
        private static final int REQUEST_CODE_TIME_DAY = 4; // 时间-> 白天
        private static final int REQUEST_CODE_TIME_NIGHT = 5; // 时间-> 晚上

        private View mNaviHudView = null; // 导航hud显示
        private View mMapDataView = null; // 地图数据
        private View mBroadcastView = null; // 播报
        private TextView mBroadcastTextView = null;
        private View mStrategyView = null; // 路线策略
        private TextView mStrategyTextView = null;
        private View mOfflineView = null; // 地图管理
        private CheckBox mTrafficCheckBox = null; // 交通情况
        private CheckBox mDayNightCheckBox = null; // 夜间模式
        private View mDayModeView = null; // 自动夜间->普通
        private TextView mDayModeTextView = null;
        private View mNightModeView = null; // 自动夜间->夜晚
        private TextView mNightModeTextView = null;

        private TimePickerDialogView mTimePickerDialogView = null; // 时间选择

        /**
         * Final, so the anonymous picker listener and the result handler always change the same
         * instance that onBackPressed uploads.
         */
        private final ScheduleConfig mUvsNavi; // 导航
        private USER_VEHICLE mVehicle;

        /**
         * initView must run before setData, because setData writes into the views it looks up.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.activity_navi_setting);
            initView();

            mVehicle = NaviSettingFragment.this.getVehicle();
            ScheduleConfig uvsNavi = new ScheduleConfig();
            // Edits are made on a new instance filled through copyFrom, not on the object returned
            // by fromVehicle.
            uvsNavi.copyFrom(ScheduleConfig.fromVehicle(getContext(), mVehicle));
            mUvsNavi = uvsNavi;
            setData(mUvsNavi);
        }

        private void initView() {
            mNaviHudView = findViewById(R.id.activity_navi_setting_navi_hud_layout);
            mMapDataView = findViewById(R.id.activity_navi_setting_map_data_layout);
            mBroadcastView = findViewById(R.id.activity_navi_setting_broadcast_layout);
            mBroadcastTextView = (TextView) findViewById(R.id.activity_navi_setting_broadcast_textview);
            mStrategyView = findViewById(R.id.activity_navi_setting_strategy_layout);
            mStrategyTextView = (TextView) findViewById(R.id.activity_navi_setting_strategy_textview);
            mOfflineView = findViewById(R.id.activity_navi_setting_offline_layout);
            mTrafficCheckBox = (CheckBox) findViewById(R.id.activity_navi_setting_traffic_checkbox);
            mDayNightCheckBox = (CheckBox) findViewById(R.id.activity_navi_setting_day_night_checkbox);
            mDayModeView = findViewById(R.id.activity_navi_setting_day_night_day_layout);
            mDayModeTextView = (TextView) findViewById(R.id.activity_navi_setting_day_textview);
            mNightModeView = findViewById(R.id.activity_navi_setting_day_night_night_layout);
            mNightModeTextView = (TextView) findViewById(R.id.activity_navi_setting_night_textview);
            mNaviHudView.setOnClickListener(this);
            mMapDataView.setOnClickListener(this);
            mBroadcastView.setOnClickListener(this);
            mStrategyView.setOnClickListener(this);
            mOfflineView.setOnClickListener(this);
            mDayModeView.setOnClickListener(this);
            mNightModeView.setOnClickListener(this);
            mTrafficCheckBox.setOnClickListener(this);
            mDayNightCheckBox.setOnClickListener(this);

            mTimePickerDialogView = new TimePickerDialogView(getContext());
            mTimePickerDialogView = new TimePickerDialogView(getContext());
            // Only the overload that takes a type and a time string acts; the hour and minute
            // overload is left empty. A picked time equal to the stored one is ignored; otherwise
            // it is stored and both labels are redrawn, keeping the other stored bound.
            mTimePickerDialogView.setOnTimeSetClickListener(new TimePickerDialogView.OnTimeSetClickListener() {
                @Override
                public void onTimeSetClick(TimePickerDialogView view, int type, String time) {
                    switch (type) {
                        case REQUEST_CODE_TIME_DAY:
                            if (!time.equals(mUvsNavi.getStartTime())) {
                                mUvsNavi.setStartTime(time);
                                setTime(time, mUvsNavi.getEndTime());
                            }
                            break;
                        case REQUEST_CODE_TIME_NIGHT:
                            if (!time.equals(mUvsNavi.getEndTime())) {
                                mUvsNavi.setEndTime(time);
                                setTime(mUvsNavi.getStartTime(), time);
                            }
                            break;
                    }
                }

                @Override
                public void onTimeSetClick(TimePickerDialogView view, int hour, int minute, int timeType) {
                }
            });
        }

        /**
         * Shows the config on screen: the titles come from the stored mode and schedule type, the
         * traffic checkbox follows isTimedMode, and the day and night rows are shown only while
         * the auto-night checkbox is checked.
         */
        private void setData(ScheduleConfig uvsNavi) {
            mBroadcastTextView.setText(USER_NAVI.getBroadcastTitle(uvsNavi.getMode()));
            mStrategyTextView.setText(USER_NAVI.getStrategyTitle(uvsNavi.getScheduleType()));
            mTrafficCheckBox.setChecked(uvsNavi.isTimedMode());
            mDayNightCheckBox.setChecked(uvsNavi.isAutoNightMode());
            int visibility = mDayNightCheckBox.isChecked() ? View.VISIBLE : View.GONE;
            mDayModeView.setVisibility(visibility);
            mNightModeView.setVisibility(visibility);
            setTime(uvsNavi.getStartTime(), uvsNavi.getEndTime());
        }

        /**
         * Parses both bounds as "HH:mm" and re-formats them; a value that does not parse clears
         * its label. The night label gets the prefix "次日" (next day) when the start is later than
         * the end. For example, a start of 22:00 and an end of 06:00 shows "次日06:00". No prefix is
         * added when the times are equal or when the start did not parse.
         */
        private void setTime(String startTime, String endTime) {
            Date dayDate = DateUtils.parseDateWithPattern(startTime, "HH:mm");
            if (dayDate == null) {
                mDayModeTextView.setText(null);
            } else {
                mDayModeTextView.setText(DateUtils.formatDate(dayDate, "HH:mm"));
            }
            Date nightDate = DateUtils.parseDateWithPattern(endTime, "HH:mm");
            if (nightDate == null) {
                mNightModeTextView.setText(null);
            } else if (dayDate != null && dayDate.getTime() > nightDate.getTime()) {
                mNightModeTextView.setText("次日" + DateUtils.formatDate(nightDate, "HH:mm"));
            } else {
                mNightModeTextView.setText(DateUtils.formatDate(nightDate, "HH:mm"));
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Results are handled only for RESULT_OK with a non-null intent. The extras are read
            // under the class name Boolean or Integer, with false or -1 as the default.
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) return;
                switch (requestCode) {
                    case REQUEST_CODE_MAP_DATA: { // 地图数据
                        boolean selected = data.getBooleanExtra(Boolean.class.getName(), false);
                        // Map data has no label on this screen, so only the stored flag changes.
                        if (selected != mUvsNavi.isSmartMode()) {
                            mUvsNavi.setSmartMode(selected);
                        }
                        break;
                    }
                    case REQUEST_CODE_BROADCAST: { // 设置播报模式
                        int mode = data.getIntExtra(Integer.class.getName(), -1);
                        // An unchanged mode returns at once, so the label is not redrawn.
                        if (mode == mUvsNavi.getMode()) return;
                        mUvsNavi.setMode(mode);
                        mBroadcastTextView.setText(USER_NAVI.getBroadcastTitle(mUvsNavi.getMode()));
                        break;
                    }
                    case REQUEST_CODE_STRATEGY: {// 选择路线策略
                        int scheduleType = data.getIntExtra(Integer.class.getName(), -1);
                        if (scheduleType == mUvsNavi.getScheduleType()) return;
                        mUvsNavi.setScheduleType(scheduleType);
                        mStrategyTextView.setText(USER_NAVI.getStrategyTitle(mUvsNavi.getScheduleType()));
                        break;
                    }
                }
            }
        }

        @Override
        protected boolean onBackPressed() {
            // The upload runs before the default back handling, so edits made on this screen are
            // sent when the user leaves it this way.
            mUvsNavi.uploadVehicle(getContext(), mVehicle);
            return super.onBackPressed();
        }

        @Override
        public void onClick(View v) {
            // The HUD screen is started directly with the vehicle id and 0 and returns no result
            // here.
            if (v == mNaviHudView) {
                SettingDrivingHudActivity.start(getContext(), mVehicle.getUV_ID(), 0);
            } else {
                Intent intent = null;
                // This value is only a starting value. Every branch that reaches
                // startActivityForResult sets both the code and the intent first, and every other
                // branch returns earlier.
                int requestCode = REQUEST_CODE_TIME_DAY;

                if (v == mMapDataView) {
                    requestCode = REQUEST_CODE_MAP_DATA;
                    intent = NaviMapDataSettingFragment.getIntent(getContext(), mUvsNavi.isSmartMode());
                } else if (v == mBroadcastView) {
                    requestCode = REQUEST_CODE_BROADCAST;
                    intent = NaviBroadcastSettingFragment.getIntent(getContext(), mUvsNavi.getMode());
                } else if (v == mStrategyView) {
                    requestCode = REQUEST_CODE_STRATEGY;
                    intent = NaviStrategySettingFragment.getIntent(getContext(), mUvsNavi.getScheduleType());
                } else if (v == mOfflineView) {
                    UserNaviMapOfflineFragment.start(getContext());

                    return;
                } else if (v == mTrafficCheckBox) {
                    mUvsNavi.setTimedMode(mTrafficCheckBox.isChecked());
                    return;
                } else if (v == mDayNightCheckBox) {
                    mUvsNavi.setAutoNightMode(mDayNightCheckBox.isChecked());
                    if (mUvsNavi.isAutoNightMode()) {
                        mDayModeView.setVisibility(View.VISIBLE);
                        mNightModeView.setVisibility(View.VISIBLE);
                    } else {
                        mDayModeView.setVisibility(View.GONE);
                        mNightModeView.setVisibility(View.GONE);
                    }
                    return;
                } else if (v == mDayModeView) {
                    requestCode = REQUEST_CODE_TIME_DAY;
                    Date date = DateUtils.parseDateWithPattern(mUvsNavi.getStartTime(), "HH:mm");
                    Calendar calendar = Calendar.getInstance();
                    if (date != null) calendar.setTime(date);
                    mTimePickerDialogView.setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                    mTimePickerDialogView.showDialog(requestCode);
                    return;
                } else if (v == mNightModeView) {
                    requestCode = REQUEST_CODE_TIME_NIGHT;
                    Date date = DateUtils.parseDateWithPattern(mUvsNavi.getEndTime(), "HH:mm");
                    Calendar calendar = Calendar.getInstance();
                    if (date != null) calendar.setTime(date);
                    mTimePickerDialogView.setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                    mTimePickerDialogView.showDialog(requestCode);
                    return;
                } else {
                    return;
                }

                // The sub-screen is started through the enclosing fragment with the code chosen
                // above, and its result is matched in onActivityResult.
                NaviSettingFragment.this.startActivityForResult(intent, requestCode);
            }
        }
    }
}
