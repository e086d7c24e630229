package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.main.view.fragment.o2o.CouponFragment;
import com.prirevan.gooddriver.model.bean.Ticket;

import java.util.ArrayList;

/**
 * The service shop's coupons of the user (extras "SID": the shop, "SERVICER": its name), in three
 * lists: unused (type 0), used (1) and expired (2). The tickets loaded by one list are kept here
 * for the others.
 */
public class CouponFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String[] TITLES = {"未使用", "已使用", "已过期"};

    private ArrayList<Ticket> ticketList = null;
    private final Button[] tabs = new Button[TITLES.length];
    private final CouponFragment[] fragments = new CouponFragment[TITLES.length];
    private int containerId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getServicer() == null ? "优惠券" : getServicer());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        for (int i = 0; i < TITLES.length; i++) {
            tabs[i] = new Button(this);
            tabs[i].setText(TITLES[i]);
            tabs[i].setTag(i);
            tabs[i].setOnClickListener(this);
            bar.addView(tabs[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(bar);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showList(0);
    }

    @Override
    public void onClick(View v) {
        showList((Integer) v.getTag());
    }

    private void showList(int type) {
        if (fragments[type] == null) {
            fragments[type] = new CouponFragment();
            Bundle args = new Bundle();
            args.putInt("CONPON", type);
            fragments[type].setArguments(args);
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == type);
        }
        getSupportFragmentManager().beginTransaction().replace(containerId, fragments[type]).commit();
    }

    public int getUserId() {
        return UserUtils.getUserId();
    }

    public long getServicerId() {
        return getIntent().getLongExtra("SID", 0);
    }

    public String getServicer() {
        return getIntent().getStringExtra("SERVICER");
    }

    public ArrayList<Ticket> getTicketList() {
        return ticketList;
    }

    /** Keeps the loaded tickets and hands them to every list already shown. */
    public void setTicketList(ArrayList<Ticket> tickets) {
        ticketList = tickets;
        for (CouponFragment fragment : fragments) {
            if (fragment != null) {
                fragment.setData(tickets);
            }
        }
    }
}
