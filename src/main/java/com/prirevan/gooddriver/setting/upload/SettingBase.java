/*
 * Shared base for the uploadable settings. It offers flag bit 1 through JsonModel helpers, and
 * requestUpload, which marks the user setting changed, stamps the current time, saves and syncs
 * the current user, then broadcasts the auto-upload action and starts UpdateUserSettingTask.
 */
package com.prirevan.gooddriver.setting.upload;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.net.task.UpdateUserSettingTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.BroadcastUtil;

import java.util.Date;

abstract class SettingBase extends JsonModel {

    public boolean isFlagSet() {
        return containFlags(1);
    }

    public void markFlagSet() {
        addFlags(1);
    }

    public static void requestUpload(Context context, USER_SETTING us) {
        if (us == null)
            return;
        us.setIS_CHANGE(true);
        us.setUS_LAST_TIME(new Date());
        UserHelper.saveAndSyncUser(UserHelper.getCurrentUser());
        // Type-two users stop here: the setting is saved locally, with no broadcast or upload
        // task.
        if (UserHelper.isTypeTwoUser())
            return;
        BroadcastUtil.sendBroadcastAction(context, "com.prirevan.gooddriver.ACTION_AUTO_UPLOAD_ROUTE");
        new UpdateUserSettingTask(us).start();
    }
}
