/*
 * Keeps a single sign-on assertion in three places (an in-memory field, a WebView cookie on
 * DOMAIN_URL, and the file sso.dat under the app's files directory) and syncs them. Every workflow
 * method first checks DisneyIDWebConfig.getSsoEnabled(), so turning SSO off at run time makes them
 * do nothing. handleResponse drives the flow: response code 3 reads the assertion (memory, then
 * cookie, then file), writes it back as a cookie and saves it to the file, while code 4 clears all
 * three.
 */
package com.evtetec.id.android.webclient;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

final class DisneyIDWebSSOManager {
    private final static String TAG = DisneyIDWebSSOManager.class.getSimpleName();

    private static final String SSO_ASSERTION_KEY = "ssoAssertion";
    private static final String DOMAIN = ".idp.example";
    
    private static final String FILES_DIR = "/DisneyID/files/";
    private static final String FILENAME = "sso.dat";
    
    private Context mContext;
    private String ssoAssertion;
    private String DOMAIN_URL = "https://login.idp.example";
    private boolean mExternalStorageAvailable;
    private boolean mExternalStorageWriteable;

    /**
     * mContext, DOMAIN_URL and the storage flags are set only when SSO is enabled at construction
     * time; later methods rely on them.
     */
    protected DisneyIDWebSSOManager(Context context, String domain) {
        if (DisneyIDWebConfig.getSsoEnabled()) {
            mContext = context;
            if (domain != null) {
                // keep everything up to and including the cookie domain
                int index = domain.indexOf(DOMAIN);
                DOMAIN_URL = domain.substring(0, index + DOMAIN.length());
            }

            // Creates the sync manager so the later CookieSyncManager.getInstance().sync() calls
            // in setSSO and flushSSO have an instance to use.
            CookieSyncManager.createInstance(mContext);

            checkStorage();
            if (mExternalStorageAvailable && mExternalStorageWriteable) {
                File file = getSSOFile();
                // Creates an empty file ahead of time, so the first load finds a file; an empty
                // file loads as null.
                if (!file.exists()) {
                    try {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    } catch (IOException e) {
                        Log.e(TAG, "Error creating sso file");
                    }
                }
            }
        }
    }
    
    /**
     * Overwrites the whole file with the assertion. Returns false when the storage flag says it is
     * not writeable or when writing fails.
     */
    private boolean saveSSOToFile(String ssoAssertion) {
        boolean saved = false;
        if (!mExternalStorageWriteable) {
            Log.d(TAG, "External storage not writeable");
        } else {
            try {
                FileOutputStream fos = new FileOutputStream(getSSOFile());
                try {
                    OutputStreamWriter writer = new OutputStreamWriter(fos);
                    writer.write(ssoAssertion);
                    // Closing the writer flushes its buffered characters before the stream is
                    // closed in the finally block.
                    writer.close();
                } finally {
                    fos.close();
                }
                saved = true;
            } catch (IOException e) {
                Log.e(TAG, "Error saving sso file");
            }
        }
        return saved;
    }
    
    /**
     * Returns null when storage is unavailable, when the file is missing or unreadable (logged as
     * an IOException), or when the file is empty.
     */
    private String loadSSOFromFile() {
        String ssoAssertion = null;
        if (!mExternalStorageAvailable) {
            Log.d(TAG, "External storage not available");
        } else {
            try {
                FileInputStream fis = new FileInputStream(getSSOFile());
                StringBuilder ssoBuilder = new StringBuilder();
                try {
                    InputStreamReader reader = new InputStreamReader(fis);
                    int bit;
                    while ((bit = reader.read()) != -1) {
                        ssoBuilder.append((char)bit);
                    }
                } finally {
                    fis.close();
                }
                ssoBuilder.trimToSize();
                ssoAssertion = ssoBuilder.toString();
                ssoAssertion = ssoAssertion.equals("") ? null : ssoAssertion;
            } catch (IOException e) {
                Log.e(TAG, "Error loading sso file");
            }
        }
        return ssoAssertion;
    }
    
