/*
 * Shows a task message. The header holds the current user's avatar, name, level and experience
 * percentage, and the message content is shown as the title. From the message's JSON value it
 * takes the experience earned and the number of unfinished tasks. The earned experience label
 * starts at "+0", and after 200 ms an ExperienceAnimRunnable with the target value is run through
 * a Handler. experienceText is package-private rather than private, so other classes in the
 * package can reach it. The more button opens UserLevelActivity.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
 * 任务消息界面
 */
public class UserMsgTaskActivity extends BaseActivity implements View.OnClickListener
{
	// 返回按钮
	private ImageButton backButton = null;
	// 我的头像
	private ImageView userAvatarView = null;
	// 我的用户名
	private TextView userNameText = null;
	// 我的等级
	private TextView userLevelText = null;
	// 我的经验
	private TextView userExperienceText = null;
	// 我的经验
	private ProgressBar userExperienceBar = null;
	// 标题
	private TextView titleText = null;
	// 经验
	TextView experienceText = null;
	// 未完成任务数量
	private TextView undoCountText = null;
	// 任务详情
	private Button moreButton = null;
	
	/**
	 * Back closes the screen and the more button opens UserLevelActivity; clicks on other views
	 * are ignored.
	 */
	@Override
	public void onClick(View v)
	{
		if (v == backButton)
			finish();
		else if (v == moreButton)
			ActivityLauncher.startActivity((Context) this, UserLevelActivity.class);// 经验等级
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_msg_task);

		backButton = (ImageButton) findViewById(R.id.user_msg_task_back_ib);
		backButton.setOnClickListener(this);
		userAvatarView = (ImageView) findViewById(R.id.user_msg_task_user_iv);// 用户图标
		userNameText = (TextView) findViewById(R.id.user_msg_task_user_tv);// 用户名
		userLevelText = (TextView) findViewById(R.id.user_msg_task_user_level_tv);// 用户等级
		userExperienceText = (TextView) findViewById(R.id.user_msg_task_user_experience_tv);// 用户经验
		userExperienceBar = (ProgressBar) findViewById(R.id.user_msg_task_user_experience_pb);// 经验调
		titleText = (TextView) findViewById(R.id.user_msg_task_title_tv);
		experienceText = (TextView) findViewById(R.id.user_msg_task_experience_tv);
		undoCountText = (TextView) findViewById(R.id.user_msg_task_undo_count_tv);

		moreButton = (Button) findViewById(R.id.user_msg_task_more_bt);
		moreButton.setOnClickListener(this);

		// The caller must supply this extra, because msg is dereferenced for the title and the
		// value below.
		M_MESSAGE msg = (M_MESSAGE) getIntent().getSerializableExtra("M_MESSAGE");
		
		// Expects a logged-in user from MainApp, since its fields fill the header.
		USER user = MainApp.getCurrentUser();
		// The avatar address is a fixed server prefix with U_USERAVATAR appended, loaded through a
		// new ImageLoader.
		new ImageLoader().display(userAvatarView, new StringBuilder("http://www.appserver.example/").append(user.getU_USERAVATAR()).toString());
		final String TEXT = "LV.";
		String nickname = user.getU_NICKNAME();
		// An empty nickname falls back to the account name.
		if (StringUtils.isEmpty(nickname))
			nickname = user.getU_ACCOUNT();
		userNameText.setText(nickname);
		// Shows "LV." followed by U_LEVEL_EXP, so 5 becomes "LV.5".
		userLevelText.setText(TEXT + user.getU_LEVEL_EXP());
		// One int from UserUtils.getPercent sets both the bar and the label, so 40 shows as "40%".
		int experience = UserUtils.getPercent(user.getU_EXP_VALUE(), user.getU_LEVEL_EXP_VALUE());
		userExperienceBar.setProgress(experience);
		userExperienceText.setText(new StringBuilder().append(experience).append("%").toString());
		titleText.setText(StringUtils.formatText(msg.getM_CONTENT()));

		// If the value does not parse, the experience and unfinished-task labels keep their layout
		// text.
		M_VALUE m_value = JsonParser.fromJson(msg.getM_VALUE(), M_VALUE.class);
		if (m_value != null)
		{
			int expValue = m_value.getExpValue();

			// Sets a starting value before the delayed runnable takes over the label.
			experienceText.setText("+0");
			Handler handler = new Handler();
			// The Handler is created in onCreate on the UI thread, so the runnable runs there; it
			// receives the activity, the handler and the target value.
			handler.postDelayed(new ExperienceAnimRunnable(this, handler, expValue), 200);// 0.2秒后开始动画
			undoCountText.setText(String.valueOf(m_value.getTaskUndone()));// 未完成数量
		}
	}
}
