/*
 * Supplies the Chinese texts and image file names for account login, registration, phone binding,
 * password reset and profile screens as static lookups. Texts are keyed by the nested enum string.
 * A static initializer fills one shared HashMap once, when the class is first initialized, and
 * getString reads from that map. Image names are plain String constants in the nested drawable
 * class, and several have a counterpart under a Mdpi/ subfolder. The map is private and only the
 * static block writes to it, so all later access is read-only, and a key that was never put
 * returns null.
 */
package com.qihoo.gamecenter.sdk.login.plugin;

import java.util.HashMap;

/**
 * Final and made only of static members, so callers use Resources.getString and Resources.drawable
 * directly and never need an instance.
 */
public final class Resources {
	/**
	 * Raw HashMap from the enum string to String values. Every value put below is a String
	 * literal, so the cast in getString cannot fail. Class initialization finishes the static
	 * block before any getString call can run, so threads that read it afterwards see the complete
	 * map.
	 */
	private static final HashMap STRING=new HashMap();
	static{
		// Putting a key that is already present replaces its earlier value, so when a key occurs
		// twice, the later line decides the text. Leading spaces, as in this title, are part of
		// the stored value and are returned unchanged.
		STRING.put(string.page_title_reg,"  360帐号注册");
		STRING.put(string.page_title_contract,"  360用户服务协议");
		STRING.put(string.confirm,"确定");
		STRING.put(string.confirm_tips,"您确定吗？");
		STRING.put(string.cancel,"取消");
		STRING.put(string.network_not_connected,"无法连接到网络，请检查您的手机网络设置！");
		STRING.put(string.pay_login_fail,"登录失败");
		STRING.put(string.pay_login_account_invalid,"帐号不可登录");
		STRING.put(string.pay_login_expiry,"用户会话已过期，请重新登录");
		STRING.put(string.pay_login_name_can_not_be_empty,"帐号不能为空");
		STRING.put(string.pay_login_name_or_pwd_error,"帐号或密码不正确");
		STRING.put(string.pay_login_too_times,"密码错误次数过多，请改天再试");
		// These labels end in an ASCII colon, while the reg_ and real_name_ labels further down
		// use a full-width colon. Each value is returned exactly as written, so any alignment
		// between screens depends on the literal characters chosen here.
		STRING.put(string.pay_login_user_name_tip,"帐号:");
		STRING.put(string.pay_login_user_name_hint_tip,"用户名/手机号/邮箱");
		STRING.put(string.pay_login_user_pwd_tip,"密码:");
		STRING.put(string.pay_login_user_pwd_hint_tip,"密码");
		STRING.put(string.pay_login_forget_pwd,"找回密码");
		STRING.put(string.pay_qr_register_txt,"手机号一键注册");
		STRING.put(string.pay_login_txt,"立即登录");
		STRING.put(string.pay_security_code_tip,"验证码:");
		STRING.put(string.pay_security_code_hint_tip,"请输入验证码");
		STRING.put(string.pay_click_security_code_tip,"点击验证码,换一张");
		STRING.put(string.pay_security_code_error,"验证码错误");
		// The embedded "\n\n" produces a blank line between the two bullet lines wherever the text
		// is shown with its line breaks intact.
		STRING.put(string.pay_find_password_tip,"• 您可以访问account.example找回密码\n\n• 您也可以通过以下方式联系我们");
		STRING.put(string.pay_iknow_btn,"知道了");
		STRING.put(string.pay_username_or_password_null,"帐号或密码不能为空");
		STRING.put(string.reg_phone_account,"帐\u3000\u3000号：");
		STRING.put(string.reg_phone_pwd,"初始密码：");
		STRING.put(string.reg_phone_set_pwd_tip,"为方便您记忆，可输入新密码");
		STRING.put(string.security_code_tip,"验证码不能为空");
		STRING.put(string.reg_btn,"立即注册");
		STRING.put(string.reg_cancle,"取消注册");
		STRING.put(string.reg_name_tab,"帐号注册");
		// The two leading spaces belong to the value, as does the single leading space of the
		// contract label that follows.
		STRING.put(string.reg_show_pwd,"  显示密码");
		STRING.put(string.reg_user_contract," 360用户服务协议");
		// This value and reg_success carry HTML tags such as br and font with a color attribute.
		// They only look as intended where the text is rendered as HTML; shown as plain text, the
		// tags appear literally.
		STRING.put(string.reg_approve_contract,"<br/><font color='#ddaa00'>您尚未同意360用户服务协议和体验改进计划</font><br/>");
		STRING.put(string.reg_back_check,"返回勾选");
		STRING.put(string.reg_back_login,"返回登录");
		STRING.put(string.reg_name_empty,"请输入帐号");
		STRING.put(string.reg_name_used,"帐号已经被使用");
		STRING.put(string.reg_name_vacant,"帐号不能为空");
		STRING.put(string.reg_name_invalid,"帐号包含不适当内容");
		// A java.util.Formatter pattern. %1$s is the first argument, so
		// String.format(getString(string.reg_name_too_long), 16) gives "帐号太长，请使用16位以内字符". Callers
		// must pass at least one argument, otherwise String.format throws
		// MissingFormatArgumentException.
		STRING.put(string.reg_name_too_long,"帐号太长，请使用%1$s位以内字符");
		STRING.put(string.reg_name_too_short,"帐号太短，请使用%1$s位以上字符");
		STRING.put(string.reg_name_only_digit,"帐号不能为纯数字");
		STRING.put(string.reg_name_start_360U,"帐号不能以 360U开头");
		STRING.put(string.reg_name_with_special,"帐号不能包含特殊字符");
		STRING.put(string.reg_name_have_chinese,"帐号不能包含中文");
		STRING.put(string.reg_mail_format,"邮箱格式错误");
		// Same single-argument %1$s pattern as the name-length messages above. The mail length
		// limit comes from the caller, not from this table.
		STRING.put(string.reg_mail_too_long,"邮箱帐号，请使用%1$s位以内字符");
		STRING.put(string.reg_name_hint,"数字字母组合");
		// Four spaces on each side are stored as part of the progress text. Trimming them changes
		// the returned string and the width of whatever shows it.
		STRING.put(string.reg_account_process,"    正在创建帐号...    ");
		STRING.put(string.reg_account_vacant,"帐号不能为空");
		STRING.put(string.reg_account_type,"帐号类型不合法");
		STRING.put(string.reg_account_length,"帐号长度不合法");
		STRING.put(string.reg_account_invalid,"帐号不合法");
		STRING.put(string.reg_account_used,"帐号已存在");
		// reg_account_invalid was already put a few lines above with the same text. This second
		// put is the one that takes effect, so a change to the earlier line alone would be
		// overwritten.
		STRING.put(string.reg_account_invalid,"帐号不合法");
		STRING.put(string.reg_phone_tips1,"将使用当前手机号码作为您的360帐号");
		STRING.put(string.reg_phone_tips2,"将用您的手机发送验证短信");
		STRING.put(string.reg_phone_invalid,"网络请求超时！ 您可以使用帐号快速注册");
		STRING.put(string.reg_phone_inuse,"手机号码已被注册过！您可以使用帐号快速注册");
		STRING.put(string.reg_phone_no_sim,"未检测到SIM卡！您可以使用帐号快速注册");
		STRING.put(string.reg_phone_success,"注册成功");
		STRING.put(string.reg_start_game,"进入游戏");
		STRING.put(string.reg_setpwd_start_game,"设置密码并进入游戏");
		STRING.put(string.reg_set_pwd_fail,"设置密码失败");
		STRING.put(string.reg_set_pwd_process,"正在设置密码...    ");
		STRING.put(string.reg_phone_used_dlg_tip,"若忘记密码，可在此处重置密码");
		STRING.put(string.reg_resetpwd_start_game,"重置密码并进入游戏");
		STRING.put(string.reg_pwd_empty,"请输入密码");
		// Uses two positional arguments: String.format(getString(string.reg_pwd_hint), 6, 20)
		// yields "6-20个字符". Passing the arguments in the other order swaps them in the output.
		STRING.put(string.reg_pwd_hint,"%1$s-%2$s个字符");
		STRING.put(string.reg_pwd_invalid,"密码不合法");
		STRING.put(string.reg_pwd_too_long,"密码太长，请使用%1$s位以内字符");
		STRING.put(string.reg_pwd_too_short,"密码太短，请使用%1$s位以上字符");
		STRING.put(string.reg_pwd_poor,"密码过于简单，安全级别太低");
		STRING.put(string.reg_req_source,"请求来源不合法");
		STRING.put(string.reg_encryption_invalid,"加密方式不合法");
		STRING.put(string.reg_mid_invalid,"客户端产品标示mid不合法");
		STRING.put(string.reg_network_error,"网络错误，注册失败！");
		// Combines HTML markup with a %1$s pattern. It has to be formatted first, with the account
		// name as its argument, and then rendered as HTML. Formatting after HTML rendering would
		// leave the placeholder untouched.
		STRING.put(string.reg_success,"<br/><font>注册成功！</font><br/>360帐号: <font color='#55aa55'>%1$s</font><br/><font color='#ddaa00'>该账户可在360所以产品中使用</font><br/>");
		STRING.put(string.reg_verify_need,"连续注册过多，请输入验证码");
		STRING.put(string.reg_verify_error,"验证码不合法");
		STRING.put(string.install_failed_cos_io,"读写失败导致无法安装");
		STRING.put(string.login_ongoing,"正在登录……");
		STRING.put(string.switch_account,"切换帐号");
		STRING.put(string.user360,"360帐号");
		STRING.put(string.mail_choice_title, "选择电子邮件客户端");
		STRING.put(string.kefu_email_tips, " 客服邮箱：");
		STRING.put(string.kefu_email, "service@support.example");
		STRING.put(string.feedback_label, " 用户反馈：");
		STRING.put(string.feedback_tips, " 进入反馈页面");
		STRING.put(string.real_name_reg_logo_tip,"  360手机游戏实名注册");
		STRING.put(string.real_name_reg_btn,"进入游戏");
		STRING.put(string.real_name_reg_tip,"根据《网游游戏管理暂行办法》，手机游戏用户需使用有效身份证进行实名注册。");
		STRING.put(string.real_name_reg_name_tip,"姓\u3000名：");
		STRING.put(string.real_name_reg_id_number_tip,"身份证：");
		STRING.put(string.real_name_reg_name_hint,"张三");
		STRING.put(string.real_name_reg_id_number_hint,"420106198205192017");
		STRING.put(string.real_name_reg_name_input_right_name,"请输入正确的姓名");
		STRING.put(string.real_name_reg_id_number_input_right_number,"请输入正确身份证号");
		STRING.put(string.real_name_reg_account_process,"    正在实名注册...    ");
		STRING.put(string.reg_user_experience,"体验改进计划");
		STRING.put(string.page_tile_experience,"  体验改进计划");
		STRING.put(string.reg_user_experience_join,"参加用户体验改进计划");
		STRING.put(string.time_out,"请求超时，请稍后再试～");
		STRING.put(string.io_exception,"请求失败，请稍后再试～");
		STRING.put(string.ssl_exception,"连接服务器失败，请正确设置手机日期后重试");
		STRING.put(string.apn_wap_tips,"wap接入点异常，请切换网络至net接入点");
		STRING.put(string.phone_number, "手机号：");
		STRING.put(string.verify_phone_number_message, "绑定手机号可以找到更多好友，还能用于找回密码哦~");
		STRING.put(string.verify_phone_number_hint, "用于接收验证短信");
		STRING.put(string.verify_phone_number_action, "验证手机号");
		STRING.put(string.verify_phone_number_progress, "正在验证手机号......");
		STRING.put(string.sms_code, "验证码：");
		STRING.put(string.verify_bind_phone_title, "绑定手机号");
		STRING.put(string.verify_unbind_phone_title, "解绑手机号");
		STRING.put(string.verify_phone_number_bind_current, "绑定当前手机号");
		STRING.put(string.verify_phone_number_bind_other, "绑定其他手机号");
		STRING.put(string.verify_phone_number_request_timeout, "绑定请求超时");
		STRING.put(string.verify_phone_number_phone_has_bind, "该手机号已被绑定，请输入其他手机号");
		STRING.put(string.verify_phone_number_account_has_bind, "该360帐号已经绑定过其他手机号");
		STRING.put(string.verify_phone_number_other_tip, "绑定当前手机号失败，请绑定其它手机号");
		STRING.put(string.verify_phone_number_wrong, "获取校验码失败，请稍后重试");
		// This text is repeated verbatim under reg_wait_sms_tip further down. The keys are
		// separate map entries, so editing one does not change the other.
		STRING.put(string.verify_sms_code_message, "已向您的手机发送短信验证码，邮递员已经在路上了哦...");
		STRING.put(string.verify_sms_code_hint, "输入验证码");
		STRING.put(string.verify_sms_code_action, "立刻绑定手机");
		STRING.put(string.verify_sms_code_progress, "手机号绑定成功！");
		STRING.put(string.verify_sms_code_refresh, "重新获取");
		STRING.put(string.error_empty_phone_number, "请输入手机号");
		STRING.put(string.error_empty_sms_code, "请输入验证码");
		STRING.put(string.error_invaid_phone_number, "手机号无效，请重新输入");
		STRING.put(string.error_invaid_phone_number_len, "手机号长度不正确");
		STRING.put(string.error_invaid_sms_code, "验证码输入不正确");
		STRING.put(string.error_invaid_sms_code_len, "验证码长度不正确");
		STRING.put(string.error_timeout, "请求超时");
		STRING.put(string.error_invaid_sms_code_server, "短信验证码错误");
		STRING.put(string.error_try_sms_code_too_more_server, "验证码错误次数过多，请改天再试");
		STRING.put(string.login_success, "登录成功!");
		STRING.put(string.find_pwd_tip_1, "您可以通过手机或电脑");
		STRING.put(string.find_pwd_url, "访问account.example找回密码");
		STRING.put(string.find_pwd_tip_2, "您也可以通过以下方式联系我们");
		STRING.put(string.find_pwd_email, "客服邮箱：service@support.example");
		STRING.put(string.find_pwd_input_tip1_1, "已绑定手机号，通过手机验证找回");
		STRING.put(string.find_pwd_input_tip1_2, "抱歉，帐号不存在，您可以立即抢注或核对后重新输入账号");
		STRING.put(string.find_pwd_input_tip1_3, "抱歉，帐号不存在，请核对后重新输入账号");
		STRING.put(string.find_pwd_input_edit_hint, "请输入帐号/绑定的手机号");
		STRING.put(string.find_pwd_input_edit_txt, "帐号：");
		STRING.put(string.find_pwd_input_btn_txt, "验证身份");
		STRING.put(string.find_pwd_input_tip2, "未绑定手机号，通过其他方式找回");
		STRING.put(string.reg_wait_sms_tip, "已向您的手机发送短信验证码，邮递员已经在路上了哦...");
		STRING.put(string.reg_wait_sms_edit_code_txt, "验证码：");
		STRING.put(string.reg_wait_sms_refetch_btn_txt, "重新获取");
		STRING.put(string.reg_wait_sms_btn_txt, "立即注册");
		STRING.put(string.reset_pwd_sms_send, "已向您的手机发送短信验证码");
		STRING.put(string.reset_pwd_sms_code_input_hint, "输入验证码");
		STRING.put(string.reset_pwd_refetch_btn_txt, "重新获取");
		STRING.put(string.reset_pwd_newpwd_txt, "新密码：");
		// The 6 and 20 here are literal text, unlike reg_pwd_hint, which takes the limits as
		// format arguments. If the limits change, this value has to be edited by hand.
		STRING.put(string.reset_pwd_newpwd_hint, "6-20个字符，区分大小写");
		STRING.put(string.reset_pwd_btn_txt, "重置密码并进入游戏");
		STRING.put(string.reset_pwd_sms_code_getted_txt, "已自动为您获取了验证码：");
		STRING.put(string.use_other_phone_tip, "您可以使用其他手机号进行注册");
		STRING.put(string.use_other_phone_tip2, "使用手机号注册可以找到更多好友");
		STRING.put(string.use_other_phone_edit_txt, "手机号：");
		STRING.put(string.use_other_phone_edit_hint, "用于接收验证短信");
		STRING.put(string.use_ohter_phone_btn, "验证身份");
		STRING.put(string.use_other_phone_second_choice, "您也可以用用户名注册");
		STRING.put(string.serverret_account_disabled, "帐号被封禁，请改天再试");
		STRING.put(string.serverret_account_invalid, "该帐号已经失效");
		STRING.put(string.serverret_phonenum_empty, "手机号不能为空");
		STRING.put(string.serverret_phone_length, "手机号长度不合法");
		STRING.put(string.serverret_login_failed, "登录失败");
		STRING.put(string.serverret_account_empty, "帐号不能为空");
		STRING.put(string.serverret_account_length, "帐号长度不合法");
		STRING.put(string.serverret_account_not_exist, "帐号不存在");
		STRING.put(string.serverret_pwd_set_toomuch_times, "重设密码次数过多，请改天再试");
		STRING.put(string.serverret_smscode_empty, "短信验证码不能为空");
		STRING.put(string.serverret_smscode_wrong, "短信验证码错误");
		STRING.put(string.serverret_smscode_wrong_toomuch_times, "验证码错误次数过多，请改天再试");
		STRING.put(string.serverret_phonenum_invilad, "手机号无效,请重新输入");
		STRING.put(string.serverret_account_has_phonenum, "360帐号已经绑定过手机号了");
		STRING.put(string.serverret_phonenum_bind_other_account, "手机号已绑定至其他360帐号");
		STRING.put(string.serverret_resetpwd_toomuch_times, "重设密码次数过多，请改天再试");
		STRING.put(string.serverret_sms_send_toomuch_times, "同一手机当天发送短信次数超限");
		STRING.put(string.serverret_account_format_wronge, "帐号不合法");
		STRING.put(string.serverret_autch_wronge_toomuch_times, "验证码错误次数过多，请稍后重试");
		STRING.put(string.profile_modify_nickname_errtip_success, "修改成功");
		STRING.put(string.profile_modify_nickname_errtip_name_empty, "昵称不能为空");
		STRING.put(string.profile_modify_nickname_errtip_name_no_user, "用户不存在");
		STRING.put(string.profile_modify_nickname_errtip_name_invailed, "昵称包含不适当内容");
		STRING.put(string.profile_modify_nickname_errtip_name_used, "昵称已被使用");
		STRING.put(string.profile_modify_nickname_errtip_name_alldigtal, "昵称不能全部是数字");
		STRING.put(string.profile_modify_nickname_errtip_name_360U, "昵称不能以360U开头");
		STRING.put(string.profile_modify_nickname_errtip_name_specialCode, "昵称不能包含特殊字符");
		STRING.put(string.profile_modify_nickname_errtip_authentication_fail, "用户验证失败需重新登录");
		// The 14 and 7 are fixed characters inside the text, not format arguments, so they stay
		// the same whatever limit the calling code enforces.
		STRING.put(string.profile_modify_nickname_errtip_name_too_long, "昵称过长（超过14个字符、7个汉字）");
		STRING.put(string.profile_modify_nickname_errtip_name_too_short, "昵称过短（少于2个字符）");
		STRING.put(string.profile_modify_nickname_errtip_modified_fail, "网络错误，无法修改昵称");
		STRING.put(string.profile_modify_nickname_errtip_modified_more, "帐号信息修改次数超限，请改天再试");
		
		// The headshot messages repeat several nickname texts, such as the success and
		// authentication-failure ones, under their own keys, so each group can be reworded
		// independently.
		STRING.put(string.profile_modify_headshot_errtip_success, "修改成功");
		STRING.put(string.profile_modify_headshot_errtip_authentication_fail, "用户验证失败需重新登录");
		STRING.put(string.profile_modify_headshot_errtip_no_file, "没有上传图片");
		STRING.put(string.profile_modify_headshot_errtip_size_error, "头像尺寸不正确");
		STRING.put(string.profile_modify_headshot_errtip_format_error, "只支持jpg、png格式头像");
		STRING.put(string.profile_modify_headshot_errtip_image_file_error, "图片资源文件错误");
		STRING.put(string.profile_modify_headshot_errtip_size_overflow, "图片最大允许3M");
		STRING.put(string.profile_modify_headshot_errtip_upload_fail, "网络错误，无法修改头像");
		STRING.put(string.profile_modify_headshot_errtip_file_null, "修改头像失败");
		STRING.put(string.profile_modify_headshot_errtip_upload_more, "帐号信息修改次数超限，请改天再试");
		STRING.put(string.profile_modify_headshot_toast_no_gallery, "对不起，您的手机没有安装图库");
		STRING.put(string.profile_modify_headshot_toast_no_thumbnail, "截取头像失败");
		
		
		STRING.put(string.profile_upload_ongoing, "正在保存头像......");
		STRING.put(string.profile_take_picture, "马上拍照");
		STRING.put(string.profile_native_album, "本地相册");
		STRING.put(string.profile_btn_save, "确定");
		// The embedded "\n" splits this label across two lines wherever line breaks are honoured.
		STRING.put(string.profile_recommend_pic, "推荐\n头像");
		
		STRING.put(string.login_onekey_first_title, "立即进入");
		STRING.put(string.login_onekey_second_title, "将发送短信验证身份，手机号即帐号");
		STRING.put(string.login_onekey_first_title_nogame, "一键登录");
		STRING.put(string.login_onekey_other_account, "360已有帐号登录");
		STRING.put(string.phone_check_failed, "手机号验证失败");
		STRING.put(string.reg_quick_register, "快速注册");
		STRING.put(string.serverret_phonenum_bind_phonenum_has_used, "手机号已被绑定");
		STRING.put(string.login_password_is, "登录密码：");
		STRING.put(string.input_password_hint, "请输入登录密码");
		STRING.put(string.next_step, "下一步");
		// %1$s takes the already-bound phone number as the caller supplies it, for example
		// String.format(getString(string.modify_bind_text), number).
		STRING.put(string.modify_bind_text, "您已绑定%1$s，修改绑定手机号，需验证用户身份");
		STRING.put(string.set_user_name_note, "您是手机号注册用户，为避免解绑后无法登录，请设置登录用户名");
		STRING.put(string.pay_login_not_exist, "用户不存在");
		STRING.put(string.suggest_name_none_tips, "用户名已被占用");
		STRING.put(string.name_set_error, "设置用户名失败，请稍后重试");
		STRING.put(string.reinput_card_password, "请输入密码");
		STRING.put(string.unbind_phone_input_pwd_too_times, "密码错误次数超限，请改天再试。");
		STRING.put(string.error_card_password, "密码错误，请重新输入");
		STRING.put(string.unbind_fail_tips, "解绑失败，请稍后重试！");
		STRING.put(string.unbind_success_tips, "解绑成功！");
		STRING.put(string.pls_login_to_continue, "请重新登录再操作");
		// Another single-argument pattern. The "6" in the text is literal and does not come from
		// an argument.
		STRING.put(string.verify_sms_code_message_1, "请输入发送至手机%1$s的6位校验码，完成绑定");
		STRING.put(string.bind_phone_comment2, "请绑定本人手机号，出现支付风险时用于接收短信校验码。");
		
		STRING.put(string.no_web_brower_tip,"对不起，您的手机没有安装浏览器");
		STRING.put(string.no_mail_client_tip,"对不起，您的手机没有安装邮件客户端");
		STRING.put(string.auto_login, "自动登录");
		// Last entry of the static block. An enum constant added to string without a matching put
		// here makes getString return null for that key, and the null surfaces wherever the caller
		// uses the text.
		STRING.put(string.profile_nickname, "昵称：");
	}
	
