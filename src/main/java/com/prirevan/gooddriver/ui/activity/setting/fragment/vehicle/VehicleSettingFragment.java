/*
 * Shows and edits the settings of one user vehicle. The fragment adds a help button to the title
 * bar and builds an inner view that loads the vehicle and then fills its rows. The inner view's
 * setData decides which device status icons and settings rows are visible, based on the vehicle's
 * bound devices and device type. It runs once after LoadVehicleDataTask succeeds and again each
 * time the view is shown. Every click goes through one onClick, which records a usage event and
 * then opens another screen for the same UV_ID, shows a dialog or saves a toggle. Removing a
 * vehicle chains a list refresh, an optional change of default vehicle and the delete task, each
 * started from the previous step's callback.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.setting.vehicle.AutoConnectSetting;
import com.prirevan.gooddriver.setting.vehicle.SilentVehicleSetting;
import com.prirevan.gooddriver.setting.vehicle.VehicleSetting;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.NaviPresets;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.stat.vehicle.item.RemoveVehicleItem;
import com.prirevan.gooddriver.stat.vehicle.item.VehicleDetailItem;
import com.prirevan.gooddriver.stat.vehicle.item.part.BoxItem;
import com.prirevan.gooddriver.stat.vehicle.item.part.HudItem;
import com.prirevan.gooddriver.stat.vehicle.item.part.MirrorItem;
import com.prirevan.gooddriver.stat.vehicle.item.part.TirePressureItem;
import com.prirevan.gooddriver.stat.text.VehicleSettingEvent;
import com.prirevan.gooddriver.task.common.ResultCallback;
import com.prirevan.gooddriver.task.image.ImageLoader;
import com.prirevan.gooddriver.task.vehicle.DeleteVehicleTask;
import com.prirevan.gooddriver.task.vehicle.LoadVehicleDataTask;
import com.prirevan.gooddriver.task.vehicle.UpdateDefaultVehicleTask;
import com.prirevan.gooddriver.task.vehicle.UserVehicleListTask;
import com.prirevan.gooddriver.task.vehicle.callback.ProgressTaskCallback;
import com.prirevan.gooddriver.task.vehicle.callback.SimpleTaskCallback;
import com.prirevan.gooddriver.tool.ActivityStarter;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.ShowHelper;
import com.prirevan.gooddriver.ui.activity.navi.fragment.vehicle.NaviSettingFragment;
import com.prirevan.gooddriver.ui.activity.oil.fragment.OilCostSettingFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.HelpTypeFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.device.fragment.DeviceBindFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.device.fragment.DeviceDetailFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.device.fragment.DeviceUnBindHUDFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.h1.fragment.DeviceH1SettingMainFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.hud.DeviceHUDSettingMainFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment.VehicleShowFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment.VehicleTireSettingFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.List;

/**
 * Screen fragment hosted by VehicleCommonActivity. The vehicle it edits comes from the base class
 * through getVehicle(), which is read both on creation and on every onShow.
 */
public class VehicleSettingFragment extends VehicleCommonActivity.BaseVehicleFragment {
    /**
     * Shows or hides the parent of v rather than v itself, so a whole row disappears when v is
     * only the label inside it. setData uses it on mHudTextView so that the HUD row container
     * follows the hasMirror002 check.
     */
    private static void setVisibility(View v, int visibility) {
        ((View) v.getParent()).setVisibility(visibility);
    }

    /**
     * Opens this screen for the vehicle whose id is uv_id. It wraps this fragment class and the id
     * into the intent built by VehicleCommonActivity.getVehicleIntent, so the base class can later
     * resolve the vehicle.
     */
    public static void start(Context context, int uv_id) {
        ActivityStarter.startActivity(context, VehicleCommonActivity.getVehicleIntent(context, VehicleSettingFragment.class, uv_id));
    }

