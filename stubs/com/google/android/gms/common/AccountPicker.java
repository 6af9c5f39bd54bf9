// Stand-in for Google Play services' AccountPicker: the platform's account chooser, which lists the
// accounts present on the device.
package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

public class AccountPicker {

    public static Intent newChooseAccountIntent(Account selectedAccount, ArrayList<Account> allowableAccounts,
            String[] allowableAccountTypes, boolean alwaysPromptForAccount, String descriptionOverrideText,
            String addAccountAuthTokenType, String[] addAccountRequiredFeatures, Bundle addAccountOptions) {
        // alwaysPromptForAccount is ignored here, while Play services' AccountPicker uses it to
        // show the chooser even when one account could be picked.
        return AccountManager.newChooseAccountIntent(selectedAccount,
                allowableAccounts == null ? null : new ArrayList<Account>(allowableAccounts),
                allowableAccountTypes, descriptionOverrideText, addAccountAuthTokenType,
                addAccountRequiredFeatures, addAccountOptions);
    }
}
