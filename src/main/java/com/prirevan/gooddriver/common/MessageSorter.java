package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.model.bean.M_MESSAGE;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MessageSorter {

    /** Sorts the chat messages oldest first (by send time; messages without a time first). */
    public static void sort(ArrayList<M_MESSAGE> messages) {
        if (messages == null)
            return;
        Collections.sort(messages, new Comparator<M_MESSAGE>() {
            @Override
            public int compare(M_MESSAGE a, M_MESSAGE b) {
                long ta = a.getM_SENDTIME() == null ? 0L : a.getM_SENDTIME().getTime();
                long tb = b.getM_SENDTIME() == null ? 0L : b.getM_SENDTIME().getTime();
                return ta < tb ? -1 : (ta == tb ? 0 : 1);
            }
        });
    }
}
