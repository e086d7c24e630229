/*
 * Shows the current user's membership goods as a paged list with swipe refresh, scroll paging and
 * an empty-state view. The fragment only builds a FragmentView. That view owns one PagedListState
 * and one backing list, and it shares the list with its adapter, so every load writes into that
 * list and then notifies the adapter. Loads run through GetHistoryGoodsTask: page 0 replaces the
 * list and drives the swipe indicator and error toasts, while higher pages append without any
 * message. Each row binds one goods item, shows mask views for items whose state is not 1, and on
 * a coupon tap either opens the coupon or shows a dialog, then starts a sync event.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.f.membership.MembershipGoods;
import com.prirevan.gooddriver.f.membership.MembershipSyncHelper;
import com.prirevan.gooddriver.f.membership.PagedListState;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.stat.text.PointsEvent;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.api.membership.GetHistoryGoodsTask;
import com.prirevan.gooddriver.tool.MessageHelper;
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

public class MembershipGoodsPreFragment extends BaseMembershipGoodsFragment
{

    public MembershipGoodsPreFragment()
    {
    }

    // Price text with a smaller, black currency sign
    private static CharSequence formatPrice(Context context, float price)
    {
        // The sign is the single character at index 0, so both spans below cover the range 0 to 1
        // and leave the number from formatShortest2 untouched.
        Spannable spannable = new SpannableString("\u00a5" + NumberFormatter.formatShortest2(price));
        // Flag 33 is Spannable.SPAN_EXCLUSIVE_EXCLUSIVE; the true argument makes the size 13
        // density-independent pixels rather than raw pixels.
        spannable.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, 33);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_custom_black)), 0, 1, 33);
        return spannable;
    }

    /**
     * Takes no arguments bundle; the view it builds reads the user id itself when it is created.
     */
    public static Fragment newInstance()
    {
        return new MembershipGoodsPreFragment();
    }

    /**
     * Each call creates a new FragmentView with its own paging state and list, and that view
     * schedules its own first load.
     */
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        return new FragmentView(layoutinflater, viewgroup, bundle);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {

        private BaseNoRecordView mBaseNoRecordView;
        /**
         * Paging state for every request from this view: its position is the page index being
         * asked for, and isExhausted() stops further scroll loads.
         */
        private final PagedListState mLoadParams;
        /**
         * This is the same list instance the adapter was built with, so changes made here are what
         * the rows display.
         */
        private List<MembershipGoods> mList;
        private BaseAdapter mListAdapter;
        private CustomListView mListView;
        private CustomSwipeRefreshLayout mSwipeRefreshLayout;

        private void loadList(final PagedListState finalState, final int index)
        {
            // Saved so that onPostExecute can put the position back once the request has finished.
            final int oldIndex = finalState.getPosition();
            // Set before the task is built, so the request is made for this page index.
            finalState.setPosition(index);
            (new GetHistoryGoodsTask(finalState)).start(new NoOpTaskListener()
            {

                public boolean isCancel()
                {
                    // Ties the listener's cancelled state to the host finishing.
                    return isFinishing();
                }

                public void onSucceed(Object result)
                {
                    // The position is set again before onItemsLoaded so the item count is recorded
                    // against the page that was requested.
                    finalState.setPosition(index);
                    List list = (List)result;
                    finalState.onItemsLoaded(list.size());
                    // With index 0 the list is cleared first, so a swipe or empty-view tap
                    // replaces the rows while later pages append to them.
                    setDataList(list, index == 0);
                    // Skipped for an empty page, so the list is asked for invokeDelayScrollRefresh
                    // only after new rows have arrived.
                    if (!list.isEmpty())
                        mListView.invokeDelayScrollRefresh();
                }

                public void onError(ApiResult apiresult)
                {
                    // Only a failing first page shows a toast; errors on later pages are silent.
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
                    // Restores the position that was saved before this request started.
                    finalState.setPosition(oldIndex);
                    mListView.onRefreshComplete();
                    // Only page 0 started the swipe indicator in onPreExecute, so only page 0
                    // stops it here.
                    if (index == 0)
                        mSwipeRefreshLayout.onRefreshComplete();
                    // Also runs after an error or failure, so the empty view comes back if the
                    // list is still empty.
                    refreshView();
                }

                public void onPreExecute()
                {
                    super.onPreExecute();
                    mListView.onRefreshStart();
                    if (index == 0)
                        mSwipeRefreshLayout.onRefreshStart();
                    // Hidden while a request is pending; refreshView shows it again afterwards if
                    // no rows arrived.
                    mBaseNoRecordView.hide();
                }

            });
        }

        private void loadTop()
        {
            loadList(mLoadParams, 0);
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

        /**
         * With position 2 and rows present, this requests page 3. An empty list or an exhausted
         * state sends nothing, so after an empty first load only a swipe or an empty-view tap
         * loads again.
         */
        private void scrollLoadMore()
        {
            if (!mLoadParams.isExhausted() && !mList.isEmpty())
                loadList(mLoadParams, 1 + mLoadParams.getPosition());
        }

        /**
         * The flag clears the list before appending. A null list appends nothing but still
         * notifies the adapter and re-checks the empty view.
         */
        private void setDataList(List<MembershipGoods> list, boolean flag)
        {
            if (flag)
                mList.clear();
            if (list != null)
                mList.addAll(list);
            mListAdapter.notifyDataSetChanged();
            refreshView();
        }

        /**
         * Needs the layout inflated by the super constructor, since it looks up views and wraps
         * getView().
         */
        private void initView()
        {
            mSwipeRefreshLayout = (CustomSwipeRefreshLayout)findViewById(R.id.common_refresh_list_srl);
            // A pull-to-refresh reloads from page 0.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                public void onRefresh()
                {
                    loadTop();
                }
            });
            mListView = (CustomListView)findViewById(R.id.common_refresh_list_lv);
            mListView.setDivider(null);
            mList = new ArrayList<MembershipGoods>();
            // The adapter gets mList itself, so setDataList only has to notify it.
            mListAdapter = new ListAdapter(getContext(), mList);
            mListView.setAdapter(mListAdapter);
            // The list's own refresh callback is the scroll trigger for the next page.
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
            // Starts hidden; refreshView decides its visibility after each load.
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setOnlyMessage("\u6682\u65E0\u5546\u54C1");
        }

        FragmentView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
        {
            super(layoutinflater, viewgroup, bundle, R.layout.layout_common_refresh_list);
            initView();
            // PagedListState is created after initView. This is fine because nothing in initView
            // reads mLoadParams until a listener fires.
            final PagedListState finalState = new PagedListState();
            finalState.setOffset(UserHelper.getUserId());
            // Each page requests 10 items, and the state's offset holds the current user id.
            finalState.setPageSize(10);
            mLoadParams = finalState;
            // The first load is deferred through refreshDelayed, so it runs with mLoadParams
            // already assigned.
            mSwipeRefreshLayout.refreshDelayed(new Runnable() {
                public void run()
                {
                    loadTop();
                }
            });
        }

        private class ListAdapter extends BaseCommonAdapter<MembershipGoods>
        {

            public BaseCommonAdapter<MembershipGoods>.BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonAdapter<MembershipGoods>.BaseCommonItemView
                implements android.view.View.OnClickListener
            {

                private View mCouponView;
                private View mDisableView;
                private ImageView mImageView;
                private View mMaskView;
                private TextView mPriceTextView;
                private TextView mTitleTextView;

                public void onClick(View view)
                {
                    // Clicks from any view other than the coupon view are ignored.
                    if (view == mCouponView)
                    {
                        MembershipGoods membershipgoods = getData();
                        // Only state 1 opens the coupon; every other state shows a confirm dialog
                        // instead.
                        if (membershipgoods.getState() == 1)
                            membershipgoods.openCoupon(ListAdapter.this.getContext());
                        else
                            MessageHelper.createConfirmDialog(ListAdapter.this.getContext(), "\u63D0\u793A", "\u8BE5\u5546\u54C1\u5DF2\u4E0B\u67B6");
                        // The sync event is sent in both branches, flagged true when the state is
                        // not 1.
                        MembershipSyncHelper.startSync(PointsEvent.expiredGoods(membershipgoods.getState() != 1, membershipgoods.getName()));
                    }
                }

                public void setData(MembershipGoods membershipgoods, int i)
                {
                    // The drawable passed to setSampleSize is used with the image request before
                    // display.
                    ImageParams imageparams = new UrlImageRequest(membershipgoods.getImageUrl());
                    imageparams.setSampleSize(R.drawable.common_empty);
                    BitmapLoadTask.LoadCallback loadcallback = new BitmapLoadTask.LoadCallback() {
                        public void onPreExecute()
                        {
                        }

                        public void onResult(Bitmap bitmap)
                        {
                            // A successful bitmap triggers a full adapter refresh so the rows
                            // re-bind.
                            if (bitmap != null)
                                ListAdapter.this.notifyDataSetChanged();
                        }
                    };
                    ImageView imageview = mImageView;
                    BitmapLoadTask.display(imageparams, loadcallback, imageview);
                    mTitleTextView.setText(membershipgoods.getName());
                    mPriceTextView.setText(formatPrice(ListAdapter.this.getContext(), membershipgoods.getPrice()));
                    int visibility;
                    View view;
                    // State 1 gives GONE (8) and any other state gives VISIBLE (0). Both mask and
                    // disable views are set every time, so a recycled row never keeps the previous
                    // item's visibility.
                    if (membershipgoods.getState() == 1)
                        visibility = 8;
                    else
                        visibility = 0;
                    view = mMaskView;
                    view.setVisibility(visibility);
                    View view2 = mDisableView;
                    view2.setVisibility(visibility);
                }

                ListItemView()
                {
                    // Inflates the row and caches its views once; only the coupon view is given
                    // this row as its click listener.
                    super(R.layout.layout_membership_goods);
                    mImageView = (ImageView)findViewById(R.id.m_iv_img);
                    mTitleTextView = (TextView)findViewById(R.id.m_tv_content);
                    mPriceTextView = (TextView)findViewById(R.id.m_tv_price);
                    mCouponView = findViewById(R.id.m_fl_coupon);
                    mMaskView = findViewById(R.id.m_fl_left_mask);
                    mDisableView = findViewById(R.id.m_iv_disable);
                    View view = mCouponView;
                    view.setOnClickListener(this);
                }
            }

            ListAdapter(Context context1, List<MembershipGoods> list)
            {
                super(context1, list);
            }
        }

    }

}
