/*
 * One-method callback, so it can be given as a lambda, called once linked accounts have been
 * checked.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.interfaces;

public interface VerifyLinkedAccountsListener {
    void onVerified();
}
