/*
 * Installs the bundled account-center APK from the app's assets, but only when that package is
 * missing or a forced install is requested. ensureInstallFromAssets checks whether the package is
 * installed and deletes any leftover temp copy. It then copies the asset into the private apks
 * directory and opens the system installer on that file. If the copy fails, it shows a long toast
 * instead. The whole sequence holds this instance's lock, so overlapping calls on one installer do
 * not write the temp file at the same time.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AccountInstaller {

	private static final String TAG = "AccountInstaller";

	private static final String TEMP_APK = "ac_temp.apk";

	private static final int MIN_AVAILABLE_BLOCKS = 1024;

	private Context mContext = null;

	private Intent mIntent = null;

	private String mInSDKVer = "";

	public AccountInstaller(Context context, String inSDKVer, Intent intent) {
		mContext = context;
		mIntent = intent;
		mInSDKVer = inSDKVer;
	}

	/**
	 * Returns the full path of fileName inside the app's apks directory, which getDir creates if
	 * missing and requests in world-readable mode.
	 */
	private static String createTempFullName(Context context, String fileName) {
		File path = context.getDir("apks", Context.MODE_WORLD_READABLE);
		return path.getAbsolutePath() + File.separator + fileName;
	}

	/**
	 * Streams the asset into the target file in 4 KB chunks. Returns true only when the whole copy
	 * finished and false after any I/O error; both streams are closed in either case.
	 */
	private static boolean copyFromAssets(Context context, String assetFileName, String targetFileFullName) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getAssets().open(assetFileName);
			File file = new File(targetFileFullName);
			// Deleting first lets createNewFile start from an empty file, and the permission call
			// then grants read access to everyone, not just the owner.
			file.delete();
			file.createNewFile();
			file.setReadable(true, false);
			fos = new FileOutputStream(file);
			int count = 0;
			byte[] buffer = new byte[1024 * 4];
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.flush();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	public void ensureInstallFromAssets(boolean isForce) {
		synchronized (this) {

			boolean isInstalled = AccountUtils.isAccountCenterInstalled(mContext);

			String targetFileFullName = createTempFullName(mContext, TEMP_APK);
			// The temp copy is removed on every call, even when nothing will be installed, so no
			// stale APK stays behind.
			new File(targetFileFullName).delete();

			// 只有当Core没安装或者强制安装的时候才从assets安装
			if (!isInstalled || isForce) {
				boolean bCopied = copyFromAssets(mContext, "360AccountCenter.apk", targetFileFullName);
				if (bCopied) {
					installApk(mContext, targetFileFullName);
				} else {
					ToastUtil.show(mContext, mInSDKVer, Resources.getString(Resources.string.install_failed_cos_io), Toast.LENGTH_LONG, Gravity.BOTTOM);
				}
			}

		}
	}

	/**
	 * Opens the platform installer by viewing a file URI with the APK MIME type; NEW_TASK is
	 * required when context is not an Activity.
	 */
	private static void installApk(Context context, String apkFullName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkFullName), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

}
