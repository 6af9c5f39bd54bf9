/*
 * Runs an onboarding pager with one page per screen of an OnboardingContent, each page showing a
 * background and a title image fetched through Picasso, a detail text, an explore link and a
 * sign-in or connect button. onCreate injects the Picasso and session fields and sizes the
 * background to the display. onCreateView binds the pager, indicator and explore text, so it must
 * run before render, which installs a fresh adapter. The adapter builds pages on demand and starts
 * two image loads per page into ImageTarget objects. Page 0 stays invisible behind the progress
 * bar until both of its loads finish, tracked by counters shared in the fragment.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.onboarding;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.common.ui.views.InfiniteViewPager;
import com.evtetec.common.ui.views.ViewPagerIndicator;
import com.evtetec.common.ui.views.typefaced.TypefacedButton;
import com.evtetec.common.ui.views.typefaced.TypefacedTextView;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAFragment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OnboardingContent;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OnboardingScreen;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The controller type argument is what getController() returns; every click on a page is passed to
 * it rather than handled here.
 */
public class OnboardingFragment extends DMAFragment<OnboardingController> implements OnboardingView {

    private ViewPagerIndicator mPagerIndicator;
    private InfiniteViewPager mViewPager;
    private OnboardingPageAdapter mOnboardingPagerAdapter;
    /**
     * Set by render; the adapter reads its screen list for the page count and for each page's
     * data, so the adapter only works after render.
     */
    private OnboardingContent mOnboardingContent;

    @Inject
    Picasso mPicasso;
    @Inject
    DMASession mSession;

