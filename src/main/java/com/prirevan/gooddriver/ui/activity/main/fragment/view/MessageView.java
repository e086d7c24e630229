/*
 * Shows a dismissible push-message banner inside a parent view. The banner is inflated from a
 * ViewStub the first time show is called, and later calls only toggle its visibility. show stores
 * the message, makes the banner visible and loads the message's background image into it, while
 * hide only sets the banner GONE. One click listener serves both the image and the dismiss view,
 * and it reads the stored message when the click happens, so it acts on the message most recently
 * passed to show.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.ImageView;

import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.message.MessageDatabaseAgent;
import com.prirevan.gooddriver.message.PushMessage;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.stat.text.MessageEvent;
import com.prirevan.gooddriver.ui.activity.user.fragment.MessageDetailFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class MessageView {
    /**
     * mMessageView stays null until the stub is inflated; it caches the inflated banner and also
     * marks that inflation has already happened.
     */
    private View mParent, mMessageView, mDismissView;
    private ImageView mMessageImageView;
    private PushMessage mPushMessage;

    public MessageView(View parent) {
        this.mParent = parent;
    }

    private void setShowMessageView(boolean bShow) {
        if (bShow) {
            // A ViewStub removes itself from the hierarchy once inflated, so later shows must
            // reuse the cached view rather than look the stub up again.
            if (mMessageView == null) {
                ViewStub viewStub = (ViewStub) mParent.findViewById(R.id.view_stub_main_message);
                if (viewStub == null) return;
                mMessageView = viewStub.inflate();
                mMessageImageView = (ImageView) mMessageView.findViewById(R.id.accidentSafeImageView);
                mDismissView = mMessageView.findViewById(R.id.vDismiss);
                OnClickListener onClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The banner is hidden before any branching, so a tap on either the image
                        // or the dismiss view closes it, even when no message is set.
                        hide();
                        if (mPushMessage == null) return;
                        if (v == mMessageImageView) {
                            MessageDetailFragment.start(v.getContext(), mPushMessage);
                        } else if (v == mDismissView) {
                            // Dismissing marks the message closed and saves that through the
                            // database agent before the dismiss event is reported.
                            mPushMessage.markClosed();
                            MessageDatabaseAgent.updateMessage(mPushMessage);
                            UsageReporter.sendEvent(MessageEvent.create(MessageEvent.EVENT_DISMISS, mPushMessage.getTitle()));
                        }
                    }
                };
                mMessageImageView.setOnClickListener(onClickListener);
                mDismissView.setOnClickListener(onClickListener);

                // The show event is reported only on this first inflation; later shows go through
                // the else branch and report nothing.
                if (mPushMessage != null) {
                    UsageReporter.sendEvent(MessageEvent.create(MessageEvent.EVENT_SHOW, mPushMessage.getTitle()));
                }
            } else {
                mMessageView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mMessageView == null) return;
            mMessageView.setVisibility(View.GONE);
        }
    }

    public void hide() {
        setShowMessageView(false);
    }

    public void show(PushMessage pushMessage) {
        mPushMessage = pushMessage;
        setShowMessageView(true);
        // This stays null when the stub was not found in the parent, and then no image is loaded.
        if (mMessageImageView == null) return;
        ImageParams iparams = new UrlImageRequest(mPushMessage.getBgUrl());
        iparams.setSampleSize(R.drawable.common_empty);
        BitmapLoadTask.load(iparams, mMessageImageView);
    }
}
