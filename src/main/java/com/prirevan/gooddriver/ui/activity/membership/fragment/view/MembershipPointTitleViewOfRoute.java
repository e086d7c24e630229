/*
 * Fills a header row of route points: a title and one gain, with the same overload pair as the
 * coupon header, where the int form fills the count into the points pattern and calls the string
 * form.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment.view;

import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.NumberFormatter;

public class MembershipPointTitleViewOfRoute extends AbsMembershipView {
    private TextView mTitleTextView;
    private TextView mAddTextView;

    public MembershipPointTitleViewOfRoute(View v) {
        super(v);

        initView();
    }

    private void initView() {
        mTitleTextView = (TextView) findViewById(R.id.membership_center_list_item_route_title_add_title);
        mAddTextView = (TextView) findViewById(R.id.membership_center_list_item_route_title_add_add);
    }

    public void initColor(boolean isNormal) {
        // Borrows the coupon header's colors so both kinds of header rows shade alike for the same
        // isNormal.
        int color = isNormal ? MembershipPointTitleViewOfCoupon.COLOR_LINE2 : MembershipPointTitleViewOfCoupon.COLOR_LINE1;

        mTitleTextView.setBackgroundColor(color);
        mAddTextView.setBackgroundColor(color);
    }

    public void setData(String title, int add) {
        setData(title,
                NumberFormatter.format("+%d积分", add));
    }

    public void setData(String title, String add) {
        mTitleTextView.setText(title);
        mAddTextView.setText(add);
    }
}
