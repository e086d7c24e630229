/*
 * Copies bundled model data files from the app's assets into its private files directory and
 * returns the local path for the synthesizer to load. getDatFilePath names each copy by the MD5
 * hex of file name plus library version, so an existing copy is reused and a new version gets a
 * fresh copy. copyAsset does the copying and md5Hex builds the name.
 */
package com.prirevan.gooddriver.tts;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class TtsDatUtils
{
    static String getDatFilePath(Context context, String version, String fileName)
    {
        // The name depends on both arguments, so the same file name under a different library
        // version hashes to a different file and older copies are not picked up.
        File datFile = new File(context.getFilesDir(), md5Hex(fileName + version) + ".dat");
        // 0: already present, 1: copied from assets, -1: copy failed
        int result = datFile.exists() ? 0 : (copyAsset(context, "baidu/" + fileName, datFile) ? 1 : -1);
        Log.d("TTSDatUtils", "genDatFile result=" + result);
        // The path is returned whatever the result, including -1, so the caller gets it even when
        // no file was written.
        return datFile.getPath();
    }

    private static String md5Hex(String text)
    {
        byte digest[];
        try
        {
            digest = MessageDigest.getInstance("MD5").digest(
                    text.getBytes("UTF-8"));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        // Each byte becomes two hex digits, with a leading zero below 0x10 (0x0A gives "0a", not
        // "a"), so MD5's 16 bytes always give 32 characters.
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest)
        {
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    private static boolean copyAsset(Context context, String assertName, File datFile)
    {
        boolean result = false;

        InputStream is = null;
        FileOutputStream fos = null;

        try
        {
            // Any leftover file is removed first so that createNewFile below can succeed.
            datFile.delete();
            File parent = datFile.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) return false;

            is = context.getAssets().open(assertName);
            if (!datFile.createNewFile()) return false;

            fos = new FileOutputStream(datFile);
            byte[] buffers = new byte[1024];
            int size;
            while ((size = is.read(buffers)) > 0) fos.write(buffers, 0, size);
            result = true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // The partial file is deleted so a later call's exists() check doesn't treat it as a
            // complete copy.
            datFile.delete();
        }
        finally
        {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if (is != null)
                try
                {
                    is.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            if (fos != null)
                try
                {
                    fos.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
        }
        return result;
    }
}
