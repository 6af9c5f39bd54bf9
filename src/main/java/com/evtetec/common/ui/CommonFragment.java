/*
 * Fragment-based view that a controller installs into an activity by container id through
 * FragmentManager transactions. install stores the controller, then adds and attaches the
 * fragment. uninstall detaches and removes it and drops the controller, which getController then
 * asserts is present. Subclasses can also set the controller directly with attachController.
 */
package com.evtetec.common.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.ViewGroup;

/**
 * Provides a common foundation for displaying views and allows the common views code to be
 * shared across different apps.
 */
public abstract class CommonFragment<C extends IsController> extends Fragment implements IsView {

    private C mController;

    ///////////////////////////////////////////////////////////////////
    //
    // IsView implementation.
    //
    ///////////////////////////////////////////////////////////////////

    @Override
    public boolean install(IsController controller, int containerId, boolean doNotDelay) {
        assert controller != null : "Null controller for CommonFragment install()";

        boolean result = false;

        try {
            mController = (C) controller;
        } catch (ClassCastException e) {
            throw new AssertionError("Wrong controller class passed to CommonFragment install()");
        }

        try {
            final FragmentManager fragmentManager = controller.getActivity().getFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerId, this);
            transaction.attach(this);
            // commitAllowingStateLoss lets the transaction commit even after the activity has
            // saved its state, where commit() would throw IllegalStateException.
            transaction.commitAllowingStateLoss();

            if (doNotDelay) {
                // Runs the queued transaction now instead of on a later main-thread pass, so the
                // fragment is added before install returns.
                fragmentManager.executePendingTransactions();
            }

            // Reached only when no step threw; any Throwable from the transaction leaves result
            // false.
            result = true;
        } catch (Throwable t) {
            // Any failure while adding the fragment is reported as an unsuccessful install.
        }

        return result;
    }

    @Override
    public boolean install(IsController controller, ViewGroup container, boolean doNotDelay) {
        // Fragments are placed by container id only; this overload installs nothing and returns
        // false.
        return false;
    }

    @Override
    public void uninstall(boolean doNotDelay) {
        assert mController != null : "View uninstall() called before install()";

        // When the activity is finishing no transaction is committed, but the controller reference
        // is still cleared below.
        if (!mController.getActivity().isFinishing()) {
            final FragmentManager fragmentManager = mController.getActivity().getFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.detach(this);
            transaction.remove(this);
            transaction.commitAllowingStateLoss();

            if (doNotDelay) {
                fragmentManager.executePendingTransactions();
            }
        }

        mController = null;
    }

    @Override
    public void onPostResume() {
    }

    @Override
    public boolean isInstalled() {
        return false;
    }


    // Controller accessors

    protected void attachController(C controller) {
        assert controller != null : "Trying to assign a null controller to fragment";
        mController = controller;
    }

    protected C getController() {
        assert mController != null : "CommonFragment attempting to get controller before assignment";
        return mController;
    }
}
