/*
 * Static helpers around PackageManager and ActivityManager cover several jobs: reading version,
 * meta-data and signature details for this or another package, launching an installed app, and
 * building an intent that opens an APK installer. Checks on the calling app go through the private
 * PackageHelper, which always targets context.getPackageName(). A null package name or an unknown
 * package gives -1, null or false instead of an exception.
 */
package com.prirevan.gooddriver.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.List;

public class AppUtils
{
    public static int getVersionCode(Context context)
    {
        return new PackageHelper(context).getVersionCode();
    }

    /**
     * Builds an ACTION_VIEW intent for an APK file; FLAG_ACTIVITY_NEW_TASK lets it be started from
     * a non-Activity context.
     */
    public static Intent getInstallIntent(Context context, File file)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri;
        if (Build.VERSION.SDK_INT >= 24)
        {
            uri = FileProvider.getUriForFile(context, "com.prirevan.gooddriver.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 读取权限
        } else
        {
            uri = Uri.fromFile(file);
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    public static String getMetaData(Context context, String name)
    {
        return new PackageHelper(context).getMetaDataString(name);
    }

    public static String getVersionName(Context context)
    {
        return new PackageHelper(context).getVersionName();
    }

    // 返回签名
    public static String getSignature(Context context, String packageName)
    {
        if (packageName == null)
            return null;

        if (isInstalled(context, packageName))
        {
            PackageInfo packageInfo = null;
            try
            {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                if (packageInfo != null)
                {
                    // Passes the package's signature array to SignatureHash.md5Signatures and
                    // returns its result unchanged.
                    return SignatureHash.md5Signatures(packageInfo.signatures);
                }
            } catch (PackageManager.NameNotFoundException e)
            {
            }
        }
        return null;
    }

    public static boolean isAppRunning(Context context)
    {
        return new PackageHelper(context).isProcessRunning();
    }

    /**
     * Returns -1 for a null name or when PackageManager does not know the package. The lookup uses
     * flag 0, so only basic package info is loaded.
     */
    public static int getPackageVersionCode(Context context, String packageName)
    {
        if (packageName == null)
            return -1;

        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null)
                return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getPackageVersionName(Context context, String packageName)
    {
        if (packageName == null)
            return null;

        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null)
                return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    // 判断app是否安装
    public static boolean isInstalled(Context context, String packageName)
    {
        // Reuses the version-code lookup, so the -1 from an unknown package reads as not
        // installed.
        return getPackageVersionCode(context, packageName) > 0;
    }

    // 启动app
    public static boolean launchApp(Context context, String packageName)
    {
        if (isInstalled(context, packageName))
        {
            try
            {
                // getLaunchIntentForPackage returns null for a package without a launcher entry;
                // any exception while starting is caught and reported as false.
                context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
                return true;
            } catch (Exception e)
            {
            }

        }
        return false;
    }

    /**
     * Holds the Context for one call. Each public helper creates a new instance, so nothing is
     * cached between calls.
     */
    private static class PackageHelper
    {
        Context context;

        PackageHelper(Context context)
        {
            this.context = context;
        }

        private String getMetaDataString(String name)
        {
            if (name == null)
                return null;

            try
            {
                // GET_META_DATA is required, otherwise applicationInfo.metaData is not filled in.
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // metaData is null when the manifest declares no meta-data. Bundle.getString also
                // gives null when the entry is missing or is not a string.
                return applicationInfo.metaData == null ? null : applicationInfo.metaData.getString(name);
            } catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        int getVersionCode()
        {
            return getPackageVersionCode(context, context.getPackageName());
        }

        String getVersionName()
        {
            return getPackageVersionName(context, context.getPackageName());
        }

        boolean isProcessRunning()
        {
            // Scans running processes for one whose pid equals this process and whose name equals
            // the package name. The result is therefore true only in the app's main process, not
            // in a separately named process such as one with a colon suffix.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null)
            {
                String processName = context.getPackageName();
                List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();

                int index = android.os.Process.myPid();
                if (processInfoList != null && processInfoList.size() > 0)
                {
                    for (ActivityManager.RunningAppProcessInfo appPID : processInfoList)
                    {
                        if (appPID.pid == index && processName.equals(appPID.processName))
                        {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }
}
