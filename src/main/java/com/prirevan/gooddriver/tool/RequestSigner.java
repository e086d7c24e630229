/*
 * Builds request keys by encrypting a value with a fixed key through DesUtils.encryptDes and
 * prefixing a tag.
 */
package com.prirevan.gooddriver.tool;

import com.prirevan.gooddriver.util.DesUtils;

public class RequestSigner
{
    /**
     * Returns F, followed by the encrypted driver id, or null if encryption throws.
     */
    public String signId(int driverId)
    {
        String idIEncry = null;
        try
        {
            idIEncry = DesUtils.encryptDes(String.valueOf(driverId), "ID_ENCRYPT_KEY_PLACEHOLDER");
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        String postKey = "F," + idIEncry;
        return postKey;
    }

    /**
     * Encrypts the timestamp, random value and VIN joined by commas, then prefixes 100,. For
     * example, 1000, 7 and VIN X encrypt the text 1000,7,X. Returns null if encryption throws.
     */
    public String signRequest(long timestamp, long random, String vehicleVin)
    {
        String netMeterKey = null;
        String keyWord = timestamp + "," + random + "," + vehicleVin;
        try
        {
            netMeterKey = DesUtils.encryptDes(keyWord, "REQUEST_KEY_PLACEHOLDER");
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        String postKeyStr = "100," + netMeterKey;
        return postKeyStr;
    }
}
