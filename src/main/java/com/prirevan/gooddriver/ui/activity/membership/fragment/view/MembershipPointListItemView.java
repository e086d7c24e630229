/*
 * Binds one row of the points list in the same two-step way as the experience row: initView or
 * initMonthView draws the first state with a green flag, and add switches the icon, the gain text
 * and the flag to blue when the gain is positive. The sign view is hidden once at construction and
 * handed out through getSignTextView for callers to show or fill.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.NumberFormatter;

public class MembershipPointListItemView extends AbsMembershipView {
    private ImageView mStateImageView;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private TextView mAddTextView;
    private TextView mSignTextView;

    public MembershipPointListItemView(View v) {
        super(v);

        initView();
    }

    private void initView() {
        mStateImageView = (ImageView) findViewById(R.id.membership_point_item_state);
        mTitleTextView = (TextView) findViewById(R.id.membership_point_item_title);
        mContentTextView = (TextView) findViewById(R.id.membership_point_item_content);
        mSignTextView = (TextView) findViewById(R.id.membership_point_item_sign);
        mAddTextView = (TextView) findViewById(R.id.membership_point_item_add);

        mSignTextView.setVisibility(View.GONE);
    }

    /**
     * Builds the content line from a fixed sentence with add inserted, prefixes date when it is
     * not null, and binds it under a fixed title.
     */
    public void initMonthView(String date, int add) {
        String c = "上月行程上传超过7天，额外增加" + add + "积分";
        if (date != null) {
            c = date + c;
        }

        initView("月度活跃", c, add);
    }

    public void initView(String c, String t, int add) {
        mStateImageView.setImageResource(R.drawable.membership_exp_list_item_state_icon_1);
        mTitleTextView.setText(c);
        // A null content hides the content view; only a non-null one adds 20 dp of bottom padding
        // to the gain text, converted to pixels for the device.
        if (t == null) {
            mContentTextView.setVisibility(View.GONE);
        } else {
            mContentTextView.setVisibility(View.VISIBLE);
            mContentTextView.setText(t);
            mAddTextView.setPadding(0, 0, 0, DisplayUtil.dpToPx(getContext(), 20.0F));
        }
        mAddTextView.setText(NumberFormatter.format("+%d", add));
        mAddTextView.setTextColor(getContext().getResources().getColor(R.color.tab_header_bg_color));
        mAddTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.membership_point_list_item_green_flag, 0, 0, 0);
    }

    public void add(int add) {
        // Zero or negative gains are ignored.
        if (add <= 0) return;

        mStateImageView.setImageResource(R.drawable.membership_exp_list_item_state_icon_0);
        mAddTextView.setText(NumberFormatter.format("+%d", add));
        mAddTextView.setTextColor(getContext().getResources().getColor(R.color.common_custom_blue));
        mAddTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.membership_point_list_item_blue_flag, 0, 0, 0);
    }

    public TextView getSignTextView() {
        return mSignTextView;
    }
}
