/*
 * Provides static helpers for an account registration flow: input checks, a per-device identifier,
 * and builders for request URLs. The input checks cover ASCII-only passwords and names, email
 * shape, CJK characters and weak passwords. Each URL builder hashes any password with
 * Utils.getHash, then URL-encodes and lowercases it. It then fills a HashMap of request parameters
 * that always includes a method entry, and passes that map with the app key to
 * QucIntfUtil.getPassortUrl to get the final string. The identifier from getGuid goes under the
 * key mid in the register and SMS-check requests, and getDigitalSignatureSign hashes an identifier
 * with a random value in the same hash-encode-lowercase way. No mutable state is kept; beyond the
 * methods, the class only exposes constants for callers.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QucIntfUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * All members are static and no field is ever written after initialization, so calls can be made
 * from any thread in any order. Context parameters are either ignored (getOSVer, getRandomVerify)
 * or used to reach the telephony service and QucIntfUtil.
 */
public class RegisterUtils {
    /**
     * Log tag for every LogUtil.d call below, so all debug output from these helpers can be
     * filtered under one name.
     */
    private static final String TAG = "RegisterUtils";

    /**
     * Ends in '?', so a query string can be appended directly with no separator; no method in this
     * class reads it.
     */
    public static final String USER_URL = "http://login.nova.example/intf.php?";

    public static final String APP_TAG = "360mobile";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /**
     * Result codes exposed to callers. Together with the ones below through REG_SMS_SIM_ERROR,
     * there are 21 codes, and all of them are distinct. REG_OK is the only zero among them, so a
     * switch over these values needs no shared branch and zero alone marks the OK case.
     */
    public final static int REG_OK = 0;
    public final static int REG_NAME_VACANT = 215;
    public final static int REG_NAME_INVALID = 225;
    public final static int REG_NAME_USED = 213;
    public final static int REG_ACCOUNT_VACANT = 1030;
    public final static int REG_VERIFY_ERROR = 5011;
    public static final int REG_MAIL_FORMAT = 232;
    public final static int REG_NAME_TOO_LONG= 231;

    public final static int REG_ACCOUNT_TYPE = 1033;
    public final static int REG_ACCOUNT_LENGTH = 1034;
    public final static int REG_ACCOUNT_INVALID = 1035;
    public final static int REG_ACCOUNT_USED = 1037;

    /**
     * 9997, 9998 and 9999 form a separate block from the other codes. No method in this class
     * returns or compares against any of these codes.
     */
    public static final int REG_SMS_ERROR_CODE = 9999;
    public static final int REG_VERIFY_NEED = 5010;

    public static final int REG_REQ_SOURCE = 1250;
    public static final int REG_MID_INVALID = 1252;
    public static final int REG_ENCRYPTION_INVALID = 1251;
    public static final int REG_PWD_SECURITY = 1070;
    public static final int REG_PWD_INVALID = 1060;

    public final static int REG_SMS_SEND_FAIL = 9997;
    public final static int REG_SMS_SIM_ERROR = 9998;

    //密码检查
    private static final String POOR_PWD = "asdasd,asdfgh,asdfghjkl,Iloveyou,qwerty,Password,Passwd,Woaini,Wodemima,Woaiwojia,zxcvbn,tamade,nimade,123abc,0123456,0123456789,100200,102030,121212,111222,115415,123000,123123,123789,12301230,123321,123456,1234560,123465,1234567,12345678,123456789,1234567890,123123123,1314520,1314521,147258369,147852369,159357,168168,201314,211314,321321,456456,4655321,521521,5201314,520520,741852,741852963,7758258,7758521,654321,852963,987654,963852741,000000,11111111111111,112233,666666,888888,abcdef,abcabc,abc123,a1b2c3,aaa111,123qwe,qweasd,admin,password,p@ssword,passwd,iloveyou,1qaz2wsx,qwertyuiop,qq123456,1q2w3e4r,123456abc,abc123456,qazwsxedc,1q2w3e4r5t";

    /**
     * Same bounds as isChinese's numbers (0x4E00 = 19968, 0x9FA5 = 40869). Since hasChinese uses
     * find, one matching character is enough, and the + does not change the result.
     */
    private static final String HAS_CHINESE_REGEX = "[\\u4e00-\\u9fa5]+";

    public static final String REG_SMS_NUMBER = "10690000000";
    /**
     * Ends with the rand_code parameter name and '=', so the value must be appended directly and
     * URL-encoded by the caller if it can hold reserved characters.
     */
    public static final String REG_SMS_URL = "https://openapi.nova.example/internal/check_is_mobile_register_succ.json?rand_code=";
    
    /**
     * Public timing values read only by callers; nothing in this class consumes them, and the code
     * does not state their unit.
     */
    public static final long REG_REQUEST_DURATION = 30000;    
    public static final long REG_LOOP_DURATION = 5000;    
    public static final long REG_LOOP_DURATION_2 = 2000;    

