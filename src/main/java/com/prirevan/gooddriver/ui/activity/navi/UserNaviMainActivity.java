/*
 * Runs a navigation home screen with three parts: a grid of two fixed destinations (types 1 and 2,
 * shown as home and company), a two-page pager of frequent places and gas stations, and a
 * NaviQueue that calculates routes and travel times. onCreate builds the views and the queue in
 * initView, then merges locally stored destinations into the grid in the background and asks the
 * server for the saved list. When that request succeeds, local data is reloaded. Search screens
 * return picked points through onActivityResult, which updates an entry and hands it to the queue
 * or a fragment. The queue listens from onStart to onStop, and its location callback feeds
 * mLocation, which grid items read.
 */
package com.prirevan.gooddriver.ui.activity.navi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.NaviPresetUtils;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.f.e.NaviHistoryDao;
import com.prirevan.gooddriver.g.d.a.BaseRequestCallback;
import com.prirevan.gooddriver.g.d.a.DefaultRequestCallback;
import com.prirevan.gooddriver.g.d.a.RequestFailureType;
import com.prirevan.gooddriver.g.d.a.ServerError;
import com.prirevan.gooddriver.g.d.SaveUserNaviRequest;
import com.prirevan.gooddriver.g.d.RemoveUserNaviRequest;
import com.prirevan.gooddriver.g.d.SavedNaviListRequest;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.a.a.c.NaviSetting;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.calendar2.TrafficSegment;
import com.prirevan.gooddriver.navi.route.NaviQueue;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.navi.fragment.UserNaviOftenFragment;
import com.prirevan.gooddriver.ui.activity.navi.fragment.UserNaviOilAloneFragment;
import com.prirevan.gooddriver.ui.activity.navi.fragment.vehicle.NaviSettingFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentPagerAdapter;
import com.prirevan.gooddriver.ui.custom.CustomNaviRouteStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航首页
 *
 */
public class UserNaviMainActivity extends BaseCommonTopFragmentActivity implements View.OnClickListener {

	/**
	 * These request codes are matched in onActivityResult, so they must stay distinct; codes 1 and
	 * 2 also map straight to UN_TYPE 1 and 2 there.
	 */
	private static final int REQUEST_CODE_NAVI_SEARCH_HOME = 1;// 搜索目的地请求CODE
	private static final int REQUEST_CODE_NAVI_SEARCH_COMPANY = 2;// 搜索目的地请求CODE
	private static final int REQUEST_CODE_NAVI_SEARCH_OFTEN = 3;// 搜索目的地请求CODE
	private static final int REQUEST_CODE_NAVI_SEARCH_GAS_STATION = 4;// 搜索油站请求CODE

	private TextView mSearchTextView;
	private GridView mDefaultGridView;
	/**
	 * Grid entries are edited in place (setData and setters), and the grid is redrawn with
	 * notifyDataSetChanged instead of by replacing items.
	 */
	private List<USER_NAVI> mDefaultList;
	private UserNaviAdapter mUserNaviAdapter;

	private TextView mTabOftenTextView = null;
	private TextView mTabGasTextView = null;
	private ViewPager mViewPager = null;
	private CommonFragmentPagerAdapter mPagerAdapter = null;
	/**
	 * Index 0 is the frequent-places page and index 1 the gas page; onPageSelected, the tab clicks
	 * and onActivityResult all rely on this order.
	 */
	private List<Fragment> mFragments = null;

	private UserNaviOftenFragment mOftenFragment = null;
	private UserNaviOilAloneFragment mGasFragment = null;

	/**
	 * Its selected state is the open/closed flag for the two add buttons below it.
	 */
	private ImageView mAddCloseImageView = null;
	private View mAddOftenView = null;
	private View mAddGasView = null;

	/**
	 * Used once in onCreate to fill mVehicle, which later supplies NaviSetting and the settings
	 * screen's vehicle id.
	 */
	public static USER_VEHICLE getShowVehicle() {
		return VehicleLookupUtils.getShownVehicle();
	}

