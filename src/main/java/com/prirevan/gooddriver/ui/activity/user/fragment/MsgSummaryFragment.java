/*
 * Shows the route summary for the day before the message's send time, plus a vehicle-condition
 * note. loadData computes that instant, retitles the screen and starts loadLocalRoutes.
 * loadLocalRoutes queries the local route database and falls back to RoutesWithAnalyseTask on the
 * server when nothing is found locally. setData totals whichever list arrives. Independently,
 * check results in the message payload are matched to the displayed vehicle by UV_ID to show its
 * condition. The main and status layouts start hidden and are shown only when their data is
 * present.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.model.bean.M_MESSAGE.M_VALUE;
import com.prirevan.gooddriver.model.bean.M_MESSAGE.M_VALUE.CheckResult;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.RoutesWithAnalyseTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.NotificationHelper;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity.BaseUserFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragment.CommonFragmentView;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.Date;
import java.util.List;

/**
 * 昨日汇总
 */
public class MsgSummaryFragment extends BaseUserFragment {
	/**
	 * Linear search that returns the first result whose UV_ID matches. It returns null for an
	 * empty list or when there is no match, and the caller then leaves the status layout hidden.
	 */
	private static CheckResult getCheckResultByUVID(int uv_id,
			List<CheckResult> checkResultList) {
		for (CheckResult check : checkResultList) {
			if (check.getUV_ID() == uv_id) {
				return check;
			}
		}
		return null;
	}