	/**
	 * A plain HashMap lookup: it returns the value stored by the static block, or null when the
	 * key was never put. A null key also yields null rather than an exception, because HashMap
	 * accepts null keys on get.
	 */
	public static String getString(string key){
		// The cast is needed only because the map is raw. It cannot throw, because every stored
		// value is a String literal.
		return  (String) STRING.get(key);
	}

	/**
	 * Image file names as relative paths. Each constant is a compile-time constant, so javac
	 * inlines its value into the classes that read it, and changing a value here requires
	 * recompiling those callers too.
	 */
	public static final class drawable {
		/**
		 * A ".9.png" suffix follows the Android nine-patch naming convention: the image carries
		 * stretch and padding markers, and a loader has to treat it as a nine-patch rather than as
		 * a plain bitmap.
		 */
		public static final String reg_title_bg = "reg_title_bg.9.png";
		public static final String box_on = "box_on.png";
		public static final String box_off = "box_off.png";
		/**
		 * Each constant ending in _mdpi points to the file of the same name inside the Mdpi/
		 * subfolder. For example, box_on_mdpi pairs with box_on, so adding or renaming an image in
		 * one place means doing the same in the other.
		 */
		public static final String box_on_mdpi = "Mdpi/box_on.png";
		public static final String box_off_mdpi = "Mdpi/box_off.png";
		public static final String dr_btn_normal = "dr_btn_normal.9.png";
		public static final String dr_btn_press = "dr_btn_press.9.png";
		public static final String zc_btn_normal = "zc_btn_normal.9.png";
		public static final String zc_btn_press = "zc_btn_press.9.png";
		public static final String known_btn_normal = "known_btn_normal.9.png";
		public static final String known_btn_press = "known_btn_press.9.png";
		/**
		 * The trailing underscore is part of both the file name and the constant.
		 * dropdown_btn_normal_ and dropdown_btn_normal on the lines below name two different
		 * files.
		 */
		public static final String dropdown_btn_normal_ = "dropdown_btn_normal_.png";
		public static final String dropdown_btn_press_ = "dropdown_btn_press_.png";
		public static final String input_box_ = "input_box_.9.png";
		public static final String dropdown_btn_normal = "dropdown_btn_normal.png";
		public static final String dropdown_btn_press = "dropdown_btn_press.png";
		public static final String drop_down = "drop_down.9.png";
		public static final String register_logo = "register_logo.png";
		public static final String reg_logo = "reg_logo.png";
		public static final String dr_btn_normal_mdpi = "Mdpi/dr_btn_normal.9.png";
		public static final String dr_btn_press_mdpi = "Mdpi/dr_btn_press.9.png";
		public static final String zc_btn_normal_mdpi = "Mdpi/zc_btn_normal.9.png";
		public static final String zc_btn_press_mdpi = "Mdpi/zc_btn_press.9.png";
		public static final String known_btn_normal_mdpi = "Mdpi/known_btn_normal.9.png";
		public static final String known_btn_press_mdpi = "Mdpi/known_btn_press.9.png";
		/**
		 * The double underscore comes from appending _mdpi to a name that already ends in an
		 * underscore, so this constant pairs with dropdown_btn_normal_.
		 */
		public static final String dropdown_btn_normal__mdpi = "Mdpi/dropdown_btn_normal_.png";
		public static final String dropdown_btn_press__mdpi = "Mdpi/dropdown_btn_press_.png";
		public static final String input_box__mdpi = "Mdpi/input_box_.9.png";
		public static final String dropdown_btn_normal_mdpi = "Mdpi/dropdown_btn_normal.png";
		public static final String dropdown_btn_press_mdpi = "Mdpi/dropdown_btn_press.png";

		
		/**
		 * This group, and those after it, have no Mdpi/ counterparts; each one names a single file
		 * at the root.
		 */
		public static final String qihoo_gray_button_press = "qihoo_gray_button_press.9.png";
		public static final String qihoo_textbox = "qihoo_textbox.9.png";
		public static final String qihoo_btn_red_normal = "qihoo_btn_red_normal.9.png";
		public static final String qihoo_btn_red_pressed = "qihoo_btn_red_pressed.9.png";
		public static final String qihoo_gray_button_normal = "qihoo_gray_button_normal.9.png";
		public static final String qihoo_pup_bg = "qihoo_pup_bg.9.png";
		public static final String qihoo_pay_dialog_bg = "qihoo_pay_dialog_bg.9.png";
		public static final String qihoo_loadingmotion = "qihoo_loadingmotion.png";
		
