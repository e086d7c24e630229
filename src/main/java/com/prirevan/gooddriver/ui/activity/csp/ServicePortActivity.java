/*
 * Shows one service port that belongs to the member passed in the launching intent, and lets the
 * user call its phone numbers, open its location on a map and switch to another provider. onCreate
 * reads the member, builds the views, draws the port data the member already carries through
 * setData, and then asks the server for fresh port data, which setData draws again. setData is the
 * one place that stores the port back into mServiceMember and rebuilds every section, including
 * the picture pager, whose ImageView list is shared by the adapter and the page listener. The
 * switch flow goes from the right button through loadCoupon and showDialog to the unbind screen,
 * and ends in onActivityResult.
 */
package com.prirevan.gooddriver.ui.activity.csp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.g.b.ImageLoadHelper;
import com.prirevan.gooddriver.g.b.ImageRequest;
import com.prirevan.gooddriver.g.c.ServicePortFilter;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.a.EmptyRequestCallback;
import com.prirevan.gooddriver.g.d.a.RequestFailureType;
import com.prirevan.gooddriver.g.d.a.ServerError;
import com.prirevan.gooddriver.g.d.CouponRecordsRequest;
import com.prirevan.gooddriver.g.d.UserServicePortRequest;
import com.prirevan.gooddriver.g.d.FileUrls;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.h.TextCheckUtils;
import com.prirevan.gooddriver.model.bean.SERVICE_BRAND_FACTORY;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonMapActivity;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServicePortUnbindFragment;
import com.prirevan.gooddriver.ui.adapter.CommonPagerAdapter;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ServicePortActivity extends BaseCommonTopActivity implements View.OnClickListener
{
	/**
	 * Read from the intent in onCreate and used without a null check, so the launching intent must
	 * carry it; setData replaces its SERVICE_PORT, so click handlers and requests always read the
	 * latest port.
	 */
	private SERVICE_MEMBER mServiceMember = null;
	
	private void getDataFromIntent()
	{
		// The extra key is the fully qualified SERVICE_MEMBER class name, so the caller must store
		// the member under that same key.
		mServiceMember = (SERVICE_MEMBER) getIntent().getSerializableExtra(SERVICE_MEMBER.class.getName());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getDataFromIntent();

		setContentView(R.layout.activity_service_port);

		// The "换一家" right label is passed only when MB_CANCEL_BIND is true, otherwise null is
		// passed; clicking the right side runs onRightClick, which starts the coupon check.
		setTopView("", mServiceMember.getMB_CANCEL_BIND() ? "换一家" : null, true);

		// Must run before setData, which writes into these views and into the mViews list and
		// adapter created here.
		initView();

		getCenterTextView().setText(mServiceMember.getSERVICE_PORT().getSP_NAME());
		// The cached port is drawn first so the screen is filled at once; a missing service
		// description makes the refresh run in the foreground with a loading dialog, otherwise it
		// runs quietly in the background.
		setData(mServiceMember.getSERVICE_PORT());
		if (mServiceMember.getSERVICE_PORT().getSP_SERVICE_DESC() == null)
			loadServicePort(false);
		else
			loadServicePort(true);
	}

	@Override
	public void onClick(View v)
	{
		// Each phone row dials the number its TextView shows; setData hides rows whose number is
		// null or empty, so only filled numbers can be tapped.
		if (v == mXSView)
			com.prirevan.gooddriver.h.ScreenLauncher.dial(this, mXSTextView.getText().toString());
		else if (v == mSHView)
			com.prirevan.gooddriver.h.ScreenLauncher.dial(this, mSHTextView.getText().toString());
		else if (v == mKFView)
			com.prirevan.gooddriver.h.ScreenLauncher.dial(this, mKFTextView.getText().toString());
		else if (v == mJYView)
			com.prirevan.gooddriver.h.ScreenLauncher.dial(this, mJYTextView.getText().toString());
		else if (v == mAddressView)
		{
			// The map target takes latitude, longitude, address and name from the current port and
			// is passed to CommonMapActivity under the MapPlace class name key.
			com.prirevan.gooddriver.model.local.MapPlace lat_lng = new com.prirevan.gooddriver.model.local.MapPlace(mServiceMember.getSERVICE_PORT().getSP_LAT(), mServiceMember.getSERVICE_PORT().getSP_LNG());
			lat_lng.withAddress(mServiceMember.getSERVICE_PORT().getSP_ADDRESS());
			lat_lng.withName(mServiceMember.getSERVICE_PORT().getSP_NAME());
			Intent intent = new Intent(this, CommonMapActivity.class);
			intent.putExtra(com.prirevan.gooddriver.model.local.MapPlace.class.getName(), lat_lng);
			com.prirevan.gooddriver.h.ScreenLauncher.start(this, intent);
		}
	}

	private View mMainView = null;
	private View mTopView = null;
	private ViewPager mImageViewPager = null;
	/**
	 * Backs the pager adapter; index i matches PANORAMAs entry i and indicator child i, which the
	 * page listener depends on.
	 */
	private ArrayList<ImageView> mViews = null;
	private CommonPagerAdapter mCommonPagerAdapter = null;
	private LinearLayout mIndicatorLinearLayout = null;
	private View mIntroductionView = null;
	private TextView mIntroductionTextView = null;
	private View mTypeMainView = null;
	private TextView mTypeMainTextView = null;
	private View mTypeOtherView = null;
	private TextView mTypeOtherTextView = null;
	private View mBusinessView = null;
	private TextView mBusinessTextView = null;
	private View mAddressView = null;
	private TextView mAddressTextView = null;
	private View mXSView = null;
	private TextView mXSTextView = null;
	private View mSHView = null;
	private TextView mSHTextView = null;
	private View mKFView = null;
	private TextView mKFTextView = null;
	private View mJYView = null;
	private TextView mJYTextView = null;

	private void initView()
	{
		mMainView = findViewById(R.id.service_port_sv);
		mMainView.setVisibility(View.GONE);
		mTopView = findViewById(R.id.service_port_image_fl);
		mTopView.setVisibility(View.GONE);
		mImageViewPager = (ViewPager) findViewById(R.id.service_port_image_vp);
		WindowManager wm = getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// The pager spans the screen width at a 640:300 ratio; a 1080 px wide screen gives 1080 *
		// 300 / 640 = 506 px high, since integer division drops the .25.
		int width = outMetrics.widthPixels;
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageViewPager.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = width * 300 / 640;
		mImageViewPager.setLayoutParams(layoutParams);
		mViews = new ArrayList<ImageView>();
		mCommonPagerAdapter = new CommonPagerAdapter(mViews);
		mImageViewPager.setAdapter(mCommonPagerAdapter);
		// This listener reads mIndicatorLinearLayout, which is assigned below; that works because
		// it only runs on later page changes, after initView has finished.
		mImageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position)
			{
				// Only the dot at the selected position is marked selected; the picture for that
				// page is loaded only when it is selected, not in advance.
				for (int i = 0; i < mIndicatorLinearLayout.getChildCount(); i++)
					mIndicatorLinearLayout.getChildAt(i).setSelected(i == position);
				
				ImageLoadHelper.display(new ImageRequest(FileUrls.toFullUrl(mServiceMember.getSERVICE_PORT().getPANORAMAs().get(position).getPICTURE_PATH())), mViews.get(position), R.drawable.common_empty);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}
		});
		mIndicatorLinearLayout = (LinearLayout) findViewById(R.id.service_port_image_indicator_ll);
		mIntroductionView = findViewById(R.id.service_port_introduction_ll);
		mIntroductionTextView = (TextView) findViewById(R.id.service_port_introduction_tv);
		mTypeMainView = findViewById(R.id.service_port_type_main_ll);
		mTypeMainTextView = (TextView) findViewById(R.id.service_port_type_main_tv);
		mTypeOtherView = findViewById(R.id.service_port_type_other_ll);
		mTypeOtherTextView = (TextView) findViewById(R.id.service_port_type_other_tv);
		mBusinessView = findViewById(R.id.service_port_business_ll);
		mBusinessTextView = (TextView) findViewById(R.id.service_port_business_tv);
		mAddressView = findViewById(R.id.service_port_address_fl);
		mAddressView.setOnClickListener(this);
		mAddressTextView = (TextView) findViewById(R.id.service_port_address_tv);
		mXSView = findViewById(R.id.service_port_phone_xs_fl);
		mXSView.setOnClickListener(this);
		mXSTextView = (TextView) findViewById(R.id.service_port_phone_xs_tv);
		mSHView = findViewById(R.id.service_port_phone_sh_fl);
		mSHView.setOnClickListener(this);
		mSHTextView = (TextView) findViewById(R.id.service_port_phone_sh_tv);
		mKFView = findViewById(R.id.service_port_phone_kf_fl);
		mKFView.setOnClickListener(this);
		mKFTextView = (TextView) findViewById(R.id.service_port_phone_kf_tv);
		mJYView = findViewById(R.id.service_port_phone_jy_fl);
		mJYView.setOnClickListener(this);
		mJYTextView = (TextView) findViewById(R.id.service_port_phone_jy_tv);
	}
	
	private void setData(SERVICE_PORT sp)
	{
		// Writing the port back lets onClick, the page listener and later requests use the newest
		// data.
		mServiceMember.setSERVICE_PORT(sp);

		mMainView.setVisibility(View.VISIBLE);

		getCenterTextView().setText(sp.getSP_NAME());

		// A null remark hides the introduction section; otherwise the remark is rendered as HTML.
		if (sp.getSP_REMARK() == null)
			mIntroductionView.setVisibility(View.GONE);
		else
		{
			mIntroductionView.setVisibility(View.VISIBLE);
			mIntroductionTextView.setText(Html.fromHtml(sp.getSP_REMARK()));
		}
		// The builders are created only when a brand of that type appears, so null means none and
		// hides the row. For example, types 1 "A", 2 "B", 1 "C" give main "A、C" and other "B".
		// Type values other than 1 and 2 are ignored, and DBF_NAME is used when present, else
		// DB_NAME.
		StringBuilder type_main_sb = null;
		StringBuilder type_other_sb = null;
		if (sp.getSERVICER_APPLY_TABLE_BRAND_FACTORYs() != null)
		{
			for (SERVICE_BRAND_FACTORY factory : sp.getSERVICER_APPLY_TABLE_BRAND_FACTORYs())
			{
				// 1: main brands, 2: other brands
				switch (factory.getSATBF_TYPE())
				{
				case 1:
					if (type_main_sb == null)
					{
						type_main_sb = new StringBuilder();
					}
					else
						type_main_sb.append("、");

					type_main_sb.append(factory.getDBF_NAME() == null ? factory.getDB_NAME() : factory.getDBF_NAME());
					break;

				case 2:
					if (type_other_sb == null)
					{
						type_other_sb = new StringBuilder();
					}
					else
						type_other_sb.append("、");
					type_other_sb.append(factory.getDBF_NAME() == null ? factory.getDB_NAME() : factory.getDBF_NAME());
					break;
				}
			}
		}

		if (type_main_sb == null)
			mTypeMainView.setVisibility(View.GONE);
		else
		{
			mTypeMainView.setVisibility(View.VISIBLE);
			mTypeMainTextView.setText(type_main_sb);
		}

		if (type_other_sb == null)
			mTypeOtherView.setVisibility(View.GONE);
		else
		{
			mTypeOtherView.setVisibility(View.VISIBLE);
			mTypeOtherTextView.setText(type_other_sb);
		}

		// The service description is also rendered as HTML and its section is hidden when it is
		// null.
		if (sp.getSP_SERVICE_DESC() == null)
			mBusinessView.setVisibility(View.GONE);
		else
		{
			mBusinessView.setVisibility(View.VISIBLE);
			mBusinessTextView.setText(Html.fromHtml(sp.getSP_SERVICE_DESC()));
		}
		{
			// Each of the four number blocks shows its row only for a non-null, non-empty number.
			String tel = sp.getSP_XS_TEL();
			if (!TextCheckUtils.isNullOrEmpty(tel))
			{
				mXSView.setVisibility(View.VISIBLE);
				mXSTextView.setText(tel);
			}
			else
				mXSView.setVisibility(View.GONE);
		}
		{
			String tel = sp.getSP_SH_TEL();
			if (!TextCheckUtils.isNullOrEmpty(tel))
			{
				mSHView.setVisibility(View.VISIBLE);
				mSHTextView.setText(tel);
			}
			else
				mSHView.setVisibility(View.GONE);
		}
		{
			String tel = sp.getSP_KF_TEL();
			if (!TextCheckUtils.isNullOrEmpty(tel))
			{
				mKFView.setVisibility(View.VISIBLE);
				mKFTextView.setText(tel);
			}
			else
				mKFView.setVisibility(View.GONE);
		}
		{
			String tel = sp.getSP_JY_TEL();
			if (!TextCheckUtils.isNullOrEmpty(tel))
			{
				mJYView.setVisibility(View.VISIBLE);
				mJYTextView.setText(tel);
			}
			else
				mJYView.setVisibility(View.GONE);
		}
		mAddressTextView.setText(sp.getSP_ADDRESS());

		// setData runs once for the cached port and again for the loaded one, so both lists are
		// emptied first; without this the pictures and dots would pile up.
		mViews.clear();
		mIndicatorLinearLayout.removeAllViews();
		if (sp.getPANORAMAs() == null || sp.getPANORAMAs().isEmpty())
		{
			mTopView.setVisibility(View.GONE);
			mCommonPagerAdapter.notifyDataSetChanged();
		}
		else
		{
			mTopView.setVisibility(View.VISIBLE);
			
			// With one picture the indicator strip is hidden, though one dot is still added below.
			if (sp.getPANORAMAs().size() == 1)
				mIndicatorLinearLayout.setVisibility(View.GONE);
			else
				mIndicatorLinearLayout.setVisibility(View.VISIBLE);
			
			// Adds one indicator view and one full-size FIT_XY ImageView per picture, keeping the
			// two lists the same length.
			for (int i = 0; i < sp.getPANORAMAs().size(); i++)
			{
				View v = getLayoutInflater().inflate(R.layout.layout_common_indicator, null);
				mIndicatorLinearLayout.addView(v);
				ImageView iv = new ImageView(this);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mViews.add(iv);
			}
			// The adapter is told about the new pages only after the list is filled; the first dot
			// and first picture are then set here, because the listener only handles later page
			// selections.
			mCommonPagerAdapter.notifyDataSetChanged();
			mIndicatorLinearLayout.getChildAt(0).setSelected(true);

			ImageLoadHelper.display(new ImageRequest(FileUrls.toFullUrl(sp.getPANORAMAs().get(0).getPICTURE_PATH())), mViews.get(0), R.drawable.common_empty);
		}
	}

	/**
	 * Asks for this user's and member's coupon records with state 0 behind a loading dialog, then
	 * asks the user to confirm the switch. An empty list gives a plain prompt; three records give
	 * a warning that 3 coupons will be frozen after the switch.
	 */
	private void loadCoupon()
	{
		CouponRecordsRequest.Builder mr = new CouponRecordsRequest.Builder();
		mr.setUserId(mServiceMember.getU_ID());
		mr.setMemberId(mServiceMember.getMB_ID());
		mr.setState(0);
		new CouponRecordsRequest(mr).start(new LoadingRequestCallback(getContext(), R.string.common_loading) {

			@Override
			public void onSucceed(Object result)
			{
				List mList = (List) result;
				String msg;
				if (mList.isEmpty())
					msg = "确定更换服务商";
				else
					msg = "您还有" + mList.size() + "张优惠券未使用（不能在别家使用）\n更换新的服务商家后此优惠券将冻结";
				
				showDialog(msg);
			}
		});
	}
	
	/**
	 * A callback value of 1 opens the unbind screen for a result under
	 * REQUEST_CODE_UNBIND_SERVICE_PORT; any other value leaves things unchanged.
	 */
	private void showDialog(String msg)
	{
		PromptUtils.showChoiceDialog(getContext(), "提示", msg, "继续更换", "不更换了", new com.prirevan.gooddriver.h.PromptUtils.TwoButtonCallback() {

			@Override
			public void onCallback(int which)
			{
				switch (which)
				{
				case 1:
					startActivityForResult(ServicePortUnbindFragment.getIntent(getContext(), mServiceMember), REQUEST_CODE_UNBIND_SERVICE_PORT);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onRightClick()
	{
		loadCoupon();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies that carry data are handled.
		if (resultCode == RESULT_OK && data != null)
		{
			switch (requestCode)
			{
			case REQUEST_CODE_UNBIND_SERVICE_PORT:
				// A missing UNBIND_RESULT defaults to 0, which differs from RESULT_OK, so the
				// right button stays; a result of RESULT_OK hides it so the user cannot start
				// another switch.
				int unbindResult = data.getIntExtra("UNBIND_RESULT", 0);
				if (unbindResult == RESULT_OK)
				{
					getRightTextView().setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	private static final int REQUEST_CODE_UNBIND_SERVICE_PORT = 1;
	/**
	 * The filter names the member's user, vehicle and member IDs plus the current port's SP_ID and
	 * SS_ID.
	 */
	private void loadServicePort(boolean isBackground)
	{
		ServicePortFilter mr = new ServicePortFilter();
		mr.withUserId(mServiceMember.getU_ID());
		mr.withVehicleId(mServiceMember.getUV_ID());
		mr.withMemberId(mServiceMember.getMB_ID());
		mr.withServicePortId(mServiceMember.getSERVICE_PORT().getSP_ID());
		mr.withStoreId(mServiceMember.getSERVICE_PORT().getSS_ID());
		// 后台
		final LoadingDialog loadingDialog = isBackground ? null : new LoadingDialog(this);
		EmptyRequestCallback networkManagerCallback = new EmptyRequestCallback() {
			@Override
			public void onPreExecute()
			{
				if (loadingDialog != null)
					loadingDialog.show(R.string.common_loading);
			}

			@Override
			public boolean isCancel()
			{
				// In background mode the request is cancelled once the activity is finishing; in
				// foreground mode it is cancelled once the dialog is no longer showing.
				return loadingDialog == null ? isFinishing() : !loadingDialog.isShowing();
			}

			@Override
			public void onSucceed(Object result)
			{
				// The result is cast to SERVICE_PORT and handed to setData, which redraws the
				// screen and stores the port in mServiceMember.
				setData((SERVICE_PORT) result);
			}
			
			@Override
			public void onError(ServerError ne)
			{
				// Errors are shown as a toast only in foreground mode; a background refresh fails
				// silently and the cached data stays on screen.
				if (loadingDialog != null)
					PromptUtils.showToast(ServerError.getDisplayText(ne));
			}

			@Override
			public void onFailed(RequestFailureType nf)
			{
				if (loadingDialog != null)
					PromptUtils.showToast(RequestFailureType.getMessageOf(nf));
			}

			@Override
			public void onPostExecute()
			{
				// Closes the foreground dialog whatever the outcome; background mode has no dialog
				// to close.
				if (loadingDialog != null)
					loadingDialog.dismiss();
			}
		};
		new UserServicePortRequest(mr).start(networkManagerCallback);
	}
}