    /**
     * Target size for background images, computed once in onCreate from the display size.
     */
    private int mBackgroundWidth;
    private int mBackgroundHeight;
    /**
     * Holds a strong reference to each pending Picasso target, because Picasso keeps targets only
     * weakly; each target removes itself when its load succeeds or fails.
     */
    private ArrayList<ImageTarget> mTargets = new ArrayList<ImageTarget>();
    /**
     * Counts finished (loaded or failed) image requests of page 0 only. It reaches 2 once both of
     * that page's images are in or have failed.
     */
    private int mLoadedImageCount;
    /**
     * Set once page 0 has been revealed; later rebuilds of page 0 are then not hidden again.
     */
    private boolean mImagesLoaded;
    /**
     * Starts as the view from the fragment layout and is replaced by page 0's own explore text
     * when that page is built while still hidden.
     */
    private TextView mExploreTextView;
    private View mContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DMAApplication) getActivity().getApplication()).inject(this);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double screenWidth = size.x;
        double screenHeight = size.y;
        // For example, a 1080 by 1920 display gives a ratio of 0.5625, and 1080 / 0.5625 = 1920,
        // so the background is resized to the full display size.
        double aspectRatio = screenWidth / screenHeight;
        mBackgroundWidth = (int) screenWidth;
        mBackgroundHeight = (int) (mBackgroundWidth / aspectRatio);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_onboarding, container, false);
        mViewPager = (InfiniteViewPager) v.findViewById(R.id.onboarding_pager);
        mPagerIndicator = (ViewPagerIndicator) v.findViewById(R.id.view_pager_indicator);
        mExploreTextView = (TextView) v.findViewById(R.id.start_exploring_text);
        return v;
    }

    @Override
    public void setLoading() {
        setProgressBarVisibility(true);
    }

    @Override
    public void render(OnboardingContent onboardingContent) {
        mOnboardingContent = onboardingContent;
        // A new adapter on each call rebuilds the pages from the new content; the indicator is
        // sized to the screen count and follows page changes as the pager's listener.
        mOnboardingPagerAdapter = new OnboardingPageAdapter();
        mPagerIndicator.setSize(mOnboardingContent.getScreenList().size());
        mViewPager.setOnPageChangeListener(mPagerIndicator);
        mViewPager.setAdapter(mOnboardingPagerAdapter);
    }

    private void setProgressBarVisibility(boolean visible) {
        // getView() is null before onCreateView and after the view is destroyed, and in that case
        // the call does nothing.
        View v = getView();
        if (v != null) {
            v.findViewById(R.id.progress)
                    .setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private class OnboardingPageAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and added to the container at the end; this view is also
            // the key the pager uses for the page.
            View v = LayoutInflater.from(getActivity())
                    .inflate(R.layout.view_onboarding_screen, null);
            OnboardingScreen screen = mOnboardingContent.getScreenList().get(position);

            ImageView backgroundImageView = (ImageView) v.findViewById(R.id.background_image);
            ImageTarget backgroundTarget = new ImageTarget(position, backgroundImageView);
            mTargets.add(backgroundTarget);
            // Background loads are resized to the display-sized dimensions from onCreate, while
            // the title image below is loaded at its own size.
            mPicasso.load(screen.getBackgroundImage().getLocation()).resize(mBackgroundWidth, mBackgroundHeight).into(backgroundTarget);

            ImageView titleImageView = (ImageView) v.findViewById(R.id.title_image);
            ImageTarget target = new ImageTarget(position, titleImageView);
            mTargets.add(target);
            mPicasso.load(screen.getTitleImage().getLocation()).into(target);
            TypefacedTextView exploreTextView = (TypefacedTextView) v.findViewById(R.id.start_exploring_text);
            exploreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getController().onExplore();
                }
            });
            TypefacedTextView detailTextView = (TypefacedTextView) v.findViewById(R.id.onboarding_detail_text);
            detailTextView.setText(screen.getPrimaryText().getText());
            TypefacedButton onboardingButton = (TypefacedButton) v.findViewById(R.id.onboarding_button);
            // The button is hidden once the account is linked with Google; otherwise it reads
            // connect-account for a confirmed login and the screen's sign-in title when not logged
            // in.
            onboardingButton.setVisibility(mSession.isGoogleLinked() ? View.GONE : View.VISIBLE);
            onboardingButton.setText(mSession.isConfirmedLoggedIn() ? getActivity().getResources().getString(R.string.connect_account) : screen.getSignInData().getTitle());
            onboardingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login state is read again at click time, so the action matches the session
                    // at the moment of the tap, not when the page was built.
                    if (!mSession.isConfirmedLoggedIn()) {
                        getController().onSignInClicked();
                    } else {
                        getController().onConnectAccountClicked();
                    }
                }
            });
            // Keep the first page hidden until its images have loaded
            if (position == 0 && !mImagesLoaded) {
                mExploreTextView = exploreTextView;
                mExploreTextView.setVisibility(View.INVISIBLE);
                mContainer = v.findViewById(R.id.container);
                mContainer.setVisibility(View.INVISIBLE);
            }
            // Index 0 puts the page first in the container's child list.
            container.addView(v, 0);
            return v;
        }

        @Override
        public int getCount() {
            return mOnboardingContent.getScreenList().size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view returned by instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The identity check works because instantiateItem returns the page view itself as its
            // key.
            return view == o;
        }
    }

    /**
     * Picasso target that places a loaded bitmap in a page's image view and counts finished loads
     * toward revealing page 0.
     */
    private class ImageTarget implements Target {

        private final int mPosition;
        /**
         * Weak, so a page view removed by the pager can be collected while its load is still
         * pending.
         */
        private final WeakReference<ImageView> mImageView;

        public ImageTarget(int position, ImageView imageView) {
            mPosition = position;
            mImageView = new WeakReference<ImageView>(imageView);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            mTargets.remove(this);
            final ImageView imageView = mImageView.get();
            // A load whose view has been collected neither sets an image nor counts toward the
            // reveal.
            if (imageView != null) {
                countFinishedImage();
                imageView.setImageBitmap(bitmap);
            }
        }

        private void countFinishedImage() {
            // Only page 0 loads count; as its background and title finish, the count goes to 1 and
            // then to 2, and the second one triggers the reveal.
            if (mPosition == 0) {
                mLoadedImageCount ++;
                // Both images of the first page are in: reveal it
                if (mLoadedImageCount == 2) {
                    setProgressBarVisibility(false);

                    // mContainer is set only when page 0 was built while hidden, so this guard
                    // skips showing the views if that never happened.
                    if (mExploreTextView != null && mContainer != null) {
                        mExploreTextView.setVisibility(View.VISIBLE);
                        mContainer.setVisibility(View.VISIBLE);
                    }
                    mImagesLoaded = true;
                }
            }
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
            // Failures count toward the page 0 reveal, so a missing image does not keep it hidden.
            mTargets.remove(this);
            if (mImageView.get() != null) {
                countFinishedImage();
            }
        }

        /**
         * No placeholder is shown while an image is loading.
         */
        @Override
        public void onPrepareLoad(Drawable drawable) {
        }
    }

}
