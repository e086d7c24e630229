/*
 * Hosts a chat screen for one conversation. Callers chain the bind methods to store the peer id, a
 * chat-type code and avatar data in the fragment arguments. When the view is created, the inner
 * ChatView reads those arguments back, resolves the Conversation through ChatManager and fills a
 * list from it. Outgoing text, photos and locations all pass through sendMessage, where the
 * subclass may intercept them; camera, gallery and location pickers return through
 * onActivityResult with request codes 1, 2 and 3. MessageAdapter draws each message as a left or
 * right bubble, and it calls conversation.sendMessage for outgoing messages whose status is
 * CREATE.
 */
package com.prirevan.gooddriver.chat.ui.contact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prirevan.gooddriver.chat.ui.R;
import com.prirevan.gooddriver.chat.emoji.EmojiKeyBuilder;
import com.prirevan.gooddriver.chat.emoji.EmojiManager;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.chat.adapter.ExpressionAdapter;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.ImageIntentUtil;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.adapter.CommonPagerAdapter;
import com.prirevan.gooddriver.ui.custom.CustomListView;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StoragePaths;
import app.chat.ChatActions;
import app.chat.ChatManager;
import app.chat.convert.ChatMessage;
import app.chat.convert.Conversation;
import app.chat.convert.UnsupportedTypeException;
import app.chat.model.LocationContent;
import app.chat.model.PhotoContent;
import app.chat.model.ResourceItem;
import app.chat.model.TextContent;
import app.chat.model2.ChatMediaCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The bind methods must run before the view is created, because ChatView reads the arguments only
 * once, in its constructor; later binds change the bundle but not the conversation already shown.
 */
public abstract class BaseChatFragment extends CommonFragment
{
    /**
     * Maps the conversation type to the code that getDataFromIntent switches on: 1 for TYPE_CHAT
     * and 2 for TYPE_GROUP. Any other type throws UnsupportedTypeException before the bundle is
     * written. The existing arguments are reused so values set by the avatar binds survive, and
     * the method returns this for chaining.
     */
    public BaseChatFragment bindConversation(final Conversation conversation)
    {
        Bundle bundle = getArguments();
        if (bundle == null)
        {
            bundle = new Bundle();
        }
        int chatType = 1;
        switch (conversation.getType())
        {
            case TYPE_CHAT:
                chatType = 1;
                break;
            case TYPE_GROUP:
                chatType = 2;
                break;
            default:
                throw new UnsupportedTypeException("未处理的会话类型" + conversation.getType());
        }
        bundle.putInt("chatType", chatType);
        bundle.putString("receiver", conversation.getPeerId());
        setArguments(bundle);
        return this;
    }

    /**
     * Stores the peer's avatar source and fallback drawable. loadMessages later wraps the string
     * in a ChatMediaCache and passes both values to the adapter for rows with direction RECEIVE.
     */
    public BaseChatFragment bindReceiverAvatar(final String receiverAvatar, final int receiverAvatarResId)
    {
        Bundle bundle = getArguments();
        if (bundle == null)
        {
            bundle = new Bundle();
        }
        bundle.putString("receiverAvatar", receiverAvatar);
        bundle.putInt("receiverAvatarResId", receiverAvatarResId);
        setArguments(bundle);
        return this;
    }

    /**
     * Same as bindReceiverAvatar, but for rows with direction SEND; it writes separate keys, so
     * the two binds can run in either order.
     */
    public BaseChatFragment bindSenderAvatar(final String senderAvatar, final int senderAvatarResId)
    {
        Bundle bundle = getArguments();
        if (bundle == null)
        {
            bundle = new Bundle();
        }
        bundle.putString("senderAvatar", senderAvatar);
        bundle.putInt("senderAvatarResId", senderAvatarResId);
        setArguments(bundle);
        return this;
    }

    /**
     * Looks the conversation up by peer id through ChatManager.getTarget and binds it, so the
     * returned conversation's type decides the stored chat code.
     */
    public BaseChatFragment bindUserConversation(final String receiver)
    {
        return bindConversation(ChatManager.getInstance().getTarget(receiver));
    }

    /**
     * Returns null before the fragment view exists, since the conversation is held by ChatView
     * rather than by the fragment.
     */
    public final Conversation getConversation()
    {
        final ChatView chatView = (ChatView) getCommonFragmentView();
        return chatView == null ? null : chatView.conversation;
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // Keeps the soft keyboard hidden on entry and resizes the window when it opens, so the
        // list and input bar shrink to fit above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return new ChatView(inflater, container, savedInstanceState);
    }

