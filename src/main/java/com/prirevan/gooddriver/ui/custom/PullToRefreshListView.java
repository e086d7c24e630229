/*
 * Extends ListView with a pull-down refresh header. init inflates the header layout and wraps it
 * in a LoadingView, which hides it with a negative top padding equal to its measured height.
 * onTouchEvent records in lastY where a touch went down. On later events, while the list shows its
 * first item, it turns the downward distance from that point into header padding and into the pull
 * or release state. Releasing in the release state calls the OnRefreshListener, and onRefreshStart
 * and onRefreshComplete let the caller show and hide the loading state. mState is shared by all
 * these paths and makes touches pass straight through while refreshing.
 */
package com.prirevan.gooddriver.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.tool.ViewUtil;

public class PullToRefreshListView extends ListView
{
	private static final String TAG = "PullToRefreshListView";
	private static final boolean DEBUG = false;
	
	private static final float NONE_VALUE = 0;
	
	private static final int STATE_NONE = 0;
	private static final int STATE_TOP_PULL = 1;
	private static final int STATE_TOP_RELEASE_REFRESH = 2;
	private static final int STATE_TOP_REFRESHING = 3;
	
	/**
	 * Drives one header's views through four states: arrow with pull text, arrow turned with
	 * release text, progress bar with loading text, and hidden. height and padding are final and
	 * set once at construction, so a later change to the view's size or padding is not picked up.
	 */
	private static class LoadingView
	{
		private static final String PULL_DOWN_TO_REFRESH = "下拉刷新";
		private static final String PULL_UP_TO_REFRESH = "上拉刷新";
		private static final String REFRESH_TO_REFRESH = "释放刷新";
		private static final String LOADING = "加载中...";
		
		private static final int STATE_NONE = 0;
		private static final int STATE_PULL_REFRESH = 1;
		private static final int STATE_RELEASR_REFRESH = 2;
		private static final int STATE_REFRESHING = 3;
		
		private final String PULL_TO_REFRESH;
		private View mMainView = null;
		private TextView mTextView = null;
		private ImageView mImageView;
		private RotateAnimation mReleaseAnimation = null;
		private RotateAnimation mPullAnimation = null;
		private ProgressBar mProgressBar;
		
		private int mLoadingState = STATE_NONE;
		
		private final boolean top;
		private final int height;
		private final int padding;
		
		LoadingView(View mainView, TextView textView, ImageView iv, ProgressBar progressBar, boolean top)
		{
			this.PULL_TO_REFRESH = top ? PULL_DOWN_TO_REFRESH : PULL_UP_TO_REFRESH;
			this.top = top;
			mMainView = mainView;
			mTextView = textView;
			mImageView = iv;
			mProgressBar = progressBar;
			
			// Both rotations pivot on the image's centre and keep their end angle, so the arrow
			// stays turned by 180 degrees after the release turn until the reverse turn or
			// clearAnimation.
			mReleaseAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			mReleaseAnimation.setInterpolator(new LinearInterpolator());
			mReleaseAnimation.setDuration(100);
			mReleaseAnimation.setFillAfter(true);
			
			mPullAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			mPullAnimation.setInterpolator(new LinearInterpolator());
			mPullAnimation.setDuration(100);
			mPullAnimation.setFillAfter(true);
			
			// The freshly inflated header is measured here so its height can be read. That height
			// sets the hiding padding of minus height and the drag thresholds in onTouchEvent.
			ViewUtil.measure(mMainView);
			
			height = mMainView.getMeasuredHeight();
			// The header's own top padding is kept so the refreshing state can restore the header
			// to its full layout.
			padding = top ? mMainView.getPaddingTop() : mMainView.getPaddingBottom();
			
			// mLoadingState already equals STATE_NONE here, so only the padding is applied. The
			// texts and visibilities stay as the layout defines them until the first change of
			// state.
			refreshViewByState(STATE_NONE);
		}
		
		int getHeight()
		{
			return height;
		}
		
