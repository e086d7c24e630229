/*
 * Receiver of client events: each HudClient report method calls one of these, and HudClient also
 * calls onVersionRequested and onReboot.
 */
package com.pelrovan.hudble.client;

import com.pelrovan.hudble.Point2;

import java.util.List;

/**
 * Only onDataBlock, onSendData and onClosed are public. The rest are package-private abstract
 * methods, which a class in another package cannot override, so concrete subclasses must live in
 * com.pelrovan.hudble.client.
 */
public abstract class HudListener {
    abstract void onArray(int... values);

    abstract void onAttribute(int first, int second);

    abstract void onBytes(byte[] data, int value);

    abstract void onCancelled();

    abstract void onCode(int code);

    abstract void onDone();

    public abstract void onDataBlock(String address, int rssi, byte[] bytes);

    abstract void onDisconnect();

    abstract void onConnecting();

    abstract void onReboot();

    abstract void onReady();

    abstract void onResult(boolean success, String message);

    abstract void onFinish();

    abstract void onItems(int type, int count, List<Point2> itemList);

    abstract void onLaneInfo(int laneType, int laneCount, int laneLevel, int laneDirection);

    abstract void onNavFlag(int navFlag, int navLevel, int laneCount, boolean flag);

    abstract void onPosition(int x, int y, int size);

    abstract void onRange(int startX, int endX);

    abstract void onPairInfo(int type, int value);

    abstract void onRoadInfo(int level, int direction, int distance);

    abstract void onRoute(int startX, int startY, int endX, int endY);

    abstract void onSegment(int type, int length, int duration);

    public abstract void onSendData(String address, int rssi, byte[] data);

    abstract void onStart();

    abstract void onStatus(int status);

    abstract void onStop();

    abstract void onText(String text);

    public abstract void onClosed();

    abstract void onTextWithCode(String text, int code);

    /**
     * Takes (enabled, type); HudClient.reportToggle swaps its (guideType, toggle) arguments into
     * this order.
     */
    abstract void onToggle(boolean enabled, int type);

    abstract void onVersionRequested();
}
