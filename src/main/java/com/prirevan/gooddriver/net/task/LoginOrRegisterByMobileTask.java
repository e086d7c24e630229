/*
 * Logs in or registers by mobile number. buildRequestBody posts the number, the verification code
 * and the open id as U_MOBILE, UC_CODE and UA_OPENID, and the inherited UserDataTask flow handles
 * the reply.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.net.callback.ApiResultException;

import org.json.JSONObject;

/**
 * 通过手机号码登录或注册
 */
public class LoginOrRegisterByMobileTask extends UserDataTask
{
    private String mobile;
    private String verifyCode;
    private String openId;

    public LoginOrRegisterByMobileTask(String mobile, String verifyCode, String openId)
    {
        super("UserServices/LoginOrRegisterByMobile");
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.openId = openId;
        setLocalOnly(true);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        try
        {
            return super.doInBackgroundBusiness();
        } catch (ApiResultException e)
        {
            // An API result with code 1 is reported as success instead of as an error; any other
            // code is rethrown unchanged.
            if (e.getResult().getCode() == 1)
                return TaskStatus.SUCCEED;
            throw e;
        }
    }

    @Override
    protected String buildRequestBody() throws Exception
    {
        JSONObject param = new JSONObject();
        param.put("U_MOBILE", mobile);
        param.put("UC_CODE", verifyCode);
        param.put("UA_OPENID", openId);
        return postData(param.toString());
    }
}