    /**
     * 拦截照相的意图，你可以做自己的处理,处理完则返回true
     *
     * @param requestCode 1
     */
    protected abstract boolean onInterceptCaptureIntent(final Intent intent, final int requestCode);

    /**
     * 拦截发送消息，你可以做自己的处理, 处理完则返回true
     */
    protected abstract boolean onInterceptSendMessage(final ChatMessage chatMessage);

    /**
     * 消息被点击, 你需要做单独处理后返回true, 否则返回false
     */
    protected boolean onMessageClick(final ChatMessage chatMessage)
    {
        // The default consumes nothing, so taps fall through to onLocationClick or onImageClick,
        // and a long press on text is reported as not handled.
        return false;
    }

    /**
     * Called at the end of every refreshList with the adapter's own backing list. The same
     * instance is cleared and refilled on each refresh, so a kept reference changes later and any
     * edit to it shows up in the adapter.
     */
    protected void onLoadMessageList(final List<ChatMessage> chatMessages)
    {
    }

    /**
     * 照片被点击
     */
    protected abstract void onImageClick(final File file);

    /**
     * 位置被点击
     */
    protected abstract void onLocationClick(final LocationContent locationContent);

    /**
     * 获取位置意图,你可以做自己的处理, 如果要返回位置信息，则返回requestCode 3
     */
    protected abstract Intent getLocationIntent();

    /**
     * Holds every widget and piece of state for one created view. Constructor order matters:
     * initView builds the messages list and adapter, getDataFromIntent sets conversation, and
     * loadMessages needs both. It also handles clicks on the send button and the three more-panel
     * entries.
     */
    class ChatView extends CommonFragmentView implements View.OnClickListener
    {
        private EditText inputEdit = null;
        ImageView moreButton;
        ImageView expressionButton = null;
        Button sendButton = null;
        CustomListView listView = null;
        List<ChatMessage> messages = null;
        private MessageAdapter adapter = null;
        ViewPager expressionPager = null;
        View morePanel = null;
        private TextView captureText = null;
        private TextView imageText = null;
        private TextView locationText = null;
        /**
         * Registered in initView and unregistered in onDestroy; the two calls must stay paired,
         * because unregistering a receiver that was never registered throws.
         */
        private BroadcastReceiver chatReceiver;
        Conversation conversation;
        private String receiverAvatar;
        private String senderAvatar;
        private int receiverAvatarResId;
        private int senderAvatarResId;
        /**
         * Set just before the camera is launched and read when request code 1 returns; cleared
         * after a successful send, so a later result cannot send the same photo twice.
         */
        private File captureFile = null;
        /**
         * Kept and reused, so quick repeated messages replace the text of one toast instead of
         * queueing several.
         */
        private Toast toast = null;

        ChatView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle)
        {
            super(inflater, container, bundle, R.layout.fragment_contact_chat);
            initView();
            getDataFromIntent();
            loadMessages();
        }

        /**
         * Shows at once whatever the conversation already holds, jumps to the last row, marks
         * everything read, and then asks the conversation to fetch messages, with
         * InitialLoadCallback receiving the result. The avatars are set first, so the first rows
         * bound already have them.
         */
        private void loadMessages()
        {
            adapter.setSenderAvatar(new ChatMediaCache(senderAvatar, 1), senderAvatarResId);
            adapter.setReceiverAvatar(new ChatMediaCache(receiverAvatar, 1), receiverAvatarResId);
            refreshList(true);
            if (!messages.isEmpty())
            {
                // Immediate jump that runs alongside the delayed scroll posted by refreshList;
                // with three messages this selects row 2.
                listView.setSelection(messages.size() - 1);
            }
            conversation.markAllAsRead();
            conversation.fetchMessages(new InitialLoadCallback(this));
        }

        private void sendLocation(final double lat, final double lng, final String address)
        {
            sendMessage(conversation.createMessage(new LocationContent(lat, lng, address)));
        }

