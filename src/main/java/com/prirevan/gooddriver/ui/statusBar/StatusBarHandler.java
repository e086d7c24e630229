/*
 * Chooses a status bar strategy by platform level and applies it to an activity's view.
 * getStatusBarHandler returns StatusBarHandler21 on API 21 and above and StatusBarHandlerNone
 * below that. The public setStatusBar finds the activity from the view before delegating to the
 * subclass.
 */
package com.prirevan.gooddriver.ui.statusBar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

public abstract class StatusBarHandler
{
	static final boolean RELEASE = true;

	StatusBarHandler(Context context)
	{
	}

	public static StatusBarHandler getStatusBarHandler(Context context)
	{
		if (Build.VERSION.SDK_INT >= 21)
			return new StatusBarHandler21(context);
		else
			return new StatusBarHandlerNone(context);
	}

	abstract void setStatusBar(Activity activity, View view);

	static int getStatusBarHeight(Context context)
	{
		int statusHeight = 0;
		// Reads the platform's status_bar_height dimension by name; getIdentifier returns 0 when
		// it is absent, which leaves the height at 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
			statusHeight = context.getResources().getDimensionPixelSize(resourceId);

		return statusHeight;
	}

	public final void setStatusBar(View view)
	{
		if (view == null)
			return;

		Context context = view.getContext();
		if (context instanceof Activity)
			setStatusBar((Activity) context, view);
	}
}
