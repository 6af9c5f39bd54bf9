/*
 * Fills in the tablet layout details of the movie detail view. The shared base class calls these
 * hooks. Here the bonus items are split across two text columns, and only the bonus block is shown
 * or hidden as content expands and collapses. Padding for list items and the injected session,
 * environment and Picasso work the same way as on handset.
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

public class MovieDetailViewImplTablet extends MovieDetailViewImpl {
    private View mSynopsisDataLayout;
    private View mBonusDataLayout;
    private TextView mBonusContentText1;
    private TextView mBonusContentText2;

    private DMASession mSession;
    private DMAEnvironment mEnvironment;
    private Picasso mPicasso;

    public MovieDetailViewImplTablet(DMAAnalytics analytics, DMASession session, DMAEnvironment environment, Picasso picasso) {
        super(analytics);

        this.mSession = session;
        this.mEnvironment = environment;
        this.mPicasso = picasso;
    }

    @Override
    protected int viewToAnimateBelow() {
        // With bonus features, animation is anchored below the bonus block. Without them, it is
        // anchored below the synopsis block.
        return hasBonusFeatures ? mBonusDataLayout.getId() : mSynopsisDataLayout.getId();
    }

    @Override
    protected void configureViewHolder(ContentContainer holder, int position) {
        // The first item gets 16dp of left padding, and every item gets 8dp of right padding.
        holder.getContent().setPadding(position == 0 ? Utils.dpToPx(getActivity(), 16) : 0,
                0, Utils.dpToPx(getActivity(), 8), 0);
    }

    @Override
    protected void renderBonusFeaturesString(ArrayList<String> bonusContentString) {
        ArrayList<String> leftItems = new ArrayList<>();
        ArrayList<String> rightItems = new ArrayList<>();

        // Items alternate by index: even indices go to rightItems and odd ones to leftItems. For
        // [A,B,C,D,E], rightItems is A,C,E and leftItems is B,D.
        for (int i = 0; i < bonusContentString.size(); i++) {
            if (i % 2 == 0)
                rightItems.add(bonusContentString.get(i));
            else
                leftItems.add(bonusContentString.get(i));
        }

        // The odd-index items go in the first text view and the even-index items in the second.
        // The example above shows "B\nD" and "A\nC\nE". An empty input leaves both views empty.
        mBonusContentText1.setText(StringUtils.join(leftItems, "\n"));
        mBonusContentText2.setText(StringUtils.join(rightItems, "\n"));
    }

    @Override
    protected void initDeviceSpecificViews(View topLevel) {
        mSynopsisDataLayout = topLevel.findViewById(R.id.synopsis_data_layout);
        mBonusDataLayout = topLevel.findViewById(R.id.bonus_content_layout);
        mBonusContentText1 = (TextView) topLevel.findViewById(R.id.bonus_content_text_1);
        mBonusContentText2 = (TextView) topLevel.findViewById(R.id.bonus_content_text_2);
    }

    @Override
    protected void onContentExpand() {
        // The bonus block is shown only when the movie is not in the user's collection and has
        // bonus features.
        if (!mMovie.getMovie().isInCollection() && hasBonusFeatures) {
            mBonusDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onHideContent() {
        // Only the bonus block is hidden. The synopsis block is left as it is.
        mBonusDataLayout.setVisibility(View.GONE);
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
