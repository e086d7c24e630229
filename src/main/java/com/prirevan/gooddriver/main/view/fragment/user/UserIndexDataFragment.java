/*
 * Shows a user's profile data: vehicle model, location, driving years, driving mileage, vehicle
 * mileage and the app-recorded mileage, all read from the USER_INDEX held by the hosting
 * UserIndexMainFragmentActivity. FragmentView is built once and reused across onCreateView calls;
 * its constructor reads the profile and the current user id, builds the views, loads data, then
 * registers itself as the activity's result listener. When the profile has a vehicle model id, the
 * model details are fetched in a BackgroundTask and the whole view stays hidden until setData
 * runs. Editable rows open UserIndexDataUpdateActivity for a result, and onActivityResult reads
 * the new value from the returned intent's action and writes it both to the screen and to the
 * profile object.
 */
package com.prirevan.gooddriver.main.view.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.UserIndexDataUpdateActivity;
import com.prirevan.gooddriver.UserIndexMainFragmentActivity;
import com.prirevan.gooddriver.UserIndexVehicleActivity;
import com.prirevan.gooddriver.common.DriverTexts;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.ToastUtils;
import com.prirevan.gooddriver.data.vehicle.DictVehicleCache;
import com.prirevan.gooddriver.task.base.BackgroundTask;
import com.prirevan.gooddriver.main.view.fragment.BaseFragment;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_INDEX;
import com.prirevan.gooddriver.model.bean.USER_INDEX_VEHICLE;
import com.prirevan.gooddriver.model.local.MESSAGE_LOCAL;

