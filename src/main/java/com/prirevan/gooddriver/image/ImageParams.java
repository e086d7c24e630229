/*
 * Abstract description of one image request: source url, display size, crop type and radius, byte
 * limit, local file path and cache subdirectory, with subclasses supplying the base cache
 * directory. The url is hashed into the file name used for disk caching. getCacheKey combines the
 * cache path with a parameter string, so the same image at another size, type, limit or radius
 * gets its own memory entry. The key is computed lazily and kept; each setter that changes a keyed
 * field clears it. withResId builds a copy for a resource id that shares the base's directory and
 * sizing.
 */
package com.prirevan.gooddriver.image;

import com.prirevan.gooddriver.util.HashUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: ImageParams
 * @Description: 图片参数类，保存了图片的各项参数
 */
public abstract class ImageParams {

    /**
     * Url substitutions added by putHeader; the map is null until the first valid pair is added.
     */
    private Map<String, String> params;

    private final int width;

    private final int height;

    private final int type;

    private final String fileName;

    private final String url;

    private String filePath;

    private float radius;

    private int limitSize;

    private String directory;

    private boolean cacheEnabled;

    /**
     * Lazily built result of getCacheKey, reset by clearCache whenever a field in the key changes.
     */
    private String cachedKey;

    private int cachePolicy;

    private int sampleSize;

    /**
     * The text "ResId:" plus the id is hashed like a real url, so each resource id gets its own
     * file name. Path, radius, limit and directory are copied, while substitutions, cache policy,
     * caching flag and sample size take the constructor defaults.
     */
    private ImageParams(ImageParams base, int resId) {
        this("ResId:" + resId, base.type, base.width, base.height);
        this.setFilePath(base.filePath);
        this.setRadius(base.radius);
        this.setLimitSize(base.limitSize);
        this.setDirectory(base.directory);
    }

    /**
     * 使用url创建图片参数
     *
     * @param url 图片url
     */
    public ImageParams(String url) {
        this(url, 0);
    }

    /**
     * 使用url和类型创建图片参数
     *
     * @param url  图片url
     * @param type 图片类型
     */
    public ImageParams(String url, int type) {
        this(url, type, 0, 0);
    }

    /**
     * 使用url、类型和显示大小创建图片参数
     *
     * @param url    图片url
     * @param type   图片类型
     * @param width  显示宽
     * @param height 显示高
     */
    public ImageParams(String url, int type, int width, int height) {
        // Defaults are cache policy 1, caching enabled, sample size 0, and -1 for both byte limit
        // and radius, meaning none set.
        cachePolicy = 1;
        cacheEnabled = true;
        sampleSize = 0;
        this.url = url;
        this.type = type;
        // 由图片的url生成文件名
        this.fileName = url == null ? null : HashUtil.hash(url);
        this.width = width;
        this.height = height;
        this.limitSize = -1;
        this.radius = -1.0F;
        this.filePath = null;
        this.directory = null;
    }

    /**
     * The base is passed twice: once so its fields are copied, once so it is kept for getBaseDir
     * delegation.
     */
    public static ImageParams withResId(ImageParams base, int resId) {
        return new ResIdImageParams(base, resId, base);
    }

    private String appendParams(String path) {
        return path == null ? null : path + buildParamString();
    }

    /**
     * 获取由url生成的文件名，url为空时为null
     *
     * @return 文件名
     */
    public final String getFileName() {
        return fileName;
    }

    /**
     * 获取文件的完整目录，即基础目录加上所设置的子目录
     *
     * @return 完整目录
     */
    public final String getFullDirectory() {
        // Example: base "/cache/img/" and directory "thumb/" give "/cache/img/thumb/".
        return directory == null ? getBaseDir() : getBaseDir() + directory;
    }

    public final File getFile() {
        return fileName == null ? null : new File(getFullDirectory(), getFileName());
    }

    public final int getSampleSize() {
        return sampleSize;
    }

