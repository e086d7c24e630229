/*
 * Hosts route screens: a caller names a BaseRouteFragment subclass and may pass a ROUTE, which
 * travels as an intent extra keyed by ROUTE's fully qualified class name. getFragment reads that
 * extra back and builds the fragment, through the subclass's static newInstance(ROUTE) when a
 * route is present. getRoute then expects the route in the fragment's arguments under the same
 * key.
 */
package com.prirevan.gooddriver.ui.activity.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.ui.activity.common.CommonFragmentActivity;

import java.lang.reflect.InvocationTargetException;

public final class CommonRouteActivity extends CommonFragmentActivity
{
	public static abstract class BaseRouteFragment extends BaseCommonFragment
	{
		public final ROUTE getRoute()
		{
			Bundle bundle = getArguments();
			// Returns null when the fragment has no arguments; the key must match the extra key
			// used in getRouteIntent.
			return bundle == null ? null : (ROUTE) bundle.getSerializable(ROUTE.class.getName());
		}

		public final CommonRouteActivity getRouteActivity()
		{
			// The cast assumes the fragment is hosted by CommonRouteActivity; any other host
			// throws ClassCastException.
			return (CommonRouteActivity) getFragmentActivity();
		}
	}

	public static Intent getRouteIntent(Context context, Class<? extends BaseRouteFragment> cls, ROUTE route)
	{
		Intent intent = getCommonIntent(context, CommonRouteActivity.class, cls);
		// A null route adds no extra, so getFragment later reads null and takes the no-route path.
		return route == null ? intent : intent.putExtra(ROUTE.class.getName(), route);
	}

	/**
	 * 跳转至行程界面
	 */
	public static void toRouteActivity(Context context, Class<? extends BaseRouteFragment> cls, ROUTE route)
	{
		ScreenLauncher.start(context, getRouteIntent(context, cls, route));
	}

	private static BaseCommonFragment newInstance(String className, ROUTE route)
	{
		try
		{
			Class<? extends BaseRouteFragment> cls = (Class<? extends BaseRouteFragment>) Class.forName(className);
			// The target is null because the method is static, so every route fragment subclass
			// needs a public static newInstance(ROUTE).
			return (BaseRouteFragment) cls.getMethod("newInstance", ROUTE.class).invoke(null, route);
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			// An unknown class name is rethrown as IllegalArgumentException, while the other
			// reflection failures are only logged and end in a null return.
			throw new IllegalArgumentException("illegal className:" + className);
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected Fragment getFragment(String className)
	{
		ROUTE route = (ROUTE) getIntent().getSerializableExtra(ROUTE.class.getName());
		return route == null ? newInstance(className) : newInstance(className, route);
	}
}
