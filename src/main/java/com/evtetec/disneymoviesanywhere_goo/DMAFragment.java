/*
 * Base fragment for the app's screens that holds the injected environment and analytics objects,
 * shows errors as a long toast, and fades groups of views in. showError(Throwable) picks a message
 * and passes it to showError(String), which drops it when the fragment has no view.
 */
package com.evtetec.disneymoviesanywhere_goo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.Toast;

import com.evtetec.common.ui.CommonFragment;
import com.evtetec.common.ui.IsController;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.studios.android.cathoid.utils.Util;

import java.util.List;

import javax.inject.Inject;

public abstract class DMAFragment<C extends IsController> extends CommonFragment<C>
{
    /**
     * Package-private rather than private because the generated inject adapter assigns these
     * fields directly; both are null until injection has run.
     */
    @Inject DMAEnvironment mEnvironment;
    @Inject DMAAnalytics mAnalytics;

    protected DMAEnvironment getEnvironment()
    {
        return mEnvironment;
    }

    protected DMAAnalytics getAnalytics()
    {
        return mAnalytics;
    }

    @Override
    public void showError(String message)
    {
        // The toast is shown only while the fragment has a view; otherwise the message is silently
        // discarded.
        if (getView() != null)
        {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showError(Throwable error)
    {
        // Debug builds show the exception's own localized message; all other builds show the
        // generic server-error string.
        showError(Util.isInDebugMode(DMAApplication.getApp()) ? error.getLocalizedMessage() :
                    getString(R.string.error_server));
    }

    protected void fadeIn(List<View> views, int animDuration)
    {
        // A null or empty list does nothing.
        if((views != null) && !views.isEmpty())
        {
            ObjectAnimator[] animators = new ObjectAnimator[views.size()];
            for(int i = 0; i < views.size(); i++)
            {
                View view = views.get(i);
                // Alpha is set to 0 before the view becomes visible, so it does not flash at full
                // opacity; the single-value animator then runs from that 0 up to 1.
                view.setAlpha(0);
                view.setVisibility(View.VISIBLE);
                animators[i] = ObjectAnimator.ofFloat(view, "alpha", 1);
            }
            AnimatorSet animatorSet = new AnimatorSet();
            // Every view fades at the same time over the same duration, so with 3 views and 300
            // ms, all reach full opacity together at 300 ms.
            animatorSet.playTogether(animators);
            animatorSet.setDuration(animDuration);
            animatorSet.start();
        }
    }
}
