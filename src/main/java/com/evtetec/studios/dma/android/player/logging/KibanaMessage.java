/*
 * Holds one log record whose fields Gson turns into the request body that KibanaLogger sends.
 * Instances can only be made through Builder, whose constructor fills project, application,
 * environment, swid, token seconds left and app version from constants, DataCache and the package
 * manager, and sets the free-text fields to "None". The setters then override those text fields in
 * a chained call, and create hands back the built record.
 */
package com.evtetec.studios.dma.android.player.logging;

import android.content.pm.PackageManager;

import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.studios.dma.android.player.cast.CastApplication;

public class KibanaMessage {

    private String project;
    private String application;
    private String environment;
    private String developerMessage;
    private String displayedMessage;
    private String displayedTitle;
    private String swid;
    /**
     * Stays 0 when the auth value is absent.
     */
    private long authTokenSecondsRemaining;
    private String guid;
    private String error;
    private String applicationVersion;
    
    /**
     * Private, so Builder is the only way to create a record.
     */
    private KibanaMessage() {
        /* private constructor */
    }

    public static class Builder {
        /* KibanaMessage might be worth making immutable in case someone tries to leverage its message
        and change its contents before it's logged, which would be bad. */
        KibanaMessage mMessage = new KibanaMessage();

        public Builder() {
            mMessage.project = KibanaConstants.PROJECT_NAME;
            mMessage.application = KibanaConstants.APPLICATION_NAME;
            mMessage.environment = DataCache.getServerTypeLabel();

            final String swid = DataCache.getAuthValue("swid");
            // "None" stands in when no swid is cached, so the field is never null.
            mMessage.swid = null != swid ? swid : "None";

            long authTokenSecondsRemaining = 0;
            // Parsed with Long.parseLong; a non-numeric string throws NumberFormatException out of
            // this constructor.
            final String authTokenSecondsRemainingString = DataCache.getAuthValue("authenticationTokenSecondsRemaining");
            if (null != authTokenSecondsRemainingString) {
                authTokenSecondsRemaining = Long.parseLong(authTokenSecondsRemainingString);
            }
            mMessage.authTokenSecondsRemaining = authTokenSecondsRemaining;

            try {
                // versionName of the app's own package; if the lookup throws NameNotFoundException
                // the version becomes an empty string.
                mMessage.applicationVersion = CastApplication.getAppContext().getPackageManager().getPackageInfo(CastApplication.getAppContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
               mMessage.applicationVersion = "";
            }

            // Gson leaves null fields out by default, so these defaults make each text field
            // appear in the JSON even when the caller sets nothing.
            mMessage.error = "None";
            mMessage.developerMessage = "None";
            mMessage.displayedTitle = "None";
            mMessage.displayedMessage = "None";
            mMessage.guid = "None";
        }

        public Builder setError(final String error) {
            mMessage.error = error;
            return this;
        }

        public Builder setError(final int errorCode) {
            // Example: 404 becomes "Error Code: 404".
            mMessage.error = "Error Code: " + errorCode;
            return this;
        }

        public Builder setDeveloperMessage(final String developerMessage) {
            mMessage.developerMessage = developerMessage;
            return this;
        }

        public Builder setDisplayedTitle(final String displayedTitle) {
            mMessage.displayedTitle = displayedTitle;
            return this;
        }

        public Builder setDisplayedMessage(final String displayedMessage) {
            mMessage.displayedMessage = displayedMessage;
            return this;
        }

        public Builder setGuid(final String guid) {
            mMessage.guid = guid;
            return this;
        }

        public KibanaMessage create() {
            // Returns the record without copying it or checking any field.
            return mMessage;
        }
    }
}
