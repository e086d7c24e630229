package com.prirevan.gooddriver;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.Coupon;
import com.prirevan.gooddriver.model.bean.Ticket;
import com.prirevan.gooddriver.util.StringUtils;

/**
 * One coupon of the service shop (extras "TICKES": the ticket, "SERVICER": the shop name): its
 * title, validity and state.
 */
public class CouponActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String servicer = getIntent().getStringExtra("SERVICER");
        setTitle(servicer == null ? "优惠券" : servicer);
        Ticket ticket = (Ticket) getIntent().getSerializableExtra("TICKES");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        Coupon coupon = ticket == null ? null : ticket.getMCoupon();
        if (coupon != null) {
            addLine(root, coupon.getTitle());
            addLine(root, "有效期 " + coupon.getEnd());
            String state;
            if (!StringUtils.isEmpty(ticket.getUsed())) {
                state = "已使用";
            } else if (coupon.getState() == 3) {
                state = "已过期";
            } else {
                state = "未使用";
            }
            addLine(root, state);
        }
        setContentView(root);
    }

    private void addLine(LinearLayout root, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        root.addView(view);
    }
}
