package com.prirevan.gooddriver.ui.statusBar;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Handler for platforms before API 21: the status bar is left as the system draws it.
 */
class StatusBarHandlerNone extends StatusBarHandler
{
	StatusBarHandlerNone(Context context)
	{
		super(context);
	}

	@Override
	void setStatusBar(Activity activity, View view)
	{
	}
}
