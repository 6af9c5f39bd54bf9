/*
 * Immutable result record holding a response code, optional string data, the request it answers
 * and an optional DIDException. Each public constructor fills a subset and passes null for the
 * rest through the private one, so data, error or both may be null.
 */
package com.evtetec.id.android;

/**
 * The result of a DIDRequest, handed to the session delegates.
 */
public class DIDResponse {
    private final int responseCode;
    private final String responseData;
    private final DIDRequest request;
    private final DIDException error;

    public DIDResponse(int responseCode, DIDRequest request) {
        this(responseCode, null, request, null);
    }

    public DIDResponse(int responseCode, DIDRequest request, DIDException error) {
        this(responseCode, null, request, error);
    }

    public DIDResponse(int responseCode, String responseData, DIDRequest request) {
        this(responseCode, responseData, request, null);
    }

    private DIDResponse(int responseCode, String responseData, DIDRequest request, DIDException error) {
        this.responseCode = responseCode;
        this.responseData = responseData;
        this.request = request;
        this.error = error;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseData() {
        return responseData;
    }

    public DIDRequest getRequest() {
        return request;
    }

    public DIDException getError() {
        return error;
    }

    @Override
    public String toString() {
        // responseData is left out. The request prints through Object's toString, because
        // DIDRequest does not override it, and a null error prints as "null".
        return "{Response: request: " + request + ", responseCode: " + responseCode + ", error: " + error + "}";
    }
}
