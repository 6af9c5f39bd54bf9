/*
 * Starts the given activity class with an explicit intent built from the stored context, copying
 * the optional bundle in as extras.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.actions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class StartActivityAction extends SettingsAction {

    Context mContext;
    Class mActivityClass;
    Bundle mBundle;

    public StartActivityAction(Context context, Class activityClass, Bundle bundle) {
        mContext = context;
        mActivityClass = activityClass;
        mBundle = bundle;
    }

    @Override
    public void performAction() {
        Intent startActivity = new Intent(mContext, mActivityClass);
        // A null bundle simply starts the activity without any extras.
        if (mBundle != null) {
            startActivity.putExtras(mBundle);
        }
        mContext.startActivity(startActivity);
    }
}
