/*
 * Robolectric tests for two TV settings screens: parental controls and closed captioning.
 * switchOnWithPin drives the PIN dialog that appears when the access-controls switch is turned on.
 * The first test uses it twice, with a wrong PIN and then the right one, against a PIN stored
 * beforehand in the fragment's environment. listIn finds the list inside the font dialog, so the
 * captioning test can pick a font and check the index the fragment keeps.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.preference.SwitchPreference;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.evtetec.disneymoviesanywhere_goo.R;

import com.evtetec.disneymoviesanywhere_goo.LocalQaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalQaApplication.class, qualifiers = "television")
public class TvSettingsTest {

    /** Turns access controls on and enters the PIN digits in the dialog that asks for it. */
    private static void switchOnWithPin(TvParentalControlsFragment fragment, int... digits) {
        ((SwitchPreference) fragment.findPreference("AccessControls")).setChecked(true);
        // Assumes that checking the switch opened the PIN dialog at once, so the latest dialog is
        // that one.
        Dialog pin = ShadowDialog.getLatestDialog();
        // Picker ids in digit order. digits must hold at least four values, or the loop throws
        // ArrayIndexOutOfBoundsException.
        int[] pickers = {R.id.picker1, R.id.picker2, R.id.picker3, R.id.picker4};
        for (int i = 0; i < 4; i++) {
            ((NumberPicker) pin.findViewById(pickers[i])).setValue(digits[i]);
        }
        // Runs the main-looper work queued by the value changes before any key is sent.
        shadowOf(Looper.getMainLooper()).idle();
        // The select key moves from digit to digit and, on the last one, checks the PIN.
        for (int i = 0; i < 4; i++) {
            // One press per picker. Idling after each press lets the dialog move focus before the
            // next one.
            pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void accessControlsTurnOnOnlyWithTheRightPin() {
        Activity activity = Robolectric.buildActivity(TvAccessControlsActivity.class).setup().get();
        TvParentalControlsFragment fragment =
                (TvParentalControlsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // The PIN is stored first, so both attempts below are compared against 1234.
        fragment.mEnvironment.setPrefParentalControlsPinCode("1234");

        switchOnWithPin(fragment, 4, 3, 2, 1);
        // The reversed PIN 4321 must leave both the stored flag and the switch itself off; the
        // switch is reset rather than left checked.
        assertFalse(fragment.mEnvironment.isAccessControlsOn());
        assertFalse(((SwitchPreference) fragment.findPreference("AccessControls")).isChecked());

        // The same fragment is reused. Checking the switch again opens a fresh dialog, which
        // getLatestDialog now returns.
        switchOnWithPin(fragment, 1, 2, 3, 4);
        assertTrue(fragment.mEnvironment.isAccessControlsOn());
    }

    /**
     * Depth-first search that returns the first ListView in the tree, the view itself included. It
     * answers null when there is none, for example for a leaf view that is not a list.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void closedCaptionFontChoiceIsSaved() {
        Activity activity = Robolectric.buildActivity(TvClosedCaptioningActivity.class).setup().get();
        TvClosedCaptioningSettingsFragment fragment =
                (TvClosedCaptioningSettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ListView settings = (ListView) activity.findViewById(R.id.listView);
        // Clicking row 0 of the settings list opens the font choice dialog. getChildAt(0) needs
        // the list already laid out, which setup has done.
        settings.performItemClick(settings.getChildAt(0), 0, 0);

        shadowOf(Looper.getMainLooper()).idle();
        ListView fonts = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Picks the third font: position 2, with id 2 as well, so the fragment must store index 2.
        fonts.performItemClick(fonts.getChildAt(2), 2, 2);
        assertEquals(2, fragment.getTextFontIndex());
    }
}
