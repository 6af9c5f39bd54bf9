/*
 * Models one purchase or refund record parsed from JSON and derives display fields from it. Gson
 * fills the raw fields, then prepare must run before the date, vendor-name and refund getters are
 * used; until then they return null or false. The transient fields are skipped by Gson and exist
 * only as results of prepare.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class AccountTransaction {

    public static final String MOVIE = "movie";
    public static final String TRANSACTION_DATE = "transactionDate";
    public static final String PROVIDER = "provider";
    public static final String TRANSACTION_TYPE = "transactionType";
    public static final String TRANSACTION_PROVIDER = "transactionProvider";

    @SerializedName(MOVIE)
    private Movie movie;

    @SerializedName(PROVIDER)
    private String provider;

    /**
     * Milliseconds since the epoch, read from the "transactionDate" key.
     */
    @SerializedName(TRANSACTION_DATE)
    private long transactionMilliseconds;

    @SerializedName(TRANSACTION_TYPE)
    private String transactionType;

    @SerializedName(TRANSACTION_PROVIDER)
    private TransactionProvider transactionProvider;

    /**
     * Transient fields are skipped by Gson, so these stay null or false until prepare fills them.
     */
    private transient Date mDateAcquired;
    private transient String mPreparedDateAcquiredString;
    private transient String mPurchaseVendor;
    private transient boolean mIsPurchaseRefunded;
    private transient String mPurchaseVendorName;


    public Movie getMovie() { return movie; }

    public Date getDateAcquired() { return mDateAcquired; }

    public String getDateAcquiredString() { return mPreparedDateAcquiredString; }

    public String getPurchaseVendor() { return mPurchaseVendor; }

    public String getPurchaseVendorName(){ return mPurchaseVendorName; }

    public boolean isPurchaseRefunded() { return mIsPurchaseRefunded; }

    /**
     * Prepares the nested movie for this device and density, with no pin, queue or ownership data,
     * then derives the acquisition date, its display string, the vendor name and the refund flag.
     */
    public void prepare(boolean isTablet, String screenDensity, Map<String, Integer> screenDensityUrlDepthOrderMap) {
        if(movie != null){
            movie.prepare(isTablet, screenDensity, screenDensityUrlDepthOrderMap, null,null, null, null);
        }

        // A missing transactionDate leaves the long at 0, so the date falls back to the epoch.
        mDateAcquired = new Date(transactionMilliseconds);
        // Full month name, day without padding, four-digit year, formatted in the device's default
        // locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy");
        mPreparedDateAcquiredString = sdf.format(mDateAcquired);
        // With no transactionProvider the vendor name stays null.
        if(transactionProvider != null) {
            mPurchaseVendorName = transactionProvider.getName();
        }
        // Case-insensitive check, so "Refund" and "REFUND" both mark a refund; transactionType
        // must be non-null or this line throws NullPointerException.
        mIsPurchaseRefunded = transactionType.toLowerCase().equals("refund");

    }

}
