/*
 * Helpers that ask the package manager about companion apps and inspect the bundled account-center
 * APK. foundLegalPublicKey resolves the services that answer an intent and checks that pkgName
 * shares a UID with one of them. It then compares pubKey against the hex MD5 hashes of that
 * package's signing-certificate public keys, built by getAllPublicKey, getHash and toHexString.
 * The other methods report whether packages are installed and their version codes, using -1 for
 * absent or unknown. They also classify an account string and read the asset APK's version code
 * from a configs entry inside its zip.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.register.utils.RegisterUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AccountUtils {

	private static final String TAG = "AccountUtils";

	/**
	 * Uppercase digits, so every hash is uppercase hex; the comparisons use equalsIgnoreCase to
	 * accept either case.
	 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * Returns true when pubKey equals, ignoring case, any hash from getAllPublicKey. Returns false
	 * when no resolved service shares a UID with pkgName or no certificate could be read. A null
	 * pubKey throws once at least one hash exists.
	 */
	public static boolean foundLegalPublicKey(Context context, Intent intent, String pkgName, String pubKey) {
		boolean founded = false;

		PackageManager pkgManager = context.getPackageManager();

		List serviceInfoList = pkgManager.queryIntentServices(intent, 0);

		String[] packages = getAllPublicKey(pkgManager, serviceInfoList, pkgName);

		if (packages != null) {
			for (int i = packages.length - 1; i >= 0; i--) {
				if (pubKey.equalsIgnoreCase(packages[i])) { // 和本地公钥列表匹配成功即可
					founded = true;

					LogUtil.d(TAG, "foundLegalPublicKey=" + pubKey);

					break;
				}
			}
		}

		return founded;
	}

	public static boolean isAccountCenterInstalled(Context context) {
		String pkgManager = "com.qihoo.accountcenter";
		return isPkgInstalled(context, pkgManager);
	}

	/**
	 * Version code of the installed account center, or -1 when getPkgInfoFromInstalled finds no
	 * such package.
	 */
	public static int getInstalledAccountCenterVersion(Context context) {
		String pkgManager = "com.qihoo.accountcenter";
		PackageInfo info = getPkgInfoFromInstalled(context, pkgManager);
		return info != null ? info.versionCode : -1;
	}

	public static boolean isQihooAppStoreInstalled(Context context) {
		String pkgManager = "com.qihoo.appstore";
		return isPkgInstalled(context, pkgManager);
	}

	public static boolean isPkgInstalled(Context context, String pkgName) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// A missing package is reported through NameNotFoundException; it is caught and
			// logged, leaving packageInfo null so the method returns false.
			packageInfo = pm.getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			// 已经安装了
			LogUtil.d(TAG, pkgName + "已安装!!");
			return true;
		}
		return false;
	}

	/**
	 * 查询包名中的某个是否存在，返回最后一个安装的包的index，都未安装返回-1
	 */
	public static int isPkgsInstalled(Context context, String[] pkgNameArr) {
		int ix = -1;
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		// Scanning from the end makes the highest index win: for {a, b, c} with a and c installed,
		// the result is 2.
		for (int i = pkgNameArr.length - 1; i >= 0; i--) {
			packageInfo = null;
			try {
				packageInfo = pm.getPackageInfo(pkgNameArr[i], 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (packageInfo != null) {
				// 已经安装了
				LogUtil.d(TAG, pkgNameArr[i] + "已安装!!");
				ix = i;
				break;
			}
		}
		return ix;
	}

	/**
	 * Returns the version code of a fixed package, or -1 when it is missing. The labelled block
	 * lets a null info skip straight to the return.
	 */
	public static int getGameBoxServiceVersion(Context context) {
		int version = -1;
		PackageManager pkgManager = context.getPackageManager();
		PackageInfo info = null;
		details : try {
			info = pkgManager.getPackageInfo("com.qihoo.wanyou", 0);
			if (info == null) {
				break details;
			}
			version = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Reads an int from the package's manifest meta-data under QIHOO_ACCOUNT_SERVICE_VERSION_CODE.
	 * Returns -1 when the package, its meta-data or that key is absent.
	 */
	public static int getAppStoreAccountServiceVersion(Context context) {
		int version = -1;
		PackageManager pkgManager = context.getPackageManager();
		ApplicationInfo info = null;
		details : try {
			info = pkgManager.getApplicationInfo("com.qihoo.appstore", PackageManager.GET_META_DATA);
			if (info == null || info.metaData == null) {
				break details;
			}
			Bundle bundle = info.metaData;
			version = bundle.getInt(AccountConstants.QIHOO_ACCOUNT_SERVICE_VERSION_CODE, -1);
		} catch (PackageManager.NameNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * @return 返回匹配包名的公钥哈希字符串数组，失败返回null
	 */
	public static String[] getAllPublicKey(PackageManager pkgManager, List serviceInfoList, String pkgName) {
		String[] pubStr = null;
		String matchedPkgName = null;
		if (serviceInfoList != null) {
			// 获取合法包名
			for (int i = serviceInfoList.size() - 1; i >= 0; i--) {
				ResolveInfo rInfo = (ResolveInfo) serviceInfoList.get(i);
				ServiceInfo sInfo = rInfo.serviceInfo;

				String[] packages = pkgManager.getPackagesForUid(sInfo.applicationInfo.uid);
				if (packages != null) {
					for (int j = packages.length - 1; j >= 0; j--) {
						LogUtil.d(TAG, "package" + i + "|" + j + "=" + packages[j]);
						if (pkgName.equalsIgnoreCase(packages[j])) { // 包名在合法的列表中
							LogUtil.d(TAG, "包名匹配:" + pkgName);
							matchedPkgName = pkgName;
							break;
						}
					}
				}
				// The inner break only leaves the package loop; this one also ends the service
				// loop.
				if (matchedPkgName != null) {
					break;
				}
			}
		}
		if (!TextUtils.isEmpty(matchedPkgName)) {
			PackageInfo info = null;
			try {
				info = pkgManager.getPackageInfo(matchedPkgName, PackageManager.GET_SIGNATURES);
				CertificateFactory factory = CertificateFactory.getInstance("X.509");
				int size = info.signatures.length;
				pubStr = new String[size];
				for (int i = 0; i < size; i++) {
					ByteArrayInputStream stream = new ByteArrayInputStream(info.signatures[i].toByteArray());
					X509Certificate cert = (X509Certificate) factory.generateCertificate(stream);
					PublicKey publicKey = cert.getPublicKey();
					pubStr[i] = getHash(publicKey.getEncoded());
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (CertificateException e) {
				e.printStackTrace();
			}

		}
		return pubStr;
	}

	public static PackageInfo getPkgInfoFromInstalled(Context context, String pkgManager) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// Returns null when the package is not installed.
			packageInfo = pm.getPackageInfo(pkgManager, PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo;
	}

	public static PackageInfo getPkgInfoFromApk(Context context, String apk) {
		PackageManager pm = context.getPackageManager();
		// Reads package info from an APK file path without installing it; the package manager
		// returns null when the file cannot be parsed.
		return pm.getPackageArchiveInfo(apk, PackageManager.GET_CONFIGURATIONS);
	}

	/**
	 * MD5 digest as uppercase hex: 32 characters for the 16-byte digest. Returns null only if MD5
	 * is unavailable.
	 */
	public static String getHash(byte[] data) {
		String hash = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(data);
			hash = toHexString(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hash;
	}

	public static String getHash(String data) {
		// Converts the string with the platform default charset, so the hash depends on that
		// charset for non-ASCII text.
		return getHash(data.getBytes());
	}

	public static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// High nibble first, so byte 0x3A gives "3A". Masking strips sign extension, so -1
			// gives "FF" rather than a negative index.
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		return sb.toString();
	}

	public static final int ACCOUNT_TYPE_EMAIL = 1;

	public static final int ACCOUNT_TYPE_MOBILE = 2;

	public static final int ACCOUNT_TYPE_NORMAL = 4;

	/**
	 * Pattern.matches must match the whole string: "12345678901" is mobile, while the ten-digit
	 * "1234567890" is not.
	 */
	private static final String MOBILE_EXP = "^1\\d{10}";

	public static int getAccountType(String account) {
		// Email is tested first, so a string passing both tests counts as email.
		return RegisterUtils.isEmail(account) ? ACCOUNT_TYPE_EMAIL
				: (Pattern.matches(MOBILE_EXP, account) ? ACCOUNT_TYPE_MOBILE : ACCOUNT_TYPE_NORMAL);
	}

	private static final String ACCOUNT_CENTER_VERSION_CODE = "Version-Code";

	/**
	 * Parses the text after the first colon of the matching configs line, so "Version-Code: 12"
	 * yields 12. Returns -1 when the line is missing, the colon is absent or leads the line, or
	 * the rest is not an integer.
	 */
	public static int getAssetsAccountCenterVerCode(Context context) {
		int code = -1;

		String line = getAccountCenterConfigsLine(context, ACCOUNT_CENTER_VERSION_CODE);
		if (line != null) { // 找到配置
			LogUtil.d(TAG, "line=" + line);
			int ix = line.indexOf(":");
			if (ix > 0) { // 冒号存在
				String strVerCode = line.substring(ix + 1).trim();
				LogUtil.d(TAG, "strVerCode=" + strVerCode);
				try {
					code = Integer.valueOf(strVerCode);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}

		return code;
	}

	/**
	 * Reads the bundled APK as a zip and stops at the first entry whose name ends with configs.
	 * Returns the first line there that contains key, or null when no such entry or line exists or
	 * reading fails. Later entries are never searched.
	 */
	public static String getAccountCenterConfigsLine(Context context, String key) {
		InputStream apkStream = null;
		ZipInputStream zipStream = null;
		DataInputStream in = null;
		try {
			apkStream = context.getAssets().open("360AccountCenter.apk");
			zipStream = new ZipInputStream(new BufferedInputStream(apkStream));
			in = new DataInputStream(zipStream);
			// 找到configs
			while (true) {
				ZipEntry zipEntry = zipStream.getNextEntry();
				if (zipEntry == null) {
					break;
				}
				LogUtil.d(TAG, "zipEntry.getName()=" + zipEntry.getName());
				if (zipEntry.getName().endsWith("configs")) { // 找到configs
					// 从configs中找寻包含关键字的行
					String content = null;
					// DataInputStream wraps zipStream, so readLine sees only the current entry's
					// bytes and ends at its end.
					while ((content = in.readLine()) != null) {
						LogUtil.d(TAG, "content=" + content);
						if (content.contains(key)) {
							return content;
						}
					}
					break;
				}
				zipStream.closeEntry();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in also closes the wrapped zip and asset streams.
			if (in != null) {
				try {
					in.close();
					in = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

}
