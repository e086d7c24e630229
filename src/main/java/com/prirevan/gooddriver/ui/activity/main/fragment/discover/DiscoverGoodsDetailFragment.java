/*
 * Shows one discover goods item on a full-screen page. The page holds the price, with the old
 * price struck through when there is a discount, the description, a square top banner of image or
 * video pages, a bottom list of images revealed one per scroll to the bottom, and shop buttons.
 * The static entry points put either the whole item as JSON or only its id into the intent, along
 * with an origin code. FragmentView reads these back and either renders the JSON at once or
 * fetches the item with GoodsDetailRequest; both paths end in setDetail. The origin code only
 * decides which stat event fires when a shop button is tapped.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.f.recommend.DiscoverGoods;
import com.prirevan.gooddriver.f.recommend.DiscoverGoodsAttachment;
import com.prirevan.gooddriver.f.recommend.DiscoverCache;
import com.prirevan.gooddriver.f.recommend.StatLauncher;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageCache;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.request.discover.GoodsDetailRequest;
import com.prirevan.gooddriver.stat.text.BaseEvent;
import com.prirevan.gooddriver.stat.text.ShopEvent;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.fragment.GuideFragment;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentPagerAdapter;
import com.prirevan.gooddriver.ui.custom.CustomScrollView;
import com.prirevan.gooddriver.ui.custom.OnScrollChangedListener;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;
import com.prirevan.gooddriver.ui.view.indicator.IndicatorUtil;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Host fragment that hides the shared top bar and delegates all layout, loading and clicks to the
 * inner FragmentView.
 */
public class DiscoverGoodsDetailFragment extends UserCommonActivity.BaseUserFragment {
    /**
     * Origin codes stored under the "_from" extra; FROM_OTHER is also what a missing extra reads
     * back as, so it fires no shop stat.
     */
    private static final int FROM_OTHER = 0;
    private static final int FROM_RECOMMEND = 1;
    private static final int FROM_GOODS = 2;

    /**
     * @param from see {@link #FROM_OTHER}
     */
    private static void _start(Context context, DiscoverGoods discoverGoods, int dgId, int from) {
        // When an item is supplied it travels whole as JSON keyed by the DiscoverGoods class name
        // and dgId is ignored; otherwise only the id goes under "_dgId" and the page must fetch
        // the item.
        Intent intent = UserCommonActivity.getUserIntent(context, DiscoverGoodsDetailFragment.class);
        if (discoverGoods != null) intent.putExtra(DiscoverGoods.class.getName(), discoverGoods.toJson());
        else intent.putExtra("_dgId", dgId);
        intent.putExtra("_from", from);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    /**
     * 从商品列表进入
     */
    public static void fromGoods(Context context, DiscoverGoods discoverGoods) {
        // Logs the product click before opening, using the item's name, so discoverGoods must not
        // be null here.
        StatLauncher.launch(ShopEvent.productClicked(discoverGoods.getName()));
        _start(context, discoverGoods, 0, FROM_GOODS);
    }

    /**
     * 从精选进入
     */
    public static void fromRecommend(Context context, int dgId) {
        _start(context, null, dgId, FROM_RECOMMEND);
    }

    /**
     * 从其他地方进入
     */
    public static void start(Context context, int dgId) {
        _start(context, null, dgId, FROM_OTHER);
    }

    /**
     * Picks the stat event for a shop jump from the origin code; with FROM_OTHER or any unknown
     * code it returns without logging anything.
     */
    private static void stat(DiscoverGoods discoverGoods, int from, String shop) {
        BaseEvent event;
        switch (from) {
            case FROM_RECOMMEND:
                event = ShopEvent.guessLikeJump(shop, discoverGoods.getName());
                break;
            case FROM_GOODS:
                event = ShopEvent.productJump(shop, discoverGoods.getName());
                break;
            default:
                return;
        }
        StatLauncher.launch(event);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The layout brings its own back button, so the host activity's top bar is hidden before
        // the view is built.
        getHeadActivity().setShowTop(false);
        return new FragmentView(layoutInflater, viewGroup, savedInstanceState);
    }

    /**
     * Owns every view of the page plus the banner and list state. It is built once per fragment
     * view and is also the click listener for both shop buttons.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        /**
         * Origin code read from the intent in the constructor and passed to stat on each shop
         * click.
         */
        private final int FROM;
        private BaseNoRecordView mBaseNoRecordView;

        private View mMainView;

        private ImageButton mBackImageButton;
        private CustomScrollView mScrollView;

        private ViewPager mViewPager;
        private View mBannerView;
        private LinearLayout mIndicatorLinearLayout;
        private TextView mContentTextView;
        private View mOffView;
        private TextView mTitleTextView;

        private ListView mListView;
        /**
         * mAttachmentCacheList holds every bottom image of the item, while mAttachmentList is the
         * growing prefix that the list adapter actually shows.
         */
        private List<DiscoverGoodsAttachment> mAttachmentCacheList;
        private List<DiscoverGoodsAttachment> mAttachmentList;
        private BaseAdapter mListAdapter;

        private View mJDView;
        private View mTBView;
        private View mBuyView;

        private List<Fragment> mViews = null;
        private CommonFragmentPagerAdapter mPagerAdapter = null;

        private DiscoverGoods mDiscoverGoods;
        /**
         * Item id used by the retry click on the empty view; it stays -1 only until the
         * constructor sets it.
         */
        private int DG_ID = -1;

        FragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
            super(layoutInflater, viewGroup, savedInstanceState, R.layout.activity_discover_goods);
            // initView must run first because both setDetail and loadDetail touch views that it
            // looks up.
            initView();

            FROM = DiscoverGoodsDetailFragment.this.getActivity().getIntent().getIntExtra("_from", 0);

            // If the intent carries item JSON and it parses, the page renders at once; otherwise
            // it falls back to "_dgId", which reads 0 when absent, and loads over the network.
            DiscoverGoods discoverGoods = com.prirevan.gooddriver.json.JsonModel.parseObject(
                    DiscoverGoodsDetailFragment.this.getActivity().getIntent().getStringExtra(DiscoverGoods.class.getName()), DiscoverGoods.class);
            if (discoverGoods != null) {
                DG_ID = discoverGoods.getGoodsId();
                setDetail(discoverGoods);
            } else {
                DG_ID = DiscoverGoodsDetailFragment.this.getActivity().getIntent().getIntExtra("_dgId", 0);
                loadDetail(DG_ID);
            }
        }

