/*
 * Reports a login statistic to a stats server once per install, as tracked by a preference flag.
 * When sendStat gets a non-empty page type and the "login_stat_sended" flag is not "true", it
 * starts a thread. The thread builds a GET URL from the "from" identifier, page type, a device id
 * and the app key, then sends it. A JSON reply with status 1 sets the flag, so later calls skip
 * sending. The device id comes from getMid, which tries the IMEI, then the Wi-Fi MAC, and caches
 * the MD5 lowercase hash of whichever it finds.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QiHooPayMd5Util;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import org.json.JSONObject;

public class LoginStatSender {
    private static final String TAG = "LoginStatSender";
    private static final String LOGIN_STAT_URL = "http://stats.example/system/login?";
    private static final int SERVER_RET_STATUS_OK = 1;
    private String mMid = null;
    Context mContext;
    Intent mIntent;

    public LoginStatSender(Context context, Intent intent) {
        this.mContext = context;
        this.mIntent = intent;
    }

    private String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        // Without READ_PHONE_STATE no IMEI is read and null is returned.
        int permissionCheck = context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName());
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            deviceId = tm.getDeviceId();
        }

        return deviceId;
    }

    /**
     * Only a non-empty result is cached, so if neither the IMEI nor the MAC is available, each
     * call probes again and returns the empty value. The URL then carries "mid=null" or "mid=".
     */
    final String getMid() {
        if (TextUtils.isEmpty(this.mMid)) {
            this.mMid = this.getIMEI(this.mContext);
            if (TextUtils.isEmpty(this.mMid)) {
                this.mMid = this.getWifiMac(this.mContext);
            }

            if (!TextUtils.isEmpty(this.mMid)) {
                // The raw IMEI or MAC is never kept; only its hash is stored in mMid.
                this.mMid = QiHooPayMd5Util.md5LowerCase(this.mMid);
            }
        }

        if (TextUtils.isEmpty(this.mMid)) {
            LogUtil.d(TAG, "mid is empty");
        } else {
            LogUtil.d(TAG, "mid is " + this.mMid);
        }

        return this.mMid;
    }

    private String getWifiMac(Context context) {
        String mac = null;

        try {
            WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                mac = info.getMacAddress();
            }
        } catch (Exception e) {
        }

        return mac;
    }

    private boolean needSendLoginStat() {
        String status = PreferenceUtils.getString(this.mContext, "login_stat_sended");
        // A missing value or anything other than exactly "true" means the statistic still has to
        // be sent.
        return !"true".equals(status);
    }

    public void sendStat(final String pageType) {
        LogUtil.d(TAG, "sendStat Entry! from type :  " + pageType);
        // An empty or null page type sends nothing and does not touch the flag.
        if (!TextUtils.isEmpty(pageType)) {
            if (!this.needSendLoginStat()) {
                LogUtil.d(TAG, "need not send stat!");
            } else {
                (new Thread() {
                    public void run() {
                        String from = "from=" + Login.getSecretFrom(LoginStatSender.this.mContext);
                        String ptype = "pagetype=" + pageType;
                        String mid = "mid=" + LoginStatSender.this.getMid();
                        String appid = "appid=" + ExtraUtils.getAppKey(LoginStatSender.this.mContext,LoginStatSender.this.mIntent);
                        String url = LOGIN_STAT_URL + from + "&" + ptype + "&" + mid + "&" + appid;
                        LogUtil.d(TAG, "stat url: " + url);
                        String res = HttpServerAgentImpl.getInstance(LoginStatSender.this.mContext , Utils.getSDKVersionName()).doGetHttpResp(url);
                        LogUtil.d(TAG, "stat res: " + res);

                        try {
                            // A response that is not valid JSON lands in the catch, leaving the
                            // flag unset so a later sendStat sends again.
                            JSONObject jsonObject = new JSONObject(res);
                            // A reply without "status" reads as -1 and is not counted as success.
                            int status = jsonObject.optInt("status", -1);
                            if (1 == status) {
                                PreferenceUtils.putString(LoginStatSender.this.mContext, "login_stat_sended", "true");
                                LogUtil.d(TAG, "send stat ok save flag!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            }
        }
    }

    /**
     * Page type codes passed to sendStat and sent as the pagetype parameter.
     */
    public static class LoginPageType {
        public static final String AUTO_LOGIN = "1";
        public static final String ONEKEY_LOGIN = "2";
        public static final String NORMAL_LOGIN = "3";
    }
}
