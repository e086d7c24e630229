/*
 * Runs a one-to-one chat screen with the single contact whose SERVICE_USER comes in the launching
 * intent, backed by a chat-SDK conversation keyed by that contact's HX id. A send builds a text,
 * voice, picture or location message, adds it to the conversation with status CREATE, and reloads
 * the list. The actual send starts later, when ChatListAdapter binds a row whose status is CREATE;
 * the send callbacks then update the status and redraw. An ordered-broadcast receiver reloads the
 * list when a message from this contact arrives. The input area shares space between the keyboard,
 * an emoji pager and a "more" panel (camera, gallery, location), and LikeStatisView drives a like
 * bar only for non-expert contacts with a non-zero member id.
 */
package com.prirevan.gooddriver.ui.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.chat.emoji.EmojiKeyBuilder;
import com.prirevan.gooddriver.chat.emoji.EmojiManager;
import com.prirevan.gooddriver.g.b.ImageRequest;
import com.prirevan.gooddriver.g.c.ServiceStatParam;
import com.prirevan.gooddriver.g.d.a.BaseRequestCallback;
import com.prirevan.gooddriver.g.d.a.ServerError;
import com.prirevan.gooddriver.g.d.ServiceStatisticRequest;
import com.prirevan.gooddriver.g.d.ServiceStatisticCheckRequest;
import com.prirevan.gooddriver.g.d.FileUrls;
import com.prirevan.gooddriver.h.AppFolderUtils;
import com.prirevan.gooddriver.h.NotificationUtils;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.h.KeyboardUtils;
import com.prirevan.gooddriver.i.StorageStateUtils;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.model.local.TileItem;
import com.prirevan.gooddriver.module.emchat.EmChatHelper;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonMapActivity;
import com.prirevan.gooddriver.ui.activity.common.PictureShowFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.CommonTextShowFragment;
import com.prirevan.gooddriver.ui.activity.user.fragment.ContactChatLocationFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.adapter.CommonPagerAdapter;
import com.prirevan.gooddriver.ui.dialog.ServicePhoneDialog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each field below is set in onCreate before any listener can fire. mList is one list shared by
 * ChatListAdapter, LikeStatisView and toIndex; it is refilled in place and never replaced, so the
 * adapter's reference to it stays valid for the life of the screen.
 */
public class ContactChatActivity extends BaseCommonTopActivity implements OnClickListener {
    /**
     * The three request codes tell onActivityResult which started activity is returning, so they
     * must stay distinct from one another.
     */
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_IMAGE = 2;
    private static final int REQUEST_CODE_LOCATION = 3;

    /**
     * Wraps the like bar found in initView. The bar starts hidden, and only loadData (through
     * onMessagesChanged) or a tap on its own icons changes it afterwards.
     */
    private LikeStatisView mLikeStatisView;
    private View mExpertView = null;

    private EditText mInputEditText = null;
    private ImageView mExpressionImageView = null;
    private Button mSendButton = null;

    private ListView mListView = null;
    /**
     * Snapshot of the conversation's messages, in the order getAllMessages returns them; loadData
     * clears and refills it on every change.
     */
    private List<EMMessage> mList = null;
    private ChatListAdapter mChatListAdapter = null;

    private ImageView mMoreImageView;
    private ViewPager mExpressionViewPager = null;
    private View mMoreView = null;
    private TextView mCaptureTextView = null;
    private TextView mImageTextView = null;
    private TextView mLocationTextView = null;

    private SERVICE_USER mServiceUser = null;
    /**
     * Current user's avatar, read once when the screen opens and used for every sent row; a later
     * change of avatar is not picked up until the activity is recreated.
     */
    private String mAvatar = null;

    /**
     * Conversation for the contact's HX id; every send is added to it and loadData rereads it, so
     * it is the source of truth for the list.
     */
    private EMConversation mConversation;

    private BroadcastReceiver mBroadcastReceiver = null;

    /**
     * Output file handed to the camera as EXTRA_OUTPUT. It must survive until onActivityResult,
     * which sends it and then sets it back to null so the same capture is not sent twice.
     */
    private File mCaptureFile = null;

    /**
     * The order of steps matters. getDataFromIntent must run first because ChatListAdapter's field
     * initializer and setUserView both read mServiceUser. initView must run before setUserView,
     * which changes views that initView looks up. The receiver is built before it is registered,
     * and loadData runs last because it needs the conversation, mList and the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cancels the notification posted under this fixed id as the chat opens.
        NotificationUtils.cancel(this, 30001);

        getDataFromIntent();

        setContentView(R.layout.activity_contact_chat);

        initView();

        setUserView(mServiceUser);

        initReceiver();

        registerReceiver();

        loadData();
    }

    private void setMode() {
    }

    /**
     * Every send path goes through this check. When LoginUserUtils.g() is true, PromptUtils.a() runs and nothing is
     * queued.
     */
    private boolean canSend() {
        if (LoginUserUtils.g()) {
            PromptUtils.a();
            return false;
        }
        return true;
    }

    /**
     * 发送文本消息
     *
     * @param text
     */
    private void sendText(String text) {
        // Only the send button calls this, and the TextWatcher shows that button only for
        // non-empty input, so text is never empty here, though it may be all spaces. Emoji spans
        // reach the body as their underlying characters, and textToSpannable turns them back into
        // images when the row is bound.
        if (!canSend()) return;
        EMMessage sendMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody body = new TextMessageBody(text);
        sendMessage.addBody(body);

        addMessageToSend(sendMessage);
    }

    /**
     * 发送语音消息
     */
    private void sendVoice(String filePath, int length) {
        // Follows the same path as sendText: the canSend gate, then addMessageToSend with a VOICE
        // body built from the file and the given length.
        if (!canSend()) return;
        EMMessage sendMessage = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        VoiceMessageBody body = new VoiceMessageBody(new File(filePath), length);
        sendMessage.addBody(body);

        addMessageToSend(sendMessage);
    }

    /**
     * 发送图片消息
     *
     * @param path
     */
    private void sendPicture(final String path) {
        // path is either the camera output file or a gallery path resolved by onPictureResult. No
        // upload happens here; the body only wraps the file, and handleSend starts the transfer
        // when it first binds the row.
        if (!canSend()) return;
        EMMessage sendMessage = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        ImageMessageBody body = new ImageMessageBody(new File(path));
        sendMessage.addBody(body);

        addMessageToSend(sendMessage);
    }

    /**
     * 发送位置消息
     *
     * @param latitude
     * @param longitude
     * @param address
     */
    private void sendLocation(double latitude, double longitude, String address) {
        // LocationMessageBody takes the address first, then latitude and longitude, which is the
        // reverse of this method's parameter order.
        if (!canSend()) return;
        EMMessage sendMessage = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
        LocationMessageBody body = new LocationMessageBody(address, latitude, longitude);
        sendMessage.addBody(body);

        addMessageToSend(sendMessage);
    }

    /**
     * Queues the message without sending it. Marking it CREATE is the signal
     * ChatListAdapter.handleSend uses to call EMChatManager.sendMessage when the row is bound.
     * Without CREATE the row would skip the send and fall through to its status display only.
     */
    private void addMessageToSend(EMMessage sendMessage) {
        // Addresses the message to the contact's HX id, the same id used to open mConversation.
        sendMessage.setReceipt(mServiceUser.getHX());
        sendMessage.status = EMMessage.Status.CREATE;
        mConversation.addMessage(sendMessage);

        // Rereading the conversation puts the new message in mList. The bind that follows starts
        // its send, and toIndex scrolls to it.
        loadData();
    }

