/*
 * Phone variant of the category screen. Layout, banner, sorting and fetching all come from
 * CategoryViewImpl. Its onCreateView returns the base view unchanged, after creating a zero-size
 * Space from the screen's activity.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.ui.effects.BlurImageCache;
import com.squareup.picasso.Picasso;

public class CategoryViewImplHandset extends CategoryViewImpl {
    private Button mSortByName;
    private Button mSortByReleaseDate;
    private View mSortHeader;
    private ImageView mSortDirCheckBox;

    private int mSortBarHeight;
    /**
     * This five-element array of offsets starts with every entry at zero.
     */
    private int[] mPreviousOffsets = {0,0,0,0,0};
    private boolean mSortBarAnimating = false;

    public CategoryViewImplHandset(DMAAnalytics analytics, BlurImageCache blurImageCache,
            DMASession session, GooglePlayFunctionality googlePlay, Picasso picasso, DMAEnvironment environment) {
        super(analytics, blurImageCache, session, googlePlay, picasso, environment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        // super must run first, because it inflates the layout and sets the fields the base class
        // relies on.
        View v = super.onCreateView(inflater);

        Space space = new Space(getActivity());
        space.setLayoutParams(new ViewGroup.LayoutParams(0, 0));

        return v;
    }
}
