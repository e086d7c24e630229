/*
 * Hosts a fragment tied to one vehicle. Builders put the fragment class and an optional vehicle id
 * into an Intent, and getFragment rebuilds the fragment from that intent. When an id is present,
 * the fragment is created by reflection through a static newInstance(int) on the named class,
 * which stores the id as arguments through BaseVehicleFragment.bindVehicle. getVehicle later
 * resolves that id back to a USER_VEHICLE. The same key names both the intent extra and the
 * fragment argument.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.common.CommonFragmentActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VehicleCommonActivity extends CommonFragmentActivity
{
    private static final String KEY_UV_ID = "UV_ID";

    @Override
    protected final Fragment getFragment(String className)
    {
        // A missing extra reads as 0, and any id of 0 or below takes the plain path. So an intent
        // built by bindVehicle with uv_id 12 reaches newInstance(className, 12), while one without
        // the extra uses the one-argument newInstance.
        int uv_id = getIntent().getIntExtra(KEY_UV_ID, 0);
        if (uv_id > 0)
            return newInstance(className, uv_id);
        return newInstance(className);
    }

    //**********************************************************************************************

    public static Intent bindVehicle(Intent intent, int uv_id)
    {
        return intent.putExtra(KEY_UV_ID, uv_id);
    }

    public static Intent getVehicleIntent(Context context, Class<? extends BaseVehicleFragment> fragment)
    {
        return getCommonIntent(context, VehicleCommonActivity.class, fragment);
    }

    public static Intent getVehicleIntent(Context context, Class<? extends BaseVehicleFragment> fragment, int uv_id)
    {
        return bindVehicle(getVehicleIntent(context, fragment), uv_id);
    }

    public static BaseCommonFragment newInstance(String className, int uv_id)
    {
        try
        {
            // The class named by className must declare a public static newInstance taking a
            // primitive int, as DeviceAdjustGuideFragment does, and its result must be a
            // BaseCommonFragment or the cast throws.
            Method method = Class.forName(className).getMethod("newInstance", Integer.TYPE);

            return (BaseCommonFragment) method.invoke(null, uv_id);
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            // An unknown class name becomes an IllegalArgumentException; the other reflection
            // failures only print the stack trace and fall through to return null, which
            // getFragment then returns as is.
            throw new IllegalArgumentException("illegal className:" + className);
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    //**********************************************************************************************

    public static void toVehicleActivity(Context context, Class<? extends BaseVehicleFragment> fragment, int uv_id)
    {
        ScreenLauncher.start(context, getVehicleIntent(context, fragment, uv_id));
    }

    //**********************************************************************************************

    public static abstract class BaseVehicleFragment extends BaseCommonFragment
    {
        //******************************************************************************************

        public BaseVehicleFragment()
        {
        }

        //******************************************************************************************

        public final Fragment bindVehicle(int uv_id)
        {
            Bundle args = new Bundle();
            args.putInt(KEY_UV_ID, uv_id);
            setArguments(args);
            return this;
        }

        //******************************************************************************************

        public final USER_VEHICLE getVehicle()
        {
            Bundle args = getArguments();
            // Without arguments the result is null; if the arguments lack the key, the id defaults
            // to 0 before the lookup.
            return args == null ? null : VehicleLookupUtils.getVehicleById(args.getInt(KEY_UV_ID, 0));
        }

        //******************************************************************************************

        public final VehicleCommonActivity getVehicleActivity()
        {
            // The cast holds only while the fragment is hosted by a VehicleCommonActivity.
            return (VehicleCommonActivity) getFragmentActivity();
        }
    }
}
