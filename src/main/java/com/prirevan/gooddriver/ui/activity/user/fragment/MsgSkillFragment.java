/*
 * Shows the title-rating screen from the message in the launching Intent. The screen holds the
 * user's avatar and name, a sentence with the mileage used for the rating, a badge image chosen
 * from the awarded title number, and the assessment text. The constructor binds the views and
 * loads the data, then slides the badge in. When that slide ends, the badge shakes. The rule
 * button opens SkillRuleFragment through UserCommonActivity.toUserActivity.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.model.bean.M_MESSAGE.M_VALUE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity.BaseUserFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragment.CommonFragmentView;

/**
 * 称号评定
 */
public class MsgSkillFragment extends BaseUserFragment {

	@Override
	protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The header title and host activity background are set before the view is built.
		setTopView("称号评定");
		getHeadActivity().getRootLayout().setBackgroundResource(
				R.drawable.shape_bg_common);
		return new FragmentView(inflater, container, savedInstanceState);
	}

	private class FragmentView extends CommonFragmentView implements
			OnClickListener {

		private ImageView mUserImageView = null;
		private TextView mUserNameTextView = null;
		private TextView mSkillTitleTextView = null;
		private ImageView mSkillImageView = null;
		private TextView mSkillTextView = null;
		private Button mRuleButton = null;

		FragmentView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			super(inflater, container, savedInstanceState,
					R.layout.fragment_user_msg_skill);
			initView();
			loadData();
			// The animation starts after loadData, so the badge image for the title is already set
			// when it moves. If the payload is null, the layout's default image moves instead.
			startTopTranslateAnimation();
		}

		private void initView() {
			mUserImageView = (ImageView) findViewById(R.id.user_msg_skill_image);
			mUserNameTextView = (TextView) findViewById(R.id.user_msg_skill_user_name);
			mSkillTitleTextView = (TextView) findViewById(R.id.user_msg_skill_skill_title);
			mSkillImageView = (ImageView) findViewById(R.id.user_msg_skill_skill_image);
			mSkillTextView = (TextView) findViewById(R.id.user_msg_skill_skill_txt);
			mRuleButton = (Button) findViewById(R.id.user_msg_skill_rule);
			mRuleButton.setOnClickListener(this);
		}

		private void loadData() {
			Intent intent = getActivity().getIntent();
			M_MESSAGE message = (M_MESSAGE) intent
					.getSerializableExtra(M_MESSAGE.class.getName());
			// The avatar and name come from the current session user, not from the message.
			USER user = UserHelper.getCurrentUser();
			// 加载头像
			UrlImageRequest.show(
					UrlImageRequest.appendParams(user.getAvatar()),
					mUserImageView);
			mUserNameTextView.setText(user.getName());
			M_VALUE value = JsonModel.parseObject(message.getM_VALUE(),
					M_VALUE.class);
			// When the payload parses to null, the mileage sentence, badge and assessment keep
			// their layout defaults.
			if (value != null) {
				mSkillTitleTextView.setText("根据您最近"
						+ value.getTitleMileage()+"公里的行驶记录，评估您的水平，优驾授予您称号："); 
				// Title numbers 1 to 5 map to msg_skill_level_img_3 through img_7 in order. Any
				// other value, including 0 or 6, gets img_3, the same badge as title 1.
				switch (value.getTitle()) {
				case 1:
					mSkillImageView.setImageResource(R.drawable.msg_skill_level_img_3);
					break;
				case 2:
					mSkillImageView.setImageResource(R.drawable.msg_skill_level_img_4);
					break;
				case 3:
					mSkillImageView.setImageResource(R.drawable.msg_skill_level_img_5);
					break;
				case 4:
					mSkillImageView.setImageResource(R.drawable.msg_skill_level_img_6);
					break;
				case 5:
					mSkillImageView.setImageResource(R.drawable.msg_skill_level_img_7);
					break;

				default:
					mSkillImageView.setImageResource(R.drawable.msg_skill_level_img_3);
					break;
				}

				mSkillTextView.setText(value.getTitleAssess());
			}
		}

		/**
		 * Plays the shake animation on the badge. It is started only from the end of the slide-in
		 * animation.
		 */
		private void startShakeTranslateAnimation() {
			Animation mShakeAnimation = AnimationUtils.loadAnimation(
					getContext(), R.anim.user_msg_skill_translate_shake);
			mSkillImageView.startAnimation(mShakeAnimation);
		}

		private void startTopTranslateAnimation() {
			Animation mTranslateAnimation = AnimationUtils.loadAnimation(
					getContext(),
					R.anim.user_msg_level_translate_top);
			// The listener chains the two animations so the shake begins only after the slide-in
			// has finished.
			mTranslateAnimation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					startShakeTranslateAnimation();
				}
			});
			mSkillImageView.startAnimation(mTranslateAnimation);
		}

		@Override
		public void onClick(View v) {
			// The rule button is the only view registered with this listener.
			if (v == mRuleButton) {
				UserCommonActivity
						.toUserActivity(getContext(), SkillRuleFragment.class);
			}
		}
	}
}
