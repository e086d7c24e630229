/*
 * Binds one row of the experience list. initView(String, String, int) draws the row in its first
 * state with a green flag and the gain, and add then switches it to the second state icon with a
 * blue flag and a new gain; the private no-argument initView only resolves the children once from
 * the constructor.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.NumberFormatter;

public class MembershipExpListItemView extends AbsMembershipView {
    private ImageView mStateImageView;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private TextView mAddTextView;

    public MembershipExpListItemView(View v) {
        super(v);

        initView();
    }

    private void initView() {
        mStateImageView = (ImageView) findViewById(R.id.membership_exp_item_state);
        mTitleTextView = (TextView) findViewById(R.id.membership_exp_item_title);
        mContentTextView = (TextView) findViewById(R.id.membership_exp_item_content);
        mAddTextView = (TextView) findViewById(R.id.membership_exp_item_add);
    }

    /**
     * The first argument goes to the title and the second to the content view.
     */
    public void initView(String c, String t, int add) {
        mStateImageView.setImageResource(R.drawable.membership_exp_list_item_state_icon_1);
        mTitleTextView.setText(c);
        mContentTextView.setText(t);
        mAddTextView.setText(NumberFormatter.format("+%d", add));
        mAddTextView.setTextColor(getContext().getResources().getColor(R.color.tab_header_bg_color));
        mAddTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.membership_exp_list_item_green_flag, 0, 0, 0);
    }

    public void add(int add) {
        // A zero or negative gain leaves the row as initView drew it, so add(0) keeps the green
        // styling.
        if (add <= 0) return;

        mStateImageView.setImageResource(R.drawable.membership_exp_list_item_state_icon_0);
        mAddTextView.setText(NumberFormatter.format("+%d", add));
        mAddTextView.setTextColor(getContext().getResources().getColor(R.color.common_custom_blue));
        mAddTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.membership_exp_list_item_blue_flag, 0, 0, 0);
    }
}
