package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.util.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the app's database files to gooddriver/database on the SD card, so they can be sent by
 * hand; the page says where they are.
 */
public class SettingFeedbackExportTask extends AsyncTask<Void, Void, String> {
    private final SettingFeedbackActivity activity;

    public SettingFeedbackExportTask(SettingFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        SettingFeedbackActivity.setSubmitEnabled(activity, false, "正在导出数据库\n请稍候...");
    }

    @Override
    protected String doInBackground(Void... params) {
        File source = activity.getDatabasePath("x").getParentFile();
        File target = new File(StoragePaths.getStorageRootPath() + File.separator + "gooddriver" + File.separator + "database");
        File[] files = source == null ? null : source.listFiles();
        if (files == null || files.length == 0) {
            return "没有可导出的数据库";
        }
        if (!target.exists() && !target.mkdirs()) {
            return "导出失败";
        }
        try {
            for (File file : files) {
                if (file.isFile()) {
                    copy(file, new File(target, file.getName()));
                }
            }
        } catch (IOException e) {
            return "导出失败";
        }
        return "数据库已导出到" + target.getPath();
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(String message) {
        SettingFeedbackActivity.setSubmitEnabled(activity, true, message);
    }
}
