/*
 * Splash screen that decides where the app starts. When launched with FROM_SERVICE it goes
 * straight to enterNextPage. Otherwise, unless DatabaseManager.checkDatabase returns true and
 * hands over to its callback, it shows a cached welcome logo or starts a download for it, starts a
 * logo load task and schedules WelcomeStartRunnable.
 */
package com.prirevan.gooddriver;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.legacy.route.DatabaseManager;
import com.prirevan.gooddriver.model.bean.WELCOME_LOGO;
import com.prirevan.gooddriver.prefs.GuideConfig;
import com.prirevan.gooddriver.prefs.TempConfig;
import com.prirevan.gooddriver.task.WelcomeLogoLoadTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.BitmapCache;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView logoView = null;

	boolean logoClicked = false;

	final void enterNextPage() {
		// Start page -1 opens login, 0 the app function setup and 1 the vehicle function setup.
		// Any other value opens nothing, and the activity finishes in every case.
		final int tempInt = GuideConfig.getStartPage(this);

		switch (tempInt) {
		case -1:// 进入登录界面
			ActivityLauncher.startActivity(this, LoginActivity.class);
			break;
		case 0:// 设置应用功能
			ActivityLauncher.startActivity(this, SettingAppFunctionActivity.class);
			break;
		case 1:// 设置车辆功能
			ActivityLauncher.startActivity(this, SettingVersionFunctionActivity.class);
			break;
		}

		finish();
	}

	final void downloadLogo(String imageUrl) {
		new LogoDownloadThread(this, imageUrl).start();
	}

	@Override
	public void onBackPressed() {
		// back is ignored on the welcome screen
	}

	@Override
	public void onClick(View v) {
		if (v == logoView) {
			// Only records the tap; this class never reads logoClicked.
			logoClicked = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent().getBooleanExtra("FROM_SERVICE", false)) {
			enterNextPage();
		} else {
			setContentView(R.layout.welcome3);

			logoView = (ImageView) findViewById(R.id.welcome_logo_iv);
			logoView.setOnClickListener(this);

			if (!DatabaseManager.checkDatabase(new DatabaseCheckCallback(this))) {
				final WELCOME_LOGO logo = TempConfig.getWelcomeLogo(this);
				String imageUrl = WELCOME_LOGO.getImageUrl(logo, DateUtils.currentTimeMillis());
				String linkUrl = null;
				if (imageUrl != null) {
					// The link URL is kept only when the cached image loads, so a logo that is
					// still downloading has no link.
					Bitmap bitmap = BitmapCache.loadBitmap("logo/", imageUrl, 0, 0, false);
					if (bitmap != null) {
						linkUrl = logo.getAL_IMGLINK();
						logoView.setImageBitmap(bitmap);
					} else {
						downloadLogo(imageUrl);
					}
				}

				new WelcomeLogoLoadTask(this, new WelcomeLogoCallback(this)).start();

				boolean strElapsed = false;
				// Without a link or an access token the splash waits 1200 ms, otherwise 2000 ms;
				// the flag, the link and the handler all go to the runnable.
				if (StringUtils.isEmpty(linkUrl) || StringUtils.isEmpty(UserUtils.getAccessToken())) {
					strElapsed = true;
				}

				final String flinkUrl = linkUrl;

				final Handler startHandler = new Handler();

				startHandler.postDelayed(new WelcomeStartRunnable(this, strElapsed, flinkUrl, startHandler),
						strElapsed ? 1200 : 2000);
			}
		}
	}
}
