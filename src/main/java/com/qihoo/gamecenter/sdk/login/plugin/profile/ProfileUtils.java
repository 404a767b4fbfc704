/*
 * Static helpers for the profile screens. They build passport request URLs for account info,
 * nickname change and headshot change, each through QucIntfUtil.getPassortUrl, and they store
 * boolean flags in the SDK plugin preferences. They also drive the headshot picture flow with
 * startActivityForResult: selectPic or takePhoto obtains an image, startPhotoZoom asks a crop
 * activity for a square bitmap returned inline, and setPicToView writes that bitmap to a file. The
 * calling activity must route each onActivityResult by the request codes declared here.
 */
package com.qihoo.gamecenter.sdk.login.plugin.profile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QucIntfUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.RemoteBitmap;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ToastUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class ProfileUtils {

	/**
	 * Passed to startActivityForResult by selectPic (1), takePhoto (2) and startPhotoZoom (3). The
	 * caller's onActivityResult tells the three steps apart by these values, so they must stay
	 * distinct.
	 */
	public static final int REQUEST_CODE_SELCT_PIC = 1;
	public static final int REQUEST_CODE_TAKE_PHOTO = 2;
	public static final int REQUEST_CODE_CROP_PIC = 3;
	private static final String TAG = "ProfileUtils";
	private static final String USER_URL = "http://login.example/intf.php?";
	private static final String SECRET_KEY = "YOUR_SECRET_KEY";
	public static final String HEAD_TYPE_DEFAULT = "q";

	public static final int MODIFY_NICKNAME_SUCCESS = 0;
	public static final int MODIFY_NICKNAME_FAILED_HAS_USED = 260;
	public static final int MODIFY_NICKNAME_FAILED_NICKNAME_TOO_SHORT = 5020;
	public static final int MODIFY_NICKNAME_FAILED_NICKNAME_TOO_LONG = 5021;
	public static final int MODIFY_NICKNAME_FAILED_INVAILED_NICKNAME = 226;
	public static final int MODIFY_NICKNAME_FAILED_NO_USER = 219;// 用户不存在
	public static final int MODIFY_NICKNAME_FAILED_EMPTY_NICKNAME = 205;
	public static final int MODIFY_NICKNAME_FAILED_AUTHENTICATION = 5016;// 用户授权码错误
	public static final int MODIFY_NICKNAME_FAILED_SERVER_ERROR = 5035;// 修改失败，请稍后再试
	public static final int MODIFY_NICKNAME_FAILED_UPLOAD_TOO_MORE = 6000;
	public static final int MODIFY_NICKNAME_FAILED_ALL_DIGITAL = 262;
	public static final int MODIFY_NICKNAME_FAILED_INLCUDE_360U = 263;
	public static final int MODIFY_NICKNAME_FAILED_INLCUDE_SPECIALCODE = 264;

	public static final int MODIFY_HEADSHOT_SUCCESS = 0;
	public static final int MODIFY_HEADSHOT_FAILED_NO_FILE = 5030;// 未选择图片
	public static final int MODIFY_HEADSHOT_FAILED_SIZE_ERROR = 5031;
	public static final int MODIFY_HEADSHOT_FAILED_FORMAT = 5032;// 图片不支持
	public static final int MODIFY_HEADSHOT_FAILED_FILE_ERROR = 5033;// 文件上传出错
	public static final int MODIFY_HEADSHOT_FAILED_SIZE_OVERFLOW = 5034;
	public static final int MODIFY_HEADSHOT_FAILED_SERVER_ERROR = 5035;// 修改失败，请稍后再试
	public static final int MODIFY_HEADSHOT_FAILED_UPLOAD_TOO_MORE = 60000;
	public static final int MODIFY_HEADSHOT_FAILED_AUTHENTICATION = 5016;// 用户授权码错误

	public static final String MODIFY_HEADSHOT = "modify_headshot";
	public static final String MODIFY_NICKNAME = "modify_nickname";
	
	public static final String IS_FROM_LOGIN = "is_from_login";

	/**
	 * Percent-encodes as UTF-8; for example "a b&c" becomes "a+b%26c". Java requires every
	 * platform to support UTF-8, so the fallback that returns the input unchanged is not expected
	 * to run.
	 */
	public static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Requests the nickname, head picture and secure mobile of the account, with head_type
	 * choosing the picture variant. QucIntfUtil turns the method name and params into the final
	 * URL.
	 */
	public static String getAccountInfoUrl(Context context, String account, String head_type, String qihooId) {
		LogUtil.i(TAG, "account = " + account);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("head_type", head_type);
		params.put("fields", "nickname,head_pic");
		params.put("sec_fields", "secmobile");
		params.put("method", "CommonAccount.getAccountInfo");
		LogUtil.d(TAG, "getAccountInfoUrl params = " + params);
		String url = QucIntfUtil.getPassortUrl(context, params, 0, qihooId);
		LogUtil.d(TAG, "getAccountInfoUrl url = " + url);
		return url;
	}

	/**
	 * Hashes string followed directly by secretKey using Utils.getHash, then URL-encodes and
	 * lower-cases the digest. A null or empty string skips hashing and returns "", as does an
	 * encoding failure.
	 */
	public static String getDigitalSignatureSign(final String string, String secretKey) {
		String Sign = "";
		if (!TextUtils.isEmpty(string)) {
			try {
				Sign = URLEncoder.encode(Utils.getHash(string + secretKey), "UTF-8").toLowerCase();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return Sign;
	}

	/**
	 * Copies the asset srcFileName into cache/head_pic/upload_temp.png and returns that File.
	 * Every call reuses the same path, so each copy overwrites the previous one. IO errors are
	 * only printed, and the same File is still returned, possibly empty or absent.
	 */
	public static File getFileFromAssets(Context context, String srcFileName) {
		// The name's extension gives the upload its content type.
		File tempFile = new File(new File(context.getCacheDir(), "head_pic"), "upload_temp.png");
		// The directory must exist before createNewFile, which otherwise throws IOException
		// because the parent is missing.
		File dir = new File(context.getCacheDir(), "head_pic");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Marks the copy for removal when the JVM exits normally.
		tempFile.deleteOnExit();
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getAssets().open(srcFileName);
			// Returns false when the file already exists; the FileOutputStream below then
			// truncates it before writing.
			tempFile.createNewFile();
			fos = new FileOutputStream(tempFile);
			byte[] temp = new byte[1024];
			int i = 0;
			// read returns -1 at end of stream, so the loop ends there after writing each chunk of
			// up to 1024 bytes.
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}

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
		return tempFile;
	}

	/**
	 * The fixed prefix plus token forms the key, so each token has its own flag, set by
	 * setModifyHeadShot.
	 */
	public static boolean getModifyHeadShot(Context context, String token) {
		return PreferenceUtils.getSDKPlugInBoolean(context, "gamecenter_sdk_plugin_key_headshot" + token);
	}

	public static boolean getModifyNickName(Context context, String token) {
		return PreferenceUtils.getSDKPlugInBoolean(context, "gamecenter_sdk_plugin_key_nickname" + token);
	}

	/**
	 * The nickname is sent as given. The caller is left to interpret the response, for example
	 * against the MODIFY_NICKNAME codes.
	 */
	public static String getModifyNickNameUrl(Context context, String nickname, String qihooId) {
		LogUtil.i(TAG, "account = " + nickname);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("nickname", nickname);
		params.put("method", "UserIntf.modifyNickName");
		LogUtil.d(TAG, "getModifyNickNameUrl params = " + params);
		String url = QucIntfUtil.getPassortUrl(context, params, 0, qihooId);
		LogUtil.d(TAG, "getModifyNickNameUrl url = " + url);
		return url;
	}

	/**
	 * The value passed as filePath is sent under the "head_type" parameter.
	 */
	public static String getModifyUserHeadShotUrl(Context context, String filePath, String qihooId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("head_type", filePath);
		params.put("method", "UserIntf.modifyUserHeadShot");
		LogUtil.d(TAG, "getModifyUserHeadShotUrl params = " + params);
		String url = QucIntfUtil.getPassortUrl(context, params, 0, qihooId);
		LogUtil.d(TAG, "getModifyUserHeadShotUrl url = " + url);
		return url;
	}

	/**
	 * Keyed by qihooId rather than token, unlike the headshot and nickname flags. It pairs with
	 * refuseModifyHeadShot.
	 */
	public static boolean isrefuseModifyHeadShot(Context context, String qihooId) {
		return PreferenceUtils.getSDKPlugInBoolean(context, "gamecenter_sdk_plugin_key_refuse_modify_headshot" + qihooId);
	}

	/**
	 * Passes the URL and handler straight to RemoteBitmap.load, which does the loading and any
	 * reply to the handler.
	 */
	public static void loadHeadPic(Context context, final String imgUrl, final Handler handler) {
		RemoteBitmap.load(context, imgUrl, handler);
	}

	public static void refuseModifyHeadShot(Context context, String qihooId, boolean value) {
		PreferenceUtils.putSDKPlugInBoolean(context, "gamecenter_sdk_plugin_key_refuse_modify_headshot" + qihooId, value);
	}

	/**
	 * Opens a picker over the external image store. If no activity can handle the pick, a toast
	 * tells the user no gallery exists; any other failure is only logged.
	 */
	public static void selectPic(Activity activity) {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, ProfileUtils.REQUEST_CODE_SELCT_PIC);
		} catch (ActivityNotFoundException e) {
			ToastUtil.show(activity, null, Resources.getString(Resources.string.profile_modify_headshot_toast_no_gallery), Toast.LENGTH_SHORT, Gravity.BOTTOM);
		} catch (Exception e) {
			LogUtil.e(TAG, "selectPic exception is " + e.getLocalizedMessage());
		}
	}

	public static void setModifyHeadShot(Context context, String token, boolean value) {
		PreferenceUtils.putSDKPlugInBoolean(context, "gamecenter_sdk_plugin_key_headshot" + token, value);
	}

	public static void setModifyNickName(Context context, String token, boolean value) {
		PreferenceUtils.putSDKPlugInBoolean(context, "gamecenter_sdk_plugin_key_nickname" + token, value);
	}

	/**
	 * Reads the bitmap returned under "data", which startPhotoZoom requests with return-data. It
	 * is saved as JPEG at quality 90. Returns the absolute path on success, or null when there is
	 * no bitmap or the file cannot be opened.
	 */
	public static String setPicToView(Intent picdata, File file) {
		Bundle extras = picdata.getExtras();
		String filePath = null;
		// A missing "data" extra or a non-bitmap payload leaves photo null, so the method returns
		// null without touching the file.
		Bitmap photo = extras == null ? null : (Bitmap) extras.getParcelable("data");
		if (photo != null) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				photo.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				filePath = file.getAbsolutePath();
			} catch (FileNotFoundException e) {
				LogUtil.e(TAG, "setPicToView exception is " + e.getLocalizedMessage());
			} finally {
				if (fos != null) {
					try {
						// Flushes and closes even when compress fails, but filePath is set as soon
						// as compress returns, whatever its result.
						fos.flush();
						fos.close();
					} catch (IOException e) {
						LogUtil.e(TAG, "setPicToView exception is " + e.getLocalizedMessage());
					}
				}
			}
		}
		return filePath;
	}

	/**
	 * Requests a 1:1 crop scaled to 150x150 with return-data set, so the bitmap comes back in the
	 * "data" extra that setPicToView reads. A null uri throws on toString; the generic catch logs
	 * it and no activity is started.
	 */
	public static void startPhotoZoom(Activity activity, Uri uri) {
		try {
			LogUtil.d(TAG, "startPhotoZoom uri is " + uri.toString());
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
			intent.putExtra("return-data", true);
			activity.startActivityForResult(intent, ProfileUtils.REQUEST_CODE_CROP_PIC);
		} catch (ActivityNotFoundException e) {
			ToastUtil.show(activity, null, Resources.getString(Resources.string.profile_modify_headshot_toast_no_gallery), Toast.LENGTH_SHORT, Gravity.BOTTOM);
		} catch (Exception e) {
			LogUtil.e(TAG, "selectPic exception is " + e.getLocalizedMessage());
		}

	}

	/**
	 * The camera app writes the full-size photo to file through EXTRA_OUTPUT, so nothing comes
	 * back in the result intent. The parent directory is created first so the camera app has
	 * somewhere to write.
	 */
	public static void takePhoto(Activity activity, File file) {
		try {
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File dir = file.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			activity.startActivityForResult(intentFromCapture, ProfileUtils.REQUEST_CODE_TAKE_PHOTO);
		} catch (Exception e) {
			LogUtil.e(TAG, "takePhoto exception is " + e.getLocalizedMessage());
		}
	}
}
