/*
 * Lists the current user's stored messages. It loads them from the database in a background task
 * and reloads on every onStart and after each delete. While the screen is started, a receiver with
 * priority 5 catches push-message broadcasts, stops them from going further, shows a banner dialog
 * when asked, and puts the message at the top of the list. A bar asking the user to enable
 * notifications shows when they are off and the user has not closed the bar before. That choice is
 * kept in shared preferences. Tapping a row opens it through MessageDetailFragment, and a long
 * press offers deletion, which hides the message instead of removing it.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.message.Message2;
import com.prirevan.gooddriver.message.MessageDatabaseAgent;
import com.prirevan.gooddriver.message.PushMessage;
import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.NotificationHelper;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.dialog.PushMessageDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageFragment extends UserCommonActivity.BaseUserFragment {

    public static void start(Context context) {
        Intent intent = UserCommonActivity.getUserIntent(context, MessageFragment.class);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
        NotificationHelper.cancelNotification(context, 20002);
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTopView("乐行通知");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView implements View.OnClickListener {

        private ListView mListView = null;
        private TextView mUserNotingTv = null;
        private RelativeLayout mPushReView;
        private TextView mSettingPush;
        private ImageView mCloseImg;
        private List<Message2> mList = null;
        private MessageListAdapter mListAdapter = null;
        private BroadcastReceiver mPushBroadcastReceiver = null;
       /**
        * These field initialisers run before the constructor body, so the preferences are ready
        * when initView decides whether the notification bar is shown.
        */
       public SharedPreferences mSP = getActivity().getSharedPreferences("isFirstClick", Context.MODE_PRIVATE);
       public SharedPreferences.Editor mEditor = mSP.edit();

        /**
         * Read once when the view is built. Closing the bar stores false under this key, so later
         * visits to the screen keep the bar hidden.
         */
        private boolean isFirstClick = mSP.getBoolean("isFirstClick",true);


        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_message);
            initView();
            loadMessage();
        }

        private void initView() {
            mListView = (ListView) findViewById(R.id.fragment_user_message_list_view);
            mUserNotingTv = (TextView) findViewById(R.id.user_notint_lay);
            mPushReView =  (RelativeLayout) findViewById(R.id.user_nofication_setting_bg);
            mSettingPush = (TextView) findViewById(R.id.user_nofication_setting_tv);
            mSettingPush.setOnClickListener(this);
            mCloseImg = (ImageView) findViewById(R.dimen.navi_header_height_p);
            mCloseImg.setOnClickListener(this);
            mList = new ArrayList<>();
            // The adapter is given mList itself, so every change to mList below must be followed
            // by notifyDataSetChanged to reach the screen.
            mListAdapter = new MessageListAdapter(getContext(), mList);
            sort(mList);
            mListView.setAdapter(mListAdapter);

            mPushBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(PushBroadcaster.getInstance(context).getPushMessageAction())) {
                        // For an ordered broadcast this stops lower-priority receivers from also
                        // handling the push while this screen is started.
                        abortBroadcast(); // 抛弃广播
                        PushMessage pushMessage = (PushMessage) new PushMessage().parseJson(intent.getStringExtra(PushMessage.class.getName()));
                        // A broadcast whose JSON does not parse is dropped, but it has already
                        // been aborted.
                        if (pushMessage == null)
                            return;
                        // The dialog is optional, and the message joins the list whether or not
                        // the banner flag is set.
                        if (pushMessage.isBannerVisible()) {
                            PushMessageDialog pushMessageDialog = new PushMessageDialog(getContext());
                            pushMessageDialog.showDialog(pushMessage);
                            pushMessageDialog.setImageSizeFitsScreen();
                        }
                        // It is inserted at index 0 in memory only. The next loadMessage replaces
                        // the whole list with what the database returns.
                        mList.add(0, pushMessage);
                        mUserNotingTv.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            };
            // The bar shows only when system notifications are off and the user has never closed
            // it.
            boolean b = isOpenNofication();
            if (!b && (isFirstClick == true)){
                mPushReView.setVisibility(View.VISIBLE);
            } else {
                mPushReView.setVisibility(View.GONE);
            }
        }

        private boolean isOpenNofication(){
            NotificationManagerCompat notifiManagerCompat = NotificationManagerCompat.from(getContext());
            boolean isOpen = notifiManagerCompat.areNotificationsEnabled();
            return isOpen;
        }


        /**
         * Queries the messages for the current user id in doInBackground and passes the result to
         * setListData in onPostExecute. It is called from the constructor, from onStart and after
         * a delete.
         */
        private void loadMessage() {
            new ResultTask<List<Message2>>() {

                @Override
                protected List<Message2> doInBackground() {
                    return MessageDatabaseAgent.getMessageList(UserHelper.getUserId());
                }

                @Override
                protected void onPostExecute(List<Message2> result) {
                    setListData(result);
                }

            }.execute();
        }

        /**
         * A null result is treated as an empty list. The empty-state text and the list view are
         * shown in turn, so exactly one of them is visible.
         */
        private void setListData(List<Message2> list) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
            if (mList.size() == 0) {
                mUserNotingTv.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                mUserNotingTv.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
            mListAdapter.notifyDataSetChanged();
        }

        /**
         * Opens the system app-details settings page for this package. It fires on a tap of the
         * settings text.
         */
        private void setSysytemNofication(){
            Intent localIntent = new Intent();
            localIntent .setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent .addCategory("android.intent.category.DEFAULT");
            localIntent .setData(Uri.parse("package:" + getActivity().getPackageName()));
            startActivity(localIntent);
        }


        private void sort(List<Message2> result) {
            Collections.sort(result, new Comparator<Message2>() {
                @Override
                public int compare(Message2 o1, Message2 o2) {
                    // Orders messages by time from oldest to newest: when o1 is later it goes
                    // after o2.
                    if (o1.getTime().after(o2.getTime())) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (v == mSettingPush){
                setSysytemNofication();
            }

            if (v == mCloseImg){
                mPushReView.setVisibility(View.GONE);
                // commit writes the flag at once, so the next FragmentView reads false and keeps
                // the bar hidden.
                mEditor.putBoolean("isFirstClick",false).commit();
            }

        }

        @Override
        protected void onStart() {
            super.onStart();

            // The receiver is registered here and unregistered in onStop, so pushes reach this
            // screen only while it is started. Priority 5 sets its place among ordered receivers.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(PushBroadcaster.getInstance(getContext()).getPushMessageAction());
            intentFilter.setPriority(5);
            getContext().registerReceiver(mPushBroadcastReceiver, intentFilter);
            // Reloads on every start so read states and deletions made on other screens appear.
            loadMessage();
        }

        @Override
        protected void onStop() {
            super.onStop();
            getContext().unregisterReceiver(mPushBroadcastReceiver);
        }


        private class MessageListAdapter extends BaseCommonAdapter<Message2> {

            private MessageListAdapter(Context context, List<Message2> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {

                private ImageView mIconImageView = null;
                private View mNewView = null;
                private TextView mTitleTextView = null;
                private TextView mContextTextView = null;
                private TextView mTimeTextView = null;

                ListItemView() {
                    super(R.layout.item_message_list);
                    initView();
                }


                private void initView() {
                    mIconImageView = (ImageView) findViewById(R.id.item_message_list_iv);
                    mNewView = findViewById(R.id.item_message_list_new_v);
                    mTitleTextView = (TextView) findViewById(R.id.item_message_list_title_tv);
                    mContextTextView = (TextView) findViewById(R.id.item_message_list_context_tv);
                    mTimeTextView = (TextView) findViewById(R.id.item_message_list_time_tv);
                    getView().setOnClickListener(this);
                    getView().setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            showBottomDialog();
                            return true;
                        }
                    });
                }

                private void showBottomDialog(){
                    // The row's message is captured when the dialog opens, so the delete button
                    // acts on that message even if the row is reused later.
                    final Message2 item = getData();
                    final Dialog bottomDialog = new Dialog(getContext(), R.style.BottomDialog);
                    bottomDialog.setContentView(View.inflate(getContext(), R.layout.item_messsage_longkey_diog, null));
                    bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
                    bottomDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    bottomDialog.show();

                    TextView mDelet = (TextView) bottomDialog.findViewById(R.id.longkey_delet_dialog);
                    TextView mCancleTxt= (TextView) bottomDialog.findViewById(R.id.longkey_cancel_dialog);
                    mDelet.setText("删除该消息");
                    mCancleTxt.setText("取消");
                    mDelet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialog.dismiss();
                            // Deletion only sets the hidden flag and saves it, then reloads so the
                            // list shows the result.
                            item.setHiddenState(true);
                            MessageDatabaseAgent.updateMessage(item);
                            loadMessage();
                        }
                    });
                    mCancleTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialog.dismiss();
                        }
                    });

                }


                @Override
                public void onClick(View v) {
                    // The read state is read before start, because start may mark the message
                    // read. Only a message that was unread triggers a refresh, to hide its new
                    // marker.
                    boolean k = getData().isReadState();
                    MessageDetailFragment.start(getContext(), getData());
                    if (!k) {
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void setData(Message2 data, int index) {
                    ImageParams imageParams = new UrlImageRequest(data.getIconUrl());
                    imageParams.setSampleSize(R.drawable.common_empty);
                    BitmapLoadTask.display(imageParams, new BitmapLoadTask.LoadCallback() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onResult(Bitmap bitmap) {
                            if (bitmap != null) {
                                // Once an icon loads, the list is refreshed so the row shows it.
                                notifyDataSetChanged();
                            }
                        }
                    }, mIconImageView);
                    // The new marker appears only on unread messages.
                    mNewView.setVisibility(data.isReadState() ? View.GONE : View.VISIBLE);
                    mTitleTextView.setText(data.getTitle());
                    mContextTextView.setText(data.getContent());
                    mTimeTextView.setText(TimeUtils.formatRelativeDateTime(data.getTime()));
                }

            }

        }

    }

}
