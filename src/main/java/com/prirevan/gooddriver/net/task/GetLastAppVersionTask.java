/*
 * Asks the server for the latest app version, saves it in the update settings and returns it as
 * the result. The version type is 3 when the rearview module is enabled and 1 otherwise, and the
 * phone type is 2 in debug mode and 1 otherwise. A login-expired error for type 3 triggers a retry
 * with type 1; if the retry is not possible or also reports an expired login, the saved version is
 * cleared and the task still succeeds. No token is requested.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.prefs.UpdateSettings;

import java.io.IOException;

public class GetLastAppVersionTask extends ServiceTask {

    public GetLastAppVersionTask() {
        this(RearviewController.isEnabled(MainApp.instance) ? 3 : 1);
    }

    public GetLastAppVersionTask(int versionType) {
        this(versionType, ServerConfig.debugMode ? 2 : 1);
    }

    private GetLastAppVersionTask(int versionType, int phoneType) {
        super(buildUrl(phoneType));

        this.versionType = versionType;
    }

    private static String buildUrl(int phoneType) {
        // The '?' is a placeholder that requestVersion replaces with the version type, e.g. type 3
        // with phone type 1 gives the path AppServices/GetLastAppVersion/3/1.
        return "AppServices/GetLastAppVersion/?/" + phoneType;
    }

    private int versionType;

    private TaskStatus requestVersion(int versionType) throws IOException, ApiResultException {
        String result = getData(getUrl().replace("?", versionType + ""));

        if (result != null) {
            AppVersion appVersion = (AppVersion) new AppVersion().parseJson(result);
            if (appVersion != null) {
                // This reads the field, not the argument, so a fallback request with 1 still
                // records type 3.
                appVersion.setPhoneType(this.versionType);
                UpdateSettings.saveNewVersion(MainApp.instance, appVersion);
                setParseResult(appVersion);
                return TaskStatus.SUCCEED;
            }
        }

        return null;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {

        try {
            return requestVersion(versionType);
        } catch (ApiResultException e) {
            if (!e.getResult().isLoginExpired()) {
                throw e;
            }

            // 尝试改版本检查
            if (versionType == 3) {
                try {
                    return requestVersion(1);
                } catch (ApiResultException ex) {
                    if (!ex.getResult().isLoginExpired()) {
                        throw e;
                    }
                }
            }

            UpdateSettings.saveNewVersion(MainApp.instance, (AppVersion) null);

            return TaskStatus.SUCCEED;
        }
    }

    @Override
    protected boolean requestToken() {
        return false;
    }

}
