/*
 * Runs the activation of a vehicle's OBD box from a dialog. Pressing the activation button scans
 * for and connects to the box through ConnectVehicleUI. On success, startSetting runs on the UI
 * thread and builds a CommandQueueSender; its listener reads each finished command and either
 * requeues it, queues the next write or ends the run. The run starts with a WriteUvidCommand
 * carrying the vehicle's UV_ID, and every ending path reports through OnChangedLitener, with
 * setActiveId pushing the new active id to the server on success. mVehicle must be set through
 * showActivationDialog before the button is pressed, and one loadingDialog is shared by the scan,
 * connect and command stages.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.UpdateDeviceTask;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.SerialNumberCommand;
import com.prirevan.gooddriver.obd.command.SerialNumberQueryCommand;
import com.prirevan.gooddriver.obd.command.WriteUvidCommand;
import com.prirevan.gooddriver.obd.connect.CommandQueueSender;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.callback.QueueListenerRelay;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.ConnectVehicleUI;

public class Waiting4ActivationDialog extends BaseMessageDialog implements View.OnClickListener
{
    public interface OnChangedLitener
    {
        /**
         * Called with true once the box accepts the UV_ID or already holds a matching serial, and
         * with false on connect failure, command error or an unsupported result.
         */
        void onActiveResult(boolean success);
    }

    public interface OnCancelListener
    {
        void onCancel();
    }

    private String TAG;
    private Activity mActivity;
    private Button mActivationBtn;
    private ImageView mCloseDialogImg;
    private OnChangedLitener mLitener;
    private OnCancelListener mOnCancelLitener;
    /**
     * Sender of the current command run. startSetting sets it under the dialog's lock, and the
     * worker thread clears it when its run ends, so it is null between runs.
     */
    private CommandQueueSender mVehicleDeviceSend;
    private USER_VEHICLE mVehicle;
    /**
     * Can call getContext() here because field initializers run after the superclass constructor
     * has stored the context.
     */
    final LoadingDialog loadingDialog = new LoadingDialog(getContext());

    public Waiting4ActivationDialog(Activity activity, Context context, String tag)
    {
        super(context);
        TAG = tag;
        mActivity = activity;
        setPosition(2);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView()
    {
        View localView = View.inflate(getContext(), R.layout.dialog_waiting_activation, null);
        mCloseDialogImg = ((ImageView)localView.findViewById(R.id.dialog_waiting_activation_close));
        mCloseDialogImg.setOnClickListener(this);
        mActivationBtn = ((Button)localView.findViewById(R.id.dialog_waiting_activation_btn));
        mActivationBtn.setOnClickListener(this);
        setContentView(localView, 1);
    }

    /**
     * Does nothing when no vehicle or no device bean is set. Otherwise it stamps the bean with the
     * UV_ID as active id and stores the connected channel's getProtocolName() in the MAC field. It
     * then sends user id, mark code, that MAC value and the active id through a new
     * UpdateDeviceTask.
     */
    private void setActiveId()
    {
        if (mVehicle != null)
        {
            DEVICE deviceBean = mVehicle.getDEVICE();
            if (deviceBean != null)
            {
                deviceBean.setD_ACTIVE_ID(mVehicle.getUV_ID());
                // Reads through mVehicleDeviceSend, so it relies on a run's sender still being
                // installed when a success result arrives.
                deviceBean.setD_MAC_ADDRESS(mVehicleDeviceSend.getDeviceConnect().getProtocolName());
                UpdateDeviceTask.UpdateDeviceParams deviceParams = new UpdateDeviceTask.UpdateDeviceParams();
                deviceParams.setUserId(mVehicle.getU_ID());
                deviceParams.setMarkCode(deviceBean.getD_MARK_CODE());
                deviceParams.setMacAddress(deviceBean.getD_MAC_ADDRESS());
                deviceParams.setActiveId(mVehicle.getUV_ID());
                new UpdateDeviceTask(deviceParams).start();
            }
        }
    }

    private void showMessage(String msg)
    {
        MessageHelper.showToast(msg);
    }

    /**
     * Builds the sender for one connected channel and wraps its listener in QueueListenerRelay. It
     * then publishes the sender and runs it on a separate thread, so this UI-thread call returns
     * at once.
     */
    private void startSetting(final ObdChannel deviceConnect)
    {
        final CommandQueueSender vehicleWriteSend = new CommandQueueSender(deviceConnect);
        vehicleWriteSend.setListener(new QueueListenerRelay(new CommandQueueSender.QueueListener()
        {
            @Override
            public boolean isCancel()
            {
                // Never asks the queue to cancel from this side; the run ends only through its own
                // results or its stop.
                return false;
            }

            @Override
            public void onEndQueue()
            {

            }

            @Override
            public void onResult(ObdError error)
            {
                // A queue error reports failure. The loading dialog is only dismissed here when a
                // result listener is set.
                if (mLitener != null)
                {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    mLitener.onActiveResult(false);
                }
            }

            @Override
            public void onStart(VehicleChannel channel)
            {

            }

            @Override
            public void onStop(VehicleChannel channel)
            {
                // Closes the loading dialog whenever the channel stops, whatever the outcome.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void onUpdate(ObdCommand cmd)
            {
                CommandQueueSender s;
                if ((cmd instanceof WriteUvidCommand))
                {
                    WriteUvidCommand writeUvidCmd = (WriteUvidCommand)cmd;
                    // Retries go back onto the queue that ran this command.
                    if (writeUvidCmd.shouldRetry())
                        vehicleWriteSend.enqueue(writeUvidCmd);
                    else
                    {
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        // A finished UV_ID write counts as success only if the box supported it;
                        // otherwise failure is reported without touching the server.
                        if (writeUvidCmd.isSupport())
                        {
                            setActiveId();
                            if (mLitener != null)
                                mLitener.onActiveResult(true);
                        }
                        else if (mLitener != null)
                            mLitener.onActiveResult(false);
                    }
                }
                else if ((cmd instanceof SerialNumberCommand))
                {
                    SerialNumberCommand serialNumberCmd = (SerialNumberCommand)cmd;
                    // Unlike the UV_ID retry, this goes to whichever sender is stored in
                    // mVehicleDeviceSend, and it is dropped when that field is already null.
                    if (serialNumberCmd.hasRetriesLeft())
                    {
                        s = mVehicleDeviceSend;
                        if (s != null)
                            s.enqueue(serialNumberCmd);
                    }
                    else if (!serialNumberCmd.isSupport())
                    {
                        // When the box does not support setting the serial, the run falls back to
                        // writing the UV_ID on the same queue.
                        vehicleWriteSend.enqueue(new WriteUvidCommand(mVehicle.getUV_ID()));
                    }
                    else
                    {
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        setActiveId();
                        if (mLitener != null)
                            mLitener.onActiveResult(true);
                    }
                }
                else if ((cmd instanceof SerialNumberQueryCommand))
                {
                    SerialNumberQueryCommand serialNumberQueryCmd = (SerialNumberQueryCommand)cmd;
                    if (serialNumberQueryCmd.hasRetriesLeft())
                    {
                        if (mVehicleDeviceSend != null)
                            mVehicleDeviceSend.enqueue(serialNumberQueryCmd);
                    }
                    else if (serialNumberQueryCmd.isSupport())
                    {
                        // Needs a mark code of at least 11 characters, or substring throws. For
                        // example, a 15-character code is compared from index 4 to its end.
                        String markCode = mVehicle.getDEVICE().getD_MARK_CODE();
                        // the box reports only the last 11 characters of the mark code
                        if (!(serialNumberQueryCmd.getFormatResultString()).equals(markCode.substring(-11 + markCode.length())))
                        {
                            LogHelper.write("当前盒子已写入不同的设备编号，需要发送ATSN=指令设置");
                            // On a mismatch the full mark code is written. The SerialNumberCommand
                            // result then decides success, retry or a UV_ID write.
                            vehicleWriteSend.enqueue(new SerialNumberCommand(markCode));
                        }
                        else
                        {
                            LogHelper.write("当前盒子已写入相同的设备编号");
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            setActiveId();
                            if (mLitener != null)
                                mLitener.onActiveResult(true);
                        }
                    }
                    else if (mLitener != null)
                        mLitener.onActiveResult(false);
                }
            }
        }));
        // Publishes the new sender under the same lock the worker thread uses to clear it.
        synchronized (this)
        {
            mVehicleDeviceSend = vehicleWriteSend;
        }

        final CommandQueueSender fs = vehicleWriteSend;
        // Enqueues the opening UV_ID write, then calls start(). Once start() returns, it stops and
        // clears the sender only if the field still refers to this run's sender, so a sender
        // installed by a later startSetting is left alone.
        new Thread()
        {
            @Override
            public void run()
            {
                setName("Waiting4ActivationDialog Thread");
                LogHelper.write(getName() + " start");
                fs.enqueue(new WriteUvidCommand(mVehicle.getUV_ID()));
                fs.start();
                LogHelper.write(getName() + " stop");
                synchronized (Waiting4ActivationDialog.this)
                {
                    if (mVehicleDeviceSend == fs)
                    {
                        fs.stop();
                        mVehicleDeviceSend = null;
                    }
                }
            }
        }
                .start();
    }

    @Override
    public void onClick(View view)
    {
        // The close icon only dismisses. The activation button starts a new scan and connect each
        // time it is pressed.
        if (view == mCloseDialogImg)
        {
            if (isShowing())
                dismiss();
        }
        else if (view == mActivationBtn)
        {
            startConnect();
        }
    }

    public void setOnCancelListner(OnCancelListener cancelListener)
    {
        mOnCancelLitener = cancelListener;
    }

    public void setOnChangedLitener(OnChangedLitener changedLitener)
    {
        mLitener = changedLitener;
    }

    /**
     * Must be called before activation, since the connect, serial compare and setActiveId steps
     * all read mVehicle.
     */
    public void showActivationDialog(USER_VEHICLE vehicle)
    {
        mVehicle = vehicle;
        show();
    }

    public void startConnect()
    {
        new ConnectVehicleUI()
        {
            @Override
            protected boolean isConnectCanceled()
            {
                // The scan or connect counts as cancelled once this dialog is no longer showing.
                return !Waiting4ActivationDialog.this.isShowing();
            }

            @Override
            protected void onConnect()
            {
                super.onConnect();
                loadingDialog.show("连接中");
            }

            @Override
            protected void onConnectSucceed(final ObdChannel deviceConnect)
            {
                // Moves to the UI thread before startSetting builds and starts the command run.
                mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        startSetting(deviceConnect);
                    }
                });
            }

            @Override
            protected void onFailed(ObdError error)
            {
                // A failed scan or connect closes the loading dialog and reports failure.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                if (mLitener != null)
                    mLitener.onActiveResult(false);
            }

            @Override
            protected void onScan()
            {
                super.onScan();
                loadingDialog.show("扫描中");
            }
        }
                .startConnect(getContext(), mVehicle);
    }
}
