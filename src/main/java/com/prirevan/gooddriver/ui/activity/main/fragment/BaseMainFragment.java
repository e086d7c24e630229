/*
 * Base for the main-screen fragments, adding two optional view features. MainFragmentView can show
 * a push-message banner: when a subclass returns a positive position from getPushMessagePosition,
 * it listens for push broadcasts while shown and, on each show, loads the latest stored message
 * for that position in the background. MainTopFragmentView adds a top bar whose left and right
 * clicks reach overridable hooks once setTopView has built it.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.message.MessageDatabaseAgent;
import com.prirevan.gooddriver.message.PushMessage;
import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.ui.activity.main.fragment.view.MessageView;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.statusBar.StatusBarHandler;
import com.prirevan.gooddriver.ui.view.BaseTopView;

public abstract class BaseMainFragment extends AbsMainFragment {

    /**
     * Applies the status-bar handling to each given view and skips nulls, so callers can pass
     * findViewById results directly.
     */
    public static void setStatusBarOfViewList(View... viewList) {
        for (View view : viewList) {
            if (view == null) continue;
            StatusBarHandler.getStatusBarHandler(view.getContext()).setStatusBar(view);
        }
    }

    @Override
    protected abstract MainFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Empty by default; DiscoverFragment overrides it to log a page-open event.
     */
    public void onFragmentShow() {
    }

    abstract static class MainTopFragmentView extends MainFragmentView {
        /**
         * Built lazily by initTopView on the first setTopView call; until then the getters below
         * return null.
         */
        private BaseTopView mBaseTopView = null;

        MainTopFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
            super(inflater, container, savedInstanceState, layoutId);
        }

        private void initTopView() {
            if (mBaseTopView == null) {
                mBaseTopView = new BaseTopView(getView());
                mBaseTopView.setOnTopClickListener(new BaseTopView.OnTopClickListener() {

                    @Override
                    public void onClick(int type) {
                        // Maps click types to the hooks: 2 goes to onLeftClick and 3 to
                        // onRightClick, while 1 or any other value is ignored.
                        switch (type) {
                            case 1:
                                break;
                            case 2:
                                onLeftClick();
                                break;
                            case 3:
                                onRightClick();
                                break;
                        }
                    }
                });
            }
        }

        TextView getCenterTextView() {
            return mBaseTopView == null ? null : mBaseTopView.getCenterTextView();
        }

        View getHeadView() {
            return mBaseTopView == null ? null : mBaseTopView.getHeadView();
        }

        TextView getLeftTextView() {
            return mBaseTopView == null ? null : mBaseTopView.getLeftTextView();
        }

        TextView getRightTextView() {
            return mBaseTopView == null ? null : mBaseTopView.getRightTextView();
        }

        protected void onLeftClick() {
        }

        protected void onRightClick() {
        }

        public final void setTopView(CharSequence centerText, CharSequence leftText) {
            setTopView(centerText, null, leftText);
        }

        /**
         * Creates the top bar on first use, then passes the texts with a false final flag; the
         * two-argument overload leaves the right text null.
         */
        public final void setTopView(CharSequence centerText, CharSequence rightText, CharSequence leftText) {
            initTopView();
            mBaseTopView.setTopView(centerText, rightText, leftText, false);
        }
    }

    abstract static class MainFragmentView extends CommonFragment.CommonFragmentView {
        /**
         * Created on the first non-null message and reused after that; a null message hides it
         * only if it already exists.
         */
        private MessageView mMessageView = null;

        /**
         * Stays null when getPushMessagePosition is not positive, which turns off all push
         * handling in onShow and onHide.
         */
        private BroadcastReceiver mPushBroadcastReceiver;

        MainFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
            super(inflater, container, savedInstanceState, layoutId);
            // Calls an overridable method from the constructor, so an override must not depend on
            // the subclass's own fields; the shown overrides return constants. Example: the
            // default of -1 creates no receiver, while IndexMainFragment's 1 creates one.
            if (getPushMessagePosition() > 0) {
                mPushBroadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Parses the JSON extra into a PushMessage and shows it only when its
                        // target position equals this view's position; a null parse result is
                        // ignored.
                        if (intent.getAction().equals(PushBroadcaster.getInstance(context).getPushMessageAction())) {
                            PushMessage pushMessage = (PushMessage) new PushMessage().parseJson(intent.getStringExtra(PushMessage.class.getName()));
                            if (pushMessage == null) return;
                            if (pushMessage.getWhereShow() == getPushMessagePosition()) setMessage(pushMessage);
                        }
                    }
                };
            }
        }

        private void loadPushMessage() {
            // Reads the database in doInBackground and updates the banner in onPostExecute.
            new ResultTask<PushMessage>() {

                @Override
                protected PushMessage doInBackground() {
                    return MessageDatabaseAgent.getLastPushMessage(UserHelper.getUserId(), getPushMessagePosition());
                }

                @Override
                protected void onPostExecute(PushMessage result) {
                    // Hides the banner when there is no stored message, when it is already read,
                    // or when it is not renewable; only an unread, renewable message is shown.
                    if (result == null || result.isReadState() || !result.isBannerRenewable()) {
                        setMessage(null);
                    } else {
                        setMessage(result);
                    }
                }
            }.execute();
        }

        private void setMessage(PushMessage pushMessage) {
            if (pushMessage == null) {
                if (mMessageView != null) mMessageView.hide();
            } else {
                if (mMessageView == null) mMessageView = new MessageView(this.getView());
                mMessageView.show(pushMessage);
            }
        }

        protected int getPushMessagePosition() {
            return -1;
        }

        @Override
        protected void onHide() {
            super.onHide();
            // Unregisters the receiver that onShow registered, so push broadcasts are only handled
            // while the view is shown.
            if (mPushBroadcastReceiver != null) getContext().unregisterReceiver(mPushBroadcastReceiver);
        }

        @Override
        protected void onShow() {
            super.onShow();
            // Each show registers the receiver again and reloads the last stored message, so the
            // banner matches the database state at every show.
            if (mPushBroadcastReceiver != null) {
                IntentFilter mIntentFilter = new IntentFilter();
                mIntentFilter.addAction(PushBroadcaster.getInstance(getContext()).getPushMessageAction());
                mIntentFilter.setPriority(10);
                getContext().registerReceiver(mPushBroadcastReceiver, mIntentFilter);
                loadPushMessage();
            }
        }
    }

}
