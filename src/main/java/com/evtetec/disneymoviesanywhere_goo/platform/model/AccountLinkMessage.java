/*
 * Maps an account-link response from JSON through Gson and turns its error code into a localised
 * dialog title and body. The string constants are the JSON keys the fields bind to, and also the
 * error codes the two switch statements match. The class is Serializable so it can travel inside
 * an Intent or Bundle.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import android.content.res.Resources;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountLinkMessage implements Serializable {

    public static final String ASSET_TYPE = "assetType";
    public static final String ASSET_ID = "assetId";
    public static final String ASSET_TITLE = "assetTitle";
    public static final String IMAGE_URL = "imageUrl";
    public static final String ERROR_CODE = "errorCode";
    /**
     * These three values must match the server's errorCode strings exactly; String switch
     * comparison is case-sensitive, so "already_linked" falls to the default branch.
     */
    public static final String CONTENT_NOT_FOUND = "CONTENT_NOT_FOUND";
    public static final String BUSINESS_RULE_VIOLATION = "BUSINESS_RULE_VIOLATION";
    public static final String ALREADY_LINKED = "ALREADY_LINKED";
    public static final String DEVELOPER_MESSAGE = "developerMessage";

    public enum AccountErrorCode {
        ALREADY_LINKED,
        BUSINESS_RULE_VIOLATION,
        CONTENT_NOT_FOUND,
        OTHER
    }

    @SerializedName(ASSET_TYPE)
    private String assetType;

    @SerializedName(ASSET_ID)
    private String assetId;

    @SerializedName(ASSET_TITLE)
    private String assetTitle;

    @SerializedName(IMAGE_URL)
    private String imageUrl;

    @SerializedName(ERROR_CODE)
    private String errorCode;

    @SerializedName(DEVELOPER_MESSAGE)
    private String developerMessage;

    public String getAssetType() { return assetType; }

    public String getAssetId() { return assetId; }

    public String getAssetTitle() { return assetTitle; }

    public String getImageUrl() { return imageUrl; }

    public String getErrorCode() { return errorCode; }

    public String getDeveloperMessage() { return developerMessage; }

    /**
     * Precondition: errorCode must be non-null, since a switch on a null String throws
     * NullPointerException. Any code other than the three known values yields the generic title.
     */
    public String getErrorTitle(Resources res) {
        String title;
        switch (errorCode) {
            case CONTENT_NOT_FOUND:
                title = res.getString(R.string.connect_account_error_content_not_found_title);
                break;
            case BUSINESS_RULE_VIOLATION:
                title = res.getString(R.string.connect_account_error_business_rule_title);
                break;
            case ALREADY_LINKED:
                title = res.getString(R.string.connect_account_already_linked_error_title);
                break;
            default:
                title = res.getString(R.string.connect_account_error_other_title);
                break;
        }
        return title;
    }

    /**
     * Same null precondition as getErrorTitle. The retailer name fills the %s-style slot in every
     * body except CONTENT_NOT_FOUND, whose text is used unformatted; for example, ALREADY_LINKED
     * with retailer "X" returns the already-linked body with "X" substituted.
     */
    public String getErrorBody(String retailer, Resources res) {
        String body;
        switch (errorCode) {
            case CONTENT_NOT_FOUND:
                body = res.getString(R.string.connect_account_error_content_not_found_body);
                break;
            case BUSINESS_RULE_VIOLATION:
                body = res.getString(R.string.connect_account_error_business_rule_body);
                body = String.format(body, retailer);
                break;
            case ALREADY_LINKED:
                body = res.getString(R.string.connect_account_error_already_linked_body);
                body = String.format(body, retailer);
                break;
            default:
                body = res.getString(R.string.connect_account_error_other_body);
                body = String.format(body, retailer);
                break;
        }
        return body;
    }

}
