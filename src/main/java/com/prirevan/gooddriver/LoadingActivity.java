/*
 * Forwards at once to WelcomeActivity, copying the FROM_SERVICE flag (false when absent) from its
 * own intent, then finishes itself.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;

import com.prirevan.gooddriver.util.ActivityLauncher;

public class LoadingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(this, WelcomeActivity.class);
		intent.putExtra("FROM_SERVICE", getIntent().getBooleanExtra("FROM_SERVICE", false));
		ActivityLauncher.startActivity(this, intent);
		finish();
	}

}
