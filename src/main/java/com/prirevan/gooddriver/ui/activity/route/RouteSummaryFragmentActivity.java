/*
 * Shows a route summary in two tabs, data and chart, whose fragments share one container through a
 * CommonFragmentManager that starts on data. The right button opens a ShareDialog whose items
 * capture the visible window as PNG bytes and send them through WeixinShare. The caption depends
 * on whether the data tab view is selected when sharing. The dialog and the share helper are
 * created on first use and reused, and onDestroy releases the helper.
 */
package com.prirevan.gooddriver.ui.activity.route;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.share.a.WeixinMessageFactory;
import com.prirevan.gooddriver.share.a.WeixinShare;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteSummaryChartFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteSummaryDataFragment;
import com.prirevan.gooddriver.ui.dialog.ShareDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.ByteArrayOutputStream;

public class RouteSummaryFragmentActivity extends BaseCommonTopFragmentActivity implements View.OnClickListener {

	private static final String TAG_ROUTE_SUMMARY_DATA = "TAG_ROUTE_SUMMARY_DATA";
	private static final String TAG_ROUTE_SUMMARY_CHART = "TAG_ROUTE_SUMMARY_CHART";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_route_summary_main);
		setTopView("行程汇总", getString(R.string.common_share), true);

		initView();
	}

	private TextView mDataTextView = null;
	private TextView mChartTextView = null;

	private void initView() {
		mDataTextView = findViewById(R.id.route_summary_main_data_tv);
		mDataTextView.setOnClickListener(this);
		mChartTextView = findViewById(R.id.route_summary_main_chart_tv);
		mChartTextView.setOnClickListener(this);

		// Fragments are built without arguments; tags other than the two constants throw
		// IllegalArgumentException.
		mCommonFragmentManager = new CommonFragmentManager(getSupportFragmentManager(), R.id.route_summary_main_fl) {
			@Override
			protected Fragment getFragment(String tag) {
				Fragment fragment = null;
				if (TAG_ROUTE_SUMMARY_DATA.equals(tag))
					fragment = RouteSummaryDataFragment.newInstance();
				else if (TAG_ROUTE_SUMMARY_CHART.equals(tag))
					fragment = RouteSummaryChartFragment.newInstance();
				else
					throw new IllegalArgumentException("tag " + tag + " no support");
				return fragment;
			}

			@Override
			protected View getIndicatorView(Fragment fragment, String tag) {
				View view = null;
				if (TAG_ROUTE_SUMMARY_DATA.equals(tag))
					view = mDataTextView;
				else if (TAG_ROUTE_SUMMARY_CHART.equals(tag))
					view = mChartTextView;
				else
					throw new IllegalArgumentException("tag " + tag + " no support");
				return view;
			}
		};

		// Shows the data tab as soon as the manager exists, so the screen never opens empty.
		mCommonFragmentManager.showFragment(TAG_ROUTE_SUMMARY_DATA);
	}

	private CommonFragmentManager mCommonFragmentManager = null;

	private ShareDialog mShareDialog = null;

	@Override
	protected void onRightClick() {
		// The dialog and its listener are built once, and later clicks only show it again.
		if (mShareDialog == null) {
			mShareDialog = new ShareDialog(this);
			mShareDialog.setOnShareItemClickListener(new ShareDialog.OnShareItemClickListener() {
				@Override
				public void onShareItemClick(int index) {
					// Dialog item 1 shares to scene 1 and item 2 to scene 3; any other index does
					// nothing.
					switch (index) {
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

	private WeixinShare mWeixinShare = null;

	private void shareImage(int scene) {
		if (mWeixinShare == null)
			mWeixinShare = new WeixinShare(this);
		// When the helper reports no support, nothing is sent and the user gets no message.
		if (mWeixinShare.isSupported()) {
			String description;
			if (mDataTextView.isSelected())
				description = "优驾行程汇总——行程统计";
			else
				description = "优驾行程汇总——行程趋势";
			// The screenshot is taken at the moment the share item is chosen, so it shows
			// whichever tab is visible then.
			SendMessageToWX.Req req = WeixinMessageFactory.createImageMessage(getFullScreenBitmapBytes(getActivity()), description, description);
			WeixinShare.setScene(req, scene);
			mWeixinShare.send(req);
		}
	}

	/**
	 * Crops the decor view's drawing cache below the status bar, whose height is the top of the
	 * visible frame. E.g. a 1080x1920 display with a 63-pixel bar gives a 1080x1857 bitmap
	 * starting at y=63. The crop is PNG-encoded, and PNG ignores the quality value.
	 */
	private static byte[] getFullScreenBitmapBytes(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap cacheBitmap = view.getDrawingCache();
		Rect mRect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mRect);
		int statusBarHeight = mRect.top;// 状态栏高度
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
		int width = mDisplayMetrics.widthPixels;// 手机屏幕的宽度
		int height = mDisplayMetrics.heightPixels;// 手机屏幕的高度
		// Width and height come from the display metrics rather than the cached bitmap, so the
		// crop must fit inside the decor view's cache.
		Bitmap bmp = Bitmap.createBitmap(cacheBitmap, 0, statusBarHeight, width, height - statusBarHeight);
		view.destroyDrawingCache();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		// Recycled only after compress has written every byte into the stream.
		bmp.recycle();

		return baos.toByteArray();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Released and cleared so that the helper is not reused after the activity is destroyed.
		if (mWeixinShare != null) {
			mWeixinShare.release();
			mWeixinShare = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mDataTextView) {
			mCommonFragmentManager.showFragment(TAG_ROUTE_SUMMARY_DATA);
		} else if (v == mChartTextView) {
			mCommonFragmentManager.showFragment(TAG_ROUTE_SUMMARY_CHART);
		}
	}
}
