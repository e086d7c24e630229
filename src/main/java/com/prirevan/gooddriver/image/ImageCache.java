/*
 * Two-level bitmap cache: a process-wide map of soft references keyed by
 * ImageParams.getCacheKey(), backed by PNG files under the params' full directory. loadBitmap
 * tries memory first, then the params' explicit file path, then the disk cache file. Any bitmap
 * decoded from a file passes through transformBitmap (thumbnail, byte limit, crop) and is stored
 * in memory, so later hits skip decoding. saveBitmap writes only when loadBitmap finds nothing, to
 * disk when caching is enabled and always to memory. Entries whose bitmap was collected or
 * recycled are removed on lookup, and removal recycles a bitmap that is still alive.
 */
package com.prirevan.gooddriver.image;

import android.graphics.Bitmap;

import com.prirevan.gooddriver.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * @ClassName: ImageCache
 * @Description: 图片缓存类，决定图片从哪里加载
 */
public class ImageCache {

    /**
     * Soft references let the system reclaim bitmaps under memory pressure, so a key can remain
     * after its bitmap is gone; getFromMemory checks for this.
     */
    private static final HashMap<String, SoftReference<Bitmap>> memoryCache = new HashMap<>();

    /**
     * <p>
     * Description: 返回参数所对应的Bitmap，依次从内存缓存、本地文件路径和磁盘缓存加载，都没有时返回null
     * </p>
     *
     * @param imageParams url所对应的ImageParams
     * @return bitmap
     */
    public static Bitmap loadBitmap(ImageParams imageParams) {

        if (imageParams == null)
            return null;

        // 从内存缓存查找
        Bitmap bitmap = getFromMemory(imageParams);
        if (bitmap != null)
            return bitmap;

        // 从本地文件路径加载
        bitmap = ImageUtils.decodeFitFile(imageParams.getFilePathString(), imageParams.getWidth(), imageParams.getHeight());
        if (bitmap != null) {
            // The bitmap is transformed before caching so that the memory entry matches its key,
            // which encodes type, size, limit and radius.
            bitmap = transformBitmap(bitmap, imageParams);
            // 保存到内存缓存
            putToMemory(bitmap, imageParams);
            return bitmap;
        }

        // 从磁盘缓存加载
        return loadFromDisk(imageParams);
    }

    private static HashMap<String, SoftReference<Bitmap>> getMemoryCache() {
        return memoryCache;
    }

    /**
     * <p>
     * Description: 保存Bitmap到内存或磁盘缓存
     * </p>
     *
     * @param bitmap      文件bitmap
     * @param imageParams 图片参数
     */
    public static void saveBitmap(Bitmap bitmap, ImageParams imageParams) {
        // The class lock only serialises concurrent saveBitmap calls; loadBitmap and the other
        // static methods do not take it.
        synchronized (ImageCache.class) {
            // The existence check may itself load and cache a file-based copy, and in that case
            // the passed bitmap is neither written nor stored.
            if (loadBitmap(imageParams) == null) {
                if (imageParams.isCacheEnabled())
                    saveToDisk(bitmap, imageParams);
                putToMemory(bitmap, imageParams);
            }
        }
    }

    /**
     * 按所设定的大小缩放，设置了字节上限时按上限压缩，再按类型裁剪
     *
     * @param src           源bitmap
     * @param imageParams   大小参数
     * @return newBitmap
     */
    static Bitmap transformBitmap(Bitmap src, ImageParams imageParams) {

        if (src != null && imageParams != null) {

            // 1. zoom bitmap
            src = ImageUtils.extractThumbnail(src, imageParams.getWidth(), imageParams.getHeight());

            // 2. resample bitmap
            int limitSize = imageParams.getLimitSize();
            // A limit of zero or below, such as the default -1, skips resampling.
            if (limitSize > 0) {
                Bitmap destBitmap = ImageUtils.limitByteSize(src, limitSize);
                // limitByteSize can hand back the same object, and only a new bitmap makes the old
                // one disposable.
                if (destBitmap != src) {
                    // 原始src仍然需要回收
                    src.recycle();
                    src = destBitmap;
                }
            }

            // 3. crop bitmap
            switch (imageParams.getType()) {
                case 1:
                    src = ImageUtils.cropCircle(src, imageParams.getRadius());
                    break;
                case 2:
                    src = ImageUtils.cropRoundedRect(src, imageParams.getRadius());
                    break;
            }
        }

        return src;
    }

