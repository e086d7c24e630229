/*
 * Starts paging of chat history from scroll events. It records the latest scroll state, and only
 * while the user is dragging and no load is running does it request newer messages at the bottom
 * or older ones at the top. The list's loading flag is set before each request and cleared by
 * BottomLoadCallback or TopLoadCallback, which keeps loads one at a time.
 */
package com.prirevan.gooddriver.chat.ui.contact;

import android.widget.AbsListView;

import com.prirevan.gooddriver.ui.custom.CustomListView;

class ChatScrollListener implements AbsListView.OnScrollListener {
    final BaseChatFragment.ChatView host;
    private int scrollState;

    ChatScrollListener(BaseChatFragment.ChatView host) {
        this.host = host;

        // Starting idle makes onScroll ignore calls that come from layout before any touch scroll.
        scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Flings and idle scroll calls are skipped, so only a finger drag can trigger a load.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) return;

        if (host.listView.isLoading()) return;

        // Bottom is checked first, so if both checks hold at once, only newer messages are loaded.
        if (CustomListView.isScrollToBottom(firstVisibleItem, visibleItemCount, totalItemCount)) {
            host.listView.setLoading(true);
            host.conversation.loadNewerMessages(new BottomLoadCallback(this));
        } else if (CustomListView.isScrollToTop(firstVisibleItem, visibleItemCount,
            totalItemCount)) {
            host.listView.setLoading(true);
            host.conversation.loadOlderMessages(new TopLoadCallback(this));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.scrollState == scrollState) return;

        this.scrollState = scrollState;
    }

}
