/*
 * Supplies the title, text and image URL used when an item is shared, with a setter so the image
 * URL can be swapped.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.interfaces;

import android.content.Context;

public interface Shareable {

    String getShareTitle();

    /**
     * Takes a Context so implementations can build the text from app resources.
     */
    String getShareText(Context context);

    String getSharedImageUrl();

    void setSharedImageUrl(String imageUrl);
}
