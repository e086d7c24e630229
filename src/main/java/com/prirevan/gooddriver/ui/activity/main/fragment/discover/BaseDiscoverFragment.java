/*
 * Base for discover tabs. Its view inflates a shared frame and swaps the subclass layout into a
 * ViewStub. It wires pull-to-refresh, a no-record placeholder, a scroll-to-bottom hook and a
 * banner pager with dot indicators and timed auto-scroll. Subclasses fetch data in onRefresh and
 * report the result through a Callback; a success marks data as loaded and restarts a 30-minute
 * staleness clock, which is checked each time the view is shown. Loading waits for onPageSelected:
 * a view built before selection loads when selected, one built after loads in its constructor.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.discover;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.prirevan.gooddriver.f.recommend.DiscoverHeadline;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentStatePagerAdapter;
import com.prirevan.gooddriver.ui.custom.CustomScrollView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.custom.OnScrollChangedListener;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;
import com.prirevan.gooddriver.ui.view.indicator.IndicatorUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDiscoverFragment extends StatFragment
{
		
	/**
	 * Measures time since the last successful refresh on the elapsed-realtime clock, which keeps
	 * counting during sleep and ignores wall-clock changes. The clock starts at construction, so
	 * the first check after creation does not fire for 30 minutes.
	 */
	private static class RefreshHandler
	{
		private long refreshTime = SystemClock.elapsedRealtime();

		void checkRefresh()
		{
			// 30 * 60 * 1000 = 1,800,000 ms, computed as int and widened to long for the
			// comparison.
			if (SystemClock.elapsedRealtime() - refreshTime >= 30 * 60 * 1000)
				onRefresh();
		}

		void setRefreshTime()
		{
			refreshTime = SystemClock.elapsedRealtime();
		}

		protected void onRefresh()
		{
		}
	}

	/**
	 * Shared by the outer fragment and its view; the view constructor reads it to decide whether
	 * to load at once.
	 */
	private boolean isPageSelected = false;

	abstract class DiscoverFragmentView extends CommonFragment.CommonFragmentView
	{
		private static final int AUTO_SCROLL_TIME = 3000;

		private LinearLayout mIndicatorLinearLayout;// 引导小圆点布局
		private ViewPager mViewPager;// 图片布局
		private View mBannerView;
		
		private List<Fragment> mViewList = null;
		private PagerAdapter mPagerAdapter = null;
		private int mPageIndex = 0;

		private RefreshHandler mRefreshHandler;

		private CustomSwipeRefreshLayout mSwipeRefreshLayout;
		private CustomScrollView mScrollView;
		private BaseNoRecordView mBaseNoRecordView;

		private boolean hasData = false;

		DiscoverFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutResID)
		{
			// Always inflates the common frame; the subclass layout id only goes into its ViewStub
			// in bindView, after initView has found the frame's views.
			super(inflater, container, savedInstanceState, R.layout.activity_main_fragment1);
			initView();
			bindView(layoutResID);
			if (isPageSelected)
				firstLoad();
		}

		private void bindView(int layoutResID)
		{
			// A ViewStub can be inflated only once, so bindView must run once per view.
			ViewStub viewStub = (ViewStub) findViewById(R.id.fragment1_viewstub);
			viewStub.setLayoutResource(layoutResID);
			viewStub.inflate();
		}

		private void firstLoad()
		{
			// Goes through refreshIfNeed so a load already in progress is not started twice.
			mSwipeRefreshLayout.refreshDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					refreshIfNeed();
				}
			});
		}

		private void initView()
		{
			// Starts hidden; it is shown only when a refresh fails and no earlier refresh has
			// succeeded, and tapping it retries.
			mBaseNoRecordView = new BaseNoRecordView(getView());
			mBaseNoRecordView.hide();
			mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
			{
				@Override
				public void onClick()
				{
					refreshIfNeed();
				}
			});
			mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.fragment1_swiperefreshlayout);
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
			{
				@Override
				public void onRefresh()
				{
					_refresh();
				}
			});
			// The periodic staleness refresh also goes through refreshIfNeed, so it never stacks
			// on a running pull-to-refresh.
			mRefreshHandler = new RefreshHandler()
			{
				@Override
				protected void onRefresh()
				{
					refreshIfNeed();
				}
			};
			mScrollView = (CustomScrollView) findViewById(R.id.fragment1_scrollview);
			mScrollView.setOnScrollChangedListener(new OnScrollChangedListener()
			{
				@Override
				public void onScrollChanged(View v, int l, int t, int oldl, int oldt)
				{
					
				}

				@Override
				public void onOverScrolled(View v, int scrollX, int scrollY, boolean clampedX, boolean clampedY)
				{
					if (CustomScrollView.isScrollToBottom(scrollY, clampedY))
						onScrollToBottom();
				}
			});
			mViewPager = (ViewPager) findViewById(R.id.fragment1_viewpager_viewpager);
			// Width is the screen width less 10dp per side, and height keeps a 690:286 ratio. For
			// example, a 1080px screen at density 3 gives 1020 wide and 1020 * 286 / 690 = 422
			// high, with integer division.
			int with = DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dpToPx(getContext(), 10.0F) * 2;
			ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
			params.width = with;
			params.height = with * 286 / 690;
			mViewPager.setLayoutParams(params);
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageSelected(int position)
				{
					// Remembered so that setBannerList can restore the selected dot after the list
					// changes.
					mPageIndex = position;
					selectPage(position);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2)
				{
				}

				@Override
				public void onPageScrollStateChanged(int arg0)
				{
				}
			});
			mIndicatorLinearLayout = (LinearLayout) findViewById(R.id.fragment1_viewpager_linearlayout_indicator);
			mBannerView = (View) mViewPager.getParent();
			mViewList = new ArrayList<>();
			mPagerAdapter = new CommonFragmentStatePagerAdapter(getChildFragmentManager(), mViewList);
			mViewPager.setAdapter(mPagerAdapter);
			// Seeds the pager with child fragments the manager already holds, for example ones
			// restored from saved state, before any banners arrive; a null list is treated as
			// empty.
			setBannerList(getChildFragmentManager().getFragments());
			// Pause swipe-to-refresh and auto scroll while the banner is being touched
			mViewPager.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1)
				{
					switch (arg1.getAction())
					{
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_MOVE:
							mSwipeRefreshLayout.setEnabled(false);
							setAutoScroll(false);
							break;
						default:
							mSwipeRefreshLayout.setEnabled(true);
							setAutoScroll(true);
							break;
					}
					// Returning false leaves the touch to the pager, so swiping still works.
					return false;
				}
			});
		}

		private void refreshIfNeed()
		{
			if (!mSwipeRefreshLayout.isRefreshing())
				_refresh();
		}

		/**
		 * The swipe listener calls this directly because the layout is already refreshing then;
		 * every other trigger goes through refreshIfNeed.
		 */
		private void _refresh()
		{
			mSwipeRefreshLayout.onRefreshStart();
			mBaseNoRecordView.hide();
			onRefresh(new Callback<Boolean>()
			{
				@Override
				public void callback(Boolean success)
				{
					mSwipeRefreshLayout.onRefreshComplete();
					if (success)
					{
						hasData = true;
						mRefreshHandler.setRefreshTime();
					}
					// hasData stays true after the first success, so a later failure keeps the old
					// content instead of showing the placeholder.
					if (!hasData)
						mBaseNoRecordView.show();
				}
			});
		}

		private void selectPage(int position)
		{
			// Only the dot at position is selected; a position past the last dot clears them all.
			for (int i = 0; i < mIndicatorLinearLayout.getChildCount(); i++)
				mIndicatorLinearLayout.getChildAt(i).setSelected(i == position);
		}

		private void setBannerList(List<Fragment> viewList)
		{
			mViewList.clear();
			if (viewList != null)
				mViewList.addAll(viewList);
			// An empty list hides the whole banner, and a single banner hides the dots because
			// there is nothing to page through.
			mBannerView.setVisibility(mViewList.isEmpty() ? View.GONE : View.VISIBLE);
			mIndicatorLinearLayout.removeAllViews();
			for (int i = 0; i < mViewList.size(); i++)
				mIndicatorLinearLayout.addView(IndicatorUtil.getGuideIndicatorView(getContext()));
			mIndicatorLinearLayout.setVisibility(mViewList.size() > 1 ? View.VISIBLE : View.GONE);
			int temp = mViewList.size() - 1;
			if (temp >= 0)
			{
				// Clamps the stored index to the new last page; for example, index 4 with 3
				// banners selects dot 2.
				selectPage(mPageIndex <= temp ? mPageIndex : temp);
			}
			mPagerAdapter.notifyDataSetChanged();
		}

		final void setBannerView(List<DiscoverHeadline> banners)
		{
			List<Fragment> viewList = new ArrayList<>();
			if (banners != null)
				for (int i = 0; i < banners.size(); i++)
				{
					// Reuses the fragment already at the same slot and updates its headline, so
					// existing pages are not recreated. Extra banners get new fragments, and
					// surplus old fragments are dropped when setBannerList clears the list.
					DiscoverBannerFragment fragment = (DiscoverBannerFragment) (mViewList.size() > i ? mViewList.get(i) : null);
					if (fragment != null)
						fragment.update(banners.get(i));
					else
						fragment = DiscoverBannerFragment.newInstance(banners.get(i));
					viewList.add(fragment);
				}
			setBannerList(viewList);
		}

		private Runnable mAutoScrollRunnable = null;
		private int mScrollIndex = 0;

		private void setAutoScroll(boolean auto)
		{
			if (auto)
			{
				// Already running; a second runnable would double the scroll rate.
				if (mAutoScrollRunnable != null)
					return;
				mAutoScrollRunnable = new Runnable()
				{
					@Override
					public void run()
					{
						// Identity check: a runnable that is no longer the current one stops
						// instead of reposting after it was cancelled or replaced.
						if (mAutoScrollRunnable == this)
						{
							if (mViewList.size() > 0)
							{
								// With 3 banners the sequence is 0, 1, 2, 0. It advances
								// from the page currently shown.
								mScrollIndex = (mViewPager.getCurrentItem() + 1) % mViewList.size();
								mViewPager.setCurrentItem(mScrollIndex);
							}
							// Reposts itself every 3000 ms, even with no banners, until
							// setAutoScroll(false) removes it.
							mViewPager.postDelayed(this, AUTO_SCROLL_TIME);
						}
					}
				};
				mViewPager.postDelayed(mAutoScrollRunnable, AUTO_SCROLL_TIME);
			} else
			{
				if (mAutoScrollRunnable != null)
				{
					mViewPager.removeCallbacks(mAutoScrollRunnable);
					mAutoScrollRunnable = null;
				}
			}
		}

		@Override
		protected void onHide()
		{
			super.onHide();
			
			// Stops the timer so it does not keep posting while hidden.
			setAutoScroll(false);
		}

		@Override
		protected void onShow()
		{
			super.onShow();

			setAutoScroll(true);
            // Refreshes only if 30 minutes have passed since the last success, or since the view
            // was built.
            mRefreshHandler.checkRefresh();
		}

		/**
		 * Hook for subclasses, called when the scroll view over-scrolls at its bottom; does
		 * nothing by default.
		 */
		protected void onScrollToBottom()
		{
		}

		/**
		 * The spinner stops, and success or the placeholder is recorded, only when the subclass
		 * invokes callback with true or false.
		 */
		protected abstract void onRefresh(Callback<Boolean> callback);
	}

	public final void onPageSelected()
	{
		DiscoverFragmentView fragmentView = (DiscoverFragmentView) getCommonFragmentView();
		// Later selections reload only while the view has no data. If the view does not exist yet,
		// the flag makes its constructor load.
		if (!isPageSelected || fragmentView == null || !fragmentView.hasData)
		{
			isPageSelected = true;
			if (fragmentView != null)
				fragmentView.firstLoad();
		}
	}

    @Override
    protected final boolean requestStat()
    {
        return false;
    }

	@Override
	protected abstract DiscoverFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
