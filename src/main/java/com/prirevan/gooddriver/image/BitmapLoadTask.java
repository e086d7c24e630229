/*
 * Loads bitmaps for image requests, from ImageCache when present and otherwise by fetching them: a
 * video frame through MediaMetadataRetriever when the cache policy is 2, or an HTTP download for
 * anything else. display shows a cached bitmap at once, or shows a placeholder and starts an
 * asynchronous load. loadWithCallback starts one task per cache key, and the task sits in
 * runningTasks from onPreExecute until onPostExecute, so a repeat request for that key only swaps
 * the callback. loadBitmap runs the same doTask on the calling thread.
 */
package com.prirevan.gooddriver.image;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.widget.ImageView;

import com.prirevan.gooddriver.task.BackgroundTask;
import com.prirevan.gooddriver.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class BitmapLoadTask extends BackgroundTask<Bitmap, ImageProgress>
{
    /**
     * Tasks in flight, keyed by cache key. onPreExecute adds an entry and onPostExecute removes
     * it. loadBitmap never adds one.
     */
    private final static Map<String, BitmapLoadTask> runningTasks = new HashMap<>();

    /**
     * These locks are shared by every task. doTask holds mediaLock for video frames and
     * defaultLock for all other loads, so at most one load of each kind runs at a time.
     */
    private final static Object defaultLock = new Object();
    private final static Object mediaLock = new Object();

    private final ImageParams params;
    private LoadCallback callback;

    /**
     * The cache key is required because runningTasks is keyed by it. A bad argument fails here,
     * before the task reaches the background thread.
     */
    private BitmapLoadTask(ImageParams imageParams)
    {
        if (imageParams == null)
        {
            throw new NullPointerException("imageParams is null");
        }
        if (imageParams.getCacheKey() == null)
        {
            throw new NullPointerException("imageParams.getId() is null");
        }
        this.params = imageParams;
    }

    // 同步加载图片
    public static Bitmap loadBitmap(ImageParams imageParams)
    {
        // Bad params give null instead of an exception. doTask then blocks the caller on the
        // shared lock and on any network work, and the task is never entered in runningTasks.
        return imageParams == null || imageParams.getCacheKey() == null ? null : new BitmapLoadTask(imageParams).doTask();
    }

    public static void load(ImageParams imageParams, ImageView imageView)
    {
        // The callback gets only a soft reference, so a pending load does not keep the view
        // reachable. display still uses the view directly for the placeholder.
        SoftReference viewRef = new SoftReference<>(imageView);
        display(imageParams, new SoftImageViewCallback(viewRef), imageView);
    }

    public static void loadWithCallback(ImageParams imageParams, LoadCallback callback)
    {
        if (imageParams == null || imageParams.getCacheKey() == null) return;
        // A task already running for this key takes the new callback instead of starting a second
        // download. setCallback overwrites, so the earlier caller is no longer notified.
        BitmapLoadTask task = runningTasks.get(imageParams.getCacheKey());
        if (task != null)
        {// 不重复下载
            task.setCallback(callback);
            return;
        }
        task = new BitmapLoadTask(imageParams);
        task.setCallback(callback);
        task.execute();
    }

    public static void display(ImageParams imageParams,
                               LoadCallback callback, ImageView imageView)
    {
        if (imageParams == null) return;

        Bitmap bitmap = ImageCache.loadBitmap(imageParams);

        if (bitmap != null)
        {// 已存在
            imageView.setImageBitmap(bitmap);
        }
        else
        {// 不存在
            // getSampleSize is used here as a drawable resource id for the placeholder, and a
            // value of zero or less means there is none.
            int resid = imageParams.getSampleSize();
            if (resid > 0)
            {// 优先加载默认图片
                int type = imageParams.getType();
                // For types 1 and 2 the placeholder goes through the same transformBitmap as the
                // real image. It is memory-cached under the withResId params, so later views skip
                // decoding it again.
                if (type == 1 || type == 2)
                {
                    ImageParams transformImageParams = ImageParams.withResId(imageParams, resid);
                    bitmap = ImageCache.getFromMemory(transformImageParams);
                    if (bitmap == null)
                    {
                        Bitmap emptyBitmap = ImageUtils.decodeResource(imageView.getResources(), resid);
                        bitmap = ImageCache.transformBitmap(emptyBitmap, imageParams);
                        ImageCache.putToMemory(bitmap, transformImageParams);
                    }
                }
                if (bitmap == null)
                {
                    imageView.setImageResource(resid);
                }
                else
                {
                    imageView.setImageBitmap(bitmap);
                }
            }
            else
            {// 无默认图片，设置空
                // Resource 0 removes whatever the view showed before while the load runs.
                imageView.setImageResource(0);
            }
            loadWithCallback(imageParams, callback);
        }
    }

    /**
     * Returns the decoded, transformed bitmap. It returns null for a URL not starting with http,
     * for any exception or OutOfMemoryError, and when the rename fails. With caching off, or with
     * no usable directory, decoding happens in memory. Otherwise the data goes to disk and is read
     * back through ImageCache.loadFromDisk.
     */
    private Bitmap downloadBitmap(ImageParams imageParams)
    {
        if (imageParams == null || imageParams.getUrl() == null || !imageParams.getUrl().startsWith("http"))
        {
            return null;
        }

        Bitmap bitmap = null;

        HttpURLConnection urlConnection = null;
        InputStream ins = null;

        try
        {
            URL url = new URL(imageParams.getUrl());
            urlConnection = (HttpURLConnection) url.openConnection();
            int contentLen = 0;

            // The five-second limits keep a stalled server from holding defaultLock without end,
            // since every other download waits on that lock.
            urlConnection.setConnectTimeout(5000); // SUPPRESS CHECKSTYLE
            urlConnection.setReadTimeout(5000); // SUPPRESS CHECKSTYLE
            urlConnection.connect();

            contentLen = urlConnection.getContentLength();
            ins = urlConnection.getInputStream();
            if (!imageParams.isCacheEnabled())
            {
                bitmap = BitmapFactory.decodeStream(ins);
                if (bitmap != null)
                {
                    bitmap = ImageCache.transformBitmap(bitmap, imageParams);
                    ImageCache.putToMemory(bitmap, imageParams);
                }
                return bitmap;
            }

            File baseDir = new File(imageParams.getFullDirectory());
            if (!baseDir.exists())
            {
                if (!baseDir.mkdirs())
                {
                    baseDir = null;
                }
            }

            File tmpFile = null;
            if (baseDir != null)
            {
                // The data is written under a .tmp name and renamed afterwards, so the final name
                // is never given a partly written file. A leftover temp file is deleted first.
                tmpFile = new File(baseDir, imageParams.getFileName() + ".tmp");
                tmpFile.delete();
            }
            byte[] buffer = new byte[1024];
            FileOutputStream fos = null;
            ByteArrayOutputStream bos = null;

            int readSize;
            ImageProgress progress = new ImageProgress(imageParams, contentLen);
            int lastPercent = -1;
            int nowPercent;
            try
            {
                if (tmpFile == null)
                {// 无法保存到本地时，在内存中解码
                    bos = new ByteArrayOutputStream();
                    while ((readSize = ins.read(buffer)) > 0)
                    {
                        bos.write(buffer, 0, readSize);
                        progress.addProgress(readSize);
                        // Progress is published only when getPercent changes, not on every
                        // 1024-byte read. The disk loop below does the same.
                        nowPercent = progress.getPercent();
                        if (nowPercent != lastPercent)
                        {
                            this.publishProgress(progress);
                            lastPercent = nowPercent;
                        }
                    }
                    bos.close();
                    byte[] bitmapBytes = bos.toByteArray();

                    bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                    if (bitmap != null)
                    {
                        bitmap = ImageCache.transformBitmap(bitmap, imageParams);
                        ImageCache.putToMemory(bitmap, imageParams);
                    }
                    return bitmap;
                }

                fos = new FileOutputStream(tmpFile);
                while ((readSize = ins.read(buffer)) > 0)
                {
                    fos.write(buffer, 0, readSize);
                    fos.flush();

                    progress.addProgress(readSize);
                    nowPercent = progress.getPercent();
                    if (nowPercent != lastPercent)
                    {
                        this.publishProgress(progress);
                        lastPercent = nowPercent;
                    }
                }
                fos.close();

                File file = new File(baseDir, imageParams.getFileName());
                // An existing target is deleted because renameTo can fail when the target exists.
                // If the rename still fails, bitmap stays null and null is returned.
                file.delete();
                if (tmpFile.renameTo(file))
                {
                    bitmap = ImageCache.loadFromDisk(imageParams);
                }
            }
            finally
            {
                if (bos != null)
                {
                    try
                    {
                        bos.close();
                    }
                    catch (IOException ignored)
                    {
                    }
                }
                if (fos != null)
                {
                    try
                    {
                        fos.close();
                    }
                    catch (IOException ignored)
                    {
                    }
                }
            }
        }
        catch (OutOfMemoryError un)
        {
            return null;
        }
        catch (Exception un)
        {
            return null;
        }
        finally
        {
            // This runs on every exit, including the early returns above.
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
            if (ins != null)
            {
                try
                {
                    ins.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }

        return bitmap;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private synchronized static Bitmap retrieveVideoFrame(ImageParams imageParams)
    {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try
        {
            String url = imageParams.getUrl();
            if (url == null) return null;
            HashMap<String, String> map = new HashMap<String, String>();

            if (imageParams.getUrl().contains("http"))
            {
                retriever.setDataSource(url, map);
            }
            else
            {
                retriever.setDataSource(url);
            }

            Bitmap bitmap = retriever.getFrameAtTime();
            if ((bitmap = ImageCache.transformBitmap(bitmap, imageParams)) != null)
            {
                ImageCache.saveBitmap(bitmap, imageParams);
                return bitmap;
            }
            else
            {
                return null;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                retriever.release();
            }
            catch (RuntimeException | java.io.IOException ex)
            {
                ex.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(ImageProgress value)
    {
    }

    public void setCallback(LoadCallback result)
    {
        this.callback = result;
    }

    @Override
    protected final Bitmap doTask()
    {
        // The cache is checked again inside the lock, after any earlier load holding the same lock
        // has finished.
        if (params.getCachePolicy() == 2)
        {
            synchronized (mediaLock)
            {
                Bitmap bitmap = ImageCache.loadBitmap(params);
                if (bitmap != null)
                {
                    return bitmap;
                }
                else
                {
                    return retrieveVideoFrame(params);
                }
            }
        }
        else
        {
            synchronized (defaultLock)
            {
                Bitmap bitmap = ImageCache.loadBitmap(params);
                if (bitmap != null)
                {
                    return bitmap;
                }
                else
                {
                    return downloadBitmap(params);
                }
            }
        }
    }

    @Override
    protected final void onPostExecute(Bitmap result)
    {
        // The task is removed before the callback runs, so a callback that requests the same key
        // starts a fresh task instead of attaching to this finished one.
        runningTasks.remove(params.getCacheKey());
        if (null != callback)
        {
            callback.onResult(result);
        }
    }

    @Override
    protected final void onPreExecute()
    {
        // The task is registered before loading begins, which is how loadWithCallback finds it for
        // repeat requests.
        runningTasks.put(params.getCacheKey(), this);
        if (null != callback)
        {
            callback.onPreExecute();
        }
    }

    /** A LoadCallback with empty methods, for callers that need only one of them. */
    public static class LoadCallbackAdapter implements LoadCallback
    {
        @Override
        public void onPreExecute()
        {
        }

        @Override
        public void onResult(Bitmap bitmap)
        {
        }
    }

    /**
     * onResult receives null when loading failed. The callbacks in this package skip null, so the
     * placeholder stays.
     */
    public interface LoadCallback
    {
        void onPreExecute();

        void onResult(Bitmap bitmap);
    }
}
