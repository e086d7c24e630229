/*
 * Runs a chat screen with one contact: it shows messages from a shared list in a pull-to-refresh
 * view, loads history and new messages through background tasks and callbacks, and sends text,
 * picture and channel-menu messages. onCreate must run first, since it builds the messages list,
 * the adapter and the talkUser that nearly every other method reads. Outgoing messages are
 * appended to messages before sendMessage, which marks them with status 1 and scrolls to the end,
 * while received batches go through mergeMessages, which drops duplicates and re-sorts. Pictures
 * flow from capture or pick to a preview activity and come back through onActivityResult as a type
 * 2 message.
 */
package com.prirevan.gooddriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.common.MessageSorter;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.main.adapter.list.ChannelAdapter;
import com.prirevan.gooddriver.main.adapter.list.UserChatAdapter;
import com.prirevan.gooddriver.main.view.dialog.PictureDialog;
import com.prirevan.gooddriver.main.view.userchar.UserCharViewHelper;
import com.prirevan.gooddriver.model.bean.M_CHANNEL;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.model.bean.M_TALK_USER;
import com.prirevan.gooddriver.task.MenuSendTask;
import com.prirevan.gooddriver.task.MessageImageSendTask;
import com.prirevan.gooddriver.task.MessageReceiveTask;
import com.prirevan.gooddriver.task.MessageTextSendTask;
import com.prirevan.gooddriver.task.image.ImageLoader;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.AboutTextProvider;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class UserCharActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, PictureDialog.OnPictureItemClickListener
{
	private ImageButton backButton = null;
	private TextView userNameText = null;
	private ImageButton userInfoButton;

	PullToRefreshListView chatListView = null;

	private LinearLayout keyboardLayout = null;
	private ImageButton keyboardToToolButton = null;
	private GridView menuGridView;
	private ImageButton addButton = null;
	EditText inputEditText = null;
	private Button sendButton = null;
	GridView toolGridView = null;
	FrameLayout toolFrame = null;
	private ViewPager expressionPager = null;
	PictureDialog pictureDialog = null;
	private ImageView[] indicatorViews = null;
	private RelativeLayout toolLayout = null;
	private ImageButton toolToKeyboardButton = null;

	private RelativeLayout expertLayout = null;
	private ImageView expertImageView = null;

	UserChatAdapter chatAdapter = null;
	ArrayList<M_MESSAGE> messages = null;
	M_TALK_USER talkUser = null;
	private ChannelAdapter channelAdapter;
	private BroadcastReceiver receiver = null;
	private Context context;
	ArrayList<M_CHANNEL> channels;
	/**
	 * Request codes that onActivityResult switches on; each of the three must stay distinct.
	 */
	final private int captureRequest = 1;
	final private int pickRequest = 2;
	final private int previewRequest = 3;
	/**
	 * Target file of the running camera capture, kept in a field so onActivityResult can find it
	 * after the camera returns; reset to null once the preview opens.
	 */
	private Uri photoUri = null;

	final void loadData()
	{
		new LoadTalkTask(this).execute();
	}

	/**
	 * Refreshes the adapter first so the selection index matches the current list: 1 jumps to the
	 * top row, 2 to the last row, and any other value only refreshes.
	 */
	private void scrollList(int index)
	{
		chatAdapter.notifyDataSetChanged();
		switch (index)
		{
		case 1:
			if (!messages.isEmpty())
			{
				chatListView.setSelection(0);
			}
			break;
		case 2:
			int size = messages.size();
			if (size > 0)
			{
				chatListView.setSelection(size - 1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches messages starting from the given id through the non-head path of loadMessagesFrom.
	 */
	static void loadNewMessages(UserCharActivity activity, long messageid, boolean notice)
	{
		activity.loadMessagesFrom(false, messageid, notice);
	}

	// Adds received messages that are not shown yet; types 47 and 48 are skipped
	static void mergeMessages(UserCharActivity activity, ArrayList<M_MESSAGE> list)
	{
		if (list != null && !list.isEmpty())
		{
			ArrayList<M_MESSAGE> removeList = new ArrayList<M_MESSAGE>();
			for (M_MESSAGE message : list)
			{
				// Ids are compared one by one against every shown message, so a batch of n against
				// m shown costs n times m checks; the caller's list is trimmed in place.
				if (message.getM_TYPE() != 47 && message.getM_TYPE() != 48)
				{
					for (M_MESSAGE shown : activity.messages)
					{
						if (message.getM_ID() == shown.getM_ID())
						{
							removeList.add(message);
							break;
						}
					}
					continue;
				}
				removeList.add(message);
			}
			if (!removeList.isEmpty())
			{
				list.removeAll(removeList);
			}
			if (!list.isEmpty())
			{
				activity.messages.addAll(list);
				// The batch is appended at the end and then re-sorted, so new items can land
				// anywhere in the list; no scroll happens here.
				MessageSorter.sort(activity.messages);
				activity.chatAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Callers add the message to messages before calling, so the scroll to the last row shows it;
	 * a resend from onItemClick reuses the message already in the list.
	 */
	void sendMessage(M_MESSAGE message)
	{
		message.setU_ID(UserUtils.getUserId());
		message.setM_RECEIVERID(talkUser.getTalkUserId());
		message.setM_SEND_STATUS(1);
		scrollList(2);
		SendCallback callback = new SendCallback(this, message);
		// Type 42 sends the channel parsed from the message's JSON value instead of the message
		// itself, type 2 goes through the image sender, and every other type is sent as text.
		if (message.getM_TYPE() == 42)
		{
			M_CHANNEL channel = JsonParser.fromJson(message.getM_VALUE(), M_CHANNEL.class);
			new MenuSendTask(channel, callback).start();
		} else if (message.getM_TYPE() == 2)
		{
			new MessageImageSendTask(message, callback).start();
		} else
		{
			new MessageTextSendTask(message, callback).start();
		}

	}

	private void openPicturePreview(String path)
	{
		Intent intent = new Intent(this, PicturePreviewActivity.class);
		intent.putExtra("URL", path);
		startActivityForResult(intent, previewRequest);
	}

	final void loadMessagesFrom(boolean head, long messageid, boolean notice)
	{
		MessageLoadCallback callback = new MessageLoadCallback(this, notice, head);
		// 102 and the final false are passed to the task unchanged; head and notice reach the
		// callback, which handles the result.
		new MessageReceiveTask(102, messageid, talkUser.getTalkUserId(), notice, callback, false).start();
	}

	/**
	 * The anchor id is taken from the list ends: with ids at positions [10, 11, 12], head gives 12
	 * (last row) and otherwise 10 (first row); an empty list gives 0.
	 */
	final void loadMessageList(boolean head, boolean notice)
	{
		long messageid = 0;
		int size = messages.size();
		if (size != 0)
		{
			if (head)
			{
				messageid = messages.get(size - 1).getM_ID();
			} else
			{
				messageid = messages.get(0).getM_ID();
			}
		}
		new LoadHistoryTask(this, messageid, head, notice).execute();
	}

	private void setupChannels()
	{
		// With no channels the tool-toggle buttons are hidden so the user stays on the keyboard
		// input.
		if (talkUser.getChannel() == null || talkUser.getChannel().size() <= 0)
		{
			keyboardToToolButton.setVisibility(View.GONE);
			toolToKeyboardButton.setVisibility(View.GONE);
			showKeyboard();
		} else
		{
			channels = talkUser.getChannel();
			if (channels != null)
			{
				channelAdapter = new ChannelAdapter(context, channels);
				menuGridView.setAdapter(channelAdapter);
				if (channels.size() > 0)
				{
					// One column per channel, so four channels lay out as a single row of four.
					menuGridView.setNumColumns(channels.size());
				}
				menuGridView.setOnItemClickListener(new ChannelItemClickListener(UserCharActivity.this));
			}
		}
	}

	private void showKeyboard()
	{
		keyboardLayout.setVisibility(View.VISIBLE);
		toolLayout.setVisibility(View.GONE);
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case captureRequest:
			case pickRequest:
				if (AboutTextProvider.isSdCardAvailable())
				{
					// Capture and pick share the SD card check; without it neither path opens the
					// preview and a toast is shown.
					if (requestCode == captureRequest)
					{
						if (photoUri != null)
						{
							openPicturePreview(photoUri.getPath());
							photoUri = null;
						}
					} else if (requestCode == pickRequest)
					{
						// This local photoUri shadows the field, so the field used for captures is
						// left untouched here.
						Uri photoUri = data.getData();
						Cursor c = getContentResolver().query(photoUri, null, null, null, null);
						// The file path comes from the "_data" column; when the query gives no
						// row or no such column, the URI path is used instead.
						String path = null;
						if (c != null)
						{
							int column = c.getColumnIndex("_data");
							if (column >= 0 && c.moveToNext())
							{
								path = c.getString(column);
							}
							c.close();
						}
						if (path != null)
						{
							openPicturePreview(path);
						} else
						{
							openPicturePreview(photoUri.getPath());
						}
					}
				} else
				{
					ToastUtils.show("SD卡不可用");
				}
				break;
			// The preview returns the chosen path under "URL"; it becomes a type 2 message
			// carrying the contact's talk type and is added to the list before sending.
			case previewRequest:
				String path = data.getStringExtra("URL");
				M_MESSAGE message = new M_MESSAGE();
				message.setM_CONTENT(path);
				message.setM_SENDTIME(new Date());
				message.setM_TYPE(2);
				message.setM_NEW_TYPE(talkUser.getTalkType());
				messages.add(message);
				sendMessage(message);
				break;
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back closes open panels one at a time: the tool frame first, then the tool grid, and
		// only when both are hidden does it leave the screen.
		if (toolFrame.getVisibility() == View.VISIBLE)
		{
			toolFrame.setVisibility(View.GONE);
		} else
		{
			switch (toolGridView.getVisibility())
			{
			case View.INVISIBLE:
			case View.GONE:
				finish();
				break;
			default:
				toolGridView.setVisibility(View.GONE);
				break;
			}
		}
	}

	@Override
	public void onCapture()
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name comes from the current time, so each capture writes a new file in the
		// picture folder.
		String pathName = AboutTextProvider.getPictureName(System.currentTimeMillis());
		photoUri = Uri.fromFile(new File(AboutTextProvider.PICTURE_DIR, pathName));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, captureRequest);
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			finish();
		} else if (v.getId() == R.id.btn_userinfo)
		{
			// Only talk type 3 opens a screen here; other types ignore the click.
			switch (talkUser.getTalkType())
			{
			case 3:
				Intent intent = new Intent(UserCharActivity.this, O2OMainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("TALK_USER", talkUser);
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(this, intent);
				break;
			}
		} else if (v == expertLayout)
		{
			ActivityLauncher.startActivity((Context) this, SettingContactActivity.class);
		} else if (v == keyboardToToolButton)
		{
			// Swaps the keyboard bar for the tool bar, closes whichever panel is open (frame
			// first, else grid) and hides the soft keyboard.
			keyboardLayout.setVisibility(View.GONE);
			toolLayout.setVisibility(View.VISIBLE);
			if (toolFrame.getVisibility() == View.VISIBLE)
			{
				toolFrame.setVisibility(View.GONE);
			} else
			{
				switch (toolGridView.getVisibility())
				{
				case View.GONE:
				case View.INVISIBLE:
					break;
				default:
					toolGridView.setVisibility(View.GONE);
					break;
				}
			}
			KeyboardUtil.hideKeyboard(this);
		} else if (v == toolToKeyboardButton)
		{
			showKeyboard();
		} else if (v == sendButton)
		{
			// For users where isProUser is true, the send is blocked with a toast and the input is
			// kept.
			if (UserUtils.isProUser())
			{
				ToastUtils.show();
				return;
			}

			String content = inputEditText.getText().toString();
			// Emptiness is checked on the trimmed text but the untrimmed text is sent, so "  hi "
			// goes out with its spaces.
			if (!StringUtils.isEmpty(content.trim()))
			{
				inputEditText.setText("");
				int talk = talkUser.getTalkType();
				M_MESSAGE message = new M_MESSAGE();
				message.setM_CONTENT(content);
				message.setM_SENDTIME(new Date());
				message.setM_NEW_TYPE(talk);
				messages.add(message);
				sendMessage(message);
			} else
			{
				ToastUtils.show("请输入内容");
			}
		} else if (v == addButton)
		{
			// Same order as back: an open tool frame is closed, otherwise the tool grid toggles
			// between shown and hidden.
			if (toolFrame.getVisibility() == View.VISIBLE)
			{
				toolFrame.setVisibility(View.GONE);
			} else
			{
				switch (toolGridView.getVisibility())
				{
				case View.INVISIBLE:
				case View.GONE:
					toolGridView.setVisibility(View.VISIBLE);
					break;
				default:
					toolGridView.setVisibility(View.GONE);
					break;
				}
			}
			KeyboardUtil.hideKeyboard(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate so context is ready for anything that runs during setup.
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_char);
		talkUser = (M_TALK_USER) getIntent().getSerializableExtra("TALK_USER");

		backButton = (ImageButton) findViewById(R.id.user_char_back_ib);
		backButton.setOnClickListener(this);
		userNameText = (TextView) findViewById(R.id.user_char_user_tv);

		userInfoButton = (ImageButton) findViewById(R.id.btn_userinfo);
		userInfoButton.setVisibility(View.GONE);
		userInfoButton.setOnClickListener(this);

		expertLayout = (RelativeLayout) findViewById(R.id.user_char_expert_rl);
		expertLayout.setOnClickListener(this);
		expertImageView = (ImageView) findViewById(R.id.user_char_expert_iv);

		chatListView = (PullToRefreshListView) findViewById(R.id.user_char_lv);
		chatListView.setOnRefreshListener(new RefreshListener2(this));
		chatListView.setOnItemClickListener(this);

		keyboardLayout = (LinearLayout) findViewById(R.id.user_char_keyboard_ll);
		keyboardLayout.setVisibility(View.VISIBLE);
		keyboardToToolButton = (ImageButton) findViewById(R.id.user_char_keyboard2tool_ib);
		keyboardToToolButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.user_char_send_bt);
		sendButton.setOnClickListener(this);
		// The send button starts disabled until onTextChanged sees non-blank text.
		sendButton.setEnabled(false);
		sendButton.setSelected(true);
		sendButton.setTextColor(Color.rgb(117, 117, 117));
		inputEditText = (EditText) findViewById(R.id.user_char_input_et);
		inputEditText.addTextChangedListener(this);
		addButton = (ImageButton) findViewById(R.id.user_char_add_ib);
		addButton.setOnClickListener(this);

		toolGridView = (GridView) findViewById(R.id.user_char_tool_gv);
		toolFrame = (FrameLayout) findViewById(R.id.user_char_tool_fl);
		expressionPager = (ViewPager) findViewById(R.id.user_char_tool_expression_vp);
		int[] ids = new int[] { R.id.user_char_tool_expression_indicator1_iv, R.id.user_char_tool_expression_indicator2_iv,
				R.id.user_char_tool_expression_indicator3_iv };
		indicatorViews = new ImageView[ids.length];
		for (int i = 0; i < ids.length; i++)
		{
			indicatorViews[i] = (ImageView) findViewById(ids[i]);
		}
		pictureDialog = new PictureDialog(this, this, "发送图片");

		toolLayout = (RelativeLayout) findViewById(R.id.user_char_tool_rl);
		toolLayout.setVisibility(View.GONE);
		toolToKeyboardButton = (ImageButton) findViewById(R.id.user_char_tool2keyboard_ib);
		toolToKeyboardButton.setOnClickListener(this);
		menuGridView = (GridView) findViewById(R.id.user_menu);
		messages = new ArrayList<M_MESSAGE>();
		chatAdapter = new UserChatAdapter(this, messages, talkUser.getTaklUserAvatar());
		chatListView.setAdapter(chatAdapter);

		UserCharViewHelper helper = new UserCharViewHelper(this);
		toolGridView.setAdapter(helper.getUserCharToolSimpleAdapter());
		toolGridView.setOnItemClickListener(new ToolItemClickListener(this));
		// The three indicator images follow the expression pages as the user swipes.
		expressionPager.setOnPageChangeListener(helper.getOnGuidePageChangeListener(indicatorViews));
		PagerAdapter adapter = helper.getExpressionPagerAdapter(new ExpressionPageListener(this));
		expressionPager.setAdapter(adapter);

		// One receiver is registered for three actions; the single unregisterReceiver in onDestroy
		// removes all three registrations.
		receiver = new MessageReceiver(this);
		registerReceiver(receiver, new IntentFilter("com.prirevan.gooddriver.ACTION_RECEIVE_EXPERT_MESSAGE"));
		registerReceiver(receiver, new IntentFilter("com.prirevan.gooddriver.ACTION_RECEIVE_O2O_MESSAGE"));
		registerReceiver(receiver, new IntentFilter("com.prirevan.gooddriver.ACTION_RECEIVE_O2O_INFOMESSAGE"));

		userNameText.setText(talkUser.getTalkName());

		// Type 1 shows the expert avatar, type 3 hides the expert bar and starts on the tool bar
		// with the info button, and any other type sets up no channels.
		switch (talkUser.getTalkType())
		{

		case 1:
			new ImageLoader().displayImage(expertImageView, talkUser.getTaklUserAvatar());
			userInfoButton.setVisibility(View.GONE);
			setupChannels();
			break;
		case 3:
			expertLayout.setVisibility(View.GONE);
			toolLayout.setVisibility(View.VISIBLE);
			userInfoButton.setVisibility(View.VISIBLE);
			setupChannels();
			break;
		default:

			break;
		}
		// messages is still empty here, so the history load starts from id 0; the new-message
		// fetch also starts from 0.
		loadMessageList(true, true);
		loadMessagesFrom(true, 0, false);
		loadData();
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Row 0 is not a message, so row positions are one ahead of list indexes: row 3 maps to
		// messages[2].
		if (position != 0)
		{
			M_MESSAGE message = messages.get(position - 1);
			// Status 0 opens picture types 2, 46 and 47 in the picture viewer, status 2 resends
			// the message, and other statuses do nothing.
			switch (message.getM_SEND_STATUS())
			{
			case 0:
				switch (message.getM_TYPE())
				{
				case 2:
				case 46:
				case 47:
					ArrayList<String> common_list = new ArrayList<String>();
					common_list.add(message.getM_CONTENT());
					Intent intent = new Intent(this, PictureScanActivity.class);
					intent.putExtra("PATH", "message/");
					intent.putStringArrayListExtra("COMMON_LIST", common_list);
					ActivityLauncher.startActivity(this, intent);
					break;
				}
				break;
			case 2:
				sendMessage(message);
				break;
			}
		}
	}

	@Override
	public void onPicture()
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, pickRequest);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// enabled and selected are always set opposite; selected marks the inactive look.
		if (s.toString().trim().equals(""))
		{
			sendButton.setEnabled(false);
			sendButton.setSelected(true);
		} else
		{
			sendButton.setEnabled(true);
			sendButton.setSelected(false);
		}
	}
}