    /**
     * Sets the title, adds the help button to the activity's head view, and returns the inner
     * FragmentView that does all the vehicle-specific work.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title text means "vehicle management".
        setTopView("车辆管理");

        {   // 标题栏添加帮助按钮
            // The help icon is created in code rather than from the layout, because it is appended
            // to the activity's shared head view instead of this fragment's own layout.
            ImageView iv = new ImageView(inflater.getContext());
            // The same common padding on all four sides enlarges the touch area around the icon
            // without changing the drawable.
            int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
            iv.setPadding(padding, padding, padding, padding);
            iv.setImageResource(R.drawable.common_about_blue);

            // The cast to ViewGroup assumes the head view can hold children. The FrameLayout
            // params below further assume it lays them out as a FrameLayout.
            ViewGroup headView = (ViewGroup) getHeadActivity().getHeadView();
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, so the button
            // takes the size of the icon plus padding.
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-2, -2);
            // RIGHT together with END keeps the button at the trailing edge in both left-to-right
            // and right-to-left layouts. CENTER_VERTICAL aligns it with the title.
            flp.gravity = Gravity.RIGHT | Gravity.END | Gravity.CENTER_VERTICAL;
            headView.addView(iv, flp);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the help screen, passing the fixed type argument 6 to
                    // HelpTypeFragment.start.
                    HelpTypeFragment.start(v.getContext(), 6);
                }
            });
        }

        // Returning a new FragmentView starts view lookup and the asynchronous vehicle load inside
        // its constructor.
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Owns every row of the settings layout and the currently shown vehicle. It is also the single
     * click listener for all clickable rows, telling them apart by reference comparison in
     * onClick.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        /**
         * Header row with logo, brand and model. Clicking it opens the vehicle detail screen.
         */
        private View mVehicleView = null;
        private ImageView mLogoImageView = null;
        private TextView mBrandTextView = null, mModelTextView = null;
        /**
         * Looked up and hidden in initView but never given a click listener, so it stays hidden
         * and inert.
         */
        private View mDeviceMoreView;
        /**
         * The OBD device tile. Its label reads "HUD" or a box label depending on device type, and
         * its top icon shows whether a device is bound.
         */
        private TextView mDeviceObdTextView;
        /**
         * The parent container of mDeviceObdTextView. It is the actual click target, so the whole
         * tile responds, not just the label.
         */
        private View mDeviceObdView;
        private TextView mDeviceObdStateTextView;
        private TextView mDeviceMirrorTextView;
        private View mDeviceMirrorView;
        private TextView mDeviceMirrorStateTextView;
        private TextView mDeviceTireTextView;
        private View mDeviceTireView;
        private TextView mDeviceTireStateTextView;
        /**
         * HUD device tile, styled in setData from hasObdHUDDevice(). Clicking it opens unbind or
         * bind depending on the same check.
         */
        private TextView mDeviceHUDTextview;
        private View mDeviceHUDView;
        private TextView mDeviceHUDStateTextview;
        /**
         * Tip rows shown only for vehicles with a mirror. The info row opens a dialog about
         * settings syncing to the mirror.
         */
        private View mTipShowView;
        private View mTipInfoView;
        /**
         * Group of mirror-only rows: record, ADAS and assist. It is hidden until setData finds a
         * mirror.
         */
        private View mRearViewView;
        private View mRearViewRecordView;
        private View mRearViewADASView;
        private View mRearViewAssView;//辅助功能

        /**
         * Phone row, shown for vehicles without a mirror and hidden when a mirror is bound.
         */
        private View mPhoneView;

        private View mH1View;//优驾HUD版设置
        private View mNewHUDView;//HUD设置

        private View mOilPriceView;
        private View mBatteryView;
        private View mDrivingPageView;//驾驶页面
        private View mVoiceView;//智能语音
        private View mVprsView;//辅助驾驶
        /**
         * HUD settings label. Its text is also the event name reported on click, so the text set
         * in setData decides what gets logged.
         */
        private TextView mHudTextView;
        private CheckBox mConnectCheckBox, mSilenceCheckBox;
        private View mNaviView, mConnectView, mTireView, mSyncView, mDeleteView;
        /**
         * Vehicle last passed to setData. It stays null until the first successful load, and every
         * click branch that reads it relies on setData having run.
         */
        private USER_VEHICLE mVehicle = null;

