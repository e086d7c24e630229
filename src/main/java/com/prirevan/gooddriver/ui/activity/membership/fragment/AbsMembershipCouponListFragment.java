/*
 * Shows a paged list of the user's privilege coupons, of either the valid or the invalid kind,
 * with pull-to-refresh at the top and loading of further pages from the list itself. Subclasses
 * build a CouponFragmentView with one of the two type constants. That view wires a ListAdapter
 * over one data list and drives every load through a single shared request object that carries the
 * type, page size and current position. Each load runs GetUserRightCouponsTask, and its callbacks
 * update the refresh indicators, the list and an empty-state view. The type decides styling and
 * clickability.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.prirevan.gooddriver.f.membership.MembershipRedeemCode;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.api.membership.GetUserRightCouponsTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomListView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.custom.OnRefreshListener;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 特权券列表
 */
public abstract class AbsMembershipCouponListFragment extends AbsMembershipFragment {

    /**
     * 有效特权券
     */
    public static final int TYPE_VALID = 1;
    /**
     * 无效特权券
     */
    public static final int TYPE_INVALID = 2;

    /**
     * Binds each MembershipRedeemCode to a two-line item layout. The type given at construction
     * decides the colors, the share icon and whether rows react to clicks.
     */
    static class ListAdapter extends BaseCommonAdapter<MembershipRedeemCode> {

        /**
         * Holds the five text views of one row. They are found once when the row view is built and
         * refilled on each setData.
         */
        private class ListItemView extends BaseCommonAdapter<MembershipRedeemCode>.BaseCommonItemView {

            /**
             * 标题
             */
            private TextView mTitleTextView;
            /**
             * 内容
             */
            private TextView mContentTextView;
            /**
             * 折扣
             */
            private TextView mDiscountTextView;
            /**
             * 积分
             */
            private TextView mShareTextView;
            /**
             * 有效期
             */
            private TextView mTimeTextView;

