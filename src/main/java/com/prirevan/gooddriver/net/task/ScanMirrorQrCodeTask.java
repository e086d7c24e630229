/*
 * Posts a user id and a scanned QR code to the mirror-scan endpoint and returns the reply's
 * UVML_TYPE as an int. On a login-expired error, the same code is sent through ScanQrCodeTask, run
 * synchronously with doWebTask, and its success is reported with a result of -1. Other API errors,
 * a failed fallback and replies without UVML_TYPE all return null.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.net.callback.ApiResultException;

import org.json.JSONObject;

public class ScanMirrorQrCodeTask extends ServiceTask
{
    private int userId = 0;
    private String qrCode = null;

    public ScanMirrorQrCodeTask(int userId, String qrCode)
    {
        super("UserServices/scanMirrorQRCode");
        this.userId = userId;
        this.qrCode = qrCode;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        JSONObject postData = new JSONObject();
        postData.put("U_ID", userId);
        postData.put("UVML_QR_CODE", qrCode);
        try
        {
            String resultData = postData(postData.toString());
            // The substring check lets a reply without UVML_TYPE return null instead of throwing
            // from getInt.
            if (resultData != null && resultData.contains("UVML_TYPE"))
            {
                JSONObject jsonObject = new JSONObject(resultData);
                setParseResult(jsonObject.getInt("UVML_TYPE"));
                return TaskStatus.SUCCEED;
            }
        } catch (ApiResultException e)
        {
            if (e.getResult().isLoginExpired())
            {
                ScanQrCodeTask task = new ScanQrCodeTask(userId, qrCode);
                TaskStatus taskStatus = task.doWebTask();
                if (taskStatus == TaskStatus.SUCCEED)
                {
                    // The fallback gives no type, so -1 is stored as the result.
                    setParseResult(-1);
                    return taskStatus;
                }
            }
        }
        return null;
    }
}