		/**
		 * Profile screen images. profile_head_pic1 to profile_head_pic4, together with the default
		 * picture, are five separate files listed one by one, not generated from a numbering
		 * pattern.
		 */
		public static final String profile_title_bg = "profile_title_bg.png";
		public static final String profile_left_button_normal = "profile_left_button_normal.9.png";
		public static final String profile_left_button_press = "profile_left_button_press.9.png";
		public static final String profile_right_button_normal = "profile_right_button_normal.9.png";
		public static final String profile_right_button_press = "profile_right_button_press.9.png";
		public static final String profile_left_button_icon = "profile_left_button_icon.png";
		public static final String profile_right_button_icon = "profile_right_button_icon.png";
		public static final String profile_head = "profile_head.png";
		public static final String profile_head_pic_default = "profile_head_pic_default.png";
		public static final String profile_head_pic1 = "profile_head_pic1.png";
		public static final String profile_head_pic2 = "profile_head_pic2.png";
		public static final String profile_head_pic3 = "profile_head_pic3.png";
		public static final String profile_head_pic4 = "profile_head_pic4.png";
		public static final String profile_pics = "profile_pics.9.png";
		
		public static final String reg_tip = "reg_tip.png";
		public static final String reg_tab_bg_on_right = "reg_tab_bg_on_right.9.png";
		public static final String reg_title_btn_back_normal = "reg_title_btn_back_normal.png";
		public static final String reg_title_btn_back_press = "reg_title_btn_back_press.png";

		
		public static final String reg_tab_bg_off = "reg_tab_bg_off.9.png";
		

