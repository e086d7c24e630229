/*
 * Card that shows a diagnosis record in one of two forms: a reminder that no deep check has run
 * for at least a week, or a count of fault codes. It has one red action label whose text changes
 * with the case. setDataView reads the record from the card object and rebuilds the result text on
 * every call.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.card;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.mirror.R;

public class CheckReportView extends BaseCardView
{
	private TextView mResultTextView = (TextView) findViewById(R.id.index_card_result_tv);
	private TextView mActionTextView = (TextView) findViewById(R.id.index_card_action_tv);

	CheckReportView(Context context)
	{
		super(context, R.layout.user_index_card_check_report);
		// Tapping the action label reports the card without setting a click index.
		mActionTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onCardItemClick(mUserIndexCard);
			}
		});
		mActionTextView.setTextColor(getContext().getResources().getColor(R.color.color_red));
		mActionTextView.setBackgroundResource(R.drawable.shape_red);
	}

	private void setDeepCheckReportData(UserIndexCard userIndexCard)
	{
		DiagnosisRecord diagnosisRecord = (DiagnosisRecord) userIndexCard.getObject();
		Spannable s;
		// The reminder is used only when the check type is 2 and the record is at least a week
		// old; every other record shows the fault-code count.
		if (diagnosisRecord.getCheckType() == 2 && diagnosisRecord.isAtLeastWeekOld())
		{
			String item0 = "汽车已 " + diagnosisRecord.getDaysAgo() + " 天未进行深度检测\n";
			String item1 = "媲美4S店200元一次的检测项目\n";

			s = new SpannableString(item0 + item1);
			s.setSpan(new AbsoluteSizeSpan(16, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The last 9 chars of item0 are the suffix text plus its newline, and the space before
			// the suffix stays in the red 26sp range. With 12 days, item0 is 16 chars: the prefix
			// is 0..4, the red "12 " is 4..7 and the suffix is 7..16.
			s.setSpan(new AbsoluteSizeSpan(16, true), item0.length() - 9, item0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			s.setSpan(new AbsoluteSizeSpan(26, true), 4, item0.length() - 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_red)), 4, item0.length() - 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Only the closing newline of item1 is 24sp; the text before it is 12sp, and grey
			// covers all of item1.
			s.setSpan(new AbsoluteSizeSpan(24, true), s.length() - 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			s.setSpan(new AbsoluteSizeSpan(12, true), item0.length(), s.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_grayle)), item0.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			mActionTextView.setText("立即检测");
		} else
		{
			// The layout is a 5-char prefix, a newline at 5, a space at 6, the count from 7, and "
			// 个" as the last 2 chars.
			s = new SpannableString("发现故障码\n " + diagnosisRecord.countDtcs() + " 个");

			s.setSpan(new AbsoluteSizeSpan(16, true), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The space before the count is 50sp, the count is 36sp red and the trailing " 个" is
			// 12sp grey. With 3 codes the string is 10 chars, countEnd is 8 and the count span is
			// 7..8.
			s.setSpan(new AbsoluteSizeSpan(50, true), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int countEnd = s.length() - 2;
			s.setSpan(new AbsoluteSizeSpan(36, true), 7, countEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_red)), 7, countEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int length = s.length();
			s.setSpan(new AbsoluteSizeSpan(12, true), countEnd, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_grayle)), countEnd, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mActionTextView.setText("检测报告");
		}

		mResultTextView.setText(s);
	}

	@Override
	public void setDataView(UserIndexCard userIndexCard)
	{
		setDeepCheckReportData(userIndexCard);
	}
}
