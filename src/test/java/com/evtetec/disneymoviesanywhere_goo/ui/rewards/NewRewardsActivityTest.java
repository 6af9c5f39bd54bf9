package com.evtetec.disneymoviesanywhere_goo.ui.rewards;

import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.R;

import org.junit.Test;

public class NewRewardsActivityTest extends AppTestBase {

    /** Code redemption: a code with a space is refused on the device, a code the server refuses shows its answer; a listed code unlocks its movie and points, once. */
    @Test
    public void redeemCode() {
        shadowOf(signIn(launchMain())).clickMenuItem(R.id.overflow_rewards);
        NewRewardsActivity rewards = AppRun.reach(NewRewardsActivity.class);
        EditText code = (EditText) rewards.findViewById(R.id.search_text);

        code.setText("AB CD");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.awaitText(rewards, String.format(rewards.getString(R.string.rewards_invalide_code_message), "AB CD"));

        code.setText("ABC123");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.awaitText(rewards, "The code ABC123 is not valid");

        code.setText("GARDEN2U");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.awaitText(rewards, "Clockwork Garden");
        AppRun.awaitText(rewards, rewards.getString(R.string.rewards_digital_unlocked));
        AppRun.awaitText(rewards, "+150 points");

        code.setText("GARDEN2U");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.awaitText(rewards, "The code GARDEN2U is not valid");
    }
}
