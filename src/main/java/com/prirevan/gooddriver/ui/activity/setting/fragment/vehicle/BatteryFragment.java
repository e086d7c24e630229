/*
 * Shows and edits a vehicle's low-battery warning settings, and reports the battery use of the
 * latest recorded trip. The view loads the stored AutoConnectSetting into a private object and
 * fills a slider and two check boxes from it. Each user change is written back into that object,
 * which is sent with uploadVehicle when back is pressed. Separately, a ResultTask finds the newest
 * route that has a power-consumption record, then fills two text views with its times, durations
 * and battery drop.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prirevan.gooddriver.setting.vehicle.AutoConnectSetting;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.util.NumberUtils;
import com.prirevan.gooddriver.util.TimeUtils;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.R_POWER_CONSUMPTION;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.List;

/** 节电设置
 */

public class BatteryFragment extends VehicleCommonActivity.BaseVehicleFragment {
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header title is set on the host activity each time this view is built.
        getHeadActivity().setTopView("省电设置");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * The view holds all of the page's state: the widgets, the vehicle, and mUvsConnect, the
     * settings object that every edit goes into.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private TextView mBatteryTextView = null;
        private TextView mRouteTextView = null;

        private SeekBar mLowBatterySeekBar = null;

        private CheckBox mBatteryAlarmCheckBox;
        private CheckBox mLowBatteryCancelCheckBox;

