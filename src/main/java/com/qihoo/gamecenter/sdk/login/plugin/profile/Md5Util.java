package com.qihoo.gamecenter.sdk.login.plugin.profile;

import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

/**
 * MD5 hex of a text, used to name cached head pictures.
 */
public class Md5Util {
    public static String md5(String str) {
        return Utils.getHash(str);
    }
}
