/*
 * Holds one guest controller reply: raw JSON, headers, status code, body data and a structured
 * error whose JSON keys map onto fields through Gson's SerializedName annotations. The nested
 * Error carries a key category plus a list of GCError entries, and the outer methods read that
 * structure to decide outcomes. isSuccess looks only at the key category, getKeyError picks the
 * first entry whose category matches it, and getErrorCodes flattens every entry into one string.
 * Setters store the given reference as is, with no checks.
 */
package com.evtetec.id.android.guestcontroller;

import com.evtetec.id.android.DIDUtils;
import com.evtetec.id.android.processor.DIDInternalElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Object class for Guest Controller responses
 */
@DIDInternalElement
public class GuestControllerResponse {
    /**
     * Entries are upper case, and isSuccess upper-cases the lower-cased key category before the
     * lookup, so "system_unavailable" and "System_Unavailable" both match.
     */
    private static final List<String> KEY_CATEGORIES_INDICATING_SUCCESS_FALSE =
            Arrays.asList("GC_CODE_OR_CONFIG_ERROR", "SYSTEM_UNAVAILABLE", "UNKNOWN_ERROR", "SERVICE_UNAVAILABLE");
    public static final String ETAG = "eTag";
    // raw response from client
    private JSONObject raw;

    // response headers
    private Map<String, String> headers;

    // response status code
    private int statusCode;

    // response body
    private JSONObject data;

    // error info
    @SerializedName("error")
    private Error error;

    // key error code
    private String keyError;


    /**
     * Gets raw response from client
     * @return raw response
     */
    public JSONObject getRaw() {
        return raw;
    }

    /**
     * Sets raw response from client
     * @param raw client raw response
     */
    public void setRaw(JSONObject raw) {
        this.raw = raw;
    }

    /**
     * Gets response headers
     * @return response headers
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Sets response headers
     * @param headers
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }


    /**
     * Get status code
     *
     * @return service status code
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Set status code
     *
     * @param status service status code
     */
    public void setStatusCode(int status) {
        this.statusCode = status;
    }

    /**
     * Get data
     *
     * @return service data
     */
    public JSONObject getData() {
        return data;
    }

    /**
     * Set data
     *
     * @param data service data
     */
    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * Get error
     *
     * @return error object
     */
    public Error getError() {
        return error;
    }

    /**
     * Set error
     *
     * @param error error object
     */
    public void setError(Error error) {
        this.error = error;
    }

    /**
     * Checks if response has a data object
     *
     * @return true - has data object, false - doesn't have data object
     */
    public boolean hasData() {
        return !DIDUtils.isNullOrEmpty(data);
    }

    /**
     * Only checks that an Error object exists; it may still hold no entries, so code that iterates
     * must also check hasErrors.
     */
    public boolean hasError() {
        return error != null;
    }

    /**
     * Returns the stored code if one was found before; otherwise scans the entries and keeps the
     * code of the first whose category equals the key category, ignoring case. Example: key
     * category "input" with entries of category "other" then "INPUT" yields the second entry's
     * code. When nothing matches, the field stays null and the scan runs again on the next call.
     */
    protected String getKeyError() {
        if (keyError != null) return keyError;
        if (isKeyErrorCategoryPresent()) {
            for (GuestControllerResponse.GCError currentError : getError().getErrors()) {
                if (isKeyErrorCodePresent(currentError)) {
                    keyError = currentError.getCode();
                    break;
                }
            }
        }
        return keyError;
    }

    /**
     * Relies on isKeyErrorCategoryPresent having confirmed a non-null key category; an entry with
     * a null category simply gives false.
     */
    private boolean isKeyErrorCodePresent(GuestControllerResponse.GCError currentError) {
        return getError().getKeyCategory().equalsIgnoreCase(currentError.getCategory());
    }


    /**
     * All three conditions must hold before getKeyError can dereference getKeyCategory and loop
     * over getErrors.
     */
    private boolean isKeyErrorCategoryPresent() {
        return hasError() && getError().getKeyCategory() != null && getError().hasErrors();
    }

    @DIDInternalElement
    public boolean isSuccess () {

        // Starts as true, so a response with no error, a null key category or a category outside
        // the list counts as success even when error entries exist. Example: key category
        // "SERVICE_UNAVAILABLE" is lower-cased by getKeyCategory, upper-cased here, found in the
        // list, and gives false.
        boolean success = true;
        if (hasError()) {
            GuestControllerResponse.Error error = getError();
            String keyCategory = error.getKeyCategory();
            // key category is lower-cased, the list is upper case
            if (keyCategory != null && KEY_CATEGORIES_INDICATING_SUCCESS_FALSE.contains(keyCategory.toUpperCase())) {
                success = false;
            }
        }
        return success;
    }

