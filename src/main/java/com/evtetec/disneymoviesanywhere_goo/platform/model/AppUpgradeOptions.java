/*
 * Parses the server's upgrade advice for this device, OS and app version and answers whether an
 * upgrade is offered or required. Both checks run the raw upgradeOption string through the private
 * Upgrade mapping each time they are called.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class AppUpgradeOptions {

    public static final String DEVICE = "device";
    public static final String OS_VERSION = "osVersion";
    public static final String APP_VERSION = "appVersion";
    public static final String UPGRADE_OPTION = "upgradeOption";
    public static final String UPGRADE_URL = "upgradeURL";
    public static final String MESSAGE = "message";

    private enum Upgrade {
        NONE,
        OPTIONAL,
        REQUIRED,
        UNKNOWN;

        /**
         * Exact, case-sensitive match: "Optional" gives OPTIONAL, but "optional" or any other text
         * gives UNKNOWN. A null string throws NullPointerException from the switch.
         */
        public static Upgrade getUpgrade(String upgradeType) {
            Upgrade upgrade;
            switch (upgradeType) {
                case "None":
                    upgrade = NONE;
                    break;
                case "Optional":
                    upgrade = OPTIONAL;
                    break;
                case "Required":
                    upgrade = REQUIRED;
                    break;
                default:
                    upgrade = UNKNOWN;
                    break;
            }
            return upgrade;
        }
    }

    @SerializedName(DEVICE)
    private String device;

    @SerializedName(OS_VERSION)
    private String osVersion;

    @SerializedName(APP_VERSION)
    private String appVersion;

    @SerializedName(UPGRADE_OPTION)
    private String upgradeOption;

    @SerializedName(UPGRADE_URL)
    private String upgradeUrl;

    @SerializedName(MESSAGE)
    private String message;

    public String getDevice() { return device; }

    public String getOsVersion() { return osVersion; }

    public String getAppVersion() { return appVersion; }

    public String getUpgradeOption() { return upgradeOption; }

    public String getUpgradeUrl() { return upgradeUrl; }

    public String getMessage() { return message; }

    /**
     * True for OPTIONAL and REQUIRED; NONE and UNKNOWN leave it false. For example, "Optional"
     * gives true here but false from isUpgradeRequired.
     */
    public boolean isUpgradeAvailable() {
        boolean upgradeAvailable = false;
        Upgrade upgrade = Upgrade.getUpgrade(upgradeOption);
        switch (upgrade) {
            case REQUIRED:
                upgradeAvailable = true;
                break;
            case OPTIONAL:
                upgradeAvailable = true;
                break;
        }
        return upgradeAvailable;
    }

    /**
     * True only for REQUIRED, so "Required" is the only value that gives true from both methods.
     */
    public boolean isUpgradeRequired() {
        boolean upgradeRequired = false;
        Upgrade upgrade = Upgrade.getUpgrade(upgradeOption);
        switch (upgrade) {
            case REQUIRED:
                upgradeRequired = true;
                break;
        }
        return upgradeRequired;
    }
}
