package com.evtetec.disneymoviesanywhere_goo.ui.main.categories;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainCategories;

/**
 * Provides an interface for showing the list of categories.
 */
public interface CategoriesView extends IsView {
    /**
     * Renders a provided list of domain categories into the view.
     * @param categories {@link DomainCategories} list of all categories to display to the user.
     */
    void render(DomainCategories categories);

    /**
     * Starts a loading animation while the view's categories are being loaded
     */
    void setLoading();
}
