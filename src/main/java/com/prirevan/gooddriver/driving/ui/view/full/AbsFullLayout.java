/*
 * Common base for the Full*Layout views: a FrameLayout implementing the empty FullLayoutContract,
 * whose three constructors pass their arguments unchanged to FrameLayout so subclasses can be
 * created in code or inflated from XML.
 */
package com.prirevan.gooddriver.driving.ui.view.full;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AbsFullLayout extends FrameLayout implements FullLayoutContract
{
	public AbsFullLayout(@NonNull Context context)
	{
		super(context);
	}

	public AbsFullLayout(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AbsFullLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
}
