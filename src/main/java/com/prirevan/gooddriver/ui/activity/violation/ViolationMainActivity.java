/*
 * Shows the signed-in user's traffic violations, one vehicle per page, with a per-city breakdown
 * under the selected vehicle. onCreate reads vehicles from the local ViolationOperation store and
 * shows them at once, then starts a silent ViolationLoadTask; when the task succeeds, DataCache is
 * cleared, the list is re-read and the screen is rebuilt through loadLocationData. The vehicle
 * pager sets mSelectVehicleIndex, and showLocationData turns that index into the summary numbers,
 * the city tab row, the cursor and the city fragment pager. Adding or editing a vehicle opens
 * ViolationCarFragment for a result, and a RESULT_OK reply resets both indices and reloads from
 * local data.
 */
package com.prirevan.gooddriver.ui.activity.violation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.config.DataCache;
import com.prirevan.gooddriver.config.GuideManager;
import com.prirevan.gooddriver.common.UserManager;
import com.prirevan.gooddriver.database2.ViolationOperation;
import com.prirevan.gooddriver.task.web.ViolationLoadTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION_CITY;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.ToastUtil;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.violation.fragment.CityDataFragment;
import com.prirevan.gooddriver.ui.activity.violation.fragment.ViolationCarFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonPagerAdapter;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentStatePagerAdapter;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 1,只有存在多个城市违章时候才会出现下面图标
 * 2，最多只能添加3辆车辆
 * 
 */

public class ViolationMainActivity extends BaseCommonTopFragmentActivity implements OnClickListener
{
	/**
	 * Add and edit use different request codes, but onActivityResult handles both the same way.
	 */
	private static final int REQUEST_CODE_A_CAR = 1;// 添加车辆
	private static final int REQUEST_CODE_M_CAR = 2;// 编辑车辆

	private LinearLayout mMainLinearLayout; // 主要的内容
	private LinearLayout mInitLinearLayout; // 初始化内容
	private Button mReturnButton;// 返回按钮
	private Button mInitButton;// 点击
	private ViewPager mUserVehicleViewPager = null;
	private UserVehicleViolationAdapter mUserVehicleViolationAdapter = null;
	/**
	 * Replaced by a fresh list on each reload, so initData builds a new adapter rather than
	 * notifying the old one, which would still hold the earlier list.
	 */
	private List<USER_VEHICLE_VIOLATION> mUserVehicleViolations = null;
	private TextView mTimesTextView = null;
	private TextView mFinesTextView = null;
	private TextView mFensTextView = null;
	private LinearLayout mCityLayout;// 城市的名称
	private TextView mCurTextView;// 游标
	private ViewPager mCityTrafficViewPager = null;
	private CommonFragmentStatePagerAdapter mPagerAdapter = null;
	private List<Fragment> mFragments;
	/**
	 * Holds the selected vehicle's cities; it is cleared and refilled in place, and the city page
	 * listener reads its size to place the cursor.
	 */
	private ArrayList<USER_VEHICLE_VIOLATION_CITY> mCityLists;
	
