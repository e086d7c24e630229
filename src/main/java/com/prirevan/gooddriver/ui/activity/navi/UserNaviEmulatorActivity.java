/*
 * Runs an AMap simulated navigation with buttons to close the screen, cycle the speed, and pause
 * or resume. onCreate builds the views and a navigation listener, forwards the create call to the
 * navi view, sets the initial speed, registers the listener and starts navigation in emulator
 * mode. Navigation text is spoken through a PhoneCallController engine, but only when no vehicle
 * is connected. Pause and resume are forwarded to the AMapNaviView. onDestroy removes the
 * listener, stops navigation, destroys the view and releases the engine.
 */
package com.prirevan.gooddriver.ui.activity.navi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.j.a.a.NaviTextConverter;
import com.prirevan.gooddriver.voice.engine.PhoneCallController;
import com.prirevan.gooddriver.gaode.NaviListenerAdapter;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.speech.task.PlayTask;

public class UserNaviEmulatorActivity extends Activity implements View.OnClickListener
{
	private ImageView mCloseImageView = null;// 关闭
	private ImageView mPlayImageView = null;// 播放
	private TextView mSpeedTextView = null;// 速度控制
	private AMapNaviView mAmapAMapNaviView = null;

	/**
	 * Speed step. Taps cycle the emulator speed through 60, 120 and 180.
	 */
	private static final int SPEED_SPLIT = 60;
	private int mCurrentSpeed = SPEED_SPLIT;

	private AMapNaviListener mAMapNaviListener;

	private PhoneCallController mPlayEngineHelper = null;

	/**
	 * AMapNavi.getInstance returns the library's shared navigator, so every call here works on the
	 * same object.
	 */
	private AMapNavi getInstance()
	{
		return AMapNavi.getInstance(this);
	}

	private void initView()
	{
		mCloseImageView = (ImageView) findViewById(R.id.user_navi_emulator_close_iv);
		mSpeedTextView = (TextView) findViewById(R.id.user_navi_emulator_speed_bt);
		mPlayImageView = (ImageView) findViewById(R.id.user_navi_emulator_play_iv);

		mCloseImageView.setOnClickListener(this);
		mSpeedTextView.setOnClickListener(this);
		mPlayImageView.setOnClickListener(this);

		mAmapAMapNaviView = (AMapNaviView) findViewById(R.id.simplenavimap);
		AMapNaviViewOptions options = new AMapNaviViewOptions();
		options.setSettingMenuEnabled(false);
		mAmapAMapNaviView.setViewOptions(options);

		// A speech engine is created only when no vehicle is connected. Otherwise mPlayEngineHelper
		// stays null and navigation prompts are not spoken.
		if (!AutoConnectManager.getInstance().hasConnectedVehicle())
		{
			mPlayEngineHelper = new PhoneCallController(this);
			mPlayEngineHelper.startPhoneWatch();
		}

		// Only the navigation-text callback is overridden. Each text is converted by
		// NaviTextConverter and queued as a default play task.
		mAMapNaviListener = new NaviListenerAdapter()
		{
			@Override
			public void onGetNavigationText(int soundid, String string)
			{
				if (mPlayEngineHelper != null) mPlayEngineHelper.getEngine().enqueue(PlayTask.createTextDefault(NaviTextConverter.convert(string)));
			}
		};
	}

	@Override
	public void onClick(View view)
	{
		if (view == mCloseImageView)
		{
			finish();
		}
		else if (view == mSpeedTextView)
		{
			// Advances one step and wraps past the top. Example: 180 + 60 = 240, which is above
			// 180, so the speed goes back to 60. The switch then sets the matching label and icon.
			mCurrentSpeed += SPEED_SPLIT;
			if (mCurrentSpeed > SPEED_SPLIT * 3)
			{
				mCurrentSpeed = SPEED_SPLIT;
			}

			switch (mCurrentSpeed)
			{
				case SPEED_SPLIT:
					mSpeedTextView.setText("低速");
					mSpeedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_navi_emulator_normal, 0, 0, 0);
					break;

				case SPEED_SPLIT * 2:
					mSpeedTextView.setText("中速");
					mSpeedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_navi_emulator_medium, 0, 0, 0);
					break;

				case SPEED_SPLIT * 3:
					mSpeedTextView.setText("高速");
					mSpeedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_navi_emulator_high, 0, 0, 0);
					break;

			}

			// The new speed is applied to the running emulation on every tap.
			getInstance().setEmulatorNaviSpeed(mCurrentSpeed);
		}
		else if (view == mPlayImageView)
		{
			// Selected means playing: becoming selected shows the pause icon and resumes
			// navigation. onCreate marks the view selected at start, so the first tap pauses.
			mPlayImageView.setSelected(!mPlayImageView.isSelected());

			if (mPlayImageView.isSelected())
			{
				mPlayImageView.setBackgroundResource(R.drawable.user_navi_emulator_pause);
				getInstance().resumeNavi();
			}
			else
			{
				mPlayImageView.setBackgroundResource(R.drawable.user_navi_emulator_play);
				getInstance().pauseNavi();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_navi_emulator);
		initView();

		// The navi view is only found in initView, so this call must come after it.
		mAmapAMapNaviView.onCreate(savedInstanceState);

		getInstance().setEmulatorNaviSpeed(mCurrentSpeed);
		getInstance().addAMapNaviListener(mAMapNaviListener);
		// Type 2 starts the emulated drive, as the trailing comment says. The listener is
		// registered just before so that it receives the first prompts.
		getInstance().startNavi(2);// 模拟导航
		mPlayImageView.setSelected(true);// 开始启动
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		getInstance().removeAMapNaviListener(mAMapNaviListener);
		getInstance().stopNavi();
		mAmapAMapNaviView.onDestroy();

		// The engine exists only if initView created it, that is, when no vehicle was connected.
		if (mPlayEngineHelper != null)
		{
			mPlayEngineHelper.release();
			mPlayEngineHelper = null;
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		mAmapAMapNaviView.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		mAmapAMapNaviView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mAmapAMapNaviView.onSaveInstanceState(outState);
	}
}
