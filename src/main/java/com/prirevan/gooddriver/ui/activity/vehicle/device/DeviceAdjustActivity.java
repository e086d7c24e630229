/*
 * Runs a two-step accelerometer calibration of the vehicle's OBD device: first a level step, then
 * a slope step. onCreate takes the current connection from the auto-connect manager and builds an
 * adjuster. The adjuster's listener reports progress from a background thread, and its callbacks
 * post view changes to the UI thread through updateViewByStatus. The status field decides what
 * back() does: stop and close, ask the user to confirm, or return the result. When a result string
 * arrives, it is saved locally for the vehicle, shown as done and uploaded; the local copy is
 * cleared once the upload succeeds.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.net.task.UpdateUserVehicleTask2;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.connect.VehicleDeviceAdjuster;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.base.BaseActivity;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.HashMap;

public class DeviceAdjustActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Progress of the calibration: NONE means the level step is still pending, DOING means the
	 * level step is done and the slope step is awaited, DONE means a result has been stored. Only
	 * updateViewByStatus writes it.
	 */
	private int status = ADJUST_STATUS_NONE;
	private final static int ADJUST_STATUS_NONE = 0;
	private final static int ADJUST_STATUS_DOING = 1;
	private final static int ADJUST_STATUS_DONE = 2;

	private TextView mBackTextView = null;
	private TextView mSaveTextView = null;

	private TextView mStepTextView = null;
	private TextView mStepPromptRedTextView = null;
	private TextView mStepPromptTextView = null;
	private TextView mStepAttentionTextView = null;

	private TextView mStepHAdjustTextView = null;
	private TextView mStepHAdjustDoneTextView = null;
	private View mStepHView = null;

	private TextView mStepVAdjustTextView = null;
	private TextView mStepVAdjustDoneTextView = null;
	private View mStepVAngleView = null;
	private TextView mStepVAngleTextView = null;
	private View mStepVView = null;

	/**
	 * Copy of the adjuster's onAdjusting flag, written on the adjuster thread and read on the UI
	 * thread in onClick, where it gates both calibration buttons.
	 */
	private boolean isEnabled = false;

	private VehicleDeviceAdjuster mVehicleDeviceAdjust = null;

	/**
	 * Set only when onResult delivers a non-null string; back() returns it as the action of the
	 * result Intent.
	 */
	private String UV_ACC_ADJUST = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Keeps the display awake while this window is shown, through both calibration steps.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_device_adjust);

		initView();

		// The NONE branch calls no adjuster method, so it can run before startAdjust creates
		// mVehicleDeviceAdjust.
		updateViewByStatus(ADJUST_STATUS_NONE);

		// startAdjust closes the activity when there is no connection or no matching vehicle.
		startAdjust(AutoConnectManager.getInstance().getVehicleConnect());
	}

	@Override
	public void onBackPressed()
	{
		back();
	}

	/**
	 * Three outcomes by status: NONE stops the adjuster and closes; DOING asks for confirmation
	 * first; DONE closes with RESULT_OK and the stored calibration string.
	 */
	private void back()
	{
		if (status == ADJUST_STATUS_NONE)
		{
			mVehicleDeviceAdjust.stop();
		}
		else if (status != ADJUST_STATUS_DONE)
		{
			MessageHelper.showConfirmDialog(getContext(), "退出", "本次校准未完成，是否退出校准？", new MessageHelper.ButtonCallback()
			{
				@Override
				public void onCallback(int button)
				{
					// Only button index 1 confirms the exit; any other button leaves the
					// calibration running.
					if (button == 1)
					{
						mVehicleDeviceAdjust.stop();
						finish();
					}
				}
			});
			// Returning here skips the finish() below, so the activity closes only from the dialog
			// callback.
			return;

		} else
		{
			// The calibration string travels as the Intent's action, not as an extra.
			setResult(Activity.RESULT_OK, new Intent(UV_ACC_ADJUST));
		}
		finish();
	}

	private void initView()
	{
		mBackTextView = (TextView) findViewById(R.id.activity_device_adjust_back);
		mBackTextView.setOnClickListener(this);

		mSaveTextView = (TextView) findViewById(R.id.activity_device_adjust_save);
		mSaveTextView.setOnClickListener(this);

		mStepTextView = (TextView) findViewById(R.id.activity_device_adjust_step_text);
		mStepPromptRedTextView = (TextView) findViewById(R.id.activity_device_adjust_step_prompt_text2);
		mStepPromptTextView = (TextView) findViewById(R.id.activity_device_adjust_step_prompt_text);
		mStepAttentionTextView = (TextView) findViewById(R.id.activity_device_adjust_step_attention_text);

		mStepHAdjustTextView = (TextView) findViewById(R.id.activity_device_adjust_h_adjust_text);
		mStepHAdjustTextView.setOnClickListener(this);
		mStepHAdjustDoneTextView = (TextView) findViewById(R.id.activity_device_adjust_h_adjust_done_text);
		mStepHView = findViewById(R.id.activity_device_adjust_h_view);

		mStepVAdjustTextView = (TextView) findViewById(R.id.activity_device_adjust_v_adjust_text);
		mStepVAdjustTextView.setOnClickListener(this);
		mStepVAdjustDoneTextView = (TextView) findViewById(R.id.activity_device_adjust_v_adjust_done_text);
		mStepVAngleView = findViewById(R.id.activity_device_adjust_v_angle_layout);
		mStepVAngleTextView = (TextView) findViewById(R.id.activity_device_adjust_v_angle_text);
		mStepVView = findViewById(R.id.activity_device_adjust_v_view);

	}

	/**
	 * Creates the adjuster, attaches the listener and runs the blocking start() on its own thread.
	 * The callbacks arrive on that thread, which is why each view change is posted with
	 * runOnUiThread.
	 */
	private void startAdjust(final VehicleConnector2 vehicleConnect)
	{
		if (vehicleConnect == null)
		{
			finish();
			return;
		}

		// Without a matching user vehicle there is nowhere to store the result, so the activity
		// closes.
		final USER_VEHICLE vehicle = VehicleController.getVehicleById(vehicleConnect.getVehicleParams().getRetryCount());
		if (vehicle == null)
		{
			finish();
			return;
		}

		final VehicleDeviceAdjuster vehicleDeviceAdjust = new VehicleDeviceAdjuster(vehicleConnect);
		// Kept in a field so that back(), onClick and updateViewByStatus can drive or stop the
		// same adjuster.
		this.mVehicleDeviceAdjust = vehicleDeviceAdjust;
		vehicleDeviceAdjust.setListener(new VehicleDeviceAdjuster.AdjustListener()
		{
			@Override
			public boolean isCancel()
			{
				// The adjuster polls this; it reports cancellation as soon as finish() has been
				// called.
				return isFinishing();
			}

			@Override
			public void onAdjustH(double[] acc_adjust)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						updateViewByStatus(ADJUST_STATUS_DOING);
					}
				});
			}

			@Override
			public void onAdjustV(final double v_angle, final float limitAngle, final double[] acc_adjust)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// A null array means the slope step was rejected, and the toast states the
						// minimum tilt from limitAngle. A non-null array does nothing here,
						// because success arrives later through onResult.
						if (acc_adjust == null)
						{
							MessageHelper.showToast("倾斜角度至少为" + NumberFormatter.formatShortest1(limitAngle) + "°");
						}
					}
				});
			}

			@Override
			public void onAdjustingV(final double v_angle)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Live readout of the current angle, shown with one decimal place and a
						// degree sign.
						mStepVAngleTextView.setText(NumberFormatter.format1Decimal((float) v_angle) + "°");
					}
				});
			}

			@Override
			public void onStop(VehicleChannel connector)
			{
			}

			@Override
			public void onStart(VehicleChannel connector)
			{
			}

			@Override
			public void onError(final ObdError connectError)
			{
				// A cancellation, such as one after isCancel returns true, ends quietly without a
				// dialog.
				if (connectError == ObdError.CanceledException)
				{
					return;
				}

				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Any other error shows its formatted message with a prompt to calibrate
						// again; dismissing the dialog closes the activity.
						MessageHelper.showMessageDialog(getContext(), "提示", ObdError.formatMessage(connectError) + "\n请重新校准", new Callback<Void>()
						{
							@Override
							public void callback(Void result)
							{
								finish();
							}
						});
					}
				});
			}

			@Override
			public void onResult(final String accAdjust)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// A null result means no calibration value was produced; the activity
						// closes without setting a result.
						if (accAdjust == null)
						{
							finish();
						} else
						{
							// The value is saved locally before the upload, keyed by UV_ID, so it
							// survives a failed upload. The field is set before status becomes
							// DONE so that back() can return it.
							CommonConfigStore.setUvAccAdjust(getContext(), vehicle.getUV_ID(), accAdjust);
							DeviceAdjustActivity.this.UV_ACC_ADJUST = accAdjust;
							// 校准完成
							updateViewByStatus(ADJUST_STATUS_DONE);
							// 上传服务器
							uploadAccAdjust(vehicle, accAdjust);
						}
					}
				});
			}

			@Override
			public void onAdjusting(boolean enabled)
			{
				// Runs on the adjuster thread, not posted to the UI thread.
				isEnabled = enabled;
			}
		});
		new Thread()
		{
			@Override
			public void run()
			{
				setName("VehicleDeviceAdjust Thread");
				LogHelper.write(getName() + " start");
				// start() blocks this thread until the adjustment ends; the two log lines mark the
				// start and end of its run.
				vehicleDeviceAdjust.start();
				LogHelper.write(getName() + " stop");
			}
		}.start();
	}

	@Override
	public void onClick(View v)
	{
		// The level and slope buttons only forward to the adjuster while isEnabled is true.
		// Otherwise a toast asks the user to bring the vehicle to a full stop.
		if (v == mBackTextView)
		{
			back();
		} else if (v == mStepHAdjustTextView)
		{
			// 水平检查
			if (isEnabled)
			{
				mVehicleDeviceAdjust.startLevelAdjust();
			} else
			{
				MessageHelper.showToast("请停稳车辆后再进行校准");
			}
		} else if (v == mStepVAdjustTextView)
		{
			// 垂直检查
			if (isEnabled)
			{
				mVehicleDeviceAdjust.startSlopeAdjust();
			} else
			{
				MessageHelper.showToast("请停稳车辆后再进行校准");
			}
		}

	}

	/**
	 * status is recorded before the switch, so an unknown value is still stored even though no
	 * views change. Each known state sets the visibility of the level row, the slope row and the
	 * angle readout.
	 */
	private void updateViewByStatus(int status)
	{
		this.status = status;
		String slopPrompt;
		switch (status)
		{
		case ADJUST_STATUS_DOING:// 校准中
			mStepTextView.setText("完成部分校准");
			mStepTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_state_ok, 0, 0, 0);
			// This prompt reads the adjuster's slope threshold. The branch is reached only from
			// onAdjustH, after startAdjust has set mVehicleDeviceAdjust.
			slopPrompt = "请将车辆行驶至" + NumberFormatter.formatShortest1(mVehicleDeviceAdjust.getSlopeThreshold()) + "°以上的斜坡并停好，点击识别按钮";
			mStepPromptTextView.setText(slopPrompt);
			mStepAttentionTextView.setText("注意事项：1.车头指向坡顶\t\t2.车身需保持左右水平");

			mStepHAdjustTextView.setVisibility(View.GONE);
			mStepHAdjustDoneTextView.setVisibility(View.VISIBLE);
			mStepHView.setVisibility(View.VISIBLE);

			mStepVAdjustTextView.setVisibility(View.VISIBLE);
			mStepVAdjustDoneTextView.setVisibility(View.GONE);
			mStepVAngleView.setVisibility(View.VISIBLE);
			mStepVView.setVisibility(View.GONE);
			break;
		case ADJUST_STATUS_DONE:// 校准完成
			mStepTextView.setText("已完成校准");
			mStepTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_state_done, 0, 0, 0);
			mStepPromptRedTextView.setText("");
			mStepPromptTextView.setText("校准成功,请退出");
			mStepAttentionTextView.setText("");

			mStepHAdjustTextView.setVisibility(View.GONE);
			mStepHAdjustDoneTextView.setVisibility(View.VISIBLE);
			mStepHView.setVisibility(View.VISIBLE);

			mStepVAdjustTextView.setVisibility(View.GONE);
			mStepVAdjustDoneTextView.setVisibility(View.VISIBLE);
			mStepVAngleView.setVisibility(View.GONE);
			mStepVView.setVisibility(View.VISIBLE);

			mSaveTextView.setVisibility(View.GONE);

			// Entering DONE stops the adjuster here, so back() from DONE does not need to stop it.
			mVehicleDeviceAdjust.stop();

			break;
		case ADJUST_STATUS_NONE:
			mStepTextView.setText("未完成校准");
			mStepTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_state_error, 0, 0, 0);
			mStepPromptTextView.setText("热车后，请将车辆行驶至水平面并停好，点击识别按钮");
			mStepAttentionTextView.setText("");

			mStepHAdjustTextView.setVisibility(View.VISIBLE);
			mStepHAdjustDoneTextView.setVisibility(View.GONE);
			mStepHView.setVisibility(View.GONE);

			mStepVAdjustTextView.setVisibility(View.VISIBLE);
			mStepVAdjustDoneTextView.setVisibility(View.GONE);
			mStepVAngleView.setVisibility(View.GONE);
			mStepVView.setVisibility(View.VISIBLE);
			break;
		default:
			return;
		}
		// The save button ends up hidden after every known status.
		mSaveTextView.setVisibility(View.GONE);
	}

	/**
	 * 上传参数校准
	 */
	private void uploadAccAdjust(USER_VEHICLE vehicle, String accAdjust)
	{
		// The upload sends only the calibration string, under the key UV_ACC_ADJUST.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("UV_ACC_ADJUST", accAdjust);
		final int UV_ID = vehicle.getUV_ID();
		// 用application的上下文
		final Context context = getContext().getApplicationContext();
		new UpdateUserVehicleTask2(vehicle, param).start(new NoOpTaskListener()
		{
			@Override
			public void onSucceed(Object result)
			{
				// 删除本地参数校准
				CommonConfigStore.setUvAccAdjust(context, UV_ID, null);
			}
		});
	}

}
