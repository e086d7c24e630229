/*
 * Drives a firmware upload by cutting the image into 16-byte blocks and handing them one at a time
 * to HudListener.onBytes. startUpdate or resumeUpdate checks the image against the DeviceInfo
 * given to setDevice, marks the run active and announces the version and block count. sendNext is
 * then called for each acknowledged block. After each block, a 3-second ResendTask repeats it
 * until sendNext, pause or cancel stops it. Once the index passes the last block, progress 100 is
 * posted and a check message starts repeating every second through UpdateHandler, which runs the
 * listener callbacks on the main thread.
 */
package com.pelrovan.hudble.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelrovan.hudble.DeviceInfo;
import com.pelrovan.hudble.util.AppLogger;
import com.pelrovan.hudble.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 固件更新器
 */
class FirmwareUpdater {
    private final String logTag = "UpdataManager";

    /**
     * These what codes must match the values UpdateHandler tests for.
     */
    private final int startMessage = 100;
    private final int progressMessage = 111;
    private final int doneMessage = 101;
    private final int checkMessage = 102;

    private List<byte[]> packets;
    /**
     * Index of the block last sent. It is -1 before the first block, so the first sendNext sends
     * block 0.
     */
    private int index;

    private Timer timer;
    private ResendTask resendTask;
    /**
     * Set by startUpdate or resumeUpdate and cleared by pause and cancel. sendNext and ResendTask
     * do nothing while it is false.
     */
    private boolean running = false;


    /**
     * Receives blocks and status; sendPacket arms the resend timer only when this is non-null.
     */
    HudListener callback;

    UpdateCallback listener;
    private byte[] firmware;
    private String firmwareHex;
    Handler handler;
    private DeviceInfo device;

    /**
     * 构造器
     *
     * @param f 固件
     */
    FirmwareUpdater(byte[] f, HudListener callback) {
        this.firmware = f;
        this.callback = callback;
        this.index = -1;
        running = false;
        handler = new UpdateHandler(this, Looper.getMainLooper());
    }

    /**
     * 分包
     *
     * @param data 数据
     * @return 数据块
     */
    private ArrayList<byte[]> splitIntoBlocks(byte[] data) {
        // Example: 40 bytes give 3 blocks, the last holding 8 image bytes followed by 8 zeros. An
        // empty array gives no blocks.
        ArrayList<byte[]> subChunks = new ArrayList<>();
        int dataLen = data.length;
        int chunks = dataLen / 16;
        if (dataLen % 16 != 0) {
            chunks += 1;
        }
        for (int i = 0; i < chunks; i++) {
            byte[] tmp = new byte[16];
            for (int j = 0; j < tmp.length; j++) {
                if (i * 16 + j < dataLen) {
                    tmp[j] = data[i * 16 + j];
                }
            }
            subChunks.add(tmp);
        }
        return subChunks;
    }

    /**
     * 发送数据包
     *
     * @param index 当前包
     */
    private void sendPacket(int index) {
        // An index past the last block means every block has been sent. It reports 100, tells the
        // callback, and starts the one-second check loop that cancelTimeout stops.
        if (index > packets.size() - 1) {
            AppLogger.info(logTag, "数据发送完成，校验数据包! 总数据：" + packets.size() + " 当前数据：" + index);
            Message message = Message.obtain();
            message.what = progressMessage;
            message.obj = 100f;
            handler.sendMessage(message);
            if (callback != null) {
                callback.onConnecting();
            }
            handler.sendEmptyMessageDelayed(checkMessage, 1000);
        } else {
            if (callback != null) {
                callback.onBytes(packets.get(index), index);
                //超时重发机制
                stopTimer();
                // Preceded by stopTimer, so at most one resend is pending. The task repeats this
                // same index if no sendNext arrives within 3 s.
                timer = new Timer();
                resendTask = new ResendTask();
                timer.schedule(resendTask, 3000);
            }

        }
    }

    /***
     * 取消检验升级包超时消息
     */
    private void cancelTimeout() {
        if (handler != null) {
            handler.removeMessages(checkMessage);
        }
    }


