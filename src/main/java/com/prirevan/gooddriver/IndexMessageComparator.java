package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.M_MESSAGE;

import java.util.Comparator;

/**
 * Orders the message assistant's messages newest first.
 */
public class IndexMessageComparator implements Comparator<M_MESSAGE> {
    private final IndexMessageActivity activity;

    public IndexMessageComparator(IndexMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(M_MESSAGE a, M_MESSAGE b) {
        long ta = a.getM_SENDTIME() == null ? 0 : a.getM_SENDTIME().getTime();
        long tb = b.getM_SENDTIME() == null ? 0 : b.getM_SENDTIME().getTime();
        return ta == tb ? 0 : (ta > tb ? -1 : 1);
    }
}