	@Override
	protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// This title is replaced in loadData by a date-based one once the message's send time is
		// read.
		setTopView("昨日汇总");
		// Opening the screen clears the notification with id 20001 via NotificationHelper.
		NotificationHelper.cancelNotification(getActivity(), 20001);
		return new FragmentView(inflater, container, savedInstanceState);
	}

	private class FragmentView extends CommonFragmentView {

		private LinearLayout mMainLinearLayout = null;

		private TextView mRouteCountTextView = null;
		private TextView mUploadRouteTextView = null;
		private TextView mUnuploadRouteTextView = null;
		private TextView mRouteNumTextView = null;
		private TextView mMileageTextView = null;
		private TextView mGoldTextView = null;

		private LinearLayout mVehicleStatusLinearLayout = null;
		private TextView mVehicleStatusTextView = null;

		FragmentView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			super(inflater, container, savedInstanceState,
					R.layout.fragment_user_msg_summary);
			initView();
			loadData();
		}

		private void initView() {
			mMainLinearLayout = (LinearLayout) findViewById(R.id.user_msg_summary_main_layout);
			// Both layouts start GONE. The main one becomes visible in setData, and the status one
			// only when a check result for the displayed vehicle exists.
			mMainLinearLayout.setVisibility(View.GONE);

			mRouteCountTextView = (TextView) findViewById(R.id.user_msg_summary_route_count);
			mUploadRouteTextView = (TextView) findViewById(R.id.user_msg_summary_upload_route);
			mUnuploadRouteTextView = (TextView) findViewById(R.id.user_msg_summary_unuplaod_route);
			mRouteNumTextView = (TextView) findViewById(R.id.user_msg_summary_route_num);
			mMileageTextView = (TextView) findViewById(R.id.user_msg_summary_mileage);
			mGoldTextView = (TextView) findViewById(R.id.user_msg_summary_gold);

			mVehicleStatusLinearLayout = (LinearLayout) findViewById(R.id.user_msg_summary_status_layout);
			mVehicleStatusLinearLayout.setVisibility(View.GONE);
			mVehicleStatusTextView = (TextView) findViewById(R.id.user_msg_summary_status);
		}

		/**
		 * Joins the entries with "," followed by a CR LF line break, so ["A", "B"] becomes
		 * "A,\r\nB". An empty list returns null, but the caller only passes non-empty lists.
		 */
		private String getVehicleStatus(List<String> list) {
			String stringVehicleStatus = null;
			for (String vehicleStatus : list) {
				if (stringVehicleStatus == null) {
					stringVehicleStatus = vehicleStatus;
				} else {
					stringVehicleStatus += "," + "\r\n" + vehicleStatus;
				}
			}
			return stringVehicleStatus;
		}

		private void loadData() {
			Intent intent = getActivity().getIntent();

			M_MESSAGE message = (M_MESSAGE) intent
					.getSerializableExtra(M_MESSAGE.class.getName());
			// Subtracts 86,400,000 ms, one day, from the send time. A message sent at 08:00 gives
			// 08:00 of the previous day, and that instant drives both the title and the route
			// lookup.
			long mRouteDate = message.getM_SENDTIME().getTime() - 1000 * 60 * 60 * 24;
			setTopView(DateUtils.formatDate(new Date(mRouteDate), "MM月dd日")
					+ "行程汇总");

			// The route load runs asynchronously, so the vehicle-status part below may appear
			// before the route totals.
			loadLocalRoutes(mRouteDate);

			M_VALUE value = JsonModel.parseObject(message.getM_VALUE(),
					M_VALUE.class);
			if (value != null) {
				List<CheckResult> checkResultList = value.getCheckResult();
				if (checkResultList != null) {
					// Only the check result for the vehicle VehicleController currently shows is
					// displayed; results for other vehicles in the list are ignored.
					CheckResult mCheckResult = getCheckResultByUVID(
							VehicleController.getShowVehicle().getUV_ID(),
							checkResultList);
					if (mCheckResult != null) {
						mVehicleStatusLinearLayout.setVisibility(View.VISIBLE);
						List<String> list = mCheckResult.getListResult();
						// A null or empty result list shows the good-condition text with
						// run_info_car_img_2. Otherwise the joined findings are shown with
						// run_info_car_img_1.
						if (list == null || list.isEmpty()) {
							mVehicleStatusTextView.setText("您的汽车车况良好");
							mVehicleStatusTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.run_info_car_img_2, 0, 0, 0);
						} else {
							mVehicleStatusTextView.setText(getVehicleStatus(list));
							mVehicleStatusTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.run_info_car_img_1, 0, 0, 0);
						}
					}
				}
			}
		}

		private void loadLocalRoutes(final long time) {
			// doInBackground runs the database query by date, and onPostExecute receives its list
			// to decide between showing it and asking the server.
			new ResultTask<List<ROUTE>>() {
				@Override
				protected List<ROUTE> doInBackground() {
					return VehicleRouteDatabaseOperation
							.getRouteListByDate(time);
				}

				@Override
				protected void onPostExecute(List<ROUTE> result) {
					// Local data wins. The server is queried only when the local list is null or
					// empty.
					if (result != null && !result.isEmpty()) {
						setData(result);
					} else {
						loadWebRoutes(new Date(time));
					}
				}
			}.execute();
		}

		private void loadWebRoutes(Date date) {
			new RoutesWithAnalyseTask(UserHelper.getUserId(), date)
					.start(new DialogTaskListener(getContext()) {
						@SuppressWarnings("unchecked")
						@Override
						public void onSucceed(Object result) {
							List<ROUTE> list = (List<ROUTE>) result;
							// With no routes from the server either, a toast is shown and the main
							// layout stays hidden.
							if (list == null || list.isEmpty()) {
								MessageHelper.showToast("找不到汇总信息！");
								return;
							}
							setData(list);
						}
					});
		}

		/**
		 * Example: two routes with LR_UPLOAD 1 and 0, R_MILEAGE 2500 and 1200, and R_GOLD 3 and 5
		 * give 2 routes, 1 uploaded, 1 not uploaded, mileage 3.7 and "+8".
		 */
		private void setData(List<ROUTE> list) {
			mMainLinearLayout.setVisibility(View.VISIBLE);

			int mUploadRoutes = 0;
			int mUnuploadRoutes = 0;
			float mMileage = 0;
			int mGold = 0;

			for (ROUTE route : list) {
				// Only upload values 0 and 1 are counted. A route with any other value is left out
				// of the counts, but its mileage and gold are still added.
				switch (route.getLR_UPLOAD()) {
				case 0:
					mUnuploadRoutes++;
					break;
				case 1:
					mUploadRoutes++;
					break;
				}
				mMileage += (route.getR_MILEAGE() / 1000f);
				mGold += route.getR_GOLD();
			}
			// The + "" turns the int into a String, because TextView.setText(int) would treat the
			// number as a resource id. The same total fills two views.
			mRouteCountTextView.setText(mUploadRoutes + mUnuploadRoutes + "");
			mUploadRouteTextView.setText(mUploadRoutes + "");
			mUnuploadRouteTextView.setText(mUnuploadRoutes + "");
			mRouteNumTextView.setText(mUploadRoutes + mUnuploadRoutes + "");
			mMileageTextView.setText(NumberFormatter.formatShortest1(mMileage));
			mGoldTextView.setText("+" + mGold);
		}

	}

}
