/*
 * Sends the app's analytics to tracking libraries, each switched on or off by a boolean resource
 * read once in the constructor. DMOAnalytics gets app lifecycle and context events, Tealium gets
 * named link events and screen views, and Kochava is only constructed here. Most public track
 * methods build a string-to-string map keyed by the constants below and hand it to a
 * trackTealiumEvent overload. That overload adds the signed-in state read from default shared
 * preferences and sends the map as a Tealium link event. When a flag is off, the matching methods
 * send nothing. DMO calls catch and log any Throwable, while Tealium calls let exceptions reach
 * the caller.
 */
package com.evtetec.disneymoviesanywhere_goo.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.disneymobile.analytics.DMOAnalytics;
import com.kochava.android.tracker.Feature;
import com.tealium.library.Tealium;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Holds per-instance flags and library handles; other tracking state lives in the libraries' own
 * objects and in default shared preferences.
 */
public class DMAAnalytics {

    private static final String TAG = "DMAAnalytics";

    // Shared preference key holding the logged-in state
    private static final String PREF_LOGGED_IN = "dma_session_logged_in";
    /**
     * Event name sent by trackDisconnectSettingsClick.
     */
    public static final String EVENT_DISCONNECT_PROVIDERS = "disconnect_provider_account";
    /**
     * Sent by both trackLinking and trackOnboardingLinking, so the two link-start paths report
     * under one event name.
     */
    public static final String EVENT_LINK_ACCOUNT_START = "link_account_start";
    /**
     * Read once from a boolean resource. When false, every DMO method returns early, and
     * mDMOAnalytics stays null because the constructor never assigns it.
     */
    private final boolean mDMOReporting;
    /**
     * Read once from a boolean resource. Every Tealium method checks it, either directly or
     * through a trackTealiumEvent overload.
     */
    private final boolean mTealiumReporting;
    private Context mContext;
    private DMAEnvironment mEnvironment;
    private DMOAnalytics mDMOAnalytics;
    /**
     * Assigned only when the kochava_reporting resource is true, otherwise left null.
     */
    private Feature mKochavaTracker;


    /**
     * Environment name from a string resource, passed to the Tealium config next to the account
     * and profile.
     */
    private String mTealiumEnvironment;


    public static final String EVENT_SIGNOUT_START = "signout_start";
    public static final String EVENT_BUY_MOVIE = "buy_movie";
    public static final String EVENT_VIDEOPREVIEW_START = "videopreview_start";
    public static final String EVENT_CONTENT_ELEMENT_CLICK = "content_element_click";
    public static final String EVENT_NAVIGATION_CLICK = "navigation_click";
    public static final String EVENT_ASSET_START = "asset_start";
    public static final String EVENT_SIGNIN_START = "signin_start";
    public static final String EVENT_SIGNIN_COMPLETE = "signin_complete";
    public static final String EVENT_NAV_CLICKS = "nav_clicks";
    public static final String EVENT_MOVIEDETAIL_CTA_CLICKS = "moviedetails_cta_clicks";
    public static final String EVENT_PURCHASE_OPTION_CLICK = "purchase_option_clicks";
    public static final String EVENT_PURCHASE_OPTION_SELECTED = "purchase_option_selected";
    public static final String EVENT_SETTINGS_CLICK = "settings_click";



