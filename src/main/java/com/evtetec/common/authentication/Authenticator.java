/*
 * Obtains a Google OAuth token for an account and scope on a background AsyncTask and passes it to
 * a listener. The token is taken from GoogleAuthUtil and then cleared from its cache, so each
 * request asks for a fresh token. Failures go to the listener's onError from the background
 * thread, and a non-empty token goes to onSuccess on the main thread.
 */
package com.evtetec.common.authentication;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Authenticator {

    public void getAuthCode(Context context, String email, String scope, AuthenticatorListener listener) {
        // The application context is passed so the task does not hold on to an activity while it
        // runs.
        new GetAccessTokenTask(context.getApplicationContext(), email, scope, listener).execute();
    }

    private class GetAccessTokenTask extends AsyncTask<Void, Void, String> {
        private static final String NAME_KEY = "given_name";
        private String mEmail;
        private String mScope;
        private Context mContext;
        private AuthenticatorListener mListener;

        GetAccessTokenTask(Context context, String email, String scope, AuthenticatorListener listener) {
            mContext = context;
            mScope = scope;
            mEmail = email;
            mListener = listener;
        }

        @Override
        protected String doInBackground(Void... params) {
            String token;

            try {
                token = fetchToken();
                if (token == null) {
                    // A null token, which follows a GoogleAuthException, becomes an empty string
                    // so that onPostExecute can call isEmpty without a null check.
                    token = "";
                }
            } catch (IOException e) {
                // This runs on the background thread, while onSuccess runs on the main thread, so
                // a listener must handle both threads.
                mListener.onError(e);
                token = "";
            }

            return token;
        }

        @Override
        protected void onPostExecute(String token) {
            super.onPostExecute(token);
            // An empty token means the failure was already reported, so no success call is made.
            if (!token.isEmpty()) {
                mListener.onSuccess(token);
            }
        }

        private String readResponse(InputStream is) throws IOException {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] data = new byte[2048];
            int len;

            // The stream is read in 2048-byte chunks until read returns -1. All the bytes are then
            // decoded as UTF-8 at once, so a multibyte character split across two chunks still
            // decodes correctly.
            while ((len = is.read(data, 0, data.length)) >= 0) {
                bos.write(data, 0, len);
            }

            return new String(bos.toByteArray(), "UTF-8");
        }

        private String getFirstName(String jsonResponse) throws JSONException {
            JSONObject profile = new JSONObject(jsonResponse);
            return profile.getString(NAME_KEY);
        }

        protected String fetchToken() throws IOException {
            String token = null;
            try {
                token = GoogleAuthUtil.getToken(mContext, mEmail, mScope);
                // Clearing the token from the local cache right after getting it makes the next
                // getToken call fetch a new token instead of returning this cached one. The
                // returned string is still handed to the caller.
                GoogleAuthUtil.clearToken(mContext, token);

            } catch (GoogleAuthException fatalException) {
                // The exception is reported here and null is returned, which doInBackground turns
                // into an empty token.
                mListener.onError(fatalException);
            }
            return token;
        }
    }

    public interface AuthenticatorListener {
        public void onSuccess(String token);

        public void onError(Exception e);

    }
}