    /**
     * Only stored here; sampleSize is not part of the cache key.
     */
    public final ImageParams setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
        return this;
    }

    /**
     * 获取本地文件路径对应的文件，未设置文件路径时为null
     *
     * @return 本地文件
     */
    public final File getFilePathObject() {
        return filePath == null ? null : new File(filePath);
    }

    /**
     * 设置本地图片的文件路径
     *
     * @param filePath 文件路径
     */
    public ImageParams setFilePath(String filePath) {
        this.filePath = filePath;
        // The path forms the key when there is no url, so the stored key is dropped.
        clearCache();
        return this;
    }

    String getFilePathString() {
        return filePath;
    }

    abstract protected String getBaseDir();

    /**
     * 设置子目录，为null时直接使用基础目录
     *
     * @param directory 子目录
     * @return this
     */
    public ImageParams setDirectory(String directory) {
        // A trailing separator is ensured, so "thumb" becomes "thumb/" on Android and the file
        // name can be appended directly.
        if (directory == null) {
            this.directory = null;
        } else if (directory.endsWith(File.separator)) {
            this.directory = directory;
        } else {
            this.directory = directory + File.separator;
        }
        clearCache();
        return this;
    }

    final float getRadius() {
        // An explicit radius of zero or more wins; otherwise type 1 yields -1, type 2 yields 20
        // and other types yield 0.
        if (radius >= 0F) {
            return radius;
        }
        switch (getType()) {
            case 1:
                return -1F;
            case 2:
                return 20F;
            default:
                return 0F;
        }
    }

    public ImageParams setRadius(float radius) {
        this.radius = radius;
        clearCache();
        return this;
    }

    int getLimitSize() {
        return limitSize;
    }

    public ImageParams setLimitSize(int limitSize) {
        this.limitSize = limitSize;
        clearCache();
        return this;
    }

    /**
     * 添加url替换参数，获取url时将key替换为value
     *
     * @param key   被替换的文本
     * @param value 替换后的文本
     */
    public ImageParams putHeader(String key, String value) {
        // Null keys or values are ignored, not stored.
        if (key != null && value != null) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(key, value);
        }
        return this;
    }

    /**
     * 取图片url访问路径，不改变原url
     *
     * @return url
     */
    public final String getUrl() {
        if (url == null) {
            return null;
        }
        if (params == null) {
            return url;
        }
        // Every occurrence of each key is replaced, in HashMap iteration order; for example key
        // "{id}" with value "42" turns "img_{id}" into "img_42". The stored url is not changed.
        String newUrl = url;
        for (String key : params.keySet()) {
            newUrl = newUrl.replace(key, params.get(key));
        }
        return newUrl;
    }

    public int getType() {
        return type;
    }

    /**
     * 获取所设置的缓存策略
     *
     * @return 缓存策略
     */
    int getCachePolicy() {
        return cachePolicy;
    }

    /**
     * 设置缓存策略
     *
     * @param cachePolicy 缓存策略
     * @return this
     */
    public ImageParams setCachePolicy(int cachePolicy) {
        // Not part of the cache key and not read in this class.
        this.cachePolicy = cachePolicy;
        return this;
    }

    boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public ImageParams setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    /**
     * <p>
     * Description: 获取图片需要显示的宽
     * </p>
     *
     * @return 图片宽
     */
    public int getWidth() {
        return width;
    }

    /**
     * <p>
     * Description: 获取图片需要显示的高
     * </p>
     *
     * @return 图片高
     */
    public int getHeight() {
        return height;
    }

    final String getCacheKey() {
        if (cachedKey == null)
            cachedKey = appendParams(fileName == null ? filePath : getFullDirectory() + fileName);
        return cachedKey;
    }

    private void clearCache() {
        cachedKey = null;
    }

    private String buildParamString() {
        StringBuilder builder = new StringBuilder();
        // Uses the raw radius field, so an unset radius appears as -1.0 even where getRadius would
        // return 20.
        builder.append("&type=").append(type).append("&width=").append(width);
        builder.append("&height=").append(height);
        builder.append("&limitSize=");
        builder.append(limitSize).append("&radius=");
        builder.append(radius);
        return builder.toString();
    }

    @Override
    public String toString() {
        // Follows the cache key layout but is rebuilt on each call and never stored.
        return getFullDirectory() + fileName + buildParamString();
    }

    /**
     * Resource-id variant whose base directory comes from the params it was copied from.
     */
    private static class ResIdImageParams extends ImageParams {

        private final ImageParams source;

        private ResIdImageParams(ImageParams base, int resId, ImageParams source) {
            super(base, resId);
            this.source = source;
        }

        @Override
        protected String getBaseDir() {
            return source.getBaseDir();
        }
    }
}
