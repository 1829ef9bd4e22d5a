/*
 * A bound service that gives the account framework the binder of an Authenticator. On creation it
 * also registers an AccountUpdateListener with AccountManager.
 */
package com.tcc.android.common.calendar;

import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.account.AccountUpdateListener;

public class AuthenticatorService extends Service {

    public Authenticator authenticator;

    @Override
    public void onCreate() {
        authenticator = new Authenticator(this);

        AccountManager accountManager = AccountManager.get(this);
        OnAccountsUpdateListener listener = new AccountUpdateListener(accountManager);
        // A null handler delivers callbacks on the main thread, and false skips an immediate
        // callback with the current accounts.
        accountManager.addOnAccountsUpdatedListener(listener, null, false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
