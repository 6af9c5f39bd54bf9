/*
 * Runs prepare with the same Context on every offer in list order, so each one picks its image
 * URL.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import android.content.Context;

import java.util.ArrayList;

public class OfferList extends ArrayList<Offer> {

    public void prepare(Context context) {
        for(Offer offer : this) {
            offer.prepare(context);
        }
    }
}
