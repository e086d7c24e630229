/*
 * Shows the skill-title award for a message passed in the launching Intent: the user's avatar and
 * name, a line with the assessed mileage, the title's icon and its assessment text. The message's
 * JSON value picks one of five icons. After setup the icon slides in, with a
 * ShakeAnimationListener attached to that animation, while startShakeAnimation plays the shake on
 * a given activity's icon. The rule button opens UserSkillRuleActivity.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.model.bean.M_VALUE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.task.image.ImageLoader;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.StringUtils;

public class UserMsgSkillActivity extends BaseActivity implements View.OnClickListener
{
	private ImageButton backIb = null;
	
	private ImageView userIv = null;
	private TextView userTv = null;
	private TextView titleTv = null;
	
	ImageView skillIv = null;
	private TextView skillTv = null;
	
	private Button ruleBt = null;
	
	// 称号图标抖动动画
	static void startShakeAnimation(UserMsgSkillActivity activity)
	{
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.user_msg_skill_translate_shake);
		activity.skillIv.startAnimation(animation);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_msg_skill);
		
		backIb = (ImageButton) findViewById(R.id.user_msg_skill_back_ib);
		backIb.setOnClickListener(this);
		
		userIv = (ImageView) findViewById(R.id.user_msg_skill_user_iv);
		userTv = (TextView) findViewById(R.id.user_msg_skill_user_tv);
		titleTv = (TextView) findViewById(R.id.user_msg_skill_title_tv);
		
		skillIv = (ImageView) findViewById(R.id.user_msg_skill_iv);
		skillTv = (TextView) findViewById(R.id.user_msg_skill_tv);
		
		ruleBt = (Button) findViewById(R.id.user_msg_skill_rule_bt);
		ruleBt.setOnClickListener(this);
		
		// Requires the "M_MESSAGE" extra; its JSON value drives the title text and icon below.
		M_MESSAGE message = (M_MESSAGE) getIntent().getSerializableExtra("M_MESSAGE");
		
		USER user = MainApp.getCurrentUser();
		
		ImageLoader imageLoader = new ImageLoader();
		imageLoader.display(userIv, "http://www.appserver.example/" + user.getU_USERAVATAR());
		
		String nickname = user.getU_NICKNAME();
		if (StringUtils.isEmpty(nickname))
			nickname = user.getU_ACCOUNT();
		userTv.setText(nickname);
		
		M_VALUE value = JsonParser.fromJson(message.getM_VALUE(), M_VALUE.class);
		// If the value does not parse, the icon and text keep whatever the layout gives them.
		if (value != null)
		{
			titleTv.setText("根据您最近" + value.getTitleMileage() + "公里的行驶记录，评估您的水平，优驾授予您称号：");
			// Titles 1 to 5 map to their own icons; any other number, e.g. 0 or 7, falls back to
			// the first icon.
			switch (value.getTitle())
			{
				case 1:
					skillIv.setImageResource(R.drawable.user_msg_skill1);
					break;
				case 2:
					skillIv.setImageResource(R.drawable.user_msg_skill2);
					break;
				case 3:
					skillIv.setImageResource(R.drawable.user_msg_skill3);
					break;
				case 4:
					skillIv.setImageResource(R.drawable.user_msg_skill4);
					break;
				case 5:
					skillIv.setImageResource(R.drawable.user_msg_skill5);
					break;
				default:
					skillIv.setImageResource(R.drawable.user_msg_skill1);
					break;
			}
			skillTv.setText(value.getTitleAssess());
		}
		
		// The entry reuses the level screen's top-slide animation resource. The listener is
		// attached before the animation starts, so it receives the animation's events.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.user_msg_level_translate_top);
		animation.setAnimationListener(new ShakeAnimationListener(this));
		skillIv.startAnimation(animation);
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == backIb)
			finish();
		else if (v == ruleBt)
			ActivityLauncher.startActivity((Context) this, UserSkillRuleActivity.class);
	}
}
