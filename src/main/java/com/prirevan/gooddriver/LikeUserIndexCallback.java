package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.USER_INDEX;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The like was sent: the page counts it and shows it as liked.
 */
public class LikeUserIndexCallback extends ScreenRequestListener {
    private final UserIndexMainFragmentActivity activity;

    public LikeUserIndexCallback(UserIndexMainFragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        USER_INDEX index = activity.getUserIndex();
        if (index == null) {
            return;
        }
        if (!index.getU_ISLIKED()) {
            index.setU_ISLIKED(true);
            index.setU_LIKE_NUMBER(index.getU_LIKE_NUMBER() + 1);
        }
        UserIndexMainFragmentActivity.showLikeState(activity, index);
        ToastUtils.show("点赞成功");
    }
}
