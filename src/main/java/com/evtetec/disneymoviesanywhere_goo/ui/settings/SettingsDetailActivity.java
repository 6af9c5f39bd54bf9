package com.evtetec.disneymoviesanywhere_goo.ui.settings;

import android.view.MenuItem;

import com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity;
import com.evtetec.disneymoviesanywhere_goo.R;

/**
 * One settings page on its own screen (phones): up and back let the page's controller finish its
 * work first, then leave with the same animation as the settings list.
 */
public abstract class SettingsDetailActivity extends DMAControllerActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        getController().onBackPressed();
        super.onBackPressed();
        overridePendingTransition(R.anim.rise, R.anim.slide_to_right);
    }
}
