/*
 * Log listener that passes each OBD log message to LogHelper.write; MainApp installs it through
 * ObdLogger.setListener.
 */
package com.prirevan.gooddriver;

import com.prirevan.gooddriver.obd.log.LogListener;
import com.prirevan.gooddriver.tool.LogHelper;

class ObdLogBridge extends LogListener {
    final MainApp app;

    ObdLogBridge(MainApp app) {
        this.app = app;
    }

    @Override
    protected void onMessage(String msg) {
        LogHelper.write(msg);
    }
}
