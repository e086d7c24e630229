/*
 * A TextView that always reports itself as focused and ignores focus-loss callbacks, so
 * focus-dependent behaviour such as marquee scrolling keeps running.
 */
package com.prirevan.gooddriver.ui.view.hud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class HudFocusTextView extends TextView
{
	public HudFocusTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused()
	{
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
	{
		// Only gains are passed on; a loss is swallowed, so the view never runs its focus-loss
		// handling.
		if (focused)
		{
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		if (hasWindowFocus)
		{
			super.onWindowFocusChanged(hasWindowFocus);
		}
	}
}
