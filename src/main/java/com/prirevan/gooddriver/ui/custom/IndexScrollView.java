/*
 * A scroll view with a pull-to-refresh header: dragging down while at the top reveals a header
 * view, and releasing after a long enough pull notifies an OnRefreshListener. onTouchEvent
 * measures the drag from the ACTION_DOWN position and turns it into a top padding for the header
 * through LoadingView.setPadding. It moves the outer state through refreshTopViewByState, which
 * maps each outer state onto one LoadingView state. LoadingView owns the header's text, its two
 * images, whose margins spread with the pull and which animate while refreshing, and the padding
 * that hides the header. setTopView must be called before any pull takes effect, and
 * onRefreshComplete ends a refresh.
 */
package com.prirevan.gooddriver.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirevan.gooddriver.ui.view.base.ViewUtil;

public class IndexScrollView extends CustomScrollView {

    private static final String TAG = "IndexScrollView";
    private static final boolean DEBUG = false;

    /**
     * Sentinel for no anchor; a raw Y of exactly 0 also reads as unset, so tracking restarts
     * there.
     */
    private static final float NONE_VALUE = 0;

    private static final int STATE_NONE = 0;
    private static final int STATE_TOP_PULL = 1;
    private static final int STATE_TOP_RELEASR_REFRESH = 2;
    private static final int STATE_TOP_REFRESHING = 3;

    /**
     * Outer refresh state, kept in step with LoadingView.mLoadingState by refreshTopViewByState.
     */
    private int mState = STATE_NONE;

    private LoadingView mTopLoadingView = null;

    /**
     * Raw Y where the current gesture began; moves do not update it, so every drag is measured
     * from this anchor.
     */
    private float mLastY = NONE_VALUE;

    public interface OnRefreshListener {
        public abstract void onRefresh(ScrollView scrollView);
    }

    private OnRefreshListener mOnRefreshListener = null;

    private static class LoadingView {

        /**
         * Milliseconds for one sweep of each image; the animations repeat forever, reversing each
         * time.
         */
        private static final int DURATION = 1500;

        private static final int STATE_NONE = 0;
        private static final int STATE_PULL_REFRESH = 1;
        private static final int STATE_RELEASR_REFRESH = 2;
        private static final int STATE_REFRESHING = 3;

        private static final String PULL_DOWN_TO_REFRESH = "下拉刷新";
        private static final String REFRESH_TO_REFRESH = "释放刷新";
        private static final String LOADING = "正在刷新";

        private View mMainView = null;
        private TextView mTextView = null;

        private ImageView mLeftImageView;
        private ImageView mRightImageView;

        private TranslateAnimation mLeft2Right = null;
        private TranslateAnimation mRight2Left = null;

        private int mLoadingState = STATE_NONE;

        /**
         * Measured header height, used to hide the header by a negative top padding of the same
         * size, and its original top padding, restored while refreshing.
         */
        private final int height;
        private final int padding;

        LoadingView(View mainView, TextView textView, ImageView left, ImageView right) {
            this.mMainView = mainView;
            this.mTextView = textView;
            this.mLeftImageView = left;
            this.mRightImageView = right;

            // Moves from 0.4 of the parent width left to 0.4 right; mRight2Left does the mirror,
            // so the two images sweep against each other.
            mLeft2Right = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.4f, Animation.RELATIVE_TO_PARENT, 0.4f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
            mLeft2Right.setDuration(DURATION);
            mLeft2Right.setRepeatCount(Animation.INFINITE);
            mLeft2Right.setRepeatMode(Animation.REVERSE);

            mRight2Left = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.4f, Animation.RELATIVE_TO_PARENT, -0.4f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
            mRight2Left.setDuration(DURATION);
            mRight2Left.setRepeatCount(Animation.INFINITE);
            mRight2Left.setRepeatMode(Animation.REVERSE);

            ViewUtil.measureView(mainView);

            // Read from the measurement just made, before the header has been laid out.
            height = mainView.getMeasuredHeight();
            padding = mainView.getPaddingTop();

            // mLoadingState already equals STATE_NONE, so this only hides the header; text and
            // animations are left as inflated.
            refreshViewByState(STATE_NONE);
        }