    public static final String URER_PROTOCOL = "<html xmlns=\"http://www.w3.org/TR/REC-html40\"><head><link rel=File-List href=\"Nova\u7528\u6237\u670d\u52a1\u534f\u8bae.files/filelist.xml\"></head><body lang=ZH-CN link=blue vlink=purple style='tab-interval:21.0pt;text-justify-trim:punctuation'><div class=WordSection1 style='layout-grid:15.6pt'>" +
            "<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>\u8bf7\u52a1\u5fc5\u8ba4\u771f\u9605\u8bfb\u548c\u7406\u89e3\u672c\u300a\u7528\u6237\u670d\u52a1\u534f\u8bae\u300b\uff08\u4ee5\u4e0b\u7b80\u79f0\u300a\u534f\u8bae\u300b\uff09\u4e2d\u89c4\u5b9a\u7684\u6240\u6709\u6743\u5229\u548c\u9650\u5236\u3002\u9664\u975e\u60a8\u63a5\u53d7\u672c\u300a\u534f\u8bae\u300b\u6761\u6b3e\uff0c\u5426\u5219\u60a8\u65e0\u6743\u6ce8\u518c\u3001\u767b\u5f55\u6216\u4f7f\u7528\u672c\u534f\u8bae\u6240\u6d89\u53ca\u7684\u76f8\u5173\u670d\u52a1\u3002\u60a8\u4e00\u65e6\u6ce8\u518c\u3001\u767b\u5f55\u3001\u4f7f\u7528\u6216\u4ee5\u4efb\u4f55\u65b9\u5f0f\u4f7f\u7528\u672c\u300a\u534f\u8bae\u300b\u6240\u6d89\u53ca\u7684\u76f8\u5173\u670d\u52a1\u7684\u884c\u4e3a\u5c06\u89c6\u4e3a\u5bf9\u672c\u300a\u534f\u8bae\u300b\u7684\u63a5\u53d7\uff0c\u5373\u8868\u793a\u60a8\u540c\u610f\u63a5\u53d7\u672c\u300a\u534f\u8bae\u300b\u5404\u9879\u6761\u6b3e\u7684\u7ea6\u675f\u3002\u5982\u679c\u60a8\u4e0d\u540c\u610f\u672c\u300a\u534f\u8bae\u300b\u4e2d\u7684\u6761\u6b3e\uff0c\u8bf7\u4e0d\u8981\u6ce8\u518c\u3001\u767b\u5f55\u6216\u4f7f\u7528\u672c\u300a\u534f\u8bae\u300b\u76f8\u5173\u670d\u52a1\u3002\u672c\u300a\u534f\u8bae\u300b\u662f\u7528\u6237\u4e0eAcme Ltd.\uff08\u4e0b\u79f0\u201cAcme<span lang=EN-US>Nova</span>\u201d\uff09\u4e4b\u95f4\u7684\u6cd5\u5f8b\u534f\u8bae\u3002<span lang=EN-US><o:p></o:p></span></span></p>" +
            "<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>1.</span></strong><strong><spanstyle='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>\u670d\u52a1\u5185\u5bb9</span></strong><spanclass=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'><br>1.1</span><span class=GramE><span style='font-size:9.0pt;color:#666666'>Acme</span></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'>Nova</span><spanstyle='font-size:9.0pt;color:#666666'>\u4e3a<span lang=EN-US>Nova</span>\u5b89\u5168\u4e2d\u5fc3\u7f51\u7ad9\uff08\u7f51\u5740\uff1a</span><spanlang=EN-US><a href=\"http://www.nova.example/\" target=\"_blank\"><span style='font-size:9.0pt;color:#000099'>www.nova.example</span></a></span><span style='font-size:9.0pt;color:#666666'>\uff0c\u4ee5\u4e0b\u7b80\u79f0\u201c<span lang=EN-US>Nova</span>\u201d\uff09\u7684\u6240\u6709\u8005\u53ca\u7ecf\u8425\u8005\uff0c\u5b8c\u5168\u6309\u7167\u5176\u53d1\u5e03\u7684\u670d\u52a1\u6761\u6b3e\u548c\u64cd\u4f5c\u89c4\u5219\u63d0\u4f9b\u57fa\u4e8e\u4e92\u8054\u7f51\u4ee5\u53ca\u79fb\u52a8\u4e92\u8054\u7f51\u7684\u76f8\u5173\u670d\u52a1\uff08\u4ee5\u4e0b\u7b80\u79f0\u201c\u7f51\u7edc\u670d\u52a1\u201d\uff09<spanlang=EN-US>Nova</span>\u7f51\u7edc\u670d\u52a1\u7684\u5177\u4f53\u5185\u5bb9\u7531<span lang=EN-US>Nova</span>\u6839\u636e\u5b9e\u9645\u60c5\u51b5\u63d0\u4f9b\uff0c\u5305\u62ec\u4f46\u4e0d\u9650\u4e8e\u6211\u7684<spanlang=EN-US>Nova</span>\u7b49\u3002<span class=apple-converted-space><span lang=EN-US>&nbsp;</span></span><spanlang=EN-US><br>1.2</span>\u60a8\u4e00\u65e6\u6ce8\u518c\u6210\u529f\u6210\u4e3a\u7528\u6237\uff0c\u60a8\u5c06\u5f97\u5230\u4e00\u4e2a\u5bc6\u7801\u548c\u8d26\u53f7\uff0c\u60a8\u9700\u8981\u5bf9\u81ea\u5df1\u5728\u5e10\u6237\u4e2d\u7684\u6240\u6709\u6d3b\u52a8\u548c\u4e8b\u4ef6\u8d1f\u5168\u8d23\u3002\u5982\u679c\u7531\u4e8e\u60a8\u7684\u8fc7\u5931\u5bfc\u81f4\u60a8\u7684\u8d26\u53f7\u548c\u5bc6\u7801\u8131\u79bb\u60a8\u7684\u63a7\u5236\uff0c\u5219\u7531\u6b64\u5bfc\u81f4\u7684\u9488\u5bf9\u60a8\u3001<spanlang=EN-US>Nova</span>\u6216\u4efb\u4f55\u7b2c\u4e09\u65b9\u9020\u6210\u7684\u635f\u5bb3\uff0c\u60a8\u5c06\u627f\u62c5\u5168\u90e8\u8d23\u4efb\u3002<span lang=EN-US><br>1.3</span>\u7528\u6237\u7406\u89e3\u5e76\u63a5\u53d7\uff0cAcme<span lang=EN-US>Nova</span>\u4ec5\u63d0\u4f9b\u76f8\u5173\u7684\u7f51\u7edc\u670d\u52a1\uff0c\u9664\u6b64\u4e4b\u5916\u4e0e\u76f8\u5173\u7f51\u7edc\u670d\u52a1\u6709\u5173\u7684\u8bbe\u5907\uff08\u5982\u4e2a\u4eba\u7535\u8111\u3001\u624b\u673a\u3001\u53ca\u5176\u4ed6\u4e0e\u63a5\u5165\u4e92\u8054\u7f51\u6216\u79fb\u52a8\u4e92\u8054\u7f51\u6709\u5173\u7684\u88c5\u7f6e\uff09\u53ca\u6240\u9700\u7684\u8d39\u7528\uff08\u5982\u4e3a\u63a5\u5165\u4e92\u8054\u7f51\u800c\u652f\u4ed8\u7684\u7535\u8bdd\u8d39\u53ca\u4e0a\u7f51\u8d39\u3001\u4e3a\u4f7f\u7528\u79fb\u52a8\u7f51\u800c\u652f\u4ed8\u7684\u624b\u673a\u8d39\uff09\u5747\u5e94\u7531\u7528\u6237\u81ea\u884c\u8d1f\u62c5\u3002<spanlang=EN-US><o:p></o:p></span></span></p>" +
            "<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>2.</span></strong><strong><spanstyle='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>\u7528\u6237\u4f7f\u7528\u89c4\u5219</span></strong><spanclass=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'><br>2.1</span><span style='font-size:9.0pt;color:#666666'>\u7528\u6237\u5728\u7533\u8bf7<span class=GramE>\u4f7f\u7528Acme</span><spanlang=EN-US>Nova</span>\u7f51\u7edc\u670d\u52a1\u65f6\uff0c\u5fc5\u987b<span class=GramE>\u5411Acme</span><span lang=EN-US>Nova</span>\u63d0\u4f9b\u51c6\u786e\u7684\u4e2a\u4eba\u8d44\u6599\uff0c\u5982\u4e2a\u4eba\u8d44\u6599\u6709\u4efb\u4f55\u53d8\u52a8\uff0c\u5fc5\u987b\u53ca\u65f6\u66f4\u65b0\u3002\u56e0\u7528\u6237\u63d0\u4f9b\u4e2a\u4eba\u8d44\u6599\u4e0d\u51c6\u786e\u3001\u4e0d\u771f\u5b9e\u800c\u5f15\u53d1\u7684\u4e00\u5207\u540e\u679c\u7531\u7528\u6237\u627f\u62c5\u3002<spanlang=EN-US><br>2.2</span>\u7528\u6237\u4e0d\u5e94\u5c06\u5176<span class=GramE>\u8d26\u53f7</span>\u3001\u5bc6\u7801\u8f6c\u8ba9\u3001\u51fa\u501f\u6216\u4ee5\u4efb\u4f55\u8131\u79bb\u7528\u6237\u63a7\u5236\u7684\u5f62\u5f0f\u4ea4\u7531\u4ed6\u4eba\u4f7f\u7528\u3002\u5982\u7528\u6237\u53d1\u73b0\u5176<spanclass=GramE>\u8d26\u53f7</span>\u906d\u4ed6\u4eba\u975e\u6cd5\u4f7f\u7528\uff0c\u5e94\u7acb\u5373<span class=GramE>\u901a\u77e5Acme</span><span lang=EN-US>Nova</span>\u3002\u56e0\u9ed1\u5ba2\u884c\u4e3a\u6216\u7528\u6237\u7684\u4fdd\u7ba1\u758f\u5ffd\u5bfc\u81f4<spanclass=GramE>\u8d26\u53f7</span>\u3001\u5bc6\u7801\u906d\u4ed6\u4eba\u975e\u6cd5\u4f7f\u7528\uff0c<span class=GramE>Acme</span><span lang=EN-US>Nova</span>\u4e0d\u627f\u62c5\u4efb\u4f55\u8d23\u4efb\u3002<spanlang=EN-US><br>2.3</span>\u7528\u6237\u5e94\u5f53\u4e3a\u81ea\u8eab\u6ce8\u518c<span class=GramE>\u5e10\u6237</span>\u4e0b\u7684\u4e00\u5207\u884c\u4e3a\u8d1f\u8d23\uff0c\u56e0\u7528\u6237\u884c\u4e3a\u800c\u5bfc\u81f4\u7684\u7528\u6237\u81ea\u8eab\u6216\u5176\u4ed6\u4efb\u4f55\u7b2c\u4e09\u65b9\u7684\u4efb\u4f55\u635f\u5931\u6216\u635f\u5bb3\uff0c<spanclass=GramE>Acme</span><span lang=EN-US>Nova</span>\u4e0d\u627f\u62c5\u8d23\u4efb\u3002<span lang=EN-US><br>2.4</span>\u7528\u6237\u7406\u89e3\u5e76\u63a5\u53d7\u6211<span class=GramE>\u559c\u6b22\u7f51</span>\u63d0\u4f9b\u7684\u670d\u52a1\u4e2d\u53ef\u80fd\u5305\u62ec\u5e7f\u544a\uff0c\u7528\u6237\u540c\u610f\u5728\u4f7f\u7528\u8fc7\u7a0b\u4e2d<spanclass=GramE>\u663e\u793aAcme</span><span lang=EN-US>Nova</span>\u548c\u7b2c\u4e09<span class=GramE>\u65b9\u4f9b\u5e94</span>\u5546\u3001\u5408\u4f5c\u4f19\u4f34\u63d0\u4f9b\u7684\u5e7f\u544a\u3002<spanlang=EN-US><br>2.5</span>\u7528\u6237\u5728<span class=GramE>\u4f7f\u7528Acme</span><span lang=EN-US>Nova</span>\u7f51\u7edc\u670d\u52a1\u8fc7\u7a0b\u4e2d\uff0c\u5fc5\u987b\u9075\u5faa\u4ee5\u4e0b\u539f\u5219\uff1a<spanlang=EN-US><br>2.5.1</span>\u9075\u5b88\u4e2d\u56fd\u6709\u5173\u7684\u6cd5\u5f8b\u548c\u6cd5\u89c4\uff1b<span lang=EN-US><br>2.5.2</span>\u9075\u5b88\u6240\u6709\u4e0e\u7f51\u7edc\u670d\u52a1\u6709\u5173\u7684\u7f51\u7edc\u534f\u8bae\u3001\u89c4\u5b9a\u548c\u7a0b\u5e8f\uff1b<span lang=EN-US><br>2.5.3</span>\u4e0d\u5f97\u4e3a\u4efb\u4f55\u975e\u6cd5\u76ee\u7684\u800c\u4f7f\u7528\u7f51\u7edc\u670d\u52a1\u7cfb\u7edf\uff1b<span lang=EN-US><br>2.5.4</span>\u4e0d\u5f97<span class=GramE>\u5229\u7528Acme</span><span lang=EN-US>Nova</span>\u7f51\u7edc\u670d\u52a1\u7cfb\u7edf\u8fdb\u884c\u4efb\u4f55\u53ef\u80fd\u5bf9\u4e92\u8054\u7f51\u6216\u79fb\u52a8<spanclass=GramE>\u7f51\u6b63\u5e38</span>\u8fd0\u8f6c\u9020\u6210\u4e0d\u5229\u5f71\u54cd\u7684\u884c\u4e3a\uff1b<span lang=EN-US><br>2.5.5</span>\u4e0d\u5f97<span class=GramE>\u5229\u7528Acme</span><span lang=EN-US>Nova</span>\u63d0\u4f9b\u7684\u7f51\u7edc\u670d\u52a1\u4e0a\u4f20\u3001\u5c55\u793a\u6216\u4f20\u64ad\u4efb\u4f55\u865a\u5047\u7684\u3001\u9a9a\u6270\u6027\u7684\u3001\u4e2d\u4f24\u4ed6\u4eba\u7684\u3001\u8fb1\u9a82\u6027\u7684\u3001\u6050\u5413\u6027\u7684\u3001\u5eb8\u4fd7\u6deb\u79fd\u7684\u6216\u5176\u4ed6\u4efb\u4f55\u975e\u6cd5\u7684\u4fe1\u606f\u8d44\u6599\uff1b<spanlang=EN-US><br>2.5.6</span>\u4e0d\u5f97<span class=GramE>\u4fb5\u72afAcme</span><span lang=EN-US>Nova</span>\u548c\u5176\u4ed6\u4efb\u4f55\u7b2c\u4e09\u65b9\u7684\u4e13\u5229\u6743\u3001\u8457\u4f5c\u6743\u3001\u5546\u6807\u6743\u3001\u540d\u8a89\u6743\u6216\u5176\u4ed6\u4efb\u4f55\u5408\u6cd5\u6743\u76ca\uff1b<spanlang=EN-US><br>2.5.7</span>\u4e0d\u5f97<span class=GramE>\u5229\u7528Acme</span><span lang=EN-US>Nova</span>\u7f51\u7edc\u670d\u52a1\u7cfb\u7edf\u8fdb\u884c\u4efb\u4f55<spanclass=GramE>\u4e0d\u5229\u4e8eAcme</span><span lang=EN-US>Nova</span>\u7684\u884c\u4e3a\uff1b<span lang=EN-US><br>2.5.8</span>\u5982\u53d1\u73b0\u4efb\u4f55\u975e\u6cd5\u4f7f\u7528\u7528\u6237<span class=GramE>\u8d26\u53f7</span>\u6216<span class=GramE>\u8d26\u53f7</span>\u51fa\u73b0\u5b89\u5168\u6f0f\u6d1e\u7684\u60c5\u51b5\uff0c\u5e94\u7acb\u5373<spanclass=GramE>\u901a\u544aAcme</span><span lang=EN-US>Nova</span>\u3002<span lang=EN-US><br>2.6</span>\u5982\u7528\u6237\u5728\u4f7f\u7528\u7f51\u7edc\u670d\u52a1\u65f6\u8fdd\u53cd\u4efb\u4f55\u4e0a\u8ff0\u89c4\u5b9a\uff0c<span class=GramE>Acme</span><span lang=EN-US>Nova</span>\u6216\u5176\u6388\u6743\u7684\u4eba\u6709\u6743\u8981\u6c42\u7528\u6237\u6539\u6b63\u6216\u76f4\u63a5\u91c7\u53d6\u4e00\u5207\u5fc5\u8981\u7684\u63aa\u65bd\uff08\u5305\u62ec\u4f46\u4e0d\u9650\u4e8e\u66f4\u6539\u6216\u5220\u9664\u7528\u6237\u6536\u85cf\u7684\u5185\u5bb9\u7b49\u3001\u6682\u505c\u6216\u7ec8\u6b62\u7528\u6237\u4f7f\u7528\u7f51\u7edc\u670d\u52a1\u7684\u6743\u5229\uff09\u4ee5\u51cf\u8f7b\u7528\u6237\u4e0d\u5f53\u884c\u4e3a\u9020\u6210\u7684\u5f71\u54cd\u3002<spanlang=EN-US><o:p></o:p></span></span></p>" +
            "<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>3.</span></strong><strong><spanstyle='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>\u670d\u52a1\u53d8\u66f4\u3001\u4e2d\u65ad\u6216\u7ec8\u6b62</span></strong><spanclass=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'><br>3.1</span><span style='font-size:9.0pt;color:#666666'>\u9274\u4e8e\u7f51\u7edc\u670d\u52a1\u7684\u7279\u6b8a\u6027\uff0c\u7528\u6237<spanclass=GramE>\u540c\u610fAcme</span><span lang=EN-US>Nova</span>\u6709\u6743\u6839\u636e\u4e1a\u52a1\u53d1\u5c55\u60c5\u51b5\u968f\u65f6\u53d8\u66f4\u3001\u4e2d\u65ad\u6216\u7ec8\u6b62\u90e8\u5206\u6216\u5168\u90e8\u7684\u7f51\u7edc\u670d\u52a1\u800c\u65e0\u9700\u901a\u77e5\u7528\u6237\uff0c\u4e5f\u65e0\u9700\u5bf9\u4efb\u4f55\u7528\u6237\u6216\u4efb\u4f55\u7b2c\u4e09\u65b9\u627f\u62c5\u4efb\u4f55\u8d23\u4efb\uff1b<spanlang=EN-US><br>3.2</span>\u7528\u6237\u7406\u89e3\uff0c<span class=GramE>Acme</span><span lang=EN-US>Nova</span>\u9700\u8981\u5b9a\u671f\u6216\u4e0d\u5b9a\u671f\u5730\u5bf9\u63d0\u4f9b\u7f51\u7edc\u670d\u52a1\u7684\u5e73\u53f0\uff08\u5982\u4e92\u8054\u7f51\u7f51\u7ad9\u3001\u79fb\u52a8\u7f51\u7edc\u7b49\uff09\u6216\u76f8\u5173\u7684\u8bbe\u5907\u8fdb\u884c\u68c0\u4fee\u6216\u8005\u7ef4\u62a4\uff0c\u5982\u56e0\u6b64\u7c7b\u60c5\u51b5\u800c\u9020\u6210\u7f51\u7edc\u670d\u52a1\u5728\u5408\u7406\u65f6\u95f4\u5185\u7684\u4e2d\u65ad\uff0c<spanclass=GramE>Acme</span><span lang=EN-US>Nova</span>\u65e0\u9700\u4e3a\u6b64\u627f\u62c5\u4efb\u4f55\u8d23\u4efb\uff0c<span class=GramE>\u4f46Acme</span><spanlang=EN-US>Nova</span>\u5e94\u5c3d\u53ef\u80fd\u4e8b\u5148\u8fdb\u884c\u901a\u544a\u3002<span class=apple-converted-space><spanlang=EN-US>&nbsp;</span></span><span lang=EN-US><br>3.3</span>\u5982\u53d1\u751f\u4e0b\u5217\u4efb\u4f55\u4e00\u79cd\u60c5\u5f62\uff0c<span class=GramE>Acme</span><span lang=EN-US>Nova</span>\u6709\u6743\u968f\u65f6\u4e2d\u65ad\u6216\u7ec8\u6b62\u5411\u7528\u6237\u63d0\u4f9b\u672c\u300a\u534f\u8bae\u300b\u9879\u4e0b\u7684\u7f51\u7edc\u670d\u52a1\uff08\u5305\u62ec\u6536\u8d39\u7f51\u7edc\u670d\u52a1\uff09\u800c\u65e0\u9700\u5bf9\u7528\u6237\u6216\u4efb\u4f55\u7b2c\u4e09\u65b9\u627f\u62c5\u4efb\u4f55\u8d23\u4efb\uff1a<spanlang=EN-US><br>3.3.1</span>\u7528\u6237\u63d0\u4f9b\u7684\u4e2a\u4eba\u8d44\u6599\u4e0d\u771f\u5b9e\uff1b<span lang=EN-US><br>3.3.2</span>\u7528\u6237\u8fdd\u53cd\u672c\u300a\u534f\u8bae\u300b\u4e2d\u89c4\u5b9a\u7684\u4f7f\u7528\u89c4\u5219\u3002<span lang=EN-US><o:p></o:p></span></span></p>" +
            "<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>4.</span></strong><strong><spanstyle='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>\u77e5\u8bc6\u4ea7\u6743</span></strong><spanclass=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'><br>4.1 Nova</span><span style='font-size:9.0pt;color:#666666'>\u63d0\u4f9b\u7684\u7f51\u7edc\u670d\u52a1\u4e2d\u5305\u542b\u7684\u4efb\u4f55\u6587\u672c\u3001\u56fe\u7247\u3001\u56fe\u5f62\u3001\u97f3\u9891\u548c<spanlang=EN-US>/</span>\u6216\u89c6\u9891\u8d44\u6599\u5747\u53d7\u7248\u6743\u3001\u5546\u6807\u548c<span lang=EN-US>/</span>\u6216\u5176\u5b83\u8d22\u4ea7\u6240\u6709\u6743\u6cd5\u5f8b\u7684\u4fdd\u62a4\uff0c\u672a\u7ecf\u76f8\u5173\u6743\u5229\u4eba\u540c\u610f\uff0c\u4e0a\u8ff0\u8d44\u6599\u5747\u4e0d\u5f97\u7528\u4e8e\u4efb\u4f55\u5546\u4e1a\u76ee\u7684\u3002<spanlang=EN-US><br>4.2 Nova</span>\u4e3a\u63d0\u4f9b\u7f51\u7edc\u670d\u52a1\u800c\u4f7f\u7528\u7684\u4efb\u4f55\u8f6f\u4ef6\uff08\u5305\u62ec\u4f46\u4e0d\u9650\u4e8e\u8f6f\u4ef6\u4e2d\u6240\u542b\u7684\u4efb\u4f55<span class=GramE>\u56fe\u8c61</span>\u3001\u7167\u7247\u3001\u52a8\u753b\u3001\u5f55\u50cf\u3001\u5f55\u97f3\u3001\u97f3\u4e50\u3001\u6587\u5b57\u548c\u9644\u52a0\u7a0b\u5e8f\u3001\u968f\u9644\u7684\u5e2e\u52a9\u6750\u6599\uff09\u7684\u4e00\u5207\u6743\u5229\u5747\u5c5e\u4e8e\u8be5\u8f6f\u4ef6\u7684\u8457\u4f5c\u6743\u4eba\uff0c\u672a\u7ecf\u8be5\u8f6f\u4ef6\u7684\u8457\u4f5c\u6743\u4eba\u8bb8\u53ef\uff0c\u7528\u6237\u4e0d\u5f97\u5bf9\u8be5\u8f6f\u4ef6\u8fdb\u884c\u53cd\u5411\u5de5\u7a0b\uff08<spanlang=EN-US>reverse engineer</span>\uff09\u3001\u53cd\u5411\u7f16\u8bd1\uff08<span lang=EN-US>decompile</span>\uff09\u6216\u53cd\u6c47\u7f16\uff08<spanlang=EN-US>disassemble</span>\uff09\u3002<span lang=EN-US><o:p></o:p></span></span></p>" +
            "<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>5.</span></strong><strong><spanstyle='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>\u9690\u79c1\u4fdd\u62a4</span></strong><spanclass=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'><br>5.1</span><span style='font-size:9.0pt;color:#666666'>\u4fdd\u62a4\u7528\u6237\u9690\u79c1<span class=GramE>\u662fAcme</span><spanlang=EN-US>Nova</span>\u7684\u4e00\u9879\u57fa\u672c\u653f\u7b56\uff0c<span class=GramE>Acme</span><span lang=EN-US>Nova</span>\u4fdd\u8bc1\u4e0d\u5bf9\u5916\u516c\u5f00\u6216\u5411\u7b2c\u4e09\u65b9\u63d0\u4f9b\u5355\u4e2a\u7528\u6237\u7684\u6ce8\u518c\u8d44\u6599\u53ca\u7528\u6237\u5728\u4f7f\u7528\u7f51\u7edc\u670d\u52a1\u65f6\u5b58\u50a8<spanclass=GramE>\u5728Acme</span><span lang=EN-US>Nova</span>\u7684\u975e\u516c\u5f00\u5185\u5bb9\uff0c\u4f46\u4e0b\u5217\u60c5\u51b5\u9664\u5916\uff1a<spanlang=EN-US><br>5.1.1</span>\u4e8b\u5148\u83b7\u5f97\u7528\u6237\u7684\u660e\u786e\u6388\u6743\uff1b<span lang=EN-US><br>5.1.2</span>\u6839\u636e\u6709\u5173\u7684\u6cd5\u5f8b\u6cd5\u89c4\u8981\u6c42\uff1b<span lang=EN-US><br>5.1.3</span>\u6309\u7167\u76f8\u5173\u653f\u5e9c\u4e3b\u7ba1\u90e8\u95e8\u7684\u8981\u6c42\uff1b<span lang=EN-US><br>5.1.4</span>\u4e3a\u7ef4\u62a4\u793e\u4f1a\u516c\u4f17\u7684\u5229\u76ca\uff1b<span lang=EN-US><br>5.1.5</span>\u4e3a<span class=GramE>\u7ef4\u62a4Acme</span><span lang=EN-US>Nova</span>\u7684\u5408\u6cd5\u6743\u76ca\u3002<spanlang=EN-US><br>5.2</span><span class=GramE>Acme</span><span lang=EN-US>Nova</span>\u53ef\u80fd\u4f1a\u4e0e\u7b2c\u4e09\u65b9\u5408\u4f5c\u5411\u7528\u6237\u63d0\u4f9b\u76f8\u5173\u7684\u7f51\u7edc\u670d\u52a1\uff0c\u5728\u6b64\u60c5\u51b5\u4e0b\uff0c\u5982\u8be5\u7b2c\u4e09\u65b9\u540c\u610f\u627f\u62c5<spanclass=GramE>\u4e0eAcme</span><span lang=EN-US>Nova</span>\u540c\u7b49\u7684\u4fdd\u62a4\u7528\u6237\u9690\u79c1\u7684\u8d23\u4efb\uff0c<spanclass=GramE>\u5219Acme</span><span lang=EN-US>Nova</span>\u6709\u6743\u5c06\u7528\u6237\u7684\u6ce8\u518c\u8d44\u6599\u7b49\u63d0\u4f9b\u7ed9\u8be5\u7b2c\u4e09\u65b9\u3002<spanclass=apple-converted-space><span lang=EN-US>&nbsp;</span></span><spanlang=EN-US><br>5.3</span>\u5728\u4e0d\u900f\u9732\u5355\u4e2a\u7528\u6237\u9690\u79c1\u8d44\u6599\u7684\u524d\u63d0\u4e0b\uff0c<span class=GramE>Acme</span><span lang=EN-US>Nova</span>\u6709\u6743\u5bf9\u6574\u4e2a\u7528\u6237\u6570\u636e\u5e93\u8fdb\u884c\u5206\u6790\u5e76\u5bf9\u7528\u6237\u6570\u636e\u5e93\u8fdb\u884c\u5546\u4e1a\u4e0a\u7684\u5229\u7528\u3002<spanclass=apple-converted-space><span lang=EN-US>&nbsp;</span></span><spanlang=EN-US><br>5.4</span><span class=GramE>Acme</span><span lang=EN-US>Nova</span>\u5236\u5b9a\u4e86\u4ee5\u4e0b\u56db\u9879\u9690\u79c1\u6743\u4fdd\u62a4\u539f\u5219\uff0c\u6307\u5bfc\u6211\u4eec\u5982\u4f55\u6765\u5904\u7406\u4ea7\u54c1\u4e2d\u6d89\u53ca\u5230\u7528\u6237\u9690\u79c1\u6743\u548c\u7528\u6237\u4fe1\u606f\u7b49\u65b9\u9762\u7684\u95ee\u9898\uff1a<spanlang=EN-US><br></span>\uff08<span lang=EN-US>1</span>\uff09 \u5229\u7528\u6211\u4eec\u6536\u96c6\u7684\u4fe1\u606f\u4e3a\u7528\u6237\u63d0\u4f9b\u6709\u4ef7\u503c\u7684\u4ea7\u54c1\u548c\u670d\u52a1\u3002<span lang=EN-US><br></span>\uff08<span lang=EN-US>2</span>\uff09 \u5f00\u53d1\u7b26\u5408\u9690\u79c1\u6743\u6807\u51c6\u548c\u9690\u79c1\u6743\u60ef\u4f8b\u7684\u4ea7\u54c1\u3002<span lang=EN-US><br></span>\uff08<span lang=EN-US>3</span>\uff09 \u5c06\u4e2a\u4eba\u4fe1\u606f\u7684\u6536\u96c6\u900f\u660e\u5316\uff0c\u5e76\u7531\u6743\u5a01\u7b2c\u4e09\u65b9\u76d1\u7763\u3002<span lang=EN-US><br></span>\uff08<span lang=EN-US>4</span>\uff09 \u5c3d\u6700\u5927\u7684\u52aa\u529b\u4fdd\u62a4\u6211\u4eec\u638c\u63e1\u7684\u4fe1\u606f\u3002<span lang=EN-US><br></span>\u60a8\u53ef<span class=GramE>\u901a\u8fc7Acme</span><span lang=EN-US>Nova</span>\u5b89\u5168\u4e2d\u5fc3\u7f51\u7ad9\u67e5\u770b\u6211\u4eec\u6709\u5173\u9690\u79c1\u4fdd\u62a4\u7684\u8be6\u7ec6\u5185\u5bb9\uff0c\u7f51\u5740\u4e3a\uff1a</span><spanlang=EN-US><a href=\"http://www.nova.example/privacy/index.html\" target=\"_blank\"><spanstyle='font-size:9.0pt;color:#000099'>http://www.nova.example/privacy/index.html</span></a></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'><o:p></o:p></span></p>" +
            "<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>6.</span></strong><strong><spanstyle='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>\u514d\u8d23\u58f0\u660e</span></strong><spanclass=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'><br>6.1</span><span class=GramE><span style='font-size:9.0pt;color:#666666'>Acme</span></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'>Nova</span><span class=GramE><spanstyle='font-size:9.0pt;color:#666666'>\u4e0d</span></span><span style='font-size:9.0pt;color:#666666'>\u62c5\u4fdd\u7f51\u7edc\u670d\u52a1\u4e00\u5b9a\u80fd\u6ee1\u8db3\u7528\u6237\u7684\u8981\u6c42\uff0c\u4e5f<span class=GramE>\u4e0d</span>\u62c5\u4fdd\u7f51\u7edc\u670d\u52a1\u4e0d\u4f1a\u4e2d\u65ad\uff0c\u5bf9\u7f51\u7edc\u670d\u52a1\u7684\u53ca\u65f6\u6027\u3001\u5b89\u5168\u6027\u3001\u51c6\u786e\u6027\u4e5f\u90fd\u4e0d\u4f5c\u62c5\u4fdd\u3002<spanlang=EN-US><br>6.2</span><span class=GramE>Acme</span><span lang=EN-US>Nova</span>\u4e0d\u4fdd\u8bc1\u4e3a\u5411\u7528\u6237\u63d0\u4f9b\u4fbf\u5229\u800c\u8bbe\u7f6e\u7684\u5916\u90e8\u94fe\u63a5\u7684\u51c6\u786e\u6027\u548c\u5b8c\u6574\u6027\uff0c\u540c\u65f6\uff0c\u5bf9\u4e8e\u8be5\u7b49\u5916\u90e8\u94fe\u63a5\u6307\u5411\u7684<spanclass=GramE>\u4e0d\u7531Acme</span><span lang=EN-US>Nova</span>\u5b9e\u9645\u63a7\u5236\u7684\u4efb\u4f55\u7f51\u9875\u4e0a\u7684\u5185\u5bb9\uff0c<spanclass=GramE>Acme</span><span lang=EN-US>Nova</span>\u4e0d\u627f\u62c5\u4efb\u4f55\u8d23\u4efb\u3002<span lang=EN-US><br>6.3</span>\u5bf9\u4e8e\u56e0\u7535\u4fe1\u7cfb\u7edf\u6216\u4e92\u8054\u7f51\u7f51\u7edc\u6545\u969c\u3001\u8ba1\u7b97\u673a\u6545\u969c\u6216\u75c5\u6bd2\u3001\u4fe1\u606f\u635f\u574f\u6216\u4e22\u5931\u3001\u8ba1\u7b97\u673a\u7cfb\u7edf\u95ee\u9898\u6216\u5176\u5b83\u4efb\u4f55\u4e0d\u53ef\u6297\u529b\u539f\u56e0\u800c\u4ea7\u751f\u635f\u5931\uff0c<spanclass=GramE>Acme</span><span lang=EN-US>Nova</span>\u4e0d\u627f\u62c5\u4efb\u4f55\u8d23\u4efb\uff0c\u4f46\u5c06\u5c3d\u529b\u51cf\u5c11\u56e0\u6b64\u800c\u7ed9\u7528\u6237\u9020\u6210\u7684\u635f\u5931\u548c\u5f71\u54cd\u3002<spanlang=EN-US><o:p></o:p></span></span></p>" +
            "<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>7.</span></strong><strong><spanstyle='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>\u6cd5\u5f8b\u53ca\u4e89\u8bae\u89e3\u51b3</span></strong><spanclass=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'><br>7.1</span><span style='font-size:9.0pt;color:#666666'>\u672c\u534f\u8bae\u9002\u7528\u4e2d\u534e\u4eba\u6c11\u5171\u548c\u56fd\u6cd5\u5f8b\u3002<spanlang=EN-US><br>7.2</span>\u56e0\u672c\u534f\u8bae\u5f15\u8d77\u7684\u6216\u4e0e\u672c\u534f\u8bae\u6709\u5173\u7684\u4efb\u4f55\u4e89\u8bae\uff0c\u5404\u65b9\u5e94\u53cb\u597d\u534f\u5546\u89e3\u51b3\uff1b\u534f\u5546\u4e0d\u6210\u7684\uff0c\u4efb\u4f55\u4e00\u65b9\u5747\u53ef\u5c06\u6709\u5173\u4e89\u8bae\u63d0\u4ea4\u81f3\u5317\u4eac\u4ef2\u88c1\u59d4\u5458\u4f1a\u5e76\u6309\u7167\u5176\u5c4a\u65f6\u6709\u6548\u7684\u4ef2\u88c1\u89c4\u5219\u4ef2\u88c1\uff1b\u4ef2\u88c1\u88c1\u51b3\u662f\u7ec8\u5c40\u7684\uff0c\u5bf9\u5404\u65b9\u5747\u6709\u7ea6\u675f\u529b\u3002<spanlang=EN-US><o:p></o:p></span></span></p>" +
            "<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>8.</span></strong><strong><spanstyle='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>\u5176\u4ed6\u6761\u6b3e</span></strong><spanclass=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'><br>8.1</span><span style='font-size:9.0pt;color:#666666'>\u5982\u679c\u672c\u534f\u8bae\u4e2d\u7684\u4efb\u4f55\u6761\u6b3e\u65e0\u8bba\u56e0\u4f55\u79cd\u539f\u56e0\u5b8c\u5168\u6216\u90e8\u5206\u65e0\u6548\u6216\u4e0d\u5177\u6709\u6267\u884c\u529b\uff0c\u6216\u8fdd\u53cd\u4efb\u4f55\u9002\u7528\u7684\u6cd5\u5f8b\uff0c\u5219\u8be5\u6761\u6b3e\u88ab\u89c6\u4e3a\u5220\u9664\uff0c\u4f46\u672c\u534f\u8bae\u7684\u5176\u4f59\u6761\u6b3e\u4ecd\u5e94\u6709<spanclass=GramE>\u6548</span>\u5e76\u4e14\u6709\u7ea6\u675f\u529b\u3002<span lang=EN-US><br>8.2</span><span class=GramE>Acme</span><span lang=EN-US>Nova</span>\u6709\u6743\u968f\u65f6\u6839\u636e\u6709\u5173\u6cd5\u5f8b\u3001\u6cd5\u89c4\u7684\u53d8\u5316\u4ee5\u53ca\u516c\u53f8\u7ecf\u8425\u72b6\u51b5\u548c\u7ecf\u8425\u7b56\u7565\u7684\u8c03\u6574\u7b49\u4fee\u6539\u672c\u534f\u8bae\uff0c\u800c\u65e0\u9700\u53e6\u884c\u5355\u72ec\u901a\u77e5\u7528\u6237\u3002\u4fee\u6539\u540e\u7684\u534f\u8bae\u4f1a\u5728<spanlang=EN-US>Nova</span>\u5b89\u5168\u4e2d\u5fc3\u7f51\u7ad9\uff08</span><span lang=EN-US><a href=\"http://www.nova.example/\"target=\"_blank\"><span style='font-size:9.0pt;color:#000099'>www.nova.example</span></a></span><spanstyle='font-size:9.0pt;color:#666666'>\uff09\u4e0a\u516c\u5e03\u3002\u7528\u6237\u53ef\u968f\u65f6\u901a\u8fc7<span lang=EN-US>Nova</span>\u5b89\u5168\u4e2d\u5fc3\u7f51\u7ad9\u6d4f\u89c8\u6700\u65b0\u670d\u52a1\u534f\u8bae\u6761\u6b3e\u3002\u5f53\u53d1\u751f\u6709\u5173\u4e89\u8bae\u65f6\uff0c\u4ee5\u6700\u65b0\u7684\u534f\u8bae\u6587\u672c\u4e3a\u51c6\u3002\u5982\u679c\u4e0d<spanclass=GramE>\u540c\u610fAcme<span lang=EN-US>Nova</span>\u5bf9</span>\u672c\u534f\u8bae\u76f8\u5173\u6761\u6b3e\u6240\u505a\u7684\u4fee\u6539\uff0c\u7528\u6237\u6709\u6743\u505c\u6b62\u4f7f\u7528\u7f51\u7edc\u670d\u52a1\u3002\u5982\u679c\u7528\u6237\u7ee7\u7eed\u4f7f\u7528\u7f51\u7edc\u670d\u52a1\uff0c\u5219\u89c6\u4e3a\u7528\u6237<spanclass=GramE>\u63a5\u53d7Acme<span lang=EN-US>Nova</span>\u5bf9</span>\u672c\u534f\u8bae\u76f8\u5173\u6761\u6b3e\u6240\u505a\u7684\u4fee\u6539\u3002<spanlang=EN-US><br>8.3</span><span class=GramE>Acme</span><span lang=EN-US>Nova</span>\u5728\u6cd5\u5f8b\u5141\u8bb8\u6700\u5927\u8303\u56f4\u5bf9\u672c\u534f\u8bae\u62e5\u6709\u89e3\u91ca\u6743\u4e0e\u4fee\u6539\u6743\u3002<spanlang=EN-US><o:p></o:p></span></span></p>" +
            "<p class=MsoNormal><span lang=EN-US><o:p>&nbsp;</o:p></span></p></div></body></html>";
    public static final String URER_EXPERIENCE = "<html xmlns=\"http://www.w3.org/TR/REC-html40\"><head><link rel=File-List href=\"Nova\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212.files/filelist.xml\"></head><body lang=ZH-CN link=blue vlink=purple style='tab-interval:21.0pt;text-justify-trim:punctuation'> <div class=WordSection1 style='layout-grid:15.6pt'>" +
            "<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>\u6b22\u8fce\u60a8\u52a0\u5165\u201cNova\u767b\u5f55\u652f\u4ed8SDK\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212\u201d\uff0c\u4e3a\u4e86\u6539\u5584\u4ea7\u54c1\u7684\u7528\u6237\u4f53\u9a8c\uff0cNova\u4f1a\u6839\u636e\u9700\u8981\u5bf9\u4ea7\u54c1\u7684\u5404\u529f\u80fd\u4f7f\u7528\u60c5\u51b5\u8fdb\u884c\u7edf\u8ba1\uff0c\u6211\u4eec\u53ef\u4ee5\u901a\u8fc7\u5206\u6790\u7edf\u8ba1\u6570\u636e\u6301\u7eed\u4e0d\u65ad\u5730\u63d0\u5347\u4ea7\u54c1\u64cd\u4f5c\u4f53\u9a8c\u3001 \u8fd0\u884c\u6027\u80fd\uff0c\u6539\u5584\u529f\u80fd\u8bbe\u8ba1\u7b49\u3002\u5728\u7edf\u8ba1\u65f6\uff0c\u6211\u4eec\u53ea \u5bf9Nova\u4ea7\u54c1\u76f8\u5173\u7684\u5185\u5bb9\u8fdb\u884c\u7edf\u8ba1\uff0c\u7edd\u4e0d\u6d89\u53ca\u7528\u6237\u7684\u4e2a\u4eba\u9690\u79c1\u6570\u636e\u3002</span></p>" +
            "<strong><spanstyle='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>\u4ea7\u54c1\u4f7f\u7528\u6548\u679c\u7edf\u8ba1</span></strong>" +
            "<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>\u4e3a\u6700\u5927\u5316\u5730\u6ee1\u8db3\u5927\u591a\u6570\u7528\u6237\u7684\u4e3b\u8981\u9700\u6c42\uff0c\u6211\u4eec\u4f1a\u6301\u7eed\u6539\u5584\u4ea7\u54c1\u529f\u80fd\uff0c\u56e0\u6b64\u6211\u4eec\u9700\u8981\u4e86\u89e3\u4ea7\u54c1\u5728\u4e0d\u540c\u7c7b\u578b\u624b\u673a\u3001\u4e0d\u540c\u7cfb\u7edf\u7248\u672c\u3001\u4e0d\u540c\u7f51\u7edc\u73af\u5883\u4e0b\u7684\u4f7f\u7528\u6548\u679c\u548c\u4ea7\u54c1\u6bcf\u4e2a\u529f\u80fd\u7684\u4f7f\u7528\u91cf\uff0c\u4ee5\u4fbf\u6211\u4eec\u80fd \u591f\u5bf9\u4ea7\u54c1\u8d28\u91cf\u3001\u4ea7\u54c1\u529f\u80fd\u91cd\u8981\u6027\u7b49\u65b9\u9762\u505a\u51fa\u6b63\u786e\u5224\u65ad\uff0c\u8fdb\u800c\u6307\u5bfc\u6211\u4eec\u8c03\u6574\u4ea7\u54c1\u7814\u53d1\u7684\u4f18\u5148\u7ea7\u3002\u5728 \u6b64\u8fc7\u7a0b\u4e2d\uff0c\u9700\u8981\u7528\u6237\u63d0\u4f9b\u624b\u673a\u7684\u56fd\u9645\u79fb\u52a8\u8bbe\u5907\u8eab\u4efd\u7801\uff08IMEI\uff09\u3001\u624b\u673a\u578b\u53f7\u3001\u624b\u673a\u7cfb\u7edf\u7248\u672c\u53f7\u3001\u7cfb \u7edf\u7f16\u53f7\u3001\u7cfb\u7edfID\u53f7\u3001\u5c4f\u5e55\u5206\u8fa8\u7387\u3001\u4e0a\u7f51\u7c7b\u578b\u4ee5\u53ca\u4ea7\u54c1\u5404\u529f\u80fd\u7684\u4f7f\u7528\u6b21\u6570\uff0c\u5176\u5185\u5bb9\u5e76\u4e0d\u4f1a\u6d89\u53ca\u7528\u6237\u4e2a\u4eba\u9690\u79c1\u6570\u636e\u3002 \u4f8b\u5982\u901a\u8fc7\u7edf\u8ba1\uff0c\u53d1\u73b0\u5728\u67d0\u4e00\u7c7b\u578b\u624b\u673a\u4e2d\u7528\u6237\u4f7f \u7528A\u529f\u80fd\u7684\u6b21\u6570\u4e8e\u5c11\u4e8e\u5176\u4ed6\u7c7b\u578b\u624b\u673a\uff0c\u90a3\u4e48\u6211\u4eec\u4f1a\u9488\u5bf9\u8fd9\u4e00\u60c5\u51b5\u8fdb\u884c\u5206\u6790\uff0c\u5feb\u901f\u6539\u8fdbA\u529f\u80fd\u4e0e\u624b\u673a\u7c7b\u578b\u7684\u9002\u914d\uff0c\u8ba9\u7528\u6237\u6709\u66f4\u597d\u7684\u4f7f\u7528\u4f53\u9a8c\u3002</span></p>" +
            "<strong><spanstyle='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212\u8303\u56f4</span></strong>" +
            "<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>\u6211\u4eec\u5e0c\u671b\u901a\u8fc7\u5bf9\u8fd9\u4e9b\u4fe1\u606f\u5206\u6790\uff0c\u5c3d\u6700\u5927\u7684\u52aa\u529b\u63d0 \u5347Nova\u767b\u5f55\u652f\u4ed8SDK\u7684\u6613\u7528\u6027\u3001\u7a33\u5b9a\u6027\u3001\u5b9e\u7528\u6027\u3002 \u5177\u4f53\u5305\u62ec\uff1a</span></p>" +
            "<p style='line-height:18.0pt'><span lang=EN-US style='font-size:9.0pt;color:#666666'>1) \u63d0\u4f9b\u7ed9\u7528\u6237\u5feb\u901f\uff0c\u7a33\u5b9a\u7684\u767b\u5f55\u3001\u652f\u4ed8\u670d\u52a1\uff1b</span></p>" +
            "<p style='line-height:18.0pt'><span lang=EN-US style='font-size:9.0pt;color:#666666'>2) \u4fdd\u8bc1\u7528\u6237\u6210\u529f\u7684\u5b89\u88c5\u3001\u66f4\u65b0\u3001\u4f7f\u7528\u767b\u5f55\u652f\u4ed8SDK\uff1b</span></p>" +
            "<p style='line-height:18.0pt'><span lang=EN-US style='font-size:9.0pt;color:#666666'>3) \u63d0\u5347Nova\u767b\u5f55\u652f\u4ed8SDK\u7684\u6613\u7528\u6027\uff0c\u4f7f\u7528\u6237\u64cd\u4f5c\u66f4\u7b80\u4fbf\u6d41\u7545\uff1b</span></p>" +
            "<p style='line-height:18.0pt'><span lang=EN-US style='font-size:9.0pt;color:#666666'>4) \u63d0\u4f9bNova\u767b\u5f55\u652f\u4ed8SDK\u5728\u4e0d\u540c\u624b\u673a\u73af\u5883\u4e2d\u7684\u7a33\u5b9a\u6027\u3001\u517c\u5bb9\u6027\u3001\u7f8e\u89c2\u5ea6\u548c\u529f\u80fd\u4f53\u9a8c\u7b49\u3002</span></p>" +
            "<strong><spanstyle='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>\u53c2\u52a0\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212\u4e0d\u4f1a\u4fb5\u72af\u60a8\u7684\u9690\u79c1</span></strong>" +
            "<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>Nova\u516c\u53f8\u4e25\u683c\u9075\u5b88\u9075\u7167\u56fd\u5bb6\u6709\u5173\u7684\u6cd5\u5f8b\u6cd5\u89c4\uff0c\u672c\u8ba1\u5212\u5bf9\u76f8\u5173\u6570\u636e\u4fe1\u606f\u7684\u6536\u96c6\u662f\u5b8c\u5168\u533f\u540d\u7684\uff0c\u540c\u65f6\u6211\u4eec\u4e0d\u4f1a\u5c06\u6536\u96c6\u7684\u4fe1\u606f\u4e0e\u5176\u4ed6\u4efb\u4f55\u4e2a\u4eba\u4fe1\u606f\u8fdb\u884c\u5339\u914d\u5b58\u50a8\u3002\u6211\u4eec\u4ec5\u4e3a\u4e86\u63d0\u9ad8\u8f6f\u4ef6\u5bf9\u7528\u6237\u7684\u670d\u52a1\u8d28\u91cf\u548c\u6548\u7387\u800c\u6536\u96c6\u76f8\u5173\u4fe1\u606f\uff0c\u5e76\u5c06\u8fd9\u4e9b\u4fe1\u606f\u7528\u4e8e\u52aa\u529b\u6539\u5584\u8f6f\u4ef6\u4f53\u9a8c\uff0c\u7edd\u4e0d\u4f1a\u636e\u6b64\u5411\u60a8\u63a8\u9001\u4efb\u4f55\u4e0e\u8f6f\u4ef6\u548c\u670d\u52a1\u65e0\u5173\u7684\u4fe1\u606f\u3002\u6211\u4eec\u5c06\u5bf9\u8fd9\u4e9b\u4fe1\u606f\u4e25\u683c\u4fdd\u5bc6\uff0c\u4e0d\u4f1a\u63d0\u4f9b\u7ed9\u4efb\u4f55\u7b2c\u4e09\u65b9\u516c\u53f8\u3002</span></p>" +
            "<strong><spanstyle='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>\u786e\u8ba4\u52a0\u5165\u201cNova\u767b\u5f55\u652f\u4ed8SDK\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212\u201d</span></strong>" +
            "<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>\u53ef\u4ee5\u5728\u6ce8\u518c\u534f\u8bae\u754c\u9762\u901a\u8fc7\u52fe\u9009\u201c\u52a0\u5165\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212\u201d\u9009\u9879\u8c03\u6574\u4e3a\u201c\u5f00\u542f\u201d\uff0c\u8868\u793a\u60a8\u9009\u62e9\u53c2\u4e0e\u4e86Nova\u767b\u5f55\u652f\u4ed8SDK\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212\u3002</span></p>" +
            "<strong><spanstyle='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>\u9000\u51fa\u8ba1\u5212</span></strong>" +
            "<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>\u6839\u636e\u60a8\u7684\u610f\u613f\uff0c\u81ea\u7531\u8bbe\u5b9a\u662f\u5426\u52a0\u5165\u201cNova\u767b\u5f55\u652f\u4ed8SDK\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212\u201d\uff0c\u53ef\u4ee5\u5728\u6ce8\u518c\u534f\u8bae\u754c\u9762\u901a\u8fc7\u53d6\u6d88\u52fe\u9009\u201c\u52a0\u5165\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212\u201d\u9879\u7684\u9009\u62e9\u8c03\u6574\u4e3a\u201c\u5173\u95ed\u201d\u5373\u53ef\u9000\u51fa\u8ba1\u5212\u3002</span></p>" +
            "<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>\u6839\u636e\u4ea7\u54c1\u7684\u53d1\u5c55\uff0cNova\u516c\u53f8\u53ef\u80fd\u4f1a\u5bf9Nova\u767b\u5f55\u652f\u4ed8SDK\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212\u8fdb\u884c\u4fee\u6539\uff0c\u6211\u4eec\u4f1a\u901a\u8fc7\u516c\u544a\u7684\u65b9\u5f0f\u544a\u77e5\uff0c\u4ee5\u4fbf\u53ca\u65f6\u901a\u77e5\u5230\u7528\u6237\u3002\u5982\u679c\u60a8\u9009\u62e9\u7ee7\u7eed\u4f7f\u7528\u6211\u4eec\u7684\u670d\u52a1\uff0c\u5373\u8868\u793a\u60a8\u540c\u610f\u63a5\u53d7\u8fd9\u4e9b\u4fee\u6539\u3002</span></p>" +
            "</div></body></html>";


