/*
 * Groups the login module's string and numeric constants into static nested holder classes, one
 * per topic, such as dialog keys, statistic tags, privacy fields and bind states. Every field is a
 * static final primitive or String set from a literal. The compiler therefore copies each value
 * into the code that reads it, so changing a value means rebuilding those callers as well.
 */
package com.qihoo.gamecenter.sdk.login.plugin;

public class Constants {

	/**
	 * Booleans written as text; LoginDlg repeats the same two values under the same names, so the
	 * two pairs compare equal with equals.
	 */
	public static final String TRUE = "true";
	public static final String FALSE = "false";

	public static final class InviteStatTag {
		    public static final String GLOBLERANK = "globalrank";
		    public static final String RECOMMEND = "recomm";
	}

	public static final class LoginAccount {
			//用于通过帐号自动匹配登录面板的 选择
			public static final String NORMAL = "normal";
			public static final String SINA_WEIBO = "sinaweibo";		
	}

	public static final class LoginConst {
			//登录接口可用的最小版本
			public static final int MIN_SAFE_VERSION_CODE = 30;
			public static final int MIN_GAMEBOX_VERCODE = 10001;
	}

	public static final class LoginDlg {
			/**
			 * 是否显示错误信息
			 */
			public static final String SHOW_ERR_MSG = "show_error_msg";
			/**
			 * 注册是否显示一键注册
			 */
			public static final String SHOW_ONKEY_REG = "show_one_key_reg";	
			/**
			 * Each text in this class differs from the others, which matters wherever two of them
			 * name entries in the same map; a duplicated text would make two constants refer to
			 * one entry.
			 */
			public static final String REGISTER_TYPE = "register_type";	
			public static final String SMS_CODE = "smscode";	
			public static final String WEIBO_INFO = "weibo_info";
			public static final String LOGIN_PROGRESS_MSG = "login_progress_msg";
			/**
			 * 本地电话登录
			 */
			public static final String IS_LOCAL_PHONE_ACCOUNT = "is_local_phone_account"; 
			/**
			 * 找回密码弹出框，用户输入的账号
			 */
			public static final String FIND_PWD_ACCOUNT = "find_pwd_account";
			public static final String LOGIN_PROGRESS_USERNAME = "login_progress_username";

			/**
			 * 是否显示自动登录进度条
			 */
			public static final String IS_SHOW_AUTO_LOGIN_PROGRESS = "show_auto_login_progress";
			public static final String TRUE = "true";

			public static final String FALSE = "false";
			  /**
	         * WEIBO_ACCOUNT_INFO 微博登录返回的 数据
	         */
			public static final String WEIBO_ACCOUNT_INFO = "weibo_account_info";

			public static final String DEV_TOKEN_ACCOUNT = "dev_token_account";

			public static final String DEV_TOKEN_TOKEN = "dev_token";

			public static final String QID = "qid";

			public static final String LOGIN_ACCOUNT = "login_account";

			public static final String PHONE_NUMBER = "phone_number";

			/**
			 * The text differs from the name: SETPWD_PHONE_NUMBER holds "mobile_phone_number",
			 * which is distinct from PHONE_NUMBER's "phone_number".
			 */
			public static final String SETPWD_PHONE_NUMBER = "mobile_phone_number";

			public static final String SETPWD_MOBILE_PWD = "mobile_password";

			/**
			 * The stored text is just "dlgtype", not the constant's name, so lookups must use this
			 * constant rather than a spelled-out string.
			 */
			public static final String USE_OTHER_PHONE_REG_DLG_TYPE = "dlgtype";
			public static final String TOKENLOGIN_ACCOUNT = "token_login_account";
			public static final String TOKENLOGIN_TOKEN = "token_login_token";
			public static final String TOKENLOGIN_NEW_PWD = "token_login_new_password";

			public static final String FOR_RESTORE = "for_restore";

			public static final String SMS_WAIT_COST = "sms_wait_cost";
	}

	public static final class NickConvertFlg {
			/**
			 * Distinct single-bit values that can be combined with bitwise OR. For example,
			 * FLG_ADDINCONTACTSFLG | FLG_USECACHEMD5ONLY is 0x03, and FLG_NONE is zero, so it sets
			 * no bit. A new flag needs a free bit such as 0x04.
			 */
			public static final long FLG_NONE =0x00;
			public static final long FLG_ADDINCONTACTSFLG=0x01;
			public static final long FLG_USECACHEMD5ONLY=0x02;
	}

	public static final class PrivacySettingField {
		    public static final String ACCESS_CONTACTS = "sdkaccesscontact";
		    public static final String ADD_NICK_TO_INVITE = "sdkinvitefriendname";
	}

	public static final class RandomInviteFriend {
		    public static final String CUSTOM_TITLE = "custom_title";
	}

	public static final class StatTag {
			/**
			 * Short texts naming the kind of registration; each is distinct, so a tag identifies
			 * exactly one registration kind.
			 */
			public static final String REG_SMSCODE="smscodereg";
			public static final String REG_NAME="namereg";
			public static final String REG_UPLINE="uplinesmsreg";
	}

	public static final class URL {
		    public static final String INVITE_FRIEND_DLG_TEXT_URL = "http://cdn.example/html/gamecenter/invitetext.json";
	}

	public static final class UserInfoModify {
	        public static final String MODIFY_HEAD = "modify_head";
	        public static final String MODIFY_NICK = "modify_nick";
		    public static final String BIND_PHONE = "bind_phone";
	}

	public static final class WeiboBindState {
			/**
			 * Four distinct state texts; a received state should be compared with equals against
			 * these, and any other text matches none of them.
			 */
			public static final String BINDNEW="bindnew";
			public static final String BINDEXPIRE="bindexpire";
			public static final String BINDOK="bindok";
			public static final String NOBIND="nobind";
	}
}