		public static final String select_o = "select_o.png";
		public static final String line = "line.9.png";
		
		public static final String check_phone_title = "check_phone_title.png";
		/**
		 * Here the constant name and the file name differ, "dlg" appears only in the name. The
		 * same holds for find_pwd_dlg_title and reset_pwd_dlg_title, so search by value as well as
		 * by name when renaming an asset.
		 */
		public static final String no_simcard_dlg_title = "no_simcard_title.png";
		public static final String phone_used_dlg_title = "phone_used_dlg_title.png";
		public static final String find_pwd_dlg_title = "find_pwd_title.png";
		public static final String reset_pwd_dlg_title = "reset_pwd_title.png";
		public static final String reg_success_title = "reg_success_title.png";
		public static final String reg_360account_title = "reg_360account_title.png";
		public static final String set_nick_title = "set_nick_title.png";
		/**
		 * The file name shares nothing with the constant name, so only the value identifies which
		 * image is loaded.
		 */
		public static final String no_phone_num_dlg_title = "phone_num_get_failed_title.png";
		public static final String checkphone_resetpwd_title = "checkphone_resetpwd_title.png";

		
		public static final String dialog_bg = "dialog_bg.9.png";

		
		/**
		 * The constant name carries a "_png" suffix that the other names do not. The value is
		 * simply "dot.png".
		 */
		public static final String dot_png = "dot.png";
		public static final String del = "del.png";
		public static final String load_success = "load_success.png";
		public static final String login_logo = "login_logo.png";
		public static final String close_btn_normal = "close_btn_normal.png";
		
