/*
 * Copies only the first entry of a ZIP archive into the given output file. An archive with no
 * entries returns false without creating the output. Errors while opening, reading or writing
 * propagate as IOException. Close failures are printed and swallowed. Both streams are closed in
 * finally, the output first.
 */
package com.prirevan.gooddriver.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    public static boolean extractFirstZipEntry(File zipFile, File outputFile) throws IOException {
        ZipInputStream zis = null;
        FileOutputStream fos = null;
        try {
            zis = new ZipInputStream(new FileInputStream(zipFile));
            // getNextEntry positions the stream at the first entry. Reads then stop at that
            // entry's end, so later entries are never touched.
            if (zis.getNextEntry() == null) {
                return false;
            }
            fos = new FileOutputStream(outputFile);
            byte[] data = new byte[1024];
            int count;
            // A first entry with no data, such as a directory, leaves an empty output file and
            // still returns true.
            while ((count = zis.read(data)) > 0) {
                fos.write(data, 0, count);
            }
            return true;
        } finally {
            if (fos != null) {
                // Clearing each reference before closing means each stream is closed once, and a
                // failure closing the output does not skip closing the input.
                FileOutputStream _fos = fos;
                fos = null;
                try {
                    _fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zis != null) {
                ZipInputStream _zis = zis;
                zis = null;
                try {
                    _zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
