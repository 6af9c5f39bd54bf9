/*
 * Base view that holds analytics, logs errors, counts pending loads to drive a progress indicator,
 * fades views in and reads the status bar height. startLoading and endLoading must be balanced:
 * the indicator shows when the count goes from 0 to 1, and hides 500 ms after it returns to 0 if
 * no new load has started in the meantime.
 */
package com.evtetec.disneymoviesanywhere_goo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;

import com.evtetec.common.ui.CommonView;
import com.evtetec.common.ui.IsController;
import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.studios.android.cathoid.utils.Util;

import java.util.List;

public abstract class DMAView<C extends IsController> extends CommonView<C>
{
    private final DMAAnalytics mAnalytics;

    /**
     * Count of loads that have started but not ended; it is read again by the delayed hide.
     */
    private int mPendingOperations = 0;

    public DMAView(DMAAnalytics analytics)
    {
        super();

        mAnalytics = analytics;
    }

    @Override
    public void showError(String message)
    {
        // Views only log errors; they do not show them to the user.
        L.e(message);
    }

    @Override
    public void showError(Throwable error)
    {
        showError(Util.isInDebugMode(DMAApplication.getApp()) ? error.getLocalizedMessage() :
                    getString(R.string.error_server));
    }

    protected DMAAnalytics getAnalytics()
    {
        return mAnalytics;
    }

    protected void startLoading()
    {
        startLoading(false);
    }

    protected void startLoading(boolean resetPrior)
    {
        if(resetPrior)
        {
            // Resetting before the increment makes the count 1, so the indicator is shown again: a
            // count of 3 becomes 0 and then 1.
            mPendingOperations = 0;
        }

        if(++mPendingOperations == 1)
        {
            setProgressBarVisibility(true);
        }
    }

    protected void endLoading()
    {
        endLoading(false);
    }

    protected void endLoading(boolean setWaitForOneEvenIfZero)
    {
        if (setWaitForOneEvenIfZero)
        {
            // Forcing 1 means the decrement reaches 0 and a hide is scheduled; without it, an
            // unmatched end at 0 would go to -1 and never hide.
            mPendingOperations = 1;
        }

        if(--mPendingOperations == 0)
        {
            // Handler() binds to the calling thread's looper, so this must run on a thread that
            // has one. If startLoading runs within the 500 ms, the count is non-zero and the
            // indicator stays.
            new Handler().postDelayed(new Runnable(){

                @Override
                public void run()
                {
                    if(mPendingOperations == 0)
                    {
                        setProgressBarVisibility(false);
                    }
                }
            }, 500);
        }
    }

    /**
     * No-op by default, so views without a progress bar ignore the counter.
     */
    protected void setProgressBarVisibility(boolean visible){
        //Overridden by views that show a progress bar
    }

    protected String getString(int resId)
    {
        return getResources().getString(resId);
    }

    /**
     * Same fade-in as the fragment version: every view starts at alpha 0 and all reach 1 together.
     */
    protected void fadeIn(List<View> views, int animDuration)
    {
        if((views != null) && !views.isEmpty())
        {
            ObjectAnimator[] animators = new ObjectAnimator[views.size()];
            for(int i = 0; i < views.size(); i++)
            {
                View view = views.get(i);
                view.setAlpha(0);
                view.setVisibility(View.VISIBLE);
                animators[i] = ObjectAnimator.ofFloat(view, "alpha", 1);
            }
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animators);
            animatorSet.setDuration(animDuration);
            animatorSet.start();
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // The platform dimension is looked up by name; the result is 0 when no such resource
        // exists.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
