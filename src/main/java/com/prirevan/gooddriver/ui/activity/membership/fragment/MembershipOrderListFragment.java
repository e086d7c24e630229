/*
 * Shows the current user's membership orders as a paged list with swipe refresh, scroll paging and
 * an empty-state view, using one PagedListState: page 0 replaces the list and later pages append.
 * Tapping a row passes the order to OrderHandler.openMiniProgram. When that returns true, the
 * order id is remembered, and the next onShow fetches just that order with UserOrderDetailTask and
 * swaps it into the list in place. Rows in state 1 show a countdown in a TimeTickTextView. When
 * the countdown ends, the adapter re-binds, and any state-1 order whose remaining time is zero or
 * less is switched to state 3 in memory.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.f.membership.MembershipGoods;
import com.prirevan.gooddriver.f.membership.MembershipOrder;
import com.prirevan.gooddriver.f.membership.PagedListState;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.api.membership.UserOrderDetailTask;
import com.prirevan.gooddriver.api.membership.UserOrderListTask;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.membership.share.OrderHandler;
import com.prirevan.gooddriver.ui.activity.membership.view.TimeTickTextView;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomListView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.custom.OnRefreshListener;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class MembershipOrderListFragment extends AbsMembershipFragment
{

    public MembershipOrderListFragment()
    {
    }

    /**
     * Wraps this fragment class in a user intent marked with setNoScrollView and opens it through
     * ActivityUtil.
     */
    public static void start(Context context)
    {
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(UserCommonActivity.getUserIntent(context, MembershipOrderListFragment.class)));
    }

    protected CommonFragment.CommonFragmentView onCreateMembershipFragmentView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        return new FragmentView(layoutinflater, viewgroup, bundle);
    }

    protected void onInitHeadView(CommonTopFragmentActivity commontopfragmentactivity)
    {
        commontopfragmentactivity.setTopView("\u6211\u7684\u8BA2\u5355");
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {

        private BaseNoRecordView mBaseNoRecordView;
        /**
         * 0 means no order is waiting for a refresh. It is set when openMiniProgram returns true
         * and is consumed by onShow.
         */
        private int mLastClickOrderId;
        private final PagedListState mLoadParams;
        private List<MembershipOrder> mList;
        private ListAdapter mListAdapter;
        private CustomListView mListView;
        private CustomSwipeRefreshLayout mSwipeRefreshLayout;

        private void loadList(final PagedListState finalState, final int index)
        {
            // Saved so onPostExecute can restore the position after the request ends; the task is
            // built while the position equals the requested page.
            final int oldIndex = finalState.getPosition();
            finalState.setPosition(index);
            (new UserOrderListTask(finalState)).start(new NoOpTaskListener()
            {

                public boolean isCancel()
                {
                    // Ties the listener's cancelled state to the host finishing.
                    return isFinishing();
                }

                public void onSucceed(Object items)
                {
                    // The position is set to the loaded page before onItemsLoaded records how many
                    // items came back.
                    finalState.setPosition(index);
                    List list = (List)items;
                    finalState.onItemsLoaded(list.size());
                    // With index 0 the rows are replaced; with higher indexes they are appended.
                    setDataList(list, index == 0);
                    if (!list.isEmpty())
                        mListView.invokeDelayScrollRefresh();
                }

                public void onError(ApiResult apiresult)
                {
                    // Only the first page shows a toast on error; failures on later pages stay
                    // silent.
                    if (index == 0)
                        MessageHelper.showToast(ApiResult.formatError(apiresult));
                }

                public void onFailed(RequestError requesterror)
                {
                    if (index == 0)
                        MessageHelper.showToast(RequestError.messageOf(requesterror));
                }

                public void onPostExecute()
                {
                    super.onPostExecute();
                    // Puts back the position saved before this request.
                    finalState.setPosition(oldIndex);
                    mListView.onRefreshComplete();
                    // Mirrors onPreExecute, which started the swipe indicator only for page 0.
                    if (index == 0)
                        mSwipeRefreshLayout.onRefreshComplete();
                    // Runs on success and failure alike, so the empty view reflects the final
                    // list.
                    refreshView();
                }

                public void onPreExecute()
                {
                    super.onPreExecute();
                    mListView.onRefreshStart();
                    if (index == 0)
                        mSwipeRefreshLayout.onRefreshStart();
                    // Hidden while loading; refreshView decides again when the request ends.
                    mBaseNoRecordView.hide();
                }

            });
        }

        private void loadTop()
        {
            loadList(mLoadParams, 0);
        }

        /**
         * Fetches a single order by id for the current user and replaces the matching entry,
         * keeping its position in the list.
         */
        private void refreshOrder(int i)
        {
            (new UserOrderDetailTask(UserHelper.getUserId(), i)).start(new NoOpTaskListener()
            {

                public boolean isCancel()
                {
                    return isFinishing();
                }

                public void onSucceed(Object order)
                {
                    MembershipOrder membershiporder = (MembershipOrder)order;
                    int k = 0;
                    do
                    {
                        // If the order is no longer in the list, for example after a refresh
                        // replaced the rows, the result is dropped.
                        if (k >= mList.size())
                            return;
                        // Matches by order id. For a list of ids 5, 9, 12 and a result with id 9,
                        // entry 1 is replaced and the scan stops.
                        if (mList.get(k).getOrderId() == membershiporder.getOrderId())
                        {
                            mList.set(k, membershiporder);
                            mListAdapter.notifyDataSetChanged();
                            return;
                        }
                        k++;
                    } while (true);
                }

            });
        }

        private void refreshView()
        {
            if (mList.isEmpty())
            {
                mBaseNoRecordView.show();
                return;
            } else
            {
                mBaseNoRecordView.hide();
                return;
            }
        }

        private void scrollLoadMore()
        {
            // With position 1 and rows present, this requests page 2. An exhausted state or an
            // empty list sends no request.
            if (!mLoadParams.isExhausted() && !mList.isEmpty())
                loadList(mLoadParams, 1 + mLoadParams.getPosition());
        }

        private void setDataList(List<MembershipOrder> list, boolean flag)
        {
            // The flag clears the list first. A null list adds nothing but still notifies the
            // adapter and updates the empty view.
            if (flag)
                mList.clear();
            if (list != null)
                mList.addAll(list);
            mListAdapter.notifyDataSetChanged();
            refreshView();
        }

        private void initView()
        {
            // Needs the layout already inflated by the super constructor, because it looks up
            // views and wraps getView().
            mSwipeRefreshLayout = (CustomSwipeRefreshLayout)findViewById(R.id.common_refresh_list_srl);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                public void onRefresh()
                {
                    loadTop();
                }

            });
            mListView = (CustomListView)findViewById(R.id.common_refresh_list_lv);
            // i is 10 dp in pixels. If dpToPx gives 20, side padding is 20, top and bottom padding
            // are 30, and the gap between rows is 40.
            int i = DisplayUtil.dpToPx(getContext(), 10F);
            mListView.setPadding(i, (int)(1.5F * (float)i), i, (int)(1.5F * (float)i));
            mListView.setDivider(null);
            mListView.setDividerHeight(i * 2);
            mList = new ArrayList<MembershipOrder>();
            mListAdapter = new ListAdapter(getContext(), mList);
            // The order id is remembered only when openMiniProgram reports that it opened
            // something, so onShow later refreshes just that order.
            mListAdapter.setOnOrderClickListener(new ListAdapter.OnOrderClickListener() {
                public void onClick(MembershipOrder membershiporder)
                {
                    if (OrderHandler.openMiniProgram(getContext(), membershiporder))
                        mLastClickOrderId = membershiporder.getOrderId();
                }
            });
            mListView.setAdapter(mListAdapter);
            // Scroll-triggered refresh loads the next page.
            mListView.setOnRefreshListener(new OnRefreshListener() {
                public void onRefresh(AbsListView abslistview)
                {
                    scrollLoadMore();
                }
            });
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                public void onClick()
                {
                    loadTop();
                }
            });
            // Starts hidden; refreshView controls it after each load.
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setMessage("\u6CA1\u6709\u8BA2\u5355");
        }

        /**
         * Runs when the view is shown again. A remembered click triggers one detail refresh, and
         * the id is cleared so the refresh is not repeated.
         */
        protected void onShow()
        {
            super.onShow();
            if (mLastClickOrderId > 0)
            {
                refreshOrder(mLastClickOrderId);
                mLastClickOrderId = 0;
            }
        }

        FragmentView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
        {
            super(layoutinflater, viewgroup, bundle, R.layout.layout_common_refresh_list);
            // These fields are reset before initView, which then assigns the list view, the list
            // and the adapter.
            mListView = null;
            mListAdapter = null;
            mList = null;
            mLastClickOrderId = 0;
            initView();
            PagedListState finalState = new PagedListState();
            // The state's offset holds the current user id, and each page requests 10 orders.
            finalState.setOffset(UserHelper.getUserId());
            finalState.setPageSize(10);
            mLoadParams = finalState;
            // The first load is deferred through refreshDelayed, which lets mLoadParams be
            // assigned before loadTop reads it.
            mSwipeRefreshLayout.refreshDelayed(new Runnable() {
                public void run()
                {
                    loadTop();
                }
            });
        }
    }

    /**
     * Static and independent of the fragment; clicks reach the fragment only through the listener
     * set by setOnOrderClickListener.
     */
    private static class ListAdapter extends BaseCommonAdapter<MembershipOrder>
    {

        private int COLOR_GREEN;
        private int COLOR_GREY;
        private int COLOR_RED;
        private OnOrderClickListener mListener;
        /**
         * Shared by every row's TimeTickTextView. When a countdown ends, it re-binds all rows so
         * that expired state-1 orders switch to state 3.
         */
        private Callback<TimeTickTextView> mTimeOverCallback;

        public BaseCommonAdapter<MembershipOrder>.BaseCommonItemView findView()
        {
            return new ListItemView();
        }

        void setOnOrderClickListener(OnOrderClickListener onorderclicklistener)
        {
            mListener = onorderclicklistener;
        }

        ListAdapter(Context context, List<MembershipOrder> list)
        {
            super(context, list);
            mTimeOverCallback = new Callback<TimeTickTextView>() {

                public void callback(TimeTickTextView timetickview)
                {
                    ListAdapter.this.notifyDataSetChanged();
                }

            };
            // The colours are resolved once per adapter, not on every bind; the middle one is
            // parsed from a hex string.
            COLOR_GREY = context.getResources().getColor(R.color.common_custom_grey);
            COLOR_GREEN = Color.parseColor("#29AC60");
            COLOR_RED = getContext().getResources().getColor(R.color.common_custom_red);
        }

        private class ListItemView extends BaseCommonAdapter<MembershipOrder>.BaseCommonItemView
            implements android.view.View.OnClickListener
        {

            private ImageView mImageView;
            private TextView mExpressNumberTextView;
            private TextView mNumberTextView;
            private TextView mStateTextView;
            private TimeTickTextView mTimeTextView;
            private TextView mTitleTextView;
            private TextView mFlagTextView;

            public void onClick(View view)
            {
                MembershipOrder membershiporder = getData();
                // An order still in state 1 with no time left is moved to state 3 before the
                // listener sees it, and the rows are redrawn.
                if (membershiporder.getState() == 1 && membershiporder.getRemainingMillis() <= 0L)
                {
                    membershiporder.setState(3);
                    ListAdapter.this.notifyDataSetChanged();
                }
                // A row tap with no listener set only does the state update above.
                if (mListener != null)
                    mListener.onClick(membershiporder);
            }

            public void setData(MembershipOrder membershiporder, int i)
            {
                // This changes the model object itself, so the state-3 change persists in mList.
                if (membershiporder.getState() == 1 && membershiporder.getRemainingMillis() <= 0L)
                    membershiporder.setState(3);
                // The goods may be null, and the flag check below allows for that.
                MembershipGoods membershipgoods = membershiporder.getGoods();
                ImageParams imageparams = new UrlImageRequest(membershiporder.getImage());
                imageparams.setSampleSize(R.drawable.common_empty);
                BitmapLoadTask.LoadCallback loadcallback = new BitmapLoadTask.LoadCallback() {
                    public void onPreExecute()
                    {
                    }

                    public void onResult(Bitmap bitmap)
                    {
                        if (bitmap != null)
                            ListAdapter.this.notifyDataSetChanged();
                    }

                };
                ImageView imageview = mImageView;
                BitmapLoadTask.display(imageparams, loadcallback, imageview);
                mTitleTextView.setText(membershiporder.getGoodsName());
                int flagVisibility;
                // The flag is visible only when goods exist and their type is 2; otherwise it is
                // GONE (8).
                if (membershipgoods != null && membershipgoods.getType() == 2)
                    flagVisibility = 0;
                else
                    flagVisibility = 8;
                mFlagTextView.setVisibility(flagVisibility);
                String orderNumber;
                // A null order number or express number is shown as "--" in the formatted text.
                if (membershiporder.getOrderNumber() == null)
                    orderNumber = "--";
                else
                    orderNumber = membershiporder.getOrderNumber();
                mNumberTextView.setText(NumberFormatter.format("\u8BA2\u5355\u7F16\u53F7\uFF1A%s", orderNumber));
                String expressNumber = "--";
                if (membershiporder.getExpressNumber() != null)
                    expressNumber = membershiporder.getExpressNumber();
                mExpressNumberTextView.setText(NumberFormatter.format("\u5FEB\u9012\u5355\u53F7\uFF1A%s", expressNumber));
                // A state other than 1, 2 or 3 clears the state text but leaves its colour
                // unchanged.
                switch (membershiporder.getState())
                {
                default:
                    mStateTextView.setText(null);
                    break;

                case 3:
                    mStateTextView.setText("\u8BA2\u5355\u5DF2\u5931\u6548");
                    mStateTextView.setTextColor(COLOR_GREY);
                    break;

                case 2:
                    mStateTextView.setText("\u5151\u6362\u6210\u529F");
                    mStateTextView.setTextColor(COLOR_GREEN);
                    break;

                // Only state 1 runs a countdown. It returns early so the reset below does not
                // clear the timer it just set.
                case 1:
                    mStateTextView.setText("\u8BA2\u5355\u672A\u63D0\u4EA4");
                    mStateTextView.setTextColor(COLOR_RED);
                    mTimeTextView.setLeftMills(membershiporder.getRemainingMillis());
                    return;
                }
                // Every other state stops the timer and clears its text, so a recycled row does
                // not show an old countdown.
                mTimeTextView.setLeftMills(0L);
                mTimeTextView.setText(null);
            }

            ListItemView()
            {
                // Inflates the order row and caches its views once per row.
                super(R.layout.layout_membership_order_item);
                mImageView = (ImageView)findViewById(R.id.iv_img);
                mTitleTextView = (TextView)findViewById(R.id.tv_content);
                mFlagTextView = (TextView)findViewById(R.id.test_flag_tv);
                mExpressNumberTextView = (TextView)findViewById(R.id.tv_express_number);
                mStateTextView = (TextView)findViewById(R.id.tv_state);
                mNumberTextView = (TextView)findViewById(R.id.tv_order_number);
                mTimeTextView = (TimeTickTextView)findViewById(R.id.ttt_tv_time);
                // Registers the adapter's shared callback, so an expiring countdown redraws the
                // list.
                mTimeTextView.setTimeOverCallback(mTimeOverCallback);
                // The whole row, not a child view, receives the tap.
                getView().setOnClickListener(this);
            }
        }


        /**
         * Implemented by the fragment view to open an order and remember its id.
         */
        public interface OnOrderClickListener
        {

            public abstract void onClick(MembershipOrder membershiporder);
        }

    }


}