        /**
         * Half the free width beside the left image in its parent: a 400-pixel parent and a
         * 40-pixel image give 180. Before layout both widths are 0, so the result is 0.
         */
        private int getLimitWidth() {
            return (((View) mLeftImageView.getParent()).getWidth() - mLeftImageView.getWidth()) / 2;
        }

        final int getHeight() {
            return height;
        }

        /**
         * Longest pull that still moves the header. With limit 180 and height 60 it is
         * (180+60)*1.1 = 264; moves beyond it leave the header where it was.
         */
        public float getPullHeight() {
            return (getLimitWidth() + height) * 1.1f;
        }

        /**
         * Text and animations change only on an actual state change, but STATE_NONE and
         * STATE_REFRESHING reset the padding on every call; the two pull states leave the padding
         * to the touch code.
         */
        void refreshViewByState(int newState) {
            switch (newState) {
                case STATE_NONE:
                    if (newState != mLoadingState) {
                        mTextView.setText(PULL_DOWN_TO_REFRESH);

                        mLeftImageView.clearAnimation();
                        mRightImageView.clearAnimation();
                    }
                    setPadding(-height);
                    break;
                case STATE_PULL_REFRESH:
                    if (newState != mLoadingState) {
                        mTextView.setText(PULL_DOWN_TO_REFRESH);
                    }
                    break;
                case STATE_RELEASR_REFRESH:
                    if (newState != mLoadingState) {
                        mTextView.setText(REFRESH_TO_REFRESH);
                    }
                    break;
                case STATE_REFRESHING:
                    if (newState != mLoadingState) {
                        mTextView.setText(LOADING);

                        mLeftImageView.startAnimation(mLeft2Right);
                        mRightImageView.startAnimation(mRight2Left);
                    }
                    setPadding(padding);
                    break;
            }
            mLoadingState = newState;
        }

        /**
         * The top padding takes the raw value, which may be negative to hide part of the header;
         * only afterwards is the value capped for the image margins. Positive padding pushes the
         * images outward by negative margins up to getLimitWidth and returns true once that cap is
         * reached. Zero or negative padding resets both margins to 0 and returns false. Padding
         * 200 with limit 180 gives margins of -180 and true.
         */
        boolean setPadding(int padding) {
            boolean limit = false;

            mMainView.setPadding(mMainView.getPaddingLeft(), padding, mMainView.getPaddingRight(), mMainView.getPaddingBottom());
            mMainView.invalidate();

            if (padding > 0) {
                int limitWidth = getLimitWidth();
                if (padding >= limitWidth) {
                    padding = limitWidth;
                    limit = true;
                }
            } else {
                padding = 0;
                limit = false;
            }

            // The casts require both images to sit in a FrameLayout.
            FrameLayout.LayoutParams leftLp = (FrameLayout.LayoutParams) mLeftImageView.getLayoutParams();
            leftLp.leftMargin = -padding;
            mLeftImageView.setLayoutParams(leftLp);

            FrameLayout.LayoutParams rightLp = (FrameLayout.LayoutParams) mRightImageView.getLayoutParams();
            rightLp.rightMargin = -padding;
            mRightImageView.setLayoutParams(rightLp);

            return limit;
        }
    }

    public IndexScrollView(Context context) {
        super(context);
    }

    public IndexScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void clearLastY() {
        mLastY = NONE_VALUE;
    }

