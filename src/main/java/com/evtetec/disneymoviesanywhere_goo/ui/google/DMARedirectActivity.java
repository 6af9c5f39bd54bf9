/*
 * Receives the AppAuth redirect through RedirectUriReceiverActivity, then logs the launching
 * intent's extras at error level.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.google;

import android.os.Bundle;
import android.util.Log;

import net.openid.appauth.RedirectUriReceiverActivity;

public class DMARedirectActivity extends RedirectUriReceiverActivity {
  @Override
  public void onCreate(Bundle savedInstanceBundle) {
    super.onCreate(savedInstanceBundle);
    Log.e("BLEH", "DMARedirectActivity CALLED + " + getIntent().getExtras());

  }
}
