/*
 * Runnable that moves the chat list to a given position. It skips the move if, by the time it
 * runs, the message list holds that many items or fewer; for example, position 5 with 5 messages
 * does nothing.
 */
package com.prirevan.gooddriver.chat.ui.contact;

class ScrollToPositionTask implements Runnable {
    final BaseChatFragment.ChatView host;
    final int position;

    ScrollToPositionTask(BaseChatFragment.ChatView host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void run() {
        if (host.messages.size() > position) {
            host.listView.setSelection(position);
        }
    }
}
