/*
 * Builds a hidden info view for a user-placed camera marker and fills it when a marker is shown.
 * onShowUserCamera records the overlay and item, makes the view visible, and sets the title, the
 * speed-limit line and the edit button from the item's type and modification code. onHide hides
 * the view only for the overlay that last showed it, so one overlay cannot close another's popup.
 * The edit button passes the stored overlay and item to the registered listener.
 */
package com.prirevan.gooddriver.main.view.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.camera.model.CameraTypes;
import com.prirevan.gooddriver.baidu.map.overlay.BaseItemizedOverlay;
import com.prirevan.gooddriver.baidu.map.overlay.UserCameraOverlay;
import com.prirevan.gooddriver.model.bean.USER_CAMERADATA;

public class UserCameraMapPopView implements View.OnClickListener
{
	private Context mContext = null;
	private View mView = null;
	private TextView mTitleTextView = null;
	private TextView mContentTextView = null;
	private Button mModCameraButton = null;

	private OnUserCameraClickListener mOnUserCameraClickListener = null;

	/**
	 * Overlay that last showed the view; null while hidden, and compared by reference in onHide.
	 */
	private BaseItemizedOverlay mBaseItemizedOverlay = null;
	private Object data = null;

	public UserCameraMapPopView(Context context)
	{
		mContext = context;
		initView();
	}

	private void initView()
	{
		// Inflated without a parent, so the caller must add getView() to a layout for it to
		// appear.
		mView = LayoutInflater.from(mContext).inflate(R.layout.route_map_popview, null);
		mTitleTextView = (TextView) mView.findViewById(R.id.route_map_popview_title_tv);
		mContentTextView = (TextView) mView.findViewById(R.id.route_map_popview_content_tv);
		mModCameraButton = (Button) mView.findViewById(R.id.route_map_popview_mod_camera_bt);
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
		// The listener is optional; without one, tapping the edit button does nothing.
		if (mOnUserCameraClickListener != null)
			mOnUserCameraClickListener.onUserCameraClick(mBaseItemizedOverlay, data);
	}

	/**
	 * 
	 * @param baseItemizedOverlay
	 * @return 是否消失了
	 */
	public boolean onHide(BaseItemizedOverlay baseItemizedOverlay)
	{
		// Example: shown for overlay A, onHide(B) returns false and the view stays up, while
		// onHide(A) clears the owner and hides it; data is kept either way.
		if (mBaseItemizedOverlay != baseItemizedOverlay)
			return false;
		mBaseItemizedOverlay = null;
		mView.setVisibility(View.GONE);
		return true;
	}

	public void onShowUserCamera(UserCameraOverlay baseItemizedOverlay, USER_CAMERADATA item)
	{
		mBaseItemizedOverlay = baseItemizedOverlay;
		data = item;

		onShow();

		int dcType = item.getDC_TYPE();

		mTitleTextView.setText(CameraTypes.getTypeName(dcType));

		// Measure mode -1 hides the content line; 0 and 1 show it, e.g. "限速值：60千米/小时" for a limit
		// of 60; any other mode leaves the line as the previous item set it.
		switch (CameraTypes.getMeasureMode(item.getDC_TYPE()))
		{
		case -1:
			mContentTextView.setVisibility(View.GONE);
			break;
		case 0:
		case 1:
			mContentTextView.setVisibility(View.VISIBLE);
			String s = "限速值：" + item.getUC_LIMIT_SPEED() + "千米/小时";
			mContentTextView.setText(s);
			break;
		}

		// Only mod type 4 hides the edit button; every other value shows it.
		switch (item.getUC_MOD_TYPE())
		{
		case 4:
			mModCameraButton.setVisibility(View.GONE);
			break;
		default:
			mModCameraButton.setVisibility(View.VISIBLE);
			break;
		}
	}

	//////////////////////////////////////////
	public interface OnUserCameraClickListener
	{
		public void onUserCameraClick(BaseItemizedOverlay baseItemizedOverlay, Object data);
	}

	public void setOnUserCameraClickListener(OnUserCameraClickListener onUserCameraClickListener)
	{
		mOnUserCameraClickListener = onUserCameraClickListener;
	}
}
