package com.pelrovan.hudble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.pelrovan.hudble.client.DeviceInfoListener;
import com.pelrovan.hudble.client.DeviceListener;
import com.pelrovan.hudble.client.StatusListener;

import java.util.List;

/**
 * Short-named entry to the HUD library, used by the navigation controller; every call goes to
 * {@link HudManager}. Calls made before {@link #init(Application)} do nothing.
 */
public final class HudSdk {
    private static final HudSdk instance = new HudSdk();

    private HudSdk() {
    }

    /** Sets the library up for the application. */
    public static void init(Application application) {
        HudManager.init(application);
    }

    /** Switches debug logging. */
    public static void setDebug(boolean debug) {
        HudManager.setDebug(debug);
    }

    public static HudSdk getInstance() {
        return instance;
    }

    private static HudManager getManager() {
        return HudManager.getInstance();
    }

    /** @return true when Bluetooth is on, so a search can start */
    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the system to switch Bluetooth on. */
    @SuppressWarnings("MissingPermission")
    public void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) adapter.enable();
    }

    public void setDeviceListener(DeviceListener listener) {
        if (getManager() != null) getManager().setStateListener(listener);
    }

    public void connect(String address, int timeout, int retries, StatusListener listener) {
        if (getManager() != null) getManager().connect(address, timeout, retries, listener);
    }

    public void searchDevices(int timeout, DeviceInfoListener listener) {
        if (getManager() != null) getManager().bindDevice(timeout, listener);
    }

    public void sendSpeedLimit(int value) {
        if (getManager() != null) getManager().requestConfig(value);
    }

    public void sendSpeedCorrection(int value) {
        if (getManager() != null) getManager().setMode(value);
    }

    public void sendDistance(int a, int b) {
        if (getManager() != null) getManager().setValue(a, b);
    }

    public void sendTurnInfo(int a, int b, int c) {
        if (getManager() != null) getManager().sendTriple(a, b, c);
    }

    public void sendSpeedRemind(int a, int b, int c, int d) {
        if (getManager() != null) getManager().sendQuad(a, b, c, d);
    }

    @SuppressWarnings("deprecation")
    public void sendWarning(int a, int b, int c, boolean flag) {
        if (getManager() != null) getManager().sendFlagged(a, b, c, flag);
    }

    public void sendNaviProgress(int distance, int speed, List<Point2> points) {
        if (getManager() != null) getManager().sendPoints(distance, speed, points);
    }

    public void sendNextRoad(int type, String text, int value, boolean show) {
        if (getManager() != null) getManager().sendText(type, text, value, show);
    }

    public void sendNaviFlag(int key, boolean on) {
        if (getManager() != null) getManager().setFlag(key, on);
    }

    public void sendText(String text) {
        if (getManager() != null) getManager().sendString(text);
    }

    public void sendCallState(boolean success, String message) {
        if (getManager() != null) getManager().setOption(success, message);
    }

    /** Starts a firmware update at once. */
    public void startFirmwareUpdateNow(byte[] firmware) {
        if (getManager() != null) getManager().sendRaw(firmware);
    }

    /** Starts a firmware update after the device's cache check. */
    public void startFirmwareUpdate(byte[] firmware) {
        if (getManager() != null) getManager().sendPacket(firmware);
    }

    public void sendIcons(int[] values) {
        if (getManager() != null) getManager().sendArray(values);
    }

    /** @return the code for the text, or -1 */
    public int getConfigValue(String text) {
        return getManager() != null ? getManager().queryValue(text) : -1;
    }

    public void sendTrafficLight(int a, int b, int c) {
        if (getManager() != null) getManager().sendControl(a, b, c);
    }

    public void sendDisplayOptions(int a, int b, int c) {
        if (getManager() != null) getManager().sendData(a, b, c);
    }

    public void sendDisplayMode(int a, int b, int c) {
        if (getManager() != null) getManager().sendCommand(a, b, c);
    }

    /** Cancels a firmware update. */
    public void cancelFirmwareUpdate() {
        if (getManager() != null) getManager().release();
    }

    /** Stops the Bluetooth search. */
    public void stopSearch() {
        if (getManager() != null) getManager().resume();
    }

    /** Closes the connection. */
    public void disconnect() {
        if (getManager() != null) getManager().close();
    }

    /** Asks for the version. */
    public void requestVersion() {
        if (getManager() != null) getManager().update();
    }

    /** Asks for the configuration. */
    public void requestConfig() {
        if (getManager() != null) getManager().reset();
    }

    /** Restarts the HUD. */
    public void restartHud() {
        if (getManager() != null) getManager().pause();
    }

    /** Navigation starts. */
    public void startNavi() {
        if (getManager() != null) getManager().start();
    }

    /** Navigation ends. */
    public void stopNavi() {
        if (getManager() != null) getManager().stop();
    }
}
