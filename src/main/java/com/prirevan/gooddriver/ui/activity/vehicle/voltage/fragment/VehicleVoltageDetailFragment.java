/*
 * Shows one reading of a voltage record (start, minimum or end, chosen by the type 1, 2 or 3
 * passed to newInstance) as a value, a status label, a colour and a cursor on a threshold scale,
 * plus a bar chart of recent records. The inner view reads the record and type from the arguments,
 * finds its views, fills them, then takes the record list from its host. Hosts push later lists
 * through setVehicleVoltages, which reaches the chart only once the view exists.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.voltage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.ui.activity.vehicle.voltage.VehicleVoltageDetailFragmentActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.chart.voltage.BarChartView;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆电压 Fragment
 */
public class VehicleVoltageDetailFragment extends StatFragment
{

	/**
	 * Stores the record under its class name and the type under "TYPE"; FragmentView's field
	 * initializers read these same keys, so both sides must change together.
	 */
	public static VehicleVoltageDetailFragment newInstance(VoltageRecord vehicleVoltage, int type)
	{
		VehicleVoltageDetailFragment fragment = new VehicleVoltageDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(VoltageRecord.class.getName(), vehicleVoltage);
		bundle.putInt("TYPE", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		return new FragmentView(inflater, container, savedInstanceState);
	}

	/**
	 * Called by the host when new records arrive; before the view is created the call is dropped,
	 * and the chart animates only while this fragment is not hidden.
	 */
	public void setVehicleVoltages(List<VoltageRecord> vehicleVoltages)
	{
		FragmentView fragmentView = (FragmentView) getCommonFragmentView();
		if (fragmentView != null)
			fragmentView.setVehicleVoltages(vehicleVoltages, isHidden());
	}

	private class FragmentView extends CommonFragment.CommonFragmentView
	{
		/**
		 * Field initializers run right after the superclass constructor returns, so the record and
		 * type are set before initView and loadData in the constructor body use them.
		 */
		private VoltageRecord mVehicleVoltage = (VoltageRecord) VehicleVoltageDetailFragment.this.getArguments().getSerializable(
				VoltageRecord.class.getName());

		private int mType = VehicleVoltageDetailFragment.this.getArguments().getInt("TYPE");

		private TextView mTimeTextView;
		private TextView mResultTextView;
		private TextView mValueTextView;

		private BarChartView mBarChartView = null;

		private TextView mTooLowTextView;
		private TextView mLowTextView;
		private TextView mCursorTextView;

		/**
		 * Maps a voltage onto the scale in three equal thirds: 5 V to tooLow fills 0 to 1/3,
		 * tooLow to 15 V fills 1/3 to 2/3, and 15 to 20 V fills 2/3 to 1, clamped outside 5 to 20;
		 * tooLow must lie strictly between 5 and 15. With tooLow 11, 13 V gives ((13 - 11) / 4 +
		 * 1) / 3 = 0.5 and 8 V gives 3 / 3 / 6 ≈ 0.17.
		 */
		private float getPercent(float value, float tooLow, float low)
		{
			float percent = 0;
			if (value <= 5)
				percent = 0;
			else if (value <= tooLow)
				percent = (value - 5) * (1f / 3) / (tooLow - 5);
			else if (value <= 15)
				percent = ((value - tooLow) / (15 - tooLow) + 1) * (1f / 3);
			else if (value <= 20)
				percent = ((value - 15) / 5 + 2) * (1f / 3);
			else
				percent = 1;
			return percent;
		}

		private void initView()
		{
			mTimeTextView = (TextView) findViewById(R.id.vehicle_voltage_detail_time_textview);
			mValueTextView = (TextView) findViewById(R.id.vehicle_voltage_detail_value_textview);
			mResultTextView = (TextView) findViewById(R.id.vehicle_voltage_detail_result_textview);
			mTooLowTextView = (TextView) findViewById(R.id.vehicle_voltage_detail_too_low_textview);
			mLowTextView = (TextView) findViewById(R.id.vehicle_voltage_detail_low_textview);
			mCursorTextView = (TextView) findViewById(R.id.vehicle_voltage_detail_cursor_textview);

			mBarChartView = (BarChartView) findViewById(R.id.vehicle_voltage_detail_bar_chart_view);
			mBarChartView.setPlayAnimation(true);
		}

		private void loadData()
		{
			mTimeTextView.setText("最近检测 " + DateUtils.formatDate(mVehicleVoltage.getVoltageTime(), "yyyy-MM-dd HH:mm"));
			// Types outside 1 to 3 leave the value, result, thresholds and cursor as the layout
			// set them.
			switch (mType)
			{
			case 1:
				setStartData();
				break;
			case 2:
				setMinData();
				break;
			case 3:
				setEndData();
				break;
			}

			VehicleVoltageDetailMainFragment parentFragment = (VehicleVoltageDetailMainFragment) VehicleVoltageDetailFragment.this
					.getParentFragment();
			// As a child of VehicleVoltageDetailMainFragment the list comes from that parent;
			// VehicleVoltageDetailFragmentActivity adds this fragment itself, with no parent, and
			// the list comes from that activity. The list is empty until the host finishes
			// loading, and passing false lets the chart animate.
			setVehicleVoltages(parentFragment != null ? parentFragment.getVehicleVoltages() : new ArrayList<VoltageRecord>(
					((VehicleVoltageDetailFragmentActivity) VehicleVoltageDetailFragment.this.getActivity()).getVehicleVoltages()), false);
		}

		/**
		 * Levels 1 and 2 are orange, and level 3 is red only for a forced-abnormal record,
		 * otherwise orange; any level outside 0 to 3 returns early and keeps the layout's colours.
		 */
		private void setColorByLevel(int level)
		{
			int colorId = R.color.voltage_blue;
			switch (level)
			{
			case 0:
				colorId = R.color.voltage_blue;
				break;
			case 1:
			case 2:
				colorId = R.color.voltage_orange;
				break;
			case 3:
				if (mVehicleVoltage.isForcedAbnormal())
					colorId = R.color.voltage_red;
				else
					colorId = R.color.voltage_orange;
				break;
			default:
				return;
			}

			mValueTextView.setTextColor(VehicleVoltageDetailFragment.this.getResources().getColor(colorId));
			mResultTextView.setTextColor(VehicleVoltageDetailFragment.this.getResources().getColor(colorId));
			mCursorTextView.setBackgroundColor(VehicleVoltageDetailFragment.this.getResources().getColor(colorId));
		}

		/**
		 * The parent's width is zero until layout has run, so the runnable posts itself again
		 * until the width is known, then sets the cursor's left margin to width times percent (600
		 * px at 0.5 gives 300); it stops once the screen is finishing.
		 */
		private void setCursor(float percent)
		{
			final FrameLayout viewGroup = (FrameLayout) mCursorTextView.getParent();
			viewGroup.post(new Runnable()
			{

				@Override
				public void run()
				{
					if (isFinishing())
						return;

					int width = viewGroup.getWidth();
					if (width > 0)
					{
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCursorTextView.getLayoutParams();
						params.leftMargin = (int) (width * percent);
						mCursorTextView.setLayoutParams(params);
					} else
						viewGroup.post(this);
				}
			});
		}

		private void setEndData()
		{
			int level = mVehicleVoltage.getEndValueLevel();

			mValueTextView.setText(DisplayFormatter.formatWhole(mVehicleVoltage.getEndValue()) + "V");
			mResultTextView.setText(mVehicleVoltage.getStatusLabel(level));

			setColorByLevel(level);

			mTooLowTextView.setText(String.valueOf(13.5f));
			mLowTextView.setText(String.valueOf(13.7f));

			setCursor(getPercent(mVehicleVoltage.getEndValue(), 13.5f, 13.7f));
		}

		private void setMinData()
		{
			int level = mVehicleVoltage.getMinValueLevel();

			mValueTextView.setText(DisplayFormatter.formatWhole(mVehicleVoltage.getMinValue()) + "V");
			mResultTextView.setText(mVehicleVoltage.getStatusLabel(level));

			setColorByLevel(level);

			mTooLowTextView.setText(String.valueOf(7.5f));
			mLowTextView.setText(String.valueOf(8.5f));

			// With tooLow 7.5, an 8 V minimum lands at ((8 - 7.5) / 7.5 + 1) / 3 ≈ 0.36 of the
			// scale width.
			setCursor(getPercent(mVehicleVoltage.getMinValue(), 7.5f, 8.5f));
		}

		private void setStartData()
		{
			int level = mVehicleVoltage.getStartValueLevel();

			mValueTextView.setText(DisplayFormatter.formatWhole(mVehicleVoltage.getStartValue()) + "V");
			mResultTextView.setText(mVehicleVoltage.getStatusLabel(level));

			setColorByLevel(level);

			mTooLowTextView.setText(String.valueOf(11f));
			mLowTextView.setText(String.valueOf(11.5f));

			setCursor(getPercent(mVehicleVoltage.getStartValue(), 11f, 11.5f));
		}

		private void setVehicleVoltages(List<VoltageRecord> vehicleVoltages, boolean isHidden)
		{
			// A hidden tab redraws its chart without playing the animation.
			mBarChartView.setPlayAnimation(!isHidden);
			mBarChartView.setData(vehicleVoltages, mType);
		}

		FragmentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
		{
			// The layout must be inflated before initView looks up views, and loadData needs those
			// views filled in.
			super(inflater, container, savedInstanceState, R.layout.vehicle_voltage_detail_fragment);
			initView();
			loadData();
		}

	}

}