        private void initView() {
            // The empty or retry view starts hidden; tapping it repeats loadDetail with the
            // current DG_ID.
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                @Override
                public void onClick() {
                    loadDetail(DG_ID);
                }
            });

            mMainView = findViewById(R.id.activity_discover_goods_main_rl);
            // Main content stays hidden until setDetail gets a non-null item, so a failed load
            // shows no half-filled page.
            mMainView.setVisibility(View.GONE);

            mBackImageButton = (ImageButton) findViewById(R.id.activity_discover_goods_back_ib);
            mBackImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DiscoverGoodsDetailFragment.this.finish();
                }
            });

            mScrollView = (CustomScrollView) findViewById(R.id.activity_discover_goods_sv);
            mScrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
                @Override
                public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {

                }

                @Override
                public void onOverScrolled(View scrollView, int x, int y, boolean clampedX, boolean clampedY) {
                    // Each overscroll at the bottom reveals one more bottom image through
                    // scrollLoadMore.
                    if (CustomScrollView.isScrollToBottom(y, clampedY)) scrollLoadMore();
                }
            });

            mViewPager = (ViewPager) findViewById(R.id.activity_discover_goods_top_vp);
            // The banner pager is forced square at the full screen width, for example 1080 by 1080
            // pixels on a 1080-wide screen.
            int screenWidth = DisplayUtil.getScreenWidth(getContext());
            FrameLayout.LayoutParams topLayoutParams = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
            topLayoutParams.width = screenWidth;
            topLayoutParams.height = screenWidth;
            mViewPager.setLayoutParams(topLayoutParams);

            mViews = new ArrayList<>();
            // The adapter keeps a reference to mViews, so setTopBannerView rebuilds pages by
            // changing that list in place and notifying.
            mPagerAdapter = new CommonFragmentPagerAdapter(DiscoverGoodsDetailFragment.this.getChildFragmentManager(), mViews);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Marks only the indicator at the selected page index; mIndicatorLinearLayout
                    // is read when the page changes, not here, so assigning it after this listener
                    // is fine.
                    for (int i = 0; i < mIndicatorLinearLayout.getChildCount(); i++) {
                        mIndicatorLinearLayout.getChildAt(i).setSelected(i == position);
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            mIndicatorLinearLayout = (LinearLayout) findViewById(R.id.activity_discover_goods_top_indicator_ll);

            // The banner container is the pager's parent and stays hidden until setTopBannerView
            // has at least one page.
            mBannerView = (View) mViewPager.getParent();
            mBannerView.setVisibility(View.GONE);
            mContentTextView = (TextView) findViewById(R.id.activity_discover_goods_content_tv);
            mOffView = findViewById(R.id.activity_discover_goods_off_tv);
            mTitleTextView = (TextView) findViewById(R.id.activity_discover_goods_title_tv);

            mListView = (ListView) findViewById(R.id.activity_discover_goods_bottom_lv);
            mAttachmentCacheList = new ArrayList<>();
            mAttachmentList = new ArrayList<>();
            mListAdapter = new ImageListAdapter(getContext(), mAttachmentList);
            mListView.setAdapter(mListAdapter);

            mJDView = findViewById(R.id.activity_discover_goods_jd_iv);
            mTBView = findViewById(R.id.activity_discover_goods_tb_iv);
            mJDView.setOnClickListener(this);
            mTBView.setOnClickListener(this);
            // The buy bar is the parent of the shop buttons and stays hidden until setJumpView
            // finds at least one visible button.
            mBuyView = (View) mJDView.getParent();
            mBuyView.setVisibility(View.GONE);
        }

        private void loadDetail(final int dgId) {
            new GoodsDetailRequest(dgId).start(new DialogTaskListener(getContext()) {
                @Override
                public void onSucceed(Object result) {
                    mBaseNoRecordView.hide();
                    setDetail((DiscoverGoods) result);
                }

                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    // The empty view is hidden while the request is running.
                    mBaseNoRecordView.hide();
                }

                @Override
                public void onPostExecute() {
                    super.onPostExecute();
                    mBaseNoRecordView.show();
                }
            });
        }

        /**
         * Stores the item, finishing the page with a toast if it is null, and otherwise shows the
         * main view. It fills the description and price, sorts attachments between the banner and
         * the bottom list, and sets up the shop buttons.
         */
        private void setDetail(DiscoverGoods discoverGoods) {
            mDiscoverGoods = discoverGoods;
            if (discoverGoods == null) {
                DiscoverGoodsDetailFragment.this.finish();
                MessageHelper.showToast("该商品已被下架");
                return;
            }
            mMainView.setVisibility(View.VISIBLE);

            mTitleTextView.setText(StringUtils.fromHtml(discoverGoods.getDescription()));
            mContentTextView.setText("¥" + NumberFormatter.formatShortest2(discoverGoods.getPrice()));
            if (discoverGoods.hasDiscount()) {
                // The old price is appended after the current price with a leading space, struck
                // through, in grey, and at 14 dip (the true flag makes the size density
                // independent).
                Spannable spannable = new SpannableString(" ¥" + NumberFormatter.formatShortest2(discoverGoods.getDeletePrice()));
                spannable.setSpan(new StrikethroughSpan(), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(DiscoverGoodsDetailFragment.this.getResources().getColor(R.color.common_custom_grey)), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(14, true), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mContentTextView.append(spannable);

                mOffView.setVisibility(View.VISIBLE);
            } else {
                mOffView.setVisibility(View.GONE);
            }

            // Attachments at position 1 go to the top banner, whatever their type. Those at
            // position 2 go to the bottom list only when their type is 1, and all others are
            // dropped.
            List<DiscoverGoodsAttachment> topList = new ArrayList<>();
            List<DiscoverGoodsAttachment> bottomList = new ArrayList<>();
            if (discoverGoods.getAttachments() != null) {
                for (DiscoverGoodsAttachment attachment : discoverGoods.getAttachments()) {
                    int position = attachment.getPosition();
                    switch (position) {
                        case 1:
                            topList.add(attachment);
                            break;
                        case 2:
                            if (attachment.getType() == 1) bottomList.add(attachment);
                            break;
                    }
                }
            }

            setTopBannerView(topList);
            setBottomListView(bottomList);
            setJumpView(discoverGoods);
        }

        private void setJumpView(DiscoverGoods discoverGoods) {
            if (discoverGoods.canBuyOnJd(getContext())) mJDView.setVisibility(View.VISIBLE);
            else mJDView.setVisibility(View.GONE);
            if (discoverGoods.canBuyOnTaobao(getContext())) mTBView.setVisibility(View.VISIBLE);
            else mTBView.setVisibility(View.GONE);
            // Visibility is read back from the two buttons just set, so the bar shows when at
            // least one shop is available and hides when neither is.
            if (mJDView.getVisibility() == View.VISIBLE || mTBView.getVisibility() == View.VISIBLE)
                mBuyView.setVisibility(View.VISIBLE);
            else mBuyView.setVisibility(View.GONE);
        }

        /**
         * Rebuilds the banner from scratch. Type 1 becomes an image page, and type 2 becomes a
         * video page when it has an extra URL and an image page otherwise.
         */
        private void setTopBannerView(List<DiscoverGoodsAttachment> attachmentList) {
            mViews.clear();
            mIndicatorLinearLayout.removeAllViews();
            if (attachmentList != null) for (DiscoverGoodsAttachment attachment : attachmentList) {
                mIndicatorLinearLayout.addView(IndicatorUtil.getGuideIndicatorView(getContext()));
                switch (attachment.getType()) {
                    case 1:
                        mViews.add(GuideFragment.newInstance(attachment.getUrl()));
                        break;
                    case 2:
                        if (attachment.getExtraUrl() != null)
                            mViews.add(VideoFragment.newInstance(attachment.getUrl(), attachment.getExtraUrl()));
                        else mViews.add(GuideFragment.newInstance(attachment.getUrl()));
                        break;
                }
            }

            // The indicator row is shown only for two or more pages, with the first dot selected
            // to match the pager's starting page.
            if (mViews.size() <= 1) mIndicatorLinearLayout.setVisibility(View.GONE);
            else {
                mIndicatorLinearLayout.setVisibility(View.VISIBLE);
                mIndicatorLinearLayout.getChildAt(0).setSelected(true);
            }
            mBannerView.setVisibility(!mViews.isEmpty() ? View.VISIBLE : View.GONE);
            mPagerAdapter.notifyDataSetChanged();
        }

        private void setBottomListView(List<DiscoverGoodsAttachment> attachmentList) {
            // Replaces the full set of bottom images, and scrollLoadMore then reveals the first
            // one if the set is not empty.
            mAttachmentCacheList.clear();
            if (attachmentList != null) mAttachmentCacheList.addAll(attachmentList);
            scrollLoadMore();
        }

        private void scrollLoadMore() {
            // Adds the next cached item at index mAttachmentList.size(). With 3 cached and 0
            // shown, three bottom overscrolls show items 0, 1 and 2, and any later calls return
            // here.
            if (mAttachmentList.size() >= mAttachmentCacheList.size()) return;
            mAttachmentList.add(mAttachmentCacheList.get(mAttachmentList.size()));
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            // Logs the jump with the origin code and a shop label, then opens the item through
            // that shop's method on DiscoverGoods.
            if (v == mJDView) {
                stat(mDiscoverGoods, FROM, "京东");
                mDiscoverGoods.openJd(getContext());
            } else if (v == mTBView) {
                stat(mDiscoverGoods, FROM, "天猫");
                mDiscoverGoods.openTaobao(getContext());
            }
        }

        /**
         * Adapter whose rows are single images stretched to the screen width, with the height
         * taken from the bitmap's aspect ratio.
         */
        private class ImageListAdapter extends BaseCommonAdapter<DiscoverGoodsAttachment> {

            private final int WIDTH;

            ImageListAdapter(Context context, List<DiscoverGoodsAttachment> list) {
                super(context, list);
                WIDTH = DisplayUtil.getScreenWidth(context);
            }

            @Override
            public BaseCommonItemView findView() {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return new ListItemView(imageView);
            }

            private class ListItemView extends BaseCommonItemView {
                private ViewGroup.LayoutParams mParams;
                private ImageView mImageView;

                ListItemView(ImageView imageView) {
                    super(imageView);
                    // Width is overwritten with the screen width, and the height starts as wrap
                    // content until a bitmap gives the real height.
                    mParams = new FrameLayout.LayoutParams(-1, -2);
                    mParams.width = WIDTH;
                    imageView.setLayoutParams(mParams);
                    mImageView = imageView;
                }

                @Override
                public void setData(DiscoverGoodsAttachment discoverGoodsAttachment, int index) {
                    // On a cache hit the row height is scaled to keep the aspect ratio,
                    // multiplying before dividing so integer division does not lose precision. For
                    // example, a 600 by 400 bitmap on a 1080-wide screen gives 400 * 1080 / 600 =
                    // 720.
                    ImageParams imageParams = new DiscoverCache(discoverGoodsAttachment.getUrl());
                    Bitmap bitmap = ImageCache.loadBitmap(imageParams);
                    if (bitmap != null) {
                        // A zero-width bitmap skips the resize to avoid dividing by zero, but it
                        // is still displayed.
                        if (bitmap.getWidth() > 0) {
                            int h = bitmap.getHeight() * WIDTH / bitmap.getWidth();
                            if (mParams.height != h) {
                                mParams.height = h;
                                mImageView.setLayoutParams(mParams);
                            }
                        }
                        mImageView.setImageBitmap(bitmap);
                    } else {
                        imageParams.setSampleSize(R.drawable.common_empty);
                        BitmapLoadTask.display(imageParams, new BitmapLoadTask.LoadCallback() {
                            @Override
                            public void onPreExecute() {
                            }

                            @Override
                            public void onResult(Bitmap bitmap) {
                                if (bitmap == null) return;
                                // A non-null load result rebinds every row, so setData runs again,
                                // takes the cache branch if the bitmap is now cached, and applies
                                // the scaled height.
                                ImageListAdapter.this.notifyDataSetChanged();
                            }
                        }, mImageView);
                    }
                }
            }
        }
    }


}
