/*
 * Declares the callbacks a Watch Now screen must handle: loading states, login and linked-account
 * state, rendering the user's collection and a featured banner, refreshing lists, and scrolling to
 * a named section.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.watchnow;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeaturedDomainResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MyCollectionDomainResponse;

public interface WatchNowView extends IsView {
    void setLoading();

    void setLoggedIn(boolean isLoggedIn);

    void render(MyCollectionDomainResponse myCollection);

    void renderSunsetBanner(FeaturedDomainResponse bannerData);

    void setAccountLinked(boolean isLinked);

    void refreshLists();

    void scrollToSection(String scrollTo);

    void setLoadingConnectAccounts();
}
