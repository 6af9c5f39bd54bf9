package com.evtetec.id.android.webclient;

import com.evtetec.id.android.DIDRequest;

/**
 * The response delivered for a <code>DIDRequest</code>, carrying the response code, the original request and, for failed requests, the error.
 */
public class DisneyIDWebResponse implements DisneyIDWebResponseCode {
    private final int responseCode;
    private final DIDRequest request;
    private final DisneyIDWebRequestError error;

    DisneyIDWebResponse(int responseCode, DIDRequest request, DisneyIDWebRequestError error) {
        this.responseCode = responseCode;
        this.request = request;
        this.error = error;
    }

    DisneyIDWebResponse(int responseCode, DIDRequest request) {
        this(responseCode, request, null);
    }

    DisneyIDWebResponse(int responseCode, int requestCode) {
        this(responseCode, new DIDRequest(requestCode));
    }

    /**
     * Gets the response code.
     * @return The response
     */
    public final int getResponseCode() {
        return this.responseCode;
    }
    
    /**
     * Gets the error associated with a failed request.  If no error was given, this method will return null.
     * @return The error
     */
    public final DisneyIDWebRequestError getError() {
        return this.error;
    }

    /**
     * Gets the original DIDRequest that this response is intended to correspond to.
     * @return The DIDRequest
     */
    public DIDRequest getRequest() {
        return request;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{Response:");
        if (request != null) {
            sb.append(" requestCode: ").append(DisneyIDWebUtils.getRequestCodeStr(request.getRequestCode()));
        }
        sb.append(" responseCode: ").append(DisneyIDWebUtils.getResultCodeStr(responseCode));
        if (error != null) {
            sb.append(", error: ").append(error.toString());
        }
        sb.append("}");
        return sb.toString();
    }

}
