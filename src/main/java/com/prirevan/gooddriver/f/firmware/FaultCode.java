/*
 * Holds one fault-code record that is read from and written to JSON through the JsonModel hooks
 * fromJson and toJson, and maps its url to a local cache file. fromJson fills every field from
 * keys that start with FHC_ or are P_ID, using 0 for missing numbers. toJson writes the fields
 * back under the same keys. getCacheFile only builds a File path; it does not download anything or
 * check whether the file exists.
 */
package com.prirevan.gooddriver.f.firmware;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.util.HashUtil;
import com.prirevan.gooddriver.util.StoragePaths;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FaultCode extends JsonModel {
    // ID
    private int id;
    // 父ID
    private int parentId;
    // 类型
    private int type;
    // 名称
    private String name;
    // 代码
    private int code;
    // 当前名称
    private String currentName;
    // 当前代码
    private int currentCode;
    // 文件地址
    private String url;
    // 描述信息
    private String info;
    // 添加时间
    private Date addTime;

    public int getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return this.name;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns null when there is no url. Otherwise it returns a file in the nested temp directory,
     * named with HashUtil.hash of the url followed by .bin.
     */
    public File getCacheFile()
    {
        if (getUrl() == null)
        {
            return null;
        }

        File dirFile = new File(StoragePaths.getNestedTempDirPath(MainApp.mainApp));
        // The directory is created only when it is missing. The result of mkdirs is ignored, so a
        // File is returned even if the directory could not be created.
        if (!dirFile.exists())
        {
            dirFile.mkdirs();
        }
        return new File(dirFile, HashUtil.hash(getUrl()) + ".bin");
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        id = getInt(jsonObject, "FHC_ID", 0);
        parentId = getInt(jsonObject, "P_ID", 0);
        type = getInt(jsonObject, "FHC_TYPE", 0);
        name = getString(jsonObject, "FHC_NAME");
        code = getInt(jsonObject, "FHC_CODE", 0);
        currentName = getString(jsonObject, "FHC_CURRENT_NAME");
        currentCode = getInt(jsonObject, "FHC_CURRENT_CODE", 0);
        url = getString(jsonObject, "FHC_URL");
        info = getString(jsonObject, "FHC_INFO");
        addTime = getTime(jsonObject, "FHC_ADD_TIME");
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try
        {
            // An id of 0 or less, which is what fromJson stores when FHC_ID is absent, is left
            // out, so such a record also writes no FHC_ID.
            if (id > 0)
            {
                jsonObject.put("FHC_ID", id);
            }
            jsonObject.put("P_ID",parentId);
            jsonObject.put("FHC_TYPE",type);
            jsonObject.put("FHC_NAME",name);
            jsonObject.put("FHC_CODE",code);
            jsonObject.put("FHC_CURRENT_NAME",currentName);
            jsonObject.put("FHC_CURRENT_CODE",currentCode);
            jsonObject.put("FHC_URL",url);
            jsonObject.put("FHC_INFO",info);
            putTime(jsonObject, "FHC_ADD_TIME", addTime);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
