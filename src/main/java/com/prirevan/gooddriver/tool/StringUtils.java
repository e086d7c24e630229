/*
 * Small string helpers: dotted version comparison, HTML-to-Spanned conversion, phone masking, and
 * equality and emptiness checks that accept null.
 */
package com.prirevan.gooddriver.tool;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.prirevan.gooddriver.util.AccountValidator;

public class StringUtils {

    /**
     * Compares dot-separated numeric versions segment by segment and returns 1, -1 or 0; either
     * input empty gives -1. If v1 is longer and shares all of v2's segments, it counts as equal
     * only when its extra segments are zero: "1.2.0" vs "1.2" gives 0 and "1.2.1" gives 1. A
     * shorter v1 with matching segments always gives -1, so "1.2" vs "1.2.0" gives -1. A
     * non-numeric segment makes Integer.parseInt throw NumberFormatException.
     */
    public static int compareVersion(String v1, String v2) {
        if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2)) {
            return -1;
        }
        String[] versionArr1 = v1.split("\\.");
        String[] versionArr2 = v2.split("\\.");
        if (versionArr1.length == versionArr2.length) {
            for (int i = 0; i < versionArr1.length; i++) {
                if (Integer.parseInt(versionArr1[i]) > Integer.parseInt(versionArr2[i])) {
                    return 1;
                } else if (Integer.parseInt(versionArr1[i]) < Integer.parseInt(versionArr2[i])) {
                    return -1;
                } else if (Integer.parseInt(versionArr1[i]) == Integer.parseInt(versionArr2[i])) {
                    continue;
                }
            }
        } else if (versionArr1.length > versionArr2.length) {
            for (int i = 0; i < versionArr2.length; i++) {
                if (Integer.parseInt(versionArr1[i]) > Integer.parseInt(versionArr2[i])) {
                    return 1;
                } else if (Integer.parseInt(versionArr1[i]) < Integer.parseInt(versionArr2[i])) {
                    return -1;
                } else if (Integer.parseInt(versionArr1[i]) == Integer.parseInt(versionArr2[i])) {
                    //v2 的各段都相同时，检查 v1 余下的各段
                    if (i == versionArr2.length - 1) {
                        for (i++; i < versionArr1.length; i++) {
                            if (Integer.parseInt(versionArr1[i]) != 0) {
                                return 1;
                            }
                        }
                        return 0;
                    } else {
                        continue;
                    }
                }
            }
        } else {
            for (int i = 0; i < versionArr1.length; i++) {
                if (Integer.parseInt(versionArr1[i]) > Integer.parseInt(versionArr2[i])) {
                    return 1;
                } else if (Integer.parseInt(versionArr1[i]) < Integer.parseInt(versionArr2[i])) {
                    return -1;
                } else if (Integer.parseInt(versionArr1[i]) == Integer.parseInt(versionArr2[i])) {
                    //v1 较短且各段都与 v2 相同
                    if (i == versionArr1.length - 1) {
                        return -1;
                    } else {
                        continue;
                    }
                }
            }
        }
        return 0;
    }

    public static Spanned fromHtml(String htmlText) {
        if (htmlText == null) {
            return null;
        }
        return Html.fromHtml(htmlText);
    }

    /**
     * 隐藏电话号码中间四位
     */
    public static String maskPhone(String phone) {
        if (AccountValidator.isMobile(phone)) {
            // Keeps the first three and last four characters; an 11-character number keeps seven
            // and shows four asterisks in between. Input that fails isMobile is returned
            // unchanged.
            phone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
        }
        return phone;
    }

    public static boolean isEqual(String first, String second) {
        // Two nulls count as unequal.
        return (first == null || second == null || !first.equals(second)) ? false : true;
    }

    public static boolean isNullOrEmpty(String text) {
        // The literal text "null" counts as empty, which is how JsonHelper drops JSON nulls turned
        // into text.
        return text == null || text.equals("null") || text.equals("");
    }
}
