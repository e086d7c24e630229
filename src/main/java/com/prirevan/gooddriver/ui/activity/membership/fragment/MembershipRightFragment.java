/*
 * Shows the membership detail page: avatar and nickname, current level, experience, and a list
 * made of the current tier followed by higher tiers. Both start methods pass the member as JSON in
 * the intent, and FragmentView parses it back with the same key. initView hides the top block and
 * sizes the banner; setData then fills user and member data and shows the block again. Taps on
 * experience or coupons log an event and open the matching page.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.membership.MembershipDict;
import com.prirevan.gooddriver.f.membership.MembershipSyncHelper;
import com.prirevan.gooddriver.f.membership.MembershipUser;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.stat.text.PointsEvent;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.membership.fragment.view.MembershipRightListView;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.List;

public class MembershipRightFragment extends AbsMembershipFragment {

	/**
	 * Enlarges the text from index 6 to the end to 24dp. Index 6 is the four-character label plus
	 * two spaces. For example, 35 gives "当前经验  35", length 8, so the span covers indices 6 to 8. A
	 * negative value shows "--" in the enlarged part.
	 */
	private static CharSequence formatExp(int exp) {
		Spannable spannable;
		if (exp < 0) {
			spannable = new SpannableString("当前经验  --");
		} else {
			spannable = new SpannableString(NumberFormatter.format("当前经验  %d", exp));
		}
		int length = spannable.length();
		spannable.setSpan(new AbsoluteSizeSpan(24, true), 6, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/**
	 * Keeps only the application context for the deferred callback, then launches the page with
	 * the member that checkUserInfo delivers.
	 */
	public static void start(Context context) {
		final Context app = context.getApplicationContext();
		checkUserInfo(new Callback<MembershipUser>() {
			@Override
			public void callback(MembershipUser value) {
				start(app, value);
			}
		});
	}

	/**
	 * Puts the member JSON under the member class name, the key FragmentView reads. No extra is
	 * added when the member is null.
	 */
	public static void start(Context context, MembershipUser membershipUser) {
		Intent intent = UserCommonActivity.getUserIntent(context, MembershipRightFragment.class);
		if (membershipUser != null) intent.putExtra(MembershipUser.class.getName(), membershipUser.toJson());
		ActivityUtil.startActivity(context, intent);
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateMembershipFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MembershipSyncHelper.startSync(PointsEvent.pageView("会员详情"));
		return new FragmentView(inflater, container, savedInstanceState);
	}

	@Override
	protected void onInitHeadView(CommonTopFragmentActivity fragmentActivity) {
		fragmentActivity.setTopView("优驾会员");
		fragmentActivity.getHeadView().setBackgroundColor(Color.parseColor("#313237"));
		fragmentActivity.getCenterTextView().setTextColor(getResources().getColor(R.color.text_light));
		fragmentActivity.getLeftImageButton().setImageResource(R.drawable.common_click_left_white);
	}

	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
		private ImageView mTopBgView;
		private View mTopView;

		private ImageView mAvatarImageView;

		private TextView mNicknameTextView;
		private TextView mLevelTextView;

		private TextView mExpTextView;
		private View mCouponView;
		private ViewGroup mListViewGroup;

		private MembershipUser mMembershipUser;

		FragmentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
			super(inflater, container, bundle, R.layout.common_membership_right_fragment);
			initView();
			// Combines the current session user with the member parsed from the launch intent.
			setData(UserHelper.getCurrentUser(), JsonModel.parseObject(MembershipRightFragment.this.getActivity().getIntent().getStringExtra(MembershipUser.class.getName()), MembershipUser.class));
		}

		private void initView() {
			mTopView = findViewById(R.id.common_membership_right_top_ll);
			// Stays hidden until setData fills the block.
			mTopView.setVisibility(View.GONE);

			mTopBgView = (ImageView) findViewById(R.id.common_membership_right_top_bg);

			mAvatarImageView = (ImageView) findViewById(R.id.common_membership_right_avatar_iv);
			mNicknameTextView = (TextView) findViewById(R.id.common_membership_right_nickname_tv);
			mLevelTextView = (TextView) findViewById(R.id.common_membership_right_level_tv);
			mExpTextView = (TextView) findViewById(R.id.common_membership_right_exp_tv);
			mCouponView = findViewById(R.id.common_membership_right_coupon_ll);
			mListViewGroup = (LinearLayout) findViewById(R.id.common_membership_right_list_ll);

			mExpTextView.setOnClickListener(this);
			mCouponView.setOnClickListener(this);

			// Gives the banner a 638:208 ratio across the screen width minus 16dp margins on each
			// side. Multiplying before dividing keeps integer precision. For example, at 1080px
			// wide with 16dp equal to 48px, the width is 984 and the height is 984*208/638, which
			// is 320.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTopBgView.getLayoutParams();
			int dp16 = DisplayUtil.dpToPx(getContext(), 16.0F);
			int width = DisplayUtil.getScreenWidth(getContext()) - dp16 * 2;
			params.height = width * 208 / 638;
			mTopBgView.setLayoutParams(params);
		}

		private void setData(USER mUser, MembershipUser mMembershipUser) {
			this.mMembershipUser = mMembershipUser;
			mTopView.setVisibility(View.VISIBLE);
			setUserData(mUser);
			setMembershipData(mMembershipUser);
		}

		private void setMembershipData(MembershipUser value) {
			MembershipDict currentDict = value.getCurrentDict();
			if (currentDict != null) {
				mLevelTextView.setVisibility(View.VISIBLE);
				mLevelTextView.setText(currentDict.getName());
			} else {
				// INVISIBLE keeps the label's space in the layout when the member has no current
				// tier.
				mLevelTextView.setVisibility(View.INVISIBLE);
			}

			mExpTextView.setText(formatExp(value.getExp()));

			List<MembershipDict> dictList = value.getDicts();
			boolean isAddView = false;
			// The rows are cleared first, so calling this again does not stack duplicate rows.
			mListViewGroup.removeAllViews();
			// The list shows only when tiers exist and a current tier is known. The first row is
			// the current tier with the flag false, and later rows get true.
			if (dictList == null || dictList.isEmpty() || currentDict == null) {
				mListViewGroup.setVisibility(View.GONE);
			} else {
				mListViewGroup.setVisibility(View.VISIBLE);
				MembershipRightListView rightListView = new MembershipRightListView(getContext());
				rightListView.setData(currentDict, isAddView);
				mListViewGroup.addView(rightListView.getView());
				isAddView = true;

				for (MembershipDict item : dictList) {
					// Adds only tiers whose type is above the member's level. For example, at
					// level 2 with tier types 1 to 4, the rows are the current tier, then 3, then
					// 4.
					if (item.getType() > value.getLevel()) {
						rightListView = new MembershipRightListView(getContext());
						rightListView.setData(item, isAddView);
						mListViewGroup.addView(rightListView.getView());
					}
				}
			}
		}

		private void setUserData(USER mUser) {
			// The avatar URL goes through appendParams before the image loads into the view.
			UrlImageRequest.show(UrlImageRequest.appendParams(mUser.getAvatar()), mAvatarImageView);
			mNicknameTextView.setText(mUser.getName());
		}

		@Override
		public void onClick(View v) {
			// Experience taps open the experience page with this member. Coupon taps open the
			// valid-coupon list.
			if (v == mExpTextView) {
				MembershipSyncHelper.startSync(PointsEvent.memberInfo("当前经验"));
				MembershipExpFragment.start(getContext(), mMembershipUser);
			} else if (v == mCouponView) {
				MembershipSyncHelper.startSync(PointsEvent.memberInfo("特权券"));
				MembershipCouponValidListFragment.start(getContext());
			}
		}
	}
}
