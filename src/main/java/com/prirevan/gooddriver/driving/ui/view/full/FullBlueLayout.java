/*
 * Animated gauge skin: initViews inflates layout_full_blue and sets each rotate image's steps. Its
 * default state shows the appD panel and the tcip panel (text 0) and hides the direct and power
 * panels. Two pairs of panels exclude each other: setAppD swaps against setDirect, and setTcip
 * against setPower. While tcip is shown, a SweepThread posted to the tcip image animates it,
 * sweeping faster for larger tcip values. setPower and onDetachedFromWindow stop and discard the
 * sweep. setPlaceholder switches between dashed readouts and the default panel state.
 */
package com.prirevan.gooddriver.driving.ui.view.full;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.util.ValueFormatter;
import com.prirevan.gooddriver.driving.ui.custom.base.CustomRotateImageView;
import com.prirevan.gooddriver.driving.ui.custom.base.CustomTranslateImageView;
import com.prirevan.gooddriver.driving.ui.custom.text.CustomResizeNumberTextView;

public class FullBlueLayout extends AbsFullLayout
{
	private CustomRotateImageView ectHigh = null; // 水温
	private CustomRotateImageView ectLow = null; // 水温
	private CustomRotateImageView rpm = null; // 转速
	private CustomRotateImageView fuel = null; // 油量
	private CustomRotateImageView vssLow = null, vssMiddle = null, vssHigh = null, vssCursor = null; // 速度
	private CustomResizeNumberTextView vssText = null; // 速度
	private CustomResizeNumberTextView mileageText = null; // 总里程

	private View appDLayout = null;
	private CustomRotateImageView appDImage = null;
	private CustomResizeNumberTextView appDText = null;

	private View directLayout = null; // 方向
	private CustomRotateImageView directImage = null; // 方向

	private View tcipLayout = null; // 涡轮增压信息
	private CustomRotateImageView tcipImage = null; // 涡轮增压信息
	private CustomResizeNumberTextView tcipText = null; // 涡轮增压信息

	private View powerLayout = null; // 功率
	private CustomTranslateImageView powerImage = null; // 功率
	private CustomResizeNumberTextView powerText = null; // 功率

	private SweepThread ticker = null;

	public FullBlueLayout(@NonNull Context context)
	{
		super(context);
		initViews();
	}

