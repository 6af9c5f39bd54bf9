/*
 * Builds the table of named deployment environments from an embedded JSON document, and reads the
 * host application's manifest meta-data. loadEnvironments gets the JSON text from
 * getRawEnvironments, which returns its inline string unless that is null or empty, in which case
 * it returns the testEnvironments constant. loadEnvironments then turns each entry of the
 * environments array into a DIDEnvironmentInformation keyed by getName. getApplicationMetaData
 * does not touch the environment table and only queries the package manager. All members are
 * static and the class keeps no mutable state.
 */
package com.evtetec.id.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.evtetec.id.android.processor.DIDInternalElement;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DIDInternalElement
public class DIDSessionConfigUtils {

    /**
     * Fallback copy of the environment JSON, returned by getRawEnvironments only when its inline
     * string is null or empty. It lists the same six environment names in the same order. Each
     * entry has a name, a debugAllowed flag written as a JSON string rather than a JSON boolean, a
     * CSS postfix, a core-services environment, a lightBoxConfig block with a base URL and three
     * sub-environment names, and a guestControllerConfig block with a base URL. Keep its layout in
     * step with the inline string, because loadEnvironments parses whichever one is returned.
     */
    private static final String testEnvironments =
            "{ \"environments\" : "
            + "       [ "
            + "         { "
            + "           \"name\" : \"prod\", "
            + "           \"debugAllowed\" : \"false\", "
            + "           \"cssPostfixMapping\" : \"prod\", "
            + "           \"coreServicesEnvironment\" : \"PROD\", "
            + "           \"lightBoxConfig\" : { "
            + "             \"baseURL\" : \"https://cdn.auth-service.example\", "
            + "             \"configEnvironment\" : \"prod\", "
            + "             \"contentEnvironment\" : \"prod\", "
            + "             \"localizationEnvironment\" : \"prod\" "
            + "           }, "
            + "           \"guestControllerConfig\" : { "
            + "             \"baseURL\" : \"https://auth-service.example\" "

            + "           } "
            + "         }, "
            + "         { "
            + "           \"name\" : \"dark\", "
            + "           \"debugAllowed\" : \"false\", "
            + "           \"cssPostfixMapping\" : \"prod\", "
            + "           \"coreServicesEnvironment\" : \"PROD_DARK\", "
            + "           \"lightBoxConfig\" : { "
            + "             \"baseURL\" : \"https://ui-prod-dark.auth-service.example\", "
            + "             \"configEnvironment\" : \"dark\", "
            + "             \"contentEnvironment\" : \"prod-dark\", "
            + "             \"localizationEnvironment\" : \"stg\" "
            + "           }, "
            + "           \"guestControllerConfig\" : { "
            + "             \"baseURL\" : \"https://dark.auth-service.example\" "

            + "           } "
            + "         }, "
            + "         { "
            + "           \"name\" : \"stg\", "
            + "           \"debugAllowed\" : \"true\", "
            + "           \"cssPostfixMapping\" : \"stg\", "
            + "           \"coreServicesEnvironment\" : \"STAGE\", "
            + "           \"lightBoxConfig\" : { "
            + "             \"baseURL\" : \"https://stg.cdn.auth-service.example\", "
            + "             \"configEnvironment\" : \"stg\", "
            + "             \"contentEnvironment\" : \"stg\", "
            + "             \"localizationEnvironment\" : \"stg\" "
            + "           }, "
            + "           \"guestControllerConfig\" : { "
            + "             \"baseURL\" : \"https://stg.auth-service.example\" "

            + "           } "
            + "         }, "
            + "         { "
            + "           \"name\" : \"stg.dark\", "
            + "           \"debugAllowed\" : \"true\", "
            + "           \"cssPostfixMapping\" : \"stg\", "
            + "           \"coreServicesEnvironment\" : \"STAGE\", "
            + "           \"lightBoxConfig\" : { "
            + "             \"baseURL\" : \"https://ui-stg.dark.auth-service.example\", "
            + "             \"configEnvironment\" : \"stg\", "
            + "             \"contentEnvironment\" : \"stg-dark\", "
            + "             \"localizationEnvironment\" : \"stg\" "
            + "           }, "
            + "           \"guestControllerConfig\" : { "
            + "             \"baseURL\" : \"https://stg.dark.auth-service.example\" "