/** 个人中心 - 资料 */
public class UserIndexDataFragment extends BaseFragment {
	/**
	 * Request codes passed to startActivityForResult in onClick and matched again in
	 * onActivityResult.
	 */
	private final int REQUEST_CODE_VEHICLE = 1;
	private final int REQUEST_CODE_LOCATION = 2;
	private final int REQUEST_CODE_DRIVING_YEAR = 3;
	private final int REQUEST_CODE_DRIVING_MILEAGE = 4;
	private final int REQUEST_CODE_VEHICLE_MILEAGE = 5;
	/**
	 * Created on the first onCreateView and reused afterwards; the branch below detaches it from
	 * any earlier parent before it is returned again.
	 */
	private FragmentView mFragmentView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 复用已创建的视图，先从旧的父容器中移除
		if (mFragmentView == null) {
			// The cast requires the host to be a UserIndexMainFragmentActivity, which supplies the
			// profile and accepts the result listener.
			mFragmentView = new FragmentView((UserIndexMainFragmentActivity) getActivity());
		} else if (mFragmentView.mView.getParent() != null)
			((ViewGroup) mFragmentView.mView.getParent()).removeView(mFragmentView.mView);
		return mFragmentView.mView;
	}

	/**
	 * Uses PreferenceManager.OnActivityResultListener as the callback type that the host's
	 * setActivityResultListener accepts; onActivityResult returns true for the request codes it
	 * handles and false otherwise.
	 */
	class FragmentView implements PreferenceManager.OnActivityResultListener, View.OnClickListener {

		View mView = null;
		private RelativeLayout mVehicleRelativeLayout = null;
		private ImageView mVehicleImageView = null;
		private TextView mVehicleBrandTextView = null;
		private TextView mVehicleTextView = null;
		private RelativeLayout mLocationRelativeLayout = null;
		private TextView mLocationTextView = null;
		private RelativeLayout mDrivingYearRelativeLayout = null;
		private TextView mDrivingYearTextView = null;
		private RelativeLayout mDrivingMileageRelativeLayout = null;
		private TextView mDrivingMileageTextView = null;
		private RelativeLayout mVehicleMileageRelativeLayout = null;
		private TextView mVehicleMileageTextView = null;
		private TextView mGooddriverMileageTextView = null;
		/**
		 * Profile object from the host activity; onActivityResult writes edited values into it, so
		 * later clicks send the updated value as VALUE.
		 */
		USER_INDEX mUSER_INDEX = null;
		/**
		 * Id of the signed-in user, compared with the profile's id to decide whether the rows can
		 * be edited.
		 */
		private final int U_ID;

		FragmentView(UserIndexMainFragmentActivity parentActivity) {
			mUSER_INDEX = parentActivity.getUserIndex();
			U_ID = UserUtils.getUserId();
			// initView compares U_ID with mUSER_INDEX, so both must be set first; loadData then
			// needs the views, and the listener is registered only once everything exists.
			initView(parentActivity);
			loadData();
			parentActivity.setActivityResultListener(this);
		}

		/**
		 * 里程格式化
		 */
		private String formatMileage(float f) {
			// Rounds down to a multiple of ten through integer division and appends "+": 1234.9
			// becomes 1234, then 123, then 1230, giving "1230+"; values under 10 give "0+", and
			// -15.5 gives "-10+" because division truncates toward zero.
			int i = (((int) f) / 10) * 10;
			return i + "+";
		}

		/**
		 * 初始化控件
		 */
		private void initView(Activity parentActivity) {
			// Inflated without a parent; onCreateView returns it for the fragment to attach.
			mView = parentActivity.getLayoutInflater().inflate(R.layout.user_index_data, null);
			mVehicleRelativeLayout = (RelativeLayout) mView.findViewById(R.id.user_index_data_vehicle_rl);
			mVehicleRelativeLayout.setOnClickListener(this);
			mVehicleImageView = (ImageView) mView.findViewById(R.id.user_index_data_vehicle_iv);
			mVehicleBrandTextView = (TextView) mView.findViewById(R.id.user_index_data_vehicle_brand_tv);
			mVehicleTextView = (TextView) mView.findViewById(R.id.user_index_data_vehicle_data_tv);
			mLocationRelativeLayout = (RelativeLayout) mView.findViewById(R.id.user_index_data_location_rl);
			mLocationTextView = (TextView) mView.findViewById(R.id.user_index_data_location_tv);
			mDrivingYearRelativeLayout = (RelativeLayout) mView.findViewById(R.id.user_index_data_driving_year_rl);
			mDrivingYearTextView = (TextView) mView.findViewById(R.id.user_index_data_driving_year_tv);
			mDrivingMileageRelativeLayout = (RelativeLayout) mView.findViewById(R.id.user_index_data_driving_mileage_rl);
			mDrivingMileageTextView = (TextView) mView.findViewById(R.id.user_index_data_driving_mileage_tv);
			mVehicleMileageRelativeLayout = (RelativeLayout) mView.findViewById(R.id.user_index_data_vehicle_mileage_rl);
			mVehicleMileageTextView = (TextView) mView.findViewById(R.id.user_index_data_vehicle_mileage_tv);
			mGooddriverMileageTextView = (TextView) mView.findViewById(R.id.user_index_data_gooddriver_mileage_tv);

			// 非本人资料时不可编辑，去掉右侧图标
			if (U_ID != mUSER_INDEX.getU_ID() || UserUtils.isProUser()) {
				mLocationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				mDrivingYearTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				mDrivingMileageTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				mVehicleMileageTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				mLocationRelativeLayout.setOnClickListener(this);
				mDrivingYearRelativeLayout.setOnClickListener(this);
				mDrivingMileageRelativeLayout.setOnClickListener(this);
				mVehicleMileageRelativeLayout.setOnClickListener(this);
			}
		}

		/**
		 * 加载数据
		 */
		private void loadData() {
			final USER_INDEX_VEHICLE user_INDEX_VEHICLE = mUSER_INDEX.getUSER_INDEX_VEHICLE();
			// A model id of 0 skips the lookup and passes a null model, which hides the vehicle
			// row and shows a toast.
			if (user_INDEX_VEHICLE.getDVN_ID() == 0) {
				setData(mUSER_INDEX, null);
			} else {
				// 车型数据加载完成前隐藏
				mView.setVisibility(View.GONE);
				// getDictVehicle runs in doInBackground and setData in onPostExecute; the result
				// code 0 is ignored, and a null lookup result takes the same path as a missing id.
				new BackgroundTask() {
					private DICT_VEHICLE_NEW mDICT_VEHICLE_NEW = null;

					@Override
					protected int doInBackground() {
						mDICT_VEHICLE_NEW = DictVehicleCache.getDictVehicle(user_INDEX_VEHICLE.getDVN_ID());
						return 0;
					}

					@Override
					protected void onPostExecute(int result) {
						setData(mUSER_INDEX, mDICT_VEHICLE_NEW);
					}

				}.execute();
			}
		}

		/**
		 * 设置数据，显示
		 */
		final void setData(USER_INDEX item, DICT_VEHICLE_NEW dict) {
			// Makes the view visible on every path, undoing the GONE set before a lookup.
			mView.setVisibility(View.VISIBLE);
			if (dict == null) {
				ToastUtils.show(MESSAGE_LOCAL.getMessage(MESSAGE_LOCAL.VehicleNoFound));
				mVehicleRelativeLayout.setVisibility(View.GONE);
			} else {
				mVehicleRelativeLayout.setVisibility(View.VISIBLE);
				VehicleUtils.setVehicleImage(mVehicleImageView, dict.getDVN_BRAND_LOGO());
				mVehicleBrandTextView.setText(dict.getDVN_BRAND());
				// Joins series and notice date with a space and appends "款".
				mVehicleTextView.setText(dict.getDVN_SERIES() + " " + dict.getDVN_NOTIC_DATE() + "款");
			}
			String U_LOCATION = item.getU_LOCATION();
			mLocationTextView.setText(U_LOCATION == null ? "" : U_LOCATION);
			int U_DRIVING_YEAR = item.getU_DRIVING_YEAR();
			// A value of 0 is shown as empty text rather than passed to DriverTexts; driving
			// mileage below follows the same rule.
			mDrivingYearTextView.setText(U_DRIVING_YEAR == 0 ? "" : DriverTexts.getExperienceLabel(U_DRIVING_YEAR));
			int U_DRIVING_MILEAGE = item.getU_DRIVING_MILEAGE();
			mDrivingMileageTextView.setText(U_DRIVING_MILEAGE == 0 ? "" : DriverTexts.getMileageLabel(U_DRIVING_MILEAGE));
			USER_INDEX_VEHICLE user_INDEX_VEHICLE = item.getUSER_INDEX_VEHICLE();
			float UV_T_MILEAGE = user_INDEX_VEHICLE.getUV_T_MILEAGE();
			mGooddriverMileageTextView.setText(formatMileage(UV_T_MILEAGE) + "KM");
			// Vehicle mileage is recorded mileage plus correction: 1234.5 plus 100 gives 1334.5,
			// shown as "1330+KM".
			mVehicleMileageTextView.setText(formatMileage(user_INDEX_VEHICLE.getUV_CORRECTION_KILO() + UV_T_MILEAGE) + "KM");
		}

		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only a result intent with a non-null action is handled; the vehicle code returns
			// true without changing anything.
			if (data == null)
				return false;
			// 返回的新值放在 action 中
			String key = data.getAction();
			if (key == null)
				return false;
			if (requestCode == REQUEST_CODE_VEHICLE) {
				return true;
			}
			else if (requestCode == REQUEST_CODE_LOCATION) {
				mLocationTextView.setText(key);
				mUSER_INDEX.setU_LOCATION(key);
				return true;
			}
			else if (requestCode == REQUEST_CODE_DRIVING_YEAR) {
				// parseInt throws NumberFormatException if the returned action is not an integer
				// string.
				int U_DRIVING_YEAR = Integer.parseInt(key);
				mDrivingYearTextView.setText(DriverTexts.getExperienceLabel(U_DRIVING_YEAR));
				mUSER_INDEX.setU_DRIVING_YEAR(U_DRIVING_YEAR);
				return true;
			}
			else if (requestCode == REQUEST_CODE_DRIVING_MILEAGE) {
				int U_DRIVING_MILEAGE = Integer.parseInt(key);
				mDrivingMileageTextView.setText(DriverTexts.getMileageLabel(U_DRIVING_MILEAGE));
				mUSER_INDEX.setU_DRIVING_MILEAGE(U_DRIVING_MILEAGE);
				return true;
			}
			else if (requestCode == REQUEST_CODE_VEHICLE_MILEAGE) {
				int iV = Integer.parseInt(key);
				USER_INDEX_VEHICLE userIndexVehicle = mUSER_INDEX.getUSER_INDEX_VEHICLE();
				// Stores the correction as entered value minus recorded mileage, so the sum used
				// in setData and onClick gives back the entered value: entering 5000 with 1234.5
				// recorded stores 3765.5 and shows "5000+KM".
				userIndexVehicle.setUV_CORRECTION_KILO(iV - userIndexVehicle.getUV_T_MILEAGE());
				mVehicleMileageTextView.setText(formatMileage(iV) + "KM");
				return true;
			}
			return false;
		}

		@Override
		public void onClick(View v) {
			if (v == mVehicleRelativeLayout) {
				Intent intent = new Intent(mView.getContext(), UserIndexVehicleActivity.class);
				Bundle bundle = new Bundle();
				// The vehicle record is passed as a Serializable extra keyed by its class name,
				// and the screen is started without a result request.
				bundle.putSerializable(USER_INDEX_VEHICLE.class.getName(), mUSER_INDEX.getUSER_INDEX_VEHICLE());
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(mView.getContext(), intent);
			} else if (v == mLocationRelativeLayout) {
				Intent intent = new Intent(mView.getContext(), UserIndexDataUpdateActivity.class);
				intent.putExtra("KEY", "U_LOCATION");
				intent.putExtra("VALUE", mUSER_INDEX.getU_LOCATION());
				// The result is requested on the host activity, whose registered result listener
				// is this object.
				ActivityLauncher.startActivityForResult(getActivity(), intent, REQUEST_CODE_LOCATION);
			} else if (v == mDrivingYearRelativeLayout) {
				Intent intent = new Intent(mView.getContext(), UserIndexDataUpdateActivity.class);
				intent.putExtra("KEY", "U_DRIVING_YEAR");
				// Numbers are sent as strings, the same form that onActivityResult parses back
				// from the action.
				intent.putExtra("VALUE", mUSER_INDEX.getU_DRIVING_YEAR() + "");
				ActivityLauncher.startActivityForResult(getActivity(), intent, REQUEST_CODE_DRIVING_YEAR);
			} else if (v == mDrivingMileageRelativeLayout) {
				Intent intent = new Intent(mView.getContext(), UserIndexDataUpdateActivity.class);
				intent.putExtra("KEY", "U_DRIVING_MILEAGE");
				intent.putExtra("VALUE", mUSER_INDEX.getU_DRIVING_MILEAGE() + "");
				ActivityLauncher.startActivityForResult(getActivity(), intent, REQUEST_CODE_DRIVING_MILEAGE);
			} else if (v == mVehicleMileageRelativeLayout) {
				Intent intent = new Intent(mView.getContext(), UserIndexDataUpdateActivity.class);
				intent.putExtra("KEY", "UV_MILEAGE");
				// 车辆里程 = 好驾记录里程 + 修正里程
				USER_INDEX_VEHICLE userIndexVehicle = mUSER_INDEX.getUSER_INDEX_VEHICLE();
				float mileage = userIndexVehicle.getUV_T_MILEAGE();
				mileage += userIndexVehicle.getUV_CORRECTION_KILO();
				// Sends the sum truncated to int: 1234.5 plus 100 gives "1334".
				intent.putExtra("VALUE", (int) mileage + "");
				ActivityLauncher.startActivityForResult(getActivity(), intent, REQUEST_CODE_VEHICLE_MILEAGE);
			}
		}
	}
}
