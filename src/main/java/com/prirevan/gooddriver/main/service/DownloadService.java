/*
 * Runs background downloads for the app update, two dictionary tables and device firmware, each
 * identified by one bit of a request code. Callers start it with an intent carrying REQUESTCODE
 * and, for firmware, a KEY mark code. onStartCommand records the bit in mRequestCode and starts
 * the matching task once, while firmware requests are tracked per mark code in
 * DeviceVersionHandler. Tasks report back through stopSelfIfNeed, which clears the bit and stops
 * the service once no bit remains. showUpdateVesionDialog builds the update prompt and, before
 * starting the app download, warns about routes not yet uploaded.
 */
package com.prirevan.gooddriver.main.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;

import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.legacy.route.db.RouteDao;
import com.prirevan.gooddriver.model.bean.DeviceFirmware;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.VERSION;
import com.prirevan.gooddriver.prefs.VersionConfig;
import com.prirevan.gooddriver.task.CameraDictUpdateTask;
import com.prirevan.gooddriver.task.DeviceFirmwareLoadTask;
import com.prirevan.gooddriver.task.VehicleDictUpdateTask;
import com.prirevan.gooddriver.task.VersionUpdateTask;
import com.prirevan.gooddriver.task.base.BackgroundTask;
import com.prirevan.gooddriver.util.AboutTextProvider;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.util.LogUtil;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DownloadService extends Service
{
	public static final String TAG = "DownloadService";

	public static final int REQUEST_CODE_NONE = 0;

	public static final int REQUEST_CODE_VERSION_APP = 0x01;// app版本

	public static final int REQUEST_CODE_DICT_VEHICLE = 0x02;// 车辆配置字典表

	public static final int REQUEST_CODE_DICT_CAMERA = 0x04;// 电子监控字典表

	public static final int REQUEST_CODE_VERSION_DEVICE = 0x08;// 设备固件

	/**
	 * Bit set of pending downloads; for example an app update plus a camera dictionary gives 0x01
	 * | 0x04 = 0x05.
	 */
	private int mRequestCode = REQUEST_CODE_NONE;

	private DeviceVersionHandler mDeviceVersionHandler = null;

	/**
	 * 添加待下载
	 */
	private void addRequestCode(int requestCode)
	{
		mRequestCode |= requestCode;
	}

	/**
	 * 获取服务下载Intent
	 */
	public static Intent getDownloadIntent(Context context, int requestCode, String key)
	{
		Intent mIntent = new Intent(context, DownloadService.class);
		mIntent.putExtra("REQUESTCODE", requestCode);
		// KEY is added only when given; onStartCommand reads it back as the firmware mark code.
		if (key != null)
			mIntent.putExtra("KEY", key);
		return mIntent;
	}

	/**
	 * 是否存在待下载
	 */
	private boolean hasRequestCode(int requestCode)
	{
		// True when every bit of requestCode is already set: with 0x05 pending, 0x04 gives 0x05 ==
		// 0x05 (true) and 0x02 gives 0x07 (false). REQUEST_CODE_NONE always counts as present.
		return mRequestCode == (mRequestCode | requestCode);
	}

	/**
	 * 移除待下载
	 */
	private void removeRequestCode(int requestCode)
	{
		// Subtracts only the bits that are actually set, so clearing an absent bit changes
		// nothing: 0x05 minus (0x05 & 0x06 = 0x04) leaves 0x01.
		mRequestCode -= (mRequestCode & requestCode);
	}

	/**
	 * 提示更新
	 */
	public static void showUpdateVesionDialog(final Context context, final VERSION version, boolean ignored)
	{
		AlertDialog.Builder updateBuilder = new AlertDialog.Builder(context);
		updateBuilder.setTitle("更新");

		// Each ';'-separated item of the release notes becomes a numbered, indented line, so "a;b"
		// gives "  1.a\n  2.b\n".
		String[] strs = StringUtils.split(version.getMV_CONTENT(), ";");
		String messageContent = "";
		for (int i = 0; i < strs.length; i++)
		{
			messageContent += ("  " + (i + 1) + "." + strs[i] + "\n");
		}
		String message = version.getMV_NAME() + "\n" + "版本更新说明：\n" + messageContent + "更新时间：" + version.getMV_UPDTIME() + "\n" + "安装包大小：" + version.getMV_SIZE() + "KB\n";
		updateBuilder.setMessage(message);

		// 忽略本次更新提示，下次新版本将继续提示
		if (ignored)
		{
			// Offered only when ignored is true; it saves the whole VERSION as JSON under
			// APP_VERSION_IGNORED in the GOODDRIVER_VERSION preferences.
			updateBuilder.setPositiveButton("忽略", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					// 忽略此版本
					context.getSharedPreferences("GOODDRIVER_VERSION", 0).edit().putString("APP_VERSION_IGNORED", JsonUtil.toJson(version)).commit();
				}
			});// 忽略本次更新提示，下次新版本将继续提示
		}

		updateBuilder.setNeutralButton("更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();

				new BackgroundTask() {

					private ArrayList<ROUTE> mRoutes = null, mLimitRoutes = null;

					@Override
					protected int doInBackground()
					{
						// The route count returned here decides which branch onPostExecute takes.
						mRoutes = RouteDao.getRoutes(true);

						// With the upload rule setting on, routes whose R_MILEAGE divided by 1000
						// is below 1.0 are collected (850 gives 0.85), so the warning can report
						// them separately; with it off, mLimitRoutes stays null.
						if (UserSettings.getOrCreateUserSetting().getUS_UPLOAD_RULE())
						{
							mLimitRoutes = new ArrayList<ROUTE>();
							for (ROUTE mRoute : mRoutes)
							{
								float mileage = mRoute.getR_MILEAGE() / 1000F;
								if (mileage < 1.0F)
									mLimitRoutes.add(mRoute);
							}
						}
						return mRoutes.size();
					}

					@Override
					protected void onPostExecute(int count)
					{
						// Pending routes show a warning dialog first; with none, the download
						// starts straight away if the SD card is available.
						if (count > 0)
						{
							String message = "";
							if (mLimitRoutes != null && mLimitRoutes.size() != 0)
								message = "您还有" + count + "条未上传行程，其中" + mLimitRoutes.size() + "条行程里程小于1km。\n更新新版本可能会使数据丢失，建议上传行程后再进行更新";
							else
								message = "您还有" + count + "条未上传行程。\n更新新版本可能会使数据丢失，建议上传行程后再进行更新";

							// 存在未上传行程
							ToastUtils.showDialog(context, message, new ToastUtils.DialogCallback() {

								@Override
								public void onPositive()
								{
									if (AboutTextProvider.isSdCardAvailable())
										// 直接下载并更新
										DownloadService.startDownloadService(context, REQUEST_CODE_VERSION_APP, null);
									else
										ToastUtils.show("SD卡不可用");
								}

								@Override
								public void onNeutral()
								{
									// 去打开行程列表
									RouteUtils.openRoutes(context);
								}
							});
						} else
						{
							if (AboutTextProvider.isSdCardAvailable())
							{
								// 不存在未上传行程
								Intent startDownloadIntent = DownloadService.getDownloadIntent(context, REQUEST_CODE_VERSION_APP, null);
								ActivityLauncher.startService(context, startDownloadIntent);
							} else
								ToastUtils.show("SD卡不可用");
						}
					}
				}.execute();
			}
		});

		updateBuilder.setNegativeButton("下次", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// 继续提示
				dialog.dismiss();
			}
		});

		Dialog updateDialog = updateBuilder.create();
		updateDialog.show();
	}

	public static void startDownloadService(Context context, int REQUEST_CODE, String key)
	{
		Intent mIntent = getDownloadIntent(context, REQUEST_CODE, key);
		ActivityLauncher.startService(context, mIntent);
	}

	private void stopSelfByCode(int requestCode)
	{
		removeRequestCode(requestCode);
		// The service stops only when this was the last pending bit.
		if (mRequestCode == REQUEST_CODE_NONE)
			stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		LogUtil.log(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null)
		{
			int requestCode = intent.getIntExtra("REQUESTCODE", REQUEST_CODE_NONE);
			LogUtil.log(TAG, "onStartCommand requestCode " + requestCode);
			// A request without a code only runs the stop check, which stops the service if
			// nothing else is pending.
			if (requestCode == REQUEST_CODE_NONE)
			{
				stopSelfIfNeed(requestCode, null);
				return super.onStartCommand(intent, flags, startId);
			}

			// Firmware requests reach the handler before the duplicate check, so a new mark code
			// starts its own load even while the 0x08 bit is already set.
			if (requestCode == REQUEST_CODE_VERSION_DEVICE)
			{
				if (mDeviceVersionHandler == null)
					mDeviceVersionHandler = new DeviceVersionHandler();
				String D_MARK_CODE = intent.getStringExtra("KEY");
				mDeviceVersionHandler.addTask(D_MARK_CODE);
			}

			// A code whose bit is already set is ignored, so a second app or dictionary request
			// during a running download starts no second task.
			if (hasRequestCode(requestCode))
				return super.onStartCommand(intent, flags, startId);
			addRequestCode(requestCode);

			switch (requestCode)
			{
			case REQUEST_CODE_VERSION_APP:
				new VersionUpdateTask(this, VersionConfig.getAppVersionNew(this)).start();
				break;
			case REQUEST_CODE_DICT_VEHICLE:
				new VehicleDictUpdateTask(this, VersionConfig.getDictVehicleVersionNew(this)).start();
				break;
			case REQUEST_CODE_DICT_CAMERA:
				new CameraDictUpdateTask(this, VersionConfig.getDictCameraVersionNew(this)).start();
				break;
			// Nothing to start here: DeviceVersionHandler already started the firmware load above.
			case REQUEST_CODE_VERSION_DEVICE:
				break;
			default:
				stopSelf();
				break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 若无请求则停止
	 */
	public void stopSelfIfNeed(int requestCode, Object resultInfo)
	{
		// For firmware, the finished mark code is removed, and the bit is kept until every tracked
		// mark code has reported back.
		if (requestCode == REQUEST_CODE_VERSION_DEVICE)
		{
			mDeviceVersionHandler.removeTask((String) resultInfo);
			if (!mDeviceVersionHandler.isEmpty())
				return;
		}

		switch (requestCode)
		{
		case REQUEST_CODE_NONE:
		case REQUEST_CODE_VERSION_APP:
		case REQUEST_CODE_DICT_VEHICLE:
		case REQUEST_CODE_DICT_CAMERA:
		case REQUEST_CODE_VERSION_DEVICE:
			stopSelfByCode(requestCode);
			break;
		default:
			throw new IllegalArgumentException("Illegal requestCode " + requestCode);
		}
	}

	/**
	 * Tracks the firmware mark codes with a load in progress; the list is a Vector, whose add,
	 * remove and contains calls are each synchronized.
	 */
	private class DeviceVersionHandler
	{
		private List<String> mD_MARK_CODEs;

		DeviceVersionHandler()
		{
			mD_MARK_CODEs = new Vector<String>();
		}

		public void addTask(String D_MARK_CODE)
		{
			// Null and already tracked codes are skipped, so each mark code has at most one
			// firmware load started. The load begins with the firmware info that VersionConfig
			// holds for that code.
			if (D_MARK_CODE != null && !mD_MARK_CODEs.contains(D_MARK_CODE))
			{
				mD_MARK_CODEs.add(D_MARK_CODE);
				DeviceFirmware mDeviceFirmware = VersionConfig.getDeviceFirmwareNew(DownloadService.this, D_MARK_CODE);
				new DeviceFirmwareLoadTask(DownloadService.this, D_MARK_CODE, mDeviceFirmware).start();
			}
		}

		public boolean isEmpty()
		{
			return mD_MARK_CODEs.isEmpty();
		}

		public void removeTask(String D_MARK_CODE)
		{
			mD_MARK_CODEs.remove(D_MARK_CODE);
		}
	}
}
