/*
 * Inflates a camera popup with a title, a content line and a button, which stays hidden until
 * onShowUserCamera fills it from a CameraRecord. The shown marker and record are kept in fields
 * that onClick forwards and onHide checks. onHide works only for the same marker object, and it
 * clears the marker but not the record. The listener can be set at any time; until then clicks do
 * nothing.
 */
package com.prirevan.gooddriver.ui.view.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.camera.model.CameraRecord;
import com.prirevan.gooddriver.camera.model.CameraTypes;
import com.prirevan.gooddriver.map.amap.marker.AMapMarkerAgent;
import com.prirevan.gooddriver.map.amap.marker.MarkerAgent;

/**
 * Popup for a user camera marker. Its button passes the shown marker and its CameraRecord to the
 * listener.
 */
public class UserCameraAMapPopView implements android.view.View.OnClickListener {
    /**
     * The data argument is the CameraRecord from the latest onShowUserCamera, passed as an Object.
     */
    public interface OnUserCameraClickListener {
        public abstract void onUserCameraClick(MarkerAgent markerAgent, Object data);
    }

    private View mView = null;

    private TextView mTitleTextView = null;
    private TextView mContentTextView = null;
    private Button mModCameraButton = null;

    public UserCameraAMapPopView(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.view_user_camera_pop, null);

        initView();
    }

    private OnUserCameraClickListener mOnUserCameraClickListener = null;

    {
        mOnUserCameraClickListener = null;
    }

    private void initView() {
        mTitleTextView = (TextView) mView.findViewById(R.id.map_user_camera_title);
        mContentTextView = (TextView) mView.findViewById(R.id.map_user_camera_content);

        mModCameraButton = (Button) mView.findViewById(R.id.map_user_camera_mod);
        mModCameraButton.setOnClickListener(this);

        mView.setVisibility(View.GONE);
    }

    public View getView() {
        return mView;
    }

    private MarkerAgent mMarkerAgent = null;
    /**
     * Set on each onShowUserCamera and never reset, so it outlives the marker reference.
     */
    private Object data = null;

    @Override
    public void onClick(View v) {
        // After onHide the agent is null, but data still holds the last CameraRecord shown.
        if (mOnUserCameraClickListener != null) mOnUserCameraClickListener.onUserCameraClick(mMarkerAgent,data);
    }

    public boolean onHide(MarkerAgent markerAgent) {
        if (mMarkerAgent == null || mMarkerAgent != markerAgent) return false;
        mMarkerAgent = null;
        mView.setVisibility(View.GONE);
        return true;
    }

    private void onShow() {
        mView.setVisibility(View.VISIBLE);
    }
    /**
     * cameraInfo must not be null, because its getters are called without a check.
     */
    public void onShowUserCamera(AMapMarkerAgent markerAgent, CameraRecord cameraInfo) {
        mMarkerAgent = markerAgent;
        data = cameraInfo;
        onShow();

        //标题
        mTitleTextView.setText(CameraTypes.getTypeName(cameraInfo.getType()));
        // Measure mode of the camera type: -1 hides the content line, and 0 or 1 show the speed
        // limit. Any other value leaves the content line's visibility and text as the previous
        // camera set them.
        int limitType = CameraTypes.getMeasureMode(cameraInfo.getType());
        if(limitType != -1) {
            if(limitType == 0 || limitType == 1) {
                mContentTextView.setVisibility(View.VISIBLE);
                // For example, a limit of 60 gives "限速值：60千米/小时".
                String speedLimit = "限速值：" + cameraInfo.getLimitSpeed() + "千米/小时";
                mContentTextView.setText(speedLimit);
            }
        } else {
            mContentTextView.setVisibility(View.GONE);
        }
        // The modify button shows for every modification type except 4.
        if(cameraInfo.getModType() != 4) {
            mModCameraButton.setVisibility(View.VISIBLE);
        }else{
            mModCameraButton.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns button clicks off.
     */
    public void setOnUserCameraClickListener(OnUserCameraClickListener listener) {
        mOnUserCameraClickListener = listener;
    }
}
