/*
 * Builds and queues the player's HTTP calls on a shared Volley queue: resolving the API base url,
 * getting and deleting a playback token, fetching the SMIL media description, reading and saving
 * resume bookmarks, and loading caption, subtitle and thumbnail data. Each network method
 * assembles a url from resource templates, adds the common headers through getHeaders when it
 * overrides them, and hands results back through a runnable callback or into DataCache. Several
 * calls depend on earlier ones through that cache: fetchSmilContent needs a cached playback token
 * and stores the MediaInfo that fetchTextStreamData later reads. requestPlaybackToken saves the
 * token in shared preferences, where deletePreviousSessionToken looks for it. The network methods
 * return at once, and their results arrive later through the request listeners.
 */
package com.evtetec.studios.dma.android.player.support;

import dorrarix.util.L;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.dma.android.player.logging.KibanaLogger;
import com.evtetec.studios.dma.android.player.logging.KibanaMessage;
import com.evtetec.studios.dma.android.player.model.Bookmark;
import com.evtetec.studios.dma.android.player.model.MediaInfo;
import com.evtetec.studios.dma.android.player.model.PlaybackToken;
import com.evtetec.studios.dma.android.player.model.Subtitle;
import com.evtetec.studios.dma.android.player.model.TextStream;
import com.evtetec.studios.dma.android.player.model.TextTrack;
import com.evtetec.studios.dma.android.player.parser.CCDataParser;
import com.evtetec.studios.dma.android.player.parser.SmilParser;
import com.evtetec.studios.dma.android.player.utils.LogUtils;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.evtetec.studios.android.cathoid.utils.SharedPrefUtils;
import com.evtetec.studios.android.cathoid.utils.StringUtils;
import com.evtetec.studios.android.cathoid.utils.ThreadUtils;
import com.evtetec.disneymoviesanywhere_goo.platform.player.volley.TringStringRequest;
import com.evtetec.studios.dma.android.player.volley.VolleyManager;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Has only static methods and no fields; shared state lives in DataCache, shared preferences and
 * the Volley queue.
 */
public final class ServerCommunication {

    /**
     * Look up the proper API base url based on server type.
     *
     * @return String base url
     */
    public static String getBaseUrl() {
        // The resource string is a template filled with the server type text, so each server type
        // gets its own host.
        String baseUrl = ResourceUtils.getAppString(R.string.url_api_base, DataCache.getServerTypeAsString());

        if (DataCache.getServerType() == DataCache.ServerType.PRODUCTION) {
            // Get rid of the dot after http for PRODUCTION
            baseUrl = baseUrl.replace("http://.api", "http://api");
        }

        return baseUrl;
    }

