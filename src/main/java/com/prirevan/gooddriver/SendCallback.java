package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The send of one chat message: status 0 (sent, with the server's id) on success, 2 (failed, a tap
 * sends it again) otherwise.
 */
public class SendCallback extends WebRequestListenerAdapter {
    private final UserCharActivity activity;
    private final M_MESSAGE message;

    public SendCallback(UserCharActivity activity, M_MESSAGE message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSucceed(Object object) {
        if (object instanceof M_MESSAGE) {
            M_MESSAGE sent = (M_MESSAGE) object;
            message.setM_ID(sent.getM_ID());
            if (sent.getM_SENDTIME() != null) {
                message.setM_SENDTIME(sent.getM_SENDTIME());
            }
        }
        message.setM_SEND_STATUS(0);
        activity.chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(WEB_RESPONSE_ERROR error) {
        ToastUtils.show(WEB_RESPONSE_ERROR.getMessage(error));
        failed();
    }

    @Override
    public void onFailed(WebResponseMessage responseMessage) {
        ToastUtils.show(WebResponseMessage.getMessage(responseMessage));
        failed();
    }

    private void failed() {
        message.setM_SEND_STATUS(2);
        activity.chatAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
