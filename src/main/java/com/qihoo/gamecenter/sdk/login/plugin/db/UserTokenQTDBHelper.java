/*
 * Stores per-account login data (token, qt and info) in a single-table SQLite database, through
 * one shared helper instance. Public methods take the static mLock and then call doQueryNoLock,
 * addNewRaw, updateRaw or doDel, and each of these opens the database on every call. Token, qt and
 * info pass through encrypt before writing and decrypt after reading, while the account column is
 * stored and matched as given. addUserInfo chooses between update and insert by first querying for
 * an existing token for that account.
 */
package com.qihoo.gamecenter.sdk.login.plugin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.account.LoginUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

public class UserTokenQTDBHelper extends SQLiteOpenHelper {
	private final static String DB_NAME = "com.qihoo.gamecenter.sdk.user";
	private final static String DB_TABLE_NAME = "users";
	private final static int DB_VERSION = 1;
	private final static String DB_PWD = "DB_KEY_1";
	private static final String COL_ACCOUNT = "account";
	private static final String COL_TOKEN = "token";
	private static final String COL_QT = "qt";
	private static final String COL_INFO = "info";
	private static final String COL_EXT1 = "ext1";
	private static final String COL_EXT2 = "ext2";
	private static final String COL_EXT3 = "ext3";
	private static final String COL_EXT4 = "ext4";
	private static final String COL_EXT5 = "ext5";
	/**
	 * Every column is TEXT with no key or unique constraint, so nothing in the schema stops two
	 * rows from sharing an account.
	 */
	private static final String CREATE_TABLE_STRING = "CREATE TABLE "
			+ DB_TABLE_NAME 
			+ "("
			+ COL_ACCOUNT 
			+ " TEXT, "
			+ COL_TOKEN
			+ " TEXT, " 
			+ COL_QT
			+ " TEXT, " 
			+ COL_INFO 
			+ " TEXT, " 
			+ COL_EXT1
			+ " TEXT, " 
			+ COL_EXT2 
			+ " TEXT, "
			+ COL_EXT3
			+ " TEXT, " 
			+ COL_EXT4
			+ " TEXT, " 
			+ COL_EXT5 
			+ " TEXT);";

	private static final String DROP_TABLE_STRING = "DROP TABLE IF EXISTS "
			+ DB_TABLE_NAME;
	private Context mContext;
	private static final String TAG = "Plugin.db.UserTokenQTDBHelper";
    /**
     * Static, so it serializes database access for all callers of the single instance;
     * doQueryNoLock, addNewRaw, updateRaw and doDel take no lock themselves and rely on the caller
     * holding this one.
     */
    private final static Object mLock = new Object();

