package com.prirevan.gooddriver.driving;

import android.os.SystemClock;

import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.connect.CommandQueueSender;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The first thread of the older driving pipeline: sends the drive's commands to the car in turn
 * through the connected box ({@link CommandQueueSender}), slow commands handed in by
 * {@link DrivingDistributeThread} between them, and queues every value read for
 * {@link DrivingAnalyzer}. It ends when the toggle is turned off, the connection fails, or the
 * engine stays off (type 1: the car was switched off).
 */
public class DrivingSendReadThread extends Thread {

    public interface SendAndReadListener {
        /** The drive ended from the car's side: type 1 the engine is off, 0 the box went away. */
        void onSendAndReadStop(int type);
    }

    /** One value read from the car: its key (e.g. "010C"), ms since the drive began, the value. */
    public static final class Reading {
        public final String key;
        public final int time;
        public final float value;

        Reading(String key, int time, float value) {
            this.key = key;
            this.time = time;
            this.value = value;
        }
    }

    /** Rounds of engine speed 0 in a row that mean the engine is off. */
    private static final int ENGINE_OFF_COUNT = 10;

    private final List<PidItem> commands = new ArrayList<PidItem>();
    private final String atsp;
    private final int version;
    private final boolean hasAdjust;
    private final boolean isGooddriver;
    private final SendAndReadListener listener;
    private final Toggle toggle;
    private final LinkedBlockingQueue<Reading> readings = new LinkedBlockingQueue<Reading>();
    private volatile CommandQueueSender sender;
    private volatile boolean finished = false;
    private long startTime;
    private int rpmZeroCount = 0;
    private int stopType = 0;

    public DrivingSendReadThread(ArrayList<String> acmds, String atsp, int version, boolean hasAdjust,
                                 boolean isGooddriver, SendAndReadListener listener, Toggle toggle) {
        super("DrivingSendReadThread");
        for (String cmd : acmds)
            commands.add(toPid(cmd));
        this.atsp = atsp;
        this.version = version;
        this.hasAdjust = hasAdjust;
        this.isGooddriver = isGooddriver;
        this.listener = listener;
        this.toggle = toggle;
    }

    /** "010C1": mode 01, PID 0C, the trailing 1 sends it forced (one answer line). */
    static PidItem toPid(String cmd) {
        PidItem pid = PidItem.create(Integer.parseInt(cmd.substring(0, 4), 16));
        pid.setForced(cmd.length() > 4 && cmd.charAt(4) == '1');
        return pid;
    }

    public Toggle getToggle() {
        return toggle;
    }

    /** Queues one slow command, sent before the next round of the drive's commands. */
    public void send(String cmd) {
        CommandQueueSender s = sender;
        if (s != null)
            s.enqueue(toPid(cmd));
    }

    /** The next value read, waiting up to timeout ms; null when none came. */
    public Reading poll(long timeout) {
        try {
            return readings.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    /** True once sending has ended and every value read was taken. */
    public boolean isFinished() {
        return finished && readings.isEmpty();
    }

    @Override
    public void run() {
        LogUtil.log("DrivingSendReadThread start atsp=" + atsp + " version=" + version + " adjust=" + hasAdjust
                + " pro=" + isGooddriver);
        startTime = SystemClock.elapsedRealtime();
        ObdChannel channel = VehicleTasks.device();
        if (channel != null) {
            sender = new CommandQueueSender(channel);
            sender.setCycleCommands(commands);
            sender.setListener(new CommandQueueSender.QueueListener() {
                @Override
                public void onUpdate(ObdCommand command) {
                    read(command);
                }

                @Override
                public void onEndQueue() {
                }

                @Override
                public void onResult(ObdError error) {
                }

                @Override
                public void onStart(VehicleChannel channel) {
                }

                @Override
                public void onStop(VehicleChannel channel) {
                }

                @Override
                public boolean isCancel() {
                    return !toggle.isEnabled();
                }
            });
            sender.start();
        }
        finished = true;
        LogUtil.log("DrivingSendReadThread stop type=" + stopType);
        // A stop the service asked for (toggle already off) is reported by the service itself.
        if (toggle.isEnabled()) {
            toggle.disable();
            listener.onSendAndReadStop(stopType);
        }
    }

    private void read(ObdCommand command) {
        if (!(command instanceof PidItem) || !command.isSupport())
            return;
        PidItem pid = (PidItem) command;
        int time = (int) (SystemClock.elapsedRealtime() - startTime);
        readings.add(new Reading(pid.getSetCommand(), time, pid.getValue()));
        if ("010C".equals(pid.getSetCommand())) {
            rpmZeroCount = pid.getValue() == 0 ? rpmZeroCount + 1 : 0;
            if (rpmZeroCount >= ENGINE_OFF_COUNT) {
                stopType = 1;
                sender.stop();
            }
        }
    }
}
