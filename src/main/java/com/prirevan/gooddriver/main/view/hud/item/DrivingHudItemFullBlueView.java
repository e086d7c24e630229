/*
 * Builds a full-screen dashboard item from one inflated layout, driving rotating bars, a sliding
 * power bar and number texts from the static Driving fields. The constructor looks up each widget,
 * gives the bars their value steps, tags the root view with this object and calls init. init then
 * chooses the 49 AppD gauge or the compass, and the TCIP panel or the engine power panel.
 * onDataChanged repeats that choice on each update while driving and pushes the current readings
 * into the bars and texts. When not driving it resets the AppD gauge to its minimum and stops the
 * TCIP sweep. The TCIP bar sweep is an inner runnable that re-posts itself on its image view.
 */
package com.prirevan.gooddriver.main.view.hud.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.FormatUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.main.view.custom.CustomResizeNumberTextView;
import com.prirevan.gooddriver.main.view.custom.CustomRotateImageView;
import com.prirevan.gooddriver.main.view.custom.CustomTranslateImageView;
import com.prirevan.gooddriver.model.bean.US_HUD;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.record.Driving;

public class DrivingHudItemFullBlueView extends BaseDrivingHudItemView {

	private View mMainView = null;// 本体
	// 水温表的两个Bar
	private CustomRotateImageView mEctRedHighImageView = null;
	private CustomRotateImageView mEctBlueLowImageView = null;
	// 转速表的Bar
	private CustomRotateImageView mRpmImageView = null;
	// 瞬时油耗表的Bar
	private CustomRotateImageView mNowFuelImageView = null;
	// 车速表三个Bar和指示器
	private CustomRotateImageView mVssBlueLowImageView = null;
	private CustomRotateImageView mVssBlueMiddleImageView = null;
	private CustomRotateImageView mVssRedHighImageView = null;
	private CustomRotateImageView mVssCursorImageView = null;
	// 车速和里程数
	private CustomResizeNumberTextView mVssTextView = null;
	private CustomResizeNumberTextView mMileageTextView = null;
	// 49AppD和指南针功能相互切换，49AppD功能的三个控件
	private LinearLayout mAppDLinearLayout = null;
	private CustomRotateImageView mAppDImageView = null;
	private CustomResizeNumberTextView mAppDTextView = null;
	// 49AppD和指南针功能相互切换，指南针功能的两个控件
	private FrameLayout mDirectFrameLayout = null;
	private CustomRotateImageView mDirectImageView = null;// 指南针
	// 6fTCIP和发动机功率功能相互切换，控制显示的LinearLayout
	private LinearLayout mTcipLinearLayout = null;
	// 6fTCIP的几个控件
	private CustomRotateImageView mTcipImageView = null;// 进度条
	private CustomResizeNumberTextView mTcipTextView = null;
	private AnimationThread mAnimationThread = null;// 进度条动画
	// 发动机功率功能的几个控件
	private LinearLayout mPowerLinearLayout = null;
	private CustomTranslateImageView mPowerImageView = null;// 进度条
	private CustomResizeNumberTextView mPowerTextView = null;

