/*
 * Presents a push message through the image dialog, saves it as seen, and reports display and
 * close events. A tap on the image opens the message detail screen, while a tap on the close view
 * only reports a close event with the message title.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;

import com.prirevan.gooddriver.message.MessageDatabaseAgent;
import com.prirevan.gooddriver.message.PushMessage;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.stat.text.MessageEvent;
import com.prirevan.gooddriver.ui.activity.user.fragment.MessageDetailFragment;

public class PushMessageDialog extends PopMessageDialog
{
    public PushMessageDialog(Context context)
    {
        super(context);
        setOnMessageClickListener(new OnMessageClickListener()
        {
            @Override
            public void onClick(boolean isImageClick)
            {
                // Guards against a click arriving before any message was shown.
                if (mPushMessage != null)
                {
                    if (isImageClick) MessageDetailFragment.start(getContext(), mPushMessage);
                    else
                        UsageReporter.submitEvent(MessageEvent.create(MessageEvent.closeMessage, mPushMessage.getTitle()));
                }
            }
        });
    }

    private PushMessage mPushMessage = null;

    public void showDialog(PushMessage pushMessage)
    {
        // The message must be non-null; it is stored first so the click listener can reach it.
        mPushMessage = pushMessage;
        //
        showDialog(mPushMessage.getBgUrl());
        //
        mPushMessage.markClosed();
        MessageDatabaseAgent.updateMessage(mPushMessage);
        //
        UsageReporter.submitEvent(MessageEvent.create(MessageEvent.showMessage, mPushMessage.getTitle()));
    }
}
