package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.M_MESSAGE;

import java.util.Comparator;

/**
 * Orders the user page's messages: unread ones first, then by type, then the newest first.
 */
public class MessageComparator implements Comparator<M_MESSAGE> {
    private final UserActivity activity;

    public MessageComparator(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(M_MESSAGE a, M_MESSAGE b) {
        if (a.getM_ISREAD_LOCAL() != b.getM_ISREAD_LOCAL()) {
            return a.getM_ISREAD_LOCAL() ? 1 : -1;
        }
        if (a.getM_TYPE() != b.getM_TYPE()) {
            return a.getM_TYPE() < b.getM_TYPE() ? -1 : 1;
        }
        long ta = a.getM_SENDTIME() == null ? 0 : a.getM_SENDTIME().getTime();
        long tb = b.getM_SENDTIME() == null ? 0 : b.getM_SENDTIME().getTime();
        return ta == tb ? 0 : (ta > tb ? -1 : 1);
    }
}
