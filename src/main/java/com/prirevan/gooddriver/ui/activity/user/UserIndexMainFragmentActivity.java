/*
 * Shows a user's profile card with avatar, name, skill badge, level and experience, and a like
 * counter. It also has a two-page pager, a data page and a record page, driven by the tab
 * indicators. The user id comes from the U_ID extra. For the signed-in user's own card, the cached
 * index is shown at once and the like row is hidden. In every case loadWebUserIndex then fetches
 * the index from the server. setData fills the card and adds the two pages, so it must run only
 * once per activity. setLike refreshes the like count and state after every load.
 */
package com.prirevan.gooddriver.ui.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.UserManager;
import com.prirevan.gooddriver.g.b.ImageLoader;
import com.prirevan.gooddriver.g.b.ImageUrlBuilder;
import com.prirevan.gooddriver.g.d.a.RequestListener;
import com.prirevan.gooddriver.g.d.LikeUserRequest;
import com.prirevan.gooddriver.g.d.LoadUserIndexRequest;
import com.prirevan.gooddriver.h.ToastUtils;
import com.prirevan.gooddriver.h.StringUtils;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_INDEX;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.fragment.UserIndexDataFragment;
import com.prirevan.gooddriver.ui.activity.user.fragment.UserIndexRecordFragment;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentPagerAdapter;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;

import java.util.ArrayList;

public class UserIndexMainFragmentActivity extends BaseCommonTopFragmentActivity implements View.OnClickListener
{
	private LinearLayout mMainLinearLayout = null;

	private TextView mLikeCountTextView = null;
	private LinearLayout mLikeLinearLayout = null;
	private TextView mLikeTextView = null;

	private ImageView mUserImageView = null;
	private ImageView mUserTypeImageView = null;
	private TextView mNameTextView = null;
	private TextView mLevelTextView = null;
	private TextView mExpTextView = null;
	private ProgressBar mExpProgressBar = null;

	private TextView mIndicatorDataTextView = null;
	private TextView mIndicatorRecordTextView = null;
	private ViewPager mViewPager = null;
	/**
	 * Page list shared with mPagerAdapter. setData appends to it, and the append order must match
	 * INDEX_DATA and INDEX_RECORD.
	 */
	private ArrayList<Fragment> mFragments;
	private final static int INDEX_DATA = 0;
	private final static int INDEX_RECORD = 1;
	private CommonFragmentPagerAdapter mPagerAdapter = null;

	/**
	 * Id of the user whose card is shown. It defaults to 0 when the extra is absent.
	 */
	private int U_ID = 0;

	/**
	 * Last index passed to setData. A null value means the card is still hidden, and like clicks
	 * are then ignored.
	 */
	private USER_INDEX mUSER_INDEX = null;

	private void getDataFromIntent()
	{
		U_ID = getIntent().getIntExtra("U_ID", 0);
	}

	private void initView()
	{
		mMainLinearLayout = (LinearLayout) findViewById(R.id.user_index_main_ll);
		mMainLinearLayout.setVisibility(View.GONE);

		mLikeCountTextView = (TextView) findViewById(R.id.user_index_main_like_count_tv);
		mLikeCountTextView.setVisibility(View.GONE);
		mLikeCountTextView.setOnClickListener(this);

		mUserImageView = (ImageView) findViewById(R.id.user_index_main_user_iv);
		mUserImageView.setOnClickListener(this);
		mUserTypeImageView = (ImageView) findViewById(R.id.user_index_main_user_type_iv);
		mNameTextView = (TextView) findViewById(R.id.user_index_main_user_name_tv);
		mLevelTextView = (TextView) findViewById(R.id.user_index_main_user_level_tv);
		mExpTextView = (TextView) findViewById(R.id.user_index_main_user_experience_tv);
		mExpProgressBar = (ProgressBar) findViewById(R.id.user_index_main_user_experience_pb);

		mIndicatorDataTextView = (TextView) findViewById(R.id.user_index_main_indicator_data_tv);
		mIndicatorDataTextView.setOnClickListener(this);
		mIndicatorRecordTextView = (TextView) findViewById(R.id.user_index_main_indicator_record_tv);
		mIndicatorRecordTextView.setOnClickListener(this);

		mViewPager = (ViewPager) findViewById(R.id.user_index_main_vp);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// Keeps the two indicator tabs in step with swipes. Taps on the tabs go the other
				// way, through onClick.
				mIndicatorDataTextView.setSelected(position == INDEX_DATA);
				mIndicatorRecordTextView.setSelected(position == INDEX_RECORD);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
		mFragments = new ArrayList<Fragment>();
		mPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(mPagerAdapter);

		mLikeLinearLayout = (LinearLayout) findViewById(R.id.user_index_main_like_ll);
		mLikeLinearLayout.setOnClickListener(this);

		mLikeTextView = (TextView) findViewById(R.id.user_index_main_like_tv);
	}

