/*
 * Shows a help screen for the number passed to start, with a pager of product cards that scrolls
 * by itself while the page is visible. start stores the number in the intent under this class's
 * name. The inner Fragment reads it back as mTag, fills the pager with AdView cards and shows the
 * matching teaching image. onShow starts the auto scroll and onHide stops it, through a single
 * Runnable posted on the ViewPager. Each AdView card takes its image, text and tap target from its
 * type.
 */
package com.prirevan.gooddriver.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.promo.deeplink.launch.DeepLinkLauncher;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.ui.activity.common.CommonTitleWebViewActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.CommonPagerAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class QrCodeErrorFragment_ extends VehicleCommonActivity.BaseVehicleFragment {

    public static void start(Context context, int tag) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, QrCodeErrorFragment_.class);
        // The extra key is the class name, and the Fragment constructor reads the same key, so the
        // two must stay in step.
        intent.putExtra(QrCodeErrorFragment_.class.getName(), tag);
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("添加设备");

        return new Fragment(inflater, container, savedInstanceState);
    }

    class Fragment extends CommonFragment.CommonFragmentView {
        /**
         * Period of the auto scroll in milliseconds (3000); the first step is posted after half of
         * it.
         */
        private static final int AUTO_SCROLL_TIME = 1000 * 3;
        private ViewPager mViewPager;
        private CommonPagerAdapter mCommonPagerAdapter;
        private List<View> mViewList;

        private ImageView mBoxTeaching;
        private View mMirrorTeaching;
        private ImageView mHudTeaching;

        /**
         * The scroll task now in effect, or null when stopped. A task compares itself with this
         * field, so a task that was replaced or cleared stops rescheduling itself.
         */
        private Runnable mAutoScrollRunnable = null;
        /**
         * Index of the page last chosen by the auto scroll; nothing here updates it when the user
         * swipes.
         */
        private int mScrollIndex = 0;
        private AdView adView;
        /**
         * 1, 2 or 3 as passed from QrCodeErrorFragment, or 0 when the intent has no such extra.
         */
        int mTag;

        public Fragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.setting_qrcode_error_content_layout);
            // Read before initView, which branches on mTag.
            mTag = QrCodeErrorFragment_.this.getActivity().getIntent().getIntExtra(QrCodeErrorFragment_.class.getName(), 0);
            initView();
        }

        private void initView() {
            mBoxTeaching = (ImageView) findViewById(R.id.iv_qrcode_help);
            mMirrorTeaching = findViewById(R.id.iv_error_mirror_teaching);
            mHudTeaching = (ImageView) findViewById(R.id.iv_error_hud_teaching);
            mViewPager = (ViewPager) findViewById(R.id.vp_qrcode_banner);
            mViewList = new ArrayList<>();

            // The adapter is set before the list is filled, and notifyDataSetChanged is called
            // below once all pages are added.
            mCommonPagerAdapter = new CommonPagerAdapter(mViewList);
            mViewPager.setAdapter(mCommonPagerAdapter);


            // Tag 1 gives one card of type 5, and tag 2 gives two cards of types 3 and 2. Any
            // other tag, including 3 and the default 0, gives one card of type 6. Every branch
            // adds at least one page, so the modulo in the scroll task never divides by zero.
            if (mTag == 1) {
                adView = new AdView(getContext());
                adView.setType(5);
                mViewList.add(adView.getMainView());
            } else if (mTag == 2) {
                // These are locals, so the adView field is set only on the other two paths.
                AdView adView = new AdView(getContext());
                adView.setType(3);
                mViewList.add(adView.getMainView());
                AdView adView2 = new AdView(getContext());
                adView2.setType(2);
                mViewList.add(adView2.getMainView());

            } else {
                adView = new AdView(getContext());
                adView.setType(6);
                mViewList.add(adView.getMainView());
            }
            mCommonPagerAdapter.notifyDataSetChanged();

            showTeachingView();
        }

        /**
         * Starts the auto scroll when status is true and stops it when false. Starting while a
         * task is already set does nothing, so repeated onShow calls never queue a second task.
         */
        private void setAutoScroll(final boolean status) {
            if (status) {
                if (mAutoScrollRunnable != null) {
                    return;
                }
                mAutoScrollRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // A task cleared by setAutoScroll(false) after it was already dispatched
                        // returns here instead of posting itself again.
                        if (mAutoScrollRunnable != this) {
                            return;
                        }
                        // Wraps to the first page: with two pages the index goes 0, 1, 0, 1. With
                        // one page it stays 0, and setCurrentItem keeps the same page.
                        mScrollIndex = (mScrollIndex + 1) % mViewList.size();
                        mViewPager.setCurrentItem(mScrollIndex);
                        mViewPager.postDelayed(this, AUTO_SCROLL_TIME);
                    }
                };
                // The first step comes after 1500 ms, and each later step 3000 ms after the one
                // before.
                mViewPager.postDelayed(mAutoScrollRunnable, AUTO_SCROLL_TIME / 2);
            } else {
                if (mAutoScrollRunnable != null) {
                    mViewPager.removeCallbacks(mAutoScrollRunnable);
                    mAutoScrollRunnable = null;
                }
            }
        }


        /**
         * Tag 1 shows only the box image and tag 2 only the mirror image, and both reach the last
         * line, which hides the HUD image. Tag 3 shows only the HUD image. Any other tag returns
         * without touching visibility, so the layout's defaults stay.
         */
        private void showTeachingView() {
            if (mTag == 1) {
                mBoxTeaching.setVisibility(View.VISIBLE);
                mMirrorTeaching.setVisibility(View.GONE);
            } else if (mTag == 2) {
                mBoxTeaching.setVisibility(View.GONE);
                mMirrorTeaching.setVisibility(View.VISIBLE);
            } else if (mTag == 3) {
                mBoxTeaching.setVisibility(View.GONE);
                mMirrorTeaching.setVisibility(View.GONE);
                mHudTeaching.setVisibility(View.VISIBLE);
                return;
            } else {
                return;
            }
            mHudTeaching.setVisibility(View.GONE);
        }

        @Override
        protected void onShow() {
            super.onShow();
            setAutoScroll(true);
        }

        @Override
        protected void onHide() {
            super.onHide();
            setAutoScroll(false);
        }
    }

    /**
     * One product card inflated from a shared layout. Its type chooses the image and text in
     * setType, and the page opened when its go button is tapped.
     */
    private static class AdView {

        private View mMainView;
        private ImageView mImageView;
        private TextView mTitleTextView;
        private TextView mContentTextView;
        private View mGoView;
        private int type;

        private AdView(Context context) {
            mMainView = View.inflate(context, R.layout.brand_shopping_content_layout, null);
            mImageView = (ImageView) mMainView.findViewById(R.id.iv_shopping_imageview);
            mTitleTextView = (TextView) mMainView.findViewById(R.id.tv_shopping_title);
            mContentTextView = (TextView) mMainView.findViewById(R.id.tv_shopping_content);
            mGoView = mMainView.findViewById(R.id.iv_shopping_go);
            // The listener reads type at click time, so the value given later to setType decides
            // the target.
            mGoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v == mGoView) {
                        // The tap is reported before any page opens, for every type, including
                        // types with no case below.
                        UsageReporter.reportShoppingApp(v.getContext());

                        switch (type) {
                            case 2:   //小清新
                                // For types 2 and 3 a deep link is tried first, and the fixed web
                                // page opens only when DeepLinkLauncher returns false. Types 5 and
                                // 6 always open their web page, and any other type opens nothing.
                                if (DeepLinkLauncher.openItemFallback(v.getContext())) {
                                    return;
                                }
                                CommonTitleWebViewActivity.start(v.getContext(), "https://detail.tmall.com/item.htm?spm=a1z10.5-b.w4011-10257767130.70.3cb1b502EXSIcF&id=569482750866&rn=67a175463425f2500f276a142e17ed63&abbucket=20");
                                break;
                            case 3:   //  流媒体后视镜
                                if (DeepLinkLauncher.openItemAnyPlatform(v.getContext())) {
                                    return;
                                }
                                CommonTitleWebViewActivity.start(v.getContext(), "https://detail.tmall.com/item.htm?spm=a1z10.1-b.w5003-10536534300.2.794111c79rf78F&id=573604192964&scene=taobao_shop");
                                break;
                            case 5:  //优驾智能盒子
                                CommonTitleWebViewActivity.start(v.getContext(), "https://detail.tmall.com/item.htm?spm=a230r.1.14.7.27ae13e6lCClEz&id=44708040674&cm_id=140105335569ed55e27b&abbucket=5");
                                break;
                            case 6:
                                CommonTitleWebViewActivity.start(v.getContext(), "https://detail.tmall.com/item.htm?spm=a1z10.3-b.w4011-10536269729.65.195b10beAAKftU&id=605437273387&rn=3b1e93bd45676fe5f7574883119c3b77&abbucket=13");
                                break;
                        }
                    }
                }
            });
        }

        public View getMainView() {
            return mMainView;
        }

        /*
         * 商品信息
         */
        private void setData(int imageId, String title, String content) {
            mImageView.setImageResource(imageId);
            mTitleTextView.setText(title);
            mContentTextView.setText(content);
        }

        public void setType(int type) {
            this.type = type;

            // Types other than 2, 3, 5 and 6 leave the image and texts as the layout defines them.
            switch (type) {
                case 2:
                    setData(R.drawable.icon_mirror, "小清新绑带式流媒体后视镜", "全面屏 无损安装 智能升窗 后视全视野");
                    break;
                case 3:
                    setData(R.drawable.icon_mirror, "高端专车专用流媒体后视镜", "专车专用 全面屏  智能升窗 后视全视野");
                    break;
                case 5:
                    setData(R.drawable.qr_code_error_box_image, "优驾智能盒子", "可升级的个性化汽车智能助手");
                    break;
                case 6:
                    setData(R.drawable.qr_code_error_hud_image, "优驾HUD智能炫彩版", "智能互联、多彩仪表、媲美原车HUD");
                    break;
            }
        }
    }

}
