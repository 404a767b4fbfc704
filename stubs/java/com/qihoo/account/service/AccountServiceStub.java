/*
 * Stand-in for the AIDL stub of the account centre app's service: asInterface hands back a service that lives in
 * this process. A remote binder is not spoken to (the app is not rebuilt, and the plug-in binds it only after
 * checking the app's signing key, which no stand-in passes), so it gives null.
 */
package com.qihoo.account.service;

import android.os.Binder;
import android.os.IBinder;

public abstract class AccountServiceStub extends Binder implements IAccountService {
    public static final String DESCRIPTOR = "com.qihoo.account.service.IAccountService";

    public AccountServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IAccountService asInterface(IBinder binder) {
        return binder == null ? null : (IAccountService) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
