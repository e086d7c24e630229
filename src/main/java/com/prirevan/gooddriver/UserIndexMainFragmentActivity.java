/*
 * Shows a user's profile page for the "U_ID" extra: a header with avatar, name, skill badge, level
 * and experience bar, a two-page ViewPager with data and record fragments, and a like control.
 * When the id is the signed-in user's, it hides the like control and binds a USER_INDEX built from
 * the cached current user and default vehicle; for any other user it shows the like control.
 * bindUserIndex stores the index in userIndex, which getUserIndex returns and the like click
 * checks. Activity results go to a listener set with setActivityResultListener.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.main.adapter.fragment.CommonFragmentPagerAdapter;
import com.prirevan.gooddriver.main.view.fragment.user.UserIndexDataFragment;
import com.prirevan.gooddriver.main.view.fragment.user.UserIndexRecordFragment;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_INDEX;
import com.prirevan.gooddriver.model.bean.USER_INDEX_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.UserIndexLikeAddTask;
import com.prirevan.gooddriver.task.UserIndexLoadTask2;
import com.prirevan.gooddriver.task.image.ImageLoader;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

public class UserIndexMainFragmentActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
	private ImageButton backButton = null;
	private LinearLayout contentLayout = null;
	/**
	 * Left package-private so the static showLikeState can update them; likeCountTv stays hidden
	 * until that runs.
	 */
	TextView likeCountTv = null;
	LinearLayout likeLayout = null;
	TextView likeTv = null;
	private ImageView userAvatarIv = null;
	private ImageView userTypeIv = null;
	private TextView nameTv = null;
	private TextView levelTv = null;
	private TextView experienceTv = null;
	private ProgressBar experiencePb = null;
	private TextView dataIndicatorTv = null;
	private TextView recordIndicatorTv = null;
	private ViewPager viewPager = null;
	private ArrayList<Fragment> fragments = null;
	private CommonFragmentPagerAdapter pagerAdapter = null;
	/**
	 * From the U_ID extra, defaulting to 0; it is compared with the signed-in user's id to choose
	 * between own-page and visitor behaviour.
	 */
	private int userId = 0;
	
	/**
	 * Null until bindUserIndex runs; the like click returns early while it is null.
	 */
	USER_INDEX userIndex = null;
	
	/**
	 * Page 0 is data and page 1 is record; any other index leaves both indicators unselected.
	 */
	private void selectIndicator(int selectedIndex)
	{
		dataIndicatorTv.setSelected(selectedIndex == 0);
		recordIndicatorTv.setSelected(selectedIndex == 1);
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0)
	{
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
		
	}

	/**
	 * Keeps the indicator tabs in step when the user swipes between pages.
	 */
	@Override
	public void onPageSelected(int index)
	{
		selectIndicator(index);
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
			finish();
		else if (v == dataIndicatorTv)
			viewPager.setCurrentItem(0);
		else if (v == recordIndicatorTv)
			viewPager.setCurrentItem(1);
		else if (v == userAvatarIv)
		{
			
		}
		else if (v == likeCountTv || v == likeLayout)
		{
			// Liking does nothing on the user's own page.
			if (userId == UserUtils.getUserId())
				return;
			
			if (UserUtils.isProUser())
			{
				ToastUtils.show();
				return;
			}
			
			if (userIndex == null)
				return;
			
			// Once liked, both like views stop taking clicks, so later taps never reach this
			// branch.
			if (userIndex.getU_ISLIKED())
			{
				ToastUtils.show("已经点过赞了");
				likeCountTv.setClickable(false);
				likeLayout.setClickable(false);
				return;
			}
			// The like is sent for the viewed user's id, not the signed-in user's.
			int like_user_id = userId;
			new UserIndexLikeAddTask(like_user_id, new LikeUserIndexCallback(this)).start();
		}
	}
	
	/**
	 * A static entry point that hands the index to the private bindUserIndex, so code holding only
	 * the activity reference can bind it.
	 */
	static void onUserIndexLoaded(UserIndexMainFragmentActivity activity, USER_INDEX index)
	{
		activity.bindUserIndex(index);
	}
	
	// Shows the like count and whether the current user already liked this page
	static void showLikeState(UserIndexMainFragmentActivity activity, USER_INDEX index)
	{
		activity.likeCountTv.setVisibility(View.VISIBLE);
		activity.likeCountTv.setText(String.valueOf(index.getU_LIKE_NUMBER()));
		activity.likeCountTv.setSelected(index.getU_ISLIKED());
		activity.likeTv.setText(index.getU_ISLIKED() ? "已为TA点赞" : "为TA点赞");
		activity.likeTv.setSelected(index.getU_ISLIKED());
	}
	
	/**
	 * Makes the content visible and fills the header, then appends the data and record fragments
	 * to the list the adapter was built on; on the first call they become pages 0 and 1.
	 */
	private void bindUserIndex(USER_INDEX userIndex)
	{
		this.userIndex = userIndex;
		
		contentLayout.setVisibility(View.VISIBLE);
		// The avatar address is a fixed base followed by the U_USERAVATAR path.
		new ImageLoader().display(userAvatarIv, "http://www.service.example/" + userIndex.getU_USERAVATAR());
		userTypeIv.setVisibility(UserUtils.isTypeOne(userIndex.getU_TYPE()) ? View.VISIBLE : View.GONE);
		nameTv.setText(userIndex.getU_NICKNAME());
		// Skill levels 1 to 5 pick their own badge; any other value, including 0, uses the level 1
		// badge.
		switch (userIndex.getU_SKILL_LEVEL())
		{
		case 1:
			nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill1_title, 0);
			break;
		case 2:
			nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill2_title, 0);
			break;
		case 3:
			nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill3_title, 0);
			break;
		case 4:
			nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill4_title, 0);
			break;
		case 5:
			nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill5_title, 0);
			break;
		default:
			nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill1_title, 0);
			break;
		}
		levelTv.setText("LV." + userIndex.getU_LEVEL_EXP());
		// One percentage drives both the bar and its label, so a result of 45 shows as progress 45
		// and the text "45%".
		int percent = UserUtils.getPercent(userIndex.getU_EXP_VALUE(), userIndex.getU_LEVEL_EXP_VALUE());
		experiencePb.setProgress(percent);
		experienceTv.setText(percent + "%");
		fragments.add(new UserIndexDataFragment());
		fragments.add(new UserIndexRecordFragment());
		pagerAdapter.notifyDataSetChanged();
		selectIndicator(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_index_main);
		
		backButton = (ImageButton)findViewById(R.id.user_index_main_back_ib);
		backButton.setOnClickListener(this);
		contentLayout = (LinearLayout)findViewById(R.id.user_index_main_ll);
		// Content stays hidden until bindUserIndex makes it visible.
		contentLayout.setVisibility(View.GONE);
		likeCountTv = (TextView)findViewById(R.id.user_index_main_like_count_tv);
		likeCountTv.setVisibility(View.GONE);
		likeCountTv.setOnClickListener(this);
		userAvatarIv = (ImageView)findViewById(R.id.user_index_main_user_iv);
		userAvatarIv.setOnClickListener(this);
		userTypeIv = (ImageView)findViewById(R.id.user_index_main_user_type_iv);
		nameTv = (TextView)findViewById(R.id.user_index_main_user_name_tv);
		levelTv = (TextView)findViewById(R.id.user_index_main_user_level_tv);
		experienceTv = (TextView)findViewById(R.id.user_index_main_user_experience_tv);
		experiencePb = (ProgressBar)findViewById(R.id.user_index_main_user_experience_pb);
		dataIndicatorTv = (TextView)findViewById(R.id.user_index_main_indicator_data_tv);
		dataIndicatorTv.setOnClickListener(this);
		recordIndicatorTv = (TextView)findViewById(R.id.user_index_main_indicator_record_tv);
		recordIndicatorTv.setOnClickListener(this);
		viewPager = (ViewPager)findViewById(R.id.user_index_main_vp);
		viewPager.setOnPageChangeListener(this);
		fragments = new ArrayList<Fragment>();
		// The adapter is backed by the fragments list, which starts out empty until bindUserIndex
		// adds to it.
		pagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		likeLayout = (LinearLayout)findViewById(R.id.user_index_main_like_ll);
		likeLayout.setOnClickListener(this);
		likeTv = (TextView)findViewById(R.id.user_index_main_like_tv);
		Intent intent = getIntent();
		userId = intent.getIntExtra("U_ID", 0);
		if (userId == UserUtils.getUserId())
		{
			// If there is no cached user, nothing is bound here, and the page stays hidden.
			USER user = MainApp.getCurrentUser();
			USER_INDEX userIndex = null;
			if (user != null)
			{
				userIndex = new USER_INDEX();
				userIndex.setU_ID(user.getU_ID());
				userIndex.setU_NICKNAME(user.getU_NICKNAME());
				userIndex.setU_USERAVATAR(user.getU_USERAVATAR());
				userIndex.setU_SKILL_LEVEL(user.getU_SKILL_LEVEL());
				userIndex.setU_LEVEL_EXP(user.getU_LEVEL_EXP());
				userIndex.setU_LEVEL_EXP_VALUE(user.getU_LEVEL_EXP_VALUE());
				userIndex.setU_EXP_VALUE(user.getU_EXP_VALUE());
				userIndex.setU_LOCATION(user.getU_LOCATION());
				userIndex.setU_GOLD(user.getU_GOLD());
				userIndex.setU_TYPE(user.getU_TYPE());
				userIndex.setU_DRIVING_YEAR(user.getU_DRIVING_YEAR());
				userIndex.setU_DRIVING_MILEAGE(user.getU_DRIVING_MILEAGE());
				// Vehicle details are copied only when a default vehicle exists; otherwise the
				// index has no USER_INDEX_VEHICLE.
				USER_VEHICLE userVehicle = VehicleUtils.getDefaultVehicle();
				if (userVehicle != null)
				{
					USER_INDEX_VEHICLE userIndexVehicle = new USER_INDEX_VEHICLE();
					userIndexVehicle.setDGT_FRONT_TIRES(userVehicle.getDGT_FRONT_TIRES());
					userIndexVehicle.setDGT_REAR_TIRES(userVehicle.getDGT_REAR_TIRES());
					userIndexVehicle.setDVN_ID(userVehicle.getDVN_ID());
					userIndexVehicle.setUV_GAS(userVehicle.getUV_GAS());
					userIndexVehicle.setUV_OIL_VOLUME(userVehicle.getUV_OIL_VOLUME());
					userIndexVehicle.setUV_T_MILEAGE(userVehicle.getUV_T_MILEAGE());
					userIndexVehicle.setUV_CORRECTION_KILO(userVehicle.getUV_CORRECTION_KILO());
					userIndexVehicle.setUV_AGE(userVehicle.getUV_AGE());
					userIndex.setUSER_INDEX_VEHICLE(userIndexVehicle);
				}
			}
			likeLayout.setVisibility(View.GONE);
			if (userIndex != null)
				bindUserIndex(userIndex);
		}
		else
		{
			likeLayout.setVisibility(View.VISIBLE);
		}
		// Runs for every user, including the signed-in one whose cached data may be bound above.
		new UserIndexLoadTask2(userId, new LoadUserIndexCallback(this)).start();
	}
	
	public final USER_INDEX getUserIndex()
	{
		return userIndex;
	}
	
	/**
	 * Receives the activity's results; when it is null, the results are not passed on.
	 */
	private PreferenceManager.OnActivityResultListener activityResultListener = null;
	
	public final void setActivityResultListener(PreferenceManager.OnActivityResultListener listener)
	{
		this.activityResultListener = listener;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (activityResultListener != null)
		{
			activityResultListener.onActivityResult(requestCode, resultCode, data);
		}
	}
}