		/**
		 * View changes run only when the state differs from the current one, so repeated calls on
		 * every move event do little. The padding for refreshing and none is reapplied each time.
		 * The arrow animates only on a pull/release switch; for example, pull to release plays the
		 * 0 to -180 turn.
		 */
		void refreshViewByState(int state)
		{
			switch (state)
			{
			case STATE_PULL_REFRESH:
				if (state != mLoadingState)
				{
					mProgressBar.setVisibility(View.GONE);
					mImageView.setVisibility(View.VISIBLE);
					mTextView.setText(PULL_TO_REFRESH);
					if (mLoadingState == STATE_RELEASR_REFRESH)
						mImageView.startAnimation(mPullAnimation);
				}
				break;
			case STATE_RELEASR_REFRESH:
				if (state != mLoadingState)
				{
					mProgressBar.setVisibility(View.GONE);
					mImageView.setVisibility(View.VISIBLE);
					mTextView.setText(REFRESH_TO_REFRESH);
					if (mLoadingState == STATE_PULL_REFRESH)
						mImageView.startAnimation(mReleaseAnimation);
				}
				break;
			case STATE_REFRESHING:
				if (state != mLoadingState)
				{
					mProgressBar.setVisibility(View.VISIBLE);
					mImageView.setVisibility(View.GONE);
					mTextView.setText(LOADING);
					mImageView.clearAnimation();
				}
				setPadding(padding);
				break;
			case STATE_NONE:
				if (state != mLoadingState)
				{
					mProgressBar.setVisibility(View.GONE);
					mImageView.setVisibility(View.VISIBLE);
					mTextView.setText(PULL_TO_REFRESH);
					mImageView.clearAnimation();
				}
				// A top padding of minus the measured height shifts the header content fully above
				// the list's top edge.
				setPadding(-height);
				break;
			default:
				break;
			}
			mLoadingState = state;
		}
		
		void setPadding(int padding)
		{
			if (top)// 是头顶
			{
				mMainView.setPadding(mMainView.getPaddingLeft(), padding, mMainView.getPaddingRight(), mMainView.getPaddingBottom());
			}
			else
				mMainView.setPadding(mMainView.getPaddingLeft(), mMainView.getPaddingTop(), mMainView.getPaddingRight(), padding);
			mMainView.invalidate();
		}
	}
	
	private LoadingView mTopLoadingView = null;
	private int mState = STATE_NONE;
	/**
	 * Y of the touch that anchors the current drag, where 0 means no anchor. A touch starting
	 * exactly at y 0 is therefore not recorded, and the next event becomes the anchor instead.
	 */
	private float lastY = NONE_VALUE;
	
	private void clearLastY()
	{
		lastY = NONE_VALUE;
	}
	
	@SuppressLint("InflateParams")
	private void init(Context context)
	{
		// Skipped in the layout editor, so mTopLoadingView stays null there; refreshTopViewByState
		// checks for that.
		if (isInEditMode()) return;
		View view = LayoutInflater.from(context).inflate(R.layout.layout_pull_to_refresh_top, null);
		mTopLoadingView = new LoadingView(view, (TextView)view.findViewById(R.id.layout_pull_to_refresh_top_tv), (ImageView)view.findViewById(R.id.layout_pull_to_refresh_top_iv), (ProgressBar)view.findViewById(R.id.layout_pull_to_refresh_top_pb), true);
		// Added as a non-selectable header with no data, so it sits above every adapter row at
		// position 0.
		addHeaderView(view, null, false);
	}
	
	public PullToRefreshListView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public PullToRefreshListView(Context context)
	{
		super(context);
		init(context);
	}
	
