/*
 * Requests a mirror login QR code and returns the part of the server's reply that follows a fixed
 * URL prefix.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.tool.StringUtils;

public class MirrorQRCodeTask extends ServiceTask {

    public MirrorQRCodeTask() {
        // The path ends in 0 when DeviceType.hebu is set and in 1 otherwise.
        super("UserServices/getMirrorQRCode/" + (DeviceType.hebu ? 0 : 1));
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = getData();
        if (data != null) {
            // Quotes are stripped first. A reply that does not start with the prefix, or has
            // nothing after it, returns null.
            data = data.replace("\"", "");
            if (data.startsWith("http://m.app.example/x/")) {
                data = data.replace("http://m.app.example/x/", "");
                if (!StringUtils.isNullOrEmpty(data)) {
                    setParseResult(data);
                    return TaskStatus.SUCCEED;
                }
            }
        }
        return null;
    }

}