    /**
     * Joins each entry's code, with ":" and the input name added when one is set, separated by
     * commas, then lower-cases the whole string. Example: (MISSING_VALUE, email) and
     * (PROFILE_DISABLED, no input) give "missing_value:email,profile_disabled"; with no error or
     * no entries the result is "".
     */
    @DIDInternalElement
    public String getErrorCodes() {

        StringBuilder errorCodes = new StringBuilder();
        if (hasError() && getError().hasErrors()) {
            List<GuestControllerResponse.GCError> errorsList = getError().getErrors();
            for (GuestControllerResponse.GCError currentError : errorsList) {
                errorCodes.append(currentError.getCode());
                if (currentError.getInputName() != null)
                    errorCodes.append(":").append(currentError.getInputName());
                if (isCurrentErrorNotLastInCollection(currentError, errorsList))
                    errorCodes.append(",");
            }
        }
        return errorCodes.toString().toLowerCase();
    }

    /**
     * indexOf uses equals, which GCError does not override, so this compares by identity; each
     * call scans the list from the start.
     */
    protected boolean isCurrentErrorNotLastInCollection(GCError currentError, List<GCError> errorsList) {
        return errorsList.indexOf(currentError) != errorsList.size()-1;
    }

    /**
     * Guest controller error object
     */
    @DIDInternalElement
    public class Error {
        @SerializedName("keyCategory")
        private String keyCategory;

        @SerializedName("conversationId")
        private String conversationId;

        @SerializedName("correlationId")
        private String correlationId;

        @SerializedName("errors")
        private ArrayList<GCError> errors;

        /**
         * Lower-cases on every read while the field keeps the received case; isSuccess and
         * isKeyErrorCodePresent depend on this form.
         */
        public String getKeyCategory() {
            return keyCategory != null ? keyCategory.toLowerCase() : null;
        }

        public void setKeyCategory(String keyCategory) {
            this.keyCategory = keyCategory;
        }

        public String getConversationId() {
            return conversationId;
        }

        public void setConversationId(String conversationId) {
            this.conversationId = conversationId;
        }

        public String getCorrelationId() {
            return correlationId;
        }

        public void setCorrelationId(String correlationId) {
            this.correlationId = correlationId;
        }

        public ArrayList<GCError> getErrors() {
            return errors;
        }

        public boolean hasErrors() {
            return errors != null && !errors.isEmpty();
        }
        /**
         * Reads the raw field and treats an empty string as absent, whereas
         * isKeyErrorCategoryPresent rejects only null.
         */
        public boolean hasKeyCategory() {
            return keyCategory != null && keyCategory.length() > 0;
        }

        public void setErrors(ArrayList<GCError> errors) {
            this.errors = errors;
        }
    }

    /**
     * One entry of the errors array; code, category and inputName feed getKeyError and
     * getErrorCodes, while the other fields are only stored and returned here.
     */
    @DIDInternalElement
    public class GCError {
        @SerializedName("code")
        private String code;
        @SerializedName("inputName")
        private String inputName;
        @SerializedName("category")
        private String category;
        @SerializedName("data")
        private String data;
        @SerializedName("timestamp")
        private String timestamp;
        @SerializedName("errorId")
        private String errorId;
        @SerializedName("developerMessage")
        private String developerMessage;

        @DIDInternalElement
        public String getCode() {
            return code;
        }

        @DIDInternalElement
        public boolean hasCode() {
            return code != null && code.length() > 0;
        }

        @DIDInternalElement
        public void setCode(String code) {
            this.code = code;
        }

        @DIDInternalElement
        public String getCategory() {
            return category;
        }

        @DIDInternalElement
        public void setCategory(String category) {
            this.category = category;
        }

        @DIDInternalElement
        public String getInputName() {
            return inputName;
        }

        @DIDInternalElement
        public void setInputName(String inputName) {
            this.inputName = inputName;
        }

        @DIDInternalElement
        public String getData() {
            return data;
        }

        @DIDInternalElement
        public void setData(String data) {
            this.data = data;
        }

        @DIDInternalElement
        public String getTimestamp() {
            return timestamp;
        }

        @DIDInternalElement
        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        @DIDInternalElement
        public String getErrorId() {
            return errorId;
        }

        @DIDInternalElement
        public void setErrorId(String errorId) {
            this.errorId = errorId;
        }

        @DIDInternalElement
        public String getDeveloperMessage() {
            return developerMessage;
        }

        @DIDInternalElement
        public void setDeveloperMessage(String developerMessage) {
            this.developerMessage = developerMessage;
        }
    }
}
