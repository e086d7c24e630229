/*
 * Screen where a user overrides one speed camera: mode 0 default, 1 off, 2 delete, 3 custom speed
 * limit. onCreate takes a USER_CAMERADATA from the intent and shows it, or else passes a
 * ROUTE_CAMERA to LoadCameraDataTask. showCameraData snapshots the starting mode and limit and
 * reveals the form. Row clicks and the integer dialog change cameraData in place. The sure button
 * checks it against the snapshot before starting UserCameraUploadTask with a CameraUpdateCallback.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.UserSession;
import com.prirevan.gooddriver.camera.model.CameraTypes;
import com.prirevan.gooddriver.main.view.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;
import com.prirevan.gooddriver.model.bean.USER_CAMERADATA;
import com.prirevan.gooddriver.task.UserCameraUploadTask;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * 用户修改摄像头数据
 *
 */
public class SettingCameraModifyActivity extends BaseActivity implements View.OnClickListener, CommonIntegerInputDialog.OnSureClickListener
{
	private ImageButton backButton = null;

	LinearLayout mainLayout = null;

	Button sureButton = null;

	private TextView typeText = null;

	private RelativeLayout speedLimitLayout = null;
	private TextView speedLimitText = null;

	private TextView defaultModeText = null;
	private TextView offModeText = null;
	private TextView deleteText = null;

	private FrameLayout modifySpeedLimitLayout = null;
	TextView modifySpeedLimitText = null;

	private CommonIntegerInputDialog speedLimitDialog = null;

	USER_CAMERADATA cameraData = null;

	/**
	 * Mode and limit as first shown; the sure button compares against these to tell whether
	 * anything changed.
	 */
	private int originalModType = 0;
	private int originalLimitSpeed = 0;

	/**
	 * 由路线摄像头生成用户摄像头数据
	 */
	static USER_CAMERADATA createCameraData(ROUTE_CAMERA routeCamera)
	{
		// Mutates the argument: a route camera with no user limit takes the dictionary limit, e.g.
		// UC 0 and DC 60 both end as 60, so the copy starts from a real value.
		if (routeCamera.getUC_LIMIT_SPEED() == 0)
		{
			routeCamera.setUC_LIMIT_SPEED(routeCamera.getDC_LIMIT_SPEED());
		}
		USER_CAMERADATA userCameraData = new USER_CAMERADATA();
		userCameraData.setDC_ID(routeCamera.getDC_ID());
		userCameraData.setU_ID(UserSession.getUserId());
		userCameraData.setDC_TYPE(routeCamera.getDC_TYPE());
		userCameraData.setDC_COURSE(routeCamera.getDC_COURSE());
		userCameraData.setUC_MOD_TYPE(routeCamera.getUC_MOD_TYPE());
		userCameraData.setUC_LIMIT_SPEED(routeCamera.getUC_LIMIT_SPEED());
		userCameraData.setDC_LNG(routeCamera.getDC_LNG());
		userCameraData.setDC_LAT(routeCamera.getDC_LAT());
		return userCameraData;
	}

	private void refreshModeSelection(int modType, int limitSpeed)
	{
		// Exactly one of the four rows ends up selected. The limit text is shown only for mode 3
		// and cleared otherwise, and any value other than 1, 2 or 3 selects the default row.
		switch (modType)
		{
		case 1:
			defaultModeText.setSelected(false);
			offModeText.setSelected(true);
			deleteText.setSelected(false);
			modifySpeedLimitText.setSelected(false);
			modifySpeedLimitText.setText("");
			break;
		case 2:
			defaultModeText.setSelected(false);
			offModeText.setSelected(false);
			deleteText.setSelected(true);
			modifySpeedLimitText.setSelected(false);
			modifySpeedLimitText.setText("");
			break;
		case 3:
			defaultModeText.setSelected(false);
			offModeText.setSelected(false);
			deleteText.setSelected(false);
			modifySpeedLimitText.setSelected(true);
			modifySpeedLimitText.setText(limitSpeed + "KM/H");
			break;
		default:
			defaultModeText.setSelected(true);
			offModeText.setSelected(false);
			deleteText.setSelected(false);
			modifySpeedLimitText.setSelected(false);
			modifySpeedLimitText.setText("");
			break;
		}
	}

	/**
	 * 提交中禁用按钮并显示进度
	 */
	static void setSubmitEnabled(SettingCameraModifyActivity activity, boolean enabled)
	{
		// While a submit is in progress, the sure button and the limit row are disabled and a
		// progress view shows; enabling them again hides the loading view.
		activity.sureButton.setEnabled(enabled);
		activity.modifySpeedLimitText.setEnabled(enabled);
		if (enabled)
		{
			activity.hideLoading();
		} else
		{
			activity.showProgressView(R.string.common_submit);
		}
	}

