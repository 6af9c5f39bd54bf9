/*
 * Holds one SSO record: refresh token, SWID, namespace, refresh-token expiry, SSO app package name
 * and a user-data string. These are the values DIDAccountManagerBasedSSOStorage reads from and
 * writes to account user data. Instances come from SSOPropertiesBuilder, whose setters return the
 * builder for chaining. build() copies the builder's current values into a new object, so later
 * builder changes do not affect it. Nothing is validated here and any field may be null; the
 * storage decides which fields are required.
 */
package com.evtetec.id.android.localdata.sso;

import android.support.annotation.VisibleForTesting;

import com.evtetec.id.android.processor.DIDInternalElement;

@DIDInternalElement
public class DIDSSOProperties {

    private final String refreshToken;
    private final String swid;
    private final String ssoNamespace;
    /**
     * Kept as a string, the same form in which it is stored in account user data.
     */
    private final String refreshTokenExpires;
    /**
     * Not final like the others, but no setter is shown, so it is set only from the builder.
     */
    private String ssoAppPackageName;
    private final String userData;

    /**
     * Protected so tests and the builder can construct directly; each field is copied once from
     * the builder.
     */
    @DIDInternalElement
    @VisibleForTesting
    protected DIDSSOProperties(SSOPropertiesBuilder builder) {
        refreshToken       = builder.refreshToken;
        swid               = builder.swid;
        ssoNamespace       = builder.ssoNamespace;
        refreshTokenExpires = builder.refreshTokenExpires;
        ssoAppPackageName   = builder.ssoAppPackageName;
        userData           = builder.userData;
    }

    @DIDInternalElement
    public String getRefreshToken() {
        return refreshToken;
    }

    @DIDInternalElement
    public String getSwid() {
        return swid;
    }

    @DIDInternalElement
    public String getSSONamespace() {
        return ssoNamespace;
    }

    @DIDInternalElement
    public String getRefreshTokenExpires() {
        return refreshTokenExpires;
    }

    @DIDInternalElement
    public String getSSOAppPackageName() {
        return ssoAppPackageName;
    }

    @DIDInternalElement
    public String getUserData() {
        // ssoInstantLogin parses this string as a JSON object of guest data.
        return userData;
    }

    @DIDInternalElement
    public static class SSOPropertiesBuilder {

        private String refreshToken;
        private String swid;
        private String ssoNamespace;
        private String refreshTokenExpires;
        private String ssoAppPackageName;
        private String userData;

        @DIDInternalElement
        public SSOPropertiesBuilder refreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        @DIDInternalElement
        public SSOPropertiesBuilder swid(String swid){
            this.swid = swid;
            return this;
        }

        @DIDInternalElement
        public SSOPropertiesBuilder ssoNamespace(String ssoNamespace){
            this.ssoNamespace = ssoNamespace;
            return this;
        }

        @DIDInternalElement
        public SSOPropertiesBuilder refreshTokenExpires(String refreshTokenExpires){
            this.refreshTokenExpires = refreshTokenExpires;
            return this;
        }

        @DIDInternalElement
        public SSOPropertiesBuilder ssoAppPackageName(String ssoAppPackageName){
            this.ssoAppPackageName = ssoAppPackageName;
            return this;
        }

        @DIDInternalElement
        public SSOPropertiesBuilder userData(String userData){
            this.userData = userData;
            return this;
        }

        @DIDInternalElement
        public DIDSSOProperties build(){
            // Each call makes a new object, so one builder can produce several independent
            // records.
            return new DIDSSOProperties(this);
        }
    }
}