	public FullBlueLayout(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	public FullBlueLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews()
	{
		inflate(getContext(), R.layout.layout_full_blue, this);

		ectLow = findViewById(R.id.driving_hud_item_full_blue_ect_low_iv);
		// The ect and vss dials take setDegreesStep pairs. ectHigh and vssHigh differ from their
		// siblings only in the second argument (10 and 16).
		ectLow.setDegreesStep(2f, 2f);
		ectHigh = findViewById(R.id.driving_hud_item_full_blue_ect_high_iv);
		ectHigh.setDegreesStep(2f, 10f);

		rpm = findViewById(R.id.driving_hud_item_full_blue_rpm_iv);
		rpm.setValueStep(40f);

		fuel = findViewById(R.id.driving_hud_item_full_blue_fuel_iv);
		fuel.setValueStep(0.2f);

		vssLow = findViewById(R.id.driving_hud_item_full_blue_vss_low_iv);
		vssLow.setDegreesStep(4f, 4f);
		vssMiddle = findViewById(R.id.driving_hud_item_full_blue_vss_middle_iv);
		vssMiddle.setDegreesStep(4f, 4f);
		vssHigh = findViewById(R.id.driving_hud_item_full_blue_vss_high_iv);
		vssHigh.setDegreesStep(4f, 16f);
		vssCursor = findViewById(R.id.driving_hud_item_full_blue_vss_cursor_iv);
		vssCursor.setDegreesStep(4f, 4f);

		vssText = findViewById(R.id.driving_hud_item_full_blue_vss_tv);
		mileageText = findViewById(R.id.driving_hud_item_full_blue_mileage_tv);

		appDLayout = findViewById(R.id.driving_hud_item_full_blue_app_d_ll);
		appDImage = findViewById(R.id.driving_hud_item_full_blue_app_d_iv);
		appDText = findViewById(R.id.driving_hud_item_full_blue_app_d_tv);

		directLayout = findViewById(R.id.driving_hud_item_full_blue_direct_fl);
		directImage = findViewById(R.id.driving_hud_item_full_blue_direct_iv);

		tcipLayout = findViewById(R.id.driving_hud_item_full_blue_tcip_ll);
		tcipImage = findViewById(R.id.driving_hud_item_full_blue_tcip_iv);
		tcipText = findViewById(R.id.driving_hud_item_full_blue_tcip_tv);

		powerLayout = findViewById(R.id.driving_hud_item_full_blue_power_ll);
		powerImage = findViewById(R.id.driving_hud_item_full_blue_power_iv);
		powerImage.setScale(1f, -0.82f);
		powerImage.setStepY(4);
		powerText = findViewById(R.id.driving_hud_item_full_blue_power_tv);

		{
			// This initial state matches setPlaceholder(false), except that appD starts at 0
			// rather than at appDImage's minimum. No sweep exists yet, so the first setTcip
			// creates one.
			appDLayout.setVisibility(View.VISIBLE);
			appDImage.setValueAnimated(0f);
			appDText.setText("0");
			directLayout.setVisibility(View.GONE);
			tcipLayout.setVisibility(View.VISIBLE);
			tcipText.setText("0");
			powerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * true only puts dashes in four readouts and leaves panels and dials unchanged. false restores
	 * the default panels but leaves the ticker alone: a running sweep keeps going, and after
	 * setPower none runs until the next setTcip.
	 */
	public void setPlaceholder(boolean placeholder)
	{
		if (placeholder)
		{
			vssText.setText("--");
			mileageText.setText("--");

			appDText.setText("--");
			tcipText.setText("--");
		} else
		{
			appDLayout.setVisibility(View.VISIBLE);
			appDImage.setValueAnimated(appDImage.getMinValue());
			appDText.setText(ValueFormatter.formatDecimal(appDImage.getMinValue()));
			directLayout.setVisibility(View.GONE);
			tcipLayout.setVisibility(View.VISIBLE);
			tcipText.setText("0");
			powerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The sweep is stopped when the view leaves the window so it stops reposting itself to a
	 * detached view. A later setTcip builds a new one.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		if (ticker != null)
		{
			ticker.stopSweep();
			ticker = null;
		}
	}

	public void setAppD(float appD)
	{
		if (appDLayout.getVisibility() != View.VISIBLE)
		{
			appDLayout.setVisibility(View.VISIBLE);
			directLayout.setVisibility(View.GONE);
		}

		appDImage.setValueAnimated(appD);
		appDText.setText(ValueFormatter.formatDecimal(appD));
	}

	public void setDirect(float direct)
	{
		if (directLayout.getVisibility() != View.VISIBLE)
		{
			appDLayout.setVisibility(View.GONE);
			directLayout.setVisibility(View.VISIBLE);
		}

		// The direction reading is negated first, so 30 reaches the image as -30.
		directImage.setValue(-direct);
	}

	public void setEct(float ect)
	{
		// ectHigh gets the reading minus 2 and ectLow the reading itself, so ect 90 feeds 88 and
		// 90.
		ectHigh.setValueAnimated(ect - 2);
		ectLow.setValueAnimated(ect);
	}

	public void setMileage(float mileage)
	{
		mileageText.setText(ValueFormatter.formatAdaptiveAlt(mileage));
	}

	public void setNowFuel(float nowFuel)
	{
		fuel.setValueAnimated(nowFuel);
	}

	/**
	 * The sweep is stopped and discarded because the tcip panel it animates is hidden.
	 */
	public void setPower(float power)
	{
		if (powerLayout.getVisibility() != View.VISIBLE)
		{
			tcipLayout.setVisibility(View.GONE);
			if (ticker != null)
			{
				ticker.stopSweep();
				ticker = null;
			}

			powerLayout.setVisibility(View.VISIBLE);
		}

		powerImage.animateValueY(power);
		powerText.setText(ValueFormatter.formatDecimal(power));
	}

	public void setRpm(float rpmVale)
	{
		rpm.setValueAnimated(rpmVale);
	}

	public void setTcip(int tcip)
	{
		// The switch also runs when ticker is null, which is the case after initViews or setPower.
		// Repeat calls are harmless because startSweep returns early while running.
		if (tcipLayout.getVisibility() != View.VISIBLE || ticker == null)
		{
			tcipLayout.setVisibility(View.VISIBLE);
			if (ticker == null)
			{
				ticker = new SweepThread(tcipImage);
			}
			ticker.startSweep();

			powerLayout.setVisibility(View.GONE);
		}

		// 数值越大扫描越快
		ticker.setInterval((250 - tcip) / 5);
		tcipText.setText(String.valueOf(tcip));
	}

	public void setVss(int vss)
	{
		vssLow.setValueAnimated(vss);
		vssMiddle.setValueAnimated(vss);
		vssHigh.setValueAnimated(vss);
		vssCursor.setValueAnimated(vss);

		vssText.setText(String.valueOf(vss));
	}

	// 扫描线程
	private class SweepThread extends Thread
	{
		/**
		 * This is the delay in milliseconds that run passes to postDelayed. setInterval keeps it
		 * at 5 or more.
		 */
		private int interval = 20; // 扫描间隔
		private int counter = 0; // 计数器
		private boolean running = false; // 是否继续
		private CustomRotateImageView view = null;

		SweepThread(CustomRotateImageView view)
		{
			this.view = view;
			this.running = false;
		}

		/**
		 * The object is used as a Runnable posted to the image, so run executes on that view's UI
		 * thread through post, not as a separate thread. The running check stops a second chain of
		 * posts from starting.
		 */
		public void startSweep()
		{
			if (running)
			{
				return;
			}

			running = true;
			view.post(this);
		}

		void setInterval(int interval)
		{
			this.interval = interval <= 5 ? 5 : interval;       // 最低值为5
		}

		public void stopSweep()
		{
			if (!running)
			{
				return;
			}

			running = false;
			// Clearing running stops run from reposting itself, and removeCallbacks drops a tick
			// that is already queued.
			view.removeCallbacks(this);
		}

		@Override
		public void run()
		{
			// counter goes 1 to 100, then wraps to 0, so the image value cycles through 0 to 100.
			counter++;
			if (counter > 100)
			{
				counter = 0;
			}

			view.setValue(counter);

			if (running)
			{
				view.postDelayed(this, interval);
			}
		}
	}
}
