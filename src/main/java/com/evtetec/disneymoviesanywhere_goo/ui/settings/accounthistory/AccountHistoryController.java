/*
 * Loads the authenticated user's account transaction history once and pushes it into the account
 * history view. On the first post-resume after install it shows the loading indicator and sends an
 * authenticated platform command that requests account history with movie fields and a device
 * type. On success it prepares each transaction for the current screen, sorts the list and renders
 * it. A failure only hides the indicator.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountTransaction;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.squareup.otto.Bus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;

public class AccountHistoryController extends DMAController {
    @Inject
    AccountHistoryView        mView;

    @Inject
    DMAConsumerPlatform mConsumerPlatform;

    @Inject
    public AccountHistoryController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    @Override
    public String getPageName() {
        return "dma:account_history";
    }

    @Override
    protected IsView onCreateView() {
        return mView;
    }

    @Override
    protected void onFirstPostResumeAfterInstall() {
        super.onFirstPostResumeAfterInstall();

        // Shown before the request goes out; onSuccess and onError both clear it, so either reply
        // takes the indicator down.
        mView.setLoading(true);

        sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, List<AccountTransaction>>() {
            @Override
            public void command(DMAConsumerPlatform platform, Callback<List<AccountTransaction>> callback) {
                // Device type joins form factor and screen density: with a density value D, a
                // tablet yields "tablet-D" and a handset yields "handset-D".
                String deviceType = getEnvironment().isTablet() ?
                    "tablet-" + getEnvironment().getScreenDensity() :
                    "handset-" + getEnvironment().getScreenDensity();

                platform.getAccountHistory(Movie.getFields(), deviceType, callback);
            }

            @Override
            public void onSuccess(List<AccountTransaction> result) {
                mView.setLoading(false);

                //Initialize the transaction
                for (AccountTransaction transaction : result) {
                    // Uses the same tablet flag and density as the request, plus the density order
                    // map, so every transaction is set up for this screen before it is rendered.
                    transaction.prepare(
                        getEnvironment().isTablet(),
                        getEnvironment().getScreenDensity(),
                        getEnvironment().getScreenDensityOrderMap());
                }

                // Sort the transactions so most recent appear first in the view.
                Collections.sort(result, Collections.reverseOrder(new Comparator<AccountTransaction>() {
                    // Compares in ascending order of acquisition date and reverseOrder flips it,
                    // so transactions acquired at times 1, 3, 2 come out as 3, 2, 1; the result
                    // list is sorted in place.
                    @Override public int compare(AccountTransaction lhs, AccountTransaction rhs) {
                        return lhs.getDateAcquired().compareTo(rhs.getDateAcquired());
                    }
                }));

                // An empty result still renders and installs an empty adapter.
                mView.render(result);
            }

            @Override
            public void onError(Throwable error) {
                // Nothing is rendered on error, so the list keeps whatever adapter it already had,
                // if any.
                mView.setLoading(false);
            }
        });
    }
}
