/*
 * Phone variant of the favorites tab screen. It adds a sort bar with name, release date and
 * direction controls, and slides that bar in or out as the grid scrolls. Sort taps go to the
 * controller's setSort, which calls back into setSort here to color the chosen button and set the
 * direction icon. enableSorting moves the bar into place at once, while onGridScroll animates it
 * after the last offsets move steadily in one direction. The enabled flag is remembered, so a call
 * made before the view exists is applied when onCreateView finishes.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;

public class MyCollectionFavoritesTabViewImplHandset extends MyCollectionFavoritesTabViewImpl {

    /*
        Sort Controls
     */

    private View mSortHeader;
    private Button mSortByName;
    private Button mSortByReleaseDate;

    /*
        Animation Controls
     */

    private ImageView mSortDirCheckBox;
    /**
     * Translation for the hidden position; a translation of 0 is the shown position.
     */
    private int mSortBarHeight;
    /**
     * Null until enableSorting is first called, which lets onCreateView tell whether a choice is
     * waiting to be applied.
     */
    private Boolean mSortingEnabled = null;
    /**
     * The last five grid offsets, oldest first; index 4 holds the most recent one.
     */
    private int[] mPreviousOffsets = {0,0,0,0,0};
    /**
     * Set while a slide runs, so onGridScroll neither starts a second slide nor records offsets
     * during it.
     */
    private boolean mSortBarAnimating = false;

    public MyCollectionFavoritesTabViewImplHandset(DMAAnalytics analytics) {
        super(analytics);
    }

    /*
        Controller Methods
     */

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        View v = super.onCreateView(inflater);

        mSortHeader = v.findViewById(R.id.sort_bar);
        mSortBarHeight = getResources().getDimensionPixelSize(R.dimen.category_sort_bar_height);

        mSortByName = (Button)mSortHeader.findViewById(R.id.by_name);
        mSortByName.setText(R.string.movies_sort_by_name);
        mSortByName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selected means ascending; the name button sorts ascending and the release date
                // button sorts descending.
                mSortDirCheckBox.setSelected(true);
                getController().setSort("title", true);
            }
        });

        mSortByReleaseDate = (Button)mSortHeader.findViewById(R.id.by_release_date);
        mSortByReleaseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSortDirCheckBox.setSelected(false);
                getController().setSort("release_date", false);
            }
        });

        mSortDirCheckBox = (ImageView)mSortHeader.findViewById(R.id.sort_direction);
        mSortDirCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the direction; the null criterion makes the controller keep its current
                // criterion.
                boolean sortAscending = !mSortDirCheckBox.isSelected();
                mSortDirCheckBox.setSelected(sortAscending);
                getController().setSort(null, sortAscending);
            }
        });

        // Applies an enableSorting call that arrived before the view was created.
        if (mSortingEnabled != null) {
            enableSorting(mSortingEnabled);
        }

        return v;
    }

    /*
        Interface Methods
     */

    @Override
    public void enableSorting(boolean enableSorting) {
        mSortingEnabled = enableSorting;
        // Before the view exists, only the flag is stored.
        if (getView() != null) {
            mSortHeader.setTranslationY(enableSorting ? 0 : mSortBarHeight);
        }
    }

    private boolean scrollingDown(int offset) {
        // True only when the four stored offsets and the new one strictly decrease; for example,
        // {50,40,30,20,10} followed by 5 passes, and any tie or reversal fails.
        return mPreviousOffsets[4] > offset
                && mPreviousOffsets[3] > mPreviousOffsets[4]
                && mPreviousOffsets[2] > mPreviousOffsets[3]
                && mPreviousOffsets[1] > mPreviousOffsets[2]
                && mPreviousOffsets[0] > mPreviousOffsets[1];
    }

    private boolean scrollingUp(int offset) {
        return mPreviousOffsets[4] < offset
                && mPreviousOffsets[3] < mPreviousOffsets[4]
                && mPreviousOffsets[2] < mPreviousOffsets[3]
                && mPreviousOffsets[1] < mPreviousOffsets[2]
                && mPreviousOffsets[0] < mPreviousOffsets[1];
    }

    /**
     * Shifts the history one slot to the left, dropping the oldest offset.
     */
    private void addOffset(int offset) {
        mPreviousOffsets[0] = mPreviousOffsets[1];
        mPreviousOffsets[1] = mPreviousOffsets[2];
        mPreviousOffsets[2] = mPreviousOffsets[3];
        mPreviousOffsets[3] = mPreviousOffsets[4];
        mPreviousOffsets[4] = offset;
    }

    @Override
    public void onGridScroll(int offset) {
        if (mSortingEnabled && !mSortBarAnimating) {
            // A repeated offset is ignored and not recorded, so it cannot break a run.
            if (offset != mPreviousOffsets[4]) {
                boolean needToAnimate;
                // Decreasing offsets show the bar and increasing offsets hide it. needToAnimate is
                // true when the bar is already in place, and a slide starts only when it is false.
                if (scrollingDown(offset)) {
                    needToAnimate = (mSortHeader.getTranslationY() == 0f);
                    if (!needToAnimate) {
                        showSortBar(true);
                    }
                } else if (scrollingUp(offset)) {
                    needToAnimate = (mSortHeader.getTranslationY() == mSortBarHeight);
                    if (!needToAnimate) {
                        showSortBar(false);
                    }
                }
                // The offset is recorded whether or not a slide started.
                addOffset(offset);
            }
        }
    }

    private void showSortBar(final boolean show) {
        // Cleared only in onAnimationEnd.
        mSortBarAnimating = true;
        float end;
        TimeInterpolator interpolator;
        if (show) {
            end = 0;
            // Decelerates when sliding in and accelerates when sliding out.
            interpolator = new DecelerateInterpolator();
        } else {
            end = mSortBarHeight;
            interpolator = new AccelerateInterpolator();
        }
        ViewPropertyAnimator anim = mSortHeader.animate()
                .setInterpolator(interpolator)
                .translationY(end)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mSortBarAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
        anim.start();
    }

    @Override
    public void setSort(String criterion, boolean ascending) {
        // A null criterion leaves both button colors unchanged and only updates the direction
        // icon.
        if (criterion != null) {
            if (criterion.equals("title")) {
                mSortByName.setTextColor(getResources().getColor(R.color.disney_blue));
            } else {
                mSortByName.setTextColor(getResources().getColor(R.color.sort_bar_text));
            }
            if (criterion.equals("release_date")) {
                mSortByReleaseDate.setTextColor(getResources().getColor(R.color.disney_blue));
            } else {
                mSortByReleaseDate.setTextColor(getResources().getColor(R.color.sort_bar_text));
            }
        }
        mSortDirCheckBox.setSelected(ascending);
    }
}
