/*
 * Guides the user through filling in missing profile details after login. doModifyGuid fetches
 * account info over HTTP on a new thread and compares it with the guide flag bitmask and stored
 * preferences. From that it builds a "|"-terminated list of needed steps, which is posted to the
 * Handler's thread. onGetAccountInfo then opens ContainerActivity for one step, passing a callback
 * id registered with ActivityCallbackManager. That callback tags the activity's JSON result and
 * posts it to the listener, which gets one result per run, or null when nothing is needed or the
 * lookup fails.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.Utils.BindUtils;
import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgent;
import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.profile.ProfileUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyInfoGuideTask {

    private static final String TAG = "Plugin.ModifyInfoGuidTask";
    Context mContext;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs
     * this object; construction must happen on a thread that has one, such as the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Set by doModifyGuid; while it is null, notifyResult drops the result.
     */
    ModifyInfoListener mListener = null;// 必备信息补充完成监听器

    private boolean mIsUILandScape = false;
    private boolean mIsUIBgTransparent = false;
    /**
     * Bitmask of the GUID_* bits that decides which steps may be offered.
     */
    private int mGuideFlg;

    public ModifyInfoGuideTask(Context context,
                               boolean isUILandScape, boolean isUIBgTransparent,
                               int guideFlg) {
        this.mContext = context;
        this.mIsUILandScape = isUILandScape;
        this.mIsUIBgTransparent = isUIBgTransparent;
        this.mGuideFlg = guideFlg;
    }

    /**
     * True only when every bit of findVal is set. Example: with mGuideFlg 5, findVal 4 gives 5 & 4
     * = 4, true, while findVal 2 gives 0, false.
     */
    final boolean checkGuideFlg(int findVal) {
        return (mGuideFlg & findVal) == findVal;
    }

    /**
     * Called from the worker thread; posting moves onGetAccountInfo onto the Handler's thread,
     * where the activity is started.
     */
    final void notifyAccountInfo(final String result) { // 通知 按数组 显示补充必备信息引导页面
        mHandler.post(new Runnable() {
            public void run() {
                onGetAccountInfo(result);
            }
        });
    }

    final void notifyResult(final JSONObject result) { // 结果回调(填充监听器)
        if (mListener != null)
            mHandler.post(new Runnable() {
                public void run() {
                    mListener.onModifyFine(result);
                }
            });
    }

    /**
     * Only one step runs per call, chosen by substring match in the fixed order nickname, phone,
     * headshot, whatever the order in the list. An empty or null list reports null at once.
     */
    final void onGetAccountInfo(String guideItems) { // 开始具体做必备信息的补充操作如
        if (!TextUtils.isEmpty(guideItems)) {
            if (guideItems.contains("modify_nick")) {
                runModifyNickNameTask(mContext);
                return;
            }
            if (guideItems.contains("bind_phone")) {
                runBindPhoneNumberTask(mContext);
                return;
            }
            if (guideItems.contains("modify_head")) {
                runModifyHeadShotTask(mContext);
                return;
            }
        }
        notifyResult(null);
    }

    private void runBindPhoneNumberTask(Context context) { // 开始 补充 手机
        int functionCode = 7;// 绑定手机
        Intent intent = new Intent();
        intent.putExtra("function_code", functionCode);
        intent.putExtra("screen_orientation", mIsUILandScape);
        intent.putExtra("login_bg_transparent", mIsUIBgTransparent);
        intent.putExtra("is_from_login", true);
        intent.setClassName(context.getPackageName(), ContainerActivity.class.getName());

        // The callback is stored under the returned id, which travels in the intent as
        // "callback_id" so the activity's result can reach this callback.
        int callbackId = ActivityCallbackManager.addCallback(new IDispatcherCallback() {
            public void onFinished(String result) {
                LogUtil.d(TAG, "runBindPhoneNumberTask res = " + result);
                JSONObject json = null;
                // An empty result, or one that fails to parse, reaches the listener as null.
                // Otherwise the reply gains "bind_phone": 1 so the listener can tell which step
                // finished.
                if (!TextUtils.isEmpty(result))
                    try {
                        json = new JSONObject(result);
                        json.put("bind_phone", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                notifyResult(json);
            }
        });
        intent.putExtra("callback_id", callbackId);

        context.startActivity(intent);
    }

    private void runModifyHeadShotTask(Context context) { // 开始 补充 头像
        int functionCode = 8;// 修改头像
        Intent intent = new Intent();
        intent.putExtra("function_code", functionCode);
        intent.putExtra("screen_orientation", mIsUILandScape);
        intent.putExtra("login_bg_transparent", mIsUIBgTransparent);
        intent.putExtra("is_from_login", true);
        intent.setClassName(context.getPackageName(), ContainerActivity.class.getName());

        int callbackId = ActivityCallbackManager.addCallback(new IDispatcherCallback() {
            public void onFinished(String result) {
                LogUtil.d(TAG, "runModifyHeadShotTask res: " + result);
                JSONObject json = null;
                // Same handling as the phone step, with "modify_head" set to 1.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        json = new JSONObject(result);
                        json.put("modify_head", 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                notifyResult(json);
            }
        });
        intent.putExtra("callback_id", callbackId);

        context.startActivity(intent);
    }

    /**
     * Bits of mGuideFlg that can be combined. For example, 0x1 | 0x4 = 5 allows the nickname and
     * headshot steps but not phone binding.
     */
    private static final int GUID_MODIFYNICK = 0x1;
    private static final int GUID_BIND_PHONE = 0x2;
    private static final int GUID_MODIFYHEAD = 0x4;

    private void runModifyNickNameTask(Context context) { // 开始 补充 昵称
        int functionCode = 12;// 修改昵称
        Intent intent = new Intent();
        intent.putExtra("function_code", functionCode);
        intent.putExtra("screen_orientation", mIsUILandScape);
        intent.putExtra("login_bg_transparent", mIsUIBgTransparent);
        intent.putExtra("is_from_login", true);
        // Unlike the other steps, the nickname screen is asked to hide its close icon.
        intent.putExtra("login_show_close_icon", false);
        intent.setClassName(context.getPackageName(), ContainerActivity.class.getName());

        int callbackId = ActivityCallbackManager.addCallback(new IDispatcherCallback() {
            public void onFinished(String result) {
                LogUtil.d(TAG, "runModifyNickNameTask res: " + result);
                JSONObject json = null;
                // Same handling as the phone step, with "modify_nick" set to 1.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        json = new JSONObject(result);
                        json.put("modify_nick", 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                notifyResult(json);
            }
        });
        intent.putExtra("callback_id", callbackId);

        context.startActivity(intent);
    }

    /**
     * Stores the listener, then does the network lookup on a new thread so the caller is not
     * blocked. whichAccountInfo is passed to ProfileUtils to build the account info URL.
     */
    public void doModifyGuid(final String whichAccountInfo, ModifyInfoListener listener) {
        mListener = listener;
        new Thread(new Runnable() {

            public void run() {
                String accountUrl = ProfileUtils.getAccountInfoUrl(mContext, whichAccountInfo,
                        "q", Utils.getSDKVersionCode());
                LogUtil.d(TAG, "get account info url = " + accountUrl);
                String accountInfo = null;
                HttpServerAgent httpAgent = HttpServerAgentImpl.getInstance(mContext,
                        Utils.getSDKVersionName());
                accountInfo = httpAgent.doGetHttpResp(accountUrl);
                LogUtil.d(TAG, "get account info res = " + accountInfo);
                try {
                    JSONObject jsonObject = new JSONObject(accountInfo);
                    // A missing "errno" reads as -1, so only an explicit 0 with a "data" object
                    // goes on. Every other outcome, including a parse exception, falls through to
                    // notifyAccountInfo(null).
                    int resultCode = jsonObject.optInt("errno", -1);
                    if (resultCode == 0) {
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        if (jsonData != null) {
                            String needField = "";
                            boolean isGuideBind = BindUtils.isRefuseBind(mContext);
                            boolean isBind = BindUtils.getBind(mContext, CookieUtils.getQid());
                            // Phone binding is offered only if four things hold: the user has not
                            // refused it, this qid is not marked bound locally, the flag allows
                            // it, and the reply has no "secmobile" or an empty number.
                            if ((!isGuideBind) && (!isBind) && checkGuideFlg(GUID_BIND_PHONE)) {
                                JSONObject secmMobile = jsonData.optJSONObject("secmobile");
                                if (secmMobile == null
                                        || TextUtils.isEmpty(secmMobile.optString("number", null))) {
                                    needField += "bind_phone|";
                                }
                            }

                            if (checkGuideFlg(GUID_MODIFYNICK)) {
                                String nickName = jsonData.optString("nickname", null);
                                // A missing nickname, or one that starts with the generated prefix
                                // checked here, counts as unset.
                                if (TextUtils.isEmpty(nickName) || nickName.startsWith("360U")) {
                                    needField += "modify_nick|";
                                }
                            }

                            boolean isModifyHeadShot = ProfileUtils.getModifyHeadShot(
                                    mContext, CookieUtils.getQid());
                            boolean isrefuseModifyHeadShot = ProfileUtils.isrefuseModifyHeadShot(
                                    mContext, CookieUtils.getQid());

                            int headFlag = jsonData.optInt("head_flag", 0);
                            // When the head step is allowed but head_flag is not 1, the qid is
                            // marked as having a headshot so later runs skip this check.
                            if (!isModifyHeadShot && !isrefuseModifyHeadShot && checkGuideFlg(GUID_MODIFYHEAD)) {
                                if (1 == headFlag) {
                                    needField += "modify_head|";
                                } else {
                                    ProfileUtils.setModifyHeadShot(
                                            mContext, CookieUtils.getQid(), true);
                                }
                            }
                            // Example: flag 7, no secmobile, an empty nickname and head_flag 1
                            // give "bind_phone|modify_nick|modify_head|", and onGetAccountInfo
                            // opens the nickname screen first.
                            notifyAccountInfo(needField);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notifyAccountInfo(null);
            }
        }).start();
    }

    /**
     * Receives the tagged result of the one step that ran, or null when no step ran or the step
     * returned nothing usable.
     */
    public static interface ModifyInfoListener {
        void onModifyFine(JSONObject userJSON); // 补充 必备信息完毕
    }

}
