/*
 * Display contract for a rewards screen: one render overload per model type, two error paths, and
 * menu hooks plus a favorite toggle passed through from the host.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.rewards;

import android.view.Menu;
import android.view.MenuItem;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Rewards;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsBalance;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsRedemption;

public interface RewardsView extends IsView {

    void render(FeedItemSummary item);

    /**
     * Carries a RewardsController.RedemptionError alongside the text, unlike the alert-only
     * overload below.
     */
    void renderError(String error, RewardsController.RedemptionError redemptionError);

    void renderError(String alertMessage);

    void render(Rewards rewards);

    void render(String movieId);

    void render(RewardsRedemption rewardsRedemption, String currencyCode);

    void render(RewardsBalance rewardsBalance);

    void refreshMovies();

    void onCreateOptionsMenu(Menu menu);

    void onOptionsItemSelected(MenuItem item);

    void setDialogFavorite(boolean isChecked);

}
