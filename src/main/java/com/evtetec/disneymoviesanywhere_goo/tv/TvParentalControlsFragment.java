/*
 * Parental-control preference screen for TV: when a preference other than the PIN key changes, it
 * opens a four-digit PIN dialog. If the stored PIN still equals the default, the digits entered
 * become the new PIN; otherwise a wrong PIN, or cancelling, flips the preference back through
 * resetPreference. The change listener is registered in onResume and removed in onPause. Two flags
 * shared across these methods steer it: mIgnoreChange swallows the event that follows
 * resetPreference's own write, and mFirstVisit stops prompting once a PIN has been created or
 * entered correctly.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.R;

import javax.inject.Inject;

public class TvParentalControlsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * Filled by the Dagger adapter when onCreate calls inject; supplies both the stored and the
   * default PIN.
   */
  @Inject DMAEnvironment mEnvironment;

  /**
   * While true, every toggle prompts for the PIN; after a PIN is created or matched it turns false
   * and toggles are kept without a dialog.
   */
  private boolean mFirstVisit = true;
  /**
   * Set by resetPreference and cleared by the next change event, so reverting a toggle does not
   * itself open another dialog.
   */
  private boolean mIgnoreChange = false;
  protected boolean mIsAmazonTV = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    ((DMAApplication)getActivity().getApplication()).inject(this);
    super.onCreate(savedInstanceState);
    // Read once per onCreate; the picker key listeners check it on every key event to enable D-pad
    // stepping.
    mIsAmazonTV = (DMAPlatform.get() == DMAPlatform.AMAZON_TV);
    addPreferencesFromResource(R.xml.tv_preferences);
  }

  @Override
  public void onPause(){
    super.onPause();
    // Paired with the registration in onResume, so changes made while the screen is paused open no
    // PIN dialog.
    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
  }


  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    DMAEnvironment env = mEnvironment;

    // Returns before the mIgnoreChange check, so a change to the PIN key does not consume a
    // pending ignore flag.
    if(key.equals("pref_parental_controls_pin_code")) {
      return;
    }

    final boolean enabled = sharedPreferences.getBoolean(key, false);

    // The revert written by resetPreference arrives here; clearing the flag means only that one
    // event is skipped.
    if(mIgnoreChange) {
      mIgnoreChange = false;
      return;
    }
    else if(mFirstVisit) {
      // Reached only until a PIN has been created or entered correctly, because both of those
      // paths set mFirstVisit to false.
      showPinCodeDialog(sharedPreferences, key);
    }
  }

  /**
   * Builds and shows the PIN dialog for the preference named by key. Each digit slot has a
   * NumberPicker and an EditText: the focused slot shows its picker, and the others show their
   * chosen digit as text. Confirming on the fourth picker checks or stores the PIN; a mismatch or
   * a cancel calls resetPreference with the same key.
   */
  protected void showPinCodeDialog(final SharedPreferences sharedPreferences, final String key) {
    final String pinCode = mEnvironment.getPrefParentalControlsPinCode();
    boolean existingPinCode = false;

    // Any PIN other than the default counts as already set, so the dialog asks the user to submit
    // rather than create one.
    if(!pinCode.equals(mEnvironment.getDefaultPrefParentalControlsPinCode())) {
      existingPinCode = true;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    /** Setting the title based on the current pin status. */
    int title = (existingPinCode ? R.string.tv_access_controls_submit_pin_code : R.string.tv_access_controls_create_pin_code);
    builder.setTitle(title);

    View v = LayoutInflater.from(getActivity()).inflate(R.layout.tv_dialog_parental_pin_code, null);


    final NumberPicker picker1 = (NumberPicker) v.findViewById(R.id.picker1);
    final NumberPicker picker2 = (NumberPicker) v.findViewById(R.id.picker2);
    final NumberPicker picker3 = (NumberPicker) v.findViewById(R.id.picker3);
    final NumberPicker picker4 = (NumberPicker) v.findViewById(R.id.picker4);

    // Each picker holds a single digit from 0 to 9.
    picker1.setMaxValue(9);
    picker1.setMinValue(0);
    picker2.setMaxValue(9);
    picker2.setMinValue(0);
    picker3.setMaxValue(9);
    picker3.setMinValue(0);
    picker4.setMaxValue(9);
    picker4.setMinValue(0);

    final EditText text1 = (EditText) v.findViewById(R.id.text1);
    final EditText text2 = (EditText) v.findViewById(R.id.text2);
    final EditText text3 = (EditText) v.findViewById(R.id.text3);
    final EditText text4 = (EditText) v.findViewById(R.id.text4);

    // Focus starts on the first digit.
    picker1.requestFocus();

    // Focusing a digit's text swaps it for its picker so the value can be changed; the picker
    // listeners below do the reverse. The same pattern repeats for all four slots.
    text1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public void onFocusChange(View v, boolean hasFocus) {
        if (v == text1 && hasFocus == true) {
          picker1.setVisibility(View.VISIBLE);
          picker1.requestFocus();
          text1.setVisibility(View.GONE);
        }
      }
    });
    text2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public void onFocusChange(View v, boolean hasFocus) {
        if (v == text2 && hasFocus == true) {
          picker2.setVisibility(View.VISIBLE);
          picker2.requestFocus();
          text2.setVisibility(View.GONE);
        }
      }
    });
    text3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public void onFocusChange(View v, boolean hasFocus) {
        if (v == text3 && hasFocus == true) {
          picker3.setVisibility(View.VISIBLE);
          picker3.requestFocus();
          text3.setVisibility(View.GONE);
        }
      }
    });
    text4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public void onFocusChange(View v, boolean hasFocus) {
        if (v == text4 && hasFocus == true) {
          picker4.setVisibility(View.VISIBLE);
          picker4.requestFocus();
          text4.setVisibility(View.GONE);
        }
      }
    });
    // When a picker loses focus, its digit is copied into its text and the text replaces it, so
    // digits not being edited still show their value.
    picker1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public void onFocusChange(View v, boolean hasFocus) {
        if (v == picker1 && hasFocus == false) {
          text1.setText("" + picker1.getValue());
          picker1.setVisibility(View.GONE);
          text1.setVisibility(View.VISIBLE);
        }
      }
    });
    picker2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public void onFocusChange(View v, boolean hasFocus) {
        if (v == picker2 && hasFocus == false) {
          text2.setText("" + picker2.getValue());
          picker2.setVisibility(View.GONE);
          text2.setVisibility(View.VISIBLE);
        }
      }
    });
    picker3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public void onFocusChange(View v, boolean hasFocus) {
        if (v == picker3 && hasFocus == false) {
          text3.setText("" + picker3.getValue());
          picker3.setVisibility(View.GONE);
          text3.setVisibility(View.VISIBLE);
        }
      }
    });
    picker4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public void onFocusChange(View v, boolean hasFocus) {
        if (v == picker4 && hasFocus == false) {
          text4.setText("" + picker4.getValue());
          picker4.setVisibility(View.GONE);
          text4.setVisibility(View.VISIBLE);
        }
      }
    });


    builder.setView(v);

    final AlertDialog alert = builder.create();
    // Back or a touch outside cancels the dialog, and the cancel listener reverts the toggle that
    // opened it.
    alert.setCancelable(true);
    alert.setCanceledOnTouchOutside(true);
    alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
      public void onCancel(DialogInterface dialog) {
        resetPreference(sharedPreferences, key);
      }
    });
    // If the dialog has a positive button, it is made focusable so D-pad and touch navigation can
    // reach it.
    alert.setOnShowListener(new AlertDialog.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        final Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
          positiveButton.setFocusable(true);
          positiveButton.setFocusableInTouchMode(true);
        }
      }
    });
    alert.show();


    // Final copy of existingPinCode, which is reassigned above and so cannot be read inside the
    // anonymous listeners.
    final boolean hadExistingPinCode = existingPinCode;

    // Only key-up events are handled; anything else returns false and falls through to default
    // handling. A or D-pad center moves on to the next digit by focusing its text, which swaps in
    // that slot's picker.
    picker1.setOnKeyListener(new View.OnKeyListener() {
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // If the event was triggered by the picker, and the action is "up", and if the up action is A or the center button, we do stuff.
        if (v == picker1 && event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
          text2.requestFocus();
        } else if(v == picker1 && mIsAmazonTV && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
          picker1.setValue(pickerValue(picker1.getValue(), 1));
        } else if(v == picker1 && mIsAmazonTV && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
          picker1.setValue(pickerValue(picker1.getValue(), 9));
        } else {
          return false;
        }
        return true;
      }
    });
    picker2.setOnKeyListener(new View.OnKeyListener() {
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // If the event was triggered by the picker, and the action is "up", and if the up action is A or the center button, we do stuff.
        if (v == picker2 && event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
          text3.requestFocus();
        } else if (v == picker2 && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BUTTON_X) {
          text1.requestFocus();
        } else if(v == picker2 && mIsAmazonTV && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
          picker2.setValue(pickerValue(picker2.getValue(), 1));
        } else if(v == picker2 && mIsAmazonTV && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
          picker2.setValue(pickerValue(picker2.getValue(), 9));
        } else {
          return false;
        }
        return true;
      }
    });
    picker3.setOnKeyListener(new View.OnKeyListener() {
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // If the event was triggered by the picker, and the action is "up", and if the up action is A or the center button, we do stuff.
        if (v == picker3 && event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
          text4.requestFocus();
        } else if (v == picker3 && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BUTTON_X) {
          text2.requestFocus();
        } else if(v == picker3 && mIsAmazonTV && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
          picker3.setValue(pickerValue(picker3.getValue(), 1));
        } else if(v == picker3 && mIsAmazonTV && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
          picker3.setValue(pickerValue(picker3.getValue(), 9));
        } else {
          return false;
        }
        return true;
      }
    });
    picker4.setOnKeyListener(new View.OnKeyListener() {
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // If the event was triggered by the picker, and the action is "up", and if the up action is A or the center button, we do stuff.
        if (v == picker4 && event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
          // Digits are joined in slot order; for example, pickers at 1, 0, 4, 7 give "1047".
          String value = String.valueOf(picker1.getValue()) + String.valueOf(picker2.getValue()) + String.valueOf(picker3.getValue()) + String.valueOf(picker4.getValue());
          // No PIN set yet: the entered digits become the PIN and the toggle is kept.
          if(!hadExistingPinCode) {
            mEnvironment.setPrefParentalControlsPinCode(value);
            mFirstVisit = false;
            Toast.makeText(getActivity(), R.string.tv_access_controls_new_pin_code_created, Toast.LENGTH_SHORT).show();
          }
          else if (hadExistingPinCode && !pinCode.equals(value)) {
            Toast.makeText(getActivity(), R.string.tv_access_controls_wrong_pin_code_entered, Toast.LENGTH_SHORT).show();
            resetPreference(sharedPreferences, key);
          }
          else {
            mFirstVisit = false;
          }
          // The dialog closes in all three cases; only the mismatch case reverts the preference.
          alert.dismiss();
        } else if (v == picker4 && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BUTTON_X) {
          text3.requestFocus();
        } else if(v == picker4 && mIsAmazonTV && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
          picker4.setValue(pickerValue(picker4.getValue(), 1));
        } else if(v == picker4 && mIsAmazonTV && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
          picker4.setValue(pickerValue(picker4.getValue(), 9));
        } else {
          return false;
        }
        return true;
      }
    });
  }


  /**
   * Adds j to digit i with wrap-around in 0..9, so a j of 1 steps up and a j of 9 steps down; for
   * example, 9 and 1 give 0, and 3 and 9 give 2.
   */
  protected int pickerValue(int i, int j) {
    return (i+j)%10;
  }

  /**
   * Inverts the stored boolean for aKey and updates the matching widget. It does not restore a
   * saved copy: stored true, just switched on, writes false, and stored false writes true.
   * mIgnoreChange is set first so the next change event the listener receives is swallowed.
   */
  private void resetPreference(SharedPreferences sharedPreferences, String aKey) {
    mIgnoreChange = true;
    boolean originalValue = false;
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
    if (!sharedPreferences.getBoolean(aKey, false)) {
      originalValue = true;
    }
    editor.putBoolean(aKey, originalValue);
    editor.commit();
    DMAEnvironment env = mEnvironment;
    // The "AccessControls" key is read as a SwitchPreference; any other key routed here must be a
    // CheckBoxPreference for the cast to succeed.
    if (aKey.equals("AccessControls")) {
      SwitchPreference pref = (SwitchPreference) super.findPreference(aKey);
      pref.setChecked(originalValue);
    }
    else {
      CheckBoxPreference pref = (CheckBoxPreference) super.findPreference(aKey);
      pref.setChecked(originalValue);
    }
  }

}
