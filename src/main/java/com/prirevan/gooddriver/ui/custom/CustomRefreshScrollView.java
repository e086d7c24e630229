/*
 * Adds pull-to-refresh to a scroll view: a header given through setTopView is hidden by a negative
 * top padding and revealed as the user drags down from the top of the content. onTouchEvent
 * measures the drag from the down position, moves the header and switches between pull and release
 * states through refreshTopViewByState, which forwards each state to the nested LoadingView.
 * Lifting the finger in the release state calls the OnRefreshListener. The header then stays only
 * if onRefreshStart has been called by then, and it stays until onRefreshComplete hides it. While
 * refreshing, touches go straight to the scroll view.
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

import com.prirevan.gooddriver.tool.ViewUtil;

public class CustomRefreshScrollView extends CustomScrollView {
    private static final boolean DEBUG = false;
    private static final String TAG = "CustomRefreshScrollView";
    
    /**
     * Values are ordered so that anything above STATE_NONE means the header is showing, which
     * onTouchEvent relies on.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_TOP_PULL = 1; // 下拉
    private static final int STATE_TOP_REFRESHING = 3; // 刷新
    private static final int STATE_TOP_RELEASE_REFRESH = 2; // 释放刷新
    
    /**
     * Zero also means no anchor for mLastY, so a down event at raw y 0 stores nothing and the next
     * event sets the anchor instead.
     */
    private static final float NONE_VALUE = 0;
    
    private int mState = STATE_NONE;
    
    public CustomRefreshScrollView(Context context) {
        super(context);
    }
    
    public CustomRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public CustomRefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    private LoadingView mTopLoadingView = null;
    
    /**
     * Raw Y of the down event; it is not updated during moves, so y minus mLastY is the whole drag
     * distance.
     */
    private float mLastY = NONE_VALUE;
    
    private void clearLastY() {
        mLastY = NONE_VALUE;
    }
    
    /**
     * mState changes even when no header is set; only the header update is skipped.
     */
    private void refreshTopViewByState(int state) {
        mState = state;
        
        if (mTopLoadingView == null) return;
        
        switch (state) {
        case STATE_TOP_PULL:
            mTopLoadingView.refreshViewByState(LoadingView.STATE_PULL_REFRESH);
            break;
        case STATE_TOP_RELEASE_REFRESH:
            mTopLoadingView.refreshViewByState(LoadingView.STATE_RELEASE_REFRESH);
            break;
        case STATE_TOP_REFRESHING:
            mTopLoadingView.refreshViewByState(LoadingView.STATE_REFRESHING);
            break;
        case STATE_NONE:
            mTopLoadingView.refreshViewByState(LoadingView.STATE_NONE);
            break;
        }
    }
    
    public void onRefreshComplete() {
        refreshTopViewByState(STATE_NONE);
    }
    
    /**
     * Calling this from onRefresh keeps the header visible; otherwise the up event that triggered
     * the listener hides it again.
     */
    public void onRefreshStart() {
        refreshTopViewByState(STATE_TOP_REFRESHING);
    }
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mState == STATE_TOP_REFRESHING) {
            return super.onTouchEvent(event);
        }
        
        float y = event.getRawY();
        // On a down event, or with no stored anchor, the event only sets the anchor below and goes
        // to the scroll view.
        if (event.getAction() != MotionEvent.ACTION_DOWN && mLastY != NONE_VALUE) {
            int scrollY = getScrollY();
            if (y - mLastY > NONE_VALUE) {
                // A pull starts only when the content is at its top, but once under way it
                // continues whatever scrollY is.
                if (mTopLoadingView != null && (scrollY <= 0 || mState != STATE_NONE)) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        switch (mState) {
                        case STATE_TOP_RELEASE_REFRESH:
                            // The listener fires only if the last move reached the release state;
                            // an up in the pull state just hides the header.
                            if (mOnRefreshListener != null) {
                                mOnRefreshListener.onRefresh(this);
                            }
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The drag is damped by 2.5; e.g. with a 60 px header and a limit width of
                        // 40, a 250 px drag gives moveY 100 and padding 40, which reaches the
                        // limit and enters the release state.
                        float moveY = (y - mLastY) / 2.5f;
                        // With those numbers getPullHeight is (60 + 40) * 1.1 = 110, so beyond a
                        // 275 px drag the header stays put while the move is still consumed.
                        if (moveY <= mTopLoadingView.getPullHeight()) {
                            if (mTopLoadingView.setPadding((int) (moveY - mTopLoadingView.getHeight()))) {
                                refreshTopViewByState(STATE_TOP_RELEASE_REFRESH);
                            } else refreshTopViewByState(STATE_TOP_PULL);
                        }
                        // Consuming the move keeps the content from scrolling while the header is
                        // pulled.
                        return true;
                    }
                    // Reached for up, cancel and other actions during a downward drag: the anchor
                    // is dropped, and the header hides unless the listener has called
                    // onRefreshStart.
                    clearLastY();
                    if (mState != STATE_TOP_REFRESHING) refreshTopViewByState(STATE_NONE);
                    return true;
                }
            } else {
                // Dragging back up to or above the anchor hides a showing header at once.
                if (mState > STATE_NONE) {
                    refreshTopViewByState(STATE_NONE);
                }
            }
            // Down and move keep the anchor; any other action ends the gesture.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                clearLastY();
                if (mState != STATE_TOP_REFRESHING) refreshTopViewByState(STATE_NONE);
                break;
            }
            return super.onTouchEvent(event);
        }
        mLastY = y;
        return super.onTouchEvent(event);
    }
    
    public static interface OnRefreshListener {
        void onRefresh(ScrollView refreshView);
    }
    
    private OnRefreshListener mOnRefreshListener = null;
    
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }
    
    /**
     * The two images must sit in a FrameLayout, because LoadingView casts their layout params to
     * FrameLayout.LayoutParams. A new header starts hidden in STATE_NONE while mState keeps its
     * value.
     */
    public void setTopView(View mainView, TextView textView, ImageView leftImageView, ImageView rightImageView) {
        mTopLoadingView = new LoadingView(mainView, textView, leftImageView, rightImageView);
    }
    
    /**
     * Its state numbers match the outer STATE_ values one for one, so refreshTopViewByState maps
     * them directly.
     */
    private static class LoadingView {
        private static final String PULL_DOWN_TO_REFRESH = "下拉刷新";
        private static final String REFRESH_TO_REFRESH = "释放刷新";
        private static final String LOADING = "正在刷新";
        
        private static final int STATE_NONE = 0;
        private static final int STATE_PULL_REFRESH = 1;
        private static final int STATE_RELEASE_REFRESH = 2;
        private static final int STATE_REFRESHING = 3;
        
        private View mMainView = null;
        private TextView mTextView = null;
        private ImageView mLeftImageView;
        private ImageView mRightImageView;
        
        /**
         * Measured once: height is how far the header is pushed up to hide it, and padding is its
         * original top padding, restored while refreshing.
         */
        private final int height;
        private final int padding;
        
        LoadingView(View mainView, TextView textView, ImageView leftImageView, ImageView rightImageView) {
            this.mMainView = mainView;
            this.mTextView = textView;
            mLeftImageView = leftImageView;
            mRightImageView = rightImageView;
            
            // The two animations slide the images in opposite directions between -40% and +40% of
            // the parent's width, repeating without end and reversing each pass, 1500 ms per pass.
            mLeft2Right = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.4f, Animation.RELATIVE_TO_PARENT, 0.4f,
                    Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
            mLeft2Right.setDuration(DURATION);
            mLeft2Right.setRepeatCount(-1);
            mLeft2Right.setRepeatMode(Animation.REVERSE);
            
            mRight2Left = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.4f, Animation.RELATIVE_TO_PARENT, -0.4f,
                    Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
            mRight2Left.setDuration(DURATION);
            mRight2Left.setRepeatCount(-1);
            mRight2Left.setRepeatMode(Animation.REVERSE);
            
            ViewUtil.measure(mainView);
            height = mainView.getMeasuredHeight();
            padding = mainView.getPaddingTop();
            // Field initializers such as mLoadingState and the null animations run before this
            // body, so the assignments above survive. This call hides the header; since the state
            // is already STATE_NONE, text and animations are left alone.
            refreshViewByState(STATE_NONE);
        }
        
        final int getHeight() {
            return height;
        }
        
        /**
         * How far each image may slide outward: half of the parent's width minus the left image's
         * width.
         */
        private int getLimitWidth() {
            return (((View) mLeftImageView.getParent()).getWidth() - mLeftImageView.getWidth()) / 2;
        }
        
        /**
         * Allows the damped drag to travel 10% beyond height plus limit, the point where
         * setPadding first reports release.
         */
        public float getPullHeight() {
            return (height + getLimitWidth()) * 1.1f;
        }
        
        boolean setPadding(int topPadding) {
            mMainView.setPadding(mMainView.getPaddingLeft(), topPadding, mMainView.getPaddingRight(), mMainView
                    .getPaddingBottom());
            mMainView.invalidate();
            
            boolean canRelease = false;
            int lft;
            // lft is the top padding clamped to 0..limit; e.g. with limit 40, padding 25 spreads
            // each image 25 px outward, while padding 60 spreads them 40 and allows release.
            if (topPadding > 0) {
                if (topPadding >= getLimitWidth()) {
                    lft = getLimitWidth();
                    canRelease = true;
                } else lft = topPadding;
            } else lft = 0;
            
            FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) mLeftImageView
                    .getLayoutParams();
            // Negative margins push the left image further left and the right image further right.
            layoutParams.leftMargin = -lft;
            mLeftImageView.setLayoutParams(layoutParams);
            
            layoutParams = (android.widget.FrameLayout.LayoutParams) mRightImageView.getLayoutParams();
            layoutParams.rightMargin = -lft;
            mRightImageView.setLayoutParams(layoutParams);
            
            return canRelease;
        }
        
        private int mLoadingState = STATE_NONE;
        private TranslateAnimation mLeft2Right = null;
        private TranslateAnimation mRight2Left = null;
        
        private static final int DURATION = 1500;
        
        /**
         * Text and animations change only on a state change, but NONE and REFRESHING reapply their
         * padding on every call.
         */
        void refreshViewByState(final int state) {
            switch (state) {
            case STATE_NONE:
                if (state != mLoadingState) {
                    mTextView.setText(PULL_DOWN_TO_REFRESH);
                    mLeftImageView.clearAnimation();
                    mRightImageView.clearAnimation();
                }
                setPadding(-height);
                break;
            // Pull and release leave the padding to onTouchEvent, which has already set it.
            case STATE_PULL_REFRESH:
                if (state != mLoadingState) {
                    mTextView.setText(PULL_DOWN_TO_REFRESH);
                }
                break;
            case STATE_RELEASE_REFRESH:
                if (state != mLoadingState) {
                    mTextView.setText(REFRESH_TO_REFRESH);
                }
                break;
            case STATE_REFRESHING:
                if (state != mLoadingState) {
                    mTextView.setText(LOADING);
                    mLeftImageView.startAnimation(mLeft2Right);
                    mRightImageView.startAnimation(mRight2Left);
                }
                setPadding(padding);
                break;
            }
            mLoadingState = state;
        }
        
    }
    
}
