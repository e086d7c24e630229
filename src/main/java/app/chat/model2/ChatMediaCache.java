/*
 * Image cache parameters for chat media, whose files are kept under a Chat subfolder of the app's
 * temporary picture path.
 */
package app.chat.model2;

import app.chat.ChatManager;

import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.util.StoragePaths;

import java.io.File;

public class ChatMediaCache extends ImageParams {

    public ChatMediaCache(String keyStr, int width, int preHeight) {
        super(keyStr, 0, width, preHeight);
    }

    public ChatMediaCache(String keyStr, int width) {
        super(keyStr, width);
    }

    public ChatMediaCache(String keyStr) {
        super(keyStr);
    }

    /**
     * Resolved on each call through ChatManager's context, so the manager must hold a context
     * before any cache path is built.
     */
    @Override
    protected String getBaseDir() {
        String baseDir = StoragePaths.getTempPicturePath(ChatManager.getInstance().getContext());
        baseDir += "Chat" + File.separator;
        return baseDir;
    }
}
