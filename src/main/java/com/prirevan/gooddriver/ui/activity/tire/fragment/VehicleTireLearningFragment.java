/*
 * Walks the user through pairing one tire-pressure sensor with the vehicle's box by moving a
 * single screen through four steps: instructions, connecting, waiting for the sensor, and success.
 * loadData switches the step. Pressing start calls ConnectVehicleUI, and once a channel is open it
 * hands that channel to TireLearn, which runs on its own thread. TireLearn reports back through a
 * listener that moves the result onto the UI thread. The wheel position comes from the
 * "_tire_index" intent extra and the instructions depend on the device type: types 5 and 6 have
 * their own texts, and any other type gets the remove-the-battery flow.
 */
package com.prirevan.gooddriver.ui.activity.tire.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.c.TireReading;
import com.prirevan.gooddriver.obd.e.ObdFailure;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.TireLearn;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.ui.activity.vehicle.ConnectVehicleUI;
import com.prirevan.gooddriver.ui.activity.vehicle.common.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class VehicleTireLearningFragment extends VehicleCommonActivity.BaseVehicleFragment {

	public static Fragment newInstance(int vid) {
		// Binds the vehicle id through bindVehicle so that getVehicle() can resolve it once the
		// fragment is attached.
		return new VehicleTireLearningFragment().bindVehicle(vid);
	}

	public static void start(Context context, int vid, int tireIndex) {
		// The wheel index travels as the "_tire_index" extra, which FragmentView reads back from
		// the activity intent, so both keys must stay identical.
		Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehicleTireLearningFragment.class, vid);
		intent.putExtra("_tire_index", tireIndex);
		VehicleCommonActivity.setNoScrollView(intent);
		ScreenLauncher.start(context, intent);
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FragmentView(inflater, container, savedInstanceState);
	}

	/**
	 * Holds every view and all state for one learning session; mTireType and mTireIndex are fixed
	 * in the constructor and then drive both loadData and onLearn.
	 */
	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

		private LinearLayout mMainLinearLayout = null;
		
		private TextView mTitleTextView = null;

		private ImageView mStepImageView = null;

		private TextView mContentTextView = null;

		private Button mOutButton = null;

		private Button mButton = null;

		private LinearLayout mConnectLinearLayout = null;

		private ImageView mConnectRingImageView = null;

		private TextView mConnectMessageTextView = null;
		private TextView mMessageTextView = null;

		/**
		 * Wheel position; in STEP1 only 0 to 3 select a per-wheel image, and any other value
		 * leaves the step image unchanged.
		 */
		private int mTireIndex = 0;
		
		/**
		 * Overwritten in the constructor with the device type; 5 and 6 have dedicated branches in
		 * loadData and onLearn, and every other value takes the default branch.
		 */
		private int mTireType = 4;

		private USER_VEHICLE mVehicle = null;

		public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_tire_learn);

			// 隐藏头
			VehicleTireLearningFragment.this.getVehicleActivity().setShowTop(false);

			initView();

			mVehicle = VehicleTireLearningFragment.this.getVehicle();
			// Requires getVehicle() to return a vehicle with a device attached, because the type
			// is read immediately.
			mTireType = mVehicle.getDEVICE().getType();

			// Falls back to wheel 0 when the extra is absent, for example when the fragment was
			// created through newInstance instead of start.
			mTireIndex = VehicleTireLearningFragment.this.getActivity().getIntent().getIntExtra("_tire_index", 0);

			loadData(STEP1);
		}

		private void initView() {
			mMainLinearLayout = (LinearLayout) findViewById(R.id.vehicle_tire_learn_main_ll);

			mTitleTextView = (TextView) findViewById(R.id.vehicle_tire_learn_title_tv);

			mStepImageView = (ImageView) findViewById(R.id.vehicle_tire_learn_iv);
			mContentTextView = (TextView) findViewById(R.id.vehicle_tire_learn_content_tv);

			mOutButton = (Button) findViewById(R.id.vehicle_tire_learn_out_bt);
			mOutButton.setOnClickListener(this);

			mButton = (Button) findViewById(R.id.vehicle_tire_learn_bt);
			mButton.setOnClickListener(this);

			mConnectLinearLayout = (LinearLayout) findViewById(R.id.vehicle_tire_learn_connect_ll);

			mConnectRingImageView = (ImageView) findViewById(R.id.vehicle_tire_learn_connect_ring_iv);

			mConnectMessageTextView = (TextView) findViewById(R.id.vehicle_tire_learn_connect_message_tv);
			mMessageTextView = (TextView) findViewById(R.id.vehicle_tire_learn_message_tv);
		}

		/**
		 * These step constants are only ever passed to loadData; their values just need to be
		 * distinct.
		 */
		private static final int STEP1 = 1;
		
		private static final int STEP_CONNECT = 2;
		
		private static final int STEP2 = 3;
		
		private static final int STEP_SUCCEED = 4;

		/**
		 * Each step sets the visibility of the main panel, the connect panel, the message text and
		 * both buttons, so any step can follow any other without leftover views.
		 */
		private void loadData(int step) {
			switch (step) {
			case STEP1:
				mMainLinearLayout.setVisibility(View.VISIBLE);
				mConnectLinearLayout.setVisibility(View.GONE);
				mMessageTextView.setVisibility(View.GONE);

				switch (mTireType) {
				// external sensors
				case 5:
					mTitleTextView.setText("在开始匹配前，请确保当前要匹配的传感器与轮胎位置对应");
					// Example: mTireIndex 2 shows the out_step13 image; 4 would keep whatever
					// image was already set.
					switch (mTireIndex) {
					case 0:
						mStepImageView.setImageResource(R.drawable.vehicle_tire_learn_out_step11);
						break;
					case 1:
						mStepImageView.setImageResource(R.drawable.vehicle_tire_learn_out_step12);
						break;
					case 2:
						mStepImageView.setImageResource(R.drawable.vehicle_tire_learn_out_step13);
						break;
					case 3:
						mStepImageView.setImageResource(R.drawable.vehicle_tire_learn_out_step14);
						break;
					}
					mContentTextView.setText("");
					break;
				// built-in sensors
				case 6:
					mTitleTextView.setText("在开始匹配前，请确保内置版胎压传感器已经安装妥当，当前匹配的是" + TireReading.getShortWheelName(mTireIndex) + "轮胎传感器");
					mStepImageView.setImageResource(R.drawable.vehicle_tire_learn_in_step);
					mContentTextView.setText(null);
					break;
				default:
					mTitleTextView.setText("在开始匹配前，请将传感器上的电池拆卸下来确保传感器已断电");
					switch (mTireIndex) {
					case 0:
						mStepImageView.setImageResource(R.drawable.vehicle_tire_learn_step11);
						break;
					case 1:
						mStepImageView.setImageResource(R.drawable.vehicle_tire_learn_step12);
						break;
					case 2:
						mStepImageView.setImageResource(R.drawable.vehicle_tire_learn_step13);
						break;
					case 3:
						mStepImageView.setImageResource(R.drawable.vehicle_tire_learn_step14);
						break;
					}
					mContentTextView.setText("确认电池拆卸下来后点击开始匹配");
					break;
				}

				// onClick starts a connection only when the button is selected and shows exactly
				// this label, so changing the text here means changing the comparison there too.
				mButton.setText("开始匹配");
				mButton.setSelected(true);

				mOutButton.setVisibility(View.VISIBLE);
				mButton.setVisibility(View.VISIBLE);
				break;
			case STEP_CONNECT:
				mMainLinearLayout.setVisibility(View.GONE);
				mConnectLinearLayout.setVisibility(View.VISIBLE);
				mMessageTextView.setVisibility(View.GONE);

				mOutButton.setVisibility(View.GONE);
				// Hiding both buttons while connecting prevents a second connection attempt and
				// prevents leaving the screen through them.
				mButton.setVisibility(View.GONE);

				mConnectMessageTextView.setText("正在连接优驾盒子\n请稍候...");
				break;
			case STEP2:
				mMainLinearLayout.setVisibility(View.VISIBLE);
				mConnectLinearLayout.setVisibility(View.GONE);
				mMessageTextView.setVisibility(View.GONE);

				switch (mTireType) {
				case 5:
					mTitleTextView.setText("安装传感器到轮胎气嘴上");
					mStepImageView.setImageResource(R.drawable.vehicle_tire_learn_out_step2);
					mContentTextView.setText("将传感器拧上对应的轮胎气嘴上或者重复拧上和拧下传感器，传感器感应胎压变化即匹配成功");
					break;
				case 6:
					mTitleTextView.setText("轮胎放气或充气进行感应匹配");
					mStepImageView.setImageResource(R.drawable.vehicle_tire_learn_in_step);
					mContentTextView.setText("按下轮胎气嘴放气或进行充气（放气、充气都充分一点），传感器感应胎压变化即可匹配成功");
					break;
				default:
					mTitleTextView.setText("请重新安装上纽扣电池");
					mStepImageView.setImageResource(R.drawable.vehicle_tire_learn_step2);
					mContentTextView.setText("重新装上电池，传感器正常的话就会自动读取数据了");
					break;
				}

				mOutButton.setVisibility(View.VISIBLE);
				mButton.setVisibility(View.VISIBLE);

				mButton.setText("正在匹配...");
				// An unselected button is ignored by onClick, so clicks do nothing while the
				// sensor is being learned.
				mButton.setSelected(false);
				break;
			case STEP_SUCCEED:
				mMainLinearLayout.setVisibility(View.GONE);
				mConnectLinearLayout.setVisibility(View.GONE);
				mMessageTextView.setVisibility(View.VISIBLE);

				mMessageTextView.setText(TireReading.getShortWheelName(mTireIndex) + "传感器匹配成功");

				mButton.setText("完成");
				// Selected, but with a label other than the start text, so the next click finishes
				// the activity.
				mButton.setSelected(true);

				mOutButton.setVisibility(View.VISIBLE);
				mButton.setVisibility(View.VISIBLE);

				break;
			}
		}

		private void onLearn(ObdChannel btSocket) {
			// Identification is requested only for device types other than 5 and 6.
			boolean isIdentify = false;
			switch (mTireType) {
			case 5:
			case 6:
				isIdentify = false;
				break;
			default:
				isIdentify = true;
				break;
			}

			final TireLearn vehicleTireLearn = new TireLearn(btSocket, mTireIndex, isIdentify);
			vehicleTireLearn.setListener(new TireLearn.TireLearnListener() {
				@Override
				public boolean isCancel() {
					// Ties cancellation to the view finishing, so leaving the screen can end the
					// learning loop.
					return FragmentView.this.isFinishing();
				}

				@Override
				public void onStart(VehicleChannel lastCommand) {
				}

				@Override
				public void onStop(VehicleChannel lastCommand) {
				}

				@Override
				public void onResult(ObdError obdError) {
					final ObdFailure e = ObdFailure.of(obdError);
					// A cancellation is dropped silently, leaving the screen as it is.
					if (e == ObdFailure.CanceledException)
						return;

					Activity activity = VehicleTireLearningFragment.this.getActivity();
					// The activity is null once the fragment is detached; the result is then
					// discarded and no UI is touched.
					if (activity != null)
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A non-null failure returns to STEP1 with a retry hint. A null
								// failure counts as success, records the learn time keyed by the
								// device mark code, and shows STEP_SUCCEED.
								if (e != null) {
									loadData(STEP1);

									showMessage(ObdFailure.getMessage(e) + "\n可尝试插拔盒子后重新匹配");
								}
								else {
									com.prirevan.gooddriver.a.VehicleMarkPrefs.setTireLearnTime(FragmentView.this.getContext(), mVehicle.getDEVICE().getD_MARK_CODE(), System.currentTimeMillis());
									loadData(STEP_SUCCEED);
								}
							}
						});
				}
			});

			// vehicleTireLearn.start() is run on its own named thread, with log lines before and
			// after, so the listener's results reach the UI only through runOnUiThread.
			new Thread() {
				@Override
				public void run() {
					setName("VehicleTireLearn Thread");
					com.prirevan.gooddriver.h.LogWriter.write(getName() + " start");
					vehicleTireLearn.start();
					com.prirevan.gooddriver.h.LogWriter.write(getName() + " stop");
				}
			}.start();
		}

		private void showMessage(String msg) {
			PromptUtils.showMessageDialog(getContext(), "提示", msg);
		}

		/**
		 * Returns whatever ConnectVehicleUI.startConnect returns; onClick starts the animation and
		 * the connecting step only when this is true.
		 */
		private boolean startConnect(USER_VEHICLE vehicle) {
			return new ConnectVehicleUI() {
				@Override
				protected boolean isConnectCanceled() {
					return FragmentView.this.isFinishing();
				}

				@Override
				protected void onConnectSucceed(ObdChannel connectSocket) {
					// The connected channel goes straight into onLearn, which starts the learning
					// thread.
					onLearn(connectSocket);
				}

				@Override
				protected void onFailed(ObdError obdError) {
					ObdFailure e = ObdFailure.of(obdError);
					// The spinner is stopped before returning to STEP1 so the ring does not keep
					// rotating on a hidden panel.
					stopConnectAnimation();
					loadData(STEP1);
					showMessage(ObdFailure.getMessage(e));
				}

				@Override
				protected void onSucceed() {
					stopConnectAnimation();
					// Shows the step asking the user to make the sensor detect a pressure change,
					// with the button disabled as "matching".
					loadData(STEP2);
				}
			}.startConnect(getContext(), vehicle);
		}

		private void startConnectAnimation() {
			// 30 full turns over 30 seconds works out to one turn per second around the image
			// centre. The animation repeats indefinitely, until stopConnectAnimation clears it.
			RotateAnimation rotateAnimation = new RotateAnimation(0f, 30f * 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setDuration(30 * 1000);

			mConnectRingImageView.startAnimation(rotateAnimation);
		}

		private void stopConnectAnimation() {
			mConnectRingImageView.clearAnimation();
		}

		@Override
		public void onClick(View v) {
			// The exit button finishes the hosting activity in any step where it is visible.
			if (v == mOutButton)
				VehicleTireLearningFragment.this.getActivity().finish();
			else if (v == mButton) {
				if (mButton.isSelected()) {
					// Selected with the start label begins connecting; selected with any other
					// label, which only STEP_SUCCEED sets, closes the screen.
					if (mButton.getText().toString().equals("开始匹配")) {
						if (startConnect(mVehicle)) {
							startConnectAnimation();
							loadData(STEP_CONNECT);
						}
					}
					else {
						VehicleTireLearningFragment.this.getActivity().finish();
					}
				}
			}
		}
	}
}
