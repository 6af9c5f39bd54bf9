/*
 * Pairs an int request code with optional string data and makes the pair Parcelable so it can
 * travel in an Intent or Bundle. writeToParcel writes the code and then the data, and the Parcel
 * constructor reads them back in that same order, so the two must change together.
 */
package com.evtetec.id.android;

import com.evtetec.id.android.constants.DIDRequestCode;

import android.os.Parcel;
import android.os.Parcelable;

public class DIDRequest implements Parcelable, DIDRequestCode {
    private int requestCode;
    private String requestData;
    
    public DIDRequest(int requestCode, String requestData) {
        this.requestCode = requestCode;
        this.requestData = requestData;
    }
    
    /**
     * Data stays null, and writeString and readString carry a null through the parcel as null.
     */
    public DIDRequest(int requestCode) {
        this(requestCode, null);
    }

    public DIDRequest(Parcel in) {
        requestCode = in.readInt();
        requestData = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    public int getRequestCode() {
        return requestCode;
    }

    public String getRequestData() {
        return requestData;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    /**
     * Parcelable needs this exact field name, because Android looks up CREATOR when it rebuilds
     * the object from a parcel.
     */
    public static final Parcelable.Creator<DIDRequest> CREATOR = new Parcelable.Creator<DIDRequest>() {
        public DIDRequest createFromParcel(Parcel in) {
            return new DIDRequest(in);
        }

        public DIDRequest[] newArray(int size) {
            return new DIDRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestCode);
        dest.writeString(requestData);
    }
}
