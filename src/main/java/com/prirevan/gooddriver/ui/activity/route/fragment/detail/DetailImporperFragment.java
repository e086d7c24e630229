/*
 * Shows a route's engine warm-up analysis: a warm-up type with its duration and distance, and a
 * two-series line chart built from comma-separated time, temperature and speed samples. The root
 * view is hidden at construction and becomes visible only once chart data parses; on any failure
 * it stays hidden and a "no data" toast is shown. The type text is filled at once from the route's
 * analysis result. Chart data is first read from the local database in a background task, and only
 * if that returns null is it fetched over the network behind a loading dialog. A settings button
 * opens the voice play screen for the route's vehicle.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.RouteHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.GetRouteVehicleParameterTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.route.RouteCommonActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.VoicePlayFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.chart.LineChartDoubleHelper;

import java.util.ArrayList;
import java.util.List;

// 驾驶操作
public class DetailImporperFragment extends RouteCommonActivity.BaseRouteFragment {

	public static void start(Context context, ROUTE route) {
		RouteCommonActivity.toRouteActivity(context, DetailImporperFragment.class, route);
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getHeadActivity().setTopView("驾驶操作分析");
		return new FragmentView(inflater, container, savedInstanceState);
	}

	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

		private TextView mTitleTextView = null;
		private TextView mResultTextView = null;
		private LineChartDoubleHelper mLineChartDoubleHelper = null;
		private Button mSettingButton = null;

		private ROUTE mRoute = null;

		/**
		 * setData fills the type texts synchronously, while loadLocalData finishes later. The
		 * texts therefore stay invisible until setChartData succeeds.
		 */
		FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super(inflater, container, savedInstanceState, R.layout.fragment_detail_improper);

			intiView();

			mRoute = getRoute();
			setData(mRoute);

			loadLocalData(mRoute);
		}

		private void intiView() {
			// 初始状态为不可见
			getView().setVisibility(View.GONE);

			mTitleTextView = (TextView) findViewById(R.id.fragment_detail_improper_titleTextView);
			mResultTextView = (TextView) findViewById(R.id.fragment_detail_improper_resultTextView);

			LinearLayout chartLinearLayout = (LinearLayout) findViewById(R.id.fragment_detail_improper_chartLinearLayout);
			mLineChartDoubleHelper = new LineChartDoubleHelper(getContext(), "", "", "");
			mLineChartDoubleHelper.setMinYLimit(0, 0);
			chartLinearLayout.addView(mLineChartDoubleHelper.getView());

			mSettingButton = (Button) findViewById(R.id.fragment_detail_improper_settingButton);
			mSettingButton.setOnClickListener(this);
		}

		/**
		 * doInBackground looks up stored parameters by route id. onPostExecute either draws them
		 * or, on null, falls back to the network request.
		 */
		private void loadLocalData(final ROUTE route) {
			new ResultTask<ROUTE_VEHICLE_PARAMETER>() {

				@Override
				protected ROUTE_VEHICLE_PARAMETER doInBackground() {
					return RouteResultDatabaseOperation.getVehicleParameter(route.getR_ID());
				}

				@Override
				protected void onPostExecute(ROUTE_VEHICLE_PARAMETER result) {
					if (result != null) {
						setChartData(result);
					} else {
						loadWebData(route.getR_ID());
					}
				}
			}.execute();
		}

		/**
		 * Only onSucceed is overridden here, so the result is cast to ROUTE_VEHICLE_PARAMETER and
		 * drawn as the chart.
		 */
		private void loadWebData(long r_id) {
			new GetRouteVehicleParameterTask(r_id).start(new DialogTaskListener(getContext(), R.string.common_loading) {

				@Override
				public void onSucceed(Object result) {
					setChartData((ROUTE_VEHICLE_PARAMETER) result);
				}
			});
		}

		private void setChartData(ROUTE_VEHICLE_PARAMETER rvp) {
			setChartData(rvp.getRVP_COLD_TIMES(), rvp.getRVP_COLD_TEMPS(), rvp.getRVP_COLD_SPEEDS(), rvp.getRVP_COLD_RPMS());
		}

		/**
		 * Each list is parsed in order. The seconds values are integers halved, so "0,3,8" becomes
		 * 0, 1.5 and 4. A null string, a non-numeric entry or mismatched lengths all end in the
		 * catch block, which hides the view.
		 */
		private void setChartData(String secondsstr, String tempstr, String speedstr, String rpmstr) {
			try {
				List<Float> secondsData = new ArrayList<Float>();
				String[] strs = secondsstr.split(",");
				for (String s : strs) {
					secondsData.add(Integer.parseInt(s) / 2f);
				}
				List<Float> tempData = new ArrayList<Float>();
				String[] tempStrs = tempstr.split(",");
				for (String s : tempStrs) {
					tempData.add(Float.parseFloat(s));
				}
				List<Float> speedData = new ArrayList<Float>();
				String[] speedStrs = speedstr.split(",");
				for (String s : speedStrs) {
					speedData.add(Float.parseFloat(s));
				}

				// The three series must have the same length, since each time point pairs one
				// temperature with one speed.
				if (secondsData.size() != tempData.size() || secondsData.size() != speedData.size()) {
					throw new Exception("没有数据");
				}

				mLineChartDoubleHelper.setData(secondsData, tempData, speedData);

				// 数据设置后再变为可见
				getView().setVisibility(View.VISIBLE);
			} catch (Exception e) {
				// 有异常时数据不可见
				getView().setVisibility(View.GONE);
				MessageHelper.showToast("没有数据");
			}
		}

		/**
		 * The warm-up type code selects the title. Codes 2 and 3 add a duration, codes 4 to 6 add
		 * a duration and a distance, and codes 0, 1 and any unknown code leave the result text
		 * empty.
		 */
		private void setData(ROUTE route) {
			ROUTE_ANALYZE_RESULT analyzeResult = RouteHelper.getAnalyzeResultOrEmpty(route);

			switch (analyzeResult.getRO_COLD_TYPE()) { // 热车类型
			case 1: // 已热车
				mTitleTextView.setText("已热车");
				mResultTextView.setText("");
				break;
			case 2: // 原地怠速热车
				mTitleTextView.setText("原地怠速热车");
				// The duration is total time length times the warm-up time rate as a percentage;
				// for example 600 at rate 15 gives 90, formatted as minutes.
				mResultTextView.setText(DisplayFormatter.formatDurationMinutes(analyzeResult.getR_TIMELENGTH() * analyzeResult.getRO_COLD_T_RATE() / 100.0f));
				break;
			case 3: // 原地怠速猛加油热车
				mTitleTextView.setText("原地怠速猛加油热车");
				mResultTextView.setText(DisplayFormatter.formatDurationMinutes(analyzeResult.getR_TIMELENGTH() * analyzeResult.getRO_COLD_T_RATE() / 100.0f));
				break;
			case 4: // 缓加油热车
				mTitleTextView.setText("缓加油热车");
				// The distance part is total mileage times the warm-up mileage rate as a
				// percentage, for example 20 at rate 5 gives 1.
				mResultTextView.setText(DisplayFormatter.formatDurationMinutes(analyzeResult.getR_TIMELENGTH() * analyzeResult.getRO_COLD_T_RATE() / 100.0f) + "," + DisplayFormatter.formatDistanceEn(analyzeResult.getR_MILEAGE() * analyzeResult.getRO_COLD_M_RATE() / 100.0f));
				break;
			case 5: // 未热车猛加速
				mTitleTextView.setText("未热车猛加速");
				mResultTextView.setText(DisplayFormatter.formatDurationMinutes(analyzeResult.getR_TIMELENGTH() * analyzeResult.getRO_COLD_T_RATE() / 100.0f) + "," + DisplayFormatter.formatDistanceEn(analyzeResult.getR_MILEAGE() * analyzeResult.getRO_COLD_M_RATE() / 100.0f));
				break;
			case 6: // 未热车，速度偏高
				mTitleTextView.setText("未热车速度偏高");
				mResultTextView.setText(DisplayFormatter.formatDurationMinutes(analyzeResult.getR_TIMELENGTH() * analyzeResult.getRO_COLD_T_RATE() / 100.0f) + "," + DisplayFormatter.formatDistanceEn(analyzeResult.getR_MILEAGE() * analyzeResult.getRO_COLD_M_RATE() / 100.0f));
				break;
			case 0: // 未热车
			default:
				mTitleTextView.setText("未热车");
				mResultTextView.setText("");
				break;
			}
		}

		@Override
		public void onClick(View v) {
			if (v == mSettingButton) {
				// Opens the vehicle voice play settings for the vehicle id stored on this route.
				VehicleCommonActivity.toVehicleActivity(getContext(), VoicePlayFragment.class, mRoute.getUV_ID());
			}
		}
	}
}
