/*
 * Polls the four tire-pressure channels of an OBD channel every 500 ms until stopped, flags each
 * sample for pressure loss and for an unchanged reading, and streams the results to a listener.
 * start() runs on the caller's thread and blocks for the whole session: it moves state from 0 to
 * 1, may program pressure limits, and reads ActStatus. It then loops over indices 0 to 3, feeding
 * each sample through processSample and that index's own TireSampleFilter. stop() only moves state
 * to 2, and the loop notices it through isCancel at the top of its next pass.
 */
package com.prirevan.gooddriver.obd.connect;

import android.os.SystemClock;

import com.prirevan.gooddriver.obd.command.ActStatusCommand;
import com.prirevan.gooddriver.obd.command.CheckItem;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.obd.command.SetMaxPressureCommand;
import com.prirevan.gooddriver.obd.command.SetMinPressureCommand;
import com.prirevan.gooddriver.obd.command.VersionCommand;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;
import com.prirevan.gooddriver.obd.exception.ResultCodeException;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;

import java.util.ArrayList;
import java.util.List;

public class TireCheck extends ChannelTask {

    private static void logDebug(String info) {
        ObdLogger.d("VehicleTireCheck", info);
    }

    /**
     * Adds per-sample updates and a mapped error callback to the start, stop and cancel hooks of
     * the channel listener.
     */
    public interface TireCheckListener extends VehicleChannel.ChannelListener {
        void onUpdate(ObdCodeFormatter data);

        void onError(ObdError error);
    }

    // 0: stopped, 1: running, 2: stopping
    private volatile int state = 0;
    /**
     * Guards transitions of state; state itself is volatile so isCancel can read it without the
     * lock.
     */
    private final Object lock = new Object();

    private TireCheckListener listener = null;
    /**
     * Time of the last processed sample.
     */
    private long sleepTimeMills;
    /**
     * Allowed pressure drop below the two-minute maximum before flag H is set; it is copied into
     * each filter when start builds them, so changing it mid-session has no effect.
     */
    private float threshold = 6.0f;
    /**
     * Both limits start at the same sentinel; start only sends them when CheckItem.isValidValue
     * accepts both and upper exceeds lower.
     */
    private float lowerLimit = -999999.0f;
    private float upperLimit = -999999.0f;
    /**
     * Passed to withValues for each sample reported to the listener; it may stay null.
     */
    private int[] mPids = null;
    /**
     * When true, samples still go through the filter but updateAlarm is not applied.
     */
    private boolean isSkipReset = false;

    public TireCheck(ObdChannel l) {
        super(l);
    }

    public void setThreshold(float value) {
        threshold = value;
    }

    public void setRange(float lower, float upper) {
        lowerLimit = lower;
        upperLimit = upper;
    }

    public void setListener(TireCheckListener l) {
        listener = l;
    }

    public void setSkipReset(boolean value) {
        isSkipReset = value;
    }

    public void setPids(int[] pids) {
        mPids = pids;
    }

    /**
     * Drops any sample whose time is not strictly later than the last processed one; times are
     * milliseconds since the loop began and sleepTimeMills starts at 0, so a sample stamped 0 is
     * skipped. Only supported, available samples reach the filter and the alarm update, but every
     * newer sample, usable or not, is passed to the listener.
     */
    private void processSample(ActStatusCommand actStatusCmd, ObdCodeFormatter tirePressure, TireSampleFilter tireFilter) throws ObdStateException, ObdErrorException, IoFailureException {
        if (tirePressure.getTime() - this.sleepTimeMills > 0) {
            this.sleepTimeMills = tirePressure.getTime();
            if (tirePressure.isSupport() && !tirePressure.isUnavailable()) {
                tireFilter.addSample(tirePressure);
                if (!isSkipReset) {
                    tirePressure.updateAlarm(actStatusCmd.getValue());
                }
            }
            ObdCodeFormatter tmpData = tirePressure.withValues(mPids);
            if (listener != null) {
                listener.onUpdate(tmpData);
            }
        }
    }

    /**
     * Tire Detection
     */
    private static class TireSampleFilter {
        /**
         * Whether no change of pressure or position has been seen yet.
         */
        private boolean isAllFlat = true;
        /**
         * The pressure tolerance is used for compare with the Pressure Sample.
         */
        private float pressureTolerance;
        /**
         * Pressure List in 2 minutes before This sample.
         */
        private List<ObdCodeFormatter> tirePressures;

        /**
         * One filter is kept per tire index, so its window and isAllFlat state only ever see that
         * tire's samples.
         */
        TireSampleFilter(float pressureTolerance) {
            this.pressureTolerance = pressureTolerance;
            this.tirePressures = new ArrayList<ObdCodeFormatter>();
        }