		public static final String tip_bg = "tip_bg.9.png";

		public static final String switch_btn_bg = "switch_btn_bg.9.png";
		public static final String switch_btn_left = "switch_btn_left.png";
		public static final String close_btn_press = "close_btn_press.png";
		public static final String toast_bg = "toast_bg.9.png";
		public static final String wait_bg = "wait_bg.9.png";
		
		public static final String bind_phone_button_normal = "bind_phone_button_normal.9.png";
		public static final String bind_phone_button_pressed = "bind_phone_button_pressed.9.png";
		public static final String bind_phone_other_indicator = "bind_phone_other_indicator.png";
		public static final String bind_phone_popup_message_arrow = "bind_phone_popup_message_arrow.png";
		public static final String bind_phone_title = "bind_phone_title.png";

		
		public static final String login_onekey_bg_b = "login_onekey_bg_b.9.png";
		public static final String login_onekey_bg_t = "login_onekey_bg_t.9.png";
		public static final String login_onekey_title = "login_onekey_title.png";
		public static final String login_onekey_other_account = "login_onekey_other_account.png";
		public static final String login_onekey_separator = "login_onekey_separator.9.png";
		public static final String login_onekey_button = "login_onekey_button.9.png";
		public static final String login_onekey_cellphone = "login_onekey_cellphone.png";
		