	DrivingHudItemFullBlueView(Context context, US_HUD_ITEM item, boolean isPreview) {
		super(item, isPreview);
		mMainView = LayoutInflater.from(context).inflate(R.layout.driving_hud_item_full_blue, null);
		// 水温表的两个Bar
		mEctBlueLowImageView = (CustomRotateImageView) mMainView.findViewById(R.id.driving_hud_item_full_blue_ect_low_iv);
		mEctBlueLowImageView.setValueStep(2f, 2f);
		mEctRedHighImageView = (CustomRotateImageView) mMainView.findViewById(R.id.driving_hud_item_full_blue_ect_high_iv);
		mEctRedHighImageView.setValueStep(2f, 10f);
		// 转速表的Bar
		mRpmImageView = (CustomRotateImageView) mMainView.findViewById(R.id.driving_hud_item_full_blue_rpm_iv);
		mRpmImageView.setValueStep(40f);
		// 瞬时油耗表的Bar
		mNowFuelImageView = (CustomRotateImageView) mMainView.findViewById(R.id.driving_hud_item_full_blue_fuel_iv);
		mNowFuelImageView.setValueStep(1f);
		// 车速表的三个Bar和指示器
		mVssBlueLowImageView = (CustomRotateImageView) mMainView.findViewById(R.id.driving_hud_item_full_blue_vss_low_iv);
		mVssBlueLowImageView.setValueStep(4f, 4f);
		mVssBlueMiddleImageView = (CustomRotateImageView) mMainView.findViewById(R.id.driving_hud_item_full_blue_vss_middle_iv);
		mVssBlueMiddleImageView.setValueStep(4f, 4f);
		mVssRedHighImageView = (CustomRotateImageView) mMainView.findViewById(R.id.driving_hud_item_full_blue_vss_high_iv);
		mVssRedHighImageView.setValueStep(4f, 16f);
		mVssCursorImageView = (CustomRotateImageView) mMainView.findViewById(R.id.driving_hud_item_full_blue_vss_cursor_iv);
		mVssCursorImageView.setValueStep(4f, 4f);
		mVssTextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.driving_hud_item_full_blue_vss_tv);
		// 里程数
		mMileageTextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.driving_hud_item_full_blue_mileage_tv);
		// 49AppD和指南针功能相互切换，49AppD功能的三个控件
		mAppDLinearLayout = (LinearLayout) mMainView.findViewById(R.id.driving_hud_item_full_blue_app_d_ll);
		mAppDImageView = (CustomRotateImageView) mMainView.findViewById(R.id.driving_hud_item_full_blue_app_d_iv);
		mAppDImageView.setRotatePoint(0.85f, 1f);
		mAppDTextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.driving_hud_item_full_blue_app_d_tv);
		// 49AppD和指南针功能相互切换，指南针功能的两个控件
		mDirectFrameLayout = (FrameLayout) mMainView.findViewById(R.id.driving_hud_item_full_blue_direct_fl);
		mDirectImageView = (CustomRotateImageView) mMainView.findViewById(R.id.driving_hud_item_full_blue_direct_iv);
		// 6fTCIP和发动机功率功能相互切换，控制显示的LinearLayout
		mTcipLinearLayout = (LinearLayout) mMainView.findViewById(R.id.driving_hud_item_full_blue_tcip_ll);
		// 6fTCIP的几个控件
		mTcipImageView = (CustomRotateImageView) mMainView.findViewById(R.id.driving_hud_item_full_blue_tcip_iv);
		// The sweep runnable is bound to the TCIP bar here but does not run until onDataChanged
		// calls startAnimation.
		mAnimationThread = new AnimationThread(mTcipImageView);
		mTcipTextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.driving_hud_item_full_blue_tcip_tv);
		// 发动机功率功能的几个控件
		mPowerLinearLayout = (LinearLayout) mMainView.findViewById(R.id.driving_hud_item_full_blue_power_ll);
		mPowerImageView = (CustomTranslateImageView) mMainView.findViewById(R.id.driving_hud_item_full_blue_power_iv);
		mPowerImageView.setTranslatePoint(1f, -0.82f);
		mPowerImageView.setStepY(4);
		mPowerTextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.driving_hud_item_full_blue_power_tv);
		// 缓存放置ViewHolder
		mMainView.setTag(this);
		// 初始化显示的界面
		init();
	}

	/**
	 * Picks each panel pair from the support flags at construction, whatever isDriving returns.
	 * Unlike onDataChanged, it does not start the TCIP sweep and does not move the power bar; for
	 * power it only sets the text.
	 */
	private void init() {
		if (Driving.is_support_49_app_d) {
			mAppDLinearLayout.setVisibility(View.VISIBLE);
			float value = Driving.driving_49_app_d;
			mAppDImageView.postSetValue(value);
			mAppDTextView.setText(StringUtils.formatFloat(value));
			mDirectFrameLayout.setVisibility(View.GONE);
		} else {
			mAppDLinearLayout.setVisibility(View.GONE);
			mDirectFrameLayout.setVisibility(View.VISIBLE);
			mDirectImageView.setValue(Driving.driving_gps_bearing);
		}
		if (Driving.is_support_6f_tcip) {
			mTcipLinearLayout.setVisibility(View.VISIBLE);
			int value = Driving.driving_6f_tcip;
			// Concatenating with an empty string turns the int into its decimal text, e.g. 85
			// becomes "85".
			mTcipTextView.setText("" + value);
			mPowerLinearLayout.setVisibility(View.GONE);
		} else {
			mTcipLinearLayout.setVisibility(View.GONE);
			mPowerLinearLayout.setVisibility(View.VISIBLE);
			float value = Driving.driving_power;
			mPowerTextView.setText(StringUtils.formatFloat(value));
		}
	}

	@Override
	View getMainView() {
		return mMainView;
	}

	/**
	 * Title visibility, zoom and color settings do not affect this item, so these three hooks are
	 * left empty.
	 */
	@Override
	void onViewChanged(US_HUD hud) {
	}

	@Override
	void onViewZoom(float zoom) {
	}

	@Override
	void onColorChanged(int color) {
	}

	@Override
	void onDataChanged() {
		// While driving, every gauge follows the latest Driving values. Otherwise only the AppD
		// and TCIP panels are reset; the temperature, RPM, fuel and speed bars keep whatever they
		// last received.
		if (isDriving()) {
			// The red high bar gets the temperature lowered by 2 while the blue low bar gets it
			// unchanged, so an ECT of 90 sends 88 and 90.
			mEctRedHighImageView.postSetValue(Driving.driving_05_ect - 2);
			mEctBlueLowImageView.postSetValue(Driving.driving_05_ect);
			mRpmImageView.postSetValue(Driving.driving_0c_rpm);
			mNowFuelImageView.postSetValue(Driving.driving_now_fuel_lp100km);
			mVssBlueLowImageView.postSetValue(Driving.driving_0d_vss_show);
			mVssBlueMiddleImageView.postSetValue(Driving.driving_0d_vss_show);
			mVssRedHighImageView.postSetValue(Driving.driving_0d_vss_show);
			mVssCursorImageView.postSetValue(Driving.driving_0d_vss_show);
			mVssTextView.setText(Driving.driving_0d_vss_show + "");
			mMileageTextView.setText(FormatUtils.formatDistance(Driving.driving_mileage));
			if (Driving.is_support_49_app_d) {
				// 49 AppD
				if (mAppDLinearLayout.getVisibility() != View.VISIBLE) {
					mAppDLinearLayout.setVisibility(View.VISIBLE);
					mDirectFrameLayout.setVisibility(View.GONE);
				}
				float value = Driving.driving_49_app_d;
				mAppDImageView.postSetValue(value);
				mAppDTextView.setText(StringUtils.formatFloat(value));
			} else {
				// 指南针
				if (mDirectFrameLayout.getVisibility() != View.VISIBLE) {
					mAppDLinearLayout.setVisibility(View.GONE);
					mDirectFrameLayout.setVisibility(View.VISIBLE);
				}
				mDirectImageView.setValue(Driving.driving_gps_bearing);
			}
			if (Driving.is_support_6f_tcip) {
				// 6f TCIP Value
				if (mTcipLinearLayout.getVisibility() != View.VISIBLE) {
					mTcipLinearLayout.setVisibility(View.VISIBLE);
					mPowerLinearLayout.setVisibility(View.GONE);
				}
				// The sweep is requested on every TCIP update; startAnimation ignores repeats, so
				// at most one post is pending.
				mAnimationThread.startAnimation();
				int value = Driving.driving_6f_tcip;
				// The step delay shrinks as TCIP rises, so the sweep speeds up. Integer division:
				// 0 gives 50 ms, 100 gives 30 ms, and 230 gives 4, which setDelayedTime raises to
				// 5. Values above 250 give a negative delay, which is also raised to 5.
				mAnimationThread.setDelayedTime((250 - value) / 5);
				mTcipTextView.setText("" + value);
			} else {
				// POWER Value
				if (mPowerLinearLayout.getVisibility() != View.VISIBLE) {
					mTcipLinearLayout.setVisibility(View.GONE);
					// The sweep is stopped only on the switch to the power panel, so its
					// self-posting chain ends while the TCIP bar is hidden.
					mAnimationThread.stopAnimation();
					mPowerLinearLayout.setVisibility(View.VISIBLE);
				}
				float value = Driving.driving_power;
				mPowerImageView.postSetValueY(value);
				mPowerTextView.setText(StringUtils.formatFloat(value));
			}
		} else {
			// With no live data, the AppD and TCIP panels are forced visible whatever the support
			// flags say. The gauge is set to its minimum, the TCIP text to 0, and the sweep is
			// halted.
			mAppDLinearLayout.setVisibility(View.VISIBLE);
			mAppDImageView.postSetValue(mAppDImageView.getMinValue());
			mAppDTextView.setText(StringUtils.formatFloat(mAppDImageView.getMinValue()));
			mDirectFrameLayout.setVisibility(View.GONE);
			mTcipLinearLayout.setVisibility(View.VISIBLE);
			mTcipTextView.setText("0");
			mAnimationThread.stopAnimation();
			mPowerLinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Although it extends Thread, it is only passed to post, postDelayed and removeCallbacks on
	 * the image view and is never started. run therefore executes on the view's UI thread, one
	 * step per post.
	 */
	private class AnimationThread extends Thread {
		/**
		 * Milliseconds between steps; 20 until setDelayedTime is first called.
		 */
		private int delayed = 20;
		private int value = 0;

		/**
		 * Guards against posting the runnable twice and tells run whether to schedule its next
		 * step.
		 */
		private boolean isStart = false;
		private CustomRotateImageView mImageView = null;

		public AnimationThread(CustomRotateImageView imageView) {
			mImageView = imageView;
			isStart = false;
		}

		@Override
		public void run() {
			// The bar value cycles 1, 2, … 100, then the step after 100 gives 101, which is reset
			// to 0, and the count starts again.
			value++;
			if (value > 100) {
				value = 0;
			}
			mImageView.setValue(value);
			// Re-posting only while started lets stopAnimation end the chain. It clears the flag
			// and removes any pending post, so a step already running will not schedule another.
			if (isStart) {
				mImageView.postDelayed(this, delayed);
			}
		}

		void setDelayedTime(int _delayed) {
			// A floor of 5 ms covers both small and negative delays computed in onDataChanged.
			if (_delayed <= 5) {
				_delayed = 5;
			}
			delayed = _delayed;
		}

		public void startAnimation() {
			if (!isStart) {
				isStart = true;
				// Posting instead of calling run directly makes the first step happen on the
				// view's handler, like all later ones.
				mImageView.post(this);
			}
		}

		public void stopAnimation() {
			if (isStart) {
				isStart = false;
				mImageView.removeCallbacks(this);
			}
		}
	}
}