        /**
         * Positions of 0 or less are ignored, so an empty list (size minus one is -1) or a single
         * message (0) posts nothing. The 100 ms delay gives the list time to lay out rows added by
         * notifyDataSetChanged before ScrollToPositionTask runs.
         */
        private void scrollToPosition(final int position)
        {
            if (position > 0)
            {
                listView.postDelayed(new ScrollToPositionTask(this, position), 100L);
            }
        }

        /**
         * Every outgoing message passes here. If the subclass returns true from
         * onInterceptSendMessage, the message is neither added to the conversation nor shown.
         * Otherwise it is appended and the list is rebuilt and scrolled; the
         * conversation.sendMessage call happens later, when the adapter binds a row whose status
         * is CREATE.
         */
        private void sendMessage(final ChatMessage chatMessage)
        {
            if (onInterceptSendMessage(chatMessage))
            {
                return;
            }
            conversation.addMessage(chatMessage);
            refreshList(true);
        }

        private void sendImage(final String imagePath)
        {
            sendMessage(conversation.createMessage(new PhotoContent(new File(imagePath))));
        }

        /**
         * Rebuilds the whole list from the conversation instead of applying a change, so the row
         * order always matches conversation.getMessages(); a null result gives an empty chat. The
         * list object itself is kept and only refilled, because the adapter was built around this
         * instance.
         */
        void refreshList(final boolean isScroll)
        {
            List<ChatMessage> list = conversation.getMessages();
            messages.clear();
            if (list != null)
            {
                messages.addAll(list);
            }
            adapter.notifyDataSetChanged();
            if (isScroll)
            {
                scrollToPosition(messages.size() - 1);
            }
            onLoadMessageList(messages);
        }

        private void sendText(final String message)
        {
            sendMessage(conversation.createMessage(new TextContent(message)));
        }

        private void showToast(final String msg)
        {
            if (toast == null)
            {
                toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            }
            toast.setText(msg);
            toast.show();
        }

        /**
         * Reads back what the bind methods stored. A missing int key yields 0, so an absent
         * resource id becomes 0, and an absent chat type matches neither case and leaves
         * conversation null. Code 1 resolves through getTarget and code 2 through findGroupById,
         * matching the mapping in bindConversation.
         */
        private void getDataFromIntent()
        {
            Bundle bundle = BaseChatFragment.this.getArguments();
            this.senderAvatar = bundle.getString("senderAvatar");
            this.senderAvatarResId = bundle.getInt("senderAvatarResId");
            this.receiverAvatar = bundle.getString("receiverAvatar");
            this.receiverAvatarResId = bundle.getInt("receiverAvatarResId");
            String receiver = bundle.getString("receiver");
            int chatType = bundle.getInt("chatType");
            switch (chatType)
            {
                case 1:
                    conversation = ChatManager.getInstance().getTarget(receiver);
                    break;
                case 2:
                    conversation = ChatManager.getInstance().findGroupById(receiver);
                    break;
                default:
                    break;
            }
        }

        final void hideKeyboard()
        {
            KeyboardUtil.hideSoftInput(BaseChatFragment.this.getActivity());
        }

