package com.prirevan.gooddriver;

import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The missing-vehicle report was sent: the user is thanked and the page closes.
 */
public class FeedbackCallback extends ScreenRequestListener {
    private final VehicleDictFeedBackActivity activity;

    public FeedbackCallback(VehicleDictFeedBackActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.setInputEnabled(false);
    }

    @Override
    public void onSucceed(Object object) {
        ToastUtils.show("提交成功，感谢您的反馈");
        activity.finish();
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            activity.setInputEnabled(true);
        }
    }
}
