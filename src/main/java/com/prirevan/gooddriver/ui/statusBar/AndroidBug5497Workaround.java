package com.prirevan.gooddriver.ui.statusBar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen or translucent-status window the content is not resized when the soft keyboard
 * opens. This keeps the content's first child as tall as the part of the window the keyboard
 * leaves visible.
 */
public final class AndroidBug5497Workaround
{
	private final View mChildOfContent;

	private final ViewGroup.LayoutParams mLayoutParams;

	private int mUsableHeightPrevious;

	private AndroidBug5497Workaround(Activity activity)
	{
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mLayoutParams = mChildOfContent.getLayoutParams();
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				possiblyResizeChildOfContent();
			}
		});
	}

	/**
	 * Call after setContentView; does nothing when the activity has no content view yet.
	 */
	public static void assistActivity(Activity activity)
	{
		if (activity == null)
			return;
		View content = activity.findViewById(android.R.id.content);
		if (!(content instanceof FrameLayout) || ((FrameLayout) content).getChildCount() == 0)
			return;
		new AndroidBug5497Workaround(activity);
	}

	private int computeUsableHeight()
	{
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		// The frame starts below the status bar; its bottom is where the keyboard begins.
		return r.bottom;
	}

	private void possiblyResizeChildOfContent()
	{
		int usableHeightNow = computeUsableHeight();
		if (usableHeightNow != mUsableHeightPrevious)
		{
			int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			if (heightDifference > usableHeightSansKeyboard / 4)
			{
				// The keyboard takes more than a quarter of the screen: it is open.
				mLayoutParams.height = usableHeightSansKeyboard - heightDifference;
			} else
			{
				mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			mChildOfContent.requestLayout();
			mUsableHeightPrevious = usableHeightNow;
		}
	}
}