		public static final String button_gray_normal = "button_gray_normal.9.png";
		public static final String button_gray_press = "button_gray_press.9.png";
		public static final String button_gray_disable = "button_gray_disable.9.png";
		public static final String game_login_bg_lan ="game_login_bg_lan.9.png";
		public static final String game_login_bg_por ="game_login_bg_por.9.png";
		public static final String login_bg ="login_bg.9.png";
	}

	/**
	 * Keys for the text map. Each constant is a HashMap key through its identity-based hash, so
	 * the map does not depend on declaration order. The lower-case type name string is distinct
	 * from java.lang.String, and getString takes this enum, not a text.
	 */
	public enum string { 
		/**
		 * The trailing comments summarize texts. The values actually returned are the ones put in
		 * the static block, and for some keys they differ from the comment here.
		 */
		confirm,// 确定
		cancel,// 取消
		network_not_connected,// 无法连接到网络，请检查您的手机网络设置！
		pay_login_expiry,// 用户会话已过期，请重新登录
		pay_login_account_invalid,// 帐号不可登录
		pay_login_name_can_not_be_empty,// 帐号不能为空
		pay_login_name_or_pwd_error,// 帐号或密码不正确
		pay_login_too_times,// 密码错误次数过多，请改天再试
		pay_login_fail,// 登录失败
		pay_login_user_name_tip,// 帐号:
		pay_login_user_pwd_tip,// 密码:
		pay_login_user_name_hint_tip,// 用户名/手机号/邮箱
		pay_login_user_pwd_hint_tip,// 密码
		pay_login_forget_pwd,// 找回密码
		pay_qr_register_txt,// 手机号一键注册
		pay_login_txt,// 立即登录 
		pay_security_code_tip,// 验证码:
		pay_security_code_hint_tip,// 请输入验证码
		pay_click_security_code_tip,// 点击验证码,换一张
		pay_security_code_error,// 验证码错误 
		/**
		 * The stored value holds the full two-paragraph text with bullets and a line break, not
		 * the short description given in this comment.
		 */
		pay_find_password_tip,// 找回密码的途径及联系方式
		pay_iknow_btn,// 知道了
		pay_username_or_password_null,// 帐号或密码不能为空
		reg_phone_account,    //帐  号：
		reg_phone_pwd,   //初始密码：
		reg_phone_set_pwd_tip,   //为方便您记忆，可输入新密码
		security_code_tip,//验证码不能为空
		page_title_reg,//360帐号注册
		page_title_contract,// 360用户服务协议
		page_tile_experience,// 体验改进计划
		reg_btn,// 立即注册
		reg_cancle,// 取消注册
		reg_name_tab,// 帐号注册
		reg_show_pwd,// 显示密码
		reg_user_contract,// 360用户服务协议
		/**
		 * Its value is the HTML fragment put in the static block, so anything that shows it must
		 * render HTML.
		 */
		reg_approve_contract,
		reg_user_experience,// 体验改进计划
		reg_back_check,// 返回勾选
		reg_back_login,// 返回登录
		reg_name_hint,//数字字母组合
		reg_name_used,// 帐号已经被使用
		reg_name_vacant,// 帐号不能为空
		reg_name_invalid,//"帐号包含不适当内容"
		/**
		 * reg_name_empty, reg_name_vacant and reg_account_vacant are separate keys. Two of them
		 * map to the same text and one to a different prompt, so check which key a screen uses
		 * before rewording.
		 */
		reg_name_empty,
		reg_name_too_short,// 帐号太短，请使用%1$s位以上字符
		reg_name_too_long,// 帐号太长，请使用%1$s位以内字符
		reg_name_only_digit,// 帐号不能为纯数字
		reg_name_start_360U,// 帐号不能以 360U开头
		reg_name_with_special,// 帐号不能包含特殊字符
		reg_name_have_chinese,// 帐号不能包含中文
		reg_mail_format,// 邮箱格式错误
		reg_mail_too_long,// 邮箱帐号，请使用%1$s位以内字符
		reg_account_process,   //正在创建帐号
		reg_account_vacant,   //帐号不能为空
		reg_account_type,   //帐号类型不合法
		reg_account_length,   //帐号长度不合法
		reg_account_invalid,   //帐号不合法
		reg_account_used,// 帐号已存在
		reg_pwd_hint,// %1$s-%2$s个字符
		reg_pwd_invalid,// 密码不合法
		reg_pwd_empty,//请输入密码
		reg_pwd_poor,// 密码过于简单
		/**
		 * Despite this comment, the stored value is a %1$s pattern, "密码太短，请使用%1$s位以上字符", so
		 * callers must format it with the minimum length. reg_pwd_too_long below works the same
		 * way with the maximum.
		 */
		reg_pwd_too_short,// 密码长度不足
		reg_pwd_too_long,// 密码长度超过
		reg_req_source,//请求来源不合法
		reg_encryption_invalid,//加密方式不合法
		reg_mid_invalid,//客户端产品标示mid不合法
		reg_network_error, // 网络错误，注册失败
		reg_success,    //注册成功
		reg_phone_tips1,//将使用当前手机号码作为您的360帐号
		reg_phone_tips2,//'将用您的手机发送验证短信'
		reg_phone_invalid,//网络请求超时！您可以使用帐号快速注册
		reg_phone_inuse,// 手机号码已被注册
		reg_phone_no_sim,// 未检测到SIM卡
		reg_phone_success,// 注册成功
		reg_start_game,// 进入游戏
		reg_setpwd_start_game,// 设置密码并进入游戏
		reg_set_pwd_fail,// 设置密码失败
		reg_set_pwd_process,// 正在设置密码
		reg_phone_used_dlg_tip,// 若忘记密码，可在此处重置密码
		reg_resetpwd_start_game,// 重置密码并进入游戏
		reg_verify_need,// 连续注册过多，请输入验证码
		reg_verify_error,// 验证码不合法
		install_failed_cos_io,// 读写失败导致无法安装
		login_ongoing,// 正在登录……
		switch_account,// 切换帐号
		user360,// 360帐号
		mail_choice_title,// 选择电子邮件客户端
		kefu_email_tips,// 客服邮箱：
		kefu_email,// 客服邮箱地址
		feedback_tips,// 进入反馈页面
		feedback_label,// 用户反馈：
		real_name_reg_logo_tip,//  360手机游戏实名注册
		real_name_reg_btn,// 进入游戏
		real_name_reg_tip,// 根据《网游游戏管理暂行办法》，手机游戏用户需使用有效身份证进行实名注册。
		real_name_reg_name_tip,// 姓　名：
		real_name_reg_id_number_tip,// 身份证：
		real_name_reg_name_hint,// 张三
		real_name_reg_id_number_hint,// 420106198205192017
		real_name_reg_name_input_right_name,// 请输入正确的姓名
		real_name_reg_id_number_input_right_number,// 请输入正确身份证号
		real_name_reg_account_process,// 正在实名注册...
		reg_user_experience_join,// 参加用户体验改进计划
		/**
		 * These keys, and most of the verify_ and error_ keys below, have no trailing comment.
		 * Their texts are found only in the static block.
		 */
		time_out,
		io_exception,
		ssl_exception,
		confirm_tips,//"您确定吗",
		apn_wap_tips,//"wap接入点异常，请切换网络至net接入点",
		/**
		 * Keys in this group carry no inline text. A missing put for any of them would go
		 * unnoticed until getString returned null at run time.
		 */
		phone_number,
		verify_phone_number_message,
		verify_phone_number_hint,
		verify_phone_number_action,
		verify_phone_number_progress,
		
