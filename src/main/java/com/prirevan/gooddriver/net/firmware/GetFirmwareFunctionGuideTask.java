/*
 * Fetches the function guide image URL for a device mark code and returns the DFFG_IMG_URL string
 * from the reply object. A login-expired API error is treated as SUCCEED without a result; other
 * API errors are rethrown.
 */
package com.prirevan.gooddriver.net.firmware;

import com.prirevan.gooddriver.net.callback.ApiResultException;

import org.json.JSONObject;

public class GetFirmwareFunctionGuideTask extends FirmwareServiceTask {

    public GetFirmwareFunctionGuideTask(String markCode) {
        super("FirmwareServices/GetFirmwareFunctionGuide/" + markCode);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        try {
            String back = getData();
            if (back != null) {
                JSONObject jsonObject = new JSONObject(back);
                // getString throws JSONException when the key is missing, and this method does not
                // catch that exception.
                String imgUrl = jsonObject.getString("DFFG_IMG_URL");
                if (imgUrl != null) {
                    setParseResult(imgUrl);
                    return TaskStatus.SUCCEED;
                }
            }
            return null;
        } catch (ApiResultException ae) {
            if (!ae.getResult().isLoginExpired()) {
                throw ae;
            }
        }
        return TaskStatus.SUCCEED;
    }
}
