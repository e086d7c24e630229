/*
 * Runs a one-shot scan of vehicle PIDs over the device channel and reports each step through a
 * DetectListener. start() claims the task under mLock, turns the light on, and calls runDetection
 * with the commands from createCommands. runDetection sends each PID in order, then probes up to
 * four paged commands when isDeviceSupport(5) holds. Success, cancellation or channel failure each
 * reach the listener. Afterwards the auto-connect state is refreshed, the device's busy flag is
 * released, and state returns to 0.
 */
package com.prirevan.gooddriver.obd.connect;

import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;

/**
 * 车辆PID检测，通用，UI通过回调
 */
public class VehicleDetector extends ChannelTask
{
    private static void log(String text)
    {
        ObdLogger.d("VehicleDetect", text);
    }

    /**
     * onDetectProgress receives integer percentages from 0 to 100; with 134 PIDs the first send
     * gives 1*100/134 = 0 and the last gives 100.
     */
    public interface DetectListener extends ChannelListener
    {
        public void onError(ObdError obdError);

        public void onDetectProgress(int progress);

        public void onUpdate(ObdCommand obdCommand);

        public void onDetectResult(PidCommand[] pids, ObdCodeFormatter[] pagedCommands);
    }

    /**
     * Builds a new array on each call, ordered by PID, and start() hands that same array to
     * onDetectResult.
     */
    public static PidCommand[] createCommands()
    {
        // Mode 1 PIDs 0x01 to 0x86, each as the item class that reads it.
        PidCommand[] commands = new PidCommand[134];
        for (int i = 0; i < commands.length; i++)
        {
            commands[i] = PidItem.create(0x101 + i);
        }
        return commands;
    }

    /**
     * 0 is idle, 1 is running and 2 is stop requested; it is written under mLock, and being
     * volatile lets isCancel read it without the lock.
     */
    private volatile int state = 0;
    private final Object mLock = new Object();

    public VehicleDetector(VehicleConnector2 vehicleConnector)
    {
        super(vehicleConnector);
    }

    private DetectListener mListener = null;

    /**
     * An exception from sendCommand ends the scan at once, so later PIDs and the paged probe are
     * skipped.
     */
    private ObdCodeFormatter[] runDetection(PidCommand[] pids) throws ObdStateException, IoFailureException, ObdErrorException
    {
        for (int i = 0; i < pids.length; i++)
        {
            ObdCommand command = pids[i];
            sendCommand(command);
            if (mListener != null)
            {
                mListener.onUpdate(command);
                // Example: after the 67th PID, 67*100/134 = 50.
                mListener.onDetectProgress((i + 1) * 100 / pids.length);
            }
        }
        ObdCodeFormatter[] pagedCommands = null;
        if (isDeviceSupport(5)) // 检测分页命令
        {
            boolean isFind = false;
            // isFind is set once any page answers and is not cleared, so the loop stops at page 0
            // only if it never answered; once one page answers, every later page is stored.
            for (int i = 0; i < 4; i++)
            {
                ObdCodeFormatter pagedCommand = ObdCodeFormatter.create(i);
                // 最多重发10次，直到没有后续数据
                for (int j = 0; j < 10; j++)
                {
                    // Each page is sent up to 10 times. A supported reply with no reading yet (isUnavailable() true)
                    // leads to another send of the same command, and an unsupported reply is
                    // simply resent. After the tenth send the loop ends even if more data is
                    // pending.
                    sendCommand(pagedCommand);
                    if (pagedCommand.isSupport())
                    {
                        isFind = true;
                        if (!pagedCommand.isUnavailable()) break;
                    }
                }
                if (!isFind) break;
                // The array is created lazily, so onDetectResult receives null when the probe is
                // skipped or no page answered.
                if (pagedCommands == null) pagedCommands = new ObdCodeFormatter[4];
                pagedCommands[i] = pagedCommand;
            }
        }
        return pagedCommands;
    }

    public void setListener(DetectListener listener)
    {
        mListener = listener;
    }

    @Override
    protected boolean isCancel()
    {
        // Also true when start() has not set state to 1, so work does not continue outside a run.
        return (state != 1 || (mListener != null && mListener.isCancel()));
    }

    @Override
    public boolean isDoing()
    {
        synchronized (mLock)
        {
            return state == 1;
        }
    }

    @Override
    public boolean start()
    {
        log("start");
        synchronized (mLock)
        {
            // Only one run at a time: a call while running or stopping returns false without
            // touching the device.
            if (state != 0) return false;
            state = 1;
        }
        // The listener is read into a local so the null check and the onStart call use the same
        // object.
        ChannelListener listener = mListener;
        if (listener != null) listener.onStart(this);
        try
        {
            openLight();
            try
            {
                PidCommand[] pids = createCommands();
                ObdCodeFormatter[] pagedCommands = runDetection(pids);
                closeLight();
                if (mListener != null) mListener.onDetectResult(pids, pagedCommands);
            } catch (Exception e)
            {
                // On failure only ObdStateException turns the light off here.
                if (e instanceof ObdStateException) closeLight();
                throw e;
            }
        } catch (Exception e)
        {
            if (mListener != null)
            {
                // ObdStateException maps to cancellation and ObdErrorException to a timeout; any
                // other exception, including IoFailureException, is reported as a channel I/O
                // error.
                mListener.onError(e instanceof ObdStateException ? ObdError.CanceledException//
                        : (e instanceof ObdErrorException ? ObdError.ChannelTimeOutException//
                        : ObdError.ChannelIOException));
            }
        } finally
        {
            AutoConnectManager.getInstance().refreshState();
            getDeviceConnect().releaseBusy();
        }
        // State is reset only after the finally block, so a new start() cannot begin before the
        // busy flag is released.
        synchronized (mLock)
        {
            state = 0;
        }
        listener = mListener;
        if (listener != null) listener.onStop(this);
        log("stop");
        return true;
    }

    @Override
    public boolean stop()
    {
        synchronized (mLock)
        {
            if (state == 1)
            {
                state = 2;
                return true;
            }
        }
        return false;
    }
}
