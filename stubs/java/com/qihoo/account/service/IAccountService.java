/*
 * Stand-in for the account centre app's AIDL service interface (the app itself is not rebuilt). Each call fills
 * out[0] with a message and out[1] with a JSON reply and returns an errno.
 */
package com.qihoo.account.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAccountService extends IInterface {
    int login(String pkg, String account, String appKey, int accountType, String loginUrl, String extra, String[] out)
            throws RemoteException;

    int getUserList(String pkg, String appKey, int max, String[] out) throws RemoteException;

    int logout(String pkg, String qid, String appKey, String[] out) throws RemoteException;
}
