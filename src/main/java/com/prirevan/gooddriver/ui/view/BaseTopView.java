/*
 * Wraps a shared title bar, found by the id common_top_fl in an activity or inside a given view,
 * and exposes its center, left and right text views and its back button. Construction looks up the
 * children and applies the status bar handling to the bar. It then attaches one click listener
 * that reports which child was tapped as an index. The two setTopView overloads fill or hide every
 * child in one call.
 */
package com.prirevan.gooddriver.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.ui.statusBar.StatusBarHandler;

public class BaseTopView {

    /**
     * Root of the bar; every child lookup is made inside it, not in the whole screen.
     */
    private View mHeadView = null; //头view

    private TextView mCenterTextView = null; //中间TextView

    private TextView mLeftTextView = null; //左边TextView

    private TextView mRightTextView = null; //右边TextView

    private ImageButton mBackImageButton = null; //返回按键

    private OnTopClickListener mOnTopClickListener = null; //点击事件监听

    /**
     * The activity's content must already hold a common_top_fl view; otherwise findViewById gives
     * null and initView fails when it dereferences it.
     */
    public BaseTopView(Activity context) {
        initView(context.findViewById(R.id.common_top_fl));
    }

    public BaseTopView(View view) {
        initView(view.findViewById(R.id.common_top_fl));//头
    }

    /**
     * One listener is shared by all four children and tells them apart by identity. The listener
     * field is read at click time, not at bind time, so setOnTopClickListener may be called before
     * or after construction and may be replaced; while it is null, taps are ignored.
     */
    private void bindEvent() {
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int index = -1;
                if (v == mCenterTextView) {
                    if (mOnTopClickListener == null) return;
                    index = OnTopClickListener.INDEX_CENTER;
                } else if (v == mLeftTextView) {
                    if (mOnTopClickListener == null) return;
                    index = OnTopClickListener.INDEX_LEFT;
                } else if (v == mRightTextView) {
                    if (mOnTopClickListener == null) return;
                    index = OnTopClickListener.INDEX_RIGHT;
                } else if (v == mBackImageButton) {
                    if (mOnTopClickListener == null) return;
                    index = OnTopClickListener.INDEX_BACK;
                } else {
                    return;
                }

                mOnTopClickListener.onClick(index);
            }
        };

        if (mCenterTextView != null) mCenterTextView.setOnClickListener(onClickListener);
        if (mLeftTextView != null) mLeftTextView.setOnClickListener(onClickListener);
        if (mRightTextView != null) mRightTextView.setOnClickListener(onClickListener);
        if (mBackImageButton != null) mBackImageButton.setOnClickListener(onClickListener);
    }

    /**
     * A child missing from a given layout stays null, and every later use checks for that. Binding
     * runs last so that it sees the fields set here.
     */
    private void initView(View headView) {
        mHeadView = headView;

        mCenterTextView = (TextView) headView.findViewById(R.id.common_top_center_tv);
        mLeftTextView = (TextView) headView.findViewById(R.id.common_top_left_tv);
        mRightTextView = (TextView) headView.findViewById(R.id.common_top_right_tv);
        mBackImageButton = (ImageButton) headView.findViewById(R.id.common_top_left_ib);

        // Status bar handling is applied to the bar view itself, using the bar's own context.
        StatusBarHandler.getStatusBarHandler(headView.getContext()).setStatusBar(headView);

        bindEvent();
    }

    public TextView getCenterTextView() {
        return mCenterTextView;
    }

    public View getHeadView() {
        return mHeadView;
    }

    /**
     * Returns the back button, the same view the isShowBack argument of setTopView shows or hides.
     */
    public ImageButton getLeftImageButton() {
        return mBackImageButton;
    }

    public TextView getLeftTextView() {
        return mLeftTextView;
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    /**
     * False when the layout has no back button, as well as when the button is hidden or gone.
     */
    public final boolean isShowBack() {
        return mBackImageButton != null && mBackImageButton.getVisibility() == View.VISIBLE;
    }

    public void setOnTopClickListener(OnTopClickListener onTopClickListener) {
        mOnTopClickListener = onTopClickListener;
    }

    /**
     * A resource id of 0 hides that text view with GONE, so its neighbours can take the space; any
     * other id shows it and sets the text. For example setTopView(titleId, 0, 0, true) shows only
     * the title and the back button.
     */
    public final void setTopView(int centerSrc, int leftSrc, int rightSrc, boolean isShowBack) {
        if (mCenterTextView != null) {
            if (centerSrc == 0) {
                mCenterTextView.setVisibility(View.GONE);
            } else {
                mCenterTextView.setVisibility(View.VISIBLE);
                mCenterTextView.setText(centerSrc);
            }
        }
        if (mLeftTextView != null) {
            if (leftSrc == 0) {
                mLeftTextView.setVisibility(View.GONE);
            } else {
                mLeftTextView.setVisibility(View.VISIBLE);
                mLeftTextView.setText(leftSrc);
            }
        }
        if (mRightTextView != null) {
            if (rightSrc == 0) {
                mRightTextView.setVisibility(View.GONE);
            } else {
                mRightTextView.setVisibility(View.VISIBLE);
                mRightTextView.setText(rightSrc);
            }
        }

        if (mBackImageButton != null) {
            mBackImageButton.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Works like the resource overload, except that null is the value that hides a text view.
     */
    public final void setTopView(CharSequence centerText, CharSequence leftText, CharSequence rightText, boolean isShowBack) {
        if (mCenterTextView != null) {
            if (centerText == null) {
                mCenterTextView.setVisibility(View.GONE);
            } else {
                mCenterTextView.setVisibility(View.VISIBLE);
                mCenterTextView.setText(centerText);
            }
        }

        if (mLeftTextView != null) {
            if (leftText == null) {
                mLeftTextView.setVisibility(View.GONE);
            } else {
                mLeftTextView.setVisibility(View.VISIBLE);
                mLeftTextView.setText(leftText);
            }
        }

        if (mRightTextView != null) {
            if (rightText == null) {
                mRightTextView.setVisibility(View.GONE);
            } else {
                mRightTextView.setVisibility(View.VISIBLE);
                mRightTextView.setText(rightText);
            }
        }

        if (mBackImageButton != null) {
            mBackImageButton.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Indices passed to onClick; each child has its own constant, and 0 means the back button.
     */
    public interface OnTopClickListener {

        int INDEX_BACK = 0;

        int INDEX_CENTER = 1;

        int INDEX_LEFT = 2;

        int INDEX_RIGHT = 3;

        void onClick(int index);
    }
}
