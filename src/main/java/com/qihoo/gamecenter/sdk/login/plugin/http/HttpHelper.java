/*
 * Static helpers for the HTTP layer. They pick a carrier WAP proxy from the active network's APN
 * name, percent-encode multi-byte characters in URLs, collect Set-Cookie values, and turn a
 * response entity into a stream, bytes or a string. getUnzippedContent returns the entity stream,
 * wrapped in a GZIPInputStream when the Content-Encoding mentions gzip, and that stream is what
 * stream2Bytes or stream2String read. The only shared state is constant strings, and checked
 * IOExceptions leave undeclared through sneakyThrow.
 */
package com.qihoo.gamecenter.sdk.login.plugin.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;

public class HttpHelper {

	private static String TAG = "HttpHelper";

	/**
	 * Proxy hosts returned by getApnProxy, always on port 80; two of the three hold the same
	 * address under separate names.
	 */
	private static final String CMPROXY = "10.0.0.172";
	private static final String CTPROXY = "10.0.0.200";
	private static final String UNIPROXY = "10.0.0.172";
	/**
	 * APN prefixes matched with startsWith against the lowercased APN, so "CMWAP.x" becomes
	 * "cmwap.x" and matches CMWAP.
	 */
	private static final String CMWAP = "cmwap";
	private static final String CTWAP = "ctwap";
	private static final String UNIWAP = "uniwap";
	private static final String G3WAP = "3gwap";

	/**
	 * 由bitmap转化成字节流
	 * @param bitmap 要转化的bitmap文件
	 * @return 转化后的字节流
	 */
	public static byte[] bitmap2bytes(Bitmap bitmap) {
		byte[] resultArray = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 60 is lossy, so a bitmap converted here cannot be recovered exactly; the
		// in-memory stream needs no close.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
		resultArray = baos.toByteArray();

		return resultArray;
	}

	/**
	 * Spaces become %20 first. After that, each char whose getBytes() (platform default charset)
	 * yields more than one byte is URL-encoded as UTF-8, and single-byte chars are copied as they
	 * are, so ASCII such as '?' or '&' stays unescaped. Example: "a 中" gives "a%20%E4%B8%AD" when
	 * the default charset is UTF-8. Empty or null input returns null.
	 */
	public static String encodeUrl(String url)
			throws UnsupportedEncodingException {

		LogUtil.d(TAG, "encodeUrl = " + url);

		if (TextUtils.isEmpty(url)) {
			return null;
		}

		url = url.replaceAll(" ", "%20");

		final StringBuilder encodedURL = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			final char urlChar = url.charAt(i);
			final String urlCharStr = String.valueOf(urlChar);
			final byte[] utf8Bytes = urlCharStr.getBytes();
			if (utf8Bytes == null || utf8Bytes.length <= 0) {
				throw new UnsupportedEncodingException();
			}
			if (utf8Bytes.length > 1) {
				encodedURL.append(URLEncoder.encode(new String(utf8Bytes),
						HTTP.UTF_8));
			} else {
				encodedURL.append(urlChar);
			}
		}
		return encodedURL.toString();
	}

	/**
	 * Returns null, meaning a direct connection, for an empty or unmatched APN; an APN starting
	 * "3gwap" shares the cmwap proxy host.
	 */
	public static HttpHost getApnProxy(String apn) {
		if (!TextUtils.isEmpty(apn)) {
			String lowerApn = apn.toLowerCase();
			if (lowerApn.startsWith(CMWAP) || lowerApn.startsWith(G3WAP)) {
				return new HttpHost(CMPROXY, 80);
			} else if (lowerApn.startsWith(UNIWAP)) {
				return new HttpHost(UNIPROXY, 80);
			} else if (lowerApn.startsWith(CTWAP)) {
				return new HttpHost(CTPROXY, 80);
			}
		}
		return null;
	}

	/**
	 * Returns the active network's extra info, which getApnProxy reads as the APN name. It returns
	 * "" when no network is available or when the lookup throws.
	 */
	public static String getCurrentApnInUse(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				return info.getExtraInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Gives one slot per Set-Cookie header, in header order; a header with an empty value leaves
	 * its slot null, so callers need to skip nulls.
	 */
	public static String[] getHttpCookie(HttpResponse httpResponse) {
		Header[] cookies = httpResponse.getHeaders("set-cookie");
		String[] cookieStrings = null;
		if (cookies != null) {
			int cookiesLength = cookies.length;
			cookieStrings = new String[cookiesLength];
			for (int i = 0; i < cookiesLength; i++) {
				String value = cookies[i].getValue();
				if (!TextUtils.isEmpty(value)) {
					cookieStrings[i] = value;
					LogUtil.d(TAG, "getHttpCookie, cookie length = " + value.length());
				}
			}
		}
		return cookieStrings;
	}

	/**
	 * A null entity gives null. The Content-Encoding is matched with contains, so "x-gzip" also
	 * triggers decompression; the caller owns the returned stream and must close it.
	 */
	public static InputStream getUnzippedContent(HttpEntity entity) {
		InputStream input = null;
		if (entity != null) {
			try {
				input = entity.getContent();
				Header contentEncoding = entity.getContentEncoding();
				if (contentEncoding != null) {
					String value = contentEncoding.getValue();
					LogUtil.d(TAG, "Content Encoding = " + value);
					if (!TextUtils.isEmpty(value) && value.contains("gzip")) {
						input = new GZIPInputStream(input);
					}
				}
			} catch (IOException e) {
				throw sneakyThrow(e);
			}
		}
		return input;
	}

	/**
	 * Reads in 1 KB chunks until read returns 0 or -1 and returns every byte read; a null stream
	 * gives null, and the stream is not closed here.
	 */
	public static byte[] stream2Bytes(InputStream is) {
		try {
			LogUtil.d(TAG, "stream2String is = "
					+ ((is == null) ? "null" : "yes"));
			if (is != null) {
				ByteArrayBuffer baf = new ByteArrayBuffer(0);
				byte[] buf = new byte[1024];
				int ch;
				while ((ch = is.read(buf)) > 0) {
					baf.append(buf, 0, ch);
				}
				return baf.toByteArray();
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
		return null;
	}

	public static String stream2String(InputStream is)
			throws UnsupportedEncodingException {
		return stream2String(is, HTTP.UTF_8);
	}

	public static String stream2String(InputStream is, String characterSet)
			throws UnsupportedEncodingException {
		String response = null;
		byte[] bytes = stream2Bytes(is);

		LogUtil.d(
				TAG,
				"stream2String bytes's length = "
						+ ((bytes == null) ? 0 : bytes.length));

		// An empty or null charset falls back to UTF-8. A null stream yields a null string and an
		// empty stream yields "".
		characterSet = TextUtils.isEmpty(characterSet) ? HTTP.UTF_8
				: characterSet;

		if (bytes != null) {
			response = new String(bytes, characterSet);
		}
		return response;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original checked exception propagates
		// unchanged; the RuntimeException return type lets callers write "throw sneakyThrow(e)" to
		// satisfy the compiler.
		throw (T) thrown;
	}
}
