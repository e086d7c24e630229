/*
 * Shows one speed camera's correction settings and lets the user choose among four correction
 * options, editing the speed limit for the last of them, then submits the choice to the server.
 * The camera record comes either directly from the launching intent or, failing that, from a
 * background lookup in the local correction store, which falls back to a record built from the
 * route camera. setData snapshots the original option and limit so that onSureClick can tell
 * whether anything changed before calling uploadUserCamera. On success, the edited record is
 * passed back to the caller as the activity result.
 */
package com.prirevan.gooddriver.ui.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.f.e.UserCameraCorrectionDao;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.UpdateUserCameraRequest;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;
import com.prirevan.gooddriver.model.bean.USER_CAMERADATA;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;

/**
 * Each clickable view reports to the single onClick handler, which tells the views apart by
 * reference comparison.
 */
public class SettingCameraModifyActivity extends BaseCommonTopActivity implements View.OnClickListener
{
    private View mMainView = null;
    private Button mSureButton = null;
    private TextView mTypeTextView = null;
    private View mSpeedLimitView = null;
    private TextView mSpeedLimitTextView = null;
    private TextView mDefaultTextView = null;
    private TextView mOffTextView = null;
    private TextView mDeleteTextView = null;

    private View mModifyView = null;
    private TextView mModifyTextView = null;
    private CommonIntegerInputDialog mCommonIntegerInputDialog = null;

    /**
     * This is the only request code the input dialog is opened with, and the dialog callback
     * ignores any other code.
     */
    private static final int REQUEST_CODE_SPEED_LIMIT = 1;//限速请求码

    /**
     * This is the record being edited in place. The option clicks and the dialog callback write
     * straight into it, so it always holds the pending choice rather than the saved one.
     */
    private USER_CAMERADATA mUserCameraData = null;