        /**
         * Inflates fragment_setting_vehicle through the base constructor before initView. The
         * views must exist before findViewById can return them.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_setting_vehicle);

            initView();

            // Starts the load for the vehicle the host resolved. Rows keep their initView defaults
            // until the task succeeds.
            loadVehicleData(VehicleSettingFragment.this.getVehicle());
        }

        /**
         * Binds every view field, attaches this as the click listener and hides rows whose
         * visibility depends on the vehicle. setData later switches those rows on or off.
         */
        private void initView() {
            mVehicleView = findViewById(R.id.fragment_setting_vehicle_vehicle_view);
            mVehicleView.setOnClickListener(this);
            mLogoImageView = (ImageView) findViewById(R.id.fragment_setting_vehicle_logo_imageview);
            mBrandTextView = (TextView) findViewById(R.id.fragment_setting_vehicle_brand_textview);
            mModelTextView = (TextView) findViewById(R.id.fragment_setting_vehicle_model_textview);

            mDeviceMoreView = findViewById(R.id.fragment_setting_vehicle_device_more_view);
            // Hidden here and never shown again in this class.
            mDeviceMoreView.setVisibility(View.GONE);

            mDeviceObdTextView = (TextView) findViewById(R.id.fragment_setting_vehicle_device_obd_textview);
            // Each device tile's clickable view is the parent of its label text view. The layout
            // must keep that nesting for the casts and clicks to work.
            mDeviceObdView = (View) mDeviceObdTextView.getParent();
            mDeviceObdView.setOnClickListener(this);
            mDeviceObdStateTextView = (TextView) findViewById(R.id.fragment_setting_vehicle_device_obd_textview_name);

            mDeviceMirrorTextView = (TextView) findViewById(R.id.fragment_setting_vehicle_device_mirror_textview);
            mDeviceMirrorView = (View) mDeviceMirrorTextView.getParent();
            mDeviceMirrorView.setOnClickListener(this);
            mDeviceMirrorStateTextView = (TextView) findViewById(R.id.fragment_setting_vehicle_device_mirror_textview_name);

            mDeviceTireTextView = (TextView) findViewById(R.id.fragment_setting_vehicle_device_tire_textview);
            mDeviceTireView = (View) mDeviceTireTextView.getParent();
            // Tire tile starts hidden, and setData never changes it, so it stays hidden.
            mDeviceTireView.setVisibility(View.GONE);
            mDeviceTireView.setOnClickListener(this);
            mDeviceTireStateTextView = (TextView) findViewById(R.id.fragment_setting_vehicle_device_tire_textview_name);

            mDeviceHUDTextview = (TextView) findViewById(R.id.fragment_setting_vehicle_device_hud_textview);
            mDeviceHUDView = ((View) mDeviceHUDTextview.getParent());
            mDeviceHUDView.setOnClickListener(this);
            mDeviceHUDStateTextview = (TextView) findViewById(R.id.fragment_setting_vehicle_device_hud_textview_name);

            // Mirror-dependent rows start hidden and are only revealed by setData when hasMirror()
            // is true.
            mTipShowView = findViewById(R.id.fragment_setting_tip_show_view);
            mTipShowView.setVisibility(View.GONE);
            mTipInfoView = findViewById(R.id.fragment_setting_tip_info_view);
            mTipInfoView.setVisibility(View.GONE);
            mTipInfoView.setOnClickListener(this);
            mRearViewView = findViewById(R.id.fragment_setting_rearview_view);
            mRearViewView.setVisibility(View.GONE);
            mRearViewRecordView = findViewById(R.id.fragment_setting_rearview_record_view);
            mRearViewRecordView.setOnClickListener(this);
            mRearViewADASView = findViewById(R.id.fragment_setting_rearview_adas_view);
            mRearViewADASView.setOnClickListener(this);
            mRearViewAssView = findViewById(R.id.fragment_setting_rearview_ass_view);
            mRearViewAssView.setOnClickListener(this);
            mPhoneView = findViewById(R.id.fragment_setting_phone_view);
            // Phone row starts visible. setData hides it again if a mirror is bound.
            mPhoneView.setVisibility(View.VISIBLE);
            // Both checkboxes use click listeners, not change listeners. Setting them with
            // setChecked in setData therefore never triggers a save; only a user tap does.
            mConnectCheckBox = (CheckBox) findViewById(R.id.fragment_setting_vehicle_connect_checkbox);
            mConnectCheckBox.setOnClickListener(this);
            mSilenceCheckBox = (CheckBox) findViewById(R.id.fragment_setting_vehicle_silence_checkbox);
            mSilenceCheckBox.setOnClickListener(this);

            mH1View = findViewById(R.id.fragment_setting_vehicle_h1_view);
            mH1View.setOnClickListener(this);
            
            mNewHUDView = findViewById(R.id.fragment_setting_vehicle_newhud_view);
            mNewHUDView.setOnClickListener(this);
            mDrivingPageView = findViewById(R.id.fragment_setting_driving_view);
            mDrivingPageView.setOnClickListener(this);
            mHudTextView = (TextView) findViewById(R.id.fragment_setting_hud);
            mHudTextView.setOnClickListener(this);
            mVoiceView = findViewById(R.id.fragment_setting_voice_view);
            mVoiceView.setOnClickListener(this);
            mVprsView = findViewById(R.id.fragment_setting_vprs_view);
            mVprsView.setOnClickListener(this);
            mNaviView = findViewById(R.id.fragment_setting_vehicle_navi_view);
            mNaviView.setOnClickListener(this);
            mConnectView = findViewById(R.id.fragment_setting_vehicle_connect_view);
            mConnectView.setOnClickListener(this);
            mTireView = findViewById(R.id.fragment_setting_vehicle_tire_view);
            mTireView.setOnClickListener(this);
            // Tire settings row starts hidden. setData shows it only when
            // DeviceTypes.isTypeWithFlagB accepts the device type.
            mTireView.setVisibility(View.GONE);
            mOilPriceView = findViewById(R.id.fragment_setting_oil_cost_view);
            mOilPriceView.setOnClickListener(this);
            mBatteryView = findViewById(R.id.fragment_setting_battery_temp_view);
            mBatteryView.setOnClickListener(this);
            // Battery row starts hidden and is shown by setData only for vehicles without a
            // mirror.
            mBatteryView.setVisibility(View.GONE);
            mSyncView = findViewById(R.id.fragment_setting_sync_view);
            mSyncView.setOnClickListener(this);
            // Sync row starts hidden. setData shows it only for device type 7.
            mSyncView.setVisibility(View.GONE);
            mDeleteView = findViewById(R.id.fragment_setting_vehicle_delete_view);
            mDeleteView.setOnClickListener(this);
        }

