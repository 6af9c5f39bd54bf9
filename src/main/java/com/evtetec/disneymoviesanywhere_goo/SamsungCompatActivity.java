package com.evtetec.disneymoviesanywhere_goo;

import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.evtetec.disneymoviesanywhere_goo.ui.player.DummyActionBar;

/*
 * Swallows failures from the support action bar calls and falls back to a
 * DummyActionBar when no real action bar is available.
 */
public class SamsungCompatActivity extends AppCompatActivity {

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        try {
            // Any Throwable, including Errors, is swallowed, so the toolbar may stay unset without
            // notice.
            super.setSupportActionBar(toolbar);
        } catch (Throwable ex) {
            // ignore any failure while setting the toolbar
        }
    }

    @Nullable
    @Override
    public ActionBar getSupportActionBar() {
        // Never returns null. A missing or failing action bar gives a new DummyActionBar on every
        // call, so state set on one is not seen on the next.
        ActionBar actionBar;
        try {
            actionBar = super.getSupportActionBar();
            if (actionBar == null) {
                throw new Throwable();
            }
        } catch (Throwable throwable) {
            actionBar = new DummyActionBar();
        }

        return actionBar;
    }

    protected void addSettingsButtonToToolbar() {

    }

}
