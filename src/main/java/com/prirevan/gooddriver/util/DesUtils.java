/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding and returns the ciphertext as Base64
 * text.
 */
package com.prirevan.gooddriver.util;



import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtils
{
    //算法/模式/填充
    //CBC模式是第一个块使用初始向量IV，以后每块第n个分组会将第n-1个加密的分组与其进行XOR(异或)运算
    //在加密数据的最后一个区块时，若区块不足8个字节，则需要数据填充PKCS5Padding
    public static String encryptDes(String data, String key) throws Exception
    {
        if(data == null || key == null)
            return null;

        // String bytes come from the platform default charset. DESKeySpec reads the first 8 key
        // bytes and throws InvalidKeyException when there are fewer. The IV array is 8 bytes
        // because DES uses 8-byte blocks.
        byte[] newData = desEncrypt(data.getBytes(), key.getBytes(), new byte[8]);
        return new BASE64Encoder().encode(newData);
    }

    /**
     * 对数据进行des加密
     * @param data 明文
     * @param key 秘钥
     * @param iv 向量
     * @return 密文
     */
    private static byte[] desEncrypt(byte[] data, byte[] key, byte[] iv) throws Exception {
        // DESKeySpec是一个使用原始字节数组的DES密钥的透明表示
        DESKeySpec desKeySpec = new DESKeySpec(key);
        SecretKeyFactory sf = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = sf.generateSecret(desKeySpec);
        // DES/CBC/PKCS5Padding
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // IvParameterSpec参数规范
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        // 用密钥和向量将Cipher初始化为加密模式
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        // PKCS5 always adds 1 to 8 bytes, so 5 plaintext bytes give 8 ciphertext bytes and 8 give
        // 16.
        byte[] encryptedData = cipher.doFinal(data);
        // 返回加密后的数据
        return encryptedData;
    }
}
