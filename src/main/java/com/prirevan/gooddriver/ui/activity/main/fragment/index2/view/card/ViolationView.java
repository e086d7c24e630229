/*
 * Shows a violation summary card with the number of violations, the total fines and the penalty
 * points. setDataView passes the card to setViolationData, which casts its payload to
 * USER_VEHICLE_VIOLATION and writes three SpannableStrings into their TextViews. Each string is a
 * value followed by a space and a one-character unit, with the value at 26sp in the title color
 * and the unit at 12sp in the subtitle color. The handle button forwards the current card to
 * onCardItemClick.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.card;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;

/**
 * 违章卡片
 */
public class ViolationView extends BaseCardView {
    private TextView mViolationCountTextView = null;
    private TextView mViolationMoneyTextView = null;
    private TextView mViolationFenTextView = null;

    ViolationView(Context context) {
        super(context, R.layout.index_card_violation);
        mViolationCountTextView = (TextView) findViewById(R.id.index_card_violation_count_tv);
        mViolationMoneyTextView = (TextView) findViewById(R.id.index_card_violation_money_tv);
        mViolationFenTextView = (TextView) findViewById(R.id.index_card_violation_fenshu_tv);

        // Only needed to attach the listener, although it is named like a field.
        TextView mToHandTextView = (TextView) findViewById(R.id.index_card_violation_to_hand_tv);
        mToHandTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mUserIndexCard when the click happens, not when the listener is created.
                onCardItemClick(mUserIndexCard);
            }
        });
    }

    private void setViolationData(UserIndexCard ud) {
        USER_VEHICLE_VIOLATION uvv = (USER_VEHICLE_VIOLATION) ud.getObject();

        // Each suffix is a space plus one char, so length - 2 is where the value ends; 3
        // violations gives "3 条", with the value span [0,1) and the unit span [1,3).
        Spannable sp1 = new SpannableString(uvv.getUVV_TIMES() + " 条");
        Spannable sp2 = new SpannableString(uvv.getUVV_FINES() + " 元");
        Spannable sp3 = new SpannableString(uvv.getUVV_FENS() + " 分");

        // The value range [0, length - 2) takes the large title style and the unit range starts
        // exactly where it ends, so the two never overlap.
        sp1.setSpan(new AbsoluteSizeSpan(26, true), 0, sp1.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp1.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_text_title)), 0, sp1.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp1.setSpan(new AbsoluteSizeSpan(12, true), sp1.length() - 2, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp1.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_text_subtitle)), sp1.length() - 2, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sp2.setSpan(new AbsoluteSizeSpan(26, true), 0, sp2.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp2.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_text_title)), 0, sp2.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp2.setSpan(new AbsoluteSizeSpan(12, true), sp2.length() - 2, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp2.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_text_subtitle)), sp2.length() - 2, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sp3.setSpan(new AbsoluteSizeSpan(26, true), 0, sp3.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp3.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_text_title)), 0, sp3.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp3.setSpan(new AbsoluteSizeSpan(12, true), sp3.length() - 2, sp3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp3.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.index_card_text_subtitle)), sp3.length() - 2, sp3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mViolationCountTextView.setText(sp1);
        mViolationMoneyTextView.setText(sp2);
        mViolationFenTextView.setText(sp3);
    }

    @Override
    public void setDataView(UserIndexCard ud) {
        setViolationData(ud);
    }
}
