package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/** Stand-in for ExoPlayer 2's HttpDataSource. */
public interface HttpDataSource extends DataSource {
    interface Factory extends DataSource.Factory {
        @Override
        HttpDataSource createDataSource();
    }

    /** The server answered with a status outside 2xx. */
    final class InvalidResponseCodeException extends IOException {
        public final int responseCode;

        public InvalidResponseCodeException(int responseCode, String url) {
            super("Response code: " + responseCode + " for " + url);
            this.responseCode = responseCode;
        }
    }
}
