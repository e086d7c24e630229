/*
 * Detects a standing-start acceleration run by polling a vehicle channel for speed and engine rpm,
 * and feeds timed samples to the calculation and save helpers. start() claims the task under the
 * lock, turns scan options and engine telemetry into policy flags, then loops sending speed, rpm
 * and idle-poll commands and passes each checked reply to the listener. When speed goes from 0 to
 * non-zero it hands control to runDetectLoop. That method builds a performance record, starts
 * StageThread and DetectThread, and alternates speed and rpm queries until speed returns to 0 or
 * the task is cancelled. Errors are counted per kind against limits, and the way start() ends
 * decides the value passed to onResult.
 */
package com.prirevan.gooddriver.obd.perform;

import android.os.SystemClock;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.EngineRpm;
import com.prirevan.gooddriver.obd.command.IdlePollCommand;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.command.VehicleSpeed;
import com.prirevan.gooddriver.obd.connect.ChannelTask;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.exception.CommandResultException;
import com.prirevan.gooddriver.obd.exception.EcuResponseException;
import com.prirevan.gooddriver.obd.exception.ErrorMessageException;
import com.prirevan.gooddriver.obd.exception.ExecutionException;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;
import com.prirevan.gooddriver.obd.exception.ResponseException;
import com.prirevan.gooddriver.obd.exception.ResponseStatusException;
import com.prirevan.gooddriver.obd.exception.SessionException;
import com.prirevan.gooddriver.obd.exception.UnableToConnectException;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.telemetry.ScanOptions;
import com.prirevan.gooddriver.obd.telemetry.TelemetryFrame;

import java.util.Date;

/**车加速性能检测
 */

public class VehiclePerformDetector extends ChannelTask
{
    /**
     * Sends every progress message under one fixed log tag.
     */
    private static void log(String value)
    {
        ObdLogger.d("VehiclePerformSend", value);
    }

    /**
     * Volatile so that isCancel(), which reads it without the lock, sees a cancel written by
     * stop() on another thread. It moves from IDLE to RUNNING in start(), from RUNNING to CANCEL
     * in stop(), and back to IDLE at the end of start().
     */
    private volatile int state = STATE_IDLE;
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_CANCEL = 2;
    private final Object lock = new Object();

    /**
     * May be null; every callback below is guarded, so detection runs without a listener. It
     * should be set before start() is called.
     */
    DetectListener listener = null;

    public VehiclePerformDetector(VehicleConnector2 vehicleConnector)
    {
        super(vehicleConnector);
    }