	private static UserTokenQTDBHelper instance = null;
	private UserTokenQTDBHelper(Context context, String dbname,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, dbname, factory, version);
		mContext = context;
						
	}

	/**
	 * Synchronized on the class so concurrent first calls build only one helper; the context from
	 * the first call is kept in mContext, and contexts passed later are ignored.
	 */
	public synchronized static UserTokenQTDBHelper getInstance(Context context) {
		LogUtil.d(TAG, "getInstance Entry!");
		if (instance == null) {
			instance = new UserTokenQTDBHelper(context, DB_NAME, null, DB_VERSION);
		}
		return instance;
	}
	/**
	 * 保存登陆态信息
	 */
	public void addUserInfo(String acc,String newToken,String newQt,String info) {
	    LogUtil.d(TAG, "addUserInfo Entry! account = " + acc
                + " info = " + info);
		// Encryption runs before the lock is taken, so only the database work is serialized.
		String tempToken = encrypt(newToken);
		String tempQt = encrypt(newQt);
		String tempInfo = encrypt(info);
		synchronized(mLock){
			String oldToken = doQueryNoLock(COL_ACCOUNT, acc, COL_TOKEN);					
			// An account whose row holds an empty or null token counts as new, so another row is
			// inserted rather than the old one updated. An update rewrites every column, which
			// resets ext1 to ext5 to empty strings.
			if (!TextUtils.isEmpty(oldToken)) {
				updateRaw(acc, tempToken, tempQt, tempInfo, "", "", "", "", "");
			}
			else{
				addNewRaw(acc, tempToken, tempQt, tempInfo, "", "", "", "", "");
			}
		}
						
	}
	/**
	 * 根据token获取acc
	 */
	public String getAccountByToken(String token) {
		LogUtil.d(TAG, "getAccountByToken Entry!");
		synchronized(mLock){
		    // The token column holds the encrypted form, so a row matches only when encrypting
		    // this token gives exactly the string written by addUserInfo; the account comes back
		    // as stored, without decrypt.
		    return doQueryNoLock(COL_TOKEN, encrypt(token), COL_ACCOUNT);						
		}

	}
	/**
	 * 根据acc获取info
	 */
	public String getInfoByAccount(String acc) {
		LogUtil.d(TAG, "getUserInfo Entry! acc: " + acc);
		synchronized(mLock){
            // When no row matches or the query throws, doQueryNoLock returns null and decrypt
            // passes the null through.
            return decrypt(doQueryNoLock(COL_ACCOUNT, acc, COL_INFO));
		}
	}
	
	/**
	 * 根据acc获取Qt
	 */
	public String getQtByAccount(String acc){
	    LogUtil.d(TAG, "getQtByAccount Entry! acc: " + acc);
	    // Returns null without touching the database when LoginUtils.isShadowAccount reports true
	    // for this account.
	    if (LoginUtils.isShadowAccount(mContext, acc)) {
            return null;
        }
	    synchronized(mLock){
			return decrypt(doQueryNoLock(COL_ACCOUNT, acc, COL_QT));
		}
	}
	
	/**
	 * 根据acc获取token
	 */
	public String getTokenByAccount(String acc) {
		LogUtil.d(TAG, "getToken Entry! acc: " + acc);
		synchronized(mLock){
			return decrypt(doQueryNoLock(COL_ACCOUNT, acc, COL_TOKEN));
		}

	}

	/**
	 * 根据acc移除
	 */
	public void removeUserInfoByAccount(String acc) {
		LogUtil.d(TAG, "removeUserInfo Entry! acc: " + acc);
		synchronized(mLock){
		// Deletes every row whose account equals acc, including any duplicates that addUserInfo
		// inserted.
		doDel(COL_ACCOUNT, acc);
		}
	}
	
	/**
	 * A null input stays null, so a missing value is stored as SQL NULL and never reaches Utils.
	 */
	private String encrypt(String in){
		if(in == null) return null;
		return Utils.encryptString(in, DB_PWD);	
	}
	
	private String decrypt(String in){
		if(in == null) return null;
		return Utils.decryptString(in, DB_PWD);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.d(TAG, "onCreate Entry!");
		// Dropping first means onCreate always starts from an empty users table, even if one
		// already exists.
		db.execSQL(DROP_TABLE_STRING);
		db.execSQL(CREATE_TABLE_STRING);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns selcol from the first matching row only, or null when nothing matches or any
	 * exception is thrown. The database is closed in finally, so the next call opens it again.
	 */
	private String doQueryNoLock(String selkey, String keyV, String selcol) {
		LogUtil.d(TAG, "doQueryNoLock Entry!");
		LogUtil.d(TAG, "key = " + selkey);
		LogUtil.d(TAG, "keyV = " + keyV);
		LogUtil.d(TAG, "query = " + selcol);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = null;
		String res = null;
		try {

			cur = db.query(DB_TABLE_NAME, new String[] { selcol }, selkey
					+ "=?", new String[] { keyV }, null, null, null);
			if (cur != null) {
			    LogUtil.d(TAG, "doquery count: " + cur.getCount());
				if(cur.moveToFirst()){
					res = cur.getString(0);					
				}
			}

		} catch (Exception ex) {
			LogUtil.e(TAG, "getUserInfo Exception!", ex);
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (db != null) {
				db.close();
			}

		}
		
		return res;
	}
	
    private boolean addNewRaw(String col_acc, String col_token, String col_qt,
            String col_info, String col_ext1, String col_ext2, String col_ext3,
            String col_ext4, String col_ext5) {

        LogUtil.d(TAG, "addNewRaw Entry!");

        boolean ret = true;

        SQLiteDatabase db = this.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();			
            values.put(COL_ACCOUNT, col_acc);
            values.put(COL_TOKEN, col_token);
            values.put(COL_QT, col_qt);
            values.put(COL_INFO, col_info);
            values.put(COL_EXT1, col_ext1);
            values.put(COL_EXT2, col_ext2);
            values.put(COL_EXT3, col_ext3);
            values.put(COL_EXT4, col_ext4);
            values.put(COL_EXT5, col_ext5);
            // ret reports only whether an exception was thrown; the row id that insert returns is
            // not read.
            db.insert(DB_TABLE_NAME, "", values);
        } catch (Exception ex) {
            LogUtil.e(TAG, "updateRaw Exception!", ex);
            ret = false;
        }
        return ret;
    }

	private boolean updateRaw(String col_acc, String col_token, String col_qt,
			String col_info, String col_ext1, String col_ext2, String col_ext3,
			String col_ext4, String col_ext5) {

		LogUtil.d(TAG, "updateRaw Entry!");

		boolean ret = true;

		SQLiteDatabase db = this.getWritableDatabase();

		try {
			ContentValues values = new ContentValues();			
			values.put(COL_ACCOUNT, col_acc);
			values.put(COL_TOKEN, col_token);
			values.put(COL_QT, col_qt);
			values.put(COL_INFO, col_info);
			values.put(COL_EXT1, col_ext1);
			values.put(COL_EXT2, col_ext2);
			values.put(COL_EXT3, col_ext3);
			values.put(COL_EXT4, col_ext4);			
			values.put(COL_EXT5, col_ext5);
			// The match is on the account column, so every row for acc receives the same new
			// values; the returned row count is not read.
			db.update(DB_TABLE_NAME, values, "account=?", new String[] { col_acc });
		} catch (Exception ex) {
			LogUtil.e(TAG, "updateRaw Exception!", ex);
			ret = false;
		}
		return ret;
	}

	private void doDel(String key, String keyV) {
		SQLiteDatabase db = getWritableDatabase();
		try {

			// key is joined into the where clause while keyV is bound as a parameter, so key must
			// be a column name.
			db.delete(DB_TABLE_NAME, key + "=?", new String[] { keyV });
		} catch (Exception ex) {
		    LogUtil.e(TAG, "removeUserInfo Exception!", ex);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

}
