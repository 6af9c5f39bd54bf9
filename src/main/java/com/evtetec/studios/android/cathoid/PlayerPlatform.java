/*
 * Each constant answers true to exactly one of isTv and isTouch.
 */
package com.evtetec.studios.android.cathoid;

public enum PlayerPlatform {
    TOUCH,
    TV,
    AMAZON_KF,
    AMAZON_TV;

    public boolean isTv() {
        return this == TV || this == AMAZON_TV;
    }

    public boolean isTouch() {
        return this == TOUCH || this == AMAZON_KF;
    }
}
