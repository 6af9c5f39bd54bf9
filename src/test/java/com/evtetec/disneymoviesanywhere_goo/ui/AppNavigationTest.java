/*
 * Robolectric test that the main screen's overflow menu opens search, rewards and settings. launch
 * marks the tour as seen, builds InitialActivity and opens the activity it starts, which must be
 * MainActivity. menu clicks an item and returns the next started intent. open checks that intent's
 * target and brings the activity up to resumed.
 */
package com.evtetec.disneymoviesanywhere_goo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.rewards.NewRewardsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.search.SearchActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppNavigationTest {

    private Activity open(Intent intent, Class<? extends Activity> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Steps through the lifecycle up to resume, then idles the main looper so work posted
        // along the way runs before the caller continues.
        Activity activity = Robolectric.buildActivity(expected, intent).create().start().postCreate(null).resume().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so InitialActivity sees the flag when it is created on the
        // next line. With the flag set, the start must route to MainActivity, which open asserts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("viewtour", true).commit();
        // Only create is needed, because the routing intent is recorded on the application's
        // shadow and read from there.
        Robolectric.buildActivity(InitialActivity.class).create();
        return open(shadowOf(app).getNextStartedActivity(), MainActivity.class);
    }

    private Intent menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mainMenuOpensSearchRewardsAndSettings() {
        Activity main = launch();
        // All three clicks use the same main activity; menu consumes each started intent, so the
        // checks do not see each other's intents.
        open(menu(main, R.id.overflow_search), SearchActivity.class);
        open(menu(main, R.id.overflow_rewards), NewRewardsActivity.class);
        open(menu(main, R.id.overflow_settings), SettingsActivity.class);
    }
}
