/*
 * Asks the server to send an SMS code on a background thread and, for a phone on this device,
 * tries to read the six-digit code out of the incoming SMS. fetchSmsCode registers an SMS_RECEIVED
 * receiver, then does the HTTP GET. On errno 0 it waits up to SMS_WAIT_MS for the receiver to fill
 * mSmsCode, then scans the newest inbox messages as a fallback. mSmsCode is shared between the
 * receiver and the worker thread. The final JSON goes to the listener through mHandler, so the
 * constructor must run on a thread with a Looper.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgent;
import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ServerRetParseRes;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeFetcher {
    private static final String Tag = "Plugin.SmsCodeFetcher";
    //读取短信的uri
    private static final Uri    SMS_INBOX = Uri.parse("content://sms/inbox");
    //短信的列名去短信体和时间
    private static final String[]    SMS_PROJECTION = new String[] { "body", "date" };
    //从短信中提取验证码的正则表达式
    private static final String SMS_CODE_REG = "校验码.*\\d{6}";
    //接收短信的时候的最长等待时间
    private static final int SMS_WAIT_MS = 8000;
    /**
     * Text handed to the listener: the raw server response, replaced by re-serialized JSON when an
     * SMS code or error message is merged in.
     */
    String mResult;
    /**
     * Written by the receiver and the inbox scan, and polled by the worker thread in
     * waitForDownLineSms, hence volatile.
     */
    volatile String mSmsCode;
    String mSdkVer;
    Context mContext;
    /**
     * Bound to the constructing thread's Looper, so the listener callback runs on that thread.
     */
    Handler mHandler;
    SmsCodeFetchListener mListener;

    /**
     * Joins the bodies of all PDUs in one broadcast before matching, because a long SMS can arrive
     * split across several parts.
     */
    private BroadcastReceiver mSmsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            StringBuilder sb = new StringBuilder();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Object[] originalObjArray = (Object[]) bundle.get("pdus");
                SmsMessage[] newMsgs = new SmsMessage[originalObjArray.length];
                for (int i = 0; i < originalObjArray.length; i++) {
                    newMsgs[i] = SmsMessage.createFromPdu((byte[]) originalObjArray[i]);
                }
                for (SmsMessage p : newMsgs) {
                    sb.append(p.getDisplayMessageBody());
                }
                readSmsCodeFromSmsBody(sb.toString());
            }
        }
    };

    public SmsCodeFetcher(Context context, String sdkVersion) {
        mSdkVer = sdkVersion;
        mContext = context;
        mHandler = new Handler();
    }

    /**
     * 从短信体中提取验证码
     * @param body 短信体
     */
    final boolean readSmsCodeFromSmsBody(String body) {
        // Greedy match from the marker word to the last run of six digits on the line. For
        // example, "校验码：123456，请勿泄露" gives the match "校验码：123456", and its last six characters,
        // "123456", become mSmsCode.
        Pattern pt = Pattern.compile(SMS_CODE_REG);
        Matcher mc = pt.matcher(body);
        boolean ret = false;
        if (mc.find()) {
            ret = true;
            String ss = mc.group();
            mSmsCode = ss.substring(ss.length() - 6);
        }
        return ret;
    }

    /**
     * 读取收件箱的短信，来提取验证码
     */
    private void readSmsInBoxForCheckCode() {
        long now = System.currentTimeMillis();
        ContentResolver cr = mContext.getContentResolver();
        if (cr == null)
            return;
        // Newest messages first, so the row limit below keeps the most recent ones.
        Cursor cursor = cr.query(SMS_INBOX, SMS_PROJECTION, null, null, "date desc");
        if (cursor == null) {
            return;
        }
        String body;
        long smsTime;
        int count = 0;
        while (cursor.moveToNext()) {
            //只读3条短信
            if (count++ > 2)
                break;
            body = cursor.getString(0);
            //短信接收时间和当前时间比较，20秒之内返回的短信
            smsTime = cursor.getLong(1);
            // Only messages younger than 20000 ms, measured against the time taken at method
            // entry, are parsed. The loop stops at the first one that yields a code.
            if ((now - smsTime) < 20000 && readSmsCodeFromSmsBody(body))
                break;
        }
        cursor.close();
    }

    /**
     * 注册短信监听器
     */
    final void registeSmsDeliverReceiver(Context context) {
        try {
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            // Priority 1000 asks for this receiver to be called ahead of lower-priority SMS
            // receivers.
            filter.setPriority(1000);
            Intent intent = context.registerReceiver(mSmsReceiver, filter);

            if (intent == null)
                LogUtil.d(Tag, "register receiver return null!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册短信监听器
     */
    private void registerReceiver(Context context) {
        registeSmsDeliverReceiver(context);
    }

    /**
     * 取消短信监听器注册
     */
    final void unRegisteSmsDeliverReceiver(Context context) {
        try {
            // Also called when nothing was registered; the resulting exception is caught and only
            // printed.
            context.unregisterReceiver(mSmsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消短信监听器注册
     */
    private void unRegisterReceiver(Context context) {
        unRegisteSmsDeliverReceiver(context);
    }

    /**
     * 等待短信的收取
     * 该方法会使当前线程阻塞，最长时间为SMS_WAIT_MS
     */
    final void waitForDownLineSms() {
        // Polls once a second until a code arrives or more than 8000 ms have passed, blocking the
        // calling thread, which is the worker thread from fetchSmsCode.
        long startTime = System.currentTimeMillis();
        while ((System.currentTimeMillis() - startTime) <= SMS_WAIT_MS
                && TextUtils.isEmpty(mSmsCode)) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The inbox scan runs even when the receiver already supplied a code.
        readSmsInBoxForCheckCode();
    }

    /**
     * 读取验证码
     * @param phone 手机号
     * @param localPhone 是否是在本机上注册
     * @param reg 手机号是否已注册
     */
    public void fetchSmsCode(final String phone, final boolean localPhone, final boolean reg,
            SmsCodeFetchListener listener) {
        mListener = listener;
        new Thread() {
            public void run() {
                if (mContext == null)
                    return;
                String url = LoginUtils.getSendSmsCodeUrl(mContext, phone, reg, mSdkVer);

                //本机注册，读取短信
                if (localPhone && mListener != null)
                    registeSmsDeliverReceiver(mContext);

                HttpServerAgent agent = HttpServerAgentImpl.getInstance(mContext,
                        Utils.getSDKVersionName());
                // No phone gives no URL: the listener then gets a null answer.
                String ret = url == null ? null : agent.doGetHttpResp(url);
                JSONObject jsono = null;
                ServerRetParseRes cookieRes = Utils.checkUserCenterServerResult(Tag, mContext, ret,
                        url);
                mResult = ret;

                // Listener-less or non-local requests skip all post-processing and forward the raw
                // response.
                if (localPhone && mListener != null && null != cookieRes.jsono) {
                    try {
                        jsono = cookieRes.jsono;
                        int returnCode = jsono.optInt("errno", -1);
                        // Only errno 0 waits for the SMS. Codes 1353 and 1403 swap errmsg for a
                        // local string, and any other errno leaves mResult as the raw response.
                        if (returnCode == 0) {
                            //等待下行短信的收取
                            waitForDownLineSms();

                            //如果短信中获取到短信验证码，则覆盖
                            if (!TextUtils.isEmpty(mSmsCode)) {
                                jsono.put("smscode", mSmsCode);
                                // Cleared so that a later fetch on the same instance does not
                                // reuse this code.
                                mSmsCode = "";
                            }
                            mResult = jsono.toString();
                        } else if (1353 == returnCode) {
                            jsono.put("errmsg", Resources
                                    .getString(Resources.string.serverret_smscode_wrong_toomuch_times));
                            mResult = jsono.toString();
                        } else if (1403 == returnCode) {
                            jsono.put("errmsg", Resources
                                    .getString(Resources.string.serverret_sms_send_toomuch_times));
                            mResult = jsono.toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        unRegisteSmsDeliverReceiver(mContext);
                    }
                } else {
                    unRegisteSmsDeliverReceiver(mContext);
                }

                // A delay of 0 just moves the callback onto the handler's thread.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mListener != null)
                            mListener.onSmsCodeFetched(mResult);
                    }
                }, 0);
            };
        }.start();
    }

}
