/*
 * Lets the user pick two values from pop-up lists and submit them as a USER_INDEX_MORE update.
 * Each list click stores the picked row's index plus one in uim and shows the row's title, and the
 * submit button sends uim with the current user id through a background task whose callback gets
 * this activity. setViewsEnabled locks the inputs and shows progress around that request.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.PopDataProvider;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.main.view.dialog.PopDataDialog;
import com.prirevan.gooddriver.model.bean.USER_INDEX_MORE;
import com.prirevan.gooddriver.model.local.PopData;
import com.prirevan.gooddriver.task.UserIndexMoreUpdateTask;

import java.util.ArrayList;

public class UserDrivingDataSettingActivity extends BaseActivity implements View.OnClickListener, PopDataDialog.OnDataItemClickListener
{
	private ImageButton backButton = null;
	RelativeLayout userDrivingYearLayout = null;
	private TextView userDrivingYearText = null;
	RelativeLayout vehicleDrivingYearLayout = null;
	private TextView vehicleDrivingYearText = null;
	Button submitButton = null;
	private PopDataDialog userDrivingYearDialog = null;
	private PopDataDialog vehicleDrivingYearDialog = null;
	// The picks, as codes from 1: the user's driving year and, from the vehicle's list, the mileage band.
	private final USER_INDEX_MORE uim = new USER_INDEX_MORE();

	// Disables the inputs and shows progress while submitting
	static void setViewsEnabled(UserDrivingDataSettingActivity activity, boolean enabled)
	{
		activity.submitButton.setEnabled(enabled);
		activity.userDrivingYearLayout.setEnabled(enabled);
		activity.vehicleDrivingYearLayout.setEnabled(enabled);
		if (enabled)
		{
			// A false call leaves the progress view up until a later true call hides it.
			activity.hideLoading();
		} else
		{
			activity.showProgressView(R.string.common_submit);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			finish();
		} else if (v == userDrivingYearLayout)
		{
			userDrivingYearDialog.showDialog();
		} else if (v == vehicleDrivingYearLayout)
		{
			vehicleDrivingYearDialog.showDialog();
		} else if (v == submitButton)
		{
			// The mileage code stays 0 until a pick in the vehicle dialog sets it to 1 or more, so
			// submitting before that pick throws instead of sending.
			if (uim.getU_DRIVING_MILEAGE() == 0)
			{
				throw new RuntimeException("SettingUserDrivingDataActivity未设置数据");
			}
			uim.setU_ID(UserUtils.getUserId());
			new UserIndexMoreUpdateTask(uim, new SubmitCallback(this)).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_user_driving_data);
		backButton = (ImageButton) findViewById(R.id.setting_user_driving_data_back_ib);
		backButton.setOnClickListener(this);

		userDrivingYearLayout = (RelativeLayout) findViewById(R.id.setting_user_driving_data_user_driving_year_rl);
		userDrivingYearLayout.setOnClickListener(this);
		userDrivingYearText = (TextView) findViewById(R.id.setting_user_driving_data_user_driving_year_tv);

		vehicleDrivingYearLayout = (RelativeLayout) findViewById(R.id.setting_user_driving_data_vehicle_driving_year_rl);
		vehicleDrivingYearLayout.setOnClickListener(this);
		vehicleDrivingYearText = (TextView) findViewById(R.id.setting_user_driving_data_vehicle_driving_year_tv);

		submitButton = (Button) findViewById(R.id.setting_user_password_safe_ensure_bt);
		submitButton.setOnClickListener(this);

		// Both dialogs are filled from the same driving-year source, each with its own list.
		ArrayList<PopData> udyd = PopDataProvider.getDrivingYearData();
		userDrivingYearDialog = new PopDataDialog(this, true, this);
		userDrivingYearDialog.setData(udyd);

		ArrayList<PopData> vdyd = PopDataProvider.getDrivingYearData();
		vehicleDrivingYearDialog = new PopDataDialog(this, true, this);
		vehicleDrivingYearDialog.setData(vdyd);
	}

	@Override
	public void onDataItemClick(PopDataDialog dialog, int index, PopData data)
	{
		// The dialog instance tells which pick was made, since both dialogs share this listener.
		if (dialog == userDrivingYearDialog)
		{
			userDrivingYearText.setText(data.getTitle());
			// Codes start at 1: the first row (index 0) is stored as 1, the third as 3.
			uim.setU_DRIVING_YEAR(index + 1);
		} else if (dialog == vehicleDrivingYearDialog)
		{
			vehicleDrivingYearText.setText(data.getTitle());
			uim.setU_DRIVING_MILEAGE(index + 1);
		}
	}
}
