/*
 * Decides when account connecting is complete. After the first resume following install, it
 * subscribes to bus updates and snapshots the session's linked providers as a baseline. Each
 * onAccountLinkChanged compares the new provider count with that baseline. Once the count grows
 * while the session is fully linked, it reports completion through the SystemFunctionality
 * callback set by the activity. The first link message carrying an image URL is kept and passed
 * along with completion.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.connect;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.events.ConnectAccountInfoUpdatedEvent;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * Controller for Connect Account flow.
 */
public class ConnectAccountController extends DMAController
{
    @Inject ConnectAccountView mView;
    @Inject DMASession mSession;

    private boolean mNewAccountLinked;
    private AccountLinkMessage mCurrentLinkMessage;

    /**
     * Set by attachSystemFunctionality and dereferenced without a null check on both completion
     * paths, so it must be attached first.
     */
    private SystemFunctionality mSystemFunctionality;

    public interface SystemFunctionality
    {
        void onDoneConnecting(AccountLinkMessage accountLinkMessage);
    }

    @Inject
    public ConnectAccountController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache)
    {
        super(bus, analytics, environment, cache);
    }

    @Override
    protected IsView onCreateView()
    {
        return mView;
    }

    public void attachSystemFunctionality(SystemFunctionality systemFunctionality)
    {
        mSystemFunctionality = systemFunctionality;
    }

    public void trackConnectPageLoad()
    {
        getAnalytics().trackLinkAccountPrep();
    }

    public void onAccountLinkFinished()
    {
        mView.onAccountLinkFinished();
        // mCurrentLinkMessage is still null here if no message with an image URL has arrived.
        mSystemFunctionality.onDoneConnecting(mCurrentLinkMessage);
    }

    @Override
    protected void onFirstPostResumeAfterInstall()
    {
        // This registration is paired with the unregister in uninstall.
        getBus().register(connectAccountInfoEventReceiver);
        mPreviousProviders.addAll(mSession.getLinkedProviders());
    }

    private void renderView()
    {
        mView.showProgress(false);
    }

    @Override
    public void uninstall(boolean forceful)
    {
        getBus().unregister(connectAccountInfoEventReceiver);
        super.uninstall(forceful);
    }

    private Object connectAccountInfoEventReceiver = new Object()
    {
        @Subscribe
        public void onConnectAccountInfoUpdated(ConnectAccountInfoUpdatedEvent event)
        {
            renderView();
        }
    };

    // remember the set of providers that were linked at the time we first connected to model sessions
    // we use this set as the reference to test if a new provider was linked.
    private Set<String> mPreviousProviders = new HashSet<String>();

    @Override
    protected void onAccountLinkChanged(Collection<String> linkedProviders, AccountLinkMessage accountLinkMessage)
    {
        // Only the first non-null message with an image URL is kept; later messages never replace
        // it.
        if (mCurrentLinkMessage == null)
        {
            if (accountLinkMessage != null && accountLinkMessage.getImageUrl() != null)
            {
                mCurrentLinkMessage = accountLinkMessage;
            }
        }
        // The test compares sizes only: with baseline {A}, a call with {A, B} counts as new (2 >
        // 1), while {B} alone does not (1 > 1 is false).
        mNewAccountLinked = linkedProviders.size() > mPreviousProviders.size();
        // Completes only when a provider was added and the session is fully linked. Otherwise the
        // baseline is replaced by the current providers.
        if (mNewAccountLinked && mSession.isFullyLinked())
        {
            // new provider linked successfully
            mSystemFunctionality.onDoneConnecting(mCurrentLinkMessage);
        }
        else
        {
            // just update provider list
            mPreviousProviders.clear();
            // With baseline {A} and {A, B} arriving before full linking, the baseline becomes {A,
            // B}, so a later call with the same two providers no longer counts as new.
            mPreviousProviders.addAll(linkedProviders);
        }
    }

    @Override
    public String getPageName()
    {
        return "dma:connect_account";
    }

    @Override
    public void hide()
    {
        mView.hide();
    }
}
