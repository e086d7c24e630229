/*
 * Shows the task-completed screen from the message in the launching Intent. The user's avatar,
 * name, level and experience bar come from the current session user, and the bar is set straight
 * to the current percent without animating. The task title is rendered from the message's HTML
 * content. The payload supplies the gained experience, which loadExperience counts up from +0 on a
 * Handler, and the number of undone tasks. The button opens LevelFragment.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.model.bean.M_MESSAGE.M_VALUE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity.BaseUserFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragment.CommonFragmentView;

/**
 * 完成任务
 */
public class MsgTaskFragment extends BaseUserFragment {
	@Override
	protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The header title and host activity background are set before the view is built.
		setTopView("完成任务");
		getHeadActivity().getRootLayout().setBackgroundResource(
				R.drawable.shape_bg_common);
		return new FragmentView(inflater, container, savedInstanceState);
	}

	private class FragmentView extends CommonFragmentView implements
			OnClickListener {

		private ImageView mUserImageView = null;
		private TextView mUserNameTextView = null;
		private TextView mUserLevelTextView = null;
		private TextView mUserExperienceTextView = null;
		private ProgressBar mExperienceProgressBar = null;

		private TextView mTaskTitleTextView = null;
		private TextView mTaskExperienceTextView = null;
		private TextView mTaskUndoTextView = null;
		private Button mTaskUndoButton = null;

		FragmentView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			super(inflater, container, savedInstanceState,
					R.layout.fragment_user_msg_task);
			initView();
			// initView must run before loadData, because loadData writes to the bound view fields.
			loadData();
		}

		private void initView() {
			mUserImageView = (ImageView) findViewById(R.id.user_msg_task_image);
			mUserNameTextView = (TextView) findViewById(R.id.user_msg_task_user_name);
			mUserLevelTextView = (TextView) findViewById(R.id.user_msg_task_user_level);
			mUserExperienceTextView = (TextView) findViewById(R.id.user_msg_task_experience);
			mExperienceProgressBar = (ProgressBar) findViewById(R.id.user_msg_task_progress);

			mTaskTitleTextView = (TextView) findViewById(R.id.user_msg_task_title);
			mTaskExperienceTextView = (TextView) findViewById(R.id.user_msg_task_task_experience);
			mTaskUndoTextView = (TextView) findViewById(R.id.user_msg_task_task_num);
			mTaskUndoButton = (Button) findViewById(R.id.user_msg_task_button);
			mTaskUndoButton.setOnClickListener(this);
		}

		private void loadData() {
			Intent intent = getActivity().getIntent();
			M_MESSAGE message = (M_MESSAGE) intent
					.getSerializableExtra(M_MESSAGE.class.getName());

			USER user = UserHelper.getCurrentUser();
			// 加载头像
			UrlImageRequest.show(
					UrlImageRequest.appendParams(user.getAvatar()),
					mUserImageView);
			// 用户名
			mUserNameTextView.setText(user.getName());
			// 等级
			mUserLevelTextView.setText("LV." + user.getU_LEVEL_EXP());
			// 经验百分比
			int expPercent = user.getExpPercent();
			// Unlike the level-up screen, the bar is set directly to the percent rather than
			// animated.
			mExperienceProgressBar.setProgress(expPercent);
			mUserExperienceTextView.setText(expPercent + "%");
			mTaskTitleTextView.setText(StringUtils.fromHtml(message
					.getM_CONTENT()));

			M_VALUE value = JsonModel.parseObject(message.getM_VALUE(),
					M_VALUE.class);
			// When the payload parses to null, the experience stays at its layout default and the
			// counter is never started.
			if (value != null) {
				loadExperience(value.getExpValue());
				// The + "" passes a String, because TextView.setText(int) would treat the count as
				// a resource id.
				mTaskUndoTextView.setText(value.getTaskUndone() + "");
			}
		}

		/**
		 * Counts up one step per run, first after 200 ms and then every 5 ms. With mTExperience 3,
		 * the text shows +0, +1, +2, +3, and a fourth run sees 3 < 3 is false and stops. A value
		 * of 0 or below leaves "+0".
		 */
		private void loadExperience(final int mTExperience) {
			mTaskExperienceTextView.setText("+0");
			final Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				private int mTempExperience = 0;

				@Override
				public void run() {
					// Once isFinishing() reports true, the chain stops rescheduling so no further
					// view updates are made.
					if (isFinishing()) {
						mHandler.removeCallbacks(this);
						return;
					}
					if (mTempExperience < mTExperience) {
						mTaskExperienceTextView.setText("+"
								+ (++mTempExperience));
						mHandler.postDelayed(this, 5);
					} else {
						// This branch does not repost, which ends the count-up chain.
						mHandler.removeCallbacks(this);
					}
				}
			}, 200);
		}

		@Override
		public void onClick(View v) {
			// The undone-task button is the only view registered with this listener.
			if (v == mTaskUndoButton) {
				LevelFragment.start(getContext());
			}
		}
	}
}
