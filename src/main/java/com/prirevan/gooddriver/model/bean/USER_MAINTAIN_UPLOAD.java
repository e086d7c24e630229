package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * A picture of a maintenance record: its server path, its file on the phone and whether it has been uploaded.
 */
public class USER_MAINTAIN_UPLOAD implements Serializable {
    private static final long serialVersionUID = 1L;

    private int UMU_ID = 0;
    private int UM_ID = 0;
    private String UMU_PICTURE = null; // 服务器图片路径
    private String UMU_LOCATION = null; // 本地图片路径
    private boolean UMU_IS_UPLOAD = false; // 是否已上传

    public int getUMU_ID() {
        return UMU_ID;
    }

    public void setUMU_ID(int value) {
        this.UMU_ID = value;
    }

    public int getUM_ID() {
        return UM_ID;
    }

    public void setUM_ID(int value) {
        this.UM_ID = value;
    }

    public String getUMU_PICTURE() {
        return UMU_PICTURE;
    }

    public void setUMU_PICTURE(String value) {
        this.UMU_PICTURE = value;
    }

    public String getUMU_LOCATION() {
        return UMU_LOCATION;
    }

    public void setUMU_LOCATION(String value) {
        this.UMU_LOCATION = value;
    }

    public boolean getUMU_IS_UPLOAD() {
        return UMU_IS_UPLOAD;
    }

    public void setUMU_IS_UPLOAD(boolean value) {
        this.UMU_IS_UPLOAD = value;
    }
}
