/*
 * Shows a pop-up for a user camera marker on the map. onShowUserCamera stores the overlay and its
 * dictionary item, shows the camera type name, shows the speed limit where the type uses one, and
 * sets whether the modify button appears. Pressing that button passes the stored marker and item
 * back through OnUserCameraClickListener. onHide closes the pop-up only for the marker that opened
 * it.
 */
package com.prirevan.gooddriver.ui.view.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.camera.dict.CameraDictItem;
import com.prirevan.gooddriver.camera.model.CameraTypes;
import com.prirevan.gooddriver.module.baidu.map.overlay.MarkerAgent;
import com.prirevan.gooddriver.module.baidu.map.overlay.UserCameraOverlay;

public class UserCameraMapPopView implements View.OnClickListener
{

	private View mView = null;
	private TextView mTitleTextView = null;
	private TextView mContentTextView = null;
	private Button mModCameraButton = null;

	private OnUserCameraClickListener mOnUserCameraClickListener = null;

	private MarkerAgent mMarkerAgent = null;
	/**
	 * The CameraDictItem last shown, handed back untyped to the click listener; onHide does not
	 * clear it.
	 */
	private Object data = null;

	public UserCameraMapPopView(Context context)
	{
		mView = LayoutInflater.from(context).inflate(R.layout.sub_view_camera_map_pop, null);

		initView();
	}

	private void initView()
	{
		mTitleTextView = (TextView) mView.findViewById(R.id.sub_camera_map_pop_title_textview);
		mContentTextView = (TextView) mView.findViewById(R.id.sub_camera_map_pop_content_textview);
		mModCameraButton = (Button) mView.findViewById(R.id.sub_camera_map_pop_mod_camera_button);
		mModCameraButton.setOnClickListener(this);
		mView.setVisibility(View.GONE);
	}

	private void onShow()
	{
		mView.setVisibility(View.VISIBLE);
	}

	public View getView()
	{
		return mView;
	}

	@Override
	public void onClick(View v)
	{
		if (mOnUserCameraClickListener != null)
			mOnUserCameraClickListener.onUserCameraClick(mMarkerAgent, data);
	}

	public boolean onHide(MarkerAgent markerAgent)
	{
		if (mMarkerAgent == null || mMarkerAgent != markerAgent)
			return false;

		mMarkerAgent = null;
		mView.setVisibility(View.GONE);
		return true;
	}

	public void onShowUserCamera(UserCameraOverlay userCameraOverlay, CameraDictItem cameraDictItem)
	{
		this.mMarkerAgent = userCameraOverlay;
		this.data = cameraDictItem;
		onShow();

		mTitleTextView.setText(CameraTypes.getTypeName(cameraDictItem.getType()));

		// Mode -1 hides the limit line. Modes 0 and 1 show it, so a limit of 60 reads 限速值：60千米/小时.
		// Any other mode matches no case, and the line keeps the visibility and text from the
		// previous show.
		int measureMode = CameraTypes.getMeasureMode(cameraDictItem.getType());
		switch (measureMode)
		{
			case -1:
				mContentTextView.setVisibility(View.GONE);
				break;
			case 0:
			case 1:
				mContentTextView.setVisibility(View.VISIBLE);
				mContentTextView.setText("限速值：" + cameraDictItem.getLimitSpeed() + "千米/小时");
				break;
		}

		// mod type 4 means the camera was deleted; no modify button then
		if (cameraDictItem.getModType() != 4)
			mModCameraButton.setVisibility(View.VISIBLE);
		else
			mModCameraButton.setVisibility(View.GONE);
	}

	public void setOnUserCameraClickListener(OnUserCameraClickListener listener)
	{
		this.mOnUserCameraClickListener = listener;
	}

	public static interface OnUserCameraClickListener
	{
		void onUserCameraClick(MarkerAgent markerAgent, Object data);
	}

}
