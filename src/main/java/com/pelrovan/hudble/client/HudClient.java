/*
 * Client for a Bluetooth LE HUD device. It opens and closes the GATT connection, runs poll and
 * heartbeat timers, starts firmware updates and forwards navigation and status reports to one
 * HudListener. The constructor creates the helper callback objects and a Handler, each bound to
 * this instance; the package-private fields and startConnection are open to them. Navigation
 * guidance goes through reportGuide, which chains refineRoundaboutCode, mapIconCode and
 * classifyGuideCode to turn a guide code and its text into an icon code and a level. Every report
 * method drops its event while hudListener is null.
 */
package com.pelrovan.hudble.client;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;

import com.pelrovan.hudble.DeviceInfo;
import com.pelrovan.hudble.Point2;
import com.pelrovan.hudble.check.CheckBase;
import com.pelrovan.hudble.check.DeviceChecker;
import com.pelrovan.hudble.socket.OdbSocket;
import com.pelrovan.hudble.util.AppLogger;
import com.pelrovan.hudble.util.ArrayUtils;

import java.util.List;

public class HudClient extends HudClientBase {
    public final int deviceType = 0x67;
    Context context;
    /**
     * Log tag used by every AppLogger call in this class.
     */
    private final String tag = "HUDClient";
    /**
     * Handed to each new FirmwareUpdater through setDevice, and the only thing isUpdating looks
     * at; this class never assigns it.
     */
    DeviceInfo firmwareInfo;
    /**
     * Overwritten by each connectGatt call; disconnect calls disconnect and then close on whatever
     * it holds.
     */
    BluetoothGatt gatt;
    DeviceInfoListener statusListener;
    UpdateCallback2 updateCallback;
    StatusListener dataListener;
    DeviceListener eventListener;
    /**
     * Null whenever no poll timer is held, because stopPolling cancels and clears it together.
     */
    CountDownTimer pollTimer = null;
    /**
     * Non-null while a heartbeat timer exists; startHeartbeat relies on this to avoid starting a
     * second one.
     */
    CountDownTimer heartbeatTimer = null;
    int retryCount = 0;
    int state = 0;
    /**
     * connect sets connectAttempt to 0 and connecting to true before each new connection.
     * startConnection leaves both alone, so a reconnect made through it keeps the current attempt
     * count.
     */
    int connectAttempt = 0;
    boolean connecting = false;
    /**
     * Sole receiver of every report call and of firmware-update events; while it is null those
     * calls do nothing.
     */
    HudListener hudListener;
    /**
     * Replaced by each startFirmwareUpdate or startFirmwareUpdateNow call; cancelUpdate pauses
     * whichever updater is current.
     */
    FirmwareUpdater firmwareUpdater;
    CheckBase hudDevice;
    OdbSocket commandSender;
    Handler handler;
    DeviceChecker.Listener sessionCallback;
    DeviceCallback deviceCallback;
    private UpdateCallback fileCallback;
    private a.a.a.a.b gattCallback;

    /**
     * Handler(Handler.Callback) attaches to the Looper of the calling thread, so the client must
     * be constructed on a thread that has one, such as the main thread; otherwise the Handler
     * constructor throws.
     */
    public HudClient(Application application) {
        this.retryCount = 0;
        this.state = 0;
        this.deviceCallback = new HudClientCallbacks(this);
        this.sessionCallback = new CommandCallbacks(this);
        this.gattCallback = new GattCallback(this);
        this.fileCallback = new ProgressCallbacks(this);
        this.handler = new Handler(new ClientMessageHandler(this));
        this.context = application;
        a.a.a.a_2.a().a(application);
    }

    /**
     * Cancels before nulling so the running timer stops firing. After this, pollTimer == null
     * again means no timer is held, and a repeat call is a no-op.
     */
    final void stopPolling() {
        if (this.pollTimer != null) {
            this.pollTimer.cancel();
            this.pollTimer = null;
        }
    }

