/*
 * Runs a swipeable onboarding tour of full-width screens supplied by a subclass, each with a
 * Picasso-loaded background placed in a horizontal row inside a container as wide as all the
 * screens together. Only one screen's contents are installed at a time, in a single screen-wide
 * overlay container that also holds the arrow and get-started buttons. Advancing installs the next
 * screen, uninstalls the previous one and slides every background left by the new offset. Forward
 * drags move the backgrounds and screen animations live, and on release an animator either commits
 * the move or springs back. mCurrentScreenIndex and mCurrentOffset are the shared state every path
 * reads, and they change only in moveToNextScreen and moveToLastScreen. Leaving the tour records a
 * viewed flag in default shared preferences before the main activity opens.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.tour;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.AnimatedScreen;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Subclasses supply the screens, page names, analytics and environment. onCreate needs at least
 * one screen and a page name for each screen index, because it reads the last screen and indexes
 * page names by screen position.
 */
public abstract class AnimatedScreensActivity extends Activity {
    protected RelativeLayout mContainer;
    protected RelativeLayout mScreenContentsContainer;
    protected int mCurrentScreenIndex;
    /**
     * Pixels the backgrounds are shifted left for the current screen. This is index times width,
     * except after a jump to the last screen.
     */
    protected int mCurrentOffset;
    protected int mScreenWidth;
    /**
     * Minimum raw drag distance, in pixels, that commits a screen change on release.
     */
    protected int mScrollLimit;
    /**
     * View ids for the background layouts, one per screen. Later backgrounds use them in RIGHT_OF
     * rules to sit after earlier ones.
     */
    protected ArrayList<Integer> mBackgroundIds = new ArrayList<Integer>();
    /**
     * One background layout per screen, at the same index as its screen.
     */
    protected ArrayList<FrameLayout> mBackgroundLayouts = new ArrayList<FrameLayout>();
    protected AnimatedScreen[] mScreens;
    protected String[] mPageNames;
    protected FrameLayout mArrowLayout;
    protected FrameLayout mGetStartedLayout;

    /**
     * Set by the generated injection adapter during onCreate; it must be set before any background
     * is loaded.
     */
    @Inject Picasso mPicasso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((DMAApplication) getApplication()).inject(this);

        setContentView(R.layout.activity_animated_screens);

        Display screenDisplay = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        screenDisplay.getSize(size);

        // Each screen, background and the overlay container is exactly this many pixels wide.
        mScreenWidth = size.x;

        mScrollLimit = 100;

        mScreens = onCreateScreens();
        mPageNames = onGetPageNames();

        mContainer = (RelativeLayout)findViewById(R.id.screen_container);

        FrameLayout.LayoutParams containedViewParams = (FrameLayout.LayoutParams)mContainer.getLayoutParams();
        // For example, 3 screens on a 1080-pixel display give a 3240-pixel container, so the
        // backgrounds can sit side by side.
        containedViewParams.width = mScreenWidth * mScreens.length;

        mContainer.setLayoutParams(containedViewParams);
        mContainer.setOnTouchListener(mTouchListener);

        // Stays one screen wide and is never translated. Only the background layouts move.
        mScreenContentsContainer = new RelativeLayout(this);

