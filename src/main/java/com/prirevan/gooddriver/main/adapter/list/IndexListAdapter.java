/*
 * Binds M_MESSAGE items to rows of the index message list. The list view calls getView, which
 * reuses a recycled row's holder from the view tag or inflates a new one, then calls setData.
 * setData first applies defaults: the formatted title, the send time, the "new" badge, a hidden
 * right-hand area and experience and gold text parsed from the item's JSON value. It then switches
 * on the numeric type to change the left icon, reveal parts of the right area or replace the title
 * text. Rows are recycled, so the defaults step is what clears state left by an earlier item.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.EmojiParser;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.model.bean.M_VALUE;

import java.util.List;

public class IndexListAdapter extends BaseListAdapter
{
	private List<M_MESSAGE> mM_MESSAGEs = null;

	public IndexListAdapter(Context mContext, List<M_MESSAGE> mM_MESSAGEs)
	{
		super(mContext);
		this.mM_MESSAGEs = mM_MESSAGEs;
	}

	private ListItemView findView()
	{
		// 查找控件
		return new ListItemView();
	}

	@SuppressLint("SetTextI18n")
	private void setData(ListItemView view, M_MESSAGE value)
	{
		// Both strings pass through StringUtils.formatText. Many types below show the formatted
		// content in the title slot instead of the title.
		String title = StringUtils.formatText(value.getM_TITLE());// 标题
		String content = StringUtils.formatText(value.getM_CONTENT());// 内容

		view.mTitleTextView.setText(title);// 标题
		// The format has no year, so for example a message sent on the 5th of March at 14:07 shows
		// as 03-05 14:07.
		view.mTimeTextView.setText(DateUtils.formatDate(value.getM_SENDTIME(), "MM-dd HH:mm"));
		view.mTimeTextView.setVisibility(View.VISIBLE);

		// The badge shows only while the item is unread locally; type 101 hides it later whatever
		// the read state.
		if (value.getM_ISREAD_LOCAL())
			view.mNewImageView.setVisibility(View.GONE);
		else
			view.mNewImageView.setVisibility(View.VISIBLE);

		// Resets the right-hand widgets to hidden and gold to visible before the switch, so a row
		// reused from, for example, type 100 does not keep its right image. Each case then shows
		// only what it needs.
		view.mRightFrameLayout.setVisibility(View.GONE);
		view.mRightLinearLayout.setVisibility(View.GONE);
		view.mRightImageView.setVisibility(View.GONE);
		view.mGoldTextView.setVisibility(View.VISIBLE);

		// The reward values come from the JSON string in getM_VALUE. When parsing yields null,
		// both texts are left as the view last had them.
		M_VALUE mM_VALUE = JsonParser.fromJson(value.getM_VALUE(), M_VALUE.class);
		if (mM_VALUE != null)
		{
			// Prefixed with a plus sign, so an experience value of 5 displays as "+5".
			view.mExperienceTextView.setText("+" + mM_VALUE.getExpValue());// 经验
			view.mGoldTextView.setText("+" + mM_VALUE.getGold());// 金币
		}

		// A type with no case keeps the defaults set above, and the left icon stays as it was on
		// the view.
		switch (value.getM_TYPE())
		{
		// Types 7 and 10 show the whole reward area, with both experience and gold, next to the
		// normal title.
		case 7:
			view.mLeftImageView.setImageResource(R.drawable.index_msg_yesterday_route);

			view.mRightFrameLayout.setVisibility(View.VISIBLE);
			view.mRightLinearLayout.setVisibility(View.VISIBLE);
			break;
		case 8:
			view.mLeftImageView.setImageResource(R.drawable.index_msg_task);

			view.mRightFrameLayout.setVisibility(View.VISIBLE);
			view.mRightLinearLayout.setVisibility(View.VISIBLE);
			// INVISIBLE hides the gold text but keeps its space in the layout, so type 8 shows
			// only experience.
			view.mGoldTextView.setVisibility(View.INVISIBLE);

			view.mTitleTextView.setText(content);
			break;
		case 9:
			view.mLeftImageView.setImageResource(R.drawable.index_msg_level);

			view.mTitleTextView.setText(content);
			break;
		case 10:
			view.mLeftImageView.setImageResource(R.drawable.index_msg_just_upload);

			view.mRightFrameLayout.setVisibility(View.VISIBLE);
			view.mRightLinearLayout.setVisibility(View.VISIBLE);
			break;
		case 11:
			view.mLeftImageView.setImageResource(R.drawable.index_msg_skill);

			view.mTitleTextView.setText(content);
			break;
		case 21:
			view.mLeftImageView.setImageResource(R.drawable.index_msg_detect);
			view.mTitleTextView.setText(content);
			break;
		case 25:
			view.mLeftImageView.setImageResource(R.drawable.index_msg_notifiction);
			view.mTitleTextView.setText(content);
			break;
		case 31:
		case 32:
			// Types 31/32 and 44/45 parse emoji codes from the raw content, not the formatted
			// copy. The pattern matches "f0" plus two digits (for example f012) or "f10" plus one
			// digit (for example f105). If parsing throws or returns null, the title falls back to
			// the formatted content.
			CharSequence msp31 = null;
			try
			{
				msp31 = EmojiParser.parseEmoji(view.mView.getContext(), value.getM_CONTENT(), "f0[0-9]{2}|f10[0-9]");
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			view.mLeftImageView.setImageResource(R.drawable.index_msg_notifiction);
			view.mTitleTextView.setText(msp31 == null ? content : msp31);
			break;
		case 34:
		case 35:
		case 36:
		case 37:
			view.mLeftImageView.setImageResource(R.drawable.index_msg_notifiction);
			view.mTitleTextView.setText(content);
			break;
		case 38:
			view.mLeftImageView.setImageResource(R.drawable.index_msg_notifiction);
			// Types 38 and 46 show fixed text instead of the content; 39 and 47 show their own
			// fixed sentences.
			view.mTitleTextView.setText("[图片]");
			break;
		case 39:
			view.mLeftImageView.setImageResource(R.drawable.index_msg_notifiction);
			view.mTitleTextView.setText("4S店发来一张图片");
			break;
		case 40:
		case 41:
			view.mLeftImageView.setImageResource(R.drawable.index_msg_detect);
			view.mTitleTextView.setText(content);
			break;
		case 42:
		case 43:
			view.mLeftImageView.setImageResource(R.drawable.index_msg_detect);
			view.mTitleTextView.setText(content);
			break;
		case 44:
		case 45:
			CharSequence msp44 = null;
			try
			{
				msp44 = EmojiParser.parseEmoji(view.mView.getContext(), value.getM_CONTENT(), "f0[0-9]{2}|f10[0-9]");
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			view.mLeftImageView.setImageResource(R.drawable.index_msg_notifiction);
			view.mTitleTextView.setText(msp44 == null ? content : msp44);
			break;
		case 46:
			view.mLeftImageView.setImageResource(R.drawable.index_msg_notifiction);
			view.mTitleTextView.setText("[图片]");
			break;
		case 47:
			view.mLeftImageView.setImageResource(R.drawable.index_msg_notifiction);
			view.mTitleTextView.setText("专家团队发来一张图片");
			break;
		// Type 100 shows the right frame with the right image but not the reward layout, so no
		// experience or gold appears.
		case 100:
			view.mLeftImageView.setImageResource(R.drawable.index_msg_unupload);
			view.mRightFrameLayout.setVisibility(View.VISIBLE);
			view.mRightImageView.setVisibility(View.VISIBLE);
			break;
		case 101:
			// Type 101 always hides the "new" badge, overriding the read-state check above.
			view.mNewImageView.setVisibility(View.GONE);
			view.mLeftImageView.setImageResource(R.drawable.index_msg_manual_detect);
			break;
		// Types 102 to 104 change only the icon and keep the formatted title set before the
		// switch.
		case 102:
			view.mLeftImageView.setImageResource(R.drawable.index_msg_notifiction);
			break;
		case 103:
			view.mLeftImageView.setImageResource(R.drawable.index_msg_notifiction);
			break;
		case 104:
			view.mLeftImageView.setImageResource(R.drawable.index_msg_gooddriver);
			break;
		}
	}

	@Override
	public int getCount()
	{
		return mM_MESSAGEs.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return mM_MESSAGEs.get(arg0);
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
		ListItemView listItemView = null;// 项目控件类
		// Same recycling rule as the other adapters: a new row gets its holder as the tag, and a
		// recycled row's tag is cast back and fully rebound by setData.
		if (arg1 == null)
		{
			listItemView = findView();// 查找控件
			listItemView.mView.setTag(listItemView);
		} else
		{
			listItemView = (ListItemView) arg1.getTag();
		}
		setData(listItemView, mM_MESSAGEs.get(arg0));// 设置数据
		return listItemView.mView;
	}

	private class ListItemView
	{
		View mView;
		private ImageView mLeftImageView;
		private ImageView mNewImageView;
		private TextView mTitleTextView;
		private TextView mTimeTextView;
		private FrameLayout mRightFrameLayout;
		private LinearLayout mRightLinearLayout;
		private TextView mExperienceTextView;
		private TextView mGoldTextView;
		private ImageView mRightImageView;

		ListItemView()
		{
			initView();
		}

		@SuppressLint("InflateParams")
		private void initView()
		{
			mView = getLayoutInflater().inflate(R.layout.index_msg_item, null);
			mLeftImageView = (ImageView) mView.findViewById(R.id.index_msg_item_left_iv);
			mNewImageView = (ImageView) mView.findViewById(R.id.index_msg_item_new_iv);
			mTitleTextView = (TextView) mView.findViewById(R.id.index_msg_item_title_tv);
			mTimeTextView = (TextView) mView.findViewById(R.id.index_msg_item_time_tv);
			mRightFrameLayout = (FrameLayout) mView.findViewById(R.id.index_msg_item_right_fl);
			mRightLinearLayout = (LinearLayout) mView.findViewById(R.id.index_msg_item_right_ll);
			mExperienceTextView = (TextView) mView.findViewById(R.id.index_msg_item_experience_tv);
			mGoldTextView = (TextView) mView.findViewById(R.id.index_msg_item_gold_tv);
			mRightImageView = (ImageView) mView.findViewById(R.id.index_msg_item_right_iv);
		}
	}
}
