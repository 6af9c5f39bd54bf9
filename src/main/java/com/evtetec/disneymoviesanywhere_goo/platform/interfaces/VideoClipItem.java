package com.evtetec.disneymoviesanywhere_goo.platform.interfaces;

import com.evtetec.disneymoviesanywhere_goo.platform.model.Thumbnail;

/**
 * Interface that defines objects that can be shown as a video clip
 */
public interface VideoClipItem {
    String getTitle();
    String getDescription();
    String getContentType();
    String getGuid();
    /**
     * Boxed return types let these be null, and unboxing a null throws NullPointerException.
     */
    Float getClipDuration();
    Integer getExpirationDate();
    Thumbnail getHero();
    Thumbnail getThumbnail();
    boolean isFavorite();
    void setFavorite(boolean isFavorite);
}
