/*
 * Adds a three-way corner ribbon to Picasso-backed holders: favourite only, collected only, or
 * both, each a separate view looked up in setupView.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview;

import android.content.Context;
import android.view.View;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.squareup.picasso.Picasso;

public abstract class RecyclerViewCollectedFavoriteHolder<T> extends RecyclerViewPicassoHolder<T> {
    private View mFavorite;
    private View mCollected;
    private View mCollectedFavorite;

    public RecyclerViewCollectedFavoriteHolder(Context context, Picasso picasso, View itemView) {
        super(context, itemView, picasso);
    }

    @Override
    public void setupView(View itemView) {
        mFavorite = itemView.findViewById(R.id.ribbon_favorite);
        mCollected = itemView.findViewById(R.id.ribbon_collect);
        mCollectedFavorite = itemView.findViewById(R.id.ribbon_favorite_collect);
    }

    @Override
    protected void renderLoadingForTarget(int position, String previousUrl) {
        // Hides every ribbon while a cell waits for its item.
        setRibbon(false, false);
    }

    protected void setRibbon(boolean isFavorite, boolean isCollected) {
        // One ribbon shows when either flag is set; for example, favourite and collected together
        // show only the combined one, and neither flag shows none. INVISIBLE keeps their layout
        // space.
        mFavorite.setVisibility(isFavorite && !isCollected ? View.VISIBLE : View.INVISIBLE);
        mCollected.setVisibility(!isFavorite && isCollected ? View.VISIBLE : View.INVISIBLE);
        mCollectedFavorite.setVisibility(isFavorite && isCollected ? View.VISIBLE : View.INVISIBLE);
    }
}
