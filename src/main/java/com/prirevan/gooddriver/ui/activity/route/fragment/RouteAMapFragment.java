/*
 * Map screen for one route. The static start methods put the route, and optionally a type and an
 * index, into a RouteCommonActivity intent, apply setNoScrollView to it and launch it. When the
 * view is built, FragmentView reads the route and those extras and looks up the route's vehicle to
 * pass its price to the pop view. It then starts a background task that fetches the route's track
 * points by route id. FragmentView forwards its pause, resume and destroy hooks to the map view.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.gaode.overlay.NaviPathOverlay;
import com.prirevan.gooddriver.net.task.RouteLatLngsJumpTask;
import com.prirevan.gooddriver.net.callback.SilentToastTaskListener;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.TrackData;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.route.RouteCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.map.RouteMapPopView;

public class RouteAMapFragment extends RouteCommonActivity.BaseRouteFragment {

	private static final String TYPE_KEY = "TYPE";
	private static final String INDEX_KEY = "INDEX";

	private static final int INDEX_GREEN_NONE = 2;

	/**
	 * Puts the route on an intent whose fragment class is RouteMapFragment, then wraps it with
	 * setNoScrollView before starting it; no type or index extras are added.
	 */
	public static void start(Context mContext, ROUTE route) {
		Intent intent = RouteCommonActivity.getRouteIntent(mContext, RouteMapFragment.class, route);
		ActivityUtil.startActivity(mContext, CommonFragmentActivity.setNoScrollView(intent));
	}

	/**
	 * Same as the two-argument start, but also stores type and index. getDataFromIntent reads them
	 * back with defaults 0 and -1, so a launch through the other start yields TYPE 0 and INDEX -1.
	 */
	public static void start(Context mContext, ROUTE route, int type, int index) {
		Intent intent = RouteCommonActivity.getRouteIntent(mContext, RouteMapFragment.class, route);
		intent.putExtra(TYPE_KEY, type);
		intent.putExtra(INDEX_KEY, index);
		ActivityUtil.startActivity(mContext, CommonFragmentActivity.setNoScrollView(intent));
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The header title is set to the map string before the fragment view is built.
		getHeadActivity().setTopView(getResources().getString(R.string.map));
		return new FragmentView(inflater, container, savedInstanceState);
	}

	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

		private MapView mMapView;

		private AMap mAMap;

		private NaviPathOverlay mRouteLineOverlay;

		private TextView mDangerTextView = null;
		private TextView mDangerNumTextView = null;
		private View mDangerPopView = null;
		private TextView[] mDangerItemTextViews = null;
		private TextView[] mDangerItemNumTextViews = null;

		private TextView mSkillAddTextView = null;
		private TextView mSkillAddNumTextView = null;
		private View mSkillAddPopView = null;
		private TextView[] mSkillAddItemTextViews = null;
		private TextView[] mSkillAddItemNumTextViews = null;

		private TextView mSkillDexTextView = null;
		private TextView mSkillDexNumTextView = null;
		private View mSkillDexPopView = null;
		private TextView[] mSkillDexItemTextViews = null;
		private TextView[] mSkillDexItemNumTextViews = null;

		private TextView mGreenTextView = null;
		private TextView mGreenNumTextView = null;
		private View mGreenPopView = null;
		private View[] mGreenItemViews = null;
		private TextView[] mGreenItemTextViews = null;
		private TextView[] mGreenItemNumTextViews = null;

		private TextView mCameraTextView = null;
		private TextView mCameraNumTextView = null;
		private View mCameraPopView = null;
		private TextView[] mCameraItemTextViews = null;
		private TextView[] mCameraItemNumTextViews = null;

		private TextView mVehicleTextView = null;
		private TextView mVehicleNumTextView = null;
		private View mVehiclePopView = null;
		private TextView[] mVehicleItemTextViews = null;

		private RouteMapPopView mRouteMapPopView;

		/**
		 * mRoute, TYPE and INDEX are filled only by getDataFromIntent, which the constructor calls
		 * first.
		 */
		private ROUTE mRoute = null;
		private int TYPE = 0;
		private int INDEX = 0;

		/**
		 * Order matters: getDataFromIntent must fill mRoute before loadRouteLine reads its id. The
		 * fragment therefore needs a route in its arguments, since a null route would throw on
		 * getR_ID.
		 */
		FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super(inflater, container, savedInstanceState, R.layout.fragment_rute_map);

			getDataFromIntent();

			loadRouteLine(mRoute.getR_ID());
		}

		@Override
		public void onClick(View v) {
		}

		/**
		 * 从通过intent传递过来的参数中获取行程信息
		 */
		private void getDataFromIntent() {
			// Reads the ROUTE from the fragment arguments through BaseRouteFragment.getRoute.
			mRoute = RouteAMapFragment.this.getRoute();

			// The vehicle is looked up by the route's UV_ID; when no vehicle is found, no price is
			// set.
			USER_VEHICLE mUserVehicle = VehicleController.getVehicleById(mRoute.getUV_ID());
			if (mUserVehicle != null)
				mRouteMapPopView.setPrice(mUserVehicle.getPrice());

			// TYPE and INDEX come from the host activity's intent rather than the fragment
			// arguments.
			Intent intent = RouteAMapFragment.this.getActivity().getIntent();
			TYPE = intent.getIntExtra(TYPE_KEY, 0);
			INDEX = intent.getIntExtra(INDEX_KEY, -1);
		}

		/**
		 * 载入行程线路
		 */
		private void loadRouteLine(long route_ID) {
			// The task is keyed by route id. isCancel reports whether the screen is finishing, so
			// the task can check whether the screen is going away.
			new RouteLatLngsJumpTask(route_ID).start(new SilentToastTaskListener() {

				@Override
				public boolean isCancel() {
					return isFinishing();
				}

				@Override
				public void onSucceed(Object result) {
					TrackData mTrackData = (TrackData) result;
					// A null result means the route has no GPS track, so a toast says so and the
					// method stops.
					if (result == null) {
						MessageHelper.showToast("该行程没有GPS数据");
						return;
					}

					mTrackData.getPoints();
					mRoute.getR_GPS_DEAL();
				}

			});

		}

		@Override
		protected void onPause() {
			super.onPause();
			// The MapView has to receive the host's pause and resume calls, so each hook is
			// forwarded after super.
			mMapView.onPause();
		}

		@Override
		protected void onResume() {
			super.onResume();
			mMapView.onResume();
		}

		@Override
		protected void onDestroy() {
			// Map content is cleared before the MapView is destroyed, and super runs last so the
			// map is torn down while the view still exists.
			mAMap.clear();
			mMapView.onDestroy();
			super.onDestroy();
		}

	}

}
