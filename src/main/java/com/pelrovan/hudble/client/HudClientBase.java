/*
 * Abstract API of the HUD client: connection and BLE control, listener setters, two
 * firmware-update entry points, and report methods that pass navigation and status data on.
 * HudClient implements it and forwards each report to its HudListener.
 */
package com.pelrovan.hudble.client;

import com.pelrovan.hudble.Point2;

import java.util.List;

public abstract class HudClientBase {
    public abstract void cancelUpdate();

    public abstract void closeBle();

    /**
     * In HudClient, both ints reach connectGatt as the values that startConnection names
     * connectTimeout and operateTimeout.
     */
    public abstract void connect(String address, int scanResultCallback, int gattTimer);

    public abstract void disconnect();

    public abstract void initBluetooth(int retryCount);

    public abstract boolean isBleConnected();

    public abstract void reportArray(int[] intArray);

    public abstract void reportAttribute(int attribute1, int attribute2);

    public abstract void reportCode(int code);

    public abstract void reportDone();

    public abstract void reportFinish();

    /**
     * HudClient does not pass guideType through unchanged; it converts it into an icon code and a
     * level and reports them via onNavFlag.
     */
    public abstract void reportGuide(int guideType, String guideText, int guideProgress, boolean isMainRoad);

    public abstract void reportItems(int itemType, int itemCount, List<Point2> itemList);

    public abstract void reportLaneInfo(int laneType, int laneCount, int laneLevel, int laneDirection);

    @Deprecated
    public abstract void reportNavFlag(int navFlag, int navLevel, int laneCount, boolean isMainRoad);

    public abstract void reportPosition(int x, int y, int size);

    public abstract void reportReady();

    public abstract void reportResult(boolean successOrError, String result);

    public abstract void reportRoadInfo(int currentRoad, int totalRoads, int roadLevel);

    public abstract void reportRoute(int startX, int startY, int endX, int endY);

    public abstract void reportSegment(int type, int length, int duration);

    public abstract void reportStatus(int statusCode);

    public abstract void reportStop();

    public abstract void reportText(String textContent);

    public abstract void reportToggle(int guideType, boolean toggle);

    public abstract void rebootDevice();

    public abstract void setDataListener(StatusListener statusListener);

    public abstract void setEventListener(DeviceListener deviceListener);

    public abstract void setStatusListener(DeviceInfoListener deviceInfoListener);

    /**
     * This one only prepares the update and requests the cached version; startFirmwareUpdateNow
     * starts the update immediately.
     */
    public abstract void startFirmwareUpdate(byte[] fileData);

    public abstract void startFirmwareUpdateNow(byte[] fileData);

    public abstract void stopBle();

    public abstract int textToCode(String s);
}