		sms_code,
		verify_bind_phone_title,
		verify_unbind_phone_title,
		
		verify_phone_number_bind_current,
		verify_phone_number_bind_other,
		verify_phone_number_request_timeout,
		verify_phone_number_phone_has_bind,
		verify_phone_number_account_has_bind,
		verify_phone_number_other_tip,
		verify_phone_number_wrong,
		
		verify_sms_code_message,
		verify_sms_code_hint,
		
		verify_sms_code_action,
		verify_sms_code_progress,
		verify_sms_code_refresh,

		error_empty_phone_number,
		error_empty_sms_code,
		error_invaid_phone_number,
		error_invaid_phone_number_len,
		error_invaid_sms_code,
		error_invaid_sms_code_len,
		error_timeout,
		
		error_invaid_sms_code_server,
		error_try_sms_code_too_more_server,
		
		/**
		 * login_success maps to a text ending in an ASCII exclamation mark. The text is returned
		 * exactly as stored.
		 */
		login_success,// 登录成功!

		find_pwd_tip_1,// 您可以通过手机或电脑
		find_pwd_url,// 访问网站找回密码
		find_pwd_tip_2,// 您也可以通过以下方式联系我们
		find_pwd_email,// 客服邮箱

		find_pwd_input_tip1_1,// 已绑定手机号，通过手机验证找回
		find_pwd_input_tip1_2,// 抱歉，帐号不存在，您可以立即抢注或核对后重新输入账号
		find_pwd_input_tip1_3,// 抱歉，帐号不存在，请核对后重新输入账号
		find_pwd_input_edit_hint,// 请输入帐号/绑定的手机号
		find_pwd_input_edit_txt,// 帐号：
		find_pwd_input_btn_txt,// 验证身份
		find_pwd_input_tip2,// 未绑定手机号，通过其他方式找回
		
		reg_wait_sms_tip,// 已向您的手机发送短信验证码，邮递员已经在路上了哦...
		reg_wait_sms_edit_code_txt,// 验证码：
		reg_wait_sms_refetch_btn_txt,// 重新获取
		reg_wait_sms_btn_txt,// 立即注册

		reset_pwd_sms_send,// 已向您的手机发送短信验证码
		reset_pwd_sms_code_input_hint,// 输入验证码
		reset_pwd_refetch_btn_txt,// 重新获取
		reset_pwd_newpwd_txt,// 新密码：
		reset_pwd_newpwd_hint,// 6-20个字符，区分大小写
		reset_pwd_btn_txt,// 重置密码并进入游戏
		reset_pwd_sms_code_getted_txt,// 已自动为您获取了验证码：

