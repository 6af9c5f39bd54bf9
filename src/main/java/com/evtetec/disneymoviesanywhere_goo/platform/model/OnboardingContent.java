/*
 * Groups the connect-account and connect-success screen contents with their shared media root URL.
 * prepare passes the device type, density and ordering map, plus mediaRootUrl, to every success
 * variant and to the first connect-account entry, which is the only one getConnectAccount exposes.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class OnboardingContent {
    public static final String CONNECT_ACCOUNT = "connectAccount";
    public static final String CONNECT_SUCCESS = "connectSuccess";
    public static final String MEDIA_ROOT = "mediaRootUrl";

    @SerializedName(CONNECT_ACCOUNT)
    private List<OnboardingConnectAccountContent> connectAccount;

    @SerializedName(CONNECT_SUCCESS)
    private List<OnboardingConnectAccountContent> connectSuccess;

    @SerializedName(MEDIA_ROOT)
    private String mediaRootUrl;

    public String getMediaRootUrl() {
        return mediaRootUrl;
    }

    public List<OnboardingScreen> getScreenList() {
        return null;
    }

    // The promotion variant is stored at index 1, the regular one at index 0.
    public OnboardingConnectAccountContent getConnectSuccess(boolean promoredeem) {
        if (promoredeem) {
            return connectSuccess.get(1);
        } else {
            return connectSuccess.get(0);
        }
    }

    /**
     * Needs at least one parsed entry; an empty list throws IndexOutOfBoundsException.
     */
    public OnboardingConnectAccountContent getConnectAccount() {
        return connectAccount.get(0);
    }

    public void prepare(boolean isTablet,
                        String screenDensity,
                        Map<String, Integer> screenDensityOrderMap) {
        // Both lists must be non-null here; every connectSuccess entry is prepared, so either
        // getConnectSuccess result is ready afterwards.
        for (OnboardingConnectAccountContent connectAccountContent : connectSuccess) {
            connectAccountContent.prepare(isTablet, screenDensity, screenDensityOrderMap, mediaRootUrl);
        }
        getConnectAccount().prepare(isTablet, screenDensity, screenDensityOrderMap, mediaRootUrl);
    }


}
