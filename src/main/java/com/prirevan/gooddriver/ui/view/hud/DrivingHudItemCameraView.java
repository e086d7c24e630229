/*
 * Shows the nearest camera alert: an icon, an optional speed-limit number and the distance in
 * metres. onDataChanged turns the recorder's CameraAlert2 into a type, distance and limit for
 * setCameraData, which swaps icons, blinks the icon by toggling its selected state on each update,
 * and blinks the frame background a bounded number of times through highlightCount. A zero
 * distance, a missing recorder or the not-driving state all lead to the empty display. The
 * constructor binds the views and then runs onViewChanged, onColorChanged and onDataChanged(null)
 * in order.
 */
package com.prirevan.gooddriver.ui.view.hud;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.camera.model.CameraAlert2;
import com.prirevan.gooddriver.camera.model.CameraTypes;
import com.prirevan.gooddriver.driving.ui.custom.text.CustomResizeNumberTextView;
import com.prirevan.gooddriver.hud.camera.CameraIcon;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.local.StatusFlags;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;

/**
 * 摄像头
 */
public class DrivingHudItemCameraView extends BaseDrivingHudItemView {
    private FrameLayout mMainFrameLayout = null;
    private ImageView mCameraImageView = null;
    private CustomResizeNumberTextView mSpeedLimitTextView = null;
    private CustomResizeNumberTextView mDistanceTextView = null;

    private LinearLayout mUnitLinearLayout = null;
    private CustomResizeNumberTextView mUnitTextView = null;

    DrivingHudItemCameraView(Context context, US_HUD_ITEM mItemData, StatusFlags mFlag2Active) {
        super(context, R.layout.driving_hud_item_camera, mItemData, mFlag2Active);

        mMainFrameLayout = (FrameLayout) findViewById(R.id.driving_hud_item_camera_main_fl);
        mCameraImageView = (ImageView) findViewById(R.id.driving_hud_item_camera_iv);
        mSpeedLimitTextView = (CustomResizeNumberTextView) findViewById(R.id.driving_hud_item_camera_tv);

        mDistanceTextView = (CustomResizeNumberTextView) findViewById(R.id.driving_hud_item_camera_distance_value_tv);
        mUnitLinearLayout = (LinearLayout) findViewById(R.id.driving_hud_item_camera_distance_unit_ll);
        mUnitTextView = (CustomResizeNumberTextView) findViewById(R.id.driving_hud_item_camera_distance_unit_tv);

        onViewChanged();

        onColorChanged(getItemData().getCOLOR());

        onDataChanged(null);
    }

    /**
     * Only the distance and unit text follow the item colour. The icon and speed-limit views keep
     * the look defined by their resources and selected state.
     */
    @Override
    void onColorChanged(int mHudTextViewColor) {
        int mTextViewColor = US_HUD_ITEM.getColor(mHudTextViewColor);

        mDistanceTextView.setTextColor(mTextViewColor);
        mUnitTextView.setTextColor(mTextViewColor);
    }

    /**
     * A camera is shown only when its type maps to an icon other than the 'none' drawable and the
     * distance is non-zero. With initSelected false, the icon's selected state flips on every
     * call, for example from false to true to false, which makes it blink. With initSelected true,
     * it is forced to selected.
     */
    private void setCameraData(int mEventType, int mMeter, int mLimitSpeed, boolean initSelected) {
        int mUnselectedIcon = CameraIcon.getUnselectedIcon(mEventType);

        if (mUnselectedIcon != R.drawable.driving_hud_item_camera_none && mMeter != 0) {
            mCameraImageView.setImageResource(mUnselectedIcon);

            // 未初始化时每次切换选中状态
            boolean mSelected = initSelected || !mCameraImageView.isSelected();

            mCameraImageView.setSelected(mSelected);

            // -1 means no measure mode, so the limit text is cleared. Modes 0 and 1 show the limit
            // and may highlight. Any other mode leaves the limit text and highlight unchanged.
            int mMeasureMode = CameraTypes.getMeasureMode(mEventType);
            if (mMeasureMode != -1) {
                if (mMeasureMode == 0 || mMeasureMode == 1) {
                    mSpeedLimitTextView.setText(mLimitSpeed + "");

                    mSpeedLimitTextView.setSelected(mSelected);

                    if (isHighlightBg()) {
                        // setHighlightBg increments the count, so calls made with counts 0 through
                        // 10 follow the blink (11 updates). At count 11 the frame is set
                        // unselected once and the count becomes 12. After that, neither branch
                        // matches, and the background stays off until hideHighlightBg resets the
                        // count.
                        if (highlightCount <= MAX_HIGHLIGHT_COUNT) {
                            setHighlightBg(mSelected);
                        } else if (highlightCount == MAX_HIGHLIGHT_COUNT + 1) {
                            setHighlightBg(false);
                        }
                    } else {
                        hideHighlightBg();
                    }
                }
            } else {
                mSpeedLimitTextView.setText("");

                hideHighlightBg();
            }

            // Distance visibility is changed only when its state differs, and the main frame's
            // selection is cleared only when moving from visible to gone.
            if (mDistanceTextView.getVisibility() == View.GONE) {
                mDistanceTextView.setVisibility(View.VISIBLE);
            }
            mDistanceTextView.setText(mMeter + "");
            mUnitTextView.setText("M");
        } else {
            mCameraImageView.setImageResource(R.drawable.driving_hud_item_camera_none);

            mSpeedLimitTextView.setText("");

            if (mDistanceTextView.getVisibility() == View.VISIBLE) {
                mDistanceTextView.setVisibility(View.GONE);
                mMainFrameLayout.setSelected(false);
            }
            mUnitTextView.setText("");

            hideHighlightBg();
        }
    }

    /**
     * 高亮背景
     */
    private void setHighlightBg(boolean mSelected) {
        // Every call counts toward MAX_HIGHLIGHT_COUNT, including calls that turn the background
        // off.
        mMainFrameLayout.setSelected(mSelected);
        highlightCount++;
    }

    /**
     * 高亮背景次数上限
     */
    private final static int MAX_HIGHLIGHT_COUNT = 10;

    /**
     * 高亮背景次数
     */
    private int highlightCount = 0;

    /**
     * 取消高亮背景
     */
    private void hideHighlightBg() {
        // The count is non-zero only after a highlight has been applied, so this skips the
        // redundant setSelected(false) and makes the next highlighted camera start a fresh count
        // from 0.
        if (highlightCount != 0) {
            mMainFrameLayout.setSelected(false);
            highlightCount = 0;
        }
    }

    /**
     * All three branches pass their arguments to setCameraData. With zeros, the distance check
     * sends setCameraData straight to the empty-camera branch and resets any highlight.
     */
    @Override
    void onDataChanged(DrivingRecorder mDrivingRecorder) {
        if (isDriving()) {
            if (mDrivingRecorder != null) {
                CameraAlert2 mCameraAlert2 = mDrivingRecorder.getCameraState().getCamera();

                setCameraData(mCameraAlert2.getType(), mCameraAlert2.getDistance(), mCameraAlert2.getSpeedLimit(), false);
            } else {
                setCameraData(0, 0, 0, false);
            }
        } else {
            setCameraData(0, 0, 0, true);
        }
    }

    @Override
    void onViewZoom(float scale) {

    }

    @Override
    void onViewChanged() {
        // The unit row follows the title setting, while the distance number stays visible whenever
        // a camera is present.
        mUnitLinearLayout.setVisibility(isShowTitle() ? View.VISIBLE : View.GONE);
    }
}
