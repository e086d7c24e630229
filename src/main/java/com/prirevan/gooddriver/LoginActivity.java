/*
 * Login screen that either forwards a user who is already logged in or collects an account and
 * password. onCreate first calls redirectIfLoggedIn and, if it routes away, returns without
 * building the form. Otherwise the login button and the password editor action lead to
 * attemptLogin, which validates the fields and starts UserLoginTask with a LoginRequestListener.
 * setInputEnabled is static and takes the activity, so other classes can lock the form and show
 * progress while a request runs.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.prefs.TempConfig;
import com.prirevan.gooddriver.task.UserLoginTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.util.LogUtil;
import com.prirevan.gooddriver.util.Md5Digest;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

public class LoginActivity extends BaseTempActivity implements
		View.OnClickListener {

	public LoginActivity() {
	}

	/**
	 * Results with this request code that carry an ACCOUNT extra prefill the account field.
	 */
	private final int accountRequestCode = 1;

	// UI references.
	EditText accountEdit = null;
	EditText passwordEdit = null;
	ImageButton forgetPasswordButton = null;
	Button loginButton = null;
	TextView registerView = null;
	TextView forgetAccountView = null;
	TextView gooddriverUserView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Returning before setContentView leaves every view field null, so nothing that touches
		// the form may run after a redirect.
		final boolean isLoggedIn = redirectIfLoggedIn();
		if (isLoggedIn) {
			return;
		}

		LogUtil.log("LoginActivity start");

		// Set up the login form.
		setContentView(R.layout.login);

		accountEdit = (EditText) findViewById(R.id.login_account_et);
		passwordEdit = (EditText) findViewById(R.id.login_password_et);
		passwordEdit
				.setOnEditorActionListener(new LoginEditorActionListener(this));

		forgetPasswordButton = (ImageButton) findViewById(R.id.login_forget_password_ib);
		forgetPasswordButton.setOnClickListener(this);

		loginButton = (Button) findViewById(R.id.login_login_bt);
		loginButton.setOnClickListener(this);

		registerView = (TextView) findViewById(R.id.login_register_tv);
		registerView.setOnClickListener(this);

		forgetAccountView = (TextView) findViewById(R.id.login_forget_account_tv);
		forgetAccountView.setOnClickListener(this);

		gooddriverUserView = (TextView) findViewById(R.id.login_gooddriver_user_tv);
		gooddriverUserView.setOnClickListener(this);
	}

	// Enables or disables the login form and toggles the progress view
	static void setInputEnabled(LoginActivity activity, boolean enabled) {
		activity.accountEdit.setEnabled(enabled);
		activity.passwordEdit.setEnabled(enabled);
		activity.forgetPasswordButton.setEnabled(enabled);
		activity.loginButton.setEnabled(enabled);
		activity.registerView.setEnabled(enabled);
		activity.forgetAccountView.setEnabled(enabled);
		activity.gooddriverUserView.setEnabled(enabled);
		if (enabled) {
			activity.hideLoading();
		} else {
			activity.showProgressView(R.string.login_prompt);
		}
	}

	/**
	 * Attempts to log in the account specified by the login form.
	 */
	final void attemptLogin() {
		// The account is trimmed but the password is not, so spaces around the password count as
		// part of it.
		String account = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();

		// Checks run in order: a missing account is reported and stops the attempt even if the
		// password is also empty.
		if (account.equals("")) {
			String error = ToastUtils.getString(this,
					R.string.login_account_no_input);
			accountEdit.setError(error);
			KeyboardUtil.showKeyboard(this, accountEdit);
			return;
		}

		if (password.equals("")) {
			String error = ToastUtils.getString(this,
					R.string.login_password_no_input);
			passwordEdit.setError(error);
			KeyboardUtil.showKeyboard(this, passwordEdit);
			return;
		}

		// 隐藏键盘
		KeyboardUtil.hideKeyboard(LoginActivity.this);

		USER user = new USER();
		user.setU_ACCOUNT(account);
		// Only the lower-cased digest is put into USER; the plain password is never sent to the
		// task.
		user.setU_PASSWORD(Md5Digest.digest(password).toLowerCase());
		login(user);
	}

	private void login(USER user) {
		new UserLoginTask(user, new LoginRequestListener(this)).start();
	}

	/**
	 * Returns false only when no user is stored; otherwise it launches a next screen, finishes
	 * this activity and returns true. Pro users go straight to the tabs, while other users first
	 * get a current vehicle chosen.
	 */
	final boolean redirectIfLoggedIn() {
		USER user = MainApp.getCurrentUser();
		if (user == null) {
			return false;
		}

		if (UserUtils.isProUser()) {
			ActivityLauncher.startActivity((Context) this, MainTabActivity.class);
			finish();
			return true;
		}

		ArrayList<USER_VEHICLE> vehicles = user.getUSER_VEHICLEs();
		USER_VEHICLE tempVehicle = null;
		// Picks the first vehicle with UV_DEFAULT equal to 1 and falls back to the first in the
		// list; with no vehicles tempVehicle stays null and the current vehicle is set to null.
		if (vehicles != null && !vehicles.isEmpty()) {
			for (USER_VEHICLE uv : vehicles) {
				if (uv.getUV_DEFAULT() == 1) {
					tempVehicle = uv;
					break;
				}
			}
			if (tempVehicle == null) {
				tempVehicle = vehicles.get(0);
			}
		}
		VehicleUtils.setCurrentVehicle(tempVehicle);
		if (tempVehicle != null) {
			DEVICE device = null;
			// The device search covers every vehicle, not only the chosen one, so a bound device
			// on any vehicle skips the bind guide.
			for (USER_VEHICLE uv : vehicles) {
				device = uv.getDEVICE();
				if (device != null) {
					break;
				}
			}
			if (device == null) {
				Intent intent = new Intent(this, VehicleDeviceBindGuideActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("USER_VEHICLE", tempVehicle);
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(this, intent);
			} else {
				// With a device found, the UserSettings login flag decides between the tabs and
				// the setting guide.
				if (UserSettings.isLoggedIn()) {
					ActivityLauncher.startActivity((Context) this, MainTabActivity.class);
				} else {
					ActivityLauncher.startActivity((Context) this,
							SettingGuideActivity.class);
				}
			}
		} else {
			// Without any vehicle the stored vehicle id is reset to 0 and the user starts at brand
			// selection.
			TempConfig.setUvId(this, 0);
			ActivityLauncher.startActivity((Context) this, VehicleBrandActivity.class);
		}
		finish();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data are ignored, whatever the request code.
		if (data == null)
			return;

		if (requestCode == accountRequestCode) {
			String account = data.getStringExtra("ACCOUNT");
			if (account != null) {
				accountEdit.setText(account);
				// A returned account clears the password and both error marks so old input is not
				// submitted with the new account.
				passwordEdit.setText("");

				accountEdit.setError(null);
				passwordEdit.setError(null);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back asks to confirm exit instead of closing only this screen.
		ActivityLauncher.confirmExit(this);
	}

	@Override
	public void onClick(View v) {
		// Every click clears the field errors first, so an error shows only until the next action.
		accountEdit.setError(null);
		passwordEdit.setError(null);

		if (v == loginButton) {
			attemptLogin();
		} else if (v == gooddriverUserView) {
			// Logs in a fixed account through the same login path, skipping the form and its
			// validation.
			USER user = new USER();
			user.setU_ACCOUNT("demo_user");
			user.setU_PASSWORD(Md5Digest.digest("YOUR_DEMO_PASSWORD").toLowerCase());
			login(user);
		} else if (v == registerView) {
			ActivityLauncher.startActivity((Context) this, RegisterActivity.class);
		} else if (v == forgetPasswordButton) {
			ActivityLauncher.startActivity((Context) this,
					UserPasswordForgetActivity.class);
		} else if (v == forgetAccountView) {
			ActivityLauncher.startActivity(this, UserAccountForgetActivity.class);
		}
	}
}
