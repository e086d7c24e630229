/*
 * Static facade over one shared HudClientBase: init creates the HudManager once and builds a new
 * HudClient on every call. Each instance method forwards its arguments to one client method, named
 * in its body, such as pause to rebootDevice and resume to stopBle. Until init has run,
 * getInstance returns null and the client is null, so every forwarder does nothing, isConnected
 * returns false and queryValue returns -1. Methods that take a listener install it before starting
 * the operation.
 */
package com.pelrovan.hudble;

import android.app.Application;

import com.pelrovan.hudble.client.DeviceInfoListener;
import com.pelrovan.hudble.client.DeviceListener;
import com.pelrovan.hudble.client.HudClient;
import com.pelrovan.hudble.client.HudClientBase;
import com.pelrovan.hudble.client.StatusListener;
import com.pelrovan.hudble.log.AppLogger;

import java.util.List;

public class HudManager {
    /**
     * Static, so calling init again replaces the client used by the existing instance; the
     * previous client is not disconnected here.
     */
    private static HudClientBase service;
    private static HudManager instance;

    public static void setDebug(boolean isDebug) {
        AppLogger.debug =isDebug;
    }

    public static void init(Application application) {
        if (instance == null) {
            instance = new HudManager();
        }
        service = new HudClient(application);
    }

    public static HudManager getInstance() {
        return instance;
    }

    public void requestConfig(int value) {
        if (service != null) {
            service.reportStatus(value);
        }
    }

    public void setValue(int arg, int value) {
        if (service != null) {
            service.reportAttribute(arg, value);
        }
    }

    public void sendTriple(int s1, int s2, int s3) {
        if (service != null) {
            service.reportRoadInfo(s1, s2, s3);
        }
    }

    public void sendQuad(int s1, int s2, int s3, int s4) {
        if (service != null) {
            service.reportLaneInfo(s1, s2, s3, s4);
        }
    }

    @Deprecated
    public void sendFlagged(int s1, int s2, int s3, boolean isImage) {
        if (service != null) {
            service.reportNavFlag(s1, s2, s3, isImage);
        }
    }

    public void sendPoints(int distance, int speed, List<Point2> points) {
        if (service != null) {
            service.reportItems(distance, speed, points);
        }
    }

    /**
     * Sets the listener before initBluetooth runs, so it is already in place for anything that
     * call reports.
     */
    public void bindDevice(int timeout, DeviceInfoListener listener) {
        if (service != null) {
            service.setStatusListener(listener);
            service.initBluetooth(timeout);
        }
    }

    public void sendText(int type,String reserved, int nHour, boolean isShow){
        if (service != null) {
            service.reportGuide(type,reserved,nHour,isShow);
        }
    }

    public void setFlag(int key, boolean isOn) {
        if (service != null) {
            service.reportToggle(key, isOn);
        }
    }

    public void setStateListener(DeviceListener listener) {
        if (service != null) {
            service.setEventListener(listener);
        }
    }

    public void sendString(String jsonData) {
        if (service != null) {
            service.reportText(jsonData);
        }
    }

    /**
     * Uses the same order as bindDevice: the StatusListener goes to setDataListener before
     * connect(host, port, timeout) starts.
     */
    public void connect(String host, int port, int timeout, StatusListener odbListener) {
        if (service != null) {
            service.setDataListener(odbListener);
            service.connect(host, port, timeout);
        }
    }

    public void setOption(boolean success, String message) {
        if (service != null) {
            service.reportResult(success, message);
        }
    }

    /**
     * Passes the array to startFirmwareUpdateNow, while sendPacket passes it to
     * startFirmwareUpdate.
     */
    public void sendRaw(byte[] data) {
        if (service != null) {
            service.startFirmwareUpdateNow(data);
        }
    }

    public void sendPacket(byte[] data) {
        if (service != null) {
            service.startFirmwareUpdate(data);
        }
    }

    public void sendArray(int[] array) {
        if (service != null) {
            service.reportArray(array);
        }
    }

    public boolean isConnected() {
        if (service != null) {
           return service.isBleConnected();
        }
        return false;
    }

    /**
     * Returns -1 before init; otherwise returns whatever textToCode gives for the text.
     */
    public int queryValue(String text) {
        if (service != null) {
            return  service.textToCode(text);
        }
        return  -1;
    }

    public void close() {
        if (service != null) {
            service.disconnect();
        }
    }

    public void setMode(int mode) {
        if (service != null) {
            service.reportCode(mode);
        }
    }

    public void sendCommand(int command, int key, int index) {
        if (service != null) {
            // The fourth argument of reportRoute is always 0 from this entry point.
            service.reportRoute(command, key, index, 0);
        }
    }

    public void start() {
        if (service != null) {
            service.reportDone();
        }
    }

    public void sendData(int advice,int left,int right ){
        if (service != null) {
            service.reportPosition(advice,left,right);
        }
    }

    public void stop() {
        if (service != null) {
            service.reportReady();
        }
    }


    public void sendControl(int option, int a, int b) {
        if (service != null) {
            service.reportSegment(option, a, b);
        }
    }

    public void resume() {
        if (service != null) {
            service.stopBle();
        }
    }

    public void pause() {
        if (service != null) {
            service.rebootDevice();
        }
    }

    public void reset() {
        if (service != null) {
            service.reportStop();
        }
    }

    public void update() {
        if (service != null) {
            service.reportFinish();
        }
    }

    public void refresh() {
        if (service != null) {
            service.closeBle();
        }
    }

    public void release() {
        if (service != null) {
            service.cancelUpdate();
        }
    }
}
