package com.evtetec.studios.android.cathoid.model;

import java.util.List;

public class Chapters {
    private List<Chapter> mChapters;

    public Chapters(final List<Chapter> child) {
        mChapters = child;
    }

    public boolean isEmpty() {
        return mChapters ==  null || mChapters.isEmpty();
    }

    /**
     * get and getStartTime guard only the empty case; a position out of range still throws.
     */
    public Chapter get(int position) {
        return (isEmpty() ? null : mChapters.get(position));
    }

    public int getStartTime(int position) {
        return (isEmpty() ? -1 : mChapters.get(position).startTime);
    }

    /**
     * Returns the index before the first chapter that starts after the given position.
     */
    public int getIndexFromTime(int videoPosition) throws NoChaptersException, CouldNotFindChapterIndexException {
        if (isEmpty()) {
            throw new NoChaptersException();
        }
        // Example: with starts 0, 100 and 200 and position 150, the loop stops at the chapter
        // starting at 200 (index 2) and returns 1. Position 100 returns 1, and a position before
        // the first start returns -1.
        int index = 0;
        for (Chapter chapter : mChapters) {
            // Null chapters are skipped but still counted, which keeps indexes aligned with the
            // list.
            if (chapter != null && chapter.startTime > videoPosition) {
                return index -1;
            }
            index++;
        }
        // Reached when the position is after every chapter start.
        return index - 1;
    }

    public int size() {
        return (isEmpty()) ? 0 : mChapters.size();
    }

    public class NoChaptersException extends Exception {
    }
    public class CouldNotFindChapterIndexException extends Exception {
    }
}