    /**
     * 停止定时器
     */
    private void stopTimer() {
        if (timer != null) {
            // resendTask is always assigned together with timer, so the timer check covers it too.
            resendTask.cancel();
            resendTask = null;
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }


    /**
     * 开始更新
     */
    void startUpdate() {
        // setDevice must be called first; without a device nothing happens.
        if (this.device == null) {
            return;
        }


        byte[] firmwareTmp;
        // firmwareHex, when non-empty, takes precedence over the raw bytes.
        if (!TextUtils.isEmpty(this.firmwareHex)) {
            firmwareTmp = ByteUtils.hexToBytes(this.firmwareHex);
        } else {
            firmwareTmp = this.firmware;
        }

        if (firmwareTmp == null || firmwareTmp.length == 0) {
            return;
        }
        // Bytes 8 and 9 of the image hold the version and byte 10 holds the device type, so the
        // image needs at least 11 bytes.
        int v1 = (firmwareTmp[8] & 0xFF);
        int v2 = (firmwareTmp[9] & 0xFF);
        AppLogger.debug("UpdataManager", "设备版本号:" + v1 + "." + v2);
        String firmWareVersion = ByteUtils.formatVersion(v1, v2);
        int fireWareType = (firmwareTmp[10] & 0xFF);
        // A type mismatch reports -13 and a version equal to the device's reports -12. Both happen
        // before running is set, so a rejected image leaves no run active.
        if (fireWareType != this.device.getType()) {
            AppLogger.warn(logTag, "文件ID===>" + fireWareType + " 设备ID=>" + this.device.getHardwareVersion());
            AppLogger.warn(logTag, "设备文件ID 与 升级文件ID不一致，停止更新");
            if (this.listener != null) {
                this.listener.onError(-13);
            }
            return;
        }

        // Versions are compared as parsed doubles, so formatted texts that parse to the same
        // number count as equal.
        if (Double.parseDouble(firmWareVersion) == Double.parseDouble(this.device.getHardwareVersion())) {
            AppLogger.warn(logTag, "文件版本 与 设备版本相同，停止更新");
            if (this.listener != null) {
                this.listener.onError(-12);
            }
            return;
        }


        if (this.running) {
            return;
        }
        this.running = true;
        packets = this.splitIntoBlocks(firmwareTmp);
        AppLogger.info(logTag, "开始更新");
        // This only announces the update: index stays -1 and no block is sent until the first
        // sendNext.
        index = -1;
        this.callback.onTextWithCode(firmWareVersion, packets.size());
    }

    /**
     * 设置监听
     *
     * @param listener 监听器
     */
    void setListener(UpdateCallback listener) {
        this.listener = listener;
    }


    /**
     * 设置设备信息
     *
     * @param device 设备信息
     */
    void setDevice(DeviceInfo device) {
        this.device = device;
    }

    /**
     * 继续更新
     *
     * @param firmVersion 固件版本
     * @param index       位置
     */
    synchronized void resumeUpdate(String firmVersion, int index) {
        // Same checks as startUpdate; firmwareHex again wins when it is non-empty.
        byte[] firmwareTmp;
        if (TextUtils.isEmpty(this.firmwareHex)) {
            firmwareTmp = this.firmware;
        } else {
            firmwareTmp = ByteUtils.hexToBytes(this.firmwareHex);
        }

        if (firmwareTmp == null || firmwareTmp.length == 0) {
            return;
        }
        String fireWareVersion = ByteUtils.formatVersion((firmwareTmp[8] & 0xFF), (firmwareTmp[9] & 0xFF));
        AppLogger.info(logTag, "读取文件版本:" + fireWareVersion);
        int fireWareType = (firmwareTmp[10] & 0xFF);
        if (fireWareType != this.device.getType()) {
            AppLogger.warn(logTag, "文件id===>" + fireWareType + " 设备ID=>" + this.device.getType());
            AppLogger.warn(logTag, "设备文件ID 与 升级文件ID不一致，停止更新");
            if (this.listener != null) {
                this.listener.onError(-13);
            }
            return;
        }

        if (Double.parseDouble(fireWareVersion) == Double.parseDouble(this.device.getHardwareVersion())) {
            AppLogger.warn(logTag, "文件版本 与 设备版本相同，停止更新");
            if (this.listener != null) {
                this.listener.onError(-12);
            }
            return;
        }


        if (this.running) {
            return;
        }

        this.running = true;
        packets = this.splitIntoBlocks(firmwareTmp);
        AppLogger.info(logTag, "开始更新");

        AppLogger.info(logTag, "升级文件总数：" + packets.size() + "  缓存文件当前位置：" + index);
        // firmVersion is the version the caller reports for the cached position. A different
        // version restarts from block 0 through the announcement. A matching one resends the block
        // at index directly, so index must lie within the block list.
        if (Double.parseDouble(firmVersion) != Double.parseDouble(fireWareVersion)) {
            AppLogger.info(logTag, "设备缓存版本与文件版本不相同,重新开始更新！" + "设备版本:" + firmVersion + " 文件版本:" + fireWareVersion);
            this.index = -1;
            this.callback.onTextWithCode(fireWareVersion, packets.size());
        } else {
            AppLogger.info(logTag, "版本号相同，继续更新");
            this.index = index;
            this.callback.onBytes(packets.get(index), index);

            // Armed only when a packet was resent, so a lost reply is retried after 3 s.
            timer = new Timer();
            resendTask = new ResendTask();
            timer.schedule(resendTask, 3000);
        }
    }

    /**
     * 发送下一包(升级队列)
     */
    synchronized void sendNext() {
        // Stopping the timer first keeps the previous block's resend from firing after it has been
        // acknowledged.
        stopTimer();
        if (!this.running) {
            return;
        }
        index++;

        // Progress counts the blocks before the one about to be sent, so index 5 of 20 blocks
        // gives 25.
        float progress = ((index * 1.0f) / (packets.size() * 1.0f)) * 100f;
        Message msg = Message.obtain();
        msg.what = progressMessage;
        msg.obj = progress;
        handler.sendMessage(msg);

        AppLogger.info(logTag, "更新包总数：" + packets.size() + "  当前发送位置：" + index + " 当前进度:" + progress + "%");
        sendPacket(index);

    }

    /**
     * 取消更新
     */
    synchronized void cancel() {
        // Unlike pause, this also removes a pending check message, which ends the one-second check
        // loop.
        stopTimer();
        this.cancelTimeout();
        this.running = false;
    }


    /**
     * 暂停更新
     */
    synchronized void pause() {
        // Keeps packets and index so resumeUpdate can continue later; a check loop that has
        // already started keeps running.
        stopTimer();
        this.running = false;
    }

    /**
     * 补发定时器
     */
    private class ResendTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread, so it locks the updater to read index and running
            // consistently with sendNext and cancel.
            synchronized (FirmwareUpdater.this) {
                AppLogger.warn("UpdataManager", "补发数据=================>>>>>" + index);
                if (!running) {
                    return;
                }
                // sendPacket re-arms the timer, so this block repeats every 3 s until sendNext,
                // pause or cancel.
                sendPacket(index);
            }
        }
    }
}
