/*
 * Toggles the more panel from its button. It hides the keyboard, switches the panel between GONE
 * and VISIBLE with the button's selection following it, and closes the emoji pager and deselects
 * its button.
 */
package com.prirevan.gooddriver.chat.ui.contact;

import android.view.View;

class MoreButtonListener implements View.OnClickListener {
    final BaseChatFragment.ChatView host;

    MoreButtonListener(BaseChatFragment.ChatView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.hideKeyboard();

        // Any state other than GONE, including INVISIBLE, counts as open and gets closed.
        if (host.morePanel.getVisibility() == View.GONE) {
            host.morePanel.setVisibility(View.VISIBLE);
            host.moreButton.setSelected(true);
        } else {
            host.morePanel.setVisibility(View.GONE);
            host.moreButton.setSelected(false);
        }

        host.expressionPager.setVisibility(View.GONE);
        host.expressionButton.setSelected(false);
    }
}
