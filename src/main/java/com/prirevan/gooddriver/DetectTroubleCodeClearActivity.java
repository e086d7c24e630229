/*
 * Runs the screen for clearing trouble codes: the clear button opens a popup, and the popup's
 * confirm opens a second dialog handled by ClearConfirmListener. The static helpers take the
 * activity as an argument and work on its fields. They connect to the vehicle's bound Bluetooth
 * device, run detection on a new thread, clear codes, switch the button and loading state, and
 * upload the clear history. Helpers that read clearButton or bluetoothAdapter rely on onCreate
 * having set them first.
 */
package com.prirevan.gooddriver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.prirevan.gooddriver.common.DeviceInfoUtils;
import com.prirevan.gooddriver.exception.DeviceException;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.main.view.popwindow.BasePopwindow;
import com.prirevan.gooddriver.main.view.popwindow.Popwindow4TroubleCodeClear;
import com.prirevan.gooddriver.model.bean.USER_CLEAR_HISTORY;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.ObdConnector;
import com.prirevan.gooddriver.obd.TroubleCodeClearer;
import com.prirevan.gooddriver.obd.TroubleCodeDetectThread;
import com.prirevan.gooddriver.task.TroubleCodeClearHistoryUploadTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.BluetoothUtils;
import com.prirevan.gooddriver.util.ToastUtils;

public class DetectTroubleCodeClearActivity extends BaseDrivingLockActivity implements View.OnClickListener, BasePopwindow.OnSureClickListener
{
	/**
	 * Set in onCreate; updateClearState disables it while an operation runs, so a second clear
	 * cannot be started meanwhile.
	 */
	Button clearButton = null;

	/**
	 * Stays null on phones without Bluetooth, because getDefaultAdapter returns null there;
	 * connectDevice checks for this first.
	 */
	BluetoothAdapter bluetoothAdapter = null;
	private Popwindow4TroubleCodeClear popWindow = null;

	// Looks up the vehicle's bound device and connects to it
	static void connectDevice(DetectTroubleCodeClearActivity activity)
	{
		// Without an adapter only a toast is shown, and no connection is attempted.
		if (activity.bluetoothAdapter == null)
		{
			ToastUtils.show("您的手机不支持蓝牙，无法使用优驾");
		}
		else
		{
			USER_VEHICLE vehicle = MainApp.getCurrentVehicle();
			// The address comes from the current vehicle's device field; a null result means no
			// matching device was found, which leads to the not-found dialog below.
			BluetoothDevice device = BluetoothUtils.findDevice(activity.bluetoothAdapter, DeviceInfoUtils.getDeviceAddress(vehicle.getDEVICE()));
			if (device != null)
			{
				int type = DeviceInfoUtils.getDeviceType(vehicle.getDEVICE());
				String name = DeviceInfoUtils.getDeviceName(vehicle.getDEVICE());
				// The start runnable is posted to the UI thread, while the connect call itself
				// runs on whatever thread called this helper.
				activity.runOnUiThread(new ConnectStartRunnable(activity));
				try
				{
					ObdConnector.connect(activity, activity.bluetoothAdapter, device, type, name, false, new DeviceConnectCallback(activity));
				}
				catch (DeviceException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				ToastUtils.showDeviceNotFoundDialog(activity, new DeviceNotFoundListener(activity, vehicle));
			}
		}
	}

	// enabled == false while an operation is running and shows the progress message
	static void updateClearState(DetectTroubleCodeClearActivity activity, boolean enabled, String message)
	{
		activity.setBackEnabled(enabled);
		activity.clearButton.setEnabled(enabled);
		// When re-enabling, a null message skips the toast but still hides the loading view; when
		// disabling, the message becomes the loading text.
		if (enabled)
		{
			if (message != null)
			{
				ToastUtils.show(activity, message);
			}
			activity.hideLoading();
		}
		else
		{
			activity.showLoading(message);
		}
	}

	static void uploadClearHistory(USER_CLEAR_HISTORY history)
	{
		// The listener is a bare adapter, so the upload result is not acted on here.
		new TroubleCodeClearHistoryUploadTask(history, new WebRequestListenerAdapter()).upload();
	}

	static void clearTroubleCodes(DetectTroubleCodeClearActivity activity)
	{
		// UI changes go through runOnUiThread because this helper may be called off the main
		// thread; the clear call follows on the caller's thread.
		activity.runOnUiThread(new ClearStartRunnable(activity));
		try
		{
			TroubleCodeClearer.clear(false, true, new ClearCodesCallback(activity));
		}
		catch (DeviceException e)
		{
			e.printStackTrace();
		}
	}

	static void startDetect(DetectTroubleCodeClearActivity activity)
	{
		activity.runOnUiThread(new DetectStartRunnable(activity));
		// Detection runs on its own thread and reports back only through DetectCallback.
		new TroubleCodeDetectThread(new DetectCallback(activity)).start();
	}

	@Override
	protected final void openRecordActivity()
	{
		ActivityLauncher.startActivity(this, DetectTroubleCodeClearRecordActivity.class);
	}

	@Override
	public void onClick(View v)
	{
		// Only clearButton is registered with this listener, so any other view is ignored.
		if (v == clearButton)
		{
			popWindow.showAtCenter(clearButton);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detect_trouble_code_clear);
		initTopView("清除故障码", "记录", true);

		clearButton = (Button) findViewById(R.id.detect_trouble_code_clear_bt);
		clearButton.setOnClickListener(this);
		
		popWindow = new Popwindow4TroubleCodeClear(DetectTroubleCodeClearActivity.this);
		// The popup's confirm action comes back to onSureClick, which adds a second confirmation
		// before anything is cleared.
		popWindow.setOnSureClickListener(this);

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	@Override
	public void onSureClick()
	{
		ToastUtils.showDialog(DetectTroubleCodeClearActivity.this, "清除故障码", "确定清除故障码？", new ClearConfirmListener(DetectTroubleCodeClearActivity.this));
	}

}
