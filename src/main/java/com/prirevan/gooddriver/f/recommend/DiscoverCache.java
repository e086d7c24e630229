/*
 * Gives discover images a cache folder: the temp picture path with a Discover subfolder appended.
 */
package com.prirevan.gooddriver.f.recommend;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.util.StoragePaths;

import java.io.File;

public class DiscoverCache extends ImageParams
{
    /**
     * Read once, when the class is first loaded, using the application instance.
     */
    private static final String baseDir = StoragePaths.getTempPicturePath(MainApp.mainApp);

    public DiscoverCache(String url)
    {
        // 0 is passed to ImageParams as the expiration time.
        this(url, 0);
    }

    public DiscoverCache(String url, int expirationTime)
    {
        super(url, expirationTime);
    }

    @Override
    protected String getBaseDir()
    {
        return baseDir + "Discover" + File.separator;
    }
}
