/*
 * Shows the detail figures for one route: start time, score, start and end addresses, speed,
 * duration, distance, fuel, cost, and two markers placing this route's and the vehicle's overall
 * average consumption between the vehicle's best and worst values. The constructor of the inner
 * FragmentView fills these figures at once from the route. It then starts a background read of
 * cached vehicle parameters and driving features, and starts a web request for whichever of the
 * two is missing. Both paths end in setParameterData or setFeaturesData, which refill lists shared
 * with the two grid adapters and notify them.
 */
package com.prirevan.gooddriver.main.view.fragment.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.RouteDetailFragmentActivity;
import com.prirevan.gooddriver.RouteMapActivity;
import com.prirevan.gooddriver.common.FormatUtils;
import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.legacy.route.dao.AnalyzeFeaturesDao;
import com.prirevan.gooddriver.main.adapter.grid.BaseGridAdapter;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.main.view.custom.CustomGridView;
import com.prirevan.gooddriver.main.view.fragment.BaseFragment;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES;
import com.prirevan.gooddriver.model.bean.ANALYZE_VEHICLE_PARAMETER;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_SCORE;
import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.task.RouteFeaturesLoadTask;
import com.prirevan.gooddriver.task.RouteVehicleParameterLoadTask;
import com.prirevan.gooddriver.task.base.BackgroundTask;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

public class RouteDetailDataFragment extends BaseFragment
{
	/**
	 * Built once per fragment instance and kept, so later onCreateView calls reuse the same views
	 * and loaded data instead of loading again.
	 */
	private FragmentView mFragmentView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The first call takes the route from the host activity, so the fragment must be hosted by
		// RouteDetailFragmentActivity or the cast throws ClassCastException. Later calls detach
		// the cached view from its former parent first, because a view with a parent cannot be
		// added to another container.
		if (mFragmentView == null)
			mFragmentView = new FragmentView(inflater, ((RouteDetailFragmentActivity) getActivity()).getRoute());
		else if (mFragmentView.mView.getParent() != null)
			((ViewGroup) mFragmentView.mView.getParent()).removeView(mFragmentView.mView);

