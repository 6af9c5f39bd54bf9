/*
 * Sends guest controller HTTP calls through Volley: social, blue cookie, refresh token and SSO
 * login, token refresh, logout, guest data refresh and update, profile field reads and writes,
 * activity status and an API key request. The static loginSocial, refreshGuestData and updateGuest
 * methods report to a GuestControllerListener and queue GuestControllerRequest objects under TAG.
 * The instance methods and getApiKeyHACK queue ImprovedGuestControllerRequest objects under the
 * tracking tag, which is the tag cancelPendingRequests clears. Most calls read the guest's token
 * and SWID from the DIDGuest singleton and build URLs from DIDSessionConfig's base URL. A profile
 * write fetches the site configuration first, builds a DIDGuestProfile, then posts it in
 * setProfile and stores the updated guest, with DIDTracker timing each stage.
 */
package com.evtetec.id.android.guestcontroller;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.evtetec.id.android.DIDGuest;
import com.evtetec.id.android.DIDGuestProfile;
import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.DIDSessionConfig;
import com.evtetec.id.android.DIDSessionManagerFailure;
import com.evtetec.id.android.DIDSessionManagerUnrecoverableFailure;
import com.evtetec.id.android.DIDToken;
import com.evtetec.id.android.DIDUtils;
import com.evtetec.id.android.IDIDSessionManager;
import com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerError;
import com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerRequest;
import com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerResponse;
import com.evtetec.id.android.localdata.DIDGuestDataStorageStrategy;
import com.evtetec.id.android.log.DIDEventParams;
import com.evtetec.id.android.log.DIDTracker;
import com.evtetec.id.android.processor.DIDInternalElement;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtetec.id.android.volley.VolleyManager;
import com.android.volley.toolbox.HttpHeaderParser;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DIDInternalElement
public class GuestController implements DIDEventParams {

    public static final String STATUS_KEY = "status";
    public static final String RESPONSE_KEY = "response";
    public static final String HEADERS_KEY = "headers";

    /**
     * Used as the log tag, and also as the Volley queue tag for the static loginSocial,
     * refreshGuestData and updateGuest requests, so those requests are not cleared by
     * cancelPendingRequests.
     */
    private static final String TAG = GuestController.class.getSimpleName();
    /**
     * Queue tag shared by every instance-method request and by getApiKeyHACK. loginWithBlueCookie,
     * refreshToken and loginSSO clear everything under this tag before queuing, so a new login or
     * refresh drops any earlier tracked request still in flight.
     */
    private static final String GUEST_CONTROLLER_REQUEST_TRACKING_TAG = "com.evtetec.id.android.improvedguestcontroller.GUEST_CONTROLLER_REQUEST_TRACKING_TAG";

    /**
     * Fetched once in the constructor from the given context. The static methods do not use it;
     * they ask VolleyManager.getInstance for the context they are passed.
     */
    protected VolleyManager volleyManager;
    /**
     * Needed for its main looper, which the Handlers use to post callbacks, and as the argument to
     * DIDTracker.getInstance in every tracking call.
     */
    protected Context context;

    @DIDInternalElement
    public GuestController(Context context) {
        this.context = context;
        volleyManager = VolleyManager.getInstance(this.context);
    }

    /**
     * Receives the outcome of the static calls. onErrorResponse is not always given a network
     * error: loginSocial and updateGuest pass null when their input or guest checks fail, and
     * refreshGuestData passes a GuestControllerError, which must therefore be a VolleyError
     * subtype.
     */
    @DIDInternalElement
    public interface GuestControllerListener {
        void onResponse(GuestControllerResponse response);
        void onErrorResponse(VolleyError volleyError);
    }

    /**
     * Returns null when the current guest has no token or the token has no access token. Otherwise
     * it returns a new map with a single Authorization entry of the form "BEARER " followed by the
     * access token.
     */
    private static Map<String, String> getAuthorizationHeader(){
        DIDGuest currentGuest = DIDGuest.getInstance();
        Map<String, String> headers = null;
        if (currentGuest.hasToken() && currentGuest.getToken().hasAccessToken()) {
            headers = new HashMap<>();
            headers.put("Authorization", "BEARER " + currentGuest.getToken().getAccessToken());
        }

        return headers;
    }

