/*
 * Shows one road camera's user setting (default, off, delete, or a custom speed limit) and sends
 * the user's change to the server. The screen is opened either with a JSON CameraDictItem extra
 * (getIntent) or a serialized ROUTE_CAMERA (start). FragmentView parses the JSON first; if there
 * is none, it looks for a saved user entry in the background and otherwise converts the route
 * camera. setData records the starting mod type and limit. Clicks then change mUserCamera and
 * redraw the checkmarks, and onSureClick compares against the starting values before uploading. On
 * success the edited item is returned as a RESULT_OK JSON extra and the screen finishes.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.camera.dict.CameraDictItem;
import com.prirevan.gooddriver.camera.model.CameraTypes;
import com.prirevan.gooddriver.camera.db.CameraDatabaseAgent;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.UpdateCameraTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class CameraModifyFragment extends SettingCommonActivity.BaseSettingFragment
{
    private static Intent _getIntent(Context context)
    {
        return SettingCommonActivity.getSettingIntent(context, CameraModifyFragment.class);
    }

    /**
     * Builds a user entry from a route camera for the current user. A user limit of 0 is first
     * replaced by the camera's default limit, so UC 0 and DC 60 gives 60. The passed ROUTE_CAMERA
     * is changed in place by that fallback.
     */
    private static CameraDictItem covertData(ROUTE_CAMERA camera)
    {
        if (camera.getUC_LIMIT_SPEED() == 0) camera.setUC_LIMIT_SPEED(camera.getDC_LIMIT_SPEED());
        CameraDictItem item = new CameraDictItem();
        item.setUId(UserHelper.getUserId());
        item.setModType(camera.getUC_MOD_TYPE());
        item.setLimitSpeed(camera.getUC_LIMIT_SPEED());
        item.setId(camera.getDC_ID());
        item.setType(camera.getDC_TYPE());
        item.setDirection(camera.getDC_COURSE());
        item.setLng(camera.getDC_LNG());
        item.setLat(camera.getDC_LAT());
        return item;
    }

    /**
     * Stores the item as JSON under the class-name key that the FragmentView constructor reads
     * back. userCamera must not be null because toJson is called on it.
     */
    public static Intent getIntent(Context context, CameraDictItem userCamera)
    {
        return _getIntent(context).putExtra(CameraDictItem.class.getName(), userCamera.toJson());
    }

    public static Fragment newInstance()
    {
        return new CameraModifyFragment();
    }

    /**
     * Used when only a route camera is known; the fragment then takes the loadLocalData path
     * because no CameraDictItem JSON is present.
     */
    public static void start(Context context, ROUTE_CAMERA camera)
    {
        ActivityUtil.startActivity(context, _getIntent(context).putExtra(ROUTE_CAMERA.class.getName(), camera));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getHeadActivity().setTopView("修正电子眼");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private static final int REQUEST_CODE_SPEED_LIMIT = 1;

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

        private CameraDictItem mUserCamera;

        /**
         * Snapshot of the mod type and limit taken in setData, before any clicks. onSureClick
         * compares against them to decide whether anything changed.
         */
        private int UC_MOD_TYPE = 0;
        private int UC_LIMIT_SPEED = 0;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.activity_camera_modify);
            initView();

            // Tries the JSON extra first. If it is absent or fails to parse to an item, the
            // serialized ROUTE_CAMERA extra is used instead.
            Intent intent = CameraModifyFragment.this.getActivity().getIntent();
            mUserCamera = JsonModel.parseObject(intent.getStringExtra(CameraDictItem.class.getName()), CameraDictItem.class);
            if (mUserCamera == null)
                loadLocalData((ROUTE_CAMERA) intent.getSerializableExtra(ROUTE_CAMERA.class.getName()));
            else
                setData(mUserCamera);
        }

        private void initView()
        {
            // Hidden until setData fills the fields, so the user never sees the empty layout.
            getView().setVisibility(View.GONE);

            mSureButton = (Button) findViewById(R.id.activity_camera_modify_button);
            mSureButton.setOnClickListener(this);

            mTypeTextView = (TextView) findViewById(R.id.activity_camera_modify_type_textview);

            mSpeedLimitView = findViewById(R.id.activity_camera_modify_speed_layout);
            mSpeedLimitTextView = (TextView) findViewById(R.id.activity_camera_modify_speed_textview);

            mDefaultTextView = (TextView) findViewById(R.id.activity_camera_modify_default_textview);
            mDefaultTextView.setOnClickListener(this);
            mOffTextView = (TextView) findViewById(R.id.activity_camera_modify_off_textview);
            mOffTextView.setOnClickListener(this);
            mDeleteTextView = (TextView) findViewById(R.id.activity_camera_modify_delete_textview);
            mDeleteTextView.setOnClickListener(this);
            mModifyView = findViewById(R.id.activity_camera_modify_layout);
            mModifyTextView = (TextView) findViewById(R.id.activity_camera_modify_textview);
            mModifyTextView.setOnClickListener(this);

            mCommonIntegerInputDialog = new CommonIntegerInputDialog(getContext());
            mCommonIntegerInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>()
            {
                @Override
                public void onSureClick(int requestCode, Integer value)
                {
                    // Only the speed-limit request is handled. It changes the limit on mUserCamera
                    // and the custom row text, but the original limit row keeps its starting
                    // value.
                    if (requestCode == REQUEST_CODE_SPEED_LIMIT)
                    {
                        mUserCamera.setLimitSpeed(value);
                        mModifyTextView.setText(value + "km/h");
                    }
                }
            });
        }

        /**
         * Runs the database lookup off the UI thread. onPreExecute hides the view again and
         * onPostExecute hands the result to setData, which shows it.
         */
        private void loadLocalData(final ROUTE_CAMERA routeCamera)
        {
            new ResultTask<CameraDictItem>()
            {
                @Override
                protected CameraDictItem doInBackground()
                {
                    CameraDictItem item = CameraDatabaseAgent.searchUserCamera(routeCamera);
                    // No saved user entry exists for this camera, so a new one is built from the
                    // route data.
                    if (item == null) item = covertData(routeCamera);
                    return item;
                }

                @Override
                protected void onPostExecute(CameraDictItem result)
                {
                    setData(result);
                }

                @Override
                protected void onPreExecute()
                {
                    getView().setVisibility(View.GONE);
                }
            }.execute();
        }

        /**
         * Decides whether to upload. If the mod type is unchanged and is not 3, the screen just
         * closes with a toast and no result. Custom mode with limit 0 is always refused. Switching
         * to any other mode uploads at once.
         */
        private void onSureClick()
        {
            // mod type 3: custom speed limit
            if (mUserCamera.getModType() == UC_MOD_TYPE)
            {
                if (mUserCamera.getModType() != 3)
                {
                    MessageHelper.showToast("未修改");
                    CameraModifyFragment.this.finish();
                    return;
                }

                if (mUserCamera.getLimitSpeed() == 0)
                {
                    MessageHelper.showToast("限速值不能修改为0");
                    return;
                }

                // Custom mode was already set and the limit was not changed, so the dialog is
                // reopened with the current value instead of uploading.
                if (mUserCamera.getLimitSpeed() == UC_LIMIT_SPEED)
                {
                    MessageHelper.showToast("请修改限速值");
                    mCommonIntegerInputDialog.showDialog(REQUEST_CODE_SPEED_LIMIT, 3, "限速值", "限速值", mUserCamera.getLimitSpeed());
                    return;
                }
            } else if (mUserCamera.getModType() == 3)
            {
                if (mUserCamera.getLimitSpeed() == 0)
                {
                    MessageHelper.showToast("限速值不能修改为0");
                    return;
                }

                // Example: the entry starts as type 0 with limit 60, and the user picks custom but
                // keeps 60. That is blocked here. If it started as type 1 with limit 60, the same
                // choice is uploaded.
                if (mUserCamera.getLimitSpeed() == UC_LIMIT_SPEED && UC_MOD_TYPE == 0)
                {
                    MessageHelper.showToast("请修改限速值");
                    return;
                }
            }

            uploadUserCamera(mUserCamera);
        }

        /**
         * Marks the option matching type with a checkmark and clears the others. Any type other
         * than 1, 2 or 3 falls to default and marks the default option.
         */
        private void refreshByType(int type, int speedLimit)
        {
            switch (type)
            {
                case 1: // off
                    mDefaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mOffTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_select_done_blue_small, 0);
                    mDeleteTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                case 2: // delete
                    mDefaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mOffTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mDeleteTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_select_done_blue_small, 0);
                    break;
                case 3: // custom speed limit
                    mDefaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mOffTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mDeleteTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mModifyTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_select_done_blue_small, 0);
                    mModifyTextView.setText(speedLimit + "km/h");
                    // Returns early so the custom row keeps its checkmark and limit text. Every
                    // other case falls through and clears both.
                    return;
                default:
                    mDefaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_select_done_blue_small, 0);
                    mOffTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mDeleteTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
            }

            mModifyTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mModifyTextView.setText("");
        }

        /**
         * Shows the view and takes userCamera as the working item. Later clicks change this same
         * object, which is what gets uploaded.
         */
        private void setData(CameraDictItem userCamera)
        {
            getView().setVisibility(View.VISIBLE);

            mUserCamera = userCamera;

            UC_MOD_TYPE = mUserCamera.getModType();

            UC_LIMIT_SPEED = mUserCamera.getLimitSpeed();

            mTypeTextView.setText(CameraTypes.getTypeName(mUserCamera.getType()));

            // Measure modes 0 and 1 show both speed rows, and -1 hides them. Any other value
            // leaves their visibility as the layout or an earlier call set it.
            switch (CameraTypes.getMeasureMode(mUserCamera.getType()))
            {
                case 0:
                case 1:
                    mSpeedLimitView.setVisibility(View.VISIBLE);
                    mSpeedLimitTextView.setText(mUserCamera.getLimitSpeed() + "km/h");
                    mModifyView.setVisibility(View.VISIBLE);
                    break;
                case -1:
                    mSpeedLimitView.setVisibility(View.GONE);
                    mModifyView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            refreshByType(mUserCamera.getModType(), mUserCamera.getLimitSpeed());
        }

        private void uploadUserCamera(final CameraDictItem userCamera)
        {
            // The DialogTaskListener is built with a loading string and the context. Only success
            // is overridden here, so the screen stays open unless the update succeeds.
            new UpdateCameraTask(userCamera).start(new DialogTaskListener(getContext(), R.string.loading)
            {
                @Override
                public void onSucceed(Object s)
                {
                    MessageHelper.showToast("修改成功");

                    Intent data = new Intent();
                    // The same class-name key as getIntent, so the caller can parse the result
                    // with JsonModel.parseObject.
                    data.putExtra(CameraDictItem.class.getName(), userCamera.toJson());
                    CameraModifyFragment.this.getActivity().setResult(Activity.RESULT_OK, data);

                    CameraModifyFragment.this.finish();
                }
            });
        }

        @Override
        public void onClick(View v)
        {
            // Each option button sets its mod type (0 default, 1 off, 2 delete, 3 custom) on
            // mUserCamera and redraws. Nothing is saved until the confirm button passes
            // onSureClick.
            if (v == mSureButton)
                onSureClick();
            else if (v == mDefaultTextView)
            {
                mUserCamera.setModType(0);
                refreshByType(mUserCamera.getModType(), mUserCamera.getLimitSpeed());
            } else if (v == mOffTextView)
            {
                mUserCamera.setModType(1);
                refreshByType(mUserCamera.getModType(), mUserCamera.getLimitSpeed());
            } else if (v == mDeleteTextView)
            {
                mUserCamera.setModType(2);
                refreshByType(mUserCamera.getModType(), mUserCamera.getLimitSpeed());
            } else if (v == mModifyTextView)
            {
                mUserCamera.setModType(3);
                refreshByType(mUserCamera.getModType(), mUserCamera.getLimitSpeed());
                // Opens the limit dialog prefilled with the current limit. Its result comes back
                // through the listener set up in initView.
                mCommonIntegerInputDialog.showDialog(REQUEST_CODE_SPEED_LIMIT, 3, "限速值", "限速值", mUserCamera.getLimitSpeed());
            }
        }
    }
}