    /**
     * These hold the option and limit as they were when setData ran, and onSureClick compares the
     * edited record against them to detect a change.
     */
    private int UC_MOD_TYPE = 0;
    private int UC_LIMIT_SPEED = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_camera_modify);

        setTopView("修正电子眼");

        initView();

        // The intent carries its record under the class name as key. A USER_CAMERADATA extra takes
        // priority, and a ROUTE_CAMERA extra is read only when that one is absent.
        mUserCameraData = (USER_CAMERADATA) getIntent().getSerializableExtra(USER_CAMERADATA.class.getName());
        if (mUserCameraData == null)
        {
            loadLocalData((ROUTE_CAMERA) getIntent().getSerializableExtra(ROUTE_CAMERA.class.getName()));
        } else
        {
            setData(mUserCameraData);
        }
    }

    private void initView()
    {
        mMainView = findViewById(R.id.user_camera_modify_main_ll);
        // The content stays hidden until setData runs, so no controls are shown before a record
        // has been loaded.
        mMainView.setVisibility(View.GONE);
        mSureButton = (Button) findViewById(R.id.user_camera_modify_sure_bt);
        mSureButton.setOnClickListener(this);

        mTypeTextView = (TextView) findViewById(R.id.user_camera_modify_type_tv);

        mSpeedLimitView = findViewById(R.id.user_camera_modify_speed_limit_fl);
        mSpeedLimitTextView = (TextView) findViewById(R.id.user_camera_modify_speed_limit_tv);

        mDefaultTextView = (TextView) findViewById(R.id.user_camera_modify_default_tv);
        mDefaultTextView.setOnClickListener(this);
        mOffTextView = (TextView) findViewById(R.id.user_camera_modify_off_tv);
        mOffTextView.setOnClickListener(this);
        mDeleteTextView = (TextView) findViewById(R.id.user_camera_modify_delete_tv);
        mDeleteTextView.setOnClickListener(this);

        mModifyView = findViewById(R.id.user_camera_modify_modify_speed_limit_fl);
        mModifyTextView = (TextView) findViewById(R.id.user_camera_modify_modify_speed_limit_tv);
        mModifyTextView.setOnClickListener(this);

        mCommonIntegerInputDialog = new CommonIntegerInputDialog(this);
        mCommonIntegerInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>() {
            @Override
            public void onSureClick(int requestCode, Integer limitSpeed)
            {
                // The dialog only stores the number and updates the label. The option is already 3
                // because onClick set it before opening the dialog.
                if (requestCode == REQUEST_CODE_SPEED_LIMIT)
                {
                    mUserCameraData.setUC_LIMIT_SPEED(limitSpeed);
                    mModifyTextView.setText(limitSpeed + "km/h");
                }
            }
        });
    }

    private void loadLocalData(final ROUTE_CAMERA routeCamera)
    {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<USER_CAMERADATA>() {
            @Override
            protected void onPreExecute()
            {
                mMainView.setVisibility(View.GONE);
            }

            @Override
            protected USER_CAMERADATA doInBackground()
            {
                // The stored correction for this camera wins. covertData is used only when the
                // store has none, so a previous correction is reopened rather than reset.
                USER_CAMERADATA userCameradata = UserCameraCorrectionDao.findUserCamera(routeCamera);
                return userCameradata == null ? covertData(routeCamera) : userCameradata;
            }

            @Override
            protected void onPostExecute(USER_CAMERADATA result)
            {
                setData(result);
            }
        }.execute();
    }

    private USER_CAMERADATA covertData(ROUTE_CAMERA routeCamera)
    {
        // A route camera with no user limit (zero) takes the camera's own DC limit. For example,
        // UC 0 and DC 80 becomes 80. This writes into the passed routeCamera object itself.
        if (routeCamera.getUC_LIMIT_SPEED() == 0)
            routeCamera.setUC_LIMIT_SPEED(routeCamera.getDC_LIMIT_SPEED());

        USER_CAMERADATA userCameradata = new USER_CAMERADATA();
        userCameradata.setDC_ID(routeCamera.getDC_ID());
        userCameradata.setU_ID(LoginUserUtils.getUserId());

        userCameradata.setDC_TYPE(routeCamera.getDC_TYPE());
        userCameradata.setDC_COURSE(routeCamera.getDC_COURSE());

        userCameradata.setUC_MOD_TYPE(routeCamera.getUC_MOD_TYPE());
        userCameradata.setUC_LIMIT_SPEED(routeCamera.getUC_LIMIT_SPEED());

        userCameradata.setDC_LNG(routeCamera.getDC_LNG());
        userCameradata.setDC_LAT(routeCamera.getDC_LAT());

        return userCameradata;
    }

    /**
     * This runs on the main thread, either from onCreate or from onPostExecute, and it is the only
     * place that shows the content and takes the original snapshot.
     */
    private void setData(USER_CAMERADATA userCameradata)
    {
        mMainView.setVisibility(View.VISIBLE);
        mUserCameraData = userCameradata;

        UC_MOD_TYPE = userCameradata.getUC_MOD_TYPE();
        UC_LIMIT_SPEED = userCameradata.getUC_LIMIT_SPEED();

        mTypeTextView.setText(com.prirevan.gooddriver.camera.model.CameraTypes.getTypeName(userCameradata.getDC_TYPE()));
        // A measure mode of -1 hides both speed-limit rows, while 0 or 1 shows them with the
        // current limit. Any other value leaves their visibility as the layout set it.
        switch (com.prirevan.gooddriver.camera.model.CameraTypes.getMeasureMode(userCameradata.getDC_TYPE()))
        {
            case -1:
                mSpeedLimitView.setVisibility(View.GONE);
                mModifyView.setVisibility(View.GONE);
                break;
            case 0:
            case 1:
                mSpeedLimitView.setVisibility(View.VISIBLE);
                mSpeedLimitTextView.setText(userCameradata.getUC_LIMIT_SPEED() + "km/h");
                mModifyView.setVisibility(View.VISIBLE);
                break;
        }

        // This marks the saved option so the screen opens with the record's current choice ticked.
        refreshByType(userCameradata.getUC_MOD_TYPE(), userCameradata.getUC_LIMIT_SPEED());
    }

    /**
     * Exactly one of the four option rows gets the tick icon. The modify row shows the limit text
     * only for option 3 and is cleared for every other option.
     */
    private void refreshByType(int type, int limitSpeed)
    {
        switch (type)
        {
            case 1:
                mDefaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mOffTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_select_done_blue_small, 0);
                mDeleteTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mModifyTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mModifyTextView.setText("");
                break;
            case 2:
                mDefaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mOffTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mDeleteTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_select_done_blue_small, 0);
                mModifyTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mModifyTextView.setText("");
                break;
            case 3:
                mDefaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mOffTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mDeleteTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mModifyTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_select_done_blue_small, 0);
                mModifyTextView.setText(limitSpeed + "km/h");
                break;
            case 0:
            // Zero and any unknown option value both fall back to ticking the default row.
            default:
                mDefaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_select_done_blue_small, 0);
                mOffTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mDeleteTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mModifyTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mModifyTextView.setText("");
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == mSureButton)
        {
            onSureClick();
        } else if (v == mDefaultTextView)
        {
            // Each option click mutates the record and redraws. Nothing is sent until the sure
            // button is pressed.
            mUserCameraData.setUC_MOD_TYPE(0);
            refreshByType(mUserCameraData.getUC_MOD_TYPE(), mUserCameraData.getUC_LIMIT_SPEED());
        } else if (v == mOffTextView)
        {
            mUserCameraData.setUC_MOD_TYPE(1);
            refreshByType(mUserCameraData.getUC_MOD_TYPE(), mUserCameraData.getUC_LIMIT_SPEED());
        } else if (v == mDeleteTextView)
        {
            mUserCameraData.setUC_MOD_TYPE(2);
            refreshByType(mUserCameraData.getUC_MOD_TYPE(), mUserCameraData.getUC_LIMIT_SPEED());
        } else if (v == mModifyTextView)
        {
            mUserCameraData.setUC_MOD_TYPE(3);
            refreshByType(mUserCameraData.getUC_MOD_TYPE(), mUserCameraData.getUC_LIMIT_SPEED());

            // The dialog opens prefilled with the current limit. The argument 3 is passed through
            // unchanged, and its meaning is up to the dialog.
            mCommonIntegerInputDialog.showDialog(REQUEST_CODE_SPEED_LIMIT, 3, "限速值", "限速值", mUserCameraData.getUC_LIMIT_SPEED());
        }
    }

    /**
     * When the chosen option is unchanged, only option 3 can proceed, and only with a non-zero
     * limit that differs from the original. For example, starting at option 3 with 60 and
     * confirming 60 reopens the dialog.
     */
    private void onSureClick()
    {
        if (mUserCameraData.getUC_MOD_TYPE() == UC_MOD_TYPE)
        {
            if (mUserCameraData.getUC_MOD_TYPE() != 3)
            {
                PromptUtils.showToast("未修改");
                // The screen closes without any request and without setting a result.
                finish();
                return;
            }

            if (mUserCameraData.getUC_LIMIT_SPEED() == 0)
            {
                PromptUtils.showToast("限速值不能修改为0");
                return;
            }

            if (mUserCameraData.getUC_LIMIT_SPEED() == UC_LIMIT_SPEED)
            {
                PromptUtils.showToast("请修改限速值");
                mCommonIntegerInputDialog.showDialog(REQUEST_CODE_SPEED_LIMIT, 3, "限速值", "限速值",
                        mUserCameraData.getUC_LIMIT_SPEED());
                return;
            }
        } else
        {
            // When the option changed to 3, a zero limit is rejected. A limit equal to the
            // original is rejected only if the original option was 0. For example, going from
            // option 1 to option 3 with an unchanged 60 is still uploaded.
            if (mUserCameraData.getUC_MOD_TYPE() == 3)
            {
                if (mUserCameraData.getUC_LIMIT_SPEED() == 0)
                {
                    PromptUtils.showToast("限速值不能修改为0");
                    return;
                }

                if (mUserCameraData.getUC_LIMIT_SPEED() == UC_LIMIT_SPEED && UC_MOD_TYPE == 0)
                {
                    PromptUtils.showToast("请修改限速值");
                    return;
                }
            }
        }

        // This is reached for any change to options 0, 1 or 2, and for option-3 choices that
        // passed the checks above.
        uploadUserCamera(mUserCameraData);
    }

    private void uploadUserCamera(final USER_CAMERADATA userCamera)
    {
        // The callback is built with the submitting string resource. Only the success path is
        // overridden here, so the screen stays open unless the request succeeds.
        new UpdateUserCameraRequest(userCamera).start(new LoadingRequestCallback(getContext(), R.string.common_submiting) {
            @Override
            public void onSucceed(Object result)
            {
                PromptUtils.showToast("修改成功");
                Intent data = new Intent();
                // The edited record is returned under its class name as key, the same key onCreate
                // reads, so a caller can reopen this screen with the returned record.
                data.putExtra(USER_CAMERADATA.class.getName(), userCamera);
                SettingCameraModifyActivity.this.setResult(Activity.RESULT_OK, data);
                SettingCameraModifyActivity.this.finish();
            }
        });
    }
}
