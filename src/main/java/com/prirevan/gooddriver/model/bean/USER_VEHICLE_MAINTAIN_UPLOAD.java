/*
 * Describes one photo attached to a maintenance record. It keeps the local side (ID, absolute
 * path, upload progress code) next to the server side (ID, path, normal or deleted state). The two
 * sides change only through their own plain setters, so the caller has to keep them consistent,
 * for example by setting UVMU_ID and UVMU_PATH when it sets LUVMU_STATE to LUVMU_STATE_UPLOADED.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * 保养单照片
 */
public class USER_VEHICLE_MAINTAIN_UPLOAD extends Bean implements Serializable
{
    public static final int UPLOAD_MAX_SIZE = 5;

    public static final int UVMU_STATE_DELETE = 0;// 删除状态
    public static final int UVMU_STATE_NORMAL = 1;// 正常状态

    /**
     * Upload progress codes for LUVMU_STATE; a new object starts at LUVMU_STATE_NONE.
     */
    public static final int LUVMU_STATE_NONE = 0;
    public static final int LUVMU_STATE_UPLOADED = 1;
    public static final int LUVMU_STATE_UPLOADING = 2;

    private static final long serialVersionUID = 1L;
    private int LUVMU_ID = 0; // 本地保养单图片ID
    /**
     * Stays 0 until it is set, separate from LUVMU_ID.
     */
    private int UVMU_ID = 0; // 服务器返回的保养单图片ID
    private int UVM_ID = 0; // (外键)
    private String UVMU_PATH = null; // 服务器保养单图片路径
    private int UVMU_STATE = UVMU_STATE_NORMAL; // 1:正常，0：删除
    private String LUVMU_PATH = null; // 本地保养单图片路径(绝对路径)
    private int LUVMU_STATE = LUVMU_STATE_NONE; // 是否上传
    private int U_ID = 0; // 用户ID

    public int getLUVMU_ID()
    {
        return LUVMU_ID;
    }

    public String getLUVMU_PATH()
    {
        return LUVMU_PATH;
    }

    public int getLUVMU_STATE()
    {
        return LUVMU_STATE;
    }

    public int getUVMU_ID()
    {
        return UVMU_ID;
    }

    public String getUVMU_PATH()
    {
        return UVMU_PATH;
    }

    public int getUVMU_STATE()
    {
        return UVMU_STATE;
    }

    public int getUVM_ID()
    {
        return UVM_ID;
    }

    public int getU_ID()
    {
        return U_ID;
    }

    public void setLUVMU_ID(int lUVMU_ID)
    {
        LUVMU_ID = lUVMU_ID;
    }

    public void setLUVMU_PATH(String lUVMU_PATH)
    {
        LUVMU_PATH = lUVMU_PATH;
    }

    /**
     * Accepts any int; no order between NONE, UPLOADING and UPLOADED is enforced here.
     */
    public void setLUVMU_STATE(int lUVMU_STATE)
    {
        LUVMU_STATE = lUVMU_STATE;
    }

    public void setUVMU_ID(int uVMU_ID)
    {
        UVMU_ID = uVMU_ID;
    }

    public void setUVMU_PATH(String uVMU_PATH)
    {
        UVMU_PATH = uVMU_PATH;
    }

    /**
     * Server-side state; it is independent of the local upload code, so a photo can be in any
     * pairing of the two.
     */
    public void setUVMU_STATE(int uVMU_STATE)
    {
        UVMU_STATE = uVMU_STATE;
    }

    public void setUVM_ID(int uVM_ID)
    {
        UVM_ID = uVM_ID;
    }

    public void setU_ID(int uID)
    {
        U_ID = uID;
    }
}
