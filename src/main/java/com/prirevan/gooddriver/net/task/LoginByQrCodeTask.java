/*
 * Fetches the login message for a scanned code by posting it as UCL_QR_CODE, then parses the reply
 * into a UserAccount in UCL mode, which becomes the parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.UserAccount;
import com.prirevan.gooddriver.net.callback.ApiResultException;

import org.json.JSONObject;

/**
 * 扫码登录
 */
public class LoginByQrCodeTask extends ServiceTask
{
    private String qrCode;

    LoginByQrCodeTask(String qrCode)
    {
        super("UserServices/GetLoginMessageByCode");
        this.qrCode = qrCode;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        JSONObject param = new JSONObject();
        param.put("UCL_QR_CODE", qrCode);

        try
        {
            String response = postData(param.toString());
            if (response == null) return null;

            UserAccount account = new UserAccount();
            account.setUclMode(true);
            account = (UserAccount) account.parseJson(response);
            if (account != null)
            {
                setParseResult(account);
                return TaskStatus.SUCCEED;
            }
        } catch (ApiResultException e)
        {
            // An expired-login result still reports success but sets no parse result here, so the
            // account may be absent on success. Other API errors are rethrown.
            if (e.getResult().isLoginExpired())
            {
                return TaskStatus.SUCCEED;
            } else
                throw e;
        }

        return null;
    }
}
