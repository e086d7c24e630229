/*
 * Plays the level-up screen for a message passed in the launching Intent. onCreate first shows the
 * user one level below, with an empty progress bar and the title and rank hidden. It then posts
 * LevelUpDelayTask 200 ms later with the new level and progress percentage. The static helpers run
 * the star and title animations on a given activity instance, and the zoom-in one attaches
 * StarZoomInAnimationListener. Title and rank text come from the message's JSON value, with
 * fallbacks when it does not parse.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.model.bean.M_VALUE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.task.image.ImageLoader;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.StringUtils;

/**
 * 用户升级动画界面
 */
public class UserMsgLevelActivity extends BaseActivity implements View.OnClickListener
{
	private ImageButton backIb = null;

	private ImageView userIv = null;
	private TextView userTv = null;

	TextView titleTv = null;
	TextView userLevelTv = null;
	TextView userExperienceTv = null;

	ProgressBar experiencePb = null;

	LinearLayout topPercentLl = null;
	private TextView topPercentTv = null;
	private Button rankBt = null;
	TextView starTv = null;

	// 等级星标缩小动画
	static void startStarZoomOutAnimation(UserMsgLevelActivity activity)
	{
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.user_msg_level_scale_zoomout);
		activity.starTv.startAnimation(animation);
	}

	// 等级星标放大动画
	static void startStarZoomInAnimation(UserMsgLevelActivity activity)
	{
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.user_msg_level_scale_zoomin);
		animation.setAnimationListener(new StarZoomInAnimationListener(activity));
		activity.starTv.startAnimation(animation);
	}

	// 标题从上方移入动画
	static void startTitleAnimation(UserMsgLevelActivity activity)
	{
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.user_msg_level_translate_top);
		activity.titleTv.startAnimation(animation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_msg_level);

		backIb = (ImageButton) findViewById(R.id.user_msg_level_back_ib);
		backIb.setOnClickListener(this);

		userIv = (ImageView) findViewById(R.id.user_msg_level_user_iv);
		userTv = (TextView) findViewById(R.id.user_msg_level_user_tv);

		titleTv = (TextView) findViewById(R.id.user_msg_level_tv);
		userLevelTv = (TextView) findViewById(R.id.user_msg_level_user_level_tv);
		userExperienceTv = (TextView) findViewById(R.id.user_msg_level_user_experience_tv);

		experiencePb = (ProgressBar) findViewById(R.id.user_msg_level_user_experience_pb);

		topPercentLl = (LinearLayout) findViewById(R.id.user_msg_level_top_percent_ll);
		topPercentTv = (TextView) findViewById(R.id.user_msg_level_top_percent_tv);

		rankBt = (Button) findViewById(R.id.user_msg_level_rank_bt);
		rankBt.setOnClickListener(this);

		starTv = (TextView) findViewById(R.id.user_msg_level_star_tv);

		// The launching Intent must carry a serialized M_MESSAGE under the extra "M_MESSAGE"; its
		// value is read further down.
		M_MESSAGE message = (M_MESSAGE) getIntent().getSerializableExtra("M_MESSAGE");

		USER user = MainApp.getCurrentUser();

		ImageLoader imageLoader = new ImageLoader();
		imageLoader.display(userIv, "http://www.appserver.example/" + user.getU_USERAVATAR());

		String nickname = user.getU_NICKNAME();
		// An empty nickname falls back to the account name.
		if (StringUtils.isEmpty(nickname))
			nickname = user.getU_ACCOUNT();
		userTv.setText(nickname);

		final int EXPERIENCE_PERCENT = UserUtils.getPercent(user.getU_EXP_VALUE(), user.getU_LEVEL_EXP_VALUE());
		final int LEVEL = user.getU_LEVEL_EXP();

		// The starting state is one level below the current one. For example, current level 5
		// shows "LV.4" on both the star and the level label until the delayed task runs.
		starTv.setText("LV." + (LEVEL - 1));
		userLevelTv.setText("LV." + (LEVEL - 1));
		experiencePb.setProgress(0);
		userExperienceTv.setText("0%");

		// INVISIBLE, unlike GONE, keeps these views' space in the layout, so revealing them later
		// does not shift other views.
		titleTv.setVisibility(View.INVISIBLE);
		topPercentLl.setVisibility(View.INVISIBLE);

		Handler handler = new Handler();
		// The Handler is bound to this thread's looper, so the posted task cannot run before
		// onCreate returns. By then the title and rank texts below are already set.
		handler.postDelayed(new LevelUpDelayTask(this, handler, LEVEL, EXPERIENCE_PERCENT), 200);

		// When the JSON parses, the title uses its level and the rank shows its formatted
		// percentage. Otherwise the title uses the user's current level and the rank shows a fixed
		// 50%.
		M_VALUE value = JsonParser.fromJson(message.getM_VALUE(), M_VALUE.class);
		if (value != null)
		{
			titleTv.setText("恭喜您升级到LV." + value.getExpLevel() + "!");
			topPercentTv.setText(StringUtils.formatNumber(value.getExpLevelRank()) + "%");
		}
		else
		{
			titleTv.setText("恭喜您升级到LV." + user.getU_LEVEL_EXP() + "!");
			topPercentTv.setText("50%");
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == backIb)
			finish();
		else if (v == rankBt)
			ActivityLauncher.startActivity((Context) this, UserRankLevelActivity.class);
	}
}
