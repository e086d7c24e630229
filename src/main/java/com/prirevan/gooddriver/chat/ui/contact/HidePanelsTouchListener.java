/*
 * On each touch event on its view, including moves, hides the keyboard and both input panels and
 * deselects their buttons.
 */
package com.prirevan.gooddriver.chat.ui.contact;

import android.view.MotionEvent;
import android.view.View;

class HidePanelsTouchListener implements View.OnTouchListener {
    final BaseChatFragment.ChatView host;

    HidePanelsTouchListener(BaseChatFragment.ChatView host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        host.hideKeyboard();

        host.expressionPager.setVisibility(View.GONE);
        host.morePanel.setVisibility(View.GONE);

        host.expressionButton.setSelected(false);
        host.moreButton.setSelected(false);

        // Returning false leaves the event unconsumed, so the view's own scrolling and clicks
        // still work.
        return false;
    }
}
