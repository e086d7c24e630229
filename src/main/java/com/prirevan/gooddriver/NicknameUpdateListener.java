package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The nickname was changed: the signed-in user keeps it and the page closes with it.
 */
public class NicknameUpdateListener extends ScreenRequestListener {
    private final UserNicknameSettingActivity activity;

    public NicknameUpdateListener(UserNicknameSettingActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        UserNicknameSettingActivity.setControlsEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        String nickname = activity.nicknameInput.getText().toString().trim();
        USER user = MainApp.getCurrentUser();
        if (user != null) {
            user.setU_NICKNAME(nickname);
            UserHelper.saveAndSyncUser(user);
        }
        ToastUtils.show("昵称修改成功");
        finishWithResult(nickname);
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            UserNicknameSettingActivity.setControlsEnabled(activity, true);
        }
    }
}
