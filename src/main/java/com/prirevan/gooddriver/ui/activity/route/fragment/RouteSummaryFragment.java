/*
 * Shows a route summary screen with two tabs, statistics and chart, hosted as child fragments, and
 * lets the user share a screenshot of it to WeChat. Tapping a tab view asks one shared
 * child-fragment manager to show the fragment for that tab's tag, and the statistics tab is shown
 * first. The top bar's right button opens a share dialog whose item id picks a scene. The window
 * is then captured, cropped below the status bar, wrapped into an image request and sent.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.prirevan.gooddriver.share.weixin.WeixinMessageSender;
import com.prirevan.gooddriver.share.weixin.WeixinMessages;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.route.RouteCommonActivity;
import com.prirevan.gooddriver.ui.dialog.ShareDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManagerOfChild;
import com.prirevan.gooddriver.ui.mirror.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class RouteSummaryFragment extends RouteCommonActivity.BaseRouteFragment {
    /**
     * Captures the activity's whole decor view through its drawing cache and returns a copy that
     * starts just below the status bar. For example, with a 1080x1920 display and a visible frame
     * starting at y=72, the result is 1080x1848, taken from row 72 onward.
     */
    private static Bitmap getFullScreenBitmap(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bitmap = decorView.getDrawingCache();

        //获取状态栏高度
        Rect rect = new Rect();
        // The top of the visible display frame is taken as the status bar height and becomes the
        // vertical crop offset.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;

        //获取屏幕尺寸
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The crop rectangle is sized from the display metrics rather than from the cached
        // bitmap's own dimensions.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;

        //去掉状态栏
        Bitmap goodMap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, widthPixels, heightPixels - statusBarHeight);

        // The cropped copy is made before the cache is destroyed, because the cached bitmap is the
        // crop's source.
        decorView.destroyDrawingCache();
        return goodMap;
    }

    /**
     * Opens the summary in a route activity with no route argument and with the scroll container
     * turned off.
     */
    public static void start(Context context) {
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(RouteCommonActivity.getRouteIntent(context, RouteSummaryFragment.class, null)));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private TextView mDataTextView = null, mChartTextView = null;
        private CommonFragmentManager mCommonFragmentManager = null;
        private ShareDialog mShareDialog = null;
        private WeixinMessageSender mWeixinShare = null;

        private static final String TAG_ROUTE_SUMMARY_DATA = "TAG_ROUTE_SUMMARY_DATA";
        private static final String TAG_ROUTE_SUMMARY_CHART = "TAG_ROUTE_SUMMARY_CHART";

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_route_summary);

            RouteSummaryFragment.this.setTopView("行程汇总", RouteSummaryFragment.this.getString(R.string.common_share), true);
            // The dialog is built on the first click and reused afterwards. Its listener maps item
            // id 1 to scene 1 and id 2 to scene 3, and any other id does nothing.
            RouteSummaryFragment.this.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShareDialog == null) {
                        mShareDialog = new ShareDialog(getContext());
                        mShareDialog.setOnShareItemClickListener(new ShareDialog.OnShareItemClickListener() {
                            @Override
                            public void onShareItemClick(int id) {
                                switch (id) {
                                    case 1:
                                        shareImage(1);
                                        break;
                                    case 2:
                                        shareImage(3);
                                        break;
                                }
                            }
                        });
                    }
                    mShareDialog.show();
                }
            });
            initView();
        }

        private void initView() {
            mDataTextView = (TextView) findViewById(R.id.view_route_top_data_tv);
            mDataTextView.setText("统计");
            mDataTextView.setOnClickListener(this);

            mChartTextView = (TextView) findViewById(R.id.view_route_top_chart_tv);
            mChartTextView.setText("图表");
            mChartTextView.setOnClickListener(this);

            // Both overrides accept only the two tag constants and throw IllegalArgumentException
            // for anything else, so a new tab needs a case in each.
            mCommonFragmentManager = new CommonFragmentManagerOfChild(RouteSummaryFragment.this, R.id.fragment_route_summary_fl) {
                @Override
                protected Fragment getFragment(String tag) {
                    if (TAG_ROUTE_SUMMARY_DATA.equals(tag))
                        return RouteSummaryDataFragment.newInstance();
                    else if (TAG_ROUTE_SUMMARY_CHART.equals(tag))
                        return RouteSummaryChartFragment.newInstance();
                    throw new IllegalArgumentException("tag " + tag + " no support");
                }

                @Override
                protected View getIndicatorView(Fragment current_fragment, String tag) {
                    if (TAG_ROUTE_SUMMARY_DATA.equals(tag))
                        return mDataTextView;
                    else if (TAG_ROUTE_SUMMARY_CHART.equals(tag))
                        return mChartTextView;
                    throw new IllegalArgumentException("tag " + tag + " no support");
                }
            };
            mCommonFragmentManager.showFragment(TAG_ROUTE_SUMMARY_DATA);
        }

        /**
         * Returns without capturing anything when the WeChat version check fails; otherwise
         * captures the current screen and sends it to the given scene.
         */
        private void shareImage(int scene) {
            if (mWeixinShare == null) mWeixinShare = new WeixinMessageSender(getContext());

            if (!mWeixinShare.checkVersion()) return; // 检查微信版本

            String description;
            // The caption follows the tab in view: it names the statistics when the statistics tab
            // view is selected, and the trend chart otherwise.
            if (mDataTextView.isSelected()) {
                description = "优驾行程汇总——行程统计";
            } else {
                description = "优驾行程汇总——行程趋势";
            }

            Bitmap bitmap = RouteSummaryFragment.getFullScreenBitmap(RouteSummaryFragment.this.getActivity());
            SendMessageToWX.Req msg = WeixinMessages.createImageRequest(bitmap, description, description);
            // The bitmap is recycled only after the request has been built from it, so this line
            // must stay after createImageRequest.
            bitmap.recycle();

            WeixinMessageSender.setScene(msg, scene);

            mWeixinShare.send(msg);
        }

        @Override
        public void onClick(View v) {
            // Clicks are matched by view identity, and clicks from any other view are ignored.
            if (v == mDataTextView) {
                mCommonFragmentManager.showFragment(TAG_ROUTE_SUMMARY_DATA);
            } else if (v == mChartTextView) {
                mCommonFragmentManager.showFragment(TAG_ROUTE_SUMMARY_CHART);
            }
        }

        @Override
        protected void onDestroy() {
            // The sender is destroyed and cleared, so a later share would build a fresh instance
            // instead of reusing a released one.
            super.onDestroy();
            if (mWeixinShare != null) {
                mWeixinShare.destroy();
                mWeixinShare = null;
            }
        }
    }
}