    /**
     * The map-based trackTealiumEvent overload does not add this key, so every caller of that
     * overload puts it into the map itself.
     */
    public static final String KEY_EVENT_NAME = "event_name";
    public static final String KEY_PAGE_NAME = "page_name";
    public static final String KEY_MOVIE_TITLE = "movie_title";
    public static final String KEY_GUID = "guid";
    public static final String KEY_GENRE = "genre";
    public static final String KEY_OWNED = "owned";
    public static final String KEY_FAVORITE = "favorite";
    public static final String KEY_UMID = "umid";
    public static final String KEY_LINK_ID = "link_id";
    /**
     * Filled by trackTealiumEvent from shared preferences, or by the onboarding and NFE helpers
     * from their signedIn argument.
     */
    public static final String KEY_SIGNED_IN_STATE = "signed_in_state";
    public static final String KEY_MY_COLLECTION_SECTION_1 = "mycol_section1";
    public static final String KEY_MY_COLLECTION_SECTION_2 = "mycol_section2";
    public static final String KEY_NAVIGATION_ELEMENT = "navigation_element";
    public static final String KEY_MOVIE_DETAILS_UI_ELEMENT = "moviedetails_UI_element";
    public static final String KEY_PURCHASE_OPTION = "purchase_option";
    public static final String KEY_SECTION_TITLE = "section_title";
    public static final String KEY_SECTION_SELECTION = "section_selection";
    public static final String KEY_SORT_BY = "sort_by";
    /**
     * Same string as KEY_CURRENT_WORKFLOW_LABEL, so either constant addresses the same map entry.
     */
    public static final String KEY_WORKFLOW_LABEL = "current_workflow_label";
    public static final String KEY_VIDEO_NAME = "video_name";
    public static final String KEY_VIDEO_TYPE = "video_type";
    public static final String KEY_VUDU_CREATE_ACCOUNT_STATUS = "create_account_status";
    public static final String KEY_VUDU_CREATE_ACCOUNT_CLICKED = "create_account_clicked";
    public static final String KEY_VUDU_LOGIN_STATUS = "login_status";
    public static final String KEY_CAST_DEVICE_DETECTED = "cast_device_detected";
    public static final String KEY_CAST_DEVICE_SELECTED = "cast_device_selected";
    public static final String KEY_CAST_DEVICE_ID = "cast_device_id";
    public static final String KEY_NON_FEATURE_TITLE = "non_feature_title";
    public static final String KEY_FEATURE_TITLE = "feature_title";
    public static final String KEY_CURRENT_CAROUSEL_TITLE = "current_carousel_title";
    public static final String KEY_CURRENT_CAROUSEL_MOVIE_TITLE = "current_carousel_movie_title";
    public static final String KEY_CURRENT_CAROUSEL_INDEX = "current_carousel_index";
    /**
     * Sent as an event name value by trackCTAButtonClick, not as a map key. The onboarding and
     * rewards helpers send the same string as a literal.
     */
    public static final String KEY_BILLBOARD_CTA_CLICK = "billboard_cta_click";
    public static final String KEY_CURRENT_BILLBOARD_TITLE = "current_billboard_title";
    public static final String KEY_CURRENT_BILLBOARD_INDEX = "current_billboard_index";
    public static final String KEY_DISNEY_ID_REGISTRATION_COMPLETE = "disneyid_registration_complete";
    public static final String KEY_DISNEY_ID_REGISTRATION_START = "disneyid_registration_start";
    public static final String KEY_MODAL_ALERT_BODY = "modal_alert_body";
    public static final String KEY_MODAL_ALERT_TITLE = "modal_alert_title";
    public static final String KEY_CONNECT_ACCOUNT_INTERACTION = "connect_account_interaction";
    public static final String KEY_SETTINGS_SECTION = "settings_section";


    public static final String KEY_BUTTON_ACTION = "button_action";
    public static final String KEY_BUTTON_CTA = "button_cta";
    public static final String KEY_CONTENT_TYPE = "content_type";
    public static final String KEY_MOVIE_NAME_DETAILS = "movie_name_details";
    public static final String KEY_PROVIDER = "provider";
    /**
     * Same string as KEY_WORKFLOW_LABEL; trackDiscoverPlay and trackPlayBonus fill it with the
     * feature title.
     */
    public static final String KEY_CURRENT_WORKFLOW_LABEL = "current_workflow_label";
    public static final String KEY_DISCOVER_INDEX = "current_discover_index";
    public static final String KEY_ONBOARDING_INDEX = "onboarding_index";
    public static final String KEY_ACCOUNTS_LINKED = "accounts_linked";
    public static final String KEY_TRACKING_CODE = "tracking_code";
    public static final String KEY_HEARTBEAT = "visit_timeout";

    /**
     * The *_ANALYTIC and VALUE_* constants share their strings, so owned and favorite values read
     * the same whichever set a method picks.
     */
    public static final String OWNED_ANALYTIC = "owned";
    public static final String NOT_OWNED_ANALYTIC = "not owned";
    public static final String FAVORITE_ANALYTIC = "favorite";
    public static final String NOT_FAVORITE_ANALYTIC = "not favorite";
    public static final String VALUE_FAVORITE = "favorite";

    public static final String VALUE_OWNED = "owned";
    public static final String VALUE_NOT_OWNED = "not owned";

    public static final String VALUE_NOT_FAVORITE = "not favorite";
    /**
     * The only two values this class ever puts under KEY_SIGNED_IN_STATE.
     */
    public static final String VALUE_SIGNED_IN = "signed-in";
    public static final String VALUE_SIGNED_OUT = "signed-out";
    public static final String VALUE_CONTINUE = "continue";
    public static final String VALUE_CANCEL = "cancel";

    public static final String KEY_SWID = "swid";




