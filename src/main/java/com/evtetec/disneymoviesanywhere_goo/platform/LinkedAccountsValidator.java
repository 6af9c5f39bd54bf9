package com.evtetec.disneymoviesanywhere_goo.platform;

import com.evtetec.disneymoviesanywhere_goo.DMAActivity;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.VerifyLinkedAccountsListener;

/**
 * The result goes to the listener, not a return value, so implementations can finish the check
 * asynchronously.
 */
public interface LinkedAccountsValidator {
    /**
     * Look up the user's linked 3rd party accounts, and make sure their tokens are still valid.
     */
    void verifyLinkedAccounts(DMAActivity activity, VerifyLinkedAccountsListener callback);
}
