package com.evtetec.id.android.webclient;

import android.os.Parcel;
import android.os.Parcelable;

public class DisneyIDWebRequest implements Parcelable, DisneyIDWebRequestCode {
    private int requestCode;
    private String requestData;
    
    public DisneyIDWebRequest(int requestCode, String requestData) {
        this.requestCode = requestCode;
        this.requestData = requestData;
    }
    
    public DisneyIDWebRequest(int requestCode) {
        this(requestCode, null);
    }

    public DisneyIDWebRequest(Parcel in) {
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

    public static final Parcelable.Creator<DisneyIDWebRequest> CREATOR = new Parcelable.Creator<DisneyIDWebRequest>() {
        public DisneyIDWebRequest createFromParcel(Parcel in) {
            return new DisneyIDWebRequest(in);
        }

        public DisneyIDWebRequest[] newArray(int size) {
            return new DisneyIDWebRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestCode);
        dest.writeString(requestData);
    }
}
