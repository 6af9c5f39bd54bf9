/*
 * Sends the playback-related HTTP requests as static calls through the shared VolleyManager queue,
 * and results come back only through the listeners and callbacks passed in. The calls cover
 * authorizing (stopping the player plugin, then requesting a playback token), deleting a session,
 * concurrency pings, reading and saving bookmarks, and fetching captions and subtitle files. API
 * calls build their URL from getBaseUrl plus a string resource, while the caption and subtitle
 * calls use the URL they are given. Most requests override getHeaders to send the set built by the
 * static getHeaders, which includes the authorization value read from DataCache. The token request
 * keeps a static retry counter shared by all callers.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.player;

import android.os.Build;
import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evtetec.common.kibana.KibanaLogger;
import com.evtetec.common.kibana.KibanaMessage;
import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DisneyIDEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.player.drm.DMAConcurrency;
import com.evtetec.disneymoviesanywhere_goo.platform.player.volley.EmptyJsonObjectRequest;
import com.evtetec.disneymoviesanywhere_goo.platform.player.volley.TringStringRequest;
import com.evtetec.disneymoviesanywhere_goo.platform.player.volley.VolleyManager;
import com.evtetec.studios.android.cathoid.DataCache;
import com.evtetec.studios.android.cathoid.PlayerError;
import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.PlayerPlugin;
import com.evtetec.studios.android.cathoid.model.Bookmark;
import com.evtetec.studios.android.cathoid.model.Subtitle;
import com.evtetec.studios.android.cathoid.network.parser.CaptionsDataParser;
import com.evtetec.studios.android.cathoid.plugin.CaptionsClient;
import com.evtetec.studios.android.cathoid.support.DisneyRunnable;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.evtetec.studios.android.cathoid.utils.StringUtils;
import com.evtetec.studios.android.cathoid.utils.ThreadUtils;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ServerCommunication manages the server requests/responses that are used during the playback life-cycle.
 */
@SuppressWarnings("WeakerAccess")
public final class ServerCommunication {

    /**
     * Counts retries in the current token-request run. Being static, overlapping token requests
     * share one counter. It is reset to 0 on any response and after the last retry fails.
     */
    @SuppressWarnings("FieldCanBeLocal") private static int mRetryCount = 0;
    private static final int MAX_RETRY_COUNT = 2;
    /**
     * Threshold in minutes: videos longer than 55 minutes use the 5-minute end cutoff, and shorter
     * ones the 2-minute cutoff (see saveBookmark). These values are public and not final, so other
     * code can change them at runtime.
     */
    @SuppressWarnings("FieldCanBeLocal") public static int BOOKMARK_VIDEO_LENGTH_FOR_LONG_VIDEO = 55;
    @SuppressWarnings("FieldCanBeLocal") public static int BOOKMARK_CUTOFF_FOR_LONG_VIDEO = 5;
    public static int BOOKMARK_CUTOFF_FOR_SHORT_VIDEO = 2;

    public static void setDmaSession(DMASession dmaSession) {
        mSession = dmaSession;
    }

    private static DMASession mSession;

    /**
     * The flag is passed on as isAnonymous, so true requests the '/default' token path.
     */
    public static void authorize(boolean entitlement, DMAConcurrency.StartSessionCallback callback) {
        startAuthorization(entitlement, callback);
    }

    private static void startAuthorization(final boolean isAnonymous, final DMAConcurrency.StartSessionCallback startSessionCallback) {
        // Stops the configured player plugin before the new token is requested.
        PlayerManager.getInstance().getConfiguration().getPlayerPlugin().onPlayerStop();
        requestPlaybackToken(isAnonymous, startSessionCallback);
    }

    /**
     * getBaseUrl is the desired endpoint
     * @return consumer endpoint
     */
    public static String getBaseUrl() {
        return getBaseUrl(false);
    }