    //Constructor
    public DMAAnalytics(DMAEnvironment environment) {

        // Resources, preferences and library setup all go through the application context, not an
        // Activity.
        mContext = DMAApplication.getAppContext();
        mTealiumEnvironment = mContext.getString(R.string.tealium_environment);
        mEnvironment = environment;

        // The DMO flag comes from a boolean resource, so build resources decide reporting, not
        // runtime state.
        mDMOReporting = mContext.getResources().getBoolean(R.bool.dmo_reporting);
        if (mDMOReporting) {

            try {
                // Reuses the shared DMO manager. If obtaining it throws, a new instance is built
                // from the key and secret string resources instead.
                mDMOAnalytics = DMOAnalytics.sharedAnalyticsManager();
            } catch (Exception e) {
                mDMOAnalytics = new DMOAnalytics(mContext,
                        mContext.getString(R.string.dmo_key),
                        mContext.getString(R.string.dmo_secret));
            }

            // Applies to whichever instance was obtained above, shared or newly built.
            mDMOAnalytics.setDebugLogging(false);
        }

        mTealiumReporting = mContext.getResources().getBoolean(R.bool.tealium_reporting);
        if (mTealiumReporting) {

            String tealiumProfile;

            // Picks the Tealium profile by platform. Any platform without its own case gets the
            // mobile profile.
            switch (DMAPlatform.get()) {
                case AMAZON_KF:
                    tealiumProfile = "dma-kindle";
                    break;
                case AMAZON_TV:
                    tealiumProfile = "dma-firetv";
                    break;
                case TV:
                    tealiumProfile = "dma-androidtv";
                    break;
                default:
                    tealiumProfile = "dma-mobile-android";
            }
            // The account, the chosen profile and the environment resource select the Tealium
            // target. Library logging is set to DEBUG. Every static Tealium call in the other
            // methods depends on this initialize call.
            Tealium.Config config = Tealium.Config.create(DMAApplication.getApp(), "disney", tealiumProfile, mTealiumEnvironment).setLibraryLogLevel(Tealium.LogLevel.DEBUG);
            Tealium.initialize(config);

            // Seeds Tealium's global custom data with the device manufacturer, the locale's
            // display country and the environment's client id. putTealiumString later writes into
            // this same store.
            Tealium.getGlobalCustomData().edit()
                    .putString("manufacturer", Build.MANUFACTURER)
                    .putString("country", mContext.getResources().getConfiguration().locale.getDisplayCountry())
                    .putString("client_id", environment.getClientId())
                    .commit();
        }

        boolean kochavaReporting = mContext.getResources().getBoolean(R.bool.kochava_reporting);
        if (kochavaReporting) {

            // Built with the app id string resource; nothing else in this class reads the tracker.
            mKochavaTracker = new Feature(mContext, mContext.getString(R.string.kochava_app_id));
        }

    }

    /**
     * Logs the DMO app-start event. Like every DMO method here, it catches Throwable, so a failing
     * library produces only a log line.
     */
    public void trackDMOAppStart() {
        if (mDMOReporting) {
            try {
                mDMOAnalytics.logAnalyticsEventAppStart();
            } catch (Throwable e) {
                Log.e(TAG, "DMOAnalytics exception: " + e.getMessage());
            }
        }
    }

    /**
     * Sends the app-end event, then stops the DMO manager. Both calls share one try block, so if
     * the end event throws, stop is not called.
     */
    public void trackDMOAppEnd() {
        if (mDMOReporting) {
            try {
                mDMOAnalytics.logAnalyticsEventAppEnd();
                mDMOAnalytics.stop();
            } catch (Throwable e) {
                Log.e(TAG, "DMOAnalytics exception: " + e.getMessage());
            }
        }
    }

    /**
     * Foreground counterpart of trackDMOAppBackground, with the same guard and catch.
     */
    public void trackDMOAppForeground() {
        if (mDMOReporting) {
            try {
                mDMOAnalytics.logAnalyticsEventAppForeground();
            } catch (Throwable e) {
                Log.e(TAG, "DMOAnalytics exception: " + e.getMessage());
            }
        }
    }

    /**
     * Background counterpart of trackDMOAppForeground, with the same guard and catch.
     */
    public void trackDMOAppBackground() {
        if (mDMOReporting) {
            try {
                mDMOAnalytics.logAnalyticsEventAppBackground();
            } catch (Throwable e) {
                Log.e(TAG, "DMOAnalytics exception: " + e.getMessage());
            }
        }
    }

    /**
     * Logs an ad impression under the ad_action context, using slash-separated data keys. A
     * JSONException from put lands in the same catch.
     */
    public void dmoLogImpression(String placement, String creative) {
        if (mDMOReporting) {
            try {
                JSONObject data = new JSONObject();
                data.put("data/placement", placement);
                data.put("data/creative", creative);
                data.put("data/type", "Impression");

                mDMOAnalytics.logEventWithContext("ad_action", data);
            } catch (Throwable e) {
                Log.e(TAG, "DMOAnalytics exception: " + e.getMessage());
            }
        }
    }

    /**
     * Sends a context and action pair under the game_action context. Both strings go into the JSON
     * object as given.
     */
    public void trackDMOEvent(String context, String action) {
        if (mDMOReporting) {
            try {
                JSONObject data = new JSONObject();
                data.put("context", context);
                data.put("action", action);

                mDMOAnalytics.logEventWithContext("game_action", data);
            } catch (Throwable e) {
                Log.e(TAG, "DMOAnalytics exception: " + e.getMessage());
            }
        }
    }