        /**
         * Finds every widget and sets the starting state: only the more button is shown, while the
         * send button, emoji pager, more panel and location entry are hidden and both toggle
         * buttons are unselected. It then attaches the listeners, the emoji pages, the adapter and
         * the broadcast receiver.
         */
        private void initView()
        {
            inputEdit = (EditText) findViewById(R.id.contact_chat_et);
            moreButton = (ImageView) findViewById(R.id.contact_chat_more_iv);
            moreButton.setSelected(false);
            expressionButton = (ImageView) findViewById(R.id.contact_chat_expression_iv);
            expressionButton.setSelected(false);
            sendButton = (Button) findViewById(R.id.contact_chat_send_bt);
            sendButton.setOnClickListener(this);
            sendButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            listView = (CustomListView) findViewById(R.id.contact_chat_lv);
            expressionPager = (ViewPager) findViewById(R.id.contact_chat_expression_vp);
            expressionPager.setVisibility(View.GONE);
            morePanel = findViewById(R.id.contact_chat_more_ll);
            morePanel.setVisibility(View.GONE);
            captureText = (TextView) findViewById(R.id.contact_chat_more_capture_tv);
            captureText.setOnClickListener(this);
            imageText = (TextView) findViewById(R.id.contact_chat_more_image_tv);
            imageText.setOnClickListener(this);
            locationText = (TextView) findViewById(R.id.contact_chat_more_location_tv);
            locationText.setOnClickListener(this);
            locationText.setVisibility(View.GONE);
            expressionButton.setOnClickListener(new EmojiButtonListener(this));
            moreButton.setOnClickListener(new MoreButtonListener(this));
            inputEdit.addTextChangedListener(new InputTextWatcher(this));
            // Tapping the input field or touching the list hands off to listeners built on this
            // view, so the panels can be closed from either place.
            inputEdit.setOnClickListener(new HidePanelsClickListener(this));
            listView.setOnTouchListener(new HidePanelsTouchListener(this));
            List<View> views = new ArrayList<>();
            // Two emoji pages, built from the key ranges 1 to 20 and 21 to 35; each page inserts
            // into inputEdit.
            views.add(ExpressionAdapter.createView(getContext(), EmojiKeyBuilder.buildEmojiKeys(1, 20), inputEdit));
            views.add(ExpressionAdapter.createView(getContext(), EmojiKeyBuilder.buildEmojiKeys(21, 35), inputEdit));
            expressionPager.setAdapter(new CommonPagerAdapter(views));
            // The list must exist before the adapter is built, because the adapter keeps this
            // instance and refreshList only clears and refills it.
            messages = new ArrayList<>();
            adapter = new MessageAdapter(getContext(), messages);
            listView.setAdapter(adapter);
            chatReceiver = new MessageRecallReceiver(this);
            IntentFilter filter = new IntentFilter(ChatActions.buildReceiveNewChatMessageAction(getContext()));
            // Priority 5 sets where this receiver falls, relative to other receivers of the same
            // action, when the broadcast is delivered as an ordered broadcast.
            filter.setPriority(5);
            getContext().registerReceiver(chatReceiver, filter);
            listView.setOnScrollListener(new ChatScrollListener(this));
        }