	private USER_VEHICLE_VIOLATION mSelectViolation;
	/**
	 * Makes sure an empty local store triggers one visible web load before the empty "add a
	 * vehicle" panel is shown.
	 */
	private boolean isFirst = true;// 是第一次加载的
	private int mSelectVehicleIndex = 0;
	private int mSelectCityIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation_main_layout);
		
		mUserVehicleViolations = ViolationOperation.getVehicles();

		initView();
		setTopView("违章查询", "添加车辆", true);
		
		// Must run after initView because it toggles the panels found there. If the local list is
		// empty on first run, it starts its own non-silent load, so two loads run in parallel.
		loadLocationData();
		loadViolationWebData(true);
	}

	private void initView()
	{
		// 第一次加载的的
		if (!GuideManager.getInstance(this).isShown(256)){
			final View view =findViewById(R.id.activity_violation_main_layout_id);
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					GuideManager.getInstance(getContext()).markShown(256);
					view.setVisibility(View.GONE);
				}
			});
		}
		
		mMainLinearLayout = (LinearLayout) findViewById(R.id.content_linearLayout_id);
		// Starts on the init panel; loadLocationData swaps to the main content once vehicles
		// exist.
		mMainLinearLayout.setVisibility(View.GONE);

		mInitLinearLayout = (LinearLayout) findViewById(R.id.activity_violation_main_init_id);
		mInitLinearLayout.setVisibility(View.VISIBLE);

		mReturnButton = (Button) findViewById(R.id.activity_violation_main_return);
		mInitButton = (Button) findViewById(R.id.activity_violation_main_init_button);
		mReturnButton.setOnClickListener(this);
		mInitButton.setOnClickListener(this);

		mUserVehicleViewPager = (ViewPager) findViewById(R.id.activity_violation_main_vehicle_pager);
		mTimesTextView = (TextView) findViewById(R.id.activity_violation_main_times_textView);
		mFinesTextView = (TextView) findViewById(R.id.activity_violation_main_fines_textView);
		mFensTextView = (TextView) findViewById(R.id.activity_violation_main_fens_textView);

		mCityLayout = (LinearLayout) findViewById(R.id.activity_violation_main_citygroup_linearlayout);
		mCurTextView = (TextView) findViewById(R.id.activity_violation_main_cursor_textview);
		mCityTrafficViewPager = (ViewPager) findViewById(R.id.activity_violation_main_violation_content_view);
	}

	@Override
	public void onClick(View v)
	{
		if(v == mInitButton){// 添加车辆   // 这就是底下的添加
			// Enforces the three-vehicle cap before opening the add form; the top-right button
			// reaches this check too.
			if (mUserVehicleViolations.size() >= 3) {
				ToastUtil.showToast("最多只能查询三台车");
				return ;
			}
			// Passing null opens the form with no vehicle, unlike the edit path, which passes the
			// page's vehicle.
			Intent intent = ViolationCarFragment.getIntent(getContext(), null);
			ActivityUtil.startActivityForResult(getActivity(), intent, REQUEST_CODE_A_CAR);
		}else if (v == mReturnButton) {// 返回
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);  
		if((requestCode == REQUEST_CODE_A_CAR || requestCode == REQUEST_CODE_M_CAR)){
			if(Activity.RESULT_OK == resultCode){
				// The list may have shrunk or been reordered, so the selection goes back to the
				// first vehicle and city before the local data is re-read; no web request is made
				// here.
				mSelectVehicleIndex = 0;
				mSelectCityIndex = 0;
				mUserVehicleViolations = ViolationOperation.getVehicles();
				loadLocationData();
			}
		}
	} 
	
	/************************** 顶部右侧按钮事件 **************************/
	@Override
	protected void onRightClick()
	{
		onClick(mInitButton);
	}

	/************************** 初始化数据的 **************************/
	/* 初始化出来的数据 */
	private void initData() {
		// 获取违章的车辆信息
		mUserVehicleViolationAdapter = new UserVehicleViolationAdapter(this, mUserVehicleViolations);
		mUserVehicleViewPager.setAdapter(mUserVehicleViolationAdapter);
		mUserVehicleViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageSelected(int index) {// 车辆被选择
				mSelectVehicleIndex = index;
				// A different vehicle has a different city list, so the city selection restarts at
				// 0 to stay within it.
				mSelectCityIndex = 0;
				showLocationData();
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		

		// 城市列表数据
		mCityLists = new ArrayList<USER_VEHICLE_VIOLATION_CITY>();
		// 城市的违章数据
		mFragments = new ArrayList<Fragment>();
		mPagerAdapter = new CommonFragmentStatePagerAdapter(getSupportFragmentManager(), mFragments);
		mCityTrafficViewPager.setAdapter(mPagerAdapter);
		mCityTrafficViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageSelected(int index) {
				mSelectCityIndex = index;
				setCityCursor(mSelectCityIndex,mCityLists.size());
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/* 加载数据 */
	private void loadLocationData() {
		// Data present: show the content. Empty on the first pass: fetch from the web, and
		// onSucceed calls back here. Empty later: show the init panel.
		if (mUserVehicleViolations.size() > 0)  {
			mMainLinearLayout.setVisibility(View.VISIBLE);
			mInitLinearLayout.setVisibility(View.GONE);

			initData();
			// Smooth scrolling is off, and showLocationData is called directly rather than through
			// the page listener, so the first selection is also drawn.
			mUserVehicleViewPager.setCurrentItem(mSelectVehicleIndex, false);
			showLocationData();
		} else {
			if(isFirst){// 是第一次
				// 加载违章的web数据
				loadViolationWebData(false);
				isFirst = false;
			}else{
				mMainLinearLayout.setVisibility(View.GONE);
				mInitLinearLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/* 加载web data数据 */
	private void loadViolationWebData(boolean silent) {
		// In silent mode there is no dialog, and failures are not toasted. A silent load counts as
		// cancelled when the activity is finishing; a visible one counts as cancelled once its
		// dialog is no longer showing.
		final LoadingDialog loadingDialog = silent ? null : new LoadingDialog(this);
		new ViolationLoadTask(UserManager.getUserId()).start(new TaskResultDispatcher() {

			@Override
			public boolean isCancel()
			{
				if (loadingDialog == null)
					return isFinishing();
				else
					return !loadingDialog.isShowing();
			}

			@Override
			public void onPreExecute() {
				if (loadingDialog != null)
					loadingDialog.show(R.string.common_loading);
			}

			@Override
			public void onPostExecute()
			{
				if (loadingDialog != null && loadingDialog.isShowing())
					loadingDialog.dismiss();
			}

			@Override
			public void onError(ApiResult result)
			{
				if (loadingDialog == null)
					return;
				ToastUtil.showToast(ApiResult.formatError(result));
			}

			@Override
			public void onFailed(RequestError error)
			{
				if (loadingDialog == null)
					return;
				ToastUtil.showToast(RequestError.messageOf(error));
			}

			@Override
			public void onSucceed(Object result)
			{
				// Re-reads the vehicles after clearing the cache, then rebuilds the views. The
				// selected indices are kept, so showLocationData skips updating if the list got
				// shorter.
				DataCache.clear(getContext());
				mUserVehicleViolations = ViolationOperation.getVehicles();
				loadLocationData();
			}
		});
	}

	/* 显示数据 */
	private void showLocationData() {
		mUserVehicleViolationAdapter.notifyDataSetChanged();
		if (mUserVehicleViolations == null)
			return;
		// Guards against an index left over from a longer list; when it is out of range, the
		// summary and city views keep their old contents.
		if (mUserVehicleViolations.size() > mSelectVehicleIndex) {
			mSelectViolation = mUserVehicleViolations.get(mSelectVehicleIndex);

			// 查询次数
			mTimesTextView.setText(String.valueOf(mSelectViolation.getUVV_TIMES())); 
			// 罚款
			mFinesTextView.setText(String.valueOf(mSelectViolation.getUVV_FINES()));
			// 罚分
			mFensTextView.setText(String.valueOf(mSelectViolation.getUVV_FENS())); 
			// 选中的数据
			mSelectViolation.setSELECT_INEDEX(true);

			// 违章的城市
			mCityLists.clear();
			// Copies the cities into the shared list, so the tab row, the cursor and the fragments
			// all use the same order.
			mCityLists.addAll(mSelectViolation.getUSER_VEHICLE_VIOLATION_CITYs());
			loadCityList(mCityLists);// 顶部的名称列表
			loadCityTrafficList(mCityLists);// 下方违章的内容
		}
	}

	/* 加载城市列表数据 */
	private void loadCityList(final List<USER_VEHICLE_VIOLATION_CITY> list) {
		// One params object is shared by every tab; a weight of 1 splits the row width evenly
		// among the cities.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1;

		mCityLayout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			TextView textView;
			// Holds a per-iteration copy of the index, so each tab's click selects its own page.
			final int selectIndex = i;
			textView = new TextView(mCityLayout.getContext());
			textView.setTextColor(getResources().getColor(R.color.common_custom_black));
			textView.setTextSize(15);
			textView.setText(list.get(i).getDC_NAME());
			textView.setLayoutParams(params);
			textView.setGravity(Gravity.CENTER);
			textView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mSelectCityIndex = selectIndex;
					mCityTrafficViewPager.setCurrentItem(mSelectCityIndex);
					// 设置城市游标的位置
					setCityCursor(mCityTrafficViewPager.getCurrentItem(), list.size());
				}
			});
			
			mCityLayout.addView(textView);
		}
		
		// 设置城市游标的位置
		setCityCursor(mSelectCityIndex, list.size());
		mCityTrafficViewPager.setCurrentItem(mSelectCityIndex);
	}
	
	/* 设置城市游标的位置 */
	private void setCityCursor(int selectIndex,int cityCount) {
		// With zero or one city, the cursor is hidden. Otherwise it is one tab wide and offset by
		// whole tabs: for a 1080-pixel screen, 3 cities and index 2, the width is 360 and the left
		// margin is 720.
		if(cityCount<=1){
			mCurTextView.setVisibility(View.GONE);
		}else{
			mCurTextView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams textViewLayoutParams = (android.widget.LinearLayout.LayoutParams) mCurTextView.getLayoutParams();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// 获取手机屏幕的宽高
			textViewLayoutParams.width = dm.widthPixels / cityCount;
			textViewLayoutParams.setMargins(selectIndex * textViewLayoutParams.width, 0, 0, 0);
			mCurTextView.setLayoutParams(textViewLayoutParams);
		}
	}

	/* 加载违章城市数据 */
	private void loadCityTrafficList(final List<USER_VEHICLE_VIOLATION_CITY> urdcList) {
		// 获取fragments数据
		mFragments.clear();
		// Builds one fragment per city in tab order, so a page index equals its tab index.
		for (USER_VEHICLE_VIOLATION_CITY urdc : urdcList)
			mFragments.add(CityDataFragment.newInstance(urdc));
		mPagerAdapter.notifyDataSetChanged();
	}

	/************************** 车辆数据的刷新 **************************/
	private class UserVehicleViolationAdapter extends BaseCommonPagerAdapter<USER_VEHICLE_VIOLATION>{
		/**
		 * The same list given to the base adapter; its size sets how many page dots are drawn.
		 */
		private List<USER_VEHICLE_VIOLATION> mList;

		UserVehicleViolationAdapter(Context context, List<USER_VEHICLE_VIOLATION> list) {
			super(context, list);
			mList = list;
		}

		@Override
		protected BaseCommonPagerAdapter<USER_VEHICLE_VIOLATION>.BaseCommonPagerItemView findView()
		{
			return new PageItemView();
		}

		private class PageItemView extends BaseCommonPagerAdapter<USER_VEHICLE_VIOLATION>.BaseCommonPagerItemView
		{
			private TextView mNumberTextView;
			private TextView mEditCarTextView;
			
			PageItemView()
			{
				super(R.layout.comm_main_violation_car_item);
				
				mNumberTextView = (TextView) findViewById(R.id.comm_main_violation_car_item_number);
				mEditCarTextView = (TextView) findViewById(R.id.comm_main_violation_edit_car);
				mEditCarTextView.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// getData() is the vehicle on this page, so the form opens prefilled; the
						// result comes back with REQUEST_CODE_M_CAR.
						Intent intent = ViolationCarFragment.getIntent(UserVehicleViolationAdapter.this.getContext(), getData());
						ActivityUtil.startActivityForResult(getActivity(), intent, REQUEST_CODE_M_CAR);
					}
				});
			}

			@Override
			protected void setData(USER_VEHICLE_VIOLATION vev, int position)
			{
				// 车牌号
				String strPlateNumber = vev.getUVV_NUMBER();
				// Plates longer than three characters get " ·" after the first two and are
				// uppercased: "ab12345" becomes "AB ·12345". Null or short values show "--".
				if (strPlateNumber != null && strPlateNumber.length() > 3) {
					strPlateNumber = strPlateNumber.substring(0, 2) + " ·" + strPlateNumber.substring(2);
					mNumberTextView.setText(strPlateNumber.toUpperCase());
				} else {
					mNumberTextView.setText("--");
				}
				
				// 提示
				LinearLayout linearLayout = (LinearLayout) findViewById(R.id.comm_main_violation_car_item_dot_images);
				// Adds one dot per vehicle and selects the dot at this page's position. With three
				// vehicles, page 1 shows three dots with the middle one selected.
				for (int i = 0; i < mList.size(); i++) {
					ImageView image = new ImageView(getContext());
					image.setImageResource(R.drawable.imgtag_sos);
					image.setPadding(0, 0, 15, 0);
					if (i == position)
						image.setSelected(true);// 选中
					else
						image.setSelected(false);// 不选中
					linearLayout.addView(image);
				}
			}
			
		}
	}
}