    /**
     * Reports a user id and its domain under the user_info context.
     */
    public void dmoUserInfoEvent(String userId, String userIdDomain) {
        if (mDMOReporting) {
            try {
                JSONObject data = new JSONObject();
                data.put("user_id", userId);
                data.put("user_id_domain", userIdDomain);

                mDMOAnalytics.logEventWithContext("user_info", data);
            } catch (Throwable e) {
                Log.e(TAG, "DMOAnalytics exception: " + e.getMessage());
            }
        }
    }

    /**
     * Sends a bare link event with only the event name and the signed-in state from preferences.
     * Tealium gets no tracked object.
     */
    public void trackTealiumEvent(String eventNameValue) {
        if (mTealiumReporting) {
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put(KEY_EVENT_NAME, eventNameValue);
            dataMap.put(KEY_SIGNED_IN_STATE, getSignedInState());
            Tealium.track(null, dataMap, "link");
        }
    }

    /**
     * paramsMap must be non-null while Tealium is on. Its entries are copied into a new map, and
     * paramsMap itself is not modified.
     */
    public void trackTealiumEvent(String eventNameValue, Map<String, String> paramsMap) {
        if (mTealiumReporting) {
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put(KEY_EVENT_NAME, eventNameValue);
            dataMap.put(KEY_SIGNED_IN_STATE, getSignedInState());
            // The params are copied after the two fixed entries, so a params key equal to
            // event_name or signed_in_state replaces that entry.
            Set<String> mapKeys = paramsMap.keySet();
            for (String key : mapKeys) {
                dataMap.put(key, paramsMap.get(key));
            }
            Tealium.track(null, dataMap, "link");
        }
    }

    /**
     * Puts signed_in_state from preferences into the caller's own map, replacing any value already
     * there, and sends that map. The caller sees the added entry afterwards. Most methods below
     * funnel through this overload.
     */
    public void trackTealiumEvent(Map<String, String> eventMap) {
        if(mTealiumReporting) {
            eventMap.put(KEY_SIGNED_IN_STATE, getSignedInState());
            Tealium.track(null, eventMap,"link");
        }
    }

    /**
     * Sends a view rather than a link event. The caller supplies the whole map, and no signed-in
     * state is added.
     */
    public void trackTealiumView(Object trackedObject, Map<String, String> data) {
        if (mTealiumReporting) {
            Tealium.track(trackedObject, data, "view");
        }
    }

    /**
     * Writes one key into Tealium's global custom data, the same store the constructor seeds.
     * Nothing is written while Tealium is off.
     */
    public void putTealiumString(String key, String value) {
        if (mTealiumReporting) {
            Tealium.getGlobalCustomData().edit()
                    .putString(key, value)
                    .commit();
        }
    }

    /**
     * Forwards the Activity's resume to Tealium, only while Tealium reporting is on.
     */
    public void reportActivityResume(Activity activity) {
        if (mTealiumReporting) {
            Tealium.onResume(activity);
        }
    }

    /**
     * Forwards the Activity's pause to Tealium, only while Tealium reporting is on.
     */
    public void reportActivityPause(Activity activity) {
        if (mTealiumReporting) {
            Tealium.onPause(activity);
        }
    }


