/*
 * Variant of the multi-controller activity that shows every controller as a page of a ViewPager.
 * The pager adapter installs each controller into its own FrameLayout when the pager creates that
 * page, and uninstalls it when the page is destroyed. Because of that, switchController here only
 * moves lifecycle calls from the old controller to the new one. A page selection reaches
 * switchController through pageChangedLogic, which waits 750 ms and drops the switch if a newer
 * selection has been made or the pager has moved on. A progress frame covers the content until the
 * pager first draws, or until the first login, logout or offline event.
 */
package com.evtetec.disneymoviesanywhere_goo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtetec.common.ui.IsController;
import com.evtetec.common.ui.PagerSlidingTabStrip;
import com.evtetec.common.ui.views.SwitchableViewPager;

public abstract class DMAMultiControllerPagerActivity extends DMAMultiControllerActivity {

    protected SwitchableViewPager mViewPager;
    protected PagerSlidingTabStrip mTabStrip;
    protected int mSelectedPage;
    protected boolean mNavEnabled = true;
    protected TextView mModeText;
    /**
     * Identity token of the newest pending delayed switch; an older Runnable compares against it
     * and gives up.
     */
    protected Object latestPageSwitchToken;
    private Handler mMainHandler;
    private boolean isInitialLoad = true;
    private View mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);

        mProgress = findViewById(R.id.progress_frame);

        mMainHandler = new Handler(Looper.getMainLooper());

        mModeText = (TextView) findViewById(R.id.mode_text);
        if (getResources().getBoolean(R.bool.is_tablet) && getResources().getBoolean(R.bool.is_landscape)) { //Don't show if tablet is landscape
            mModeText.setVisibility(View.GONE);
        }

        mViewPager = (SwitchableViewPager) findViewById(R.id.pager);

        mViewPager.setOnPageChangeListener(new  ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                DMAMultiControllerPagerActivity.this.pageChangedLogic(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener removes itself first, so onViewPagerSetupComplete runs only once, on the
        // first draw.
        mViewPager.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mViewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                        onViewPagerSetupComplete();
                        return true;
                    }
                });

        // mControllers is already filled by super.onCreate, which the adapter's getCount and
        // instantiateItem read.
        mViewPager.setAdapter(viewPagerAdapter);

        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabStrip);
    }

    protected void pageChangedLogic(final int position)
    {
        // The subclass hook runs at once; the controller switch comes later.
        onPageChange(position);
        //Failsafe: switch to the page's controller after a delay if it is still the latest selected page
        final Object thisPageSwitchToken = new Object();
        latestPageSwitchToken = thisPageSwitchToken;
        // Example: page 1 is selected and then page 2 within 750 ms. The first Runnable sees a
        // newer token and does nothing, and only the second switches, to page 2.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(thisPageSwitchToken == latestPageSwitchToken && position == mViewPager.getCurrentItem()) {
                    switchController(position);
                }
            }
        }, 750);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // super.onPostCreate has already set this from the saved state or the subclass default;
        // when it is null the pager stays where it is and nothing is switched here.
        if(mStartingControllerPosition != null)
        {
            switchPagerToPage(mStartingControllerPosition);
        }
    }

    @Override
    protected boolean switchController(int newControllerPosition)
    {
        boolean switchSuccessful = false;

        // Same no-op rule as the base: the position that is already current returns false.
        if((mCurrentControllerPosition == null) || (newControllerPosition != mCurrentControllerPosition))
        {
            // The old controller is not uninstalled, because the adapter owns install and
            // uninstall for every page.
            if(mCurrentController != null && mStarted)
            {
                if(mResumed)
                {
                    mCurrentController.onPause();
                }

                mCurrentController.onStop();
            }

            mCurrentController = mControllers[newControllerPosition];
            // The new controller gets lifecycle calls only if its page has already been created
            // and installed; otherwise it becomes current silently. The position is still recorded
            // and true is returned either way.
            if(mStarted && mCurrentController.isInstalled())
            {

                mCurrentController.onStart();

                if(mResumed)
                {
                    mCurrentController.onResume();

                    if(mPostResumed)
                    {
                        mCurrentController.onPostResume();
                    }
                }
            }

            mCurrentControllerPosition = newControllerPosition;

            switchSuccessful = true;
        }

        return switchSuccessful;

    }

    @Override
    protected void onDisneyIDLoggedIn()
    {
        super.onDisneyIDLoggedIn();

        // isInitialLoad makes the login, logout and offline events hide the progress only the
        // first time; onViewPagerSetupComplete hides it regardless of the flag.
        if(isInitialLoad)
        {
            isInitialLoad = false;
            mProgress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onConnectivityChanged(boolean connected)
    {
        // Only a loss of connectivity during the initial load acts; regaining it does nothing
        // here, and super is not called.
        if(!connected && isInitialLoad)
        {
            isInitialLoad = false;
            mProgress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDisneyIDLoggedOut()
    {
        super.onDisneyIDLoggedOut();

        if(isInitialLoad)
        {
            isInitialLoad = false;
            mProgress.setVisibility(View.GONE);
        }
    }

    protected void onViewPagerSetupComplete()
    {
        mProgress.setVisibility(View.GONE);
    }

    protected void onPageChange(final int position) {
        // stub
    }

    protected void switchPagerToPage(final int position) {
        dropKeyboard();

        // Smooth scrolling is used only on phones and only when the target is at most one page
        // away: 0 to 1 scrolls, 0 to 2 jumps, and tablets always jump.
        final boolean isNeighbor = getEnvironment().isTablet() ? false : (Math.abs(position - mViewPager.getCurrentItem()) < 2);
        mViewPager.setCurrentItem(position, isNeighbor);  // don't set smooth scroll to true for tablets
        //Immediately updates page to the selected
        if(position == mViewPager.getCurrentItem())
        {
            // If onPageSelected also fired for this change, this second call replaces the token,
            // so only one delayed switch takes effect.
            pageChangedLogic(position);
        }
    }

    protected void dropKeyboard(){
        // The keyboard is hidden only when some view has focus.
        View v = getCurrentFocus();
        if (v != null){
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected int getControllerContainerId()
    {
        // The overridden switchController never uses a container id, because each page supplies
        // its own FrameLayout.
        return 0;
    }

    protected ViewPager getViewPager() {
        return mViewPager;
    }

    protected void setPagingEnabled() {
        // Changing mNavEnabled alone has no effect until this is called.
        mViewPager.setPagingEnabled(mNavEnabled);
    }

    private PagerAdapter viewPagerAdapter = new PagerAdapter() {
        public int getCount() {
            return mControllers.length;
        }

        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the FrameLayout itself.
            return view == object;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            IsController controller = mControllers[position];
            FrameLayout view = new FrameLayout(DMAMultiControllerPagerActivity.this);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Each controller is installed into a fresh full-size FrameLayout when its page is
            // created.
            controller.install(DMAMultiControllerPagerActivity.this, view, true);
            container.addView(view, 0);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are destroyed and created again.
            return PagerAdapter.POSITION_NONE;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            // Destroying a page uninstalls its controller; switchController never does this
            // itself.
            mControllers[position].uninstall(true);
            container.removeView((View) object);
        }
    };



}
