/*
 * Upgrades or rolls back a box's firmware over Bluetooth for the vehicle passed in the intent.
 * onCreate fills in the version text and starts DeviceFirmwareBackupTask. In WebTask.debug mode it
 * works with a list of cached backups and a picker dialog, and otherwise with a single backup.
 * Upgrade and rollback both reach flashFirmware, which connects through DeviceConnectThread and
 * passes the upgrade flag, the firmware file and the key to DeviceUpdateConnectListener.
 * startFlash writes the firmware on a FirmwareUpdateThread. checkKeyAndFlash and prepareAndFlash
 * fill in a missing key or download a missing file before flashing. The fields shared across these
 * steps are bluetoothAdapter, userVehicle, versionDialog and rollbackFirmwares.
 */
package com.prirevan.gooddriver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.driving.DeviceConnectThread;
import com.prirevan.gooddriver.driving.FirmwareUpdateThread;
import com.prirevan.gooddriver.exception.BluetoothException;
import com.prirevan.gooddriver.prefs.CommonConfig;
import com.prirevan.gooddriver.prefs.VersionConfig;
import com.prirevan.gooddriver.task.DeviceFirmwareBackupTask;
import com.prirevan.gooddriver.task.DeviceFirmwareBinTask;
import com.prirevan.gooddriver.task.DeviceFirmwareHistoryUploadTask;
import com.prirevan.gooddriver.task.DeviceFirmwareLoadTask;
import com.prirevan.gooddriver.task.WebTask;
import com.prirevan.gooddriver.util.BluetoothUtils;
import com.prirevan.gooddriver.util.ToastUtils;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.main.view.dialog.PopDataDialog;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.DeviceFirmware;
import com.prirevan.gooddriver.model.bean.DeviceFirmwareHistory;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.PopData;

import java.io.File;
import java.util.ArrayList;

/**
 * 优驾盒子固件升级
 */