    /**
     * Reads the flag from default shared preferences, treating a missing entry as signed out. It
     * is read again for each event, so a change written elsewhere shows up in the next event sent.
     */
    private String getSignedInState() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        Boolean loggedIn = prefs.getBoolean(PREF_LOGGED_IN,false);
        return loggedIn ? VALUE_SIGNED_IN : VALUE_SIGNED_OUT;

    }

    /**
     * movieTitle is lowercased with the default locale, so a null title throws
     * NullPointerException before anything is sent. Other null strings are put in as null values.
     */
    public void trackMovieDetailsCTAClicks(final String pageName,
                                           final String buttonCTA,
                                           final String buttonCTAGeneric,
                                           final String movieTitle,
                                           final String guid,
                                           final String genre,
                                           final String content_type,
                                           final boolean owned,
                                           final boolean favorite,
                                           final String umid) {

        HashMap<String, String> data = new HashMap<String, String>();
        data.put(KEY_EVENT_NAME, EVENT_MOVIEDETAIL_CTA_CLICKS);
        data.put(KEY_PAGE_NAME, pageName);
        data.put(KEY_BUTTON_CTA, buttonCTA);
        data.put(KEY_MOVIE_TITLE, movieTitle.toLowerCase());
        data.put(KEY_GUID, guid);
        data.put(KEY_GENRE, genre);
        data.put(KEY_OWNED, owned ? VALUE_OWNED : VALUE_NOT_OWNED);
        data.put(KEY_FAVORITE, favorite ? VALUE_FAVORITE : VALUE_NOT_FAVORITE);
        data.put(KEY_UMID, umid);
        data.put(KEY_CONTENT_TYPE, content_type );
        trackTealiumEvent(data);
    }

    /**
     * Records a provider disconnect from the confirmation dialog. The dialog title comes from a
     * string resource, and the body is the caller's message.
     */
    public void trackDisconnectLinking(final String provider, final String buttonCTA, final String message) {
        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_EVENT_NAME, EVENT_SETTINGS_CLICK);
        data.put(KEY_SETTINGS_SECTION, "connect acounts");
        data.put(KEY_CONNECT_ACCOUNT_INTERACTION, "disconnect");
        data.put(KEY_BUTTON_CTA, buttonCTA);
        data.put(KEY_MODAL_ALERT_BODY, message);
        data.put(KEY_MODAL_ALERT_TITLE, mContext.getString(R.string.connect_accounts_are_you_sure));
        data.put(KEY_PROVIDER, provider);

        trackTealiumEvent(data);

    }

    /**
     * Sends only the event name and the settings section, with no provider.
     */
    public void trackDisconnectSettingsClick() {
        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_EVENT_NAME, EVENT_DISCONNECT_PROVIDERS);
        data.put(KEY_SETTINGS_SECTION, "connect acounts");
        trackTealiumEvent(data);

    }

    /**
     * Marks the start of linking one provider from the settings screen as a connect interaction.
     */
    public void trackLinking(final String provider) {
        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_EVENT_NAME, EVENT_LINK_ACCOUNT_START);
        data.put(KEY_PROVIDER, provider);
        data.put(KEY_SETTINGS_SECTION, "Connect Accounts");
        data.put(KEY_CONNECT_ACCOUNT_INTERACTION, "connect");
        trackTealiumEvent(data);
    }

    /**
     * Sends the selected option under both the purchase_option and provider keys, together with
     * the same connect-account fields as trackLinking.
     */
    public void trackPurchaseOptionChange(final String purchaseOption) {
        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_EVENT_NAME, EVENT_PURCHASE_OPTION_CLICK);
        data.put(KEY_EVENT_NAME, EVENT_PURCHASE_OPTION_SELECTED);
        data.put(KEY_PURCHASE_OPTION, purchaseOption);
        data.put(KEY_PROVIDER, purchaseOption);
        data.put(KEY_SETTINGS_SECTION, "Connect Accounts");
        data.put(KEY_CONNECT_ACCOUNT_INTERACTION, "connect");
        trackTealiumEvent(data);
    }

    /**
     * Sends an event carrying only its name; the signed-in state is added downstream.
     */
    public void trackLinkAccountPrep() {
        Map<String, String> data = new HashMap<>();
        data.put(KEY_EVENT_NAME, "link_account_prep");
        trackTealiumEvent(data);
    }

    /**
     * Same movie fields as trackMovieDetailsCTAClicks but without a button. movieTitle is
     * lowercased, so it must be non-null.
     */
    public void trackBuyMovie(final String pageName,
                              final String movieTitle,
                              final String guid,
                              final String genre,
                              final String content_type,
                              final boolean owned,
                              final boolean favorite,
                              final String umid) {

        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_EVENT_NAME, EVENT_BUY_MOVIE);
        data.put(KEY_PAGE_NAME, pageName);
        data.put(KEY_MOVIE_TITLE, movieTitle.toLowerCase());
        data.put(KEY_GUID, guid);
        data.put(KEY_GENRE, genre);
        data.put(KEY_OWNED, owned ? VALUE_OWNED : VALUE_NOT_OWNED);
        data.put(KEY_FAVORITE, favorite ? VALUE_FAVORITE : VALUE_NOT_FAVORITE);
        data.put(KEY_UMID, umid);
        data.put(KEY_CONTENT_TYPE, content_type );
        trackTealiumEvent(data);
    }

    /**
     * Sends nothing for a null item. index is sent as given, unlike trackContentElementClick,
     * which adds one. Ownership comes from isInCollection.
     */
    public void trackDiscoverExpansion(FeedItemSummary item, int index) {

        if (item != null) {

            Map<String, String> data = new HashMap<String, String>();
            data.put(KEY_MOVIE_TITLE, item.getTitle());
            data.put(KEY_GUID, item.getGuid());
            data.put(KEY_GENRE, item.getCategory());
            data.put(KEY_OWNED, item.isInCollection() ? VALUE_OWNED : VALUE_NOT_OWNED);
            data.put(KEY_FAVORITE, item.isFavorite() ? FAVORITE_ANALYTIC : NOT_FAVORITE_ANALYTIC);
            data.put(KEY_UMID, item.getUmid());
            data.put(KEY_CONTENT_TYPE, item.getContentType());
            data.put(KEY_EVENT_NAME, EVENT_CONTENT_ELEMENT_CLICK);
            data.put(KEY_DISCOVER_INDEX, String.valueOf(index));
            data.put(KEY_GENRE, item.getCategory());
            data.put(KEY_FEATURE_TITLE, item.getFeatureTitle());
            trackTealiumEvent(data);
        }
    }

    /**
     * Sends the entered code and its status string under rewards_code_entry.
     * trackRewardCodeEntrySuccess sends the same event name with extra title fields.
     */
    public void trackRewardCodeEntry(String code, String status){
        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_EVENT_NAME,"rewards_code_entry");
        data.put("code_entered",code);
        data.put("code_entry_success_status",status);
        trackTealiumEvent(data);
    }

    /**
     * Preview start carries the movie fields but no page name. movieTitle is lowercased, so it
     * must be non-null.
     */
    public void trackVideoPreviewStart(final String movieTitle, final String guid, final String genre, final String content_type, final boolean owned, final boolean favorite, final String umid) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put(KEY_EVENT_NAME, EVENT_VIDEOPREVIEW_START);
        dataMap.put (KEY_MOVIE_TITLE,movieTitle.toLowerCase());
        dataMap.put (KEY_GUID, guid);
        dataMap.put (KEY_GENRE, genre);
        dataMap.put (KEY_CONTENT_TYPE, content_type);
        dataMap.put (KEY_OWNED, owned ? VALUE_OWNED : VALUE_NOT_OWNED);
        dataMap.put (KEY_FAVORITE, favorite ? VALUE_FAVORITE : VALUE_NOT_FAVORITE);
        dataMap.put (KEY_UMID, umid);
        trackTealiumEvent(dataMap);
    }

    /**
     * index is zero-based on input and sent one-based, so index 0 goes out as "1". All three title
     * arguments are lowercased, so none may be null.
     */
    public void trackContentElementClick(final String pageName,final String carouselTitle,
                                         final int index,final String carouselMovieTitle,
                                         final String mMovieTitle,final String genre,
                                         final boolean owned,final boolean favorite) {

        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_EVENT_NAME, EVENT_CONTENT_ELEMENT_CLICK);
        data.put(KEY_PAGE_NAME, pageName);
        data.put(KEY_CURRENT_CAROUSEL_TITLE, carouselTitle.toLowerCase());
        data.put(KEY_CURRENT_CAROUSEL_INDEX, String.valueOf(index+1));
        data.put(KEY_CURRENT_CAROUSEL_MOVIE_TITLE, carouselMovieTitle.toLowerCase());
        data.put(KEY_MOVIE_TITLE, mMovieTitle.toLowerCase());
        data.put(KEY_GENRE, genre);
        data.put(KEY_OWNED, owned ? VALUE_OWNED : VALUE_NOT_OWNED);
        data.put(KEY_FAVORITE, favorite ? VALUE_FAVORITE : VALUE_NOT_FAVORITE);


        trackTealiumEvent(data);
    }

    /**
     * Sends the billboard CTA event with only the button title.
     */
    public void trackCTAButtonClick(String buttonTitle) {
        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_EVENT_NAME, KEY_BILLBOARD_CTA_CLICK);
        data.put(KEY_BUTTON_CTA, buttonTitle);
        trackTealiumEvent(data);
    }

    /**
     * Sends nothing for a null item. Discover play goes out as asset_start, the same event name
     * trackPlayBonus sends. The feature title fills both the workflow label and feature_title, and
     * the item title goes in as video_name.
     */
    public void trackDiscoverPlay(FeedItemSummary item, int index) {

        if (item != null) {
            HashMap<String, String> data = new HashMap<>();
            data.put(KEY_EVENT_NAME, EVENT_ASSET_START);
            data.put(KEY_GUID, item.getGuid());
            data.put(KEY_VIDEO_TYPE, item.getContentType());
            data.put(KEY_GENRE, item.getCategory());
            data.put(KEY_OWNED, item.isInCollection() ? VALUE_OWNED : VALUE_NOT_OWNED);
            data.put(KEY_FAVORITE, item.isFavorite() ? FAVORITE_ANALYTIC : NOT_FAVORITE_ANALYTIC);
            data.put(KEY_UMID, item.getUmid());
            data.put(KEY_DISCOVER_INDEX, String.valueOf(index));
            data.put(KEY_CURRENT_WORKFLOW_LABEL, item.getFeatureTitle());
            data.put(KEY_VIDEO_NAME, item.getTitle());
            data.put(KEY_FEATURE_TITLE, item.getFeatureTitle());
            trackTealiumEvent(data);
        }
    }

    /**
     * linkID identifies the clicked navigation element on pageName.
     */
    public void trackNavigationElementClick(String pageName, String linkID) {

        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_EVENT_NAME, EVENT_NAVIGATION_CLICK);
        data.put(KEY_PAGE_NAME, pageName);
        data.put(KEY_LINK_ID, linkID);


        trackTealiumEvent(data);
    }

    /**
     * Sign-in start for the given page; the signed-in state comes from preferences at send time.
     */
    public void trackSignInStart(String pageName) {

        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_EVENT_NAME, EVENT_SIGNIN_START);
        data.put(KEY_PAGE_NAME, pageName);
        trackTealiumEvent(data);
    }

    /**
     * Sign-in completion for the given page, with the same fields as trackSignInStart.
     */
    public void trackSignInComplete(String pageName) {

        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_EVENT_NAME, EVENT_SIGNIN_COMPLETE);
        data.put(KEY_PAGE_NAME, pageName);


        trackTealiumEvent(data);
    }

    /**
     * Sign-out start for the given page, with the same fields as trackSignInStart.
     */
    public void trackSignOutStart(String pageName) {

        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_EVENT_NAME, EVENT_SIGNOUT_START);
        data.put(KEY_PAGE_NAME, pageName);


        trackTealiumEvent(data);
    }



    //Onboarding Events

    public void trackOnboardingSignUp(Collection<String> accountsLinked, Boolean signedIn) {
        // Fixed page and first-button link id for the welcome screen. signedIn must be non-null,
        // since the helper unboxes it.
        String pageName = "dma:onboarding:welcome";
        String linkId = "button[1]";
        String eventName = "disneyid_registration_start";
        trackOnboardingEvent(eventName,linkId,pageName,accountsLinked,signedIn);
    }

    /**
     * Builds the connect-account fields first and passes that map to the map-taking overload,
     * which writes the shared onboarding keys into the same map. linkId is sent empty.
     */
    public void trackOnboardingLinking(final String provider,Collection<String> accountsLinked, Boolean signedIn) {

        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_EVENT_NAME, EVENT_LINK_ACCOUNT_START);
        data.put(KEY_PROVIDER, provider);
        data.put(KEY_SETTINGS_SECTION, "Connect Accounts");
        data.put(KEY_CONNECT_ACCOUNT_INTERACTION, "connect");

        String pageName = "dma:onboarding:connect";
        String linkId = "";
        String eventName = "link_account_start";
        trackOnboardingEvent(eventName,linkId,pageName,accountsLinked,signedIn, data);
    }

    /**
     * Sends two events in order, a billboard CTA click and then redeem_code_start, with the same
     * page and link id.
     */
    public void trackOnboardingRedeem(String swid,Collection<String> accountsLinked, Boolean signedIn) {
        String pageName = "dma:onboarding:takeaction";
        String linkId = "button[1]";
        String eventName = "billboard_cta_click";
        trackOnboardingEvent(eventName,linkId,pageName,accountsLinked,signedIn);
        String eventName2 = "redeem_code_start";
        trackOnboardingEvent(eventName2,linkId,pageName,accountsLinked,signedIn);
    }

    /**
     * signedIn is unboxed, so null throws NullPointerException. accountsLinked may be null and
     * then reads as the placeholder text.
     */
    public void trackOnboardingEvent(String eventName,
                                     String linkId,
                                     String pageName,
                                     Collection<String> accountsLinked,
                                     Boolean signedIn) {

        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_EVENT_NAME, eventName);
        data.put(KEY_LINK_ID, linkId);
        data.put(KEY_PAGE_NAME, pageName);
        data.put(KEY_ACCOUNTS_LINKED, generateStringFromProviders(accountsLinked));
        data.put(KEY_SIGNED_IN_STATE, signedIn ? VALUE_SIGNED_IN :VALUE_SIGNED_OUT);
        trackTealiumEvent(data);
    }

    /**
     * Like the five-argument form, with eventData sent under dmaClientID. In this argument order,
     * eventData comes before signedIn.
     */
    public void trackOnboardingEvent(String eventName,
                                     String linkId,
                                     String pageName,
                                     Collection<String> accountsLinked,
                                     String eventData,
                                     Boolean signedIn) {
        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_EVENT_NAME, eventName);
        data.put(KEY_LINK_ID, linkId);
        data.put(KEY_PAGE_NAME, pageName);
        data.put("dmaClientID",eventData);
        data.put(KEY_SIGNED_IN_STATE, signedIn ? VALUE_SIGNED_IN :VALUE_SIGNED_OUT);
        data.put(KEY_ACCOUNTS_LINKED, generateStringFromProviders(accountsLinked));
        trackTealiumEvent(data);
    }

    /**
     * Writes the onboarding keys into the caller's map, so entries already there under the same
     * keys are replaced and the caller's map changes.
     */
    public void trackOnboardingEvent(String eventName,
                                     String linkId,
                                     String pageName,
                                     Collection<String> accountsLinked,
                                     Boolean signedIn,
                                     HashMap<String, String> data) {

        data.put(KEY_EVENT_NAME, eventName);
        data.put(KEY_LINK_ID, linkId);
        data.put(KEY_PAGE_NAME, pageName);
        data.put(KEY_ACCOUNTS_LINKED, generateStringFromProviders(accountsLinked));
        data.put(KEY_SIGNED_IN_STATE, signedIn ? VALUE_SIGNED_IN :VALUE_SIGNED_OUT);
        trackTealiumEvent(data);
    }

    /**
     * Reads the Play Services error dialog title and body from resources and sends them as modal
     * fields.
     */
    public void trackGooglePlayServicesUpdate() {
        Context context = DMAApplication.getAppContext();

        HashMap<String, String> data = new HashMap<>();
        String modalTitle = context.getString(R.string.unrecoverable_play_services_error_title);
        String modalBody = context.getString(R.string.unrecoverable_play_services_error_body);


        data.put(KEY_MODAL_ALERT_TITLE, modalTitle);
        data.put(KEY_MODAL_ALERT_BODY, modalBody);
        trackTealiumEvent(data);
    }

    /**
     * Sends a named event with modal title and body, the linked providers as one joined string and
     * the signed-in state from the argument. signedIn must be non-null.
     */
    public void trackNFEEvent(String eventName,
                              String pageName,
                              Collection<String> accountsLinked,
                              Boolean signedIn,
                              String modalTitle,
                              String modalBody) {

        HashMap<String, String> data = new HashMap<>();


        data.put(KEY_EVENT_NAME, eventName);
        data.put(KEY_PAGE_NAME, pageName);
        data.put(KEY_MODAL_ALERT_TITLE, modalTitle);
        data.put(KEY_MODAL_ALERT_BODY, modalBody);

        data.put(KEY_ACCOUNTS_LINKED, generateStringFromProviders(accountsLinked));
        data.put(KEY_SIGNED_IN_STATE, signedIn ? VALUE_SIGNED_IN :VALUE_SIGNED_OUT);


        trackTealiumEvent(data);
    }

    /**
     * Sends nothing for a null movie. A bonus play is reported as asset_start on the rewards page,
     * with the feature title as workflow label.
     */
    public void trackPlayBonus(Movie movie, Collection<String> accountsLinked, Boolean signedin) {

        if (movie != null) {
            HashMap<String, String> data = new HashMap<>();
            data.put(KEY_EVENT_NAME, "asset_start");
            data.put(KEY_PAGE_NAME, "rewards");
            data.put(KEY_GUID, movie.getGuid());
            data.put(KEY_VIDEO_TYPE, movie.getContentType());
            data.put(KEY_GENRE, movie.getCategory());
            data.put(KEY_OWNED, movie.isInCollection() ? VALUE_OWNED : VALUE_NOT_OWNED);
            data.put(KEY_FAVORITE, movie.isFavorite() ? FAVORITE_ANALYTIC : NOT_FAVORITE_ANALYTIC);
            data.put(KEY_UMID, movie.getUmid());
            data.put(KEY_CURRENT_WORKFLOW_LABEL, movie.getFeatureTitle());
            data.put(KEY_VIDEO_NAME, movie.getTitle());
            data.put(KEY_FEATURE_TITLE, movie.getFeatureTitle());
            data.put(KEY_ACCOUNTS_LINKED, generateStringFromProviders(accountsLinked));
            trackTealiumEvent(data);
        }
    }

    /**
     * Passes null for both modal fields. HashMap accepts null values, so they go into the map as
     * nulls.
     */
    public void trackViewInCollection(Collection<String> accountsLinked, Boolean signedin) {
        String pageName = "rewards";
        String eventName = "billboard_cta_click";
        trackNFEEvent(eventName,pageName,accountsLinked, signedin, null,null);
    }

    // Joins the providers with ", ", or returns a placeholder when there are none
    private String generateStringFromProviders(Collection<String> providerCollection) {
        StringBuilder builder = new StringBuilder();
        if (providerCollection != null) {
            for (String provider : providerCollection) {
                builder.append(provider + ", ");
            }
        }

        // Each provider adds its name plus ", ", so the last two characters are cut. For example,
        // {a, b} builds "a, b, " (6 characters) and returns "a, b". A null or empty collection
        // builds nothing and gets the placeholder instead.
        String accountsLinked = builder.toString().length() > 2 ? builder.toString().substring(0, builder.toString().length()-2) : "no linked providers";
        return accountsLinked;
    }

    /**
     * Same event as trackRewardCodeEntry, plus the movie title, non-feature title and content
     * type. Titles here are sent without lowercasing.
     */
    public void trackRewardCodeEntrySuccess(String code,String status,String title,String nonfeaturetitle,String contenttype) {
        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_EVENT_NAME,"rewards_code_entry");
        data.put("code_entered",code);
        data.put("code_entry_success_status",status);
        data.put(KEY_NON_FEATURE_TITLE,nonfeaturetitle);
        data.put(KEY_MOVIE_TITLE,title);
        data.put(KEY_CONTENT_TYPE,contenttype);
        trackTealiumEvent(data);
    }

    /**
     * Keeps everything from the first "cmp=" to the end of the URI string, including any later
     * parameters. For example, a URI ending in ?id=7&cmp=spring&src=mail sends
     * cmp=spring&src=mail. A URI without cmp= sends nothing, and uriPath must be non-null.
     */
    public void trackDeepLinkCampaign(Uri uriPath) {
        String uri = uriPath.toString();
        String modifiedString = "cmp=";
        if (uri.contains(modifiedString)) {
            String result = uri.substring(uri.indexOf(modifiedString));
            HashMap<String, String> data = new HashMap<>();
            data.put(KEY_EVENT_NAME, "deep_link_tracking");
            data.put(KEY_TRACKING_CODE, result);
            trackTealiumEvent(data);

        }

    }

}
