/*
 * Shows one category of the user's coupon tickets in a pull-to-refresh list. The fragment reads
 * the category from its arguments and keeps a single FragmentView across view recreations. The
 * FragmentView takes the ticket list held by the host CouponFragmentActivity, filters it to that
 * category, and fills the list adapter. Pulling down, or tapping the empty-list placeholder,
 * starts a UserIndexLoadTask whose success stores the new tickets in the activity. The displayed
 * rows change only when setData is called. Tapping a row opens CouponActivity with that ticket and
 * the activity's servicer.
 */
package com.prirevan.gooddriver.main.view.fragment.o2o;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.CouponActivity;
import com.prirevan.gooddriver.CouponFragmentActivity;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.task.UserIndexLoadTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.main.view.fragment.BaseFragment;
import com.prirevan.gooddriver.model.bean.Coupon;
import com.prirevan.gooddriver.model.bean.Ticket;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;

import java.util.ArrayList;

public class CouponFragment extends BaseFragment
{
    /**
     * Replaced in onCreate by the "CONPON" argument, or -1 when it is absent; -1 matches no branch
     * in filterTickets, so the list stays empty.
     */
    private int mCouponType = 0;
    private FragmentView mFragmentView = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so this fragment must be created with an
        // arguments bundle.
        mCouponType = getArguments().getInt("CONPON", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The FragmentView outlives view recreation. The same root is detached from its old parent
        // before being returned again, if it still has one, because a view can have only one parent.
        if (mFragmentView == null)
            mFragmentView = new FragmentView((CouponFragmentActivity) getActivity(), mCouponType);
        else if (mFragmentView.mView.getParent() != null)
            ((ViewGroup) mFragmentView.mView.getParent()).removeView(mFragmentView.mView);
        return mFragmentView.mView;
    }

    /**
     * Calls made before the first onCreateView are dropped; the view instead loads the activity's
     * list when it is built.
     */
    public void setData(ArrayList<Ticket> ticketList)
    {
        if (mFragmentView != null)
            mFragmentView.setData(ticketList);
    }

    /**
     * Owns the inflated root and the list state for the fragment. The constructor takes the host
     * activity already cast to CouponFragmentActivity, so hosting this fragment anywhere else
     * fails in onCreateView.
     */
    class FragmentView implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener
    {
        private final int mCouponType;

        View mView = null;
        private CouponListAdapter mListAdapter = null;
        PullToRefreshListView mListView = null;
        LinearLayout mNoRecordLinearLayout = null;

        CouponFragmentActivity mCouponListActivity = null;

        /**
         * This same list object is handed to the adapter, so it is always refilled in place and
         * never reassigned.
         */
        private ArrayList<Ticket> mTicketList;

        FragmentView(CouponFragmentActivity fragmentActivity, int couponType)
        {
            mCouponListActivity = fragmentActivity;
            mCouponType = couponType;
            initView();
            loadLocalData();
        }

        private void initView()
        {
            mView = mCouponListActivity.getLayoutInflater().inflate(R.layout.coupons_list, null);

            mNoRecordLinearLayout = (LinearLayout) mView.findViewById(R.id.common_no_record_ll);
            mNoRecordLinearLayout.setOnClickListener(this);
            // Hidden until refreshView finds the filtered list empty.
            mNoRecordLinearLayout.setVisibility(View.GONE);

            mListView = (PullToRefreshListView) mView.findViewById(R.id.coupons_list_lv);
            mListView.setOnItemClickListener(this);
            mListView.setOnRefreshListener(this);

            mTicketList = new ArrayList<>();
            mListAdapter = new CouponListAdapter(mView.getContext(), mTicketList);
            mListView.setAdapter(mListAdapter);
        }

        private void loadLocalData()
        {
            setData(mCouponListActivity.getTicketList());
        }

        private void loadWebData()
        {
            // onPreExecute hides the placeholder and starts the refresh indicator. onPostExecute
            // stops the indicator and re-checks the placeholder against the current rows.
            // onSucceed only hands the result to the activity.
            new UserIndexLoadTask(mCouponListActivity.getUserId(), new WebRequestListener()
            {
                @Override
                public boolean isActivityFinish()
                {
                    // Reports the host activity's finishing state to the task.
                    return mCouponListActivity.isFinishing();
                }

                @Override
                public void onError(WEB_RESPONSE_ERROR error)
                {
                    ToastUtils.show(WEB_RESPONSE_ERROR.getMessage(error));
                }

                @Override
                public void onFailed(WebResponseMessage webResponseMessage)
                {
                    ToastUtils.show(WebResponseMessage.getMessage(webResponseMessage));
                }

                @Override
                public void onPostExecute()
                {
                    mListView.onRefreshComplete();
                    refreshView();
                }

                @Override
                public void onPreExecute()
                {
                    mNoRecordLinearLayout.setVisibility(View.GONE);
                    mListView.onRefreshStart();
                }

                @Override
                public void onSucceed(Object result)
                {
                    // The result is cast to a ticket list and stored in the activity only; this
                    // fragment's rows are not refilled here.
                    mCouponListActivity.setTicketList((ArrayList<Ticket>) result);
                }
            }).start();
        }

