/*
 * Carries the result of an account-link change as one event object: the providers involved and the
 * server message describing the outcome.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.events;

import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;

import java.util.Collection;

public class AccountLinkChangeEvent {

    /**
     * Holds the collection passed in as is; the constructor stores the reference directly, so
     * later changes by the sender show through.
     */
    private Collection<String> mProviders;
    /**
     * May be null when the link change carries no message.
     */
    private AccountLinkMessage mAccountLinkMessage;

    public AccountLinkChangeEvent(Collection<String> providers, AccountLinkMessage accountLinkMessage) {
        mProviders = providers;
        mAccountLinkMessage = accountLinkMessage;
    }

    public Collection<String> getProviders() {
        return mProviders;
    }

    public AccountLinkMessage getAccountLinkMessage() {
        return mAccountLinkMessage;
    }
}