public class VehicleDeviceUpdateActivity extends BaseDrivingLockActivity
		implements View.OnClickListener, PopDataDialog.OnDataItemClickListener {

	/**
	 * 状态
	 */
	private TextView statusText = null;
	/**
	 * 升级
	 */
	Button updateButton = null;
	/**
	 * 回滚
	 */
	LinearLayout rollbackLayout = null;
	private TextView rollbackText = null;
	Button rollbackButton = null;
	/**
	 * 车
	 */
	USER_VEHICLE userVehicle = null;
	/**
	 * 手机BluetoothAdapter
	 */
	BluetoothAdapter bluetoothAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.vehicle_device_update);

		initTopView("升级固件", null, true);

		statusText = (TextView) findViewById(R.id.vehicle_device_update_tv);

		updateButton = (Button) findViewById(R.id.vehicle_device_update_bt);
		updateButton.setOnClickListener(this);

		rollbackLayout = (LinearLayout) findViewById(R.id.vehicle_device_update_back_ll);

		rollbackText = (TextView) findViewById(R.id.vehicle_device_update_back_tv);

		rollbackButton = (Button) findViewById(R.id.vehicle_device_update_back_bt);
		rollbackButton.setOnClickListener(this);

		userVehicle = (USER_VEHICLE) getIntent().getSerializableExtra(
				"USER_VEHICLE");

		// Without a Bluetooth adapter the activity finishes inside onCreate. The return skips the
		// remaining setup, which would use the adapter and the views.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			ToastUtils.show("您的手机不支持蓝牙，无法升级优驾盒子固件");
			finish();
			return;
		}

		DEVICE device = userVehicle.getDEVICE();
		// 判断有没有更新
		if (DeviceUtils.getDeviceUpdateState(this, device) == 3) {
			updateButton.setVisibility(View.VISIBLE);
			statusText.setText("检测到您的优驾盒子可升级固件。\n当前固件版本：V"
					+ VersionConfig.getDeviceVersionNow(this,
							device.getD_MARK_CODE()) + "\n最新固件版本：V"
					+ VersionConfig.getDeviceFirmwareNew(this,
							device.getD_MARK_CODE()).getDF_VERSION());
		} else {
			updateButton.setVisibility(View.GONE);
			statusText.setText("当前固件版本已为最新版本。\n当前固件版本：V"
					+ VersionConfig.getDeviceVersionNow(this,
							device.getD_MARK_CODE()));
		}

		device = userVehicle.getDEVICE();
		final String currentVersion = VersionConfig.getDeviceVersionNow(this,
				device.getD_MARK_CODE());
		// versionDialog is created only on this debug path, and the non-debug rollback path never
		// uses it.
		if (WebTask.debug) {
			versionDialog = new PopDataDialog(this, true, this);
			// 获取存在的固件
			ArrayList<DeviceFirmware> deviceFirmwareList = CommonConfig
					.getDeviceFirmwareBackupList(this, device.getD_MARK_CODE());
			// A null or empty cached list hides the rollback area. Otherwise showRollbackList
			// filters the list and may still hide it.
			if (deviceFirmwareList == null || deviceFirmwareList.isEmpty()) {
				rollbackLayout.setVisibility(View.GONE);
			} else {
				showRollbackList(currentVersion, deviceFirmwareList);
			}

			// The backup task starts whether or not a cached backup exists, and its listener
			// receives currentVersion.
			new DeviceFirmwareBackupTask(device,
					new DeviceUpdateBackupListListener(this, currentVersion))
					.start();
		} else {
			// 获取存在的固件
			DeviceFirmware deviceFirmware = CommonConfig
					.getDeviceFirmwareBackup(this, device.getD_MARK_CODE());
			if (deviceFirmware == null) {
				rollbackLayout.setVisibility(View.GONE);
			} else {
				showRollbackInfo(currentVersion, deviceFirmware);
			}

			new DeviceFirmwareBackupTask(device,
					new DeviceUpdateBackupListener(this, currentVersion))
					.start();
		}
	}

	/**
	 * 连接盒子后烧录固件
	 *
	 * @param upgrade
	 *            是否是升级
	 */
	final void flashFirmware(BluetoothDevice bluetoothDevice, DEVICE device,
			final boolean upgrade, final File deviceFirmwareFile,
			final String d_ENCRYPT_KEY) {
		// This is called from UI-thread code, so the connecting runnable runs at once, before
		// connect is attempted.
		runOnUiThread(new DeviceUpdateConnectingRunnable(this));
		try {
			// The listener carries the upgrade flag, device, file and key so the flash step after
			// connecting has them. A BluetoothException re-enables the controls with a failure
			// toast.
			DeviceConnectThread.connect(this, bluetoothAdapter, bluetoothDevice,
					DeviceUtils.getChannel(device), DeviceUtils.getKey(device),
					false, new DeviceUpdateConnectListener(this, upgrade,
							device, deviceFirmwareFile, d_ENCRYPT_KEY));
		} catch (BluetoothException e) {
			e.printStackTrace();
			setUpdateState(true, "连接优驾盒子失败");
		}
	}

	/**
	 * 连接盒子后回退固件
	 */
	void rollbackFirmware(BluetoothDevice bluetoothDevice, DEVICE device,
			File deviceFirmwareFile, String d_ENCRYPT_KEY) {
		// A rollback is a flash with upgrade set to false.
		flashFirmware(bluetoothDevice, device, false, deviceFirmwareFile,
				d_ENCRYPT_KEY);
	}

	/**
	 * 记录固件版本变更
	 */
	void uploadFirmwareHistory(String prevVersion, String updateVersion,
			String markCode) {
		// A null updateVersion skips the upload. Otherwise a history record with the user,
		// vehicle, previous version, new version and mark code is sent with a no-op listener
		// adapter.
		if (updateVersion != null) {
			DeviceFirmwareHistory history = new DeviceFirmwareHistory();
			history.setU_ID(userVehicle.getU_ID());
			history.setUV_ID(userVehicle.getUV_ID());
			history.setDFH_PREV_VERSION(prevVersion);
			history.setDFH_UPD_VERSION(updateVersion);
			history.setD_MARK_CODE(markCode);
			new DeviceFirmwareHistoryUploadTask(history,
					new WebRequestListenerAdapter()).start();
		}
	}

	/**
	 * 在线程中写入固件
	 *
	 * @param upgrade
	 *            是否是升级
	 */
	void startFlash(boolean upgrade, DEVICE device, File deviceFirmwareFile,
			String d_ENCRYPT_KEY) {
		String action;
		// The action word is passed to both the runnable and the listener; 升级 is used for an
		// upgrade and 回退 for a rollback.
		if (upgrade) {
			action = "升级";
		} else {
			action = "回退";
		}
		runOnUiThread(new DeviceUpdateFlashingRunnable(this, action));
		// The firmware is written on FirmwareUpdateThread rather than on the UI thread, and
		// DeviceUpdateFlashListener receives the result.
		new FirmwareUpdateThread(deviceFirmwareFile, device, d_ENCRYPT_KEY,
				new DeviceUpdateFlashListener(this, action)).start();
	}

	/**
	 * 设置升级状态：可用时隐藏进度并提示消息，否则显示进度
	 */
	void setUpdateState(boolean enabled, String message) {
		// Passing false disables back navigation and both the update and rollback buttons while
		// progress is shown. Passing true re-enables them and toasts a non-null message.
		setBackEnabled(enabled);
		updateButton.setEnabled(enabled);
		rollbackButton.setEnabled(enabled);
		if (enabled) {
			hideLoading();
			if (message != null) {
				ToastUtils.show(this, message);
			}
		} else {
			showLoading(message);
		}
	}

	/**
	 * 下载并烧录
	 */
	void prepareAndFlash(final DEVICE device,
			final DeviceFirmware deviceFirmware) {
		// The file path is built from the mark code and firmware version. An existing file is
		// flashed at once with upgrade set to false. A missing file is first downloaded by
		// DeviceFirmwareBinTask, whose listener holds the device and firmware.
		final File deviceFirmwareFile = DeviceUtils.getFirmwareFile(this,
				device.getD_MARK_CODE(), deviceFirmware.getDF_VERSION());
		if (deviceFirmwareFile.exists()) {
			BluetoothDevice bluetoothDevice = BluetoothUtils.getRemoteDevice(
					bluetoothAdapter, DeviceUtils.getBluetoothAddress(device));
			flashFirmware(bluetoothDevice, device, false, deviceFirmwareFile,
					deviceFirmware.getD_ENCRYPT_KEY());
		} else {
			new DeviceFirmwareBinTask(device.getD_MARK_CODE(),
					deviceFirmware, new DeviceUpdateFirmwareDownloadListener(
							this, device, deviceFirmware)).start();
		}
	}

	/**
	 * 显示回退状态
	 */
	void showRollbackInfo(final String currentVersion,
			final DeviceFirmware deviceFirmware) {
		// A backup is offered only when compareVersion(currentVersion, backup version) returns
		// exactly -1.
		if (DeviceUtils.compareVersion(currentVersion, deviceFirmware.getDF_VERSION()) == -1) {
			rollbackLayout.setVisibility(View.VISIBLE);
			rollbackText.setText("当前固件版本：V" + currentVersion + "\n可回退到：V"
					+ deviceFirmware.getDF_VERSION());
		} else {
			rollbackLayout.setVisibility(View.GONE);
		}
	}

	void showRollbackList(final String currentVersion,
			ArrayList<DeviceFirmware> deviceFirmwareList) {
		// Each backup goes through the same exactly -1 check as showRollbackInfo, and the backups
		// that pass keep their input order.
		ArrayList<DeviceFirmware> backupList = new ArrayList<>();
		for (DeviceFirmware deviceFirmware : deviceFirmwareList) {
			if (DeviceUtils.compareVersion(currentVersion,
					deviceFirmware.getDF_VERSION()) == -1) {
				backupList.add(deviceFirmware);
			}
		}
		// If no backup passes the check, the rollback area is hidden.
		if (backupList.isEmpty()) {
			rollbackLayout.setVisibility(View.GONE);
			return;
		}
		rollbackLayout.setVisibility(View.VISIBLE);
		// The text gets one line per backup; for example, two backups produce two lines, each
		// starting with "V".
		String backText = "当前固件版本：V" + currentVersion + "\n可回退到：";
		for (DeviceFirmware deviceFirmware : backupList) {
			backText += "\nV" + deviceFirmware.getDF_VERSION();
		}
		rollbackText.setText(backText);
	}

	/**
	 * 缺少密钥时先补全，再下载并烧录
	 */
	void checkKeyAndFlash(DEVICE device, DeviceFirmware deviceFirmware) {
		// A missing key is copied from the newest cached firmware. If nothing is cached,
		// DeviceFirmwareLoadTask is started with a listener holding this backup and device, and
		// flashing is left to that path.
		if (deviceFirmware.getD_ENCRYPT_KEY() == null) {
			DeviceFirmware newFirmware = VersionConfig.getDeviceFirmwareNew(
					this, device.getD_MARK_CODE());
			// Without a cached newest firmware, a load task is started with a listener that
			// receives this backup and device.
			if (newFirmware == null) {
				new DeviceFirmwareLoadTask(device,
						new DeviceUpdateFirmwareLoadListener(this,
								deviceFirmware, device)).start();
				return;
			}
			// This sets the key on the backup object that was passed in.
			deviceFirmware.setD_ENCRYPT_KEY(newFirmware.getD_ENCRYPT_KEY());
		}
		prepareAndFlash(device, deviceFirmware);
	}

	/**
	 * 确认回退
	 */
	private void confirmRollback(final DEVICE device,
			final DeviceFirmware deviceFirmware) {
		// The dialog shows the current and target versions, and
		// DeviceUpdateRollbackConfirmListener holds the device and firmware for the confirmed
		// case.
		ToastUtils.showDialog(
				this,
				"回退固件版本",
				"当前固件版本：V"
						+ VersionConfig.getDeviceVersionNow(this,
								device.getD_MARK_CODE()) + "\n回退固件版本：V"
						+ deviceFirmware.getDF_VERSION() + "\n\n确定回退固件版本？",
				new DeviceUpdateRollbackConfirmListener(this, device,
						deviceFirmware));
	}

	@Override
	public void onClick(View v) {
		if (v == updateButton) {
			// An upgrade uses the newest cached firmware's file and key, and it is flashed with
			// upgrade set to true.
			DEVICE device = userVehicle.getDEVICE();
			BluetoothDevice bluetoothDevice = BluetoothUtils.getRemoteDevice(
					bluetoothAdapter, DeviceUtils.getBluetoothAddress(device));
			final DeviceFirmware newFirmware = VersionConfig
					.getDeviceFirmwareNew(this, device.getD_MARK_CODE());
			File file = DeviceUtils.getFirmwareFile(this,
					device.getD_MARK_CODE(), newFirmware.getDF_VERSION());
			flashFirmware(bluetoothDevice, device, true, file,
					newFirmware.getD_ENCRYPT_KEY());
			return;
		}

		if (v == rollbackButton) {
			// The debug path rebuilds the list of eligible backups. With none, the rollback area
			// is hidden. With one, confirmation is asked directly. With several, a version picker
			// is shown.
			if (WebTask.debug) {
				DEVICE device = userVehicle.getDEVICE();
				// 获取存在的固件
				ArrayList<DeviceFirmware> backupList = CommonConfig
						.getDeviceFirmwareBackupList(this,
								device.getD_MARK_CODE());
				String currentVersion = VersionConfig.getDeviceVersionNow(this,
						device.getD_MARK_CODE());
				ArrayList<DeviceFirmware> validBackupList = new ArrayList<>();
				for (DeviceFirmware deviceFirmware : backupList) {
					if (DeviceUtils.compareVersion(currentVersion,
							deviceFirmware.getDF_VERSION()) == -1) {
						validBackupList.add(deviceFirmware);
					}
				}
				if (validBackupList.isEmpty()) {
					rollbackLayout.setVisibility(View.GONE);
				} else if (validBackupList.size() == 1) {
					confirmRollback(device, validBackupList.get(0));
				} else {
					// The filtered list is stored before the dialog opens, and its entries are
					// added in the same order, so a dialog position maps to the same index here.
					rollbackFirmwares = validBackupList;
					ArrayList<PopData> versionList = new ArrayList<>();
					for (DeviceFirmware deviceFirmware : validBackupList) {
						PopData popData = new PopData();
						popData.setTitle("V" + deviceFirmware.getDF_VERSION());
						versionList.add(popData);
					}
					versionDialog.setData(versionList);
					versionDialog.showDialog();
				}
			} else {
				DEVICE device = userVehicle.getDEVICE();
				// 获取存在的固件
				DeviceFirmware deviceFirmware = CommonConfig
						.getDeviceFirmwareBackup(this, device.getD_MARK_CODE());
				// The non-debug path offers the single cached backup for confirmation.
				confirmRollback(device, deviceFirmware);
			}
			return;
		}
	}

	/**
	 * versionDialog is set only in debug mode, and rollbackFirmwares is set only when the picker
	 * is shown.
	 */
	private PopDataDialog versionDialog = null;
	private ArrayList<DeviceFirmware> rollbackFirmwares = null;

	@Override
	public void onDataItemClick(PopDataDialog dialog, int position,
			PopData data) {
		// The position indexes into rollbackFirmwares, which holds the picker's entries in display
		// order.
		DeviceFirmware deviceFirmware = rollbackFirmwares.get(position);
		DEVICE device = userVehicle.getDEVICE();
		confirmRollback(device, deviceFirmware);
	}

}
