/*
 * Holds one published app release as a JSON-backed model. fromJson and toJson map each field to an
 * AV_-prefixed key, plus versionOld and FLAGs, and the other methods answer update questions from
 * those fields. The static lookups fetch stored versions through UpdateSettings. The comparisons
 * weigh versionCode against the installed build's code from AppUtils or against those stored
 * versions. The same fields also drive display, by building release-notes text, and the download
 * target, by mapping the update URL to a per-URL APK file under a folder chosen by phone type.
 */
package com.prirevan.gooddriver.capture;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.prefs.UpdateSettings;
import com.prirevan.gooddriver.tool.FileUtil;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.util.AppUtils;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.HashUtil;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App的版本信息
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class AppVersion extends JsonModel {

    // 更新时间
    private Date updateTime;
    // 更新包大小
    private int updateSize;
    // 手机类型
    private int phoneType = 1;

    // Read from and written to the key "versionOld"; apart from its accessors, only toJson and
    // fromJson touch it.
    private int oldVersion = 0;

    private String versionName, updateUrl, updateInfo;

    private int versionCode;

    // Bit set tested by hasFlag; bit 1 is the one isForced checks.
    private int flags = 0;

    // region Json

    @Override
    protected void fromJson(JSONObject json) {
        // Numeric fields fall back to their current values when a key is absent, so a fresh model
        // keeps phoneType 1 and zero counts. The string and time fields are replaced by whatever
        // getString and getTime return.
        phoneType = getInt(json, "AV_PHONE_TYPE", phoneType);
        versionCode = getInt(json, "AV_VERSION_CODE", versionCode);
        versionName = getString(json, "AV_VERSION_NAME");
        updateTime = getTime(json, "AV_UPDATE_TIME");
        updateSize = getInt(json, "AV_UPDATE_SIZE", updateSize);
        updateUrl = getString(json, "AV_UPDATE_URL");
        updateInfo = getString(json, "AV_UPDATE_INFO");

        oldVersion = getInt(json, "versionOld", oldVersion);
        flags = getInt(json, "FLAGs", flags);
    }

    @Override
    protected void toJson(JSONObject json) {
        // A JSONException ends the block silently, so every key after the failing put is left out
        // of the output.
        try {
            json.put("AV_PHONE_TYPE", phoneType);
            json.put("AV_VERSION_CODE", getVersionCode());
            json.put("AV_VERSION_NAME", getVersionName());
            putTime(json, "AV_UPDATE_TIME", getUpdateTime());
            json.put("AV_UPDATE_SIZE", getUpdateSize());
            json.put("AV_UPDATE_URL", getUpdateUrl());
            json.put("AV_UPDATE_INFO", getUpdateInfo());

            json.put("FLAGs", flags);
            json.put("versionOld", getOldVersion());
        } catch (JSONException ignored) {
        }
    }

    // endregion

    private boolean hasFlag(int flag) {
        // Every bit of flag must be set. With flags 5 (binary 101), hasFlag(1) and hasFlag(4) are
        // true, but hasFlag(2) and hasFlag(3) are false.
        return (this.flags & flag) == flag;
    }

    public static AppVersion getCurrent(Context context) {
        // Returns the record from UpdateSettings.getIgnoredVersion, the same record that isIgnored
        // reads.
        return UpdateSettings.getIgnoredVersion(context);
    }

    public static AppVersion getLatest(Context context) {
        return UpdateSettings.getNewVersion(context);
    }

    public boolean isNewerThanInstalled(Context context) {
        // Strictly greater, so an equal versionCode counts as not newer than the installed build.
        return getVersionCode() > AppUtils.getVersionCode(context);
    }

    /**
     * True when the user chose to skip exactly this version.
     */
    public boolean isIgnored(Context context) {
        AppVersion ignored = UpdateSettings.getIgnoredVersion(context);
        // Only version codes are compared, so a stored record with the same code but a different
        // name still counts as ignored. No stored record means nothing is ignored.
        return ignored != null && ignored.getVersionCode() == getVersionCode();
    }

    public static boolean isUpdateAvailable(Context context) {
        // 找出最新的版本
        final AppVersion appVersion = getLatest(context);
        // False when no latest version is stored; otherwise true only if that version's code
        // exceeds the installed build's.
        return appVersion != null && appVersion.isNewerThanInstalled(context);

    }

    public boolean isCurrentNotOlder(Context context) {
        // 返回当前更新的版本是否大于等于当前版本
        final AppVersion current = getCurrent(context);
        // Compares the record from getCurrent with this one. With a stored code of 12, this method
        // returns true when this version is 12 or 11 and false when it is 13. With no stored
        // record it returns false.
        return current != null && current.getVersionCode() >= getVersionCode();
    }

    public String getShortVersionName() {
        // Keeps the text from the first lowercase 'v' onward, so "Release v2.3" gives "v2.3". A
        // name with no 'v', or a null name, is returned unchanged.
        if (versionName != null) {
            int index = versionName.indexOf('v');
            if (index >= 0) {
                return versionName.substring(index);
            }
        }
        return versionName;
    }

    public final Spanned getDescription() {
        // Newlines become <br/> before HTML parsing so the line breaks survive; with no update
        // info the result is null.
        if (getUpdateInfo() != null)
            return StringUtils.fromHtml(getUpdateInfo().replace("\n", "<br/>"));
        return null;
    }

    public final Spanned buildDescription(Context context) {
        // 生成新版提示信息
        final StringBuilder infoBuilder = new StringBuilder();
        // When release notes are present they come first and end with a newline, so the gray
        // suffix starts on its own line.
        if (getUpdateInfo() != null) {
            infoBuilder.append(StringUtils.fromHtml(getUpdateInfo().replace("\n", "<br/>")));
            infoBuilder.append("\n");
        }
        final StringBuilder suffixBuilder = new StringBuilder();
        if (getUpdateTime() != null) {
            // 更新时间
            suffixBuilder.append("更新时间：");
            suffixBuilder.append(DateUtils.formatDate(getUpdateTime(), "yyyy-MM-dd"));
            suffixBuilder.append("\n");
        }
        // 更新包大小
        suffixBuilder.append("安装包大小：").append(NumberFormatter.formatShortest1(getUpdateSize() / 1024F)).append("MB");

        infoBuilder.append(suffixBuilder);
        Spannable span = new SpannableString(infoBuilder);
        // The suffix was appended last, so it starts at the total length minus the suffix length.
        // Both spans cover only the date and size lines, in gray and at 12 device-independent
        // pixels.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#606060")), infoBuilder.length() - suffixBuilder.length(), infoBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(12, true), infoBuilder.length() - suffixBuilder.length(), infoBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    private String getApkName() {
        // Hashing the update URL gives one stable file name per URL, so repeated calls for the
        // same release point at the same APK.
        return HashUtil.hash(getUpdateUrl()) + ".apk";
    }

    private boolean isSpecialType() {
        final int phoneType = getPhoneType();
        // Phone types 4 and 6 share the Service/ folder in getApkFile; every other type uses
        // Gooddriver/.
        return phoneType == 4 || phoneType == 6;
    }

    public final File getApkFile(Context context) {
        // 获取新的安装包路径
        String type = isSpecialType() ? "Service/" : "Gooddriver/";
        File f = new File(FileUtil.getApkDir(context, type));
        // Only the folder is created here; the returned File is just a path inside it.
        if (!f.exists()) f.mkdirs();
        return new File(f, getApkName());
    }

    public boolean isForced() {
        // Only phone type 6 can be forced, and then only when flag bit 1 is set. For example, type
        // 6 with flags 3 is forced, but type 4 with flags 1 is not.
        if (getPhoneType() != 6) {
            return false;
        }
        return hasFlag(1);
    }

    public int getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public int getOldVersion() {
        return oldVersion;
    }

    public void setOldVersion(int oldVersion) {
        this.oldVersion = oldVersion;
    }

    // Getter Setter

    public String getUpdateInfo() {
        return updateInfo;
    }

    public int getUpdateSize() {
        return updateSize;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
