/*
 * Opens a screen of this app named by a class path taken from the nested "android" object, with
 * TYPE choosing the route: a plain activity, or a fragment shown inside a user, setting or vehicle
 * container activity. Every route first asks tryStartClass to use the class's own static start
 * method. Only when the class exists but has none does it fall back to an explicit intent or to a
 * container found by reflection under the app's package name. The vehicle route also passes the
 * base class's vehicle id. The "iOS" object is only stored and written back.
 */
package com.prirevan.gooddriver.jump.action;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开"行驶精灵"界面
 *
 */
public class OpenGooddriverAction extends BaseAction {
    private static final int TYPE_ACTIVITY = 1;// 直接打开一个类
    private static final int TYPE_USER = 2;// 用户中心二级界面
    private static final int TYPE_SETTING = 3;// 设置
    private static final int TYPE_VEHICLE = 4;// 车辆二级界面

    /**
     * Holds one of the four TYPE_ constants; any other value makes perform return false.
     */
    private int type;
    private String className;
    private JSONObject iosConfig;

    /**
     * 创建一个Fragment
     *
     * @param className 类名
     * @return Fragment
     */
    private static Fragment createFragment(String className) {
        return CommonFragmentActivity.newInstance(className);
    }

    /**
     * 尝试开启一个Activity
     *
     * @param context   上下文
     * @param classPath class路径
     */
    private static void startActivity(Context context, String classPath) {
        // tryStartClass returns true both for a missing class and after a start call, so the
        // intent below runs only for an existing class that declares no static start method.
        if (tryStartClass(classPath, context, 0)) {// 如果开启了此class
            return;
        }

        Intent intent = new Intent();
        // setClassName with a Context targets a component in this app's own package, with
        // classPath as the full class name.
        intent.setClassName(context, classPath);
        com.prirevan.gooddriver.tool.ActivityUtil.startActivity(context, intent);
    }

    /**
     * 开启一个带有车辆id的二级界面
     *
     * @param context   上下文
     * @param className class名
     */
    private static void startVehicleActivity(Context context, String className, int uvId) {
        // A positive uvId makes tryStartClass look for start(Context, int) instead of
        // start(Context).
        if (tryStartClass(className, context, uvId)) {// 如果开启了此class
            return;
        }

        // Only the fragment's Class is passed on; the container is handed that type, not this
        // instance.
        Fragment fragment = createFragment(className);
        // A null fragment ends the route quietly; perform still returns true.
        if (null == fragment) return;

        try {
            // The container is found by name under the context's package, e.g. package "a.b"
            // resolves "a.b.ui.activity.vehicle.VehicleCommonActivity". The method is static, so
            // invoke gets a null target. Any reflection failure is only logged.
            Class.forName(context.getPackageName() + ".ui.activity.vehicle.VehicleCommonActivity")
                    .getMethod("toVehicleActivity", Context.class, Class.class, int.class)
                    .invoke(null, context, fragment.getClass(), uvId);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断class是否有static method start
     *
     * @param clazz class
     * @return 如果包含此方法则返回true，否则返回false
     */
    private static boolean hasStartMethod(Class<?> clazz) {
        // getDeclaredMethods sees only methods declared by this class itself, not inherited ones,
        // and any parameter list counts.
        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            if (!Modifier.isStatic(method.getModifiers())) {
                continue;
            }

            // The name alone decides here; the exact overload is chosen later by getMethod.
            if ("start".equals(method.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 尝试通过class的static method start启动
     *
     * @param classPath class路径
     * @return class不存在或已调用start时返回true，没有start方法时返回false
     */
    private static boolean tryStartClass(String classPath, Context context, int uvId) {
        Class<?> clazz;
        try {
            clazz = Class.forName(classPath);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            // A missing class reports true so that callers stop. No fallback is tried and nothing
            // opens.
            return true;
        }

        if (!hasStartMethod(clazz)) {
            return false;
        }

        try {
            // getMethod finds only public methods with exactly these parameters. If the class's
            // static start has another signature, NoSuchMethodException is logged and true is
            // still returned below, so no fallback runs.
            if (uvId > 0) {
                clazz.getMethod("start", Context.class, int.class).invoke(null, context, uvId);
            } else {
                clazz.getMethod("start", Context.class).invoke(null, context);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 开启一个设置二级界面
     *
     * @param context   上下文
     * @param className class名
     */
    private static void startSettingActivity(Context context, String className) {
        // Same order as the vehicle route but without a vehicle id, so only start(Context) is
        // tried.
        if (tryStartClass(className, context, 0)) {// 如果开启了此class
            return;
        }

        Fragment fragment = createFragment(className);
        if (null == fragment) return;

        try {
            // toSettingActivity takes the context and the fragment class, with no vehicle id.
            Class.forName(context.getPackageName() + ".ui.activity.setting.SettingCommonActivity")
                    .getMethod("toSettingActivity", Context.class, Class.class)
                    .invoke(null, context, fragment.getClass());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启一个用户二级界面
     *
     * @param context   上下文
     * @param className class名
     */
    private static void startUserActivity(Context context, String className) {
        // Same order as the setting route, with the user container as the fallback.
        if (tryStartClass(className, context, 0)) {// 如果开启了此class
            return;
        }

        Fragment fragment = createFragment(className);
        if (null == fragment) return;

        try {
            Class.forName(context.getPackageName() + ".ui.activity.user.UserCommonActivity")
                    .getMethod("toUserActivity", Context.class, Class.class)
                    .invoke(null, context, fragment.getClass());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean perform(Context context) {
        if (null == className) {
            return false;
        }

        // true means a route ran, not that a screen opened, because the helpers log and swallow
        // reflection failures. Any other exception that escapes them is turned into false by the
        // catch below.
        try {
            if (TYPE_ACTIVITY == type) {
                startActivity(context, className);
                return true;
            }

            if (TYPE_USER == type) {
                startUserActivity(context, className);
                return true;
            }

            if (TYPE_SETTING == type) {
                startSettingActivity(context, className);
                return true;
            }

            if (TYPE_VEHICLE == type) {
                startVehicleActivity(context, className, getUV_ID());
                return true;
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void fromJson(JSONObject json) {
        super.fromJson(json);
        try {
            // getJSONObject throws if "android" is missing or is not an object. The catch then
            // leaves className and type as they were and also skips reading "iOS".
            JSONObject android = json.getJSONObject("android");
            className = getString(android, "NAME");
            type = getInt(android, "TYPE", type);

            // If only "iOS" is missing, the exception comes after the android fields are already
            // set, so they are kept.
            iosConfig = json.getJSONObject("iOS");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void toJson(JSONObject json) {
        super.toJson(json);
        try {
            // Rebuilds the nested object so that fromJson can read back the same shape.
            JSONObject android = new JSONObject();
            android.put("NAME", className);
            android.put("TYPE", type);
            json.put("android", android);

            // When iosConfig is null, org.json's put removes the key, so no "iOS" entry is
            // written. A later fromJson then logs an exception at that step.
            json.put("iOS", iosConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