    /**
     * Asks the content server for the SMIL document of one release and reports the first media
     * source's video url to onSuccess. The checks run in order: a missing release pid, then a
     * missing cached playback token. Each is reported to onFailure with its own message, and no
     * request is sent. Both callbacks may be null, and then failures are silent.
     * requestPlaybackToken must have cached a token before this call can succeed.
     */
    public static void fetchSmilContent(final String contentUrl, final String releasePid, final DisneyRunnable onSuccess, final DisneyRunnable onFailure) {
        LogUtils.drm("fetchSmilContent releasePid: " + releasePid);

        if (StringUtils.areNotNull(releasePid)) {

            final PlaybackToken playbackToken = DataCache.getPlaybackToken();

            if (playbackToken != null) {
                // The url gets a suffix from a template that takes the token, release pid, user
                // name and client id in that order. Any change to the template's placeholders must
                // keep this argument order.
                final String signedUrl = contentUrl + ResourceUtils.getAppString(R.string.url_widevine_format, playbackToken.token, releasePid,
                        playbackToken.userName, ResourceUtils.getAppString(R.string.dwv_client_id));

                LogUtils.drm("fetchSmilContent: contentUrl: " + signedUrl + " pid:" + releasePid);

                // This request has no getHeaders override, so the common headers are not added,
                // and the token reaches the server only through the url.
                final TringStringRequest stringRequest = new TringStringRequest(Request.Method.GET, signedUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.drm("fetchSmilContent: onSuccess() -> " + (response != null));

                        SmilParser parser = new SmilParser();
                        // A null parse result is reported as "Could not parse content". A parsed
                        // document with no media sources is reported with the parser's own
                        // errorMessage, which may itself be null.
                        MediaInfo mediaInfo = parser.parse(response);

                        if (mediaInfo != null) {
                            if (mediaInfo.mediaSrcList.size() > 0) {
                                // MediaInfo is cached before onSuccess runs, so a later
                                // fetchTextStreamData call finds it.
                                DataCache.updateMediaInfo(mediaInfo);
                                // Only the first media source is used. For example, with three
                                // sources, entries 1 and 2 are ignored here.
                                String finalContentUrl = mediaInfo.mediaSrcList.get(0).videoUrl;
                                LogUtils.drm("Final url: " + finalContentUrl);
                                if (onSuccess != null) {
                                    onSuccess.run(finalContentUrl);
                                    //  Notify the operation was successful.
                                }
                            } else {
                                //  Error case.
                                String errorMessage = mediaInfo.errorMessage;
                                LogUtils.drm("fetchSmilContent could not fetch proper values: " + errorMessage);

                                if (onFailure != null) {
                                    onFailure.run(errorMessage);
                                }
                            }

                        } else {    //  Error case.
                            if (onFailure != null) {
                                onFailure.run("Could not parse content");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A Volley error need not carry a network response, so the status code is
                        // logged only when one is present.
                        if (error != null) {
                            if (error.networkResponse != null) {
                                LogUtils.drm("fetchSmilContent: onErrorResponse() code->  code: " + error.networkResponse.statusCode);
                            }

                            LogUtils.drm("fetchSmilContent: onErrorResponse() message -> " + error.getMessage());
                        } else {
                            LogUtils.drm("fetchSmilContent: onErrorResponse() message -> null");
                        }

                        if (onFailure != null) {
                            // Every transport error maps to this one fixed message; the status
                            // code and error detail go only to the log.
                            onFailure.run("Error retrieving content");
                        }
                    }
                });
                VolleyManager.getInstance().addToRequestQueue(stringRequest);
            } else if (onFailure != null) {
                onFailure.run("No playback token");
            }
        } else if (onFailure != null) {
            onFailure.run("No release pid");
        }
    }

    /**
     * Sends a playback token request to the server.
     */
    public static void requestPlaybackToken(final DisneyRunnable disneyRunnable) {

        L.d();
        final String baseUrl = getBaseUrl();
        // The token endpoint is the base url, a "/", and the resource path.
        // deletePreviousSessionToken appends the token itself to this same path.
        final String playBackTokenUrl = baseUrl + "/" + ResourceUtils.getAppString(R.string.playback_token_api);

        L.d("playBackTokenUrl = %s", playBackTokenUrl);

        final TringStringRequest stringRequest = new TringStringRequest(Request.Method.POST, playBackTokenUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                L.d("received playback token response");
                final PlaybackToken playbackToken = new PlaybackToken();
                playbackToken.parseAndUpdate(response);
                // The raw token is saved under "playbackToken" before the cache update.
                // deletePreviousSessionToken reads this key, and a null token is stored as is.
                SharedPrefUtils.updateSharedPref("playbackToken", playbackToken.token);
                L.d("updating playback token");
                DataCache.updatePlayBackToken(playbackToken);
                // The callback receives a Boolean that is true only when playbackToken.token is
                // non-null after parsing.
                disneyRunnable.run(playbackToken.token != null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                final KibanaMessage.Builder builder = new KibanaMessage.Builder();
                // Errors are sent to the remote logger with a "silent" title and message. The
                // callback gets false, the same outcome as a missing token.
                builder.setDeveloperMessage("requestPlaybackToken error").setDisplayedTitle("silent").setDisplayedMessage("silent").setError(error.getMessage());
                KibanaLogger.log(builder.create());
                disneyRunnable.run(false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Routing through the shared getHeaders makes the POST carry Authorization and the
                // other common fields.
                return ServerCommunication.getHeaders(super.getHeaders());
            }
        };
        VolleyManager.getInstance().addToRequestQueue(stringRequest);
    }

    /*The previous session token is stored locally. Sending a delete for it asks the server to
        drop that token.
    */
    public static void deletePreviousSessionToken() {

        L.d();
        // A null result means no token was stored, and then no request is sent.
        final String previousSessionToken = SharedPrefUtils.getString("playbackToken", null);
        if (previousSessionToken != null) {
            final String baseUrl = getBaseUrl();
            // Example: with a stored token abc, the DELETE goes to the base url, "/", the token
            // path, then "/abc".
            final String deleteSessionTokenUrl = baseUrl + "/" + ResourceUtils.getAppString(R.string.playback_token_api) + "/" + previousSessionToken;
            L.d("deleteSessionTokenUrl = %s", deleteSessionTokenUrl);

            // A success only logs and there is no callback, so callers cannot tell how the server
            // responded. The preference is left as is; only requestPlaybackToken overwrites it.
            TringStringRequest deleteRequest = new TringStringRequest(Request.Method.DELETE, deleteSessionTokenUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    L.d("Received response for deletePreviousSessionToken");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    L.e();
                    final KibanaMessage.Builder builder = new KibanaMessage.Builder();
                    builder.setDeveloperMessage("deletePreviousSessionToken error").setDisplayedTitle("silent").setDisplayedMessage("silent").setError(error.getMessage());
                    KibanaLogger.log(builder.create());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return ServerCommunication.getHeaders(super.getHeaders());
                }
            };
            VolleyManager.getInstance().addToRequestQueue(deleteRequest);
        }
    }