    /**
     * Adds the log-core-requests header only when debug is on and the environment is not "prod",
     * compared without regard to case. The given map is changed in place and returned. When it is
     * null and the condition fails, null comes back, so callers must allow for a null header map.
     */
    private static Map<String, String> setHeader(Map<String , String> headers) {
        if (DIDSessionConfig.getDebug() && !DIDSessionConfig.getEnv().equalsIgnoreCase("prod")) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put("log-core-requests", "true");
        }
        return headers;
    }

    /**
     * Each call parses the base URL again and returns a new builder, so callers can append
     * segments without affecting one another. For example, a base of <base> gives <base>/guest.
     */
    private static Uri.Builder getGuestControllerBaseGuestURL() {
        Uri uri = Uri.parse(DIDSessionConfig.getGCBaseUrl());
        Uri.Builder builder = uri.buildUpon();
        builder.appendPath("guest");
        return builder;
    }

    /**
     * Builds <base>/configuration/site. This GET is the first stage of both
     * getEditableProfileFields and setEditableProfileFields.
     */
    private static Uri.Builder getGuestControllerSiteConfigurationURL() {
        Uri uri = Uri.parse(DIDSessionConfig.getGCBaseUrl());
        Uri.Builder builder = uri.buildUpon();
        builder.appendPath("configuration").appendPath("site");
        return builder;
    }

    /**
     * Posts the login data as a JSON string to <base>/guest/login/social. The URL is joined as a
     * plain string, not with Uri.Builder. A null loginData sends nothing and calls
     * onErrorResponse(null) right away on the caller's thread.
     */
    @DIDInternalElement
    public static void loginSocial(Context context, Map<String, String> headers, JSONObject loginData, final GuestControllerListener guestControllerListener) {
        if (loginData != null) {
            String url = DIDSessionConfig.getGCBaseUrl() + "/guest/login/social";
            // Only the presence of an email key matters, not its value. For example,
            // {"email":"…","token":"…"} posts to …/guest/login/social?oneClick=true, while data
            // without an email key posts to the bare URL.
            if (loginData.has("email")) {
                url = url + "?oneClick=true";
            }
            // setHeader may add the debug header to the caller's own headers map, and may pass
            // null when the caller gave null and debug is off.
            GuestControllerRequest<GuestControllerResponse> req = new GuestControllerRequest<>(Request.Method.POST, url, GuestControllerResponse.class,
                    setHeader(headers), loginData.toString(), new Response.Listener<GuestControllerResponse>() {
                @Override
                public void onResponse(GuestControllerResponse response) {
                    guestControllerListener.onResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    guestControllerListener.onErrorResponse(error);
                }
            });
            VolleyManager.getInstance(context).addToRequestQueue(req, TAG);
        } else {
            guestControllerListener.onErrorResponse(null);
        }
    }

    /**
     * GETs <base>/guest/<swid> with the bearer token, but only when the guest has a token holding
     * both a SWID and an access token. Otherwise no request is made and the listener gets a
     * GuestControllerError right away.
     */
    @DIDInternalElement
    public static void refreshGuestData(Context context, Map<String , String> headers, final GuestControllerListener guestControllerListener) {
        DIDGuest currentGuest = DIDGuest.getInstance();
        if (currentGuest.hasToken() && currentGuest.getToken().hasSWID() && currentGuest.getToken().hasAccessToken()) {
            String url = DIDSessionConfig.getGCBaseUrl() + "/guest/" + currentGuest.getToken().getSWID();
            // The access-token check above guarantees this map is non-null, which setHeader and
            // the putAll below depend on.
            Map<String, String> guestHeaders = getAuthorizationHeader();
            guestHeaders = setHeader(guestHeaders);
            // The caller's headers are added last, so a caller-supplied Authorization entry
            // replaces the one built from the guest token.
            if (headers != null){
                guestHeaders.putAll(headers);
            }
            GuestControllerRequest<GuestControllerResponse> req = new GuestControllerRequest<>(Request.Method.GET, url, GuestControllerResponse.class, guestHeaders, null, new Response.Listener<GuestControllerResponse>() {
                @Override
                public void onResponse(GuestControllerResponse response) {
                    guestControllerListener.onResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    guestControllerListener.onErrorResponse(error);
                }
            });

            VolleyManager.getInstance(context).addToRequestQueue(req, TAG);
        } else {
            guestControllerListener.onErrorResponse(new GuestControllerError("AUTHORIZATION_INVALID_OR_EXPIRED_TOKEN"));
        }
    }

    /**
     * POSTs guestData to the same <base>/guest/<swid> URL that refreshGuestData reads, with the
     * same header merge. It requires the same token conditions, but when they fail the listener
     * gets null instead of an error object.
     */
    @DIDInternalElement
    public static void updateGuest(Context context, Map<String,String> headers, JSONObject guestData, final GuestControllerListener guestControllerListener){
        DIDGuest currentGuest = DIDGuest.getInstance();
        if (currentGuest.hasToken() && currentGuest.getToken().hasSWID() && currentGuest.getToken().hasAccessToken()) {
            String url = DIDSessionConfig.getGCBaseUrl() + "/guest/" + currentGuest.getToken().getSWID();
            Map<String, String> guestHeaders = getAuthorizationHeader();
            guestHeaders = setHeader(guestHeaders);
            if (headers != null){
                guestHeaders.putAll(headers);
            }
            // guestData is turned into a string here with no null check, so the caller must pass a
            // non-null object.
            GuestControllerRequest<GuestControllerResponse> req = new GuestControllerRequest<>(Request.Method.POST, url, GuestControllerResponse.class,
                    guestHeaders, guestData.toString(), new Response.Listener<GuestControllerResponse>() {
                @Override
                public void onResponse(GuestControllerResponse response) {
                    guestControllerListener.onResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    guestControllerListener.onErrorResponse(error);
                }
            });

            VolleyManager.getInstance(context).addToRequestQueue(req, TAG);
        } else {
            guestControllerListener.onErrorResponse(null);
        }
    }

    /**
     * Clears only requests tagged with GUEST_CONTROLLER_REQUEST_TRACKING_TAG on this instance's
     * VolleyManager. Requests queued under TAG by the static methods stay in the queue.
     */
    @DIDInternalElement
    public void cancelPendingRequests() {
        volleyManager.cancelPendingRequests(GUEST_CONTROLLER_REQUEST_TRACKING_TAG);
    }

    /**
     * Clears pending tracked requests first, and does so even when blueCookie is null. With a null
     * cookie the method then returns without queuing anything and without calling either listener.
     */
    @DIDInternalElement
    public void loginWithBlueCookie(String blueCookie, Map<String, String> currentSessionIds, Response.Listener<ImprovedGuestControllerResponse> success, Response.ErrorListener failure) {
        volleyManager.cancelPendingRequests(GUEST_CONTROLLER_REQUEST_TRACKING_TAG);

        if (blueCookie != null) {
            Map<String, String> params = new HashMap<>();
            params.put("blueCookie", blueCookie);

            // Produces <base>/guest/login/blue. The body is {"blueCookie": value} and the headers
            // are the caller's session ids.
            Uri.Builder url = GuestController.getGuestControllerBaseGuestURL();
            url.appendPath("login").appendPath("blue");

            // The success and failure listeners are passed through unwrapped, so unlike
            // refreshToken and loginSSO they are not re-posted to the main looper.
            ImprovedGuestControllerRequest.Builder builder = new ImprovedGuestControllerRequest.Builder(ImprovedGuestControllerRequest.RequestMethod.POST, url.toString())
                    .requestBody(new JSONObject(params))
                    .headers(currentSessionIds)
                    .listener(success)
                    .errorListener(failure);

            ImprovedGuestControllerRequest request = builder.build();
            volleyManager.addToRequestQueue(request, GUEST_CONTROLLER_REQUEST_TRACKING_TAG);
        }
    }

    /**
     * Loads the site configuration and reports the logged-in guest's editable profile fields.
     *
     * @param successAction called on the main thread with the client profile JSON
     * @param failureAction called when the request or its processing fails
     * @throws UnsupportedOperationException if no guest is logged in
     */
    @DIDInternalElement
    public void getEditableProfileFields(final IDIDSessionManager.RequestSuccess<JSONObject> successAction, final IDIDSessionManager.RequestFailure failureAction) {
        /*
        Method requires Guest Login
        */
        if (DIDGuest.getInstance().isLoggedIn() == false) {
            // Throws on the caller's thread before a correlation id exists, so a call with no
            // logged-in guest never opens a timed event.
            Log.e(TAG, "Method requires Guest Login.");
            throw new UnsupportedOperationException("Method requires Guest Login.");
        }

        // Opens the timed event that one of the two listeners below closes. The same event name is
        // used by setEditableProfileFields.
        final String correlationId = DIDTracker
                .getInstance(context)
                .correlationIdForNewTimedEvent("api:geteditableprofilefields",
                                               false);

        /*
        GuestController success method
         */
        Response.Listener<ImprovedGuestControllerResponse> success = new Response.Listener<ImprovedGuestControllerResponse>() {
            @Override
            public void onResponse(ImprovedGuestControllerResponse response) {
                // The four outcome locals stay at success and null unless the catch block changes
                // them. The finally block reports them to DIDTracker.
                boolean success_outcome = true;
                String error_code = null;
                String error_category = null;
                String error_info = null;

                // The whole success path, tracking included, runs only when successAction is
                // non-null. With a null successAction the response is ignored and this listener
                // never closes the timed event.
                if( successAction != null ) {
                    try {
                        // The response data is the site configuration. It is combined with the
                        // guest's stored profile, etag and display name into a DIDGuestProfile.
                        final JSONObject siteConfiguration = response.getData();

                        // Get current SWID from guest
                        DIDGuest didGuest = DIDGuest.getInstance();
                        JSONObject guest = didGuest.getProfileJSON();
                        // getString throws JSONException when the stored profile has no swid. That
                        // exception lands in the catch below and is reported as
                        // GC_CODE_OR_CONFIG_ERROR / ILLEGAL_DATA.
                        String swid = guest.getString("swid");

                        // Get current etag from guest
                        String etag = didGuest.getEtag();

                        // Get current DisplayName from guest
                        JSONObject displayName = didGuest.getDisplayNameJSON();

                        /*
                        Create source guest profile object
                        */
                        final DIDGuestProfile profile = new DIDGuestProfile(swid,
                                                                            etag,
                                                                            displayName,
                                                                            guest,
                                                                            siteConfiguration);

                        // Notify Listener through main thread
                        Handler mainHandler = new Handler(GuestController.this.context.getMainLooper());
                        // toClientJSON runs later, inside the posted Runnable on the main thread,
                        // not at the moment of posting.
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                successAction.success(profile.toClientJSON());
                            }
                        };
                        mainHandler.post(myRunnable);
                    }
                    catch( Exception ex ) {
                        // Any exception from building the profile comes here, whatever its type,
                        // and is reported with one fixed category and code.
                        DIDLogger.logException(TAG, ex);

                        if( failureAction != null ) {
                            // Notify Listener through main thread
                            Handler mainHandler = new Handler(GuestController.this.context.getMainLooper());
                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    failureAction.failure(new DIDSessionManagerUnrecoverableFailure("GC_CODE_OR_CONFIG_ERROR", "ILLEGAL_DATA"));
                                }
                            };
                            mainHandler.post(myRunnable);

                            // The outcome fields change only inside this branch. With a null
                            // failureAction, the finally block logs a caught exception as a
                            // successful event with no error details.
                            success_outcome = false;
                            error_category = "GC_CODE_OR_CONFIG_ERROR";
                            error_code = "ILLEGAL_DATA";
                            error_info = ex.getMessage();
                        }
                    }
                    finally {
                        // Time termination regardless of result
                        DIDTracker
                                .getInstance(GuestController.this.context)
                                .trackError(correlationId, error_code, error_category, error_info);
                        // Closes the timed event for both outcomes. On success, trackError
                        // receives all-null error fields.
                        DIDTracker
                                .getInstance(GuestController.this.context)
                                .logTimedEvent(correlationId, success_outcome);
                    } // end: finally
                } // end: If successAction != null
            } // end: onResponse()
        }; // end: Response.Listener<ImprovedGuestControllerResponse>() {

        /*
        GuestController error method
         */
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError err) {

                // ImprovedGuestControllerError constructor processes error
                final ImprovedGuestControllerError guestControllerError = new ImprovedGuestControllerError(err);

                /*
                Tracking
                 */
                DIDTracker
                        .getInstance(GuestController.this.context)
                        .trackError(correlationId,
                                    guestControllerError.getKeyErrorCode(),
                                    guestControllerError.getKeyErrorCategory(),
                                    null);

                // A network error always closes the event as failed here, unlike
                // setEditableProfileFields, which uses the parsed error's isSuccess.
                DIDTracker
                        .getInstance(GuestController.this.context)
                        .logTimedEvent(correlationId, false);

                /*
                Raise the listener
                 */
                if( failureAction != null ) {
                    // Unlike the success path, this failure is called directly rather than posted
                    // through a Handler.
                    failureAction.failure(new DIDSessionManagerUnrecoverableFailure(guestControllerError.getKeyErrorCategory(),
                                                                                    guestControllerError.getKeyErrorCode()));
                }
            } // end: error.onErrorResponse()
        }; // end: Response.ErrorListener() {

        /*
        GuestController request
         */
        ImprovedGuestControllerRequest.Builder builder = new ImprovedGuestControllerRequest.Builder(ImprovedGuestControllerRequest.RequestMethod.GET,
                                                                                                    getGuestControllerSiteConfigurationURL().toString())
                                                                                                    .listener(success)
                                                                                                    .errorListener(error);

        // The configuration GET carries no headers and no Authorization entry.
        ImprovedGuestControllerRequest request = builder.build();

        volleyManager.addToRequestQueue(request, GUEST_CONTROLLER_REQUEST_TRACKING_TAG);

    } // end: getEditableProfileFields()


    /**
     * Loads the site configuration, then posts the given profile data for the logged-in guest.
     *
     * @param data the profile fields to set
     * @param storage where the updated guest data is stored
     * @param successAction called on the main thread with the client profile JSON
     * @param failureAction called on the main thread when the update fails
     * @throws UnsupportedOperationException if no guest is logged in
     * @throws InvalidParameterException if data is null
     * @throws JSONException if data cannot be formatted
     */
    @DIDInternalElement
    public void setEditableProfileFields(final JSONObject data,
            final DIDGuestDataStorageStrategy storage,
            final IDIDSessionManager.RequestSuccess<JSONObject> successAction,
            final IDIDSessionManager.RequestFailure failureAction) throws Exception {

        // Check params
        if(data == null) {
            // data is checked before the login state. A null data therefore throws
            // InvalidParameterException even when no guest is logged in. Both checks throw on the
            // caller's thread before any request is queued.
            Log.e(TAG, "Parameter 'data' is required.");
            throw new InvalidParameterException("Parameter 'data' is required.");
        }

        // The profile content itself is not logged.
        Log.i(TAG, "ENTER setProfileFields");

        /*
        Method requires Guest Login
         */
        if (DIDGuest.getInstance().isLoggedIn() == false) {
            Log.e(TAG, "Method requires Guest Login.");
            throw new UnsupportedOperationException("Method requires Guest Login.");
        }

        // This event covers only the configuration fetch and building the profile. setProfile
        // opens a separate seteditableprofilefields event for the POST.
        final String correlationId = DIDTracker
                .getInstance(context)
                .correlationIdForNewTimedEvent("api:geteditableprofilefields",
                                               false);

        /*
        GuestController success method
         */
        Response.Listener<ImprovedGuestControllerResponse> success = new Response.Listener<ImprovedGuestControllerResponse>() {
            @Override
            public void onResponse(ImprovedGuestControllerResponse response) {
                // success_outcome starts as true. It becomes false only in the catch branch, and
                // only when failureAction is non-null.
                boolean success_outcome = true;
                String error_code = null;
                String error_category = null;
                String error_info = null;

                try {
                    final JSONObject siteConfiguration = response.getData();

                    // Get current SWID from guest
                    DIDGuest didGuest = DIDGuest.getInstance();
                    JSONObject guest = didGuest.getProfileJSON();
                    String swid = guest.getString("swid");

                    // Get current etag from guest
                    String etag = didGuest.getEtag();

                    // Get current DisplayName from guest
                    JSONObject displayName = didGuest.getDisplayNameJSON();

                    /*
                    Instantiate a DIDGuestProfile for adjunct response data,
                        that is etag and display name, and for processing.
                     */
                    DIDGuestProfile profile = new DIDGuestProfile(data,
                                                                  swid,
                                                                  etag,
                                                                  displayName,
                                                                  guest,
                                                                  siteConfiguration);

                    // Send to stage 2. This is shared routine
                    setProfile(profile,
                               storage,
                               successAction,
                               failureAction);
                } // end: try
                catch( Exception ex ) {
                    DIDLogger.logException(TAG, ex);

                    if( failureAction != null ) {
                        // Here the failure is built first and its code and category are read back
                        // for tracking, so the tracked values match the ones the caller receives.
                        success_outcome = false;

                        final DIDSessionManagerFailure didSessionManagerFailure = new DIDSessionManagerUnrecoverableFailure("GC_CODE_OR_CONFIG_ERROR", "ILLEGAL_DATA");

                        error_code = didSessionManagerFailure.getKeyErrorCode();
                        error_category = didSessionManagerFailure.getKeyErrorCategory();
                        error_info = ex.getMessage();

                        // Notify Listener through main thread
                        Handler mainHandler = new Handler(GuestController.this.context.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                failureAction.failure(didSessionManagerFailure);
                            }
                        };
                        mainHandler.post(myRunnable);
                    } // end: If failureAction != null
                } // end: catch()
                finally {
                    // Time termination regardless of result
                    DIDTracker
                            .getInstance(GuestController.this.context)
                            .trackError(correlationId, error_code, error_category, error_info);
                    // Closes the configuration-stage event whatever happened. A later POST failure
                    // does not change this stage's outcome.
                    DIDTracker
                            .getInstance(GuestController.this.context)
                            .logTimedEvent(correlationId, success_outcome);
                } // end: finally
            } // end: onResponse()
        }; // end: Response.Listener<ImprovedGuestControllerResponse>() {

        /*
        GuestController error method
         */
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError err) {
                // ImprovedGuestControllerError constructor processes error
                final ImprovedGuestControllerError guestControllerError = new ImprovedGuestControllerError(err);

                /*
                Tracking
                 */
                DIDTracker
                        .getInstance(GuestController.this.context)
                        .trackError(correlationId,
                                    guestControllerError.getKeyErrorCode(),
                                    guestControllerError.getKeyErrorCategory(),
                                    null);

                // The outcome comes from the parsed error's isSuccess rather than a fixed false,
                // so the tracked result depends on how ImprovedGuestControllerError classifies the
                // response.
                DIDTracker
                        .getInstance(GuestController.this.context)
                        .logTimedEvent(correlationId, guestControllerError.isSuccess());

                /*
                Raise the listener
                 */
                if( failureAction != null ) {
                    // Notify Listener through main thread
                    Handler mainHandler = new Handler(GuestController.this.context.getMainLooper());
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The failure is posted to the main looper, unlike the
                            // getEditableProfileFields error path, which calls it directly.
                            failureAction.failure(new DIDSessionManagerUnrecoverableFailure(guestControllerError.getKeyErrorCategory(),
                                                                                            guestControllerError.getKeyErrorCode()));
                        }
                    };
                    mainHandler.post(myRunnable);
                } // end: If failureAction != null
            } // end: error.onErrorResponse()
        }; // end: Response.ErrorListener() {

        /*
        GuestController request
             */
        ImprovedGuestControllerRequest.Builder builder = new ImprovedGuestControllerRequest.Builder(ImprovedGuestControllerRequest.RequestMethod.GET,
                getGuestControllerSiteConfigurationURL().toString())
                                                            .listener(success)
                                                            .errorListener(error);

        // Like the read path, this GET is sent without headers. Only the second-stage POST in
        // setProfile carries the bearer token.
        ImprovedGuestControllerRequest request = builder.build();

        volleyManager.addToRequestQueue(request, GUEST_CONTROLLER_REQUEST_TRACKING_TAG);

    } // end: setEditableProfileFields()

    /**
     * Posts the profile to the guest controller and stores the updated guest data.
     *
     * @param profile the profile to send
     * @param storage where the updated guest data is stored
     * @param successAction called on the main thread with the client profile JSON
     * @param failureAction called on the main thread when the update fails
     */
    private void setProfile(final DIDGuestProfile profile,
            final DIDGuestDataStorageStrategy storage,
            final IDIDSessionManager.RequestSuccess<JSONObject> successAction,
            final IDIDSessionManager.RequestFailure failureAction) throws Exception {
        // A null profile or a logged-out guest makes setProfile log and return without calling
        // either listener. The caller in setEditableProfileFields then treats its stage as
        // successful.
        if (profile == null) {
            Log.e(TAG, "Profile parameter is required.");
            return;
        }

        Log.d(TAG, "setProfile");

        /*
        Method requires Guest Login
         */
        if (DIDGuest.getInstance().isLoggedIn() == false) {
            Log.e(TAG, "Attempting to update profile fields when there's no guest logged in.");
            return;
        }

        try {
            // toGuestControllerJSON can throw JSONException before any tracking starts. The outer
            // catch logs it and rethrows it to setEditableProfileFields.
            JSONObject requestBody = profile.toGuestControllerJSON();
            // Add Authorization Header
            Map<String, String> headers = new HashMap<>();
            // Built directly instead of through getAuthorizationHeader. It depends on the login
            // check above for a token to be present, and it never adds the debug header.
            headers.put("Authorization", "BEARER " + DIDGuest.getInstance().getToken().getAccessToken());

            Uri.Builder url = GuestController.getGuestControllerBaseGuestURL();
            // Produces <base>/guest/<swid>. appendPath encodes the SWID as a single path segment.
            url.appendPath(DIDGuest.getInstance().getToken().getSWID());

            // Only the header names are logged, so the access token value does not appear in the
            // log line.
            Log.d(TAG, String.format("setProfileFields:\nurl:%s\nheaders:%s", url.toString(), headers.keySet().toString()));

            // Opens the second-stage timed event, which this POST's success and error listeners
            // close.
            final String correlationId = DIDTracker
                    .getInstance(GuestController.this.context)
                    .correlationIdForNewTimedEvent("api:seteditableprofilefields",
                                                   false);

            Response.Listener<ImprovedGuestControllerResponse> success = new Response.Listener<ImprovedGuestControllerResponse>() {
                @Override
                public void onResponse(ImprovedGuestControllerResponse response) {
                    boolean success_outcome = true;
                    String error_code = null;
                    String error_category = null;
                    String error_info = null;

                    try {
                        JSONObject responseData = response.getData();

                        // getString throws when the response data has no etag. A successful HTTP
                        // response without one is therefore handled as a failure in the catch
                        // below.
                        String etag = responseData.getString("etag");

                        String etag_old = profile.getEtag();

                        // Keeps the profile's etag in step with the server, so the profile
                        // returned by toClientJSON and any later write carry the new value.
                        if (!etag.equals(etag_old)) {
                            profile.setEtag(etag);
                        }

                        Log.i(TAG, "GuestController Response received");

                        DIDGuest didGuest = DIDGuest.getInstance();
                        // The singleton is updated before it is written to storage, so the stored
                        // guest JSON reflects the server's reply. A failure in either step skips
                        // the success callback.
                        didGuest.update(responseData);
                        storage.setGuestData(didGuest.getGuestJSON().toString());

                        /*
                        Process success
                         */
                        if( successAction != null ) {
                            // Notify Listener through main thread
                            Handler mainHandler = new Handler(GuestController.this.context.getMainLooper());
                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    successAction.success(profile.toClientJSON());
                                }
                            };
                            mainHandler.post(myRunnable);
                        } // end: If successAction != null
                    } // end: try
                    catch( Exception ex ) {
                        DIDLogger.logException(TAG, ex);

                        if( failureAction != null ) {
                            // The category is the exception's toString and the code is its
                            // message. For example, a JSONException about a missing etag produces
                            // a category that starts with the exception class name.
                            final DIDSessionManagerFailure didSessionManagerFailure = new DIDSessionManagerUnrecoverableFailure(ex.toString(), ex.getMessage());

                            success_outcome = false;
                            error_category = didSessionManagerFailure.getKeyErrorCategory();
                            error_code = didSessionManagerFailure.getKeyErrorCode();
                            error_info = ex.getMessage();

                            DIDTracker
                                    .getInstance(GuestController.this.context)
                                    .logTimedEvent(correlationId, false);

                            // Notify Listener through main thread
                            Handler mainHandler = new Handler(GuestController.this.context.getMainLooper());
                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    failureAction.failure(didSessionManagerFailure);
                                }
                            };
                            mainHandler.post(myRunnable);
                        } // end: if(failureAction != null )
                    } // end: catch()
                    finally
                    {
                        /* ****************************************************************************
                        Time termination regardless of response
                           **************************************************************************** */
                        DIDTracker
                                .getInstance(GuestController.this.context)
                                .trackError(correlationId, error_code, error_category, error_info);
                        // Runs after every response, so trackError receives nulls when the update
                        // succeeded.
                        DIDTracker
                                .getInstance(GuestController.this.context)
                                .logTimedEvent(correlationId, success_outcome);
                    } // end: finally
                } // end: onResponse()
            }; // end: Response.Listener<ImprovedGuestControllerResponse>() {

            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError err) {
                    // These defaults are what the finally block reports if even the error parsing
                    // fails before they are assigned.
                    boolean success_outcome = false;
                    String error_code = null;
                    String error_category = null;

                    try {
                        final ImprovedGuestControllerError guestControllerError = new ImprovedGuestControllerError(err);

                        success_outcome = guestControllerError.isSuccess();
                        error_code = guestControllerError.getKeyErrorCode();
                        error_category = guestControllerError.getKeyErrorCategory();

                        // When networkResponse is null, for example with no server reply, an empty
                        // body is parsed, so the listener still gets the parsed error.
                        String json = err.networkResponse == null ? "{}" : new String(err.networkResponse.data,
                                              HttpHeaderParser.parseCharset(err.networkResponse.headers));
                        // Throws JSONException when the error body is not valid JSON. That sends
                        // control to the catch below, which reports the exception instead of the
                        // parsed guest controller error.
                        final JSONObject response = new JSONObject(json);

                        Log.e(TAG, String.format("ERROR*** setEditableProfileFields FAILED:\n%s", response.toString(2)));

                        // optJSONObject returns null when the key is missing or is not an object,
                        // so each block below runs only when the server included that section.
                        JSONObject response_data = response.optJSONObject("data");
                        JSONObject response_errors = response.optJSONObject("error");

                        // If response includes the data obj, this will include an etag!
                        if (response_data != null) {
                            // update the etag if it changed
                            final String etag = response_data.optString("etag");
                            final String etag_old = profile.getEtag();
                            if (!etag.equals(etag_old)) {
                                profile.setEtag(etag);
                            }
                        }

                        // If response includes the errors obj, this will include server-determined reason for failure!
                        if (response_errors != null) {
                            // Logs at the assert level only for diagnosis. The error body does not
                            // change the failure sent to the caller.
                            Log.wtf(TAG, String.format("*** setEditableProfileFields failed:\n%s", response_errors.toString(2)));
                        }

                        /* ****************************************************************************
                        Raise the listener
                           **************************************************************************** */
                        if( failureAction != null ) {
                            // Forces a failed outcome for tracking even when isSuccess above
                            // returned true, but only when there is a failureAction to notify.
                            success_outcome = false;
                            /*
                            Notify listener through the main thread
                             */
                            Handler mainHandler = new Handler(GuestController.this.context.getMainLooper());
                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Here the failure wraps the whole parsed error instead of
                                    // copying out its category and code, as the other error paths
                                    // do.
                                    failureAction.failure(new DIDSessionManagerUnrecoverableFailure(guestControllerError));
                                }
                            };
                            mainHandler.post(myRunnable);
                        } // end: If failureAction != null
                    }
                    catch( Exception ex ) {
                        // Reached when parsing the error or its body throws. The exception's
                        // message and toString take the place of the guest controller code and
                        // category.
                        success_outcome = false;
                        error_code = ex.getMessage();
                        error_category = ex.toString();

                        DIDLogger.logException(TAG, ex);

                         /* ****************************************************************************
                        Raise the listener
                           **************************************************************************** */
                        if( failureAction != null ) {
                            /*
                            Notify Listener through main thread
                             */
                            Handler mainHandler = new Handler(GuestController.this.context.getMainLooper());
                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    failureAction.failure(new DIDSessionManagerUnrecoverableFailure(ex.toString(), ex.getMessage()));
                                }
                            };
                            mainHandler.post(myRunnable);
                        } // end: If failureAction != null
                    } // end: catch()
                    finally {
                        // Closes the second-stage event on every error path. error_info is always
                        // null here, unlike the success listener.
                        DIDTracker
                                .getInstance(GuestController.this.context)
                                .trackError(correlationId, error_code, error_category, null);
                        DIDTracker
                                .getInstance(GuestController.this.context)
                                .logTimedEvent(correlationId, success_outcome);
                    } // end: finally
                } // end: onErrorResponse()
            }; // end: Response.ErrorListener() {

            // The only request in this class that sends the profile body together with the guest's
            // bearer token.
            ImprovedGuestControllerRequest.Builder builder = new ImprovedGuestControllerRequest.Builder(ImprovedGuestControllerRequest.RequestMethod.POST,
                    url.toString())
                    .headers(headers)
                    .requestBody(requestBody)
                    .listener(success)
                    .errorListener(error);

            ImprovedGuestControllerRequest request = builder.build();

            volleyManager.addToRequestQueue(request, GUEST_CONTROLLER_REQUEST_TRACKING_TAG);

        } catch (JSONException ex) {
            DIDLogger.logException(TAG, ex);
            throw ex;
        }
    }

    @DIDInternalElement
    public void refreshToken(String refreshToken, String blueCookie, Map<String, String> currentSessionIds, Response.Listener<ImprovedGuestControllerResponse> success, Response.ErrorListener failure)
    {
        // Returns without a callback only when both values are null or empty. When both are given,
        // the refresh token wins, and the blue cookie is ignored.
        if (DIDUtils.isNullOrEmpty(refreshToken) && DIDUtils.isNullOrEmpty(blueCookie))
        {
            Log.e(DIDLogger.tag(TAG), "either refreshToken or blueCookie must be specified");
            return;
        }

        if (currentSessionIds == null) {
            Log.e(DIDLogger.tag(TAG), "currentSessionIds parameter invalid");
            return;
        }

        // Unlike loginSSO, pending tracked requests are cleared only after the arguments pass
        // validation.
        volleyManager.cancelPendingRequests(GUEST_CONTROLLER_REQUEST_TRACKING_TAG);

        Uri.Builder url = GuestController.getGuestControllerBaseGuestURL();
        Map<String, String> params = new HashMap<>();

        // For example, a refresh token R produces a POST to <base>/guest/refresh-auth/R with no
        // body. A cookie alone produces a POST to <base>/guest/login/blue with body {"blueCookie":
        // cookie}.
        if (!DIDUtils.isNullOrEmpty(refreshToken)) {
            url.appendPath("refresh-auth").appendPath(refreshToken);

        } else {
            url.appendPath("login").appendPath("blue");
            params.put("blueCookie", blueCookie);
        }

        // The wrappers post both listeners to the main looper, and a null listener is skipped
        // silently.
        ImprovedGuestControllerRequest.Builder builder = new ImprovedGuestControllerRequest.Builder(ImprovedGuestControllerRequest.RequestMethod.POST, url.toString())
                .headers(currentSessionIds)
                .listener(new UiInvokerResponseListener(success))
                .errorListener(new UiInvokerErrorResponseListener(failure));

        // params is filled only in the blue cookie branch, so the refresh-auth POST goes out with
        // no request body.
        if (!params.isEmpty())
        {
            builder.requestBody(new JSONObject(params));
        }

        ImprovedGuestControllerRequest request = builder.build();
        volleyManager.addToRequestQueue(request, GUEST_CONTROLLER_REQUEST_TRACKING_TAG);
    }

    @DIDInternalElement
    public void logout(Response.Listener<ImprovedGuestControllerResponse> success, Response.ErrorListener failure)
    {
        DIDGuest guest = DIDGuest.getInstance();
        // When no guest is logged in, failure is called at once on the caller's thread, not
        // through the UI wrapper, so a null failure listener would throw here.
        if (!guest.isLoggedIn())
        {
            failure.onErrorResponse(new VolleyError("User is not logged in."));
            return;
        }

        DIDToken guestToken = guest.getToken();

        JSONObject body;
        try {
            // The body has the form {"tokens": [accessToken]}. The token travels only in the body;
            // no Authorization header is set.
            JSONArray tokens = new JSONArray();
            tokens.put(guestToken.getAccessToken());
            body = new JSONObject();
            body.put("tokens", tokens);

        } catch (JSONException je) {
            // A JSONException while building the body is wrapped in a VolleyError and reported on
            // the caller's thread, with no request sent.
            failure.onErrorResponse(new VolleyError(je));

            return;
        }

        String swid = guestToken.getSWID();

        Uri.Builder url = GuestController.getGuestControllerBaseGuestURL();
        // Produces <base>/guest/<swid>/logout using the SWID from the same token whose access
        // token is in the body.
        url.appendPath(swid).appendPath("logout");

        ImprovedGuestControllerRequest.Builder builder = new ImprovedGuestControllerRequest.Builder(ImprovedGuestControllerRequest.RequestMethod.POST, url.toString())
                .requestBody(body)
                .listener(new UiInvokerResponseListener(success))
                .errorListener(new UiInvokerErrorResponseListener(failure));
        ImprovedGuestControllerRequest request = builder.build();
        volleyManager.addToRequestQueue(request, GUEST_CONTROLLER_REQUEST_TRACKING_TAG);
    }

    /**
     * Login SSO.
     *
     * @param refreshToken The refresh token used to authenticate the guest.
     */
    @DIDInternalElement
    public void loginSSO(String refreshToken, Map<String, String> currentSessionIds, Response.Listener<ImprovedGuestControllerResponse> success, Response.ErrorListener failure) {
        // Pending tracked requests are cleared before validation, so even a call that fails the
        // checks below cancels them. Invalid arguments are only logged and no listener is called.
        volleyManager.cancelPendingRequests(GUEST_CONTROLLER_REQUEST_TRACKING_TAG);

        if (DIDUtils.isNullOrEmpty(refreshToken)) {
            Log.e(DIDLogger.tag(TAG), "refreshToken parameter invalid");
            return;
        }

        if (currentSessionIds == null) {
            Log.e(DIDLogger.tag(TAG), "currentSessionIds parameter invalid");
            return;
        }

        Uri.Builder url = GuestController.getGuestControllerBaseGuestURL();
        Map<String, String> params = new HashMap<>();
        // Unlike refreshToken, the refresh token goes in the body of
        // <base>/guest/login/refreshToken and not in the path.
        url.appendPath("login").appendPath("refreshToken");
        params.put("refreshToken", refreshToken);

        ImprovedGuestControllerRequest.Builder builder = new ImprovedGuestControllerRequest.Builder(ImprovedGuestControllerRequest.RequestMethod.POST, url.toString())
                                                                                                    .headers(currentSessionIds)
                                                                                                    .listener(new UiInvokerResponseListener(success))
                                                                                                    .errorListener(new UiInvokerErrorResponseListener(failure));
        // params always holds the refresh token at this point, so the body is always set.
        if (!params.isEmpty()) {
            builder.requestBody(new JSONObject(params));
        }

        ImprovedGuestControllerRequest request = builder.build();
        volleyManager.addToRequestQueue(request, GUEST_CONTROLLER_REQUEST_TRACKING_TAG);
    }

    @DIDInternalElement
    public void getActivityStatus(String activityCode, String galsToken, String swid, Response.Listener<ImprovedGuestControllerResponse> success, Response.ErrorListener failure)
    {
        // This only checks that a guest is logged in. The request itself uses the galsToken and
        // swid given by the caller, not the logged-in guest's token or SWID.
        if (DIDGuest.getInstance().isLoggedIn() == false)
        {
            Log.e(TAG, "Attempting to get activity status when there's no guest logged in.");
            return;
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "BEARER " + galsToken);

        // For example, activity code C and swid S give
        // <base>/guest/activity-permission/S?activityCode=C. appendQueryParameter encodes the
        // code.
        Uri.Builder url = GuestController.getGuestControllerBaseGuestURL()
                                                               .appendPath("activity-permission")
                                                               .appendPath(swid)
                                                               .appendQueryParameter("activityCode", activityCode);

        ImprovedGuestControllerRequest.Builder builder = new ImprovedGuestControllerRequest.Builder(ImprovedGuestControllerRequest.RequestMethod.GET, url.toString())
                .headers(headers)
                .listener(new UiInvokerResponseListener(success))
                .errorListener(new UiInvokerErrorResponseListener(failure));

        ImprovedGuestControllerRequest request = builder.build();

        volleyManager.addToRequestQueue(request, GUEST_CONTROLLER_REQUEST_TRACKING_TAG);
    }

    /**
     * Gets the API key to the guest controller.
     *
     * @param context the context used to get the Volley Manager singleton.
     * @param success callback on success
     * @param failure callback on failure
     */
    @DIDInternalElement
    public static void getApiKeyHACK(Context context, Response.Listener<ImprovedGuestControllerResponse> success, Response.ErrorListener failure)
    {
        // Static, so it uses the VolleyManager for the given context. It sends a bodyless POST to
        // <base>/api-key and tags it with the tracking tag, so cancelPendingRequests covers it,
        // unlike the other static calls.
        Uri uri = Uri.parse(DIDSessionConfig.getGCBaseUrl());
        Uri.Builder url = uri.buildUpon();
                url.appendPath("api-key");

        ImprovedGuestControllerRequest.Builder builder = new ImprovedGuestControllerRequest.Builder(ImprovedGuestControllerRequest.RequestMethod.POST, url.toString())
                                                                                                    .listener(success)
                                                                                                    .errorListener(failure);

        VolleyManager.getInstance(context).addToRequestQueue(builder.build(), GUEST_CONTROLLER_REQUEST_TRACKING_TAG);
    }

    /* ------------------------------------------------------------------------------------------------
    Helper classes
       -------------------------------------------------------------------------------------------------*/
    /**
     * Wrapper to invoke failure listener callback on the ui thread.
     */
    private class UiInvokerErrorResponseListener implements Response.ErrorListener {

        /**
         * Inner, not static, because it needs the enclosing controller's context to reach the main
         * looper.
         */
        private final Response.ErrorListener errorListener;

        private UiInvokerErrorResponseListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
        }

        @Override
        public void onErrorResponse(final VolleyError error) {
            // A null wrapped listener makes the error vanish silently, which is what lets
            // refreshToken, logout and loginSSO accept a null failure callback.
            if (errorListener != null) {
                // A new Handler is made for each callback. Posting delays the call to a later
                // main-loop pass even when the error already arrived on the main thread.
                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        errorListener.onErrorResponse(error);
                    }
                });
            }
        }

    }

    /**
     * Wrapper to invoke success listener callback on the ui thread.
     */
    private class UiInvokerResponseListener implements Response.Listener<ImprovedGuestControllerResponse> {

        /**
         * Same pattern as the error wrapper: the response is captured in a final parameter so the
         * posted Runnable can deliver it after onResponse returns.
         */
        private final Response.Listener<ImprovedGuestControllerResponse> successListener;

        private UiInvokerResponseListener(Response.Listener<ImprovedGuestControllerResponse> successListener) {
            this.successListener = successListener;
        }

        @Override
        public void onResponse(final ImprovedGuestControllerResponse response) {
            // With a null listener the response is dropped and nothing is posted.
            if (successListener != null) {
                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        successListener.onResponse(response);
                    }
                });
            }
        }

    }

}
