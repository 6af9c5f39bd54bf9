// Stand-in for the Cast SDK's MediaTrack: a text, audio or video track of a media item.
package com.google.android.gms.cast;

public class MediaTrack {

    public static final int TYPE_TEXT = 1;
    public static final int SUBTYPE_CAPTIONS = 2;

    private final long mId;
    private final int mType;
    private String mName;
    private int mSubtype;
    private String mContentId;

    private MediaTrack(long id, int type) {
        mId = id;
        mType = type;
    }

    public static class Builder {
        private final MediaTrack mTrack;

        public Builder(long id, int type) {
            mTrack = new MediaTrack(id, type);
        }

        public Builder setName(String name) {
            mTrack.mName = name;
            return this;
        }

        public Builder setSubtype(int subtype) {
            mTrack.mSubtype = subtype;
            return this;
        }

        public Builder setContentId(String contentId) {
            mTrack.mContentId = contentId;
            return this;
        }

        public MediaTrack build() {
            return mTrack;
        }
    }
}
