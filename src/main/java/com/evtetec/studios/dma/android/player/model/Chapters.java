package com.evtetec.studios.dma.android.player.model;

import java.util.List;

// Wraps the list of chapters, giving the starting time and the url of the associated thumbnails

public class Chapters {

    private List<Chapter> mChapters;

    public Chapters(List<Chapter> chapters) {
        mChapters = chapters;
    }

    public boolean isEmpty() {
        return mChapters == null || mChapters.isEmpty();
    }

    public Chapter get(int index) {
        // Returns null when there are no chapters. Otherwise an out-of-range index throws from the
        // list.
        return isEmpty() ? null : mChapters.get(index);
    }

    public int getStartTime(int index) {
        return isEmpty() ? -1 : mChapters.get(index).startTime;
    }

    public int getIndexFromTime(int timeInSeconds) throws NoChaptersException, CouldNotFindChapterIndexException {
        // Throw if list is empty
        if (isEmpty()) {
            throw new NoChaptersException();
        }

        int i = 0;
        for (final Chapter chapter : mChapters) {
            if (null != chapter) {
                if (chapter.startTime > timeInSeconds) {
                    // Returns the index before the first chapter starting after the time.
                    // With starts 0,60,120: time 90 gives 1, time 60 gives 1, time 0 gives 0, and
                    // time 130 gives 2. Null chapters still count toward the index.
                    return i - 1;
                }
            }
            i++;
        }

        return i - 1;
    }

    public int size() {
        return isEmpty() ? 0 : mChapters.size();
    }

    public class NoChaptersException extends Exception {}
    public class CouldNotFindChapterIndexException extends Exception {}
}