        final void addSample(ObdCodeFormatter tirePressure) {
            this.tirePressures.add(tirePressure);
            ObdCodeFormatter firstSample = tirePressures.get(0);
            // Only one entry is removed per call, so after a gap in samples the window can still
            // span more than two minutes.
            if ((tirePressure.getTime() - firstSample.getTime()) > 2 * 60 * 1000) {
                // If the time elapsed of FirstSample is more than 2 minutes, remove it.
                tirePressures.remove(0);
            }
            ObdCodeFormatter maxSample = firstSample;
            for (ObdCodeFormatter tp : tirePressures) {
                if (tp.getPressure() > maxSample.getPressure()) {
                    maxSample = tp;
                }
            }
            boolean isLeak = maxSample.getPressure() - tirePressure.getPressure() > pressureTolerance;
            tirePressure.setFlagH(isLeak);
            tirePressure.setFlagI(false);
            if (!isAllFlat) {
                return;
            }
            // Compares against the oldest sample captured before trimming; any difference in
            // pressure or index permanently clears isAllFlat.
            if (tirePressure.getPressure() != firstSample.getPressure()
                    || tirePressure.getIndex() != firstSample.getIndex()) {
                isAllFlat = false;
                return;
            }
            if (tirePressure.getTime() >= 10 * 60 * 1000) {
                tirePressure.setFlagI(true);
            }
        }
    }

    @Override
    protected boolean isCancel() {
        // True once stop() has moved state off 1, or when the listener asks to cancel; the polling
        // loop checks it once per pass.
        return this.state != 1 || (this.listener != null && this.listener.isCancel());
    }

    @Override
    public boolean isDoing() {
        synchronized (this.lock) {
            return this.state == 1;
        }
    }

    @Override
    //TireDetection
    public boolean start() {
        logDebug("start");
        // Only a stopped task can start; a second call while running or stopping returns false
        // without touching the channel.
        synchronized (this.lock) {    // get lock.
            if (this.state != 0) {
                return false;
            }
            this.state = 1;
        }

        long startComMills;

        if (this.listener != null) {
            this.listener.onStart(this);
        }
        try {
            initDataFormat();
            VersionCommand cmdVersion = new VersionCommand();
            sendCommand(cmdVersion);

            // Limits are programmed only when VersionCommand reports a new release and the range
            // is valid and non-empty (upper > lower).
            if (cmdVersion.isNewRelease() && CheckItem.isValidValue(lowerLimit) && CheckItem.isValidValue(upperLimit) && upperLimit > lowerLimit) {
                // 设置胎压上下限
                sendCommand(new SetMinPressureCommand(lowerLimit));
                sendCommand(new SetMaxPressureCommand(upperLimit));
            }

            // One filter per tire index 0 to 3, matching the loop below.
            TireSampleFilter[] tireFilters = new TireSampleFilter[]{
                    new TireSampleFilter(this.threshold), new TireSampleFilter(this.threshold),
                    new TireSampleFilter(this.threshold), new TireSampleFilter(this.threshold),
            };

            // 初始化ActStatus
            ActStatusCommand actStatus = new ActStatusCommand();
            sendCommand(actStatus);

            // If the first read reports no support, ActStatus is never re-read and processSample
            // keeps using that first result.
            boolean isSupportActStatus = actStatus.isSupport();
            this.sleepTimeMills = 0;
            long startTimeMills;
            // Both timers start together: startTimeMills anchors sample times and
            // lastReadStatusTmp schedules the ActStatus refresh.
            long lastReadStatusTmp = startTimeMills = SystemClock.elapsedRealtime();

            while (true) {

                if (isCancel()) {
                    break;
                }

                if (isSupportActStatus) {
                    startComMills = SystemClock.elapsedRealtime();
                    // Refreshes ActStatus at most every 5000 ms: a pass 5200 ms after the last
                    // read resends it, and a pass at 4900 ms does not.
                    if ((startComMills - lastReadStatusTmp) >= 5000) {
                        lastReadStatusTmp = startComMills;
                        sendCommand(actStatus);
                    }

                }

                for (int i = 0; i < 4; ++i) {
                    final ObdCodeFormatter tirePressure = ObdCodeFormatter.create(i);
                    sendCommand(tirePressure);
                    // Stamped after the reply arrives, as int milliseconds since the loop began;
                    // processSample and the filter compare this value.
                    tirePressure.setTime((int) (SystemClock.elapsedRealtime() - startTimeMills));
                    processSample(actStatus, tirePressure, tireFilters[i]);
                }

                // An interrupt during this pause ends the session through the catch as
                // ChannelIOException.
                Thread.sleep(500);
            }


        } catch (Exception e) {
            if (this.listener != null) {
                // Maps by exception type in this order: ResultCodeException to
                // ChannelDataFormatException, ObdStateException to CanceledException,
                // ObdErrorException to ChannelTimeOutException, and anything else to
                // ChannelIOException.
                this.listener.onError(e instanceof ResultCodeException ? ObdError.ChannelDataFormatException : (e instanceof ObdStateException ? ObdError.CanceledException : (e instanceof ObdErrorException ? ObdError.ChannelTimeOutException : ObdError.ChannelIOException)));
            }
        } finally {
            // Runs on success, error and cancel alike, so the busy flag is released before state
            // returns to 0 and isDoing turns false.
            AutoConnectManager.getInstance().refreshState();
            getDeviceConnect().releaseBusy();
        }


        synchronized (this.lock) {    // get lock.
            this.state = 0;
        }

        if (this.listener != null) {
            this.listener.onStop(this);
        }

        logDebug("stop");
        // Returns true for any session that started, whether it ended by stop, cancel or error.
        return true;
    }

    @Override
    public boolean stop() {
        // Stopping is only a request: the loop finishes its current pass of up to four commands
        // before it exits and resets state to 0.
        synchronized (this.lock) {    // get lock.
            if (this.state != 1) {
                return false;
            }
            this.state = 2;
            return true;
        }
    }

}
