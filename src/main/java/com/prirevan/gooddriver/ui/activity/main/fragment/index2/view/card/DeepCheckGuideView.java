/*
 * Card that prompts a deep vehicle check. With no diagnosis record it shows a first-time prompt;
 * with a record it shows a reminder and the date of that last check. Both texts go into one
 * TextView, with a 16sp heading and smaller grey detail, and tapping the action label reports the
 * card.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.card;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.DateUtils;

public class DeepCheckGuideView extends BaseCardView
{
	private TextView mDeepCheckResultTextView = (TextView) findViewById(R.id.index_card_deep_check_result_tv);

	DeepCheckGuideView(Context context)
	{
		super(context, R.layout.user_index_card_deep_check_guide);
		TextView mActionTextView = (TextView) findViewById(R.id.index_card_deep_check_action_tv);
		mActionTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reports the card without setting a click index.
				onCardItemClick(mUserIndexCard);
			}
		});
	}

	private void setDeepCheckGuideData(UserIndexCard userIndexCard)
	{
		// A null object selects the first-time prompt, and any record, whatever its age, selects
		// the reminder.
		DiagnosisRecord diagnosisRecord = (DiagnosisRecord) userIndexCard.getObject();
		if (diagnosisRecord != null)
			setOverDayGuideView(diagnosisRecord);
		else
			setFirstGuideView();
	}

	private void setFirstGuideView()
	{
		String s1 = "汽车还没做过深度检测\n";
		String s2 = "媲美4S店200元一次的检测项目";
		Spannable s = new SpannableString(s1 + s2);
		// The newline that ends s1 falls in the 12sp grey range, so only s1's visible text is
		// 16sp.
		s.setSpan(new AbsoluteSizeSpan(16, true), 0, s1.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.setSpan(new AbsoluteSizeSpan(12, true), s1.length() - 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_grayle)), s1.length() - 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mDeepCheckResultTextView.setText(s);
	}

	private void setOverDayGuideView(DiagnosisRecord diagnosisRecord)
	{
		String s1 = "保持良好车况\n";
		String s2 = "建议定期深度检测\n";
		String s3 = "上次检测：" + DateUtils.formatDate(diagnosisRecord.getRecordTime(), "yyyy-MM-dd");
		Spannable s = new SpannableString(s1 + s2 + s3);
		// s1 and s2 both stay 16sp; only the date line s3 is 12sp grey.
		s.setSpan(new AbsoluteSizeSpan(16, true), 0, s1.length() + s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.setSpan(new AbsoluteSizeSpan(12, true), s1.length() + s2.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_grayle)), s1.length() + s2.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Gravity is set only on this path, and setFirstGuideView does not set it, so the left
		// alignment stays on this view for later calls.
		mDeepCheckResultTextView.setGravity(Gravity.LEFT);// 左对齐
		mDeepCheckResultTextView.setText(s);
	}

	@Override
	public void setDataView(UserIndexCard userIndexCard)
	{
		setDeepCheckGuideData(userIndexCard);
	}
}
