/*
 * Loads images from URLs through a file cache kept in remote_pic under the app cache directory,
 * with each file named by the MD5 of its URL. load runs loadSync on a new thread and posts the
 * bitmap, or null, to the handler as the message object with the given what. loadSync first prunes
 * cached files older than seven days. It then decodes the cached file; if that file is missing or
 * fails to decode, it downloads to a "_temp" file, copies it over the cache file and decodes
 * again.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.login.plugin.profile.Md5Util;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.FileUtils;

public class RemoteBitmap {

	protected static final String TAG = "Utils.RemoteBitmap";
	/**
	 * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which is seven days.
	 */
	protected static final long exceedTime = 7 * 24 * 60 * 60 * 1000L;

	private static void clearCache(File path) {

		File[] files = path.listFiles();
		long now = System.currentTimeMillis();

		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (!f.isFile())
				continue;
			// Example: a file last modified eight days ago gives lastModified + 7 days < now, so
			// it is deleted; subfolders are skipped.
			if (f.exists() && ((f.lastModified() + exceedTime) < now)) {
				LogUtil.d(TAG, "delete  cache : " + f);
				f.delete();
			}
		}
	}

	public static void load(final Context context, final String url,
			final Handler handler) {
		load(context, url, handler, 0);
	}

	public static void load(final Context context, final String url, final Handler handler,
			final int messageWhat) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The network and decode work runs on this background thread; only the finished
				// message reaches the handler's thread.
				final Bitmap b = loadSync(context, url);
				handler.obtainMessage(messageWhat, b).sendToTarget();
			}
		}).start();
	}

	public static Bitmap loadSync(Context context, final String url) {
		File dir = context.getCacheDir();
		File remote_dir = new File(dir, "remote_pic");

		if (!remote_dir.exists()) {
			remote_dir.mkdirs();
		}
		clearCache(remote_dir);

		String fileName = Md5Util.md5(url);
		File cacheFile = new File(remote_dir, fileName);
		String pathname = cacheFile.getAbsolutePath();
		Bitmap bm = null;

		if (cacheFile.exists()) {
			bm = BitmapFactory.decodeFile(pathname);
			LogUtil.d(TAG, "loadPic from cache : " + pathname);
		}
		if (null == bm) {
			LogUtil.d(TAG, "loadPic from url begin : " + url);

			String path = cacheFile.getAbsolutePath() + "_temp";
			File tempFile = new File(path);
			URLConnection con = null;
			try {
				URL u = new URL(url);
				con = u.openConnection();
				con.connect();
				FileUtils.copyInputStreamToFile(con.getInputStream(), tempFile);
			} catch (Exception e) {
				LogUtil.e(TAG, "loadPic from url error : " + e.getMessage(), e);
				// A failed download drops the partial temp file, so the copy step below is skipped
				// and bm stays null.
				tempFile.delete();
			}

			if (tempFile.exists()) {
				if (cacheFile.exists()) {
					LogUtil.d(TAG, "delete org cache file");
					cacheFile.deleteOnExit();
				}
				try {
					LogUtil.d(TAG, "copy tempFile to cacheFile");
					FileUtils.copyFile(tempFile, cacheFile);
				} catch (Exception e) {
					e.printStackTrace();
					// If copying fails, moving the temp file into place is tried instead.
					tempFile.renameTo(cacheFile);
				}
				tempFile.deleteOnExit();
				bm = BitmapFactory.decodeFile(pathname);
			}
		}

		return bm;
	}
}