            + "           } "
            + "         }, "
            + "         { "
            + "           \"name\" : \"qa\", "
            + "           \"debugAllowed\" : \"true\", "
            + "           \"cssPostfixMapping\" : \"qa\", "
            + "           \"coreServicesEnvironment\" : \"QA\", "
            + "           \"lightBoxConfig\" : { "
            + "             \"baseURL\" : \"https://ui-qa.auth-service.example\", "
            + "             \"configEnvironment\" : \"qa\", "
            + "             \"contentEnvironment\" : \"qa\", "
            + "             \"localizationEnvironment\" : \"stg\" "
            + "           }, "
            + "           \"guestControllerConfig\" : { "
            + "             \"baseURL\" : \"https://qa.auth-service.example\" "

            + "           } "
            + "         }, "
            + "         { "
            + "           \"name\" : \"dev\", "
            + "           \"debugAllowed\" : \"true\", "
            + "           \"cssPostfixMapping\" : \"dev\", "
            + "           \"coreServicesEnvironment\" : \"QA\", "
            + "           \"lightBoxConfig\" : { "
            + "             \"baseURL\" : \"http://mobile-int.internal.example\", "
            + "             \"configEnvironment\" : \"qa\", "
            + "             \"contentEnvironment\" : \"qa\", "
            + "             \"localizationEnvironment\" : \"stg\" "
            + "           }, "
            + "           \"guestControllerConfig\" : { "
            + "             \"baseURL\" : \"https://qa.auth-service.example\" "

            + "           } "
            + "         } "
            + "       ]"
            + "}";

    /**
     * Log tag: loadEnvironments passes it through DIDLogger.tag, while getRawEnvironments logs
     * with it directly.
     */
    private static final String TAG = DIDSessionConfigUtils.class.getSimpleName();

    /**
     * Parses the JSON and returns a Map of DIDEnvironmentInformation objects to represent
     * the different environments.
     * @return A Map of DIDEnvironmentInformation objects.
     */
    public static Map<String, DIDEnvironmentInformation> loadEnvironments() {
        // Keys are whatever getName returns for each entry. HashMap.put replaces an existing key,
        // so two entries that share a name leave only the later one.
        Map<String, DIDEnvironmentInformation> returnValue = new HashMap<>();
        JSONArray environments = null;
        try {
            // Parses the whole text and takes the top-level environments array. Malformed JSON, or
            // an environments key that is missing or not an array, throws JSONException and leaves
            // environments null.
            environments = new JSONObject(getRawEnvironments()).getJSONArray("environments");
        } catch (JSONException e) {
            // The exception is only logged, so control falls through to the check below with
            // environments still null.
            Log.e(DIDLogger.tag(TAG), "Something went wrong parsing the environment configurations");
        }
        // States the precondition the loop relies on: parsing must have produced an array, since
        // the loop reads environments directly.
        assert environments != null : "Bad environment config file. Did you recently change did_environments.json?";
        int count = environments.length();
        // With the embedded data, count is 6 and the loop visits prod, dark, stg, stg.dark, qa and
        // dev in that order.
        for (int i = 0; i < count; i++) {
            // optJSONObject returns null instead of throwing when element i is not a JSON object,
            // and that value is handed straight to the constructor.
            DIDEnvironmentInformation information = new DIDEnvironmentInformation(environments.optJSONObject(i));
            returnValue.put(information.getName(), information);
        }
        return returnValue;
    }