    public void setListener(DetectListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected boolean isCancel()
    {
        // True after stop(), because CANCEL is not RUNNING, or when the listener asks to cancel.
        // Both loops check it once per iteration, so a cancel takes effect only between commands.
        return state != STATE_RUNNING || (listener != null && listener.isCancel());
    }

    @Override
    public boolean isDoing()
    {
        synchronized (lock)
        {
            return state == STATE_RUNNING;
        }
    }

    @Override
    public boolean stop()
    {
        synchronized (lock)
        {
            // Only sets a flag and does not wait; the loop in start() ends at its next isCancel()
            // check. Returns false when idle or already cancelling.
            if (state == STATE_RUNNING)
            {
                state = STATE_CANCEL;
                return true;
            }
            return false;
        }
    }

    // 线性外推速度为0的时刻，速度没有增加时返回-1
    private static long extrapolateCrossTime(long startTime, long endTime, float aStart, float aEnd)
    {
        // Only a rising speed can be traced back to zero; equal readings would divide by zero and
        // a falling speed would give a crossing after startTime.
        if (aEnd <= aStart) return -1L;
        // Example: startTime 1000, endTime 1500, speeds 10 and 20 give 1000 - 10/10*500 = 500, the
        // time at which speed would have been 0.
        return (long) (startTime - aStart / (aEnd - aStart) * (endTime - startTime));
    }

    private boolean sendAndCheck(PidItem pidItem) throws UnableToConnectException, ResponseStatusException, ExecutionException, ObdStateException, ObdErrorException, IoFailureException, ErrorMessageException, EcuResponseException
    {
        // Returns true or throws, so callers' success branches run whenever no exception escapes;
        // the listener sees only replies that passed checkResponse.
        sendCommand(pidItem);

        if (!PidCommand.checkResponse(pidItem)) throw new EcuResponseException(pidItem);
        if (listener != null) listener.onUpdate(pidItem);

        return true;
    }

    @Override
    public boolean start()
    {
        log("start");
        synchronized (lock)
        {
            // Guards against re-entry: a second start() while running, or while a cancel is still
            // unwinding (state CANCEL), returns false without touching the channel.
            if (state != STATE_IDLE) return false;
            state = STATE_RUNNING;
        }
        // onStart is called outside the lock, so a listener that calls stop() or isDoing() here
        // cannot deadlock.
        if (listener != null) listener.onStart(this);

        ScanOptions scanOptions = getVehicleParams().getAdapter();
        // False only when options exist and polarity is not positive; with no options, errors are
        // allowed.
        boolean isAllowError = !(scanOptions != null && !scanOptions.isPolarityPositive());
        // -1 关闭，1 开启，其他使用车辆参数的默认值
        int direction = (scanOptions != null) ? scanOptions.getDirection() : 0;
        // With the -1/1/other mapping above, true means session errors never become fatal.
        boolean isStartNegative = direction == -1 ? false : (direction == 1 ? true : getVehicleParams().isKeepConnect());
        int retries = (scanOptions != null) ? scanOptions.getRetries() : 0;
        // Same -1/1/other mapping as direction; true selects the 300-error session limit.
        boolean isRefreshSession = retries == -1 ? false : (retries == 1 ? true : getVehicleParams().isAlwaysConnect());

        TelemetryFrame telemetryFrame = getVehicleParams().getEngine();
        // When true, every speed reading is halved before use, e.g. a reading of 60 becomes 30.
        boolean halve = telemetryFrame != null && telemetryFrame.getValueB() == 2;
        // 数据错误次数上限
        int count = (telemetryFrame == null) ? 3 : telemetryFrame.getCount();

        try
        {
            // Each path that leaves the polling loop calls closeLight() before leaving.
            openLight();

            // The -1 sentinel means the first reading counts as neither "was moving" nor "was
            // stopped from 0": a first 0 fires onEvent(0) and a first non-zero fires onEvent(-1),
            // not a run.
            float lastVehicleSpeedValue = -1f;

            // 数据错误次数
            int statusErrorCount = 0, errorCount = 0, sessionCount = 0;

            boolean isRunning = false;
            while (true)
            {
                // 取消就跳出
                if (isCancel()) break;

                try
                {
                    // Taken before the speed request and passed as startTime, the reference for
                    // every sample time in the run.
                    long currentTime = SystemClock.elapsedRealtime();
                    VehicleSpeed vehicleSpeed = new VehicleSpeed();

                    // 每次都发送车速，根据结果确定是否启动
                    if (sendAndCheck(vehicleSpeed))
                    {
                        if (halve) vehicleSpeed.setSpeed(vehicleSpeed.getValue() / 2f);
                        // Event trace for readings 0, 0, 5, 8: onEvent(0) once on the change to 0,
                        // nothing for the repeat, onEvent(1) and a run on 5; 8 would give -1 but
                        // the run takes over first.
                        if (vehicleSpeed.getValue() == 0f)
                        {
                            if (lastVehicleSpeedValue != 0f)
                                if (listener != null) listener.onEvent(0);
                        } else if (lastVehicleSpeedValue != 0f)
                        {
                            if (listener != null) listener.onEvent(-1);
                        } else
                        {
                            // 从静止起步，开始检测
                            if (listener != null) listener.onEvent(1);
                            isRunning = true;
                        }

                        lastVehicleSpeedValue = vehicleSpeed.getValue();
                        // A good speed reply clears status and data errors but not sessionCount;
                        // only a non-zero rpm clears that.
                        statusErrorCount = errorCount = 0;
                    }

                    if (isRunning)
                    {
                        // Blocks for the whole run. Afterwards the last speed is treated as 0, so
                        // the next non-zero reading starts a new run, and continue skips the rpm
                        // and idle queries.
                        runDetectLoop(halve, isStartNegative, isRefreshSession, isAllowError, count, currentTime, vehicleSpeed);
                        lastVehicleSpeedValue = 0f;
                        isRunning = false;
                        continue;
                    }

                    EngineRpm engineRpm = new EngineRpm();
                    if (sendAndCheck(engineRpm))
                    {
                        // Zero rpm is raised as a session error so it is counted by the session
                        // policy below.
                        if (engineRpm.getValue() == 0f) throw new SessionException(engineRpm);
                        statusErrorCount = errorCount = sessionCount = 0;
                    }

                    // Its reply is used only to clear the status and data error counters.
                    if (sendAndCheck(new IdlePollCommand()))
                    {
                        statusErrorCount = errorCount = 0;
                    }
                } catch (ResponseException e)
                {
                    e.printStackTrace();
                    boolean isFatal = true;
                    // isRunning is still true only when runDetectLoop threw, so any error escaping
                    // a run ends start(); UnableToConnectException is fatal at any time.
                    if (!isRunning && !(e instanceof UnableToConnectException))
                    {
                        if (e instanceof ResponseStatusException)
                        {
                            // Status errors become fatal on the count-th one without a success in
                            // between, e.g. the third when count is 3.
                            isFatal = ++statusErrorCount >= count;
                        } else if (e instanceof SessionException)
                        {
                            ++sessionCount;
                            // Session policy: never fatal when isStartNegative; otherwise fatal at
                            // 300 when refreshing sessions, at the fourth when errors are allowed,
                            // else at 300.
                            if (isStartNegative)
                                isFatal = false;
                            else if (isRefreshSession)
                                isFatal = sessionCount >= 300;
                            else if (isAllowError)
                                isFatal = sessionCount > 3;
                            else
                                isFatal = sessionCount >= 300;
                        } else
                        {
                            isFatal = ++errorCount >= count;
                        }
                    }
                    if (isFatal)
                    {
                        closeLight();
                        throw e;
                    }
                } catch (ObdStateException e)
                {
                    // A cancel during a command also leaves the loop, so the light is closed before
                    // rethrowing. Timeout and I/O failures propagate without touching the light.
                    closeLight();
                    throw e;
                }
            }
            // Reached only through the cancel break; onResult(null) reports no error.
            closeLight();
            if (listener != null) listener.onResult(null);
        } catch (Exception e)
        {
            if (listener != null)
            {
                if (e instanceof ResponseException)
                {
                    // CommandResultException is reported like a normal finish, with a null error.
                    if (e instanceof CommandResultException)
                    {
                        listener.onResult(null);
                    } else
                    {
                        // Every other response error maps to a data-format error.
                        listener.onResult(ObdError.ChannelDataFormatException);
                    }
                } else if (e instanceof ObdStateException)
                {
                    listener.onResult(ObdError.CanceledException);
                } else if (e instanceof ObdErrorException)
                {
                    listener.onResult(ObdError.ChannelTimeOutException);
                } else
                {
                    listener.onResult(ObdError.ChannelIOException);
                }
            }
        } finally
        {
            // Runs on normal and error exits, before state returns to IDLE, and releases the
            // device's busy mark.
            AutoConnectManager.getInstance().refreshState();
            getDeviceConnect().releaseBusy();
        }

        synchronized (lock)
        {
            // Resetting to IDLE here also clears CANCEL, so start() can be called again.
            state = STATE_IDLE;
        }
        if (listener != null) listener.onStop(this);
        log("stop");
        // Once past the re-entry guard, start() always returns true; failures go to onResult
        // instead.
        return true;

    }

    /**
     * 起步后检测加速性能，车速为0或取消时结束
     *
     * @param isAllowError 未忽略会话错误且不按300次计时，会话错误超过3次即停止
     * @param count        数据错误次数上限
     */
    private void runDetectLoop(boolean halve, boolean isStartNegative, boolean isRefreshSession, boolean isAllowError, int count, long startTime, VehicleSpeed startVehicleSpeed) throws ResponseException, ObdStateException, ObdErrorException, IoFailureException
    {
        // Type 0 and upload flag -1 mark a fresh acceleration record, and the same object is
        // shared with the calculator, the saver and the listener.
        USER_VEHICLE_PERFORM detectData = new USER_VEHICLE_PERFORM();
        detectData.setUVP_TYPE(0);
        detectData.setUVP_START_TIME(new Date());
        detectData.setLUVP_UPLOAD(-1);

        if (listener != null) listener.onDetectStart(detectData);

        // Samples go to detectCal, whose callback adapter forwards them to detectSave.
        PerformDetectCal detectCal = new PerformDetectCal(detectData);
        PerformDetectSave detectSave = new PerformDetectSave(detectData);

        detectCal.setListener(new DetectCallbackAdapter(this, detectSave));

        detectSave.setListener(new CancelAdapter(this));

        // Both threads are started before any sample exists; detectCal.stop() in the finally block
        // ends the run on every exit.
        new StageThread(this, detectSave).start();
        new DetectThread(this, detectCal).start();

        // Time of the last accepted sample in ms from the extrapolated start; later samples with a
        // time not greater are dropped, so times passed to detectCal strictly increase.
        int time = 0;
        // Milliseconds between the extrapolated zero-speed moment and startTime.
        int timeOffset = 0;
        int statusErrorCount = 0, errorCount = 0, sessionCount = 0;

        // False until a second speed reading lets the zero-speed start be extrapolated.
        boolean isRunning = false;
        // 起步后车速和转速交替查询
        boolean isRunning5 = false;
        try
        {
            while (true)
            {
                if (isCancel()) break;

                try
                {
                    if (isRunning)
                    {
                        // Flipped before use, so the first query after the start is found is
                        // speed, then rpm, and so on.
                        isRunning5 = !isRunning5;
                        if (isRunning5)
                        {
                            VehicleSpeed vs = new VehicleSpeed();
                            if (sendAndCheck(vs))
                            {

                                long currentTime = SystemClock.elapsedRealtime();
                                if (halve) vs.setSpeed(vs.getValue() / 2f);
                                // Example: startTime 1000, timeOffset 500, currentTime 1800 gives
                                // 1300 ms since the extrapolated start.
                                int vTime = (int) (currentTime - startTime + timeOffset);
                                if (vTime > time)
                                {
                                    time = vTime;
                                    vs.setTime(time);
                                    detectCal.addData(vs);
                                }
                                // Speed back to 0 ends the run normally and returns control to
                                // start().
                                if (vs.getValue() == 0f)
                                {
                                    if (listener != null) listener.onEvent(0); // 车速为0，跳出循环
                                    break;
                                }
                            }
                        } else
                        {
                            EngineRpm engineRpm = new EngineRpm();
                            if (sendAndCheck(engineRpm))
                            {
                                long currentTime = SystemClock.elapsedRealtime();
                                int eTime = (int) (currentTime - startTime + timeOffset);
                                if (eTime > time)
                                {
                                    time = eTime;
                                    engineRpm.setTime(time);
                                    detectCal.addData(engineRpm);
                                }
                                if (engineRpm.getValue() == 0f)
                                {
                                    // Zero rpm while running is counted by the session policy
                                    // rather than ending the run at once.
                                    throw new SessionException(engineRpm);
                                }
                                // Only a non-zero rpm clears the session counter.
                                sessionCount = 0; // rpm 不为0，重置
                            }
                        }

                        // Reached only after a command succeeded, since any exception skips it.
                        statusErrorCount = errorCount = 0;

                    } else
                    { // 等待起步
                        VehicleSpeed vehicleSpeed = new VehicleSpeed();
                        if (sendAndCheck(vehicleSpeed))
                        {
                            long currentTime = SystemClock.elapsedRealtime();

                            if (halve) vehicleSpeed.setSpeed(vehicleSpeed.getValue() / 2f);
                            // Needs elapsed time since the first reading; otherwise no slope can
                            // be formed and the next reading is tried.
                            if (currentTime > startTime)
                            {
                                // 外推速度为0的时刻作为起步时间
                                long t = extrapolateCrossTime(startTime, currentTime, startVehicleSpeed.getValue(), vehicleSpeed.getValue());
                                // Also rejects -1 from a speed that did not rise, so waiting
                                // continues.
                                if (t > 0)
                                {
                                    isRunning = true;

                                    // Example: 10 at 1000 then 20 at 1500 gives t 500 and
                                    // timeOffset 500, so the first sample is stamped 500 and this
                                    // one 1000.
                                    timeOffset = (int) (startTime - t);
                                    startVehicleSpeed.setTime(timeOffset);
                                    detectCal.addData(startVehicleSpeed);

                                    vehicleSpeed.setTime((int) (currentTime - startTime + timeOffset));
                                    time = vehicleSpeed.getTime();
                                    detectCal.addData(vehicleSpeed);
                                }

                            }
                            // Speed 0 while still waiting ends the run without any samples beyond
                            // the start.
                            if (vehicleSpeed.getValue() == 0f)
                            {
                                if (listener != null) listener.onEvent(0); // 车速为0，跳出循环
                                break;
                            }
                        }
                    }
                } catch (ResponseException e)
                {
                    e.printStackTrace();
                    // Same counting policy as start(), but here counted errors up to their limit
                    // keep the run going; once rethrown, they end start() as well.
                    if (e instanceof UnableToConnectException)
                    {
                        throw e;
                    }
                    if (e instanceof ResponseStatusException)
                    {
                        ++statusErrorCount;
                        if (statusErrorCount >= count)
                        {
                            throw e;
                        }
                    } else if (e instanceof SessionException)
                    {
                        ++sessionCount;
                        if (!isStartNegative)
                        {
                            if (isRefreshSession)
                            {
                                if (sessionCount >= 300) throw e;
                            } else if (isAllowError)
                            {
                                if (sessionCount > 3) throw e;
                            } else if (sessionCount >= 300)
                            {
                                throw e;
                            }
                        }
                    } else
                    {
                        ++errorCount;
                        if (errorCount >= count)
                        {
                            throw e;
                        }
                    }
                }
            }
        } finally
        {
            // 停止检测
            detectCal.stop();
            // Called after detectCal.stop() on both normal and exceptional exit, so listeners
            // always get a stop for each start.
            if (listener != null) listener.onDetectStop(detectData);
        }
    }

    /**
     * Callbacks arrive on the thread running start(); onUpdate receives each reply that passed
     * checkResponse.
     */
    public interface DetectListener extends VehicleChannel.ChannelListener
    {
        void onDetectStart(USER_VEHICLE_PERFORM upData);

        void onDetectStop(USER_VEHICLE_PERFORM upData);

        void onUpdate(PidCommand pidCommand);

        void onDetectUpdate(int finish, float distance, float accValue, USER_VEHICLE_PERFORM upData);

        /**
         * 0 when speed becomes 0, 1 when a run starts from rest, -1 for a non-zero speed that does
         * not start a run.
         */
        void onEvent(int event);

        /**
         * Null for a normal finish, otherwise the error that ended start().
         */
        void onResult(ObdError error);
    }
}
