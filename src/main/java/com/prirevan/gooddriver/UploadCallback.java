package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The cropped avatar was uploaded: the signed-in user keeps the new avatar address and the page
 * closes with it.
 */
public class UploadCallback extends ScreenRequestListener {
    private final PictureDealActivity activity;

    public UploadCallback(PictureDealActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        PictureDealActivity.setEnsureEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        String avatar = object instanceof USER ? ((USER) object).getU_USERAVATAR()
                : (object instanceof String ? (String) object : null);
        USER user = MainApp.getCurrentUser();
        if (user != null && avatar != null) {
            user.setU_USERAVATAR(avatar);
            UserHelper.saveAndSyncUser(user);
        }
        ToastUtils.show("头像上传成功");
        finishWithResult(avatar);
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            PictureDealActivity.setEnsureEnabled(activity, true);
        }
    }
}
