package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;

/**
 * The database upload of the feedback page; the page unlocks with the result.
 */
public class SettingFeedbackDatabaseUploadCallback extends ScreenRequestListener {
    private final SettingFeedbackActivity activity;

    public SettingFeedbackDatabaseUploadCallback(SettingFeedbackActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        SettingFeedbackActivity.setSubmitEnabled(activity, false, "正在上传数据库\n请稍候...");
    }

    @Override
    public void onSucceed(Object object) {
        SettingFeedbackActivity.setSubmitEnabled(activity, true, "数据库上传成功");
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