        final void refreshView()
        {
            // The placeholder is shown only when the filtered list is empty, and tapping it
            // retries the download.
            if (mTicketList.isEmpty())
                mNoRecordLinearLayout.setVisibility(View.VISIBLE);
            else
                mNoRecordLinearLayout.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v)
        {
            // Only the placeholder is registered with this listener, and clicks on any other view
            // do nothing.
            if (v == mNoRecordLinearLayout)
            {
                loadWebData();
                return;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            if (position == 0)// 最前面加了一个控件
                return;
            // List position 0 is not a ticket, so rows map one back: position 3 shows
            // mTicketList.get(2).
            Ticket mTicket = mTicketList.get(position - 1);
            Intent mIntent = new Intent(mView.getContext(), CouponActivity.class);
            // CouponActivity receives the servicer under "SERVICER" and the ticket as a
            // Serializable under "TICKES".
            mIntent.putExtra("SERVICER", mCouponListActivity.getServicer());
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("TICKES", mTicket);
            mIntent.putExtras(mBundle);
            ActivityLauncher.startActivity(mCouponListActivity, mIntent);
        }

        @Override
        public void onRefresh(ListView listView)
        {
            loadWebData();
        }

        /**
         * The list is cleared and refilled in place, so the adapter keeps seeing the same object.
         * It is then notified, and the placeholder is re-evaluated.
         */
        void setData(ArrayList<Ticket> ticketList)
        {
            mTicketList.clear();
            mTicketList.addAll(filterTickets(ticketList, mCouponType));
            mListAdapter.notifyDataSetChanged();
            refreshView();
        }

        /**
         * Tickets without a coupon are dropped from every category. Category 0 keeps unused
         * tickets whose coupon state is not 3. Category 1 keeps every used ticket, whatever the
         * state. Category 2 keeps unused tickets with state 3. For example, an unused ticket in
         * state 3 appears only under category 2. Any other category value yields an empty list.
         * "Used" means getUsed() is not empty.
         */
        private ArrayList<Ticket> filterTickets(ArrayList<Ticket> ticketList, int couponType)
        {
            ArrayList<Ticket> mList = new ArrayList<>();
            Coupon coupon;
            for (Ticket t : ticketList)
            {
                coupon = t.getMCoupon();
                if (coupon == null)
                    continue;
                if (couponType == 0)
                {
                    if (StringUtils.isEmpty(t.getUsed()) && coupon.getState() != 3)
                        mList.add(t);
                }
                else if (couponType == 1)
                {
                    if (!StringUtils.isEmpty(t.getUsed()))
                        mList.add(t);
                }
                else if (couponType == 2)
                {
                    if (StringUtils.isEmpty(t.getUsed()) && coupon.getState() == 3)
                        mList.add(t);
                }
            }
            return mList;
        }

        // ------------------------------------内部类------------------------------------------------
        // 列表适配器
        private class CouponListAdapter extends BaseListAdapter
        {
            // 声明变量
            private ArrayList<Ticket> mTicketList = null;

            // 构造函数
            public CouponListAdapter(Context context, ArrayList<Ticket> ticketList)
            {
                super(context);
                // The list shared with FragmentView is kept by reference, so refills there show
                // after notifyDataSetChanged.
                mTicketList = ticketList;
            }

            private ListItemView findView()
            {
                return new ListItemView();
            }

            private void setData(ListItemView listItemView, Ticket ticket)
            {
                listItemView.setData(ticket);
            }

            @Override
            public int getCount()
            {
                return mTicketList.size();
            }

            @Override
            public Object getItem(int position)
            {
                return mTicketList.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                ListItemView listItemView = null;
                // Recycled rows reuse the ListItemView stored in their tag. Only new rows inflate
                // a layout.
                if (convertView == null)
                {
                    listItemView = findView();
                    convertView = listItemView.mView;
                    convertView.setTag(listItemView);
                }
                else
                    listItemView = (ListItemView) convertView.getTag();
                // 获取数据
                Ticket bean = mTicketList.get(position);
                // Every ticket here has a non-null coupon, because filterTickets dropped the rest,
                // and ListItemView.setData relies on that.
                setData(listItemView, bean);
                return convertView;
            }

            // -----------------------------------内部类--------------------------------------
            private class ListItemView
            {
                View mView = null;
                ImageView coupon_img;
                TextView coupon_name;
                TextView coupon_time;
                TextView coupon_time_msg;

                ListItemView()
                {
                    initView();
                }

                private void initView()
                {
                    mView = getLayoutInflater().inflate(R.layout.coupon_list_item, null);
                    coupon_img = (ImageView) mView.findViewById(R.id.coupon_img);
                    coupon_name = (TextView) mView.findViewById(R.id.coupon_name);
                    coupon_time = (TextView) mView.findViewById(R.id.coupon_time);
                    coupon_time_msg = (TextView) mView.findViewById(R.id.coupon_time_msg);
                }

                /**
                 * The used check comes first, so a used ticket reads "已使用" even if its coupon is
                 * in state 3. Otherwise state 3 reads "已过期", and any other state reads "未使用". Used
                 * and expired tickets share the coupon_overdue image.
                 */
                private void setData(Ticket ticket)
                {

                    Coupon coupon = ticket.getMCoupon();
                    coupon_name.setText(coupon.getTitle());
                    // The end value is shown after the fixed "有效期 " prefix.
                    coupon_time.setText("有效期 "+coupon.getEnd());

                    if (!StringUtils.isEmpty(ticket.getUsed()))
                    {
                        coupon_img.setImageResource(R.drawable.coupon_overdue);
                        coupon_time_msg.setText("已使用");
                        return;
                    }

                    if (coupon.getState() == 3)
                    {
                        coupon_time_msg.setText("已过期");
                        coupon_img.setImageResource(R.drawable.coupon_overdue);
                    }
                    else
                    {
                        coupon_img.setImageResource(R.drawable.coupon);
                        coupon_time_msg.setText("未使用");
                    }
                }
            }
        }
    }
}