	/**
	 * Stores the state first, so mState changes even when the header is missing. Values outside
	 * the four states are stored but leave the header untouched.
	 */
	private void refreshTopViewByState(int state)
	{
		this.mState = state;
		if (mTopLoadingView != null)
		{
			switch (state)
			{
			case STATE_TOP_PULL:
			case STATE_TOP_RELEASE_REFRESH:
			case STATE_TOP_REFRESHING:
				mTopLoadingView.refreshViewByState(state);
				break;
			case STATE_NONE:
				mTopLoadingView.refreshViewByState(STATE_NONE);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 刷新完成，刷新顶部视图为无
	 */
	public void onRefreshComplete()
	{
		refreshTopViewByState(STATE_NONE);
	}
	
	/**
	 * 刷新开始，刷新顶部视图为刷新中
	 */
	public void onRefreshStart()
	{
		refreshTopViewByState(STATE_TOP_REFRESHING);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (mState == STATE_TOP_REFRESHING) return super.onTouchEvent(ev);// 已经在刷新了
		float nowY = ev.getY();
		// Only events after an anchored ACTION_DOWN enter here. lastY is not moved during a drag,
		// so distances are measured from where the finger went down.
		if (ev.getAction() != MotionEvent.ACTION_DOWN && lastY != NONE_VALUE)
		{
			if ((nowY - lastY) > 0)// 向下拉
			{
				if (topEnable)// 上启用
				{
					if (getFirstVisiblePosition() == 0)// 是顶部
					{
						switch (ev.getAction())
						{
						case MotionEvent.ACTION_MOVE:
							int height = mTopLoadingView.getHeight();
							
							// The drag is damped by 2.5. With a header 100 px high, a 200 px drag
							// gives 80, padding -20 and the pull state. A 350 px drag gives 140,
							// padding 40 and release, since it is above 120. Beyond a 375 px drag
							// (150), the padding and state stop changing.
							float l = nowY - this.lastY;
							float scrollYF = l / 2.5f;
							if (scrollYF <= height * 1.5f)// 最大padding (h = padding)
							{
								int padding = (int) (scrollYF - height);
								mTopLoadingView.setPadding(padding);// 设置padding距离
								
								if (scrollYF <= height * 1.2f)
									refreshTopViewByState(STATE_TOP_PULL);
								else
									refreshTopViewByState(STATE_TOP_RELEASE_REFRESH);
							}
							
							break;
						case MotionEvent.ACTION_UP:// 松开时响应
							if (mState == STATE_TOP_RELEASE_REFRESH)
							{
								// The trailing switch below resets the state to none on this same
								// ACTION_UP, unless the listener has called onRefreshStart and so
								// left mState at refreshing.
								if (mOnRefreshListener != null) mOnRefreshListener.onRefresh(this);
							}
							break;
						}
					}
					else// 不是顶部
					{
						// The list has scrolled away from its first item while the header was
						// showing. The anchor is dropped, so the next event sets a new one, and
						// the header is hidden.
						if (mState != STATE_NONE)// 移动时是下拉
						{
							// 重置
							clearLastY();
							refreshTopViewByState(STATE_NONE);
						}
					}
				}
			}
			else
			{
				// Any finger position at or above the anchor hides a showing header.
				if (mState > 0)// 移动时是上拉
					refreshTopViewByState(STATE_NONE);
			}
			// ACTION_UP, ACTION_CANCEL and any other non-move action end the drag: the anchor is
			// dropped and, unless refreshing, the header is hidden.
			switch (ev.getAction())
			{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
			default:
				clearLastY();
				if (mState != STATE_TOP_REFRESHING)// 刷新状态时抬起不需要清除
				{
					refreshTopViewByState(STATE_NONE);
				}
				break;
			}
			return super.onTouchEvent(ev);
		}
		lastY = nowY;
		return super.onTouchEvent(ev);
	}
	
	private OnRefreshListener mOnRefreshListener = null;
	
	public interface OnRefreshListener
	{
		/**
		 * Called with this list when a pull is released past the threshold.
		 */
		void onRefresh(ListView c);
	}
	
	public void setOnRefreshListener(OnRefreshListener l)
	{
		mOnRefreshListener = l;
	}
	
	/**
	 * When false, downward drags never move the header, but onRefreshStart can still show the
	 * loading state.
	 */
	private boolean topEnable = true;
	
	/**
	 * 设置下拉刷新
	 * 注意：顶部刷新默认启用
	 * @param enable 顶部刷新启用
	 */
	public void setTopEnable(boolean enable)
	{
		this.topEnable = enable;
	}
}
