/*
 * Base for list holders whose layout holds three ribbon overlays: favorite, collected, and both at
 * once. Each subclass names its layout through getViewLayout and calls super.createNewView before
 * its own lookups. That call inflates the layout and binds the ribbons, and setRibbon depends on
 * those bound views.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.common.holder;

import android.content.Context;
import android.view.View;

import com.evtetec.common.ui.PicassoHolder;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.squareup.picasso.Picasso;

public abstract class CollectedFavoriteHolder<T> extends PicassoHolder<T> {
    private View mFavorite;
    private View mCollected;
    private View mCollectedFavorite;

    public CollectedFavoriteHolder(Context context, Picasso picasso) {
        super(context, picasso);
    }

    @Override
    public View createNewView() {
        View v = inflate(getViewLayout());
        mFavorite = v.findViewById(R.id.ribbon_favorite);
        mCollected = v.findViewById(R.id.ribbon_collect);
        mCollectedFavorite = v.findViewById(R.id.ribbon_favorite_collect);
        return v;
    }

    @Override
    protected void renderLoadingForTarget(int position, String previousUrl) {
        // While a row is loading, no ribbon is shown.
        setRibbon(false, false);
    }

    //region Utilities
    protected void setRibbon(boolean isFavorite, boolean isCollected) {
        // At most one ribbon is visible: favorite and collected together show only the combined
        // ribbon, and neither flag shows none. INVISIBLE keeps each ribbon's layout space.
        mFavorite.setVisibility((isFavorite && !isCollected) ? View.VISIBLE : View.INVISIBLE);
        mCollected.setVisibility(!isFavorite && isCollected ? View.VISIBLE : View.INVISIBLE);
        mCollectedFavorite.setVisibility(isFavorite && isCollected ? View.VISIBLE : View.INVISIBLE);
    }
    //endregion

    protected abstract int getViewLayout();
}
