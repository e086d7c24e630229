/*
 * Fills the road-study card from an IndexCardStudy and runs its animations. setDataView hands the
 * card to setStudyData, which handles one of three states. In the first, the card is still
 * learning and the wave fills slowly toward 0.35. In the second, the card is finished and
 * CommonConfigStore already records the reveal as played, so a static finished layout is shown. In
 * the third, the card is finished but the reveal has not been played. That state runs a chain: the
 * wave fills while the small ring shrinks, then the big ring expands, then the body image drops,
 * and finally startChangeIcon stores the played flag and calls onRefresh. The wave view's selected
 * flag is state shared across these steps and keeps a second chain from starting while one is
 * running.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.card;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardStudy;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.custom.CustomFlexibleRingView;
import com.prirevan.gooddriver.ui.custom.CustomWaveView;

import java.util.ArrayList;
import java.util.List;

public class RoadStudyView extends BaseCardView {
	private TextView mStudyMainTextView = null;
	private TextView mStudyContentTextView = null;

	private CustomWaveView mStudyWaveView = null;
	private CustomFlexibleRingView mStudyFinishRingSmallView = null;
	private ImageView mStudyFinishRingBigImageView = null;

	private ImageView mStudyBodyTopImageView = null;
	private ImageView mStudyBodyNormalImageView = null;
	private View mStudyIgnoreView = null;
	/**
	 * Holds the last started wave set so the next startWaveAnimation can cancel it first. Its
	 * shift animator repeats forever, so without that cancel every bind would leave another
	 * endless animator running on the same view.
	 */
	private AnimatorSet mWaveAnimatorSet = null;

	RoadStudyView(Context context) {
		super(context, R.layout.item_user_index_card_study);

		mStudyMainTextView = (TextView) findViewById(R.id.study_card_main_text);
		mStudyContentTextView = (TextView) findViewById(R.id.study_card_content_text);

		mStudyFinishRingSmallView = (CustomFlexibleRingView) findViewById(R.id.study_card_ring_small);
		mStudyFinishRingBigImageView = (ImageView) findViewById(R.id.study_card_ring_big_image);

		mStudyBodyTopImageView = (ImageView) findViewById(R.id.study_card_body_top_image);
		mStudyBodyNormalImageView = (ImageView) findViewById(R.id.study_card_body_normal_image);

		mStudyWaveView = (CustomWaveView) findViewById(R.id.study_card_wave);
		mStudyIgnoreView = findViewById(R.id.study_card_ignore);

		// Every animated piece starts hidden. setStudyData and the reveal chain then turn on only
		// the pieces the current state needs.
		mStudyBodyTopImageView.setVisibility(View.GONE);
		mStudyBodyNormalImageView.setVisibility(View.GONE);
		mStudyFinishRingSmallView.setVisibility(View.GONE);
		mStudyFinishRingBigImageView.setVisibility(View.GONE);

		mStudyWaveView.setVisibility(View.GONE);
		mStudyWaveView.invalidate();

		// One listener serves both the ignore view and the card root. It records which one was
		// tapped in the card's click index, -1 for ignore and 0 for the body, before forwarding
		// the card to onCardItemClick.
		View.OnClickListener cardClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == mStudyIgnoreView) {
					mUserIndexCard.setClickIndex(-1);
				} else if (v == getView()) {
					mUserIndexCard.setClickIndex(0);
				}
				onCardItemClick(mUserIndexCard);
			}
		};
		mStudyIgnoreView.setOnClickListener(cardClickListener);
		getView().setOnClickListener(cardClickListener);
	}

	private void setStudyData(final UserIndexCard item) {
		final IndexCardStudy indexCardStudy = (IndexCardStudy) item.getObject();
		// Finished cards split on whether the reveal was already played for this card id.
		// Unfinished cards take the learning branch at the bottom.
		if (indexCardStudy.isStudyFinish()) {
			// The played flag is written only at the end of the chain, in startChangeIcon. A
			// reveal that never reaches that step is therefore offered again on a later bind.
			if (CommonConfigStore.getIndexCardStudyFinishPlayed(getContext(), item.getUV_ID())) {
				mStudyFinishRingBigImageView.setVisibility(View.VISIBLE);
				mStudyMainTextView.setVisibility(View.VISIBLE);
				mStudyContentTextView.setVisibility(View.VISIBLE);

				mStudyMainTextView.setText("开始为您做路况服务");
				// The distance sentence is shown only for positive mileage. Zero or negative
				// mileage falls back to the shorter text.
				if (indexCardStudy.getCurrentMileage() > 0)
					mStudyContentTextView.setText("已学习" + NumberFormatter.formatWhole(indexCardStudy.getCurrentMileage()) + "公里行程\n陪伴您越多，我就会越聪明！");
				else
					mStudyContentTextView.setText("陪伴您越多，我就会越聪明！");

				mStudyBodyNormalImageView.setVisibility(View.VISIBLE);
				mStudyIgnoreView.setVisibility(View.VISIBLE);
			} else {
				// The texts are hidden with INVISIBLE rather than GONE, so their layout space
				// stays reserved while the reveal animates around them.
				mStudyMainTextView.setText(null);
				mStudyMainTextView.setVisibility(View.INVISIBLE);
				mStudyContentTextView.setVisibility(View.INVISIBLE);
				mStudyIgnoreView.setVisibility(View.VISIBLE);

				// Selected works as a running guard. It is set here and cleared in
				// startChangeIcon, or when the fill animator is cancelled, so repeated binds
				// during a reveal do not start it twice.
				if (!mStudyWaveView.isSelected()) {
					mStudyWaveView.setSelected(true);
					// After a 200 ms delay, the full wave fill and the ring shrink start together.
					// The ring waits a further second before it moves.
					mStudyWaveView.postDelayed(new Runnable() {
						@Override
						public void run() {
							startWaveAnimation(indexCardStudy);
							startRingFlexibleSmall(item);
						}
					}, 200);
				}
			}
		} else {
			mStudyMainTextView.setText("捎上我上下班3天\n我就可能进化成智能体哦");
			if (indexCardStudy.getCurrentMileage() > 0)
				mStudyContentTextView.setText("已学习" + NumberFormatter.formatWhole(indexCardStudy.getCurrentMileage()) + "公里行程，正在成长中...");
			else
				mStudyContentTextView.setText("上传行程能帮助我成长哦");

			// The ignore control is hidden while learning. Only the two finished states make it
			// visible.
			mStudyIgnoreView.setVisibility(View.GONE);
			startWaveAnimation(indexCardStudy);
		}
	}

	// U性弹出
	private void startCircleFlexibleBig(final UserIndexCard item) {
		// Second step of the reveal: the big ring expands once, linearly, over 400 ms. Its end
		// triggers startUJump.
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.index_card_study_circle_expand);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(400);
		animation.setRepeatCount(0);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startUJump(item);
			}
		});

		mStudyFinishRingBigImageView.setVisibility(View.VISIBLE);
		mStudyFinishRingBigImageView.startAnimation(animation);
	}

	// 圆缩小
	private void startRingFlexibleSmall(final UserIndexCard item) {
		// First step: after 1000 ms the runnable reposts itself every 4 ms. Each run raises
		// percent by one, from 1 to 100, and the 101st run hands over to startCircleFlexibleBig.
		mStudyFinishRingSmallView.setVisibility(View.VISIBLE);
		mStudyFinishRingSmallView.postDelayed(new Runnable() {
			// The counter lives in this runnable instance, so reposting this keeps the progress
			// from frame to frame.
			private int percent = 0;

			@Override
			public void run() {
				percent++;
				if (percent <= 100) {
					mStudyFinishRingSmallView.setSmallingPercent(percent);
					mStudyFinishRingSmallView.postDelayed(this, 4);
				} else {
					startCircleFlexibleBig(item);
				}
			}
		}, 1000);
	}

	// U性跳动
	private void startUJump(final UserIndexCard item) {
		// Slides the body image down by the big ring image's measured height, read when this step
		// starts. If that height is still 0, the image does not move.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, mStudyFinishRingBigImageView.getMeasuredHeight());
		animation.setDuration(400);
		animation.setRepeatCount(0);
		// fillAfter keeps the image at the lowered position once the 400 ms run ends.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startChangeIcon(item);
			}
		});

		mStudyBodyTopImageView.setVisibility(View.VISIBLE);
		mStudyBodyTopImageView.startAnimation(animation);
	}

	// 切换图片
	private void startChangeIcon(final UserIndexCard item) {
		// Final step: clears the running guard, marks the model finished and stores the played
		// flag for this card id. These run before onRefresh, so a later setStudyData sees the
		// finished-and-played state.
		mStudyWaveView.setSelected(false);
		mStudyMainTextView.setText("开始为您做路况服务");

		IndexCardStudy indexCardStudy = (IndexCardStudy) item.getObject();
		indexCardStudy.setStudyFinish(true);

		CommonConfigStore.setIndexCardStudyFinishPlayed(getContext(), item.getUV_ID());

		onRefresh();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void startWaveAnimation(IndexCardStudy indexCardStudy) {
		List<Animator> animatorSetList = new ArrayList<>();
		// Both states share an endless 2 s linear shift of the wave. Finished cards fill from 0 to
		// 1 in 1 s, while learning cards fill only to 0.35 over 8 s.
		if (indexCardStudy.isStudyFinish()) {
			// ObjectAnimator reaches CustomWaveView by property name, through setters matching
			// waveShiftRatio and waterLevelRatio.
			ObjectAnimator waveShiftAnimator = ObjectAnimator.ofFloat(mStudyWaveView, "waveShiftRatio", 0f, 1f);
			waveShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
			waveShiftAnimator.setDuration(2000);
			waveShiftAnimator.setInterpolator(new LinearInterpolator());
			animatorSetList.add(waveShiftAnimator);

			ObjectAnimator waterLevelAnimator = ObjectAnimator.ofFloat(mStudyWaveView, "waterLevelRatio", 0f, 1f);
			waterLevelAnimator.setDuration(1000);
			waterLevelAnimator.setInterpolator(new DecelerateInterpolator());
			waterLevelAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
				}

				// A fill cancelled before it ends, for example when a newer set replaces this one,
				// clears the guard so a later bind can start the reveal again.
				@Override
				public void onAnimationCancel(Animator animation) {
					mStudyWaveView.setSelected(false);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
			animatorSetList.add(waterLevelAnimator);
		} else {
			ObjectAnimator waveShiftAnimator = ObjectAnimator.ofFloat(mStudyWaveView, "waveShiftRatio", 0f, 1f);
			waveShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
			waveShiftAnimator.setDuration(2000);
			waveShiftAnimator.setInterpolator(new LinearInterpolator());
			animatorSetList.add(waveShiftAnimator);

			ObjectAnimator waterLevelAnimator = ObjectAnimator.ofFloat(mStudyWaveView, "waterLevelRatio", 0f, 0.35f);
			waterLevelAnimator.setDuration(8000);
			waterLevelAnimator.setInterpolator(new DecelerateInterpolator());
			animatorSetList.add(waterLevelAnimator);
		}

		mStudyWaveView.setVisibility(View.VISIBLE);

		// Cancels the previous set before replacing it, so only one set animates the wave view at
		// a time.
		if (mWaveAnimatorSet != null)
			mWaveAnimatorSet.cancel();
		AnimatorSet animatorSet = new AnimatorSet();
		mWaveAnimatorSet = animatorSet;
		animatorSet.playTogether(animatorSetList);
		animatorSet.start();
	}

	@Override
	public void setDataView(UserIndexCard item) {
		setStudyData(item);
	}
}
