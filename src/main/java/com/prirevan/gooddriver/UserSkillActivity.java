/*
 * Shows the current user's driving title. On creation it reads the logged-in user, loads the
 * avatar, and picks a description, a background drawable and a highlighted level icon from the
 * user's skill level, treating any level outside 1 to 5 as level 1. It then shows the mileage
 * still needed and starts filling the per-level counts from the skill history. showSkillHistory is
 * the shared entry for history data: called with null it hides the streak line and starts a
 * SkillHistoryLoader, and called with a list it writes the counts and the streak text.
 * loadSkillHistory separately starts a UserSkillLoadTask, and the rule button opens the rule
 * screen.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.common.SkillUtils;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_SKILL_HISTORY;
import com.prirevan.gooddriver.task.UserSkillLoadTask;
import com.prirevan.gooddriver.task.image.ImageLoader;
import com.prirevan.gooddriver.util.ActivityLauncher;

import java.util.ArrayList;

public class UserSkillActivity extends BaseCommonTopActivity implements
		View.OnClickListener
{
	private ImageView avatarIv = null;

	private ImageView level1Iv = null;
	private ImageView level2Iv = null;
	private ImageView level3Iv = null;
	private ImageView level4Iv = null;
	private ImageView level5Iv = null;

	private Button ruleBt = null;

	private TextView skillTv = null;
	private TextView needMileageTv = null;

	private TextView skill1Tv = null;
	private TextView skill2Tv = null;
	private TextView skill3Tv = null;
	private TextView skill4Tv = null;
	private TextView skill5Tv = null;

	private TextView skillCountTv = null;

	@Override
	public void onClick(View v)
	{
		// Only the rule button is registered with this listener, so clicks on any other view do
		// nothing.
		if (v == ruleBt)
		{
			ActivityLauncher.startActivity(this, UserSkillRuleActivity.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_skill);

		initTopView("我的称号", null, true);

		avatarIv = (ImageView) findViewById(R.id.user_skill_avatar_iv);

		level1Iv = (ImageView) findViewById(R.id.user_skill_current1_iv);
		level2Iv = (ImageView) findViewById(R.id.user_skill_current2_iv);
		level3Iv = (ImageView) findViewById(R.id.user_skill_current3_iv);
		level4Iv = (ImageView) findViewById(R.id.user_skill_current4_iv);
		level5Iv = (ImageView) findViewById(R.id.user_skill_current5_iv);

		ruleBt = (Button) findViewById(R.id.user_skill_rule_bt);
		ruleBt.setOnClickListener(this);

		skillTv = (TextView) findViewById(R.id.user_skill_tv);
		needMileageTv = (TextView) findViewById(R.id.user_skill_need_mileage_tv);

		skill1Tv = (TextView) findViewById(R.id.user_skill1_tv);
		skill2Tv = (TextView) findViewById(R.id.user_skill2_tv);
		skill3Tv = (TextView) findViewById(R.id.user_skill3_tv);
		skill4Tv = (TextView) findViewById(R.id.user_skill4_tv);
		skill5Tv = (TextView) findViewById(R.id.user_skill5_tv);

		skillCountTv = (TextView) findViewById(R.id.user_skill_count_tv);

		// A user must be logged in here, since the avatar path, skill level and needed mileage are
		// all read from this object without a null check.
		USER user = MainApp.getCurrentUser();

		ImageLoader imageLoader = new ImageLoader();
		imageLoader.loadImage(avatarIv, "http://www.app-server.example/"
				+ user.getU_USERAVATAR());

		// The same level drives the three switches below, and each falls back to level 1 for
		// values outside 1 to 5; for example, 0 or 6 shows the first description, the first
		// background and the first icon.
		int level = user.getU_SKILL_LEVEL();

		String levelDesc;
		switch (level)
		{
			case 1:
				levelDesc = "初出茅庐，安全意识与驾驶技术都有待提高的优驾新秀";
				break;
			case 2:
				levelDesc = "具备娴熟的驾驶技能，安全意识贯彻潜意识的优驾达人";
				break;
			case 3:
				levelDesc = "掌握熟练的驾驶技能，具有强烈环保意识的优驾精英";
				break;
			case 4:
				levelDesc = "精英中的精英，驾驶技能无可挑剔的优驾高手";
				break;
			case 5:
				levelDesc = "各方面都处于领先水平，目标是超越自我的优驾大师";
				break;
			default:
				levelDesc = "初出茅庐，安全意识与驾驶技术都有待提高的优驾新秀";
				break;
		}
		skillTv.setText(levelDesc);

		int levelBackgroundId;
		switch (level)
		{
			case 1:
				levelBackgroundId = R.drawable.user_skill1_9;
				break;
			case 2:
				levelBackgroundId = R.drawable.user_skill2_9;
				break;
			case 3:
				levelBackgroundId = R.drawable.user_skill3_9;
				break;
			case 4:
				levelBackgroundId = R.drawable.user_skill4_9;
				break;
			case 5:
				levelBackgroundId = R.drawable.user_skill5_9;
				break;
			default:
				levelBackgroundId = R.drawable.user_skill1_9;
				break;
		}
		skillTv.setBackgroundResource(levelBackgroundId);

		// Only the one icon for the level is marked selected, so the row shows a single current
		// level.
		switch (level)
		{
			case 1:
				level1Iv.setSelected(true);
				break;
			case 2:
				level2Iv.setSelected(true);
				break;
			case 3:
				level3Iv.setSelected(true);
				break;
			case 4:
				level4Iv.setSelected(true);
				break;
			case 5:
				level5Iv.setSelected(true);
				break;
			default:
				level1Iv.setSelected(true);
				break;
		}

		// Zero is shown as 2000 rather than 0; any other value, for example 350, is shown as it
		// is.
		int needMileage = user.getU_SKILL_NEEDMILEAGE();
		needMileageTv
				.setText(needMileage == 0 ? "2000" : needMileage + "");

		// The history display is first reset through the null path, and then a separate load task
		// is started.
		showSkillHistory(null);
		loadSkillHistory();
	}

	/**
	 * Null means there is no data yet: the streak line is hidden, a SkillHistoryLoader is started,
	 * and the method returns before touching the count views.
	 */
	void showSkillHistory(ArrayList<USER_SKILL_HISTORY> skillHistory)
	{
		if (skillHistory == null)
		{
			skillCountTv.setVisibility(View.GONE);

			SkillHistoryLoader skillHistoryLoader = new SkillHistoryLoader(this);
			skillHistoryLoader.execute();
			return;
		}

		// [0] consecutive count, [1]..[5] count per level, [6] level of the streak
		int[] levelCount = SkillUtils.countSkillLevels(skillHistory);
		// A null result leaves the per-level count texts as they were and only hides the streak
		// line.
		if (levelCount != null)
		{
			skill1Tv.setText(levelCount[1] + "");
			skill2Tv.setText(levelCount[2] + "");
			skill3Tv.setText(levelCount[3] + "");
			skill4Tv.setText(levelCount[4] + "");
			skill5Tv.setText(levelCount[5] + "");

			// The streak line appears only for a nonzero streak. For example, {3,1,0,4,0,0,3} sets
			// the counts 1, 0, 4, 0, 0 and reports 3 in a row with the name that SkillUtils gives
			// for level 3.
			if (levelCount[0] != 0)
			{
				skillCountTv.setVisibility(View.VISIBLE);
				skillCountTv.setText("您已连续" + levelCount[0] + "次获得"
						+ SkillUtils.getSkillLevelName(levelCount[6]) + "称号");
				return;
			}
		}
		skillCountTv.setVisibility(View.GONE);
	}

	/**
	 * Starts a UserSkillLoadTask whose results go to a SkillHistoryListener bound to this
	 * activity.
	 */
	final void loadSkillHistory()
	{
		UserSkillLoadTask task = new UserSkillLoadTask(
				new SkillHistoryListener(this));
		task.start();
	}
}
