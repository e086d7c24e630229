/*
 * Screen for activating the phone's electronic-eye feature. A confirm dialog picks a device from
 * the vehicle passed in the intent, or else from the first other vehicle that has one. Without a
 * device it offers device binding; otherwise a load task sends the device mark code and phone
 * IMEI. Server error 30001 offers a buy task with the same data. Both task listeners disable the
 * camera button in onPreExecute and re-enable it in onPostExecute. On success they set RESULT_OK
 * and finish.
 */
package com.prirevan.gooddriver.main.old;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.BaseActivity;
import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.VehicleDeviceBindActivity;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_MAPBAR;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.shoptask.CameraKeyBuyTask;
import com.prirevan.gooddriver.shoptask.CameraKeyLoadTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.List;

public class SettingPhoneCameraActivity extends BaseActivity implements View.OnClickListener
{
	private ImageButton mBackImageButton = null;
	Button mCameraButton = null;
	private TextView mCameraTextView = null;

	/**
	 * Vehicle read from the "USER_VEHICLE" intent extra in onCreate; getDevice checks its device
	 * first.
	 */
	private USER_VEHICLE mUSER_VEHICLE = null;

	/**
	 * Receives the USER_MAPBAR built in loadCameraKey, so the buy request carries the same mark
	 * code and IMEI. It is called only from the 30001 confirm dialog.
	 */
	final void buyCameraKey(USER_MAPBAR userMapbar)
	{
		new CameraKeyBuyTask(userMapbar, new WebRequestListener()
		{
			@Override
			public boolean isActivityFinish()
			{
				return isFinishing();
			}

			@Override
			public void onError(WEB_RESPONSE_ERROR webResponseError)
			{
				ToastUtils.showDialog(SettingPhoneCameraActivity.this, WEB_RESPONSE_ERROR.getMessage(webResponseError));
			}

			@Override
			public void onFailed(WebResponseMessage message)
			{
				ToastUtils.show(WebResponseMessage.getMessage(message));
			}

			@Override
			public void onPostExecute()
			{
				hideLoading();
				mCameraButton.setEnabled(true);
			}

			@Override
			public void onPreExecute()
			{
				showLoading("正在激活电子眼\n请稍候...");
				mCameraButton.setEnabled(false);
			}

			@Override
			public void onSucceed(Object object)
			{
				ToastUtils.show("激活成功！");
				// RESULT_OK tells the launching activity that activation succeeded before this
				// screen closes.
				setResult(RESULT_OK);
				finish();
			}
		}).start();
	}

	private void getDataFromIntent()
	{
		mUSER_VEHICLE = (USER_VEHICLE) getIntent().getSerializableExtra("USER_VEHICLE");
	}

	final DEVICE getDevice()
	{
		// Falls back when the current vehicle has no device and returns the first device in
		// VehicleUtils' list, or null if none has one. For example, vehicles [A: none, B: X, C: Y]
		// give X.
		DEVICE device = mUSER_VEHICLE.getDEVICE();
		// 当前车辆没有设备时
		if (device == null)
		{
			// 取第一个有设备的车辆的设备
			List<USER_VEHICLE> userVehicles = VehicleUtils.getUserVehicles();
			for (USER_VEHICLE userVehicle : userVehicles)
			{
				device = userVehicle.getDEVICE();
				if (device == null)
				{
					continue;
				}
				break;
			}
		}
		return device;
	}

	private void initView()
	{
		mBackImageButton = (ImageButton) findViewById(R.id.setting_phone_camera_back_ib);
		mBackImageButton.setOnClickListener(this);

		mCameraButton = (Button) findViewById(R.id.setting_phone_camera_bt);
		mCameraButton.setOnClickListener(this);

		mCameraTextView = (TextView) findViewById(R.id.setting_phone_camera_tv);
	}

	private void loadCamera()
	{

	}