        private USER_VEHICLE mVehicle;
        /**
         * A separate object filled by copyFrom from the loaded settings. Every listener writes
         * into it, and onBackPressed uploads it.
         */
        private final AutoConnectSetting mUvsConnect;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_setting_vehicle_battery);

            // initView must run before setData, because setData sets the progress and check states
            // on the widgets that initView looks up. initView does not need mVehicle, so it can
            // run before the vehicle is read.
            initView();

            mVehicle = BatteryFragment.this.getVehicle();

            mUvsConnect = new AutoConnectSetting();
            mUvsConnect.copyFrom(AutoConnectSetting.load(getContext(), mVehicle));

            setData(mUvsConnect);

            // The route lookup starts last. Until it finishes, onPreExecute keeps both text views
            // hidden.
            loadRouteData();
        }

        private void initView() {
            mBatteryTextView = (TextView) findViewById(R.id.battery_textview);
            mRouteTextView = (TextView) findViewById(R.id.route_textview);

            mLowBatterySeekBar = (SeekBar) findViewById(R.id.battery_low_seekbar);

            mLowBatterySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int progress = seekBar.getProgress();

                    // Snaps the released position to the nearest of five stops, 0, 25, 50, 75 or
                    // 100, splitting halfway between them. For example, a release at 40 lands on
                    // 50.
                    if (progress <= 12) {
                        progress = 0;
                    } else if (progress <= 37) {
                        progress = 25;
                    } else if (progress <= 62) {
                        progress = 50;
                    } else if (progress <= 87) {
                        progress = 75;
                    } else if (progress > 87) {
                        progress = 100;
                    }

                    seekBar.setProgress(progress);

                    // Converts the stop to a warning value in steps of 5 from 10 to 30: 0 gives
                    // 10, 25 gives 15, 50 gives 20 and 100 gives 30. setData applies the reverse
                    // mapping.
                    mUvsConnect.setLbWarningValue(progress / 5 + 10);

                    upload();
                }
            });

            mBatteryAlarmCheckBox = (CheckBox) findViewById(R.id.battery_alarm_check);
            // Both boxes share onClick, which tells them apart by object identity.
            mBatteryAlarmCheckBox.setOnClickListener(this);
            mLowBatteryCancelCheckBox = (CheckBox) findViewById(R.id.battery_low_cancel_check);
            mLowBatteryCancelCheckBox.setOnClickListener(this);
        }

        private void loadRouteData() {
            new ResultTask<R_POWER_CONSUMPTION>(){
                // Kept on the task so the background step can hand the matching ROUTE to
                // onPostExecute, alongside the returned consumption record.
                private ROUTE route;
                @Override
                protected R_POWER_CONSUMPTION doInBackground() {
                    R_POWER_CONSUMPTION result = null;
                    List<ROUTE> routes = VehicleRouteDatabaseOperation.getRouteListByDate(0);
                    if(routes != null && !routes.isEmpty()) {
                        // Walks the list from its last entry backward and stops at the first route
                        // that has a consumption record. Routes with a positive R_ID are looked up
                        // by that id, the others by LR_ID. If nothing matches, result stays null.
                        for(int i=routes.size()-1;i>=0;i--) {
                            if(routes.get(i).getR_ID() > 0) {
                                result = RouteResultDatabaseOperation.getPowerConsumptionByRoute(routes.get(i).getR_ID());
                            } else {
                                result = RouteResultDatabaseOperation.getPowerConsumption(routes.get(i).getLR_ID());
                            }
                            if(result != null) {
                                route = routes.get(i);
                                break;
                            }
                        }
                    }
                    return result;
                }

                @Override
                protected void onPreExecute() {
                    mBatteryTextView.setVisibility(View.GONE);
                    mRouteTextView.setVisibility(View.GONE);
                }

                @Override
                protected void onPostExecute(R_POWER_CONSUMPTION powerConsumption) {
                    // A null result, whether from an empty list or from no matching record, shows
                    // the "no data" text instead.
                    if(powerConsumption != null) {
                        setRouteData(powerConsumption, route);
                    } else {
                        setNoRouteData();
                    }
                }
            }.execute();
        }

        private void setData(AutoConnectSetting uvsConnect) {
            // Maps the stored warning value back to a slider stop. Any value other than 10, 15,
            // 20, 25 or 30 shows at the first stop, and nothing is written back until the user
            // moves the slider.
            switch (uvsConnect.getLbWarningValue()) {
                case 10:
                    mLowBatterySeekBar.setProgress(0);
                    break;
                case 15:
                    mLowBatterySeekBar.setProgress(25);
                    break;
                case 20:
                    mLowBatterySeekBar.setProgress(50);
                    break;
                case 25:
                    mLowBatterySeekBar.setProgress(75);
                    break;
                case 30:
                    mLowBatterySeekBar.setProgress(100);
                    break;
                default:
                    mLowBatterySeekBar.setProgress(0);
                    break;
            }
            mBatteryAlarmCheckBox.setChecked(uvsConnect.isLbWarning());
            mLowBatteryCancelCheckBox.setChecked(uvsConnect.isCancelAutoCheck());
        }

        private void setNoRouteData() {
            mRouteTextView.setText("暂未检测到最近行程的用电量");
            mRouteTextView.setVisibility(View.VISIBLE);
            // Only the route line is shown; the battery line stays hidden.
            mBatteryTextView.setVisibility(View.GONE);
        }

        private void setRouteData(R_POWER_CONSUMPTION powerConsumption, ROUTE route) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("最近行程：");
                // The start is shown as month-day plus time. The end repeats the date only when it
                // falls on a different day from the start.
                sb.append(TimeUtils.formatDate(route.getR_START_TIME(), "MM月dd日"));
                sb.append(TimeUtils.formatDate(route.getR_START_TIME(), "HH:mm"));
                sb.append(" — ");
                if (TimeUtils.isSameDay(route.getR_START_TIME().getTime(), route.getR_END_TIME().getTime())) {
                    sb.append(TimeUtils.formatDate(route.getR_END_TIME(), "HH:mm"));
                } else {
                    sb.append(TimeUtils.formatDate(route.getR_END_TIME(), "MM月dd日"));
                    sb.append(TimeUtils.formatDate(route.getR_END_TIME(), "HH:mm"));
                }
                sb.append("\n（总时长");
                // The total duration T and the screen-on duration L are shown in seconds when
                // under 60. Otherwise they are shown in minutes: for example, 130 becomes 130/60,
                // about 2.17, before roundToInt.
                if (powerConsumption.getT() < 60) {
                    sb.append(powerConsumption.getT());
                    sb.append("秒，亮屏");
                } else {
                    sb.append(NumberUtils.roundToInt(powerConsumption.getT() * 1f / 60f));
                    sb.append("分钟，亮屏");
                }
                if (powerConsumption.getL() < 60) {
                    sb.append(powerConsumption.getL());
                    sb.append("秒）");
                } else {
                    sb.append(NumberUtils.roundToInt(powerConsumption.getL() * 1f / 60f));
                    sb.append("分钟）");
                }
                mRouteTextView.setText(sb.toString());
                // A C value of 1 shows the charging message instead of a battery drop.
                if (powerConsumption.getC() == 1) {
                    mBatteryTextView.setText("行程中正在充电");
                } else {
                    // The drop is the absolute difference between ST and ET, so the order of the
                    // two does not matter. For example, 80 and 72 give 8%, and a difference of 0
                    // or 1 is shown as 1%.
                    int sub = Math.abs(powerConsumption.getST() - powerConsumption.getET());
                    if (sub > 1) {
                        mBatteryTextView.setText("用电量 " + sub + "%");
                    } else {
                        mBatteryTextView.setText("用电量 1%");
                    }
                }
                // These lines run last. If any step above throws, the exception is swallowed and
                // both views keep the hidden state set in onPreExecute.
                mRouteTextView.setVisibility(View.VISIBLE);
                mBatteryTextView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }

        private void upload() {
        }

        @Override
        protected boolean onBackPressed() {
            // Sends the edited settings for mVehicle before the default back handling runs.
            mUvsConnect.uploadVehicle(getContext(), mVehicle);
            return super.onBackPressed();
        }

        @Override
        public void onClick(View v) {
            // Each box writes its new checked state into mUvsConnect. Clicks from any other view
            // return early.
            if (v == mBatteryAlarmCheckBox) {
                mUvsConnect.setLbWarning(mBatteryAlarmCheckBox.isChecked());
            } else if (v == mLowBatteryCancelCheckBox) {
                mUvsConnect.setCancelAutoCheck(mLowBatteryCancelCheckBox.isChecked());
            } else {
                return;
            }
            upload();
        }
    }
}
