/*
 * A plain mutable holder for one chapter card, filled through its setters and read by the TV
 * player's card views.
 */
package com.evtetec.studios.android.cathoid.ui.tv;

import java.net.URI;

/**
 * A chapter card of the TV player: title, image and start and end times in seconds.
 */
public class Card {
    private String mTitle;
    private String mCardImageUrl;
    private int mStartTime;
    private int mEndTime;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getCardImageUrl() {
        return mCardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        mCardImageUrl = cardImageUrl;
    }

    public URI getCardImageURI() {
        // URI.create throws IllegalArgumentException when the stored string is not a valid URI, so
        // a bad image address fails here rather than in the setter.
        return URI.create(mCardImageUrl);
    }

    public int getStartTime() {
        return mStartTime;
    }

    public void setStartTime(int startTime) {
        mStartTime = startTime;
    }

    public void setEndTime(int endTime) {
        mEndTime = endTime;
    }
}
