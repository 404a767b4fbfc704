/*
 * Contract for the plugin's server calls. They cover login, GET and POST requests that return
 * response text, a file download that reports a boolean result, a verification image fetch, and an
 * image upload given a file path and the part name.
 */
package com.qihoo.gamecenter.sdk.login.plugin.http.youh;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public interface HttpServerAgent {

    /**
     * 登录提交到接口服务器
     *
     * @param uri 远程服务地址
     */
    public String doGetLoginInfo(ArrayList<BasicNameValuePair> nvps, String uri, int type);

    /**
     * @param url 远程服务地址
     */
    public String doGetHttpResp(String url);

    public String doGetHttpResp(String url, String value);

    /**
     * @param uri 远程服务地址
     */
    public String doPostHttpResp(ArrayList<BasicNameValuePair> nvps, String uri);

    public boolean doDownloadFile(String downloadUrl, String filePath);

    public String doGetVerifyBitmap(String postUrl, String urlstr);

    /**
     * 上传图片
     */
    public String doPostImage(String postUrl, String filePath, String imageKey);
}
