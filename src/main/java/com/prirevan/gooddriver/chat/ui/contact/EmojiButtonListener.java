/*
 * Toggles the emoji pager from the emoji button. It hides the keyboard, switches the pager between
 * GONE and VISIBLE with the button's selected state following it, and closes the more panel. After
 * a click, at most one of the two panels is open.
 */
package com.prirevan.gooddriver.chat.ui.contact;

import android.view.View;

class EmojiButtonListener implements View.OnClickListener {
    final BaseChatFragment.ChatView host;

    EmojiButtonListener(BaseChatFragment.ChatView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.hideKeyboard();

        // Any state other than GONE, including INVISIBLE, counts as open and gets closed.
        if (host.expressionPager.getVisibility() == View.GONE) {
            host.expressionPager.setVisibility(View.VISIBLE);
            host.expressionButton.setSelected(true);
        } else {
            host.expressionPager.setVisibility(View.GONE);
            host.expressionButton.setSelected(false);
        }

        host.morePanel.setVisibility(View.GONE);
        host.moreButton.setSelected(false);
    }
}