	final void loadCameraKey(String deviceMarkCode, String userMapBarIMEI)
	{
		// Request data shared by both tasks; it is final so the nested confirm callback can hand
		// it to buyCameraKey.
		final USER_MAPBAR userMapbar = new USER_MAPBAR();
		userMapbar.setD_MARK_CODE(deviceMarkCode);
		userMapbar.setUMB_IMEI(userMapBarIMEI);
		new CameraKeyLoadTask(userMapbar, new WebRequestListener()
		{
			@Override
			public boolean isActivityFinish()
			{
				return isFinishing();
			}

			@Override
			public void onError(WEB_RESPONSE_ERROR webResponseError)
			{
				// Code 30001 means the account's activations are used up. Instead of a toast, the
				// user is offered a paid re-activation that resends the same data through
				// buyCameraKey.
				if (webResponseError.getERROR_CODE() == 30001)
				{
					ToastUtils.showConfirmDialog(SettingPhoneCameraActivity.this, "提示", "该账号电子眼激活次数已达到最大使用值，使用1000优币可再激活1次，是否继续激活？", new ToastUtils.ConfirmCallback()
					{
						@Override
						public void onCallBack()
						{
							buyCameraKey(userMapbar);
						}
					});
				}
				else
				{
					ToastUtils.show(WEB_RESPONSE_ERROR.getMessage(webResponseError));
				}
			}

			@Override
			public void onFailed(WebResponseMessage message)
			{
				ToastUtils.show(WebResponseMessage.getMessage(message));
			}

			@Override
			public void onPostExecute()
			{
				hideLoading();
				mCameraButton.setEnabled(true);
			}

			@Override
			public void onPreExecute()
			{
				showLoading("正在激活电子眼\n请稍候...");
				mCameraButton.setEnabled(false);
			}

			@Override
			public void onSucceed(Object object)
			{
				ToastUtils.show("激活电子眼成功！");
				setResult(RESULT_OK);
				finish();
			}
		}).start();
	}

	/**
	 * On confirm, a missing device leads to the bind dialog and a pro user gets a toast. Anyone
	 * else starts loadCameraKey with the chosen device's mark code.
	 */
	private void showGetCameraKeyDialog(final String userMapBarIMEI)
	{
		ToastUtils.showConfirmDialog(this, "激活电子眼功能", "电子眼功能，一个账号只能激活一次，并且只能在激活的手机上使用！确定在该手机上激活电子眼功能？", new ToastUtils.ConfirmCallback()
		{
			@Override
			public void onCallBack()
			{
				// 获取电子眼设备激活码
				DEVICE device = getDevice();
				if (device == null)
				{
					showToBindDeviceDialog();
				}
				else
				{
					if (UserUtils.isProUser())
					{
						ToastUtils.show();
					}
					else
					{
						loadCameraKey(device == null ? null : device.getD_MARK_CODE(), userMapBarIMEI);
					}
				}

			}
		});
	}

	final void showToBindDeviceDialog()
	{
		ToastUtils.showBindDeviceDialog(this, new ToastUtils.ConfirmCallback()
		{
			@Override
			public void onCallBack()
			{
				Intent intent = new Intent(SettingPhoneCameraActivity.this, VehicleDeviceBindActivity.class);
				Bundle bundle = new Bundle();
				// The bind screen receives the app's current vehicle, which may differ from
				// mUSER_VEHICLE.
				bundle.putSerializable("USER_VEHICLE", MainApp.getCurrentVehicle());
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(SettingPhoneCameraActivity.this, intent);
			}
		});
	}

	@Override
	public void onClick(View view)
	{
		// Only the back button has an effect in this handler.
		if (view == mBackImageButton)
		{
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, since findViewById looks views up in the
		// inflated layout.
		setContentView(R.layout.setting_phone_camera);

		getDataFromIntent();
		initView();
	}

	@Override
	protected void onResume()
	{
		loadCamera();
		super.onResume();
	}
}
