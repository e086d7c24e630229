/*
 * Binds chat messages to list rows. Each row is inflated from one layout that holds three
 * alternative blocks: a bubble for the current user's own messages, a bubble for the other party's
 * messages, and a notification card. getView recycles rows through a holder kept in the view tag,
 * looks up the previous message's send time, and passes both to setData. setData uses the sender
 * id, message type, new-message type and send status to decide which block and which child views
 * are visible. A timestamp appears only on the first row or when a message comes more than five
 * minutes after the one before it.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.model.bean.M_INFOMATION;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.task.image.ImageLoader;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.BitmapLoader;
import com.prirevan.gooddriver.util.BitmapUtil;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.EmojiParser;
import com.prirevan.gooddriver.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public class UserChatAdapter extends BaseListAdapter {

    //五分钟
    private final int TIMELENGHT = 5 * 60 * 1000;

    Context         mContext        = null;
    private int     mUserId         = 0;
    /**
     * The caller's list itself is kept, not a copy, so getCount and getView see whatever it holds
     * at the moment the list view asks.
     */
    private ArrayList<M_MESSAGE> mMessageList    = null;
    private String  mUserAvatar     = null; //用户头像路径
    private String  mUserTalkAvatar = null; //聊天用户头像路径

    /**
     * The logged-in user's id and avatar are read once, here, so MainApp.getCurrentUser() must
     * return a user at this point. Later changes to that user do not reach this adapter.
     */
    public UserChatAdapter(Context context, ArrayList<M_MESSAGE> list, String talkUserAvatar) {
        super(context);
        mContext = context;
        mMessageList = list;
        mUserId = UserUtils.getUserId();
        mUserAvatar = MainApp.getCurrentUser().getU_USERAVATAR();
        mUserTalkAvatar = talkUserAvatar;
    }

    /**
     * Holds the views of one inflated row so a recycled row can be rebound without repeating
     * findViewById. The sent bubble, received bubble and notification card all live in the same
     * layout, and setData switches between them with visibility.
     */
    private class ListItemView { // 自定义控件集合
        View mView = null;

        RelativeLayout mSendRelativeLayout = null;
        ImageView mSendUserImageView = null;
        TextView mSendTimeTextView = null;
        TextView mSendContentTextView = null;
        ImageView mSendContentImageView = null;
        ProgressBar mSendLoadingProgressBar = null;
        ImageView mSendFailedImageView = null;

        RelativeLayout mReceiveRelativeLayout = null;
        ImageView mReceiveUserImageView = null;
        TextView mReceiveTimeTextView = null;
        TextView mReceiveContentTextView = null;
        ImageView mReceiveContentImageView = null;
        ProgressBar mReceiveLoadingProgressBar = null;
        ImageView mReceiveFailedImageView = null;
        
        
        RelativeLayout mReceiveInfoRelativeLayout = null;
        ImageView mReceiveInfoImg = null;
        TextView mReceiveInfoTitleTextView = null;
        TextView mReceiveInfoContextTextView = null;
        TextView mReceiveInfoTimeTextView = null;
        TextView mReceiveInfoMoreTextView = null;

        ListItemView() { // 实例化自定义控件集合
            initView();
        }

        private void initView() {
            // Inflated with a null parent, so layout parameters declared on the root of
            // user_char_item are not applied by the inflater.
            mView = getLayoutInflater().inflate(R.layout.user_char_item, null);
            
            // The mReceive* fields are bound to the ids with the send prefix, and the mSend*
            // fields below to the ids with the receive prefix. setData uses the mSend* group for
            // messages whose sender is the current user.
            mReceiveRelativeLayout = (RelativeLayout) mView.findViewById(R.id.user_char_item_send_rl);
            mReceiveUserImageView = (ImageView) mView.findViewById(R.id.user_char_item_send_user_iv);
            mReceiveTimeTextView = (TextView) mView.findViewById(R.id.user_char_item_send_time_tv);
            mReceiveContentTextView = (TextView) mView.findViewById(R.id.user_char_item_send_content_tv);
            mReceiveContentImageView = (ImageView) mView.findViewById(R.id.user_char_item_send_content_iv);
            mReceiveLoadingProgressBar = (ProgressBar) mView.findViewById(R.id.user_char_item_send_loading_pb);
            mReceiveFailedImageView = (ImageView) mView.findViewById(R.id.user_char_item_send_loading_failed_iv);
            
            mSendRelativeLayout = (RelativeLayout) mView.findViewById(R.id.user_char_item_receive_rl);
            mSendUserImageView = (ImageView) mView.findViewById(R.id.user_char_item_receive_user_iv);
            mSendTimeTextView = (TextView) mView.findViewById(R.id.user_char_item_receive_time_tv);
            mSendContentTextView = (TextView) mView.findViewById(R.id.user_char_item_receive_content_tv);
            mSendContentImageView = (ImageView) mView.findViewById(R.id.user_char_item_receive_content_iv);
            mSendLoadingProgressBar = (ProgressBar) mView.findViewById(R.id.user_char_item_receive_loading_pb);
            mSendFailedImageView = (ImageView) mView.findViewById(R.id.user_char_item_receive_loading_failed_iv);
            
            mReceiveInfoRelativeLayout = (RelativeLayout) mView.findViewById(R.id.user_char_item_info_rl);
            mReceiveInfoImg = (ImageView) mView.findViewById(R.id.user_char_item_infoimg_iv);
            mReceiveInfoTitleTextView = (TextView) mView.findViewById(R.id.user_char_item_receive_infotitle_tv);
            mReceiveInfoContextTextView = (TextView) mView.findViewById(R.id.user_char_item_receive_infocon_tv);
            mReceiveInfoTimeTextView = (TextView) mView.findViewById(R.id.user_char_item_receive_infotime_tv);
            mReceiveInfoMoreTextView = (TextView) mView.findViewById(R.id.user_char_item_receive_infolink_tv);
        }
    }

    private ListItemView findView() {
        return new ListItemView();
    }

    /**
     * Fills one row. lastSendTime is the previous message's send time in milliseconds, or 0 for
     * the first row, and it decides whether this row's timestamp is visible. Visibility is set
     * explicitly throughout because a recycled row may still carry the state of another message.
     */
    private void setData(final ListItemView v, M_MESSAGE data, long lastSendTime) {
        long userId = data.getU_ID(); //这里的userid是消息发送者的id
        Date   sendTime = data.getM_SENDTIME();
        // Dereferences the send time directly, so every message bound here needs a non-null
        // M_SENDTIME.
        final long currentTime = sendTime.getTime();

        // The formatted content, not the raw M_CONTENT, feeds the emoji parser and the image
        // checks below. The one exception is the http branch of the sent bubble, which passes the
        // raw M_CONTENT.
        String content = !StringUtils.isEmpty(data.getM_CONTENT()) ? StringUtils.formatText(data.getM_CONTENT()) : "";
        int msgType = data.getM_TYPE();
        int newMsgType = data.getM_NEW_TYPE();
        CharSequence contentSequence = null;
        try {
            // Hands EmojiParser.parseEmoji the pattern f0 plus two digits or f10 plus one digit,
            // for example f012 or f105. If parsing throws, contentSequence stays null and both
            // text views fall back to the plain content.
            contentSequence = EmojiParser.parseEmoji(v.mView.getContext(), content, "f0[0-9]{2}|f10[0-9]");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Both image views are hidden first so an image left on a recycled row does not appear
        // under a text message. The branches below turn one back on when the type needs it.
        v.mSendContentImageView.setVisibility(View.GONE);
        v.mReceiveContentImageView.setVisibility(View.GONE);

        // Both bubbles get the text before the sender is checked, because only one of them is made
        // visible afterwards.
        v.mSendContentTextView.setText(contentSequence == null ? content : contentSequence);
        v.mReceiveContentTextView.setText(contentSequence == null ? content : contentSequence);
        if (userId == mUserId) { // 我发出的消息
        	v.mSendRelativeLayout.setVisibility(View.VISIBLE);//消息显示布局
        	v.mSendContentTextView.setVisibility(View.VISIBLE);
        	v.mReceiveRelativeLayout.setVisibility(View.GONE);
        	v.mReceiveInfoRelativeLayout.setVisibility(View.GONE);

            // The avatar path is appended to a fixed server base address; a null path would be
            // appended as the text null.
            new ImageLoader().displayImage(v.mSendUserImageView, "http://www.app-server.example/" + mUserAvatar);

            // Example: a gap of 240000 ms is not above 300000, so the time is hidden, while a gap
            // of 360000 ms shows it. INVISIBLE rather than GONE keeps the space the time view
            // occupies.
            if (lastSendTime == 0 || currentTime - lastSendTime > TIMELENGHT) {
                v.mSendTimeTextView.setVisibility(View.VISIBLE);
                v.mSendTimeTextView.setText(DateUtils.formatDate(sendTime, "MM-dd HH:mm"));
            } else {
                v.mSendTimeTextView.setVisibility(View.INVISIBLE);
            }
            //判断是否是照片消息，根据图片内容显示对应的图片，根据返回状态设置对应的样式
            if (msgType == 31 || msgType == 44
                    || msgType == 42 || msgType == 1 || msgType == -1) {
                // Types 31, 44, 42, 1 and -1 keep the text bubble. Any type not listed in either
                // branch leaves the text visible as set above.
                v.mSendContentImageView.setVisibility(View.GONE);
                v.mSendContentTextView.setText(contentSequence == null ? content : contentSequence);
            } else if (msgType == 38 || msgType == 46) {
                // Types 38 and 46 treat content as an image location. A value containing
                // storage/sdcard is loaded from the device at 200×200 through BitmapLoader;
                // anything else goes to ImageLoader.displayChatImage.
                v.mSendContentTextView.setVisibility(View.GONE);
                v.mSendContentImageView.setVisibility(View.VISIBLE);
                if (content.contains("storage/sdcard")) {
                	BitmapLoader.getInstance().loadBitmap(v.mSendContentImageView, content, 200, 200);
                } else {
                	new ImageLoader().displayChatImage(v.mSendContentImageView, content);
                }
            }
            
            // Runs after the type checks, so for type 2 with non-empty content the image view
            // wins. An http-prefixed value is fetched with displayMessageImage; any other value is
            // decoded as a local file scaled to 200×200.
            if (!StringUtils.isEmpty(content)&&data.getM_TYPE()==2) {
            	v.mSendContentTextView.setVisibility(View.GONE);
            	v.mSendContentImageView.setVisibility(View.VISIBLE);
            	if (content.startsWith("http")) {
            		new ImageLoader().displayMessageImage(v.mSendContentImageView, data.getM_CONTENT());
				}else {
					Bitmap bitmap = BitmapUtil.decodeBitmap(content, 200.0F, 200.0F);
	            	v.mSendContentImageView.setImageBitmap(bitmap);
	            	// Clearing the background leaves only the decoded bitmap visible in the
	            	// content image view.
	            	v.mSendContentImageView.setBackgroundResource(0);
				}
			}
            // Statuses 1 and 2 get their own indicator. Any other value, including 0, hides both
            // the spinner and the failed icon.
            switch (data.getM_SEND_STATUS()) {
                case 1: { // 发送中
                    v.mSendLoadingProgressBar.setVisibility(View.VISIBLE);
                    v.mSendFailedImageView.setVisibility(View.GONE);
                }
                break;
                case 2: { // 发送失败
                    v.mSendLoadingProgressBar.setVisibility(View.GONE);
                    v.mSendFailedImageView.setVisibility(View.VISIBLE);
                }
                break;
                default: { // 发送成功
                    v.mSendLoadingProgressBar.setVisibility(View.GONE);
                    v.mSendFailedImageView.setVisibility(View.GONE);
                }
                break;
            }
        } else { // 收到的消息
        	// For received messages the sent bubble is hidden. The notification card is shown or
        	// hidden further down, depending on M_NEW_TYPE.
        	v.mSendRelativeLayout.setVisibility(View.GONE);
        	v.mReceiveRelativeLayout.setVisibility(View.VISIBLE);
        	// Types 32 and 39 load the avatar through displayAvatar and all other types through
        	// displayTalkAvatar. Both use the single avatar path given to the constructor.
        	if (msgType == 32 || msgType == 39) {
        		new ImageLoader().displayAvatar(v.mReceiveUserImageView, mUserTalkAvatar);
			}else {
				new ImageLoader().displayTalkAvatar(v.mReceiveUserImageView, mUserTalkAvatar);
			}
        	if (lastSendTime == 0 || currentTime - lastSendTime > TIMELENGHT) {
                v.mReceiveTimeTextView.setVisibility(View.VISIBLE);
                v.mReceiveTimeTextView.setText(DateUtils.formatDate(sendTime, "MM-dd HH:mm"));
            } else {
                v.mReceiveTimeTextView.setVisibility(View.INVISIBLE);
            }
        	if (newMsgType==101) {	//若是通知则显示通知的布局
        		// M_VALUE is parsed as JSON into M_INFOMATION, and the result is read on the next
        		// line without a null check.
        		final M_INFOMATION infomationValue = JsonParser.fromJson(data.getM_VALUE(), M_INFOMATION.class);
        		if (infomationValue.getM_SUBTYPE()==0) {
        			//0的时候把content放到聊天文本中显示
        			v.mReceiveRelativeLayout.setVisibility(View.VISIBLE);
        			v.mSendRelativeLayout.setVisibility(View.GONE);
        			v.mReceiveInfoRelativeLayout.setVisibility(View.GONE);
        			v.mReceiveContentTextView.setVisibility(View.VISIBLE);
        			v.mReceiveContentImageView.setVisibility(View.GONE);
        			// The bubble text comes from the parsed notification rather than from
        			// M_CONTENT, and it skips emoji parsing.
        			v.mReceiveContentTextView.setText(infomationValue.getM_CONTENT());
				}else {
					//显示info布局
					v.mReceiveRelativeLayout.setVisibility(View.GONE);
					// Any non-zero subtype shows the card instead of a bubble. The card's time is
					// always shown, whatever the five-minute rule gives.
					v.mReceiveInfoRelativeLayout.setVisibility(View.VISIBLE);
					v.mReceiveInfoImg.setVisibility(View.VISIBLE);
					v.mReceiveInfoTitleTextView.setText(infomationValue.getM_MAINTITLE());
					v.mReceiveInfoTimeTextView.setText(DateUtils.formatDate(sendTime, "MM-dd HH:mm"));
					v.mReceiveInfoContextTextView.setText(infomationValue.getM_CONTENT());
					// The more text and the whole card open the same M_LINKS value through
					// ActivityLauncher.openLink. The listeners capture this message's parsed
					// notification and are replaced the next time the row is bound to a card.
					v.mReceiveInfoMoreTextView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ActivityLauncher.openLink(mContext, infomationValue.getM_LINKS(), true);
						}
					});
					v.mReceiveInfoRelativeLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ActivityLauncher.openLink(mContext, infomationValue.getM_LINKS(), true);
						}
					});
					new ImageLoader().displayInfoImage(v.mReceiveInfoImg, infomationValue.getM_TITLEPIC());
				}
			}else {	//此处是正常显示
				// Types 32, 45, 43, 1 and -1 show text, and 39 and 47 show an image loaded the
				// same way as on the sent side. Any other type changes neither view's visibility
				// here.
				v.mReceiveInfoRelativeLayout.setVisibility(View.GONE);
				if (msgType == 32 || msgType == 45
						|| msgType == 43 || msgType == 1 || msgType == -1) {
					v.mReceiveContentTextView.setVisibility(View.VISIBLE);
					v.mReceiveContentImageView.setVisibility(View.GONE);
					v.mReceiveContentTextView.setText(contentSequence == null ? content : contentSequence);
				} else if (msgType == 39 || msgType == 47) {
					v.mReceiveContentTextView.setVisibility(View.GONE);
					v.mReceiveContentImageView.setVisibility(View.VISIBLE);
					if (content.contains("storage/sdcard")) {
						BitmapLoader.getInstance().loadBitmap(v.mReceiveContentImageView, content, 200, 200);
					} else {
						new ImageLoader().displayChatImage(v.mReceiveContentImageView, content);
					}
				}
			}
			// The same type 2 override as on the sent side, except that displayMessageImage
			// receives the formatted content.
			if (!StringUtils.isEmpty(content)&&data.getM_TYPE()==2) {
				v.mReceiveContentTextView.setVisibility(View.GONE);
				v.mReceiveContentImageView.setVisibility(View.VISIBLE);
				if (content.startsWith("http")) {
					new ImageLoader().displayMessageImage(v.mReceiveContentImageView, content);
				}else {
					Bitmap bitmap = BitmapUtil.decodeBitmap(content, 200.0F, 200.0F);
					v.mReceiveContentImageView.setImageBitmap(bitmap);
					v.mReceiveContentImageView.setBackgroundResource(0);
				}
			}
            // The sent side's send-status switch, applied here to the received bubble's spinner
            // and failed icon.
            switch (data.getM_SEND_STATUS()) {
                case 1: { // 发送中
                    v.mReceiveLoadingProgressBar.setVisibility(View.VISIBLE);
                    v.mReceiveFailedImageView.setVisibility(View.GONE);
                }
                break;
                case 2: { // 发送失败
                    v.mReceiveLoadingProgressBar.setVisibility(View.GONE);
                    v.mReceiveFailedImageView.setVisibility(View.VISIBLE);
                }
                break;
                default: { // 发送成功
                    v.mReceiveLoadingProgressBar.setVisibility(View.GONE);
                    v.mReceiveFailedImageView.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
    @Override
    public int getCount() {
        return mMessageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes when messages are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null; // 自定义视图
        // A new row inflates all its views once and stores its holder in the tag. A recycled
        // convertView must come from this adapter, because its tag is cast back to ListItemView.
        if (convertView == null) { // 获取list_item布局文件的视图
            listItemView = findView();
            listItemView.mView.setTag(listItemView); // 设置控件集到convertView
        } else {
            listItemView = (ListItemView) convertView.getTag(); // 获取控件集
        }
        // 0 marks the first row, which makes setData always show its timestamp. Other rows compare
        // against the message directly above, so timestamp grouping follows the list order, and
        // that message also needs a send time.
        long lastSendTime=0;
        if (position!=0) {
			lastSendTime = mMessageList.get(position-1).getM_SENDTIME().getTime();
		}
        
        setData(listItemView, mMessageList.get(position), lastSendTime);
        return listItemView.mView;
    }
}
