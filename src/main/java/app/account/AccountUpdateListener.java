/*
 * Waits for a single account-list change, then detaches itself from the AccountManager it was
 * given at construction.
 */
package app.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;

public final class AccountUpdateListener implements OnAccountsUpdateListener {
    public final AccountManager accountManager;

    public AccountUpdateListener(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public final void onAccountsUpdated(Account[] accounts) {
        // The accounts array is ignored; unregistering here stops further callbacks to this
        // instance, so it reacts to one update only.
        this.accountManager.removeOnAccountsUpdatedListener(this);
    }
}
