/*
 * Shows one points-store item and lets the user exchange points for it. start() puts the goods
 * into the launch intent as JSON, and FragmentView's constructor reads it back, binds the views,
 * fills them through setData and then records a view event. The banner is a ViewPager of
 * GuideFragments with one indicator dot per page. It advances every three seconds while there is
 * more than one page, and it pauses while the user touches it or while the view is hidden. The
 * exchange button is locked by setting it selected, which happens when stock is gone, when the
 * server check or the exchange reply says the item was already exchanged, or for type 6. A
 * successful exchange opens the order screen with the returned order.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.api.membership.CheckGoodsExchangedTask;
import com.prirevan.gooddriver.api.membership.ExchangeGoodsTask;
import com.prirevan.gooddriver.broadcast.BroadcastSender;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.membership.MembershipGoods;
import com.prirevan.gooddriver.f.membership.MembershipGoodsAttachment;
import com.prirevan.gooddriver.f.membership.MembershipOrder;
import com.prirevan.gooddriver.f.membership.MembershipSyncHelper;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.stat.text.PointsEvent;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.fragment.GuideFragment;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentStatePagerAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.indicator.IndicatorUtil;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MembershipGoodsDetailFragment extends AbsMembershipFragment {
    /**
     * The goods travel as a JSON string keyed by the MembershipGoods class name, which
     * FragmentView's constructor reads back under the same key.
     */
    public static void start(Context context, MembershipGoods goods) {
        Intent intent = UserCommonActivity.getUserIntent(context, MembershipGoodsDetailFragment.class);
        intent.putExtra(MembershipGoods.class.getName(), goods.toJson());
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected void onInitHeadView(CommonTopFragmentActivity fragmentActivity) {
        fragmentActivity.setTopView("商品详情");
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateMembershipFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Enlarges everything except the trailing "积分" to 20dp, because the span ends at length - 2.
     * For example, 120 gives "120 积分" (length 6), so characters 0 to 4, "120 ", are enlarged. A
     * negative point value shows "-- 积分", and "-- " is enlarged.
     */
    private static CharSequence formatPoint(int point) {
        Spannable result;
        if (point < 0) {
            result = new SpannableString("-- 积分");
        } else {
            result = new SpannableString(NumberFormatter.format("%d 积分", point));
        }
        final int index = result.length() - 2;
        result.setSpan(new AbsoluteSizeSpan(20, true), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * Only the "N积分" part is enlarged; the discount text after the space keeps the view's own
     * size. For example, with 500 points, a is "500积分" (length 5), so only those five characters
     * get the 20dp span.
     */
    private static CharSequence formatPoint(int point, float discount) {
        String a = NumberFormatter.format("%d积分", point);
        String b = "抵" + NumberFormatter.formatShortest2(discount) + "元";
        Spannable result = new SpannableString(a + " " + b);
        final int length = a.length();
        result.setSpan(new AbsoluteSizeSpan(20, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        /**
         * Delay in milliseconds between automatic banner page changes, and also before the first
         * one.
         */
        private static final int AUTO_SCROLL_TIME = 3 * 1000;

        private View mBannerView;
        private ViewPager mViewPager;
        /**
         * Holds the banner pages and is handed to the pager adapter in initView; setBannerList
         * changes it in place and then notifies the adapter.
         */
        private List<Fragment> mViewList = null;
        private PagerAdapter mPagerAdapter = null;
        /**
         * Last page reported by onPageSelected; setBannerList uses it to pick which indicator dot
         * to highlight, clamped to the new page count.
         */
        private int mPageIndex = 0;
        private LinearLayout mIndicatorLinearLayout;

        private TextView mPointTextView;
        private TextView mFlagTextView;
        private TextView mExpressCostTextView;

        private TextView mTitleTextView;

        private TextView mShopTextView;
        private View mShopNameView;
        private ImageView mShopIconView;

        private TextView mContentTextView;

        private View mCoverView;

        private TextView mExchangeTextView;

        private MembershipGoods mGoods;

        /**
         * initView must run before setData, because setData writes into the views that initView
         * looks up.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_membership_goods_detail);

            initView();

            Intent intent = MembershipGoodsDetailFragment.this.getActivity().getIntent();
            mGoods = JsonModel.parseObject(intent.getStringExtra(MembershipGoods.class.getName()), MembershipGoods.class);
            setData(mGoods);

            // 同步 查看商品详情
            MembershipSyncHelper.startSync(PointsEvent.memberDetail("页面展示", mGoods.getName()));

            //查看发现 更新发现已读
            if (mGoods.getType() == 2 || mGoods.getType() == 3) {
                viewwDiscoverNew();
            }
        }

        /**
         * Asks the server whether this user already exchanged the goods. The callback is dropped
         * once the host is finishing. A true result locks the button as "已兑换", and false leaves it
         * as setData set it.
         */
        private void checkExchange(MembershipGoods goods) {
            new CheckGoodsExchangedTask(UserHelper.getUserId(), goods.getGoodsId()).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object result) {
                    if ((Boolean) result) {
                        mExchangeTextView.setSelected(true);
                        mExchangeTextView.setText("已兑换");

                    }
                }
            });
        }

        private void exchange(final MembershipGoods goods) {
            // A loading dialog is shown while the request runs.
            new ExchangeGoodsTask(UserHelper.getUserId(), goods).start(new DialogTaskListener(getContext(), R.string.loading2) {
                @Override
                public void onError(ApiResult result) {
                    // super.onError runs first so the listener's normal error handling happens.
                    // Only codes 4 (sold out) and 5 (already exchanged) also lock the button; any
                    // other code leaves it clickable so the user can retry.
                    super.onError(result);
                    switch (result.getCode()) {
                        case 4:
                            mExchangeTextView.setSelected(true);
                            mExchangeTextView.setText("已兑完");
                            break;
                        case 5:
                            mExchangeTextView.setSelected(true);
                            mExchangeTextView.setText("已兑换");
                            break;
                    }
                }

                @Override
                public void onSucceed(Object result) {
                    mExchangeTextView.setSelected(true);
                    mExchangeTextView.setText("已兑换");

                    // 同步 使用积分兑换
                    MembershipSyncHelper.startSync(PointsEvent.memberDetail("成功使用积分兑换", mGoods.getName()));

                    MembershipOrder order = (MembershipOrder) result;
                    MembershipGoodsOrderFragment.start(getContext(), order);
                }
            });
        }

        /**
         * Sizes the banner at full screen width with a fixed 750:445 aspect ratio; for example, a
         * 1080px screen gives a height of 1080*445/750 = 640px (integer division). Also wires the
         * pager, indicator, text views and click targets.
         */
        @SuppressLint("ClickableViewAccessibility")
        private void initView() {
            mViewPager = (ViewPager) findViewById(R.id.membership_goods_detail_view_pager);
            ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
            layoutParams.width = DisplayUtil.getScreenWidth(getContext());
            layoutParams.height = layoutParams.width * 445 / 750;
            mViewPager.setLayoutParams(layoutParams);

            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int arg0) {
                    mPageIndex = arg0;
                    selectPage(arg0);
                }
            });

            mIndicatorLinearLayout = (LinearLayout) findViewById(R.id.membership_goods_detail_banner_indicator_ll);
            mBannerView = findViewById(R.id.membership_goods_detail_view_pager_layout);

            mViewList = new ArrayList<>();
            // Child fragment manager is used because the banner pages are fragments nested inside
            // this fragment.
            mPagerAdapter = new CommonFragmentStatePagerAdapter(MembershipGoodsDetailFragment.this.getChildFragmentManager(), mViewList);
            mViewPager.setAdapter(mPagerAdapter);
            // Touch down or move stops auto-scroll so it does not fight a drag. Any other action,
            // such as up or cancel, restarts it if there are at least two pages. Returning false
            // lets the ViewPager still handle the swipe.
            mViewPager.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    int action = arg1.getAction();
                    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                        setAutoScroll(false);
                    } else {
                        setAutoScroll(mViewList.size() > 1);
                    }
                    return false;
                }
            });

            mPointTextView = (TextView) findViewById(R.id.membership_goods_detail_point_tv);
            mFlagTextView = (TextView) findViewById(R.id.membership_goods_detail_flag_tv);
            mExpressCostTextView = (TextView) findViewById(R.id.membership_goods_detail_express_cost_tv);
            mTitleTextView = (TextView) findViewById(R.id.membership_goods_detail_title_tv);
            mShopTextView = (TextView) findViewById(R.id.membership_goods_detail_shop_tv);
            mShopNameView = findViewById(R.id.membership_goods_detail_shop_name_view);
            mShopIconView = (ImageView) findViewById(R.id.membership_goods_detail_shop_icon_iv);
            mContentTextView = (TextView) findViewById(R.id.membership_goods_detail_content_tv);
            mCoverView = findViewById(R.id.membership_goods_detail_cover_view);
            mExchangeTextView = (TextView) findViewById(R.id.membership_goods_detail_exchange_tv);

            mShopNameView.setOnClickListener(this);
            mCoverView.setOnClickListener(this);
            mExchangeTextView.setOnClickListener(this);
        }

        /**
         * Highlights the indicator dot at index and clears all others; an out-of-range index
         * clears every dot.
         */
        private void selectPage(int index) {
            for (int i = 0; i < mIndicatorLinearLayout.getChildCount(); i++) {
                mIndicatorLinearLayout.getChildAt(i).setSelected(i == index);
            }
        }

        private Runnable mAutoScrollRunnable = null;
        private int mScrollIndex = 0;

        /**
         * Turning on is a no-op while a runnable already exists, so repeated calls never stack
         * timers. Turning off removes the pending post and clears the field.
         */
        private void setAutoScroll(boolean isAuto) {
            if (isAuto) {
                if (mAutoScrollRunnable != null)
                    return;
                mAutoScrollRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // A runnable that is no longer the current one stops here without
                        // reposting, so a replaced or cancelled cycle dies out.
                        if (mAutoScrollRunnable != this)
                            return;
                        if (mViewList.size() > 0) {
                            // Wraps to the first page after the last; for example, with 3 pages
                            // and current item 2, (2 + 1) % 3 = 0.
                            mScrollIndex = (mViewPager.getCurrentItem() + 1) % mViewList.size();
                            mViewPager.setCurrentItem(mScrollIndex);
                        }
                        mViewPager.postDelayed(this, AUTO_SCROLL_TIME);
                    }
                };
                mViewPager.postDelayed(mAutoScrollRunnable, AUTO_SCROLL_TIME);
            } else {
                if (mAutoScrollRunnable != null) {
                    mViewPager.removeCallbacks(mAutoScrollRunnable);
                    mAutoScrollRunnable = null;
                }
            }
        }

        /**
         * A null list is treated as empty, which hides the whole banner. Indicator dots appear
         * only for two or more pages, and auto-scroll runs only then.
         */
        private void setBannerList(List<Fragment> list) {

            mViewList.clear();
            if (list != null)
                mViewList.addAll(list);

            mBannerView.setVisibility(mViewList.isEmpty() ? View.GONE : View.VISIBLE);
            mIndicatorLinearLayout.removeAllViews();
            for (int i = 0; i < mViewList.size(); i++)
                mIndicatorLinearLayout.addView(IndicatorUtil.getGuideIndicatorView(getContext()));
            mIndicatorLinearLayout.setVisibility(mViewList.size() > 1 ? View.VISIBLE : View.GONE);

            int lastIndex = mViewList.size() - 1;
            if (lastIndex >= 0) {
                // Only the dots are updated here, not the pager's current item. For example,
                // mPageIndex 4 with 2 pages highlights dot 1.
                selectPage(mPageIndex > lastIndex ? lastIndex : mPageIndex);
            }

            mPagerAdapter.notifyDataSetChanged();
            setAutoScroll(mViewList.size() > 1);
        }

        /**
         * Reuses the GuideFragment already at each position by updating its URL, and creates new
         * ones only for extra positions. Surplus old pages are dropped. The cast holds because
         * setBannerList is fed only from here, so mViewList only ever holds GuideFragments.
         */
        private void setBannerView(List<MembershipGoodsAttachment> attachments) {
            List<Fragment> viewList = new ArrayList<>();
            if (attachments != null) {
                for (int i = 0; i < attachments.size(); i++) {
                    GuideFragment guideFragment = mViewList.size() > i ? (GuideFragment) mViewList.get(i) : null;
                    if (guideFragment != null)
                        guideFragment.update(attachments.get(i).getUrl());
                    else
                        guideFragment = GuideFragment.newInstance(attachments.get(i).getUrl());
                    viewList.add(guideFragment);
                }
            }
            setBannerList(viewList);
        }

        /**
         * Fills every view from goods. Type 6 takes its flag, express-cost and point display from
         * discountType, using the same codes 2 and 3 that other types use as their own type.
         */
        private void setData(MembershipGoods goods) {
            setBannerView(goods.getAttachments());

            // Flag and express-cost views show for type 2, or for type 6 with discountType 2.
            if (goods.getType() == 6) {
                mFlagTextView.setVisibility(goods.getDiscountType() == 2 ? View.VISIBLE : View.GONE);
                mExpressCostTextView.setVisibility(goods.getDiscountType() == 2 ? View.VISIBLE : View.GONE);
            } else {
                mFlagTextView.setVisibility(goods.getType() == 2 ? View.VISIBLE : View.GONE);
                mExpressCostTextView.setVisibility(goods.getType() == 2 ? View.VISIBLE : View.GONE);
            }

            switch (goods.getType()) {
                case 2:
                    mPointTextView.setVisibility(View.VISIBLE);
                    mPointTextView.setText(formatPoint(goods.getPoint()));
                    break;
                case 3:
                    mPointTextView.setVisibility(View.VISIBLE);
                    mPointTextView.setText(formatPoint(goods.getPoint(), goods.getDiscount()));
                    break;
                case 6:
                    if (goods.getDiscountType() == 2) {
                        mPointTextView.setVisibility(View.VISIBLE);
                        mPointTextView.setText(formatPoint(goods.getPoint()));
                    } else if (goods.getDiscountType() == 3) {
                        mPointTextView.setVisibility(View.VISIBLE);
                        mPointTextView.setText(formatPoint(goods.getPoint(), goods.getDiscount()));
                    } else {
                        mPointTextView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    mPointTextView.setVisibility(View.GONE);
                    break;
            }
            mTitleTextView.setText(goods.getName());
            mShopTextView.setText(goods.getShopName());
            ImageParams imageRequest = new UrlImageRequest(goods.getShopIcon(), 1);
            imageRequest.setSampleSize(R.drawable.common_empty);
            // Only a non-null bitmap replaces the shop icon, so a failed load leaves whatever the
            // view already shows.
            BitmapLoadTask.display(imageRequest, new BitmapLoadTask.LoadCallback() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onResult(Bitmap result) {
                    if (result != null)
                        mShopIconView.setImageBitmap(result);
                }
            }, mShopIconView);
            mContentTextView.setText(StringUtils.fromHtml(goods.getDetail()));

            // The cover, which opens the goods link, shows only when at least one goods URL
            // exists. The description is then set to 4 lines.
            if (goods.getGoodsAppUrl() == null && goods.getGoodsUrl() == null) {
                mCoverView.setVisibility(View.GONE);
            } else {
                mContentTextView.setLines(4);
                mCoverView.setVisibility(View.VISIBLE);
            }

            switch (goods.getType()) {

                case 2:
                case 3:
                    mExchangeTextView.setVisibility(View.VISIBLE);
                    // The server check runs in addition to the stock test below; a true reply can
                    // later lock the button as "已兑换" even when stock remains.
                    checkExchange(goods);
                    // 是否没有库存
                    if (goods.getCurrentStock() <= 0) {
                        mExchangeTextView.setSelected(true);
                        mExchangeTextView.setText("已兑完");
                    } else {
                        mExchangeTextView.setSelected(false);
                        if (goods.getType() == 2) {

                            // Selected is cleared explicitly so the button is clickable when stock
                            // is above zero.
                            mExchangeTextView.setText(NumberFormatter.format("使用%d积分兑换", goods.getPoint()));
                        } else {
                            // The discount is printed with no decimal places, per the %1.0f
                            // pattern.
                            mExchangeTextView.setText(NumberFormatter.format("使用%d积分抵%1.0f元", goods.getPoint(), goods.getDiscount()));
                        }
                    }
                    break;
                case 6:
                    // Type 6 shows the exchange time and is always selected, so onClick never
                    // starts an exchange for it.
                    mExchangeTextView.setVisibility(View.VISIBLE);
                    mExchangeTextView.setSelected(true);
                    mExchangeTextView.setText(DateUtils.formatDate(goods.getExchangeTime(), "MM月dd日 HH:mm") + "兑换");
                    break;

                default:
                    mExchangeTextView.setVisibility(View.GONE);
                    break;
            }
        }

        //更新发现最新状态 已读
        private void viewwDiscoverNew() {

            // The stored value is expected as "<time>_<state>". A missing value, or one that does
            // not split into exactly two parts, is left untouched.
            String lastTimeString = CommonConfigStore.getMembershipViewTime(getContext(), UserHelper.getUserId());

            if (lastTimeString != null) {
                String strs[] = lastTimeString.split("_");
                if (strs.length == 2) {
                    Date date = DateUtils.parseDateWithPattern(strs[0], "yyyy-MM-dd HH:mm:ss");
                    int state = Integer.parseInt(strs[1]);
                    // Only state 0 is rewritten, keeping the same time but with state 1, and a
                    // broadcast tells listeners the new-goods state changed. State 1 is left
                    // alone, so repeat visits send nothing.
                    if (state == 0) {
                        CommonConfigStore.setMembershipViewTime(getContext(), UserHelper.getUserId(), date, 1);
                        getContext().sendBroadcast(new Intent(BroadcastSender.getMembershipGoodsNewAction(getContext())));
                    }
                }
            }

        }

        /**
         * Shop and goods taps record an event before opening the link.
         */
        @Override
        public void onClick(View v) {
            if (v == mShopNameView) {
                // 同步 点击商家链接
                MembershipSyncHelper.startSync(PointsEvent.memberDetail("点击商家链接", mGoods.getName()));

                mGoods.openShop(getContext());
            } else if (v == mCoverView) {
                // 同步 点击商品链接
                MembershipSyncHelper.startSync(PointsEvent.memberDetail("点击商品链接", mGoods.getName()));

                mGoods.openGoods(getContext());
            } else if (v == mExchangeTextView) {
                // A selected button means sold out, already exchanged or type 6, so the tap is
                // ignored.
                if (mExchangeTextView.isSelected())
                    return;
                exchange(mGoods);
            }
        }

        @Override
        protected void onHide() {
            super.onHide();
            setAutoScroll(false);
        }

        @Override
        protected void onShow() {
            super.onShow();
            // Resumes only when there are at least two pages, matching setBannerList.
            setAutoScroll(mViewList.size() > 1);
        }
    }
}
