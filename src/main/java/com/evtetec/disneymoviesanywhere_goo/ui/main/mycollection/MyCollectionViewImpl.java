/*
 * Android view for My Collection that inflates a layout holding a content container for the active
 * tab controller and, for each tab, an active indicator and a clickable inactive view. Clicks on
 * the inactive views are forwarded to the controller returned by getController. switchToMoviesTab
 * and switchToFavoritesTab swap which active indicator is visible, and enableTabs dims and locks
 * the inactive view of the tab not currently shown. onCreateView must run before any other method,
 * because it sets every view field.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;

public class MyCollectionViewImpl extends DMAView<MyCollectionController> implements MyCollectionView
{
    private View mMoviesTabActive;
    private View mMoviesTabInactive;
    private View mFavoritesTabActive;
    private View mFavoritesTabInactive;
    private View mTopLayout;

    public MyCollectionViewImpl(DMAAnalytics analytics)
    {
        super(analytics);
    }

    /**
     * This ID must match the container that getContainer looks up in the inflated layout.
     */
    @Override
    public int getContainerResourceId() 
    {
        return R.id.my_collection_content;
    }

    @Override
    public ViewGroup getContainer() 
    {
        // Looks up the container on each call, so the result is only valid after onCreateView.
        return (ViewGroup)mTopLayout.findViewById(R.id.my_collection_content);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) 
    {
        // Inflating with no parent returns the layout's root view unattached, leaving the caller
        // to add it.
        mTopLayout = inflater.inflate(R.layout.fragment_mycollection, null);
        mMoviesTabActive = mTopLayout.findViewById(R.id.movies_active);
        mMoviesTabInactive = mTopLayout.findViewById(R.id.movies);
        mMoviesTabInactive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MyCollectionController controller = getController();
                // When no controller is attached, the click is ignored and the indicators stay
                // unchanged.
                if (controller != null)
                {
                    switchToMoviesTab();
                    controller.onMoviesTabClicked();
                }
            }
        });

        mFavoritesTabActive = mTopLayout.findViewById(R.id.favorites_active);
        mFavoritesTabInactive = mTopLayout.findViewById(R.id.favorites);
        mFavoritesTabInactive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MyCollectionController controller = getController();
                if (controller != null)
                {
                    switchToMoviesTab();
                    controller.onFavoritesTabClicked();
                }
            }
        });
        return mTopLayout;
    }

    @Override
    public void enableTabs(boolean enabled)
    {
        // With movies showing and enabled false, the favorites view becomes unclickable at alpha
        // 0.5, while the movies view is left as it is.
        if (mMoviesTabActive.getVisibility() == View.VISIBLE)
        {
            mFavoritesTabInactive.setClickable(enabled);
            mFavoritesTabInactive.setAlpha(enabled ? 1.0f : 0.5f);
        }
        else
        {
            mMoviesTabInactive.setClickable(enabled);
            mMoviesTabInactive.setAlpha(enabled ? 1.0f : 0.5f);
        }
    }

    @Override
    public void switchToMoviesTab()
    {
        // Only the active indicators are toggled; the inactive tab views keep their visibility
        // from the layout.
        mMoviesTabActive.setVisibility(View.VISIBLE);
        mFavoritesTabActive.setVisibility(View.GONE);
    }

    @Override
    public void switchToFavoritesTab()
    {
        mMoviesTabActive.setVisibility(View.GONE);
        mFavoritesTabActive.setVisibility(View.VISIBLE);
    }
}
