/*
 * Declares what a rewards screen view must show: rewards, a balance, a redemption with its image
 * URL, a single reward item or an image URL, and two kinds of error, one of them carrying a
 * RedemptionError from RewardsController. It can also refresh its movies and set the favourite
 * state of an open dialog.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.rewards;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Rewards;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsBalance;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsRedemption;

public interface RewardsView extends IsView {
    void render(final Rewards rewards);

    void render(String imageUrl);

    void render(FeedItemSummary rewardItem);

    void renderError(String imageUrl);

    void renderError(String title, RewardsController.RedemptionError redemptionError);

    void render(final RewardsRedemption rewardsRedemption, String imageUrl);

    void render(final RewardsBalance rewardsBalance);

    void refreshMovies();

    void setDialogFavorite(boolean isFavorite);
}
