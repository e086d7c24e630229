// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): bitmap helpers (obfuscated name "i").
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class i {
    private i() {
    }

    /** The bitmap as PNG bytes; null for a null bitmap. */
    public static byte[] a(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