    /**
     * The outer state is stored even without a header, so touch handling still follows it.
     */
    private void refreshTopViewByState(int newState) {
        mState = newState;
        if (mTopLoadingView != null)
            switch (mState) {
                case STATE_NONE:
                    mTopLoadingView.refreshViewByState(LoadingView.STATE_NONE);
                    break;
                case STATE_TOP_PULL:
                    mTopLoadingView.refreshViewByState(LoadingView.STATE_PULL_REFRESH);
                    break;
                case STATE_TOP_RELEASR_REFRESH:
                    mTopLoadingView.refreshViewByState(LoadingView.STATE_RELEASR_REFRESH);
                    break;
                case STATE_TOP_REFRESHING:
                    mTopLoadingView.refreshViewByState(LoadingView.STATE_REFRESHING);
                    break;
            }
    }

    /**
     * Collapses the header, resets its text and stops the animations; call it when the work
     * started by onRefresh is done.
     */
    public void onRefreshComplete() {
        refreshTopViewByState(STATE_NONE);
    }

    /**
     * Shows the header at its original padding and starts the animations; in this state
     * onTouchEvent passes every event straight to the scroll view.
     */
    public void onRefreshStart() {
        refreshTopViewByState(STATE_TOP_REFRESHING);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = true;

        // During a refresh the header ignores touches and the view scrolls normally.
        if (mState == STATE_TOP_REFRESHING) {
            result = super.onTouchEvent(ev);
        } else {
            float y = ev.getRawY();
            // A new gesture, or one whose anchor was cleared, only sets the anchor and scrolls
            // normally.
            if (ev.getAction() == MotionEvent.ACTION_DOWN || mLastY == NONE_VALUE) {
                mLastY = y;
                result = super.onTouchEvent(ev);
            } else {
                int scrollY = getScrollY();
                boolean pullDown = (y - mLastY) > 0;
                // Pulling down at the top (or while already pulling) drives the refresh header
                if (pullDown && mTopLoadingView != null && (scrollY <= 0 || mState != STATE_NONE)) {
                    // In this branch the event never reaches the scroll view, so it does not
                    // scroll while the header is being pulled.
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            // The drag is damped by 2.5: a 300-pixel drag gives 120, and with a
                            // 60-pixel header the top padding becomes 60; reaching the limit width
                            // switches to release-to-refresh.
                            float moveHeight = (y - mLastY) / 2.5f;
                            if (moveHeight <= mTopLoadingView.getPullHeight()) {
                                int padding = (int) (moveHeight - mTopLoadingView.getHeight());
                                if (mTopLoadingView.setPadding(padding)) {
                                    refreshTopViewByState(STATE_TOP_RELEASR_REFRESH);
                                } else {
                                    refreshTopViewByState(STATE_TOP_PULL);
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // Falls through to default with no break. The header stays shown only
                            // if the listener switches to STATE_TOP_REFRESHING during onRefresh,
                            // for example via onRefreshStart; otherwise the next step collapses
                            // it.
                            if (mState == STATE_TOP_RELEASR_REFRESH && mOnRefreshListener != null) {
                                mOnRefreshListener.onRefresh(this);
                            }
                        default:
                            clearLastY();
                            if (mState != STATE_TOP_REFRESHING) {
                                refreshTopViewByState(STATE_NONE);
                            }
                    }
                } else {
                    // Dragging back above the anchor collapses a partly pulled header.
                    if (!pullDown && mState > STATE_NONE) {
                        refreshTopViewByState(STATE_NONE);
                    }
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            break;
                        // Up, cancel and other actions end the gesture; the cleared anchor makes
                        // the next event start a new one.
                        default:
                            clearLastY();
                            if (mState != STATE_TOP_REFRESHING) {
                                refreshTopViewByState(STATE_NONE);
                            }
                            break;
                    }

                    result = super.onTouchEvent(ev);
                }
            }
        }

        return result;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }

    /**
     * Replaces any previous header. mainView's top padding at this moment becomes the padding used
     * while refreshing, and the images need FrameLayout layout params.
     */
    public void setTopView(View mainView, TextView textView, ImageView left, ImageView right) {
        mTopLoadingView = new LoadingView(mainView, textView, left, right);
    }

}
