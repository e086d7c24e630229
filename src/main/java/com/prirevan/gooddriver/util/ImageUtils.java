/*
 * Decodes, resizes, masks, rotates and encodes Android Bitmaps. Decoding helpers read a file,
 * resource, byte array or video frame. Three of them cut memory by setting BitmapFactory's
 * inSampleSize, either from a bounds-only first pass or from a given value. The mask helpers paint
 * a white shape and draw the source over it with SRC_IN. The encoders produce PNG or JPEG bytes
 * and fall back to compressToMaxBytes's quality search when a byte limit is exceeded.
 * fixOrientation chains getExifRotation and decodeFileRotated to rewrite a photo upright in place.
 */
package com.prirevan.gooddriver.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils
{
    public static int getDrawableId(Context pContext, String pName)
    {
        // Looks the name up among drawables of the caller's own package; getIdentifier returns 0
        // when none matches.
        return pContext.getResources().getIdentifier(pName, "drawable", pContext.getPackageName());
    }

    public static Bitmap decodeResource(Resources pResources, int pId)
    {
        // Ids of 0 or below give null without calling the decoder, so an unknown name from
        // getDrawableId yields null here.
        if (pId <= 0)
        {
            return null;
        }
        return BitmapFactory.decodeResource(pResources, pId);
    }

    public static Bitmap cropCircle(Bitmap pBitmap, float pRadius)
    {
        if (pBitmap == null)
        {
            return null;
        }
        int mWidth = pBitmap.getWidth();
        int mHeight = pBitmap.getHeight();
        // A fresh ARGB_8888 bitmap with the source's size. Pixels outside the circle stay fully
        // transparent.
        Bitmap mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Paint mPaint = createAntiAliasPaint();
        Canvas mCanvas = new Canvas(mBitmap);
        mCanvas.drawARGB(0, 0, 0, 0);
        // A positive radius is used as given; otherwise the circle fits the shorter side. Example:
        // a 200×100 source gets radius 50 centred at (100, 50).
        if (pRadius > 0)
        {
            mCanvas.drawCircle(mWidth / 2f, mHeight / 2f, pRadius, mPaint);
        }
        else
        {
            mCanvas.drawCircle(mWidth / 2f, mHeight / 2f, (mWidth > mHeight ? mHeight : mWidth) / 2f, mPaint);
        }
        // SRC_IN keeps source pixels only where the white circle was painted, so the circle acts
        // as an alpha mask.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source is drawn unscaled at the origin, so the circle sits over the source's centre.
        mCanvas.drawBitmap(pBitmap, 0, 0, mPaint);
        return mBitmap;
    }

    public static Bitmap extractThumbnail(Bitmap pBitmap, int pWidth, int pHeight)
    {
        if (pBitmap == null || pWidth < 1 || pHeight < 1)
        {
            // Null input or a non-positive target returns the input unchanged.
            return pBitmap;
        }
        int mWidth = pBitmap.getWidth();
        int mHeight = pBitmap.getHeight();
        // A bitmap that already fits is returned as the same object, not copied.
        if (mWidth <= pWidth && mHeight <= pHeight)
        {
            return pBitmap;
        }
        // OPTIONS_RECYCLE_INPUT recycles pBitmap, so callers must use only the returned bitmap
        // from here on.
        return ThumbnailUtils.extractThumbnail(pBitmap, pWidth, pHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    public static Bitmap decodeScaledFile(String pFilePath, float pMaxWidth, float pMaxHeight)
    {
        if (pFilePath == null)
        {
            return null;
        }
        try
        {
            BitmapFactory.Options mOptions = new BitmapFactory.Options();
            // First pass reads only the stored width and height without allocating pixels.
            mOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pFilePath, mOptions);
            int mWidth, mHeight;
            double mScale;
            // Only when both sides are strictly under the limit is the scale 1. Otherwise the
            // longer side sets it: a 4000×3000 file with a 2048 limit gives scale 4000/2048 ≈
            // 1.95.
            if (mOptions.outWidth < pMaxWidth && mOptions.outHeight < pMaxHeight)
            {
                mWidth = mOptions.outWidth;
                mHeight = mOptions.outHeight;
                mScale = 1;
            }
            else if (mOptions.outWidth > mOptions.outHeight)
            {
                mScale = mOptions.outWidth / pMaxWidth;
                mWidth = (int) pMaxWidth;
                mHeight = (int) (mOptions.outHeight / mScale);
            }
            else
            {
                mScale = mOptions.outHeight / pMaxHeight;
                mHeight = (int) pMaxHeight;
                mWidth = (int) (mOptions.outWidth / mScale);
            }
            // The scale is rounded up to a whole sample size, e.g. 1.95 becomes 2. BitmapFactory
            // also rounds a sample size down to a power of two, so 3 acts as 2.
            mOptions.inSampleSize = (int) Math.ceil(mScale);
            mOptions.inJustDecodeBounds = false;
            mOptions.outWidth = mWidth;
            mOptions.outHeight = mHeight;
            return BitmapFactory.decodeFile(pFilePath, mOptions);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static Bitmap decodeSampledFile(String pFilePath, int pInSampleSize)
    {
        if (pFilePath == null)
        {
            return null;
        }
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        // Sample sizes below 1 are raised to 1, which decodes at full size.
        mOptions.inSampleSize = pInSampleSize < 1 ? 1 : pInSampleSize;
        mOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pFilePath, mOptions);
    }

    public static Bitmap decodeFitFile(String pFilePath, final int reqWidth, final int reqHeight)
    {
        if (pFilePath == null)
        {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;

        // Without a positive width and height the file is decoded at full size.
        if (reqWidth > 0 && reqHeight > 0)
        {
            // First decode with inJustDecodeBounds=true to check dimensions
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pFilePath, options);

            // Calculate inSampleSize
            final int height = options.outHeight;
            final int width = options.outWidth;
            if (height > 0 && width > 0)
            {
                int inSampleSize = 1;
                // The long side of the image is matched with the long side of the request.
                // Example: 4000×3000 with 1000×800 gives min(4000/1000, 3000/800) = min(4, 3) = 3,
                // which the decoder treats as 2.
                if (width > height)
                {
                    if (reqWidth > reqHeight)
                    {
                        inSampleSize = Math.min(width / reqWidth, height / reqHeight);
                    }
                    else
                    {
                        inSampleSize = Math.min(width / reqHeight, height / reqWidth);
                    }
                }
                else
                {
                    if (reqWidth > reqHeight)
                    {
                        inSampleSize = Math.min(height / reqWidth, width / reqHeight);
                    }
                    else
                    {
                        inSampleSize = Math.min(height / reqHeight, width / reqWidth);
                    }
                }
                // Integer division gives 0 when the image is smaller than the request; that case
                // is raised to 1.
                options.inSampleSize = inSampleSize >= 1 ? inSampleSize : 1;
            }
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pFilePath, options);
    }

    public static Bitmap decodeBytes(byte[] pBytes)
    {
        // Null or empty input returns null without calling the decoder.
        if (pBytes == null || pBytes.length == 0)
        {
            return null;
        }
        return BitmapFactory.decodeByteArray(pBytes, 0, pBytes.length);
    }

    private static Paint createAntiAliasPaint()
    {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Opaque white: only the alpha matters for the SRC_IN masks, and full alpha keeps masked
        // source pixels at their own opacity.
        mPaint.setColor(Color.WHITE);
        return mPaint;
    }

    static int getExifRotation(String pFilePath)
    {
        try
        {
            ExifInterface mExifInterface = new ExifInterface(pFilePath);
            int mOrientation = mExifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are mapped. Normal, flipped or transposed tags, and
            // an unreadable file, all give 0.
            switch (mOrientation)
            {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    public static void fixOrientation(String pFilePath)
    {
        final int rotation = getExifRotation(pFilePath);
        // An upright file (rotation 0) is left untouched.
        if (rotation != 0)
        {
            Bitmap bitmap = decodeFileRotated(pFilePath, rotation);
            File mOFile = new File(pFilePath);
            FileOutputStream mFOutputStream = null;
            try
            {
                mFOutputStream = new FileOutputStream(mOFile);
                // Overwrites the original file with the rotated pixels as JPEG at quality 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, mFOutputStream);
                mFOutputStream.flush();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (mFOutputStream != null)
                {
                    try
                    {
                        mFOutputStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Bitmap转换为byte[]（PNG格式，无大小限制）
     */
    public static byte[] toPngBytes(Bitmap pBitmap)
    {
        // -1 is below 1, so no byte limit applies and the result is always PNG.
        return toBytesLimited(pBitmap, -1);
    }

    /**
     * Bitmap转换为byte[]（PNG格式），限制最大字节数
     *
     * @param pBitmap   源图片对象
     * @param pLimitLen 限制的最大字节数，小于1时不限制
     * @return 返回图片字节数组
     */
    public static byte[] toBytesLimited(Bitmap pBitmap, int pLimitLen)
    {
        if (pBitmap == null)
        {
            return null;
        }

        ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is tried first. If it is over the limit, the returned bytes come from
        // compressToMaxBytes and are therefore JPEG, not PNG.
        pBitmap.compress(Bitmap.CompressFormat.PNG, 100, mByteArrayOutputStream);
        byte[] mFileBytes = mByteArrayOutputStream.toByteArray();
        // 需要更小的图片，则在此之上压缩
        if (pLimitLen > 0 && mFileBytes.length > pLimitLen)
        {
            mFileBytes = compressToMaxBytes(pBitmap, pLimitLen);
        }

        return mFileBytes;
    }

    /**
     * Bitmap转换为指定格式的byte[]
     *
     * @param pBitmap 源图片对象
     * @param pFormat 压缩格式
     * @return 返回图片字节数组
     */
    public static byte[] toBytesInFormat(Bitmap pBitmap, Bitmap.CompressFormat pFormat)
    {
        if (pBitmap == null)
        {
            return null;
        }
        ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
        try
        {
            // A false return from compress gives null instead of partial bytes.
            if (!pBitmap.compress(pFormat, 100, mByteArrayOutputStream))
            {
                return null;
            }
            return mByteArrayOutputStream.toByteArray();
        }
        finally
        {
            try
            {
                mByteArrayOutputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 裁圆角矩形
     *
     * @param pBitmap 源图片
     * @param pRadius 圆角半径
     * @return 圆角图片
     */
    public static Bitmap cropRoundedRect(Bitmap pBitmap, float pRadius)
    {
        // A non-positive radius returns the same object, not a copy.
        if (pBitmap == null || pRadius <= 0)
        {
            return pBitmap;
        }
        Bitmap mBitmap = Bitmap.createBitmap(pBitmap.getWidth(), pBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mBitmap);
        mCanvas.drawARGB(0, 0, 0, 0);

        Paint mPaint = createAntiAliasPaint();
        RectF mRectF = new RectF(0, 0, pBitmap.getWidth(), pBitmap.getHeight());
        // The rounded rectangle covers the whole bitmap, so only the four corners end up
        // transparent after the SRC_IN draw.
        mCanvas.drawRoundRect(mRectF, pRadius, pRadius, mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mCanvas.drawBitmap(pBitmap, 0, 0, mPaint);
        return mBitmap;
    }

    /**
     * 限制Bitmap的字节数，超出则压缩
     *
     * @param pBitmap   源图片
     * @param pLimitLen 最大字节数
     * @return 限制大小后的图片
     */
    public static Bitmap limitByteSize(Bitmap pBitmap, int pLimitLen)
    {
        if (pBitmap == null || pLimitLen <= 0)
        {
            return pBitmap;
        }
        ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
        pBitmap.compress(Bitmap.CompressFormat.PNG, 100, mByteArrayOutputStream);
        byte[] mFileBytes = mByteArrayOutputStream.toByteArray();
        // The limit applies to the encoded PNG size. When it is exceeded, the returned Bitmap is a
        // new one decoded from the JPEG bytes, and its memory use still depends on its dimensions.
        if (mFileBytes.length > pLimitLen)
        {
            mFileBytes = compressToMaxBytes(pBitmap, pLimitLen);
            pBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(mFileBytes), null, null);
        }
        return pBitmap;
    }

    /**
     * 从文件解码Bitmap
     *
     * @param pFilePath 文件路径
     * @return 解码后的Bitmap
     */
    public static Bitmap decodeFile(String pFilePath)
    {
        return BitmapFactory.decodeFile(pFilePath);
    }

    /**
     * 解码文件并按指定角度旋转
     */
    static Bitmap decodeFileRotated(String pFilePath, int pRotation)
    {
        Bitmap bitmap = BitmapFactory.decodeFile(pFilePath);
        Matrix matrix = new Matrix();
        // The rotation is about the origin, but createBitmap sizes and shifts the output to hold
        // the whole rotated image. At 90 or 270 degrees the width and height swap.
        matrix.postRotate(pRotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 旋转Bitmap
     *
     * @param pBitmap 源图片
     * @param pAngle  旋转角度
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmap(Bitmap pBitmap, int pAngle)
    {
        Matrix mMatrix = new Matrix();
        // Rotates about the centre; createBitmap grows the output to fit. Example: 200×100 at 90
        // degrees gives 100×200.
        mMatrix.setRotate(pAngle, pBitmap.getWidth() / 2f, pBitmap.getHeight() / 2f);
        return Bitmap.createBitmap(pBitmap, 0, 0, pBitmap.getWidth(), pBitmap.getHeight(), mMatrix, true);
    }

    /**
     * 从视频文件获取一帧
     *
     * @param pVideoPath 视频文件路径
     * @return 帧Bitmap
     */
    public static Bitmap getVideoFrame(String pVideoPath)
    {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try
        {
            mediaMetadataRetriever.setDataSource(pVideoPath);
            // With no time given, the retriever chooses which frame to return.
            return mediaMetadataRetriever.getFrameAtTime();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // release runs on every path. Its own errors are only printed, so a frame returned
            // from the try block still reaches the caller.
            try
            {
                mediaMetadataRetriever.release();
            }
            catch (RuntimeException | java.io.IOException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    // ==================== 内部工具方法 ====================

    /**
     * 迭代压缩JPEG到目标字节数以内
     */
    private static byte[] compressToMaxBytes(Bitmap bitmap, int maxBytes)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Binary search on JPEG quality in 0..100, starting at 50. min is the highest quality
        // known to fit and max is one below the lowest quality known to be too big.
        int quality = 50;
        int min = 0, max = 100;
        while (true)
        {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] data = baos.toByteArray();
            if (data.length < maxBytes)
            {
                min = quality;
            }
            else if (data.length > maxBytes)
            {
                max = quality - 1;
            }
            else
            {
                // An exact match of maxBytes ends the search at once.
                return data;
            }
            // Rounded-up midpoint. Example: 50 fits, so min = 50 and next = (50+100+1)/2 = 75; 75
            // is too big, so max = 74 and next = (50+74+1)/2 = 62.
            int next = (min + max + 1) / 2;
            // Ends when the midpoint stops moving. If even quality 0 is too big, the search ends
            // there and returns bytes larger than maxBytes.
            if (next == quality)
            {
                return data;
            }
            quality = next;
        }
    }

    /**
     * 从File路径压缩图片用于上传
     */
    public static byte[] compressFileForUpload(String fileLocalPath)
    {
        if (fileLocalPath == null)
            return null;
        Bitmap bitmap = null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try
        {
            // Decoded to fit within 2048 on its longer side before any JPEG pass.
            bitmap = decodeScaledFile(fileLocalPath, 2048, 2048);
            if (bitmap == null)
            {
                return null;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] mFileByte = stream.toByteArray();
            int options = 100;
            // Integer division, so the loop keeps going while the size is at least 101·1024 =
            // 103424 bytes. The first pass repeats quality 100, then steps down by 10. After
            // quality 0 the loop stops even if the size is still above the threshold.
            while (mFileByte.length / 1024 > 100 && options >= 0)
            {
                stream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);
                options -= 10;
                mFileByte = stream.toByteArray();
            }
            return mFileByte;
        }
        finally
        {
            try
            {
                stream.flush();
                stream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // The returned bytes are already copied out of the stream, so the decoded bitmap can
            // be recycled here.
            if (bitmap != null && !bitmap.isRecycled())
            {
                bitmap.recycle();
            }
        }
    }
}
