/*
 * Guides a two-step adjustment, first with the car standing on level ground and then on a slope,
 * while an AccAdjustThread started in onCreate works in the background and reports through
 * AccAdjustListener. setStep moves the screen between step 0, 1 and 2 by setting state and
 * swapping the prompts, buttons and done marks; step 2 also stops the thread. The two recognise
 * buttons start beginHorizontalPhase or beginSlopePhase only while parked is true. uploadAccAdjust
 * sends a result to the server through AccAdjustUploadListener, and leaving after step 2 returns
 * RESULT_OK with an intent built from resultAction.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.driving.AccAdjustThread;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.request.VehicleUpdateRequest;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.HashMap;

public class VehicleDeviceAdjustActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Current step, 0, 1 or 2, set only through setStep; decides what Back does.
	 */
	private int state = 0;
	private TextView backTextView = null;
	private TextView saveTextView = null;

	private TextView stepTextView = null;
	private TextView stepPromptRedTextView = null;
	private TextView stepPromptTextView = null;

	private TextView stepAttentionTextView = null;

	private TextView stepHAdjustTextView = null;
	private TextView stepHAdjustDoneTextView = null;
	private LinearLayout stepHOverLayout = null;

	private TextView stepVAdjustTextView = null;
	private TextView stepVAdjustDoneTextView = null;
	private LinearLayout stepVAngleLayout = null;
	TextView stepVAngleTextView = null;
	private LinearLayout stepVOverLayout = null;

	/**
	 * Only read in this class; while false, the recognise buttons refuse to start a phase.
	 */
	boolean parked = false;

	USER_VEHICLE userVehicle = null;

	AccAdjustThread adjuster = null;

	/**
	 * Action of the intent returned on leaving after step 2; also only read here, and a tap on
	 * save does nothing while it is null.
	 */
	String resultAction = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Removes the keep-screen-on window flag, so the screen can time out as usual on this
		// page.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.vehicle_device_adjust);

		backTextView = (TextView) findViewById(R.id.vehicle_device_adjust_back_tv);
		backTextView.setOnClickListener(this);
		saveTextView = (TextView) findViewById(R.id.vehicle_device_adjust_save_tv);
		saveTextView.setOnClickListener(this);

		stepTextView = (TextView) findViewById(R.id.vehicle_device_adjust_step_tv);
		stepPromptRedTextView = (TextView) findViewById(R.id.vehicle_device_adjust_step_prompt_red_tv);
		stepPromptTextView = (TextView) findViewById(R.id.vehicle_device_adjust_step_prompt_tv);

		stepAttentionTextView = (TextView) findViewById(R.id.vehicle_device_adjust_step_attention_tv);

		stepHAdjustTextView = (TextView) findViewById(R.id.vehicle_device_adjust_steph_adjust_tv);
		stepHAdjustTextView.setOnClickListener(this);
		stepHAdjustDoneTextView = (TextView) findViewById(R.id.vehicle_device_adjust_steph_adjust_done_tv);
		stepHOverLayout = (LinearLayout) findViewById(R.id.vehicle_device_adjust_steph_over_ll);

		stepVAdjustTextView = (TextView) findViewById(R.id.vehicle_device_adjust_stepv_adjust_tv);
		stepVAdjustTextView.setOnClickListener(this);
		stepVAdjustDoneTextView = (TextView) findViewById(R.id.vehicle_device_adjust_stepv_adjust_done_tv);
		stepVAngleLayout = (LinearLayout) findViewById(R.id.vehicle_device_adjust_stepv_angle_ll);
		stepVAngleTextView = (TextView) findViewById(R.id.vehicle_device_adjust_stepv_angle_tv);
		stepVOverLayout = (LinearLayout) findViewById(R.id.vehicle_device_adjust_stepv_over_ll);

		userVehicle = (USER_VEHICLE) getIntent().getSerializableExtra("USER_VEHICLE");

		// setStep(0) is called before adjuster exists because only step 1 and step 2 use adjuster,
		// and those must run after the next line creates it.
		setStep(0);

		adjuster = new AccAdjustThread(new AccAdjustListener(this));
		adjuster.start();
	}

	@Override
	protected void onDestroy()
	{
		// Stops the thread on every exit, including exits where stopRunning was already called.
		adjuster.stopRunning();
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// Back follows the same rules as the on-screen back button.
		onClick(backTextView);
	}

	void uploadAccAdjust(String accAdjust)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Sends the result under UV_ACC_ADJUST; the vehicle id is read here and handed to the
		// listener with it.
		map.put("UV_ACC_ADJUST", accAdjust);
		int uvId = userVehicle.getUV_ID();
		new VehicleUpdateRequest(userVehicle, map, new AccAdjustUploadListener(this, uvId)).start();
	}

	@Override
	public void onClick(View v)
	{
		if (v == backTextView)
		{
			// Step 0 leaves at once and step 2 leaves with RESULT_OK, but step 1, a half-done
			// adjustment, first asks for confirmation through ExitAdjustConfirmListener.
			if (state == 0)
			{
				adjuster.stopRunning();
				finish();
			} else if (state == 2)
			{
				setResult(RESULT_OK, new Intent(resultAction));
				finish();
			} else
			{
				ToastUtils.showDialog(this, "退出", "本次校准未完成，是否退出校准？", new ExitAdjustConfirmListener(this));
			}
		} else if (v == saveTextView)
		{
			if (resultAction == null)
			{
				return;
			}
		} 
		else if (v == stepHAdjustTextView)
		{
			// A phase starts only while parked is true; otherwise a toast asks the driver to stop
			// the car first.
			if (parked)
			{
				adjuster.beginHorizontalPhase();
			} else
			{
				ToastUtils.show("请停稳车辆后再进行校准");
			}
		} else if (v == stepVAdjustTextView)
		{
			if (parked)
			{
				adjuster.beginSlopePhase();
			} else
			{
				ToastUtils.show("请停稳车辆后再进行校准");
			}
		}
	}
	/**
	 * Each case sets the visibility of all eight step views, so the screen depends only on the
	 * step given; a value outside 0 to 2 changes only state.
	 */
	final void setStep(int step)
	{
		this.state = step;
		switch (step)
		{
		case 0:
			stepTextView.setText("未完成校准");
			stepTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vehicle_device_adjust_undo, 0, 0, 0);
			stepPromptTextView.setText("热车后，请将车辆行驶至水平面并停好，点击识别按钮");
			stepAttentionTextView.setText("");
			stepHAdjustTextView.setVisibility(View.VISIBLE);
			stepHAdjustDoneTextView.setVisibility(View.GONE);
			stepHOverLayout.setVisibility(View.GONE);
			stepVAdjustTextView.setVisibility(View.VISIBLE);
			stepVAdjustDoneTextView.setVisibility(View.GONE);
			stepVAngleLayout.setVisibility(View.GONE);
			stepVOverLayout.setVisibility(View.VISIBLE);
			saveTextView.setVisibility(View.GONE);
			break;
		case 1:
			stepTextView.setText("完成部分校准");
			stepTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vehicle_device_adjust_doing, 0, 0, 0);
			// The slope threshold comes from the thread and is formatted as a number followed by a
			// degree sign.
			stepPromptTextView.setText("请将车辆行驶至" + StringUtils.formatNumber((double) adjuster.getSlopeThreshold()) + "°" + "以上的" + "斜坡并停好，点击识别按钮");
			stepAttentionTextView.setText("注意事项：1.车头指向坡顶\t\t2.车身需保持左右水平");
			stepHAdjustTextView.setVisibility(View.GONE);
			stepHAdjustDoneTextView.setVisibility(View.VISIBLE);
			stepHOverLayout.setVisibility(View.VISIBLE);
			stepVAdjustTextView.setVisibility(View.VISIBLE);
			stepVAdjustDoneTextView.setVisibility(View.GONE);
			stepVAngleLayout.setVisibility(View.VISIBLE);
			stepVOverLayout.setVisibility(View.GONE);
			saveTextView.setVisibility(View.GONE);
			break;
		case 2:
			stepTextView.setText("已完成校准");
			stepTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vehicle_device_adjust_done, 0, 0, 0);
			stepPromptRedTextView.setText("");
			stepPromptTextView.setText("校准成功,请退出");
			stepAttentionTextView.setText("");
			stepHAdjustTextView.setVisibility(View.GONE);
			stepHAdjustDoneTextView.setVisibility(View.VISIBLE);
			stepHOverLayout.setVisibility(View.VISIBLE);
			stepVAdjustTextView.setVisibility(View.GONE);
			stepVAdjustDoneTextView.setVisibility(View.VISIBLE);
			stepVAngleLayout.setVisibility(View.GONE);
			stepVOverLayout.setVisibility(View.VISIBLE);
			saveTextView.setVisibility(View.GONE);
			// Once both phases are done, the background thread is stopped here rather than left to
			// onDestroy.
			adjuster.stopRunning();
			break;
		}
	}
}
