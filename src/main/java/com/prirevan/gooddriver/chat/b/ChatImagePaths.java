package com.prirevan.gooddriver.chat.b;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.util.HashUtil;
import com.prirevan.gooddriver.util.StoragePaths;

import java.io.File;

/**
 * Local cache paths of chat images.
 */
public class ChatImagePaths {

    /**
     * The local file a remote chat image is cached in: the picture directory plus a name derived
     * from the URL, so the same URL always maps to the same file.
     */
    public static String getLocalPath(String remoteUrl) {
        return StoragePaths.getPictureDirPath(MainApp.mainApp) + "chat" + File.separator + HashUtil.hash(remoteUrl);
    }
}
