/*
 * Shows whether the vehicle's device has had its sensor calibration done and lets the user start
 * it. Opening the screen reads the vehicle, then chooses an image and an edition label from its
 * device type and shows a done or not-done state. Pressing the connect button runs a staged
 * connection with one loading dialog, then opens DeviceAdjustActivity for a result. A returned
 * intent with a non-null action is stored on the held vehicle as the calibration value, and the
 * screen is redrawn.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.device.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.ConnectVehicleUI;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.device.DeviceAdjustActivity;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class DeviceAccAdjustFragment extends VehicleCommonActivity.BaseVehicleFragment
{
	/**
	 * Holds the looked-up views and the vehicle the screen was opened with; mVehicle is the one
	 * instance that clicks read and onActivityResult updates.
	 */
	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
	{
		/**
		 * Sent with the DeviceAdjustActivity launch; onActivityResult below does not compare
		 * requestCode against it.
		 */
		private static final int REQUEST_CODE_ADJUST = 1;

		private ImageView mDeviceImageView;
		private TextView mDescribeTextView;
		private TextView mStateTextView;
		private Button mConnectButton;

		private USER_VEHICLE mVehicle;

		FragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
		{
			super(inflater, parent, savedInstanceState, R.layout.activity_device_accadjust);

			mDeviceImageView = null;
			mDescribeTextView = null;
			mStateTextView = null;
			mConnectButton = null;

			// Views must be found before loadData, which writes into them; the vehicle is fetched
			// after that and kept for later clicks and results.
			initView();

			mVehicle = getVehicle();

			loadData(mVehicle);
		}

		private void initView()
		{
			mDeviceImageView = (ImageView) findViewById(R.id.deviceImageView);
			mDescribeTextView = (TextView) findViewById(R.id.describeTextView);
			mStateTextView = (TextView) findViewById(R.id.stateTextView);
			mConnectButton = (Button) findViewById(R.id.connectButton);
			mConnectButton.setOnClickListener(this);
		}

		/**
		 * Two independent parts: the state label depends only on whether
		 * VehicleDataHelper.getAccAdjust returns non-null, and the picture and edition text depend
		 * only on the device type.
		 */
		private void loadData(USER_VEHICLE vehicle)
		{
			if (VehicleDataHelper.getAccAdjust(getContext(), vehicle) != null)
			{
				mStateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_adjusted_done, 0, 0, 0);
				mStateTextView.setText("已校准");
			} else
			{
				mStateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_adjusted_undo, 0, 0, 0);
				mStateTextView.setText("未校准");
			}

			String editionText = null;
			// Types 4 to 6 share one picture, 7 has its own, and 8 to 10 fall through with any
			// unlisted value to the default, so an unknown type still gets a picture and
			// editionText is never null below.
			switch (DeviceTypes.getDeviceType(vehicle.getDEVICE()))
			{
			case 4:
			case 5:
			case 6:
				mDeviceImageView.setImageResource(R.drawable.ic_adjust_top_tyre);
				editionText = "胎压版";
				break;
			case 7:
				mDeviceImageView.setImageResource(R.drawable.ic_adjust_top_disk);
				editionText = "智存版";
				break;
			case 8:
			case 9:
			case 10:
			default:
				mDeviceImageView.setImageResource(R.drawable.ic_adjust_top_high);
				editionText = "高级版";
				break;
			}
			mDescribeTextView.setText("    首次使用优驾车载智能盒子" + editionText + "时，需要对盒子内的车身姿态传感器进行初始化校准，校准成功后激活车身姿态识别功能。");
		}

		private void showMessage(String message)
		{
			MessageHelper.createConfirmDialog(getContext(), "提示", message);
		}

		/**
		 * One LoadingDialog is reused across the connection stages; each stage callback replaces
		 * its message, and both success and failure dismiss it before moving on.
		 */
		private void startConnect(USER_VEHICLE vehicle)
		{
			final LoadingDialog loadingDialog = new LoadingDialog(getContext());
			new ConnectVehicleUI()
			{
				@Override
				protected boolean checkFire()
				{
					return true;
				}

				@Override
				protected void onConnect()
				{
					loadingDialog.show("正在连接优驾盒子\n请稍候...");
				}

				@Override
				protected void onCheckFire()
				{
					loadingDialog.show("正在连接汽车\n请稍候...");
				}

				@Override
				protected void onCheckFireSucceed(VehicleConnector2 vehicleConnector)
				{
					// Once the check stage succeeds, the device connection is told to prepare for
					// calibration.
					vehicleConnector.getDeviceConnect().prepareAdjust();
				}

				@Override
				protected void onSucceed()
				{
					if (loadingDialog.isShowing())
						loadingDialog.dismiss();
					Intent intent = VehicleController.createVehicleIntent(FragmentView.this.getContext(), vehicle.getUV_ID(), DeviceAdjustActivity.class);
					// Launched through the outer fragment rather than the view, so the result is
					// delivered back to this fragment with REQUEST_CODE_ADJUST.
					DeviceAccAdjustFragment.this.startActivityForResult(intent, REQUEST_CODE_ADJUST);
				}

				@Override
				protected void onScan()
				{
					loadingDialog.show("正在搜索优驾盒子\n请稍候...");
				}

				@Override
				protected void onFailed(ObdError error)
				{
					if (loadingDialog.isShowing())
						loadingDialog.dismiss();
					showMessage(ObdError.formatMessage(error));
				}

				@Override
				protected boolean isConnectCanceled()
				{
					// The attempt counts as cancelled once the hosting view is finishing.
					return FragmentView.this.isFinishing();
				}
			}.startConnect(getContext(), vehicle);
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			// Any returned intent whose action is non-null is taken as the new calibration value;
			// a null intent or a null action leaves the screen unchanged.
			String adjust = data == null ? null : data.getAction();
			if (adjust != null)
			{
				mVehicle.setUV_ACC_ADJUST(adjust);
				loadData(mVehicle);
			}
		}

		@Override
		public void onClick(View v)
		{
			if (v == mConnectButton)
			{
				startConnect(mVehicle);
			}
		}
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
		// The title is set on the host before the fragment view is built.
		setTopView("校准VPRS");

		return new FragmentView(inflater, parent, savedInstanceState);
	}
}
