/*
 * Binds a device to the current vehicle, either from a scanned QR code or through a manual-entry
 * screen; subclasses pick guide or normal mode through isGuide. A scanned code is looked up with
 * SearchDeviceByCodeTask, and a product of TYPE 1 leads to a confirmation dialog, then
 * BindDeviceTask, then CheckBindServicerTask. Only after that check does onBindSucceed send the
 * user to the device detail screen or the main screen, or close the screen. An ad pager
 * auto-scrolls while the view is shown and stops when it is hidden.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.device.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.f.membership.MembershipProduct;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.capture.ServiceFilter;
import com.prirevan.gooddriver.net.task.BindDeviceTask;
import com.prirevan.gooddriver.net.task.CheckBindServicerTask;
import com.prirevan.gooddriver.net.task.SearchDeviceByCodeTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.obd.connect.VehicleWifiChecker;
import com.prirevan.gooddriver.qrcode.CaptureActivity;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.PermissionRequester;
import com.prirevan.gooddriver.ui.activity.common.CommonTitleWebViewActivity;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.activity.mirror.MirrorMainActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.DeviceBindHelpFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.VehicleHUDManualBindFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.CommonPagerAdapter;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.permission.PermissionHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class DeviceBindFragment_ extends VehicleCommonActivity.BaseVehicleFragment
{
	/**
	 * Wraps one inflated ad page; its go view opens a fixed web page in
	 * CommonTitleWebViewActivity.
	 */
	private static class AdView
	{
		private View mMainView;
		private ImageView mImageView;

		private TextView mTitleTextView;
		private TextView mContentTextView;
		private View mGoView;

		private int type;

		private AdView(Context context)
		{
			mMainView = View.inflate(context, R.layout.item_device_bind_ad, null);

			mImageView = (ImageView) mMainView.findViewById(R.id.imageView);

			mTitleTextView = (TextView) mMainView.findViewById(R.id.title_tv);
			mContentTextView = (TextView) mMainView.findViewById(R.id.content_tv);
			mGoView = mMainView.findViewById(R.id.go_tv);

			mGoView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (v == mGoView)
					{
						String url = "https://detail.tmall.com/item.htm?spm=a230r.1.14.7.27ae13e6lCClEz&id=44708040674&cm_id=140105335569ed55e27b&abbucket=5";
						CommonTitleWebViewActivity.start(v.getContext(), url);
					}
				}
			});
		}

		private void setData(int imageId, String title, String content)
		{
			mImageView.setImageResource(imageId);
			mTitleTextView.setText(title);
			mContentTextView.setText(content);
		}

		public View getMainView()
		{
			return mMainView;
		}

		/**
		 * Every type value, 2 or any other, reaches the same branch, so each ad gets the same
		 * image and texts.
		 */
		public void setType(int type)
		{
			this.type = type;
			switch (type)
			{
			default:
			case 2:
				setData(R.drawable.img_device_bind_ad2, "优驾智能盒子", "可升级的个性化汽车智能助手");
				break;
			}
		}
	}

	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
	{
		/**
		 * Milliseconds between auto-scroll steps; the first step waits 1500 ms instead.
		 */
		private static final int AUTO_SCROLL_TIME = 3000;
		/**
		 * Same value as REQUEST_CODE_CAPTURE, so a scan launched with this code is handled by the
		 * capture branch of onActivityResult.
		 */
		private static final int REQUEST_CODE_SCAN = 1;

		private ViewPager mViewPager;
		private CommonPagerAdapter mCommonPagerAdapter;
		private List<View> mViewList;

		private PermissionHandler mPermissionHandler;

		/**
		 * Non-null only while auto-scroll is on; a scheduled run that no longer matches this field
		 * stops rescheduling itself.
		 */
		private Runnable mAutoScrollRunnable = null;
		private int mScrollIndex = 0;

		/**
		 * 二维码扫描请求码
		 */
		private static final int REQUEST_CODE_CAPTURE = 1;

		/**
		 * 手动输入跳转
		 */
		public static final int REQUEST_CODE_MANUAL = 2;
		/**
		 * 直接绑定view
		 */
		private View mVehicle_bind_ll;
		/**
		 * 手动输入绑定code
		 */
		private TextView mManual_input_tv;

		private USER_VEHICLE mVehicle;

		FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			super(inflater, container, savedInstanceState, R.layout.activity_device_bind);

			mVehicle = getVehicle();

			// Guide mode adds a right-hand skip button that goes straight to the main screen;
			// normal mode shows only the title.
			if (isGuide())
			{
				setTopView("绑定优驾盒子", "跳过", false);
				setRightClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						jump(true);
					}
				});
			} else
				setTopView("绑定优驾盒子");

			initView();
		}

		/**
		 * 直接绑定
		 * 
		 * @param markCode
		 */
		private void bindDevice(String markCode)
		{
			final LoadingDialog loadingDialog = new LoadingDialog(getContext());
			// On success the returned DEVICE is set on mVehicle, and the servicer check runs
			// before success is reported, with the loading dialog kept up until then.
			new BindDeviceTask(mVehicle, markCode).start(new NoOpTaskListener()
			{
				@Override
				public boolean isCancel()
				{
					// The task counts as cancelled as soon as the loading dialog is no longer
					// showing.
					return !loadingDialog.isShowing();
				}

				@Override
				public void onPreExecute()
				{
					loadingDialog.show("正在绑定优驾盒子\n请稍候...");
				}

				@Override
				public void onError(ApiResult apiResult)
				{
					if (loadingDialog.isShowing())
						loadingDialog.dismiss();
					MessageHelper.showCallbackDialog(FragmentView.this.getContext(), "绑定失败", ApiResult.formatError(apiResult), "帮助", "确定", new MessageHelper.ButtonCallback()
					{
						@Override
						public void onCallback(int which)
						{
							// 1 opens the bind help page; any other value only closes the dialog.
							if (which == 1)
								DeviceBindHelpFragment.start(FragmentView.this.getContext());
						}
					});
				}

				@Override
				public void onFailed(RequestError error)
				{
					if (loadingDialog.isShowing())
						loadingDialog.dismiss();
					MessageHelper.showToast(RequestError.messageOf(error));
				}

				@Override
				public void onSucceed(Object response)
				{
					final DEVICE device = (DEVICE) response;
					mVehicle.setDEVICE(device);
					checkServicePort(mVehicle, new Callback<Void>()
					{
						@Override
						public void callback(Void t)
						{
							if (loadingDialog.isShowing())
								loadingDialog.dismiss();
							MessageHelper.showToast("绑定成功");
							onBindSucceed(mVehicle, device.getP_TYPE());
						}
					});
				}
			});
		}

		/**
		 * 弹出确认框，确认后绑定盒子
		 * 
		 * @param markCode
		 * @param deviceName
		 */
		private void bindDevice_(final String markCode, final String deviceName)
		{
			// The message names the vehicle by its DB_NAME and the device by the name from the
			// lookup; bindDevice runs only when the callback reports 1.
			TextView textView = new TextView(getContext());
			textView.setText(mVehicle.getDB_NAME());
			textView.setTextColor(getContext().getResources().getColor(R.color.common_custom_blue));
			MessageHelper.showCallbackDialog(getContext(), "绑定确认", "确定在" + textView.getText() + "上绑定" + deviceName + "吗？", "确定", "取消", new MessageHelper.ButtonCallback()
			{
				@Override
				public void onCallback(int which)
				{
					if (which == 1)
						bindDevice(markCode);
				}
			});
		}

		/**
		 * Ignores the check's outcome: the callback fires from onPostExecute, so binding success
		 * is reported once the task finishes.
		 */
		private void checkServicePort(USER_VEHICLE vehicle, final Callback<Void> callback)
		{
			ServiceFilter serviceFilter = new ServiceFilter();
			serviceFilter.setUserId(vehicle.getU_ID());
			serviceFilter.setUserVehicleId(vehicle.getUV_ID());
			new CheckBindServicerTask(serviceFilter).start(new NoOpTaskListener()
			{
				@Override
				public void onPostExecute()
				{
					callback.callback(null);
				}
			});
		}

		private void initView()
		{
			mViewPager = (ViewPager) findViewById(R.id.vp_ad);
			mVehicle_bind_ll = findViewById(R.id.ll_bind_qr_code);
			mManual_input_tv = (TextView) findViewById(R.id.tv_manual_btn);
			mVehicle_bind_ll.setOnClickListener(this);
			mManual_input_tv.setOnClickListener(this);
			// After this the list holds exactly one page; setAutoScroll takes its index modulo
			// this list's size.
			mViewList = new ArrayList<View>();
			mCommonPagerAdapter = new CommonPagerAdapter(mViewList);
			mViewPager.setAdapter(mCommonPagerAdapter);

			AdView adView = new AdView(getContext());
			adView.setType(2);
			mViewList.add(adView.getMainView());

			mCommonPagerAdapter.notifyDataSetChanged();
		}

		/**
		 * Does nothing when passed false; when passed true it opens MirrorMainActivity if the
		 * rearview feature is enabled, else MainFragmentActivity.
		 */
		private void jump(boolean checkBind)
		{
			if (checkBind)
				ActivityUtil.startActivity(getContext(), RearviewController.isEnabled(getContext()) ? MirrorMainActivity.class : MainFragmentActivity.class);
		}

		private void onBindSucceed(USER_VEHICLE vehicle, int type)
		{
			DEVICE deviceBean = vehicle.getDEVICE();
			// The device type comes from the stored DEVICE, while the type parameter is the P_TYPE
			// taken from the bind response; the two are checked separately.
			int deviceType = DeviceTypes.getDeviceType(deviceBean);
			if (deviceType == 7)
			{
				VehicleWifiChecker.studyVehicle(getContext().getApplicationContext(), vehicle);
			}

			// For P_TYPE 11 or 13 the detail screen opens, flagged as guide if needed, and this
			// screen then finishes.
			if (type == 11 || type == 13)
			{
				Intent intent = DeviceDetailFragment.getIntent(getContext(), "DeviceBindFragmentTag", mVehicle.getUV_ID());
				if (isGuide())
				{
					intent.putExtra("isGuide", true);
				}
				DeviceBindFragment_.this.startActivity(intent);
			} else
			{
				// Other types in guide mode go to the main screen and return without finishing; in
				// normal mode the screen just finishes.
				if (isGuide())
				{
					jump(true);
					return;
				}
			}
			DeviceBindFragment_.this.finish();
		}

		/**
		 * 二维码扫描结果回调
		 * 
		 * @param result
		 */
		private void onQrCodeScanResult(String result)
		{
			final LoadingDialog loadingDialog = new LoadingDialog(getContext());
			// DialogTaskListener is given its own progress message; each failure path opens a
			// non-cancelable dialog that must be acknowledged.
			new SearchDeviceByCodeTask(mVehicle.getU_ID(), result).start(new DialogTaskListener(getContext(), "正在解析二维码..")
			{
				@Override
				public void onError(ApiResult apiResult)
				{
					// Error code 10040 shows a fixed message and, once acknowledged, reopens the
					// scanner with request code 1 so the new scan returns to the capture branch;
					// other codes show the server's message.
					if (apiResult.getCode() == 10040)
					{
						MessageHelper.showNonCancelableDialog(FragmentView.this.getContext(), "绑定失败", "请扫描正确的二维码设备", "知道了", new Callback<Void>()
						{
							@Override
							public void callback(Void t)
							{
								loadingDialog.dismiss();
								DeviceBindFragment_.this.startActivityForResult(new Intent(FragmentView.this.getContext(), CaptureActivity.class), 1);
							}
						});
					} else
					{
						MessageHelper.showNonCancelableDialog(FragmentView.this.getContext(), "绑定失败", apiResult.getMessage(), "知道了", new Callback<Void>()
						{
							@Override
							public void callback(Void t)
							{
								loadingDialog.dismiss();
							}
						});
					}
				}

				@Override
				public void onFailed(RequestError error)
				{
					MessageHelper.showNonCancelableDialog(FragmentView.this.getContext(), "绑定失败", error.getMessage(), "知道了", new Callback<Void>()
					{
						@Override
						public void callback(Void t)
						{
							loadingDialog.dismiss();
						}
					});
				}

				@Override
				public void onSucceed(Object response)
				{
					MembershipProduct product = (MembershipProduct) response;
					// Only a product of TYPE 1 moves on to confirmation; any other type ends with
					// no message.
					if (1 == product.getTYPE())
					{
						bindDevice_(product.getCode(), product.getName());
					}
				}
			});
		}

		/** 设置是否自动滚动宣传页面 */
		private void setAutoScroll(boolean autoScroll)
		{
			// Starting is idempotent because an existing runnable makes it return early. With
			// three pages the index would go 0, 1, 2, 0; with the single page added in initView it
			// stays 0.
			if (autoScroll)
			{
				if (mAutoScrollRunnable != null)
					return;
				mAutoScrollRunnable = new Runnable()
				{
					@Override
					public void run()
					{
						// A run left queued after auto-scroll was turned off or restarted finds a
						// different or null field and does nothing.
						if (mAutoScrollRunnable == this)
						{
							mScrollIndex = ++mScrollIndex % mViewList.size();
							mViewPager.setCurrentItem(mScrollIndex);
							mViewPager.postDelayed(this, AUTO_SCROLL_TIME);
						}
					}
				};
				mViewPager.postDelayed(mAutoScrollRunnable, 1500);
			} else if (mAutoScrollRunnable != null)
			{
				// Clearing the field also stops a run already in progress from rescheduling.
				mViewPager.removeCallbacks(mAutoScrollRunnable);
				mAutoScrollRunnable = null;
			}
		}

		/**
		 * 响应返回消息 {@link CaptureActivity}
		 * 
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			// Results other than RESULT_OK are ignored for both request codes.
			if (resultCode == Activity.RESULT_OK)
			{
				switch (requestCode)
				{
				case REQUEST_CODE_CAPTURE:
					if (data != null)
					{
						String result = data.getStringExtra("result_code_key");
						if (result != null)
						{
							// A 28-character result is cut to its first 20 characters; a result of
							// any other length is passed unchanged.
							onQrCodeScanResult(result.length() == 28 ? result.substring(0, 20) : result); // 截取前20位
						}
					}
					break;
				case REQUEST_CODE_MANUAL:
					// An OK result from manual entry means the bind is done there, so this screen
					// closes.
					DeviceBindFragment_.this.finish();
					break;
				}
			}
		}

		@Override
		protected boolean onBackPressed()
		{
			// In guide mode the back press is always consumed and handed to
			// ActivityUtil.exitOnDoubleBack instead of closing the screen.
			if (isGuide())
			{
				ActivityUtil.exitOnDoubleBack(DeviceBindFragment_.this.getActivity());
				return true;
			}
			return super.onBackPressed();
		}

		@Override
		public void onClick(View v)
		{
			if (v == mVehicle_bind_ll)
			{
				// Users for whom UserHelper.isTypeTwoUser is true get the trial-account message
				// and never reach the scanner.
				if (UserHelper.isTypeTwoUser())
				{
					MessageHelper.showTrialAccountMessage();
					return;
				}
				// Created once on the first scan tap; a grant opens CaptureActivity, and a needed
				// request goes through PermissionRequester on the common fragment.
				if (mPermissionHandler == null)
				{
					mPermissionHandler = new PermissionHandler();
					mPermissionHandler.setOnPermissionCallback(new PermissionHandler.OnPermissionCallback()
					{
						@Override
						public void onPermissionsGranted(String[] permissions, int requestCode)
						{
							DeviceBindFragment_.this.startActivityForResult(new Intent(FragmentView.this.getContext(), CaptureActivity.class), REQUEST_CODE_SCAN);
						}

						@Override
						public void onRequestPermission(String[] permissions, int requestCode)
						{
							PermissionRequester.requestPermissions(getCommonFragment(), permissions, requestCode);
						}
					});
				}
				mPermissionHandler.checkPermission(getContext(), Manifest.permission.CAMERA, "摄像头", REQUEST_CODE_SCAN);
			} else if (v == mManual_input_tv)
			{
				// Passes the held vehicle and 0; the OK result from this screen finishes the bind
				// screen.
				DeviceBindFragment_.this.startActivityForResult(VehicleHUDManualBindFragment.getIntent(getContext(), mVehicle, 0), REQUEST_CODE_MANUAL);
			}
		}

		@Override
		protected void onHide()
		{
			super.onHide();
			// Stops auto-scroll so no scroll step runs while the view is hidden.
			setAutoScroll(false);
		}

		@Override
		protected void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);

			// Permission results are forwarded only after the handler exists, that is, after the
			// first scan tap.
			if (mPermissionHandler != null)
				mPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

		@Override
		protected void onShow()
		{
			super.onShow();
			// Restarts auto-scroll each time the view is shown; the early return in setAutoScroll
			// prevents a second runnable.
			setAutoScroll(true);
		}
	}

	/**
	 * True for the guide flow and false for the normal screen; it controls the top bar, back
	 * handling and where onBindSucceed goes.
	 */
	protected abstract boolean isGuide();

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return new FragmentView(inflater, container, savedInstanceState);
	}

}