    /***
     * <p>
     * Description: 从内存获取图片
     * </p>
     *
     * @param imageParams 图片参数
     * @return Bitmap url对应的位图，没有则返回null
     */
    static Bitmap getFromMemory(ImageParams imageParams) {
        // 检测内存缓存中是否存在
        if (imageParams == null || imageParams.getCacheKey() == null || !getMemoryCache().containsKey(imageParams.getCacheKey())) {
            return null;
        }

        // 从内存缓存中取SoftReference<Bitmap>，数据有可能已经被回收
        Bitmap reference = getMemoryCache().get(imageParams.getCacheKey()).get();
        // 检查SoftReference中的Bitmap是否已被系统回收
        if (reference == null || reference.isRecycled()) {
            // 从内存中删除SoftReference
            removeFromMemory(imageParams);
            return null;
        }
        return reference;
    }

    static Bitmap loadFromDisk(ImageParams imageParams) {

        if (imageParams == null || imageParams.getFileName() == null)
            return null;

        // 从缓存目录解码本地图片
        Bitmap bitmap = ImageUtils.decodeFitFile(imageParams.getFullDirectory() + imageParams.getFileName(), imageParams.getWidth(), imageParams.getHeight());

        if (bitmap != null) {
            bitmap = transformBitmap(bitmap, imageParams);
            putToMemory(bitmap, imageParams);
        }

        return bitmap;
    }

    /**
     * <p>
     * Description: 将Bitmap保存到内存缓存
     * </p>
     *
     * @param bitmap      文件bitmap
     * @param imageParams 图片参数
     */
    static void putToMemory(Bitmap bitmap, ImageParams imageParams) {
        // A null bitmap, params or key is ignored silently; an existing entry under the same key
        // is replaced without recycling its bitmap.
        if (bitmap != null && imageParams != null && imageParams.getCacheKey() != null)
            getMemoryCache().put(imageParams.getCacheKey(), new SoftReference<>(bitmap));
    }

    /**
     * <p>
     * Description: 删除内存中复用的Bitmap对象
     * </p>
     *
     * @param imageParams 图片参数
     */
    private static void removeFromMemory(ImageParams imageParams) {
        if (imageParams != null && imageParams.getCacheKey() != null && getMemoryCache().containsKey(imageParams.getCacheKey())) {
            // Drawing a recycled bitmap throws, so this recycle only suits bitmaps that no view
            // still shows.
            Bitmap reference = getMemoryCache().remove(imageParams.getCacheKey()).get();
            if (reference != null && !reference.isRecycled()) {
                reference.recycle();
            }
        }
    }

    /**
     * 将位图bitmap保存到磁盘
     *
     * @param bitmap      文件bitmap
     * @param imageParams 保存参数
     * @return 保存成功
     */
    static boolean saveToDisk(Bitmap bitmap, ImageParams imageParams) {

        if (imageParams == null || imageParams.getFileName() == null)
            return false;

        // 1.检查文件夹
        File directory = new File(imageParams.getFullDirectory());
        if (!directory.exists() && !directory.mkdirs()) {
            return false;
        }
        // Writing to a .tmp sibling and renaming it afterwards keeps a half-written file from ever
        // sitting under the real name.
        File tmpFile = new File(directory, imageParams.getFileName() + ".tmp");
        if (tmpFile.exists() && !tmpFile.delete()) {
            return false;
        }
        boolean saved = false;
        FileOutputStream outputStream = null;
        try {
            if (!tmpFile.createNewFile()) {
                return false;
            }
            outputStream = new FileOutputStream(tmpFile);
            // The bitmap is stored as passed in, without transformBitmap; PNG is lossless, so the
            // quality value does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            File destFile = new File(directory, imageParams.getFileName());
            // The target is removed before the rename, and the rename's outcome becomes the return
            // value.
            destFile.delete();
            saved = tmpFile.renameTo(destFile);

        } catch (OutOfMemoryError error) {
            if (outputStream != null) try {
                outputStream.close();
            } catch (IOException ie) {
                ie.printStackTrace();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            tmpFile.delete();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
        }

        return saved;
    }

}
