package com.evtetec.id.android.webclient;

import android.util.Log;

import com.evtetec.id.android.webclient.constants.DisneyIDNewProspectConst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DisneyIDNewProspect class provides convenience methods for the construction of JSON
 * to support the processing of new prospects.  This includes the ability to opt-in users
 * for selected newsletters and to prefill email addresses.
 */
public final class DisneyIDNewProspect implements DisneyIDNewProspectConst {

    private static final String TAG = DisneyIDNewProspect.class.getSimpleName();
    /**
     * Used when neither an email nor newsletters are given, so the request always carries params.
     * The org.json parser accepts the single quotes.
     */
    static final String DEFAULT_PARAMS = "{'params':{'goKart':null}}";

    /**
     * Static method to format a JSON string representing params data for a new prospect call.
     * @param email		         the email address of the user being created
     * @param newsLetters 	     an array where each index is a DisneyIDNewsLetter object containing a
     *			 				 newsletter that needs to have an opt-in result set
     * @return the formated params JSON represented as a string
     */
    public static String generateProspectParams(String email, DisneyIDNewsLetter[] newsLetters) {
        // The result has the shape {"params":{"prospect":{"email":...},"goKart":...}}.
        JSONObject request = new JSONObject(), params = new JSONObject();

        if (email != null) {
            JSONObject prospect = new JSONObject();
            try {
                prospect.put("email", email);
                params.put("prospect", prospect);
            } catch (JSONException e) {
                Log.e(TAG, "Error building new prospect request with email");
            }
        }

        if (newsLetters != null && newsLetters.length > 0) {
            JSONObject newsLettersJSON = new JSONObject(), goKart;
            // If no newsletter has a choice, the entries are nested under goKart.list. If even one
            // has a choice, the name-to-value map becomes goKart itself. For example, two
            // defaultChecked letters give {"goKart":{"list":{"a":{...},"b":{...}}}}, while a
            // letter with choice "yes" gives {"goKart":{"a":"yes",...}}.
            boolean nestedList = true;

            for (DisneyIDNewsLetter nl : newsLetters) {
            	if (nl.hasChoice()) {
            		nestedList = false;
            	}
                try {
                    // getNewsLetter returns a JSON object or a choice string. It returns null when
                    // neither is set, and org.json's put removes the key for a null value.
                    newsLettersJSON.put(nl.getName(), nl.getNewsLetter());
                } catch (JSONException e) {
                    Log.e(TAG, "Error building new prospect request with news letters");
                }
            }

            if (nestedList) {
              goKart = new JSONObject();
              try {
                  goKart.put("list", newsLettersJSON);
              } catch (JSONException e) {
                  Log.e(TAG, "Error building new prospect request with news letters");
              }
            } else {
              goKart = newsLettersJSON;
              if (email == null) {
                  // A choice-based goKart is still sent without an email; only a warning is
                  // logged.
                  Log.w(TAG, "Email was not provided when building new prospect request");
              }
            }

            try {
                params.put("goKart", goKart);
            } catch (JSONException e) {
                Log.e(TAG, "Error building new prospect request with news letters");
            }
        }

        // params is empty only when the email was null and there were no newsletters.
        if (params.length() == 0) {
            try {
                params = new JSONObject(DEFAULT_PARAMS).getJSONObject("params");
            } catch (JSONException e) {
                Log.e(TAG, "Error building new prospect request with params");
            }
        }

        try {
            request.put("params", params);
        } catch (JSONException e) { }

        return request.toString();
    }

}
