package com.pelrovan.hudble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.pelrovan.hudble.client.DeviceInfoListener;
import com.pelrovan.hudble.client.DeviceListener;
import com.pelrovan.hudble.client.StatusListener;

import java.util.List;

/**
 * Short-named entry to the HUD library, used by the navigation controller; every call goes to
 * {@link HudManager}. Calls made before {@link #a(Application)} do nothing.
 */
public final class a_2 {
    private static final a_2 instance = new a_2();

    private a_2() {
    }

    /** Sets the library up for the application. */
    public static void a(Application application) {
        HudManager.init(application);
    }

    /** Switches debug logging. */
    public static void a(boolean debug) {
        HudManager.setDebug(debug);
    }

    public static a_2 e() {
        return instance;
    }

    private static HudManager m() {
        return HudManager.getInstance();
    }

    /** @return true when Bluetooth is on, so a search can start */
    public boolean a() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the system to switch Bluetooth on. */
    @SuppressWarnings("MissingPermission")
    public void f() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) adapter.enable();
    }

    public void a(DeviceListener listener) {
        if (m() != null) m().setStateListener(listener);
    }

    public void a(String address, int timeout, int retries, StatusListener listener) {
        if (m() != null) m().connect(address, timeout, retries, listener);
    }

    public void a(int timeout, DeviceInfoListener listener) {
        if (m() != null) m().bindDevice(timeout, listener);
    }

    public void a(int value) {
        if (m() != null) m().requestConfig(value);
    }

    public void b(int value) {
        if (m() != null) m().setMode(value);
    }

    public void a(int a, int b) {
        if (m() != null) m().setValue(a, b);
    }

    public void a(int a, int b, int c) {
        if (m() != null) m().sendTriple(a, b, c);
    }

    public void a(int a, int b, int c, int d) {
        if (m() != null) m().sendQuad(a, b, c, d);
    }

    @SuppressWarnings("deprecation")
    public void a(int a, int b, int c, boolean flag) {
        if (m() != null) m().sendFlagged(a, b, c, flag);
    }

    public void a(int distance, int speed, List<Point2> points) {
        if (m() != null) m().sendPoints(distance, speed, points);
    }

    public void a(int type, String text, int value, boolean show) {
        if (m() != null) m().sendText(type, text, value, show);
    }

    public void a(int key, boolean on) {
        if (m() != null) m().setFlag(key, on);
    }

    public void a(String text) {
        if (m() != null) m().sendString(text);
    }

    public void a(boolean success, String message) {
        if (m() != null) m().setOption(success, message);
    }

    /** Starts a firmware update at once. */
    public void a(byte[] firmware) {
        if (m() != null) m().sendRaw(firmware);
    }

    /** Starts a firmware update after the device's cache check. */
    public void b(byte[] firmware) {
        if (m() != null) m().sendPacket(firmware);
    }

    public void a(int[] values) {
        if (m() != null) m().sendArray(values);
    }

    /** @return the code for the text, or -1 */
    public int b(String text) {
        return m() != null ? m().queryValue(text) : -1;
    }

    public void b(int a, int b, int c) {
        if (m() != null) m().sendControl(a, b, c);
    }

    public void c(int a, int b, int c) {
        if (m() != null) m().sendData(a, b, c);
    }

    public void d(int a, int b, int c) {
        if (m() != null) m().sendCommand(a, b, c);
    }

    /** Cancels a firmware update. */
    public void k() {
        if (m() != null) m().release();
    }

    /** Stops the Bluetooth search. */
    public void j() {
        if (m() != null) m().resume();
    }

    /** Closes the connection. */
    public void b() {
        if (m() != null) m().close();
    }

    /** Asks for the version. */
    public void c() {
        if (m() != null) m().update();
    }

    /** Asks for the configuration. */
    public void d() {
        if (m() != null) m().reset();
    }

    /** Restarts the HUD. */
    public void g() {
        if (m() != null) m().pause();
    }

    /** Navigation starts. */
    public void h() {
        if (m() != null) m().start();
    }

    /** Navigation ends. */
    public void i() {
        if (m() != null) m().stop();
    }
}
