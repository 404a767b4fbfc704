/*
 * Gates Android logging behind static flags that all start off, and can mirror each message into
 * trace.txt in the app's files directory. initLogSwitch must run first with a Context. It records
 * the files directory and turns every flag on when the current user proxy reports debug mode, or
 * when a marker file of the shown name exists there. Each level method checks its own console flag
 * and, separately, DBG_F before calling f, which appends through the lazily opened stream in
 * toFile. Until initLogSwitch has set the directory, file output is skipped even when DBG_F is on.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 日志记录
 * 
 */
public class LogUtil {
	private static boolean DBG_V = false;
	private static boolean DBG_D = false;
	private static boolean DBG_I = false;
	private static boolean DBG_W = false;
	private static boolean DBG_E = false;
	private static boolean DBG_F = false;
	private static boolean DBG_TOAST = false;// 是否打开Toast显示错误提示信息
	/**
	 * Maps Log level constants to the single letter written in file lines; a level not listed here
	 * prints as null.
	 */
	private static SparseArray sDBGLevels = null;

	public static final String MATCH = ".@~-,:*?";
	private static FileOutputStream sDBGOutputStream = null;
	// 应用自己的文件目录，日志开关文件和日志文件都在这里，initLogSwitch 之前为空
	private static File sDBGDir = null;

	static {
		sDBGLevels = new SparseArray();
		sDBGLevels.put(Log.VERBOSE, "V");
		sDBGLevels.put(Log.DEBUG, "D");
		sDBGLevels.put(Log.INFO, "I");
		sDBGLevels.put(Log.WARN, "W");
		sDBGLevels.put(Log.ERROR, "E");
	}// 默认为不写日志到文件，如果需要写日志到文件，需要打开亦系的开关。

	// 标示是否已经打开log开
	private static boolean isLogInit = false;

	// 私有化类的构造函数
	private LogUtil() {
	}

	/**
	 * Message parts are joined without separators, so d(TAG, "a=", 1, null) logs "a=1null". getMsg
	 * runs again for each output that is enabled.
	 */
	public static void d(String tag, Object... msg) {
		if (DBG_D) {
			Log.d(tag, getMsg(msg));
		}
		if (DBG_F) {
			f(Log.DEBUG, tag, getMsg(msg));
		}
	}
	
	/**
	 * The throwable goes only to logcat, and the file line records just the message; the other
	 * throwable overloads work the same way.
	 */
	public static void d(String tag, String message, Throwable tr) {
		if (DBG_D) {
			Log.d(tag, message, tr);
		}
		if (DBG_F) {
			f(Log.DEBUG, tag, message);
		}
	}


	public static void e(String tag, String message) {
		if (DBG_E) {
			Log.e(tag, message);
		}
		if (DBG_F) {
			f(Log.ERROR, tag, message);
		}
	}

	public static void e(String tag, String message, Throwable e) {
		if (DBG_E) {
			Log.e(tag, message, e);
		}
		if (DBG_F) {
			f(Log.ERROR, tag, message);
		}
	}

	/**
	 * Synchronized, and checks DBG_F again so that direct callers also respect the switch.
	 */
	public synchronized static void f(int lebel, String tag,
			String message) {
		if (DBG_F) {
			toFile(lebel, tag, message);
		}
	}

	public synchronized static void f(String tag, String message) {
		if (DBG_F) {
			toFile(Log.DEBUG, tag, message);
		}
	}

	// 获取DBG_D标记
	public static boolean getDBG_D() {
		return DBG_D;
	}

	private static String getMsg(Object[] msg) {
		final StringBuilder message = new StringBuilder();
		for (Object o : msg) {
			if (o == null) {
				message.append("null");
				continue;
			}
			message.append(o.toString());
		}
		return message.toString();
	}

	public static void i(String tag, String message) {
		if (DBG_I) {
			Log.i(tag, message);
		}
		if (DBG_F) {
			f(Log.INFO, tag, message);
		}
	}

	public static void i(String tag, String message, Throwable e) {
		if (DBG_I) {
			Log.i(tag, message, e);
		}
		if (DBG_F) {
			f(Log.INFO, tag, message);
		}
	}

