/*
 * Click handler that closes both the emoji pager and the more panel and deselects their buttons.
 * Unlike the touch variant, it leaves the keyboard alone.
 */
package com.prirevan.gooddriver.chat.ui.contact;

import android.view.View;

class HidePanelsClickListener implements View.OnClickListener {
    final BaseChatFragment.ChatView host;

    HidePanelsClickListener(BaseChatFragment.ChatView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.expressionPager.setVisibility(View.GONE);
        host.morePanel.setVisibility(View.GONE);

        host.expressionButton.setSelected(false);
        host.moreButton.setSelected(false);
    }
}
