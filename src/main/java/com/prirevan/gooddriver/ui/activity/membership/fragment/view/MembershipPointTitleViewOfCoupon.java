/*
 * Fills a header row of coupon points with a title and two gains, one for the device and one for
 * the mirror. initColor sets one background color on all three cells, and setData binds text
 * either from counts or from strings used as given.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.NumberFormatter;

public class MembershipPointTitleViewOfCoupon extends AbsMembershipView {
    /**
     * Package-private so the route header uses the same pair of backgrounds.
     */
    final static int COLOR_LINE1 = Color.parseColor("#F2EEE5");
    final static int COLOR_LINE2 = Color.parseColor("#DACEC0");

    private TextView mTitleTextView;
    private TextView mDeviceAddTextView;
    private TextView mMirrorAddTextView;

    public MembershipPointTitleViewOfCoupon(View v) {
        super(v);

        initView();
    }

    private void initView() {
        mTitleTextView = (TextView) findViewById(R.id.membership_center_list_item_coupon_title_add_title);
        mDeviceAddTextView = (TextView) findViewById(R.id.membership_center_list_item_coupon_title_add_device_add);
        mMirrorAddTextView = (TextView) findViewById(R.id.membership_center_list_item_coupon_title_add_mirror_add);
    }

    public void initColor(boolean isNormal) {
        int color = isNormal ? COLOR_LINE2 : COLOR_LINE1;

        mTitleTextView.setBackgroundColor(color);
        mDeviceAddTextView.setBackgroundColor(color);
        mMirrorAddTextView.setBackgroundColor(color);
    }

    public void setData(String title, int deviceAdd, int mirrorAdd) {
        // Each count is filled into the points pattern and the results go to the string overload,
        // so both overloads end in the same three setText calls.
        setData(title,
                NumberFormatter.format("+%d积分", deviceAdd),
                NumberFormatter.format("+%d积分", mirrorAdd));
    }

    public void setData(String title, String deviceAdd, String mirrorAdd) {
        mTitleTextView.setText(title);
        mDeviceAddTextView.setText(deviceAdd);
        mMirrorAddTextView.setText(mirrorAdd);
    }
}
