package com.evtetec.disneymoviesanywhere_goo;

import android.os.Bundle;

import com.evtetec.common.ui.IsController;

/**
 * Holds one controller for its whole life: installs it into the content frame in onCreate, so a
 * subclass can use it right after super.onCreate, and passes the lifecycle on to it.
 */
public abstract class DMAControllerActivity extends DMAActivity {

    private IsController mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mController = onCreateController();
        mController.install(this, android.R.id.content, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        mController.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mController.onResume();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mController.onPostResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mController.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mController.onStop();
    }

    @Override
    public void onDestroy() {
        mController.onDestroy();
        super.onDestroy();
    }

    protected IsController getController() {
        return mController;
    }

    protected abstract IsController onCreateController();
}
