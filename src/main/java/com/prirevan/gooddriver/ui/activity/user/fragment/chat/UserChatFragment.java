/*
 * Shows a one-to-one chat with a service user and manages a daily "like" prompt and a
 * usage-statistics report around it. start puts the SERVICE_USER into the launch intent, and
 * FragmentView reads it back, sets up the title bar, phone button and expert badge, and embeds a
 * ChatFragmentOfUser as a child fragment. Each time stat receives the current message list,
 * LikeStatView takes today's newest received and sent messages. It uses them to decide, from the
 * local cache and a server check, whether to show the like bar. It also decides whether to submit
 * a statistics record for today.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.convert.ChatMessage;

import com.prirevan.gooddriver.cache.activity.CacheDatabaseAgent;
import com.prirevan.gooddriver.cache.activity.StatisRecord;
import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.chat.notify.ChatManager;
import com.prirevan.gooddriver.json.Pair;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.capture.TypedServiceQuery;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.net.task.ServiceStatisCheckTask;
import com.prirevan.gooddriver.net.task.ServiceStatisTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.CommonTextShowFragment;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.dialog.ServicePhoneDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.statusBar.AndroidBug5497Workaround;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosted by UserCommonActivity. The FragmentView is created in onCreateFragmentView, and stat
 * calls are forwarded to it once it exists.
 */
public class UserChatFragment extends UserCommonActivity.BaseUserFragment {

