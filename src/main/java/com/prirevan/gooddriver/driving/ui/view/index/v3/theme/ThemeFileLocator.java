/*
 * Builds file locations under a theme directory inside the path from
 * StoragePaths.getPersistentDirPath. Theme files are named by numeric id, and font files sit in a
 * font subdirectory, named by the hash of the font URL.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v3.theme;

import android.content.Context;

import com.prirevan.gooddriver.util.HashUtil;
import com.prirevan.gooddriver.util.StoragePaths;

import java.io.File;

class ThemeFileLocator {

    static File themeFileById(Context context, int id) {
        return new File(themeDirectory(context), String.valueOf(id));
    }

    static File fontFileByName(Context context, String fontUrl) {
        return new File(fontDirectory(context), HashUtil.hash(fontUrl));
    }

    private static String fontDirectory(Context context) {
        return themeDirectory(context) + "font" + File.separator;
    }

    private static String themeDirectory(Context context) {
        // The trailing separator lets callers append names directly, as fontDirectory does with
        // font.
        return StoragePaths.getPersistentDirPath(context) + "theme" + File.separator;
    }
}
