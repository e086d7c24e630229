package com.prirevan.gooddriver.obd;

import com.prirevan.gooddriver.driving.ConnectChecker;
import com.prirevan.gooddriver.driving.ErrorCode;
import com.prirevan.gooddriver.exception.BluetoothException;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.PendingDtcCommand;
import com.prirevan.gooddriver.obd.command.StoredDtcCommand;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads the connected car's stored and pending trouble codes (each once, stored first); the
 * listener hears from this thread.
 */
public class TroubleCodeDetectThread extends Thread {

    public interface DetectListener {
        boolean isActivityFinish();

        void onDetectSucceed(List<String> codes);

        void onDetectFailed(String message);
    }

    private static final long RECONNECT_TIMEOUT_S = 60;

    private final DetectListener listener;

    public TroubleCodeDetectThread(DetectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        setName("TroubleCodeDetectThread");
        VehicleConnector2 connector = connectedVehicle();
        if (connector == null) {
            if (!listener.isActivityFinish())
                listener.onDetectFailed("未连接汽车");
            return;
        }
        List<String> codes = new ArrayList<String>();
        try {
            StoredDtcCommand stored = new StoredDtcCommand();
            connector.sendCommand(stored);
            PendingDtcCommand pending = new PendingDtcCommand();
            connector.sendCommand(pending);
            if (stored.isSupport())
                addAll(codes, stored.getCodes());
            if (pending.isSupport())
                addAll(codes, pending.getCodes());
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof ObdStateException || listener.isActivityFinish())
                return;
            listener.onDetectFailed(ObdError.formatMessage(e instanceof ObdErrorException
                    ? ObdError.ChannelTimeOutException : ObdError.ChannelIOException));
            return;
        }
        if (!listener.isActivityFinish())
            listener.onDetectSucceed(codes);
    }

    /**
     * The ready car connection; when the box is still connected but the car connection was let go
     * (a clear ends with that), the car is connected once more first.
     */
    private VehicleConnector2 connectedVehicle() {
        VehicleConnector2 connector = AutoConnectManager.getInstance().getVehicleConnect();
        if (connector != null && connector.isReady())
            return connector;
        if (AutoConnectManager.getInstance().getDeviceConnect() == null)
            return null;
        final CountDownLatch done = new CountDownLatch(1);
        try {
            ConnectChecker.check(false, false, new ConnectChecker.CheckListener() {
                @Override
                public boolean isActivityFinish() {
                    return listener.isActivityFinish();
                }

                @Override
                public void onCheckSucceed() {
                    done.countDown();
                }

                @Override
                public void onCheckFailed(ErrorCode errorCode, String message) {
                    done.countDown();
                }
            });
            done.await(RECONNECT_TIMEOUT_S, TimeUnit.SECONDS);
        } catch (BluetoothException e) {
            return null;
        } catch (InterruptedException e) {
            return null;
        }
        connector = AutoConnectManager.getInstance().getVehicleConnect();
        return connector != null && connector.isReady() ? connector : null;
    }

    private static void addAll(List<String> into, List<String> from) {
        if (from == null)
            return;
        for (String code : from)
            if (!into.contains(code))
                into.add(code);
    }
}
