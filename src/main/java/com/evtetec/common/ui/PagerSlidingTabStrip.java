/*
 * Builds one equal-width tab per title in a horizontally scrolling row and keeps the row in step
 * with one ViewPager at a time. setViewPager rebuilds the tabs, links each tab's click to the
 * pager and puts its own page listener on the pager. That listener marks the current tab selected
 * and then forwards every callback to the delegate set with setOnPageChangeListener. The delegate
 * is read as each callback fires, so it can be set before or after setViewPager.
 */
package com.evtetec.common.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tab titles over a ViewPager: tapping a title shows its page, the current page's title is
 * selected, and the pager's page changes are passed on to one listener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabs;
    private ViewPager.OnPageChangeListener mDelegate;
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mPageListener;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the scroll view's width when the tabs together are narrower, so
        // the weight-1 tabs share the whole width.
        setFillViewport(true);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegate = listener;
    }

    public void setViewPager(final ViewPager pager, String[] titles) {
        // Starting from an empty row lets setViewPager be called again without doubling tabs;
        // titles must not be null.
        mTabs.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // A final copy for the click listener, so tapping tab i shows page i.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Detaches this strip's listener from the previously bound pager, so that pager stops
        // changing the selection here.
        if (mPager != null && mPageListener != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        mPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mDelegate != null) {
                    mDelegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (mDelegate != null) {
                    mDelegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mDelegate != null) {
                    mDelegate.onPageScrollStateChanged(state);
                }
            }
        };
        pager.addOnPageChangeListener(mPageListener);
        // Sets the first selection, since no onPageSelected arrives for the page already showing.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        // Selects only the tab whose index equals position; a position with no tab leaves every
        // tab unselected.
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(i == position);
        }
    }
}
