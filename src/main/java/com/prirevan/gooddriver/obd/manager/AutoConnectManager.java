/*
 * Process-wide singleton that forwards connect, query and teardown calls to a
 * DefaultConnectHandler, and supplies broadcast action and extra names. Every name is the app's
 * package name plus a fixed suffix, so senders and receivers must build it from a Context of the
 * same package to match. Callers get the one instance through getInstance() and pass a
 * ConnectCallback with each connect request. The handler holds the resulting device and vehicle
 * connections.
 */
package com.prirevan.gooddriver.obd.manager;

import android.content.Context;

import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;

/**
 * 对于自动连接或连接请求的管理
 */
public class AutoConnectManager
{
    /**
     * Volatile so that the double-checked creation in getInstance() hands other threads a fully
     * built instance.
     */
    private static volatile AutoConnectManager instance = null;

    private ConnectManager connectHandler;

    private AutoConnectManager()
    {
        connectHandler = new DefaultConnectHandler(this);
    }

    public static String getAutoConnectDeviceAction(Context context)
    {
        return context.getPackageName() + ".ACTION_AUTO_CONNECT_DEVICE";
    }

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
     * second test inside the lock stops two racing threads from each creating an instance.
     */
    public static AutoConnectManager getInstance()
    {
        if (instance == null)
        {
            synchronized (AutoConnectManager.class)
            {
                if (instance == null) instance = new AutoConnectManager();
            }
        }

        return instance;
    }

    public static String getAutoConnectFailedAction(Context context)
    {
        return context.getPackageName() + ".ACTION_AUTO_CONNECT_FAILED";
    }

    public static String getAutoConnectStartAction(Context context)
    {
        return context.getPackageName() + ".ACTION_AUTO_CONNECT_START";
    }

    public static String getAutoConnectStopAction(Context context)
    {
        return context.getPackageName() + ".ACTION_AUTO_CONNECT_STOP";
    }

    public static String getAutoConnectSucceedAction(Context context)
    {
        return context.getPackageName() + ".ACTION_AUTO_CONNECT_SUCCEED";
    }

    public static String getAutoConnectVehicleAction(Context context)
    {
        return context.getPackageName() + ".ACTION_AUTO_CONNECT_VEHICLE";
    }

    public static String getConnectFailedExtra(Context context)
    {
        return context.getPackageName() + ".extra.CONNECT_FAILED_MESSAGE";
    }

    public static String getConnectStartAction(Context context)
    {
        return context.getPackageName() + ".action.CONNECT_START";
    }

    public static String getConnectStopAction(Context context)
    {
        return context.getPackageName() + ".action.CONNECT_STOP";
    }

    public ObdChannel getDeviceConnect()
    {
        return connectHandler.getDeviceConnection();
    }

    /**
     * Passes the int straight to the handler's setCooldownDuration; no alarm is scheduled here.
     */
    public void startAutoConnectAlarm(int i)
    {
        connectHandler.setCooldownDuration(i);
    }

    public void setRetryDelay(long delay)
    {
        connectHandler.setLastAttemptTime(delay);
    }

    public void setConnecting(boolean connecting)
    {
        connectHandler.setKeepAliveActive(connecting);
    }

    public boolean connectDevice(ObdChannel device, ConnectCallback callback)
    {
        return connectHandler.connectDevice(device, callback);
    }

    public boolean connectVehicle(VehicleConnector2 connection, ConnectCallback callback)
    {
        return connectHandler.connectVehicle(connection, callback);
    }

    public VehicleConnector2 getVehicleConnect()
    {
        return connectHandler.getVehicleConnection();
    }

    public boolean isConnecting()
    {
        return connectHandler.isVehicleConnected();
    }

    /**
     * Drops every connection through disconnectAll() and always reports true.
     */
    public boolean cancelAutoConnect()
    {
        connectHandler.disconnectAll();
        return true;
    }

    /**
     * Tears down only the vehicle connection, through disconnectVehicle().
     */
    public void refreshState()
    {
        connectHandler.disconnectVehicle();
    }

    public boolean hasConnectedVehicle()
    {
        return connectHandler.isCoolingDown();
    }

    /**
     * Marker type: listeners passed to this manager carry the ConnectListener methods that the
     * implementations in this package override.
     */
    public interface ConnectCallback extends ConnectCallbacks.ConnectListener
    {

    }
}
