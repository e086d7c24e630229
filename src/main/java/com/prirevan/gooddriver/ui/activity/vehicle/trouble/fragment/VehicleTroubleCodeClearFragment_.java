/*
 * Runs the trouble-code clearing flow for one vehicle: the reset button opens a clear dialog, its
 * sure button opens a yes/no dialog, and a yes starts a VehicleConnector whose stage callbacks
 * swap the text of one shared loading dialog. When the connector reports onCheckFireSucceed,
 * onClear hands the connection to a VehicleResetTask on a worker thread. The task's listener fills
 * one VehicleChangeRecord with before and after reports. A successful clear on a non-virtual
 * device is saved locally, queued for upload and stored as the vehicle's last check time, and
 * results and errors are shown on the UI thread.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.cache.trouble.ClearHistoryManager;
import com.prirevan.gooddriver.f.drivesetting.CommandResult;
import com.prirevan.gooddriver.f.drivesetting.DtcReport;
import com.prirevan.gooddriver.json.drivesetting.record.VehicleChangeRecord;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.AddClearHistoryTask;
import com.prirevan.gooddriver.net.task.TaskScheduler;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.command.ProbeCommandB;
import com.prirevan.gooddriver.obd.command.VinCommand;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.connect.VehicleResetTask;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.dialog.TroubleCodeClearDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
public abstract class VehicleTroubleCodeClearFragment_ extends VehicleCommonActivity.BaseVehicleFragment
{
	/**
	 * Opens the given concrete subclass for vehicleId in the vehicle activity; the class passed
	 * must be a subclass because this one is abstract.
	 */
	public static void _start(Context context, Class<? extends VehicleTroubleCodeClearFragment_> fragment, int vehicleId)
	{
		VehicleCommonActivity.toVehicleActivity(context, fragment, vehicleId);
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return new FragmentView(inflater, container, savedInstanceState);
	}

	/**
	 * Called from the connector's onNODevice callback with the vehicle it received, so each
	 * subclass decides how the screen reacts when no device is bound.
	 */
	protected abstract void onNODevice(USER_VEHICLE vehicle);

	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
	{
		private Button mResetButton = null;

		/**
		 * Built on the first reset-button click and reused for later clicks, so its sure listener
		 * is attached only once.
		 */
		private TroubleCodeClearDialog mTroubleCodeClearDialog = null;

		private USER_VEHICLE mVehicle = null;

		public FragmentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
		{
			super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_troublecode_clear);
			setTopView("清除故障码", "记录", true);
			setRightClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// mVehicle is read at click time, and the constructor assigns it below before
					// any click can happen.
					VehicleTroubleCodeClearListFragment.start(getContext(), mVehicle.getUV_ID());
				}
			});

			initView();

			mVehicle = getVehicle();
		}

		/*****************************loading*****************************/
		private LoadingDialog mDialog = null;

		/**
		 * True while a stage message is on screen; onBackPressed uses this to block leaving during
		 * a connect or clear.
		 */
		private boolean isLoadingShow()
		{
			return mDialog != null && mDialog.isShowing();
		}

		/**
		 * Reuses the current dialog so each connector stage only replaces the message; a new
		 * dialog is made only after hideLoading has dropped the old one.
		 */
		private void showLoading(String message)
		{
			if (mDialog == null)
				mDialog = new LoadingDialog(getContext());
			mDialog.show(message);
		}

		/**
		 * Dismisses and forgets the dialog, so isLoadingShow turns false and the next showLoading
		 * builds a fresh instance.
		 */
		private void hideLoading()
		{
			if (mDialog != null)
			{
				if (mDialog.isShowing())
				{
					mDialog.dismiss();
				}
				mDialog = null;
			}
		}

		private void showMessage(String message)
		{
			MessageHelper.createConfirmDialog(getContext(), "提示", message);
		}

		/*****************************init*****************************/
		private void initView()
		{
			mResetButton = (Button) findViewById(R.id.trouble_code_clear_bt);
			mResetButton.setOnClickListener(this);
		}

		/**
		 * Clears codes over an already connected channel; the listener below owns one record that
		 * its callbacks fill piece by piece and that onResult persists.
		 */
		private void onClear(VehicleConnector2 vehicleConnect)
		{
			VehicleResetTask vehicleReset = new VehicleResetTask(vehicleConnect);
			vehicleReset.setResetListener(new VehicleResetTask.ResetListener()
			{
				// Shared by every callback of this reset: onStart sets the owner fields,
				// beforeResetResult the before snapshot and change time, afterResetResult the
				// after snapshot.
				final VehicleChangeRecord history = new VehicleChangeRecord();

				@Override
				public void beforeResetResult(int result, List<String> dfcList, List<PidCommand> pidList, VinCommand vinCommand, ProbeCommandB probeCommandB)
				{
					// Before snapshot: result goes in as the count, plus the code list, one
					// CommandResult per PID when a PID list exists, and the VIN and probe output,
					// which are null when their commands are missing. The report is stored as
					// JSON.
					DtcReport report = new DtcReport();
					report.setCount(result);
					report.setCodes(dfcList);
					if (pidList != null)
					{
						List<CommandResult> list = new ArrayList<>();
						for (PidCommand cmd : pidList)
						{
							list.add(CommandResult.fromCommand(cmd));
						}
						report.setItems(list);
					}
					report.setVin(vinCommand == null ? null : vinCommand.getVin());
					report.setResult(probeCommandB != null ? probeCommandB.getFormatResultString() : null);

					history.setBefore(report.toJson());
					history.setChangeTime(new Date());
				}

				@Override
				public void afterResetResult(int result, List<String> dfcList, List<PidCommand> pidList)
				{
					// Same snapshot taken after clearing, but without VIN and probe data.
					DtcReport report = new DtcReport();
					report.setCount(result);
					report.setCodes(dfcList);
					if (pidList != null)
					{
						List<CommandResult> list = new ArrayList<>();
						for (PidCommand cmd : pidList)
						{
							list.add(CommandResult.fromCommand(cmd));
						}
						report.setItems(list);
					}

					history.setAfter(report.toJson());
				}

				@Override
				public void onError(final ObdError connectError)
				{
					// A canceled reset shows nothing; any other error closes the loading dialog
					// and shows the formatted error.
					if (ObdError.CanceledException == connectError)
					{
						return;
					}

					// The reset runs on the worker thread started at the end of onClear, so dialog
					// work is posted to the UI thread.
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							hideLoading();
							showMessage(ObdError.formatMessage(connectError));
						}
					});
				}

				@Override
				public void onResult(int result)
				{
					// Only 0 counts as success; any other result shows the no-trouble-codes
					// message rather than an error.
					final boolean isSucceed = result == 0;

					// Clears on a virtual device are never recorded. The local save returns the
					// record id, which is kept on the record and, as a string, becomes the upload
					// task's key.
					if (isSucceed && !vehicleConnect.getDeviceConnect().isVirtual())
					{
						history.setLastRecordId(ClearHistoryManager.addClear(history));
						TaskScheduler.getInstance().addTask(new AddClearHistoryTask(history), history.getLastRecordId() + "");

						// The vehicle's last check time becomes the change time that
						// beforeResetResult set on the record.
						CommonConfigStore.setLastCheckTime(vehicleReset.getContext(), history.getUV_ID(), history.getChangeTime());
					}

					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							hideLoading();
							showMessage(isSucceed ? "清除故障码成功" : "您的车未发现故障码");
						}
					});
				}

				@Override
				public void onStart(VehicleChannel channel)
				{
					USER_VEHICLE vehicle = VehicleController.getVehicleById(channel.getVehicleParams().getRetryCount());
					// Owner fields are copied only when a vehicle is found; otherwise the record
					// keeps its defaults.
					if (vehicle != null)
					{
						history.setUserId(vehicle.getU_ID());
						history.setVehicleId(vehicle.getUV_ID());
						history.setDvnId(vehicle.getDVN_ID());
					}
				}

				@Override
				public void onStop(VehicleChannel channel)
				{
				}

				@Override
				public boolean isCancel()
				{
					// A finishing fragment makes the reset treat itself as canceled.
					return isFinishing();
				}
			});

			// Runs the blocking reset off the UI thread, with log lines marking its start and end.
			new Thread()
			{
				@Override
				public void run()
				{
					this.setName("VehicleReset Thread");
					LogHelper.write(this.getName() + " start");
					vehicleReset.start();
					LogHelper.write(this.getName() + " stop");
				}
			}.start();
		}

		private void startConnect(USER_VEHICLE vehicle)
		{
			// Connector callbacks move the loading text through the scan, connect, check and clear
			// stages; onFailed closes it and shows the error instead.
			new VehicleConnector()
			{
				@Override
				protected boolean isConnectCanceled()
				{
					return FragmentView.this.isFinishing();
				}

				@Override
				protected void onCheckFire()
				{
					showLoading("正在连接汽车\n请稍候...");
				}

				@Override
				protected boolean checkFire()
				{
					return true;
				}

				@Override
				protected void beforeCheckFire(VehicleConnector2 vehicleConnect2)
				{
					// Force connect is enabled on the channel before the check, and
					// onCheckFireSucceed then starts the clear with that same channel.
					vehicleConnect2.enableForceConnect();
				}

				@Override
				protected void onCheckFireSucceed(VehicleConnector2 vehicleConnect)
				{
					onClear(vehicleConnect);
				}

				@Override
				protected void onScan()
				{
					showLoading("正在搜索优驾盒子\n请稍候...");
				}

				@Override
				protected void onConnect()
				{
					showLoading("正在连接优驾盒子\n请稍候...");
				}

				@Override
				protected void onSucceed()
				{
					showLoading("正在清除故障码\n请稍候..");
				}

				@Override
				protected void onFailed(ObdError error)
				{
					hideLoading();
					showMessage(ObdError.formatMessage(error));
				}

				@Override
				protected void onNODevice(Context context, USER_VEHICLE vehicle)
				{
					VehicleTroubleCodeClearFragment_.this.onNODevice(vehicle);
				}
			}.startConnect(getContext(), vehicle);
		}

		@Override
		public boolean onBackPressed()
		{
			// Consumes back presses while any loading dialog is showing, so the user cannot leave
			// during a connect or clear.
			if (isLoadingShow())
			{
				return true;
			}
			return super.onBackPressed();
		}

		@Override
		public void onClick(final View v)
		{
			if (v == mResetButton)
			{
				if (mTroubleCodeClearDialog == null)
				{
					mTroubleCodeClearDialog = new TroubleCodeClearDialog(getContext());
					mTroubleCodeClearDialog.setOnSureClickListener(new TroubleCodeClearDialog.OnSureClickListener()
					{
						@Override
						public void onSureClick()
						{
							MessageHelper.showConfirmDialog(getContext(), "清除故障码", "确定清除故障码？", new MessageHelper.ButtonCallback()
							{
								@Override
								public void onCallback(int which)
								{
									// Only a callback value of 1 starts the connection; any other
									// value leaves the screen unchanged.
									if (which == 1)
									{
										startConnect(mVehicle);
									}
								}
							});
						}
					});
				}
				mTroubleCodeClearDialog.show();
			}
		}
	}

}
