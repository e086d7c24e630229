package com.prirevan.gooddriver.driving;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.command.VinCommand;
import com.prirevan.gooddriver.obd.connect.CommandQueueSender;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.util.CalcConfig.CalcMode;
import com.prirevan.gooddriver.util.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Readies a drive of the older driving service: asks the car once for each value the drive can
 * use and for its VIN, through the connected box, and builds from the answers the commands sent
 * every round (engine speed, speed, air flow or manifold pressure and intake temperature,
 * throttle) and the slow ones sent in turn. Engine speed and speed must answer. The listener
 * hears on the main thread.
 */
public class DrivingVehicleInitThread extends Thread {

    public interface DrivingVehicleInitListener {
        void onInitVehicleDetectStop(int type, float progress);

        void onInitVehicleDetectStart();

        void onInitVehicleSucceed(CalcMode calcMode, ArrayList<String> acmds, ArrayList<String> smds, String atsp,
                                  int version);

        void onInitVehicleFailed(ErrorCode ec);

        boolean isActivityFinish();
    }

    private static final String[] FAST = {"010C", "010D", "0110", "010B", "010F", "0111"};
    private static final String[] SLOW = {"0105", "012F", "0142", "0104", "0146"};

    private final USER_VEHICLE vehicle;
    private final DICT_VEHICLE_NEW dvn;
    private final DrivingVehicleInitListener listener;
    private final Set<String> supported = new HashSet<String>();
    private volatile ObdError error = null;
    private String vin = null;

    public DrivingVehicleInitThread(USER_VEHICLE vehicle, DICT_VEHICLE_NEW dvn, DrivingVehicleInitListener listener) {
        super("DrivingVehicleInitThread");
        this.vehicle = vehicle;
        this.dvn = dvn;
        this.listener = listener;
    }

    @Override
    public void run() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitVehicleDetectStart();
            }
        });
        ObdChannel channel = VehicleTasks.device();
        if (channel == null) {
            failed(ErrorCode.CheckFireConnectClose);
            return;
        }
        final CommandQueueSender sender = new CommandQueueSender(channel);
        sender.setListener(new CommandQueueSender.QueueListener() {
            @Override
            public void onUpdate(ObdCommand command) {
                if (!command.isSupport())
                    return;
                if (command instanceof PidItem)
                    supported.add(((PidItem) command).getSetCommand());
                else if (command instanceof VinCommand)
                    vin = ((VinCommand) command).getVin();
            }

            @Override
            public void onEndQueue() {
                sender.stop();
            }

            @Override
            public void onResult(ObdError e) {
                if (e != ObdError.CanceledException)
                    error = e;
            }

            @Override
            public void onStart(VehicleChannel channel) {
            }

            @Override
            public void onStop(VehicleChannel channel) {
            }

            @Override
            public boolean isCancel() {
                return listener.isActivityFinish();
            }
        });
        for (String key : FAST)
            sender.enqueue(DrivingSendReadThread.toPid(key));
        for (String key : SLOW)
            sender.enqueue(DrivingSendReadThread.toPid(key));
        sender.enqueue(new VinCommand());
        sender.start();

        if (error != null) {
            failed(ErrorCode.ofCheck(error));
            return;
        }
        if (!supported.contains("010C") || !supported.contains("010D")) {
            failed(ErrorCode.CheckFireNoSupport);
            return;
        }
        final ArrayList<String> acmds = new ArrayList<String>();
        for (String key : FAST) {
            // Manifold pressure and intake temperature only stand in for a missing air flow.
            boolean forFuel = key.equals("010B") || key.equals("010F");
            if (supported.contains(key) && !(forFuel && supported.contains("0110")))
                acmds.add(key + "1");
        }
        final ArrayList<String> smds = new ArrayList<String>();
        for (String key : SLOW) {
            if (supported.contains(key))
                smds.add(key + "1");
        }
        final float progress = supported.size() / (float) (FAST.length + SLOW.length);
        // Version 1: the box measures acceleration itself with its stored calibration.
        final int version = VehicleUtils.getAccAdjust(MainApp.mainApp, vehicle) != null ? 1 : 0;
        final String vehicleVin = vin;
        LogUtil.log("DrivingVehicleInitThread supported=" + supported + " pl=" + (dvn == null ? 0 : dvn.getDVN_PL()));
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener.isActivityFinish())
                    return;
                listener.onInitVehicleDetectStop(0, progress);
                listener.onInitVehicleSucceed(CalcMode.MODE1, acmds, smds, vehicleVin, version);
            }
        });
    }

    private void failed(final ErrorCode ec) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (!listener.isActivityFinish())
                    listener.onInitVehicleFailed(ec);
            }
        });
    }
}
