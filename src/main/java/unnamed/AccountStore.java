/*
 * Keeps the account list and the current id as two separate Hawk entries. Every change reads the
 * whole list, edits it and writes it back, and the current id follows the account that was just
 * added or moves on from a removed one. Accounts are matched only by accountId through indexOf, so
 * while additions go through addAccount there is at most one entry per id.
 */
package unnamed;

import com.orhanobut.hawk.Hawk;
import com.selnevia.reposta.entities.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored accounts (a list under "accounts") and the id of the current one (under
 * "current_account_id"), both in Hawk.
 */
public class AccountStore {

    private static final String ACCOUNTS_KEY = "accounts";
    private static final String CURRENT_KEY = "current_account_id";

    public static List<Account> getAccounts() {
        return Hawk.get(ACCOUNTS_KEY, new ArrayList<Account>());
    }

    /**
     * Replaces a stored account with the same id, and makes the account current.
     */
    public static void addAccount(Account account) {
        List<Account> accounts = getAccounts();
        int index = indexOf(accounts, account.getAccountId());
        if (index >= 0) {
            // Dropping the old entry before appending keeps ids unique; an updated account
            // therefore moves to the end of the list.
            accounts.remove(index);
        }
        accounts.add(account);
        Hawk.put(ACCOUNTS_KEY, accounts);
        selectAccount(account.getAccountId());
    }

    public static void selectAccount(String accountId) {
        Hawk.put(CURRENT_KEY, accountId);
    }

    /**
     * When the removed account was current, the first remaining one becomes current (none when the
     * list is empty).
     */
    public static void removeAccount(String accountId) {
        List<Account> accounts = getAccounts();
        int index = indexOf(accounts, accountId);
        if (index < 0) {
            return;
        }
        accounts.remove(index);
        Hawk.put(ACCOUNTS_KEY, accounts);
        // Hawk.get may give null when no current id is stored; calling equals on accountId keeps
        // that case false instead of throwing.
        if (accountId.equals(Hawk.get(CURRENT_KEY))) {
            if (accounts.isEmpty()) {
                Hawk.delete(CURRENT_KEY);
            } else {
                selectAccount(accounts.get(0).getAccountId());
            }
        }
    }

    /**
     * The current account, or null when none is selected.
     */
    public static Account getAccount() {
        List<Account> accounts = getAccounts();
        // With no current id stored, null matches no account, indexOf returns -1 and null is
        // returned.
        int index = indexOf(accounts, Hawk.get(CURRENT_KEY));
        return index < 0 ? null : accounts.get(index);
    }

    public static boolean isLoginRequired() {
        return getAccount() == null;
    }

    private static int indexOf(List<Account> accounts, String accountId) {
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getAccountId().equals(accountId)) {
                return i;
            }
        }
        return -1;
    }
}
