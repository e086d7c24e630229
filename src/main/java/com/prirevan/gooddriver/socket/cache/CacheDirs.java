/*
 * Builds the mirror cache directory path under the app root, plus its Temp subdirectory.
 */
package com.prirevan.gooddriver.socket.cache;

import com.prirevan.gooddriver.util.StoragePaths;

import java.io.File;

public class CacheDirs {

	public static final String MIRROR_DIR = StoragePaths.getAppRootPath(null) + "Mirror" + File.separator;

	public static final String TEMP_DIR = MIRROR_DIR + "Temp" + File.separator;

}
