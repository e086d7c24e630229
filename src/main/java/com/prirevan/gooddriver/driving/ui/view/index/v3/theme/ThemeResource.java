/*
 * Describes a theme by id and works out, through ThemeFileLocator, where its files belong on disk,
 * then checks whether they all exist. The Builder collects id, path, base name and file list, and
 * build rejects a missing id. getFile maps path to a font file, getFileByName maps an entry into
 * an unzip directory derived from the base name, and isComplete requires the font file and every
 * listed file to exist.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v3.theme;

import android.content.Context;

import com.prirevan.gooddriver.util.HashUtil;

import java.io.File;

public class ThemeResource {
    private int themeId;
    private String baseName;
    private String path;
    private String zipName;
    private String fontName;
    private String fileList;
    private Context context;

    private ThemeResource(Context context) {
        this.context = context;
    }

    private File getThemeDirectory() {
        return ThemeFileLocator.themeFileById(context, themeId);
    }

    private File getUnzipDirectory() {
        if (baseName == null)
            return null;
        // The unzip directory sits inside the theme's id directory and is named by the hash of
        // baseName plus /unzip, so without a base name no listed file can be resolved.
        return new File(getThemeDirectory(), HashUtil.hash(baseName + "/unzip"));
    }

    public File getFile() {
        // path is hashed like a font URL, so this file lands in the shared font directory rather
        // than under the theme id.
        return path == null ? null : ThemeFileLocator.fontFileByName(context, path);
    }

    public File getFileByName(String fileUrl) {
        if (fileUrl == null)
            return null;
        File unzipDir = getUnzipDirectory();
        return unzipDir == null ? null : new File(unzipDir, HashUtil.hash(fileUrl));
    }

    public File[] getFiles() {
        // Entries are separated by semicolons, so a;b resolves to two files.
        String[] fileArray = fileList == null ? null : fileList.split(";");
        if (fileArray == null) {
            return null;
        }
        File[] fileObjectArray = new File[fileArray.length];
        for (int i = 0; i < fileArray.length; i++) {
            fileObjectArray[i] = getFileByName(fileArray[i]);
            // A single unresolved entry makes the whole result null rather than a partial array.
            if (fileObjectArray[i] == null) {
                fileObjectArray = null;
                break;
            }
        }
        return fileObjectArray;
    }

    public boolean isComplete() {
        File file = getFile();
        if (file == null || !file.exists())
            return false;
        File[] fileArray = getFiles();
        // A missing file list or base name counts as incomplete even when the font file exists.
        if (fileArray == null)
            return false;
        for (File item : fileArray) {
            if (!item.exists())
                return false;
        }
        return true;
    }

    public static class Builder {
        private int id;
        private String baseName;
        private String path;
        private String zipName;
        private String fontName;
        private String fileList;

        public Builder setFileList(String fileList) {
            this.fileList = fileList;
            return this;
        }
        public Builder setId(int id) {
            this.id = id;
            return this;
        }
        public Builder setPath(String path) {
            this.path = path;
            return this;
        }
        public ThemeResource build(Context context) {
            // Ids of zero or below are rejected, including the default 0 when setId was never
            // called.
            if (id <= 0)
                throw new IllegalStateException("call setId(int) first");

            ThemeResource result = new ThemeResource(context);

            result.themeId = id;
            result.path = path;
            result.fontName = fontName;
            result.zipName = zipName;
            result.baseName = baseName;
            result.fileList = fileList;
            return result;
        }

        public Builder setBaseName(String baseName) {
            this.baseName = baseName;
            return this;
        }
    }
}