    /**
     * getBaseUrl is the desired endpoint
     * @param isApollo true if apollo
     * @return consumer endpoint
     */
    public static String getBaseUrl(boolean isApollo) {
        // Fills the URL template resource with either the Apollo environment or the current server
        // environment abbreviation. The no-argument overload always takes the second branch.
        return isApollo
                ?   ResourceUtils.getAppString(R.string.url_api_base_consumer_apollo, DisneyIDEnvironment.getApolloEnvironment())
                :   ResourceUtils.getAppString(R.string.url_api_base_consumer, DisneyIDEnvironment.getCurrentServerEnvironmentAbbrev());
    }

    /**
     * requestPlaybackToken - asynchronously requests a playback token that allows content playback,
     * retrying up to MAX_RETRY_COUNT times on error
     * @param startSessionCallback notified with the token and user id, or with an error
     */
    public static void requestPlaybackToken(final boolean isAnonymous, final DMAConcurrency.StartSessionCallback startSessionCallback) {

        L.d("isAnonymous = %s", isAnonymous);

        // For base B and token path resource P, an anonymous request posts to B/P/default and any
        // other request posts to B/P.
        final String url = getBaseUrl() + "/" + ResourceUtils.getAppString(R.string.playback_token_api) + (isAnonymous ? "/default" : "");
        L.d("url = %s", url);

        TringStringRequest request = new TringStringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String serverResponse) {
                        L.d("requestPlaybackToken() response = %s", serverResponse);
                        // A response of any kind resets the counter, so a later failure starts a
                        // fresh run of retries.
                        mRetryCount = 0;

                        PlaybackToken playbackToken = new PlaybackToken();
                        // The parser only logs an unparseable body, leaving the token null, which
                        // is reported as an error.
                        playbackToken.parseAndUpdate(serverResponse);
                        if (playbackToken.token == null) {
                            startSessionCallback.error(0);
                            return;
                        }
                        // success receives the token and user id as parsed; a body without userId
                        // passes an empty string.
                        startSessionCallback.success(playbackToken.token, playbackToken.userId);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                error.printStackTrace();
                L.e("requestPlaybackToken error: %s", error.getMessage());
                // Each failure re-sends the request after 300 ms until MAX_RETRY_COUNT retries are
                // used. With the value 2 the trace is: fail at 0, count becomes 1 and retry; fail
                // at 1, count becomes 2 and retry; fail at 2, the else branch runs. That gives at
                // most three attempts before the callback gets error(0).
                if (mRetryCount < MAX_RETRY_COUNT) {
                    ++mRetryCount;
                    // A Handler built with no arguments uses the looper of the thread running this
                    // listener, so the retry starts on that thread after the delay.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestPlaybackToken(isAnonymous, startSessionCallback);
                        }
                    }, 300);
                }
                else {
                    // The counter is reset before reporting, so the next call starts from zero.
                    // The final failure is also sent to the Kibana logger with its display fields
                    // marked "silent".
                    mRetryCount = 0;
                    KibanaMessage.Builder builder = new KibanaMessage.Builder();
                    builder
                            .setDeveloperMessage("requestPlaybackToken error")
                            .setDisplayedTitle("silent")
                            .setDisplayedMessage("silent")
                            .setError(error.getMessage());
                    KibanaLogger.log(builder.create());
                    L.e("Max retries met");
                    startSessionCallback.error(0);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley's base headers go through the static getHeaders, which adds the shared
                // client and Authorization headers. The other overrides below work the same way.
                final Map<String, String>headers = ServerCommunication.getHeaders(super.getHeaders());
                return headers;
            }
        };

        // Caching is off so each call reaches the server rather than reusing an earlier response.
        request.setShouldCache(false);
        VolleyManager.getInstance().addToRequestQueue(request);
    }

    public static void deleteSession(final String sessionId) {

        L.d("sessionId = %s", sessionId);

        // Sends DELETE to the token path followed by the session id. The response and any error
        // are only logged, so the caller gets no notice of the result.
        final String url = getBaseUrl() + "/" + ResourceUtils.getAppString(R.string.playback_token_api) + "/" + sessionId;
        L.d("url = %s", url);

        TringStringRequest request = new TringStringRequest(Request.Method.DELETE, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String serverResponse) {
                        L.d("deleteSession(): Received response: %s", serverResponse);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                L.e(error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final Map<String, String>headers = ServerCommunication.getHeaders(super.getHeaders());
                return headers;
            }
        };

        request.setShouldCache(false);
        VolleyManager.getInstance().addToRequestQueue(request);
    }

    /**
     * ping throughout video playback life-cycle
     * @param sessionId for reference on concurrency failure
     * @param userId for reference on concurrency failure
     * @param movieId for reference on concurrency failure
     * @param currentTime current playback position
     * @param pingCallback notified of the concurrency state
     */
    public static void ping(final String sessionId, final String userId, final String movieId, final long currentTime, final PlayerPlugin.Callback pingCallback)  {

        // Uses the non-Apollo base URL and posts the user, session, movie ids and the current
        // position as a JSON body.
        final String url = getBaseUrl() + "/" + ResourceUtils.getAppString(R.string.apollo_concurrency_ping);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("movieId", movieId);
            jsonObject.put("moviePosition", currentTime);

        } catch (JSONException e1) {
        }

        // This request does not override getHeaders here, so the headers it sends come from
        // EmptyJsonObjectRequest alone.
        JsonObjectRequest request = new EmptyJsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject serverResponse) {
                // postMessage(0) is sent only when the response has overLimit set to true. A
                // response without it sends nothing, and any request error sends postMessage(1)
                // instead.
                if (serverResponse != null && serverResponse.optBoolean("overLimit")) {
                    pingCallback.postMessage(0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                pingCallback.postMessage(1);
            }
        });

        request.setShouldCache(false);
        VolleyManager.getInstance().addToRequestQueue(request);
    }

    public static void getBookmark(final String guid, final DisneyRunnable runnable) {
        // Same as the full version with umid bookmarks not allowed.
        getBookmark(guid, false, runnable);
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    public static void getBookmark(final String guid, final boolean umidBookmarksAllowed, final DisneyRunnable runnable) {

        L.d("guid = %s", guid);

        // The guid and the flag are both passed as format arguments to the bookmark path resource,
        // so the flag becomes part of the URL.
        final String url = getBaseUrl(false) + "/" + ResourceUtils.getAppString(R.string.boomarks_get_api, guid, umidBookmarksAllowed);
        L.d("url = %s", url);

        TringStringRequest request = new TringStringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String serverResponse) {
                        L.d("getBookmark: received response = %s", serverResponse);

                        Bookmark bookmark = new Bookmark();
                        // Bookmark.parseAndUpdate reads the body for this guid, and the runnable
                        // receives the resulting time. On a request error the runnable is never
                        // called, so a caller waiting on it gets no signal.
                        bookmark.parseAndUpdate(serverResponse, guid);
                        runnable.run(bookmark.time);
                        L.d("getBookmark: time = %s", bookmark.time);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                L.e("getBookmark: error = %s", error.toString());
            }
        }) {
            @SuppressWarnings("Content-Type")
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final Map<String, String>headers = ServerCommunication.getHeaders(super.getHeaders());
                return headers;
            }
        };

        request.setShouldCache(false);
        VolleyManager.getInstance().addToRequestQueue(request);
    }

    public static void saveBookmark(final String guid, final long resumePoint, final long duration, final String contentType) {
        L.d("guid = %s, position = %s, duration = %s, contentType = %s", guid, resumePoint, duration, contentType);

        // Durations are in milliseconds, and the threshold is 55 × 60000 = 3,300,000 ms. A
        // 7,200,000 ms film uses the 5-minute cutoff, so positions after 7,200,000 − 300,000 =
        // 6,900,000 are saved as 0: 6,950,000 becomes 0, while 6,800,000 is kept. A duration of 0
        // makes the limit −120,000, so every non-negative resume point saves as 0.
        final int bookmarkCutoffMins = (duration > BOOKMARK_VIDEO_LENGTH_FOR_LONG_VIDEO * 60000) ? BOOKMARK_CUTOFF_FOR_LONG_VIDEO : BOOKMARK_CUTOFF_FOR_SHORT_VIDEO;

        // Positions within the cutoff of the end are saved as 0 so playback restarts from the beginning
        final long position = (resumePoint > duration - bookmarkCutoffMins * 60000) ? 0L : resumePoint;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("guid", guid);
            jsonObject.put("resumePoint", position);
            jsonObject.put("contentType", contentType);
        } catch (Exception ignored) {}

        final String url = getBaseUrl() + "/" + ResourceUtils.getAppString(R.string.bookmarks_post_api);
        // The response is only logged; callers get no result back.
        JsonObjectRequest request = new EmptyJsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject serverResponse) {
                L.d("saveBookmark: received response = %s", serverResponse);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                L.e("saveBookmark: error = %s", error.toString());
                error.printStackTrace();
            }
        })
        {
            @SuppressWarnings("Content-Type")
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final Map<String, String>headers = ServerCommunication.getHeaders(super.getHeaders());
                return headers;
            }
        };
        L.d("url = %s", url);

        request.setShouldCache(false);
        VolleyManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Reads the duration, position and content type from the connected cast session and saves them
     * through the overload above. A null guid or manager returns early. If the cast connection is
     * lost or missing, the exception goes to the Kibana logger and nothing is saved.
     */
    public static void saveBookmark(final String guid, VideoCastManager videoCastManager) {

        dorrarix.util.L.d("guid = %s", guid);

        if (guid == null || videoCastManager == null) {
            dorrarix.util.L.e("Couldn't save bookmark: guid == null = %s, castManager == null = %s", (guid == null), (videoCastManager == null));
            return;
        }

        long duration = 0;
        long position = 0;

        try {
            // Any of these cast calls can throw before saveBookmark runs, so a failure here means
            // no request is sent at all.
            duration = videoCastManager.getRemoteMediaInformation().getStreamDuration();
            position = videoCastManager.getCurrentMediaPosition();
            final String contentType = videoCastManager.getRemoteMediaInformation().getContentType();
            saveBookmark(guid, position, duration, contentType);

        } catch (TransientNetworkDisconnectionException e) {
            KibanaLogger.log(e);
        } catch (NoConnectionException e) {
            KibanaLogger.log(e);
        }
    }

    public static void fetchCaptionsData(String ccDataUrl, final CaptionsClient.Callback callback) {
        L.d("Caption url: %s", ccDataUrl);
        // When StringUtils.areNotNull rejects the URL, no request is made and the callback is
        // never called. Unlike the API calls above, this request does not turn off caching, so
        // Volley's default applies.
        if (StringUtils.areNotNull(ccDataUrl)) {

            L.d("fetchCCData: %s", ccDataUrl);
            // A request error is reported to the callback as a failure.
            TringStringRequest captionRequest = new TringStringRequest(Request.Method.GET, ccDataUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            L.d("Received response for fetchCaptionsData, StringUtils.areNotNull(response) = %s", (response != null));
                            // Captions are stored on the player's current session. If there is no
                            // session, or the body is null, the callback gets EMPTY_RESPONSE
                            // instead, so captions arriving after the session ended are dropped.
                            if (response != null && PlayerManager.getInstance().getCurrentSession() != null) {
                                PlayerManager.getInstance().getCurrentSession().setCaptionsData(response);
                                if (callback != null) {
                                    callback.success();
                                }
                            } else if (callback != null) {
                                callback.failure(PlayerError.EMPTY_RESPONSE);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            L.e("fetchCaptionsData error: %s", volleyError.getMessage());
                            if (callback != null) {
                                callback.failure(PlayerError.EMPTY_RESPONSE);
                            }
                        }
                    }) {

                @SuppressWarnings("Content-Type")
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return ServerCommunication.getHeaders(super.getHeaders());
                }
            };
            VolleyManager.getInstance().addToRequestQueue(captionRequest);
        }
    }

    public static void fetchSubtitle(final String guid, final String name, String url, final DisneyRunnable onSuccess) {
        // Nothing is requested unless guid, name and url all pass StringUtils.areNotNull.
        if (StringUtils.areNotNull(guid, name, url)) {
            L.d("name = %s, url = %s", name, url);

            TringStringRequest ccDataRequest = new TringStringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {
                            L.d("Received response for fetchSubtitle, (response != null) = %s", (response != null));

                            // Parsing runs through ThreadUtils.executeAsync instead of in the
                            // listener, and the response travels in as the DisneyRunnable's
                            // object.
                            ThreadUtils.executeAsync(new DisneyRunnable(response) {
                                @Override
                                public void run() {

                                    if (object == null) {
                                        L.d("Object is null");
                                    } else {
                                        L.d("Subtitle -> Before parsing...");

                                        String response = (String) object;
                                        if (StringUtils.areNotNull(response)) {
                                            // The cached entry for this name is taken out, given
                                            // the parsed captions data and added back. While
                                            // parsing runs, DataCache holds no entry under this
                                            // name.
                                            Subtitle subtitle = DataCache.removeSubtitle(name);
                                            if (subtitle != null) {
                                                subtitle.captionsData = new CaptionsDataParser().parse(response);
                                            }

                                            DataCache.addSubtitle(subtitle);

                                            L.d("Subtitle -> after parsing...");

                                            if (onSuccess != null) {
                                                // onSuccess receives the subtitle name and runs
                                                // inside the async task, after the entry is back in
                                                // the cache.
                                                onSuccess.run(name);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    L.d("Error retrieving subtitle... %s", volleyError.getMessage());
                }
            }) {
                @SuppressWarnings("Content-Type")
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    final Map<String, String> headers = ServerCommunication.getHeaders(super.getHeaders());
                    return headers;
                }

            };

            VolleyManager.getInstance().addToRequestQueue(ccDataRequest);
        }
    }

    private static String capitalizeFirstLetter(String s) {
        // Uppercases only the first character, so "model a1" becomes "Model a1"; an empty string
        // is returned unchanged.
        if (s.length() == 0) return s;
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Prevents the maker's name from appearing twice: manufacturer "xyz" with model "xyz A1"
        // gives "Xyz A1", and with model "A1" also gives "Xyz A1". The check is case-sensitive, so
        // model "XYZ A1" gives "Xyz XYZ A1".
        if (model.startsWith(manufacturer)) {
            return capitalizeFirstLetter(model);
        } else {
            return capitalizeFirstLetter(manufacturer) + " " + model;
        }
    }

    public static Map<String, String> getHeaders(Map<String, String> headers) {

        // HashMap and Volley's default Collections.emptyMap() both extend AbstractMap, so in those
        // cases a fresh HashMap is used. This keeps put from failing on the immutable empty map
        // but drops any entries passed in.
        if (headers == null || headers instanceof AbstractMap) {
            headers = new HashMap<String, String>();
        }
        // The bracketed user agent combines Build.VERSION.RELEASE with getDeviceName().
        final String userAgent = "[DisneyMovies/1.0 ( Android " + Build.VERSION.RELEASE + "; " + getDeviceName() + ")]";
        headers.put("User-Agent", userAgent);
        headers.put("Accept-Language", "en;q=1, es;q=0.9, ja;q=0.8, fr;q=0.7, pt;q=0.6, de;q=0.5");
        headers.put("Language", "EN");
        headers.put("fields", "title,DSAA$contentType,guid,media$thumbnails,DSAA$umid,DSAA$sort_title");
        headers.put("Accept", "*/*");
        headers.put("Client", "DMA");
        headers.put("Connection", "keep-alive");
        // The token type and token from DataCache are joined by a space, so type "Bearer" and
        // token "abc" give "Bearer abc".
        String auth = DataCache.getAuthValue("authenticationTokenType") + " " + DataCache.getAuthValue("authenticationToken");
        headers.put("Authorization", auth);
        headers.put("Country", "US");
        headers.put("Accept-Encoding", "deflate");

        for (String key : headers.keySet()) {
            // Keep the auth token out of the logs
            L.d("%s: %s", key, "Authorization".equals(key) ? "***" : headers.get(key));
        }

        return headers;
    }
}
