/*
 * Fills in the handset layout details of the movie detail view. The shared base class drives the
 * screen and calls these hooks. They look up the cast and bonus blocks, show them when content
 * expands, and hide them again. The bonus items are shown one per line, and list items get
 * padding. Session, environment and Picasso are passed in through the constructor and returned
 * from the matching getters.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.moviedetail;

import android.view.View;
import android.widget.TextView;

import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.ContentContainer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class MovieDetailViewImplHandset extends MovieDetailViewImpl {
    private View mCastLayout;
    private View mBonusFeaturesLayout;
    private TextView mBonusFeaturesContent;

    private DMASession mSession;
    private DMAEnvironment mEnvironment;
    private Picasso mPicasso;

    public MovieDetailViewImplHandset(DMAAnalytics analytics, DMASession session, DMAEnvironment environment, Picasso picasso) {
        super(analytics);

        mSession = session;
        mEnvironment = environment;
        mPicasso = picasso;
    }

    @Override
    protected int viewToAnimateBelow() {
        // When the movie has bonus features, the bonus block is the lower edge to animate below.
        // Otherwise the cast block is.
        return hasBonusFeatures ? mBonusFeaturesLayout.getId() : mCastLayout.getId();
    }

    @Override
    protected void initDeviceSpecificViews(View topLevel) {
        mCastLayout = topLevel.findViewById(R.id.cast_layout);
        mBonusFeaturesLayout = topLevel.findViewById(R.id.bonus_content_layout);
        // This view is looked up inside mScrollView rather than topLevel, so mScrollView must
        // already be set when this hook runs.
        mBonusFeaturesContent = (TextView) mScrollView.findViewById(R.id.bonus_content_text);
    }

    @Override
    protected void onContentExpand() {
        // The cast row is shown only for a non-null, non-empty cast string. Otherwise it keeps
        // whatever visibility it had.
        if (mMovie.getMovie().getCast() != null && !mMovie.getMovie().getCast().isEmpty()) {
            mCastLayout.setVisibility(View.VISIBLE);
            mCastTextView.setText(mMovie.getMovie().getCast());
        }
        // The bonus block appears only for movies not in the user's collection that do have bonus
        // features.
        if (!mMovie.getMovie().isInCollection() && hasBonusFeatures) {
            mBonusFeaturesLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void renderBonusFeaturesString(ArrayList<String> bonusContentString) {
        // Each item goes on its own line, so ["A","B"] shows as "A\nB".
        mBonusFeaturesContent.setText(StringUtils.join(bonusContentString, "\n"));
    }

    @Override
    protected void configureViewHolder(ContentContainer holder, int position) {
        // Only the first item gets a 16dp left inset, and every item gets 8dp on the right.
        // Position 0 gets (16dp, 0, 8dp, 0), and position 3 gets (0, 0, 8dp, 0).
        holder.getContent().setPadding(position == 0 ? Utils.dpToPx(getActivity(), 16) : 0,
                0, Utils.dpToPx(getActivity(), 8), 0);
    }

    @Override
    protected void onHideContent() {
        // Collapsing hides both blocks that onContentExpand may have shown.
        mCastLayout.setVisibility(View.GONE);
        mBonusFeaturesLayout.setVisibility(View.GONE);
    }

    @Override
    protected DMASession getSession() {
        return mSession;
    }

    @Override
    protected DMAEnvironment getEnvironment() {
        return mEnvironment;
    }

    @Override
    protected Picasso getPicasso() {
        return mPicasso;
    }
}
