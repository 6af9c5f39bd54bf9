// Stand-in for the Cast SDK's MediaTrack: a text, audio or video track of a media item.
package com.google.android.gms.cast;

public class MediaTrack {

    public static final int TYPE_TEXT = 1;
    public static final int SUBTYPE_CAPTIONS = 2;

    public static class Builder {

        public Builder(long id, int type) {
        }

        public Builder setName(String name) {
            return this;
        }

        public Builder setSubtype(int subtype) {
            return this;
        }

        public Builder setContentId(String contentId) {
            return this;
        }

        public MediaTrack build() {
            return new MediaTrack();
        }
    }
}
