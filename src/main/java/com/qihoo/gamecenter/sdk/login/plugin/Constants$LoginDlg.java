package com.qihoo.gamecenter.sdk.login.plugin;

/**
 * Keys for values passed to and from login dialogs. Every key string must stay distinct from the
 * others.
 */
public class Constants$LoginDlg{
		/**
		 * 是否显示错误信息
		 */
		public static final String SHOW_ERR_MSG = "show_error_msg";
		/**
		 * 注册是否显示一键注册
		 */
		public static final String SHOW_ONKEY_REG = "show_one_key_reg";	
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
		/**
		 * Same strings as Constants.TRUE and Constants.FALSE, so values from either pair compare
		 * equal.
		 */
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
		 * The field name and the value differ here. This key is mobile_phone_number, distinct from
		 * PHONE_NUMBER's phone_number.
		 */
		public static final String SETPWD_PHONE_NUMBER = "mobile_phone_number";
		
		public static final String SETPWD_MOBILE_PWD = "mobile_password";
		
		/**
		 * A short key, unlike the snake_case keys around it. Keep it as is.
		 */
		public static final String USE_OTHER_PHONE_REG_DLG_TYPE = "dlgtype";
		public static final String TOKENLOGIN_ACCOUNT = "token_login_account";
		public static final String TOKENLOGIN_TOKEN = "token_login_token";
		public static final String TOKENLOGIN_NEW_PWD = "token_login_new_password";
		
		public static final String FOR_RESTORE = "for_restore";
		
		public static final String SMS_WAIT_COST = "sms_wait_cost";
	}
