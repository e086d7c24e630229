/*
 * Describes a downloadable database package (version code, update time, size, URL, type and flags)
 * and manages the stored current and latest packages through UpdateSettings. fromJson accepts
 * three key layouts, while toJson always writes the DV_ layout. getDatabaseFile picks which local
 * database file to open, falling back to the bundled Camera_DICT.db, and shouldUpdate compares the
 * current and latest version codes. Downloaded files are named by hashing the URL and kept in app
 * database storage or the persistent directory from StoragePaths.
 */
package com.prirevan.gooddriver.f.drivesetting;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.prefs.UpdateSettings;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.HashUtil;
import com.prirevan.gooddriver.util.StoragePaths;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePackage extends JsonModel {
    /**
     * The layout the package was read from: set from DV_TYPE for the DV_ keys, 1 for the DB_ keys
     * and 2 for the Camera_ keys.
     */
    private int type = 0;

    /**
     * 版本编号
     **/
    private int code;
    /**
     * 版本更新时间
     **/
    private Date updateTime;
    /**
     * 版本大小
     **/
    private int size;
    /**
     * 版本更新URL
     **/
    private String url;

    public static UpdatePackage parseUpdate(String json) {
        if (json == null) return null;
        return (UpdatePackage) new UpdatePackage().parseJson(json);
    }

    public static Date getLastCheckDate(Context context) {
        // A stored time of 0 or less means no check has been recorded, and null is returned.
        long time = UpdateSettings.getCameraDictTime(context);
        return time > 0 ? new Date(time) : null;
    }

    /**
     * Records now only when no time is stored yet or now falls in a different yyyy-MM month;
     * within one month the first recorded time is kept, so getLastCheckDate reports that month's
     * first check.
     */
    public static void recordCheckMonth(Context context, long now) {
        long last = UpdateSettings.getCameraDictTime(context);
        if (last > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(last);
            String lastMonth = DateUtils.formatDate(calendar.getTime(), "yyyy-MM");
            calendar.setTimeInMillis(now);
            String nowMonth = DateUtils.formatDate(calendar.getTime(), "yyyy-MM");
            if (lastMonth.equals(nowMonth)) return;
        }
        UpdateSettings.saveCameraDictTime(context, now);
    }

    /**
     * 保存当前版本
     */
    public static void saveCurrent(Context context, UpdatePackage pkg) {
        UpdateSettings.saveNowDict(context, pkg);
    }

    /**
     * 读取最新版本
     */
    public static UpdatePackage loadLatest(Context context) {
        return UpdateSettings.getNewDict(context);
    }

    /**
     * 保存最新版本
     */
    public static void saveLatest(Context context, UpdatePackage pkg) {
        UpdateSettings.saveNewDict(context, pkg);
    }

    /**
     * 读取当前版本
     */
    public static UpdatePackage loadCurrent(Context context) {
        return UpdateSettings.getNowDict(context);
    }

    /**
     * 取当前使用的数据库文件：
     * 优先查找最新版本数据库文件；
     * 再查找当前版本数据库文件；
     * 最后使用内置数据库文件。
     */
    public static File getDatabaseFile(Context context) {
        // Lookup order: the latest package's file, then the current package's file, then the
        // bundled database.
        UpdatePackage update = loadLatest(context);
        File file = update == null ? null : update.findExistingFile(context);
        if (file == null) {
            update = loadCurrent(context);
            file = update == null ? null : update.findExistingFile(context);
            // When a current package is recorded but neither copy of its file exists, the latest
            // record is cleared with null before falling back to the bundled file.
            if (file == null && update != null) saveLatest(context, null);
            if (file == null) file = getCameraDictFile(context);
        }
        return file;
    }

    /**
     * With no current package, an update is due unless a latest package exists and is hidden. With
     * a current package, it is due only when a latest one exists, is not hidden and has a higher
     * code; current 3 with latest 5 gives true, latest 3 gives false.
     */
    public static boolean shouldUpdate(Context context) {
        UpdatePackage currentPkg = loadCurrent(context);
        UpdatePackage latestPkg = loadLatest(context);
        if (currentPkg == null) {
            return !(latestPkg != null && latestPkg.isHidden());
        }
        if (latestPkg != null) {
            return currentPkg.getCode() < latestPkg.getCode() && !latestPkg.isHidden();
        }
        return false;
    }

    /**
     * Checks internal database storage before the external persistent directory; returns null when
     * neither file exists.
     */
    private File findExistingFile(Context context) {
        File file = getInternalDbFile(context);
        if (file.exists()) return file;
        file = getExternalDbFile(context);
        if (file.exists()) return file;
        return null;
    }

    /**
     * Creates the database directory if it is missing, so the returned path can be written to.
     */
    private File getInternalDbFile(Context context) {
        File file = context.getDatabasePath(HashUtil.hash(getUrl()));
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        return file;
    }

    /**
     * Also creates the persistent directory when it is missing.
     */
    private File getExternalDbFile(Context context) {
        File dir = new File(StoragePaths.getPersistentDirPath(context));
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, HashUtil.hash(getUrl()));
    }

    private static File getCameraDictFile(Context context) {
        return context.getDatabasePath("Camera_DICT.db");
    }

    /**
     * The size is divided by 1024 with integer division, so 1500 shows as 1.
     */
    public CharSequence getUpdateMessage() {
        StringBuilder sb = new StringBuilder();
        sb.append("数据大小：").append(getSize() / 1024).append("MB");
        sb.append("\n更新时间：").append(DateUtils.formatDate(getUpdateTime(), "yyyy-MM-dd"));
        sb.append("\n\n确定更新电子眼数据?");
        return sb.toString();
    }

    public int getSize() {
        return size;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public int getCode() {
        return code;
    }

    /**
     * Prefers the external file when it exists, otherwise returns the internal path whether or not
     * it exists; this is the reverse of findExistingFile's order.
     */
    public File getDbFile(Context context) {
        File file = getExternalDbFile(context);
        return file.exists() ? file : getInternalDbFile(context);
    }

    /**
     * Hidden is flag bit 1, set by markHidden and read back from _flags.
     */
    public boolean isHidden() {
        return containFlags(1);
    }

    public File getZipFile(Context context) {
        File dir = new File(StoragePaths.getPersistentDirPath(context));
        if (!dir.exists()) dir.mkdirs();
        // The zip is named by hashing the URL with .zip appended, so it gets a different name from
        // the database file.
        return new File(dir, HashUtil.hash(getUrl() + ".zip"));
    }

    public void markHidden() {
        addFlags(1);
    }

    @Override
    protected void fromJson(JSONObject json) {
        // A positive DV_VERSION_CODE selects the DV_ layout, the one toJson writes.
        code = getInt(json, "DV_VERSION_CODE", 0);
        if (code > 0) {
            type = getInt(json, "DV_TYPE", type);
            code = getInt(json, "DV_VERSION_CODE", 0);
            updateTime = getTime(json, "DV_UPDATE_TIME");
            size = getInt(json, "DV_UPDATE_SIZE", size);
            url = getString(json, "DV_UPDATE_URL");
        } else {
            //默认是数据库
            type = 1;
            // Otherwise a positive DB_Code selects the DB_ layout.
            code = getInt(json, "DB_Code", 0);
            if (code > 0) {
                updateTime = getTime(json, "DB_UpdTime");
                size = getInt(json, "DB_Size", 0);
                url = getString(json, "DB_DownUrl");
            } else {
                //默认是测速摄像
                type = 2;
                // Last resort: the Camera_ keys, whose code may still be 0.
                code = getInt(json, "Camera_Code", 0);
                updateTime = getTime(json, "Camera_UpdTime");
                size = getInt(json, "Camera_Size", 0);
                url = getString(json, "Camera_DownUrl");
            }
        }
        // Flags are read in every layout; a missing _flags clears them to 0.
        setFlags(getInt(json, "_flags", 0));
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("DV_TYPE", type);
            json.put("DV_VERSION_CODE", code);
            putTime(json, "DV_UPDATE_TIME", updateTime);
            json.put("DV_UPDATE_SIZE", size);
            json.put("DV_UPDATE_URL", url);
            // _flags is written only when positive, and fromJson treats its absence as 0.
            if (getFlags() > 0) json.put("_flags", getFlags());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
