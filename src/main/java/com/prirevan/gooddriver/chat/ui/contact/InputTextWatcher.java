package com.prirevan.gooddriver.chat.ui.contact;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the send button while the input holds text and the more button while it is empty.
 */
class InputTextWatcher implements TextWatcher {
    final BaseChatFragment.ChatView host;

    InputTextWatcher(BaseChatFragment.ChatView host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean empty = s == null || s.length() == 0;
        host.sendButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        host.moreButton.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
