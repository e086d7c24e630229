package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;

/**
 * The log upload of the feedback page; the page unlocks with the result (after a feedback it
 * thanks the user).
 */
public class SettingFeedbackLogUploadCallback extends ScreenRequestListener {
    private final SettingFeedbackActivity activity;

    public SettingFeedbackLogUploadCallback(SettingFeedbackActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        SettingFeedbackActivity.setSubmitEnabled(activity, false, "正在上传日志\n请稍候...");
    }

    @Override
    public void onSucceed(Object object) {
        if (activity.submitting) {
            activity.suggestionEdit.setText("");
            activity.contactEdit.setText("");
        }
        SettingFeedbackActivity.setSubmitEnabled(activity, true,
                activity.submitting ? "提交成功，感谢您的反馈" : "日志上传成功");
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