        FrameLayout.LayoutParams screenAreaParams = new FrameLayout.LayoutParams  (
                mScreenWidth,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mScreenContentsContainer.setLayoutParams(screenAreaParams);

        // The icons must exist before any navigation, because moveToNextScreen and updateScreens
        // touch mArrowLayout and mGetStartedLayout.
        if (getEnvironment().isTablet()) {
            setupTabletIcons();
        }
        else {
            setupHandsetIcons();
        }

        // Backgrounds are later inserted at index 0 of mContainer, so they draw behind this
        // container.
        mContainer.addView(mScreenContentsContainer);

        // Both lists must be filled before installInitialScreens, which reads index 0 of each.
        setupBackgroundIds();
        setupBackgroundLayouts();

        // With a single screen, no screen is installed here.
        if (mScreens.length > 1) {
            installInitialScreens();
        }

        AnimatedScreen lastScreen = mScreens[mScreens.length - 1];

        lastScreen.setOnGetStartedListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                trackCTAClick("welcomeend:get started", mPageNames[mCurrentScreenIndex], mCurrentScreenIndex);

                updateTourViewed();

                // Unlike the get-started button's final branch, this path opens the main activity
                // through its login entry.
                MainActivity.startWithLogin(AnimatedScreensActivity.this, Intent.FLAG_ACTIVITY_NO_ANIMATION, getEnvironment().isTablet());
                finish();
            }
        });
    }

    private void setupTabletIcons()
    {
    	// On tablets the arrow is visible from the start, centred on the right edge. Only the
    	// get-started box starts hidden.
    	RelativeLayout.LayoutParams arrowParentParams = new RelativeLayout.LayoutParams(Utils.dpToPx(this, 150), Utils.dpToPx(this, 150));
    	arrowParentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	arrowParentParams.addRule(RelativeLayout.CENTER_VERTICAL);

    	FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    	arrowParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        arrowParams.setMargins(0, 0, Utils.dpToPx(this, 40), 0);

    	createArrowImage(arrowParentParams, arrowParams);

        FrameLayout.LayoutParams getStartedParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        getStartedParams.setMargins(0, 0, Utils.dpToPx(this, 40), Utils.dpToPx(this, 40));
        getStartedParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

    	RelativeLayout.LayoutParams getStartedParentParams = new RelativeLayout.LayoutParams(Utils.dpToPx(this, 150), Utils.dpToPx(this, 150));
    	getStartedParentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	getStartedParentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    	createGetStarted(getStartedParentParams, getStartedParams);
    }

    private void setupHandsetIcons()
    {
    	RelativeLayout.LayoutParams arrowParentParams = new RelativeLayout.LayoutParams(Utils.dpToPx(this,150), Utils.dpToPx(this,150));
    	arrowParentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	arrowParentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    	FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    	arrowParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        arrowParams.setMargins(0, 0, Utils.dpToPx(this, 30), Utils.dpToPx(this, 30));

    	createArrowImage(arrowParentParams, arrowParams);

        // On handsets the arrow stays hidden until the first screen's own arrow is tapped; see
        // installInitialScreens.
        mArrowLayout.setVisibility(View.INVISIBLE);

        FrameLayout.LayoutParams getStartedParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        getStartedParams.setMargins(0, Utils.dpToPx(this, 20), Utils.dpToPx(this, 20), 0);
        getStartedParams.gravity = Gravity.TOP | Gravity.RIGHT;

    	RelativeLayout.LayoutParams getStartedParentParams = new RelativeLayout.LayoutParams(Utils.dpToPx(this,150), Utils.dpToPx(this,150));
    	getStartedParentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    	createGetStarted(getStartedParentParams, getStartedParams);
    }

    /**
     * Clicking advances exactly one screen through moveToNextScreen, the same path a committed
     * drag takes.
     */
    private void createArrowImage(RelativeLayout.LayoutParams parentParams, FrameLayout.LayoutParams arrowParams)
    {
    	mArrowLayout = new FrameLayout(this);
    	mArrowLayout.setLayoutParams(parentParams);
        mArrowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                trackCTAClick("arrowclick", mPageNames[mCurrentScreenIndex], mCurrentScreenIndex);

                moveToNextScreen();
            }
        });

        ImageView arrowImage = new ImageView(this);
        arrowImage.setImageResource(R.drawable.ic_arrow);
        arrowImage.setLayoutParams(arrowParams);
        mArrowLayout.addView(arrowImage);

        mScreenContentsContainer.addView(mArrowLayout);
    }

    private void changeGetStarted()
    {
        // Relies on the label being child 0, as createGetStarted adds it first and only.
        TextView getStartedText = (TextView)mGetStartedLayout.getChildAt(0);
        getStartedText.setText(getString(R.string.start_exploring));
    }

    private void createGetStarted(RelativeLayout.LayoutParams parentParams, FrameLayout.LayoutParams getStartedParams)
    {
    	mGetStartedLayout = new FrameLayout(this);
    	mGetStartedLayout.setLayoutParams(parentParams);
    	// Becomes visible once moveToNextScreen passes the first screen.
    	mGetStartedLayout.setVisibility(View.INVISIBLE);
        mGetStartedLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before the last screen, this button skips straight to the end. On the last
                // screen it leaves the tour.
                if (mCurrentScreenIndex < mScreens.length - 1) {
                    trackCTAClick("get started", mPageNames[mCurrentScreenIndex], mCurrentScreenIndex);

                    changeGetStarted();
                    moveToLastScreen();
                }
                else {
                    trackCTAClick("start exploring", mPageNames[mCurrentScreenIndex], mCurrentScreenIndex);

                    updateTourViewed();

                    MainActivity.start(AnimatedScreensActivity.this, getEnvironment().isTablet());
                    finish();
                }
            }
        });

        TextView getStarted = new TextView(this);
        getStarted.setTextColor(getResources().getColor(R.color.white));
        getStarted.setText(getResources().getString(R.string.onboarding_get_started));
        getStarted.setLayoutParams(getStartedParams);
        mGetStartedLayout.addView(getStarted);

        mScreenContentsContainer.addView(mGetStartedLayout);
    }

    private void trackCTAClick(String buttonCTA, String pageName, Integer onboardingIndex)
    {
        // A fresh map per click holds the event name, page, index and button label, passed to the
        // analytics event call.
        HashMap<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("event_name", "onboarding_click");
        eventMap.put("page_name", pageName);
        eventMap.put("onboarding_index", onboardingIndex.toString());
        eventMap.put("button_cta", buttonCTA);
        getAnalytics().trackTealiumEvent(eventMap);
    }

    private void updateTourViewed()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // apply writes asynchronously, so the flag is committed in the background while finish
        // proceeds.
        prefs.edit().putBoolean("viewtour", true).apply();
    }

    private void moveToLastScreen()
    {
        int previousIndex = mCurrentScreenIndex;
        mCurrentScreenIndex = mScreens.length - 1;
        // The last screen's background is laid out right after the previous one
        mCurrentOffset = (previousIndex + 1) * mScreenWidth;

        // The screens in between are never installed, and their backgrounds are never added.
        updateScreens(previousIndex);
    }

    /**
     * Shows the screen at mCurrentScreenIndex. It chains its background to the previous screen's
     * background, slides all backgrounds to the new offset, installs the new screen's contents,
     * and then removes the previous screen. An index equal to the length is skipped silently.
     */
    private void updateScreens(int previousIndex) {
        if (mCurrentScreenIndex < mScreens.length) {
            AnimatedScreen currentScreen = mScreens[mCurrentScreenIndex];

            setupScreenBackground(currentScreen, mBackgroundIds.get(mCurrentScreenIndex), mBackgroundIds.get(previousIndex), mCurrentScreenIndex);

            updateScrollingBackground(-mCurrentOffset);
            installNextScreen();
            uninstallPreviousScreen(previousIndex);

            if (mCurrentScreenIndex == mScreens.length - 1) {
                // GONE rather than INVISIBLE, so the arrow box takes no space on the final screen.
                mArrowLayout.setVisibility(View.GONE);
            }
        }
    }

    private void moveToNextScreen()
    {
        // The index is incremented before any check, so a call on the last screen leaves it one
        // past the end, and updateScreens then does nothing.
        mCurrentScreenIndex++;
        if (mCurrentScreenIndex > 0) {
            mGetStartedLayout.setVisibility(View.VISIBLE);
        }
        if (mCurrentScreenIndex == mScreens.length - 1) {
            changeGetStarted();
        }
        // The offset is set before updateScreens, which translates the backgrounds by its
        // negation.
        mCurrentOffset = mCurrentScreenIndex * mScreenWidth;

        updateScreens(mCurrentScreenIndex - 1);
    }

    private void setupBackgroundIds()
    {
    	// For example, 3 screens give ids 2, 3 and 4. No id is ever -1, the value
    	// setupScreenBackground treats as having no previous background.
    	for (int i = 1; i <= mScreens.length; i++) {
    		mBackgroundIds.add(i + 1);
    	}
    }

    private void setupBackgroundLayouts()
    {
    	for (int i = 0; i < mScreens.length; i++) {
            FrameLayout backgroundLayout = new FrameLayout(this);
            // RelativeLayout params are needed because these layouts go into mContainer, and
            // setupScreenBackground casts to that type to add RIGHT_OF.
            backgroundLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    mScreenWidth,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            mBackgroundLayouts.add(backgroundLayout);
    	}
    }

    protected abstract AnimatedScreen[] onCreateScreens();
    protected abstract String[] onGetPageNames();

    protected abstract DMAAnalytics getAnalytics();
    protected abstract DMAEnvironment getEnvironment();

    /**
     * Called only when more than one screen exists. It shows screen 0 with no previous background,
     * so its background sits at the container's left edge.
     */
    private void installInitialScreens()
    {
        AnimatedScreen currentScreen = mScreens[0];

        setupScreenBackground(currentScreen, mBackgroundIds.get(0), -1, 0);

        // Handset screens carry their own arrow. Tapping it reveals the overlay arrow for later
        // screens and advances.
        if (!getEnvironment().isTablet()) {
            currentScreen.setOnArrowClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    trackCTAClick("arrowclick", mPageNames[mCurrentScreenIndex], mCurrentScreenIndex);

                    mArrowLayout.setVisibility(View.VISIBLE);
                    moveToNextScreen();
                }
            });
        }

        currentScreen.install(this, mScreenContentsContainer, getLayoutInflater());
        trackPageView(0, mPageNames[0]);
    }

    private void installNextScreen() {
        if (mCurrentScreenIndex <= mScreens.length - 1) {
            AnimatedScreen currentScreen = mScreens[mCurrentScreenIndex];

            currentScreen.install(this, mScreenContentsContainer, getLayoutInflater());
            trackPageView(mCurrentScreenIndex, mPageNames[mCurrentScreenIndex]);
        }
    }

    /**
     * Removes both the contents and the background from the screen's own views; the background
     * layout itself stays in mContainer.
     */
    private void uninstallPreviousScreen(int index) {
        AnimatedScreen previousScreen = mScreens[index];

        previousScreen.uninstall();
        previousScreen.uninstallBackground();
    }

    /**
     * Builds a screen-wide image for the screen and loads it without a fade. It then places that
     * screen's background layout to the right of the previous one and inserts it behind everything
     * else in mContainer.
     */
    private void setupScreenBackground(AnimatedScreen currentScreen, int currentBackgroundId, int previousBackgroundId, int screenIndex) {
        ImageView backgroundImage = new ImageView(this);

        FrameLayout.LayoutParams backgroundImageLayoutParams = new FrameLayout.LayoutParams(
                mScreenWidth,
                FrameLayout.LayoutParams.MATCH_PARENT);

        backgroundImage.setLayoutParams(backgroundImageLayoutParams);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mPicasso.load(currentScreen.getBackgroundResourceId()).noFade().into(backgroundImage);

        // Prefetch the next image
        if ((screenIndex + 1) <= mScreens.length - 1) {
            AnimatedScreen nextScreen = mScreens[screenIndex + 1];
            // fetch only warms Picasso's cache, so the next screen's image is ready when that
            // screen is set up.
            mPicasso.load(nextScreen.getBackgroundResourceId()).fetch();
        }

        FrameLayout backgroundLayout = mBackgroundLayouts.get(screenIndex);
        // The id is needed before a later background can refer to this one with RIGHT_OF.
        backgroundLayout.setId(currentBackgroundId);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundLayout.getLayoutParams();

        if (previousBackgroundId != -1) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF,
                    previousBackgroundId);

            backgroundLayout.setLayoutParams(layoutParams);
        }

        currentScreen.setBackground(backgroundImage);

        backgroundLayout.addView(backgroundImage, 0);
        mContainer.addView(backgroundLayout, 0);
    }

    /**
     * Every background layout receives the same translation, including layouts not yet added. A
     * negative value moves the row left.
     */
    private void updateScrollingBackground(float rawX) {
        for (FrameLayout backgroundLayout : mBackgroundLayouts) {
            backgroundLayout.setTranslationX(rawX);
        }
    }

    /**
     * Drives the per-screen animations during drags and snaps. The fraction stays 0 unless moving
     * forward with a next screen that is not the last. Example: width 1000, index 0, offset 0,
     * rawX 500 gives 500 / 1000 = 0.5. At index 1 with offset 1000, the same rawX gives 1500 /
     * 2000 = 0.75.
     */
    private void updateScreens(float rawX, boolean isMovingRight) {
        AnimatedScreen currentScreen = mScreens[mCurrentScreenIndex];

        float fraction = 0;
        if (isMovingRight && (mCurrentScreenIndex + 1) < mScreens.length - 1) {
            fraction = (mCurrentOffset + rawX) / ((mCurrentScreenIndex + 1) * mScreenWidth);
        }

        currentScreen.update(rawX, fraction, AnimatedScreen.AnimationState.OUTLEFT);

        // The last screen is never passed to update, either as the current screen or as the next
        // one.
        if ((mCurrentScreenIndex + 1) < mScreens.length - 1) {
            AnimatedScreen nextScreen = mScreens[mCurrentScreenIndex + 1];

            nextScreen.update(rawX, fraction, AnimatedScreen.AnimationState.FROMRIGHT);
        }
    }

    private void trackPageView(Integer onboardingIndex, String pageName)
    {
        HashMap<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("page_name", pageName);
        eventMap.put("onboarding_index", onboardingIndex.toString());
        getAnalytics().trackTealiumView(this, eventMap);
    }

    /**
     * The four fields persist across events, so a gesture's direction and distance carry from its
     * moves to its release.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        float initialX;
        float deltaX;
        float updateDelta;
        boolean isMovingRight;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getRawX();
                // A tap has no move, so the last drag's distance must not carry over to its release.
                deltaX = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                // The name is inverted relative to the finger: a finger moving left means
                // advancing, and isMovingRight is true. Equal positions keep the previous
                // direction.
                if (event.getRawX() > initialX) {
                    isMovingRight = false;
                } else if (event.getRawX() < initialX) {
                    isMovingRight = true;
                }

                deltaX = Math.abs(event.getRawX() - initialX);

                if (isMovingRight) {
                    // Example: width 1080, index 1, offset 1080, finger 300 pixels left gives a
                    // translation of -1380.
                    updateDelta = -(mCurrentOffset + deltaX);
                }

                // No going back past the first screen and no advancing past the last. On the last
                // screen the backgrounds stay at the current offset and the drag distance is
                // discarded, so release never commits.
                if (isMovingRight == false && mCurrentScreenIndex == 0) {
                    deltaX = 0;
                    updateDelta = 0;
                } else if (isMovingRight == true && mCurrentScreenIndex == mScreens.length - 1) {
                    deltaX = 0;
                    updateDelta = -mCurrentOffset;
                }

                // Backward drags move nothing on screen, and their release is not animated either.
                if (isMovingRight) {
                    updateScrollingBackground(updateDelta);
                    updateScreens(deltaX, true);
                }

                break;

            case MotionEvent.ACTION_UP:

                // When a backward drag hits the limit on the first screen, nothing below changes
                // this value, so it stays 0.
                int nextIndex = 0;

                boolean hitScrollLimit = deltaX >= mScrollLimit;

                if (hitScrollLimit) {

                    if (isMovingRight) {
                        if (mCurrentScreenIndex < mScreens.length - 1) {
                            nextIndex = mCurrentScreenIndex + 1;
                        } else {
                            nextIndex = mScreens.length - 1;
                        }
                    } else if (mCurrentScreenIndex > 0) {
                        nextIndex = mCurrentScreenIndex - 1;
                    }
                } else {
                    nextIndex = mCurrentScreenIndex;
                }

                // Example: width 1080, index 0, forward drag 300 pixels gives nextIndex 1 and an
                // animation from 300 to 1080. A 60-pixel drag gives nextIndex 0 and an animation
                // from 60 back to 0.
                int endOffset = mScreenWidth * nextIndex;
                if (isMovingRight) {
                    // A tap after a forward drag still lands here, because the direction persists.
                    // With a delta of 0, it animates from the offset to itself.
                    animateScreenMovement( (int) (mCurrentOffset + deltaX), endOffset, true, hitScrollLimit);
                }

                break;
            }

            return true;
        }
    };

    /**
     * Interpolates over 500 ms from startOffset toward endOffset, moving the backgrounds and
     * screens at each frame. The index changes only when the animation ends.
     */
    private void animateScreenMovement(final int startOffset, final int endOffset, final boolean isMovingRight, final boolean hitScrollLimit) {

        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(500);
        valueAnimator.setFloatValues(0.0f, 1.0f);
        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (hitScrollLimit)
                {
                    // The backgrounds already rest at the end offset. This commits the new index
                    // and swaps the installed screens, and its translation to the same offset
                    // causes no jump.
                    moveToNextScreen();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float fraction = animation.getAnimatedFraction();
                // Example: start 300, end 1080, fraction 0.5 gives a delta of 390 and an offset of
                // 690 on a committed move. When snapping back, the offset shrinks from the start
                // toward the end offset.
                float absoluteDelta = fraction * Math.abs(endOffset - startOffset);
                float offset;
                if (hitScrollLimit) {
                    offset = startOffset + absoluteDelta;
                }
                else {
                    offset = startOffset - absoluteDelta;
                }

                // Callers pass true, so the backgrounds are translated by the negative offset,
                // moving left.
                float backgroundOffset = isMovingRight ? -offset : offset;

                updateScrollingBackground(backgroundOffset);
                updateScreens(offset, isMovingRight);
            }

        });

        valueAnimator.start();
    }
}
