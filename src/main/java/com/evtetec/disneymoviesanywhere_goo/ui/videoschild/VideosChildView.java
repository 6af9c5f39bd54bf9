package com.evtetec.disneymoviesanywhere_goo.ui.videoschild;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;

public interface VideosChildView extends IsView {

    void setTitle(String translatedString);

    /**
     * Render the view.
     *
     * @param isLoggedIn
     *            True if the user is logged in.
     */
    public void render(boolean isLoggedIn);

    /**
     * Render the given item.
     */
    public void render(DomainSliderItem favoriteMovies);

    public void refresh();

    /**
     * The controller calls this only after an add or remove favorite request succeeds.
     */
    public void setDialogFavorite(boolean fav);

    void setLoading();
}
