/*
 * Shows a trip-upload reward message. The header matches the task screen and adds the user's gold
 * total. The experience and gold earned come from the message's JSON value; they start at "+0" and
 * are handed to a RewardAnimRunnable posted 500 ms later. The first id in the comma-separated Ids
 * becomes routeId. A nonzero id shows the detail button and sets routeDate, and clicking that
 * button starts a RouteDetailTask for the id. Static helpers let other classes in the package open
 * a route detail, load a day's routes, and toggle the button and loading view. A rotate animation
 * on loadingIcon starts at creation.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.common.RouteNavigator;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.model.bean.M_VALUE;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.task.RouteDayLoadTask;
import com.prirevan.gooddriver.task.image.ImageLoader;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;

import java.util.Date;

/**
 * 行程上传消息显示界面
 */
public class UserMsgUploadActivity extends BaseActivity implements View.OnClickListener
{
	// 返回按钮
	private ImageButton backButton = null;
	// 我的头像
	private ImageView userAvatarView = null;
	// 我的用户名
	private TextView userNameText = null;
	// 我的等级
	private TextView userLevelText = null;
	// 用户经验
	private TextView userExperienceText = null;
	// 用户经验
	private ProgressBar userExperienceBar = null;
	// 我的金币
	private TextView userGoldText = null;
	// 经验
	TextView experienceText = null;
	// 金币
	TextView goldText = null;
	// 详情按钮
	Button detailButton = null;
	// 图片
	private ImageView loadingIcon = null;

	/**
	 * Zero means there is no route to open. It stays 0 when the ids are missing or cannot be
	 * parsed, which hides the detail button.
	 */
	long routeId = 0;
	/**
	 * Set only when routeId is nonzero.
	 */
	Date routeDate = null;
	
	private M_MESSAGE message = null;
	
	// 打开行程详情
	static void showRouteDetail(UserMsgUploadActivity activity, ROUTE route)
	{
		// Opens RouteDetailFragmentActivity through RouteNavigator for the given route.
		RouteNavigator.open(activity, RouteDetailFragmentActivity.class, route);
	}
	
	// 按日期加载行程
	static void loadRoutesOfDay(UserMsgUploadActivity activity, Date date)
	{
		// Starts a RouteDayLoadTask whose UploadRoutesListener wraps this activity.
		new RouteDayLoadTask(date, new UploadRoutesListener(activity)).start();
	}
	
	/**
	 * Passing false disables the detail button and shows progress; passing true re-enables it and
	 * hides loading. Callers should pair the two.
	 */
	static void setControlsEnabled(UserMsgUploadActivity activity, boolean enabled)
	{
		activity.detailButton.setEnabled(enabled);
		if (enabled)
			activity.hideLoading();
		else
			activity.showProgressView();
	}
	
	@Override
	public void onClick(View v)
	{
		// The detail button is visible only when routeId is nonzero, so this path always has an id
		// to send.
		if (v == backButton)
			finish();
		else if (v == detailButton)
			new RouteDetailTask(this, routeId).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_msg_upload);

		backButton = (ImageButton) findViewById(R.id.user_msg_upload_back_ib);
		backButton.setOnClickListener(this);
		userAvatarView = (ImageView) findViewById(R.id.user_msg_upload_user_iv);// 用户图标
		userNameText = (TextView) findViewById(R.id.user_msg_upload_user_tv);// 用户名
		userLevelText = (TextView) findViewById(R.id.user_msg_upload_user_level_tv);// 用户等级
		userExperienceText = (TextView) findViewById(R.id.user_msg_upload_user_experience_tv);// 用户经验
		userExperienceBar = (ProgressBar) findViewById(R.id.user_msg_upload_user_experience_pb);// 经验调
		userGoldText = (TextView) findViewById(R.id.user_msg_upload_user_gold_tv);// 用户金币
		experienceText = (TextView) findViewById(R.id.user_msg_upload_experience_tv);
		goldText = (TextView) findViewById(R.id.user_msg_upload_gold_tv);
		detailButton = (Button) findViewById(R.id.user_msg_upload_detail_bt);
		detailButton.setOnClickListener(this);
		loadingIcon = (ImageView) findViewById(R.id.user_msg_upload_iv);

		// Kept in a field. It is required, because it is dereferenced below.
		message = (M_MESSAGE) getIntent().getSerializableExtra("M_MESSAGE");
		
		USER user = MainApp.getCurrentUser();
		new ImageLoader().display(userAvatarView, new StringBuilder("http://www.appserver.example/").append(user.getU_USERAVATAR()).toString());
		final String TEXT = "LV.";
		String nickname = user.getU_NICKNAME();
		if (StringUtils.isEmpty(nickname))
			nickname = user.getU_ACCOUNT();
		userNameText.setText(nickname);
		userLevelText.setText(TEXT + user.getU_LEVEL_EXP());
		int experience = UserUtils.getPercent(user.getU_EXP_VALUE(), user.getU_LEVEL_EXP_VALUE());
		userExperienceBar.setProgress(experience);
		userExperienceText.setText(new StringBuilder().append(experience).append("%").toString());
		// Gold is shown as a plain number, with no plus sign.
		userGoldText.setText(String.valueOf(user.getU_GOLD()));
		
		M_VALUE m_value = JsonParser.fromJson(message.getM_VALUE(), M_VALUE.class);
		if (m_value != null)
		{
			int expValue = m_value.getExpValue();
			int goldValue = m_value.getGold();

			experienceText.setText("+0");
			goldText.setText("+0");
			Handler handler = new Handler();
			// The runnable receives both targets and starts after 500 ms.
			handler.postDelayed(new RewardAnimRunnable(this, handler, expValue, goldValue), 500);// 0.5秒后开始动画
			try
			{
				// Uses only the text before the first comma, so "1024,1025" gives 1024. Any
				// exception, such as null Ids or non-numeric text, is swallowed and routeId keeps
				// its current value.
				routeId = Long.parseLong(m_value.getIds().split(",")[0]);
			}
			catch (Exception e)
			{
				// 解析失败时保留原值
			}
			if (routeId == 0)
				detailButton.setVisibility(Button.GONE);
			else
			{
				// Parses R_DAY with the yyyy-MM-dd pattern. If that yields null, the next line
				// falls back to the message's send time.
				routeDate = DateUtils.parseDateWithPattern(m_value.getR_DAY(), "yyyy-MM-dd");
				if (routeDate == null)// 防止解析错误
					routeDate = message.getM_SENDTIME();

				detailButton.setVisibility(Button.VISIBLE);
			}
		}
		
		// Runs whether or not the value parsed.
		Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.user_msg_upload_rotate);
        loadingIcon.startAnimation(rotateAnimation); 
	}
}