	@Override
	public void onClick(View v)
	{
		if (v == mIndicatorDataTextView)
		{
			mViewPager.setCurrentItem(INDEX_DATA);
		}
		else if (v == mIndicatorRecordTextView)
		{
			mViewPager.setCurrentItem(INDEX_RECORD);
		}
		else if (v == mUserImageView)
		{
			// Avatar click does nothing
		}
		else if (v == mLikeCountTextView || v == mLikeLinearLayout)
		{
			// Users cannot like their own card
			if (U_ID != UserManager.getUserId())
			{
				if (UserManager.isNotLogin())
					ToastUtils.showNotLogin();
				else if (mUSER_INDEX != null)
				{
					if (mUSER_INDEX.getU_ISLIKED())
					{
						ToastUtils.show("已经点过赞了");
						mLikeCountTextView.setClickable(false);
						mLikeLinearLayout.setClickable(false);
					}
					else
						dianZan(U_ID);
				}
			}
		}
	}

	/**
	 * Sends a like from the signed-in user to user_id. Both like views are made non-clickable
	 * while the request runs, which blocks repeat taps. On success the returned Integer count
	 * replaces the shown count and the views switch to the liked look.
	 */
	private void dianZan(int user_id)
	{
		LikeUserRequest _LikeUserRequest = new LikeUserRequest(UserManager.getUserId(), user_id);
		_LikeUserRequest.start(new RequestListener()
		{

			@Override
			public boolean isCancel()
			{
				return isFinishing();
			}

			@Override
			public void onPostExecute()
			{
				mLikeCountTextView.setClickable(true);
				mLikeLinearLayout.setClickable(true);
			}

			@Override
			public void onPreExecute()
			{
				mLikeCountTextView.setClickable(false);
				mLikeLinearLayout.setClickable(false);
			}

			@Override
			public void onSucceed(Object data)
			{
				int likeCount = (Integer) data;
				mLikeCountTextView.setText(likeCount + "");
				mLikeCountTextView.setSelected(true);
				mLikeCountTextView.setClickable(false);
				mLikeLinearLayout.setClickable(false);

				mLikeTextView.setSelected(true);
				mLikeTextView.setText("已为TA点赞");
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_index_main);

		setTopView("个人名片");

		// initView runs first because the branch below uses mLikeLinearLayout. The U_ID comparison
		// needs getDataFromIntent to have run.
		initView();

		getDataFromIntent();

		if (U_ID == UserManager.getUserId())
		{
			mLikeLinearLayout.setVisibility(View.GONE);
			USER_INDEX userIndex = UserManager.getCurrentUserIndex();
			if (userIndex != null)
				setData(userIndex);
		}
		else
			mLikeLinearLayout.setVisibility(View.VISIBLE);

		// Runs for both own and other cards. The fetch also brings the like data, which the cached
		// index is not used for.
		loadWebUserIndex(U_ID);
	}

	/**
	 * Fills the header from the index. Any skill level other than 1 to 5 falls back to the level-1
	 * badge. The experience progress is shown both on the bar and as a percentage label, for
	 * example 40 gives "40%". The indicator selection is set by hand because no page-change
	 * callback fires for the first page.
	 */
	private void setData(USER_INDEX _USER_INDEX)
	{
		mUSER_INDEX = _USER_INDEX;
		mMainLinearLayout.setVisibility(View.VISIBLE);

		ImageLoader.display(ImageUrlBuilder.build(USER.formatAvatar(_USER_INDEX.getU_USERAVATAR())), mUserImageView);

		boolean isSpecial = UserManager.isSpecialType(_USER_INDEX.getU_TYPE());
		mUserTypeImageView.setVisibility(isSpecial ? View.VISIBLE : View.GONE);

		mNameTextView.setText(StringUtils.format(_USER_INDEX.getU_NICKNAME()));
		switch (_USER_INDEX.getU_SKILL_LEVEL())
		{
		case 1:
			mNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill1_title, 0);
			break;
		case 2:
			mNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill2_title, 0);
			break;
		case 3:
			mNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill3_title, 0);
			break;
		case 4:
			mNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill4_title, 0);
			break;
		case 5:
			mNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill5_title, 0);
			break;

		default:
			mNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill1_title, 0);
			break;
		}
		mLevelTextView.setText("LV." + _USER_INDEX.getU_LEVEL_EXP());
		int exp_progress = UserManager.getExpProgress(_USER_INDEX.getU_EXP_VALUE(), _USER_INDEX.getU_LEVEL_EXP_VALUE());
		mExpProgressBar.setProgress(exp_progress);
		mExpTextView.setText(exp_progress + "%");

		// Pages are appended, not replaced, so a second call would duplicate them.
		// loadWebUserIndex avoids this by calling setData only when nothing was shown before.
		mFragments.add(UserIndexDataFragment.newInstance(_USER_INDEX));

		mFragments.add(UserIndexRecordFragment.newInstance(_USER_INDEX));

		mPagerAdapter.notifyDataSetChanged();

		mIndicatorDataTextView.setSelected(true);
		mIndicatorRecordTextView.setSelected(false);
	}

	private void setLike(USER_INDEX _USER_INDEX)
	{
		mLikeCountTextView.setVisibility(View.VISIBLE);
		mLikeCountTextView.setText(_USER_INDEX.getU_LIKE_NUMBER() + "");
		mLikeCountTextView.setSelected(_USER_INDEX.getU_ISLIKED());
		mLikeTextView.setText(_USER_INDEX.getU_ISLIKED() ? "已为TA点赞" : "为TA点赞");
		mLikeTextView.setSelected(_USER_INDEX.getU_ISLIKED());
	}

	/**
	 * The dialog's presence also marks whether setData is still needed. With a dialog, closing it
	 * cancels the request. Without one, the request is cancelled only when the activity is
	 * finishing.
	 */
	private void loadWebUserIndex(int user_id)
	{
		// A loading dialog is shown only when no index data is displayed yet
		final LoadingDialog loadingDialog = mUSER_INDEX != null ? null : new LoadingDialog(this);

		LoadUserIndexRequest _LoadUserIndexRequest = new LoadUserIndexRequest(UserManager.getUserId(), user_id);
		_LoadUserIndexRequest.start(new RequestListener()
		{

			@Override
			public boolean isCancel()
			{
				return loadingDialog == null ? isFinishing() : !loadingDialog.isShowing();
			}

			@Override
			public void onPostExecute()
			{
				if (loadingDialog != null)
					loadingDialog.dismiss();
			}

			@Override
			public void onPreExecute()
			{
				if (loadingDialog != null)
					loadingDialog.show(R.string.common_loading);
			}

			@Override
			public void onSucceed(Object data)
			{
				// When the cached own index is already on screen (no dialog), only the like state
				// is refreshed from the fetched data, and the card keeps the cached values.
				USER_INDEX _USER_INDEX = (USER_INDEX) data;
				if (loadingDialog != null)
				{
					setData(_USER_INDEX);
				}
				setLike(_USER_INDEX);
			}
		});
	}
}
