/*
 * List of provider entries with helpers that ask whether a given provider is present or can sell
 * titles. Each helper scans the list in order and stops at the first entry that matches. Ids are
 * compared with case-sensitive equals, so "amazon" does not count as Amazon.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import java.util.ArrayList;

public class DMAProviders extends ArrayList<DMAProvider> {

    public final static String MICROSOFT_ID = "Microsoft";
    public final static String AMAZON_ID = "Amazon";
    public final static String VUDU_ID = "Vudu";
    public final static String VERIZON_ID = "Verizon";
    public final static String GOOGLE_ID = "Google";



    public boolean isVerizonEnabled() {
        for(DMAProvider next: this) {
            // Calling equals on the constant means an entry with a null id simply fails the match.
            if(VERIZON_ID.equals(next.getProviderId())) {
                return true;
            }
        }

        return false;
    }

    public boolean isMicrosoftEnabled() {
        for(DMAProvider next: this) {
            if(MICROSOFT_ID.equals(next.getProviderId())) {
                return true;
            }
        }

        return false;
    }

    public boolean isAmazonEnabled() {
        for(DMAProvider next: this) {
            if(AMAZON_ID.equals(next.getProviderId())) {
                return true;
            }
        }

        return false;
    }

    public boolean isAmazonPurchasingEnabled() {
        for(DMAProvider next: this) {
            // The id test runs first, so canBuy is unboxed only for Amazon entries, and such an
            // entry must carry a retail flag. The loop keeps going past an Amazon entry whose
            // retail is false, so [Amazon/false, Amazon/true] still returns true.
            if(AMAZON_ID.equals(next.getProviderId()) && next.canBuy()) {
                return true;
            }
        }

        return false;
    }

    public boolean isVuduEnabled() {
        for(DMAProvider next: this) {
            if(VUDU_ID.equals(next.getProviderId())) {
                return true;
            }
        }

        return false;
    }

    public boolean isVerizonPurchasingEnabled() {
        for(DMAProvider next: this) {
            if(VERIZON_ID.equals(next.getProviderId()) && next.canBuy()) {
                return true;
            }
        }

        return false;
    }

    public boolean isMicrosoftPurchasingEnabled() {
        for(DMAProvider next: this) {
            if(MICROSOFT_ID.equals(next.getProviderId()) && next.canBuy()) {
                return true;
            }
        }

        return false;
    }

    public boolean isVuduPurchasingEnabled() {
        for(DMAProvider next: this) {
            if(VUDU_ID.equals(next.getProviderId()) && next.canBuy()) {
                return true;
            }
        }

        return false;
    }
}