        /**
         * Runs LoadVehicleDataTask for the vehicle and fills the screen from the same object once
         * it succeeds. The task's result argument is ignored.
         */
        private void loadVehicleData(final USER_VEHICLE vehicle) {
            new LoadVehicleDataTask(vehicle).start(new SimpleTaskCallback() {
                @Override
                public boolean isCancel() {
                    // Reports the callback as cancelled once the view is finishing, so a late
                    // success does not write into a screen that is going away.
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onSucceed(Object result) {
                    FragmentView.this.setData(vehicle);
                }
            });
        }

        /**
         * Refreshes every vehicle-dependent part of the screen. It notifies
         * USER_VEHICLE.onDataSetChanged first, then stores the vehicle for click handling, then
         * updates text, icons and row visibility. It is called from the load callback and from
         * onShow, so it must tolerate repeated calls on the same views.
         */
        private void setData(USER_VEHICLE vehicle) {
            USER_VEHICLE.onDataSetChanged(getContext(), vehicle);
            mVehicle = vehicle;

            mBrandTextView.setText(vehicle.getBrandSeries());
            mModelTextView.setText(vehicle.getDV_MODEL());
            ImageLoader.showBrandImage(vehicle.getDB_LOGO_NEW(), mLogoImageView);

            // All three device tiles follow one pattern. When bound, they get the "have" icon on
            // top, text meaning "bound" and the blue colour. Otherwise they get the "no" icon,
            // text meaning "unbound" and the 54% white colour.
            if (vehicle.hasObdDevice()) {
                mDeviceObdTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.device_box_have, 0, 0);
                mDeviceObdStateTextView.setText("已绑定");
                mDeviceObdStateTextView.setTextColor(VehicleSettingFragment.this.getResources().getColor(R.color.common_custom_blue));
            } else {
                mDeviceObdTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.device_box_no, 0, 0);
                mDeviceObdStateTextView.setText("未绑定");
                mDeviceObdStateTextView.setTextColor(VehicleSettingFragment.this.getResources().getColor(R.color.common_custom_white_54));
            }
            if (vehicle.hasMirror()) {
                mDeviceMirrorTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.device_mirror_have, 0, 0);
                mDeviceMirrorStateTextView.setText("已绑定");
                mDeviceMirrorStateTextView.setTextColor(VehicleSettingFragment.this.getResources().getColor(R.color.common_custom_blue));
            } else {
                mDeviceMirrorTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.device_mirror_no, 0, 0);
                mDeviceMirrorStateTextView.setText("未绑定");
                mDeviceMirrorStateTextView.setTextColor(VehicleSettingFragment.this.getResources().getColor(R.color.common_custom_white_54));
            }
            if (vehicle.hasObdHUDDevice()) {
                mDeviceHUDTextview.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.device_hud_have, 0, 0);
                mDeviceHUDStateTextview.setText("已绑定");
                mDeviceHUDStateTextview.setTextColor(VehicleSettingFragment.this.getResources().getColor(R.color.common_custom_blue));
            } else {
                mDeviceHUDTextview.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.device_hud_no, 0, 0);
                mDeviceHUDStateTextview.setText("未绑定");
                mDeviceHUDStateTextview.setTextColor(VehicleSettingFragment.this.getResources().getColor(R.color.common_custom_white_54));
            }

            // A bound mirror swaps the screen into mirror mode. Tips and rear-view rows appear,
            // while phone, navigation, oil cost and battery rows are hidden and the HUD label gets
            // the shorter text.
            if (vehicle.hasMirror()) {
                mTipShowView.setVisibility(View.VISIBLE);
                mTipInfoView.setVisibility(View.VISIBLE);
                mRearViewView.setVisibility(View.VISIBLE);

                mPhoneView.setVisibility(View.GONE);
                mHudTextView.setText("智能仪表");
                mNaviView.setVisibility(View.GONE);
                mOilPriceView.setVisibility(View.GONE);
                mBatteryView.setVisibility(View.GONE);
            } else {
                mTipShowView.setVisibility(View.GONE);
                mTipInfoView.setVisibility(View.GONE);
                mRearViewView.setVisibility(View.GONE);

                // Checkbox states are restored from stored per-vehicle settings only in this
                // non-mirror branch. With a mirror they keep whatever state they already had.
                mPhoneView.setVisibility(View.VISIBLE);
                mConnectCheckBox.setChecked(VehicleSetting.isAutoConnect(getContext(), vehicle));
                mSilenceCheckBox.setChecked(SilentVehicleSetting.isMuteForVehicle(getContext(), vehicle));
                mHudTextView.setText("智能仪表HUD");
                mNaviView.setVisibility(View.VISIBLE);
                mOilPriceView.setVisibility(View.VISIBLE);
                mBatteryView.setVisibility(View.VISIBLE);
            }
            // This check runs after the mirror block, so for a vehicle where hasMirror002() is
            // true it overrides visibility. The ADAS row and the whole HUD row (via the static
            // helper) are hidden.
            if (vehicle.hasMirror002()) {
                mRearViewADASView.setVisibility(View.GONE);
                VehicleSettingFragment.setVisibility(mHudTextView, View.GONE);
            } else {
                mRearViewADASView.setVisibility(View.VISIBLE);
                VehicleSettingFragment.setVisibility(mHudTextView, View.VISIBLE);
            }

            // Maps the vehicle's DEVICE field to an int type, then drives the OBD label and four
            // row visibilities. For example, type 10 labels the tile "HUD" and shows the H1 row,
            // type 7 shows the sync row, and any other type gets the box label.
            int deviceType = DeviceTypes.getDeviceType(vehicle.getDEVICE());
            switch (deviceType) {
                case 10:
                    mDeviceObdTextView.setText("HUD");
                    break;
                default:
                    mDeviceObdTextView.setText("盒子");
                    break;
            }
            mH1View.setVisibility(deviceType == 10 ? View.VISIBLE : View.GONE);
            mTireView.setVisibility(DeviceTypes.isTypeWithFlagB(deviceType) ? View.VISIBLE : View.GONE);
            mSyncView.setVisibility(deviceType == 7 ? View.VISIBLE : View.GONE);
            // The newer HUD settings row is shown only when an OBD HUD device is bound, mirroring
            // the HUD tile's bound state.
            mNewHUDView.setVisibility(vehicle.hasObdHUDDevice() ? View.VISIBLE : View.GONE);
        }

        /**
         * Opens a vehicle screen of class cls for the same UV_ID through VehicleCommonActivity. It
         * requires setData to have set mVehicle.
         */
        private void toFragment(Class<? extends VehicleCommonActivity.BaseVehicleFragment> cls) {
            VehicleCommonActivity.toVehicleActivity(getContext(), cls, mVehicle.getUV_ID());
        }

        /**
         * Reloads the user's vehicle list, then answers through callback. It passes the fresh copy
         * of the vehicle when the list holds at least two vehicles, one of them has the same
         * UV_ID, and that copy has no DEVICE. In every other case it passes null. Example: with a
         * list of three where UV_ID 42 has a null DEVICE, checking 42 yields that list entry.
         */
        private void checkDelete(final USER_VEHICLE vehicle, final ResultCallback<USER_VEHICLE> callback) {
            UserVehicleListTask task = new UserVehicleListTask(vehicle.getU_ID());
            task.setShowProgress(false);
            task.start(new ProgressTaskCallback(getContext(), R.string.common_loading) {
                @Override
                public void onSucceed(Object result) {
                    // Reads the list from VehicleController rather than from result, relying on
                    // the task having stored the reloaded list there.
                    List<USER_VEHICLE> uvList = VehicleController.getUserVehicles();
                    // Fewer than two vehicles skips the search and falls through to null, matching
                    // the rule that a user keeps at least one vehicle.
                    if (uvList != null && uvList.size() >= 2) {
                        for (USER_VEHICLE uv : uvList) {
                            if (uv.getUV_ID() != vehicle.getUV_ID())
                                continue;
                            if (uv.getDEVICE() == null) {
                                callback.callback(uv);
                            } else {
                                callback.callback(null);
                            }
                            // Stops after the first id match, so the trailing null callback runs
                            // only when no vehicle matched or the list was too short.
                            return;
                        }
                    }
                    callback.callback(null);
                }
            });
        }

        /**
         * Makes vehicle the default through UpdateDefaultVehicleTask and calls back with null on
         * success. The caller uses that callback to continue the delete.
         */
        private void updateDefault(USER_VEHICLE vehicle, final ResultCallback<Void> callback) {
            new UpdateDefaultVehicleTask(vehicle).start(new ProgressTaskCallback(getContext(), R.string.common_loading) {
                @Override
                public void onSucceed(Object result) {
                    callback.callback(null);
                }
            });
        }

        /**
         * Runs the delete task with a progress message meaning "deleting vehicle, please wait". On
         * success it shows a toast meaning "vehicle deleted" and finishes the hosting activity,
         * since the screen's vehicle no longer exists.
         */
        private void _delete(USER_VEHICLE vehicle) {
            new DeleteVehicleTask(vehicle).start(new ProgressTaskCallback(getContext(), "正在删除车辆\n请稍候...") {
                @Override
                public void onSucceed(Object result) {
                    ShowHelper.showToast("删除车辆成功");
                    VehicleSettingFragment.this.getActivity().finish();
                }
            });

        }

        /**
         * Deletes vehicle and keeps a default vehicle in place. If it is the default, the first
         * other vehicle in the controller's list is made default first, and the delete starts only
         * from that update's callback. Example: list [A id 5 default, B id 9], deleting A sets B
         * as default, then deletes A. A non-default vehicle is deleted directly.
         */
        private void deleteVehicle(final USER_VEHICLE vehicle) {
            if (vehicle.isDefault()) {
                USER_VEHICLE uv = null;
                List<USER_VEHICLE> uvList = VehicleController.getUserVehicles();
                if (uvList != null) {
                    for (USER_VEHICLE item : uvList) {
                        // Skips the vehicle being deleted, so uv ends up as the first remaining
                        // vehicle in list order.
                        if (item.getUV_ID() == vehicle.getUV_ID())
                            continue;
                        uv = item;
                        break;
                    }
                }
                if (uv != null) {
                    updateDefault(uv, new ResultCallback<Void>() {
                        @Override
                        public void callback(Void v) {
                            FragmentView.this._delete(vehicle);
                        }
                    });
                }
            } else {
                _delete(vehicle);
            }
        }

        /**
         * Every clickable row lands here. toCls stays null unless a branch picks a target screen.
         * Branches that open their own screen, show a dialog or save a toggle return early, and
         * only the remaining ones reach toFragment at the end.
         */
        @Override
        public void onClick(View v) {
            Class<? extends VehicleCommonActivity.BaseVehicleFragment> toCls = null;
            if (v == mVehicleView) {
                UsageReporter.submitEvent(new VehicleDetailItem());
                toCls = VehicleShowFragment.class;
            } else if (v == mDeviceMoreView) {

                LogHelper.write("更多设备");

                return;
            } else if (v == mDeviceObdView) {
                UsageReporter.submitEvent(new BoxItem());
                // The OBD tile opens device details when a device is bound, otherwise the bind
                // screen. mVehicle must already be set by setData.
                toCls = mVehicle.hasObdDevice() ? DeviceDetailFragment.class : DeviceBindFragment.class;
            } else if (v == mDeviceHUDView) {
                UsageReporter.submitEvent(new HudItem());
                toCls = mVehicle.hasObdHUDDevice() ? DeviceUnBindHUDFragment.class : VehicleHUDBindFragment.class;
            } else if (v == mDeviceMirrorView) {
                UsageReporter.submitEvent(new MirrorItem());
                // The mirror tile launches its screens through their own start methods, so it
                // returns instead of using toCls.
                if (mVehicle.hasMirror()) {
                    VehicleMirrorUnbindFragment.start(getContext(), mVehicle.getUV_ID());
                    return;
                }
                VehicleMirrorBindFragment.start(getContext(), mVehicle.getUV_ID());
                return;
            } else if (v == mDeviceTireView) {
                UsageReporter.submitEvent(new TirePressureItem());

                LogHelper.write("胎压传感器");

                return;
            } else if (v == mTipInfoView) {
                ShowHelper.createDialog(getContext(), "提示", "1. 手机与车辆网络畅通时，设置会实时同步到车镜。\n" +
                        "2. 如遇设置失败，请检查车镜与手机网络", "我知道了");
                return;
            } else if (v == mConnectCheckBox) {
                // By the time onClick runs, isChecked already holds the new state the tap
                // produced, so isEnable is the requested value.
                boolean isEnable = mConnectCheckBox.isChecked();
                UsageReporter.submitEvent(new VehicleSettingEvent((isEnable ? "开启" : "关闭") + "自动连接"));
                // ConnectFragmentNew.checkAutoConnect decides whether the change is allowed. Only
                // then is it saved; otherwise the box is forced back to unchecked so the UI does
                // not show a state that was not stored.
                if (ConnectFragmentNew.checkAutoConnect(getContext(), mVehicle, isEnable, true)) {
                    AutoConnectSetting.saveVehicleSetting(getContext(), mVehicle, isEnable);
                } else {
                    mConnectCheckBox.setChecked(false);
                }
                return;
            } else if (v == mSilenceCheckBox) {
                // Logs "on" or "off" mute from the new checked state, then sends a new
                // SilentVehicleSetting carrying that state for this vehicle.
                UsageReporter.submitEvent(new VehicleSettingEvent((!mSilenceCheckBox.isChecked() ? "关闭" : "开启") + "静音模式"));

                SilentVehicleSetting silentVehicleSetting = new SilentVehicleSetting();
                silentVehicleSetting.setSilent(mSilenceCheckBox.isChecked());
                silentVehicleSetting.uploadVehicle(getContext(), mVehicle);
                return;
            } else if (v == mRearViewRecordView) {
                UsageReporter.submitEvent(new VehicleSettingEvent("行车记录仪"));
                toCls = RearviewRecordFragment.class;
            } else if (v == mRearViewADASView) {
                UsageReporter.submitEvent(new VehicleSettingEvent("ADAS"));
                toCls = RearviewADASFragment.class;
            } else if (v == mRearViewAssView) {
                UsageReporter.submitEvent(new VehicleSettingEvent("辅助功能"));
                toCls = RearviewAssFragment.class;
            } else if (v == mH1View) {
                UsageReporter.submitEvent(new VehicleSettingEvent("优驾HUD版设置"));
                DeviceH1SettingMainFragment.start(getContext(), mVehicle.getUV_ID());
                return;
            } else if (v == mNewHUDView) {
                DeviceHUDSettingMainFragment.start(getContext(), mVehicle.getUV_ID());
                return;
            } else if (v == mDrivingPageView) {//驾驶页面
                UsageReporter.submitEvent(new VehicleSettingEvent("驾驶页面"));
                if (mVehicle.hasMirror()) {
                    toCls = DrivingPageFragmentRearview.class;
                } else {
                    toCls = DrivingPageFragment.class;
                }
            } else if (v == mHudTextView) {
                // The reported event name is the label text set in setData, so it differs between
                // mirror and non-mirror vehicles.
                UsageReporter.submitEvent(new VehicleSettingEvent(((TextView) v).getText().toString()));
                if (mVehicle.hasMirror()) {
                    HudFragmentRearview.start(getContext(), mVehicle.getUV_ID());
                } else {
                    HudFragment.start(getContext(), mVehicle.getUV_ID());
                }
                return;
            } else if (v == mVoiceView) {
                UsageReporter.submitEvent(new VehicleSettingEvent("智能语音"));
                toCls = VoicePlayFragment.class;
            } else if (v == mVprsView) {
                UsageReporter.submitEvent(new VehicleSettingEvent("辅助驾驶"));
                toCls = DrivingAssFragmentRearview.class;
            } else if (v == mNaviView) {
                UsageReporter.submitEvent(new VehicleSettingEvent("导航设置"));
                // Navigation settings open only when NaviPresets allows them for this vehicle.
                // Otherwise a dialog asks the user to bind a standard or higher box.
                if (NaviPresets.isNaviEnabled(mVehicle)) {
                    NaviSettingFragment.start(getContext(), mVehicle.getUV_ID());
                } else {
                    ShowHelper.createConfirmDialog(getContext(), "提示", "请绑定优驾标准版或以上版本盒子，再使用此功能。");
                }
                return;
            } else if (v == mConnectView) {
                UsageReporter.submitEvent(new VehicleSettingEvent("连接设置"));
                // Connection settings use the rear-view screen for mirror vehicles and
                // ConnectFragmentNew otherwise.
                toCls = mVehicle.hasMirror() ? ConnectFragmentRearview.class : ConnectFragmentNew.class;
            } else if (v == mTireView) {
                UsageReporter.submitEvent(new VehicleSettingEvent("胎压检测设置"));
                toCls = VehicleTireSettingFragment.class;
            } else if (v == mOilPriceView) {
                UsageReporter.submitEvent(new VehicleSettingEvent("加油记账"));
                toCls = OilCostSettingFragment.class;
            } else if (v == mBatteryView) {
                UsageReporter.submitEvent(new VehicleSettingEvent("省电设置"));
                toCls = BatteryFragment.class;
            } else if (v == mSyncView) {
                UsageReporter.submitEvent(new VehicleSettingEvent("同步设置"));
                toCls = Sync5Fragment.class;
            } else if (v == mDeleteView) {
                UsageReporter.submitEvent(new RemoveVehicleItem());

                // Removal has two guards before any confirmation. A vehicle with any bound device
                // cannot be removed, and neither can the user's only vehicle. Each guard shows an
                // explanatory dialog and stops.
                if (mVehicle.hasDevice()) {
                    ShowHelper.createDialog(getContext(), "提示", "已绑定优驾设备的车辆不能移除。请将该车辆上所有设备（盒子、后视镜等）解绑后再移除车辆。", "我知道了");
                    return;
                }

                final List<USER_VEHICLE> uvList = VehicleController.getUserVehicles();
                // A null list is treated like a single vehicle, so removal is blocked when the
                // controller has no list loaded.
                if (uvList == null || uvList.size() <= 1) {
                    ShowHelper.createDialog(getContext(), "提示", "每个用户至少需要保留一辆汽车。", "我知道了");
                    return;
                }
                ShowHelper.createChooseDialog(getContext(), "移除车辆", "移除车辆将删除与该车辆相关的所有信息。确定删除该车辆?", "确定移除", "取消", new ShowHelper.ButtonCallback() {
                    @Override
                    public void onCallback(int which) {
                        // Only the button reported as 1, the confirm-removal choice, continues.
                        // Any other value does nothing.
                        if (which == 1) {
                            // After confirming, checkDelete reloads the list to recheck the
                            // vehicle. A null answer shows a dialog meaning "vehicle data error,
                            // please exit and retry". Otherwise the freshly loaded copy is passed
                            // on to deleteVehicle.
                            checkDelete(mVehicle, new ResultCallback<USER_VEHICLE>() {
                                @Override
                                public void callback(USER_VEHICLE vehicle) {
                                    if (vehicle == null) {
                                        ShowHelper.createDialog(FragmentView.this.getContext(), "提示", "车辆数据异常，请退出后重试。", "我知道了");
                                    } else {
                                        FragmentView.this.deleteVehicle(vehicle);
                                    }
                                }
                            });
                        }
                    }
                });
                return;
            } else {
                // Views that match no branch are ignored, so toFragment is never called with a
                // null class.
                return;
            }
            toFragment(toCls);
        }

        /**
         * Runs each time the view is shown again, for example after returning from a sub-screen.
         * It refreshes the screen from the host's current vehicle.
         */
        @Override
        protected void onShow() {
            super.onShow();

            // 更新一下车辆信息
            setData(VehicleSettingFragment.this.getVehicle());
        }
    }
}
