/*
 * Builds Apache HttpClient instances and sends GET requests, form POSTs and multipart image POSTs.
 * Each request method loops. On each pass, initHttpClient makes a client for the URI, the method
 * sets timeouts, the redirect policy and a carrier proxy from HttpHelper's APN lookup, then adds
 * the shared Cookie and User-Agent headers and executes. An SSLException ends a pass: if canRetry
 * is still true it is cleared and the whole request is rebuilt once; otherwise the exception
 * escapes. Checked IOExceptions leave undeclared through sneakyThrow.
 */
package com.qihoo.gamecenter.sdk.login.plugin.http.youh;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import com.qihoo.gamecenter.sdk.login.plugin.http.HttpHelper;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Config;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;
import com.qihoo.gamecenter.sdk.login.protocols.CommonConstants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HttpConnectionFactory {

	private static final String TAG = "HttpConnectionFactory";

	/**
	 * Milliseconds. After initHttpClient, each request method sets both the connection timeout and
	 * the socket timeout on the client params to CONN_TIMEOUT.
	 */
	private static final int CONN_TIMEOUT = 15000;
	private static final int SO_TIMEOUT = 20000;

	private Context mContext;
	/**
	 * Sent as User-Agent on every request; the constructor builds it as
	 * "Qhopensdk-<version>;<channel>", e.g. version "1.0" gives "Qhopensdk-1.0;" followed by the
	 * app channel.
	 */
	public String HTTP_CONTENT_USER_AGENT;
	/**
	 * Added only to image uploads, asking for a gzip response that HttpHelper.getUnzippedContent
	 * can unwrap.
	 */
	private static final Header HEADER_GZIP = new BasicHeader("Accept-Encoding",
			"gzip");

    public HttpConnectionFactory(Context context, String version) {
		super();
		mContext = context;
		HTTP_CONTENT_USER_AGENT = "Qhopensdk-"+version+";"
				+ Utils.getAppChannel(context);
	}

	/**
	 * Picks the multipart MIME type from the text after the last dot, ignoring case, and defaults
	 * to image/jpeg. Example: "a/b.PNG" has suffix ".PNG" and gives image/png. "photo" has no dot,
	 * so index -1 clamps to 0, the suffix is the whole path, and the type stays image/jpeg.
	 */
	private String getContentType(String path) {
		// image/jpeg;image/gif;image/png
		String contentType = "image/jpeg";
		String suffix = path.substring(Math.max(0, path.lastIndexOf(".")));

		if (".jpeg".equalsIgnoreCase(suffix)) {
			contentType = "image/jpeg";
		} else if (".jpg".equalsIgnoreCase(suffix)) {
			contentType = "image/jpeg";
		} else if (".png".equalsIgnoreCase(suffix)) {
			contentType = "image/png";
		} else if (".gif".equalsIgnoreCase(suffix)) {
			contentType = "image/gif";
		}
		return contentType;
	}

	/**
	 * https URIs get a scheme registered on port 443, and other URIs get a default client. On an
	 * SSLException while building with canRetry set, it retries once with canRetry cleared. Any other
	 * exception is logged and null is returned.
	 */
	private HttpClient initHttpClient(String uri,boolean canRetry) {
		HttpClient httpClient = null;
		SSLSocketFactory ssf = null;
		boolean retry = false;
		do {
			try {
				if (uri.startsWith("https://")) {
					DefaultHttpClient httpclient = new DefaultHttpClient();
					ClientConnectionManager ccm = null;
					// With this flag set, the socket factory comes from sslSocketFactory, whose
					// trust manager defers to the platform default, and reflection wraps it in the
					// Apache SSLSocketFactory constructor that takes a javax factory.
					if(Config.DBG_TRUST_ALL_CER){
						ssf = sslSocketFactory();
						org.apache.http.conn.ssl.SSLSocketFactory sslf = null;
						try {
							Class<?> c = Class.forName("org.apache.http.conn.ssl.SSLSocketFactory");
							Constructor<?> constructor = c.getConstructor(SSLSocketFactory.class);
							sslf = (org.apache.http.conn.ssl.SSLSocketFactory) constructor.newInstance(ssf);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Browser-compatible verification lets a wildcard certificate name match
						// hosts at any subdomain depth.
						sslf.setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
						ccm = httpclient.getConnectionManager();
						Scheme sch = new Scheme("https", sslf, 443);
						ccm.getSchemeRegistry().register(sch);
						HttpParams params = new BasicHttpParams();
						// 设置连接超时时间
						params.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, CONN_TIMEOUT);
						// 设置读结果超时时间
						params.setParameter(HttpConnectionParams.SO_TIMEOUT, CONN_TIMEOUT);
						// A second client is built on the first client's connection manager, so
						// the https scheme registered above is used together with these params.
						httpClient = new DefaultHttpClient(ccm, params);
						return httpClient;
					} else {
						ccm = httpclient.getConnectionManager();
						Scheme sch = null;
						// For a matching host, the server must chain to the single certificate in
						// CommonConstants.QH_HTTPS_CER_BYTES, and the system trust store is not used,
						// also when a retry clears canRetry.
						if(Uri.parse(uri).getHost().contains(".360.cn")){
							CertificateFactory cf = CertificateFactory
									.getInstance("X.509");
							InputStream caInput = new ByteArrayInputStream(
									CommonConstants.QH_HTTPS_CER_BYTES);
							Certificate ca = cf.generateCertificate(caInput);
							// An in-memory PKCS12 store from the BouncyCastle provider, loaded
							// empty with null stream and password, holding only the one CA entry
							// under alias "trust".
							KeyStore keyStore = KeyStore.getInstance("PKCS12",
									"BC");
							keyStore.load(null, null);
							keyStore.setCertificateEntry("trust", ca);
							org.apache.http.conn.ssl.SSLSocketFactory socketFactory = new org.apache.http.conn.ssl.SSLSocketFactory(
									keyStore);
							sch = new Scheme("https", socketFactory, 443);
						}else{
							// Other https hosts use Apache's default factory, which checks against
							// the system trust store with its default hostname verifier.
							sch = new Scheme("https",
								org.apache.http.conn.ssl.SSLSocketFactory
										.getSocketFactory(), 443);
						}
						ccm.getSchemeRegistry().register(sch);
						HttpParams params = new BasicHttpParams();
						// 设置连接超时时间
						params.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, CONN_TIMEOUT);
						// 设置读结果超时时间
						params.setParameter(HttpConnectionParams.SO_TIMEOUT, SO_TIMEOUT);
						httpClient = new DefaultHttpClient(ccm, params);
					}
					retry = false;
				}else{
					// Any URI without the lowercase https prefix gets a default client; the
					// request methods set its timeouts afterwards.
					httpClient = new DefaultHttpClient();
					retry = false;
				}
			} catch (SSLException s) {
				// Only one retry, with canRetry cleared; a pinned host stays pinned.
				if (canRetry) {
					retry = true;
					canRetry = false;
				} else {
					retry = false;
				}
			} catch (Exception e) {
				retry = false;
				e.printStackTrace();
			}
		} while (retry);

		return httpClient;
	}

	/**
	 * Each check delegates to a freshly built platform default X509TrustManager, so certificates
	 * are judged as the system would judge them. If no platform manager can be built,
	 * getAcceptedIssuers returns an empty array and both check methods throw CertificateException.
	 */
	TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
		public X509Certificate[] getAcceptedIssuers() {
			try {
				return platformTrustManager().getAcceptedIssuers();
			} catch (CertificateException e) {
				return new X509Certificate[0];
			}
		}

		public void checkClientTrusted(X509Certificate[] certs, String authType)
				throws CertificateException {
			platformTrustManager().checkClientTrusted(certs, authType);
		}

		public void checkServerTrusted(X509Certificate[] certs, String authType)
				throws CertificateException {
			platformTrustManager().checkServerTrusted(certs, authType);
		}
	} };

	/**
	 * Builds a default-algorithm TrustManagerFactory over the system store (the null KeyStore) on
	 * every call and returns its first X509TrustManager. Setup failures become
	 * CertificateException, so the handshake fails instead of passing.
	 */
	private static X509TrustManager platformTrustManager() throws CertificateException {
		try {
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("No X509TrustManager available");
	}

	/**
	 * Builds a TLS context with no key managers, the delegating trust managers above and a fresh
	 * SecureRandom; returns null if the context cannot be created or initialised.
	 */
	private SSLSocketFactory sslSocketFactory() {
		SSLContext sslContext = null;
		SSLSocketFactory ssf = null;
		try {
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, trustAllCerts, new SecureRandom());
			ssf = sslContext.getSocketFactory();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		return ssf;
	}

	/**
	 * URL编码函数
	 */
	public static String urlEncode(String uri) {
		try {
			LogUtil.d(TAG, "uri = " + uri);

			uri = uri.replaceAll(" ", "%20");

			final StringBuffer encodedURL = new StringBuffer();
			for (int i = 0; i < uri.length(); i++) {
				final char urlChar = uri.charAt(i);
				final String urlCharStr = String.valueOf(urlChar);
				final byte[] utf8Bytes = urlCharStr.getBytes();
				if (null != utf8Bytes && utf8Bytes.length > 0) {
					if (utf8Bytes.length > 1) {
						encodedURL.append(URLEncoder.encode(new String(utf8Bytes),
								"UTF-8"));
					} else {
						encodedURL.append(urlChar);
					}
				} else {
					throw new UnsupportedEncodingException();
				}
			}
			return encodedURL.toString();
		} catch (UnsupportedEncodingException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * 创建get httpclient连接
	 *
	 * @param uri
	 *            Uri
	 * @return HttpResponse
	 */
	public HttpResponse createGetHttpClientConnection(String uri) {

		// canRetry starts true from API level 11. An SSLException retries the whole request once with
		// canRetry false, and a second one ends the loop with an exception.
		boolean canRetry = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

		try {
			while (true) {
				try {
					HttpClient httpClient = initHttpClient(uri, canRetry);
					HttpParams httpParams = httpClient.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams,
							CONN_TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParams, CONN_TIMEOUT);
					// With redirects off, a 3xx response reaches the caller as it is.
					HttpClientParams.setRedirecting(httpParams, false);

					// The proxy is resolved again on every pass from the APN in use at that
					// moment.
					HttpHost proxy = HttpHelper.getApnProxy(HttpHelper
							.getCurrentApnInUse(mContext));
					if (proxy != null) {
						httpParams
								.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
					}

					// initHttpClient saw the raw URI; encoding changes only non-ASCII characters
					// and spaces, so its https prefix and host checks see the same parts that this
					// encoded URI sends.
					String urlEncode = urlEncode(uri);
					HttpGet httpRequest = new HttpGet(urlEncode);
					httpRequest.setHeader("Content-Type",
							"application/x-www-form-urlencoded");
					httpRequest.setHeader("Charset", HTTP.UTF_8);
					httpRequest
							.setHeader("Cookie", CookieUtils.getCookie());
					httpRequest.setHeader(HTTP.USER_AGENT,
							HTTP_CONTENT_USER_AGENT);
					return httpClient.execute(httpRequest);
				} catch (SSLException e) {
					if (canRetry) {
						canRetry = false;
					} else {
						// A second SSLException is replaced by a bare IOException, which the outer
						// catch rethrows through sneakyThrow.
						throw new IOException();
					}
				}
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Works like the one-argument GET, plus one caller header. That header is set last with
	 * setHeader, so it replaces an earlier header of the same name such as Cookie or User-Agent. A
	 * second SSLException escapes as itself.
	 */
	public HttpResponse createGetHttpClientConnection(String headerKey,
			String headerValue, String uri) {

		boolean canRetry = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

		try {
			while (true) {
				try {
					HttpClient httpClient = initHttpClient(uri, canRetry);
					HttpParams httpParams = httpClient.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams,
							CONN_TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParams, CONN_TIMEOUT);
					HttpClientParams.setRedirecting(httpParams, false);

					HttpHost proxy = HttpHelper.getApnProxy(HttpHelper
							.getCurrentApnInUse(mContext));
					if (proxy != null) {
						httpParams
								.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
					}

					String urlEncode = urlEncode(uri);
					HttpGet httpRequest = new HttpGet(urlEncode);
					httpRequest.setHeader("Content-Type",
							"application/x-www-form-urlencoded");
					httpRequest.setHeader("Charset", HTTP.UTF_8);
					httpRequest
							.setHeader("Cookie", CookieUtils.getCookie());
					httpRequest.setHeader(HTTP.USER_AGENT,
							HTTP_CONTENT_USER_AGENT);
					httpRequest.setHeader(headerKey, headerValue);
					return httpClient.execute(httpRequest);
				} catch (SSLException e) {
					if (canRetry) {
						canRetry = false;
					} else {
						throw e;
					}
				}
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * 创建 httpclient 登录连接
	 *
	 * @param parameters
	 *            httpclinet参数
	 * @param uri
	 *            Uri
	 * @return HttpResponse
	 */
	public HttpResponse createLoginHttpClientConnection(
			ArrayList<BasicNameValuePair> parameters, String uri) {

		// Parameters, when non-null, become a UTF-8 urlencoded form body, and a null list sends a
		// POST with no body. This method matches createPostHttpClientConnection apart from how
		// canRetry starts.
		boolean canRetry = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

		try {
			while (true) {
				try {
					boolean isHaveParms = parameters != null;
					HttpClient httpClient = initHttpClient(uri, canRetry);
					HttpParams httpParams = httpClient.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams,
							CONN_TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParams, CONN_TIMEOUT);
					HttpClientParams.setRedirecting(httpParams, false);

					HttpHost proxy = HttpHelper.getApnProxy(HttpHelper
							.getCurrentApnInUse(mContext));
					if (proxy != null) {
						httpParams
								.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
					}

					String urlEncode = urlEncode(uri);
					HttpPost httpRequest = new HttpPost(urlEncode);
					httpRequest.setHeader("Content-Type",
							"application/x-www-form-urlencoded");
					httpRequest.setHeader("Charset", HTTP.UTF_8);
					httpRequest
							.setHeader("Cookie", CookieUtils.getCookie());
					httpRequest.setHeader(HTTP.USER_AGENT,
							HTTP_CONTENT_USER_AGENT);
					if (isHaveParms) {
						httpRequest.setEntity(new UrlEncodedFormEntity(parameters,
								"utf-8"));
					}
					return httpClient.execute(httpRequest);
				} catch (SSLException e) {
					if (canRetry) {
						canRetry = false;
					} else {
						throw e;
					}
				}
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * 创建 httpclient post 连接
	 *
	 * @param parameters
	 *            httpclinet参数
	 * @param uri
	 *            Uri
	 * @return HttpResponse
	 */
	public HttpResponse createPostHttpClientConnection(
			ArrayList<BasicNameValuePair> parameters, String uri) {

		// Unlike the other methods, canRetry starts true whatever the API level.
		boolean canRetry = true;

		try {
			while (true) {
				try {
					boolean isHaveParms = parameters != null;
					HttpClient httpClient = initHttpClient(uri, canRetry);
					HttpParams httpParams = httpClient.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams,
							CONN_TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParams, CONN_TIMEOUT);
					HttpClientParams.setRedirecting(httpParams, false);

					HttpHost proxy = HttpHelper.getApnProxy(HttpHelper
							.getCurrentApnInUse(mContext));
					if (proxy != null) {
						httpParams
								.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
					}

					String urlEncode = urlEncode(uri);
					HttpPost httpRequest = new HttpPost(urlEncode);
					httpRequest.setHeader("Content-Type",
							"application/x-www-form-urlencoded");
					httpRequest.setHeader("Charset", HTTP.UTF_8);
					httpRequest
							.setHeader("Cookie", CookieUtils.getCookie());
					httpRequest.setHeader(HTTP.USER_AGENT,
							HTTP_CONTENT_USER_AGENT);
					if (isHaveParms) {
						httpRequest.setEntity(new UrlEncodedFormEntity(parameters,
								"utf-8"));
					}
					return httpClient.execute(httpRequest);
				} catch (SSLException e) {
					if (canRetry) {
						canRetry = false;
					} else {
						throw e;
					}
				}
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * 上传图片
	 *
	 * @param uri
	 * @param filePath
	 * @param imageKey
	 */
	public HttpResponse createPostImageHttpClientConnection(String uri,
			String filePath, String imageKey) {

		boolean canRetry = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

		try {
			while (true) {
				try {
					HttpClient httpClient = initHttpClient(uri, canRetry);
					HttpParams httpParams = httpClient.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams,
							CONN_TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParams, CONN_TIMEOUT);
					// Unlike the other requests, this upload follows redirects.
					HttpClientParams.setRedirecting(httpParams, true);

					HttpHost proxy = HttpHelper.getApnProxy(HttpHelper
							.getCurrentApnInUse(mContext));
					if (proxy != null) {
						httpParams
								.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
					}

					// The raw URI is sent without urlEncode.
					HttpPost httpRequest = new HttpPost(uri);
					MultipartEntity multipartEntity = new MultipartEntity();
					if (!TextUtils.isEmpty(filePath)) {
						File file = new File(filePath);
						// A path that is empty, or that is not a regular file, leaves the
						// multipart entity empty, and the request is still sent.
						if (file.isFile()) {
							FileBody fileBody = new FileBody(file,
									getContentType(filePath));
							multipartEntity.addPart(imageKey, fileBody);
						}
					}

					// No Content-Type header is set here, so the multipart entity's own content
					// type, with its boundary, applies.
					httpRequest.setHeader("Charset", HTTP.UTF_8);
					httpRequest
							.setHeader("Cookie", CookieUtils.getCookie());
					httpRequest.setHeader(HTTP.USER_AGENT,
							HTTP_CONTENT_USER_AGENT);
					httpRequest.setEntity(multipartEntity);
					httpRequest.addHeader(HEADER_GZIP);
					return httpClient.execute(httpRequest);
				} catch (SSLException e) {
					if (canRetry) {
						canRetry = false;
					} else {
						throw e;
					}
				}
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Uses the same erased-cast rethrow as the helper in HttpHelper.
		throw (T) thrown;
	}

}
