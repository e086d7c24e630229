/*
 * Lets the user choose a service provider for one vehicle by finding a city and searching that
 * city's service ports. The city comes from a Baidu location fix or from a city picker screen.
 * Results fill two lists: signed service ports and unsigned distributors, each given distances
 * from the last known position. The request builder mParam is shared by all steps and holds the
 * selected city; a null city means none is chosen yet, which makes resume and the location icon
 * start location. Picker, distributor and give-up screens report back through onActivityResult,
 * and a response for a city no longer selected is dropped.
 */
package com.prirevan.gooddriver.ui.activity.csp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.NumberTextFormatter;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.g.b.ImageLoadHelper;
import com.prirevan.gooddriver.g.b.ImageRequest;
import com.prirevan.gooddriver.g.d.SearchServicePortsRequest;
import com.prirevan.gooddriver.g.d.FileUrls;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.b.GpsLatLng;
import com.prirevan.gooddriver.model.bean.COUPON;
import com.prirevan.gooddriver.model.bean.DISTRIBUTOR;
import com.prirevan.gooddriver.model.bean.MEMBERSHIP_LEVEL;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_DISTRIBUTOR_LIST;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.baidu.map.location.BaiduLocationNowHelper;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServicePortCityFragment;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServicePortGiveUpFragment;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServicePortUnSignFragment;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CouponPercentView;
import com.prirevan.gooddriver.ui.custom.PullToRefreshScrollView;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

public class ServicePortSearchActivity extends BaseCommonTopActivity
{
	private TextView mLocationTextView = null;
	private ImageView mLocationImageView = null;
	private ProgressBar mLocationProgressBar = null;

	private TextView mCountTextView = null;

	private BaseNoRecordView mBaseNoRecordView = null;
	private PullToRefreshScrollView mPullToRefreshScrollView = null;

	private ListView mSignListView = null;
	private ServicePortSignListAdapter mSignListAdapter = null;
	/**
	 * Backing list owned by mSignListAdapter; it is only cleared and refilled, never reassigned,
	 * so the adapter keeps seeing the current rows.
	 */
	private List<SERVICE_PORT> mSignServicePorts = null;

	private TextView mTitleTextView = null;
	private ListView mUnSignListView = null;
	private ServicePortUnSignListAdapter mUnSignListAdapter = null;
	/**
	 * Backing list owned by mUnSignListAdapter, kept in place for the same reason as the signed
	 * list.
	 */
	private List<DISTRIBUTOR> mDISTRIBUTORs = null;

	/**
	 * Search parameters sent by every request and the only record of the selected city;
	 * getSearchCity() returning null is the "no city yet" state checked throughout.
	 */
	private SearchServicePortsRequest.Builder mParam = null;
	/**
	 * Last location fix, null until one arrives; setData uses it to give fresh results their
	 * distances.
	 */
	private GpsLatLng mBaiduLatLng = null;

	private BaiduLocationNowHelper mBaiduLocationNowHelper = null;

	/**
	 * Turns a metre distance into display text: -1 gives null, which clears the view; above 1000
	 * it shows kilometres with one decimal (1500 gives "1.5公里"); otherwise whole metres (800 gives
	 * "800米", and exactly 1000 gives "1000米").
	 */
	private static String formatDistance(float distance)
	{
		return distance == -1 ? null : (distance > 1000 ? NumberTextFormatter.format1Decimal(distance / 1000) + "公里" : NumberTextFormatter.formatWhole(distance) + "米");
	}

	private USER_VEHICLE mVehicle = null;