	/**
	 * 显示摄像头数据
	 */
	final void showCameraData(USER_CAMERADATA cameraData)
	{
		// The form is hidden in onCreate until data arrives; this is the point where it becomes
		// visible.
		mainLayout.setVisibility(View.VISIBLE);

		this.cameraData = cameraData;

		originalModType = cameraData.getUC_MOD_TYPE();
		originalLimitSpeed = cameraData.getUC_LIMIT_SPEED();

		typeText.setText(CameraTypes.getTypeName(cameraData.getDC_TYPE()));

		// Measure mode -1 hides both limit rows; 0 and 1 show the current limit; any other value
		// leaves the rows as they were.
		switch (CameraTypes.getMeasureMode(cameraData.getDC_TYPE()))
		{
		case -1:
			speedLimitLayout.setVisibility(View.GONE);
			modifySpeedLimitLayout.setVisibility(View.GONE);
			break;
		case 0:
		case 1:
			speedLimitLayout.setVisibility(View.VISIBLE);
			speedLimitText.setText(cameraData.getUC_LIMIT_SPEED() + "KM/H");
			modifySpeedLimitLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		refreshModeSelection(cameraData.getUC_MOD_TYPE(), cameraData.getUC_LIMIT_SPEED());
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			finish();
		} else if (v == sureButton)
		{
			// Same mode as at the start: any mode but 3 counts as no change and closes the screen.
			// For mode 3 the limit must be non-zero and differ from the original, and an unchanged
			// limit reopens the dialog.
			if (cameraData.getUC_MOD_TYPE() == originalModType)
			{
				if (cameraData.getUC_MOD_TYPE() != 3)
				{
					ToastUtils.show("未修改");
					finish();
					return;
				}

				if (cameraData.getUC_LIMIT_SPEED() == 0)
				{
					ToastUtils.show("限速值不能修改为0");
					return;
				}

				if (cameraData.getUC_LIMIT_SPEED() == originalLimitSpeed)
				{
					ToastUtils.show("请修改限速值");
					speedLimitDialog.showDialog(1, 3, "限速值", "限速值", cameraData.getUC_LIMIT_SPEED());
					return;
				}
			} else
			{
				// Mode changed: only a switch to 3 is checked. Example: starting in mode 0 at 60,
				// choosing custom and keeping 60 is rejected; starting in mode 1 at 60, keeping 60
				// is accepted.
				if (cameraData.getUC_MOD_TYPE() == 3)
				{
					if (cameraData.getUC_LIMIT_SPEED() == 0)
					{
						ToastUtils.show("限速值不能修改为0");
						return;
					}

					if (cameraData.getUC_LIMIT_SPEED() == originalLimitSpeed && originalModType == 0)
					{
						ToastUtils.show("请修改限速值");
						return;
					}
				}
			}
			// Reached for every accepted change, including switches to modes 0, 1 or 2, which need
			// no limit check.
			new UserCameraUploadTask(cameraData, new CameraUpdateCallback(this, cameraData)).start();
		} else if (v == defaultModeText)
		{
			cameraData.setUC_MOD_TYPE(0);
			refreshModeSelection(cameraData.getUC_MOD_TYPE(), cameraData.getUC_LIMIT_SPEED());
		} else if (v == offModeText)
		{
			cameraData.setUC_MOD_TYPE(1);
			refreshModeSelection(cameraData.getUC_MOD_TYPE(), cameraData.getUC_LIMIT_SPEED());
		} else if (v == deleteText)
		{
			cameraData.setUC_MOD_TYPE(2);
			refreshModeSelection(cameraData.getUC_MOD_TYPE(), cameraData.getUC_LIMIT_SPEED());
		} else if (v == modifySpeedLimitText)
		{
			// Choosing the custom row sets mode 3 at once and opens the dialog seeded with the
			// current limit.
			cameraData.setUC_MOD_TYPE(3);
			refreshModeSelection(cameraData.getUC_MOD_TYPE(), cameraData.getUC_LIMIT_SPEED());
			speedLimitDialog.showDialog(1, 3, "限速值", "限速值", cameraData.getUC_LIMIT_SPEED());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_camera_modify);

		backButton = (ImageButton) findViewById(R.id.user_camera_modify_back_ib);
		backButton.setOnClickListener(this);

		mainLayout = (LinearLayout) findViewById(R.id.user_camera_modify_main_ll);
		mainLayout.setVisibility(View.GONE);

		sureButton = (Button) findViewById(R.id.user_camera_modify_sure_bt);
		sureButton.setOnClickListener(this);

		typeText = (TextView) findViewById(R.id.user_camera_modify_type_tv);

		speedLimitLayout = (RelativeLayout) findViewById(R.id.user_camera_modify_speed_limit_rl);
		speedLimitText = (TextView) findViewById(R.id.user_camera_modify_speed_limit_tv);

		defaultModeText = (TextView) findViewById(R.id.user_camera_modify_default_tv);
		defaultModeText.setOnClickListener(this);
		offModeText = (TextView) findViewById(R.id.user_camera_modify_off_tv);
		offModeText.setOnClickListener(this);
		deleteText = (TextView) findViewById(R.id.user_camera_modify_delete_tv);
		deleteText.setOnClickListener(this);

		modifySpeedLimitLayout = (FrameLayout) findViewById(R.id.user_camera_modify_modify_speed_limit_fl);
		modifySpeedLimitText = (TextView) findViewById(R.id.user_camera_modify_modify_speed_limit_tv);
		modifySpeedLimitText.setOnClickListener(this);

		speedLimitDialog = new CommonIntegerInputDialog(this);
		speedLimitDialog.setOnSureClickListener(this);

		// The extra key is the bean's class name; a USER_CAMERADATA extra takes priority over a
		// ROUTE_CAMERA one.
		cameraData = (USER_CAMERADATA) getIntent().getSerializableExtra(USER_CAMERADATA.class.getName());
		if (cameraData == null)
		{
			ROUTE_CAMERA routeCamera = (ROUTE_CAMERA) getIntent().getSerializableExtra(ROUTE_CAMERA.class.getName());
			new LoadCameraDataTask(this, routeCamera).execute();
		} else
			showCameraData(cameraData);
	}

	@Override
	public void onSureClick(int dialog_type, int value)
	{
		// Type 1 is the first argument both showDialog calls pass. Only the limit changes here,
		// because the mode was already set to 3 when the row was clicked.
		if (dialog_type == 1)
		{
			cameraData.setUC_LIMIT_SPEED(value);
			modifySpeedLimitText.setText(value + "KM/H");
		}
	}
}
