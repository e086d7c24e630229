/*
 * Shared base for index cards that show a measured value with an optional unit, state line and tip
 * line in one result TextView, with a contact row below it. getSpannable builds that text and
 * styles each part by character offset, so subclasses pass only the strings and a level. The inner
 * UserChatView shows either an expert-chat button or a service-advisor panel. Each tap reaches
 * onCardItemClick with the card's mUserIndexCard, after a click index has been set to tell which
 * control was hit.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.card;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.ui.mirror.R;

abstract class BaseCharView extends BaseCardView
{
	/**
	 * Levels for getSpannable: normal colours the value blue, abnormal green and error red; any
	 * other number falls back to blue.
	 */
	private final static int LEVEL_NORMAL = 0;
	final static int LEVEL_ABNORMAL = 1;
	final static int LEVEL_ERROR = 2;

	/**
	 * Inner (non-static) class, so it reads getContext, mUserIndexCard and onCardItemClick from
	 * the enclosing card.
	 */
	class UserChatView
	{
		private TextView mExpertChatTextView = null;
		private View mSaView = null;
		private View mSaChatView = null;
		private View mSaPhoneView = null;
		private TextView mSaNameTextView = null;

		private UserChatView(View userView)
		{
			mExpertChatTextView = (TextView) userView.findViewById(R.id.index_card_user_expert_chat_tv);

			mSaView = userView.findViewById(R.id.index_card_sa_view);
			mSaChatView = userView.findViewById(R.id.index_card_sa_chat_iv);
			mSaPhoneView = userView.findViewById(R.id.index_card_sa_phone_iv);
			mSaNameTextView = (TextView) userView.findViewById(R.id.index_card_sa_name_tv);
		}

		/**
		 * Restyles only the expert-chat button: green text and background when not in error, red
		 * when in error.
		 */
		void setLevel(boolean isError)
		{
			if (!isError)
			{
				mExpertChatTextView.setTextColor(getContext().getResources().getColor(R.color.color_green));
				mExpertChatTextView.setBackgroundResource(R.drawable.shape_green);
			} else
			{
				mExpertChatTextView.setTextColor(getContext().getResources().getColor(R.color.color_red));
				mExpertChatTextView.setBackgroundResource(R.drawable.shape_red);
			}
		}

		/**
		 * With a service user, the expert button is hidden and the advisor panel is shown with the
		 * name; without one, the panel is hidden and the expert button is shown. Click indexes are
		 * 10 for expert chat, 11 for advisor chat and 12 for advisor phone.
		 */
		void setView(SERVICE_USER service)
		{
			View.OnClickListener onClickListener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (v == mSaChatView)
						mUserIndexCard.setClickIndex(11);
					else if (v == mSaPhoneView)
						mUserIndexCard.setClickIndex(12);
					else if (v == mExpertChatTextView)
						mUserIndexCard.setClickIndex(10);
					onCardItemClick(mUserIndexCard);
				}
			};

			if (service != null)
			{
				mExpertChatTextView.setVisibility(View.GONE);
				mSaView.setVisibility(View.VISIBLE);
				// The panel container gets no listener, so only its chat and phone icons react.
				mSaView.setOnClickListener(null);
				mSaChatView.setOnClickListener(onClickListener);
				mSaPhoneView.setOnClickListener(onClickListener);
				mSaNameTextView.setText("服务顾问 " + service.getFD_NAME());
			} else
			{
				mSaView.setVisibility(View.GONE);
				mExpertChatTextView.setVisibility(View.VISIBLE);
				mExpertChatTextView.setOnClickListener(onClickListener);
			}
		}
	}

	/**
	 * Field initializers run after the BaseCardView constructor returns, so getView and
	 * findViewById here see what that constructor set up.
	 */
	final UserChatView mUserChatView = new UserChatView(getView());

	TextView mResultTextView = (TextView) findViewById(R.id.index_card_result_tv);
	private TextView mActionTextView = (TextView) findViewById(R.id.index_card_action_tv);

	BaseCharView(Context context, int resource)
	{
		super(context, resource);
		// The layout's action label is hidden for these cards, and a tap anywhere on the card
		// reports it without setting a click index.
		mActionTextView.setVisibility(View.GONE);
		getView().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onCardItemClick(mUserIndexCard);
			}
		});
	}

	/**
	 * The text is result, then " unit", then "\n state ", then "\n tips "; each null part is
	 * dropped, and result must not be null. For example, result "850", unit "rpm" and a 4-char
	 * state give a unit span of 3..7 (" rpm") and a state segment of 7..14, with the newline at 7
	 * and padding spaces at 8 and 13.
	 */
	Spannable getSpannable(String result, String unit, String state, String tips, int level)
	{
		Spannable s =
		        new SpannableString(result + (unit == null ? "" : (" " + unit)) + (state == null ? "" : ("\n " + state + " ")) + (tips == null ? "" : ("\n " + tips + " ")));
		int length = result.length();
		s.setSpan(unit == null ? new AbsoluteSizeSpan(20, true) : new AbsoluteSizeSpan(26, true), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		switch (level)
		{
			case LEVEL_NORMAL:
			default:
				s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_blue)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			case LEVEL_ABNORMAL:
				s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_green)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			case LEVEL_ERROR:
				s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_red)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
		}
		if (unit != null)
		{
			int end = length + 1 + unit.length();
			s.setSpan(new AbsoluteSizeSpan(12, true), length, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_grayle)), length, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			length = end;
		}
		if (state != null)
		{
			// The segment is newline, space, state, space, so end = length + state.length() + 3.
			// The padding spaces are 24sp and the state is 16sp, and blue covers everything except
			// the newline.
			int end = length + 1 + 1 + state.length() + 1;
			s.setSpan(new AbsoluteSizeSpan(24, true), length + 1, length + 1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new AbsoluteSizeSpan(24, true), end - 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new AbsoluteSizeSpan(16, true), length + 1 + 1, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_blue)), length + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			length = end;
		}
		if (tips != null)
		{
			int end = length + 1 + 1 + tips.length() + 1;
			// Tip padding is 24sp when the tip comes directly under the value and 14sp when it
			// follows a state line; the tip text itself is 12sp grey.
			if (state == null)
			{
				s.setSpan(new AbsoluteSizeSpan(24, true), length + 1, length + 1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				s.setSpan(new AbsoluteSizeSpan(24, true), end - 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else
			{
				s.setSpan(new AbsoluteSizeSpan(14, true), length + 1, length + 1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				s.setSpan(new AbsoluteSizeSpan(14, true), end - 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			s.setSpan(new AbsoluteSizeSpan(12, true), length + 1 + 1, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_grayle)), length + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}

}
