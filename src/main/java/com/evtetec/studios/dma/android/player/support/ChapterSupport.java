/*
 * Keeps a shallow copy of a media chapter list and answers index, start-time and count queries on
 * it, treating a null or empty list as having no chapters. setContent replaces the list and
 * doCleanUp drops it; index-based lookups expect an index within range.
 */
package com.evtetec.studios.dma.android.player.support;

import com.evtetec.studios.dma.android.player.model.MediaChapter;

import java.util.ArrayList;

public class ChapterSupport {

    private ArrayList<MediaChapter> mMediaChapters;

    public void setContent(ArrayList<MediaChapter> mediaChapter) {
        if (mediaChapter != null) {
            // clone copies the list but shares the MediaChapter objects, so later adds or removes
            // on the caller's list do not change this one.
            mMediaChapters = (ArrayList<MediaChapter>)mediaChapter.clone();
        } else {
            mMediaChapters = null;
        }
    }

    public boolean isEmpty() {
        return mMediaChapters == null || mMediaChapters.isEmpty();
    }

    public MediaChapter getChapter(int index) {
        // Empty gives null, but an out-of-range index on a non-empty list throws
        // IndexOutOfBoundsException.
        return isEmpty() ? null : mMediaChapters.get(index);
    }

    public int getStartTime(int index) {
        // Returns -1 when there are no chapters.
        return isEmpty() ? -1 : mMediaChapters.get(index).startTime;
    }

    /**
     * Returns the index just before the first chapter whose start is after currentTime. This
     * assumes ascending start times. For starts 0, 60, 120: time 90 gives 1, time 60 gives 1, and
     * time 200 gives 2. Null chapters are skipped but still counted.
     */
    public int getChapterIndexFromTime(int currentTime) {
        // Stays -1 when empty; a time before the first start, such as 30 with starts 60 and 120,
        // also ends at -1 because index becomes 0 - 1.
        int index = -1;
        int loopIndex = 0;
        if (!isEmpty()) {
            // Kept as the last index when no chapter starts after currentTime.
            index = mMediaChapters.size() - 1;
            for (MediaChapter chapter : mMediaChapters) {
                if (chapter != null) {
                    if (chapter.startTime > currentTime) {
                        index = loopIndex - 1;
                        break;
                    }
                }
                loopIndex++;
            }
        }
        return index;
    }

    public int getNoOfChapters() {
        return isEmpty() ? 0 : mMediaChapters.size();
    }

    public void doCleanUp() {
        if (mMediaChapters != null) {
            // Clearing affects only this class's copy, since setContent stored a clone rather than
            // the caller's list.
            mMediaChapters.clear();
            mMediaChapters = null;
        }
    }
}
