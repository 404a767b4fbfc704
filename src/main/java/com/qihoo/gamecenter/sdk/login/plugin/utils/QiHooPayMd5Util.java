package com.qihoo.gamecenter.sdk.login.plugin.utils;

import java.util.Locale;

/**
 * MD5 as lower-case hex, the form the passport server takes for passwords and signatures.
 */
public class QiHooPayMd5Util {
    public static String md5LowerCase(String str) {
        return Utils.getHash(str).toLowerCase(Locale.US);
    }
}
