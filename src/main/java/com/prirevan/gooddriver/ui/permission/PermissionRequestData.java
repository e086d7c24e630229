/*
 * Holds one permission request: the context, the request code, the permissions and their display
 * names in matching positions, plus the list of entries still denied. checkGranted() rebuilds that
 * list from the current grant state, and checkGranted(permissions, grantResults) prunes it using a
 * system result. The denied getters throw until a check has left at least one denial. Static
 * helpers decide whether a new system request is worthwhile: one records permissions in a shared
 * list to detect first requests, the other asks the platform whether a rationale should be shown.
 */
package com.prirevan.gooddriver.ui.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.prirevan.gooddriver.tool.PermissionRequester;

import java.util.ArrayList;
import java.util.List;

final class PermissionRequestData {
    private static final String TAG = "PermissionRequestData";

    private static void _Log(String message) {
        Log.d(TAG, message);
    }

    private Context mContext;
    private String mRequestPermissions[];
    private String mRequestPermissionNames[];
    private int mRequestCode;

    /**
     * Static, so it spans every instance and only grows; once a permission is in it, it no longer
     * counts as never requested.
     */
    private static final List<String> mRequestPermissionList = new ArrayList<>();
    /**
     * Filled by checkGranted() in the order of the requested array and pruned by the result
     * overload.
     */
    private final List<PermissionInfo> mDeniedPermissions = new ArrayList<>();

    PermissionRequestData(Context context, String[] permissions, String[] names, int requestCode) {
        if (context == null) throw new NullPointerException("context is null");
        checkParams(permissions, names);
        mContext = context;
        // The arrays are kept by reference, not copied.
        mRequestPermissions = permissions;
        mRequestPermissionNames = names;
        mRequestCode = requestCode;
    }

    /**
     * For example, two permissions with one name throws, as does a null element in either array.
     */
    private void checkParams(String permissions[], String names[]) {
        if (permissions == null || permissions.length == 0)
            throw new IllegalArgumentException("permissions cannot be null");
        if (names == null || names.length == 0) throw new IllegalArgumentException("names cannot be null");
        if (permissions.length != names.length)
            throw new IllegalArgumentException("permissions.length != names.length");
        for (int i = 0; i < permissions.length; i++)
            if (permissions[i] == null || names[i] == null)
                throw new IllegalArgumentException("permissions or names contains null");
    }

    private static class PermissionInfo {
        private String permission;
        private String name;

        PermissionInfo(String permission, String name) {
            this.permission = permission;
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        public String getPermission() {
            return this.permission;
        }
    }

    static boolean hasExistPermissionNotRequest(String[] permissions) {
        boolean ret = false;
        // Never stops early, so every permission passed gets recorded. With A already recorded,
        // {A,B} returns true because B is new; a second call with {A,B} returns false.
        for (String permission : permissions) {
            if (!hasRequest(permission)) ret = true;
        }
        return ret;
    }

    /**
     * Check-and-record: the first time a permission is seen it is added and false is returned, and
     * true on every later call.
     */
    private static boolean hasRequest(String permission) {
        if (!mRequestPermissionList.contains(permission)) {
            mRequestPermissionList.add(permission);
            return false;
        }
        return true;
    }

    static boolean shouldShowRequestPermissionRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (PermissionRequester.shouldShowRationale(activity, permission)) return true;
        }
        return false;
    }

    boolean checkGranted() {
        // Cleared first so repeated checks don't duplicate entries; each denied permission is
        // stored with the name at the same index.
        mDeniedPermissions.clear();
        for (int i = 0; i < mRequestPermissions.length; i++) {
            String permission = mRequestPermissions[i];
            int ret = PermissionRequester.checkSelfPermission(mContext, permission);
            _Log("checkSelfPermission permission=" + permission + ",result=" + ret);
            if (ret != PackageManager.PERMISSION_GRANTED) {
                mDeniedPermissions.add(new PermissionInfo(permission, mRequestPermissionNames[i]));
            }
        }
        return mDeniedPermissions.isEmpty();
    }

    boolean checkGranted(String[] permissions, int[] grantResults) {
        {
            StringBuilder builder = new StringBuilder();
            builder.append("onRequestPermissionsResult:");
            for (int i = 0; i < permissions.length; i++) {
                builder.append("\n");
                builder.append("permission=").append(permissions[i]);
                builder.append(",result=").append(grantResults[i]);
            }
            _Log(builder.toString());
        }
        // Walks backward so removing index i doesn't shift entries still to be visited. With
        // denied [A,B] and a result granting A but denying B, A is removed, [B] remains and false
        // is returned.
        for (int i = mDeniedPermissions.size() - 1; i >= 0; i--) {
            PermissionInfo info = mDeniedPermissions.get(i);
            boolean remove = false;
            for (int j = 0; j < permissions.length; j++) {
                if (permissions[j].equals(info.getPermission())) {
                    if (grantResults[j] == PackageManager.PERMISSION_GRANTED) remove = true;
                    break;
                }
            }
            if (remove) mDeniedPermissions.remove(i);
        }
        return mDeniedPermissions.isEmpty();
    }

    Context getContext() {
        return mContext;
    }

    /**
     * Drops duplicate names while keeping first-seen order, so two permissions both named "X"
     * yield a single "X".
     */
    String[] getDeniedRequestPermissionNames() {
        if (mDeniedPermissions.isEmpty()) throw new IllegalStateException("call checkGranted first");
        List<String> names = new ArrayList<>();
        for (PermissionInfo permissionInfo : mDeniedPermissions) {
            if (!names.contains(permissionInfo.getName())) names.add(permissionInfo.getName());
        }
        String[] permissionNames = new String[names.size()];
        for (int i = 0; i < permissionNames.length; i++) {
            permissionNames[i] = names.get(i);
        }
        return permissionNames;
    }

    /**
     * Keeps one entry per denied permission, so its length can exceed that of the deduplicated
     * names array.
     */
    String[] getDeniedRequestPermissions() {
        if (mDeniedPermissions.isEmpty()) throw new IllegalStateException("call checkGranted first");
        String[] deniedRequestPermissions = new String[mDeniedPermissions.size()];
        for (int i = 0; i < deniedRequestPermissions.length; i++) {
            deniedRequestPermissions[i] = mDeniedPermissions.get(i).getPermission();
        }
        return deniedRequestPermissions;
    }

    int getRequestCode() {
        return mRequestCode;
    }

    String[] getRequestPermissions() {
        return mRequestPermissions;
    }
}