    // Refines the roundabout codes 11 and 17 by the exit direction named in the guide text.
    private int refineRoundaboutCode(int code, String data) {
        // Code 11 maps to 21–24 and code 17 to 25–28, using the same order of checks. The first
        // matching phrase wins, and no match keeps the input code. Example: code 17 with text
        // containing 环岛左转 returns 25. Any other code returns unchanged without reading data, but
        // for 11 or 17 a null data throws NullPointerException.
        if (code == 11) {
            if (data.contains("环岛直行")) {
                return 23;
            }
            if (data.contains("环岛右转")) {
                return 22;
            }
            if (data.contains("环岛左转")) {
                return 21;
            }
            if (data.contains("环岛掉头") || data.contains("环岛调头")) {
                return 24;
            }
            return 11;
        } else if (code != 17) {
            return code;
        } else {
            if (data.contains("环岛直行")) {
                return 27;
            }
            if (data.contains("环岛右转")) {
                return 26;
            }
            if (data.contains("环岛左转")) {
                return 25;
            }
            if (data.contains("环岛掉头") || data.contains("环岛调头")) {
                return 28;
            }
            return 17;
        }
    }

    // Maps a navigation guide code to the HUD icon code; with returnBool set the guide text refines it.
    private int classifyGuideCode(int code, String data, boolean returnBool) {
        // Codes listed with default, and any code not listed at all, return 48. With returnBool
        // false, cases 2, 3, 4, 5 and 9 return fixed values before reading data, so only case 12
        // looks at the text. With returnBool true, each of those cases runs its phrase checks in
        // order and the first match returns.
        switch (code) {
            case 1:
            case 10:
            case 20:
            case 29:
            case 30:
            case 31:
            case 32:
            case 34:
            case 36:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 63:
            case 64:
            default:
                return 48;
            case 2:
                if (!returnBool) {
                    return 26;
                }
                if (data.contains("丁字路口左转") || data.contains("道路尽头左转")) {
                    return 5;
                }
                if (data.contains("十字路口左转") || data.contains("红绿灯路口左转")) {
                    return 37;
                }
                if (data.contains("三岔路") && data.contains("最左")) {
                    return 72;
                }
                return 26;
            case 3:
                if (!returnBool) {
                    return 25;
                }
                if (data.contains("丁字路口右转") || data.contains("道路尽头右转")) {
                    return 4;
                }
                if (data.contains("十字路口右转") || data.contains("红绿灯路口右转")) {
                    return 35;
                }
                if (data.contains("入右转专用道")) {
                    return 40;
                }
                if (data.contains("三岔路") && data.contains("走最右")) {
                    return 70;
                }
                if (data.contains("前方路口右转")) {
                    return 25;
                }
                return 25;
            case 4:
                if (!returnBool) {
                    return 46;
                }
                // leftCode is the fallback: 46, set to 13 or 47 by the first two checks (47 wins
                // when both phrases appear). It is returned only when no later check matches and
                // 左转专用道 is absent, which gives 41 instead.
                int leftCode = 46;
                if (data.contains("靠左行驶")) {
                    leftCode = 13;
                }
                if (data.contains("向左前方行驶")) {
                    leftCode = 47;
                }
                if ((data.contains("靠左") || data.contains("左前方")) && (data.contains("入主路") || data.contains("入主道"))) {
                    return 22;
                }
                if (data.contains("三岔路") && data.contains("走最左")) {
                    return 31;
                }
                if (data.contains("三岔路") && data.contains("走中间")) {
                    return 57;
                }
                if ((data.contains("靠左") || data.contains("左前方")) && (data.contains("沿主") || data.contains("沿辅"))) {
                    return 51;
                }
                if ((data.contains("靠左") || data.contains("左前方")) && (data.contains("入匝道") || data.contains("进匝道"))) {
                    return 47;
                }
                if ((data.contains("靠左") || data.contains("左前方")) && (data.contains("入辅道") || data.contains("入辅路"))) {
                    return 24;
                }
                if (data.contains("靠左") && data.contains("向左前方") && data.contains("入匝道")) {
                    return 47;
                }
                if (data.contains("左前方行驶") && data.contains("不是左转")) {
                    return 57;
                }
                return data.contains("左转专用道") ? 41 : leftCode;
            case 5:
                if (!returnBool) {
                    return 43;
                }
                // directionCode is the fallback: 43, or 12 for 靠右行驶, then 44 if 向右前方行驶 also
                // appears; it is returned only when none of the checks below return first.
                int directionCode = data.contains("靠右行驶") ? 12 : 43;
                if (data.contains("向右前方行驶")) {
                    directionCode = 44;
                }
                if ((data.contains("靠右") || data.contains("向右前方")) && (data.contains("沿主路") || data.contains("沿辅路"))) {
                    return 53;
                }
                if ((data.contains("靠右行驶") || data.contains("向右前方")) && (data.contains("驶入") || data.contains("进入")) && data.contains("主路")) {
                    return 43;
                }
                if ((data.contains("靠右行驶") || data.contains("向右前方")) && (data.contains("驶入") || data.contains("进入")) && data.contains("辅路")) {
                    return 19;
                }
                if ((data.contains("向右前方") || data.contains("靠右")) && (data.contains("驶入") || data.contains("进入") || data.contains("驶进") || data.contains("进")) && data.contains("匝道")) {
                    return 44;
                }
                // This branch runs unless the text holds both 右前方行驶 and 不是右转, or both 三岔路 and 走中间;
                // either of those pairs falls through to return 1.
                if ((!data.contains("右前方行驶") || !data.contains("不是右转")) && (!data.contains("三岔路") || !data.contains("走中间"))) {
                    if (data.contains("三岔路") && data.contains("走最右")) {
                        return 29;
                    }
                    if ((data.contains("驶入") || data.contains("进入")) && data.contains("右转专用道")) {
                        return 40;
                    }
                    if (data.contains("三岔路")) {
                        if (data.contains("走中间")) {
                            return 1;
                        }
                    }
                    return directionCode;
                }
                return 1;
            case 6:
                return 45;
            case 7:
                return 42;
            case 8:
                return 55;
            case 9:
                if (!returnBool) {
                    return 48;
                }
                // Checks run top to bottom and the first match wins. Example: text with 三岔路 and
                // 走最右 but no 直行 or 走中间 returns 54; text matching none of them returns 48.
                if (data.contains("三岔路") && (data.contains("直行") || data.contains("走中间"))) {
                    return 30;
                }
                if (data.contains("三岔路") && data.contains("走最左")) {
                    return 52;
                }
                if ((data.contains("三岔路") && data.contains("走最右")) || data.contains("直行通过左三岔路")) {
                    return 54;
                }
                if (data.contains("直行通过右三岔路")) {
                    return 52;
                }
                if ((data.contains("靠左沿辅路") || data.contains("靠左沿主路") || data.contains("向左前方沿辅") || data.contains("向左前方沿主")) == true) {
                    return 51;
                }
                if ((data.contains("向右前方沿辅") || data.contains("向右前方沿主") || data.contains("靠右沿辅路") || data.contains("靠右沿主路")) == true) {
                    return 53;
                }
                data.contains("沿道路");
                return 48;
            case 11:
                return 27;
            case 12:
                // Returns 50 only when the text contains both 经过环岛 and 出口 but not 驶出环岛; any other
                // text, including one with only 出口, returns 38. A null data throws here even with
                // returnBool false.
                return (data.contains("驶出环岛") || !data.contains("经过环岛") || !data.contains("出口")) ? 38 : 50;
            case 13:
                return 58;
            case 14:
                return 59;
            case 15:
                return 61;
            case 16:
                return 60;
            case 17:
                return 27;
            case 18:
                return 38;
            case 19:
                return 49;
            case 21:
                return 26;
            case 22:
                return 43;
            case 23:
                return 27;
            case 24:
                return 55;
            case 25:
                return 26;
            case 26:
                return 43;
            case 27:
                return 27;
            case 28:
                return 49;
            case 33:
                return 49;
            case 62:
                return 62;
        }
    }

