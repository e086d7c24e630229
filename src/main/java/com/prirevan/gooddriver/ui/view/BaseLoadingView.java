/*
 * Shows a full-screen loading overlay, with a spinning ring and a message, on top of an activity
 * and builds it lazily on the first show. The overlay frame is either found already in the
 * activity through the common loading id, or inflated and attached by createView. hide only sets
 * it to GONE, so later shows reuse the same frame. The ring's selected flag marks whether the spin
 * animation is running, which keeps repeated show calls from restarting it and lets hide stop it
 * only once.
 */
package com.prirevan.gooddriver.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.tool.AnimationUtil;
import com.prirevan.gooddriver.tool.ViewUtil;

public class BaseLoadingView
{
	private Activity mActivity;
	private View mView;
	private TextView mMessageTextView;
	private ImageView mRingImageView;
	private Animation mRotateAnimation;

	/** Layout of a subclass's own overlay content; 0 uses the common loading layout. */
	private int mLayoutResId;

	BaseLoadingView(Activity activity)
	{
		mActivity = activity;
	}

	protected BaseLoadingView(Context context, int layoutResId)
	{
		// A non-activity context leaves mActivity null, so attachToActivity must supply an
		// activity before the first show, because initViewIfNeed reads it directly.
		mActivity = context instanceof Activity ? (Activity) context : null;
		mLayoutResId = layoutResId;
	}

	/**
	 * The activity whose window the overlay is added to on the first show.
	 */
	public final void attachToActivity(Activity activity)
	{
		mActivity = activity;
	}

	/**
	 * Called once the overlay frame is built, before it is added to the window.
	 */
	protected void onInit(FrameLayout layout)
	{
	}

	private View createView(Activity activity)
	{
		FrameLayout fl = new FrameLayout(activity);
		// A subclass layout replaces the default one, but it must still contain the ring and
		// message ids, because setView and show use both.
		LayoutInflater.from(activity).inflate(mLayoutResId != 0 ? mLayoutResId : isMirror() ? R.layout.dialog_common_loading_big : R.layout.dialog_common_loading, fl);
		fl.setVisibility(View.GONE);
		fl.setBackgroundColor(Color.parseColor(isMirror() ? "#DD000000" : "#88000000"));
		fl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// 空事件，防止下一层被点击
			}
		});

		onInit(fl);
		// 最上层
		ViewUtil.attachToActivity(activity, fl);
		return fl;
	}

	private void initViewIfNeed()
	{
		if (mView == null)
		{
			View view = mActivity.findViewById(R.id.dialog_common_loading_fl);
			// When the loading id already exists, its parent is taken as the overlay, so a second
			// instance on the same activity shares the frame instead of adding another.
			mView = (view == null) ? createView(mActivity) : (View) view.getParent();

			setView(mView);
		}
	}

	public static BaseLoadingView newInstance(Activity activity, boolean mirror)
	{
		return mirror ? new LoadingViewMirror(activity) : new LoadingViewPhone(activity);
	}

	private void setView(View view)
	{
		mRingImageView = (ImageView) view.findViewById(R.id.dialog_common_loading_iv);
		mMessageTextView = (TextView) view.findViewById(R.id.dialog_common_loading_tv);
	}

	private void show()
	{
		initViewIfNeed();

		mView.setVisibility(View.VISIBLE);
		if (!mRingImageView.isSelected())
		{
			mRingImageView.setSelected(true);

			if (mRotateAnimation == null)
				mRotateAnimation = AnimationUtil.createSpinAnimation(1000L);
			mRingImageView.startAnimation(mRotateAnimation);
		}
	}

	boolean isMirror()
	{
		return false;
	}

	public final boolean isShow()
	{
		return (mView != null && mView.getVisibility() == View.VISIBLE);
	}

	public final void show(int resId)
	{
		show();

		// The text is set after show because mMessageTextView exists only once initViewIfNeed has
		// run.
		mMessageTextView.setText(resId);
	}

	public final void show(String message)
	{
		show();

		mMessageTextView.setText(message);
	}

	public final void hide()
	{
		if (mView != null)
		{
			mView.setVisibility(View.GONE);
			if (mRingImageView.isSelected())
			{
				mRingImageView.setSelected(false);
				mRingImageView.clearAnimation();
			}
		}
	}
}
