/*
 * Wraps the HTTP calls of the login plugin: plain GET and POST, login requests, captcha image
 * fetches, image uploads and file downloads, all sent through one HttpConnectionFactory. Most
 * methods read the whole body as UTF-8 and pass it with the URL to QucIntfUtil.decryptRespContent,
 * keeping the raw text when that yields nothing. Cookies from some 200 responses are stored
 * through CookieUtils. After a request, most methods check that the text parses as JSON and, if
 * not and the device is on a mobile WAP connection, show a bottom toast. The login and captcha
 * methods return their outcome wrapped by JsonUtil.getCallBackJsonData.
 */
package com.qihoo.gamecenter.sdk.login.plugin.http.youh;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.JsonUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QucIntfUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ToastUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpServerAgentImpl implements HttpServerAgent {
    /**
     * One shared instance for the process; created lazily by getInstance and never replaced.
     */
    private static HttpServerAgent sInstance;
    /**
     * Kept for the WAP-connection check and for showing toasts; the singleton holds it as long as
     * the instance lives.
     */
    private Context mContext;

    /**
     * Builds and executes every request; each create call returns a HttpResponse, and a null
     * return leaves the caller's result at its initial value.
     */
    private HttpConnectionFactory mHttpConnectionFactory;
    private static String TAG = "HttpImageAgentImpl";

    private HttpServerAgentImpl (Context context, String classVersionName) {
        mHttpConnectionFactory = new HttpConnectionFactory(context, classVersionName);
        mContext = context;
    }

    /**
     * Synchronized so two threads cannot each build an instance; only the first call's context and
     * classVersionName are used, and later arguments are ignored.
     */
    public static synchronized HttpServerAgent getInstance (Context context, String classVersionName) {
        if (sInstance == null) {
            sInstance = new HttpServerAgentImpl(context, classVersionName);
        }
        return sInstance;
    }

    @Override
    public String doGetHttpResp(String url) {
        String result = null;
        InputStream responseStream = null;
        HttpResponse response = null;
        String bitmap = null;
        try {
            response = mHttpConnectionFactory.createGetHttpClientConnection(url);
            if (response != null) {
                StatusLine status = response.getStatusLine();
                int st = status.getStatusCode();
                LogUtil.d(TAG, "st --> " + st);
                // Cookies are saved only for a 200 status, yet the body below is read and returned
                // for any status code.
                if (st == HttpStatus.SC_OK) {
                    CookieUtils.saveCookie(response);
                }
                responseStream = response.getEntity().getContent();
                bitmap = new String(streamToBytes(responseStream), "UTF-8");
                result = bitmap;//解密出错时保留原始内容
                // The URL goes with the body so the decrypt step can act per request; if it
                // returns null or "", the check below restores the raw body.
                result = QucIntfUtil.decryptRespContent(url, bitmap);
                if (TextUtils.isEmpty(result)) {
                    result = bitmap;//解密结果为空时使用原始内容
                }
            }
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs in finally, so it also covers the exception paths; it only decides whether to
            // toast, and a non-JSON result is still returned unchanged.
            boolean hasErrorOrCorruptedJson = false;
            if (!TextUtils.isEmpty(result)) {
                try {
                    new JSONObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    hasErrorOrCorruptedJson = true;
                }
            } else {
                hasErrorOrCorruptedJson = true;
            }
            // The toast is shown only on a mobile WAP connection; on other networks a bad or empty
            // result passes silently.
            if (hasErrorOrCorruptedJson && Utils.isMobileWap(mContext)) {

                ToastUtil.show2Bottom(mContext, Resources.getString(Resources.string.apn_wap_tips));
            }
        }
        LogUtil.d(TAG, "doGetHttpResp result --> " + result + " " + url);
        return result;
    }

    @Override
    public String doGetHttpResp(String params, String url) {
        return doGetHttpResp(url + params);
    }

    @Override
    public String doPostHttpResp (ArrayList param, String url) {
        String result = null;
        InputStream responseStream = null;
        HttpResponse response = null;
        try {
            response = mHttpConnectionFactory.createPostHttpClientConnection(param, url);
            if (response != null) {
                responseStream = response.getEntity().getContent();
                String bitmap = new String(streamToBytes(responseStream), "UTF-8");
                result = bitmap;//解密出错时保留原始内容
                result = QucIntfUtil.decryptRespContent(url, bitmap);
                if (TextUtils.isEmpty(result)) {
                    result = bitmap;//解密结果为空时使用原始内容
                }
            }
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Same JSON and WAP check as the GET path, placed after the finally block; the effect is
        // the same because the exceptions above are all caught.
        boolean hasErrorOrCorruptedJson = false;
        if (!TextUtils.isEmpty(result)) {
            try {
                new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
                hasErrorOrCorruptedJson = true;
            }
        } else {
            hasErrorOrCorruptedJson = true;
        }
        if (hasErrorOrCorruptedJson && Utils.isMobileWap(mContext)) {
            ToastUtil.show2Bottom(mContext, Resources.getString(Resources.string.apn_wap_tips));
        }
        LogUtil.d(TAG, "doPostHttpResp result --> " + result + " " + url);
        return result;
    }

    /**
     * 发起登录请求，并把结果包装成回调JSON
     * @param param
     * @param url
     * @param mode
     */
    @Override
    public String doGetLoginInfo (ArrayList param, String url, int mode) {
        // Picks a branch by status code and mode: a 302 in the two OAuth modes is answered from
        // the Location header, a 401 in authorization-code mode returns the raw body, and any 200
        // is decrypted; every other combination leaves result as "".
        LogUtil.d(TAG, "--> into doGetLoginInfo");
        String result = "";
        InputStream responseStream = null;
        HttpResponse response = null;
        // 0 means no exception; 3 marks an SSL handshake failure, 2 other I/O errors, and -1
        // anything else, while a JSONException leaves it at 0.
        int errCode = 0;
        String errMsg = "";
        try {
            String bitmap;
            response = mHttpConnectionFactory.createLoginHttpClientConnection(param, url);
            if (response != null) {
                StatusLine status = response.getStatusLine();
                int st = status.getStatusCode();
                LogUtil.d(TAG, "st = " + st);
                if (st == HttpStatus.SC_MOVED_TEMPORARILY && mode == MODEL_AUTHORIZATIONCODE) {
                    JSONObject jb = new JSONObject();
                    Header header = response.getFirstHeader("Location");
                    String location = header.getValue();
                    // Each capture stops at the first character outside the class, so "code=ab-12"
                    // yields "ab"; the while loops keep the last match when a parameter repeats.
                    Pattern pattern1 = Pattern.compile("[?&]code=([0-9a-zA-Z]*)");
                    Pattern pattern2 = Pattern.compile("[?&]state=([0-9a-zA-Z_]*)");
                    Matcher matcher1 = pattern1.matcher(location);
                    Matcher matcher2 = pattern2.matcher(location);
                    String code = "";
                    String state = "";
                    while (matcher1.find()) {
                        code = matcher1.group(1);
                    }
                    while (matcher2.find()) {
                        state = matcher2.group(1);
                    }
                    jb.put("code", code);
                    jb.put("state", state);
                    result = jb.toString();
                } else if (st == HttpStatus.SC_MOVED_TEMPORARILY && mode == MODEL_ACCESSTOKEN) {
                    JSONObject jb = new JSONObject();
                    Header header = response.getFirstHeader("Location");
                    String location = header.getValue();
                    // access_token may follow "?" or "#", so it is found in a fragment, but the
                    // other three need "?" or "&" in front; "#access_token=T&state=S" matches
                    // both, while "#state=S" would give an empty state.
                    Pattern pattern1 = Pattern.compile("[?#]access_token=([0-9a-zA-Z]*)");
                    Pattern pattern2 = Pattern.compile("[?&]state=([0-9a-zA-Z_]*)");
                    Pattern pattern3 = Pattern.compile("[?&]expires_in=([0-9]*)");
                    Pattern pattern4 = Pattern.compile("[?&]refresh_token=([0-9a-zA-Z]*)");
                    Matcher matcher1 = pattern1.matcher(location);
                    Matcher matcher2 = pattern2.matcher(location);
                    Matcher matcher3 = pattern3.matcher(location);
                    Matcher matcher4 = pattern4.matcher(location);
                    String access_token = "";
                    String state = "";
                    String expires_in = "";
                    String refresh_token = "";
                    while (matcher1.find()) {
                        access_token = matcher1.group(1);
                    }
                    while (matcher2.find()) {
                        state = matcher2.group(1);
                    }
                    while (matcher3.find()) {
                        expires_in = matcher3.group(1);
                    }
                    while (matcher4.find()) {
                        refresh_token = matcher4.group(1);
                    }
                    jb.put("access_token", access_token);
                    jb.put("state", state);
                    jb.put("expires_in", expires_in);
                    // scope is always sent as an empty string, and expires_in stays a string of
                    // digits rather than a number.
                    jb.put("scope", "");
                    jb.put("refresh_token", refresh_token);
                    result = jb.toString();
                } else if (st == HttpStatus.SC_UNAUTHORIZED && mode == MODEL_AUTHORIZATIONCODE) {
                    responseStream = response.getEntity().getContent();
                    result = new String(streamToBytes(responseStream), "UTF-8");
                } else if (st == HttpStatus.SC_OK) {
                    responseStream = response.getEntity().getContent();
                    bitmap = new String(streamToBytes(responseStream), "UTF-8");
                    result = bitmap;//解密出错时保留原始内容
                    result = QucIntfUtil.decryptRespContent(url, bitmap);
                    if (TextUtils.isEmpty(result)) {
                        result = bitmap;//解密结果为空时使用原始内容
                    }
                    CookieUtils.saveCookie(response);
                }
            }
        } catch (SSLHandshakeException e) {
            errCode = 3;
            errMsg = Resources.getString(Resources.string.ssl_exception);
            e.printStackTrace();
        } catch (IOException e) {
            errCode = 2;
            errMsg = Resources.getString(Resources.string.io_exception);
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            errCode = -1;
            e.printStackTrace();
        } finally {
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            boolean hasErrorOrCorruptedJson = false;
            // Any nonzero errCode counts as an error even when result holds text, so the toast can
            // follow a failure that still produced a body.
            if (errCode == 0 && !TextUtils.isEmpty(result)) {
                try {
                    new JSONObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    hasErrorOrCorruptedJson = true;
                }
            } else {
                hasErrorOrCorruptedJson = true;
            }
            if (hasErrorOrCorruptedJson && Utils.isMobileWap(mContext)) {
                ToastUtil.show2Bottom(mContext, Resources.getString(Resources.string.apn_wap_tips));
            }
        }
        LogUtil.d(TAG, "doGetLoginInfo result --> " + result);
        // Every path, including failures, returns the wrapped callback JSON and never a bare null.
        return JsonUtil.getCallBackJsonData(errCode, errMsg, result);
    }

    /**
     * 获取图形验证码的bitmap
     * @param tokenGuid
     * @param url
     */
    @Override
    public String doGetVerifyBitmap (String tokenGuid, String url) {
        InputStream responseStream = null;
        HttpResponse response = null;

        // Stays null for any status other than 200, so the caller then gets errorCode 0 together
        // with null data.
        String successJsonData = null;
        int errorCode = 0;
        String errorMsg = "";

        try {
            // The three-argument factory call sends tokenGuid under the name "vt_guid"; this
            // method does not decrypt the response.
            response = mHttpConnectionFactory.createGetHttpClientConnection("vt_guid", url, tokenGuid);
            if (response != null) {
                StatusLine status = response.getStatusLine();
                int st = status.getStatusCode();
                LogUtil.d(TAG, "st --> " + st);
                if (st == HttpStatus.SC_OK) {
                    JSONObject successObj = new JSONObject();

                    // Only the first "sc" header is copied; with none, the JSON object has no "sc"
                    // key.
                    Header[] sc_headers = response.getHeaders("sc");
                    if (sc_headers.length > 0) {
                        successObj.put("sc", sc_headers[0].getValue());
                    }

                    responseStream = response.getEntity().getContent();
                    // The image bytes are sent as one unbroken Base64 line without "=" padding;
                    // for example 4 bytes give 6 characters instead of 8.
                    String bitmap = Base64.encodeToString(streamToBytes(responseStream), Base64.NO_CLOSE | Base64.CRLF | Base64.NO_WRAP | Base64.NO_PADDING);
                    successObj.put("bitmap", bitmap);

                    successJsonData = successObj.toString();
                }
            }
        } catch (SSLHandshakeException e) {
            errorCode = 3;
            errorMsg = Resources.getString(Resources.string.ssl_exception);
            e.printStackTrace();
        } catch (IOException e) {
            errorCode = 2;
            errorMsg = Resources.getString(Resources.string.io_exception);
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            boolean hasErrorOrCorruptedJson = false;
            if (errorCode == 0 && !TextUtils.isEmpty(successJsonData)) {
                try {
                    new JSONObject(successJsonData);
                } catch (Exception e) {
                    e.printStackTrace();
                    hasErrorOrCorruptedJson = true;
                }
            } else {
                hasErrorOrCorruptedJson = true;
            }
            if (hasErrorOrCorruptedJson && Utils.isMobileWap(mContext)) {
                ToastUtil.show2Bottom(mContext, Resources.getString(Resources.string.apn_wap_tips));
            }
        }
        LogUtil.d(TAG, "doGetVerifyBitmap result --> " + successJsonData);

        return JsonUtil.getCallBackJsonData(errorCode, errorMsg, successJsonData);
    }

    @Override
    public String doPostImage (String url, String imageType, String filePath) {
        String result = null;
        HttpResponse response = null;
        try {
            // Unlike the other calls this reads through retrieveContent, which unzips gzip bodies
            // and joins lines with '\r'; it runs no JSON or WAP check and returns null for any
            // status other than 200.
            response = mHttpConnectionFactory.createPostImageHttpClientConnection(url, imageType, filePath);
            if (response != null) {
                StatusLine status = response.getStatusLine();
                int st = status.getStatusCode();
                if (st == HttpStatus.SC_OK) {
                    String bitmap = retrieveContent(response);
                    result = bitmap;//解密出错时保留原始内容
                    result = QucIntfUtil.decryptRespContent(url, bitmap);
                    if (TextUtils.isEmpty(result)) {
                        result = bitmap;//解密结果为空时使用原始内容
                    }
                }
            }
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "doPostHeadshotHttpResp result --> " + result + " " + url);
        return result;
    }

    @Override
    public boolean doDownloadFile(String url, String localPath) {
        HttpResponse response = null;
        boolean result = false;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            response = mHttpConnectionFactory.createGetHttpClientConnection(url);
            if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity httpEntity = response.getEntity();
                inputStream = httpEntity.getContent();

                File file = new File(localPath);
                // createNewFile only returns false when the file already exists, and the stream
                // opened next truncates it anyway; a missing parent directory throws IOException
                // and ends in false.
                file.createNewFile();
                fos = new FileOutputStream(file);

                byte[] temp = new byte[2048];
                int n = 0;
                // Copies in 2 KB chunks until read returns -1 at end of stream.
                while ((n = inputStream.read(temp)) > 0) {
                    fos.write(temp, 0, n);
                }
                // true means a 200 response's body was written to the file; other codes leave it.
                result = true;
            }
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 下载失败时才提示
            if (!result && Utils.isMobileWap(mContext)) {
                ToastUtil.show2Bottom(mContext, Resources.getString(Resources.string.apn_wap_tips));
            }
        }
        return result;
    }

    /**
     * Decodes the body as text, unzipping it first when Content-Encoding names gzip; used by
     * doPostImage and open to callers outside this type.
     */
    public static String retrieveContent(final HttpResponse response) throws IOException {
        return inputStreamToString(getEntityContent(response));
    }

    /**
     * The gzip decision uses exact element matching via containsValue, while getUngzippedContent
     * itself checks again with a substring test.
     */
    private static InputStream getEntityContent(final HttpResponse response) throws IOException {
        final HttpEntity entity = response.getEntity();
        return containsValue(entity.getContentEncoding(), "gzip")
                ? getUngzippedContent(entity)
                : entity.getContent();
    }

    /**
     * Parses the header into comma-separated elements and compares names case-sensitively; "gzip,
     * deflate" matches "gzip", while "GZIP" or a null header does not.
     */
    private static boolean containsValue(Header header, String value) {
        if (header == null || value == null) {
            return false;
        }
        for (HeaderElement element : header.getElements()) {
            if (value.equals(element.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to the plain stream when the content, the encoding header or its value is null,
     * and wraps it in GZIPInputStream only when the value contains "gzip".
     */
    private static InputStream getUngzippedContent(final HttpEntity entity) throws IOException {
        InputStream responseStream = null;
        Header header = null;
        String valueString = null;
        responseStream = entity.getContent();
        if (responseStream == null) {
            return responseStream;
        }
        header = entity.getContentEncoding();
        if (header == null) {
            return responseStream;
        }
        valueString = header.getValue();
        if (valueString == null) {
            return responseStream;
        }
        if (valueString.contains("gzip")) {
            responseStream = new GZIPInputStream(responseStream);
        }
        return responseStream;
    }

    /**
     * Uses the platform default charset, joins lines with '\r' and drops the final line break, so
     * "a\nb\n" becomes "a\rb"; closing the reader also closes the stream.
     */
    private static String inputStreamToString(final InputStream is) throws IOException {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            final StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (sb.length() != 0) sb.append('\r');
                sb.append(line);
            }
            return sb.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Reads 1 KB at a time into a buffer that grows as needed and returns the raw entity bytes
     * without unzipping them. An IOException partway through is swallowed and the bytes read so
     * far are returned; an empty body gives an empty array.
     */
    private byte[] streamToBytes(InputStream is) {
        ByteArrayBuffer buffer = new ByteArrayBuffer(0);
        byte[] b = new byte[1024];
        int bytesRead;
        try {
            while ((bytesRead = is.read(b)) > 0) {
                buffer.append(b, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toByteArray();
    }

    /**
     * Mode values for doGetLoginInfo; only MODEL_AUTHORIZATIONCODE and MODEL_ACCESSTOKEN change
     * its branches, and the other two reach only the 200 branch.
     */
    public static final int MODEL_NORMAL = 0;
    public static final int MODEL_LOGIN = 1;
    public static final int MODEL_AUTHORIZATIONCODE = 2;
    public static final int MODEL_ACCESSTOKEN = 3;
}
