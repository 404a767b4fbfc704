/*
 * Pairs a user name with a stored password string that doubles as a marker: "auto", "none" or a
 * 32-character value. Each predicate returns false for a null or empty password.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.text.TextUtils;

public class UserInfo {
    private String password;
    private String userName;

    public UserInfo(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isPwdAuto() {
        return !TextUtils.isEmpty(password) && "auto".equals(password);
    }

    /**
     * Any other non-empty value passes, including one shorter than 32 characters.
     */
    public boolean isPwdAutoOrPwdMd5() {
        return !TextUtils.isEmpty(password) && !"none".equals(password);
    }

    public boolean isPwdMd5() {
        return !TextUtils.isEmpty(password)
                && !"none".equals(password)
                && !"auto".equals(password)
                && 32 == password.length();
    }
}