    /**
     * Returns true only when psw is non-empty and every character is an ASCII digit or letter. rb
     * starts false, so null or empty input returns false without scanning. Each allowed character
     * sets rb true and continues, and the first other character resets rb to false and stops. For
     * example, "abc1" gives true, while "ab_c" and "ab c" give false. Unlike isValidName, the
     * underscore is rejected here.
     */
    public static boolean is09_az_AZ(String psw) {
        boolean rb = false;
        if (!TextUtils.isEmpty(psw)) {
            char[] cs = psw.toCharArray();
            for (char c : cs) {
                if ((c <= '9' && c >= '0') || (c <= 'z' && c >= 'a') || (c <= 'Z' && c >= 'A')) {
                    rb = true;
                    continue;
                }

                rb = false;
                break;
            }
        }
        return rb;
    }

    public static int getDoubleBytePosition(Editable s) {
        if (!TextUtils.isEmpty(s)) {
            char[] chars = s.toString().toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if ((chars[i] / 128) != 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static Editable delDoubleByte(Editable s) {
        int doubPos = getDoubleBytePosition(s);
        return doubPos != -1 ? s.delete(doubPos, s.length()) : null;
    }

    /**
     * Derives a device identifier from the telephony device ID concatenated with the Android
     * release string. It hashes that text with Utils.getHash, URL-encodes the hash in UTF-8 and
     * lowercases it. The same device and OS release give the same value on every call, and the
     * value changes if the OS release string changes. This result is what the register and
     * SMS-check builders send as mid.
     */
    public static String getGuid(Context context) {
        String imei = getImei(context);
        // When getDeviceId returns null, a fixed marker replaces it. All such devices on the same
        // OS release therefore produce the same identifier.
        if (imei == null) imei = "none imei";
        String osVer = getOSVer(context);
        String hash = null;
        try {
            // Lowercasing happens after URL encoding, so any percent escapes in the encoded hash
            // are lowercased too; for example, %2F would become %2f.
            hash = URLEncoder.encode(Utils.getHash(imei + osVer), "UTF-8").toLowerCase();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 must be supported by every Java platform, so this branch is not expected to
            // run. If it did, the raw, unhashed concatenation would be returned instead of a hash.
            hash = imei + osVer;
        }
        return hash;
    }

    /**
     * Reads the device identifier from TelephonyManager. On Android this requires the
     * READ_PHONE_STATE permission and can return null, for example on devices without telephony;
     * getGuid handles the null case. context must be non-null.
     */
    public static String getImei(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telManager.getDeviceId();
    }

    /**
     * Builds the request URL for changing an account password. Both the old and the new password
     * are hashed with Utils.getHash, URL-encoded and lowercased, so neither plain text reaches the
     * parameter map. If encoding fails, it returns null before any map is built, and callers must
     * handle that null.
     */
    public static String getModifyPwdUrl(Context context, String param, String pwd, String newppwd, String appkey) {
        StringBuilder strBuffer = new StringBuilder();
        try {
            strBuffer.append(URLEncoder.encode(Utils.getHash(pwd), "UTF-8").toLowerCase());
            pwd = strBuffer.toString();
            // A fresh builder is required here; appending to the previous one would produce the
            // old hash immediately followed by the new one as the newpwd value.
            strBuffer = new StringBuilder();
            strBuffer.append(URLEncoder.encode(Utils.getHash(newppwd), "UTF-8").toLowerCase());
            newppwd = strBuffer.toString();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("account", param);
        // type is fixed at 2 for this request, whereas getRegisterUrl chooses 1 or 4 depending on
        // whether the account looks like an email address.
        paramMap.put("type", "2");
        paramMap.put("oldpwd", pwd);
        paramMap.put("newpwd", newppwd);
        paramMap.put("method", "CommonAccount.modifyAccountPwd");
        // Only the key names are logged, not the values, so the hashed passwords are not printed
        // by this line.
        LogUtil.d(TAG, "getModifyPwdUrl params = " + paramMap.keySet());
        // The map, the fixed 0 argument and the app key are handed to QucIntfUtil.getPassortUrl,
        // and its result is returned as-is. HashMap order is not defined, so this method does not
        // fix any parameter ordering.
        String url = QucIntfUtil.getPassortUrl(context, paramMap, 0, appkey);
        LogUtil.d(TAG, "getModifyPwdUrl url = " + url);
        return url;
    }

    /**
     * Returns the Android release string, such as "4.4.2"; context is not used. getGuid feeds this
     * value into the identifier hash.
     */
    public static String getOSVer(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * Makes a numeric code from ten SecureRandom draws. Each draw contributes Math.abs(nextInt())
     * % 10; for example, a draw of -123457 becomes 123457, and 123457 % 10 = 7. The code is built
     * as text, so leading zeros survive, as in "0481...". Only its length is logged, never the
     * code itself.
     */
    public static String getRandomVerify(Context context) {
        Random random = new SecureRandom();
        StringBuffer strBuffer = new StringBuffer();
        for (int i = 0; i < 10; i++) {
            strBuffer.append(Math.abs(random.nextInt()) % 10);
        }
        String rcode = strBuffer.toString();
        LogUtil.d(TAG, "rcode length=" + rcode.length());
        return rcode;
    }

    /**
     * Builds the register request for an account name. The password is hashed, URL-encoded and
     * lowercased as in getModifyPwdUrl, and mid carries the getGuid identifier. uc and sc are
     * passed through as given; HashMap accepts null values, so a null uc or sc is stored as null,
     * and what QucIntfUtil does with it is decided there. Returns null if encoding fails.
     */
    public static String getRegisterUrl(Context context, String param, String pwd, String uc, String sc, String appkey) {
        StringBuilder strBuffer = new StringBuilder();
        try {
            strBuffer.append(URLEncoder.encode(Utils.getHash(pwd), "UTF-8").toLowerCase());
            pwd = strBuffer.toString();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("account", param);
        paramMap.put("type", isEmail(param) ? "1" : "4");
        paramMap.put("password", pwd);
        paramMap.put("pwdmethod", "1");
        paramMap.put("fields", "qid,username,loginemail");
        paramMap.put("head_type", "m");
        // getGuid is recomputed on every call, which reads the device ID again through
        // TelephonyManager each time a URL is built.
        paramMap.put("mid", getGuid(context));
        paramMap.put("sc", sc);
        paramMap.put("uc", uc);
        paramMap.put("method", "CommonAccount.register");
        LogUtil.d(TAG, "getRegisterUrl params = " + paramMap.keySet());
        String url = QucIntfUtil.getPassortUrl(context, paramMap, 0, appkey);
        LogUtil.d(TAG, "getRegisterUrl url = " + url);
        return url;
    }

    /**
     * Uses the same register method as getRegisterUrl, but the account is a phone number with type
     * fixed at 2. The SMS code goes under smscode instead of uc and sc. The password handling and
     * the null return on encoding failure match getRegisterUrl.
     */
    public static String getRegisterWithSmsCodeUrl(Context context, String phone, String pwd, String smsCode, String appkey) {
        StringBuilder strBuffer = new StringBuilder();
        try {
            strBuffer.append(URLEncoder.encode(Utils.getHash(pwd), "UTF-8").toLowerCase());
            pwd = strBuffer.toString();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("account", phone);
        paramMap.put("type", "2");
        paramMap.put("password", pwd);
        paramMap.put("pwdmethod", "1");
        paramMap.put("fields", "qid,username,loginemail");
        paramMap.put("head_type", "m");
        paramMap.put("mid", getGuid(context));
        paramMap.put("smscode", smsCode);
        paramMap.put("method", "CommonAccount.register");
        LogUtil.d(TAG, "getRegisterWithSmsCodeUrl params = " + paramMap.keySet());
        String url = QucIntfUtil.getPassortUrl(context, paramMap, 0, appkey);
        LogUtil.d(TAG, "getRegisterWithSmsCodeUrl url = " + url);
        return url;
    }

    /**
     * Builds the request that checks an SMS-based registration identified by rcode; it carries no
     * password. mid comes from getGuid. deviceId is added only when from is non-empty, so null or
     * "" leaves that key out entirely rather than sending an empty value. rcode itself is not
     * checked and may be stored as null.
     */
    public static String getUpLineRegSmsCheckUrl(Context context, String rcode, String from, String appkey) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("randCode", rcode);
        paramMap.put("mid", getGuid(context));
        if (!TextUtils.isEmpty(from)) {
            paramMap.put("deviceId", from);
        }
        paramMap.put("isnop", "1");
        paramMap.put("method", "CommonAccount.checkMobileSmsReg");
        LogUtil.d(TAG, "getUpLineRegSmsCheckUrl params = " + paramMap.keySet());
        String url = QucIntfUtil.getPassortUrl(context, paramMap, 0, appkey);
        LogUtil.d(TAG, "getUpLineRegSmsCheckUrl url = " + url);
        return url;
    }
    
    /**
     * Returns the lowercased, URL-encoded hash of mid followed by random, or an empty string when
     * mid is null or empty. random is not checked, so a null random is concatenated as the text
     * "null" before hashing.
     */
    public static String getDigitalSignatureSign(String mid, String random) {
    	StringBuilder strBuffer = new StringBuilder();
    	if (!TextUtils.isEmpty(mid)) {
    	try {
            strBuffer.append(URLEncoder.encode(Utils.getHash(mid + random), "UTF-8").toLowerCase());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // The exception is thrown before append runs, so the builder is still empty here and
            // the caller receives "", the same result as for an empty mid.
            return strBuffer.toString();
        }
    	}
        return strBuffer.toString();
    }

    /**
     * Returns true when at least one character lies in U+4E00 through U+9FA5. The pattern is
     * compiled again on each call. Unlike isHaveChinese, it has no null check before matching.
     */
    public static boolean hasChinese(String value) {
        return Pattern.compile(HAS_CHINESE_REGEX).matcher(value).find();
    }

    /**
     * Returns false for null, empty or whitespace-only input; otherwise it returns true only when
     * every char passes isChinese. The trim is used only for the emptiness test, so a CJK string
     * with a trailing space still returns false because the space fails isChinese.
     */
    public static boolean isAllChinese(String value) {
        boolean rb = false;
        if ((value == null) || ("".equals(value.trim()))) {
            return rb;
        }

        for (int i = 0; i < value.length(); i++) {
            if (!isChinese(value.charAt(i)))
                return rb;
        }
        rb = true;
        return rb;
    }

    /**
     * 19968 and 40869 are 0x4E00 and 0x9FA5, which lie in the CJK Unified Ideographs block.
     * Ideographs in extension blocks are not counted, and neither are those outside the BMP, whose
     * surrogate halves fall outside this range.
     */
    public static boolean isChinese(char c) {
        if ((c >= 19968) && (c <= 40869)) {
            return true;
        }
        return false;
    }

    public static boolean isEmail(String email) {
        String regEx = "^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$";
        return Pattern.matches(regEx, email);
    }

    /**
     * A null-safe, char-by-char counterpart of hasChinese that uses isChinese's range and returns
     * on the first CJK char it finds. Whitespace-only input returns false before the scan, the
     * same result a scan would give.
     */
    public static boolean isHaveChinese(String value) {
        if ((value == null) || ("".equals(value.trim()))) {
            return false;
        }

        for (int i = 0; i < value.length(); i++) {
            if (isChinese(value.charAt(i)))
                return true;
        }

        return false;
    }

    /**
     * Reports a password as weak in two ways. The first is when its characters form an arithmetic
     * run under Character.getNumericValue, where digits map to 0..9 and ASCII letters to 10..35.
     * For example, "123456" (step -1), "97531" (step 2), "1111" (step 0) and "abcd" (step -1) all
     * count. The second is when the whole password appears as an entry in the comma-separated
     * POOR_PWD list. Commas are added at both ends, so "123" does not match "123456". Matching is
     * case-sensitive, which is why entries such as Password and password are both listed.
     */
    public static boolean isPoorPwd(String psw) {
        boolean rb = true;
        char[] cs = psw.toCharArray();
        // psw must be non-null and hold at least two characters, because cs[0] and cs[1] are read
        // unguarded; a shorter string throws ArrayIndexOutOfBoundsException.
        int pre1 = Character.getNumericValue(cs[0]);
        int pre2 = Character.getNumericValue(cs[1]);
        // getNumericValue returns -1 or -2 for characters with no integer value, such as '@'. If
        // either of the first two characters is one of these, the run test is skipped, and only
        // the list lookup can mark the password weak.
        if ((pre1 < 0) || (pre2 < 0)) {
            rb = false;
        } else {
            int l = cs.length;
            // dt is the first value minus the second, and each later pair is compared as previous
            // minus current, so the signs line up. For "2468", dt = 2 - 4 = -2, and the next check
            // is 4 - 6 = -2.
            int dt = pre1 - pre2;
            // Starting at i = 1 and reading cs[i + 1] covers every pair from (second, third)
            // through (last-but-one, last). For a two-character password the body never runs, so
            // rb stays true and any two alphanumeric characters count as weak.
            for (int i = 1; i < l - 1; i++) {
                int cu = Character.getNumericValue(cs[i + 1]);
                // The first step that differs clears rb and ends the scan, so "12356" stops at 3
                // to 5 and falls through to the list lookup.
                if (pre2 - cu != dt) {
                    rb = false;
                    break;
                }
                // Only the previous value needs to be carried forward, because each step is
                // compared against the fixed dt rather than against the step before it.
                pre2 = cu;
            }
        }

        // poor if the digits form an arithmetic sequence or the password is in the common list
        return (rb) || (("," + POOR_PWD + ",").indexOf("," + psw + ",") >= 0);
    }

    /**
     * Whole-string match on ASCII letters, digits and underscore, requiring at least one
     * character. "player_01" passes, and "" and "a-b" fail. Unlike is09_az_AZ, '_' is accepted. A
     * null name is not tested before matching.
     */
    public static boolean isValidName(String name) {
        String regEx = "[a-z0-9A-Z_]+";
        return Pattern.matches(regEx, name);
    }

    /**
     * URL-encodes in the application/x-www-form-urlencoded form using UTF-8, so a space becomes
     * '+' and "a&b" becomes "a%26b". Unlike the hash results above, the output is not lowercased.
     * If the encoding is unsupported, which every Java platform rules out for UTF-8, the input is
     * returned unchanged.
     */
    public static String encode(String param) {
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return param;
        }
    }
    
}
