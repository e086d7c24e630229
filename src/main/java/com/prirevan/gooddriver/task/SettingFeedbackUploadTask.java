package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.FEEDBACK;

/**
 * Sends the user's feedback; returns the FEEDBACK sent.
 */
public class SettingFeedbackUploadTask extends WebTask {

    private final FEEDBACK feedback;

    public SettingFeedbackUploadTask(FEEDBACK feedback, WebRequestListener listener) {
        super(listener);
        this.feedback = feedback;
    }

    @Override
    protected Object doRequest() throws Exception {
        requireTrue(post("SupportServices/AddFeedBack", feedback));
        return feedback;
    }
}
