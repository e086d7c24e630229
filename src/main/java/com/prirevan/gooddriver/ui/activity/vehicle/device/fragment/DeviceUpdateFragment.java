/*
 * Lets the user upgrade, or roll back to a base firmware, the OBD device of one vehicle, then
 * flashes the chosen image over a vehicle connection. An optional target version arrives as JSON
 * in the launching intent. The base version is fetched in the background and offered only when its
 * version code differs from the device's current one. A button press downloads the image to a
 * cache file if it is absent, connects to the vehicle, and then runs a DeviceUpdater on its own
 * thread, whose progress and events drive a loading dialog on the UI thread. On success the device
 * record, the local firmware store and the server history are updated, and the activity finishes
 * with the firmware JSON as its result; a failure sets a flag that puts the next attempt into a
 * repair mode.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.device.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.user.FirmwareStore;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.firmware.FirmwareUpgradeHistory;
import com.prirevan.gooddriver.f.firmware.FirmwareVersionConfig;
import com.prirevan.gooddriver.setting.vehicle.ObdParamSetting;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.FileUploadTask;
import com.prirevan.gooddriver.net.task.UpdateDeviceTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.firmware.AddUpdateHistoryTask;
import com.prirevan.gooddriver.net.firmware.GetBaseFirmwareVersionTask;
import com.prirevan.gooddriver.obd.ble.DeviceConnectBle;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.VersionCommand;
import com.prirevan.gooddriver.obd.config.VehicleConfig;
import com.prirevan.gooddriver.obd.connect.DeviceUpdater;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;
import com.prirevan.gooddriver.obd.exception.StatusResponseException;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.ConnectVehicleUI;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonLoadingDialog;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.io.File;
import java.io.IOException;

/**
 * Fragment hosted by VehicleCommonActivity, which carries the vehicle id in the intent built by
 * getVehicleIntent.
 */
