package com.prirevan.gooddriver.oss;

import android.content.Context;

import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.ServerConfig;

import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a file to the app backend's file store under a key (a relative path such as
 * "Chat/7/42/Image/&lt;hash&gt;") and tells the address it can be fetched from.
 */
public class FileUploadTask {

    private final String key;
    private final File file;
    private String url;

    public FileUploadTask(Context context, String key, File file) {
        this.key = key;
        this.file = file;
    }

    /** Runs the upload on the calling thread. */
    public HttpTask.TaskStatus startUpload() {
        String encodedKey;
        try {
            encodedKey = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return HttpTask.TaskStatus.ERROR;
        }
        UploadRequest request = new UploadRequest(ServerConfig.sslServerUrl + "FileServices/Upload?key=" + encodedKey);
        HttpTask.TaskStatus status = request.doTaskSync();
        if (status == HttpTask.TaskStatus.SUCCEED)
            url = request.fileUrl != null ? request.fileUrl : ServerConfig.sslServerUrl + "Files/" + key;
        return status;
    }

    /** Where the uploaded file can be fetched; null before a successful upload. */
    public String getUrl() {
        return url;
    }

    /** Posts the file; the reply may name the file's address as {"url": ...}. */
    private final class UploadRequest extends HttpTask<Void> {

        String fileUrl;

        UploadRequest(String url) {
            super(url);
        }

        @Override
        protected TaskStatus doWebTask() throws Exception {
            Map<String, String> params = new HashMap<>();
            params.put("key", key);
            String result = post(file, params);
            if (result == null)
                return TaskStatus.FAILED;
            try {
                fileUrl = new JSONObject(result).optString("url", null);
            } catch (Exception e) {
                fileUrl = null;
            }
            return TaskStatus.SUCCEED;
        }
    }
}
