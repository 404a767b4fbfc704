/*
 * Holds the logged-in session state for the whole process in static fields: the account cookie,
 * the user id, the login account type, social and phone binding values, and offline and game
 * flags. saveCookie builds the account cookie from the Q= and T= pairs found in Set-Cookie headers
 * or in a separator-delimited string, and stores it as Q=...;T=...;. When a pair is missing from
 * the input, saveCookie falls back to the pair already held in ACCOUNT_COOKIE. getCookieArray
 * splits that stored form back into pairs, for callers and for saveCookie itself. Only the user id
 * is also written to preferences; everything else lasts only as long as the process.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;
import android.text.TextUtils;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public final class CookieUtils {
    private static String ACCOUNT_COOKIE;
    private static final String SEPARATOR = ";";
    private static String QID;
    private static final String TAG = "CookieUtils";
    private static boolean SUPPORT_OFFLINE = false;
    private static boolean IN_OFFLINE = false;
    private static boolean IS_GAME = true;
    private static String LOGIN_ACCOUNT = "normal";
    private static String WEIBO_BIND_STATE = "nobind";
    private static String USER_WEIBO_TOKEN = "";
    private static boolean USER_REJECT_ACCESS_CONTACTS = false;
    private static String BIND_PHONE = "";
    private static String ACCESS_TOKEN = "";
    private static String NICK = "";
    
    // Keeps session cookie values out of the log output
    private static String mask(String value)
    {
        return TextUtils.isEmpty(value) ? value : "***";
    }
    
    /**
     * Resets the session cookie and per-user fields but leaves QID, the bind phone, the weibo
     * token and the offline, support-offline and game flags as they were.
     */
    public static void clearCookie()
    {
        ACCOUNT_COOKIE = null;
        LOGIN_ACCOUNT = "normal";
        setWeiboBindState("nobind");
        USER_REJECT_ACCESS_CONTACTS = false;
        ACCESS_TOKEN = "";
        NICK = "";
    }

    public static String getAccessToken() {
        return ACCESS_TOKEN;
    }
    
    public static String getCookie()
    {
        LogUtil.d(TAG, "getCookie() --> Cookie:" + mask(ACCOUNT_COOKIE));
        return ACCOUNT_COOKIE;
    }
    
    public static String[] getCookie(HttpResponse response)
    {
        // The array has one slot per header; an empty header value leaves a null slot, which
        // saveCookie skips. With no Set-Cookie headers the array is empty and saveCookie returns
        // false.
        Header[] headers = response.getHeaders("set-cookie");
        String[] cookies = null;
        if(headers != null)
        {
            int cnt = headers.length;
            cookies = new String[cnt];
            for(int i = 0; i < cnt; i++)
            {
                String tmp = headers[i].getValue();
                LogUtil.d(TAG, "HttpResponse set-cookie: " + mask(tmp));
                if(!TextUtils.isEmpty(tmp))
                {
                    cookies[i] = tmp;
                }
            }
        }
        LogUtil.d(TAG, "getCookie(HttpResponse response) -- >Http Cookie:" +(cookies == null ? "none" : cookies.length + " cookie(s)"));
        return cookies;
    }

    public static String[] getCookieArray() {
    	LogUtil.d(TAG, "getCookieArray() --> Cookies:" + mask(ACCOUNT_COOKIE));
        String[] result = null;
        if(!TextUtils.isEmpty(ACCOUNT_COOKIE))
        {
        	String cookie = ACCOUNT_COOKIE;
            // Drops one trailing separator before splitting, so Q=a;T=b; gives the pairs Q=a and
            // T=b.
            if(ACCOUNT_COOKIE.endsWith(SEPARATOR))
                cookie = ACCOUNT_COOKIE.substring(0, ACCOUNT_COOKIE.length() - 1);
            LogUtil.d(TAG, "getCookieArray() --> Cookies:" + mask(cookie));
            result = cookie.split(SEPARATOR);
        }
        return result;
    }

    public static String getCurUserWeiboToken()
    {
        return USER_WEIBO_TOKEN;
    }

    public static String getLastQid(Context context)
    {
        return PreferenceUtils.getSDKPlugInString(context, "gamecenter_sdk_plugin_key_qid");
    }

    public static String getLoginAccount()
    {
        return LOGIN_ACCOUNT;
    }

    public static String getNick()
    {
        return NICK;
    }

    public static String getQid()
    {
        return QID;
    }

    public static String getUserBindPhone()
    {
        return BIND_PHONE;
    }

    public static boolean getUserRejectAccessContacts()
    {
        return USER_REJECT_ACCESS_CONTACTS;
    }

    public static String getWeiboBindState()
    {
        return WEIBO_BIND_STATE;
    }

    public static boolean isGameApp()
    {
        return IS_GAME;
    }

    public static boolean isOffline()
    {
        return IN_OFFLINE;
    }

    public static boolean saveCookie(String cookie, String separator)
    {
        LogUtil.d(TAG, "saveCookie(String cookie, String separator) --> separator=" +separator + "， Cookie = " + mask(cookie));
        boolean result = false;
        if(!TextUtils.isEmpty(cookie))
        {
            // A cookie string with no separator at all is not parsed and the call returns false,
            // even if it holds a Q= pair.
            int index = cookie.indexOf(separator);
            if(index != -1)
                result = saveCookie(cookie.split(separator));
        }
        return result;
    }

    public static boolean saveCookie(HttpResponse response)
    {
        LogUtil.d(TAG, "saveCookie(HttpResponse response) -->");
        String cookies[] = getCookie(response);
        return saveCookie(cookies);
    }

    public static boolean saveCookie(String[] cookies)
    {
        boolean result = false;
        if(cookies != null && cookies.length > 0)
        {
            String q = null;
            String t = null;
            String[] arr = cookies;
            int len = arr.length;
            for(int i = 0; i < len; i++) {
            	String s = arr[i];
            	if (!TextUtils.isEmpty(s)) {
            		// Takes each pair from its start up to and including the next separator, or to
            		// the end with a separator appended, so Q=u1; path=/ yields Q=u1; and a bare
            		// Q=u1 also yields Q=u1;. A later element's pair replaces an earlier one until
            		// both pairs have been found.
            		int index = s.indexOf("Q=");
            		if (index >= 0) {
            			int end = s.indexOf(SEPARATOR, index) + 1;
            			if (end <= 0) {
            				q = s.substring(index) + SEPARATOR;
            			} else {
            				q = s.substring(index, end);
            			}
            		}
            		index = s.indexOf("T=");
            		if(index >= 0) {
            			int end = s.indexOf(SEPARATOR, index) + 1;
            			if (end <= 0) {
            				t = s.substring(index) + SEPARATOR;
            			} else {
            				t = s.substring(index, end);
            			}
            		}
            		if (!TextUtils.isEmpty(q) && !TextUtils.isEmpty(t)) {
            			break;
	                }
            	}
            }
            LogUtil.d(TAG, "saveCookie detect input q = " + mask(q) + " and t = " + mask(t));
            // Missing pairs are filled from the cookie already held, so a response that only
            // renews T= keeps the stored Q=.
            String[] currCookies = getCookieArray();
            if (currCookies != null && currCookies.length > 0) {
            	for(String s : currCookies) {
            		if (!TextUtils.isEmpty(s)) {
            			if (s.startsWith("Q=")) {
                        	if (TextUtils.isEmpty(q)) {
                        		q = s + SEPARATOR;
            				}
            			} else if (s.startsWith("T=")) {
            				if (TextUtils.isEmpty(t)) {
            					t = s + SEPARATOR;
            				}
            			}
            		}
            	}
            }
            // The stored cookie changes only when both pairs are known; otherwise the old value
            // stays, and the result still reports true when an older cookie exists.
            if(!TextUtils.isEmpty(q) && !TextUtils.isEmpty(t)) {
                ACCOUNT_COOKIE = q + t;
            }
            LogUtil.d(TAG, "saveCookie(String[] cookies) --> Cookie:" + mask(ACCOUNT_COOKIE));
            result = !TextUtils.isEmpty(ACCOUNT_COOKIE);
        }
        return result;
    }

    /**
     * The id is kept both in memory for getQid and in preferences for getLastQid, so only the
     * preference copy survives a process restart.
     */
    public static void saveQid(Context context, String qid)
    {
        QID = qid;
        PreferenceUtils.putSDKPlugInString(context, "gamecenter_sdk_plugin_key_qid", qid);
    }   

    public static void setAccessToken(String token) {
        ACCESS_TOKEN = token;
    }

    public static void setCookie(String cookies)
    {
        ACCOUNT_COOKIE = cookies;
    }

    public static void setCurUserWeiboToken(String token)
    {
        USER_WEIBO_TOKEN = token;        
    }

    public static void setGameApp(boolean flag)
    {
        IS_GAME = flag;
    }

    public static void setLoginAccount(String account)
    {
        LOGIN_ACCOUNT = account;
    }

    public static void setNick(String nick)
    {
        NICK = nick;
    }

    public static void setOffline(boolean flag)
    {
        IN_OFFLINE = flag;
    }

    public static void setUserBindPhone(String phone)
    {
        BIND_PHONE = phone;
    }

    public static void setUserRejectAccessContacts(boolean reject)
    {
        USER_REJECT_ACCESS_CONTACTS = reject;
    }

    public static void setWeiboBindState(String weiboBindState)
    {
        LogUtil.d(TAG, (new StringBuilder("setWeiboBindState ")).append(weiboBindState).toString());
        WEIBO_BIND_STATE = weiboBindState;
    }
    
    /**
     * Setter and getter share this name and differ only by the parameter.
     */
    public static void supportOffLine(boolean support)
    {
        SUPPORT_OFFLINE = support;
    }

    public static boolean supportOffLine()
    {
        return SUPPORT_OFFLINE;
    }
}
