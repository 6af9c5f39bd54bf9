/*
 * Shows a long toast with a custom layout that greets the guest of the given profile. It uses a
 * personal greeting when the profile has a first name and a generic one otherwise, with the
 * profile's email beneath.
 */
package com.evtetec.id.android.localdata.sso;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evtetec.id.android.DIDProfile;
import com.evtetec.id.android.DIDUtils;
import com.evtetec.id.android.R;

/**
 * The toast that greets a guest signed in through SSO.
 */
class DIDSSOWelcomeView {
    private final Context mContext;
    private final DIDProfile mProfile;

    DIDSSOWelcomeView(Context context, DIDProfile profile) {
        mContext = context;
        mProfile = profile;
    }

    void showWelcomeMessage() {
        // The layout is inflated with no parent because a toast view has no container, so layout
        // params on the layout's root are not applied.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.did_sso_welcome_toast, null);
        String firstName = mProfile.getFirstName();
        ((TextView) layout.findViewById(R.id.did_greeting_textView)).setText(DIDUtils.isNullOrEmpty(firstName)
                ? mContext.getString(R.string.did_sso_greeting_default)
                : mContext.getString(R.string.did_sso_greeting, firstName));
        ((TextView) layout.findViewById(R.id.did_email_textView)).setText(mProfile.getEmail());
        // A toast with a custom view is built through the constructor, since makeText only takes
        // text.
        Toast toast = new Toast(mContext);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