    // Lets the client's helper classes open a GATT connection through the private connectGatt.
    static void startConnection(HudClient client, String macAddress, int connectTimeout, int operateTimeout) {
        // Unlike connect, this leaves connecting and connectAttempt unchanged.
        client.connectGatt(macAddress, connectTimeout, operateTimeout);
    }

    /**
     * Creates at most one timer: while heartbeatTimer is set, repeat calls do nothing. The timer
     * is built with Long.MAX_VALUE and 3000 as its timing arguments.
     */
    final void startHeartbeat() {
        if (this.heartbeatTimer == null) {
            HeartbeatTimer timer = new HeartbeatTimer(this, Long.MAX_VALUE, 3000);
            this.heartbeatTimer = timer;
            timer.start();
        }
    }

    /**
     * The int parameter named gatt is not the gatt field; startConnection calls these two ints
     * connectTimeout and operateTimeout. Both are passed before the call that takes the address
     * and gattCallback, and that call's return value replaces the gatt field.
     */
    private void connectGatt(String macAddress, int gatt, int gattTimer) {
        a.a.a.a_2.a().a((long) gatt);
        a.a.a.a_2.a().a(gattTimer);
        this.gatt = a.a.a.a_2.a().a(macAddress, this.gattCallback);
    }

    // Level passed with the guide icon: roundabout entries give 27, roundabout exits 38.
    private int mapIconCode(int code) {
        // Codes 21–28 come from refineRoundaboutCode, so a refined roundabout code keeps level 27
        // like its unrefined 11 or 17. Every other code, such as 2, gets 0.
        if (code == 11 || code == 17) {
            return 27;
        }
        if (code == 12 || code == 18) {
            return 38;
        }
        switch (code) {
            default:
                return 0;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
                return 27;
        }
    }

