package com.evtetec.studios.android.cathoid.plugin;

/**
 * An interface to notify the player through network to the content source that a new bookmark
 * has been updated, should sync with the backend server.
 */
public interface BookmarkClient {

    /**
     * Called with the seekable id plus the current position and the total duration, so the content
     * source can store a bookmark.
     */
    void saveBookmark(String seekableId, long position, long duration);
}