        /**
         * Only RESULT_OK results act. Code 1 sends the photo the camera wrote into captureFile.
         * Code 2 turns the gallery result into a file path through ImageIntentUtil and sends it
         * when a path is found. Code 3 sends the location returned by the intent from
         * getLocationIntent.
         */
        @Override
        protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
        {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK)
            {
                if (requestCode == 1)
                {
                    // An OK result with no file on disk sends nothing, and captureFile stays set
                    // until the next capture replaces it.
                    if (captureFile != null && captureFile.exists())
                    {
                        sendImage(captureFile.getAbsolutePath());
                        captureFile = null;
                    }
                }
                else if (requestCode == 2)
                {
                    String imagePath = ImageIntentUtil.getFilePath(getContext(), data);
                    if (imagePath != null)
                    {
                        sendImage(imagePath);
                    }
                }
                else if (requestCode == 3)
                {
                    // A default of 0.0 is only a placeholder; the hasExtra checks below decide
                    // whether the values are real.
                    final double lat = data.getDoubleExtra("lat", 0.0);
                    final double lng = data.getDoubleExtra("lng", 0.0);
                    final String address = data.getStringExtra("address");
                    // Missing coordinate extras fail this test, as does a null address; any
                    // latitude and longitude that is present, negative included, is sent.
                    if (data.hasExtra("lat") && data.hasExtra("lng") && address != null)
                    {
                        sendLocation(lat, lng, address);
                    }
                }
            }
        }

        /**
         * Every click first hides the keyboard and both panels and unselects their buttons, then
         * acts on the view. Send posts the input text and clears the field. Capture and location
         * share the final startActivityForResult with codes 1 and 3, while the gallery starts its
         * own request 2 and returns early. Any other view only closes the panels.
         */
        @Override
        public void onClick(final View v)
        {
            hideKeyboard();
            expressionPager.setVisibility(View.GONE);
            morePanel.setVisibility(View.GONE);
            expressionButton.setSelected(false);
            moreButton.setSelected(false);
            if (v == sendButton)
            {
                // The text is sent as typed, and the field is cleared only after the message has
                // been created from it.
                sendText(inputEdit.getText().toString());
                inputEdit.setText("");
            }
            else
            {
                Intent intent = null;
                int callbackCode = 0;
                Fragment fragment = BaseChatFragment.this;
                if (v == captureText)
                {
                    // Without mounted external storage the camera has nowhere to write, so the
                    // capture stops here with a toast.
                    if (!StoragePaths.isExternalStorageMounted())
                    {
                        showToast("SD卡不可用");
                        return;
                    }
                    callbackCode = 1;
                    // The file name is the peer id followed by the current time in milliseconds;
                    // for example, peer u1 at 1234 gives u11234.png. The folder comes from the
                    // ChatMediaCache params.
                    ImageParams imageParams = new ChatMediaCache(conversation.getPeerId() + System.currentTimeMillis() + ".png");
                    captureFile = new File(imageParams.getFullDirectory(), imageParams.getFileName());
                    // The parent directories are created before the camera runs, because the
                    // capture intent is pointed straight at captureFile.
                    File file = captureFile.getParentFile();
                    if (!file.exists())
                    {
                        file.mkdirs();
                    }
                    intent = ImageIntentUtil.getCaptureIntent(captureFile);
                    // When the subclass takes over, the fragment does not start the intent.
                    // captureFile remains set, so a result that arrives with request code 1 still
                    // sends the photo.
                    if (onInterceptCaptureIntent(intent, 1))
                    {
                        return;
                    }
                }
                else if (v == imageText)
                {
                    int code = 2;
                    BaseChatFragment.this.startActivityForResult(ImageIntentUtil.getPictureIntent(), code);
                    return;
                }
                else if (v == locationText)
                {
                    callbackCode = 3;
                    intent = getLocationIntent();
                    // A subclass with no location picker returns null, which turns the click into
                    // a no-op after the panels have closed.
                    if (intent == null)
                    {
                        return;
                    }
                }
                else
                {
                    return;
                }
                // Started from the fragment rather than the activity, so the result is delivered
                // back to this fragment's onActivityResult.
                fragment.startActivityForResult(intent, callbackCode);
            }
        }

        @Override
        protected void onDestroy()
        {
            super.onDestroy();
            getContext().unregisterReceiver(chatReceiver);
        }

        /**
         * Binds each ChatMessage to a recycled MessageItemView. The avatar params are set once by
         * loadMessages and shared by all rows.
         */
        public class MessageAdapter extends BaseCommonAdapter<ChatMessage>
        {
            @Override
            public BaseCommonAdapter<ChatMessage>.BaseCommonItemView findView()
            {
                return new MessageItemView();
            }

            private ImageParams receiverAvatarImage;
            private ImageParams senderAvatarImage;
            /**
             * Fallback drawables used until setReceiverAvatar and setSenderAvatar replace them.
             */
            private int receiverAvatarResId = R.drawable.common_empty;
            private int senderAvatarResId = R.drawable.common_empty;
            /**
             * Created once per adapter and shared by all rows, so each in-progress outgoing
             * message reports to the same MessageUpdateCallback.
             */
            private Callback<ChatMessage> imageLoadCallback = new MessageUpdateCallback(this, ChatView.this);
            /**
             * 200 dp converted to pixels for this display; used as both the width and the height
             * given to the photo params in bubbles.
             */
            private final int avatarSize;

            MessageAdapter(final Context context, final List<ChatMessage> list)
            {
                super(context, list);
                avatarSize = DisplayUtil.dpToPx(context, 200.0F);
            }

            public void setReceiverAvatar(final ImageParams imageParams, final int resId)
            {
                this.receiverAvatarImage = imageParams;
                this.receiverAvatarResId = resId;
            }

            public void setSenderAvatar(final ImageParams imageParams, final int resId)
            {
                this.senderAvatarImage = imageParams;
                this.senderAvatarResId = resId;
            }

            /**
             * One row layout that holds both the left and right variants. Each bind switches which
             * avatar, bubble background and content view are visible, so every branch must set
             * every view's visibility, or a recycled row keeps the previous message's state.
             */
            class MessageItemView extends BaseCommonItemView implements View.OnClickListener, View.OnLongClickListener
            {
                final MessageAdapter adapter = MessageAdapter.this;
                private TextView timeText = null;
                private ImageView receiverIcon = null;
                private ImageView senderIcon = null;
                private View contentLayout = null;
                private View contentFrame = null;
                private TextView textContent = null;
                private ImageView imageContent = null;
                private TextView locationContent = null;
                private ProgressBar sendProgress = null;
                private ImageView senderStateIcon;
                private ChatMessage message;

                public MessageItemView()
                {
                    super(R.layout.item_contact_chat);
                    initView();
                }

                private void initView()
                {
                    timeText = (TextView) findViewById(R.id.item_contact_chat_time_tv);
                    receiverIcon = (ImageView) findViewById(R.id.item_contact_chat_receiver_iv);
                    senderIcon = (ImageView) findViewById(R.id.item_contact_chat_sender_iv);
                    contentLayout = findViewById(R.id.item_contact_chat_ll);
                    contentFrame = findViewById(R.id.item_contact_chat_fl);
                    textContent = (TextView) findViewById(R.id.item_contact_chat_tv);
                    textContent.setOnLongClickListener(this);
                    imageContent = (ImageView) findViewById(R.id.item_contact_chat_iv);
                    imageContent.setOnClickListener(this);
                    locationContent = (TextView) findViewById(R.id.item_contact_chat_location_tv);
                    locationContent.setOnClickListener(this);
                    sendProgress = (ProgressBar) findViewById(R.id.item_contact_chat_sender_pb);
                    senderStateIcon = (ImageView) findViewById(R.id.item_contact_chat_sender_state_iv);
                    senderStateIcon.setOnClickListener(this);
                }

                /**
                 * The time header appears on the first row and whenever the gap to the previous
                 * message is more than 60 000 ms. For example, messages at 0 s and 45 s share one
                 * header, while a message at 110 s shows its own (a gap of 65 000 ms). A gap of
                 * exactly 60 000 ms, or a negative gap, stays hidden.
                 */
                @Override
                public void setData(final ChatMessage data, final int position)
                {
                    this.message = data;
                    if (position != 0)
                    {
                        ChatMessage preMsg = getItem(position - 1);
                        long preTime = preMsg.getTime().getTime();
                        long curTime = data.getTime().getTime();
                        if ((curTime - preTime) <= 60 * 1000)
                        {
                            timeText.setVisibility(View.GONE);
                        }
                        else
                        {
                            timeText.setVisibility(View.VISIBLE);
                            timeText.setText(DateUtils.formatDate(data.getTime(), "yyyy-MM-dd HH:mm:ss"));
                        }
                    }
                    else
                    {
                        timeText.setVisibility(View.VISIBLE);
                        timeText.setText(DateUtils.formatDate(data.getTime(), "yyyy-MM-dd HH:mm:ss"));
                    }
                    // A direction other than SEND or RECEIVE matches no case and leaves the
                    // avatars and content as the recycled row last had them.
                    switch (data.getDirection())
                    {
                        case SEND:
                            updateSenderAvatar();
                            bindSenderMessage(data);
                            break;
                        case RECEIVE:
                            updateReceiverAvatar();
                            bindReceiverMessage(data);
                            break;
                    }
                }

                /**
                 * Uses the fallback drawable directly when no params were set; otherwise
                 * BitmapLoadTask loads the shared params into receiverIcon, with
                 * ChatImageLoadHandler4 handling the outcome.
                 */
                private void updateReceiverAvatar()
                {
                    if (receiverAvatarImage == null)
                    {
                        receiverIcon.setImageResource(receiverAvatarResId);
                    }
                    else
                    {
                        ImageParams imageParams = receiverAvatarImage;
                        imageParams.setSampleSize(receiverAvatarResId);
                        BitmapLoadTask.display(imageParams, new ChatImageLoadHandler4(this), receiverIcon);
                    }
                }

                /**
                 * Incoming rows sit on the left with the white bubble and never show the send
                 * spinner or the failure icon.
                 */
                private void bindReceiverMessage(final ChatMessage data)
                {
                    receiverIcon.setVisibility(View.VISIBLE);
                    senderIcon.setVisibility(View.GONE);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                    lp.gravity = Gravity.LEFT;
                    contentLayout.setLayoutParams(lp);
                    contentFrame.setBackgroundResource(R.drawable.common_corner_big_white);
                    sendProgress.setVisibility(View.GONE);
                    senderStateIcon.setVisibility(View.GONE);
                    switch (data.getContentType())
                    {
                        case TYPE_TEXT:
                            textContent.setVisibility(View.VISIBLE);
                            imageContent.setVisibility(View.GONE);
                            locationContent.setVisibility(View.GONE);
                            TextContent textMessage = (TextContent) data.getSource();
                            Spannable spannable = EmojiManager.textToSpannable(MessageAdapter.this.getContext(), textMessage.getContent());
                            textContent.setText(spannable, TextView.BufferType.SPANNABLE);
                            break;
                        case TYPE_IMAGE:
                            textContent.setVisibility(View.GONE);
                            imageContent.setVisibility(View.VISIBLE);
                            locationContent.setVisibility(View.GONE);
                            ResourceItem photo = (PhotoContent) data.getSource();
                            // Params are built from the photo URL, sized avatarSize in both
                            // dimensions, with the local path added.
                            ImageParams imageParams = new ChatMediaCache(photo.getUrl(), avatarSize, avatarSize);
                            imageParams.setFilePath(photo.getPath());
                            imageParams.setSampleSize(R.drawable.common_empty);
                            BitmapLoadTask.display(imageParams, new ChatImageLoadHandler1(this), imageContent);
                            break;
                        case TYPE_LOCATION:
                            textContent.setVisibility(View.GONE);
                            imageContent.setVisibility(View.GONE);
                            locationContent.setVisibility(View.VISIBLE);
                            LocationContent location = (LocationContent) data.getSource();
                            locationContent.setText(location.getAddress());
                            break;
                        // Unknown content types hide all three content views and leave an empty
                        // bubble.
                        default:
                            textContent.setVisibility(View.GONE);
                            imageContent.setVisibility(View.GONE);
                            locationContent.setVisibility(View.GONE);
                            break;
                    }
                }

                /**
                 * Same as updateReceiverAvatar, but for the sender side, with
                 * ChatImageLoadHandler3 loading into senderIcon.
                 */
                private void updateSenderAvatar()
                {
                    if (senderAvatarImage == null)
                    {
                        senderIcon.setImageResource(senderAvatarResId);
                    }
                    else
                    {
                        ImageParams imageParams = senderAvatarImage;
                        imageParams.setSampleSize(senderAvatarResId);
                        BitmapLoadTask.display(imageParams, new ChatImageLoadHandler3(this), senderIcon);
                    }
                }

                /**
                 * Outgoing rows sit on the right with the green bubble. Binding is also where
                 * sending starts: a message still in CREATE status is passed to
                 * conversation.sendMessage when its row is drawn. That includes a message that the
                 * retry tap has just reset to CREATE.
                 */
                private void bindSenderMessage(final ChatMessage data)
                {
                    receiverIcon.setVisibility(View.GONE);
                    senderIcon.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                    lp.gravity = Gravity.RIGHT;
                    contentLayout.setLayoutParams(lp);
                    contentFrame.setBackgroundResource(R.drawable.common_corner_big_green);
                    if (data.getStatus() == ChatMessage.Status.CREATE)
                    {
                        conversation.sendMessage(data);
                    }
                    // The status is read again after the send call, so the state sendMessage left
                    // the message in decides the listener. Only INPROGRESS messages get the shared
                    // callback; every other status clears the listener.
                    Callback callback;
                    switch (data.getStatus())
                    {
                        case INPROGRESS:
                            callback = imageLoadCallback;
                            break;
                        default:
                            callback = null;
                    }
                    data.setListener(callback);
                    switch (data.getContentType())
                    {
                        case TYPE_TEXT:
                            textContent.setVisibility(View.VISIBLE);
                            imageContent.setVisibility(View.GONE);
                            locationContent.setVisibility(View.GONE);
                            TextContent textMessage = (TextContent) data.getSource();
                            Spannable spannable = EmojiManager.textToSpannable(MessageAdapter.this.getContext(), textMessage.getContent());
                            textContent.setText(spannable, TextView.BufferType.SPANNABLE);
                            // SUCCESS hides both indicators, FAIL shows the tappable failure icon,
                            // and any other status, CREATE and INPROGRESS included, shows the
                            // spinner. The same three-way choice repeats for images and locations.
                            switch (data.getStatus())
                            {
                                case SUCCESS:
                                    sendProgress.setVisibility(View.GONE);
                                    senderStateIcon.setVisibility(View.GONE);
                                    break;
                                case FAIL:
                                    sendProgress.setVisibility(View.GONE);
                                    senderStateIcon.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    sendProgress.setVisibility(View.VISIBLE);
                                    senderStateIcon.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                        case TYPE_IMAGE:
                            textContent.setVisibility(View.GONE);
                            imageContent.setVisibility(View.VISIBLE);
                            locationContent.setVisibility(View.GONE);
                            ResourceItem photo = (PhotoContent) data.getSource();
                            ImageParams imageParams = new ChatMediaCache(photo.getUrl(), avatarSize, avatarSize);
                            imageParams.setFilePath(photo.getPath());
                            imageParams.setSampleSize(R.drawable.common_empty);
                            BitmapLoadTask.display(imageParams, new ChatImageLoadHandler2(this), imageContent);
                            switch (data.getStatus())
                            {
                                case SUCCESS:
                                    sendProgress.setVisibility(View.GONE);
                                    senderStateIcon.setVisibility(View.GONE);
                                    break;
                                case FAIL:
                                    sendProgress.setVisibility(View.GONE);
                                    senderStateIcon.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    sendProgress.setVisibility(View.VISIBLE);
                                    senderStateIcon.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                        case TYPE_LOCATION:
                            textContent.setVisibility(View.GONE);
                            imageContent.setVisibility(View.GONE);
                            locationContent.setVisibility(View.VISIBLE);
                            LocationContent location = (LocationContent) data.getSource();
                            locationContent.setText(location.getAddress());
                            switch (data.getStatus())
                            {
                                case SUCCESS:
                                    sendProgress.setVisibility(View.GONE);
                                    senderStateIcon.setVisibility(View.GONE);
                                    break;
                                case FAIL:
                                    sendProgress.setVisibility(View.GONE);
                                    senderStateIcon.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    sendProgress.setVisibility(View.VISIBLE);
                                    senderStateIcon.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                        default:
                            textContent.setVisibility(View.GONE);
                            imageContent.setVisibility(View.GONE);
                            locationContent.setVisibility(View.GONE);
                            break;
                    }
                }

                /**
                 * The failure icon acts as a retry: it resets the message to CREATE and redraws
                 * the list, which makes bindSenderMessage send it again. Location and image taps
                 * go to onMessageClick first and fall back to onLocationClick or onImageClick only
                 * when the subclass does not consume them.
                 */
                @Override
                public void onClick(final View v)
                {
                    if (v == senderStateIcon)
                    {
                        message.setStatus(ChatMessage.Status.CREATE);
                        MessageAdapter.this.notifyDataSetChanged();
                    }
                    else if (v == locationContent)
                    {
                        if (onMessageClick(message))
                        {
                            return;
                        }
                        LocationContent location = (LocationContent) message.getSource();
                        onLocationClick(location);
                    }
                    else if (v == imageContent)
                    {
                        if (onMessageClick(message))
                        {
                            return;
                        }
                        if (message.getContentType() == ChatMessage.ContentType.TYPE_IMAGE)
                        {
                            ResourceItem photo = (PhotoContent) message.getSource();
                            File file = null;
                            // Outgoing photos prefer the local path and fall back to the cached
                            // download of the URL. Incoming photos prefer the cached download and
                            // fall back to the local path. Any other direction leaves file null.
                            switch (message.getDirection())
                            {
                                case SEND:
                                    if (photo.getPath() != null)
                                    {
                                        file = new File(photo.getPath());
                                    }
                                    if (file == null || !file.exists())
                                    {
                                        String imageUrl = photo.getUrl();
                                        if (imageUrl != null)
                                        {
                                            ImageParams imageParams = new ChatMediaCache(imageUrl);
                                            file = new File(imageParams.getFullDirectory(), imageParams.getFileName());
                                        }
                                    }
                                    break;
                                case RECEIVE:
                                    String imageUrl = photo.getUrl();
                                    if (imageUrl != null)
                                    {
                                        ImageParams imageParams = new ChatMediaCache(imageUrl);
                                        file = new File(imageParams.getFullDirectory(), imageParams.getFileName());
                                    }
                                    if ((file == null || !file.exists()) && photo.getPath() != null)
                                    {
                                        file = new File(photo.getPath());
                                    }
                                    break;
                            }
                            // onImageClick runs only when the chosen file exists, so a photo with
                            // neither source on disk ignores the tap.
                            if (file != null && file.exists())
                            {
                                onImageClick(file);
                            }
                        }
                    }
                }

                /**
                 * Only a long press on the text bubble is offered to the subclass; the return
                 * value tells Android whether the press was consumed.
                 */
                @Override
                public boolean onLongClick(final View v)
                {
                    if (v == textContent)
                    {
                        return onMessageClick(message);
                    }
                    return false;
                }
            }
        }
    }
}