	/**
	 * Needs mVehicle, so onCreate must set it first; mParam is built before any listener that
	 * reads it, and the location helper is created last because the listeners only use it when
	 * they fire.
	 */
	private void initView()
	{
		mParam = new SearchServicePortsRequest.Builder();
		mParam.withUserId(mVehicle.getU_ID());
		mParam.withVehicleId(mVehicle.getUV_ID());
		mParam.withBrand(mVehicle.getDB_NAME());

		mLocationImageView = ((ImageView) findViewById(R.id.service_port_search_location_iv));
		mLocationImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With no city yet, tapping the icon retries location; once a city is set, it
				// opens the city picker with the cached city list instead.
				if (mParam.getSearchCity() == null)
				{
					// The spinner and "locating" text are shown only if the helper reports that
					// listening actually started.
					if (mBaiduLocationNowHelper.startListener())
					{
						setLocationState(true);
						mLocationTextView.setText("定位中...");
					}
				}
				else
				{
					startActivityForResult(ServicePortCityFragment.getIntent(getContext(), mVehicle.getUV_ID(), mCityCacheList), REQUEST_CODE_CITY);
				}
			}
		});
		mLocationProgressBar = ((ProgressBar) findViewById(R.id.service_port_search_location_pb));
		mLocationTextView = ((TextView) findViewById(R.id.service_port_search_location_tv));
		mLocationTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivityForResult(ServicePortCityFragment.getIntent(getContext(), mVehicle.getUV_ID(), mCityCacheList), REQUEST_CODE_CITY);
			}
		});
		mCountTextView = ((TextView) findViewById(R.id.service_port_search_count_tv));
		mCountTextView.setText("");

		mPullToRefreshScrollView = ((PullToRefreshScrollView) findViewById(R.id.service_port_search_sv));
		mPullToRefreshScrollView.setTopLoadingView(findViewById(R.id.layout_pull_to_refresh_top_ll), (TextView) findViewById(R.id.layout_pull_to_refresh_top_tv),
				(ImageView) findViewById(R.id.layout_pull_to_refresh_top_iv), (ProgressBar) findViewById(R.id.layout_pull_to_refresh_top_pb));
		mPullToRefreshScrollView.setBottomLoadingView(findViewById(R.id.layout_pull_to_refresh_bottom_ll),
				(TextView) findViewById(R.id.layout_pull_to_refresh_bottom_tv), (ImageView) findViewById(R.id.layout_pull_to_refresh_bottom_iv),
				(ProgressBar) findViewById(R.id.layout_pull_to_refresh_bottom_pb));
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshScrollView.OnRefreshListener()
		{
			@Override
			public void onRefresh(PullToRefreshScrollView pullToRefreshScrollView, int wichTop)
			{
				// 1: 顶部刷新, 2: 底部加载
				switch (wichTop)
				{
				case 1:
					loadWebData(true);
					break;
				case 2:
					loadWebData(false);
					break;
				}
			}
		});
		// Both pull directions start disabled; top refresh is enabled only once a city is set,
		// from a location fix or from the picker.
		mPullToRefreshScrollView.setTopEnable(false);
		mPullToRefreshScrollView.setBottomEnable(false);

		mTitleTextView = ((TextView) findViewById(R.id.service_port_search_title_tv));
		mTitleTextView.setVisibility(View.GONE);

		mBaseNoRecordView = new BaseNoRecordView(this);
		mBaseNoRecordView.hide();
		mBaseNoRecordView.setMessage("没有4S店");
		// When nothing was found, a tap opens the city picker if no city is chosen, or otherwise
		// repeats the search.
		mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
		{
			@Override
			public void onClick()
			{
				if (mParam.getSearchCity() == null)
					startActivityForResult(ServicePortCityFragment.getIntent(getContext(), mVehicle.getUV_ID(), mCityCacheList), REQUEST_CODE_CITY);
				else
					loadWebData(true);
			}
		});

		mSignServicePorts = new ArrayList<SERVICE_PORT>();
		mSignListView = ((ListView) findViewById(R.id.service_port_search_lv));
		mSignListAdapter = new ServicePortSignListAdapter(this, mSignServicePorts);
		mSignListView.setAdapter(mSignListAdapter);

		mDISTRIBUTORs = new ArrayList<DISTRIBUTOR>();
		mUnSignListView = ((ListView) findViewById(R.id.service_port_search_unsign_lv));
		mUnSignListAdapter = new ServicePortUnSignListAdapter(this, mDISTRIBUTORs);
		mUnSignListView.setAdapter(mUnSignListAdapter);

		mBaiduLocationNowHelper = new BaiduLocationNowHelper(this);
		mBaiduLocationNowHelper.setOnMyLocationKnowListener(new BaiduLocationNowHelper.OnMyLocationKnowListener()
		{
			@Override
			public void onMyLocationKnow(BDLocation location)
			{
				// One fix is enough: listening stops and the icon comes back before the fix is
				// checked.
				mBaiduLocationNowHelper.stopListener();
				setLocationState(false);
				if (BaiduLocationNowHelper.isLocation(location))
				{
					// The first valid fix with a valid city sets the city, enables refresh and
					// loads; if a city was already chosen, the fix only updates distances. Every
					// other path falls through to the failure text.
					if (mParam.getSearchCity() == null)
					{
						String city = location.getCity();
						if (BaiduLocationNowHelper.isCity(city))
						{
							mLocationTextView.setText(city);

							mParam.withCity(city);
							setLocation(location.getLatitude(), location.getLongitude());

							mPullToRefreshScrollView.setTopEnable(true);
							loadWebData(true);

							return;
						}
					}
					else
					{
						setLocation(location.getLatitude(), location.getLongitude());
						return;
					}
				}
				mLocationTextView.setText("定位失败");
			}
		});
	}

	/**
	 * top true is a pull-down refresh (indicator 1) and false a bottom load (indicator 2); the
	 * same code is passed to onRefreshStart and onRefreshComplete.
	 */
	private void loadWebData(final boolean top)
	{
		long id = 0;
		if (!top)
		{
			for (SERVICE_PORT servicePort : mSignServicePorts)
				if (servicePort.getSP_ID() > id)
					id = servicePort.getSP_ID();
		}

		// Captures the city at send time so onSucceed can tell whether the user switched city
		// while the request was running.
		final String city = mParam.getSearchCity();
		new SearchServicePortsRequest(mParam).start(new com.prirevan.gooddriver.g.d.a.ErrorToastCallback()
		{
			@Override
			public void onPreExecute()
			{
				mBaseNoRecordView.hide();
				if (top)
					mPullToRefreshScrollView.onRefreshStart(1);
				else
					mPullToRefreshScrollView.onRefreshStart(2);
			}

			@Override
			public void onPostExecute()
			{
				// Runs after success or failure, so the empty view reflects whatever the lists
				// hold and the indicator always stops.
				refreshView();
				if (top)
					mPullToRefreshScrollView.onRefreshComplete(1);
				else
					mPullToRefreshScrollView.onRefreshComplete(2);
			}

			@Override
			public boolean isCancel()
			{
				// Reports the activity finishing as the cancel signal to the request.
				return isFinishing();
			}

			@Override
			public void onSucceed(Object result)
			{
				// A response for a city that is no longer selected is ignored.
				if (city == null ? mParam.getSearchCity() == null : city.equals(mParam.getSearchCity()))
					setData((SERVICE_PORT_DISTRIBUTOR_LIST) result, top);
			}
		});
	}

	/**
	 * The empty view shows only when both the signed and the unsigned lists are empty.
	 */
	private void refreshView()
	{
		if (mSignServicePorts.isEmpty() && mDISTRIBUTORs.isEmpty())
			mBaseNoRecordView.show();
		else
			mBaseNoRecordView.hide();
	}

	/**
	 * Replaces both lists in place with the response; a null list in the response leaves that side
	 * empty.
	 */
	private void setData(SERVICE_PORT_DISTRIBUTOR_LIST servicePortDistributorList, boolean top)
	{
		mSignServicePorts.clear();
		mDISTRIBUTORs.clear();
		if (servicePortDistributorList.getSERVICE_PORTs() != null)
			mSignServicePorts.addAll(servicePortDistributorList.getSERVICE_PORTs());
		if (servicePortDistributorList.getDISTRIBUTORs() != null)
			mDISTRIBUTORs.addAll(servicePortDistributorList.getDISTRIBUTORs());

		// Distances are applied only after a fix has arrived; before that, rows keep whatever
		// distance the response objects carry.
		if (mBaiduLatLng != null)
		{
			SERVICE_PORT.setSortDistance(mSignServicePorts, mBaiduLatLng.getLat(), mBaiduLatLng.getLng());
			DISTRIBUTOR.setSortDistance(mDISTRIBUTORs, mBaiduLatLng.getLat(), mBaiduLatLng.getLng());
		}

		mSignListAdapter.notifyDataSetChanged();
		mUnSignListAdapter.notifyDataSetChanged();
		// The count covers signed ports only; distributors are not counted.
		mCountTextView.setText(mSignServicePorts.size() + "家签约4S店");
		refreshView();
		if (!mDISTRIBUTORs.isEmpty())
			mTitleTextView.setVisibility(View.VISIBLE);
		else
			mTitleTextView.setVisibility(View.GONE);
	}

	/**
	 * Stores the position for later responses and applies it right away to the rows already shown.
	 */
	private void setLocation(double lat, double lon)
	{
		mBaiduLatLng = new GpsLatLng(lat, lon);
		SERVICE_PORT.setSortDistance(mSignServicePorts, lat, lon);
		DISTRIBUTOR.setSortDistance(mDISTRIBUTORs, lat, lon);
		mSignListAdapter.notifyDataSetChanged();
		mUnSignListAdapter.notifyDataSetChanged();
	}

	/**
	 * Swaps the location icon for the spinner while locating, and back afterwards.
	 */
	private void setLocationState(boolean isLocation)
	{
		if (isLocation)
		{
			mLocationImageView.setVisibility(View.GONE);
			mLocationProgressBar.setVisibility(View.VISIBLE);
		}
		else
		{
			mLocationImageView.setVisibility(View.VISIBLE);
			mLocationProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * City list returned by the picker and passed back to it next time; stays null until the
	 * picker returns one.
	 */
	private ArrayList<String> mCityCacheList = null;

	private static final int REQUEST_CODE_CITY = 1; // 选择城市
	private static final int REQUEST_CODE_UNSIGN = 2;
	private static final int REQUEST_CODE_GIVEUP_BIND = 3;

	/**
	 * Only RESULT_OK is handled; cancelled or other results are ignored for every request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (resultCode)
		{
		case Activity.RESULT_OK:
			switch (requestCode)
			{
			case REQUEST_CODE_CITY:
				if (data != null)
				{
					// The picker returns the chosen city as the Intent action string.
					String city = data.getAction();
					if (city != null)
					{
						// Choosing the same city again does nothing; a new city stops any pending
						// location request and clears both lists at once, so the old city's rows
						// don't linger until the new response arrives.
						if (!city.equals(mParam.getSearchCity()))
						{
							mBaiduLocationNowHelper.stopListener();
							mSignServicePorts.clear();
							mSignListAdapter.notifyDataSetChanged();
							mDISTRIBUTORs.clear();
							mUnSignListAdapter.notifyDataSetChanged();
							refreshView();

							mParam.withCity(city);
							mLocationTextView.setText(city);
							mCountTextView.setText(null);

							mPullToRefreshScrollView.setTopEnable(true);
							loadWebData(true);
						}
					}

					// The cache is replaced in place when the picker sends a list and is kept as
					// is when it doesn't.
					ArrayList<String> citys = data.getStringArrayListExtra("CITY_LIST");
					if (citys != null)
					{
						if (mCityCacheList == null)
							mCityCacheList = new ArrayList<String>();
						else
							mCityCacheList.clear();
						mCityCacheList.addAll(citys);
					}
				}
				break;
			case REQUEST_CODE_UNSIGN:
				if (data != null)
				{
					// The returned distributor is matched by D_ID, and its sum and num are copied
					// onto the row object; the method returns after the first match.
					DISTRIBUTOR distributor = (DISTRIBUTOR) data.getSerializableExtra(DISTRIBUTOR.class.getName());
					if (distributor != null)
					{
						for (DISTRIBUTOR d : mDISTRIBUTORs)
						{
							if (d.getD_ID() == distributor.getD_ID())
							{
								d.setSum(distributor.getSum());
								d.setNum(distributor.getNum());
								return;
							}
						}
					}
				}
				break;
			// A confirmed give-up closes this screen.
			case REQUEST_CODE_GIVEUP_BIND:
				finish();
				break;
			}

			break;
		}
	}

	/**
	 * Back press is swallowed, so the screen is left through the top bar's right action or by
	 * choosing a provider.
	 */
	@Override
	public void onBackPressed()
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_port_search);

		// SHOWBACK selects the right button label, and onRightClick branches on that label text.
		boolean isShowBack = getIntent().getBooleanExtra("SHOWBACK", false);

		mVehicle = VehicleLookupUtils.getVehicleFromIntent(this);

		setTopView("选择服务商", isShowBack ? "下次再选" : "跳过", false);

		initView();
	}

	@Override
	protected void onPause()
	{
		// The icon is restored only when the helper reports that it actually stopped listening.
		if (mBaiduLocationNowHelper.stopListener()) // 停止定位成功时恢复定位按钮
			setLocationState(false);
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// Location is retried on every resume while no city is chosen.
		if (mParam.getSearchCity() == null)
		{
			if (mBaiduLocationNowHelper.startListener())
			{
				setLocationState(true);
				mLocationTextView.setText("定位中...");
			}
		}
		super.onResume();
	}

	@Override
	protected void onRightClick()
	{
		// "跳过" goes straight to the main screen; the other label first asks whether to give up the
		// coupon offer.
		if (getRightTextView().getText().equals("跳过"))
			MainFragmentActivity.switchTab(getContext(), -3);
		else
		{
			PromptUtils.showChoiceDialog(getContext(), "提示", "本次赠送的优惠券，限时限量，先到先得！\n\n您要放弃本次的领取机会吗？", "领取", "放弃", new PromptUtils.TwoButtonCallback()
			{
				@Override
				public void onCallback(int wich)
				{
					switch (wich)
					{
					// BUTTON_POSITIVE opens the give-up screen, whose OK result finishes this
					// activity; BUTTON_NEGATIVE only closes the dialog.
					case DialogInterface.BUTTON_POSITIVE:
						startActivityForResult(ServicePortGiveUpFragment.getIntent(getContext(), mVehicle.getUV_ID()), REQUEST_CODE_GIVEUP_BIND);
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						break;

					}
				}
			});
		}
	}

	/**
	 * 已签约4S店
	 * 
	 */
	private class ServicePortSignListAdapter extends BaseCommonAdapter<SERVICE_PORT>
	{
		public ServicePortSignListAdapter(Context context, List<SERVICE_PORT> list)
		{
			super(context, list);
		}

		@Override
		public ListItemView findView()
		{
			return new ListItemView();
		}

		/**
		 * One row of the signed list; setData fills the views for a port and keeps it for the
		 * click handler.
		 */
		private class ListItemView extends BaseCommonAdapter<SERVICE_PORT>.BaseCommonItemView
		{
			private ImageView mLogoImageView = null;
			private TextView mNameTextView = null;
			private TextView mAddressTextView = null;
			private TextView mDistanceTextView = null;

			private View mCouponView = null;
			private TextView mCouponCountTextView = null;
			private TextView mCouponPriceTextView = null;

			private View mVipView = null;
			private TextView mVipDiscountTextView = null;

			private FrameLayout mRingFrameLayout = null;
			private TextView mUnUseCountTextView = null;
			private CouponPercentView mRingImageView = null;

			private ListItemView()
			{
				super(R.layout.item_service_port_sign);

				initView();
			}

			private void initView()
			{
				mLogoImageView = ((ImageView) findViewById(R.id.item_service_port_logo_iv));
				mNameTextView = ((TextView) findViewById(R.id.item_service_port_name_tv));
				mAddressTextView = ((TextView) findViewById(R.id.item_service_port_address_tv));
				mDistanceTextView = ((TextView) findViewById(R.id.item_service_port_distance_tv));

				mCouponView = findViewById(R.id.item_service_port_coupon_ll);
				mCouponCountTextView = ((TextView) findViewById(R.id.item_service_port_coupon_count_tv));
				mCouponPriceTextView = ((TextView) findViewById(R.id.item_service_port_coupon_price_tv));

				mVipView = findViewById(R.id.item_service_port_vip_tv);
				mVipDiscountTextView = ((TextView) findViewById(R.id.item_service_port_vip_discount_tv));

				mRingFrameLayout = ((FrameLayout) findViewById(R.id.item_service_port_coupon_unuse_count_fl));
				mUnUseCountTextView = ((TextView) findViewById(R.id.item_service_port_coupon_unuse_count_tv));
				mRingImageView = ((CouponPercentView) findViewById(R.id.item_service_port_coupon_unuse_count_ring_iv));

				getView().setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// A tap opens the bind screen for this vehicle, with the row's port passed
						// under the SERVICE_PORT class name.
						Intent intent = VehicleLookupUtils.createVehicleIntent(ServicePortSearchActivity.this.getContext(), mVehicle.getUV_ID(), ServicePortBindActivity.class);
						intent.putExtra(SERVICE_PORT.class.getName(), item);
						ScreenLauncher.start(ServicePortSearchActivity.this.getContext(), intent);
					}

				});
			}

			/**
			 * Read at click time, so a click uses whichever port was bound to this row most
			 * recently.
			 */
			private SERVICE_PORT item;

			@Override
			public void setData(SERVICE_PORT item)
			{
				this.item = item;

				// The logo path is expanded to a full URL; when a bitmap arrives the whole list is
				// redrawn.
				ImageLoadHelper.display(new ImageRequest(FileUrls.toFullUrl(item.getSP_DB_LOGO())), new ImageLoadHelper.ImageCallback()
				{
					@Override
					public void onPreExecute()
					{
					}

					@Override
					public void onResult(Bitmap bitmap)
					{
						if (bitmap != null)
							notifyDataSetChanged();
					}
				}, mLogoImageView, R.drawable.common_empty);

				mNameTextView.setText(item.getSP_NAME());

				// The coupon block appears only when there are coupons. For two coupons of 50 and
				// 30 it shows "2张" and "价值" followed by the currency unit and 80, with the value
				// part in red.
				if (item.getCOUPONs() != null && !item.getCOUPONs().isEmpty())
				{
					mCouponView.setVisibility(View.VISIBLE);

					mCouponCountTextView.setText(item.getCOUPONs().size() + "张");

					float money = 0;
					for (COUPON coupon : item.getCOUPONs())
						money += coupon.getC_MONEY();
					String priceText = getContext().getResources().getString(R.string.unit_rmb) + NumberTextFormatter.formatWhole(money);
					SpannableString priceSS = new SpannableString(priceText);
					priceSS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.service_port_coupon_money_red)), 0, priceText.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mCouponPriceTextView.setText("价值");
					mCouponPriceTextView.append(priceSS);

					// The ring uses only the first coupon. Progress is stock / (stock + sent) *
					// 100: stock 30 and sent 70 gives 30, so the ring shows 70 and the text shows
					// 30. A zero total gives 0, so the ring shows 100.
					COUPON coupon = item.getCOUPONs().get(0);

					float total = coupon.getC_STOCK_NUM() + coupon.getC_SEND_NUM();
					float progress = total == 0 ? 0 : coupon.getC_STOCK_NUM() / total * 100;
					// A result above 100 is possible only if the sent count is negative; it is
					// turned into -1 so the ring is hidden.
					if (progress > 100)
						progress = -1;

					if (progress >= 0)
					{
						mRingFrameLayout.setVisibility(View.VISIBLE);

						mUnUseCountTextView.setText(String.valueOf(coupon.getC_STOCK_NUM()));
						mRingImageView.setPercent(100 - progress);
					}
					else
					{
						mRingFrameLayout.setVisibility(View.GONE);
					}
				}
				else
				{
					mCouponView.setVisibility(View.GONE);

					mRingFrameLayout.setVisibility(View.GONE);
				}

				// Uses only the first membership level. The labour discount comes first and the
				// material discount second, each only when above zero, with the number in red.
				// Labour 8.5 and material 9.5 give "工时费 8.5 折，材料费 9.5 折".
				SpannableStringBuilder vipDiscut = null;
				if (item.getMEMBERSHIP_LEVELs() != null && !item.getMEMBERSHIP_LEVELs().isEmpty())
				{
					MEMBERSHIP_LEVEL mo = item.getMEMBERSHIP_LEVELs().get(0);

					if (mo.getML_DISCOUNT_TIME() > 0)
					{
						vipDiscut = new SpannableStringBuilder();
						vipDiscut.append("工时费 ");
						int vipDiscutStartIndex = vipDiscut.length();
						vipDiscut.append(NumberTextFormatter.format1Decimal(mo.getML_DISCOUNT_TIME()));
						int vipDiscutEndIndex = vipDiscut.length();
						vipDiscut.append(" 折");

						vipDiscut.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.service_port_coupon_money_red)), vipDiscutStartIndex,
								vipDiscutEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

					if (mo.getML_DISCOUNT_MATERIA() > 0)
					{
						if (vipDiscut != null)
						{
							vipDiscut.append("，");
						}
						else
						{
							vipDiscut = new SpannableStringBuilder();
						}
						vipDiscut.append("材料费 ");
						int vipDiscutStartIndex = vipDiscut.length();
						vipDiscut.append(NumberTextFormatter.format1Decimal(mo.getML_DISCOUNT_MATERIA()));
						int vipDiscutEndIndex = vipDiscut.length();
						vipDiscut.append(" 折");
						vipDiscut.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.service_port_coupon_money_red)), vipDiscutStartIndex,
								vipDiscutEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

				// When neither discount applies, the VIP block is hidden and its text cleared, so
				// a reused row shows no stale text.
				if (vipDiscut != null)
				{
					mVipView.setVisibility(View.VISIBLE);
					mVipDiscountTextView.setText(vipDiscut);
				}
				else
				{
					mVipView.setVisibility(View.GONE);
					mVipDiscountTextView.setText(null);
				}

				// Drops everything up to and including the first "省"; with none, indexOf gives -1
				// and substring(0) keeps the whole address.
				String address = item.getSP_ADDRESS();

				if (address != null)
					address = address.substring(address.indexOf("省") + 1);

				mAddressTextView.setText(address);
				// A distance of -1 yields null, leaving the field blank.
				mDistanceTextView.setText(formatDistance(item.getDistance()));
			}
		}
	}

	/**
	 * 未签约4S店
	 * 
	 */
	private class ServicePortUnSignListAdapter extends BaseCommonAdapter<DISTRIBUTOR>
	{
		public ServicePortUnSignListAdapter(Context context, List<DISTRIBUTOR> list)
		{
			super(context, list);
		}

		@Override
		public BaseCommonItemView findView()
		{
			return new ListItemView();
		}

		/**
		 * One row of the unsigned list; the row view itself is the click target.
		 */
		private class ListItemView extends BaseCommonItemView implements View.OnClickListener
		{
			private ImageView mLogoImageView = null;
			private TextView mNameTextView = null;
			private TextView mAddressTextView = null;
			private TextView mDistanceTextView = null;

			public ListItemView()
			{
				super(R.layout.item_service_port_unsign);

				initView();
			}

			private void initView()
			{
				mLogoImageView = ((ImageView) findViewById(R.id.item_service_port_unsign_logo_iv));
				mNameTextView = ((TextView) findViewById(R.id.item_service_port_unsign_name_tv));
				mAddressTextView = ((TextView) findViewById(R.id.item_service_port_unsign_address_tv));
				mDistanceTextView = ((TextView) findViewById(R.id.item_service_port_unsign_distance_tv));

				getView().setOnClickListener(this);
			}

			private DISTRIBUTOR item = null;

			@Override
			public void onClick(View v)
			{
				// Only a click on the row view counts; it opens the unsigned distributor screen,
				// whose result comes back under REQUEST_CODE_UNSIGN.
				if (v == getView())
				{
					startActivityForResult(ServicePortUnSignFragment.getIntent(ServicePortSearchActivity.this.getContext(), mVehicle.getUV_ID(), item), REQUEST_CODE_UNSIGN);
				}
			}

			@Override
			public void setData(DISTRIBUTOR item)
			{
				this.item = item;

				// The distributor logo is requested with its URL as given, unlike the signed list,
				// which passes the path through FileUrls.toFullUrl.
				ImageLoadHelper.display(new ImageRequest(item.getD_LOGO()), mLogoImageView, R.drawable.common_empty);

				mNameTextView.setText(item.getD_NAME());
				// Unsigned rows show the district rather than a street address.
				mAddressTextView.setText(item.getD_DISTRICT());
				mDistanceTextView.setText(formatDistance(item.getDistance()));
			}
		}
	}
}