	/**
	 * Opens trace.txt in append mode, so entries survive restarts. If the directory is unset or
	 * opening fails, the stream stays null and toFile tries again on the next message.
	 */
	private static void initDBGOutputStream() {
		if (sDBGDir != null) {
			final File sdCardDir = new File(sDBGDir, "trace.txt");
			try {
				final FileOutputStream outputStream = new FileOutputStream(
						sdCardDir, true);
				sDBGOutputStream = outputStream;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化，打开log开关
	 */
	public static void initLogSwitch(Context context) {
		// Runs at most once per process: later calls, and calls with a null context, do nothing.
		// An exception during the marker check still marks initialization as done.
		if (!isLogInit && context != null) {
			sDBGDir = context.getFilesDir();
			if (CurrentUserProxy.getInstance().getDbg()) {
				switchLogOn();
			} else {
				try {
					File file = new File(sDBGDir, "sldokg");
					if (file.exists()) {
						switchLogOn();
						LogUtil.d("log", "log on!");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			isLogInit = true;
		}
	}

	/**
	 * 打开log开关
	 */
	public static void switchLogOn() {
		DBG_V = true;
		DBG_D = true;
		DBG_I = true;
		DBG_W = true;
		DBG_E = true;
		DBG_F = true;
		DBG_TOAST = true;
	}

	/**
	 * 切换所有日志开关
	 */
	public static void switchLogOnOff() {
		// Flips each flag on its own, so after switchLogOn a single call turns everything off, but
		// a mixed set of flags stays mixed.
		DBG_V = !DBG_V;
		DBG_D = !DBG_D;
		DBG_I = !DBG_I;
		DBG_W = !DBG_W;
		DBG_E = !DBG_E;
		DBG_F = !DBG_F;
		DBG_TOAST = !DBG_TOAST;
	}

	/**
	 * Each line is the time, level letter, tag and message, ending in CRLF. For example, level
	 * DEBUG, tag "JsonUtil" and message "x" become "<time> D/JsonUtil x\r\n" in UTF-8. Flushing
	 * after every line keeps the file current. On any failure the stream is closed and set to null
	 * so the next call reopens it.
	 */
	private synchronized static void toFile(int level, String tag, String message) {
		if (sDBGOutputStream == null) {
			initDBGOutputStream();
		}
		if (sDBGOutputStream != null) {
			try {
				final Time time = new Time();
				time.setToNow();
				final String dbg = time.format2445() + " "
						+ (String) sDBGLevels.get(level) + "/" + tag + " "
						+ message + "\r\n";
				sDBGOutputStream.write(dbg.getBytes("UTF-8"));
				sDBGOutputStream.flush();
			} catch (Exception ex) {
				ex.printStackTrace();
				try {
					sDBGOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				sDBGOutputStream = null;
			}
		}
	}

	/*
	 * 消息toast 显示
	 */
	public static void toast(Context context, String msg) {
		// DBG_TOAST is turned on only by switchLogOn or switchLogOnOff, so toasts appear only when
		// logging has been switched on.
		if (DBG_TOAST) {
			ToastUtil.show(context, null, msg, Toast.LENGTH_LONG,
					Gravity.BOTTOM);
		}
	}

	public static void v(String tag, String message) {
		if (DBG_V) {
			Log.v(tag, message);
		}
		if (DBG_F) {
			f(Log.VERBOSE, tag, message);
		}
	}

	public static void v(String tag, String message, Throwable e) {
		if (DBG_V) {
			Log.v(tag, message, e);
		}
		if (DBG_F) {
			f(Log.VERBOSE, tag, message);
		}
	}

	public static void w(String tag, String message) {
		if (DBG_W) {
			Log.w(tag, message);
		}
		if (DBG_F) {
			f(Log.WARN, tag, message);
		}
	}

	public static void w(String tag, String message, Throwable throwable) {
		if (DBG_W) {
			Log.w(tag, message, throwable);
		}
		if (DBG_F) {
			f(Log.WARN, tag, message);
		}
	}

	/**
	 * This overload writes only to logcat, never to the file.
	 */
	public static void w(String tag, Throwable throwable) {
		if (DBG_W) {
			Log.w(tag, throwable);
		}
	}

}
