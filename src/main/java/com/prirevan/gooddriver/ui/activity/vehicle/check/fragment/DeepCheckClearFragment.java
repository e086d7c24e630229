/*
 * Lets the user clear a vehicle's trouble codes through the bound box and records the outcome. A
 * click on the reset button leads through two confirmations to startConnect, whose
 * ConnectVehicleUI subclass scans, connects and, in onCheckFireSucceed, hands the connector to
 * onClear. onClear sets up a VehicleDeepCheckClear with a listener and runs it on its own thread.
 * The listener picks the commands to read, collects the results before and after clearing in a
 * CheckRecord, and saves that record. Progress and results reach the screen through runOnUiThread
 * and one shared loading dialog held in mDialog.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prirevan.gooddriver.check.clear.ClearHistoryAgent;
import com.prirevan.gooddriver.command.db.VehicleCommandAgent;
import com.prirevan.gooddriver.cache.user.BrandCommandStore;
import com.prirevan.gooddriver.f.drivesetting.CheckRecord;
import com.prirevan.gooddriver.f.firmware.FirmwareVersionConfig;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.net.task.AddDeepCheckClearHistoryTask;
import com.prirevan.gooddriver.net.task.TaskScheduler;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.connect.VehicleDeepCheckClear;
import com.prirevan.gooddriver.obd.dict.BrandDataCommand;
import com.prirevan.gooddriver.obd.dict.ObdCommand;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.ConnectVehicleUI;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.firmware.FirmwareUpdateGuideFragment;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.dialog.TroubleCodeClearDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.Date;
import java.util.List;

public class DeepCheckClearFragment extends VehicleCommonActivity.BaseVehicleFragment
{

    public static void jump(Context context, int uvId)
    {
        USER_VEHICLE vehicle = VehicleController.getVehicleById(uvId);

        // Vehicles that pass the firmware check with 3 go straight to the clear screen; the others
        // are sent to the firmware update guide with the same value 3.
        if (FirmwareVersionConfig.isOfferedFor(vehicle, 3))
            DeepCheckClearFragment.start(context, uvId);
        else
            FirmwareUpdateGuideFragment.start(context, uvId, 3);
    }


    /***
     * 启动
     *
     * @param context
     * @param _UV_ID
     */
    public static void start(Context context, int _UV_ID)
    {
        // Opens this fragment inside VehicleCommonActivity with the vehicle id attached, which
        // getVehicle later resolves.
        VehicleCommonActivity.toVehicleActivity(context, DeepCheckClearFragment.class, _UV_ID);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private Button mResetButton = null;
        /**
         * Created on the first click and reused on later clicks.
         */
        private TroubleCodeClearDialog mTroubleCodeClearDialog = null;
        private USER_VEHICLE mVehicle = null;
        /**
         * The one loading dialog for every step; showLoading creates it on demand and hideLoading
         * drops it, so a later step builds a new one.
         */
        private LoadingDialog mDialog = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.ui_ac_parameters_clear);
            // Title bar with a right-hand "record" action that opens the clear history list for
            // this vehicle.
            DeepCheckClearFragment.this.setTopView("清除故障码", "记录", true);
            DeepCheckClearFragment.this.setRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reads mVehicle at click time, after the constructor has set it below.
                    DeepCheckClearListFragment.start(FragmentView.this.getContext(), FragmentView.this.mVehicle.getUV_ID());
                }
            });
            initView();

            // Set after initView; nothing in initView needs the vehicle.
            mVehicle = DeepCheckClearFragment.this.getVehicle();
        }

        private void hideLoading()
        {
            if (mDialog != null)
            {
                // Dismisses the dialog only if it is still showing, then drops the reference in
                // both cases.
                if (mDialog.isShowing()) mDialog.dismiss();
                mDialog = null;
            }
        }

        private void initView()
        {
            mResetButton = (Button) findViewById(R.id.trouble_code_clear_bt);
            mResetButton.setOnClickListener(this);
        }

        private boolean isLoadingShow()
        {
            // False when no dialog exists yet or the last one has been dropped.
            return mDialog != null ? mDialog.isShowing() : false;
        }

        private void onClear(final VehicleConnector2 vehicleConnect)
        {
            // Each clear run gets a new clearing task and a new record, so nothing carries over
            // between runs.
            final VehicleDeepCheckClear vehicleDeepCheckClear = new VehicleDeepCheckClear(vehicleConnect);
            final CheckRecord checkRecord = new CheckRecord();
            // This lookup supplies the vehicle used for the record and for the command lists; when
            // it returns null, onStart fills nothing in.
            final USER_VEHICLE vehicle = VehicleController.getVehicleById(vehicleConnect.getDeviceConnect().getDataConfig().getRetryCount());
            vehicleDeepCheckClear.setListener(new VehicleDeepCheckClear.ClearListener()
            {
                // from tracks which command list was chosen: 0 for none, FROM_VEHICLE for the type
                // 0 list, FROM_BRAND for the type 1 list.
                private static final int FROM_VEHICLE = 1;
                private static final int FROM_BRAND = 2;
                // Minimum time in milliseconds, 10 000, between the start of clearing and moving
                // on after it.
                private static final int TIME_LIMIT = 1000 * 10;

                private int from = 0;

                private BrandDataCommand.Version mCommandVersion;
                // Set when the listener is built and set again when clearing begins with event 2.
                private long clearStartTime = SystemClock.elapsedRealtime();

                @Override
                public boolean isCancel()
                {
                    // The clearing task sees a cancel as soon as the screen is finishing.
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onError(final ObdError connectError)
                {
                    // A cancellation shows no message; any other error closes the loading dialog
                    // and shows the formatted error on the UI thread.
                    if (connectError != ObdError.CanceledException)
                    {
                        DeepCheckClearFragment.this.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                FragmentView.this.hideLoading();
                                FragmentView.this.showMessage(ObdError.formatMessage(connectError));
                            }
                        });
                    }
                }

                @Override
                public void onEvent(final int event)
                {
                    switch (event)
                    {
                        // Event 2 marks the start of clearing and event 3 its success; event 1
                        // only changes the message below.
                        case 2:
                            clearStartTime = SystemClock.elapsedRealtime();
                            break;
                        case 3:
                            // 清除后至少等待 TIME_LIMIT 再继续
                            long clearTime = SystemClock.elapsedRealtime() - clearStartTime;
                            // Blocks the thread delivering the event for the rest of the 10 s:
                            // clearing that ends 4 000 ms after event 2 sleeps 6 000 ms, and
                            // clearing that ends after 12 000 ms does not sleep at all.
                            if (clearTime < TIME_LIMIT)
                            {
                                try
                                {
                                    Thread.sleep(TIME_LIMIT - clearTime);
                                }
                                catch (InterruptedException e)
                                {
                                    // An interrupted wait is only logged, and the flow continues.
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }

                    // The message update runs after any wait, so the saving message appears only
                    // once the 10 s have passed.
                    DeepCheckClearFragment.this.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            switch (event)
                            {
                                case 1:
                                    FragmentView.this.showLoading("正在检测故障码\n请稍候..");
                                    break;
                                case 2:
                                    FragmentView.this.showLoading("正在清除故障码\n请稍候..");
                                    break;
                                case 3:
                                    FragmentView.this.showLoading("清除成功，正在保存故障信息\n请稍候..");
                                    break;
                            }
                        }
                    });
                }

                @Override
                public void onStart(VehicleChannel channel)
                {
                    // With no vehicle, the record keeps no ids or time, and no check or fault
                    // items are set.
                    if (vehicle != null)
                    {
                        checkRecord.setUserId(vehicle.getU_ID());
                        checkRecord.setUvId(vehicle.getUV_ID());
                        checkRecord.setDvnId(vehicle.getDVN_ID());
                        checkRecord.setCheckTime(new Date());

                        // The command library version decides whether the vehicle's own list may
                        // be used; its name is logged when present.
                        mCommandVersion = BrandCommandStore.getBrandCommand(vehicle.getUV_ID());
                        if (mCommandVersion != null)
                            LogHelper.write("清除故障码深度检测指令库版本：" + mCommandVersion.getVersionName());

                        List<ObdCommand> list = null;
                        // The type 0 list is used only when the library is done and the list is
                        // still non-empty after invalid commands are removed.
                        if (mCommandVersion != null && mCommandVersion.isDone())
                        {
                            list = VehicleCommandAgent.getCommandListType0(vehicle);
                            ObdCommand.removeInvalid(list);
                            if (list != null && !list.isEmpty())
                            {
                                vehicleDeepCheckClear.setCheckItems(list);
                                from = FROM_VEHICLE;
                            }
                        }
                        // Falls back to the type 1 list when the type 0 list was not taken; if
                        // both are empty, no check items are set.
                        if (from != FROM_VEHICLE)
                        {
                            list = VehicleCommandAgent.getCommandListType1(vehicle);
                            ObdCommand.removeInvalid(list);
                            if (list != null && !list.isEmpty())
                            {
                                from = FROM_BRAND;
                                vehicleDeepCheckClear.setCheckItems(list);
                            }
                        }
                        // Fault items come from the type 2 list whenever the vehicle is known,
                        // whichever check list was chosen.
                        vehicleDeepCheckClear.setFaultItems(VehicleCommandAgent.getCommandListType2(vehicle));
                    }
                }

                @Override
                public void afterClearResult(List<String> titles, List<BaseObdCommand> items)
                {
                    // The three result callbacks each fill a different field of the same record;
                    // onResult later stores the record as a whole.
                    checkRecord.setAfterResults(CheckRecord.resultsToJson(titles, items));
                }

                @Override
                public void beforeClearResult(List<String> titles, List<BaseObdCommand> items)
                {
                    checkRecord.setBeforeResults(CheckRecord.resultsToJson(titles, items));
                }

                @Override
                public void onClearResult(List<BaseObdCommand> items)
                {
                    checkRecord.setData(CheckRecord.listToJson(items));
                }

                @Override
                public void onResult(final int result)
                {
                    // Result 0 counts as success; any other value is shown to the user as no
                    // trouble code found.
                    final boolean succeed = result == 0;

                    if (succeed)
                    {
                        // The id returned by the local history store becomes the record's last
                        // check id.
                        checkRecord.setLastCheckId(ClearHistoryAgent.addHistory(checkRecord));
                        if (!vehicleConnect.getDeviceConnect().isVirtual())
                        {
                            // A real box queues an upload task keyed by the local id as a string;
                            // a virtual box skips the upload and instead copies the local id into
                            // the check id and updates the stored history.
                            TaskScheduler.getInstance().addTask(new AddDeepCheckClearHistoryTask(checkRecord), checkRecord.getLastCheckId() + "");
                        }
                        else
                        {
                            checkRecord.setCheckId(checkRecord.getLastCheckId());
                            ClearHistoryAgent.updateHistory(checkRecord);
                        }
                    }

                    DeepCheckClearFragment.this.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            FragmentView.this.hideLoading();

                            // In both cases, closing the dialog finishes the screen.
                            MessageHelper.showConfirmDialog(FragmentView.this.getContext(), "提示", succeed ? "清除故障码成功" : "您的车未发现故障码", new Callback<Void>()
                            {

                                @Override
                                public void callback(Void data)
                                {
                                    DeepCheckClearFragment.this.finish();
                                }

                            });
                        }
                    });
                }

                @Override
                public void onStop(VehicleChannel channel)
                {
                }
            });

            // Runs the clear on a named background thread that logs its start and stop, so the UI
            // thread is not held while it runs.
            new Thread()
            {
                public void run()
                {
                    setName("VehicleDeepCheckClear Thread");
                    LogHelper.write(getName() + " start");
                    vehicleDeepCheckClear.start();
                    LogHelper.write(getName() + " stop");
                }
            }.start();
        }

        private void showLoading(String message)
        {
            // Reuses the current dialog and only changes its message; a new one is made only after
            // hideLoading.
            if (mDialog == null) mDialog = new LoadingDialog(getContext());
            mDialog.show(message);
        }

        private void showMessage(String message)
        {
            MessageHelper.createConfirmDialog(getContext(), "提示", message);
        }

        private void startConnect(USER_VEHICLE vehicle)
        {
            // Connection steps for this screen; each step replaces the loading message.
            new ConnectVehicleUI()
            {
                @Override
                protected void beforeCheckFire(VehicleConnector2 vehicleConnect)
                {
                    // The fire check always passes, and forced connection is enabled before it.
                    vehicleConnect.enableForceConnect();
                }

                @Override
                protected boolean checkFire()
                {
                    return true;
                }

                @Override
                protected boolean isConnectCanceled()
                {
                    // The connection counts as cancelled once the screen is finishing, the same
                    // rule as isCancel in onClear.
                    return FragmentView.this.isFinishing();
                }

                @Override
                protected void onCheckFire()
                {
                    FragmentView.this.showLoading("正在连接汽车\n请稍候...");
                }

                @Override
                protected void onCheckFireSucceed(VehicleConnector2 vehicleConnect)
                {
                    // The clearing flow starts here, with the connector that passed the check.
                    FragmentView.this.onClear(vehicleConnect);
                }

                @Override
                protected void onConnect()
                {
                    FragmentView.this.showLoading("正在连接优驾盒子\n请稍候...");
                }

                @Override
                protected void onFailed(ObdError error)
                {
                    // A failed connection closes the loading dialog before the error is shown.
                    FragmentView.this.hideLoading();
                    FragmentView.this.showMessage(ObdError.formatMessage(error));
                }

                @Override
                protected void onScan()
                {
                    FragmentView.this.showLoading("正在搜索优驾盒子\n请稍候...");
                }

                // Nothing happens on plain success; the clear starts only from onCheckFireSucceed.
                @Override
                protected void onSucceed()
                {
                }
            }.startConnect(getContext(), vehicle);
        }

        @Override
        public boolean onBackPressed()
        {
            // While a loading dialog is showing, back is consumed and the screen stays open;
            // otherwise the default handling applies.
            if (!isLoadingShow()) return super.onBackPressed();
            return true;
        }

        @Override
        public void onClick(View v)
        {
            if (v == mResetButton)
            {
                // Built once and reused, so repeated clicks show the same dialog.
                if (mTroubleCodeClearDialog == null)
                {
                    mTroubleCodeClearDialog = new TroubleCodeClearDialog(getContext());
                    mTroubleCodeClearDialog.setOnSureClickListener(new TroubleCodeClearDialog.OnSureClickListener()
                    {
                        @Override
                        public void onSureClick()
                        {
                            MessageHelper.showConfirmDialog(FragmentView.this.getContext(), "清除故障码", "确定清除故障码？", new MessageHelper.ButtonCallback()
                            {
                                @Override
                                public void onCallback(int which)
                                {
                                    // Only button value 1 starts the connection, using the vehicle
                                    // read in the constructor.
                                    if (which == 1) FragmentView.this.startConnect(FragmentView.this.mVehicle);
                                }
                            });
                        }
                    });
                }
                mTroubleCodeClearDialog.show();
            }
        }
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Each view creation builds a fresh FragmentView with its own dialogs and vehicle.
        return new FragmentView(inflater, container, savedInstanceState);
    }
}
