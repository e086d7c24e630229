package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.model.bean.M_MESSAGE_O2O;
import com.prirevan.gooddriver.model.bean.M_TALK_USER;

/**
 * The chat partner of a service shop's message.
 */
public class TalkUserConverter {

    /** The shop that sent the message, as an O2O chat user; null for no message or no shop. */
    public static M_TALK_USER toTalkUser(M_MESSAGE_O2O message) {
        if (message == null || message.getS_ID() == 0)
            return null;
        M_TALK_USER user = new M_TALK_USER();
        user.setTalkUserId(message.getS_ID());
        user.setTalkType(M_TALK_USER.TALK_TYPE_O2O);
        user.setTalkName(message.getS_NAME());
        user.setTaklUserAvatar(message.getS_ICON());
        user.setChannel(message.getCHANNEL());
        user.setAgent(message);
        return user;
    }
}
