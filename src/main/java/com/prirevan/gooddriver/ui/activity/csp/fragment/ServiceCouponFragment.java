/*
 * Lists a member's service coupons for one state (0, 1 or 2, given to newInstance) inside a parent
 * ServiceCouponMainFragment. The parent supplies the SERVICE_MEMBER and receives count updates and
 * detail-open requests. On creation the inner FragmentView builds a TicketTask request from the
 * member and the state. It shows tickets cached in the local database, then refreshes from the
 * network, without visible progress when the cache had tickets. Pull-to-refresh reloads from the
 * start, and the list's load-more appends pages keyed by the last ticket id. Loaded data passes
 * through setData, which updates the mTickets list shared with the adapter, reports the count and
 * toggles the empty view.
 */
package com.prirevan.gooddriver.ui.activity.csp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.model.bean.COUPON;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.TICKET;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.net.task.TicketTask;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomListView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.custom.OnRefreshListener;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务券列表
 */
public class ServiceCouponFragment extends StatFragment {
    /**
     * The state is stored in the arguments under "STATE", where getPageName and FragmentView read
     * it back.
     */
    public static ServiceCouponFragment newInstance(int state) {
        ServiceCouponFragment serviceCouponFragment = new ServiceCouponFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("STATE", state);
        serviceCouponFragment.setArguments(bundle);

        return serviceCouponFragment;
    }

    private SERVICE_MEMBER mServiceMember;

    @Override
    protected String getPageName() {
        // Appends the state so each tab is reported separately; for example, the used tab reports
        // the base name plus ":1".
        return super.getPageName() + ":" + getArguments().getInt("STATE");
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent must be a ServiceCouponMainFragment; the member is read here because the
        // FragmentView constructor uses it right away.
        mServiceMember = ((ServiceCouponMainFragment) getParentFragment()).getServiceMember();
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Entry point for the parent to apply a ticket that was just used; it does nothing until the
     * view exists.
     */
    public void onTicketUse(TICKET ticket) {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView == null)
            return;

        fragmentView.onTicketUse(ticket);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private CustomSwipeRefreshLayout mSwipeRefreshLayout;
        private CustomListView mListView = null;
        private List<TICKET> mTickets = null;

        private TicketListAdapter mListAdapter = null;
        private BaseNoRecordView mBaseNoRecordView = null;

        /**
         * One request object serves every load; after construction only its ticket id changes
         * between calls.
         */
        private TicketTask.TicketRequest mParam = new TicketTask.TicketRequest();

        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_coupon);

            // The request is filled before initView, because initView and every list item switch
            // on mParam.getState().
            mParam.setUserId(mServiceMember.getU_ID());
            mParam.setMobileId(mServiceMember.getMB_ID());
            mParam.setState(ServiceCouponFragment.this.getArguments().getInt("STATE"));

