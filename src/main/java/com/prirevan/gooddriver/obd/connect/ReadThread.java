/*
 * Worker for DeviceUpdater.ResponseWaiter that makes one blocking readValue call. It stores the
 * value or the IO failure in the waiter, then notifies the waiter's monitor so readResponse can
 * return.
 */
package com.prirevan.gooddriver.obd.connect;

import com.prirevan.gooddriver.obd.exception.IoFailureException;

import java.io.IOException;

class ReadThread extends Thread {
    final DeviceUpdater.ResponseWaiter owner;

    ReadThread(DeviceUpdater.ResponseWaiter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.response = owner.outer.getDeviceConnect().readValue();
        } catch (IOException e) {
            e.printStackTrace();
            owner.error = new IoFailureException(e);
        }
        synchronized (owner) {
            owner.notify();
        }
    }
}
