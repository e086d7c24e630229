/*
 * Runs on its own thread during a firmware upgrade, reading values from the DeviceUpdater and
 * handing each one to the UpgradeCommand until that command reports it is supported.
 */
package com.prirevan.gooddriver.obd.connect;

import com.prirevan.gooddriver.obd.command.UpgradeCommand;

class BootResultReader extends Thread {
    final DeviceUpdater reader;
    final UpgradeCommand upgradeCommand;

    BootResultReader(DeviceUpdater reader, UpgradeCommand upgradeCommand) {
        this.reader = reader;
        this.upgradeCommand = upgradeCommand;
    }

    @Override
    public void run() {
        // Any exception ends the loop without a report, so the updater learns the outcome only
        // through isSupport.
        try {
            while (!upgradeCommand.isSupport()) {
                int value = reader.read();
                upgradeCommand.setState(value);
                DeviceUpdater.debugLog("read boot result=" + value);
            }
        } catch (Exception ignored) {
        }
    }
}
