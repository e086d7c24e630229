/*
 * Shows a vertical list of headline articles loaded page by page. Pulling down reloads the first
 * page, and reaching the list end appends the next one. One RetryCounter holds the page index and
 * page size for every HeadlineListRequest. The index is set before each request and restored to
 * its earlier value when the request ends. Loaded articles live in one list that backs the
 * adapter, and an empty-state view appears, and reloads when tapped, whenever that list is empty.
 * Tapping a row records a stat event with the title and opens the article in
 * DiscoverHeadlineWebViewActivity.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.discover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.f.recommend.DiscoverArticle;
import com.prirevan.gooddriver.f.recommend.DiscoverCache;
import com.prirevan.gooddriver.f.recommend.RetryCounter;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.request.discover.HeadlineListRequest;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.stat.text.ShopEvent;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.f.recommend.StatLauncher;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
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

public class DiscoverHeadlineListFragment extends UserCommonActivity.BaseUserFragment {

    /**
     * Starts the hosting activity with this fragment class, using the no-scroll-view variant of
     * the user intent.
     */
    public static void start(Context context) {
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(UserCommonActivity.getUserIntent(context, DiscoverHeadlineListFragment.class)));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the header title; the returned FragmentView keeps the list, adapter and paging
        // state.
        getHeadActivity().setTopView("优驾头条");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {

        private CustomSwipeRefreshLayout mSwipeRefreshLayout;
        private CustomListView mListView = null;

        private BaseAdapter mListAdapter = null;
        private List<DiscoverArticle> mList = null;

        private BaseNoRecordView mBaseNoRecordView;

        /**
         * The only paging state. Top reloads and load-more both pass this instance, so its count
         * always reflects the page index set by the most recent loadList.
         */
        private final RetryCounter mLoadParams;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.layout_common_refresh_list);

            RetryCounter params = new RetryCounter();
            // Each request asks for up to 10 articles.
            params.setLimit(10);

            this.mLoadParams = params;

            // Must run before refreshDelayed below, because mSwipeRefreshLayout is assigned inside
            // initView.
            initView();

            // The first page is fetched through the refresh layout's delayed-run hook, not
            // synchronously in the constructor.
            mSwipeRefreshLayout.refreshDelayed(new Runnable() {

                @Override
                public void run() {
                    loadTop();
                }
            });
        }

        private void initView() {
            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.common_refresh_list_srl);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    loadTop();
                }
            });

            mListView = (CustomListView) findViewById(R.id.common_refresh_list_lv);
            mListView.setBackgroundColor(Color.WHITE);
            // Only the left side is padded, by 10dp, indenting every row from the screen edge.
            mListView.setPadding(DisplayUtil.dpToPx(getContext(), 10.0F), 0, 0, 0);
            // setDataList changes this list in place and never replaces it, so the adapter built
            // from it stays bound to the same instance.
            mList = new ArrayList<DiscoverArticle>();
            mListAdapter = new HeadlineListAdapter(getContext(), mList);
            mListView.setAdapter(mListAdapter);
            // Called when the list asks for more rows; scrollLoadMore applies the idle and empty
            // checks.
            mListView.setOnRefreshListener(new OnRefreshListener() {

                @Override
                public void onRefresh(AbsListView absListView) {
                    scrollLoadMore();
                }
            });

            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {

                @Override
                public void onClick() {
                    loadTop();
                }
            });
            mBaseNoRecordView.hide();
        }

        /**
         * A count of 0 means a top reload that replaces the list; any higher count appends. params
         * holds count during the request and returns to oldC in onPostExecute. Example: with the
         * counter at 0, a scroll calls loadList(params, 1), params reads 1 while loading and 0
         * afterwards.
         */
        private void loadList(final RetryCounter params, final int count) {
            final int oldC = params.getCount();
            params.setCount(count);
            new HeadlineListRequest(params).start(new NoOpTaskListener() {

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onPreExecute() {
                    super.onPreExecute();

                    mListView.onRefreshStart();
                    // The swipe spinner is driven only for top reloads; appends rely on the list
                    // view's own refresh state.
                    if (count == 0) mSwipeRefreshLayout.onRefreshStart();

                    mBaseNoRecordView.hide();
                }

                @Override
                @SuppressWarnings("unchecked")
                public void onSucceed(Object result) {
                    // Sets this request's index again before checkCount receives the number of
                    // returned articles.
                    params.setCount(count);
                    List<DiscoverArticle> list = (List<DiscoverArticle>) result;
                    params.checkCount(list.size());
                    // A top load clears old rows before adding; later pages append.
                    setDataList(list, count == 0);
                    // An empty page does not arm the delayed scroll-refresh, so it does not
                    // trigger that follow-up check.
                    if (!list.isEmpty())
                        mListView.invokeDelayScrollRefresh();
                }

                @Override
                public void onError(ApiResult error) {
                    // Only a failed top reload shows a toast; a failed append is silent.
                    if (count == 0) MessageHelper.showToast(ApiResult.formatError(error));
                }

                @Override
                public void onFailed(RequestError error) {
                    if (count == 0) MessageHelper.showToast(RequestError.messageOf(error));
                }

                @Override
                public void onPostExecute() {
                    super.onPostExecute();
                    // Restores the index saved before the request, whether it succeeded or not.
                    params.setCount(oldC);

                    mListView.onRefreshComplete();
                    if (count == 0) mSwipeRefreshLayout.onRefreshComplete();

                    // Also runs after a failure, so an empty list still ends with the empty-state
                    // view visible.
                    refreshView();
                }
            });
        }

        private void loadTop() {
            loadList(mLoadParams, 0);
        }

        private void refreshView() {
            if (mList.isEmpty()) {
                mBaseNoRecordView.show();
            } else {
                mBaseNoRecordView.hide();
            }
        }

        private void scrollLoadMore() {
            // Returns early when the counter reports idle or when nothing has loaded yet;
            // otherwise asks for the page after the current one.
            if (mLoadParams.isIdle()) return;
            if (mList.isEmpty()) return;
            loadList(mLoadParams, mLoadParams.getCount() + 1);
        }

        /**
         * A null list adds nothing, but a top load still clears the old rows.
         */
        private void setDataList(List<DiscoverArticle> list, boolean isTop) {
            if (isTop) mList.clear();
            if (list != null) mList.addAll(list);
            mListAdapter.notifyDataSetChanged();
            refreshView();
        }

        private class HeadlineListAdapter extends BaseCommonAdapter<DiscoverArticle> {

            HeadlineListAdapter(Context context, List<DiscoverArticle> list) {
                super(context, list);
            }

            @Override
            public BaseCommonAdapter<DiscoverArticle>.BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonAdapter<DiscoverArticle>.BaseCommonItemView implements View.OnClickListener {
                private ImageView mIconImageView;
                private TextView mTitleTextView;
                private TextView mContentTextView;

                ListItemView() {
                    super(R.layout.item_discover_headline);

                    mIconImageView = (ImageView) findViewById(R.id.item_discover_headline_iv);
                    mTitleTextView = (TextView) findViewById(R.id.item_discover_headline_tv1);
                    mContentTextView = (TextView) findViewById(R.id.item_discover_headline_tv2);

                    // The whole row is clickable; onClick checks that the event came from it.
                    getView().setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    if (v == getView()) {
                        DiscoverArticle headline = getData();
                        // Records a click event carrying the article title before opening it.
                        StatLauncher.launch(ShopEvent.createCustom("点击优驾头条", headline.getTitle()));

                        // Passes the whole article, whose URL, share fields and group id the web
                        // activity reads.
                        DiscoverHeadlineWebViewActivity.start(HeadlineListAdapter.this.getContext(), headline);
                    }
                }

                @Override
                public void setData(DiscoverArticle data, int position) {
                    // The image comes from the item's image value through DiscoverCache.
                    ImageParams iP = new DiscoverCache(data.getImage());
                    iP.setSampleSize(R.drawable.common_empty);

                    BitmapLoadTask.display(iP, new BitmapLoadTask.LoadCallback() {

                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onResult(Bitmap bitmap) {
                            // A loaded bitmap triggers notifyDataSetChanged so the list redraws; a
                            // null bitmap changes nothing.
                            if (bitmap != null) HeadlineListAdapter.this.notifyDataSetChanged();
                        }
                    }, mIconImageView);

                    mTitleTextView.setText(data.getTitle());
                    // Shows a fixed prefix followed by the publish time formatted as year, month
                    // and day.
                    mContentTextView.setText("优驾 " + DateUtils.formatDate(data.getPublishTime(), "yyyy年MM月dd日"));
                }
            }
        }
    }

}