    /**
     * The order of the constructor calls matters: initView reads mServiceUser, so the intent must
     * be read first, and setUserView uses mExpertView, so it must run after initView.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView {

        private ChatFragmentOfUser mChatFragmentOfUser;

        private View mExpertView = null;

        private SERVICE_USER mServiceUser = null;

        /**
         * Drives the like bar. It is only fed messages for non-expert users that have a nonzero
         * member id.
         */
        private LikeStatView mLikeStatView;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.cl_fragment_user_chat);
            getDataFromIntent();
            initView();
            setUserView(mServiceUser);
        }

        private void getDataFromIntent() {
            // Reads the extra under the same key that start writes, the SERVICE_USER class name.
            // Later code dereferences mServiceUser without a null check.
            Intent intent = UserChatFragment.this.getActivity().getIntent();
            mServiceUser = (SERVICE_USER) intent.getSerializableExtra(SERVICE_USER.class.getName());
        }

        private void initView() {
            View likeView = findViewById(R.id.ucf_ll_like);
            // The like bar starts hidden, and only checkLike can make it visible.
            likeView.setVisibility(View.GONE);

            mLikeStatView = new LikeStatView(likeView);

            mExpertView = findViewById(R.id.ucft_iv_expert);
            // Hidden until setUserView shows it for expert users.
            mExpertView.setVisibility(View.GONE);
            mExpertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonTextShowFragment.start(getContext(), 9);
                }
            });

            // The child chat fragment gets the service user's chat id, the current user's avatar,
            // and the service user's avatar with a fallback drawable that depends on whether the
            // user is an expert.
            mChatFragmentOfUser = (ChatFragmentOfUser) ChatFragmentOfUser.newInstance(
                    mServiceUser.getHX(),
                    UserHelper.getCurrentUser().getAvatar(),
                    R.drawable.common_empty,
                    USER.formatAvatar(mServiceUser.getFD_AVATAR()),
                    mServiceUser.isExpert() ? R.drawable.cl_avtivity_user_default_expert : R.drawable.cl_avtivity_user_default);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, mChatFragmentOfUser);
            fragmentTransaction.commit();
        }

        private void setUserView(SERVICE_USER serviceUser) {
            // When the phone data is null, the title bar gets no right-hand text and no click
            // listener is attached.
            String phones = SERVICE_USER.getPhoneData(serviceUser.getMOBILEPHONE());
            String rightText = phones == null ? null : "电话";
            setTopView(serviceUser.getFD_NAME(), rightText, true);
            mExpertView.setVisibility(serviceUser.isExpert() ? View.VISIBLE : View.GONE);
            if (rightText != null) {
                setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The phone data is read again at click time rather than reusing the value
                        // computed when the title bar was set up.
                        String data = SERVICE_USER.getPhoneData(mServiceUser.getMOBILEPHONE());
                        if (data != null) {
                            List phoneList = new ArrayList<>();
                            phoneList.add(new Pair(5, data));
                            ServicePhoneDialog servicePhoneDialog = new ServicePhoneDialog(getContext());
                            servicePhoneDialog.setData(phoneList);
                            servicePhoneDialog.show();
                        }
                    }
                });
            }
        }

        public void stat(List<ChatMessage> chatMessages) {
            // Experts and users without a member id (getMbId() == 0) get no like prompt and no
            // statistics report, so their chat view stays unchanged.
            if (!mServiceUser.isExpert() && mServiceUser.getMbId() != 0) {
                mLikeStatView.onMessagesChanged(chatMessages);
            }
        }

        /**
         * Every message list update runs through onMessagesChanged. The like icon's selected state
         * records whether today's like has been given, and the dismiss icon going GONE stops any
         * further prompting.
         */
        private class LikeStatView implements View.OnClickListener {

            private View mLikeView = null;
            private TextView mLikeTextView = null;
            private ImageView mLikeImageView, mLikeDismissImageView;

            private LikeStatView(View likeView) {
                mLikeView = likeView;
                // These views are looked up through the enclosing FragmentView, not inside
                // likeView.
                mLikeTextView = (TextView) findViewById(R.id.ucf_tv_like);
                mLikeImageView = (ImageView) findViewById(R.id.ucf_iv_like);
                mLikeDismissImageView = (ImageView) findViewById(R.id.ucf_iv_like_dismiss);

                mLikeImageView.setOnClickListener(this);
                mLikeDismissImageView.setOnClickListener(this);

                // Starts in the unliked state until the server or a like action says otherwise.
                setLike(false);
            }

            /**
             * Asks the server whether a like exists for the received message with this timestamp.
             * The same time value is used as the extra id in doLike, so a check and a like refer
             * to the same message.
             */
            private void checkLike(final long dateTime) {
                TypedServiceQuery query = new TypedServiceQuery(3);

                query.fromUser(mServiceUser);
                query.setDomainId(mServiceUser.getFD_ID());
                query.setExtraId(dateTime);

                new ServiceStatisCheckTask(query).start(new NoOpTaskListener() {
                    @Override
                    public boolean isCancel() {
                        return isFinishing();
                    }

                    @Override
                    public void onSucceed(Object result) {
                        boolean liked = (Boolean) result;
                        setLike(liked);
                        // The bar is shown only when the user has not liked and the prompt has not
                        // been dismissed. If the dismiss icon is already GONE, the bar stays
                        // hidden even when the answer is false.
                        mLikeView.setVisibility(liked ? View.GONE : (mLikeDismissImageView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE));
                        // Hiding the dismiss icon after a like makes onLastReceiveMessageChanged
                        // skip all later checks.
                        if (liked)
                            mLikeDismissImageView.setVisibility(View.GONE);
                    }
                });
            }

            private void doLike(List<ChatMessage> chatMessages) {
                // A selected icon means a like is already in progress or done, so a second tap
                // sends nothing.
                if (chatMessages != null && !mLikeImageView.isSelected()) {
                    ChatMessage chatMessage = getTodayLastReceiveMessage(chatMessages);
                    if (chatMessage != null) {
                        // The like is keyed to the time of today's last received message, matching
                        // the key checkLike used.
                        final long dateTime = chatMessage.getTime().getTime();

                        TypedServiceQuery query = new TypedServiceQuery(3);
                        query.fromUser(mServiceUser);
                        query.setDomainId(mServiceUser.getFD_ID());
                        query.setExtraId(dateTime);

                        new ServiceStatisTask(query).start(new NoOpTaskListener() {
                            @Override
                            public boolean isCancel() {
                                return isFinishing();
                            }

                            @Override
                            public void onPreExecute() {
                                // The icon is marked liked before the request completes. The
                                // failure and error callbacks below put it back and show the
                                // reason.
                                setLike(true);
                            }

                            @Override
                            public void onFailed(RequestError requestError) {
                                setLike(false);
                                MessageHelper.showToast(RequestError.messageOf(requestError));
                            }

                            @Override
                            public void onError(ApiResult apiResult) {
                                setLike(false);
                                MessageHelper.showToast(ApiResult.formatError(apiResult));
                            }
                        });
                    } else {
                        // With no message received today there is nothing to like, so the bar is
                        // hidden.
                        mLikeView.setVisibility(View.GONE);
                    }
                }
            }

            /**
             * Walks backwards and stops at the first RECEIVE message. It returns that message only
             * if it is from today. For example, for [receive yesterday, send today] the send is
             * skipped, the received message fails the same-day test, and the result is null.
             */
            private ChatMessage getTodayLastReceiveMessage(List<ChatMessage> chatMessages) {
                ChatMessage lastChatMessage = null;
                for (int i = chatMessages.size() - 1; i >= 0; i--) {
                    ChatMessage chatMessage = chatMessages.get(i);
                    if (chatMessage.getDirection() != ChatMessage.Direction.RECEIVE)
                        continue;
                    if (DateUtils.isSameDay(System.currentTimeMillis(), chatMessage.getTime().getTime())) {
                        lastChatMessage = chatMessage;
                    }
                    break;
                }
                return lastChatMessage;
            }

            /**
             * Mirrors getTodayLastReceiveMessage for SEND messages: only the newest sent message
             * is considered, and only if it is from today.
             */
            private ChatMessage getTodayLastSendMessage(List<ChatMessage> chatMessages) {
                ChatMessage lastChatMessage = null;
                for (int i = chatMessages.size() - 1; i >= 0; i--) {
                    ChatMessage chatMessage = chatMessages.get(i);
                    if (chatMessage.getDirection() != ChatMessage.Direction.SEND)
                        continue;
                    if (DateUtils.isSameDay(System.currentTimeMillis(), chatMessage.getTime().getTime())) {
                        lastChatMessage = chatMessage;
                    }
                    break;
                }
                return lastChatMessage;
            }

            private void onLastReceiveMessageChanged(final ChatMessage lastReceiveMessage) {
                // Runs only while the prompt is neither dismissed (dismiss icon not GONE) nor
                // already showing. Once the bar is visible or dismissed, later message updates
                // skip the lookup.
                if (mLikeDismissImageView.getVisibility() != View.GONE && mLikeView.getVisibility() != View.VISIBLE) {
                    if (lastReceiveMessage != null) {
                        final long dateTime = lastReceiveMessage.getTime().getTime();
                        new ResultTask<StatisRecord>() {
                            @Override
                            protected StatisRecord doInBackground() {
                                SERVICE_MEMBER serviceMember = CspMainDatabaseAgent.getServiceMember(mServiceUser.getMbId());
                                // When the member's service port disables likes, a record carrying
                                // the message's own time is built. This makes onPostExecute's
                                // same-day test pass, so the prompt is hidden without asking the
                                // server.
                                if ((serviceMember != null) && !serviceMember.getSERVICE_PORT().isShowLike()) {
                                    StatisRecord statisRecord = new StatisRecord(1);
                                    statisRecord.setTime(dateTime);
                                    return statisRecord;
                                }
                                return CacheDatabaseAgent.getStatisType1(mServiceUser.getMbId(), mServiceUser.getFD_ID());
                            }

                            @Override
                            protected void onPostExecute(StatisRecord result) {
                                // A cached record from the same day as the message hides the
                                // prompt locally. Otherwise the server decides through checkLike.
                                if (result != null && DateUtils.isSameDay(dateTime, result.getTime())) {
                                    mLikeDismissImageView.setVisibility(View.GONE);
                                    mLikeView.setVisibility(View.GONE);
                                } else {
                                    checkLike(dateTime);
                                }
                            }

                        }.execute();
                    } else {
                        // No message was received today, so no prompt is shown.
                        mLikeView.setVisibility(View.GONE);
                    }
                }
            }

            private void onSendAndReceiveMessageChanged(final ChatMessage lastSendMessage, final ChatMessage lastReceiveMessage) {
                // A report is only considered when the user has both sent and received a message
                // today.
                if (lastSendMessage != null && lastReceiveMessage != null) {
                    final long dateTime = lastReceiveMessage.getTime().getTime();
                    // The database lookups run on a plain background thread, and the report is
                    // started from that thread without a listener, so its outcome is not shown in
                    // the UI.
                    new Thread() {

                        @Override
                        public void run() {
                            SERVICE_MEMBER serviceMember = CspMainDatabaseAgent.getServiceMember(mServiceUser.getMbId());
                            if ((serviceMember != null) && serviceMember.getSERVICE_PORT().getSP_OPEN_INTEGRAL()) {
                                StatisRecord statisRecord = CacheDatabaseAgent.getStatisType2(mServiceUser.getMbId(), mServiceUser.getFD_ID());
                                // The report is skipped when the cached record already falls on
                                // the same day as today's last received message. It is sent when
                                // there is no cached record or it is from another day.
                                if (statisRecord == null || !DateUtils.isSameDay(dateTime, statisRecord.getTime())) {
                                    TypedServiceQuery query = new TypedServiceQuery(5);
                                    query.fromUser(mServiceUser);
                                    query.setDomainId(mServiceUser.getFD_ID());
                                    query.setExtraId(dateTime);
                                    new ServiceStatisTask(query).start();
                                }
                            }
                        }
                    }.start();
                }
            }

            private void onMessagesChanged(List<ChatMessage> chatMessages) {
                ChatMessage lastReceiveMessage = getTodayLastReceiveMessage(chatMessages);
                onLastReceiveMessageChanged(lastReceiveMessage);
                // With no message received today, there is nothing to report, so the sent-message
                // lookup is skipped.
                if (lastReceiveMessage != null) {
                    ChatMessage lastSendMessage = getTodayLastSendMessage(chatMessages);
                    onSendAndReceiveMessageChanged(lastSendMessage, lastReceiveMessage);
                }
            }

            /**
             * Keeps the icon's selected state, image and caption together. doLike relies on
             * isSelected() to block a repeat like.
             */
            private void setLike(boolean selected) {
                mLikeImageView.setSelected(selected);
                if (selected) {
                    mLikeImageView.setImageResource(R.drawable.cl_view_like_image_selector);
                    mLikeTextView.setText("您已点赞支持了！");
                } else {
                    mLikeImageView.setImageResource(R.drawable.cl_view_unlike_image_selector);
                    mLikeTextView.setText("对TA的服务还满意吗？点击图标赞一下");
                }
            }

            @Override
            public void onClick(View v) {
                if (v == mLikeImageView) {
                    // Reads the messages from the child chat fragment's conversation at tap time,
                    // so the like targets the latest received message.
                    doLike(mChatFragmentOfUser.getConversation().getMessages());
                } else if (v == mLikeDismissImageView) {
                    // Dismissing hides the bar and the dismiss icon itself. The GONE dismiss icon
                    // then stops onLastReceiveMessageChanged from showing the prompt again.
                    mLikeDismissImageView.setVisibility(View.GONE);
                    mLikeView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the child fragments, so the embedded chat fragment receives the
        // activity results it started.
        dispatchOnActivityResultToChildFragment(requestCode, resultCode, data);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 移除消息通知
        ChatManager.cancelNotification(getActivity());
        // Applied to the host activity before the view is built, alongside clearing the chat
        // notification.
        AndroidBug5497Workaround.assistActivity(getActivity());
        return new FragmentView(inflater, container, savedInstanceState);
    }

    public void stat(List<ChatMessage> chatMessages) {
        // getCommonFragmentView can be null before the view is created. In that case the message
        // list is dropped and no like or report check runs.
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null)
            fragmentView.stat(chatMessages);
    }

    public static void start(Context context, SERVICE_USER serviceUser) {
        // The extra is stored under the SERVICE_USER class name, which is the key
        // getDataFromIntent reads. The intent is marked so the host activity does not wrap the
        // fragment in a scroll view.
        Intent intent = UserCommonActivity.getUserIntent(context, UserChatFragment.class);
        intent.putExtra(SERVICE_USER.class.getName(), serviceUser);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }
}
