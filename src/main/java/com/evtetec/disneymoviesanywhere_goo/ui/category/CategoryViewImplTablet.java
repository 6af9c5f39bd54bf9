/*
 * Tablet variant of the category screen. Every behaviour comes from CategoryViewImpl, since
 * onCreateView only delegates to it. Tablet differences shown come from resources; for example,
 * setTitle keeps the default title style when is_tablet is true.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.category;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.ui.effects.BlurImageCache;
import com.squareup.picasso.Picasso;

public class CategoryViewImplTablet extends CategoryViewImpl {
    private CheckBox mSortDirCheckBox;
    /**
     * These boxed fields start as null, not zero.
     */
    private Integer mNumberOfColumns;
    private Float mDpToPxFactor;
    private View mHeaderView;

    public CategoryViewImplTablet(DMAAnalytics analytics, BlurImageCache blurImageCache,
            DMASession session, GooglePlayFunctionality googlePlay, Picasso picasso, DMAEnvironment environment) {
        super(analytics, blurImageCache, session, googlePlay, picasso, environment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        return super.onCreateView(inflater);
    }
}