            ListItemView() {
                super(R.layout.custom_list_item2_tv_2);

                mTitleTextView = (TextView) findViewById(R.id.custom_item_tv1_title);
                mContentTextView = (TextView) findViewById(R.id.custom_item_tv1_content);
                mDiscountTextView = (TextView) findViewById(R.id.custom_item_tv2_discount);
                mShareTextView = (TextView) findViewById(R.id.custom_item_tv2_share);
                mTimeTextView = (TextView) findViewById(R.id.custom_item_tv2_time);

                // only valid coupons react to clicks
                if (isTypeValid()) {
                    // mListener is read at click time, not captured here, so a listener set after
                    // rows were built still gets clicks, and each click passes the row's current
                    // data.
                    getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) mListener.onClick(ListItemView.this.getData());
                        }
                    });
                }
            }

            @Override
            public void setData(MembershipRedeemCode data, int position) {
                mTitleTextView.setText(data.getName());
                mContentTextView.setText(data.getInfo());

                // Each formatter gets the validity flag, so invalid rows keep default colors while
                // their amount still gets the larger size.
                mDiscountTextView.setText(formatDiscount(data.getDiscount(), isTypeValid()));
                // The icon goes on the left side only; zero for the other three sides means no
                // drawable there.
                mShareTextView.setCompoundDrawablesWithIntrinsicBounds(
                        getSharePointResourceId(isTypeValid()), 0, 0, 0);
                mShareTextView.setText(formatSharePoint(data.getShareBonus(), isTypeValid()));

                mTimeTextView.setText(formatTime(data.getExpireTime(), isTypeValid()));
            }
        }

        /**
         * Resolved once from resources in the constructor and reused for every formatted row.
         */
        private final int COLOR_RED, COLOR_BLUE;

        /**
         * Holds TYPE_VALID or TYPE_INVALID. Any other value makes isTypeValid false, so rows then
         * behave like invalid ones.
         */
        private int mType;

        ListAdapter(Context context, List<MembershipRedeemCode> dataList, int type) {
            super(context, dataList);
            mType = type;

            Resources resources = context.getResources();
            COLOR_RED = resources.getColor(R.color.common_custom_red);
            COLOR_BLUE = resources.getColor(R.color.common_custom_blue);
        }

        @Override
        public BaseCommonItemView findView() {
            return new ListItemView();
        }

        /**
         * The prefix "立减 ¥" is four chars, so index 3 is the yen sign and both spans cover the
         * sign plus the amount. If the number formats as "5", the text is "立减 ¥5" with length 5,
         * and the spans cover indices 3 to 5, that is "¥5". The 20 dp size span applies to both
         * types; the red color applies only to valid ones.
         */
        private CharSequence formatDiscount(float discount, boolean isValid) {
            SpannableString ss = new SpannableString("立减 \u00A5" + NumberFormatter.formatShortest2(discount));
            int length = ss.length();
            if (isValid) ss.setSpan(new ForegroundColorSpan(COLOR_RED), 3, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(20, true), 3, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }

        private int getSharePointResourceId(boolean isValid) {
            return isValid ? R.drawable.custom_list_item2_tv_2_share2 : R.drawable.custom_list_item2_tv_2_share1;
        }

        /**
         * The text before the number is 14 chars, so index 13 is the "+" sign. For 20 points the
         * text is 16 chars long, and the blue span covers indices 13 to 16, that is "+20". Invalid
         * coupons get no color span.
         */
        private CharSequence formatSharePoint(int sharePoint, boolean isValid) {
            SpannableString ss = new SpannableString("共享给好友成功消费后：积分+" + sharePoint);
            if (isValid) {
                int length = ss.length();
                ss.setSpan(new ForegroundColorSpan(COLOR_BLUE), 13, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return ss;
        }

        /**
         * Prints "有效期至" followed by the expiry date as year-month-day.
         */
        private CharSequence formatTime(Date time, boolean isValid) {
            return "有效期至" + DateUtils.formatDate(time, "yyyy-MM-dd");
        }

        private OnCouponClickListener mListener;

        /**
         * Stores the listener only for the valid type. For invalid lists the call is dropped and
         * mListener stays null, so taps do nothing.
         */
        void setOnCouponClickListener(OnCouponClickListener listener) {
            if (isTypeValid()) mListener = listener;
        }

        private boolean isTypeValid() {
            return mType == TYPE_VALID;
        }

        /**
         * ListView asks this for each position. Every row is enabled for valid lists and none is
         * for invalid ones, which blocks item selection and clicks there.
         */
        @Override
        public boolean isEnabled(int position) {
            return isTypeValid();
        }

        /**
         * 优惠券点击事件
         */
        public interface OnCouponClickListener {

            /**
             * 点击回调
             *
             * @param data 特权券对象
             */
            void onClick(MembershipRedeemCode data);
        }
    }

    /**
     * Owns the list screen for one coupon type. It builds the views, keeps the data list the
     * adapter reads, and loads pages through one shared request object.
     */
    static class CouponFragmentView extends CommonFragment.CommonFragmentView {

        /**
         * A single request reused by every load. loadList changes its position for each request,
         * and scrollLoadMore reads it to pick the next page.
         */
        private final GetUserRightCouponsTask.CouponRequest mLoadParams;
        private BaseNoRecordView mBaseNoRecordView;
        /**
         * 刷新布局
         */
        private CustomSwipeRefreshLayout mSwipeRefreshLayout;
        /**
         * 列表
         */
        private CustomListView mListView = null;
        /**
         * 列表适配器
         */
        private ListAdapter mListAdapter = null;
        /**
         * 数据列表
         */
        private List<MembershipRedeemCode> mList = null;
        /**
         * 类型：有效/无效
         */
        private final int mType;

        /**
         * initView must run before the first load is scheduled, because the load callbacks use
         * mSwipeRefreshLayout, mListView and the adapter. An unknown type makes toTaskType throw
         * after the views already exist.
         */
        CouponFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int type) {
            super(inflater, container, savedInstanceState, R.layout.layout_common_refresh_list);
            mType = type;
            initView(mType);
            GetUserRightCouponsTask.CouponRequest loadParams = new GetUserRightCouponsTask.CouponRequest();
            loadParams.setType(toTaskType(mType));
            loadParams.setOffset(UserHelper.getUserId());
            // Ten items per page.
            loadParams.setPageSize(10);
            mLoadParams = loadParams;
            // The first load of page 0 is started through the refresh layout's delayed hook, not
            // directly in the constructor.
            mSwipeRefreshLayout.refreshDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTop();
                }
            });
        }

        private void initView(int type) {
            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.common_refresh_list_srl);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    loadTop();
                }
            });

            mListView = (CustomListView) findViewById(R.id.common_refresh_list_lv);

            // All spacing scales from 10 dp. If that is 20 px, the sides get 20, top and bottom
            // get 30, and the gap between rows is 40, with the default divider removed.
            int padding = DisplayUtil.dpToPx(getContext(), 10);
            mListView.setPadding(padding, padding * 3 / 2, padding, padding * 3 / 2);
            mListView.setDivider(null);
            mListView.setDividerHeight(padding * 2);
            // mList is the list handed to the adapter; setDataList and updateCoupon change it and
            // then call notifyDataSetChanged.
            mList = new ArrayList<>();
            mListAdapter = new ListAdapter(getContext(), mList, type);
            mListView.setAdapter(mListAdapter);
            // The list's own refresh event loads the next page, while the swipe layout above
            // reloads from page 0.
            mListView.setOnRefreshListener(new OnRefreshListener() {

                @Override
                public void onRefresh(AbsListView view) {
                    scrollLoadMore();
                }
            });

            // The empty-state view sits over the fragment layout, and tapping it retries from page
            // 0. It stays hidden until a load ends with an empty list.
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {

                @Override
                public void onClick() {
                    loadTop();
                }
            });
            mBaseNoRecordView.hide();
            switch (type) {
                case TYPE_VALID:
                    mBaseNoRecordView.setMessage("没有特权券");
                    break;
                case TYPE_INVALID:
                    mBaseNoRecordView.setMessage("没有无效券");
                    break;
                default:
            }

            // Only invalid lists get a mask color on the list view.
            if (type == TYPE_INVALID) mListView.setMaskColor(getContext().getResources().getColor(R.color.common_custom_mask));
        }

        /**
         * Loads one page at the given position into the shared request. The earlier position is
         * kept in tempPosition. The request's position is set to the requested page before the
         * task starts, restored to tempPosition in onPostExecute, and set to the requested page
         * again in onSucceed. Position 0 means a refresh: it drives the swipe indicator, replaces
         * the list and shows error toasts. Later pages append and stay silent on errors.
         */
        private void loadList(final GetUserRightCouponsTask.CouponRequest loadParams, final int position) {
            final int tempPosition = loadParams.getPosition();
            loadParams.setPosition(position);
            new GetUserRightCouponsTask(loadParams).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    // Reports the listener as cancelled while the fragment is finishing.
                    return isFinishing();
                }

                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    // The list's loading state is set for every page; the swipe indicator only for
                    // page 0.
                    mListView.onRefreshStart();
                    if (position == 0) mSwipeRefreshLayout.onRefreshStart();
                    mBaseNoRecordView.hide();
                }

                @Override
                public void onPostExecute() {
                    super.onPostExecute();
                    loadParams.setPosition(tempPosition);
                    mListView.onRefreshComplete();
                    if (position == 0) mSwipeRefreshLayout.onRefreshComplete();
                    // Re-checks the empty view after any outcome, errors included, so a failed
                    // first load on an empty list shows the retry view.
                    refreshView();
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onSucceed(Object data) {
                    loadParams.setPosition(position);
                    List<MembershipRedeemCode> result = (List<MembershipRedeemCode>) data;
                    // Reports how many items came back to the request object before the list is
                    // updated.
                    loadParams.onItemsLoaded(result.size());
                    // Page 0 clears the list first, so a refresh replaces the items rather than
                    // appending to them.
                    setDataList(result, position == 0);

                    // The list's delayed scroll refresh is invoked only after a non-empty page.
                    if (!result.isEmpty()) mListView.invokeDelayScrollRefresh();
                }

                @Override
                public void onError(ApiResult error) {
                    // Errors are shown only for page 0; a failed next page leaves the list as it
                    // is.
                    if (position == 0) MessageHelper.showToast(ApiResult.formatError(error));
                }

                @Override
                public void onFailed(RequestError error) {
                    if (position == 0) MessageHelper.showToast(RequestError.messageOf(error));
                }
            });
        }

        private void loadTop() {
            loadList(mLoadParams, 0);
        }

        private void scrollLoadMore() {
            // No next page is loaded when the request reports it is exhausted, or when nothing is
            // loaded yet, which leaves the first page to loadTop.
            if (mLoadParams.isExhausted() || mList.isEmpty()) return;

            // Requests the page after the request's current position, for example 3 when it holds
            // 2.
            loadList(mLoadParams, mLoadParams.getPosition() + 1);
        }

        private void refreshView() {
            if (mList.isEmpty()) {
                mBaseNoRecordView.show();
            } else {
                mBaseNoRecordView.hide();
            }
        }

        /**
         * A null dataList still notifies the adapter and updates the empty view. With isRefresh,
         * the old items are cleared even then.
         */
        private void setDataList(List<MembershipRedeemCode> dataList, boolean isRefresh) {
            if (isRefresh) mList.clear();
            if (dataList != null) mList.addAll(dataList);
            mListAdapter.notifyDataSetChanged();
            refreshView();
        }

        /**
         * Takes effect only for the valid type, because the adapter ignores it otherwise.
         */
        void setOnCouponClickListener(ListAdapter.OnCouponClickListener listener) {
            mListAdapter.setOnCouponClickListener(listener);
        }

        /**
         * Replaces the first entry with a matching redeem id and redraws. With no match the list
         * is left untouched, so a coupon that was not loaded is not added.
         */
        void updateCoupon(MembershipRedeemCode coupon) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getRedeemId() == coupon.getRedeemId()) {
                    mList.set(i, coupon);
                    mListAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Maps the list type to the request's type value. Both known types map to the same number, and
     * any other value throws IllegalArgumentException.
     */
    private static int toTaskType(int type) {
        switch (type) {
            case TYPE_VALID:
                return 1;
            case TYPE_INVALID:
                return 2;
            default:
                throw new IllegalArgumentException("illegal type:" + type);
        }
    }

    /**
     * Narrows the return type, so each subclass must supply a CouponFragmentView.
     */
    @Override
    protected abstract CouponFragmentView onCreateMembershipFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
