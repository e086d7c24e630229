package com.prirevan.gooddriver.chat.ui.contact;

class ScrollToPositionTask implements Runnable {
    final ContactChat.ChatPage host;
    final int position;

    ScrollToPositionTask(ContactChat.ChatPage host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void run() {
        // The message list may have shrunk before this runs, so out-of-range positions are
        // skipped.
        if (host.messages.size() > position) {
            host.listView.setSelection(position);
        }
    }
}
