/*
 * Downloads a JSON config holding a minimum version number and saves it, with the time it was
 * saved, into preferences. A caller invokes checkDownloadMinVerCfg, which proceeds only when no
 * update is running, a context is held, the network rule passes and needUpdateMinVerCfg finds the
 * stored timestamp at least 60 days old or absent. It then starts a background thread that fetches
 * the file, reads "minver" and writes both preference keys. The mIsUpdating flag is shared between
 * the caller and that thread, and the thread always clears it when it finishes.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import org.json.JSONObject;

public class AppStoreMinVerUpdater {
    private static AppStoreMinVerUpdater instance;
    private static final String MIN_VERSION_CODE_URL = "http://cdn.example/html/gamecenter/zssdkver.json";
    Context mContainer;
    volatile boolean mIsUpdating;

    private AppStoreMinVerUpdater(Context container) {
        this.mContainer = container;
        this.mIsUpdating = false;
    }

    /**
     * The first call's context is kept for the life of the process, and contexts passed to later
     * calls are ignored.
     */
    public static AppStoreMinVerUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new AppStoreMinVerUpdater(context);
        }

        return instance;
    }

    public synchronized void checkDownloadMinVerCfg() {
        if (!this.mIsUpdating && this.mContainer != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)this.mContainer.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            boolean isNetWorkOk = networkInfo != null && networkInfo.isAvailable();
            // skip only when a non-wifi network is available
            if (isNetWorkOk && networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                return;
            }


            // The flag is set before the thread starts, so a second call made while the fetch runs
            // returns at the first check.
            if (this.needUpdateMinVerCfg()) {
                this.mIsUpdating = true;
                (new Thread(new Runnable() {
                    public void run() {
                        long cur_ts = System.currentTimeMillis();
                        // The current millisecond time is appended as a query parameter, so each
                        // request URL differs.
                        String url = MIN_VERSION_CODE_URL + "?time=" + Long.toString(cur_ts);
                        String retData = HttpServerAgentImpl.getInstance(AppStoreMinVerUpdater.this.mContainer, Utils.getSDKVersionName()).doGetHttpResp(url);
                        if (retData != null) {
                            try {
                                JSONObject json = new JSONObject(retData);
                                // A missing or non-integer "minver" throws into the catch, so
                                // neither key is written and the next check will try again.
                                int appstore_min_ver = json.getInt("minver");
                                PreferenceUtils.putInt(AppStoreMinVerUpdater.this.mContainer, "appstore_service_min_ver", appstore_min_ver);
                                // The timestamp is written only after the value is saved, so a
                                // failed fetch leaves the old timestamp and does not delay the
                                // next attempt.
                                cur_ts = System.currentTimeMillis();
                                PreferenceUtils.putString(AppStoreMinVerUpdater.this.mContainer, "appstore_service_min_ver_ts", Long.toString(cur_ts));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The flag is cleared on success and failure alike, which lets a later
                        // call start a new fetch.
                        AppStoreMinVerUpdater.this.mIsUpdating = false;
                    }
                })).start();
            }
        }
    }

    private boolean needUpdateMinVerCfg() {
        long pre_ts = 0L;
        long cur_ts = System.currentTimeMillis();
        String preTs = PreferenceUtils.getString(this.mContainer, "appstore_service_min_ver_ts");
        // An empty or unparsable stored value leaves pre_ts at 0, so the age is measured from the
        // epoch and an update is always due.
        if (!preTs.equals("")) {
            try {
                pre_ts = Long.parseLong(preTs);
            } catch (Exception e) {
                pre_ts = 0L;
            }
        }

        // For example, 5184000 seconds is 60 × 86400, so a value saved 59 days ago returns false
        // and one saved 61 days ago returns true.
        long seconds = (cur_ts - pre_ts) / 1000L;
        // refresh at most every 60 days
        return seconds >= 5184000L;
    }
}
