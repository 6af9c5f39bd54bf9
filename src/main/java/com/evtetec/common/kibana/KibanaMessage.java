/*
 * Holds one log record for the Kibana server, built through the nested Builder. The Builder
 * constructor fills every field up front. Project and application come from KibanaConstants, the
 * environment from the static value last passed to setEnvironment, the user id and token lifetime
 * from DataCache, and version and build type from the app context; the remaining fields get
 * "None". Setters then overwrite single fields. KibanaLogger serializes the private fields with
 * Gson using lower-case underscore names, so developerMessage is sent as developer_message.
 */
package com.evtetec.common.kibana;

import android.content.Context;
import android.content.pm.PackageManager;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.DataCache;
import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.utils.Util;

/**
 * Represents a message that will be posted to the Kibana server.
 */
public class KibanaMessage implements L.Reportable {
    /**
     * Created by the private constructor without a Builder, so its strings are null and
     * authTokenSecondsRemaining is 0.
     */
    public static final KibanaMessage NO_MESSAGE = new KibanaMessage();
    private static String ENVIRONMENT = "unknown";
    private String project;
    private String application;
    private String environment;
    private String swid;
    private String guid;
    private long authTokenSecondsRemaining;
    private String applicationVersion;
    private String buildType;
    private String error;
    private String developerMessage;
    private String displayedTitle;
    private String displayedMessage;

    private KibanaMessage() {
    }

    /**
     * Sets the environment reported with every message built afterwards.
     * @param environment
     */
    public static void setEnvironment(final String environment) {
        ENVIRONMENT = environment;
    }

    public static class Builder {
        KibanaMessage mMessage;

        public Builder() {
            mMessage = new KibanaMessage();
            mMessage.project = KibanaConstants.PROJECT_NAME;
            mMessage.application = KibanaConstants.APPLICATION_NAME;
            // The static value is read only when a Builder is constructed, so setEnvironment
            // affects messages built afterwards, not builders already created.
            mMessage.environment = KibanaMessage.ENVIRONMENT;
            String swid = DataCache.getAuthValue("swid");
            mMessage.swid = (swid != null) ? swid : "None";
            String authenticationTokenSecondsRemaining = DataCache.getAuthValue("authenticationTokenSecondsRemaining");
            // A missing value becomes 0; a present value that is not a decimal long makes
            // Long.parseLong throw NumberFormatException out of the constructor.
            mMessage.authTokenSecondsRemaining = (authenticationTokenSecondsRemaining != null) ? Long.parseLong(authenticationTokenSecondsRemaining) : 0;
            try {
                Context context = PlayerManager.getInstance().getAppContext();
                mMessage.applicationVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                mMessage.applicationVersion = "";
            }
            mMessage.buildType = Util.isInDebugMode(PlayerManager.getInstance().getAppContext()) ? "debug" : "release";
            mMessage.error = "None";
            mMessage.developerMessage = "None";
            mMessage.displayedTitle = "None";
            mMessage.displayedMessage = "None";
            mMessage.guid = "None";
        }

        public Builder setError(String s) {
            mMessage.error = s;
            return this;
        }

        public Builder setError(int i) {
            // For example, setError(404) stores "Error Code: 404".
            mMessage.error = "Error Code: " + i;
            return this;
        }

        public Builder setDeveloperMessage(String s) {
            mMessage.developerMessage = s;
            return this;
        }

        public Builder setDisplayedTitle(String s) {
            mMessage.displayedTitle = s;
            return this;
        }

        public Builder setDisplayedMessage(String s) {
            mMessage.displayedMessage = s;
            return this;
        }

        public Builder setGuid(String s) {
            mMessage.guid = s;
            return this;
        }

        /**
         * Returns the same instance the setters mutate, so calling a setter after create() changes
         * the message already handed out.
         */
        public KibanaMessage create() {
            return mMessage;
        }
    }
}