    /**
     * Returns false when storage is not writeable or when File.delete fails.
     */
    private boolean deleteSSOFile() {
        boolean deleted;
        if (!mExternalStorageWriteable) {
            Log.d(TAG, "External storage not writeable");
            deleted = false;
        } else {
            deleted = getSSOFile().delete();
        }
        return deleted;
    }
    
    /**
     * Clears the in-memory value, removes every session cookie (not just the SSO one) and deletes
     * the file. The result reports only whether the file was deleted.
     */
    boolean flushSSO() {
        boolean flushed = false;
        if (DisneyIDWebConfig.getSsoEnabled()) {
            Log.d(TAG, "Flushed sso");
            ssoAssertion = null;

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();

            flushed = deleteSSOFile();
        }
        return flushed;
    }

    void setSSO() {
        if (DisneyIDWebConfig.getSsoEnabled()) {
            // Loads the assertion from memory, cookie or file before writing it, so a value found
            // in only one place is copied to the others.
            getSSO(); // initialize ssoAssertion if it hasn't already been set
            if (ssoAssertion != null) {
                CookieSyncManager.createInstance(mContext);

                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // Builds a cookie such as "ssoAssertion=abc; Domain=.idp.example", so it is sent
                // to every host under that domain.
                String ssoVal = String.format("%s=%s; Domain=%s", SSO_ASSERTION_KEY, ssoAssertion, DOMAIN);
                cookieManager.setCookie(DOMAIN_URL, ssoVal);
                CookieSyncManager.getInstance().sync();

                saveSSOToFile(ssoAssertion);

                Log.d(TAG, "Set " + SSO_ASSERTION_KEY + " cookie");
            }
        }
    }

    /**
     * Checks only the in-memory field, so it stays false until getSSO or setSSO has loaded a
     * value.
     */
    boolean shouldAttemptSSO() {
        return (ssoAssertion != null) && DisneyIDWebConfig.getSsoEnabled();
    }
    
    /**
     * Looks in memory first, then the cookie, then the file; the first value found is cached in
     * ssoAssertion.
     */
    private String getSSO() {
        String sso;
        if (this.ssoAssertion != null) {
            sso = this.ssoAssertion;
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            String cookieString = cookieManager.getCookie(DOMAIN_URL);
            if (cookieString != null) {
                for (String cookie : cookieString.split(";")) {
                    // A limit of 2 keeps any '=' inside the value: " ssoAssertion=a=b" becomes
                    // ["ssoAssertion", "a=b"] once the name is trimmed.
                    String[] cookieVal = cookie.split("=", 2);
                    cookieVal[0] = cookieVal[0].trim();
                    if ((cookieVal.length == 2) && cookieVal[0].equals(SSO_ASSERTION_KEY)) {
                        this.ssoAssertion = cookieVal[1];
                        break;
                    }
                }
            }

            if (this.ssoAssertion == null) {
                this.ssoAssertion = loadSSOFromFile();
            }

            sso = this.ssoAssertion;
        }
        return sso;
    }
    
    // utility methods
    
    private File getSSOFile() {
        // The child path is resolved under the files directory, giving
        // filesDir/DisneyID/files/sso.dat.
        return new File(mContext.getFilesDir(), FILES_DIR + FILENAME);
    }
    
    /* Checks if external storage is available for read and write */
    private void checkStorage() {
        // Runs only once, from the constructor, so the flags reflect the storage state at
        // construction time.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
    }

    // workflow methods

    void handleResponse(DisneyIDWebResponse response) {
        if (DisneyIDWebConfig.getSsoEnabled()) {
            // 3 stores the sso assertion, 4 clears it
            if (response.getResponseCode() == 3) {
                setSSO();
            } else if (response.getResponseCode() == 4) {
                flushSSO();
            }
        }
    }
}