    /**
     * Requires the intent to carry a SERVICE_USER under its class name. mServiceUser is
     * dereferenced all over the activity after this point with no further null checks.
     */
    private void getDataFromIntent() {
        mServiceUser = (SERVICE_USER) getIntent().getSerializableExtra(SERVICE_USER.class.getName());
        mAvatar = LoginUserUtils.getCurrentUser().getAvatar();
        mConversation = EmChatHelper.getInstance().getConversation(mServiceUser.getHX());
        // All stored messages are marked read before the first loadData, so opening the chat
        // clears this contact's unread state.
        mConversation.markAllMessagesAsRead();
    }

    /**
     * Appends a null entry to the caller's list, so each page gets one more cell than it has emoji
     * keys. ExpressionGridAdapter draws that trailing null as the ee_0 image and treats it as a
     * backspace key.
     */
    private View getGridChildView(List<String> names) {
        names.add(null);
        View view = View.inflate(this, R.layout.layout_contact_chat_expession, null);
        GridView gv = (GridView) view.findViewById(R.id.layout_contact_chat_expession_gv);
        ExpressionGridAdapter gridAdapter = new ExpressionGridAdapter(this, names);
        gv.setAdapter(gridAdapter);
        return view;
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * Treats the new-message broadcast as ordered. When the sender named in the "from" extra
     * matches this contact's HX id, ignoring case, the broadcast is aborted so lower-priority
     * receivers don't see it, and the list reloads. Messages from any other user pass through
     * untouched.
     */
    private void initReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 记得把广播给终结掉
                String username = intent.getStringExtra("from");
                if (username.equalsIgnoreCase(mServiceUser.getHX())) {
                    abortBroadcast();
                    loadData();
                }
            }
        };
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        // The priority places this receiver ahead of lower-priority receivers of the same ordered
        // action, which is what lets abortBroadcast in onReceive keep the message from them.
        intentFilter.setPriority(5);
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Sets the bottom panel's start state: the emoji pager and the more panel hidden, both toggle
     * icons unselected, and the send button hidden with the more icon shown, which matches an
     * empty input. The like bar and expert banner also start hidden, for setUserView and
     * LikeStatisView to reveal.
     */
    private void initView() {
        View view = findViewById(R.id.contact_chat_like_ll);
        view.setVisibility(View.GONE);
        mLikeStatisView = new LikeStatisView(view);
        mExpertView = findViewById(R.id.contact_chat_expert_ll);
        mExpertView.setVisibility(View.GONE);
        mExpertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens CommonTextShowFragment with a fixed content selector; the banner is
                // visible only for expert contacts, as setUserView decides.
                CommonTextShowFragment.start(getContext(), 9);
            }
        });
        mInputEditText = (EditText) findViewById(R.id.contact_chat_et);

        mMoreImageView = (ImageView) findViewById(R.id.contact_chat_more_iv);
        mMoreImageView.setSelected(false);
        mExpressionImageView = (ImageView) findViewById(R.id.contact_chat_expression_iv);
        mExpressionImageView.setSelected(false);

        mSendButton = (Button) findViewById(R.id.contact_chat_send_bt);
        mSendButton.setOnClickListener(this);
        mSendButton.setVisibility(View.GONE);
        mMoreImageView.setVisibility(View.VISIBLE);

        mListView = (ListView) findViewById(R.id.contact_chat_lv);

        mExpressionViewPager = (ViewPager) findViewById(R.id.contact_chat_expression_vp);
        mExpressionViewPager.setVisibility(View.GONE);
        mMoreView = findViewById(R.id.contact_chat_more_ll);
        mMoreView.setVisibility(View.GONE);
        mCaptureTextView = (TextView) findViewById(R.id.contact_chat_more_capture_tv);
        mCaptureTextView.setOnClickListener(this);
        mImageTextView = (TextView) findViewById(R.id.contact_chat_more_image_tv);
        mImageTextView.setOnClickListener(this);
        mLocationTextView = (TextView) findViewById(R.id.contact_chat_more_location_tv);
        mLocationTextView.setOnClickListener(this);

        // The emoji pager and the more panel are mutually exclusive. This toggles the pager,
        // always closes the more panel, clears its icon, and hides the keyboard first so it does
        // not cover the pager.
        mExpressionImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                if (mExpressionViewPager.getVisibility() == View.GONE) {
                    mExpressionViewPager.setVisibility(View.VISIBLE);
                    mExpressionImageView.setSelected(true);
                } else {
                    mExpressionViewPager.setVisibility(View.GONE);
                    mExpressionImageView.setSelected(false);
                }
                mMoreView.setVisibility(View.GONE);
                mMoreImageView.setSelected(false);
            }
        });

        // Mirror of the emoji toggle: flips the more panel and always closes the emoji pager.
        mMoreImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                if (mMoreView.getVisibility() == View.GONE) {
                    mMoreView.setVisibility(View.VISIBLE);
                    mMoreImageView.setSelected(true);
                } else {
                    mMoreView.setVisibility(View.GONE);
                    mMoreImageView.setSelected(false);
                }
                mExpressionViewPager.setVisibility(View.GONE);
                mExpressionImageView.setSelected(false);
            }
        });

        // The send button and the more icon share one slot. For example, typing "a" hides the more
        // icon and shows send, and deleting back to "" restores the more icon; clearing the field
        // after a send does the same.
        mInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
                if (!TextUtils.isEmpty(charSequence)) {
                    mMoreImageView.setVisibility(View.GONE);
                    mSendButton.setVisibility(View.VISIBLE);
                } else {
                    mMoreImageView.setVisibility(View.VISIBLE);
                    mSendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Tapping the field closes both panels so they do not sit under the soft keyboard it
        // brings up; the keyboard itself is left to the EditText.
        mInputEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mExpressionViewPager.setVisibility(View.GONE);
                mMoreView.setVisibility(View.GONE);

                mExpressionImageView.setSelected(false);
                mMoreImageView.setSelected(false);
            }
        });

        // Touching the list dismisses the keyboard and both panels. Returning false leaves the
        // event unconsumed, so the list still scrolls and rows still get their clicks.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                mExpressionViewPager.setVisibility(View.GONE);
                mMoreView.setVisibility(View.GONE);

                mExpressionImageView.setSelected(false);
                mMoreImageView.setSelected(false);
                return false;
            }
        });

        // 表情分两页显示
        List<View> mPageViews = new ArrayList<View>();
        // Two emoji pages, keys 1 to 20 and keys 21 to 35, each with a trailing delete cell added
        // by getGridChildView.
        mPageViews.add(getGridChildView(EmojiKeyBuilder.buildEmojiKeys(1, 20)));
        mPageViews.add(getGridChildView(EmojiKeyBuilder.buildEmojiKeys(21, 35)));
        mExpressionViewPager.setAdapter(new CommonPagerAdapter(mPageViews));

        // The single list instance that loadData fills; it is created here and never reassigned.
        mList = new ArrayList<>();
        mChatListAdapter = new ChatListAdapter(this, mList);
        mListView.setAdapter(mChatListAdapter);
    }

    /**
     * Only RESULT_OK results are handled. A cancelled camera leaves mCaptureFile pointing at an
     * unwritten file until the next capture replaces it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片
                // The camera writes to EXTRA_OUTPUT instead of returning data, so the file on disk
                // is the only evidence of success; if it is missing, nothing is sent.
                if (mCaptureFile == null || !mCaptureFile.exists()) {
                } else {
                    onCaptureResult(mCaptureFile.getAbsolutePath());
                    mCaptureFile = null;
                }
            } else if (requestCode == REQUEST_CODE_IMAGE) { // 发送本地图片
                // The gallery returns the chosen image as a URI in data; onPictureResult turns it
                // into a file path.
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        onPictureResult(selectedImage);
                    }
                }
            } else if (requestCode == REQUEST_CODE_LOCATION) { // 发送位置
                // The location picker returns a MapPlace stored under its class name; a null place
                // sends nothing.
                com.prirevan.gooddriver.model.local.MapPlace locationInfo = (com.prirevan.gooddriver.model.local.MapPlace) data.getSerializableExtra(com.prirevan.gooddriver.model.local.MapPlace.class.getName());
                if (locationInfo != null) {
                    sendLocation(locationInfo.getLat(), locationInfo.getLng(), locationInfo.getAddressText());
                }
            }
        }
    }

    private void onCaptureResult(String path) {
        sendPicture(path);
    }

    /**
     * Resolves a gallery URI to a file path. A content-resolver query for the "_data" column
     * handles content URIs; when the query returns no cursor, the URI path is used as a file
     * directly. Either way, an unusable path shows a toast and nothing is sent.
     */
    private void onPictureResult(Uri uri) {
        String filePath = null;
        if (uri != null) {
            String[] filePathColumn = {"_data"};
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor != null) { // content://开头
                int column = cursor.getColumnIndex(filePathColumn[0]);
                // A missing column (index -1) or an empty cursor both yield null, which the next
                // check reports as unusable.
                filePath = column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
                cursor.close();
                // The literal string "null" is rejected as well as a real null, since the column
                // can hold that text.
                if (filePath == null || filePath.equals("null")) {
                    PromptUtils.showToast("图片路径不可用");
                    return;
                }

                sendPicture(filePath);
            } else { // file://开头
                // The file-URI branch needs the file to exist, because sendPicture wraps the path
                // without checking it.
                File file = new File(uri.getPath());
                if (!file.exists()) {
                    PromptUtils.showToast("图片路径不可用");
                    return;
                }
                sendPicture(file.getAbsolutePath());
            }
        }
    }

    /**
     * The title is the contact's FD_NAME. The right-hand "电话" action appears only when
     * TileItem.forPhone accepts MOBILEPHONE, the same test onRightClick uses to build its dialog.
     * Expert contacts get the expert banner and no location option; all others get the reverse.
     */
    private void setUserView(SERVICE_USER serviceUser) {
        setTopView(serviceUser.getFD_NAME(), TileItem.forPhone(serviceUser.getMOBILEPHONE()) == null ? null : "电话", true);
        if (serviceUser.isExpert()) {
            mLocationTextView.setVisibility(View.GONE);
            mExpertView.setVisibility(View.VISIBLE);
        } else {
            mLocationTextView.setVisibility(View.VISIBLE);
            mExpertView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds mList from the conversation, refreshes the adapter, schedules a scroll to the last
     * row, and refreshes the like bar. This runs on open, after every send, and for every incoming
     * message from this contact.
     */
    private void loadData() {
        List<EMMessage> messages = mConversation.getAllMessages();

        mList.clear();
        if (messages != null) mList.addAll(messages);

        for (EMMessage message : mList) {
            // For each unread message, the conversation is asked for that message by id. The
            // returned message is not used, so the call matters only for its effect inside the
            // conversation.
            if (message.isUnread()) mConversation.getMessage(message.getMsgId());
        }

        mChatListAdapter.notifyDataSetChanged();

        // With 0 messages this passes -1 and with 1 message it passes 0; toIndex ignores both, and
        // scrolls only from the second message on.
        toIndex(mList.size() - 1);

        // Expert contacts and contacts with member id 0 never reach LikeStatisView, so their like
        // bar keeps the GONE state set in initView.
        if (!mServiceUser.isExpert() && mServiceUser.getMbId() != 0) mLikeStatisView.onMessagesChanged(mList);
    }

    /**
     * When a new intent targets a different HX id, this instance finishes and the intent is
     * started again, so the conversation, title, receiver and like bar are all rebuilt. A missing
     * extra or the same contact changes nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        SERVICE_USER serviceUser = (SERVICE_USER) intent.getSerializableExtra(SERVICE_USER.class.getName());
        if (serviceUser != null && !serviceUser.getHX().equalsIgnoreCase(mServiceUser.getHX())) {
            finish();
            startActivity(intent);
        }
    }

    /**
     * Every click routed here first hides the keyboard and closes both panels, then acts on the
     * view by identity.
     */
    @Override
    public void onClick(View view) {
        hideKeyboard();

        mExpressionViewPager.setVisibility(View.GONE);
        mMoreView.setVisibility(View.GONE);

        mExpressionImageView.setSelected(false);
        mMoreImageView.setSelected(false);

        if (view == mSendButton) {
            sendText(mInputEditText.getText().toString());
            // Clearing the field after the send fires the TextWatcher, which hides the send button
            // and shows the more icon again.
            mInputEditText.setText("");
        } else if (view == mCaptureTextView) {
            // Capture needs mounted external storage, because the output file lives in the app's
            // temp picture folder.
            if (!StorageStateUtils.isExternalStorageMounted()) {
                PromptUtils.showToast("SD卡不可用");
                return;
            }

            // The name comes from ImageRequest.getCacheFileName applied to the contact's HX id
            // plus the current milliseconds and ".png", so the input string changes with every
            // capture.
            mCaptureFile = new File(AppFolderUtils.getTempPictureDir(), new ImageRequest(mServiceUser.getHX() + System.currentTimeMillis() + ".png").getCacheFileName());
            File parentFile = mCaptureFile.getParentFile();
            // The camera app writes into this path, so its folder must exist before the capture
            // intent starts.
            if (!parentFile.exists()) parentFile.mkdirs();

            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCaptureFile)), REQUEST_CODE_CAMERA);
        } else if (view == mImageTextView) {
            Intent intent = null;
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(intent, REQUEST_CODE_IMAGE);
        } else if (view == mLocationTextView) {
            // The picker's result comes back under REQUEST_CODE_LOCATION and is sent through
            // sendLocation.
            startActivityForResult(ContactChatLocationFragment.getIntent(getContext()), REQUEST_CODE_LOCATION);
        }
    }

    /**
     * Builds at most one phone tile, from the contact's MOBILEPHONE, and shows the dialog only if
     * TileItem.forPhone accepted it. Otherwise the tap does nothing, which matches setUserView
     * hiding the action's label in that case.
     */
    @Override
    protected void onRightClick() {
        List<TileItem> mServicePhones = new ArrayList<>();

        TileItem servicePhone = TileItem.forPhone(mServiceUser.getMOBILEPHONE());
        if (servicePhone != null) {
            servicePhone.setTileType(5);
            mServicePhones.add(servicePhone);
        }

        if (!mServicePhones.isEmpty()) {
            ServicePhoneDialog mServicePhoneDialog = new ServicePhoneDialog(this);
            mServicePhoneDialog.setData(mServicePhones);
            mServicePhoneDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate; each create registers once and each
        // destroy unregisters once.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Scrolls after 100 ms so the ListView has laid out the data just set by notifyDataSetChanged.
     * The size is checked again inside the runnable because mList may have been refilled in the
     * meantime. An index of 0 or below is skipped.
     */
    private void toIndex(final int index) {
        if (index > 0) mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mList.size() > index) mListView.setSelection(index);
            }
        }, 100);
    }

    /**
     * Grid cells are emoji key strings or the single null delete cell that getGridChildView
     * appends.
     */
    private class ExpressionGridAdapter extends BaseCommonAdapter<String> {

        public ExpressionGridAdapter(Context context, List<String> beans) {
            super(context, beans);
        }

        @Override
        public BaseCommonItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView implements OnClickListener {
            private ImageView mImageView = null;

            private String item;

            public ListItemView() {
                super(R.layout.item_contact_chat_expression);
                mImageView = (ImageView) getView();
                mImageView.setOnClickListener(this);
            }

            /**
             * A key string is also a drawable resource name, looked up with getIdentifier in the
             * app's package; getIdentifier returns 0 when no drawable has that name.
             */
            @Override
            public void setData(String data) {
                item = data;
                if (data == null) {
                    mImageView.setImageResource(R.drawable.ee_0);
                } else {
                    int resId = getContext().getResources().getIdentifier(data, "drawable", getContext().getPackageName());
                    mImageView.setImageResource(resId);
                }
            }

            /**
             * A key cell appends its spannable at the end of the text, not at the cursor. The
             * delete cell works as backspace at the cursor: if the text before the cursor ends in
             * a whole emoji key, the whole key goes, otherwise one character. For example, with
             * "ab[k]" and the cursor at 5, where containsEmoji("[k]") is true, last is 2 and
             * delete(2, 5) leaves "ab".
             */
            @Override
            public void onClick(View view) {
                if (item != null) {
                    mInputEditText.append(EmojiManager.keyToSpannable(getContext(), item));
                } else {
                    // 删除键：优先删除整个表情，否则删除一个字符
                    String text = mInputEditText.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        int pos = mInputEditText.getSelectionStart();
                        // With the cursor at position 0 there is nothing before it, so nothing is
                        // deleted.
                        if (pos > 0) {
                            text = mInputEditText.getText().toString().substring(0, pos);
                            int last = text.lastIndexOf("[");
                            if (last != -1) {
                                // endsWith tests the text before the cursor, so the character just
                                // left of the cursor must be "]". The candidate key runs from the
                                // last "[" up to the cursor.
                                if (text.endsWith("]") && EmojiManager.containsEmoji(text.substring(last, pos).toString())) {
                                    mInputEditText.getEditableText().delete(last, pos);
                                } else {
                                    mInputEditText.getEditableText().delete(pos - 1, pos);
                                }
                            } else {
                                mInputEditText.getEditableText().delete(pos - 1, pos);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * The field initializer reads mServiceUser when the adapter is built, so the adapter must be
     * created after getDataFromIntent. The default avatar for received rows depends on whether the
     * contact is an expert.
     */
    private class ChatListAdapter extends BaseCommonAdapter<EMMessage> {
        private int mReceiveImageResId = mServiceUser.isExpert() ? R.drawable.main_icon_expert : R.drawable.main_icon_service_sa;

        public ChatListAdapter(Context context, List<EMMessage> list) {
            super(context, list);
        }

        @Override
        public BaseCommonItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView implements OnClickListener {
            private TextView mTimeTextView = null;
            private ImageView mReceiverImageView = null;
            private ImageView mSenderImageView = null;
            private View mCenterView = null;
            private View mContentView = null;
            private TextView mTextView = null;
            private ImageView mImageView = null;
            private TextView mLocationTextView = null;
            private ProgressBar mProgressBar = null;
            private ImageView mStateImageView;

            /**
             * Each row view looks up its child views once; setData rebinds them to a new message
             * every time the row is reused.
             */
            public ListItemView() {
                super(R.layout.item_contact_chat);
                initView();
            }

            private void initView() {
                mTimeTextView = (TextView) findViewById(R.id.item_contact_chat_time_tv);
                mReceiverImageView = (ImageView) findViewById(R.id.item_contact_chat_receiver_iv);
                mSenderImageView = (ImageView) findViewById(R.id.item_contact_chat_sender_iv);
                mCenterView = findViewById(R.id.item_contact_chat_ll);
                mContentView = findViewById(R.id.item_contact_chat_fl);
                mTextView = (TextView) findViewById(R.id.item_contact_chat_tv);
                mImageView = (ImageView) findViewById(R.id.item_contact_chat_iv);
                mImageView.setOnClickListener(this);
                mLocationTextView = (TextView) findViewById(R.id.item_contact_chat_location_tv);
                mLocationTextView.setOnClickListener(this);
                mProgressBar = (ProgressBar) findViewById(R.id.item_contact_chat_sender_pb);
                mStateImageView = (ImageView) findViewById(R.id.item_contact_chat_sender_state_iv);
                mStateImageView.setOnClickListener(this);
            }

            /**
             * The message currently bound to this row; onClick reads it to retry, open the map, or
             * show the picture.
             */
            private EMMessage item;

            /**
             * The time header uses the row's index in the list. The first row always shows the
             * time; later rows show it only when more than 60 s have passed since the previous
             * message. For example, with the previous message at 10:00:00, one at 10:00:45 (a gap
             * of 45000 ms, under 60000) hides the header, while one at 10:01:30 (90000 ms) shows
             * it.
             */
            @Override
            public void setData(EMMessage data) {
                item = data;

                int position = indexOf(data);
                if (position == 0) { // 第一个消息
                    mTimeTextView.setVisibility(View.VISIBLE);
                    mTimeTextView.setText(com.prirevan.gooddriver.i.DateTimeUtils.format(new Date(data.getMsgTime()), "yyyy-MM-dd HH:mm:ss"));
                } else { // 不是第一个消息
                    EMMessage preMessage = getItem(position - 1);
                    long preMessageTime = preMessage.getMsgTime();
                    long currMessageTime = data.getMsgTime();
                    if (currMessageTime - preMessageTime <= 60 * 1000) {
                        mTimeTextView.setVisibility(View.GONE);
                    } else {
                        mTimeTextView.setVisibility(View.VISIBLE);
                        mTimeTextView.setText(com.prirevan.gooddriver.i.DateTimeUtils.format(new Date(data.getMsgTime()), "yyyy-MM-dd HH:mm:ss"));
                    }
                }

                if (data.direct == EMMessage.Direct.RECEIVE) { // 接收
                    // Received rows load the contact's FD_AVATAR as a full URL, with
                    // mReceiveImageResId as the placeholder. A non-null bitmap triggers a full
                    // rebind so the loaded image appears.
                    com.prirevan.gooddriver.g.b.ImageLoadHelper.display(new ImageRequest(FileUrls.toFullUrl(mServiceUser.getFD_AVATAR()), 1), new com.prirevan.gooddriver.g.b.ImageLoadHelper.ImageCallback() {
                        public void onPreExecute() {
                        }

                        public void onResult(Bitmap result) {
                            if (result != null) notifyDataSetChanged();
                        }
                    }, mReceiverImageView, mReceiveImageResId);
                    handleReceive(data);
                } else if (data.direct == EMMessage.Direct.SEND) { // 发送
                    // Sent rows load the current user's avatar from mAvatar as given, with
                    // common_empty as the placeholder.
                    com.prirevan.gooddriver.g.b.ImageLoadHelper.display(new ImageRequest(mAvatar, 1), new com.prirevan.gooddriver.g.b.ImageLoadHelper.ImageCallback() {
                        public void onPreExecute() {
                        }

                        public void onResult(Bitmap result) {
                            if (result != null) notifyDataSetChanged();
                        }
                    }, mSenderImageView, R.drawable.common_empty);
                    handleSend(data);
                }
            }

            /**
             * Lays the row out on the right with the green bubble. A message in CREATE state is
             * then sent from here: bind time is where messages queued by addMessageToSend actually
             * go out.
             */
            private void handleSend(EMMessage data) {
                mReceiverImageView.setVisibility(View.GONE);
                mSenderImageView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams centerParams = (FrameLayout.LayoutParams) mCenterView.getLayoutParams();
                centerParams.gravity = Gravity.RIGHT;
                mCenterView.setLayoutParams(centerParams);
                mContentView.setBackgroundResource(R.drawable.common_corner_big_green);

                // The status changes to INPROGRESS before sendMessage is called, so later rebinds
                // of this row, which happen often, do not send it again.
                if (data.status == EMMessage.Status.CREATE) {
                    data.status = EMMessage.Status.INPROGRESS;
                    EMChatManager.getInstance().sendMessage(data, new EMCallBack() {
                        public void onSuccess() {
                            // The callback may run off the UI thread, so only the status is
                            // written here and the redraw is posted with runOnUiThread. The status
                            // shown on the next bind then becomes the success or failure display.
                            data.status = EMMessage.Status.SUCCESS;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            data.status = EMMessage.Status.FAIL;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }

                // Each message type shows its own content view and hides the other two, then shows
                // a spinner or a retry icon according to the message status.
                switch (data.getType()) {
                    case TXT:
                        mTextView.setVisibility(View.VISIBLE);
                        mImageView.setVisibility(View.GONE);
                        mLocationTextView.setVisibility(View.GONE);

                        TextMessageBody textMessageBody = (TextMessageBody) data.getBody();
                        Spannable span = EmojiManager.textToSpannable(getContext(), textMessageBody.getMessage());
                        mTextView.setText(span, BufferType.SPANNABLE);

                        // SUCCESS clears both indicators; FAIL shows the retry icon, which onClick
                        // turns back into CREATE. INPROGRESS shows the spinner and attaches a
                        // status callback, so a send started in an earlier bind still updates this
                        // row.
                        switch (data.status) {
                            case SUCCESS:
                                mProgressBar.setVisibility(View.GONE);
                                mStateImageView.setVisibility(View.GONE);
                                break;
                            case INPROGRESS:
                                mProgressBar.setVisibility(View.VISIBLE);
                                mStateImageView.setVisibility(View.GONE);
                                data.setMessageStatusCallback(new EMCallBack() {
                                    public void onSuccess() {
                                        data.status = EMMessage.Status.SUCCESS;
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        data.status = EMMessage.Status.FAIL;
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }
                                });
                                break;
                            case FAIL:
                                mProgressBar.setVisibility(View.GONE);
                                mStateImageView.setVisibility(View.VISIBLE);
                                break;
                            default:
                                // Any status not listed above is shown as in progress and also
                                // recorded as INPROGRESS.
                                mProgressBar.setVisibility(View.VISIBLE);
                                mStateImageView.setVisibility(View.GONE);
                                data.status = EMMessage.Status.INPROGRESS;
                                break;
                        }

                        break;
                    case IMAGE:
                        mTextView.setVisibility(View.GONE);
                        mImageView.setVisibility(View.VISIBLE);
                        mLocationTextView.setVisibility(View.GONE);

                        // The picture shown is chosen in order: the thumbnail already stored at
                        // ChatImagePaths' local path for the remote thumbnail URL; failing that,
                        // the local original, decoded scaled to 200 by 200; failing both, the
                        // common_empty placeholder.
                        File file = null;
                        ImageMessageBody imageMessageBody = (ImageMessageBody) data.getBody();
                        String localPath = null;
                        String remoteUrl = imageMessageBody.getThumbnailUrl();
                        if (remoteUrl != null) { // 网络URL
                            localPath = com.prirevan.gooddriver.chat.b.ChatImagePaths.getLocalPath(remoteUrl);
                            file = new File(localPath);
                        }

                        if (file != null && file.exists()) {
                            mImageView.setImageURI(Uri.fromFile(file));
                        } else {
                            if (imageMessageBody.getLocalUrl() != null) {
                                file = new File(imageMessageBody.getLocalUrl());
                            }

                            if (file != null && file.exists()) {
                                int width = 200;
                                int height = 200;
                                // ImageUtils.decodeScaleImage decodes the local file scaled to the
                                // 200 by 200 bound set above.
                                Bitmap bitmap = ImageUtils.decodeScaleImage(file.getAbsolutePath(), width, height);
                                mImageView.setImageBitmap(bitmap);
                            } else {
                                mImageView.setImageResource(R.drawable.common_empty);
                            }
                        }

                        switch (data.status) {
                            case SUCCESS:
                                mProgressBar.setVisibility(View.GONE);
                                mStateImageView.setVisibility(View.GONE);
                                break;
                            case INPROGRESS:
                                mProgressBar.setVisibility(View.VISIBLE);
                                mStateImageView.setVisibility(View.GONE);
                                data.setMessageStatusCallback(new EMCallBack() {
                                    public void onSuccess() {
                                        data.status = EMMessage.Status.SUCCESS;
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        data.status = EMMessage.Status.FAIL;
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }
                                });
                                break;
                            case FAIL:
                                mProgressBar.setVisibility(View.GONE);
                                mStateImageView.setVisibility(View.VISIBLE);
                                break;
                            default:
                                mProgressBar.setVisibility(View.VISIBLE);
                                mStateImageView.setVisibility(View.GONE);
                                data.status = EMMessage.Status.INPROGRESS;
                                break;
                        }

                        break;
                    // Only the address text is shown; tapping it opens the map through onClick.
                    case LOCATION:
                        mTextView.setVisibility(View.GONE);
                        mImageView.setVisibility(View.GONE);
                        mLocationTextView.setVisibility(View.VISIBLE);

                        LocationMessageBody locationMessageBody = (LocationMessageBody) data.getBody();
                        mLocationTextView.setText(locationMessageBody.getAddress());

                        switch (data.status) {
                            case SUCCESS:
                                mProgressBar.setVisibility(View.GONE);
                                mStateImageView.setVisibility(View.GONE);
                                break;
                            case INPROGRESS:
                                mProgressBar.setVisibility(View.VISIBLE);
                                mStateImageView.setVisibility(View.GONE);
                                data.setMessageStatusCallback(new EMCallBack() {
                                    public void onSuccess() {
                                        data.status = EMMessage.Status.SUCCESS;
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        data.status = EMMessage.Status.FAIL;
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }
                                });
                                break;
                            case FAIL:
                                mProgressBar.setVisibility(View.GONE);
                                mStateImageView.setVisibility(View.VISIBLE);
                                break;
                            default:
                                mProgressBar.setVisibility(View.VISIBLE);
                                mStateImageView.setVisibility(View.GONE);
                                data.status = EMMessage.Status.INPROGRESS;
                                break;
                        }

                        break;
                    // Voice rows have no content view in this layout, only the status indicators;
                    // voiceMessageBody is read but not displayed.
                    case VOICE:
                        mTextView.setVisibility(View.GONE);
                        mImageView.setVisibility(View.GONE);
                        mLocationTextView.setVisibility(View.GONE);

                        final VoiceMessageBody voiceMessageBody = (VoiceMessageBody) data.getBody();
                        switch (data.status) {
                            case SUCCESS:
                                mProgressBar.setVisibility(View.GONE);
                                mStateImageView.setVisibility(View.GONE);
                                break;
                            case INPROGRESS:
                                mProgressBar.setVisibility(View.VISIBLE);
                                mStateImageView.setVisibility(View.GONE);
                                data.setMessageStatusCallback(new EMCallBack() {
                                    public void onSuccess() {
                                        data.status = EMMessage.Status.SUCCESS;
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        data.status = EMMessage.Status.FAIL;
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }
                                });
                                break;
                            case FAIL:
                                mProgressBar.setVisibility(View.GONE);
                                mStateImageView.setVisibility(View.VISIBLE);
                                break;
                            default:
                                mProgressBar.setVisibility(View.VISIBLE);
                                mStateImageView.setVisibility(View.GONE);
                                data.status = EMMessage.Status.INPROGRESS;
                                break;
                        }
                        break;
                    // Any other message type shows none of the three content views.
                    default:
                        mTextView.setVisibility(View.GONE);
                        mImageView.setVisibility(View.GONE);
                        mLocationTextView.setVisibility(View.GONE);
                        break;
                }
            }

            /**
             * Lays the row out on the left with the white bubble. It first hides the spinner and
             * retry icon, which only the location and voice cases below can show again according
             * to status.
             */
            private void handleReceive(EMMessage data) {
                mReceiverImageView.setVisibility(View.VISIBLE);
                mSenderImageView.setVisibility(View.GONE);
                FrameLayout.LayoutParams centerParams = (FrameLayout.LayoutParams) mCenterView.getLayoutParams();
                centerParams.gravity = Gravity.LEFT;
                mCenterView.setLayoutParams(centerParams);
                mContentView.setBackgroundResource(R.drawable.common_corner_big_white);

                mProgressBar.setVisibility(View.GONE);
                mStateImageView.setVisibility(View.GONE);

                switch (data.getType()) {
                    case TXT:
                        mTextView.setVisibility(View.VISIBLE);
                        mImageView.setVisibility(View.GONE);
                        mLocationTextView.setVisibility(View.GONE);

                        TextMessageBody textMessageBody = (TextMessageBody) data.getBody();
                        Spannable span = EmojiManager.textToSpannable(getContext(), textMessageBody.getMessage());
                        mTextView.setText(span, BufferType.SPANNABLE);

                        break;
                    case IMAGE:
                        mTextView.setVisibility(View.GONE);
                        mImageView.setVisibility(View.VISIBLE);
                        mLocationTextView.setVisibility(View.GONE);

                        ImageMessageBody imageMessageBody = (ImageMessageBody) data.getBody();
                        // A received image still downloading shows the placeholder and gets a
                        // callback to redraw when it finishes; a failed one keeps the placeholder.
                        // Any other status shows the stored thumbnail if it exists, otherwise the
                        // placeholder.
                        switch (data.status) {
                            case INPROGRESS:
                                mImageView.setImageResource(R.drawable.common_empty);
                                data.setMessageStatusCallback(new EMCallBack() {
                                    public void onSuccess() {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                // Unlike handleSend, the status is written inside
                                                // the UI-thread runnable, so it changes together
                                                // with the redraw.
                                                data.status = EMMessage.Status.SUCCESS;
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                data.status = EMMessage.Status.FAIL;
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }
                                });
                                break;
                            case FAIL:
                                mImageView.setImageResource(R.drawable.common_empty);
                                break;
                            default:
                                File file = null;
                                String remoteUrl = imageMessageBody.getThumbnailUrl();
                                if (remoteUrl != null) { // 网络URL
                                    file = new File(com.prirevan.gooddriver.chat.b.ChatImagePaths.getLocalPath(remoteUrl));
                                }

                                if (file != null && file.exists()) {
                                    mImageView.setImageURI(Uri.fromFile(file));
                                } else {
                                    mImageView.setImageResource(R.drawable.common_empty);
                                }
                                break;
                        }
                        break;
                    case LOCATION:
                        mTextView.setVisibility(View.GONE);
                        mImageView.setVisibility(View.GONE);
                        mLocationTextView.setVisibility(View.VISIBLE);

                        LocationMessageBody locationMessageBody = (LocationMessageBody) data.getBody();
                        mLocationTextView.setText(locationMessageBody.getAddress());

                        // Received location messages use the same status display as sent ones,
                        // including the retry icon on FAIL and marking unknown statuses as
                        // INPROGRESS.
                        switch (data.status) {
                            case SUCCESS:
                                mProgressBar.setVisibility(View.GONE);
                                mStateImageView.setVisibility(View.GONE);
                                break;
                            case INPROGRESS:
                                mProgressBar.setVisibility(View.VISIBLE);
                                mStateImageView.setVisibility(View.GONE);
                                data.setMessageStatusCallback(new EMCallBack() {
                                    public void onSuccess() {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                data.status = EMMessage.Status.SUCCESS;
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                data.status = EMMessage.Status.FAIL;
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }
                                });
                                break;
                            case FAIL:
                                mProgressBar.setVisibility(View.GONE);
                                mStateImageView.setVisibility(View.VISIBLE);
                                break;
                            default:
                                mProgressBar.setVisibility(View.VISIBLE);
                                mStateImageView.setVisibility(View.GONE);
                                data.status = EMMessage.Status.INPROGRESS;
                                break;
                        }
                        break;
                    case VOICE:
                        mTextView.setVisibility(View.GONE);
                        mImageView.setVisibility(View.GONE);
                        mLocationTextView.setVisibility(View.GONE);

                        final VoiceMessageBody voiceMessageBody = (VoiceMessageBody) data.getBody();
                        switch (data.status) {
                            case SUCCESS:
                                mProgressBar.setVisibility(View.GONE);
                                mStateImageView.setVisibility(View.GONE);
                                break;
                            case INPROGRESS:
                                mProgressBar.setVisibility(View.VISIBLE);
                                mStateImageView.setVisibility(View.GONE);
                                data.setMessageStatusCallback(new EMCallBack() {
                                    public void onSuccess() {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                data.status = EMMessage.Status.SUCCESS;
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                data.status = EMMessage.Status.FAIL;
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }
                                });
                                break;
                            case FAIL:
                                mProgressBar.setVisibility(View.GONE);
                                mStateImageView.setVisibility(View.VISIBLE);
                                break;
                            default:
                                mProgressBar.setVisibility(View.VISIBLE);
                                mStateImageView.setVisibility(View.GONE);
                                data.status = EMMessage.Status.INPROGRESS;
                                break;
                        }

                        break;
                    default:
                        mTextView.setVisibility(View.GONE);
                        mImageView.setVisibility(View.GONE);
                        mLocationTextView.setVisibility(View.GONE);
                        break;
                }
            }

            /**
             * Tapping the retry icon resets the message to CREATE and rebinds, so handleSend's
             * CREATE check sends it again. Tapping a location opens the map, and tapping a picture
             * opens the image viewer.
             */
            @Override
            public void onClick(View view) {
                if (view == mStateImageView) {
                    item.status = EMMessage.Status.CREATE;
                    notifyDataSetChanged();
                } else if (view == mLocationTextView) {
                    LocationMessageBody locationMessageBody = (LocationMessageBody) item.getBody();
                    // MapPlace is built from the message's latitude and longitude, and the address
                    // text is used as both the place's address and its name.
                    com.prirevan.gooddriver.model.local.MapPlace locationInfo = new com.prirevan.gooddriver.model.local.MapPlace(locationMessageBody.getLatitude(), locationMessageBody.getLongitude());
                    locationInfo.withAddress(locationMessageBody.getAddress());
                    locationInfo.withName(locationMessageBody.getAddress());
                    com.prirevan.gooddriver.h.ScreenLauncher.start(getContext(), CommonMapActivity.getIntent(getContext(), locationInfo));
                } else if (view == mImageView) {
                    // The image file is chosen by direction. A sent image prefers its local
                    // original and falls back to the stored thumbnail; a received one prefers the
                    // stored thumbnail and falls back to the local path. If neither file exists,
                    // the tap does nothing.
                    if (item.getType() == EMMessage.Type.IMAGE) {
                        ImageMessageBody body = (ImageMessageBody) item.getBody();
                        File file = null;
                        if (item.direct == EMMessage.Direct.SEND) { // 发送
                            if (body.getLocalUrl() != null) {
                                file = new File(body.getLocalUrl());
                            }

                            if (file != null && file.exists()) {
                            } else {
                                String thumbnailUrl = body.getThumbnailUrl();
                                if (thumbnailUrl != null) { // 压缩后的URL
                                    String ThumbImagePath = com.prirevan.gooddriver.chat.b.ChatImagePaths.getLocalPath(thumbnailUrl);
                                    file = new File(ThumbImagePath);
                                }
                            }
                        } else { // 接收
                            String thumbnailUrl = body.getThumbnailUrl();
                            if (thumbnailUrl != null) { // 压缩后的URL
                                String ThumbImagePath = com.prirevan.gooddriver.chat.b.ChatImagePaths.getLocalPath(thumbnailUrl);
                                file = new File(ThumbImagePath);
                            }
                            if (file != null && file.exists()) {
                            } else if (body.getLocalUrl() != null) {
                                file = new File(body.getLocalUrl());
                            }
                        }

                        if (file != null && file.exists()) {
                            // The viewer takes a list of PictureSource under that class's name;
                            // here the list always holds just the one chosen file.
                            ArrayList pictures = new ArrayList<>();
                            pictures.add(new com.prirevan.gooddriver.model.local.PictureSource().setLocalPath(file.getAbsolutePath()));
                            Intent intent = new Intent(getContext(), PictureShowFragmentActivity.class);
                            intent.putExtra(com.prirevan.gooddriver.model.local.PictureSource.class.getName(), pictures);
                            com.prirevan.gooddriver.h.ScreenLauncher.start(getContext(), intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Drives the like bar. onMessagesChanged picks today's last received message and checks a
     * local record, then asks the server through checkLike; doLike sends the like. The visibility
     * of mLikeDimissImageView acts as a flag for the life of the screen: once it is GONE, through
     * the close icon or a like found on record, onLastReceiveMessageChanged never shows the bar
     * again.
     */
    private class LikeStatisView implements OnClickListener {
        private View mLikeView = null;
        private TextView mLikeTextView = null;
        private ImageView mLikeImageView;
        private ImageView mLikeDimissImageView;//关闭view

        /**
         * The child views are found through the activity's findViewById, not through likeView. The
         * icon starts in the unliked state.
         */
        private LikeStatisView(View likeView) {
            this.mLikeView = likeView;

            mLikeTextView = (TextView) findViewById(R.id.contact_chat_like_tv);

            mLikeImageView = (ImageView) findViewById(R.id.contact_chat_like_iv);

            mLikeDimissImageView = (ImageView) findViewById(R.id.contact_chat_like_dimiss_iv);

            mLikeImageView.setOnClickListener(this);

            mLikeDimissImageView.setOnClickListener(this);

            setLike(false);
        }

        /**
         * Asks the server whether this user has already liked, using the given message time as the
         * extra id. isCancel drops the result once the activity is finishing. The result value is
         * read as a Boolean.
         */
        private void checkLike(long msgTime) {
            new ServiceStatisticCheckRequest(new ServiceStatParam(3).withUser(mServiceUser).withDomainId(mServiceUser.getFD_ID()).withExtraId(msgTime)).start(new BaseRequestCallback() {
                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                public void onSucceed(Object value) {
                    boolean isLike = (Boolean) value;
                    setLike(isLike);
                    // When not liked, the bar is shown only if the close icon is still visible,
                    // meaning the user has not closed it. When liked, both are hidden, which also
                    // stops later checks for this screen.
                    if (!isLike) {
                        if (mLikeDimissImageView.getVisibility() == View.VISIBLE) {
                            mLikeView.setVisibility(View.VISIBLE);
                        } else {
                            mLikeView.setVisibility(View.GONE);
                        }
                    } else {
                        mLikeDimissImageView.setVisibility(View.GONE);
                        mLikeView.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * The icon's selected state mirrors the liked state, and doLike reads isSelected as the
         * liked flag, so the two must be set together.
         */
        private void setLike(boolean isLike) {
            mLikeImageView.setSelected(isLike);
            if (isLike) {
                mLikeImageView.setImageResource(R.drawable.service_like_nor);
                mLikeTextView.setText("您已点赞支持了！");
            } else {
                mLikeImageView.setImageResource(R.drawable.service_like_sel);
                mLikeTextView.setText("对TA的服务还满意吗？点击图标赞一下");
            }
        }

        /**
         * Does nothing if already liked. Otherwise it likes against the time of today's last
         * received message. The icon switches to liked in onPreExecute, before the reply, and
         * switches back with a toast on failure or a server error. With no message received today,
         * the bar is hidden instead.
         */
        private void doLike(List<EMMessage> messages) {
            if (!mLikeImageView.isSelected()) {
                final EMMessage todayLastReceiveMessage = getTodayLastReceiveMessage(messages);
                if (todayLastReceiveMessage != null) {
                    final long msgTime = todayLastReceiveMessage.getMsgTime();

                    new ServiceStatisticRequest(new ServiceStatParam(3).withUser(mServiceUser).withDomainId(mServiceUser.getFD_ID()).withExtraId(msgTime)).start(new BaseRequestCallback() {
                        @Override
                        public boolean isCancel() {
                            return isFinishing();
                        }

                        public void onPreExecute() {
                            setLike(true);
                        }

                        public void onFailed(com.prirevan.gooddriver.g.d.a.RequestFailureType error) {
                            setLike(false);
                            PromptUtils.showToast(com.prirevan.gooddriver.g.d.a.RequestFailureType.getMessageOf(error));
                        }

                        public void onError(ServerError error) {
                            setLike(false);
                            PromptUtils.showToast(ServerError.getDisplayText(error));
                        }
                    });
                } else {
                    mLikeView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Scans from the newest message backwards, skipping sent ones, and stops at the first
         * received message. It returns that message only if it falls on the same day as now, and
         * older received messages are never examined. For example, with [received yesterday, sent
         * today], the sent one is skipped, yesterday's fails the day test, and the result is null.
         */
        private EMMessage getTodayLastReceiveMessage(List<EMMessage> messages) {
            for (int index = messages.size() - 1; index >= 0; index--) {
                EMMessage message = messages.get(index);
                if (message.direct != EMMessage.Direct.RECEIVE) continue;
                if (com.prirevan.gooddriver.i.DateTimeUtils.isSameDay(System.currentTimeMillis(), message.getMsgTime())) return message;
                break;
            }
            return null;
        }

        /**
         * Same scan as getTodayLastReceiveMessage, but for sent messages: only the newest sent
         * message can be returned, and only if it falls on today.
         */
        private EMMessage getTodayLastSendMessage(List<EMMessage> messages) {
            for (int index = messages.size() - 1; index >= 0; index--) {
                EMMessage message = messages.get(index);
                if (message.direct != EMMessage.Direct.SEND) continue;
                if (com.prirevan.gooddriver.i.DateTimeUtils.isSameDay(System.currentTimeMillis(), message.getMsgTime())) return message;
                break;
            }
            return null;
        }

        /**
         * The like check always runs. The points request runs only when a message was received
         * today, and onSendAndReceiveMessageChanged also needs one sent today.
         */
        private void onMessagesChanged(List<EMMessage> messages) {
            final EMMessage todayLastReceiveMessage = getTodayLastReceiveMessage(messages);
            onLastReceiveMessageChanged(todayLastReceiveMessage);
            if (todayLastReceiveMessage != null) onSendAndReceiveMessageChanged(getTodayLastSendMessage(messages), todayLastReceiveMessage);
        }

        //判断点赞日期是否一样，并判断是否管理员关闭点赞
        private void onLastReceiveMessageChanged(final EMMessage todayLastReceiveMessage) {
            // The bar is skipped when the user has already closed it or when it is already
            // showing, so a reload does not repeat the local and server checks while the bar is
            // visible.
            if (mLikeDimissImageView.getVisibility() == View.GONE || mLikeView.getVisibility() == View.VISIBLE) return;

            if (todayLastReceiveMessage != null) {
                final long lastReceiveMessageTimeToday = todayLastReceiveMessage.getMsgTime();
                // Runs off the UI thread. If the member exists and its SERVICE_PORT disables
                // likes, a record stamped with the last received time is built, so onPostExecute's
                // same-day test passes and the bar is hidden for good. Otherwise the stored like
                // record for this member and contact is used.
                new com.prirevan.gooddriver.g.a.BaseAsyncTask<com.prirevan.gooddriver.f.c.a.ShopActionRecord>() {

                    @Override
                    protected com.prirevan.gooddriver.f.c.a.ShopActionRecord doInBackground() {
                        //判断被评价商户是否开通点赞模块，如果开通则按原逻辑，未开通为永久关闭点赞
                        SERVICE_MEMBER serviceMember = com.prirevan.gooddriver.f.c.b.ServiceMembershipDao.getServiceMember(mServiceUser.getMbId());
                        if (serviceMember != null && !serviceMember.getSERVICE_PORT().isShowLike())
                            return new com.prirevan.gooddriver.f.c.a.ShopActionRecord(1).withTime(lastReceiveMessageTimeToday);

                        return com.prirevan.gooddriver.f.c.a.LocalActivityDao.getLikeRecord(mServiceUser.getMbId(), mServiceUser.getFD_ID());
                    }

                    @Override
                    protected void onPostExecute(com.prirevan.gooddriver.f.c.a.ShopActionRecord value) {
                        // A record on the same day as the last received message means a like
                        // already counts for today, so the bar and its close icon are hidden. A
                        // missing record or one from another day falls through to the server
                        // check.
                        if (value != null) if (com.prirevan.gooddriver.i.DateTimeUtils.isSameDay(lastReceiveMessageTimeToday, value.getActionTime())) {
                            mLikeDimissImageView.setVisibility(View.GONE);
                            mLikeView.setVisibility(View.GONE);
                            return;
                        }
                        checkLike(lastReceiveMessageTimeToday);
                    }
                }.execute();
            } else {
                mLikeView.setVisibility(View.GONE);
            }
        }

        /**
         * On a plain thread, sends a statistics request built from ServiceStatParam(5) with the
         * last received time as the extra id. It needs a message sent and one received today, and
         * a member whose SERVICE_PORT has SP_OPEN_INTEGRAL set. The request is started with no
         * callback, so its result is not observed here.
         */
        private void onSendAndReceiveMessageChanged(final EMMessage todayLastSendMessage, final EMMessage todayLastReceiveMessage) {
            if (todayLastSendMessage == null || todayLastReceiveMessage == null) return;
            final long lastReceiveMessageTimeToday = todayLastReceiveMessage.getMsgTime();
            new Thread() {
                @Override
                public void run() {
                    SERVICE_MEMBER serviceMember = com.prirevan.gooddriver.f.c.b.ServiceMembershipDao.getServiceMember(mServiceUser.getMbId());
                    if (serviceMember == null || !serviceMember.getSERVICE_PORT().getSP_OPEN_INTEGRAL()) return;

                    com.prirevan.gooddriver.f.c.a.ShopActionRecord integralLog = com.prirevan.gooddriver.f.c.a.LocalActivityDao.getPointsRecord(mServiceUser.getMbId(), mServiceUser.getFD_ID());
                    // With no earlier log, the request is sent. With a log, it is sent only when
                    // the log's time fails the check against the last received message.
                    if (integralLog != null) {
                        if (com.prirevan.gooddriver.i.DateTimeUtils.isSameDay(lastReceiveMessageTimeToday, integralLog.getActionTime())) return;
                    }

                    new ServiceStatisticRequest(new ServiceStatParam(5).withUser(mServiceUser).withDomainId(mServiceUser.getFD_ID()).withExtraId(lastReceiveMessageTimeToday)).start();
                }
            }.start();
        }

        /**
         * A like tap passes the whole current mList to doLike. A close tap hides the bar and its
         * close icon, and onLastReceiveMessageChanged reads the hidden close icon to keep the bar
         * closed for the rest of this screen.
         */
        @Override
        public void onClick(View v) {
            if (v == mLikeImageView) {
                doLike(mList);
            } else if (v == mLikeDimissImageView) {
                mLikeDimissImageView.setVisibility(View.GONE);
                mLikeView.setVisibility(View.GONE);
            }
        }
    }

}
