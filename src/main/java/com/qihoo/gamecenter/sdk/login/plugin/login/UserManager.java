/*
 * Keeps the login account list from two sources: user names given to the constructor (remote) and
 * name/password pairs saved in preferences as '|'-joined strings (local). Every list runs oldest
 * first, most recent last, and the local and combined lists are capped at ten by dropping from the
 * front. The constructor builds the combined list once. addUserNameAndPassword and deleteUser then
 * edit the lists together and write only the local list back. Remote-only entries carry the
 * password marker "auto", which the password checks read.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.account.LoginUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UserManager {

    private static final String TAG = "Plug.UserManager";
    private static final int MAX_SAVED_USER_AND_PWD_NUM = 10;
    private Context mContext = null;
    /**
     * Copy of the constructor's names. It is never edited afterwards, so isUserRemoteExist still
     * finds a name after deleteUser.
     */
    private LinkedList mRemoteUserNames = new LinkedList();
    // 去掉与mLocalUserInfos重复的用户名,用于combine
    private LinkedList mFilteredRemoteUserNames = new LinkedList();
    private LinkedList mLocalUserInfos = new LinkedList();
    /**
     * Remote-only names with "auto", followed by the local entries. Its last element is treated as
     * the current user.
     */
    private LinkedList mCombinedUserInfos = new LinkedList();

    public UserManager(Context context, LinkedList remoteUserNames) {
        this.mContext = context;
        if (null != remoteUserNames) {
            mRemoteUserNames.addAll(remoteUserNames);
        }
        combineUserInfos(remoteUserNames);
    }

    private static boolean addByNameAndPwd(LinkedList linkedList, String username, String pwd) {
        UserInfo userInfo = new UserInfo(username, pwd);
        return linkedList.add(userInfo);
    }

    /**
     * With local entries present, only remote names absent locally are used, and only as many of
     * the latest as fit in the slots the local entries leave. They are placed before the local
     * entries. With no local entries, the last ten remote names are used.
     */
    private void combineUserInfos(LinkedList remoteUserNames) {
        loadLocalUserInfos();
        mFilteredRemoteUserNames.clear();
        mCombinedUserInfos.clear();
        String autoPwd = "auto";
        boolean lastEqualLocal = true;
        if (mLocalUserInfos.size() > 0 || null == remoteUserNames) {
            lastEqualLocal = true;
            int localUserNum = mLocalUserInfos.size();
            // An empty local list clears the flag, so nothing is appended at the end.
            if (localUserNum <= 0 || localUserNum > MAX_SAVED_USER_AND_PWD_NUM) {
                lastEqualLocal = false;
            }
            int remainNum = MAX_SAVED_USER_AND_PWD_NUM - localUserNum;
            if (null != remoteUserNames && remoteUserNames.size() > 0 && remainNum > 0) {
                //与本地不重复的远程用户名
                LinkedList localExistMore = new LinkedList();
                if (localUserNum > 0) {
                    for (Object o : remoteUserNames) {
                        String un = (String) o;
                        if (!isNameExist(mLocalUserInfos, un)) {
                            localExistMore.add(un);
                        }
                    }
                }

                int localExistMoreNum = localExistMore.size();
                if (localExistMoreNum > 0) {
                    int startPos = 0;
                    // Example: 7 local entries leave remainNum 3. If 5 remote names are not local,
                    // startPos is 5 - 3 = 2, and indexes 2 to 4, the latest three, are kept.
                    if (localExistMoreNum > remainNum) {
                        startPos = localExistMoreNum - remainNum;
                    }
                    for (int index = startPos; index < localExistMoreNum; index++) {
                        String un = (String) localExistMore.get(index);
                        mFilteredRemoteUserNames.add(un);
                        addByNameAndPwd(mCombinedUserInfos, un, autoPwd);
                    }
                }
            }

            if (lastEqualLocal) {
                mCombinedUserInfos.addAll(mLocalUserInfos);
            }
        } else {
            // Reached only when there are no local entries and the remote names are non-null.
            int remoteUserNum = remoteUserNames.size();
            if (remoteUserNum > 0) {
                //只保留最后的若干个
                int startPos = 0;
                if (remoteUserNum > MAX_SAVED_USER_AND_PWD_NUM) {
                    startPos = remoteUserNames.size() - MAX_SAVED_USER_AND_PWD_NUM;
                    if (startPos < 0) {
                        startPos = 0;
                    }
                }
                for (int index = startPos; index < remoteUserNum; ++index) {
                    String un = (String) (remoteUserNames.get(index));
                    mFilteredRemoteUserNames.add(un);
                    addByNameAndPwd(mCombinedUserInfos, un, autoPwd);
                }
            }
        }
        printList("本地列表(最近在后)", mLocalUserInfos);
        printList("组合列表(最近在后)", mCombinedUserInfos);
    }

    private String getLocalLastUserName(Context context_) {
        return PreferenceUtils.getLastUserName(context_);
    }

    /**
     * Scans from the end, so the most recently added match wins. Returns null when no name
     * matches.
     */
    private static String getPwdByName(LinkedList pwdList, String username) {
        String storePwd = null;
        for (int i = pwdList.size() - 1; i >= 0; i--) {
            UserInfo userInfo = (UserInfo) pwdList.get(i);
            if (userInfo.getUserName().equals(username)) {
                storePwd = userInfo.getPassword();
                break;
            }
        }
        return storePwd;
    }

    private static boolean isNameExist(LinkedList linkedList, String name) {
        //倒序检测
        for (int i = linkedList.size() - 1; i >= 0; --i) {
            UserInfo ui = (UserInfo) linkedList.get(i);
            String username = ui.getUserName();
            if (username.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Names and passwords are paired by position after splitting on '|'. Extra items in the longer
     * string are ignored, and only the last ten pairs are kept.
     */
    private void loadLocalUserInfos() {
        mLocalUserInfos.clear();
        String userlist = PreferenceUtils.getUserName(mContext);
        String pwdlist = PreferenceUtils.getPassword(mContext);
        if (!TextUtils.isEmpty(userlist)) {
            LogUtil.d("USER_LIST", "读取本地用户(最近在后):" + userlist);
            // A '|' inside a stored name or password would shift every later pair, so neither may
            // contain one.
            String[] unames = userlist.split("\\|");
            String[] pwds = pwdlist.split("\\|");
            int count = Math.min(unames.length, pwds.length);
            int startPos = 0;
            if (count > MAX_SAVED_USER_AND_PWD_NUM) {
                startPos = count - MAX_SAVED_USER_AND_PWD_NUM;
            }
            for (int i = startPos; i < count; ++i) {
                addByNameAndPwd(mLocalUserInfos, unames[i], pwds[i]);
            }
        }
    }

    /**
     * Logs only when debug logging is on. The first name gets a leading space and the rest a '|'.
     */
    private static void printList(String tag, LinkedList linkedList) {
        if (!LogUtil.getDBG_D()) {
            return;
        }
        if (null != linkedList) {
            LogUtil.d("USER_LIST", tag + " list size=" + linkedList.size());
            if (linkedList.size() > 0) {
                String usernames = "";
                for (Object obj : linkedList) {
                    UserInfo userInfo = (UserInfo) obj;
                    String fen = linkedList.getFirst().equals(userInfo) ? " " : "|";
                    usernames += fen + userInfo.getUserName();
                }
                LogUtil.d("USER_LIST", tag + usernames);
            }
        } else {
            LogUtil.d("USER_LIST", tag + " list==null");
        }
    }

    /**
     * Removes only the last matching entry and reports whether one was removed. Earlier duplicates
     * stay.
     */
    private static boolean removeByName(LinkedList linkedList, String name) {
        boolean removed = false;
        for (int i = linkedList.size() - 1; i >= 0; --i) {
            UserInfo del = (UserInfo) linkedList.get(i);
            if (del.getUserName().equals(name)) {
                removed = linkedList.remove(del);
                break;
            }
        }
        return removed;
    }

    /**
     * Writes in list order, oldest first, which is the order loadLocalUserInfos reads back.
     */
    private void saveLocalUseInfos() {
        StringBuffer sbUsers = new StringBuffer();
        StringBuffer sbPwds = new StringBuffer();
        for (Object o : mLocalUserInfos) {
            UserInfo ui = (UserInfo) o;
            sbUsers.append(sbUsers.length() == 0 ? ui.getUserName() : "|" + ui.getUserName());
            sbPwds.append(sbPwds.length() == 0 ? ui.getPassword() : "|" + ui.getPassword());
        }
        LogUtil.d("USER_LIST", "保存本地用户(最近在后):" + sbUsers.toString());
        PreferenceUtils.saveUserName(mContext, sbUsers.toString());
        PreferenceUtils.savePassword(mContext, sbPwds.toString());
    }

    /**
     * Moves the name to the end of the local, filtered-remote and combined lists with the new
     * password. Only the local and combined lists are trimmed to ten, and only the local list is
     * saved.
     */
    public void addUserNameAndPassword(String username, String password) {
        removeByName(mLocalUserInfos, username);
        addByNameAndPwd(mLocalUserInfos, username, password);
        // Example: 11 entries give deleteIndex 1, so index 0, the oldest, is removed. Removing
        // from the highest index down keeps the lower indexes valid.
        int deleteIndex = mLocalUserInfos.size() - MAX_SAVED_USER_AND_PWD_NUM;
        if (deleteIndex > 0) {
            for (int i = deleteIndex - 1; i >= 0; --i) {
                mLocalUserInfos.remove(i);
            }
        }


        // 调整位置到最后
        for (Object obj : mFilteredRemoteUserNames) {
            String unTmp = (String) obj;
            if (unTmp.equals(username)) {
                // The break right after removing stops the for-each before its iterator moves past
                // the changed list.
                mFilteredRemoteUserNames.remove(unTmp);
                break;
            }
        }
        mFilteredRemoteUserNames.add(username);
        removeByName(mCombinedUserInfos, username);
        addByNameAndPwd(mCombinedUserInfos, username, password);
        deleteIndex = mCombinedUserInfos.size() - MAX_SAVED_USER_AND_PWD_NUM;
        if (deleteIndex > 0) {
            for (int i = deleteIndex - 1; i >= 0; --i) {
                mCombinedUserInfos.remove(i);
            }
        }
        saveLocalUseInfos();

        printList("本地列表(最近在后)", mLocalUserInfos);
        printList("合并列表(最近在后)", mCombinedUserInfos);
    }

    /**
     * Preferences are rewritten only if a local entry was removed. The remote name list is left
     * unchanged.
     */
    public void deleteUser(boolean isRemote, String username) {
        if (isRemote) {
            mFilteredRemoteUserNames.remove(username);
        }
        removeByName(mCombinedUserInfos, username);
        if (removeByName(mLocalUserInfos, username)) {
            saveLocalUseInfos();
            LogUtil.d(TAG, "delete username = " + username);
        }
        printList("本地列表(最近在后)", mLocalUserInfos);
        printList("合并列表(最近在后)", mCombinedUserInfos);
    }

    public UserInfo getCurrUserInfo() {
        UserInfo userInfo = null;
        if (mCombinedUserInfos.size() > 0) {
            userInfo = (UserInfo) (mCombinedUserInfos.getLast());
        }
        return userInfo;
    }

    /**
     * Walks back from the most recent entry and returns the first with a non-empty name that
     * LoginUtils does not report as a shadow account. Returns null if none qualifies.
     */
    public UserInfo getCurrUserInfoForDisplay() {
        int size = mCombinedUserInfos.size();
        if (size > 0) {
            for (int i = size - 1; i >= 0; i--) {
                UserInfo userInfo = (UserInfo) mCombinedUserInfos.get(i);
                if (null != userInfo) {
                    String un = userInfo.getUserName();
                    if (!TextUtils.isEmpty(un)
                            && !LoginUtils.isShadowAccount(mContext, un)) {
                        return (UserInfo) mCombinedUserInfos.get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Names newest first. Returns null rather than an empty array when there are none.
     */
    public String[] getListArray() {
        int count = mCombinedUserInfos.size();
        if (count > 0) {
            List<String> usernames = new ArrayList<String>();
            for (int i = count - 1; i >= 0; i--) {
                UserInfo info = (UserInfo) mCombinedUserInfos.get(i);
                if (info != null) {
                    usernames.add(info.getUserName());
                }
            }
            int mCount = usernames.size();
            if (mCount > 0) {
                String[] nameArray = new String[mCount];
                for (int j = 0; j < mCount; j++) {
                    nameArray[j] = usernames.get(j);
                }
                return nameArray;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the field itself, so a caller's changes alter this manager's local list.
     */
    public LinkedList getLocalUserInfo() {
        return mLocalUserInfos;
    }

    /**
     * Searches the combined list, so a remote-only name yields "auto" and an unknown one null.
     */
    public String getStorePwdByName(String name) {
        return getPwdByName(mCombinedUserInfos, name);
    }

    /**
     * Scans from the front, so with duplicate names the oldest entry is returned.
     */
    public UserInfo getUserInfo(String userName) {
        int count = mCombinedUserInfos.size();
        UserInfo info = null;
        for (int i = 0; i < count; i++) {
            info = (UserInfo) mCombinedUserInfos.get(i);
            if (info != null && info.getUserName().equals(userName)) {
                return info;
            }
        }
        return null;
    }

    public boolean hasUserList() {
        return mCombinedUserInfos.size() > 0;
    }

    /**
     * For a name in the remote list, any non-empty password except "none" passes, "auto" included.
     * Otherwise only a 32-character value passes.
     */
    public boolean isCurrUserPwdAutoOrPwdMd5() {
        UserInfo info = getCurrUserInfo();
        if (null != info) {
            if (isUserRemoteExist(info.getUserName())) {
                //服务器上有
                return info.isPwdAutoOrPwdMd5();
            }
            return info.isPwdMd5();
        }
        return false;
    }

    public boolean isCurrUserPwdMd5() {
        UserInfo info = getCurrUserInfo();
        if (null != info) {
            return info.isPwdMd5();
        }
        return false;
    }

    /**
     * Checks the constructor's names rather than the filtered list, so deleteUser and
     * addUserNameAndPassword do not change the answer.
     */
    public boolean isUserRemoteExist(String userName) {
        boolean exit = false;
        int count = mRemoteUserNames.size();
        for (int i = count - 1; i >= 0; --i) {
            String un = (String) (mRemoteUserNames.get(i));
            if (un.equals(userName)) {
                return true;
            }
        }
        return exit;
    }
}