    /**
     * Returns the environment JSON as text. The inline minified string is the primary source and
     * testEnvironments is the fallback.
     */
    private static String getRawEnvironments() {
        String value = "{\"environments\":[{\"name\":\"prod\",\"debugAllowed\":\"false\",\"cssPostfixMapping\":\"prod\",\"coreServicesEnvironment\":\"PROD\",\"lightBoxConfig\":{\"baseURL\":\"https://cdn.auth-service.example\",\"configEnvironment\":\"prod\",\"contentEnvironment\":\"prod\",\"localizationEnvironment\":\"prod\"},\"guestControllerConfig\":{\"baseURL\":\"https://auth-service.example\"}},{\"name\":\"dark\",\"debugAllowed\":\"false\",\"cssPostfixMapping\":\"prod\",\"coreServicesEnvironment\":\"PROD_DARK\",\"lightBoxConfig\":{\"baseURL\":\"https://ui-prod-dark.auth-service.example\",\"configEnvironment\":\"dark\",\"contentEnvironment\":\"prod-dark\",\"localizationEnvironment\":\"stg\"},\"guestControllerConfig\":{\"baseURL\":\"https://dark.auth-service.example\"}},{\"name\":\"stg\",\"debugAllowed\":\"true\",\"cssPostfixMapping\":\"stg\",\"coreServicesEnvironment\":\"STAGE\",\"lightBoxConfig\":{\"baseURL\":\"https://stg.cdn.auth-service.example\",\"configEnvironment\":\"stg\",\"contentEnvironment\":\"stg\",\"localizationEnvironment\":\"stg\"},\"guestControllerConfig\":{\"baseURL\":\"https://stg.auth-service.example\"}},{\"name\":\"stg.dark\",\"debugAllowed\":\"true\",\"cssPostfixMapping\":\"stg\",\"coreServicesEnvironment\":\"STAGE\",\"lightBoxConfig\":{\"baseURL\":\"https://ui-stg.dark.auth-service.example\",\"configEnvironment\":\"stg\",\"contentEnvironment\":\"stg-dark\",\"localizationEnvironment\":\"stg\"},\"guestControllerConfig\":{\"baseURL\":\"https://stg.dark.auth-service.example\"}},{\"name\":\"qa\",\"debugAllowed\":\"true\",\"cssPostfixMapping\":\"qa\",\"coreServicesEnvironment\":\"QA\",\"lightBoxConfig\":{\"baseURL\":\"https://ui-qa.auth-service.example\",\"configEnvironment\":\"qa\",\"contentEnvironment\":\"qa\",\"localizationEnvironment\":\"stg\"},\"guestControllerConfig\":{\"baseURL\":\"https://qa.auth-service.example\"}},{\"name\":\"dev\",\"debugAllowed\":\"true\",\"cssPostfixMapping\":\"dev\",\"coreServicesEnvironment\":\"QA\",\"lightBoxConfig\":{\"baseURL\":\"http://mobile-int.internal.example\",\"configEnvironment\":\"qa\",\"contentEnvironment\":\"qa\",\"localizationEnvironment\":\"stg\"},\"guestControllerConfig\":{\"baseURL\":\"https://qa.auth-service.example\"}}]}";
        // DIDUtils.isNullOrEmpty decides whether the fallback is used; the switch is logged as an
        // error.
        if (DIDUtils.isNullOrEmpty(value)) {
            Log.e(TAG, "The file containing environment information should exist in the project!");
            value = testEnvironments;
        }
        return value;
    }

    /**
     * Retrieves the application meta data information as a bundle.
     * @param context A context object.
     * @return The corresponding application meta data details as a Bundle.
     */
    static Bundle getApplicationMetaData(Context context) {
        // Stays null when there is no application context or the package lookup fails, so callers
        // must handle a null Bundle.
        Bundle returnValue = null;
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            try {
                // GET_META_DATA is needed for ApplicationInfo.metaData to be filled in. Even with
                // it, metaData is null when the manifest declares no meta-data entries.
                ApplicationInfo ai = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
                returnValue = ai.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                // A lookup failure for the app's own package is logged and becomes a null result
                // instead of being rethrown.
                DIDLogger.logException(TAG, e);
            }
        }
        return returnValue;
    }
}
