/*
 * Fetches the latest camera dictionary version and records it locally. A hidden flag already
 * stored for the same code is carried over onto the fresh package. The package is then saved as
 * current, and saved as latest only once its dictionary file is found on the device.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.f.drivesetting.UpdatePackage;

public class CameraDictVersionTask extends ServiceTask {

    public CameraDictVersionTask() {
        super("AppServices/GetLastCameraDictVersion");
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        UpdatePackage update = UpdatePackage.parseUpdate(getData());
        if (update == null) {
            return null;
        }

        // 从本地恢复隐藏状态
        UpdatePackage localLatest = UpdatePackage.loadLatest(MainApp.mainApp);
        if (localLatest != null && localLatest.getCode() == update.getCode() && localLatest.isHidden()) {
            update.markHidden();
        }
        UpdatePackage.saveCurrent(MainApp.mainApp, update);
        if (CameraDictUpdateTask.findLocalDictFile(update) != null) {
            UpdatePackage.saveLatest(MainApp.mainApp, update);
        }
        setParseResult(update);
        return TaskStatus.SUCCEED;
    }
}
