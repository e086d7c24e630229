package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;

/**
 * The feedback was sent: the log is uploaded with it (marked as part of a feedback); a failed send
 * unlocks the page with the reason.
 */
public class SettingFeedbackCommitCallback extends ScreenRequestListener {
    private final SettingFeedbackActivity activity;

    public SettingFeedbackCommitCallback(SettingFeedbackActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        SettingFeedbackActivity.setSubmitEnabled(activity, false, "正在提交\n请稍候...");
    }

    @Override
    public void onSucceed(Object object) {
        SettingFeedbackActivity.markSubmitting(activity);
        SettingFeedbackActivity.uploadLog(activity);
    }

    @Override
    public void onError(WEB_RESPONSE_ERROR error) {
        SettingFeedbackActivity.setSubmitEnabled(activity, true, WEB_RESPONSE_ERROR.getMessage(error));
    }

    @Override
    public void onFailed(WebResponseMessage message) {
        SettingFeedbackActivity.setSubmitEnabled(activity, true, WebResponseMessage.getMessage(message));
    }
}
