/*
 * Shows the current user's point records as a paged list. The first load, pull-to-refresh and a
 * click on the no-record view all reload page 0, and scrolling to the bottom of the list appends
 * the next page. One PagedListState carries the page position into each UserPointRecordTask.
 * loadList drives the list's refresh state, the swipe spinner for page 0 and the empty-state view
 * around each request, and setDataList replaces or extends the adapter's backing list.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirevan.gooddriver.f.membership.MembershipPointRecord;
import com.prirevan.gooddriver.f.membership.PagedListState;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.api.membership.UserPointRecordTask;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomListView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.custom.OnRefreshListener;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

public class MembershipPointListFragment extends AbsMembershipFragment
{
    public static void start(Context context)
    {
        Intent intent = UserCommonActivity.getUserIntent(context, MembershipPointListFragment.class);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateMembershipFragmentView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(mInflater, container, savedInstanceState);
    }

    @Override
    protected void onInitHeadView(CommonTopFragmentActivity mCommonTopFragmentActivity)
    {
        mCommonTopFragmentActivity.setTopView("积分明细");
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private CustomSwipeRefreshLayout mSwipeRefreshLayout;
        private CustomListView mListView = null;
        private BaseAdapter mListAdapter = null;
        private List<MembershipPointRecord> mList = null;

        /**
         * The same paging state is shared by every request, and loadList changes its position
         * around each task.
         */
        private final PagedListState mLoadParams;

        private BaseNoRecordView mBaseNoRecordView;

        FragmentView(LayoutInflater mInflater, ViewGroup mViewGroup, Bundle mBundle)
        {
            super(mInflater, mViewGroup, mBundle, R.layout.layout_common_refresh_list);

            initView();

            PagedListState mPagedListState = new PagedListState();
            // The offset is set to the user id, and each page holds 10 records.
            mPagedListState.setOffset(UserHelper.getUserId());
            mPagedListState.setPageSize(10);
            mLoadParams = mPagedListState;
            // mLoadParams is assigned before this call, so the first loadTop always has its paging
            // state.
            mSwipeRefreshLayout.refreshDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    loadTop();
                }
            });
        }

        private void initView()
        {
            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.common_refresh_list_srl);
            // Pull-to-refresh goes through loadTop, so it always restarts from page 0 and replaces
            // the list.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    loadTop();
                }
            });
            mListView = (CustomListView) findViewById(R.id.common_refresh_list_lv);
            mList = new ArrayList<MembershipPointRecord>();
            // The adapter wraps mList itself, so setDataList changes the list in place and then
            // only needs notifyDataSetChanged.
            mListAdapter = new ListAdapter(getContext(), mList);
            mListView.setAdapter(mListAdapter);
            mListView.setOnRefreshListener(new OnRefreshListener()
            {
                @Override
                public void onRefresh(AbsListView view)
                {
                    scrollLoadMore();
                }
            });
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
            {
                @Override
                public void onClick()
                {
                    loadTop();
                }
            });
            // The empty view stays hidden until a load finishes; refreshView shows it whenever
            // mList is empty.
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setMessage("没有积分记录");
        }

        /**
         * Position 0 means the first page. Only for that page is the list cleared, the swipe
         * spinner driven and errors shown as a toast; errors on later pages show nothing.
         */
        private void loadList(final PagedListState cPagedList, final int position)
        {
            // The requested position is written into the shared state before the task is built,
            // and the earlier value is kept in oPosition for onPostExecute to write back.
            final int oPosition = cPagedList.getPosition();
            cPagedList.setPosition(position);
            new UserPointRecordTask(cPagedList).start(new NoOpTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object result)
                {
                    cPagedList.setPosition(position);
                    List<MembershipPointRecord> items = (List<MembershipPointRecord>) result;
                    // The number of loaded items is reported to the paging state before the page
                    // is merged; setDataList clears the old list only for position 0.
                    cPagedList.onItemsLoaded(items.size());
                    setDataList(items, position == 0);
                    if (!items.isEmpty())
                        mListView.invokeDelayScrollRefresh();
                }

                @Override
                public void onError(ApiResult ar)
                {
                    if (position == 0)
                        MessageHelper.showToast(ApiResult.formatError(ar));
                }

                @Override
                public void onFailed(RequestError re)
                {
                    if (position == 0)
                        MessageHelper.showToast(RequestError.messageOf(re));
                }

                @Override
                public void onPreExecute()
                {
                    super.onPreExecute();
                    mListView.onRefreshStart();
                    if (position == 0)
                        mSwipeRefreshLayout.onRefreshStart();
                    // The empty view is hidden during the request, and refreshView in
                    // onPostExecute shows it again if the list is still empty, so a failed first
                    // load ends on the tappable retry view.
                    mBaseNoRecordView.hide();
                }

                @Override
                public void onPostExecute()
                {
                    super.onPostExecute();
                    cPagedList.setPosition(oPosition);
                    mListView.onRefreshComplete();
                    if (position == 0)
                        mSwipeRefreshLayout.onRefreshComplete();
                    refreshView();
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
                mBaseNoRecordView.show();
            else
                mBaseNoRecordView.hide();
        }

        /**
         * Does nothing once the paging state is exhausted or while the list is empty, so a bottom
         * scroll never asks for a later page before page 0 has items. Otherwise it requests the
         * page after the current position, so position 2 loads page 3.
         */
        private void scrollLoadMore()
        {
            if (mLoadParams.isExhausted())
                return;
            if (mList.isEmpty())
                return;
            loadList(mLoadParams, mLoadParams.getPosition() + 1);
        }

        /**
         * With clear false the page is appended; a null list adds nothing, though the list is
         * still cleared if clear is true and the views are still refreshed.
         */
        private void setDataList(List<MembershipPointRecord> list, boolean clear)
        {
            if (clear)
                mList.clear();
            if (list != null)
                mList.addAll(list);
            mListAdapter.notifyDataSetChanged();
            refreshView();
        }

        private class ListAdapter extends BaseCommonAdapter<MembershipPointRecord>
        {
            private int COLOR_RED = Color.parseColor("#FF4F55");
            private int COLOR_GREEN = Color.parseColor("#37B25D");

            ListAdapter(Context context, List<MembershipPointRecord> list)
            {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView
            {
                /**
                 * These initializers run after the super constructor call, so each lookup happens
                 * only once super(R.layout.fragment_membership_point_list_item) has run.
                 */
                private TextView mTitleTextView = (TextView) findViewById(R.id.fragment_membership_point_list_item_title_tv), mContentTextView = (TextView) findViewById(R.id.fragment_membership_point_list_item_content_tv), mValueTextView = (TextView) findViewById(R.id.fragment_membership_point_list_item_value_tv);

                ListItemView()
                {
                    super(R.layout.fragment_membership_point_list_item);
                }

                @Override
                public void setData(MembershipPointRecord item, int position)
                {
                    mTitleTextView.setText(item.getName());
                    mContentTextView.setText(DateUtils.formatDate(item.getAddTime(), "yyyy-MM-dd HH:mm"));
                    int point = item.getPoint();
                    // Zero counts as a gain: 0 shows "+0" in green, 5 shows "+5" in green, and -20
                    // shows "-20" in red, because %d already prints the minus sign.
                    if (point >= 0)
                    {
                        mValueTextView.setText(NumberFormatter.format("+%d", point));
                        mValueTextView.setTextColor(COLOR_GREEN);
                    } else
                    {
                        mValueTextView.setText(NumberFormatter.format("%d", point));
                        mValueTextView.setTextColor(COLOR_RED);
                    }
                }
            }
        }
    }
}
