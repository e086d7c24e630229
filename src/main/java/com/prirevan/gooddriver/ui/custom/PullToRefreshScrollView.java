/*
 * Extends ScrollView with optional pull-down and pull-up refresh views that the caller supplies
 * through setTopLoadingView and setBottomLoadingView. Each is wrapped in a LoadingView that hides
 * it with a negative top or bottom margin equal to its measured height. onTouchEvent anchors a
 * drag at ACTION_DOWN in lastY. When the content is scrolled to its top or bottom, it converts the
 * damped drag distance into margin and pull or release state, consuming those events so the
 * content does not scroll. A single mState holds the phase of both ends: positive for the top,
 * negative for the bottom, 0 for none.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirevan.gooddriver.tool.ViewUtil;

public class PullToRefreshScrollView extends ScrollView
{
	private static final String TAG = "PullToRefreshScrollView";
	private static final boolean DEBUG = false;
	
	/**
	 * 顶部索引值
	 */
	public static final int INDEX_TOP = 1;
	/**
	 * 底部索引值
	 */
	public static final int INDEX_BOTTOM = 2;
	
	private static final float NONE_VALUE = 0;
	
	private static final int STATE_NONE = 0;
	private static final int STATE_TOP_PULL = 1;
	private static final int STATE_TOP_RELEASE_REFRESH = 2;
	private static final int STATE_TOP_REFRESHING = 3;
	
	/**
	 * The bottom states mirror the top ones with a minus sign. A sign test on mState tells which
	 * end is active, and multiplying by -1 gives the LoadingView state.
	 */
	private static final int STATE_BOTTOM_PULL = -1;
	private static final int STATE_BOTTOM_RELEASE_REFRESH = -2;
	private static final int STATE_BOTTOM_REFRESHING = -3;
	
	private static class LoadingView
	{
		private static final String PULL_DOWN_TO_REFRESH = "下拉刷新";
		private static final String PULL_UP_TO_REFRESH = "上拉刷新";
		private static final String REFRESH_TO_REFRESH = "释放刷新";
		private static final String LOADING = "加载中...";
		
		private static final int STATE_NONE = 0;
		private static final int STATE_PULL_REFRESH = 1;
		private static final int STATE_RELEASE_REFRESH = 2;
		private static final int STATE_REFRESHING = 3;
		
		private final String PULL_TO_REFRESH;
		private View mMainView = null;
		private TextView mTextView = null;
		private ImageView mImageView;
		private RotateAnimation mReleaseAnimation = null;
		private RotateAnimation mPullAnimation = null;
		private ProgressBar mProgressBar;
		
		private int mLoadingState = STATE_NONE;
		
		/**
		 * The view's own layout params object, which setMargin edits in place. A change shows only
		 * when refreshViewByState passes it back through setLayoutParams and the parent lays the
		 * view out again.
		 */
		private ViewGroup.MarginLayoutParams mParams;
		
		private final boolean top;
		private final int height;
		
		LoadingView(View mainView, TextView textView, ImageView iv, ProgressBar progressBar, boolean top)
		{
			this.PULL_TO_REFRESH = top ? PULL_DOWN_TO_REFRESH : PULL_UP_TO_REFRESH;
			this.top = top;
			mMainView = mainView;
			mTextView = textView;
			mImageView = iv;
			mProgressBar = progressBar;
			
			mReleaseAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			mReleaseAnimation.setInterpolator(new LinearInterpolator());
			mReleaseAnimation.setDuration(100);
			mReleaseAnimation.setFillAfter(true);
			
			mPullAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			mPullAnimation.setInterpolator(new LinearInterpolator());
			mPullAnimation.setDuration(100);
			mPullAnimation.setFillAfter(true);
			
			ViewUtil.measure(mMainView);
			
			height = mMainView.getMeasuredHeight();
			// The cast requires the view to already carry margin-capable layout params when it is
			// handed in, since margins are written into them.
			mParams = (ViewGroup.MarginLayoutParams)mMainView.getLayoutParams();
			// mLoadingState starts at none, so this call only sets the hiding margin and reapplies
			// the params.
			refreshViewByState(STATE_NONE);
		}
		
		int getHeight()
		{
			return height;
		}
		
		/**
		 * Every branch reassigns the params so margin edits made by setMargin or onTouchEvent take
		 * effect. Refreshing sets margin 0 to show the whole view, and none sets minus height to
		 * hide it.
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
					if (mLoadingState == STATE_RELEASE_REFRESH)
						mImageView.startAnimation(mPullAnimation);
				}
				mMainView.setLayoutParams(mParams);
				break;
			case STATE_RELEASE_REFRESH:
				if (state != mLoadingState)
				{
					mProgressBar.setVisibility(View.GONE);
					mImageView.setVisibility(View.VISIBLE);
					mTextView.setText(REFRESH_TO_REFRESH);
					if (mLoadingState == STATE_PULL_REFRESH)
						mImageView.startAnimation(mReleaseAnimation);
				}
				mMainView.setLayoutParams(mParams);
				break;
			case STATE_REFRESHING:
				if (state != mLoadingState)
				{
					mProgressBar.setVisibility(View.VISIBLE);
					mImageView.setVisibility(View.GONE);
					mTextView.setText(LOADING);
					mImageView.clearAnimation();
				}
				setMargin(0);
				mMainView.setLayoutParams(mParams);
				break;
			case STATE_NONE:
				if (state != mLoadingState)
				{
					mProgressBar.setVisibility(View.GONE);
					mImageView.setVisibility(View.VISIBLE);
					mTextView.setText(PULL_TO_REFRESH);
					mImageView.clearAnimation();
				}
				setMargin(-height);
				mMainView.setLayoutParams(mParams);
				break;
			default:
				break;
			}
			mLoadingState = state;
		}
		
		/**
		 * Only edits the stored params. For the new margin to appear, setLayoutParams must follow,
		 * as it does in refreshViewByState.
		 */
		void setMargin(int margin)
		{
			if (top)// 是头顶
				mParams.topMargin = margin;
			else
				mParams.bottomMargin = margin;
		}
	}
	
	private LoadingView mTopLoadingView = null;
	private LoadingView mBottomLoadingView = null;
	
	/**
	 * Y where the current drag started, where 0 means no anchor. A touch starting exactly at y 0
	 * is therefore treated as unanchored, and the next event anchors instead.
	 */
	private float lastY = NONE_VALUE;
	
	private void clearLastY()
	{
		lastY = NONE_VALUE;
	}
	
	/**
	 * The constructors add no loading views, so pulls at either end do nothing until the matching
	 * setter has been called.
	 */
	public PullToRefreshScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public PullToRefreshScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public PullToRefreshScrollView(Context context)
	{
		super(context);
	}
	
	private void refreshBottomViewByState(int state)
	{
		// The margin is reset before the enabled check, so even with bottom refresh disabled the
		// stored params are pushed back to hiding.
		if (state == STATE_NONE && mBottomLoadingView != null)// 无时设置位置，防止重新布局时布局不正确
			mBottomLoadingView.setMargin(-mBottomLoadingView.getHeight());
		// mState is updated whether or not the view exists or is enabled.
		this.mState = state;
		if (mBottomLoadingView != null && bottomEnable)
		{
			switch (state)
			{
			case STATE_BOTTOM_PULL:
			case STATE_BOTTOM_RELEASE_REFRESH:
			case STATE_BOTTOM_REFRESHING:
				// For example, STATE_BOTTOM_RELEASE_REFRESH (-2) becomes the LoadingView release
				// state 2.
				mBottomLoadingView.refreshViewByState(state * -1);
				break;
			case STATE_NONE:
				mBottomLoadingView.refreshViewByState(STATE_NONE);
				break;
			default:
				break;
			}
		}
	}
	
	private void refreshTopViewByState(int state)
	{
		if (state == STATE_NONE && mTopLoadingView != null)// 无时设置位置，防止重新布局时布局不正确
			mTopLoadingView.setMargin(-mTopLoadingView.getHeight());
		this.mState = state;
		if (mTopLoadingView != null && topEnable)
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
	 * 刷新完成，刷新顶部和底部视图为无
	 */
	public void onRefreshComplete()
	{
		refreshTopViewByState(STATE_NONE);
		refreshBottomViewByState(STATE_NONE);
	}
	
	/**
	 * 刷新完成，刷新指定视图为无
	 */
	public void onRefreshComplete(int index)
	{
		// Any index other than INDEX_TOP or INDEX_BOTTOM throws IllegalArgumentException;
		// onRefreshStart does the same.
		switch (index)
		{
		case INDEX_TOP:
			refreshTopViewByState(STATE_NONE);
			break;
		case INDEX_BOTTOM:
			refreshBottomViewByState(STATE_NONE);
			break;
		default:
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * 刷新开始，刷新指定视图为刷新中
	 */
	public void onRefreshStart(int index)
	{
		switch (index)
		{
		case INDEX_TOP:
			refreshTopViewByState(STATE_TOP_REFRESHING);
			break;
		case INDEX_BOTTOM:
			refreshBottomViewByState(STATE_BOTTOM_REFRESHING);
			break;
		default:
			throw new IllegalArgumentException();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// While either end is refreshing, all touches go straight to ScrollView, so the user can
		// scroll but cannot start another pull.
		if (mState == STATE_TOP_REFRESHING || mState == STATE_BOTTOM_REFRESHING)// 已经在刷新了
			return super.onTouchEvent(ev);
		float nowY = ev.getY();
		if (ev.getAction() != MotionEvent.ACTION_DOWN && lastY != NONE_VALUE)
		{
			int scrollY = getScrollY();
			if ((nowY - lastY) > 0)// 向下拉
			{
				// Moving down from the anchor ends any bottom pull; the check below then decides
				// whether a top pull applies.
				if (mState < 0) refreshBottomViewByState(STATE_NONE);
				if (scrollY <= 0)// 是顶部
				{
					if (mTopLoadingView != null)// 顶部
					{
						if (topEnable)// 上启用
						{
							switch (ev.getAction())
							{
							case MotionEvent.ACTION_MOVE:
								// With a view 100 px high, a 300 px drag gives 120, margin 20 and
								// pull, since 20 is within 0.2 × 100. A 325 px drag gives 130,
								// margin 30 and release. Past a 375 px drag (150), the margin and
								// state freeze. Returning true keeps ScrollView from handling the
								// move.
								float l = nowY - this.lastY;
								float scrollYF = l / 2.5f;
								if (scrollYF <= mTopLoadingView.getHeight() * 1.5f)// 最大padding (h = padding)
								{
									int scrollYI = (int) (scrollYF - mTopLoadingView.getHeight());
									mTopLoadingView.setMargin(scrollYI);// 设置padding距离
									
									if (scrollYI <= mTopLoadingView.getHeight() * 0.2)
										refreshTopViewByState(STATE_TOP_PULL);
									else
										refreshTopViewByState(STATE_TOP_RELEASE_REFRESH);
								}
								
								return true;
							case MotionEvent.ACTION_UP:// 松开时响应
								clearLastY();
								// The state returns to none before the listener runs, so the view
								// is hidden again unless the listener calls
								// onRefreshStart(INDEX_TOP).
								if (mState == STATE_TOP_RELEASE_REFRESH)
								{
									refreshTopViewByState(STATE_NONE);
									if (mOnRefreshListener != null)
									{
										refreshTopViewByState(STATE_NONE);
										if (mOnRefreshListener != null) mOnRefreshListener.onRefresh(this, INDEX_TOP);
									}
									return true;
								}
								break;
							default:
								clearLastY();
								break;
							}
							// Reached by a release short of the threshold or by another action
							// such as ACTION_CANCEL. The top view is hidden and the event is still
							// consumed.
							refreshTopViewByState(STATE_NONE);
							return true;
						}
					}
				}
			}
			else
			{
				// Moving up from the anchor ends any top pull.
				if (mState > 0) refreshTopViewByState(STATE_NONE);
				if (bottomEnable)
				{
					if (mBottomLoadingView != null)// 底部
					{
						View contentView = getChildAt(0);
						if (contentView != null)
						{
							int viewHeight = contentView.getMeasuredHeight();
							// True once the visible bottom edge reaches or passes the content's
							// measured height, that is, the content is scrolled to its end.
							if (scrollY + getHeight() >= viewHeight)
							{
								switch (ev.getAction())
								{
								case MotionEvent.ACTION_MOVE:
									// Distance is measured upward. With a view 100 px high, a 200
									// px drag gives 80, margin -20 and pull, since -20 + 20 ≤ 0. A
									// 225 px drag gives 90, margin -10 and release. The margin
									// never goes above 0, reached at a 250 px drag.
									float l = lastY - nowY;
									float scrollYF = l / 2.5f;
									if (scrollYF <= mBottomLoadingView.getHeight())// 最大padding (h = padding)
									{
										int scrollYI = (int) (scrollYF - mBottomLoadingView.getHeight());
										mBottomLoadingView.setMargin(scrollYI);// 设置padding距离
										
										if (scrollYI + 20 <= 0)// 小于拖动上拉才有效
											refreshBottomViewByState(STATE_BOTTOM_PULL);
										else
											refreshBottomViewByState(STATE_BOTTOM_RELEASE_REFRESH);
									}
									
									return true;
								case MotionEvent.ACTION_UP:// 松开时响应
									clearLastY();
									if (mState == STATE_BOTTOM_RELEASE_REFRESH)
									{
										// The bottom view is hidden before the listener runs, so
										// it shows loading only if the listener calls
										// onRefreshStart(INDEX_BOTTOM).
										if (mOnRefreshListener != null)
										{
											refreshBottomViewByState(STATE_NONE);
											mOnRefreshListener.onRefresh(this, INDEX_BOTTOM);
										}
										return true;
									}
									break;
								default:
									clearLastY();
									break;
								}
								refreshBottomViewByState(STATE_NONE);
								return true;
							}
						}
					}
				}
			}
			// Reached when no pull consumed the event. Non-move actions drop the anchor and hide
			// both views.
			switch (ev.getAction())
			{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
			default:
				clearLastY();
				if (mState != STATE_TOP_REFRESHING && mState != STATE_BOTTOM_REFRESHING)// 刷新状态时抬起不需要清除
				{
					refreshTopViewByState(STATE_NONE);
					refreshBottomViewByState(STATE_NONE);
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
		 * index is INDEX_TOP or INDEX_BOTTOM and tells which end was released.
		 */
		void onRefresh(PullToRefreshScrollView c, int index);
	}
	
	public void setOnRefreshListener(OnRefreshListener l)
	{
		mOnRefreshListener = l;
	}
	
	private boolean topEnable = true;
	private boolean bottomEnable = true;
	private int mState = STATE_NONE;
	
	/**
	 * 设置下拉刷新
	 * 注意：顶部刷新默认启用
	 * @param enable 顶部刷新启用
	 */
	public void setTopEnable(boolean enable)
	{
		this.topEnable = enable;
	}
	
	/**
	 * 设置顶部视图
	 * @param mainView 主view
	 * @param textView 文本改变
	 * @param iv 图片
	 * @param progressBar 进度条
	 */
	public void setTopLoadingView(View mainView, TextView textView, ImageView iv, ProgressBar progressBar)
	{
		// Throws IllegalStateException while any pull or refresh is in progress, that is, whenever
		// mState is not none.
		if (mState != STATE_NONE)// 调用次方法必须不会有刷新时
			throw new IllegalStateException();
		mTopLoadingView = new LoadingView(mainView, textView, iv, progressBar, true);
	}
	
	/**
	 * 设置上拉刷新
	 * 注意：底部刷新默认启用
	 * @param enable 底部刷新启用
	 */
	public void setBottomEnable(boolean enable)
	{
		this.bottomEnable = enable;
	}
	
	/**
	 * 设置底部视图
	 * @param mainView 主view
	 * @param textView 文本改变
	 * @param iv 图片
	 * @param progressBar 进度条
	 */
	public void setBottomLoadingView(View mainView, TextView textView, ImageView iv, ProgressBar progressBar)
	{
		if (mState != STATE_NONE)// 调用次方法必须不会有刷新时
			throw new IllegalStateException();
		// false makes the LoadingView use the pull-up text and edit the bottom margin.
		mBottomLoadingView = new LoadingView(mainView, textView, iv, progressBar, false);
	}
}
