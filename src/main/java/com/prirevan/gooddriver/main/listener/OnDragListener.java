/*
 * Drags a floating copy of a touched TextView between two groups of views, top and bottom, and
 * reports where it was dropped. On ACTION_DOWN over a view from either group, mDragTextView is
 * shown over that view with the same text. On ACTION_MOVE the copy shifts by raw-coordinate deltas
 * and is clamped inside its parent. On ACTION_UP the code finds the group view under the copy's
 * center and calls the matching OnDragStopListener method, passing the view under the center first
 * and the touched view second. status carries the origin group across the events of one gesture.
 */
package com.prirevan.gooddriver.main.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class OnDragListener implements View.OnTouchListener
{
	private final int STATUS_NONE = 0;

	private final int STATUS_FROM_UP = 1;

	private final int STATUS_FROM_DOWN = 2;

	/**
	 * Group the current drag started from; STATUS_NONE means no drag is active, and move and up
	 * events then return false.
	 */
	private int status = STATUS_NONE;

	/**
	 * Last raw screen position of the finger, used to work out the change for each move.
	 */
	private int lastX = 0;

	private int lastY = 0;

	private TextView mDragTextView = null;

	/**
	 * Views that can start a drag and can also receive a drop; the same arrays serve both
	 * purposes.
	 */
	private TextView[] mTopTextViews = null;

	private TextView[] mBottomTextViews = null;

	private OnDragStopListener mOnDragStopListener = null;

	public OnDragListener(final TextView dragTextView, final TextView[] topTextViews, final TextView[] bottomTextViews, final OnDragStopListener onDragStopListener)
	{
		mDragTextView = dragTextView;

		mTopTextViews = topTextViews;

		mBottomTextViews = bottomTextViews;

		mOnDragStopListener = onDragStopListener;
	}

	/**
	 * Screen coordinates of the floating view's center: left-top (100,300) with size 80x40 gives
	 * (140,320).
	 */
	private int[] getCenter()
	{
		int[] leftTopInFrame = new int[2];
		mDragTextView.getLocationOnScreen(leftTopInFrame);
		int x = leftTopInFrame[0];
		int y = leftTopInFrame[1];
		int width = mDragTextView.getMeasuredWidth();
		int height = mDragTextView.getMeasuredHeight();
		return (new int[] { x + width / 2, y + height / 2 });
	}

	/**
	 * Converts a view's screen position into coordinates relative to the floating view's parent,
	 * which are the coordinates layout expects for the floating view.
	 */
	private int[] getLeftTopInParent(final TextView textView)
	{
		int[] leftTopInFrame = new int[2];
		textView.getLocationOnScreen(leftTopInFrame);

		int[] leftTopInParent = new int[2];

		View parent = (View) mDragTextView.getParent();
		parent.getLocationOnScreen(leftTopInParent);

		leftTopInFrame[0] -= leftTopInParent[0];
		leftTopInFrame[1] -= leftTopInParent[1];

		return leftTopInFrame;
	}

	/**
	 * Uses the floating view's measured size rather than the source view's, so the copy keeps its
	 * own size when placed over the source.
	 */
	private int[] getRightBottomInParent(final int[] leftTopInParent)
	{
		int[] rightBottomInParent = new int[2];
		rightBottomInParent[0] = leftTopInParent[0] + mDragTextView.getMeasuredWidth();
		rightBottomInParent[1] = leftTopInParent[1] + mDragTextView.getMeasuredHeight();
		return rightBottomInParent;
	}

	/**
	 * Returns the first view whose screen bounds contain the floating view's center, or null when
	 * none does; the bounds include all four edges.
	 */
	private TextView getTagTextView(final TextView[] textViews)
	{
		TextView tag = null;

		int[] center = getCenter();

		for (TextView textView : textViews)
		{
			if (isLocationInTextView(center, textView))
			{
				tag = textView;
				break;
			}
		}

		return tag;
	}

	private boolean isInBottomTextView(final View view)
	{
		return isViewInList(view, mBottomTextViews);
	}

	private boolean isInTopTextView(final View view)
	{
		return isViewInList(view, mTopTextViews);
	}

	private boolean isLocationInTextView(final int[] location, final TextView textView)
	{
		int[] leftTopInFrame = new int[2];
		textView.getLocationOnScreen(leftTopInFrame);
		int x = leftTopInFrame[0];
		int y = leftTopInFrame[1];
		int width = textView.getMeasuredWidth();
		int height = textView.getMeasuredHeight();
		return location[0] >= x && location[0] <= x + width && location[1] >= y && location[1] <= y + height;
	}

	/**
	 * Compares by reference, so only the exact view objects held in the array match.
	 */
	private boolean isViewInList(final View view, final TextView[] textViews)
	{
		boolean isInTextViews = false;

		for (TextView textView : textViews)
		{
			if (view == textView)
			{
				isInTextViews = true;
				break;
			}
		}

		return isInTextViews;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean result = true;

		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// Resets first, so a touch on a view outside both groups leaves no earlier drag state
			// behind.
			status = STATUS_NONE;

			if (isInTopTextView(v))
			{
				status = STATUS_FROM_UP;
			} else if (isInBottomTextView(v))
			{
				status = STATUS_FROM_DOWN;
			} else
			{
				// Returns false for a view outside both groups, leaving the touch to the view's
				// own handling.
				result = false;
				break;
			}

			mDragTextView.setVisibility(View.VISIBLE);
			mDragTextView.setText(((TextView) v).getText().toString());

			// Raw screen coordinates are used because the touched view stays in place while the
			// floating copy moves.
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();

			int[] textViewLeftTopInParent = getLeftTopInParent((TextView) v);
			int[] textViewRightBottomInParent = getRightBottomInParent(textViewLeftTopInParent);
			// Places the floating view exactly over the touched view before any move, so the drag
			// starts from there.
			mDragTextView.layout(textViewLeftTopInParent[0], textViewLeftTopInParent[1], textViewRightBottomInParent[0], textViewRightBottomInParent[1]);
			break;
		case MotionEvent.ACTION_UP:
			if (status == STATUS_NONE)
			{
				result = false;
				break;
			} else if (status == STATUS_FROM_UP)
			{
				// Top targets are checked before bottom ones. If the center is over neither group,
				// no callback is made, but the copy is still hidden below.
				TextView upTagTextView = getTagTextView(mTopTextViews);
				if (upTagTextView != null)
				{
					mOnDragStopListener.onUp2Up(upTagTextView, (TextView) v);
				} else
				{
					TextView downTagTextView = getTagTextView(mBottomTextViews);
					if (downTagTextView != null)
					{
						mOnDragStopListener.onUp2Down(downTagTextView, (TextView) v);
					}
				}
			} else if (status == STATUS_FROM_DOWN)
			{
				TextView upTagTextView = getTagTextView(mTopTextViews);
				if (upTagTextView != null)
				{
					mOnDragStopListener.onDown2Up(upTagTextView, (TextView) v);
				} else
				{
					TextView downTagTextView = getTagTextView(mBottomTextViews);
					if (downTagTextView != null)
					{
						mOnDragStopListener.onDown2Down(downTagTextView, (TextView) v);
					}
				}
			} else
			{
				result = false;
				break;
			}

			// Hides the copy and resets status after either branch, so the next down starts clean.
			mDragTextView.setVisibility(View.INVISIBLE);
			status = STATUS_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (status == STATUS_NONE)
			{
				result = false;
				break;
			}

			// Change since the previous event: the finger moving from x 400 to x 430 shifts every
			// edge right by 30.
			int dx = (int) event.getRawX() - lastX;
			int dy = (int) event.getRawY() - lastY;

			int left = mDragTextView.getLeft() + dx;
			int top = mDragTextView.getTop() + dy;
			int right = mDragTextView.getRight() + dx;
			int bottom = mDragTextView.getBottom() + dy;

			// Each edge is clamped to the parent and the opposite edge is recomputed from the
			// view's current size, so the copy keeps its size while pinned at a border.
			if (left < 0)
			{
				left = 0;
				right = left + mDragTextView.getWidth();
			}

			View parent = (View) mDragTextView.getParent();

			int parentRight = parent.getMeasuredWidth();
			// With a parent 500 wide and a copy 80 wide, a right edge of 520 becomes 500 and the
			// left edge becomes 420.
			if (right > parentRight)
			{
				right = parentRight;
				left = right - mDragTextView.getWidth();
			}

			if (top < 0)
			{
				top = 0;
				bottom = top + mDragTextView.getHeight();
			}

			int parentBottom = parent.getMeasuredHeight();
			if (bottom > parentBottom)
			{
				bottom = parentBottom;
				top = bottom - mDragTextView.getHeight();
			}

			mDragTextView.layout(left, top, right, bottom);

			// Updated after layout, so the next move measures only its own change even when the
			// copy was pinned at an edge.
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();

			break;
		default:
			break;
		}
		return result;
	}

	public interface OnDragStopListener
	{
		void onUp2Up(final TextView fromTextView, final TextView toTextView);

		void onUp2Down(final TextView fromTextView, final TextView toTextView);

		void onDown2Up(final TextView fromTextView, final TextView toTextView);

		void onDown2Down(final TextView fromTextView, final TextView toTextView);
	}

}
