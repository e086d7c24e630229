/*
 * Posts a user id and a QR code to the scan endpoint; it returns SUCCEED only when the reply is a
 * true result and sets no parse result. ScanMirrorQrCodeTask also runs it directly as a fallback.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.net.callback.ApiResult;

import org.json.JSONObject;

public class ScanQrCodeTask extends ServiceTask
{
    private int userId = 0;
    private String qrCode = null;

    public ScanQrCodeTask(int userId, String qrCode)
    {
        super("UserServices/scanQRCode");
        this.userId = userId;
        this.qrCode = qrCode;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        JSONObject postData = new JSONObject();
        postData.put("U_ID", userId);
        postData.put("UCL_QR_CODE", qrCode);
        String result = postData(postData.toString());
        if (ApiResult.isTrue(result))
        {
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
