/*
 * Shows a two-column grid of goods fetched from the server page by page. Pulling down reloads from
 * the first page, and reaching the end of the grid appends the next page. One RetryCounter carries
 * the page index and page size into every GoodsListRequest. loadList sets the index before each
 * request and puts the earlier index back once the request finishes. Results go into a single list
 * that backs the adapter, and an empty-state view appears whenever that list is empty; tapping
 * that view reloads from the top. Each cell loads its image asynchronously and opens the goods
 * detail when tapped.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.f.recommend.DiscoverCache;
import com.prirevan.gooddriver.f.recommend.DiscoverGoods;
import com.prirevan.gooddriver.f.recommend.RetryCounter;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.request.discover.GoodsListRequest;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomGridView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.custom.OnRefreshListener;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverGoodsListFragment extends UserCommonActivity.BaseUserFragment {

    /**
     * Builds the user intent for this fragment class, marks it with the no-scroll-view flag and
     * starts the hosting activity.
     */
    public static void start(Context context) {
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(UserCommonActivity.getUserIntent(context, DiscoverGoodsListFragment.class)));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the header title before the view is built; the returned FragmentView holds all list
        // and paging state.
        getHeadActivity().setTopView("优驾商品");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {

        private CustomSwipeRefreshLayout mSwipeRefreshLayout;
        private CustomGridView mGridView = null;

        private BaseAdapter mListAdapter = null;
        private List<DiscoverGoods> mList = null;

        private BaseNoRecordView mBaseNoRecordView;

        /**
         * Shared paging state: every loadList call reads and writes its count, so this single
         * instance is what both the top reload and load-more pass in.
         */
        private final RetryCounter mLoadParams;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.layout_common_refresh_grid);

            RetryCounter params = new RetryCounter();
            // Each request asks for up to 10 items.
            params.setLimit(10);

            this.mLoadParams = params;

            // initView has to run first, because the delayed refresh below uses
            // mSwipeRefreshLayout, which stays null until initView assigns it.
            initView();

            // Schedules the first-page load through the refresh layout's delayed-run hook rather
            // than calling loadTop directly.
            mSwipeRefreshLayout.refreshDelayed(new Runnable() {

                @Override
                public void run() {
                    loadTop();
                }
            });
        }

        private void initView() {
            getView().setBackgroundColor(Color.WHITE);

            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.common_refresh_grid_srl);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    loadTop();
                }
            });

            mGridView = (CustomGridView) findViewById(R.id.common_refresh_grid_gv);
            // The column count of 2 must agree with COLUMN_WIDTH in the adapter, which halves the
            // usable screen width.
            mGridView.setNumColumns(2);

            // The adapter is built from this list, and setDataList only clears and fills it in
            // place; it is never reassigned.
            mList = new ArrayList<DiscoverGoods>();
            mListAdapter = new GoodsListAdapter(getContext(), mList);
            mGridView.setAdapter(mListAdapter);
            // Fires when the grid asks for more; scrollLoadMore decides whether a next page is
            // actually requested.
            mGridView.setOnRefreshListener(new OnRefreshListener() {

                @Override
                public void onRefresh(AbsListView absView) {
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
            // Stays hidden until a load finishes and refreshView finds the list empty.
            mBaseNoRecordView.hide();
        }

        /**
         * count is the page index: 0 reloads from the top and replaces the list, and larger values
         * append. The index is written into params before the request is built, and onPostExecute
         * puts oldC back. Example: with the counter at 2, scrollLoadMore calls loadList(params,
         * 3), so params holds 3 while the request runs and holds 2 again afterwards.
         */
        private void loadList(final RetryCounter params, final int count) {
            final int oldC = params.getCount();
            params.setCount(count);
            new GoodsListRequest(params).start(new NoOpTaskListener() {

                @Override
                public boolean isCancel() {
                    // Ties the request's cancellation check to whether the host is finishing.
                    return isFinishing();
                }

                @Override
                public void onPreExecute() {
                    super.onPreExecute();

                    mGridView.onRefreshStart();
                    // Only a top reload drives the swipe spinner; an append uses just the grid's
                    // own refresh state.
                    if (count == 0) mSwipeRefreshLayout.onRefreshStart();

                    mBaseNoRecordView.hide();
                }

                @Override
                @SuppressWarnings("unchecked")
                public void onSucceed(Object result) {
                    // Re-applies this request's page index before the result size goes to
                    // checkCount.
                    params.setCount(count);
                    List<DiscoverGoods> list = (List<DiscoverGoods>) result;
                    params.checkCount(list.size());
                    // count == 0 clears the old items first; any other page is appended after
                    // them.
                    setDataList(list, count == 0);
                    // The grid's delayed scroll-refresh is armed only after a non-empty page, so
                    // an empty page does not trigger it.
                    if (!list.isEmpty())
                        mGridView.invokeDelayScrollRefresh();
                }

                @Override
                public void onError(ApiResult error) {
                    // Errors are shown as a toast only for a top reload; a failed append gives no
                    // message.
                    if (count == 0) MessageHelper.showToast(ApiResult.formatError(error));
                }

                @Override
                public void onFailed(RequestError error) {
                    if (count == 0) MessageHelper.showToast(RequestError.messageOf(error));
                }

                @Override
                public void onPostExecute() {
                    super.onPostExecute();
                    // Puts back the page index held before this call, on success and on failure
                    // alike.
                    params.setCount(oldC);

                    mGridView.onRefreshComplete();
                    if (count == 0) mSwipeRefreshLayout.onRefreshComplete();

                    // Runs after failures too, so a failed first load with nothing cached ends
                    // with the empty-state view shown.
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

        /**
         * Does nothing while the counter reports idle or before any item is loaded; otherwise
         * requests the page after the current index.
         */
        private void scrollLoadMore() {
            if (mLoadParams.isIdle()) return;
            if (mList.isEmpty()) return;
            loadList(mLoadParams, mLoadParams.getCount() + 1);
        }

        /**
         * list may be null: on a top load the old items are still cleared, and nothing is added.
         */
        private void setDataList(List<DiscoverGoods> list, boolean isTop) {
            if (isTop) mList.clear();
            if (list != null) mList.addAll(list);
            mListAdapter.notifyDataSetChanged();
            refreshView();
        }

        private class GoodsListAdapter extends BaseCommonAdapter<DiscoverGoods> {
            private final int COLUMN_WIDTH;

            GoodsListAdapter(Context context, List<DiscoverGoods> list) {
                super(context, list);
                // Side length of a square image cell: the screen width minus 30dp of spacing,
                // halved for the two columns. Example: on a 1080px-wide screen where 30dp is 90px,
                // (1080 - 90) / 2 = 495px.
                this.COLUMN_WIDTH = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, 30.0F)) / 2;
            }

            @Override
            public BaseCommonAdapter<DiscoverGoods>.BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonAdapter<DiscoverGoods>.BaseCommonItemView implements View.OnClickListener {
                private ImageView mIconImageView;
                private TextView mTitleTextView;
                private TextView mContentTextView;
                private View mOffPriceView;
                private ImageView mPriceOffImageView;

                ListItemView() {
                    super(R.layout.item_discover_goods);

                    mIconImageView = (ImageView) findViewById(R.id.item_discover_goods_iv);
                    // The cast requires the image's parent in item_discover_goods to be a
                    // LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIconImageView.getLayoutParams();
                    // Width and height both take COLUMN_WIDTH, which makes the image square.
                    layoutParams.width = COLUMN_WIDTH;
                    layoutParams.height = COLUMN_WIDTH;
                    mIconImageView.setLayoutParams(layoutParams);
                    mTitleTextView = (TextView) findViewById(R.id.item_discover_goods_tv1);
                    mContentTextView = (TextView) findViewById(R.id.item_discover_goods_tv2);
                    mOffPriceView = findViewById(R.id.item_discover_goods_rl);
                    mPriceOffImageView = (ImageView) findViewById(R.id.item_discover_goods_iv1);

                    // The whole cell is the click target, and onClick compares v against it.
                    getView().setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    if (v == getView()) {
                        // getData supplies the item this cell is currently bound to, and that item
                        // is handed to the detail screen.
                        DiscoverGoodsDetailFragment.fromGoods(GoodsListAdapter.this.getContext(), getData());
                    }
                }

                @Override
                public void setData(DiscoverGoods data, int position) {
                    // Loads the image through a DiscoverCache built from the item's image value.
                    // onResult notifies the adapter only for a non-null bitmap, so the grid
                    // redraws once the image arrives.
                    BitmapLoadTask.display(new DiscoverCache(data.getImage()), new BitmapLoadTask.LoadCallback() {

                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onResult(Bitmap bitmap) {
                            if (bitmap != null) GoodsListAdapter.this.notifyDataSetChanged();
                        }
                    }, mIconImageView);

                    // The description is rendered as HTML-formatted text.
                    mTitleTextView.setText(StringUtils.fromHtml(data.getDescription()));
                    // The price is prefixed with a yuan sign; the number format comes from
                    // NumberFormatter.formatShortest2.
                    mContentTextView.setText("¥" + NumberFormatter.formatShortest2(data.getPrice()));
                    // Both discount views follow hasDiscount, and GONE removes them from the
                    // layout instead of leaving blank space.
                    mOffPriceView.setVisibility(data.hasDiscount() ? View.VISIBLE : View.GONE);
                    mPriceOffImageView.setVisibility(data.hasDiscount() ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

}
