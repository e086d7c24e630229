/*
 * Polls the login status of a mirror device QR code. When that status shows state 1, it completes
 * the QR login synchronously with LoginByQrCodeTask.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.UserAccount;
import com.prirevan.gooddriver.net.callback.ApiResultException;

import org.json.JSONObject;

public class MirrorLoginTask extends ServiceTask {
    private String qrCode = null;

    public MirrorLoginTask(String qrCode) {
        super("UserServices/getMirrorLoginStatusByCode");
        this.qrCode = qrCode;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("UVML_QR_CODE", qrCode);
        try {
            String data = postData(jsonObject.toString());
            if (data != null) {
                UserAccount user = (UserAccount) new UserAccount().parseJson(data);
                if (user != null) {
                    // State 1 triggers a synchronous QR login. That login's account replaces the
                    // status account only when the login succeeds and returns a state other than
                    // 1; otherwise the status account from the first response becomes the result.
                    if (user.getState() == 1) {
                        LoginByQrCodeTask loginByQrCodeTask = new LoginByQrCodeTask(qrCode);
                        if (loginByQrCodeTask.doTaskSync() == TaskStatus.SUCCEED) {
                            UserAccount userAccount = (UserAccount) loginByQrCodeTask.getParseResult();
                            if (userAccount != null && userAccount.getState() != 1) {
                                setParseResult(userAccount);
                                return TaskStatus.SUCCEED;
                            }
                        }
                    }
                    setParseResult(user);
                    return TaskStatus.SUCCEED;
                }
            }
            return null;
        } catch (ApiResultException ex) {
            if (ex.getResult().isLoginExpired())
                return TaskStatus.SUCCEED;
            throw ex;
        }
    }
}
