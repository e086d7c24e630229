/*
 * Shows the device bound to one vehicle and lets the user unbind it, clear its stored connection
 * address, open firmware update, calibration and SIM/data screens, and activate some device types.
 * The fragment builds a FragmentView. Its constructor reads the "FragmentTag" and "isGuide" extras
 * from the hosting activity's intent, wires the views, and sets the activation and SIM panels by
 * the device's P_TYPE. onResume re-reads the vehicle and reloads the model, version, calibration
 * and MAC status rows. Every click goes through one onClick, which first turns away users for whom
 * UserHelper.isTypeTwoUser() is true. Activation success, cancelling the activation dialog, and
 * back press with a tag all end in setResult.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.device.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.f.firmware.FirmwareVersionConfig;
import com.prirevan.gooddriver.f.firmware.VehicleFirmwareFunction;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.net.task.UnbindDeviceTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.firmware.GetLastFirmwareVersionTask;
import com.prirevan.gooddriver.net.task.UpdateUserVehicleTask2;
import com.prirevan.gooddriver.net.task.RemoveMacAddressTask;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.obd.command.VersionCommand;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.activity.mirror.MirrorMainActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.device.SimInfoFragmentActivity;
import com.prirevan.gooddriver.ui.dialog.Waiting4ActivationDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.HashMap;
import java.util.Map;

public class DeviceDetailFragment extends VehicleCommonActivity.BaseVehicleFragment {

    public static final String DeviceBindFragmentTag = "DeviceBindFragmentTag";
    public static final String QrCodeSuccessFragment = "QrCodeSuccessFragment";
    public static final String VehicleHUDManualFragmentTag="VehicleHUDManualFragmentTag";//车载HUD说明书fragment
    /**
     * Builds the shared vehicle intent for this fragment class and uvId, and stores the tag under
     * "FragmentTag". A non-null tag makes the constructor open the activation dialog at once for
     * an unactivated type 11 or 13 device. It also makes back press go through setResult.
     */
    public static Intent getIntent(Context context,String Tag, int uvId) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, DeviceDetailFragment.class, uvId);
        intent.putExtra("FragmentTag", Tag);
        return intent;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTopView("优驾盒子");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the view references and the current vehicle. mVehicle is set in the constructor and
     * replaced on every resume, and each click handler acts on that field rather than on a passed
     * value.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        /**
         * Comes from the "isGuide" extra and defaults to false. When true, setResult launches a
         * main screen instead of returning RESULT_OK to the caller.
         */
        private boolean isGudie = false;//是否为引导页
        private Waiting4ActivationDialog waiting4ActivationDialog;
        private Button mUnbindDeviceButton = null;
        private Button mRemoveMacAddrButton = null;
        private ImageView mModelImageView = null;
        private TextView mModelTextView = null;
        private TextView mNumberTextView = null;
        private TextView mCodeTextView = null;
        private View mVersionView = null;
        private TextView mVersionTextView = null;
        private View mAdjustView = null;
        private TextView mAdjustTextView = null;
        private FrameLayout mFrameLayout;
        private TextView mAtivationTextView;
        private FrameLayout mFragmentViewSimCar;
        /**
         * Null when the intent had no "FragmentTag" extra. Any non-null value, whatever its
         * content, enables the automatic activation dialog and the back-press interception.
         */
        private String Tag;
        private USER_VEHICLE mVehicle;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.activity_vehicle_detail_device);
            Tag = DeviceDetailFragment.this.getActivity().getIntent().getStringExtra("FragmentTag");
            isGudie = DeviceDetailFragment.this.getActivity().getIntent().getBooleanExtra("isGuide", false);
            waiting4ActivationDialog = new Waiting4ActivationDialog(DeviceDetailFragment.this.getActivity(),
                    getContext(),Tag);
            // The dialog must exist before initView runs, because initView registers a cancel
            // listener on it. Calling initView first would dereference a null dialog.
            initView();
            mVehicle = DeviceDetailFragment.this.getVehicle();
            // P_TYPE 11 and 13 show both the activation panel and the SIM panel. P_TYPE 14 and 15
            // show only the SIM panel, and every other value hides both. The image in loadDevice
            // is chosen from getType(), a separate getter.
            if(mVehicle.getDEVICE().getP_TYPE()==13
                    ||mVehicle.getDEVICE().getP_TYPE()==11){
                mFrameLayout.setVisibility(View.VISIBLE);
                mFragmentViewSimCar.setVisibility(View.VISIBLE);
                // Activation is checked per UV_ID. An activated device gets a non-clickable panel,
                // so onClick never reaches showdialog from it. Otherwise the panel stays
                // clickable, and the dialog opens immediately only when a tag was passed.
                if(mVehicle.getDEVICE().isActivedDevice(mVehicle.getUV_ID())) {
                    mFrameLayout.setClickable(false);
                    mAtivationTextView.setText("已激活");
                    mAtivationTextView.setTextColor(DeviceDetailFragment.this.getResources().getColor(R.color.common_custom_black));
                }else {
                    mFrameLayout.setClickable(true);
                    mAtivationTextView.setText("待激活");
                    mAtivationTextView.setTextColor(DeviceDetailFragment.this.getResources().getColor(R.color.common_custom_blue));
                    if(Tag!=null){
                        showdialog();
                    }
                }
            }else  if(mVehicle.getDEVICE().getP_TYPE()==15||mVehicle.getDEVICE().getP_TYPE()==14){
                mFrameLayout.setVisibility(View.GONE);
                mFragmentViewSimCar.setVisibility(View.VISIBLE);
            } else   {
                mFrameLayout.setVisibility(View.GONE);
                mFragmentViewSimCar.setVisibility(View.GONE);
            }
        }

        /**
         * Looks up every view in activity_vehicle_detail_device and makes this view the click
         * listener. Both frames start clickable here, and the constructor may later make the
         * activation frame non-clickable. The version row starts hidden until loadUpdate decides
         * what to show.
         */
        private void initView() {
            mFrameLayout=(FrameLayout)findViewById(R.id.fragment_device_frameLayout);
            {
                mFrameLayout.setClickable(true);
                mFrameLayout.setOnClickListener(this);
            }
            mAtivationTextView=(TextView)findViewById(R.id.fragment_vehicle_detail_device_tv_active_status);
            mFragmentViewSimCar=(FrameLayout)findViewById(R.id.fragment_device_frameLayout_SimCar);
            {
                mFragmentViewSimCar.setClickable(true);
                mFragmentViewSimCar.setOnClickListener(this);
            }
            mUnbindDeviceButton = (Button) findViewById(R.id.fragment_vehicle_detail_device_btn_unbind);
            {
                mUnbindDeviceButton.setOnClickListener(this);
            }

            mRemoveMacAddrButton = (Button) findViewById(R.id.fragment_vehicle_detail_device_btn_remove_address);
            {
                mRemoveMacAddrButton.setOnClickListener(this);
            }

            mModelImageView = (ImageView) findViewById(R.id.fragment_vehicle_detail_device_iv_model);
            mModelTextView = (TextView) findViewById(R.id.fragment_vehicle_detail_device_tv_model);
            mNumberTextView = (TextView) findViewById(R.id.fragment_vehicle_detail_device_tv_number);
            mCodeTextView = (TextView) findViewById(R.id.fragment_vehicle_detail_device_tv_code);

            mVersionView = findViewById(R.id.fragment_vehicle_detail_device_fl_version);
            {
                mVersionView.setOnClickListener(this);
            }
            mVersionTextView = (TextView) findViewById(R.id.fragment_vehicle_detail_device_tv_version);
            mVersionView.setVisibility(View.GONE);


            mAdjustView = findViewById(R.id.fragment_vehicle_detail_device_fl_adjust);
            mAdjustView.setOnClickListener(this);

            mAdjustTextView = (TextView) findViewById(R.id.fragment_vehicle_detail_device_tv_adjust);

            waiting4ActivationDialog.setOnCancelListner(new Waiting4ActivationDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    // Cancelling the activation dialog ends the flow the same way as a successful
                    // activation.
                    setResult();
                }
            });

        }

        /**
         * Runs from onResume, so the rows refresh whenever the screen comes back, for example
         * after the update or calibration screen. Each step writes only its own views, so the
         * order between them does not matter.
         */
        private void loadData(USER_VEHICLE vehicle) {
            DEVICE device = vehicle.getDEVICE();
            loadDevice(device);

            loadUpdate(vehicle, device);

            loadAdjust(vehicle, device);

            refreshMacAddressStatus();
        }

        private void loadAdjust(USER_VEHICLE vehicle, DEVICE device) {
            // The calibration row appears only for device types that DeviceTypes.isTypeWithFlagA
            // accepts. The device counts as calibrated when VehicleDataHelper returns a non-null
            // adjustment. The selected state marks the uncalibrated case. onClick compares against
            // the "已校准" label, so changing that text changes the unbind warning.
            if (DeviceTypes.isTypeWithFlagA(DeviceTypes.getDeviceType(device))) {
                mAdjustView.setVisibility(View.VISIBLE);
                boolean has_adjust = VehicleDataHelper.getAccAdjust(getContext(), vehicle) != null;
                mAdjustTextView.setText(has_adjust ? "已校准" : "未校准");
                mAdjustTextView.setSelected(!has_adjust);
            } else {
                mAdjustView.setVisibility(View.GONE);
            }
        }

        private void refreshMacAddressStatus() {
            // Reads the MAC from mVehicle, not from a parameter. With a stored MAC the button is
            // unselected and grey. With none it is selected and black. onClick acts only when the
            // button is unselected, so clearing is offered only while a MAC is stored.
            if (mVehicle.getDEVICE().getD_MAC_ADDRESS() != null) {
                mRemoveMacAddrButton.setSelected(false);
                mRemoveMacAddrButton.setTextColor(getContext().getResources().getColor(R.color.common_customgray));
            } else {
                mRemoveMacAddrButton.setSelected(true);
                mRemoveMacAddrButton.setTextColor(getContext().getResources().getColor(R.color.common_black));
            }
        }

        private void loadDevice(DEVICE device) {
            // Several type codes share one drawable, for example 4, 5 and 6. Any code not listed
            // falls to the unknown-device image.
            switch (device.getType()) {
                case 1:
                    mModelImageView.setImageResource(R.drawable.ic_device_v100);
                    break;
                case 2:
                    mModelImageView.setImageResource(R.drawable.ic_device_v300);
                    break;
                case 3:
                case 8:
                    mModelImageView.setImageResource(R.drawable.ic_device_s200);
                    break;
                case 4:
                case 5:
                case 6:
                    mModelImageView.setImageResource(R.drawable.ic_device_v420);
                    break;
                case 7:
                    mModelImageView.setImageResource(R.drawable.ic_device_v410);
                    break;
                case 9:
                    mModelImageView.setImageResource(R.drawable.ic_device_s235);
                    break;
                case 10:
                    mModelImageView.setImageResource(R.drawable.ic_device_s100);
                    break;
                case 11:
                case 13:
                    mModelImageView.setImageResource(R.drawable.ic_device_g530);
                    break;
                case 14:
                case 15:
                    mModelImageView.setImageResource(R.drawable.ic_device_g530c);
                    break;
                default:
                    mModelImageView.setImageResource(R.drawable.ic_device_unknown);
                    break;
            }

            mModelTextView.setText(device.getName());
            mNumberTextView.setText("编号:  " + device.getD_NUMBER());
            mCodeTextView.setText("识别号:  " + DEVICE.formatCode(device.getD_MARK_CODE()));
        }

        /**
         * Wraps the device's reported version string in a VersionCommand so it can be compared.
         * Devices without CAN firmware update support never get an update offer. They show their
         * current version only if it parses as supported and its code is at least that of "2.0.4";
         * otherwise the row is hidden.
         */
        private void loadUpdate(final USER_VEHICLE vehicle, DEVICE device) {
            final VersionCommand nowVersion = new VersionCommand();
            nowVersion.setResultString(device.getD_ATI_VERSION());

            if (!device.isSupportUpdateCANFirmware()) {
                VersionCommand minVersion = new VersionCommand();
                minVersion.setResultString("2.0.4");

                if (nowVersion.isSupport() && nowVersion.getVersionCode() >= minVersion.getVersionCode()) {
                    // Passing a null config makes isNeedUpdate return false. The row therefore
                    // shows the plain version and carries no tag.
                    setUpdateView(null, nowVersion.getVersionString(),null);
                } else {
                    mVersionView.setVisibility(View.GONE);
                }

                return;
            }

            // Renders first from the locally found config, then asks for the latest firmware and
            // renders again on success. The row can change while the screen is open. Both renders
            // use the version string captured at the start.
            setUpdateView(FirmwareVersionConfig.findByVehicle(vehicle), nowVersion.getVersionString(), VehicleFirmwareFunction.findLatestFunction(vehicle));

            new GetLastFirmwareVersionTask(vehicle).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    // The listener reports itself cancelled once this view is finishing.
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onSucceed(Object item) {
                    setUpdateView((FirmwareVersionConfig) item, nowVersion.getVersionString(), VehicleFirmwareFunction.findLatestFunction(vehicle));
                }
            });
        }

        /**
         * Decides the update label. A null config returns false. A config not changed from its
         * history returns false. needsUpdate() returns true. With no feature it returns false. A
         * history matching this vehicle and the feature id returns true only when a newer version
         * exists. A config with no history, or a non-matching history, returns true. Example:
         * changed config, needsUpdate false, feature present, null history → true.
         */
        private boolean isNeedUpdate(FirmwareVersionConfig config,FirmwareFeature feature) {
            if (config == null) {
                return false;
            }

            if (!config.isChangedFromHistory()) {
                return false;
            }

            if (config.needsUpdate()) {
                return true;
            }

            if(feature == null)
                return false;

            if (config.getHistory() != null) {
                if (config.getHistory().matchesVehicle(mVehicle, feature.getId())) {

                    if(config.hasNewerVersion()) {
                        return true;
                    }
                    return false;
                }
            }
            return true;
        }

        /**
         * Always makes the row visible. When an update is needed it shows "可更新到V" plus the config
         * name and stores the config as the row's tag, which onClick hands to
         * DeviceUpdateFragment. Otherwise it shows "V" plus the current version, or no text when
         * that is null, and clears the tag so a click passes null.
         */
        private void setUpdateView(FirmwareVersionConfig config, String currentVersion,FirmwareFeature feature) {
            mVersionView.setVisibility(View.VISIBLE);
            if (isNeedUpdate(config,feature)) {
                mVersionTextView.setText("可更新到V" + config.getName());
                mVersionTextView.setSelected(true);
                mVersionView.setTag(config);
            } else {
                mVersionTextView.setText(currentVersion == null ? null : "V" + currentVersion);
                mVersionTextView.setSelected(false);
                mVersionView.setTag(null);
            }
        }

        /**
         * The mark code is the key for both the request and the sync flag. On success the flag for
         * that code is set to -1, calibration is cleared locally and remotely, and the hosting
         * activity finishes.
         */
        private void unbindDevice(final USER_VEHICLE vehicle) {
            final String mac = vehicle.getDEVICE().getD_MARK_CODE();
            new UnbindDeviceTask(vehicle, mac).start(new DialogTaskListener(getContext(), "正在解除绑定优驾盒子\n请稍候...") {
                @Override
                public void onSucceed(Object item) {
                    CommonConfigStore.setSyncAtpidFlag(FragmentView.this.getContext(), mac, -1);
                    clearAccAdjust(vehicle);
                    MessageHelper.showToast("解除绑定成功");
                    DeviceDetailFragment.this.getActivity().finish();
                }
            });
        }

        private void removeMacAddress(USER_VEHICLE vehicle) {
            String markCode = vehicle.getDEVICE().getD_MARK_CODE();
            // On success it re-reads the MAC status from mVehicle to restyle the button.
            new RemoveMacAddressTask(vehicle, markCode).start(new DialogTaskListener(getContext(), "正在清除优驾盒子连接记录\n请稍候...") {
                @Override
                public void onSucceed(Object item) {
                    refreshMacAddressStatus();
                    MessageHelper.showToast("清除优驾盒子连接记录成功");
                }
            });

        }

        /**
         * Clears calibration in three places: the in-memory vehicle, the per-UV_ID store, and the
         * server. The server update sends an empty string for UV_ACC_ADJUST and is started without
         * a listener, so its outcome is not observed here.
         */
        private void clearAccAdjust(USER_VEHICLE vehicle) {
            vehicle.setUV_ACC_ADJUST(null);
            CommonConfigStore.setUvAccAdjust(getContext(), vehicle.getUV_ID(), null);

            Map<String, Object> map = new HashMap<>();
            map.put("UV_ACC_ADJUST", "");
            new UpdateUserVehicleTask2(vehicle, map).start();
        }

        @Override
        public void onClick(View v) {
            // This check comes before every branch, so these users cannot unbind, clear, update,
            // calibrate, activate or open SIM info.
            if(UserHelper.isTypeTwoUser()){
                MessageHelper.showTrialAccountMessage();
            }else if (v == mUnbindDeviceButton) {
                String message = "确定解除绑定优驾盒子？";
                // The stronger warning appears only when the calibration row is visible and its
                // label reads exactly "已校准".
                if (mAdjustView.getVisibility() == View.VISIBLE && mAdjustTextView.getText().equals("已校准")) {
                    message = "解除绑定优驾盒子后，再次绑定需重新校准VPRS！\n确定解除绑定优驾盒子？";
                }
                MessageHelper.showConfirmDialog(getContext(), "解绑", message, new MessageHelper.ButtonCallback() {
                    @Override
                    public void onCallback(int button) {
                        // Only button value 1 goes on to unbind; any other value just closes the
                        // dialog.
                        if (button == 1) {
                            unbindDevice(mVehicle);
                        }
                    }
                });
            } else if (v == mRemoveMacAddrButton) {
                // A selected button means no MAC is stored, and the click is ignored.
                if (!mRemoveMacAddrButton.isSelected()) {
                    MessageHelper.showConfirmDialog(getContext(), "清除盒子连接记录", "是否清除盒子连接记录？", new MessageHelper.ButtonCallback() {
                        @Override
                        public void onCallback(int button) {
                            if (button == 1) {
                                removeMacAddress(mVehicle);
                            }
                        }
                    });
                }
            } else if (v == mVersionView) {
                // The tag is the config set by setUpdateView, or null when no update was offered.
                DeviceUpdateFragment.start(getContext(), mVehicle.getUV_ID(), (FirmwareVersionConfig) mVersionView.getTag());
            } else if (v == mAdjustView) {
                VehicleCommonActivity.toVehicleActivity(getContext(), DeviceAccAdjustFragment.class, mVehicle.getUV_ID());
            }else if(v== mFrameLayout){
                    showdialog();
            }else if(v== mFragmentViewSimCar){
                Intent intent=null;
                // SIM info opens for a bound web 4G device, or otherwise for a device activated
                // for this UV_ID. Anything else gets a prompt to activate first, and nothing is
                // started.
                if(mVehicle.getDEVICE().isbindWeb4GDevice()){
                    intent=new Intent(getContext(), SimInfoFragmentActivity.class);

                }else if(mVehicle.getDEVICE().isActivedDevice(mVehicle.getUV_ID())){
                    intent=new Intent(getContext(), SimInfoFragmentActivity.class);
                }else {
                    setShowDilog("请激活优驾盒子后再进行流量查询");
                    return;
                }
                intent.putExtra("UV_ID",mVehicle.getUV_ID());
                DeviceDetailFragment.this.startActivity(intent);
            }
        }

        /**
         * Shows a dialog that cannot be cancelled, with a single button. Its callback is empty, so
         * the button only dismisses.
         */
        private void setShowDilog(String name) {
            MessageHelper.showNonCancelableDialog(getContext(),"提示", name, "知道了",
                    new Callback<Void>() {
                        @Override
                        public void callback(Void result) {

                        }
                    });
        }

        /**
         * Shows the dialog for mVehicle and registers a new result listener on each call. Success
         * restyles the panel as the constructor does for an activated device, dismisses the dialog
         * if it is showing, and calls setResult. Failure dismisses the dialog and shows
         * instructions to replug the device and retry.
         */
        private void showdialog() {
            waiting4ActivationDialog.showActivationDialog(mVehicle);
            waiting4ActivationDialog.setOnChangedLitener(new Waiting4ActivationDialog.OnChangedLitener() {
                @Override
                public void onActiveResult(boolean active) {
                    if(active){
                        mFrameLayout.setClickable(false);
                        mAtivationTextView.setText("已激活");
                        mAtivationTextView.setTextColor(DeviceDetailFragment.this.getResources().getColor(R.color.common_custom_black));
                        MessageHelper.showSuccessToast("激活成功");
                        if(waiting4ActivationDialog.isShowing())
                        waiting4ActivationDialog.dismiss();
                        setResult();
                    }else {
                        if(waiting4ActivationDialog.isShowing())
                        waiting4ActivationDialog.dismiss();
                        MessageHelper.showNonCancelableDialog(FragmentView.this.getContext(), "提示", "连接激活失败\n请尝试拔插盒子，\n等待指示灯亮后尝试再次激活", "确定", new Callback<Void>() {
                            @Override
                            public void callback(Void result) {

                            }
                        });

                    }
                }
            });
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Fetches the vehicle again so that changes made on other screens, such as calibration
            // or unbinding state, show up before loadData runs.
            mVehicle = DeviceDetailFragment.this.getVehicle();
            loadData(mVehicle);
        }
        /**
         * In guide mode it only starts the main screen through jump and does not finish here.
         * Otherwise it returns RESULT_OK with an empty intent to the caller and finishes.
         */
        private void setResult() {

            if(isGudie){
                jump();
            }else{
                Intent intent=new Intent();
                DeviceDetailFragment.this.getActivity().setResult(Activity.RESULT_OK,intent);
                //关闭自身
                DeviceDetailFragment.this.finish();
            }
        }
        @Override
        protected boolean onBackPressed() {
            // When a tag was given, back press ends the flow through setResult and returns true so
            // the default back handling is skipped.
            if(Tag!=null){
                setResult();
                return true;
            }
            return super.onBackPressed();
        }

        private void jump() {
            // Goes to the mirror main screen when RearviewController reports it enabled, and to
            // the regular main screen otherwise.
            Class<?> cls = RearviewController.isEnabled(getContext()) ? MirrorMainActivity.class : MainFragmentActivity.class;
            ActivityUtil.startActivity(getContext(), cls);
        }

    }
}
