package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import java.util.Map;

/**
 * UI state codes passed to changeTo and returned by getState.
 */
public interface LoginUi {
	/**
	 * Zero means no screen is shown.
	 */
	static final int STATE_ALL_HIDE = 0;
	static final int STATE_ASK_INSTALL_DIALOG = 1;
	static final int STATE_LOGIN_INPUT_DIALOG = 2;
	static final int STATE_FIND_PASSWORD_DIALOG = 3;
	static final int STATE_AUTO_LOGIN_PROGRESS = 4;
	static final int STATE_SET_PASSWORD_DIALOG = 5; // 设置密码（无短信校验码）
	static final int STATE_PHONE_USED_DIALOG = 6; // 在其他渠道已有绑定关系已设置密码
	static final int STATE_USE_OTHER_PHONE_DIALOG = 7; // 选择绑定其他手机号方式
	static final int STATE_OTHER_PHONE_REG_WAIT_SMSCODE = 8; // 其他手机号注册等待短信校验码
	static final int STATE_FIND_PWD_PHONE_INPUT = 9; // 找回密码手机号输入
	static final int STATE_FIND_PWD_RESET_PWD_WITH_SMSCODE = 10; // 找回密码:重设密码(拉起时有短信校验码）
	static final int STATE_FIND_PWD_RESET_PWD_WITHOUT_SMSCODE = 11; // 找回密码:重设密码(拉起时没有短信校验码)
	static final int STATE_ONKEY_LOGIN = 12; // 一键登录状态
	static final int STATE_WEIBO_BIND_PHONE_CHECK = 13; // 微博新浪绑定手机号校验界面
	static final int STATE_WEIBO_BIND_SHADOW_TIP = 14; // 微博新浪阴影绑定提示

	/**
	 * Sub-state codes only have meaning together with their matching main state. Their values
	 * overlap with each other and with the main state codes.
	 */
	static final int SUB_LOGIN_INPUT_DIALOG_STATE_INIT_NO_BIND = 1;
	static final int SUB_LOGIN_INPUT_DIALOG_STATE_INIT_ON_BIND = 2;

	static final int SUB_ASK_INSTALL_DIALOG_STATE_FIRST_INSTALL = 1;
	static final int SUB_ASK_INSTALL_DIALOG_STATE_UPDATE_INSTALL = 2;
	
	/**
	 * 隐藏所有已显示的UI界面
	 */
	void hideUi();

	/**
	 * 获得当前状态
	 * @return 当前处于的状态值
	 */
	int getState();
	
	/**
	 * 恢复到上一步的UI界面状态
	 */
	void restoreUiState();

	/**
	 * 切换到指定业务UI界面
	 * @param toState 业务UI界面状态
	 * @param exData 其他需要的数据
	 */
	void changeTo(int toState, Map exData);
	
	/**
	 * 切换到指定业务UI界面
	 * @param toState 业务UI界面状态
	 * @param subState 子UI界面状态
	 * @param exData 其他需要的数据
	 */
	void changeTo (int toState, int subState, Map exData);
}
