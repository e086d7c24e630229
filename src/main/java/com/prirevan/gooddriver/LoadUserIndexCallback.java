package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.USER_INDEX;

/**
 * A user's home page from the server is shown, with its like state.
 */
public class LoadUserIndexCallback extends ScreenRequestListener {
    private final UserIndexMainFragmentActivity activity;

    public LoadUserIndexCallback(UserIndexMainFragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        if (object instanceof USER_INDEX) {
            UserIndexMainFragmentActivity.onUserIndexLoaded(activity, (USER_INDEX) object);
            UserIndexMainFragmentActivity.showLikeState(activity, (USER_INDEX) object);
        }
    }
}
