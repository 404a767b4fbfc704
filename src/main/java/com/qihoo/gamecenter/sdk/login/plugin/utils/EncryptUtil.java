/*
 * Converts strings to and from a DES-encrypted, Base64 and optionally URL-encoded form. Encryption
 * turns plain text into UTF-8 bytes, encrypts them with DES in CBC mode with PKCS5 padding, and
 * writes the result as Base64 without line breaks. The quc variants add URL encoding on top, and
 * decryption runs the same steps backwards. Each step returns null on null or empty input or on
 * any exception, so a failure anywhere in a chain gives null instead of throwing.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.util.Base64;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class EncryptUtil {
    
    private static final String TAG = "EncryptUtil";
    private static final String CHARSET_NAME = "UTF-8";
    
    public static String decryptStr(String dataStr, String key) {
        return fromDesByteArrayToString(fromBase64StrToByteArray(dataStr), key);
    }
    
    public static String encryptStr(String dataStr, String key) {
        return fromByteArrayToBase64Str(fromPlainToDesByteArray(dataStr, key));
    }
    
    public static byte[] fromBase64StrToByteArray(String dataStr) {
        byte[] dataByte = null;
        if (dataStr != null && dataStr.length() > 0) {
            try {
                dataByte = Base64.decode(dataStr, Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dataByte;
    }
    
    public static String fromByteArrayToBase64Str(byte[] dataByte) {
        String dataStr = null;
        if (dataByte != null) {
            try {
                dataStr = Base64.encodeToString(dataByte, Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dataStr;
    }
    
    public static String fromDesByteArrayToString(byte[] data, String key) {
        String dataStr = null;
        if (data != null) {
            try {
                // The UTF-8 key bytes serve as both the DES key and the CBC IV. DESKeySpec needs
                // at least 8 bytes and the IV must be one 8-byte block, so a key of exactly 8
                // UTF-8 bytes is what both accept; any other length ends in null through the
                // catch.
                DESKeySpec desKeySpec = new DESKeySpec(key.getBytes(CHARSET_NAME));
                SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                AlgorithmParameterSpec paramSpec = new IvParameterSpec(key.getBytes(CHARSET_NAME));
                cipher.init(Cipher.DECRYPT_MODE, secretKey, paramSpec); 
                byte[] plainbyte = cipher.doFinal(data);
                // The decrypted bytes are read as UTF-8, matching the encoding used when
                // encrypting.
                dataStr = new String(plainbyte, CHARSET_NAME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dataStr;
    }
    
    public static byte[] fromPlainToDesByteArray(String dataStr, String key) {
        byte[] data = null;
        // Empty plain text gives null, not an encrypted empty string.
        if (dataStr != null && dataStr.length() > 0) {
            try {
                DESKeySpec desKeySpec = new DESKeySpec(key.getBytes(CHARSET_NAME));
                SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                AlgorithmParameterSpec paramSpec = new IvParameterSpec(key.getBytes(CHARSET_NAME));
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, paramSpec); 
                data = cipher.doFinal(dataStr.getBytes(CHARSET_NAME));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }
    
    /**
     * Input must be URL-encoded, because URLDecoder turns a raw Base64 plus sign into a space,
     * which changes the data before Base64 decoding.
     */
    public static String qucDecryptStr(String dataStr, String key) {
        return decryptStr(toUrlDecodeStr(dataStr), key);
    }
    
    public static String qucEncryptStr(String dataStr, String key) {
        // Plain text becomes DES bytes, those become Base64 text, and URL encoding then escapes
        // its +, / and = characters.
        return toUrlEncodeStr(encryptStr(dataStr, key));
    }
    
    public static String toUrlDecodeStr(String dataStr) {
        String dataDecodeStr = null;
        if (dataStr != null && dataStr.length() > 0) {
            try {
                dataDecodeStr = URLDecoder.decode(dataStr, CHARSET_NAME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dataDecodeStr;
    }
    
    public static String toUrlEncodeStr(String dataStr) {
        String dataEncodeStr = null;
        if (dataStr != null && dataStr.length() > 0) {
            try {
                dataEncodeStr = URLEncoder.encode(dataStr, CHARSET_NAME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dataEncodeStr;
    }

}