            initView();
            loadLocalData();
        }

        private void initView() {
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                @Override
                public void onClick() {
                    // Tapping the empty view retries as a foreground refresh, with spinner and
                    // error toast.
                    loadWebData(true, false);
                }
            });
            switch (mParam.getState()) {
                case 0:
                    mBaseNoRecordView.setMessage("没有未使用优惠券");
                    break;
                case 1:
                    mBaseNoRecordView.setMessage("没有已使用优惠券");
                    break;
                case 2:
                    mBaseNoRecordView.setMessage("没有已过期优惠券");
                    break;
            }

            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.srl_refresh_layout);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadWebData(true, false);
                }
            });
            mListView = (CustomListView) findViewById(R.id.lv_coupon);
            mListView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(AbsListView view) {
                    // The list's load-more callback appends the next page instead of replacing.
                    loadWebData(false, false);
                }
            });

            // The adapter holds this same list instance, so any change to mTickets shows once
            // notifyDataSetChanged is called.
            mTickets = new ArrayList<>();
            mListAdapter = new TicketListAdapter(getContext(), mTickets);
            mListView.setAdapter(mListAdapter);
        }

        private void loadLocalData() {
            (new ResultTask<List<TICKET>>() {
                @Override
                protected List<TICKET> doInBackground() {
                    // Runs off the main thread; returns the cached tickets for this member's MB_ID
                    // and tab state.
                    return CspMainDatabaseAgent.getServiceTickets(mParam.getMobileId(), mParam.getState());
                }

                @Override
                protected void onPostExecute(List<TICKET> result) {
                    // Cached tickets replace the list first, so the screen has content while the
                    // network request runs.
                    setData(result, true);
                    // If the cache had tickets, the network refresh runs in the background with no
                    // spinner, toast or empty-view change; with an empty or null cache it runs in
                    // the foreground so progress and errors are shown.
                    loadWebData(true, result != null && !result.isEmpty());
                }
            }).execute();
        }

        private void loadWebData(final boolean isRefresh, final boolean isBackGround) {
            // Sets the paging cursor: a refresh or an empty list sends 0, otherwise the last
            // ticket's T_ID is sent; for example, a list ending with T_ID 812 sends 812.
            if (isRefresh)
                mParam.setTicketId(0L);
            else if (mTickets.isEmpty())
                mParam.setTicketId(0L);
            else
                mParam.setTicketId(mTickets.get(mTickets.size() - 1).getT_ID());

            (new TicketTask(mParam)).start(new TaskResultDispatcher() {

                @Override
                public boolean isCancel() {
                    // Ties the task's cancel check to the fragment finishing.
                    return isFinishing();
                }

                @Override
                public void onFailed(RequestError error) {
                    // Failures stay silent for background loads and for load-more; only a
                    // foreground refresh shows a toast.
                    if (isBackGround)
                        return;

                    if (isRefresh)
                        MessageHelper.showFailureToast(RequestError.messageOf(error));
                }

                @Override
                public void onError(ApiResult result) {
                    if (isBackGround)
                        return;

                    if (isRefresh)
                        MessageHelper.showFailureToast(ApiResult.formatError(result));
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onSucceed(Object result) {
                    List<TICKET> tickets = (List<TICKET>) result;

                    // A refresh replaces the list, and load-more appends to it.
                    setData(tickets, isRefresh);

                    // Load-more stays enabled only when a full page came back: with a page size of
                    // 10, 10 tickets keep it on and 7 turn it off.
                    mListView.setRefreshEnable(tickets.size() == mParam.getPageSize());
                }

                @Override
                public void onPostExecute() {
                    // The loading flag is cleared even for background loads, because onPreExecute
                    // set it in both cases.
                    mListView.setLoading(false);

                    if (isBackGround)
                        return;

                    refreshView();

                    // Ends whichever indicator onPreExecute started, so isRefresh must match on
                    // both sides.
                    if (isRefresh)
                        mSwipeRefreshLayout.onRefreshComplete();
                    else
                        mListView.onRefreshComplete();
                }

                @Override
                public void onPreExecute() {
                    // Set before the background check so a background load also blocks overlapping
                    // load-more calls on the list.
                    mListView.setLoading(true);

                    if (isBackGround)
                        return;

                    mBaseNoRecordView.hide();
                    if (isRefresh)
                        mSwipeRefreshLayout.onRefreshStart();
                    else
                        mListView.onRefreshStart();
                }
            });
        }

        private void onTicketUse(TICKET ticket) {
            // Only the unused (0) and used (1) tabs react; the expired tab (2) keeps its list.
            switch (mParam.getState()) {
                case 0:
                    // Removes the first ticket with the same T_ID. The break right after remove is
                    // needed, because continuing a for-each loop after removing throws
                    // ConcurrentModificationException.
                    for (TICKET data : mTickets) {
                        if (data.getT_ID() != ticket.getT_ID())
                            continue;

                        mTickets.remove(data);

                        break;
                    }

                    ((ServiceCouponMainFragment) ServiceCouponFragment.this.getParentFragment()).onCouponCountChanged(mTickets.size(), mParam.getState());
                    mListAdapter.notifyDataSetChanged();

                    refreshView();
                    break;
                case 1:
                    // The newly used ticket goes to the top of the used list.
                    mTickets.add(0, ticket);

                    ((ServiceCouponMainFragment) ServiceCouponFragment.this.getParentFragment()).onCouponCountChanged(mTickets.size(), mParam.getState());
                    mListAdapter.notifyDataSetChanged();

                    refreshView();
                    break;
            }
        }

        private void refreshView() {
            // The empty view follows the list content after every change.
            if (mTickets.isEmpty())
                mBaseNoRecordView.show();
            else
                mBaseNoRecordView.hide();
        }

        /**
         * Merges a page into mTickets, then reports the new count to the parent, redraws the list
         * and toggles the empty view.
         */
        private void setData(List<TICKET> tickets, boolean isRefresh) {
            if (isRefresh)
                mTickets.clear();

            // A null list, such as an empty cache read, adds nothing; with isRefresh it leaves the
            // list empty and the empty view shown.
            if (tickets != null)
                mTickets.addAll(tickets);

            ((ServiceCouponMainFragment) ServiceCouponFragment.this.getParentFragment()).onCouponCountChanged(mTickets.size(), mParam.getState());
            mListAdapter.notifyDataSetChanged();

            refreshView();
        }

        /**
         * Renders mTickets, creating one ListItemView per row through findView.
         */
        private class TicketListAdapter extends BaseCommonAdapter<TICKET> {
            TicketListAdapter(Context context, List<TICKET> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            /**
             * One row of the coupon list; tapping it opens the detail screen through the parent.
             */
            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {
                private View mTypeView = null;
                private TextView mTitleTextView = null;
                private TextView mPriceTextView = null;
                private TextView mTypeTextView = null;
                private TextView mDeadlineTextView = null;
                private TextView mDescribeTextView = null;
                private TextView mLimitTextView = null;
                private ImageView mStateImageView = null;
                private View mPaperView = null;

                @SuppressWarnings("deprecation")
                ListItemView() {
                    super(R.layout.item_coupon);

                    initView();
                }

                private void initView() {
                    mTypeView = findViewById(R.id.view_type);
                    mTitleTextView = (TextView) findViewById(R.id.tv_title);
                    mPriceTextView = (TextView) findViewById(R.id.tv_price);
                    mTypeTextView = (TextView) findViewById(R.id.tv_type);
                    mDeadlineTextView = (TextView) findViewById(R.id.tv_date);
                    mDescribeTextView = (TextView) findViewById(R.id.tv_describe);
                    mLimitTextView = (TextView) findViewById(R.id.tv_no_describe);
                    mStateImageView = (ImageView) findViewById(R.id.img_state);
                    mPaperView = findViewById(R.id.view_paper);

                    getView().setOnClickListener(this);

                    // Every row in one list shares the tab state, so the stamp is chosen once when
                    // the row view is built, not for each ticket.
                    switch (mParam.getState()) {
                        case 0:
                            mStateImageView.setVisibility(View.GONE);
                            break;
                        case 1:
                            mStateImageView.setVisibility(View.VISIBLE);
                            mStateImageView.setImageResource(R.drawable.bg_csp_used);
                            break;
                        case 2:
                            mStateImageView.setVisibility(View.VISIBLE);
                            mStateImageView.setImageResource(R.drawable.bg_csp_overdue);
                            break;
                    }
                }

                @Override
                public void onClick(View v) {
                    if (v == getView()) {
                        TICKET ticket = getData();
                        // Copies the tab state into the ticket, because the detail screen uses
                        // T_STATE to choose between QR code and stamp and to decide whether to
                        // listen for the use notice; the ticket object in mTickets is changed in
                        // place.
                        ticket.setT_STATE(mParam.getState());

                        // The detail screen shows SP_NAME in its interpretation line, so it is
                        // filled from the member's SERVICE_PORT when present.
                        if (mServiceMember.getSERVICE_PORT() != null)
                            ticket.getCOUPON().setSP_NAME(mServiceMember.getSERVICE_PORT().getSP_NAME());

                        ((ServiceCouponMainFragment) ServiceCouponFragment.this.getParentFragment()).toDetail(TicketListAdapter.this.getContext(), ticket);
                    }
                }

                @Override
                public void setData(TICKET ticket, int index) {
                    // Uses the same type-to-colour mapping as the detail screen: 3 gives green, 6
                    // gives orange, and any other value gives red. The row shows no code or QR
                    // image.
                    COUPON coupon = ticket.getCOUPON();

                    String typeString;
                    switch (coupon.getC_TYPE()) {
                        case 3:
                            mTypeView.setBackgroundResource(R.drawable.bg_csp_type_green);
                            typeString = "代金券";
                            break;
                        case 6:
                            mTypeView.setBackgroundResource(R.drawable.bg_csp_type_orange);
                            typeString = "工时券";
                            break;
                        default:
                            mTypeView.setBackgroundResource(R.drawable.bg_csp_type_red);
                            typeString = "服务券";
                            break;
                    }
                    mTypeTextView.setText(typeString);
                    mTitleTextView.setText(ticket.getCOUPON().getC_TITLE());

                    // Category 1 shows the paper marker; any other category hides it.
                    if (coupon.getC_CATEGORY() == 1)
                        mPaperView.setVisibility(View.VISIBLE);
                    else
                        mPaperView.setVisibility(View.GONE);

                    // The price is the unit_rmb string followed by T_MONEY, as on the detail
                    // screen.
                    mPriceTextView.setText(TicketListAdapter.this.getContext().getResources().getString(R.string.unit_rmb) + ticket.getT_MONEY());
                    mDeadlineTextView.setText(DateUtils.formatDate(ticket.getT_VALID_START_DATE(), "yyyy.MM.dd") + " 至 "
                            + DateUtils.formatDate(ticket.getT_VALID_END_DATE(), "yyyy.MM.dd"));

                    // A null C_LIMIT shows "无使用条件" and reveals the no-limit view.
                    if (coupon.getC_LIMIT() != null) {
                        mDescribeTextView.setText(coupon.getC_LIMIT());
                        mLimitTextView.setVisibility(View.GONE);
                    } else {
                        mDescribeTextView.setText("无使用条件");
                        mLimitTextView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
