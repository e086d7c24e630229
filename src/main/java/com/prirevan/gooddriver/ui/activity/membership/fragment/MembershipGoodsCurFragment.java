/*
 * Shows this term's member shop goods and a banner carousel built from a shop notice. loadGoods
 * chains three requests: current-term goods, next-term goods, then the notice. Both goods batches
 * collect into one list, and setDataList shows the first two items in the top list and the rest in
 * the bottom list. Banner pages come from the notice attachments and are reused by position. They
 * auto-advance every AUTO_SCROLL_TIME ms while the view is shown and pause while the user touches
 * the pager. The no-record view appears only when both the banner and the top list are empty.
 * Tapping an item fetches its detail if needed, opens the detail screen and records a points
 * event.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.user.UserMembershipStore;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.f.membership.MembershipGoods;
import com.prirevan.gooddriver.f.membership.MembershipShopNotice;
import com.prirevan.gooddriver.f.membership.MembershipShopNoticeAttachment;
import com.prirevan.gooddriver.f.membership.MembershipSyncHelper;
import com.prirevan.gooddriver.f.membership.MembershipUser;
import com.prirevan.gooddriver.stat.text.PointsEvent;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.api.membership.GetGoodsDetailTask;
import com.prirevan.gooddriver.api.membership.GetNextTermGoodsTask;
import com.prirevan.gooddriver.api.membership.ShopNoticeTask;
import com.prirevan.gooddriver.api.membership.TermGoodsTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.ToastTaskListener;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentStatePagerAdapter;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MembershipGoodsCurFragment extends BaseMembershipGoodsFragment {

    /**
     * Only the points part, up to pointString.length(), gets the grey span; the " 抵…元" discount
     * part keeps the view's own colour. For point 200 the grey run covers the characters of
     * "200积分".
     */
    private static CharSequence formatPoint(Context context, int point, float discount) {
        String pointString = NumberFormatter.format("%d积分", point);
        String discountString = "抵" + NumberFormatter.formatShortest2(discount) + "元";
        Spannable spannable = new SpannableString(pointString + " " + discountString);
        int end = pointString.length();
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_custom_grey)), 0, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private static CharSequence formatTime(Date date) {
        if (date == null)
            return null;
        Spannable spannable = new SpannableString("时间：" + DateUtils.formatDate(date, "MM.dd"));
        spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Indents only the first line of the title by `first` pixels; later lines start at 0. The
     * context argument is not used.
     */
    private static SpannableString formatTitle(Context context, String title, int first) {
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new LeadingMarginSpan.Standard(first, 0), 0, spannableString.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public static Fragment newInstance() {
        return new MembershipGoodsCurFragment();
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView {

        private BaseNoRecordView mBaseNoRecordView;
        private CustomSwipeRefreshLayout mSwipeRefreshLayout;
        private ListView mTopListView;
        private View mBannerView;
        private ViewPager mNextViewPager;
        private ListView mBottomListView;

        private List<MembershipGoods> mTopList;
        private List<MembershipGoods> mBottomList;

        private BaseAdapter mTopListAdapter;
        private BaseAdapter mBottomListAdapter;

        private List<Fragment> mViewList = null;
        private PagerAdapter mPagerAdapter = null;

        private static final int AUTO_SCROLL_TIME = 3000;

        private Runnable mAutoScrollRunnable = null;
        private int mScrollIndex = 0;

        /**
         * The first load runs through the refresh layout's delayed refresh, after initView has
         * bound every view the listeners use.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_membership_goods_cur);

            initView();

            mSwipeRefreshLayout.refreshDelayed(new Runnable() {
                @Override
                public void run() {
                    loadGoods();
                }
            });
        }

        @SuppressLint("ClickableViewAccessibility")
        private void initView() {
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setOnlyMessage("暂无商品");
            // Tapping the empty-state view retries the whole load chain.
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                @Override
                public void onClick() {
                    loadGoods();
                }
            });

            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.fragment_membership_goods_cur_srl);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadGoods();
                }
            });

            // 商品列表
            mTopListView = (ListView) findViewById(R.id.fragment_membership_goods_cur_top_lv);
            mTopList = new ArrayList<>();
            mTopListAdapter = new ListAdapter(getContext(), mTopList);
            mTopListView.setAdapter(mTopListAdapter);

            // 活动
            mBannerView = findViewById(R.id.fragment_membership_goods_cur_banner_ll);
            mNextViewPager = (ViewPager) findViewById(R.id.fragment_membership_goods_cur_banner_vp);
            // The pager fills the screen width and keeps a 474:112 aspect ratio with integer
            // division. For a 1080 px wide screen the height is 1080 * 112 / 474 = 255 px.
            ViewGroup.LayoutParams layoutParams = mNextViewPager.getLayoutParams();
            layoutParams.width = DisplayUtil.getScreenWidth(getContext());
            layoutParams.height = layoutParams.width * 112 / 474;
            mNextViewPager.setLayoutParams(layoutParams);
            mViewList = new ArrayList<Fragment>();
            mPagerAdapter = new CommonFragmentStatePagerAdapter(getChildFragmentManager(), mViewList);
            mNextViewPager.setAdapter(mPagerAdapter);
            // A finger down or moving stops the carousel; every other action, such as up or
            // cancel, restarts it. Returning false lets the ViewPager still handle the swipe
            // itself.
            mNextViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            setAutoScroll(false);
                            break;
                        default:
                            setAutoScroll(true);
                            break;
                    }
                    return false;
                }
            });

            // 商品列表
            mBottomListView = (ListView) findViewById(R.id.fragment_membership_goods_cur_bottom_lv);
            mBottomList = new ArrayList<>();
            mBottomListAdapter = new ListAdapter(getContext(), mBottomList);
            mBottomListView.setAdapter(mBottomListAdapter);

            // Starts from an empty state: both lists hidden and the banner hidden. Because both
            // are empty, refreshView shows the no-record view until a load's onPreExecute hides it
            // again.
            setDataList(null);
            setNext(null);
        }

        private void loadGoods() {
            // One list is shared by the nested callbacks. It is cleared in onPreExecute so a
            // pull-to-refresh does not append to the previous results.
            final List<MembershipGoods> list = new ArrayList<>();
            new TermGoodsTask(UserHelper.getUserId()).start(new ToastTaskListener() {

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onPreExecute() {
                    list.clear();
                    mSwipeRefreshLayout.onRefreshStart();
                    mBaseNoRecordView.hide();
                }

                @Override
                public void onPostExecute() {
                    mSwipeRefreshLayout.onRefreshComplete();
                    refreshView();
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onSucceed(Object currentGoods) {
                    list.addAll((List<MembershipGoods>) currentGoods);
                    // The next-term request starts only after current goods arrive. setDataList
                    // runs only in its success callback, so current goods appear only once
                    // next-term goods have also arrived. The notice request is chained after that,
                    // so the banner updates last.
                    new GetNextTermGoodsTask(UserHelper.getUserId()).start(new NoOpTaskListener() {

                        @Override
                        public boolean isCancel() {
                            return isFinishing();
                        }

                        @SuppressWarnings("unchecked")
                        @Override
                        public void onSucceed(Object nextGoods) {
                            list.addAll((List<MembershipGoods>) nextGoods);
                            setDataList(list);
                            new ShopNoticeTask(UserHelper.getUserId()).start(new NoOpTaskListener() {

                                @Override
                                public boolean isCancel() {
                                    return isFinishing();
                                }

                                @Override
                                public void onSucceed(Object notice) {
                                    setNext((MembershipShopNotice) notice);
                                }

                            });
                        }
                    });
                }

            });
        }

        /**
         * Checking only the top list is enough for the goods: the bottom list is filled only after
         * the top list already holds two items.
         */
        private void refreshView() {
            if (mViewList.isEmpty() && mTopList.isEmpty())
                mBaseNoRecordView.show();
            else
                mBaseNoRecordView.hide();
        }

        /**
         * Enabling does nothing if a runnable is already scheduled, so repeated touch-up events do
         * not stack timers. Disabling removes the pending callback and clears the field.
         */
        private void setAutoScroll(boolean isScroll) {
            if (isScroll) {
                if (mAutoScrollRunnable != null)
                    return;
                mAutoScrollRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // A runnable that is no longer the current one stops here instead of
                        // rescheduling itself, so after a disable/enable cycle only one timer loop
                        // stays alive.
                        if (mAutoScrollRunnable != this)
                            return;
                        if (mViewList.size() > 0) {
                            // Wraps around the pages: with 3 pages and the current page 2, the
                            // next index is (2 + 1) % 3 = 0. With no pages the loop keeps
                            // reposting without moving.
                            mScrollIndex = ((mNextViewPager.getCurrentItem() + 1) % mViewList.size());
                            mNextViewPager.setCurrentItem(mScrollIndex);
                        }
                        mNextViewPager.postDelayed(this, AUTO_SCROLL_TIME);
                    }

                };
                mNextViewPager.postDelayed(mAutoScrollRunnable, AUTO_SCROLL_TIME);
            } else {
                if (mAutoScrollRunnable != null) {
                    mNextViewPager.removeCallbacks(mAutoScrollRunnable);
                    mAutoScrollRunnable = null;
                }
            }
        }

        /**
         * The banner row is hidden when there are no pages. refreshView runs because an empty
         * banner can change whether the no-record view shows.
         */
        private void setBannerList(List<Fragment> fragments) {
            mViewList.clear();
            if (fragments != null)
                mViewList.addAll(fragments);
            mBannerView.setVisibility(mViewList.isEmpty() ? View.GONE : View.VISIBLE);
            mPagerAdapter.notifyDataSetChanged();
            refreshView();
        }

        private void setBannerView(List<MembershipShopNoticeAttachment> items) {
            List<Fragment> tempList = new ArrayList<>();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    // Fragments already in the pager are updated in place at the same position,
                    // and new ones are created only for extra attachments. Old fragments beyond
                    // the new count are dropped when tempList replaces the list. The cast relies
                    // on mViewList being filled only from this method.
                    GoodsBannerFragment gbf = (mViewList.size() > i) ? (GoodsBannerFragment) mViewList.get(i) : null;
                    if (gbf != null)
                        gbf.update(items.get(i));
                    else
                        gbf = GoodsBannerFragment.newInstance(items.get(i));
                    tempList.add(gbf);
                }
            }
            setBannerList(tempList);
        }

        /**
         * With null or empty input both lists stay empty and both ListViews are hidden.
         */
        private void setDataList(List<MembershipGoods> list) {
            mTopList.clear();
            mBottomList.clear();

            if (list != null) {
                // The first two goods go to the top list and the rest to the bottom list. Five
                // goods give top 2 and bottom 3; two or fewer all go to the top.
                if (list.size() <= 2) {
                    mTopList.addAll(list);
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        List<MembershipGoods> tempList = i < 2 ? mTopList : mBottomList;
                        tempList.add(list.get(i));
                    }
                }
            }

            mTopListView.setVisibility(mTopList.isEmpty() ? View.GONE : View.VISIBLE);
            mBottomListView.setVisibility(mBottomList.isEmpty() ? View.GONE : View.VISIBLE);

            refreshView();

            mTopListAdapter.notifyDataSetChanged();
            mBottomListAdapter.notifyDataSetChanged();
        }

        /**
         * A null notice clears the banner and hides the banner row.
         */
        private void setNext(MembershipShopNotice msn) {
            setBannerView(msn != null ? msn.getAttachments() : null);
        }

        /**
         * The carousel only runs while this view is shown; hiding it removes the pending scroll
         * callback.
         */
        @Override
        protected void onHide() {
            super.onHide();

            setAutoScroll(false);
        }

        @Override
        protected void onShow() {
            super.onShow();

            setAutoScroll(true);
        }

        private class ListAdapter extends BaseCommonAdapter<MembershipGoods> {

            ListAdapter(Context context, List<MembershipGoods> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonAdapter<MembershipGoods>.BaseCommonItemView implements View.OnClickListener {

                private ImageView mImageView;
                private TextView mTitleTextView;
                private TextView mFlagTextView;
                private TextView mPointTextView;
                private View mStatusView;
                private ImageView mNewImageView;
                private ImageView mNextImageView;
                private TextView mExchangeTextView;

                ListItemView() {
                    super(R.layout.item_membership_goods_cur);

                    mImageView = (ImageView) findViewById(R.id.item_membership_goods_iv);
                    mTitleTextView = (TextView) findViewById(R.id.item_membership_goods_title_tv);
                    mFlagTextView = (TextView) findViewById(R.id.item_membership_goods_flag_tv);
                    mPointTextView = (TextView) findViewById(R.id.item_membership_goods_point_tv);
                    mStatusView = findViewById(R.id.item_membership_goods_status_v);
                    mNewImageView = (ImageView) findViewById(R.id.item_membership_goods_new_iv);
                    mNextImageView = (ImageView) findViewById(R.id.item_membership_goods_next_iv);
                    mExchangeTextView = (TextView) findViewById(R.id.item_membership_goods_exchange_tv);

                    getView().setOnClickListener(this);
                }

                /**
                 * Opens the detail screen, then logs a shop event with a type. Type 1 means out of
                 * stock, whatever the points. Type 2 means the cached member has fewer points than
                 * the item costs. Type 3 covers the rest, including when no member is cached. For
                 * stock 5, item 300 points and a member with 200, the type is 2.
                 */
                private void toDetail(MembershipGoods data) {
                    MembershipGoodsDetailFragment.start(ListAdapter.this.getContext(), data);

                    int type;
                    if (data.getCurrentStock() <= 0)
                        type = 1;
                    else {
                        MembershipUser mu = UserMembershipStore.getMembership();
                        if (mu != null && mu.getPoint() < data.getPoint())//积分不足
                            type = 2;
                        else
                            type = 3;
                    }
                    MembershipSyncHelper.startSync(PointsEvent.mallGoods(type, data.getName()));
                }

                @Override
                public void onClick(View v) {
                    // Goods without detail are fetched first. The result is copied into the same
                    // object held by the adapter's list, and then the detail screen opens with it.
                    final MembershipGoods data = getData();
                    if (data.isLoaded())
                        toDetail(data);
                    else
                        new GetGoodsDetailTask(UserHelper.getUserId(), data.getGoodsId()).start(new DialogTaskListener(ListAdapter.this.getContext()) {
                            @Override
                            public void onSucceed(Object detail) {
                                MembershipGoods mg = (MembershipGoods) detail;
                                data.copyFrom(mg);
                                toDetail(data);
                            }
                        });
                }

                @Override
                public void setData(final MembershipGoods data, int index) {
                    ImageParams bmpRequest = new UrlImageRequest(data.getImageUrl());
                    bmpRequest.setSampleSize(R.drawable.common_empty);
                    // When a bitmap arrives the whole adapter is told to redraw, so the row picks
                    // up the loaded image.
                    BitmapLoadTask.display(bmpRequest, new BitmapLoadTask.LoadCallback() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onResult(Bitmap bitmap) {
                            if (bitmap != null)
                                ListAdapter.this.notifyDataSetChanged();
                        }
                    }, mImageView);

                    // Type 6 goods get a first-line title indent of 130 px and show
                    // mNextImageView. Their flag depends on discountType 2, while for other types
                    // the flag shows only for type 2.
                    mTitleTextView.setText(data.getType() == 6 ?
                            formatTitle(ListAdapter.this.getContext(), data.getName(), 130) : data.getName());
                    mNextImageView.setVisibility(data.getType() == 6 ? View.VISIBLE : View.GONE);
                    mFlagTextView.setVisibility(data.getType() == 6 ?
                            (data.getDiscountType() == 2 ? View.VISIBLE : View.GONE) :
                            (data.getType() == 2 ? View.VISIBLE : View.GONE));

                    // The status overlay shows whenever stock is zero or below.
                    mStatusView.setVisibility(data.getCurrentStock() <= 0 ? View.VISIBLE : View.GONE);

                    if (data.getType() == 2 || data.getType() == 3)
                        mNewImageView.setVisibility(data.isNew() ? View.VISIBLE : View.GONE);
                    else
                        mNewImageView.setVisibility(View.GONE);

                    if (data.getType() == 6 && data.getExchangeTime() != null) {
                        mExchangeTextView.setVisibility(View.VISIBLE);
                        mExchangeTextView.setText("兑换时间：" + DateUtils.formatDate(data.getExchangeTime(), "MM月dd日 HH:mm"));
                    } else
                        mExchangeTextView.setVisibility(View.GONE);

                    // Point text by type: type 2 shows plain points and type 3 shows points with
                    // the discount in yuan. Type 6 follows its discountType the same way (2 plain,
                    // 3 with discount, else hidden), and every other type hides it.
                    switch (data.getType()) {
                        case 2:
                            mPointTextView.setVisibility(View.VISIBLE);
                            mPointTextView.setText(NumberFormatter.format("%d 积分", data.getPoint()));
                            break;
                        case 3:
                            mPointTextView.setVisibility(View.VISIBLE);
                            mPointTextView.setText(MembershipGoodsCurFragment.formatPoint(ListAdapter.this.getContext(), data.getPoint(), data.getDiscount()));
                            break;
                        case 6:
                            if (data.getDiscountType() == 2) {
                                mPointTextView.setVisibility(View.VISIBLE);
                                mPointTextView.setText(NumberFormatter.format("%d 积分", data.getPoint()));
                            } else if (data.getDiscountType() == 3) {
                                mPointTextView.setVisibility(View.VISIBLE);
                                mPointTextView.setText(formatPoint(ListAdapter.this.getContext(), data.getPoint(), data.getDiscount()));
                            } else
                                mPointTextView.setVisibility(View.GONE);
                            break;
                        default:
                            mPointTextView.setVisibility(View.GONE);
                            break;
                    }
                }

            }

        }

    }

}
