package com.evtetec.disneymoviesanywhere_goo.ui.main.featured;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeaturedDomainResponse;

/**
 * Two render overloads share the name: the FeaturedDomainResponse one shows loaded content, and
 * the String one shows a message while content refreshes. Callers pick one by argument type, so
 * passing a null literal needs a cast.
 */
public interface FeaturedView extends IsView
{
    /**
     * Called when content (movies) have been retrieved from the back-end.
     * @param featured featured DOMAIN response to update this view with.
     */
    public void render(final FeaturedDomainResponse featured);

    /**
     * Called when featured movie content is being refreshed.
     * @param message message to display to user while refreshing.
     */
    public void render(final String message);

    /**
     * Set whether or not the user is signed-in with a Disney account.
     */
    public void setLoggedIn(boolean isLoggedIn);

    /**
     * Set whether or not the user has accounts linked for verification.
     */
    public void setAccountLinked(boolean hasAccounts);

    /**
     * Set loading view in lieu of featured content
     */
    public void setLoading();

    /**
     * Set loading view in message to user about retrieving their accounts.
     */
    public void setLoadingConnectAccounts();

    /**
     * Tells the view to reload collection and discovery lists.
     */
    public void refreshLists();

    /**
     * Sets the legal text to the view
     * @param legalText text to set.
     */
    public void setLegalText(String legalText);
}
