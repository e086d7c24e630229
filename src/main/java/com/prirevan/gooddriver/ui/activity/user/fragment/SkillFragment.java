/*
 * Shows the user's driving title: avatar, current level name with a matching background, a
 * selected marker among five level images, the mileage still needed, per-level counts and a streak
 * line. Profile fields come straight from the current user. The history counts are filled twice:
 * first from the local store on a background task, and then, once that task finishes, from a
 * network request, so the server result overwrites the stored one. setHistory is the shared sink
 * for both sources.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.user.UserProfileStore;
import com.prirevan.gooddriver.f.drivesetting.DriveLevel;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.task.SkillHistoryRequest;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.List;

/**
 * 我的称号
 */
public class SkillFragment extends UserCommonActivity.BaseUserFragment {

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTopView("我的称号");
		return new FragmentView(inflater, container, savedInstanceState);
	}

	/**
	 * Maps levels 1–5 to their title backgrounds; any other value, including 0, falls back to the
	 * level-1 background.
	 */
	private static int getSkillRes9(int d) {
		switch (d) {
		case 1:
			return R.drawable.user_skill_title_bg_1;
		case 2:
			return R.drawable.user_skill_title_bg_2;
		case 3:
			return R.drawable.user_skill_title_bg_3;
		case 4:
			return R.drawable.user_skill_title_bg_4;
		case 5:
			return R.drawable.user_skill_title_bg_5;
		}
		return R.drawable.user_skill_title_bg_1;
	}

	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

		// 头像
		private ImageView mAvatarImageView = null;
		// 当前称号
		private ImageView mCurrentSkill1ImageView = null;
		private ImageView mCurrentSkill2ImageView = null;
		private ImageView mCurrentSkill3ImageView = null;
		private ImageView mCurrentSkill4ImageView = null;
		private ImageView mCurrentSkill5ImageView = null;
		// 称号规则
		private Button mSkillRuleButton = null;
		// 称号名
		private TextView mSkillTextView = null;

		// 需要里程
		private TextView mNeedMileageTextView = null;
		// 称号统计次数
		private TextView mSkill1TextView = null;
		private TextView mSkill2TextView = null;
		private TextView mSkill3TextView = null;
		private TextView mSkill4TextView = null;
		private TextView mSkill5TextView = null;
		// 连续获得称号描述
		private TextView mContinueCountTextView = null;

		FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super(inflater, container, savedInstanceState, 2131296953);
			initView();
			loadData();
		}

		// 初始化View
		private void initView() {
			// 头像、当前称号
			mAvatarImageView = (ImageView) findViewById(R.id.user_skill_iv);
			mCurrentSkill1ImageView = (ImageView) findViewById(R.id.user_skill_iv_1);
			mCurrentSkill2ImageView = (ImageView) findViewById(R.id.user_skill_iv_2);
			mCurrentSkill3ImageView = (ImageView) findViewById(R.id.user_skill_iv_3);
			mCurrentSkill4ImageView = (ImageView) findViewById(R.id.user_skill_iv_4);
			mCurrentSkill5ImageView = (ImageView) findViewById(R.id.user_skill_iv_5);
			// 称号规则
			mSkillRuleButton = (Button) findViewById(R.id.user_skill_ruler_btn);
			mSkillRuleButton.setOnClickListener(this);
			// 称号
			mSkillTextView = (TextView) findViewById(R.id.user_skill_text);
			// 需要里程、称号统计、连续获得称号
			mNeedMileageTextView = (TextView) findViewById(R.id.user_skill_need_mileage);
			mSkill1TextView = (TextView) findViewById(R.id.user_skill_num_tv_1);
			mSkill2TextView = (TextView) findViewById(R.id.user_skill_num_tv_2);
			mSkill3TextView = (TextView) findViewById(R.id.user_skill_num_tv_3);
			mSkill4TextView = (TextView) findViewById(R.id.user_skill_num_tv_4);
			mSkill5TextView = (TextView) findViewById(R.id.user_skill_num_tv_5);

			mContinueCountTextView = (TextView) findViewById(R.id.user_skill_continue_skill);
		}

		// 加载数据
		private void loadData() {
			USER user = UserHelper.getCurrentUser();
			UrlImageRequest.show(UrlImageRequest.appendParams(user.getAvatar()), mAvatarImageView);
			
			// The level drives three things: the description text, the background from
			// getSkillRes9, and which of the five images is selected. A value outside 1–5 gets the
			// level-1 background and selects the first image. A needed mileage of 0 is displayed
			// as "2000".
			int skill_level = user.getU_SKILL_LEVEL();
			mSkillTextView.setText(DriveLevel.getGradeDescription(skill_level));
			mSkillTextView.setBackgroundResource(getSkillRes9(skill_level));
			
			// 当前等级图片
			(skill_level == 1 ? mCurrentSkill1ImageView : (skill_level == 2 ? mCurrentSkill2ImageView : (skill_level == 3 ? mCurrentSkill3ImageView : (skill_level == 4 ? mCurrentSkill4ImageView : (skill_level == 5 ? mCurrentSkill5ImageView : mCurrentSkill1ImageView))))).setSelected(true);
			// 更新里程
			mNeedMileageTextView.setText(user.getU_SKILL_NEEDMILEAGE() == 0 ? "2000" : user.getU_SKILL_NEEDMILEAGE() + "");
			
			// The local load starts the network load only from its onPostExecute, so the two
			// results never race and the network result is applied last.
			loadLocalSkill();
		}

		// 加载本地称号
		private void loadLocalSkill() {
			// The streak line stays hidden unless setHistory finds a non-zero streak.
			mContinueCountTextView.setVisibility(View.GONE);
			new ResultTask<List<DriveLevel>>() {

				@Override
				protected List<DriveLevel> doInBackground() {
					return UserProfileStore.getSkills();
				}

				@Override
				protected void onPostExecute(List<DriveLevel> result) {
					// A null local result skips setHistory but still falls through to
					// loadWebSkill, so the network request is made either way.
					if (result != null) {
						setHistory(result);
					}
					loadWebSkill();
				}

			}.execute();
		}

		// 加载网络称号
		private void loadWebSkill() {
			SkillHistoryRequest request = new SkillHistoryRequest(UserHelper.getUserId());
			request.start(new NoOpTaskListener() {

				@Override
				public boolean isCancel() {
					// The request's cancellation is tied to this view, so the listener reports
					// itself cancelled once the view is finishing.
					return FragmentView.this.isFinishing();
				}

				@Override
				@SuppressWarnings("unchecked")
				public void onSucceed(Object result) {
					// The result is cast without a check; a list that is not of DriveLevel
					// elements would only fail when levelStatistics reads it.
					List<DriveLevel> driveLevels = (List<DriveLevel>) result;
					setHistory(driveLevels);
				}

			});
		}

		private void setHistory(List<DriveLevel> driveLevels) {
			// The array is read by index: 0 holds the streak count, 1–5 hold the per-level totals,
			// and 6 holds the level passed to getGradeName, so seven entries are needed. Example:
			// {3,0,2,5,0,0,4} shows counts 0,2,5,0,0 and "您已连续3次获得" plus the name for level 4 plus
			// "称号".
			int[] levels = DriveLevel.levelStatistics(driveLevels);
			if (levels != null) {
				mSkill1TextView.setText("" + levels[1]);
				mSkill2TextView.setText("" + levels[2]);
				mSkill3TextView.setText("" + levels[3]);
				mSkill4TextView.setText("" + levels[4]);
				mSkill5TextView.setText("" + levels[5]);
				// 连续达成称号次数
				if (levels[0] != 0) {
					mContinueCountTextView.setVisibility(View.VISIBLE);
					mContinueCountTextView.setText("您已连续" + levels[0] + "次获得" + DriveLevel.getGradeName(levels[6]) + "称号");
					// Returning here skips the hide at the end of the method.
					return;
				}
			}
			// This is reached when levels is null or the streak is 0. In the null case the count
			// texts keep whatever they showed before.
			mContinueCountTextView.setVisibility(View.GONE);
		}

		@Override
		public void onClick(View v) {
			if (v == mSkillRuleButton) {
				UserCommonActivity.toUserActivity(getContext(), SkillRuleFragment.class);
			}
		}

	}

}
