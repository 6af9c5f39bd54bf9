package com.evtetec.studios.dma.android.player.plugin;

/**
 * This class is used to call when should save position to disney player.
 * It is used to pass resume point to disney player.
 *
 */
public interface BookmarkClient {

    /**
     * Interface method to implement to save a bookmark to the video player
     *
     * @param guid the unique identifier of the current asset
     * @param position current time of the film in milliseconds
     * @param duration total time of the film in milliseconds
     */
    void saveBookmark(String guid, long position, long duration);

}
