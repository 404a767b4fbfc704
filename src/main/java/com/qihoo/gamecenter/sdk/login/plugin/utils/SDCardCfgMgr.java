/*
 * Keeps a hashed account value in a small JSON file on external storage, with shared preferences
 * as a fallback and a static field as an in-memory cache. saveQTLoginAccount hashes the value,
 * writes {"p": hash} to config under the .360gamecentersdk folder, and writes the preference only
 * when the file write fails; either way it updates the cache. getQTLoginAccount uses the cache
 * when it is non-empty, then the file, then preferences, and caches what it finds.
 * isLocalPhoneAccount hashes a raw account the same way and compares it with the stored value.
 * clearQTLoginInfo also blanks the preference and the cache; clearDeviceLoginInfo only deletes
 * config2.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.nio.CharBuffer;

import org.json.JSONObject;

public class SDCardCfgMgr {
    private static final String TAG = "SDCardCfgMgr";
    private static final String SDK_ACCOUNT_CFG_FILE = "config";
    private static final String SDK_DEVICE_LOGIN_CFG = "config2";
    public static final String WEIBO_ACCOUNT_CFG_FILE = "config3";
    private static final String SDK_PHONE_CFG_KEY = "p";

    public static final String DESKEY = "DES_KEY3";
    public static final String SDK_CFG_FOLDER = ".360gamecentersdk";

    /**
     * Holds the hashed value, never the raw account; null or empty means it must be loaded again.
     */
    private static String mQTAccountCache = null;

    /**
     * Returns null when external storage is not mounted or the lookup throws.
     */
    public static String getExternalStorageRoot(Context context) {
        LogUtil.d(TAG, "getUserCacheFolder Entry!");
        String qpRootPath = null;
        boolean externalStorageExist = false;
        try {
            boolean status = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            if (status) {
                externalStorageExist = true;
            }
            if (externalStorageExist) {
                qpRootPath = Environment.getExternalStorageDirectory()
                        + "/" + SDK_CFG_FOLDER;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getUserCacheFolder exception", e);
        }
        return qpRootPath;
    }

    public static void clearQTLoginInfo(Context context) {
        LogUtil.d(TAG, "clear QT entry");
        try {
            boolean status = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            if (status) {
                String path = Environment.getExternalStorageDirectory() + "/"
                        + SDK_CFG_FOLDER + "/" + SDK_ACCOUNT_CFG_FILE;
                File f = new File(path);
                if (f.exists()) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The preference and cache are cleared even when storage is unmounted, so the next read
        // cannot return the old value from them.
        PreferenceUtils.putSDKPlugInString(context,
                "qt_login_account", "");
        mQTAccountCache = null;
    }

    public static void clearDeviceLoginInfo() {
        LogUtil.d(TAG, "clear infos");
        try {
            boolean status = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            if (status) {
                String path = Environment.getExternalStorageDirectory() + "/"
                        + SDK_CFG_FOLDER + "/" + SDK_DEVICE_LOGIN_CFG;
                File f = new File(path);
                if (f.exists()) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "clear info exception", e);
        }
    }

    public static String getQTLoginAccount(Context context) {
        LogUtil.d(TAG, "get QT account entry");
        String strRet = "";
        // A non-empty cache skips storage entirely, so the file is read at most once until a save
        // or clear resets the cache.
        if (!TextUtils.isEmpty(mQTAccountCache)) {
            LogUtil.d(TAG, "get qt account from cache: " + mQTAccountCache);
            return mQTAccountCache;
        }
        FileReader fileReader = null;
        try {
            boolean status = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            if (status) {
                String path = Environment.getExternalStorageDirectory() + "/"
                        + SDK_CFG_FOLDER + "/" + SDK_ACCOUNT_CFG_FILE;
                File f = new File(path);

                if (f.exists()) {
                    long nFileLen = f.length();
                    LogUtil.d(TAG, "file len: " + Long.toString(nFileLen));
                    // A saved file is {"p":"<32 hex chars>"}, which is 40 characters, so it fits
                    // under 50; a larger file is treated as absent.
                    if (nFileLen <= 50) {
                        fileReader = new FileReader(f);
                        // The buffer is sized by the file's byte length and filled with chars,
                        // which match one to one for the ASCII content written by
                        // saveQTLoginAccount.
                        CharBuffer cb = CharBuffer.allocate((int) f.length());
                        fileReader.read(cb);
                        String qtJson = new String(cb.array());
                        JSONObject oRoot = new JSONObject(qtJson);
                        strRet = oRoot.optString(SDK_PHONE_CFG_KEY, "");
                        LogUtil.d(TAG, "read qt account: " + strRet);
                    } else {
                        strRet = null;
                        LogUtil.d(TAG, "file too long!");
                    }
                } else {
                    strRet = null;
                    LogUtil.d(TAG, "qt account not exist in sdcard");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fileReader) {
                try {
                    fileReader.close();
                } catch (Exception e) {

                }
            }
        }
        // Empty covers a missing or oversized file (null), a missing p key and unmounted storage
        // (still ""), and in each of these cases preferences are tried.
        if (TextUtils.isEmpty(strRet)) {
            strRet = PreferenceUtils.getSDKPlugInString(context,
                    "qt_login_account");
            LogUtil.d(TAG, "get from sdcard read preference: " + strRet);
        }
        // An empty result is cached too, but the isEmpty check above makes the next call read
        // storage again.
        mQTAccountCache = strRet;
        return mQTAccountCache;
    }

    public static boolean isLocalPhoneAccount(Context context, String qtAccount) {
        boolean isLocalPhone = false;
        if (!TextUtils.isEmpty(qtAccount)) {
            // Both sides are lowercase MD5 hex, and the comparison also ignores case.
            qtAccount = QiHooPayMd5Util.md5LowerCase(qtAccount);
            String lastLogPhone = getQTLoginAccount(context);
            if (!TextUtils.isEmpty(lastLogPhone)) {
                isLocalPhone = qtAccount.equalsIgnoreCase(lastLogPhone);
            }
        }
        return isLocalPhone;
    }

    public static void saveQTLoginAccount(Context context, String strPhone) {
        LogUtil.d(TAG, "saveQTLoginAccount Entry");
        if (!TextUtils.isEmpty(strPhone)) {
            // Only non-empty input is hashed; an empty or null value is stored as given.
            strPhone = QiHooPayMd5Util.md5LowerCase(strPhone);
            LogUtil.d(TAG, "encode: " + strPhone);
        }
        boolean bSaved = false;
        try {
            boolean status = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            if (status) {
                String dirPath = Environment.getExternalStorageDirectory()
                        + "/" + SDK_CFG_FOLDER;
                File dir = new File(dirPath);
                if (!dir.exists() || dir.isFile()) {
                    dir.mkdirs();
                }
                String fPath = dirPath + "/" + SDK_ACCOUNT_CFG_FILE;
                File f = new File(fPath);
                // The old file is deleted and recreated so it holds only the new JSON object.
                if (f.exists()) {
                    f.delete();
                }
                f.createNewFile();
                if (f.exists()) {
                    String infoStr = "";
                    JSONObject jsonInfo = new JSONObject();
                    jsonInfo.put(SDK_PHONE_CFG_KEY, strPhone);
                    infoStr = jsonInfo.toString();
                    FileOutputStream fos = new FileOutputStream(f, false);
                    try {
                        fos.write(infoStr.getBytes());
                    } finally {
                        fos.close();
                    }
                    bSaved = true;
                    LogUtil.d(TAG, "save qt account in sdcard ok!");
                } else {
                    bSaved = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The preference is written only when the file save fails, so after a successful save any
        // older preference value stays, and readers reach it only when the file gives nothing.
        if (!bSaved) {
            LogUtil.d(TAG, "save qt account in sdcard failed, save at preference!");
            PreferenceUtils.putSDKPlugInString(context,
                    "qt_login_account", strPhone);
        }
        // The cache always takes the new value, whether it went to the file or to preferences.
        mQTAccountCache = strPhone;
    }
}
