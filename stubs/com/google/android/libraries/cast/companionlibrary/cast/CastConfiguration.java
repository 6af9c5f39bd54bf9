// Stand-in for the Cast Companion Library's CastConfiguration.
package com.google.android.libraries.cast.companionlibrary.cast;

import com.google.android.libraries.cast.companionlibrary.cast.player.VideoCastControllerActivity;

public class CastConfiguration {

    private final Class<?> mTargetActivity;
    private final String mNamespace;

    private CastConfiguration(Builder builder) {
        mTargetActivity = builder.mTargetActivity;
        mNamespace = builder.mNamespace;
    }

    public Class<?> getTargetActivity() {
        return mTargetActivity;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public static class Builder {
        private Class<?> mTargetActivity = VideoCastControllerActivity.class;
        private String mNamespace;

        /**
         * applicationId is dropped; the library keeps it.
         */
        public Builder(String applicationId) {
        }

        public Builder addNamespace(String namespace) {
            // Keeps only the last namespace; the library collects each one added.
            mNamespace = namespace;
            return this;
        }

        public Builder enableDebug() {
            return this;
        }

        public CastConfiguration build() {
            return new CastConfiguration(this);
        }
    }
}
