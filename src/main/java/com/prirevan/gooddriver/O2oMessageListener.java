package com.prirevan.gooddriver;

import com.prirevan.gooddriver.common.TalkUserConverter;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.M_MESSAGE_O2O;
import com.prirevan.gooddriver.model.bean.M_TALK_USER;
import com.prirevan.gooddriver.model.bean.US_DESKTOP_ITEM;

/**
 * Puts the service-shop message tile (207) back into the index grid once the server returns the
 * shop's last message: at the place it had (or first, when it had none).
 */
public class O2oMessageListener extends WebRequestListenerAdapter {
    private final IndexActivity activity;
    private final int position;

    public O2oMessageListener(IndexActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSucceed(Object object) {
        if (!(object instanceof M_MESSAGE_O2O)) {
            return;
        }
        M_TALK_USER talkUser = TalkUserConverter.toTalkUser((M_MESSAGE_O2O) object);
        if (talkUser == null || activity.desktopItems.contains(new US_DESKTOP_ITEM(207))) {
            return;
        }
        US_DESKTOP_ITEM item = new US_DESKTOP_ITEM(207);
        item.setObject(talkUser);
        item.setValue(talkUser.getNoReadMsg());
        int index = position < 0 ? 0 : Math.min(position, activity.desktopItems.size());
        activity.desktopItems.add(index, item);
        IndexActivity.notifyDesktopChanged(activity);
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