    /**
     * Does nothing when no update was started. The paused updater stays in firmwareUpdater until
     * the next start call replaces it.
     */
    @Override // com.pelrovan.hudble.client.HudClientBase
    public void cancelUpdate() {
        if (this.firmwareUpdater != null) {
            this.firmwareUpdater.pause();
        }
    }

    /**
     * Like every report method here, this forwards only when hudListener is set; otherwise the
     * event is lost and not queued.
     */
    @Override // com.pelrovan.hudble.client.HudClientBase
    public void reportStatus(int status) {
        if (this.hudListener != null) {
            this.hudListener.onStatus(status);
        }
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void reportAttribute(int attribute1, int attribute2) {
        if (this.hudListener != null) {
            this.hudListener.onAttribute(attribute1, attribute2);
        }
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void reportRoadInfo(int roadType, int roadCount, int roadLevel) {
        if (this.hudListener != null) {
            this.hudListener.onRoadInfo(roadType, roadCount, roadLevel);
        }
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void reportLaneInfo(int laneType, int laneCount, int laneLevel, int laneDirection) {
        if (this.hudListener != null) {
            this.hudListener.onLaneInfo(laneType, laneCount, laneLevel, laneDirection);
        }
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void reportNavFlag(int navFlag, int navLevel, int laneCount, boolean navFlag2) {
        if (this.hudListener != null) {
            this.hudListener.onNavFlag(navFlag, navLevel, laneCount, navFlag2);
        }
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void reportItems(int itemType, int itemCount, List<Point2> itemList) {
        if (this.hudListener != null) {
            this.hudListener.onItems(itemType, itemCount, itemList);
        }
    }

    /**
     * Converts the guide code before forwarding: refineRoundaboutCode, then mapIconCode for the
     * level, then classifyGuideCode with returnBool false for the icon. The result goes out
     * through onNavFlag, with guideProgress in its laneCount slot. Example: type 17 with text
     * containing 环岛右转 refines to 26, level 27, icon 43, giving onNavFlag(43, 27, guideProgress,
     * flag). guideText must be non-null for types 11, 12 and 17, whose paths call contains on it.
     */
    @Override // com.pelrovan.hudble.client.HudClientBase
    public void reportGuide(int guideType, String guideText, int guideProgress, boolean flag) {
        if (this.hudListener != null) {
            int code = refineRoundaboutCode(guideType, guideText);
            int level = mapIconCode(code);
            int type = classifyGuideCode(code, guideText, false);
            this.hudListener.onNavFlag(type, level, guideProgress, flag);
        }
    }

    /**
     * The listener takes the same two values in the opposite order, toggle first.
     */
    @Override // com.pelrovan.hudble.client.HudClientBase
    public void reportToggle(int guideType, boolean toggle) {
        if (this.hudListener != null) {
            this.hudListener.onToggle(toggle, guideType);
        }
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void setEventListener(DeviceListener deviceListener) {
        this.eventListener = deviceListener;
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void setDataListener(StatusListener statusListener) {
        this.dataListener = statusListener;
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void setStatusListener(DeviceInfoListener deviceInfoListener) {
        this.statusListener = deviceInfoListener;
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void reportText(String textContent) {
        if (this.hudListener != null) {
            this.hudListener.onText(textContent);
        }
    }

    /**
     * The second argument lands in the slot that startConnection names connectTimeout, and the
     * third in operateTimeout.
     */
    @Override // com.pelrovan.hudble.client.HudClientBase
    public void connect(String macAddress, int scanResultCallback, int gattTimer) {
        AppLogger.log(this.tag, "开始连接：" + macAddress);
        this.connecting = true;
        this.connectAttempt = 0;
        connectGatt(macAddress, scanResultCallback, gattTimer);
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void reportResult(boolean successOrError, String message) {
        if (this.hudListener != null) {
            this.hudListener.onResult(successOrError, message);
        }
    }

    /**
     * Prepares the updater without starting it; unlike startFirmwareUpdateNow, nothing here calls
     * startUpdate. It then asks the listener for the device's cached version through
     * onVersionRequested. The updater receives hudListener as it is at this moment, which may be
     * null.
     */
    @Override // com.pelrovan.hudble.client.HudClientBase
    public void startFirmwareUpdate(byte[] firmwareData) {
        this.firmwareUpdater = new FirmwareUpdater(firmwareData, this.hudListener);
        this.firmwareUpdater.setDevice(this.firmwareInfo);
        this.firmwareUpdater.setListener(this.fileCallback);
        AppLogger.log(this.tag, "开始更新，获取设备缓存版本号！");
        HudListener callback = this.hudListener;
        if (callback != null) {
            callback.onVersionRequested();
        }
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void reportArray(int[] intArray) {
        if (this.hudListener != null) {
            this.hudListener.onArray(intArray);
        }
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public int textToCode(String s) {
        return ArrayUtils.parseCode(s);
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void reportReady() {
        if (this.hudListener != null) {
            this.hudListener.onReady();
        }
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void reportCode(int code) {
        if (this.hudListener != null) {
            this.hudListener.onCode(code);
        }
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void reportSegment(int type, int length, int duration) {
        if (this.hudListener != null) {
            this.hudListener.onSegment(type, length, duration);
        }
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void reportRoute(int startX, int startY, int endX, int endY) {
        if (this.hudListener != null) {
            this.hudListener.onRoute(startX, startY, endX, endY);
        }
    }

    /**
     * Same setup as startFirmwareUpdate, but starts at once and skips the version request.
     */
    @Override // com.pelrovan.hudble.client.HudClientBase
    public void startFirmwareUpdateNow(byte[] firmwareData) {
        this.firmwareUpdater = new FirmwareUpdater(firmwareData, this.hudListener);
        this.firmwareUpdater.setDevice(this.firmwareInfo);
        this.firmwareUpdater.setListener(this.fileCallback);
        this.firmwareUpdater.startUpdate();
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void reportDone() {
        if (this.hudListener != null) {
            this.hudListener.onDone();
        }
    }

    /**
     * Builds a config from four name strings, a true flag and the given count, passes it through
     * a_2.a(), and then passes a ScanCallbackAdapter bound to this client. The parameter only
     * feeds the builder; the retryCount field is not changed.
     */
    @Override // com.pelrovan.hudble.client.HudClientBase
    public void initBluetooth(int retryCount) {
        a.a.a.c.h.a_2 builder = new a.a.a.c.h.a_2();
        builder.a(true, "CMTHUD", "HUD", "HUD-DC", "C2-BT1");
        builder.a(true);
        builder.a(retryCount);
        a.a.a.c.h config = builder.a();
        a.a.a.a_2.a().a(config);
        a.a.a.a_2.a().a(new ScanCallbackAdapter(this));
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void reportPosition(int x, int y, int size) {
        if (this.hudListener != null) {
            this.hudListener.onPosition(x, y, size);
        }
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void reportStop() {
        if (this.hudListener != null) {
            this.hudListener.onStop();
        }
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void reportFinish() {
        if (this.hudListener != null) {
            this.hudListener.onFinish();
        }
    }

    /**
     * Only logs and notifies the listener; nothing in this method talks to the device.
     */
    @Override // com.pelrovan.hudble.client.HudClientBase
    public void rebootDevice() {
        AppLogger.log(this.tag, "重启设备！！！！");
        if (this.hudListener != null) {
            this.hudListener.onReboot();
        }
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void stopBle() {
        a.a.a.a_2.a().m();
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public boolean isBleConnected() {
        return a.a.a.a_2.a().n();
    }

    @Override // com.pelrovan.hudble.client.HudClientBase
    public void closeBle() {
        a.a.a.a_2.a().k();
    }

    /**
     * On BluetoothGatt, disconnect must come before close, because close releases the client
     * object. The gatt field keeps pointing at the closed object afterwards.
     */
    @Override // com.pelrovan.hudble.client.HudClientBase
    public void disconnect() {
        a.a.a.a_2.a().o();
        if (this.gatt != null) {
            this.gatt.disconnect();
            this.gatt.close();
        }
    }

    /**
     * True exactly when firmwareInfo is non-null; firmwareUpdater is not consulted.
     */
    public boolean isUpdating() {
        return this.firmwareInfo != null;
    }
}
