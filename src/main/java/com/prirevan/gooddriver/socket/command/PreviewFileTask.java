/*
 * Produces a reduced preview image of the requested media file and moves it over a data channel.
 * prepare, on the sending side, makes a bitmap: a video frame at a quarter of its width and
 * height, or a sampled decode of a .png or .jpg. It saves that bitmap as a PNG in the temp cache,
 * or keeps JPEG bytes in memory if the save fails. writeContent sends whichever of the two exists.
 * readContent, on the receiving side, stores the incoming preview at the fixed path given by
 * getCacheFile. isSuccess reports whether a preview file or preview bytes are held.
 */
package com.prirevan.gooddriver.socket.command;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.prirevan.gooddriver.socket.cache.CacheDirs;
import com.prirevan.gooddriver.socket.io.channel.ChannelIOException;
import com.prirevan.gooddriver.socket.io.channel.DataChannel;
import com.prirevan.gooddriver.socket.io.channel.ProtocolException;
import com.prirevan.gooddriver.socket.log.SocketLogger;
import com.prirevan.gooddriver.util.HashUtil;
import com.prirevan.gooddriver.util.ImageUtils;

public class PreviewFileTask extends StreamCommand
{
    /**
     * The same directory holds both the temporary files from prepare and the received previews
     * from getCacheFile.
     */
    private static final String cacheDir = CacheDirs.TEMP_DIR;

    /**
     * After prepare, at most one of cachedFile and cachedBytes is set.
     */
    private File cachedFile;
    private byte[] cachedBytes;

    public PreviewFileTask(String arg)
    {
        super("ATPREFILE", arg);

        cachedFile = null;
        cachedBytes = null;
    }

    @Override
    public final void prepare(Context context)
    {
        // Both holders are reset so that a preview left over from an earlier prepare is never
        // sent.
        cachedFile = null;
        cachedBytes = null;

        File file = getFile();
        if (!file.exists() || !file.isFile() || !file.canRead())
        {
            return;
        }

        Bitmap bitmap = null;
        String name = file.getName();
        if ((name.endsWith(".mp4")))
        {
            bitmap = ImageUtils.getVideoFrame(file.getPath());
            if (bitmap != null)
            {
                // For example, a 1920x1080 frame becomes a 480x270 thumbnail.
                bitmap = ImageUtils.extractThumbnail(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4);
            }
        }
        else if (name.endsWith(".png") || name.endsWith(".jpg"))
        {
            bitmap = ImageUtils.decodeSampledFile(file.getPath(), 4);
        }

        // The loop runs only once; break exits early, either when there is no bitmap or when the
        // PNG file was written, so the JPEG fallback runs only after a failed write.
        do
        {
            if (bitmap == null)
            {
                break;
            }

            // The current time is added before hashing, so each call hashes a different string
            // from earlier previews of the same file.
            cachedFile = writeBitmapToCache(bitmap, HashUtil.hash(name + System.currentTimeMillis()));
            if (cachedFile != null && cachedFile.exists())
            {
                break;
            }

            // Fall back to sending the preview as in-memory JPEG bytes
            cachedFile = null;

            byte[] bytes = ImageUtils.toBytesInFormat(bitmap, Bitmap.CompressFormat.JPEG);
            if (bytes != null && bytes.length > 0)
            {
                cachedBytes = bytes;
            }
        }
        while (false);

        // The bitmap is no longer needed once it has been written out or encoded, so it is
        // recycled on both paths.
        if (bitmap != null)
        {
            bitmap.recycle();
        }
    }

    /**
     * Compresses the bitmap as PNG into the cache directory and returns the file only when
     * compress reports success. On failure, including OutOfMemoryError, which is an Error and not
     * an Exception, the partial file is deleted and null is returned.
     */
    private File writeBitmapToCache(Bitmap bitmap, String fileName)
    {
        if (bitmap == null)
        {
            return null;
        }

        File targetFile = new File(cacheDir);
        if (!targetFile.exists() && !targetFile.mkdirs())
        {
            logError("创建文件夹失败:" + buildCommand());

            return null;
        }

        targetFile = new File(targetFile, fileName);

        boolean success = false;
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(targetFile);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos))
            {
                success = true;
            }
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            logError("writeBitmap2Cache OutOfMemoryError:" + buildCommand());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            logError("writeBitmap2Cache Exception:" + buildCommand() + e.getMessage());
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            // 如果没有成功写入，那么删除文件
            if (!success && targetFile.exists())
            {
                targetFile.delete();
            }
        }

        return success ? targetFile : null;
    }

    @Override
    void writeContent(DataChannel channel) throws ChannelIOException
    {
        // A cached file takes priority over bytes. The file is deleted in the finally block even
        // when sending fails, but cachedFile keeps its reference, so isSuccess still reads true
        // afterwards.
        if (cachedFile != null)
        {
            try
            {
                channel.sendFile(this, cachedFile);
            }
            catch (IOException e)
            {
                logError("writeFile IOException:" + e.getMessage());
                throw new ChannelIOException(e);
            }
            finally
            {
                cachedFile.delete();
            }
        }
        else if (cachedBytes != null)
        {
            try
            {
                channel.sendBytes(this, cachedBytes);
            }
            finally
            {
                // The bytes are dropped after one send attempt, whatever its outcome.
                cachedBytes = null;
            }
        }
    }

    @Override
    void readContent(DataChannel channel) throws ChannelIOException, ProtocolException
    {
        cachedFile = null;

        // Received previews go to a path derived from the source file, so a later receive for the
        // same file overwrites the earlier one.
        File targetFile = getCacheFile(getFile());
        try
        {
            // An IOException is logged and leaves cachedFile null. ChannelIOException and
            // ProtocolException still propagate after the finally block has removed the partial
            // file.
            if (channel.receiveFile(this, targetFile))
            {
                cachedFile = targetFile;
            }
        }
        catch (IOException e)
        {
            logError("readFile IOException:" + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            if (cachedFile == null)
            {
                targetFile.delete();
            }
        }
    }

    @Override
    public boolean isSuccess()
    {
        return cachedFile != null || cachedBytes != null;
    }

    /**
     * Maps a file to TEMP_DIR, then its parent directory's name, then the hash of its name plus
     * ".png", creating the folder if needed. For example, .../photo/a.jpg maps to
     * TEMP_DIR/photo/hash("a.jpg.png"). Unlike the names used in prepare, this path is the same on
     * every call.
     */
    public static File getCacheFile(File file)
    {
        File cacheHome = new File(cacheDir);
        File cacheDir = new File(cacheHome, file.getParentFile().getName());
        if (!cacheDir.exists())
        {
            cacheDir.mkdirs();
        }

        return new File(cacheDir, HashUtil.hash(file.getName() + ".png"));
    }

    private static void logError(String msg)
    {
        SocketLogger.log("ATPREFILE " + msg);
    }
}
