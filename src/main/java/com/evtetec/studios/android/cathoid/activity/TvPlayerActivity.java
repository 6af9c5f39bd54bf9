/*
 * Activity that hosts the player container fragment declared in its layout and lets that fragment
 * handle key-up and back presses first. It falls back to the default activity handling only when
 * the fragment reports that it did not consume the input.
 */
package com.evtetec.studios.android.cathoid.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.evtetec.studios.android.cathoid.R;
import com.evtetec.studios.android.cathoid.platform.TVPlayerContainerFragment;

public class TvPlayerActivity extends FragmentActivity {

    private TVPlayerContainerFragment mTVPlayerContainerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_player);

        // Look up the TVPlayerContainerFragment declared in the layout.
        FragmentManager fm = getSupportFragmentManager();
        mTVPlayerContainerFragment = (TVPlayerContainerFragment) fm.findFragmentById(R.id.fragment_player_container);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The fragment gets the first chance; a true result consumes the event and the activity's
        // default handling is skipped.
        boolean onKeyUpVal = mTVPlayerContainerFragment.onKeyUp(keyCode, event);
        if (!onKeyUpVal) {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // When the fragment returns false, the default behaviour runs, which finishes the
        // activity.
        if (!mTVPlayerContainerFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
