/*
 * Wraps an ObdChannel as a session that reads values, writes raw bytes and sends OBD commands,
 * checking a subclass-defined cancel flag first. Subclasses supply isCancel and may hook
 * onBeforeSendCommand and onAfterSendCommand around each protocol send. An IOException from the
 * channel is rethrown as IoFailureException.
 */
package com.prirevan.gooddriver.obd.connect;

import android.content.Context;

import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.device.VehicleConfig;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;

import java.io.IOException;

abstract class BaseDeviceSession {

    private final ObdChannel mDeviceConnect;

    /**
     * A null channel is rejected here, so every later delegate call can use mDeviceConnect without
     * a null check.
     */
    BaseDeviceSession(ObdChannel deviceConnect) {
        if (deviceConnect == null) {
            throw new NullPointerException("deviceConnect is null");
        }

        mDeviceConnect = deviceConnect;
    }

    public Context getContext() {
        return mDeviceConnect.getContext();
    }

    public ObdChannel getDeviceConnect() {
        return mDeviceConnect;
    }

    public VehicleConfig getVehicleParams() {
        return mDeviceConnect.getDataConfig();
    }

    protected abstract boolean isCancel();

    protected void onAfterSendCommand(ObdCommand command) {
    }

    protected void onBeforeSendCommand(ObdCommand command) {
    }

    /**
     * Throws ObdStateException when canceled, before touching the channel; otherwise returns the
     * channel's readValue and wraps any IOException.
     */
    public final int read() throws ObdStateException, IoFailureException {
        if (isCancel()) {
            throw new ObdStateException("read canceled");
        }

        try {
            return mDeviceConnect.readValue();
        } catch (IOException e) {
            throw new IoFailureException(e);
        }
    }

    /**
     * The cancel check is the only difference from sendCommandImpl, which package code can call to
     * send even after cancellation.
     */
    public void sendCommand(ObdCommand command) throws ObdStateException, ObdErrorException, IoFailureException {
        if (isCancel()) {
            throw new ObdStateException("send canceled");
        }
        sendCommandImpl(command);
    }

    /**
     * The hooks run before and after the protocol send; if send throws, onAfterSendCommand is
     * skipped because there is no finally.
     */
    final void sendCommandImpl(ObdCommand play) throws ObdErrorException, IoFailureException {
        onBeforeSendCommand(play);
        mDeviceConnect.getProtocol().send(play);
        onAfterSendCommand(play);
    }

    /**
     * Appends CR LF to the command text and encodes it with getBytes(), which uses the platform
     * default charset.
     */
    public final void write(ObdCommand ObdCommand) throws IoFailureException {
        write((ObdCommand.getCommand() + "\r\n").getBytes());
    }

    public final void write(byte[] bytes) throws IoFailureException {
        try {
            mDeviceConnect.write(bytes);
        } catch (IOException e) {
            throw new IoFailureException(e);
        }
    }

}
