/*
 * Thread that names itself, logs its start, runs the checker's start synchronously on this thread,
 * and logs stop once start returns.
 */
package com.prirevan.gooddriver.obd.connect;

final class VehicleWifiCheckThread extends Thread {

    final VehicleWifiChecker vehicleWifiChecker;

    VehicleWifiCheckThread(VehicleWifiChecker vehicleWifiChecker) {
        this.vehicleWifiChecker = vehicleWifiChecker;
    }

    @Override
    public void run() {
        setName("VehicleWifiCheck Thread");
        VehicleWifiChecker.writeLog(getName() + " start");
        vehicleWifiChecker.start();
        VehicleWifiChecker.writeLog(getName() + " stop");
    }
}