public class DeviceUpdateFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * The firmware travels as a JSON string keyed by the FirmwareVersionConfig class name, and
     * FragmentView's constructor parses it back. A null version puts a null extra, which leads to
     * the "already latest" text and a hidden update button.
     */
    public static Intent getIntent(Context context, int uvId, FirmwareVersionConfig version)
    {
        return VehicleCommonActivity.getVehicleIntent(context, DeviceUpdateFragment.class, uvId)
                .putExtra(FirmwareVersionConfig.class.getName(), version == null ? null : version.toJson());
    }

    public static void start(Context context, int uvId, FirmwareVersionConfig version)
    {
        ActivityUtil.startActivity(context, getIntent(context, uvId, version));
    }

    /**
     * Sets the title before building the view holder that does all the work of the screen.
     */
    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setTopView("固件更新");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the update and rollback views together with the state they act on; the constructor,
     * click handling, connection and flashing all share these fields.
     */
    private class FragmentView extends CommonFragmentView implements View.OnClickListener
    {
        private TextView mUpdateTextView = null;
        private TextView mUpdateShowTextView = null;
        private Button mUpdateButton = null;

        private View mBackView = null;
        private TextView mBackTextView = null;
        private Button mBackButton = null;

        /**
         * Read once in the constructor; startConnect, startUpdate and the updater callbacks all
         * use this same object and write new version data into its DEVICE.
         */
        private USER_VEHICLE mVehicle;
        /**
         * Target of the update button; null means no newer firmware was passed in.
         */
        private FirmwareVersionConfig mUpdateVersion = null;
        /**
         * Target of the rollback button, filled in later by loadBackData; null keeps the rollback
         * section hidden.
         */
        private FirmwareVersionConfig mBackVersion = null;

        /**
         * Set by the updater's onError and cleared when the next flash starts. While it is true,
         * the next connect turns off BLE scanning, a connect failure leads to the repair prompt
         * instead of a plain message, and the updater skips its safe-key check.
         */
        private boolean isDeviceUpdateError = false;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.activity_device_update);
            // initView must run first, because setUpdateVersion and setBackVersion write into the
            // views it looks up.
            initView();

            mVehicle = getVehicle();
            USER_VEHICLE vehicle = mVehicle;
            FirmwareVersionConfig firmware = JsonModel.parseObject(getActivity().getIntent().getStringExtra(FirmwareVersionConfig.class.getName()),
                    FirmwareVersionConfig.class);
            setUpdateVersion(vehicle, firmware);
            // Hides the rollback section until the background request answers.
            setBackVersion(vehicle, null);
            loadBackData(vehicle);
        }

        /**
         * Makes sure the image is in its cache file before any connection is made. When the file
         * already exists, the download is skipped and the file is used as it is.
         */
        private void checkUpdate(final FirmwareVersionConfig firmware)
        {
            File cacheFile = firmware.getCacheFile(getContext());
            if (!cacheFile.exists())
            {
                // Downloads from the firmware URL straight into the cache file behind a loading
                // dialog; only the success callback goes on to connect.
                new FileUploadTask(firmware.getUrl(), cacheFile, -1).start(new DialogTaskListener(getContext(), R.string.common_loading)
                {
                    @Override
                    public void onSucceed(Object result)
                    {
                        startConnect(firmware);
                    }
                });
            } else
            {
                startConnect(firmware);
            }
        }

        private void initView()
        {
            mUpdateTextView = (TextView) findViewById(R.id.activity_device_update_update_text);
            mUpdateShowTextView = (TextView) findViewById(R.id.activity_device_update_update_text_show);
            mUpdateButton = (Button) findViewById(R.id.activity_device_update_update_button);
            mUpdateButton.setOnClickListener(this);
            mBackView = findViewById(R.id.activity_device_update_back_view);
            mBackTextView = (TextView) findViewById(R.id.activity_device_update_back_text);
            mBackButton = (Button) findViewById(R.id.activity_device_update_back_button);
            mBackButton.setOnClickListener(this);
        }

        /**
         * Asks the server for the base firmware of this vehicle. The result is ignored once the
         * activity is finishing, and a null result leaves the rollback section hidden.
         */
        private void loadBackData(final USER_VEHICLE vehicle)
        {
            new GetBaseFirmwareVersionTask(vehicle).start(new NoOpTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object result)
                {
                    if (result != null)
                        setBackVersion(vehicle, (FirmwareVersionConfig) result);
                }
            });
        }

        /**
         * Shows the rollback section only when the device's stored version string parses as a
         * supported VersionCommand and the base firmware name does not parse to the same version
         * code. For example, if both parse to the same code the section stays hidden. If the
         * device version does not parse, it is hidden too.
         */
        private void setBackVersion(USER_VEHICLE vehicle, FirmwareVersionConfig firmware)
        {
            mBackVersion = firmware;
            if (firmware == null)
            {
                mBackView.setVisibility(View.GONE);
                return;
            }

            VersionCommand versionCommand = new VersionCommand();
            versionCommand.setResultString(vehicle.getDEVICE().getD_ATI_VERSION());

            if (versionCommand.isSupport())
            {
                VersionCommand backVersionCommand = new VersionCommand();
                backVersionCommand.setResultString(firmware.getName());
                // An unparsable base name fails this test, so the section is shown using whatever
                // version string that command gives.
                if (backVersionCommand.isSupport() && backVersionCommand.getVersionCode() == versionCommand.getVersionCode())
                {
                    mBackView.setVisibility(View.GONE);
                    return;
                }

                mBackView.setVisibility(View.VISIBLE);
                mBackTextView.setText("当前固件版本：V" + versionCommand.getVersionString() +
                        "\n可回退到：V" + backVersionCommand.getVersionString());
                return;
            }

            mBackView.setVisibility(View.GONE);
        }

        private void setUpdateVersion(USER_VEHICLE vehicle, FirmwareVersionConfig firmware)
        {
            // Clears any history attached to the passed config; a new history is attached only
            // after a successful flash.
            mUpdateVersion = firmware;
            if (mUpdateVersion != null)
                mUpdateVersion.setHistory(null);

            if (mUpdateVersion != null)
            {
                mUpdateButton.setVisibility(View.VISIBLE);
                mUpdateShowTextView.setVisibility(View.VISIBLE);
                // 有升级版本
                mUpdateTextView.setText("检测到您的优驾盒子可升级固件。");
                // The current-version line is left out when the device has no recorded version.
                String device_version = vehicle.getDEVICE().getD_ATI_VERSION();
                if (device_version != null)
                    mUpdateTextView.append("\n当前固件版本：V" + device_version);
                mUpdateTextView.append("\n最新固件版本：V" + mUpdateVersion.getName());
                if (mUpdateVersion.getUpdate() != null)
                    mUpdateTextView.append("\n更新日志\n" + mUpdateVersion.getUpdate());
            } else
            {
                mUpdateButton.setVisibility(View.GONE);
                mUpdateShowTextView.setVisibility(View.GONE);
                mUpdateTextView.setText("当前固件版本已为最新版本。");
                String device_version = vehicle.getDEVICE().getD_ATI_VERSION();
                if (device_version != null)
                    mUpdateTextView.append("\n当前固件版本：V" + device_version);
            }
        }

        /**
         * getActivity can be null when a connection callback arrives after the fragment has
         * detached, so no dialog is built then.
         */
        private void showConnectError(ObdError error)
        {
            FragmentActivity activity = getActivity();
            if (activity == null)
                return;
            MessageHelper.createConfirmDialog(activity, null, ObdError.formatMessage(error));

        }

        /**
         * Repair flow: the user unplugs the device, confirms, and then plugs it back in while the
         * app connects. Only which == 1 starts the connection; any other value does nothing.
         */
        private void showFixDialog(final FirmwareVersionConfig firmware)
        {
            FragmentActivity activity = getActivity();
            if (activity == null)
                return;

            String title = "修复盒子";
            String msg = "请按以下流程进行盒子固件修复\n" +
                    "1、从汽车OBD口把优驾盒子拔下来\n" +
                    "2、确认优驾盒子拔下后，点击开始修复盒子按钮\n" +
                    "3、此时再重新插上优驾盒子到汽车OBD口，等待App完成固件修复";
            MessageHelper.showCallbackDialog(activity, title, msg, "开始修复", "取消", new MessageHelper.ButtonCallback()
            {
                @Override
                public void onCallback(int which)
                {
                    if (which == 1)
                        startConnect(firmware);
                }
            });
        }

        /**
         * Offered after a failed flash, or after a failed connect in repair mode. Choosing which
         * == 1 leads on to the repair instructions rather than retrying at once.
         */
        private void showUpdateError(ObdError error, final FirmwareVersionConfig firmware)
        {
            FragmentActivity activity = getActivity();
            if (activity == null)
                return;

            String title = "升级失败";
            String msg = ObdError.formatMessage(error);

            MessageHelper.showCallbackDialog(activity, title, msg, "修复盒子", "取消", new MessageHelper.ButtonCallback()
            {
                @Override
                public void onCallback(int which)
                {
                    if (which == 1)
                        showFixDialog(firmware);
                }
            });
        }

        /**
         * Connects through an anonymous ConnectVehicleUI. onScan and onConnect update one shared
         * loading dialog, and success hands the open channel to startUpdate.
         */
        private void startConnect(final FirmwareVersionConfig firmware)
        {
            final LoadingDialog loadingDialog = new LoadingDialog(getContext());
            new ConnectVehicleUI()
            {
                @Override
                protected void beforeConnect(ObdChannel channel)
                {
                    super.beforeConnect(channel);

                    // In repair mode BLE scanning is switched off on DeviceConnectBle channels;
                    // other channel types are left unchanged.
                    if (isDeviceUpdateError && channel instanceof DeviceConnectBle)
                        ((DeviceConnectBle) channel).setScanEnabled(false);
                }

                @Override
                protected int getScanMode()
                {
                    return 0;
                }

                @Override
                protected boolean isConnectCanceled()
                {
                    // Stops connecting once the activity is finishing.
                    return isFinishing();
                }

                @Override
                protected void onConnect()
                {
                    loadingDialog.show("正在连接优驾盒子\n请稍候...");
                }

                @Override
                protected void onConnectSucceed(final ObdChannel channel)
                {
                    // Posted to the UI thread because startUpdate creates a dialog and sets up the
                    // update thread from there.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            startUpdate(channel, firmware);
                        }
                    });
                }

                @Override
                protected void onFailed(ObdError error)
                {
                    // Dismisses the connect dialog before a failure dialog replaces it.
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    // The repair flag decides whether the user is steered toward repair or just
                    // shown the error text.
                    if (isDeviceUpdateError)
                        showUpdateError(error, firmware);
                    else
                        showConnectError(error);
                }

                @Override
                protected void onScan()
                {
                    loadingDialog.show("正在搜索优驾盒子\n请稍候...");
                }

                @Override
                protected void onSucceed()
                {
                    // Closes the connect dialog; startUpdate shows progress in a dialog of its
                    // own.
                    super.onSucceed();
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }
            }.startConnect(getContext(), mVehicle);
        }

        /**
         * Builds the upgrade history before flashing. The from-version is the device's stored
         * version and the to-version is the firmware name, and the to-version is replaced if the
         * device reports its real new version.
         */
        private void startUpdate(final ObdChannel channel, final FirmwareVersionConfig firmware)
        {
            final USER_VEHICLE vehicle = mVehicle;
            final DEVICE device = vehicle.getDEVICE();

            final FirmwareUpgradeHistory history = new FirmwareUpgradeHistory();
            history.setUserId(vehicle.getU_ID());
            history.setVehicleId(vehicle.getUV_ID());
            history.setDeviceId(vehicle.getDVN_ID());
            history.setMarkCode(device.getD_MARK_CODE());
            history.setVersionCodeId(firmware.getId());
            history.setFunctionId(firmware.getFeatureId());
            history.setFromVersion(device.getD_ATI_VERSION());
            history.setToVersion(firmware.getName());
            // This hook runs on the updater thread while the channel is still open, so factory
            // parameters from getCheckState can be sent right after flashing; a null result sends
            // nothing.
            final DeviceUpdater vehicleDeviceUpdate = new DeviceUpdater(channel)
            {
                @Override
                protected void onUpdateSucceed() throws IoFailureException, StatusResponseException, IOException, ObdStateException, ObdErrorException
                {
                    // 获取出厂设定值
                    ObdParamSetting ds = VehicleDataHelper.getCheckState(getContext(), vehicle, firmware);
                    if (ds != null)
                        sendCommand(ds.toDeviceParam());
                }

            };

            vehicleDeviceUpdate.setFile(firmware.getCacheFile(getContext()));
            // The safe-key check runs only on a normal attempt. The flag is reset at once, so only
            // a new onError puts the next attempt back into repair mode.
            vehicleDeviceUpdate.setCheckSafeKey(!isDeviceUpdateError);
            isDeviceUpdateError = false;

            final LoadingDialog loadingDialog = new LoadingDialog(getContext());
            vehicleDeviceUpdate.setOnVehicleDeviceUpdateListener(new DeviceUpdater.UpdateListener()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onError(final ObdError error)
                {
                    // Runs on the updater thread. The flag is set before the UI work is posted, so
                    // it is already in place when the user can pick repair.
                    isDeviceUpdateError = true;
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            showUpdateError(error, firmware);
                        }
                    });
                }

                @Override
                public void onEvent(int event)
                {
                    // Event -2 marks the device as encrypted, locally and on the server, through
                    // an UpdateDeviceTask whose result is not waited for; it does not touch the
                    // dialog. Events -1 to 2 each pick a dialog message, and any other value
                    // leaves the dialog as it is.
                    if (event == -2)
                    {
                        device.setD_ENCRYPT_FLAG(1);
                        UpdateDeviceTask.UpdateDeviceParams params = new UpdateDeviceTask.UpdateDeviceParams();
                        params.setUserId(mVehicle.getU_ID());
                        params.setMarkCode(device.getD_MARK_CODE());
                        params.setEncryptFlag(device.getD_ENCRYPT_FLAG());
                        new UpdateDeviceTask(params).start();
                    } else
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                switch (event)
                                {
                                    case -1:
                                        loadingDialog.show("安全验证失败\n正在进行第二轮尝试\n请稍候...");
                                        break;
                                    case 0:
                                        loadingDialog.show("正在进行安全验证\n请稍候...");
                                        break;
                                    case 1:
                                        loadingDialog.show("正在更新优驾盒子固件\n请稍候...");
                                        break;
                                    case 2:
                                        loadingDialog.show("更新优驾盒子固件成功\n正在保存信息\n请稍候..");
                                        break;
                                }
                            }
                        });
                    }
                }

                @Override
                public void onStart(VehicleChannel channel)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            loadingDialog.show("正在更新优驾盒子固件\n请稍候...");
                        }
                    });

                    // When the vehicle's inner info enables the safe key, the stored key is used
                    // as the password. The key pair is also set only when the encrypt flag is 0
                    // and both keys are non-null.
                    if (VehicleDataHelper.parseCommonInnerInfo(vehicle).isSafeKeyEnabled())
                    {
                        vehicleDeviceUpdate.setPassword(device.getD_ENCRYPT_KEY());
                        if (device.getD_ENCRYPT_FLAG() == 0 && device.getD_ENCRYPT_KEY() != null && device.getD_ENCRYPT_KEY2() != null)
                            vehicleDeviceUpdate.setSafeKey(device.getD_ENCRYPT_KEY(), device.getD_ENCRYPT_KEY2());
                    }
                }

                @Override
                public void onStop(VehicleChannel channel)
                {

                }

                // The percentage is appended on a new line, so 42 shows as "...\n42%".
                @Override
                public void onUpdate(final int percent)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            loadingDialog.show("正在更新优驾盒子固件\n请稍候...\n" + percent + "%");
                        }
                    });
                }

                @Override
                public void onUpdateSucceed(String fromVersion, String toVersion)
                {
                    // Clears the cached config of this vehicle, since it may depend on the old
                    // firmware.
                    VehicleConfig.clearVehicle(getContext(), vehicle.getUV_ID());

                    // With a null toVersion the stored device version stays as it was, and the
                    // history keeps the firmware name as its to-version.
                    if (toVersion != null)
                    {

                        history.setToVersion(toVersion);
                        device.setD_ATI_VERSION(toVersion);
                        UpdateDeviceTask.UpdateDeviceParams params = new UpdateDeviceTask.UpdateDeviceParams();
                        params.setUserId(mVehicle.getU_ID());
                        params.setMarkCode(device.getD_MARK_CODE());
                        params.setAtiVersion(toVersion);
                        new UpdateDeviceTask(params).start();
                    }

                    // The history gets a separate config parsed from JSON taken before setHistory.
                    // That way the stored config does not point back at the history that now hangs
                    // off firmware.
                    history.setConfig(JsonModel.parseObject(firmware.toJson(), FirmwareVersionConfig.class));
                    firmware.setHistory(history);
                    // Saved locally and then reported to the server; both happen on the updater
                    // thread before the UI is told.
                    FirmwareStore.saveFirmwareConfig(vehicle.getUV_ID(), firmware);
                    AddUpdateHistoryTask task = new AddUpdateHistoryTask(history);
                    task.setFirmware(firmware);
                    task.start();

                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            MessageHelper.showToast("更新优驾盒子固件成功");
                            Intent intent = new Intent();
                            intent.putExtra(FirmwareVersionConfig.class.getName(), firmware.toJson());
                            // Returns the firmware JSON, now including its history, to the caller
                            // as RESULT_OK, then closes the screen.
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                    });
                }

            });

            // Publishes the running updater so that onDestroy can stop it.
            mVehicleDeviceUpdate = vehicleDeviceUpdate;
            // Flashing blocks until it is done, so it runs off the UI thread; each callback above
            // posts its UI work back.
            new Thread()
            {
                @Override
                public void run()
                {
                    setName("VehicleDeviceUpdate Thread");
                    LogHelper.write(getName() + " start");
                    vehicleDeviceUpdate.start();
                    LogHelper.write(getName() + " stop");

                    // Clears the field only if it still names this updater, so a newer run started
                    // in the meantime stays reachable for onDestroy.
                    if (mVehicleDeviceUpdate == vehicleDeviceUpdate)
                        mVehicleDeviceUpdate = null;
                }
            }.start();
        }

        /**
         * Written from the UI thread and from the update thread; null when no flash is running or
         * one has been stopped.
         */
        private DeviceUpdater mVehicleDeviceUpdate;

        /**
         * Maps the button pressed to its target firmware; clicks from any other view are ignored.
         */
        @Override
        public void onClick(View v)
        {
            FirmwareVersionConfig firmware = null;
            if (v == mUpdateButton)
                firmware = mUpdateVersion;
            else if (v == mBackButton)
                firmware = mBackVersion;
            else
                return;

            checkUpdate(firmware);
        }

        /**
         * Stops a flash that is still running when the screen goes away. Because the field is
         * cleared here, the thread's own clear check then does nothing.
         */
        @Override
        protected void onDestroy()
        {
            super.onDestroy();
            DeviceUpdater vehicleDeviceUpdate = mVehicleDeviceUpdate;
            if (vehicleDeviceUpdate != null)
            {
                vehicleDeviceUpdate.stop();
                mVehicleDeviceUpdate = null;
            }
        }
    }
}
