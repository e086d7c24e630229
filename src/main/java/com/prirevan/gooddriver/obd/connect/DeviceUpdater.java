/*
 * Flashes firmware to the OBD device over the channel in one blocking start call. Unless turned
 * off, it first runs a verification step that writes and reads the safe keys and sends an optional
 * password command. It then puts the device into boot mode by repeating the upgrade command while
 * a BootResultReader thread collects the replies. Next it streams the file in 256-byte numbered
 * frames, each acknowledged through ResponseWaiter and ReadThread, sends the exit frame and asks
 * for the new version. Progress, events and errors go to the UpdateListener, and at the end the
 * busy flag is released and the auto-connect state is refreshed.
 */
package com.prirevan.gooddriver.obd.connect;

import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.PasswordCommand;
import com.prirevan.gooddriver.obd.command.ReadIdCommand;
import com.prirevan.gooddriver.obd.command.SupportCheckCommand;
import com.prirevan.gooddriver.obd.command.UpgradeCommand;
import com.prirevan.gooddriver.obd.command.VersionCommand;
import com.prirevan.gooddriver.obd.command.WriteIdCommand;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;
import com.prirevan.gooddriver.obd.exception.ScanResultException;
import com.prirevan.gooddriver.obd.exception.StatusResponseException;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DeviceUpdater extends ChannelTask {
    private static final String TAG = "VehicleDeviceUpdate";

    private static final int STATE_NONE = 0;
    private static final int STATE_DOING = 1;
    private static final int STATE_CANCELING = 2;

    /**
     * Moves from NONE to DOING in start and from DOING to CANCELING in stop, and goes back to NONE
     * when start finishes, so the updater can be run again.
     */
    private volatile int mState = STATE_NONE;
    private final Object mStateLock = new Object();

    private File mFile;
    private UpdateListener mListener = null;


    private String safeKey1 = null;
    private String safeKey2 = null;
    /**
     * Set only for a non-empty password; while it is null, the password step of verification is
     * skipped.
     */
    private PasswordCommand mAT_CID = null;

    private boolean checkSafeKey = true;

    public DeviceUpdater(ObdChannel channel) {
        super(channel);

        setCheckSafeKey(true);
    }

    /**
     * Package-private so that BootResultReader can log under the same tag.
     */
    static void debugLog(String msg) {
        ObdLogger.d(TAG, msg);
    }

    private static void infoLog(String msg) {
        ObdLogger.i(TAG, msg);
    }

    private static void writeLog(String msg) {
        ObdLogger.log(msg);
    }


    /**
     * Keep-alive is off and the protocol is in verifying mode for the whole exchange. The key pair
     * is sent only if both keys are set, and a password the device does not accept aborts with
     * ScanResultException.
     */
    private void checkSafeKey() throws ObdStateException, IoFailureException, ScanResultException, ObdErrorException {
        if (mListener != null) mListener.onEvent(UpdateListener.ON_VERIFICATION_START);

        try {
            getDeviceConnect().setKeepAlive(false);
            getDeviceConnect().getProtocol().setVerifying(true);

            if (safeKey1 != null && safeKey2 != null) {
                WriteIdCommand commandWrite = new WriteIdCommand(safeKey1);
                sendCommand(commandWrite);
                writeLog(TAG + commandWrite.getFormatMessage());

                ReadIdCommand commandRead = new ReadIdCommand(safeKey2);
                sendCommand(commandRead);
                writeLog(TAG + commandRead.getFormatMessage());

                if (mListener != null) {
                    mListener.onEvent(UpdateListener.ON_VERIFICATION_SUCCEED);
                }
            }
            if (mAT_CID != null) {
                sendCommand(mAT_CID);
                writeLog(mAT_CID.getFormatMessage());
                if (!mAT_CID.isSupport()) throw new ScanResultException(mAT_CID);
            }

            getDeviceConnect().getProtocol().finishVerify();

            try {
                // Gives the device 100 ms after finishVerify before any further traffic.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (ObdErrorException e) {
            writeLog("验证安全码超时，固件可能被破坏");
            debugLog("" + e.getMessage());
            if (mListener != null) mListener.onEvent(UpdateListener.ON_VERIFICATION_FAILED);

            try {
                Thread.sleep(8000);
            } catch (InterruptedException ignored) {
            }

            if (getDeviceConnect().getLastError() != null) throw e;
        } finally {
            // Keep-alive is restored whatever the outcome.
            getDeviceConnect().setKeepAlive(true);
        }
    }

    /**
     * Writes one raw frame and waits up to 10 seconds for a status. Any value that is not an ack
     * becomes a StatusResponseException carrying the frame and the received status.
     */
    private void sendBytes(byte[] buf) throws IoFailureException, ObdStateException, StatusResponseException, ObdErrorException {
        // 开始写
        write(buf);
        // 开始读，强制判断收到的数据是否有效
        int receiveStatus = new ResponseWaiter().readResponse();
        if (!UpgradeCommand.isAckCode(receiveStatus)) {
            SupportCheckCommand command = new SupportCheckCommand(buf);
            command.setResultString("" + receiveStatus);
            throw new StatusResponseException(command);
        }
    }

    private void updateDevice() throws IoFailureException, StatusResponseException, IOException, ObdStateException, ObdErrorException {
        if (mListener != null) mListener.onEvent(UpdateListener.ON_UPDATE_START);

        UpgradeCommand upgradeCommand = new UpgradeCommand();

        // The reader thread must be running before the upgrade command is written, because its
        // replies are only seen through upgradeCommand.isSupport.
        BootResultReader reader = new BootResultReader(this, upgradeCommand);
        reader.start();

        FileInputStream inputStream = null;
        try {
            int count = 1;
            // Tries at most five times, 200 ms apart, and stops as soon as the reader marks the
            // command supported.
            while (count <= 5 && !upgradeCommand.isSupport()) {
                write(upgradeCommand);
                infoLog("count=" + count);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignored) {
                }
                count++;
            }

            if (!upgradeCommand.isSupport()) {
                writeLog("发送" + 5 + "次升级命令一直未收到可进入升级模式的结果");
                throw new StatusResponseException(upgradeCommand);
            }

            // 开始写
            final byte[] step = new byte[256];  // 一个block的大小

            inputStream = new FileInputStream(mFile);
            long total = mFile.length();                                    // 文件总长度
            long read = 0;                                                  // 文件已读取大小
            int progress = 0;                                               // 进度
            int offset = 0;                                                 // step偏移值
            int index = 0;                                                  // 记录次数，用于同步index
            int val;                                                        // 读取结果

            // Reads into step at the current offset, so a short read keeps filling the same block;
            // a frame goes out only once all 256 bytes are in.
            while ((val = inputStream.read(step, offset, step.length - offset)) >= 0) {
                if (total > 0) {
                    read += val;
                    // Percent is the bytes read divided by one hundredth of the total: 12800 of
                    // 51200 bytes gives 12800/512 = 25. onUpdate fires only when this value
                    // changes.
                    int percent = (int) (read / (total / 100));
                    if (percent != progress) {
                        progress = percent;
                        if (mListener != null) mListener.onUpdate(progress);
                    }
                }

                offset += val;                                  // 文件流读取偏移值
                if (offset == step.length) {
                    // Frame numbers start at 1 and rise by one per block.
                    index++;
                    sendBytes(UpgradeCommand.buildFrame(index, step));
                    offset = 0;
                    infoLog("send index " + index);
                }
            }
            // A trailing partial block is padded with 0xFF to 256 bytes and sent as the last
            // numbered frame. A 600-byte file, for example, sends frames 1 and 2 full and frame 3
            // with 88 data bytes.
            if (offset != 0) {                                   // 最后一根
                while (offset < step.length) step[offset++] = (byte) 0xFF;
                index++;
                sendBytes(UpgradeCommand.buildFrame(index, step));
                infoLog("send index " + (index));
            }
            // 结束
            sendBytes(UpgradeCommand.getExitPayload());
            writeLog("升级固件成功");
            infoLog("update succeed");
            if (mListener != null) mListener.onEvent(UpdateListener.ON_UPDATE_SUCCEED);

            try {
                // Waits 5 seconds after the success event before onUpdateSucceed and the version
                // query.
                Thread.sleep(5000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            onUpdateSucceed();

            VersionCommand versionCommand = new VersionCommand();
            sendCommand(versionCommand);
            // If the version command is not supported, the success callback still fires, with a
            // null version.
            if (!versionCommand.isSupport()) {
                if (mListener != null) mListener.onUpdateSucceed(getDeviceConnect().getProtocolName(), null);
            } else {
                String newVersion = versionCommand.getVersionString();
                writeLog("最新固件版本:" + newVersion);
                if (mListener != null) mListener.onUpdateSucceed(getDeviceConnect().getProtocolName(), newVersion);
            }


        } finally {
            // The stream is closed on every path, including a failed boot entry where it was never
            // opened.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void onUpdateSucceed() throws IoFailureException, StatusResponseException, IOException, ObdStateException, ObdErrorException {
        throw null;
    }

    public void setCheckSafeKey(boolean checkSafeKey) {
        this.checkSafeKey = checkSafeKey;
    }

    public void setFile(File file) {
        mFile = file;
    }

    public void setOnVehicleDeviceUpdateListener(UpdateListener listener) {
        this.mListener = listener;
    }

    public void setPassword(String password){
        if(password != null && password.length() != 0) mAT_CID = new PasswordCommand(password);
    }

    public void setSafeKey(String key1, String key2) {
        this.safeKey1 = key1;
        this.safeKey2 = key2;
    }

    @Override
    protected boolean isCancel() {
        // Cancel is true whenever the state is not DOING, which covers both a stop and the idle
        // state, or when the listener asks to cancel.
        return mState != STATE_DOING || (mListener != null && mListener.isCancel());
    }

    @Override
    public boolean isDoing() {
        synchronized (mStateLock) {
            return mState == STATE_DOING;
        }
    }

    @Override
    protected void onAfterSendCommand(ObdCommand command) {
        super.onAfterSendCommand(command);
        debugLog(command.getFormatMessage());
    }

    @Override
    public boolean start() {
        debugLog("start");
        synchronized (mStateLock) {
            if (mState != STATE_NONE) return false;
            mState = STATE_DOING;
        }
        if (mListener != null) mListener.onStart(this);
        try {
            // A missing file fails here as an IOException and reaches the listener as
            // ChannelFailedException.
            if (mFile == null) throw new IOException("call setFile first");
            if (checkSafeKey) {
                checkSafeKey();
            }
            updateDevice();
        } catch (Exception e) {
            writeLog(TAG + e.getMessage());
            if (mListener != null) {
                // Exceptions map to listener errors by type, and any type not listed becomes
                // ChannelFailedException.
                if (e instanceof ObdStateException) {
                    mListener.onError(ObdError.CanceledException);
                } else if (e instanceof ObdErrorException) {
                    mListener.onError(ObdError.ChannelTimeOutException);
                } else if (e instanceof IoFailureException) {
                    mListener.onError(ObdError.ChannelIOException);
                } else if (e instanceof ScanResultException) {
                    mListener.onError(ObdError.BootSafeException);
                } else if (e instanceof StatusResponseException) {
                    mListener.onError(ObdError.BootDataException);
                } else {
                    mListener.onError(ObdError.ChannelFailedException);
                }
            }
        } finally {
            AutoConnectManager.getInstance().refreshState();
            getDeviceConnect().releaseBusy();
        }

        // Resetting to NONE after the finally block lets the same updater start again.
        synchronized (mStateLock) {
            mState = STATE_NONE;
        }
        if (mListener != null) mListener.onStop(this);
        debugLog("stop");
        return true;
    }

    @Override
    public boolean stop() {
        synchronized (mStateLock) {
            if (mState != STATE_DOING) return false;
            // Only changes the state; unlike the queue sender, nothing is notified.
            mState = STATE_CANCELING;
            return true;
        }
    }

    public interface UpdateListener extends VehicleChannel.ChannelListener {
        /**
         * Event codes passed to onEvent: verification uses 0, -2 and -1, and the update uses 1 and
         * 2.
         */
        int ON_UPDATE_START = 1;                                    // 更新开始
        int ON_UPDATE_SUCCEED = 2;                                  // 更新成功
        int ON_VERIFICATION_START = 0;                              // 校验开始
        int ON_VERIFICATION_SUCCEED = -2;                           // 校验成功
        int ON_VERIFICATION_FAILED = -1;                            // 校验失败

        void onUpdate(int progress);

        void onEvent(int event);

        void onError(ObdError error);

        void onUpdateSucceed(String protocol, String version);
    }

    /**
     * Reads one status value on a separate ReadThread so the read can be abandoned after 10
     * seconds. response stays -1 until the thread stores a value.
     */
    class ResponseWaiter {
        final DeviceUpdater outer = DeviceUpdater.this;
        IoFailureException error = null;
        int response = -1;

        public int readResponse() throws ObdErrorException, IoFailureException {
            synchronized (this) {
                new ReadThread(this).start();
                try {
                    wait(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A stored response wins, then a read error; if neither arrived within the wait, the
            // result is a timeout.
            if (response != -1) return response;
            if (error != null) throw error;
            throw new ObdErrorException("read time out");
        }
    }
}
