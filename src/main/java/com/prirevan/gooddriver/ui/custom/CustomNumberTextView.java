/*
 * A TextView that renders its text in the number font bundled in the assets and drops the extra
 * font padding, so digits sit tight to the view's bounds.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomNumberTextView extends TextView
{
	public CustomNumberTextView(Context context)
	{
		super(context);
		
		init();
	}
	
	public CustomNumberTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		init();
	}
	
	public CustomNumberTextView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		
		init();
	}
	
	private void init()
	{
		if (isInEditMode()) return;
		
		// Loads the font from the assets on every construction; the check above skips it in the
		// layout editor.
		setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/number.ttf"));
		setIncludeFontPadding(false);
	}
}