	private void initView() {
		getLeftImageButton().setImageResource(R.drawable.common_click_left_white);
		getCenterTextView().setTextColor(Color.WHITE);
		getRightTextView().setTextColor(Color.WHITE);
		((View) getCenterTextView().getParent()).setBackgroundColor(Color.TRANSPARENT);

		// 搜索
		mSearchTextView = (TextView) findViewById(R.id.user_navi_search_tv);
		mSearchTextView.setOnClickListener(this);

		// 默认HOME和COMPANY
		mDefaultGridView = (GridView) findViewById(R.id.user_navi_gv);
		mDefaultList = new ArrayList<>();
		// Preset entries fill the grid before any stored or server data arrives;
		// loadLocalHomeCompany later copies stored data into these same objects.
		mDefaultList.addAll(NaviPresetUtils.getDefaultNavis());
		mUserNaviAdapter = new UserNaviAdapter(this, mDefaultList);
		mDefaultGridView.setAdapter(mUserNaviAdapter);
		mDefaultGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (parent == mDefaultGridView) {
					USER_NAVI item = mDefaultList.get(position);
					// An entry with an end point opens its route map; otherwise a destination
					// search opens, with code 1 for UN_TYPE 1 and code 2 for any other type.
					if (item.hasEndPoint()) {
						Intent intent = new Intent(getContext(), UserNaviMapLineActivity.class);
						intent.putExtra(USER_NAVI.class.getName(), item);
						ScreenLauncher.start(getContext(), intent);
					} else {
						Intent intent = new Intent(getContext(), UserNaviSearchActivity.class);
						startActivityForResult(intent, item.getUN_TYPE() == 1 ? REQUEST_CODE_NAVI_SEARCH_HOME : REQUEST_CODE_NAVI_SEARCH_COMPANY);
					}
				}
			}

		});

		// 常用地址
		mTabOftenTextView = (TextView) findViewById(R.id.user_navi_tab_often_location_tv);
		mTabOftenTextView.setOnClickListener(this);
		// 加油站
		mTabGasTextView = (TextView) findViewById(R.id.user_navi_tab_gas_station_tv);
		mTabGasTextView.setOnClickListener(this);

		// 添加关闭
		mAddCloseImageView = (ImageView) findViewById(R.id.user_navi_add_close_iv);
		mAddCloseImageView.setOnClickListener(this);

		// 添加常用地址
		mAddOftenView = findViewById(R.id.user_navi_add_often_location_tv);
		mAddOftenView.setOnClickListener(this);
		mAddOftenView.setVisibility(View.GONE);
		// 添加加油站
		mAddGasView = findViewById(R.id.user_navi_add_gas_station_tv);
		mAddGasView.setOnClickListener(this);
		mAddGasView.setVisibility(View.GONE);

		// 添加FRAGMENT
		mViewPager = (ViewPager) findViewById(R.id.user_navi_often_gas_vp);
		// Keeps the tab highlight in step with swipes: page 0 selects the frequent-places tab and
		// page 1 the gas tab.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrollStateChanged(int state) {
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageSelected(int id) {
				mTabOftenTextView.setSelected(id == 0);
				mTabGasTextView.setSelected(id == 1);
			}

		});
		mFragments = new ArrayList<>();
		mOftenFragment = UserNaviOftenFragment.newInstance();
		mGasFragment = UserNaviOilAloneFragment.newInstance();
		mFragments.add(mOftenFragment);
		mFragments.add(mGasFragment);
		mPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(mPagerAdapter);

		// 开始计算导航
		mUserNaviCalRoute = new NaviQueue(this);
		// Location updates are cached in mLocation so grid items can show "在附近", and a location
		// failure is passed to this listener's own onCalFailed.
		mUserNaviCalRoute.setListener(new NaviQueue.EmptyNaviQueueListener() {

			@Override
			public void onLocationFailed(USER_NAVI userNavi) {
				onCalFailed(userNavi);
			}

			@Override
			public void onLocationUpdate(USER_NAVI userNavi, USER_NAVI_POINT location) {
				mLocation = location;
			}

			@Override
			public void onCalFailed(USER_NAVI userNavi) {

			}

			@Override
			public void onCalStart(USER_NAVI userNavi) {

			}

			@Override
			public void onCalSucceed(USER_NAVI userNavi, int[] navi) {
				// Types 1 and 2 live in this activity's grid, so only the grid is redrawn; any
				// other type belongs to the frequent-places fragment. A refresh happens only when
				// fillNaviRoute returns true.
				switch (userNavi.getUN_TYPE()) {
				case 1:
				case 2: {
					if (TrafficSegment.fillNaviRoute(getContext(), userNavi)) {
						mUserNaviAdapter.notifyDataSetChanged();
					}
					break;
				}
				default:
					if (TrafficSegment.fillNaviRoute(getContext(), userNavi)) {
						mOftenFragment.onPreDataChanged(userNavi);
					}
					break;
				}
			}
		});
		mUserNaviCalRoute.startListening();

		// Set by hand to match page 0, which is shown first.
		mTabOftenTextView.setSelected(true);
		mTabGasTextView.setSelected(false);
	}

	/**
	 * 加载本地回家公司数据
	 */
	private void loadLocalHomeCompany() {
		// Stored entries are read in doInBackground, and the merge into the grid happens in
		// onPostExecute.
		new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<USER_NAVI>>() {

			@Override
			protected List<USER_NAVI> doInBackground() {
				return NaviHistoryDao.getOftenNavis();
			}

			@Override
			protected void onPostExecute(List<USER_NAVI> result) {
				// A null or empty result leaves the presets untouched and queues nothing.
				if (result == null || result.isEmpty()) {
					return;
				}
				// Each grid entry takes the first stored entry with the same UN_TYPE. The route
				// states and plan time already on screen are copied onto the stored entry before
				// setData, so the merge does not wipe a finished calculation. Example: grid [type
				// 1, type 2] and stored [type 2]: only the type 2 entry changes.
				for (int i = 0; i < mDefaultList.size(); i++) {
					USER_NAVI old_userNavi = mDefaultList.get(i);
					for (USER_NAVI userNavi : result) {
						if (userNavi.getUN_TYPE() == old_userNavi.getUN_TYPE()) {
							userNavi.setNaviRouteStates(old_userNavi.getNaviRouteStates());
							userNavi.setPlanTime(old_userNavi.getPlanTime());
							old_userNavi.setData(userNavi);
							break;
						}
					}
				}
				mUserNaviAdapter.notifyDataSetChanged();
				// Only entries that have an end point but no route yet are queued, so routes that
				// are already calculated are not redone.
				for (USER_NAVI userNavi : mDefaultList) {
					if (userNavi.hasEndPoint() && userNavi.getNaviRouteStates() == null) {
						addCal(userNavi);
					}
				}
			}

		}.execute();
	}

	/**
	 * 请求网络数据更新本地数据
	 */
	private void loadWebData() {
		// The result object is ignored. Success triggers a reload from local storage for both the
		// grid and the frequent-places fragment, and the request is cancelled once the activity is
		// finishing.
		new SavedNaviListRequest(LoginUserUtils.getUserId()).start(new BaseRequestCallback() {

			@Override
			public boolean isCancel() {
				return isFinishing();
			}

			@Override
			public void onSucceed(Object result) {
				loadLocalHomeCompany();
				mOftenFragment.onLocalDataChanged();
			}
		});
	}

	/**
	 * Saves one entry to the server; outcomes go to DefaultRequestCallback, and the request is
	 * cancelled once the activity is finishing.
	 */
	private void updateWebData(USER_NAVI userNavi) {
		new SaveUserNaviRequest(userNavi).start(new DefaultRequestCallback() {

			@Override
			public boolean isCancel() {
				return isFinishing();
			}

		});
	}

	/**
	 * Type 4 entries are deduplicated by type against what is still queued: if one type 4 entry is
	 * waiting, a second is dropped. Other types are always enqueued, even if they are already
	 * queued.
	 */
	public void addCal(USER_NAVI userNavi) {
		if (userNavi.getUN_TYPE() == 4) {
			for (USER_NAVI item : mUserNaviCalRoute.getQueue()) {
				if (item.getUN_TYPE() == userNavi.getUN_TYPE()) {
					return;
				}
			}
			mUserNaviCalRoute.enqueue(userNavi);
		} else {
			mUserNaviCalRoute.enqueue(userNavi);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent ends here whatever the result code.
		if (data == null)
			return;
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_NAVI_SEARCH_HOME || requestCode == REQUEST_CODE_NAVI_SEARCH_COMPANY) {
				// Code 1 gives type 1 and code 2 gives type 2, so the picked point goes only to
				// the grid entry of that type.
				int UN_TYPE = requestCode == REQUEST_CODE_NAVI_SEARCH_HOME ? 1 : 2;
				// 回家，公司类型的，只好能添加到UN_TYPE对应地方
				USER_NAVI_POINT end = (USER_NAVI_POINT) data.getSerializableExtra(USER_NAVI_POINT.class.getName());
				// The picked point is marked UNP_TYPE 3 and becomes the entry's only point; the
				// old point list is replaced, not appended to.
				end.setUNP_TYPE(3);
				// mVehicle is set in onCreate after initView, so it is available by the time a
				// search result returns.
				NaviSetting setting = NaviSetting.forVehicle(getContext(), mVehicle);
				USER_NAVI userNavi = null;
				for (USER_NAVI item : mDefaultList) {
					if (item.getUN_TYPE() == UN_TYPE) {
						userNavi = item;
						userNavi.setUN_STATUS(1);
						userNavi.setUSER_NAVI_POINTs(new ArrayList<USER_NAVI_POINT>());
						userNavi.getUSER_NAVI_POINTs().add(end);
						userNavi.setSetting(setting);
						break;
					}
				}
				// If no grid entry has the type, nothing is redrawn, queued or saved. Otherwise
				// the entry goes straight to the queue, skipping addCal's check, and is then saved
				// to the server.
				if (userNavi != null) {
					mUserNaviAdapter.notifyDataSetChanged();
					mUserNaviCalRoute.enqueue(userNavi);
					updateWebData(userNavi);
				}
			} else if (requestCode == REQUEST_CODE_NAVI_SEARCH_OFTEN) {
				// Jumps to page 0 without animation so the new frequent place shows where it is
				// added.
				mViewPager.setCurrentItem(0, false);

				USER_NAVI_POINT end = (USER_NAVI_POINT) data.getSerializableExtra(USER_NAVI_POINT.class.getName());
				end.setUNP_TYPE(3);

				// A new type 3 entry, named after its point and with UN_AUTO on, goes to the
				// fragment; this branch neither queues nor saves it itself.
				USER_NAVI userNavi = new USER_NAVI();
				userNavi.setUSER_NAVI_POINTs(new ArrayList<USER_NAVI_POINT>());
				userNavi.getUSER_NAVI_POINTs().add(end);
				userNavi.setUN_TYPE(3);
				userNavi.setUN_NAME(end.getUNP_NAME());
				userNavi.setUN_AUTO(true);
				userNavi.setSetting(NaviSetting.forVehicle(getContext(), mVehicle));
				mOftenFragment.addUserNavi(userNavi);
			} else if (requestCode == REQUEST_CODE_NAVI_SEARCH_GAS_STATION) {
				mViewPager.setCurrentItem(1, false);

				USER_NAVI_GAS_STATION gasStation = (USER_NAVI_GAS_STATION) data
						.getSerializableExtra(USER_NAVI_GAS_STATION.class.getName());
				// The station is marked UNGS_TYPE 1 and tagged with the logged-in user's id before
				// the gas fragment receives it.
				gasStation.setUNGS_TYPE(1);
				gasStation.setU_ID(LoginUserUtils.getUserId());
				mGasFragment.addStation(gasStation);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mSearchTextView) {
			Intent intent = new Intent(getContext(), UserNaviSearchLineActivity.class);
			ScreenLauncher.start(getContext(), intent);
		} else if (v == mTabOftenTextView) {
			mViewPager.setCurrentItem(0);
		} else if (v == mTabGasTextView) {
			mViewPager.setCurrentItem(1);
		} else if (v == mAddCloseImageView) {
			// Flips the selected flag, and both add buttons become visible or gone to match it.
			mAddCloseImageView.setSelected(!mAddCloseImageView.isSelected());
			mAddOftenView.setVisibility(mAddCloseImageView.isSelected() ? View.VISIBLE : View.GONE);
			mAddGasView.setVisibility(mAddCloseImageView.isSelected() ? View.VISIBLE : View.GONE);
		} else if (v == mAddOftenView) {
			// The add buttons are only visible while the menu is open, so this toggle call closes
			// the menu before the search opens.
			onClick(mAddCloseImageView);
			Intent intent = new Intent(getContext(), UserNaviSearchActivity.class);
			startActivityForResult(intent, REQUEST_CODE_NAVI_SEARCH_OFTEN);
		} else if (v == mAddGasView) {
			onClick(mAddCloseImageView);
			Intent intent = new Intent(getContext(), UserNaviSearchGasStationActivity.class);
			startActivityForResult(intent, REQUEST_CODE_NAVI_SEARCH_GAS_STATION);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views, and initView must run before the
		// two loads, which use mDefaultList, the adapter and the fragments.
		setContentView(R.layout.activity_user_navi);
		setTopView("导航", getString(R.string.common_setting), true);

		initView();

		mVehicle = getShowVehicle();

		loadLocalHomeCompany();
		loadWebData();
	}

	@Override
	protected void onDestroy() {
		// Route calculation is stopped on destroy only when
		// AutoConnectManager.getInstance().isConnecting() returns false.
		if (!AutoConnectManager.getInstance().isConnecting()) {
			mUserNaviCalRoute.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Clears the route, plan time and plan distance on every grid entry, then re-queues those that
	 * have an end point; entries without one are only cleared.
	 */
	public void onRefresh() {
		for (USER_NAVI userNavi : mDefaultList) {
			userNavi.setNaviRouteStates(null);
			userNavi.setPlanTime(0);
			userNavi.setPlanDistance(0);
			if (userNavi.hasEndPoint()) {
				addCal(userNavi);
			}
		}
		mUserNaviAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onRightClick() {
		// Opens the navigation settings page for the shown vehicle's UV_ID.
		NaviCommonActivity.toNaviActivity(getContext(), NaviSettingFragment.class, mVehicle.getUV_ID());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Resumes listening for queue callbacks when the screen returns.
		mUserNaviCalRoute.startListening();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Work still waiting in the queue is discarded, not resumed in onStart; those entries are
		// recalculated only by onRefresh or a later load.
		mUserNaviCalRoute.clearQueue();
		mUserNaviCalRoute.stopListening();
	}

	private class UserNaviAdapter extends BaseCommonAdapter<USER_NAVI> {

		UserNaviAdapter(Context context, List<USER_NAVI> list) {
			super(context, list);
		}

		/**
		 * A grid cell for a type 1 or type 2 entry. It shows a title, the travel time or "在附近", a
		 * route bar, and a delete or setting control.
		 */
		private class ListItemView extends BaseCommonAdapter<USER_NAVI>.BaseCommonItemView implements View.OnClickListener {

			private TextView mTitleTextView = null;
			private TextView mTimeTextView = null;

			private ImageView mDeleteImageView = null;
			private TextView mSettingTextView = null;

			private CustomNaviRouteStateView mCustomNaviRouteStateView;

			/**
			 * The entry currently bound by setData; the delete click acts on it.
			 */
			private USER_NAVI item = null;

			ListItemView() {
				super(R.layout.item_user_navi_main);
				initView();
			}

			/**
			 * Undoes an optimistic delete when the server reports an error or the request fails:
			 * status goes back to 1, the previous points are restored, the grid is redrawn and a
			 * toast ending in "删除失败" appears. On success the cleared state stays.
			 */
			private void deleteWebData(final USER_NAVI userNavi, final ArrayList<USER_NAVI_POINT> lastUSER_NAVI_POINTs) {
				new RemoveUserNaviRequest(userNavi).start(new BaseRequestCallback() {

					private void onDeleteFailed() {
						userNavi.setUN_STATUS(1);
						userNavi.setUSER_NAVI_POINTs(lastUSER_NAVI_POINTs);
						UserNaviAdapter.this.notifyDataSetChanged();
					}

					@Override
					public boolean isCancel() {
						return UserNaviMainActivity.this.isFinishing();
					}

					@Override
					public void onError(ServerError run) {
						onDeleteFailed();
						PromptUtils.showToast(ServerError.getDisplayText(run) + "，删除失败");
					}

					@Override
					public void onFailed(RequestFailureType run) {
						onDeleteFailed();
						PromptUtils.showToast(RequestFailureType.getMessageOf(run) + "，删除失败");
					}

				});
			}

			private void initView() {
				mTitleTextView = (TextView) findViewById(R.id.item_user_navi_title_tv);
				mTimeTextView = (TextView) findViewById(R.id.item_user_navi_time_tv);

				mDeleteImageView = (ImageView) findViewById(R.id.item_user_navi_del_iv);
				mSettingTextView = (TextView) findViewById(R.id.item_user_navi_set_tv);

				mCustomNaviRouteStateView = (CustomNaviRouteStateView) findViewById(R.id.item_user_navi_line_view);

				mDeleteImageView.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				if (v == mDeleteImageView) {
					// Deletes optimistically: the old points are kept for a rollback, status is
					// set to 0, points are cleared and the grid is redrawn before the server
					// answers.
					ArrayList<USER_NAVI_POINT> lastUSER_NAVI_POINTs = item.getUSER_NAVI_POINTs();
					item.setUN_STATUS(0);
					item.setUSER_NAVI_POINTs(null);
					UserNaviAdapter.this.notifyDataSetChanged();
					deleteWebData(item, lastUSER_NAVI_POINTs);
				}
			}

			@Override
			public void setData(USER_NAVI result) {
				item = result;
				// UN_TYPE 1 is titled "回家"; any other type is titled "去公司".
				if (item.getUN_TYPE() == 1) {
					mTitleTextView.setText("回家");
					mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.user_navi_home, 0, 0);
				} else {
					mTitleTextView.setText("去公司");
					mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.user_navi_company, 0, 0);
				}

				USER_NAVI_POINT endPoint = item.getEndPoint();
				if (endPoint != null) {
					mDeleteImageView.setVisibility(View.VISIBLE);
					mSettingTextView.setVisibility(View.GONE);
					// Being near the end point takes precedence over any calculated time. In that
					// case the route bar is not touched here.
					if (endPoint.isNearPoint(mLocation)) {
						mTimeTextView.setText("在附近");
					} else {
						// With no route states yet, time and route bar stay blank until the queue
						// fills them and the grid is redrawn.
						if (item.getNaviRouteStates() == null) {
							mTimeTextView.setText(null);
							mCustomNaviRouteStateView.setUserNaviRouteStates(null);
						} else {
							mTimeTextView.setText(USER_NAVI.formatShowTime(item.getPlanTime()));
							mCustomNaviRouteStateView.setUserNaviRouteStates(item.getNaviRouteStates());
						}
					}
				} else {
					// Without an end point the delete icon is hidden and the setting prompt shows
					// instead.
					mDeleteImageView.setVisibility(View.GONE);
					mSettingTextView.setVisibility(View.VISIBLE);
					mTimeTextView.setText(null);
					mCustomNaviRouteStateView.setUserNaviRouteStates(null);
				}
			}
		}

		@Override
		public BaseCommonAdapter<USER_NAVI>.BaseCommonItemView findView() {
			// A new item view is built on every call.
			return new ListItemView();
		}
	}

	/**
	 * Created in initView and used across the lifecycle; destroyed in onDestroy only when
	 * AutoConnectManager is not connecting.
	 */
	private NaviQueue mUserNaviCalRoute = null;
	private USER_VEHICLE mVehicle;
	/**
	 * Last location from the queue listener, read by grid items for the nearby check; it stays
	 * null until the first update.
	 */
	private USER_NAVI_POINT mLocation;
}