		use_other_phone_tip,//"您可以使用其他手机号进行注册",
		use_other_phone_tip2,//"使用手机号注册可以找到更多好友",
		use_other_phone_edit_txt,//"手机号：",
		use_other_phone_edit_hint,//"用于接收验证短信",
		use_ohter_phone_btn,//"验证身份",
		use_other_phone_second_choice,// 您也可以用用户名注册
		
		/**
		 * The serverret_ keys hold texts for server-side results. Several of them repeat texts
		 * held under other keys, for example serverret_smscode_wrong and
		 * error_invaid_sms_code_server, and each still needs its own put.
		 */
		serverret_account_disabled,// 帐号被封禁，请改天再试
		serverret_account_invalid,// 该帐号已经失效
		serverret_phonenum_empty,// 手机号不能为空
		serverret_phone_length,// 手机号长度不合法
		serverret_login_failed,// 登录失败
		serverret_account_empty,// 帐号不能为空
		serverret_account_length,// 帐号长度不合法
		serverret_account_not_exist,// 帐号不存在
		serverret_pwd_set_toomuch_times,// 重设密码次数过多，请改天再试
		serverret_smscode_empty,// 短信验证码不能为空
		serverret_smscode_wrong,// 短信验证码错误
		serverret_smscode_wrong_toomuch_times,// 验证码错误次数过多，请改天再试
		serverret_phonenum_invilad,// 手机号无效,请重新输入
		serverret_account_has_phonenum,// 360帐号已经绑定过手机号了
		serverret_phonenum_bind_other_account,// 手机号已绑定至其他360帐号
		serverret_resetpwd_toomuch_times,// 重设密码次数过多，请改天再试
		serverret_sms_send_toomuch_times,// 同一手机当天发送短信次数超限
		serverret_account_format_wronge,// 帐号不合法
		serverret_autch_wronge_toomuch_times,// 验证码错误次数过多，请稍后重试
		
		profile_modify_nickname_errtip_success,// 修改成功
		profile_modify_nickname_errtip_name_empty,// 昵称不能为空
		profile_modify_nickname_errtip_name_no_user,// 用户不存在
		profile_modify_nickname_errtip_name_invailed,// 昵称包含不适当内容
		profile_modify_nickname_errtip_name_used,// 昵称已被使用
		profile_modify_nickname_errtip_name_alldigtal,// 昵称不能全部是数字
		profile_modify_nickname_errtip_name_360U,// 昵称不能以360U开头
		profile_modify_nickname_errtip_name_specialCode,// 昵称不能包含特殊字符
		profile_modify_nickname_errtip_authentication_fail,// 用户验证失败需重新登录
		profile_modify_nickname_errtip_name_too_long,// 昵称过长（超过14个字符、7个汉字）
		profile_modify_nickname_errtip_name_too_short,// 昵称过短（少于2个字符）
		profile_modify_nickname_errtip_modified_fail,// 网络错误，无法修改昵称
		profile_modify_nickname_errtip_modified_more,// 帐号信息修改次数超限，请改天再试
		
		profile_modify_headshot_errtip_success,// 修改成功
		profile_modify_headshot_errtip_authentication_fail,// 用户验证失败需重新登录
		profile_modify_headshot_errtip_no_file,// 没有上传图片
		profile_modify_headshot_errtip_size_error,// 头像尺寸不正确
		profile_modify_headshot_errtip_format_error,// 只支持jpg、png格式头像
		profile_modify_headshot_errtip_image_file_error,// 图片资源文件错误
		profile_modify_headshot_errtip_size_overflow,// 图片最大允许3M
		profile_modify_headshot_errtip_upload_fail,// 网络错误，无法修改头像
		profile_modify_headshot_errtip_file_null,// 修改头像失败
		profile_modify_headshot_errtip_upload_more,// 帐号信息修改次数超限，请改天再试
		profile_modify_headshot_toast_no_gallery,// 对不起，您的手机没有安装图库
		profile_modify_headshot_toast_no_thumbnail,// 截取头像失败
		
		/**
		 * The comment shows an ellipsis character, but the stored value ends in six ASCII dots. Go
		 * by the static block.
		 */
		profile_upload_ongoing,// 正在保存头像……
		profile_take_picture,// 马上拍照
		profile_native_album,// 本地相册
		profile_btn_save,// 确定
		profile_recommend_pic,// 推荐\n头像

		login_onekey_first_title,// 立即进入
		login_onekey_second_title,// 将发送短信验证身份，手机号即帐号
		login_onekey_first_title_nogame, //一键登录
		login_onekey_other_account,// 360已有帐号登录
		phone_check_failed,// 手机号验证失败
		reg_quick_register, // 快速注册
		serverret_phonenum_bind_phonenum_has_used,// 手机号已被绑定
		login_password_is, // 登录密码：
		input_password_hint, // 请输入登录密码
		next_step, // 下一步
		/**
		 * Takes one format argument, the already-bound phone number, in the %1$s position.
		 */
		modify_bind_text, // 您已绑定%1$s，修改绑定手机号，需验证用户身份
		
		set_user_name_note, //您是手机号注册用户，为避免解绑后无法登录，请设置登录用户名
		pay_login_not_exist,//用户不存在
		suggest_name_none_tips,//用户名已被占用
		name_set_error,//设置用户名失败，请稍后重试
		reinput_card_password,//请输入密码
		unbind_phone_input_pwd_too_times,//密码错误次数超限，请改天再试。
		error_card_password,//密码错误，请重新输入
		unbind_fail_tips,//解绑失败，请稍后重试！
		unbind_success_tips,//"解绑成功！"
		pls_login_to_continue,// 请重新登录再操作
		verify_sms_code_message_1,// 请输入发送至手机%1$s的6位校验码，完成绑定
		bind_phone_comment2,// 请绑定本人手机号，出现支付风险时用于接收短信校验码。
		
		no_web_brower_tip,// 对不起，您的手机没有安装浏览器
		no_mail_client_tip,// 对不起，您的手机没有安装邮件客户端
		auto_login,// 自动登录
		/**
		 * Last key. Any constant appended after it needs a matching put in the static block for
		 * getString to return non-null.
		 */
		profile_nickname,// 昵称：
	}
}
