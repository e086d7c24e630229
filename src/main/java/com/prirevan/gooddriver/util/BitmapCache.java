package com.prirevan.gooddriver.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps of the older screens: an in-memory cache handed between screens, cached pictures on
 * disk and QR codes.
 */
public class BitmapCache {

    private static final Map<String, SoftReference<Bitmap>> CACHE = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    /** The shared cache: key to a soft reference of the bitmap. */
    public static Map<String, SoftReference<Bitmap>> getCache() {
        return CACHE;
    }

    /** A black-on-white QR code of the text; null when it cannot be encoded. */
    public static Bitmap createQrCode(String text, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++)
                    pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The icon of a goods type: the goods of the shop are coupons, so every type shows the coupon icon. */
    public static int getTypeResId(int goodsTypeId) {
        return R.drawable.coupon;
    }

    /**
     * The picture of the url cached under the picture directory's sub directory, scaled down to
     * at most width x height when both are above 0; null when it is not cached. The last
     * argument asks for a copy that may be changed.
     */
    public static Bitmap loadBitmap(String dir, String url, int width, int height, boolean mutable) {
        if (url == null)
            return null;
        File file = new File(StoragePaths.getPictureDirPath(MainApp.instance) + dir, HashUtil.hash(url));
        if (!file.exists())
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
                sample *= 2;
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        options.inMutable = mutable;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /** Stores the picture of the url where {@link #loadBitmap} finds it (PNG); returns whether it was written. */
    public static boolean saveBitmap(String dir, String url, Bitmap bitmap) {
        if (url == null || bitmap == null)
            return false;
        File folder = new File(StoragePaths.getPictureDirPath(MainApp.instance) + dir);
        if (!folder.exists() && !folder.mkdirs())
            return false;
        java.io.FileOutputStream out = null;
        try {
            out = new java.io.FileOutputStream(new File(folder, HashUtil.hash(url)));
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
    }
}
