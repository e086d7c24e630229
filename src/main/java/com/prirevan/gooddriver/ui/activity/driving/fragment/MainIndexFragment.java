/*
 * Hosts the driving index screen: a child fragment picked by the current orientation, or a mirror
 * fragment when rearview is enabled, plus gestures leading to the HUD, navigation and tire
 * screens. Both onShow and onConfigurationChanged choose the portrait or landscape tag, and a
 * configuration change is ignored while hidden. The tire hint and the swipe-down gesture to the
 * tire screen both depend on the vehicle's device type having flag B.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;
import com.prirevan.gooddriver.ui.custom.driving.gesture.GestureHandler;
import com.prirevan.gooddriver.ui.custom.driving.gesture.ReflectFrameLayout;

public class MainIndexFragment extends BaseMainFragment {
	public static MainIndexFragment newInstance() {
		return new MainIndexFragment();
	}
	
	private class FragmentView extends DrivingMainFragmentView {
		private static final String TAG_LANDSCAPE = "DRIVING_INDEX_LANDSCAPE";
		private static final String TAG_PORTRAIT = "DRIVING_INDEX_PORTRAIT";

		private FragmentManagerOfChild mFragmentManager = null;

		private MainFadeAnimation mMainFadeAnimation;
		private ReflectFrameLayout mReflectView;

		public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super(inflater, container, savedInstanceState, R.layout.fragment_driving_main_index);

			initView();
		}

		private void initView()
		{
			ImageView tire = (ImageView) findViewById(R.id.fragment_driving_main_index_to_tire_iv);

			// The fade animation gets the three hint views up front and is driven by onShow,
			// onHide and onDestroy.
			mMainFadeAnimation = new MainFadeAnimation(getContext(), tire, findViewById(R.id.fragment_driving_main_index_to_hud_iv), findViewById(R.id.fragment_driving_main_index_to_navi_iv));

			mReflectView = (ReflectFrameLayout) getView();
			mReflectView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					DrivingMainFragmentActivity activity = getDrivingActivity();
					if (activity != null)
						activity.showToolView(MainIndexFragment.this, null);
				}
			});
			mReflectView.setOnGestureListener(new GestureHandler.OnGestureListenerAdapter() {
				@Override
				public boolean handleEvent(MotionEvent downEvent, MotionEvent upEvent)
				{
					return GestureHandler.isInvalidClick(downEvent, upEvent);
				}

				@Override
				public boolean fromUpToDown(MotionEvent e1, MotionEvent e2) {
					DrivingRecorder localRoute = getLocalRoute();
					// Swipe down opens the tire screen only for flag B device types, the same test
					// that makes the tire hint visible at the end of initView.
					if ((localRoute != null) && (DeviceTypes.isTypeWithFlagB(DeviceTypes.getDeviceType(localRoute.getVehicle().getDEVICE()))))
					{
						DrivingMainFragmentActivity activity = getDrivingActivity();
						if (activity != null)
							return activity.toTire();
					}
					return false;
				}

				@Override
				public boolean fromLeftToRight(MotionEvent e1, MotionEvent e2)
				{
					// Swipe right opens the HUD; the activity's result decides whether the gesture
					// is consumed.
					DrivingMainFragmentActivity activity = getDrivingActivity();
					if (activity != null)
						return activity.toHud();
					return false;
				}

				@Override
				public boolean fromRightToLeft(MotionEvent e1, MotionEvent e2)
				{
					// Swipe left opens navigation.
					DrivingMainFragmentActivity activity = getDrivingActivity();
					if (activity != null)
						return activity.toNavi();
					return false;
				}
			});

			mFragmentManager = new FragmentManagerOfChild(MainIndexFragment.this, R.id.fragment_driving_main_index_fl) {
				@Override
				protected Fragment getFragment(String tag)
				{
					// With rearview enabled every tag gets the mirror fragment, so orientation
					// does not change the content.
					if(RearviewController.isEnabled(FragmentView.this.getContext()))
						return IndexFragmentMirrorV2.newInstance();
					else
					{
						if (tag.equals(TAG_LANDSCAPE))
							return IndexOrientationFragmentV2.landscape();
						if (tag.equals(TAG_PORTRAIT))
							return IndexOrientationFragmentV2.portrait();
						throw new IllegalArgumentException("tag is " + tag);
					}
				}
			};

			DEVICE device = null;
			USER_VEHICLE vehicle = null;
			// The vehicle comes from the local route, else from the connected OBD channel via its
			// data config value; with neither, device stays null.
			DrivingRecorder localRoute = getLocalRoute();
			if (localRoute != null)
			   vehicle = localRoute.getVehicle();
			else
			{
				ObdChannel obdChannel = AutoConnectManager.getInstance().getDeviceConnect();
				if (obdChannel != null)
				{
					vehicle = VehicleController.getVehicleById(obdChannel.getDataConfig().getRetryCount());
				}
			}
			if (vehicle != null)
				device = vehicle.getDEVICE();

			// INVISIBLE keeps the tire hint's layout space for flag B devices; GONE removes it for
			// all others.
			tire.setVisibility(DeviceTypes.isTypeWithFlagB(DeviceTypes.getDeviceType(device)) ? View.INVISIBLE : View.GONE);
		}

		@Override
		protected BaseChildFragment getCurrentChildFragment()
		{
			return this.mFragmentManager.getCurrentFragment();
		}

		@Override
		protected void onConfigurationChanged(Configuration newConfig)
		{
			super.onConfigurationChanged(newConfig);
			// A hidden view skips the swap; onShow chooses the right fragment when it is shown
			// again.
			if (isHidden())
				return;
			// Configuration orientation 1 is portrait and 2 landscape; any other value keeps the
			// current child.
			switch (newConfig.orientation)
			{
			case 1:
				mFragmentManager.showFragment("DRIVING_INDEX_PORTRAIT");
				break;
			case 2:
				mFragmentManager.showFragment("DRIVING_INDEX_LANDSCAPE");
			}
		}

		@Override
		protected void onDestroy()
		{
			super.onDestroy();
			this.mMainFadeAnimation.onDestroy();
		}

		@Override
		protected void onHide()
		{
			super.onHide();
			this.mMainFadeAnimation.onHide();
		}

		@Override
		protected void onShow()
		{
			super.onShow();
			this.mMainFadeAnimation.onShow();
			// Anything other than portrait is treated as landscape.
			if (getResources().getConfiguration().orientation == 1)
				mFragmentManager.showFragment("DRIVING_INDEX_PORTRAIT");
			else
				mFragmentManager.showFragment("DRIVING_INDEX_LANDSCAPE");
		}
	}
	
	@Override
	protected DrivingMainFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FragmentView(inflater, container, savedInstanceState);
	}
}
