package com.evtetec.common.ui;

import android.content.res.Resources;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Provides a common foundation for displaying views and allows the common views code to be
 * shared across different apps.
 * <p/>
 */
public abstract class CommonView<C extends IsController> implements IsView {

    /**
     * Pointer to the controller for this screen.
     */
    private C mController;

    /**
     * Pointer to the parent container within which we will add our view.
     */
    private ViewGroup mParent;

    /**
     * Pointer to the view - created the first time it's needed in the onCreateView() method.
     */
    private View mView = null;

    ///////////////////////////////////////////////////////////////////
    //
    // IsView implementation.
    //
    ///////////////////////////////////////////////////////////////////

    @Override
    public boolean install(IsController controller, int containerId, boolean doNotDelay) {
        assert controller != null : "Null controller for CommonView install()";

        boolean result = false;

        // Pointer to the parent container within which we will add our view.
        try {
            // Looks the id up in the activity's current content view. An id that is not a
            // ViewGroup returns false without touching the controller.
            mParent = (ViewGroup) controller.getActivity().findViewById(containerId);
        } catch (ClassCastException e) {
            return result;
        }

        // The controller is assigned before onCreateView() is called so the sub-class
        // can use it while creating its view.
        if (mParent == null) {
            // do nothing
        } else {
            // A missing container returns false and installs nothing.
            try {
                mController = (C) controller;
            } catch (ClassCastException e) {
                throw new AssertionError("Controller supplied to CommonView is of the wrong type");
            }

            // Inflated only once, so onViewCreated runs on the first install only. Reinstalling
            // requires the view to have been removed from its earlier parent, because addView
            // throws IllegalStateException for a child that still has one.
            if (mView == null) {
                final LayoutInflater inflater = mController.getActivity().getLayoutInflater();
                mView = onCreateView(inflater);
                onViewCreated(mView);
            }
            mParent.addView(mView);

            // Invalidate the parent if requested, then post a runnable to the end of the message
            // queue so onViewAdded() fires after the view has been laid out.
            if (doNotDelay) mParent.invalidate();
            // new Handler() binds to the calling thread's looper, so install must run on a looper
            // thread. The runnable reads mView and mParent when it runs, so a reinstall before it
            // fires reports the newer parent.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    onViewAdded(mView, mParent);
                }
            });

            // Returns true before onViewAdded has run.
            result = true;
        }

        return result;
    }

    @Override
    public boolean install(IsController controller, ViewGroup container, boolean doNotDelay) {
        // A null container returns false and also clears mParent, so a later uninstall does
        // nothing.
        boolean result = false;

        // Pointer to the parent container within which we will add our view.
        mParent = container;

        // The controller is assigned before onCreateView() is called so the sub-class
        // can use it while creating its view.
        if (mParent == null) {
            // do nothing
        } else {
            try {
                mController = (C) controller;
            } catch (ClassCastException e) {
                throw new AssertionError("Controller supplied to CommonView is of the wrong type");
            }

            if (mView == null) {
                final LayoutInflater inflater = mController.getActivity().getLayoutInflater();
                mView = onCreateView(inflater);
                onViewCreated(mView);
            }
            mParent.addView(mView);

            // Invalidate the parent if requested, then post a runnable to the end of the message
            // queue so onViewAdded() fires after the view has been laid out.
            if (doNotDelay) mParent.invalidate();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    onViewAdded(mView, mParent);
                }
            });

            result = true;
        }

        return result;
    }

    @Override
    public void uninstall(boolean doNotDelay) {
        if (mParent != null) {
            // mController, mView and mParent are kept, so a later install reuses the same view.
            mParent.removeView(mView);

            if (doNotDelay) {
                // Layout is requested only when the caller asks for no delay.
                mParent.requestLayout();
            }
        }
    }

    @Override
    public AppCompatActivity getActivity() {
        // Null until a successful install has assigned a controller.
        return mController != null ?
                mController.getActivity() :
                null;
    }

    @Override
    public Resources getResources() {
        return getActivity() != null ?
                getActivity().getResources() :
                null;
    }

    @Override
    public void onPostResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean isInstalled() {
        return true;
    }

    ///////////////////////////////////////////////////////////


    public C getController() {
        return mController;
    }

    public View getView() {
        return mView;
    }

    ///////////////////////////////////////////////////////////////////
    //
    // Methods below can be overridden by sub-classes to
    // get better control over their View life cycle.
    //
    ///////////////////////////////////////////////////////////////////

    /**
     * This method should be overridden by sub-classes to create and return the view
     * containing the contents of its screen. This method is called the first time a
     * render view is installed into a container.
     *
     * @param inflater Use this to inflate layouts located in XML files.
     * @return The root view of the screen.
     */
    protected abstract View onCreateView(LayoutInflater inflater);

    /**
     * Called after the view has been created and before it has been installed into a container.
     */
    protected void onViewCreated(View vw) {

    }

    /**
     * Called after the view has been installed into a container. Any rendering work that
     * depends on the view being laid out should occur here.
     *
     * @param vw   The view that was just installed into a container.
     * @param root The parent container for the view.
     */
    protected void onViewAdded(View vw, ViewGroup root) {

    }
}
