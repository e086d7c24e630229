/*
 * Adds file and byte-array upload helpers on top of AppKeyTask's post. Each helper sets fileMode
 * to false and raises the read timeout to 300000 ms before posting.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.net.callback.ApiResultException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

abstract class  UploadRequest extends AppKeyTask {

    /**
     * True from construction until an upload helper runs.
     */
    private boolean fileMode;

    private void setFileMode(boolean fileMode) {
        this.fileMode = fileMode;
    }

    UploadRequest(String url) {
        super(url);
        setFileMode(true);
    }

    final String uploadFile(File file) throws IOException, ApiResultException {
        Map<String, String> params = new HashMap<>();
        // U_FILENAME is the name with every ".zip" removed, so "trip.zip" becomes "trip" and
        // "a.zip.zip" becomes "a".
        params.put("U_FILENAME", file.getName().replace(".zip", ""));
        return uploadFile(file, params);
    }

    final String uploadFile(File file, Map<String, String> params) throws IOException, ApiResultException {
        setFileMode(false);         // 这里重新赋值
        setReadTimeout(300000);         // 上传文件，超时改为5分钟
        return post(file, params);
    }

    final String uploadBytes(byte[] bytes, Map<String, String> params) throws IOException, ApiResultException {
        setFileMode(false);         // 这里重新赋值
        setReadTimeout(300000);         // 上传文件，超时改为5分钟
        return post(bytes, params);
    }

}