    /**
     * Reads the user's bookmarks and passes the resume time for guid to the callback. The GET url
     * carries no guid; the whole bookmark response is fetched, and parseAndUpdate picks out the
     * entry for guid. On error only a log line is written and the callback never runs, so callers
     * must not wait on it.
     */
    public static void getBookmark(final String guid, final DisneyRunnable disneyRunnable) {
        // The manager's cache is cleared on every bookmark read, before the request is built.
        VolleyManager.getInstance().clearCache();
        String url = getBaseUrl();
        url += "/" + ResourceUtils.getAppString(R.string.boomarks_get_api);
        L.d("url = " + url);
        TringStringRequest getResumePlaybackRequest = new TringStringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.drm("Received response for getResumePlaybackToken : " + response);
                Bookmark bookmark = new Bookmark();
                bookmark.parseAndUpdate(response, guid);
                // The callback receives bookmark.time exactly as parsed; what it holds when guid
                // has no entry is decided by Bookmark.
                disneyRunnable.run(bookmark.time);
                LogUtils.drm("ResumePlaybackTime : " + bookmark.time);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.drm("onErrorResponse response for getResumePlaybackToken : " + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return ServerCommunication.getHeaders(super.getHeaders());
            }
        };
        VolleyManager.getInstance().addToRequestQueue(getResumePlaybackRequest);
    }

    /**
     * Takes the current playback position from the given {@code VideoCastManager} and updates the bookmark REST API for the current user.
     * Use {@link #saveBookmark(String, long)} to save the value directly
     *
     * @param guid                The guid for the content
     * @param videoCastManager The VideoCastManager to read the position from
     */
    public static void saveBookmark(final String guid, final VideoCastManager videoCastManager) {
        // Both arguments are required. If either is null, the method logs which one is missing and
        // returns without a request.
        if (guid == null || videoCastManager == null) {
            L.e("Couldn't save bookmark: guid == null = %s, castManager == null = %s", guid == null, videoCastManager == null);
            return;
        }


        try {
            long duration = videoCastManager.getRemoteMediaInformation().getStreamDuration();
            long currentPosition = videoCastManager.getCurrentMediaPosition();
            // Assets longer than 55 minutes (3,300,000 ms) reset the bookmark within 5 minutes of
            // the end; shorter ones reset within 2 minutes. Example: a duration of 3,600,000 gives
            // a cutoff of 3,300,000, so a position of 3,400,000 is saved as 0. A duration of
            // 1,800,000 gives a cutoff of 1,680,000.
            int minutesBeforeEndToResetBookmark = duration > (55 * 60 * 1000) ? 5 : 2;// Finished watching based on asset length
            // The 60000L literal keeps the multiplication in long arithmetic.
            if (currentPosition > duration - minutesBeforeEndToResetBookmark * 60000L) {
                currentPosition = 0;
            }

            // Sending is left to the long overload, so both entry points build the same POST.
            saveBookmark(guid, currentPosition);
        } catch (TransientNetworkDisconnectionException e) {
            KibanaLogger.log(e);
        } catch (NoConnectionException e) {
            KibanaLogger.log(e);
        }

    }

    /**
     * Save the bookmark for the given guid with the time set to the playbackTime
     *
     * @param guid         The guid to save the bookmark for
     * @param playbackTime The playback time to set the bookmark to
     */
    public static void saveBookmark(final String guid, final long playbackTime) {
        L.d("mGuid = %s, mPlaybackTime = %s", guid, playbackTime);
        String url = getBaseUrl();
        // The template places guid and playbackTime into the url path and query.
        url += "/" + ResourceUtils.getAppString(R.string.bookmarks_post_api, guid, playbackTime);
        LogUtils.drm("url = " + url);
        // Success and error both only log; callers get no result.
        final TringStringRequest sendResumePlaybackRequest = new TringStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.drm("Received response for sendResumePlaybackToken : " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.drm("onErrorResponse response for sendResumePlaybackToken : " + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return ServerCommunication.getHeaders(super.getHeaders());
            }
        };
        VolleyManager.getInstance().addToRequestQueue(sendResumePlaybackRequest);
    }

    // chaining api calls...
    public static void fetchTextStreamData(final String guid) {
        // Works only from cached MediaInfo, so fetchSmilContent must have succeeded first. With no
        // MediaInfo, no sources or null text streams, nothing happens and DataCache is not
        // touched.
        final MediaInfo mediaInfo = DataCache.getMediaInfo();
        if (mediaInfo != null && mediaInfo.mediaSrcList.size() > 0) {
            ArrayList<TextStream> textStreams = mediaInfo.mediaSrcList.get(0).textStreams;
            if (textStreams != null) {
                LogUtils.drm("textStreamSize: " + textStreams.size());

                // The flag makes the first text stream the caption track loaded through
                // fetchCCData, and every later stream a Subtitle entry. Example: streams A, B, C
                // give A as CC data and B and C as subtitles.
                boolean isEnglish = true;

                ArrayList<Subtitle> subtitles = new ArrayList<Subtitle>();

                for (TextStream textStream : textStreams) {

                    String textStreamUrl = textStream.url;

                    LogUtils.d("DOH", "textStreamUrl: " + textStreamUrl);
                    if (isEnglish) {
                        isEnglish = false;
                        ServerCommunication.fetchCCData(guid, textStreamUrl);
                    } else {
                        Subtitle subtitle = new Subtitle();
                        subtitle.url = textStreamUrl;
                        // The display name comes from substrings of the url: "LAS" gives the
                        // Spanish label and "FRP" the French one. Any other url leaves displayName
                        // unset. A url containing both substrings gets Spanish, because that test
                        // runs first.
                        if (StringUtils.contains(subtitle.url, "LAS")) {
                            subtitle.displayName = TextTrack.Language.SPANISH.getLabel();
                        } else if (StringUtils.contains(subtitle.url, "FRP")) {
                            subtitle.displayName = TextTrack.Language.FRENCH.getLabel();
                        }
                        // The entry is added even when no display name was set.
                        subtitles.add(subtitle);
                    }
                }

                // The list reaches DataCache even when it is empty, which happens when there is
                // only one text stream.
                DataCache.updateSubtitles(subtitles);
            }
        }
    }

    // chaining api calls...
    public static void fetchCCData(final String guid, final String ccDataUrl) {
        // A null url means no request and no cache update.
        if (StringUtils.areNotNull(ccDataUrl)) {

            LogUtils.drm("fetchCCData: " + ccDataUrl);
            // The url is cached before the request, so it is set even if the download fails.
            DataCache.updateCCUrl(ccDataUrl);

            // The error listener is null, so a failed download produces no log line or callback
            // here.
            final TringStringRequest ccDataRequest = new TringStringRequest(Request.Method.GET, ccDataUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtils.drm("Received response for fetchCCData " + (response != null));
                    if (StringUtils.areNotNull(response)) {

                        CCDataParser ccDataParser = new CCDataParser();

                        // The parsed CC data is cached in the listener itself. Storing the raw XML
                        // is done separately by an async task.
                        DataCache.updateCCData(ccDataParser.parse(response));

                        if (StringUtils.areNotNull(guid, response)) {
                            // The response is wrapped in a one-element Object[] and read back
                            // through objects; the length check guards that shape.
                            ThreadUtils.executeAsync(new DisneyRunnable(new Object[]{response}) {
                                @Override
                                public void run() {
                                    if (objects != null && objects.length == 1) {
                                        String xml = (String) objects[0];

                                        LocalPlaybackSupport localPlaybackSupport = new LocalPlaybackSupport(guid);
                                        // Text before the first '<' is removed so the stored value
                                        // starts with markup. For example, "xx<tt/>" is stored as
                                        // "<tt/>".
                                        if (!xml.startsWith("<")) {
                                            xml = xml.substring(xml.indexOf("<"));
                                        }
                                        // The data is stored under the key "ccData" in the
                                        // LocalPlaybackSupport for this guid.
                                        localPlaybackSupport.putValue("ccData", xml);
                                    }
                                }
                            });
                        }
                    }
                }
            }, null) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return ServerCommunication.getHeaders(super.getHeaders());
                }
            };
            VolleyManager.getInstance().addToRequestQueue(ccDataRequest);
        }
    }

    /**
     * Downloads one subtitle file, parses it into the cached Subtitle named subtitleName, reports
     * that name to onSuccess, and stores the raw XML locally. If guid, subtitleName or subtitleUrl
     * is null, nothing happens.
     */
    public static void fetchSubtitle(final String guid, final String subtitleName, final String subtitleUrl, final DisneyRunnable onSuccess) {
        if (StringUtils.areNotNull(guid, subtitleName, subtitleUrl)) {

            LogUtils.drm("fetchSubtitle: " + subtitleName + " | " + subtitleUrl);

            final TringStringRequest ccDataRequest = new TringStringRequest(Request.Method.GET, subtitleUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtils.drm("Received response for fetchSubtitle " + (response != null));

                    // Parsing and cache updates run in an async task, not in the listener, so
                    // onSuccess is called from inside that task.
                    ThreadUtils.executeAsync(new DisneyRunnable(response) {
                        @Override
                        public void run() {
                            if (object == null) {

                                LogUtils.drm("...");
                            } else {
                                LogUtils.drm("Subtitle -> Before parsing...");
                                String response = (String) object;

                                if (StringUtils.areNotNull(response)) {
                                    //  Update TextTrack cache with CC data.
                                    Subtitle subtitle = DataCache.removeSubtitle(subtitleName);

                                    // The entry is taken from the cache by name, given its parsed
                                    // ccData, and put back, so the cached Subtitle carries the
                                    // parsed data.
                                    if (subtitle != null) {
                                        CCDataParser ccDataParser = new CCDataParser();
                                        subtitle.ccData = ccDataParser.parse(response);
                                    }
                                    DataCache.addSubtitle(subtitle);
                                    LogUtils.drm("Subtitle -> after parsing...");
                                    //  Notify the operation was successful.
                                    if (onSuccess != null) {
                                        // The callback gets only the subtitle name, so callers
                                        // read the parsed data back from DataCache.
                                        onSuccess.run(subtitleName);
                                    }

                                    if (StringUtils.areNotNull(guid, response)) {
                                        ThreadUtils.executeAsync(new DisneyRunnable(new Object[]{response}) {
                                            @Override
                                            public void run() {
                                                if (objects != null && objects.length == 1) {
                                                    String xml = (String) objects[0];

                                                    LocalPlaybackSupport localPlaybackSupport = new LocalPlaybackSupport(guid);
                                                    if (!xml.startsWith("<")) {
                                                        xml = xml.substring(xml.indexOf("<"));
                                                    }
                                                    // The key is "subtitleData_" plus the name; for
                                                    // example, a name of es gives "subtitleData_es".
                                                    // Text before the first '<' is dropped as in
                                                    // fetchCCData.
                                                    localPlaybackSupport.putValue("subtitleData_" + subtitleName, xml);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Errors only log; onSuccess is not called, so the caller gets no failure
                    // signal.
                    LogUtils.drm("Error retrieving subtitle... " + volleyError.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return ServerCommunication.getHeaders(super.getHeaders());
                }
            };
            VolleyManager.getInstance().addToRequestQueue(ccDataRequest);
        }
    }

    /**
     * Adds a template filled with the cached token and client id to thumbnailUrl, fetches a SMIL
     * document, and passes the first media source's url to runnable. The runnable runs only when
     * the response parses into at least one media source. With an empty response or a failed
     * request (the error listener is null), nothing is reported.
     */
    public static void fetchThumbnailUrl(final String thumbnailUrl, final DisneyRunnable runnable) {
        final PlaybackToken playbackToken = DataCache.getPlaybackToken();
        final String clientId = ResourceUtils.getAppString(R.string.dwv_client_id);
        // String.format is applied to the raw resource string, with the token first and the client
        // id second.
        final String updatedThumbnailUrl = thumbnailUrl + String.format(ResourceUtils.getAppString(R.string.thumbnail_url),
                playbackToken.token, clientId);

        LogUtils.drm("fetchThumbnailUrl: " + updatedThumbnailUrl);

        final TringStringRequest ccDataRequest = new TringStringRequest(Request.Method.GET, updatedThumbnailUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.drm("Received response for fetchThumbnailUrl " + (response != null));
                LogUtils.drm("response: " + response);

                if (StringUtils.areNotNull(response)) {
                    SmilParser parser = new SmilParser();
                    MediaInfo mediaInfo = parser.parse(response);

                    if (mediaInfo != null && mediaInfo.mediaSrcList.size() > 0) {
                        runnable.run(mediaInfo.mediaSrcList.get(0).videoUrl);
                    }
                }
            }
        }, null) {
            // Returns the request's own headers unchanged, so neither Authorization nor the other
            // common fields are added; the token travels in the url.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }
        };
        VolleyManager.getInstance().addToRequestQueue(ccDataRequest);
    }

    /**
     * This add a common set of headers to all Requests made.
     *
     * @param requestHeaders The currently added request headers to clean up for other issues with http.
     */
    public static Map<String, String> getHeaders(Map<String, String> requestHeaders) {
        // Start from a fresh map when none is given or it is an AbstractMap.
        if (requestHeaders == null || requestHeaders instanceof AbstractMap) {
            // HashMap and Collections.emptyMap() both extend AbstractMap, so such inputs come back
            // as a new map holding only the entries below. A map of another kind is filled in
            // place and returned.
            requestHeaders = new HashMap<String, String>();
        }
        // Each put overwrites any header of the same name already in the map.
        requestHeaders.put("Accept-Language", "en;q=1, es;q=0.9, ja;q=0.8, fr;q=0.7, pt;q=0.6, de;q=0.5");
        requestHeaders.put("Language", "EN");
        requestHeaders.put("fields", "title,DSAA$contentType,guid,media$thumbnails,DSAA$umid,DSAA$sort_title");
        requestHeaders.put("Accept", "*/*");
        requestHeaders.put("Client", "DMA");
        requestHeaders.put("Connection", "keep-alive");
        // The value is the cached token type, a space, then the cached token; for example, type T
        // and token X give "T X".
        requestHeaders.put("Authorization", DataCache.getAuthValue("authenticationTokenType") + " " + DataCache.getAuthValue("authenticationToken"));
        requestHeaders.put("Country", "US");
        requestHeaders.put("Accept-Encoding", "gzip,deflate");


        // Callers must use this return value, since it may be a different map from the one passed
        // in.
        return requestHeaders;
    }

    /**
     * This adds the common set of headers without the Authorization header.
     *
     * @param requestHeaders The currently added request headers to clean up for other issues with http.
     */
    public static Map<String, String> getHeaders2(Map<String, String> requestHeaders) {
        // Start from a fresh map when none is given or it is an AbstractMap.
        if (requestHeaders == null || requestHeaders instanceof AbstractMap) {
            // Same replacement rule as in getHeaders.
            requestHeaders = new HashMap<String, String>();
        }

        // The values match getHeaders except that Authorization is never set; a change to one list
        // must be made in the other as well.
        requestHeaders.put("Accept-Language", "en;q=1, es;q=0.9, ja;q=0.8, fr;q=0.7, pt;q=0.6, de;q=0.5");
        requestHeaders.put("Language", "EN");
        requestHeaders.put("fields", "title,DSAA$contentType,guid,media$thumbnails,DSAA$umid,DSAA$sort_title");
        requestHeaders.put("Accept", "*/*");
        requestHeaders.put("Client", "DMA");
        requestHeaders.put("Connection", "keep-alive");
        requestHeaders.put("Country", "US");
        requestHeaders.put("Accept-Encoding", "gzip,deflate");

        return requestHeaders;
    }

}
