package com.evtetec.disneymoviesanywhere_goo.ui.rewards;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.jobs.AppRun;
import com.evtetec.disneymoviesanywhere_goo.LocalQaApplication;
import com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalQaApplication.class)
public class NewRewardsActivityTest {
    private LocalServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppRun.server();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static boolean dialogShows(String text) {
        return ShadowDialog.getLatestDialog() != null && AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    /** Code redemption: a code with a space is refused on the device, a code the server refuses shows its answer. */
    @Test
    public void redeemCode() {
        MainActivity main = AppRun.signIn(AppRun.start());
        shadowOf(main).clickMenuItem(R.id.overflow_rewards);
        NewRewardsActivity rewards = AppRun.next(NewRewardsActivity.class);
        EditText code = (EditText) rewards.findViewById(R.id.search_text);

        code.setText("AB CD");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.idle();
        assertTrue(dialogShows(String.format(rewards.getString(R.string.rewards_invalide_code_message), "AB CD")));

        code.setText("ABC123");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.until(() -> dialogShows("The code ABC123 is not valid"));
    }
}
