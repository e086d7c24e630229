/*
 * Shows the driving HUD as vertically paged child fragments, one per non-navigation page in the
 * vehicle's HUD settings, each tagged with its index in mPages. The start page is the one
 * remembered in the route flags or else the saved setting, overridden by a page matching the
 * trip's route type and, once, by the rearview page. Swiping up or down changes page with a slide
 * direction taken from the old and new indices. On each refresh, switchPage follows a route-type
 * change or, with auto-scroll on, steps to the next page after the interval. The shown page goes
 * to the route flags on hide and is uploaded to the vehicle's settings on destroy if it differs.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.prefs.GuideFlagStore;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.setting.vehicle.HudSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;
import com.prirevan.gooddriver.model.bean.US_HUD_SETTING;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.phone.display.DisplayConfig;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;
import com.prirevan.gooddriver.ui.custom.driving.gesture.GestureFrameLayout;
import com.prirevan.gooddriver.ui.custom.driving.gesture.GestureHandler;
import com.prirevan.gooddriver.ui.custom.driving.gesture.ReflectFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MainHudFragmentNew extends BaseMainFragment {
	public static MainHudFragmentNew newInstance() {
		return new MainHudFragmentNew();
	}

	private class FragmentView extends DrivingMainFragmentView {
		private static final String TAG_HUD = "DRIVING_HUD";
		/**
		 * The tag carries the page's index in mPages, e.g. index 3 gives "DRIVING_HUD_PAGE:3";
		 * getIndexByTag reverses it to pick the slide direction.
		 */
		private String createTag(int index) {
			return "DRIVING_HUD_PAGE:" + index;
		}

		/**
		 * A null or unparsable tag yields -1, so it compares lower than any page index and the new
		 * page slides in from the bottom.
		 */
		private int getIndexByTag(String tag) {
			if (tag == null) {
				return -1;
			}
			try {
				return Integer.parseInt(tag.replace("DRIVING_HUD_PAGE:", ""));
			} catch (Exception e) {
				return -1;
			}
		}

		private MainFadeAnimation mMainFadeAnimation;
		private GestureFrameLayout mReflectView;

		private FragmentManagerOfChild mFragmentManager = null;
		
		private List<US_HUD_PAGE> mPages = null;
		/**
		 * Index into mPages; -1 only until loadData picks a page.
		 */
		private int mCurrentPage = -1;
		/**
		 * Route type last acted on by switchPage; starting at 0 means the first refresh with a
		 * non-zero type counts as a change.
		 */
		private int mCurrentType = 0;
		private boolean mAutoScroll = false;
		/**
		 * Milliseconds, converted from the setting's seconds in loadData.
		 */
		private int mAutoScrollInterval = 0;
		/**
		 * Trip time of the last auto-scroll step; starting at 0, the first refresh past the
		 * interval advances at once.
		 */
		private long mPreAutoScrollTime = 0;

		private DisplayConfig mLightSensor = null;
		/**
		 * Vehicle id captured in onShow so onDestroy can save the page; 0 means nothing to save.
		 */
		private int UV_ID = 0;
		public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super(inflater, container, savedInstanceState, R.layout.fragment_driving_main_hud_new);
			initView();
			loadData();
		}

		private void initView() {
			mMainFadeAnimation = new MainFadeAnimation(getContext());
			
			mPages = new ArrayList<US_HUD_PAGE>();
			mReflectView = (ReflectFrameLayout) getView();
			mReflectView.setOnGestureListener(new GestureHandler.OnGestureListenerAdapter() {
				@Override
				public boolean handleEvent(MotionEvent downEvent, MotionEvent upEvent) {
					return GestureHandler.isInvalidClick(downEvent, upEvent);
				}

				@Override
				public boolean fromUpToDown(MotionEvent e1, MotionEvent e2) {
					// Swipe down shows the previous page; on the first page the gesture is not
					// consumed.
					int page = mCurrentPage - 1;
					if (page >= 0) {
						setCurrentPage(page);
						return true;
					}
					return false;
				}

				@Override
				public boolean fromDownToUp(MotionEvent e1, MotionEvent e2) {
					// Swipe up shows the next page; on the last page it returns false.
					int page = mCurrentPage + 1;
					if (page <= mPages.size() - 1) {
						setCurrentPage(page);
						return true;
					}
					return false;
				}

				@Override
				public boolean fromRightToLeft(MotionEvent e1, MotionEvent e2) {
					DrivingMainFragmentActivity activity = getDrivingActivity();
					if (activity != null) {
						activity.toIndex();
						return true;
					}
					return false;
				}
			});
			mReflectView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DrivingMainFragmentActivity activity = getDrivingActivity();
					if (activity != null) {
						// Only tool id 1 is intercepted: it flips the route's reflect flag and
						// pushes the new value to the visible page; other ids return false and get
						// the default handling.
						activity.showToolView(MainHudFragmentNew.this, new ToolView.OnDrivingToolItemInterceptClickListener() {

							@Override
							public boolean onToolItemInterceptClick(int id) {
								switch (id) {
								case 1:
									DrivingRecorder localRoute = getLocalRoute();
									if (localRoute != null) {
										localRoute.getFlags().setShowReflect(!localRoute.getFlags().isShowReflect());
										// The cast holds because this manager creates only
										// HudPageFragment children.
										BaseChildFragment currentCF = getCurrentChildFragment();
										if (currentCF != null) {
											((HudPageFragment) currentCF).setShowReflect(localRoute.getFlags().isShowReflect());
										}
									}
									return true;
								}
								return false;
							}
							
						});
					}
				}
				
			});
			
			mFragmentManager = new FragmentManagerOfChild(MainHudFragmentNew.this, R.id.fragment_driving_main_hud_fl) {

				@Override
				protected Fragment getFragment(String tag) {
					// Pages need their data object, so lookup by tag alone is refused;
					// showFragment must always be passed the page.
					throw new IllegalArgumentException("tag is " + tag);
				}
				@Override
				protected Fragment getFragment(String tag, Object hudPage) {
					US_HUD_PAGE data = (US_HUD_PAGE) hudPage;
					return HudPageFragment.newInstance(data);
				}
				
				@Override
				protected void onAfterTransactionBegin(FragmentTransaction ft, Fragment oldFragment, Fragment newFragment, String tag) {
					super.onAfterTransactionBegin(ft, oldFragment, newFragment, tag);
					
					if (oldFragment != null) {
							// A higher new index slides in from the bottom and a lower one from
							// the top, e.g. going from page 1 to 2 slides from the bottom; the
							// first fragment shown has no old one and gets no animation.
							ft.setCustomAnimations(getIndexByTag(oldFragment.getTag()) < getIndexByTag(tag) ?
											R.anim.fragment_slide_in_from_bottom : R.anim.fragment_slide_in_from_top, 0, 0, 0);
					}
				}
			};
		}
		/**
		 * Without a local route there is nothing to show, so the screen goes back.
		 */
		private void loadData() {
			DrivingRecorder localRoute = getLocalRoute();
			if (localRoute != null) {
				HudSetting hudSetting = localRoute.getObdData().getHudSetting();
				US_HUD_SETTING hudSettingBean = HudSetting.buildHudSetting(hudSetting, localRoute.getVehicle());
				
				int currentPage = localRoute.getFlags().getHudPage();
				// -1 in the route flags means no page was remembered during this route, so the
				// saved setting is used.
				if (currentPage == -1) {
					currentPage = hudSettingBean.getCURRENT_PAGE();
				}
				mAutoScroll = hudSetting.isAutoStart();
				// E.g. a setting of 5 gives 5000 ms.
				mAutoScrollInterval = hudSetting.getSwitchInterval() * 1000;

				// Navigation pages are dropped, so every index used below refers to mPages, not to
				// the settings list.
				for (US_HUD_PAGE hudPage : hudSettingBean.getUS_HUD_PAGEs()) {
					if (hudPage.isNaviPage()) {
						continue;
					}
					mPages.add(hudPage);
				}
				//根据行程类型查找需要显示的页面(优先)
				for (int i = 0; i < mPages.size(); i++) {
					// The first page whose type equals the trip's route type wins over the
					// remembered one.
					if (mPages.get(i).getTYPE() == localRoute.getTrip().getRouteType()) {
						currentPage = i;
						break;
					}
				}
				//如果是倒车影像并且没有显示过 则显示一次
				if (localRoute.isRearview() && !GuideFlagStore.create(getContext()).hasFlag(65536)) {
					GuideFlagStore.create(getContext()).addFlag(65536);
					currentPage = -1;
					for (int i = 0; i < mPages.size(); i++) {
						if (mPages.get(i).getTYPE() == 2) {
							currentPage = i;
							break;
						}
					}
				}
				// Clamp to the list, e.g. a saved 7 with 4 pages becomes 3.
				if (currentPage < 0) {
					currentPage = 0;
				} else if (currentPage >= mPages.size()) {
					currentPage = mPages.size() - 1;
				}
				setCurrentPage(currentPage);
				return;
			}
			back();
		}

		/**
		 * Besides showing the page, fades in the hint views: only the index hint for a single
		 * page, plus the to-top hint on the first page, the to-bottom hint on the last, and both
		 * in between.
		 */
		private void setCurrentPage(int page) {
			mCurrentPage = page;
			mFragmentManager.showFragment(createTag(page), mPages.get(page));
			if (mPages.size() == 1) {
				mMainFadeAnimation.show(findViewById(R.id.fragment_driving_main_hud_to_index_iv));
			} else {
				if (page == 0) {
					mMainFadeAnimation.show(findViewById(R.id.fragment_driving_main_hud_to_index_iv), findViewById(R.id.fragment_driving_main_hud_to_top_iv));
				} else if (page == mPages.size() - 1) {
					mMainFadeAnimation.show(findViewById(R.id.fragment_driving_main_hud_to_index_iv), findViewById(R.id.fragment_driving_main_hud_to_bottom_iv));
				} else {
					mMainFadeAnimation.show(findViewById(R.id.fragment_driving_main_hud_to_index_iv), findViewById(R.id.fragment_driving_main_hud_to_top_iv), findViewById(R.id.fragment_driving_main_hud_to_bottom_iv));
				}
			}
		}

		/**
		 * Returns true when it changed page. Without auto-scroll it acts only when the route type
		 * changes, jumping to the first page of that type. With auto-scroll, e.g. interval 5000,
		 * last step 10000 and now 15001, it advances, wrapping from the last page to 0.
		 */
		private boolean switchPage(DrivingRecorder drivingRecorder) {
			if (drivingRecorder == null) {
				return false;
			}
			
			if(!mAutoScroll){
				int type = drivingRecorder.getTrip().getRouteType();
				if (type != mCurrentType) {
					mCurrentType = type;
					
					for (int i = 0; i < mPages.size(); i++) {
						if (mPages.get(i).getTYPE() == type) {
							if (mCurrentPage != i) {
								setCurrentPage(i);
								return true;
							}
							// The matching page is already shown: stop without switching;
							// mCurrentType is still updated so the same type is not checked again.
							break;
						}
					}
				}
			}else{
				long currentTime = drivingRecorder.getTrip().getCurrentTime();
				if (currentTime - mPreAutoScrollTime > mAutoScrollInterval) {
					mPreAutoScrollTime = currentTime;
					
					int page = mCurrentPage + 1;
					if (page >= mPages.size()) {
						page = 0;
					}
					setCurrentPage(page);
					return true;
				}
			}
			
			return false;
			
		}

		@Override
		protected BaseChildFragment getCurrentChildFragment() {
			return mFragmentManager.getCurrentFragment();
		}

		public DisplayConfig.DisplayLevel getLightSensorLevel() {
			DisplayConfig lightSensor = mLightSensor;
			// mLightSensor is never assigned, so this branch is not reached
			if (lightSensor != null) {
				return lightSensor.getDisplayLevel();
			}
			// Null whenever no light sensor is held.
			return null;
		}
		
		@Override
		protected void onHide() {
			super.onHide();
			mMainFadeAnimation.hide();
			
			DrivingRecorder localRoute = getLocalRoute();
			if (localRoute != null) {
				// Remembered so a view rebuilt later in the same route starts on this page via
				// loadData.
				localRoute.getFlags().setHudPage(mCurrentPage);
			}
		}

		@Override
		protected void onRefreshView(DrivingRecorder drivingRecorder) {
			switchPage(drivingRecorder);
			super.onRefreshView(drivingRecorder);
		}

		@Override
		protected boolean requestedOrientationSensorWhileShow() {
			return false;
		}

		@Override
		protected void onShow() {
			super.onShow();
			DrivingRecorder localRoute = getLocalRoute();
			if (localRoute == null) {
				return;
			}
			// Captured for onDestroy, which saves the page against this vehicle.
			this.UV_ID = localRoute.getVehicle().getUV_ID();
			// Maps the setting to Android requested orientations: 1 sensor, 2 sensor landscape, 3
			// landscape, 4 reverse landscape; any other value leaves the orientation unchanged.
			switch (localRoute.getObdData().getHudSetting().getOrientation())
			{
			case 1:
				getActivity().setRequestedOrientation(4);
				break;
			case 2:
				getActivity().setRequestedOrientation(6);
				break;
			case 3:
				getActivity().setRequestedOrientation(0);
				break;
			case 4:
				getActivity().setRequestedOrientation(8);
				break;
			}
		}

		@Override
		protected void onDestroy() {
			// Uploads only when the vehicle is found and its saved CURRENT_PAGE differs from the
			// shown page, so an unchanged page causes no upload.
			if (this.UV_ID > 0)
			{
				USER_VEHICLE vehicle = VehicleController.getVehicleById(UV_ID);
				if (vehicle != null)
				{
					HudSetting hudSetting = HudSetting.fromVehicle(getContext(), vehicle);
					US_HUD_SETTING hudSettingBean = hudSetting.getHudSetting();
					if (hudSettingBean != null)
					{
						int currentPage = hudSettingBean.getCURRENT_PAGE();
						if (currentPage != mCurrentPage)
						{
							hudSettingBean.setCURRENT_PAGE(mCurrentPage);
							hudSetting.uploadVehicleInBackground(vehicle);
						}
					}
				}
			}
			// Releases the fade animation before the base teardown.
			mMainFadeAnimation.onDestroy();
			super.onDestroy();
		}
	}

	public DisplayConfig.DisplayLevel getLightSensorLevel() {
		FragmentView fragmentView = (FragmentView) getCommonFragmentView();
		return fragmentView == null ? null : fragmentView.getLightSensorLevel();
	}

	@Override
	protected DrivingMainFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FragmentView(inflater, container, savedInstanceState);
	}

}
