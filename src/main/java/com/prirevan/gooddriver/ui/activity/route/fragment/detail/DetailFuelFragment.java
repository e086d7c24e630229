/*
 * Shows how a route's fuel, mileage and driving time split across six speed bands, as three pie
 * charts that always highlight the same band. The FragmentView constructor first finds the views,
 * builds the charts and wires the click listeners, then reads the route and the "INDEX" extra, and
 * finally loadData fills the charts and picks the first band to highlight. Clicking a band label
 * or a pie slice moves the highlight in all three charts and rewrites the detail text. The time
 * chart decides which bands have data: bands with zero time are greyed out, and clicking their
 * label shows a toast instead of highlighting. If no band has time and no index was passed, the
 * activity is finished.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.RouteHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.route.RouteCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.chart.RoutePieChartHelper;

// 油耗
public class DetailFuelFragment extends RouteCommonActivity.BaseRouteFragment {

	/**
	 * TYPE_SPEED_NONE is the sentinel for "no band chosen" and the default for a missing "INDEX"
	 * extra. The values 0 to 5 are also used as indices into the pie value arrays and
	 * mSpeedTextViews, so all of these must keep the same band order.
	 */
	private static final int TYPE_SPEED_NONE = -1;
	private static final int TYPE_SPEED0 = 0; // 怠速
	private static final int TYPE_SPEED030 = 1; // 低速
	private static final int TYPE_SPEED3060 = 2; // 中速
	private static final int TYPE_SPEED6090 = 3; // 经济速度
	private static final int TYPE_SPEED90120 = 4; // 高速
	private static final int TYPE_SPEED120 = 5; // 超速

	/**
	 * Pass a band constant as index, or TYPE_SPEED_NONE to let loadData pick the first band that
	 * has time. Any value outside -1..5 reaches getTitle, which throws.
	 */
	public static void start(Context context, ROUTE route, int index) {
		Intent intent = RouteCommonActivity.getRouteIntent(context, DetailFuelFragment.class, route);
		intent.putExtra("INDEX", index);
		ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getHeadActivity().setTopView("油耗使用分析");
		return new FragmentView(inflater, container, savedInstanceState);
	}

	/**
	 * Returns the six per-band fuel values straight from the analysis result, in band order 0..5.
	 */
	private static float[] getFuelPieChartValues(ROUTE_ANALYZE_RESULT analyzeResult) {
		return new float[] { analyzeResult.getRS_VSS_0_F(), analyzeResult.getRS_VSS_1_F(), analyzeResult.getRS_VSS_2_F(), analyzeResult.getRS_VSS_3_F(), analyzeResult.getRS_VSS_4_F(), analyzeResult.getRS_VSS_5_F() };
	}

	/**
	 * Slot 0 (idle) is fixed at 0 because idling covers no distance; it is kept so that indices
	 * still line up with the bands. Each other slot is its percentage rate times total mileage,
	 * for example rate 25 and mileage 40 gives 10.
	 */
	private static float[] getMileagePieChartValues(ROUTE_ANALYZE_RESULT analyzeResult) {
		return new float[] { 0, analyzeResult.getRS_VSS_1_M_RATE() / 100f * analyzeResult.getR_MILEAGE(), analyzeResult.getRS_VSS_2_M_RATE() / 100f * analyzeResult.getR_MILEAGE(), analyzeResult.getRS_VSS_3_M_RATE() / 100f * analyzeResult.getR_MILEAGE(), analyzeResult.getRS_VSS_4_M_RATE() / 100f * analyzeResult.getR_MILEAGE(), analyzeResult.getRS_VSS_5_M_RATE() / 100f * analyzeResult.getR_MILEAGE() };
	}

	/**
	 * Every band, idle included, gets its time rate as a percentage of total time length; for
	 * example rate 10 with time length 3600 gives 360.
	 */
	private static float[] getTimePieChartValues(ROUTE_ANALYZE_RESULT analyzeResult) {
		return new float[] { analyzeResult.getRS_VSS_0_T_RATE() / 100f * analyzeResult.getR_TIMELENGTH(), analyzeResult.getRS_VSS_1_T_RATE() / 100f * analyzeResult.getR_TIMELENGTH(), analyzeResult.getRS_VSS_2_T_RATE() / 100f * analyzeResult.getR_TIMELENGTH(), analyzeResult.getRS_VSS_3_T_RATE() / 100f * analyzeResult.getR_TIMELENGTH(), analyzeResult.getRS_VSS_4_T_RATE() / 100f * analyzeResult.getR_TIMELENGTH(), analyzeResult.getRS_VSS_5_T_RATE() / 100f * analyzeResult.getR_TIMELENGTH() };
	}

	/**
	 * Throws for any type outside 0..5, including TYPE_SPEED_NONE, so callers must pass a real
	 * band.
	 */
	private static String getTitle(int type) {
		switch (type) {
		case TYPE_SPEED0:
			return "怠速：发动机不熄火，速度为零";
		case TYPE_SPEED030:
			return "低速：速度在 0-30 km/h之间";
		case TYPE_SPEED3060:
			return "中速：速度在 30-60 km/h之间";
		case TYPE_SPEED6090:
			return "经济速度：速度在 60-90 km/h之间";
		case TYPE_SPEED90120:
			return "高速：速度在 90-120 km/h之间";
		case TYPE_SPEED120:
			return "超速：速度大于 120km/h";
		}

		throw new UnsupportedOperationException();
	}

	private static String formatFuel(float value) {
		return DisplayFormatter.formatVolume(value);
	}

	private static String formatMileage(float value) {
		return DisplayFormatter.formatDistanceEn(value);
	}

	private static String formatTime(float value) {
		return DisplayFormatter.formatDuration(value);
	}

	/**
	 * Takes a fraction and scales it by 100 before rounding, so 0.25 becomes "25%" (exact digits
	 * depend on formatRoundedAlt).
	 */
	private static String formatPercent(float value) {
		return DisplayFormatter.formatRoundedAlt(value * 100) + "%";
	}

	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

		private TextView[] mSpeedTextViews = null;
		private TextView mTitleTextView = null;

		private LinearLayout mFuelLinearLayout = null;
		private TextView mFuelTextView = null;
		private TextView mFuelTitleTextView = null;
		private TextView mFuelLegendTextView = null;
		private TextView mFuelValueTextView = null;
		private TextView mFuelPromptTextView = null;

		private LinearLayout mMileageLinearLayout = null;
		private TextView mMileageTextView = null;
		private TextView mMileageTitleTextView = null;
		private TextView mMileageLegendTextView = null;
		private TextView mMileageValueTextView = null;

		private LinearLayout mTimeLinearLayout = null;
		private TextView mTimeTextView = null;
		private TextView mTimeTitleTextView = null;
		private TextView mTimeLegendTextView = null;
		private TextView mTimeValueTextView = null;

		private RoutePieChartHelper mFuelPieChartHelper = null;
		private RoutePieChartHelper mMileagePieChartHelper = null;
		private RoutePieChartHelper mTimePieChartHelper = null;

		private ROUTE mRoute = null;
		/**
		 * Starts as -1 and is overwritten by getDataFromIntent; loadData may replace it with the
		 * first band that has time. Later highlight changes do not update it.
		 */
		private int index = -1;

		/**
		 * Order matters: initView must run before loadData because loadData writes into the views
		 * and chart helpers it creates, and getDataFromIntent must run before loadData because
		 * loadData reads mRoute and index.
		 */
		FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super(inflater, container, savedInstanceState, R.layout.fragment_detail_fuel);

			initView();

			getDataFromIntent();
			loadData(mRoute);
		}

		private void getDataFromIntent() {
			mRoute = getRoute();

			Intent intent = getActivity().getIntent();
			index = intent.getIntExtra("INDEX", TYPE_SPEED_NONE);
		}

		private void initView() {
			// The ids are listed in band order, so mSpeedTextViews[i] is the label for band i.
			int[] ids = { R.id.fragment_detail_fuel_time_speedTextView0, R.id.fragment_detail_fuel_time_speedTextView1, R.id.fragment_detail_fuel_time_speedTextView2, R.id.fragment_detail_fuel_time_speedTextView3, R.id.fragment_detail_fuel_time_speedTextView4, R.id.fragment_detail_fuel_time_speedTextView5 };
			mSpeedTextViews = new TextView[ids.length];
			for (int i = 0; i < mSpeedTextViews.length; i++) {
				mSpeedTextViews[i] = (TextView) findViewById(ids[i]);
				mSpeedTextViews[i].setOnClickListener(this);
			}
			mTitleTextView = (TextView) findViewById(R.id.fragment_detail_fuel_item_titleTextView);

			mFuelLinearLayout = (LinearLayout) findViewById(R.id.fragment_detail_fuel_item_fuelLinearLayout);
			mFuelTextView = (TextView) findViewById(R.id.fragment_detail_fuel_item_fuel_fuelTextView);
			mFuelTitleTextView = (TextView) findViewById(R.id.fragment_detail_fuel_item_fuel_titleTextView);
			mFuelLegendTextView = (TextView) findViewById(R.id.fragment_detail_fuel_item_fuel_legendTextView);
			mFuelValueTextView = (TextView) findViewById(R.id.fragment_detail_fuel_item_fuel_valueTextView);
			mFuelPromptTextView = (TextView) findViewById(R.id.fragment_detail_fuel_item_fuel_promptTextView);
			mMileageLinearLayout = (LinearLayout) findViewById(R.id.fragment_detail_fuel_mileageLinearLayout);
			mMileageTextView = (TextView) findViewById(R.id.fragment_detail_fuel_item_mileage_mileageTextView);
			mMileageTitleTextView = (TextView) findViewById(R.id.fragment_detail_fuel_item_mileage_titleTextView);
			mMileageLegendTextView = (TextView) findViewById(R.id.fragment_detail_fuel_item_mileage_legendTextView);
			mMileageValueTextView = (TextView) findViewById(R.id.fragment_detail_fuel_item_mileage_valueTextView);
			mTimeLinearLayout = (LinearLayout) findViewById(R.id.fragment_detail_fuel_timeLinearLayout);
			mTimeTextView = (TextView) findViewById(R.id.fragment_detail_fuel_item_time_timeTextView);
			mTimeTitleTextView = (TextView) findViewById(R.id.fragment_detail_fuel_item_time_titleTextView);
			mTimeLegendTextView = (TextView) findViewById(R.id.fragment_detail_fuel_item_time_legendTextView);
			mTimeValueTextView = (TextView) findViewById(R.id.fragment_detail_fuel_item_time_valueTextView);

			mFuelPieChartHelper = new RoutePieChartHelper(getContext());
			mMileagePieChartHelper = new RoutePieChartHelper(getContext());
			mTimePieChartHelper = new RoutePieChartHelper(getContext());

			mFuelLinearLayout.addView(mFuelPieChartHelper.getView());
			mMileageLinearLayout.addView(mMileagePieChartHelper.getView());
			mTimeLinearLayout.addView(mTimePieChartHelper.getView());

			// One listener serves all three charts. A slice click goes straight to setHighlighted
			// without the time check that label clicks get through checkHighlighted.
			RoutePieChartHelper.OnPieItemClickListener onPieItemClickListener = new RoutePieChartHelper.OnPieItemClickListener() {

				@Override
				public void onPieItemClick(RoutePieChartHelper helper, int index) {
					setHighlighted(index);
				}
			};
			mFuelPieChartHelper.setOnPieItemClickListener(onPieItemClickListener);
			mMileagePieChartHelper.setOnPieItemClickListener(onPieItemClickListener);
			mTimePieChartHelper.setOnPieItemClickListener(onPieItemClickListener);
		}

		/**
		 * A band counts as having data only if its time value is above zero. Otherwise a toast
		 * names the band using the time chart's title, and the current highlight is kept.
		 */
		private void checkHighlighted(int type) {
			if (mTimePieChartHelper.getValue(type) > 0) {
				setHighlighted(type);
			} else {
				MessageHelper.showToast("本次行程没有" + mTimePieChartHelper.getTitle(type) + "数据");
			}
		}

		private void loadData(ROUTE route) {
			ROUTE_ANALYZE_RESULT analyzeResult = RouteHelper.getAnalyzeResultOrEmpty(route);

			mFuelPieChartHelper.setValues(getFuelPieChartValues(analyzeResult));
			mMileagePieChartHelper.setValues(getMileagePieChartValues(analyzeResult));
			mTimePieChartHelper.setValues(getTimePieChartValues(analyzeResult));

			// Each total is the sum of its chart's values, so the mileage total equals the route
			// mileage only when the band rates add up to 100.
			mFuelTextView.setText("总油耗 " + formatFuel(mFuelPieChartHelper.getSum()));
			mMileageTextView.setText("总里程 " + formatMileage(mMileagePieChartHelper.getSum()));
			mTimeTextView.setText("总时长 " + formatTime(mTimePieChartHelper.getSum()));

			// Bands with zero time are greyed. This runs once per load, so no colour is ever
			// reset.
			for (int i = 0; i < mSpeedTextViews.length; i++) {
				if (mTimePieChartHelper.getValue(i) == 0) {
					mSpeedTextViews[i].setTextColor(getResources().getColor(R.color.common_custom_grey));
				}
			}

			// With no index passed in, the first band with positive time is chosen; for example
			// time values {0, 0, 120, ...} select band 2.
			if (index == TYPE_SPEED_NONE) {
				for (int i = 0; i < mSpeedTextViews.length; i++) {
					if (mTimePieChartHelper.getValue(i) > 0) {
						index = i;
						break;
					}
				}
			}
			// An index passed through the intent is highlighted even if its band has no time. Only
			// when no band has any time is the activity closed.
			if (index != TYPE_SPEED_NONE) {
				setHighlighted(index);
			} else {
				MessageHelper.showToast("没有油耗数据");
				getActivity().finish();
			}
		}

		/**
		 * Marks the label of type as selected and clears all others, highlights the same slice in
		 * all three charts, and then fills each chart's title, legend colour, value and share.
		 */
		private void setHighlighted(int type) {
			for (int i = 0; i < mSpeedTextViews.length; i++) {
				mSpeedTextViews[i].setSelected(type == i);
			}

			mFuelPieChartHelper.setHighlighted(type);
			mMileagePieChartHelper.setHighlighted(type);
			mTimePieChartHelper.setHighlighted(type);

			mTitleTextView.setText(getTitle(type));

			mFuelTitleTextView.setText(mFuelPieChartHelper.getTitle(type));
			mFuelLegendTextView.setBackgroundColor(mFuelPieChartHelper.getColor(type));
			mFuelValueTextView.setText("油耗 " + formatFuel(mFuelPieChartHelper.getValue(type)) + "\n占比 " + formatPercent(mFuelPieChartHelper.getPercent(type)));
			// The extra hint appears only for the idle and economy bands and is hidden for every
			// other band.
			if (type == TYPE_SPEED0) {
				mFuelPromptTextView.setVisibility(View.VISIBLE);
				mFuelPromptTextView.setText("怠速最费油");
			} else if (type == TYPE_SPEED6090) {
				mFuelPromptTextView.setVisibility(View.VISIBLE);
				mFuelPromptTextView.setText("经济速度最省油");
			} else {
				mFuelPromptTextView.setVisibility(View.GONE);
			}

			mMileageTitleTextView.setText(mMileagePieChartHelper.getTitle(type));
			mMileageLegendTextView.setBackgroundColor(mMileagePieChartHelper.getColor(type));
			// The idle band shows fixed text because its mileage slot is always 0.
			mMileageValueTextView.setText(type == TYPE_SPEED0 ? "怠速无里程" : ("里程 " + formatMileage(mMileagePieChartHelper.getValue(type)) + "\n占比 " + formatPercent(mMileagePieChartHelper.getPercent(type))));

			mTimeTitleTextView.setText(mTimePieChartHelper.getTitle(type));
			mTimeLegendTextView.setBackgroundColor(mTimePieChartHelper.getColor(type));
			mTimeValueTextView.setText("时长 " + formatTime(mTimePieChartHelper.getValue(type)) + "\n占比 " + formatPercent(mTimePieChartHelper.getPercent(type)));
		}

		@Override
		public void onClick(View v) {
			// Matches the clicked view by identity against the six band labels; clicks from any
			// other view are ignored.
			for (int i = 0; i < mSpeedTextViews.length; i++) {
				if (v == mSpeedTextViews[i]) {
					checkHighlighted(i);
					break;
				}
			}
		}
	}

}
