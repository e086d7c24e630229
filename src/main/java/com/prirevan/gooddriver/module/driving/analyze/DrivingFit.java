/*
 * Resamples selected PID readings onto a shared 500 ms grid by linear interpolation, building one
 * time series per PID. offer filters readings by the fuel calculation mode and queues them. The
 * worker in runLoop drains the queue into addSample and waits on lock while the queue is empty.
 * After finish() the queue is drained, and fillSamples then extends every started series with its
 * last value up to the recording's last time. Each generated point goes to the FitListener and
 * into seriesByPid.
 */
package com.prirevan.gooddriver.module.driving.analyze;

import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.obd.command.FuelCalMode;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.command.TimedValueCommand;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DrivingFit extends BaseDrivingChannel {

    public interface FitListener {
        void onStart();

        void onCommand(PidItem command);

        void onStop();
    }

    /**
     * 0 is idle, 1 running and 2 finish requested; finish() writes it under lock.
     */
    private int state = 0;

    private FuelCalMode fuelCalMode;

    private final List<PidItem> pending;
    private final Map<Integer, List<PidItem>> seriesByPid;

    /**
     * These parallel arrays are indexed like pids. nextTimes holds the next grid time to emit, and
     * lastTimes and lastValues hold the previous reading, the left end of the interpolation.
     */
    private final int[] pids;
    private final int[] nextTimes;
    private final int[] lastTimes;
    private final float[] lastValues;

    private final Object lock = new Object();
    /**
     * True only while the worker is inside lock.wait, so wakeUp notifies only then.
     */
    private boolean waiting = false;

    private FitListener listener = null;

    // 线性函数插值
    private static float interpolate(int time1, float val1, int time2, float val2, int time) {
        // Equal times would make the divisor zero and give Infinity or NaN, so the newer value is
        // returned instead.
        if (time1 == time2)
            return val2;
        return (val2 - val1) / (time2 - time1) * (time - time1) + val1;
    }

    /**
     * Holds each PID's last value flat for every grid point up to endTime inclusive. PIDs that
     * never received a reading have no series and are skipped.
     */
    private void fillSamples(int endTime) {
        for (int index = 0; index < pids.length; ++index) {
            List<PidItem> commands = seriesByPid.get(pids[index]);
            if (commands == null)
                continue;
            while (nextTimes[index] <= endTime) {
                TimedValueCommand item = new TimedValueCommand(pids[index],
                        nextTimes[index], lastValues[index]);
                commands.add(item);
                if (listener != null)
                    listener.onCommand(item);
                nextTimes[index] += 500;
            }
        }
    }

    /**
     * A linear search of pids finds the index, and readings with codes not listed there are
     * dropped.
     */
    private void addSample(PidCommand command) {
        int index = 0;
        while (index < pids.length) {
            if (pids[index] == command.getCode())
                break;
            ++index;
        }
        if (index >= pids.length)
            return;

        List<PidItem> commands = seriesByPid.get(pids[index]);
        // On a PID's first reading, the previous value is set to this reading's value. Grid points
        // before it therefore get a flat value instead of ramping up from 0.
        if (commands == null) {
            commands = new Vector<>();
            seriesByPid.put(pids[index], commands);
            lastValues[index] = command.getValue();
        }

        // Emits every grid point not later than the reading. Example: previous (155 ms, 10) and
        // reading (1155 ms, 20) give points 155 at 10, 655 at 15 and 1155 at 20, and nextTimes
        // becomes 1655.
        while (nextTimes[index] <= command.getTime()) {
            float value = interpolate(lastTimes[index], lastValues[index],
                    command.getTime(), command.getValue(), nextTimes[index]);
            TimedValueCommand item = new TimedValueCommand(pids[index],
                    nextTimes[index], value);
            commands.add(item);
            if (listener != null)
                listener.onCommand(item);
            nextTimes[index] += 500;
        }

        lastTimes[index] = command.getTime();
        lastValues[index] = command.getValue();
    }

    private static void logInfo(String msg) {
        LogHelper.d("DrivingFit", msg);
    }

    private static void logWrite(String msg) {
        LogHelper.write("DrivingFit " + msg);
    }

    private void runLoop() {
        synchronized (lock) {
            if (state == 0)
                state = 1;
        }

        if (listener != null)
            listener.onStart();

        while (true) {
            if (!pending.isEmpty()) {
                // The queue is checked before state, so items offered before finish() are still
                // processed. The cast requires every offered item to be a PidCommand.
                addSample((PidCommand) pending.remove(0));
                continue;
            }

            if (state != 1)
                break;

            waitForData();
        }

        // The end time is taken relative to the start realtime, the same scale as the grid times.
        fillSamples((int) (drivingContext.getLastTime() - drivingContext
                .getStartRealtime()));

        state = 0;

        if (listener != null)
            listener.onStop();
    }

    private void waitForData() {
        synchronized (lock) {
            if (state != 1)
                return;

            waiting = true;
            try {
                // Returns after a notify or after at most 10 s, and the loop then re-checks the
                // queue and the state.
                lock.wait(10000L);
            } catch (InterruptedException e) {
            }
            waiting = false;
        }
    }

    private void wakeUp() {
        synchronized (lock) {
            if (waiting)
                lock.notify();
        }
    }

    public DrivingFit(DrivingRecorder drivingRecorder, FuelCalMode fuelCalMode) {
        super("DrivingFit", drivingRecorder);
        this.fuelCalMode = fuelCalMode;
        pending = new Vector<>();
        seriesByPid = new Hashtable<>();
        // Only codes listed here are resampled, and their order fixes each code's index into the
        // parallel arrays.
        pids = new int[]{260, 267,
                268, 269,
                271, 272,
                273, 308,
                323, 329,
                360, 367};
        // Aligns the grid to absolute multiples of 500 ms. With a start of 12345 ms, 12345 % 500 =
        // 345, so t = 155 and the first point falls at absolute 12500. A start divisible by 500
        // gives t = 500.
        int t = (int) (500L - drivingContext.getStartRealtime() % 500L);
        nextTimes = new int[pids.length];
        lastTimes = new int[pids.length];
        lastValues = new float[pids.length];
        for (int index = 0; index < pids.length; ++index) {
            nextTimes[index] = t;
            lastTimes[index] = t;
        }
    }

    @Override
    protected void runTask() {
        logWrite("start");
        logInfo("start");

        runLoop();

        logInfo("stop");
        logWrite("stop");
    }

    public void setListener(FitListener listener) {
        this.listener = listener;
    }

    /**
     * Each mode accepts its own subset of pids, and any other mode accepts nothing. For example,
     * in FUEL_CAL_MODE2 code 323 is queued and 272 is dropped.
     */
    public void offer(PidItem pidItem) {
        switch (fuelCalMode) {
            case FUEL_CAL_MODE1:
                switch (pidItem.getCode()) {
                    case 260:
                    case 268:
                    case 269:
                    case 272:
                    case 273:
                    case 308:
                    case 329:
                        break;
                    default:
                        return;
                }
                break;
            case FUEL_CAL_MODE2:
                switch (pidItem.getCode()) {
                    case 260:
                    case 268:
                    case 269:
                    case 273:
                    case 308:
                    case 323:
                    case 329:
                        break;
                    default:
                        return;
                }
                break;
            case FUEL_CAL_MODE3:
                switch (pidItem.getCode()) {
                    case 260:
                    case 267:
                    case 268:
                    case 269:
                    case 271:
                    case 273:
                    case 308:
                    case 329:
                        break;
                    default:
                        return;
                }
                break;
            case FUEL_CAL_MODE4:
                switch (pidItem.getCode()) {
                    case 260:
                    case 268:
                    case 269:
                    case 272:
                    case 273:
                    case 308:
                    case 329:
                    case 360:
                    case 367:
                        break;
                    default:
                        return;
                }
                break;
            case FUEL_CAL_MODE5:
                switch (pidItem.getCode()) {
                    case 260:
                    case 267:
                    case 268:
                    case 269:
                    case 273:
                    case 308:
                    case 329:
                    case 360:
                        break;
                    default:
                        return;
                }
                break;
            default:
                return;
        }
        pending.add(pidItem);
        wakeUp();
    }

    /**
     * Returns the live map itself, so its series keep growing while the worker runs.
     */
    public Map<Integer, List<PidItem>> getSeriesByPid() {
        return seriesByPid;
    }

    /**
     * Sets state under the same lock the waiter checks, then wakes the worker so it can drain the
     * queue and stop.
     */
    public void finish() {
        synchronized (lock) {
            state = 2;
        }
        wakeUp();
    }
}