		return mFragmentView.mView;
	}

	/**
	 * Owns every view of the page, the data lists behind both grids, and the route; it is also the
	 * item click listener for both grids.
	 */
	class FragmentView implements AdapterView.OnItemClickListener
	{
		View mView = null;

		private TextView mStartTimeTextView = null;
		private TextView mStartAddressTextView = null;
		private TextView mEndAddressTextView = null;

		private TextView mScoreTextView = null;

		private TextView mAvgfuelBestTextView = null;
		private TextView mAvgfuelWorstTextView = null;
		private TextView mAvgfuelCurrentTextView = null;
		private TextView mAvgfuelAllTextView = null;

		private LinearLayout mAvgfuelCurrentLinearLayout = null;
		private LinearLayout mAvgfuelAllLinearLayout = null;

		private TextView mSpeedTextView = null;
		private TextView mTimeTextView = null;
		private TextView mMileageTextView = null;
		private TextView mFuelTextView = null;
		private TextView mAvgFuelTextView = null;
		private TextView mAvgFuelUnitTextView = null;
		private TextView mAvgFuelNoStopTextView = null;
		private TextView mCostTextView = null;
		private TextView mAvgCostTextView = null;

		private LinearLayout mParameteLinearLayout = null;
		private GridView mParameterGridView = null;
		/**
		 * The same list instance is handed to ParameterGridAdapter, so it must be cleared and
		 * refilled in place, never reassigned, or the grid would keep showing the old list.
		 */
		private ArrayList<ANALYZE_VEHICLE_PARAMETER> mANALYZE_VEHICLE_PARAMETERs = null;
		private ParameterGridAdapter mParameterGridAdapter = null;

		private LinearLayout mFeaturesLinearLayout = null;
		private GridView mFeaturesGridView = null;
		/**
		 * Shared with FeaturesGridAdapter in the same way as the parameter list: refill it in
		 * place only.
		 */
		private ArrayList<ANALYZE_FEATURES> mANALYZE_FEATURESs = null;
		private FeaturesGridAdapter mFeaturesGridAdapter = null;

		private ROUTE route = null;

		/**
		 * initView must run before loadData because loadData writes into the text views it finds,
		 * and route must be set before loadData because loadData reads the field.
		 */
		FragmentView(LayoutInflater inflater, ROUTE route)
		{
			initView(inflater);
			this.route = route;
			loadData();
			loadLocalData(route);
		}

		private String formatAvgfuel(float value)
		{
			return FormatUtils.formatFuelConsumption(value);
		}

		private void initView(LayoutInflater inflater)
		{
			// Inflated without a parent; onCreateView returns this view itself.
			mView = inflater.inflate(R.layout.route_detail_data, null);

			mStartTimeTextView = (TextView) mView.findViewById(R.id.route_detail_data_start_time_tv);
			mScoreTextView = (TextView) mView.findViewById(R.id.route_detail_data_score_tv);
			mStartAddressTextView = (TextView) mView.findViewById(R.id.route_detail_data_start_address_tv);
			mEndAddressTextView = (TextView) mView.findViewById(R.id.route_detail_data_end_address_tv);

			mAvgfuelCurrentLinearLayout = (LinearLayout) mView.findViewById(R.id.route_detail_data_avgfuel_current_ll);
			mAvgfuelAllLinearLayout = (LinearLayout) mView.findViewById(R.id.route_detail_data_avgfuel_all_ll);
			mAvgfuelBestTextView = (TextView) mView.findViewById(R.id.route_detail_data_avgfuel_best_tv);
			mAvgfuelWorstTextView = (TextView) mView.findViewById(R.id.route_detail_data_avgfuel_worst_tv);
			mAvgfuelCurrentTextView = (TextView) mView.findViewById(R.id.route_detail_data_avgfuel_current_tv);
			mAvgfuelAllTextView = (TextView) mView.findViewById(R.id.route_detail_data_avgfuel_all_tv);

			mSpeedTextView = (TextView) mView.findViewById(R.id.route_detail_data_speed_tv);
			mTimeTextView = (TextView) mView.findViewById(R.id.route_detail_data_time_tv);
			mMileageTextView = (TextView) mView.findViewById(R.id.route_detail_data_mileage_tv);
			mFuelTextView = (TextView) mView.findViewById(R.id.route_detail_data_fuel_tv);
			mAvgFuelTextView = (TextView) mView.findViewById(R.id.route_detail_data_avgfuel_tv);
			mAvgFuelUnitTextView = (TextView) mView.findViewById(R.id.route_detail_data_avgfuel_unit_tv);
			mAvgFuelNoStopTextView = (TextView) mView.findViewById(R.id.route_detail_data_avgfuel_nostop_tv);
			mCostTextView = (TextView) mView.findViewById(R.id.route_detail_data_cost_tv);
			mAvgCostTextView = (TextView) mView.findViewById(R.id.route_detail_data_avg_cost_tv);

			mParameteLinearLayout = (LinearLayout) mView.findViewById(R.id.route_detail_data_parameter_ll);
			// Both grid sections start hidden and are shown only once data arrives.
			mParameteLinearLayout.setVisibility(View.GONE);
			mParameterGridView = (CustomGridView) mView.findViewById(R.id.route_detail_data_parameter_gv);
			mParameterGridView.setOnItemClickListener(this);
			mANALYZE_VEHICLE_PARAMETERs = new ArrayList<ANALYZE_VEHICLE_PARAMETER>();
			mParameterGridAdapter = new ParameterGridAdapter(mView.getContext(), mANALYZE_VEHICLE_PARAMETERs);
			mParameterGridView.setAdapter(mParameterGridAdapter);

			mFeaturesLinearLayout = (LinearLayout) mView.findViewById(R.id.route_detail_data_features_ll);
			mFeaturesLinearLayout.setVisibility(View.GONE);
			mFeaturesGridView = (CustomGridView) mView.findViewById(R.id.route_detail_data_features_gv);
			mFeaturesGridView.setOnItemClickListener(this);
			mANALYZE_FEATURESs = new ArrayList<ANALYZE_FEATURES>();
			mFeaturesGridAdapter = new FeaturesGridAdapter(mView.getContext(), mANALYZE_FEATURESs);
			mFeaturesGridView.setAdapter(mFeaturesGridAdapter);
		}

		/**
		 * Consumption per 100 km from meters and fuel: 12000 m and 0.9 fuel give 12 km and 0.9 /
		 * 12 * 100 = 7.5. A zero mileage gives 999.9, which setAvgfuelLocation later caps at 30.
		 * The vehicle is looked up by the route's vehicle id and falls back to the current
		 * vehicle.
		 */
		private void loadAvgFuel(ROUTE route)
		{
			float mileage = route.getR_MILEAGE() / 1000.0f;
			float fule = route.getR_FUEL();
			// 当前
			float route_value = mileage == 0 ? 999.9f : fule / mileage * 100;
			// 爱车
			USER_VEHICLE vehicle = VehicleUtils.findVehicleById(route.getUV_ID());
			if (vehicle == null)
				vehicle = MainApp.getCurrentVehicle();
			// The vehicle's best, worst and overall averages, which form the scale the markers are
			// placed on.
			float fc_b = vehicle.getUV_B_AVG_KM();
			float fc_w = vehicle.getUV_W_AVG_KM();
			float fc_a = vehicle.getUV_T_AVG_FC_KM();

			mAvgfuelCurrentTextView.setText(formatAvgfuel(route_value));
			mAvgfuelBestTextView.setText(formatAvgfuel(fc_b));
			mAvgfuelWorstTextView.setText(formatAvgfuel(fc_w));
			mAvgfuelAllTextView.setText(formatAvgfuel(fc_a));

			// Receives the uncapped values; capping happens inside, so the text views above still
			// show the real numbers.
			setAvgfuelLocation(route_value, fc_b, fc_w, fc_a);
		}

		private void loadBaseData(ROUTE route)
		{
			mStartTimeTextView.setText(DateUtils.formatDate(route.getR_START_TIME(), "yyyy-MM-dd HH:mm"));

			// The score comes from RouteUtils rather than from a route field.
			ROUTE_SCORE score = RouteUtils.getRouteScore(route);
			mScoreTextView.setText(StringUtils.formatNumber(score.getRS_OVERALL()));
			// A GPS state of 1 or 2 replaces both addresses with a message saying the GPS data was
			// deleted or encrypted. Any other value shows the stored addresses, with a placeholder
			// text when one is empty.
			switch (route.getR_GPS_DEAL())
			{
			case 1:
				mStartAddressTextView.setText("该行程GPS数据已被删除");
				mEndAddressTextView.setText("该行程GPS数据已被删除");
				break;
			case 2:
				mStartAddressTextView.setText("该行程GPS数据已被加密");
				mEndAddressTextView.setText("该行程GPS数据已被加密");
				break;

			default:
				String startAddress = route.getR_START_ADDRESS();
				if (StringUtils.isEmpty(startAddress))
					startAddress = "无起点信息";
				mStartAddressTextView.setText(startAddress);
				String endAddress = route.getR_END_ADDRESS();
				if (StringUtils.isEmpty(endAddress))
					endAddress = "无终点信息";
				mEndAddressTextView.setText(endAddress);
				break;
			}

			mSpeedTextView.setText(StringUtils.formatNumber(route.getR_AVG_SPEED()));
			float time = route.getR_TIMELENGTH();
			mTimeTextView.setText(FormatUtils.formatDuration(time));
			// Mileage is stored in meters; dividing by 1000 gives the value passed to
			// formatDistance and used in every per-distance figure below.
			float mileage = route.getR_MILEAGE() / 1000.0f;
			mMileageTextView.setText(FormatUtils.formatDistance(mileage));
			float fule = route.getR_FUEL();
			mFuelTextView.setText(FormatUtils.formatFuelVolume(fule));

			// With no distance, fuel is shown per time with the unit_lph label: fuel 0.5 over a
			// time of 30 gives 0.5 / (30 / 60) = 1.0. A zero time shows 0 instead of dividing by
			// zero, which would give Infinity or NaN.
			if (mileage == 0)
			{
				mAvgFuelTextView.setText(formatAvgfuel(time == 0 ? 0 : fule / (time / 60)));
				mAvgFuelUnitTextView.setText(R.string.unit_lph);
			} else
			{
				mAvgFuelTextView.setText(formatAvgfuel(fule / mileage * 100));
				mAvgFuelUnitTextView.setText(R.string.unit_lp100km);
			}
			mAvgFuelNoStopTextView.setText(formatAvgfuel(route.getR_AVG_FUEL_KM_NOTSTOP()));

			float cost = route.getR_COST();
			mCostTextView.setText(StringUtils.formatCost(cost));
			// Cost per km, or 0 when the route has no distance.
			mAvgCostTextView.setText(StringUtils.formatCost(mileage == 0 ? 0 : cost / mileage));
		}

		/**
		 * Synchronous part of the load; it only reads fields of the route already in memory.
		 */
		private void loadData()
		{
			loadBaseData(route);
			loadAvgFuel(route);
		}

		/**
		 * Remote fetch of the driving features, used when none are stored locally. Errors and
		 * failures are shown as toasts, and a success is cast to ANALYZE_FEATURES and shown.
		 */
		void loadFeaturesData(final ROUTE route)
		{
			new RouteFeaturesLoadTask(route.getR_ID(), new WebRequestListenerAdapter()
			{

				// Reports whether the host is gone: getActivity returns null once the fragment is
				// detached.
				@Override
				public boolean isActivityFinish()
				{
					Activity activity = getActivity();
					return (activity == null || activity.isFinishing());
				}

				@Override
				public void onError(WEB_RESPONSE_ERROR error)
				{
					ToastUtils.show(WEB_RESPONSE_ERROR.getMessage(error));
				}

				@Override
				public void onFailed(WebRequestListener.WebResponseMessage responseMessage)
				{
					ToastUtils.show(WebRequestListener.WebResponseMessage.getMessage(responseMessage));
				}

				@Override
				public void onSucceed(Object t)
				{
					setFeaturesData((ANALYZE_FEATURES) t);
				}

			}).start();
		}

		/**
		 * Both local reads run in doInBackground and the views are touched only in onPostExecute.
		 * Each part that has no stored record falls back to its own web request, so parameters and
		 * features can come from different sources.
		 */
		private void loadLocalData(final ROUTE route)
		{
			new BackgroundTask()
			{
				// These fields carry the two read results from doInBackground to onPostExecute;
				// either may be null when nothing is stored for the route.
				private ROUTE_VEHICLE_PARAMETER mROUTE_VEHICLE_PARAMETER = null;
				private ANALYZE_FEATURES mANALYZE_FEATURES = null;

				@Override
				protected int doInBackground()
				{
					mROUTE_VEHICLE_PARAMETER = AnalyzeFeaturesDao.getRouteVehicleParameter(route.getR_ID());
					mANALYZE_FEATURES = AnalyzeFeaturesDao.getAnalyzeFeatures(route.getR_ID());
					return 0;
				}

				@Override
				protected void onPostExecute(int result)
				{
					if (mROUTE_VEHICLE_PARAMETER != null)
					{
						java.util.List<ANALYZE_VEHICLE_PARAMETER> ANALYZE_VEHICLE_PARAMETERs = ROUTE_VEHICLE_PARAMETER.getData(mROUTE_VEHICLE_PARAMETER);
						setParameterData(ANALYZE_VEHICLE_PARAMETERs);
					} else
						loadParameterData(route);

					if (mANALYZE_FEATURES != null)
						setFeaturesData(mANALYZE_FEATURES);
					else
						loadFeaturesData(route);
				}

			}.execute();
		}

		/**
		 * Remote fetch of the vehicle parameters. An empty result still goes through
		 * setParameterData, which hides the section, and then a toast says there is no vehicle
		 * performance data.
		 */
		void loadParameterData(final ROUTE route)
		{
			new RouteVehicleParameterLoadTask(route.getR_ID(), new WebRequestListenerAdapter()
			{

				@Override
				public boolean isActivityFinish()
				{
					Activity activity = getActivity();
					return (activity == null || activity.isFinishing());
				}

				@Override
				public void onError(WEB_RESPONSE_ERROR error)
				{
					ToastUtils.show(WEB_RESPONSE_ERROR.getMessage(error));
				}

				@Override
				public void onFailed(WebRequestListener.WebResponseMessage responseMessage)
				{
					ToastUtils.show(WebRequestListener.WebResponseMessage.getMessage(responseMessage));
				}

				@Override
				public void onSucceed(Object t)
				{
					ROUTE_VEHICLE_PARAMETER dataT = (ROUTE_VEHICLE_PARAMETER) t;
					java.util.List<ANALYZE_VEHICLE_PARAMETER> ANALYZE_VEHICLE_PARAMETERs = ROUTE_VEHICLE_PARAMETER.getData(dataT);
					setParameterData(ANALYZE_VEHICLE_PARAMETERs);
					if (ANALYZE_VEHICLE_PARAMETERs.isEmpty())
						ToastUtils.show("没有车辆性能数据");
				}

			}).start();
		}

		/**
		 * Maps value linearly from the range leftNum to rightNum onto a margin from 0 to width.
		 * For left 6, right 10, value 7.5 and width 200 this gives 200 / 4 * 1.5 = 75. Values
		 * below the range pin to 0, values above it to width - 16, and an empty or reversed range
		 * gives the middle.
		 */
		private int getLeftMargin(float leftNum, float rightNum, float value, int width)
		{
			if (value < leftNum)
			{
				return 0;
			} else if (value > rightNum)
			{
				return width - 16;
			}

			float diff = rightNum - leftNum;
			if (diff <= 0)// 左边高于右边极限
				return width / 2;

			return (int) (width / diff * (value - leftNum));
		}

		private void setAvgfuelLocation(float route_value, float fc_b, float fc_w, float fc_a)
		{
			// Caps keep outliers on the scale: worst at 40, best at 20, this route at 30, overall
			// at 20. The 999.9 used for a zero-distance route becomes 30 here.
			if (fc_w >= 40)
				fc_w = 40;
			if (fc_b >= 20)
				fc_b = 20;
			if (route_value >= 30)
				route_value = 30;
			if (fc_a >= 20)
				fc_a = 20;
			// The scale width is the intrinsic width of the background drawable, so margins are in
			// that drawable's pixel units.
			int width = getResources().getDrawable(R.drawable.route_detail_data_avg_fuel).getIntrinsicWidth();

			// The cast requires both marker layouts to sit inside a RelativeLayout;
			// setLayoutParams is called again so the changed margin takes effect.
			RelativeLayout.LayoutParams costParamsAll = (RelativeLayout.LayoutParams) mAvgfuelAllLinearLayout.getLayoutParams();
			costParamsAll.leftMargin = getLeftMargin(fc_b, fc_w, fc_a, width);
			mAvgfuelAllLinearLayout.setLayoutParams(costParamsAll);

			RelativeLayout.LayoutParams costParamsCurrent = (RelativeLayout.LayoutParams) mAvgfuelCurrentLinearLayout.getLayoutParams();
			costParamsCurrent.leftMargin = getLeftMargin(fc_b, fc_w, route_value, width);
			mAvgfuelCurrentLinearLayout.setLayoutParams(costParamsCurrent);
		}

		/**
		 * Rebuilds the grid list from one combined record. Types 1 and 2 are added only when their
		 * count is above zero, while types 3 and 4 are always added. With a type 1 count of 0 and
		 * a type 2 count of 3, the list is types 2, 3 and 4, so a grid position does not equal
		 * type - 1. The list is cleared first so that repeated calls do not duplicate entries.
		 */
		final void setFeaturesData(ANALYZE_FEATURES features)
		{
			mANALYZE_FEATURESs.clear();
			if (features.getAF_QT_TIMES() > 0)
			{
				ANALYZE_FEATURES qt = new ANALYZE_FEATURES();
				qt.setAFD_TYPE(1);
				qt.setAF_QT_TIMES(features.getAF_QT_TIMES());
				qt.setAF_QT_TIMELENGTH(features.getAF_QT_TIMELENGTH());
				qt.setAF_QT_SAVINGFUEL(features.getAF_QT_SAVINGFUEL());
				mANALYZE_FEATURESs.add(qt);
			}
			if (features.getAF_CD_TIMES() > 0)
			{
				ANALYZE_FEATURES cd = new ANALYZE_FEATURES();
				cd.setAFD_TYPE(2);
				cd.setAF_CD_TIMES(features.getAF_CD_TIMES());
				cd.setAF_CD_TIMELENGTH(features.getAF_CD_TIMELENGTH());
				cd.setAF_CD_SAVINGFUEL(features.getAF_CD_SAVINGFUEL());
				mANALYZE_FEATURESs.add(cd);
			}
			ANALYZE_FEATURES ds = new ANALYZE_FEATURES();
			ds.setAFD_TYPE(3);
			ds.setAF_DS_TIMES(features.getAF_DS_TIMES());
			ds.setAF_DS_TIMELENGTH(features.getAF_DS_TIMELENGTH());
			ds.setAF_DS_MILEAGE(features.getAF_DS_MILEAGE());
			mANALYZE_FEATURESs.add(ds);
			ANALYZE_FEATURES lyh = new ANALYZE_FEATURES();
			lyh.setAFD_TYPE(4);
			lyh.setAF_LYH_TIMES(features.getAF_LYH_TIMES());
			lyh.setAF_LYH_TIMELENGTH(features.getAF_LYH_TIMELENGTH());
			lyh.setAF_LYH_MILEAGE(features.getAF_LYH_MILEAGE());
			mANALYZE_FEATURESs.add(lyh);

			mFeaturesGridAdapter.notifyDataSetChanged();
			mFeaturesLinearLayout.setVisibility(View.GONE);
		}

		/**
		 * Copies the items into the list the adapter holds, then shows the section only when there
		 * is at least one item.
		 */
		final void setParameterData(java.util.List<ANALYZE_VEHICLE_PARAMETER> ctDatas)
		{
			mANALYZE_VEHICLE_PARAMETERs.clear();
			mANALYZE_VEHICLE_PARAMETERs.addAll(ctDatas);

			mParameterGridAdapter.notifyDataSetChanged();

			if (ctDatas.isEmpty())
				mParameteLinearLayout.setVisibility(View.GONE);
			else
				mParameteLinearLayout.setVisibility(View.VISIBLE);
		}

		/**
		 * A tap on the features grid opens RouteMapActivity with TYPE 2 and an INDEX of the tapped
		 * item's type minus one, read from the item rather than from its position because absent
		 * types shift positions. An unknown type leaves INDEX unset. The launch goes through
		 * RouteUtils with the route attached.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			if (parent == mParameterGridView)
			{
			} else if (parent == mFeaturesGridView)
			{
				Intent intent = new Intent(mView.getContext(), RouteMapActivity.class);
				intent.putExtra("TYPE", 2);
				switch (mANALYZE_FEATURESs.get(position).getAFD_TYPE())
				{
				case 1:
					intent.putExtra("INDEX", 0);
					break;
				case 2:
					intent.putExtra("INDEX", 1);
					break;

				case 3:
					intent.putExtra("INDEX", 2);
					break;

				case 4:
					intent.putExtra("INDEX", 3);
					break;

				default:
					break;
				}
				RouteUtils.startRouteActivity(mView.getContext(), intent, route);
			}
		}

		/**
		 * Reads straight from the list it was given, which is the fragment's own parameter list,
		 * so it shows whatever setParameterData last put there.
		 */
		private class ParameterGridAdapter extends BaseGridAdapter
		{
			private ArrayList<ANALYZE_VEHICLE_PARAMETER> mANALYZE_VEHICLE_PARAMETERs = null;
			private Context mContext = null;

			public ParameterGridAdapter(Context context, ArrayList<ANALYZE_VEHICLE_PARAMETER> ANALYZE_VEHICLE_PARAMETERs)
			{
				super(context);
				mContext = context;
				mANALYZE_VEHICLE_PARAMETERs = ANALYZE_VEHICLE_PARAMETERs;
			}

			@Override
			public int getCount()
			{
				return mANALYZE_VEHICLE_PARAMETERs.size();
			}

			@Override
			public Object getItem(int position)
			{
				return mANALYZE_VEHICLE_PARAMETERs.get(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// View holder reuse: a new item view is inflated only when no recycled view is
				// offered, and the holder is stored as the view's tag so a recycled view can be
				// rebound without repeating findViewById.
				ListItemView holder = null;
				if (convertView == null)
				{
					// get hold of the views here for the first time
					holder = findView();
					holder.mView.setTag(holder);
				} else
				{
					holder = (ListItemView) convertView.getTag();
				}

				setData(holder, mANALYZE_VEHICLE_PARAMETERs.get(position));
				return holder.mView;
			}

			private ListItemView findView()
			{
				return new ListItemView(mContext);
			}

			private void setData(ListItemView holder, ANALYZE_VEHICLE_PARAMETER ANALYZE_VEHICLE_PARAMETER)
			{
				holder.setVehicleData(ANALYZE_VEHICLE_PARAMETER);
			}
		}

		/**
		 * Same reuse pattern as ParameterGridAdapter, bound to the features list and its
		 * setFeaturesData binding.
		 */
		private class FeaturesGridAdapter extends BaseGridAdapter
		{
			private ArrayList<ANALYZE_FEATURES> mANALYZE_FEATURESs = null;

			private Context mContext = null;

			public FeaturesGridAdapter(Context context, ArrayList<ANALYZE_FEATURES> dataList)
			{
				super(context);
				mContext = context;
				mANALYZE_FEATURESs = dataList;
			}

			@Override
			public int getCount()
			{
				return mANALYZE_FEATURESs.size();
			}

			@Override
			public Object getItem(int position)
			{
				return mANALYZE_FEATURESs.get(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				ListItemView holder = null;
				if (convertView == null)
				{
					holder = findView();
					holder.mView.setTag(holder);
				} else
				{
					holder = (ListItemView) convertView.getTag();
				}

				setData(holder, mANALYZE_FEATURESs.get(position));
				return holder.mView;
			}

			private ListItemView findView()
			{
				return new ListItemView(mContext);
			}

			private void setData(ListItemView holder, ANALYZE_FEATURES ANALYZE_FEATURES)
			{
				holder.setFeaturesData(ANALYZE_FEATURES);
			}

		}

		/**
		 * One grid cell with a title, a value and a unit; both adapters use it and differ only in
		 * which bind method they call.
		 */
		private class ListItemView
		{
			private View mView = null;
			TextView mTitleTextView = null;
			TextView mValueTextView = null;
			TextView mUnitTextView = null;

			ListItemView(Context context)
			{
				initView(context);
			}

			private void initView(Context context)
			{
				mView = LayoutInflater.from(context).inflate(R.layout.route_detail_data_item, null);

				mTitleTextView = (TextView) mView.findViewById(R.id.route_detail_data_item_title_tv);
				mValueTextView = (TextView) mView.findViewById(R.id.route_detail_data_item_value_tv);
				mUnitTextView = (TextView) mView.findViewById(R.id.route_detail_data_item_unit_tv);
			}

			void setVehicleData(ANALYZE_VEHICLE_PARAMETER ANALYZE_VEHICLE_PARAMETER)
			{
				mTitleTextView.setText(ROUTE_VEHICLE_PARAMETER.getTitleByType(ANALYZE_VEHICLE_PARAMETER.getTYPE()));

				// Types 7 and 8 are formatted as cost and all other types as plain numbers; the
				// title and unit are both looked up by the same type.
				switch (ANALYZE_VEHICLE_PARAMETER.getTYPE())
				{
				case 7:
				case 8:
					mValueTextView.setText(StringUtils.formatCost(ANALYZE_VEHICLE_PARAMETER.getVALUE()));
					break;
				default:
					mValueTextView.setText(StringUtils.formatNumber(ANALYZE_VEHICLE_PARAMETER.getVALUE()));
					break;
				}
				mUnitTextView.setText(ROUTE_VEHICLE_PARAMETER.getUnitByType(ANALYZE_VEHICLE_PARAMETER.getTYPE()));
			}

			/**
			 * The unit is always unit_ci and the value is the count field for the item's type. An
			 * unknown type leaves the value text from the cell's previous binding, since cells are
			 * reused.
			 */
			void setFeaturesData(ANALYZE_FEATURES ANALYZE_FEATURES)
			{
				mTitleTextView.setText(ANALYZE_FEATURES.getTitleByType(ANALYZE_FEATURES.getAFD_TYPE()));
				mUnitTextView.setText(R.string.unit_ci);
				switch (ANALYZE_FEATURES.getAFD_TYPE())
				{
				case 1:
					mValueTextView.setText(ANALYZE_FEATURES.getAF_QT_TIMES() + "");
					break;
				case 2:
					mValueTextView.setText(ANALYZE_FEATURES.getAF_CD_TIMES() + "");
					break;
				case 3:
					mValueTextView.setText(ANALYZE_FEATURES.getAF_DS_TIMES() + "");
					break;
				case 4:
					mValueTextView.setText(ANALYZE_FEATURES.getAF_LYH_TIMES() + "");
					break;
				default:
					break;
				}
			}
		}
	}
}
