package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.M_MESSAGE;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's messages from the server: kept for the next opening and shown; the pull-to-refresh
 * ends. With showProgress a progress view covers the page meanwhile.
 */
public class IndexMessageLoadListener extends ScreenRequestListener {
    /** The messages last loaded in this process. */
    static final ArrayList<M_MESSAGE> LAST = new ArrayList<M_MESSAGE>();

    private final IndexMessageActivity activity;
    private final boolean showProgress;

    public IndexMessageLoadListener(IndexMessageActivity activity, boolean showProgress) {
        super(activity);
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    public void onPreExecute() {
        if (showProgress) {
            activity.showLoading("正在加载消息...");
        }
    }

    @Override
    public void onSucceed(Object object) {
        ArrayList<M_MESSAGE> messages = new ArrayList<M_MESSAGE>();
        if (object instanceof List) {
            for (Object o : (List<?>) object) {
                if (o instanceof M_MESSAGE) {
                    messages.add((M_MESSAGE) o);
                }
            }
        }
        synchronized (LAST) {
            LAST.clear();
            LAST.addAll(messages);
        }
        activity.loadLocalMessages();
    }

    @Override
    public void onPostExecute() {
        if (showProgress) {
            activity.hideLoading();
        }
        activity.listView.onRefreshComplete();
    }
}
