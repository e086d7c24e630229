/*
 * Shows the Bluetooth box bound to a vehicle and offers unbinding, a firmware update and
 * adjustment. onCreate wires the views and reads the vehicle passed in the intent. onResume
 * reloads that vehicle by id each time the screen returns, then fills the model, number, code,
 * version and adjust rows, so changes made on the update or adjust screens show up. Unbinding is
 * confirmed through UnbindConfirmListener; unbindDevice then sends DeviceUnbindRequest to
 * DeviceUnbindListener, and setUnbindEnabled locks the screen while that request runs.
 * clearAccAdjust removes a stored adjustment locally and on the server.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.prefs.VersionConfig;
import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.prefs.CommonConfig;
import com.prirevan.gooddriver.request.DeviceUnbindRequest;
import com.prirevan.gooddriver.request.VehicleUpdateRequest;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.HashMap;

public class VehicleDeviceActivity extends BaseCommonTopActivity implements View.OnClickListener
{
	Button unbindButton = null;
	private ImageView modelImageView = null;
	private TextView modelTextView = null;
	private TextView numberTextView = null;
	private TextView codeTextView = null;
	LinearLayout versionLayout = null;
	private TextView versionTextView = null;
	LinearLayout adjustLayout = null;
	private TextView adjustTextView = null;

	/**
	 * Set from the intent in onCreate and replaced in onResume by the copy that
	 * VehicleUtils.findVehicleById returns for the same id.
	 */
	USER_VEHICLE userVehicle = null;

	void unbindDevice(USER_VEHICLE vehicle)
	{
		new DeviceUnbindRequest(vehicle, new DeviceUnbindListener(this, vehicle)).start();
	}

	/**
	 * Disabling also locks the top bar and the version and adjust rows, so nothing else can start
	 * during unbinding; enabling again hides the loading message.
	 */
	void setUnbindEnabled(boolean enabled)
	{
		setTopViewEnabled(enabled);
		unbindButton.setEnabled(enabled);
		versionLayout.setEnabled(enabled);
		adjustLayout.setEnabled(enabled);
		if (enabled)
		{
			hideLoading();
		} else
		{
			showLoading("正在解除绑定优驾盒子\n请稍候...");
		}
	}

	/**
	 * Clears the adjustment in three places in turn: the cached vehicle, CommonConfig under this
	 * vehicle id, and the server, where it is sent as an empty string rather than null. Being
	 * static and using MainApp.instance as context, it needs no activity.
	 */
	static void clearAccAdjust(USER_VEHICLE vehicle)
	{
		VehicleUtils.findVehicleById(vehicle.getUV_ID()).setUV_ACC_ADJUST(null);
		CommonConfig.setAccAdjust(MainApp.instance, vehicle.getUV_ID(), null);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("UV_ACC_ADJUST", "");
		new VehicleUpdateRequest(vehicle, map, new WebRequestListenerAdapter()).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_device);
		initTopView("优驾盒子", null, true);

		unbindButton = (Button) findViewById(R.id.vehicle_device_unbind_bt);
		unbindButton.setOnClickListener(this);

		modelImageView = (ImageView) findViewById(R.id.vehicle_device_model_iv);
		modelTextView = (TextView) findViewById(R.id.vehicle_device_model_tv);
		numberTextView = (TextView) findViewById(R.id.vehicle_device_number_tv);
		codeTextView = (TextView) findViewById(R.id.vehicle_device_code_tv);

		versionLayout = (LinearLayout) findViewById(R.id.vehicle_device_version_ll);
		versionLayout.setOnClickListener(this);
		versionTextView = (TextView) findViewById(R.id.vehicle_device_version_tv);
		adjustLayout = (LinearLayout) findViewById(R.id.vehicle_device_adjust_ll);
		adjustLayout.setOnClickListener(this);
		adjustTextView = (TextView) findViewById(R.id.vehicle_device_adjust_tv);

		userVehicle = (USER_VEHICLE) getIntent().getSerializableExtra("USER_VEHICLE");
	}

	@Override
	protected void onResume()
	{
		// Reloaded on every resume, so the rows below always reflect the cached vehicle.
		userVehicle = VehicleUtils.findVehicleById(userVehicle.getUV_ID());

		DEVICE device = userVehicle.getDEVICE();

		// Types 1 to 3 pick the picture and label; any other type leaves the layout's defaults.
		switch (DeviceUtils.getDeviceType(device))
		{
		case 1:
			modelImageView.setImageResource(R.drawable.main_vehicle_device_base);
			modelTextView.setText("优驾基础版");
			break;
		case 2:
			modelImageView.setImageResource(R.drawable.main_vehicle_device_standard);
			modelTextView.setText("优驾标准版");
			break;
		case 3:
			modelImageView.setImageResource(R.drawable.main_vehicle_device_senior);
			modelTextView.setText("优驾高级版");
			break;
		}
		String number = device.getD_NUMBER();
		// The number line is hidden when the device has no number.
		if (StringUtils.isEmpty(number))
		{
			numberTextView.setVisibility(View.GONE);
		} else
		{
			numberTextView.setVisibility(View.VISIBLE);
			numberTextView.setText("编号:  " + number);
		}

		codeTextView.setText("识别号:  " + DeviceUtils.formatMarkCode(device.getD_MARK_CODE()));

		String nowVersion = VersionConfig.getDeviceVersionNow(this, device.getD_MARK_CODE());
		// The version row shows only for type 3 when compareVersion("2.0.4", nowVersion) is zero
		// or more; update state 3 shows the newer firmware version highlighted, and any other
		// state shows the current version unhighlighted.
		if (DeviceUtils.getDeviceType(device) == 3)
		{
			if (DeviceUtils.compareVersion("2.0.4", nowVersion) >= 0)
			{
				versionLayout.setVisibility(View.VISIBLE);
				if (DeviceUtils.getDeviceUpdateState(this, device) == 3)
				{
					versionTextView.setText("可升级到V" + VersionConfig.getDeviceFirmwareNew(this, device.getD_MARK_CODE()).getDF_VERSION());
					versionTextView.setSelected(true);
				} else
				{
					versionTextView.setText("V" + nowVersion);
					versionTextView.setSelected(false);
				}
			} else
			{
				versionLayout.setVisibility(View.GONE);
			}
		} else
		{
			versionLayout.setVisibility(View.GONE);
		}

		USER_VEHICLE savedUserVehicle = userVehicle;
		// The adjust row is also only for type 3, and it is highlighted while no adjustment is
		// stored.
		if (DeviceUtils.getDeviceType(device) == 3)
		{
			adjustLayout.setVisibility(View.VISIBLE);
			if (VehicleUtils.getAccAdjust(this, savedUserVehicle) == null)
			{
				adjustTextView.setText("未校准");
				adjustTextView.setSelected(true);
			} else
			{
				adjustTextView.setText("已校准");
				adjustTextView.setSelected(false);
			}
		} else
		{
			adjustLayout.setVisibility(View.GONE);
		}

		// super.onResume runs last, after every row is filled in.
		super.onResume();
	}

	@Override
	public void onClick(View v)
	{
		if (v == unbindButton)
		{
			// For each of the three actions a pro user only gets a toast, and nothing else
			// happens.
			if (UserUtils.isProUser())
			{
				ToastUtils.show();
				return;
			}
			DEVICE savedDevice = userVehicle.getDEVICE();
			// The longer text, warning that binding again needs a new adjustment, is used only for
			// a type 3 box that already has one.
			ToastUtils.showDialog(this, "解绑", (DeviceUtils.getDeviceType(savedDevice) == 3 && VehicleUtils.getAccAdjust(this, userVehicle) != null) ? "解除绑定优驾盒子后，再次绑定需重新校准VPRS！\n确定解除绑定优驾盒子？"
					: "确定解除绑定优驾盒子？", new UnbindConfirmListener(this));
		}
		else if (v == versionLayout)
		{
			if (UserUtils.isProUser())
			{
				ToastUtils.show();
				return;
			}
			// The update and adjust screens both receive the current vehicle as a serializable
			// extra under USER_VEHICLE.
			Intent intent = new Intent(this, VehicleDeviceUpdateActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("USER_VEHICLE", userVehicle);
			intent.putExtras(mBundle);
			ActivityLauncher.startActivity(this, intent);
		} else if (v == adjustLayout)
		{
			if (UserUtils.isProUser())
			{
				ToastUtils.show();
				return;
			}
			Intent intent = new Intent(this, VehicleDeviceAdjustGuideActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("USER_VEHICLE", userVehicle);
			intent.putExtras(mBundle);
			ActivityLauncher.startActivity(this, intent);
		}
	}
}
