/*
 * Builds a player session from a playable item and starts playback. Each public play overload
 * resolves the login state and picks the item's content file, or logs an error and returns when
 * there is none. The item's fields are copied into a DMAPlayerSession.Builder seeded by
 * newSession. start then sends one analytics event and hands the session on. TV launches get the
 * TV player with the session's values as extras. Otherwise the session is set on PlayerManager,
 * then goes to the cast device while casting, or to the phone/tablet player.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.utils;

import android.app.Activity;
import android.content.Intent;

import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cast.CastHelper;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.DomainPlayable;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.Playable;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MediaAsset;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MediaContentItem;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Thumbnail;
import com.evtetec.disneymoviesanywhere_goo.platform.player.DMAPlayerSession;
import com.evtetec.disneymoviesanywhere_goo.tv.DMATvPlayerActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.player.DMAPlayerActivity;
import com.evtetec.studios.android.cathoid.PlayerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts playback of an item: on the cast device while casting, else in the phone/tablet player,
 * or in the TV player.
 */
public class VideoPlayerUtils {

    /**
     * Receives the asset-start event that start sends before each launch.
     */
    private final DMAAnalytics mAnalytics;

    public VideoPlayerUtils(DMAAnalytics analytics) {
        mAnalytics = analytics;
    }

    /**
     * TV entry: the login state is the session's.
     */
    public void play(DMASession session, Activity activity, CastHelper castHelper, DMAEnvironment environment,
                     Playable item, String trackName, long offset, boolean isTv) {
        // The anonymous flag comes from isConfirmedLoggedIn at the moment of the call.
        play(session.isConfirmedLoggedIn(), activity, castHelper, environment, item, trackName, offset, isTv);
    }

    /**
     * Phone/tablet entry: the login state is the isLoggedIn argument, and the TV flag is always
     * false.
     */
    public void play(DMASession session, boolean isLoggedIn, Activity activity, CastHelper castHelper,
                     DMAEnvironment environment, Playable item, String trackName, long offset) {
        play(isLoggedIn, activity, castHelper, environment, item, trackName, offset, false);
    }

    /**
     * Same steps as the private play below, but for DomainPlayable items, whose files are
     * MediaAsset objects. It always launches the non-TV path.
     */
    public void play(DMASession session, boolean isLoggedIn, Activity activity, CastHelper castHelper,
                     DMAEnvironment environment, DomainPlayable item, String trackName, long offset) {
        // With no content file, nothing is tracked and no player starts; the only trace is the
        // error log.
        MediaAsset file = item.getContentItem();
        if (file == null) {
            L.e("No playable file for %s", item.getGuid());
            return;
        }
        // Optional: with no cast item the session's cast URL is null.
        MediaAsset castFile = item.getChromecastItem();
        // Protection and both licence URLs come from the content file, not from the cast file. The
        // cast movie is chosen for this screen's tablet flag and density.
        DMAPlayerSession.Builder builder = newSession(isLoggedIn, item.getGuid(), item.getTitle(), item.getContentType(),
                item.getThumbnail(), offset)
                .setUrl(file.getUrl())
                .setWidevineLicensorUrl(file.getWidevineLaUrl())
                .setPlayReadyLicensorUrl(file.getPlayReadyLaUrl())
                .setIsProtected(file.isEncrypted())
                .setCastUrl(castFile != null ? castFile.getUrl() : null)
                .setUmid(item.getUmid())
                .setCaptionsUrl(item.getCaptionsUrl())
                .setBifUrl(item.getBifUrl())
                .setChapters(item.getChapters())
                .setCastMovie(item.getCastMovie(environment.isTablet(), environment.getScreenDensity(), environment.getScreenDensityOrderMap()));
        start(activity, castHelper, builder.build(), trackName, false);
    }

    /**
     * Shared path for Playable items, whose files are MediaContentItem objects; isTv decides which
     * player start opens.
     */
    private void play(boolean isLoggedIn, Activity activity, CastHelper castHelper, DMAEnvironment environment,
                      Playable item, String trackName, long offset, boolean isTv) {
        MediaContentItem file = item.getContentItem();
        if (file == null) {
            L.e("No playable file for %s", item.getGuid());
            return;
        }
        MediaContentItem castFile = item.getChromecastItem();
        DMAPlayerSession.Builder builder = newSession(isLoggedIn, item.getGuid(), item.getTitle(), item.getContentType(),
                item.getThumbnail(), offset)
                .setUrl(file.getUrl())
                .setWidevineLicensorUrl(file.getWidevineLaUrl())
                .setPlayReadyLicensorUrl(file.getPlayReadyLaUrl())
                .setIsProtected(file.isEncrypted())
                .setCastUrl(castFile != null ? castFile.getUrl() : null)
                .setUmid(item.getUmid())
                .setCaptionsUrl(item.getCaptionsUrl())
                .setBifUrl(item.getBifUrl())
                .setChapters(item.getChapters())
                .setCastMovie(item.getCastMovie(environment.isTablet(), environment.getScreenDensity(), environment.getScreenDensityOrderMap()));
        start(activity, castHelper, builder.build(), trackName, isTv);
    }

    /**
     * Fields common to both item types. Playback is set to start and finish on its own, and the
     * anonymous flag is the inverse of isLoggedIn.
     */
    private DMAPlayerSession.Builder newSession(boolean isLoggedIn, String guid, String title, String contentType,
                                               Thumbnail thumbnail, long offset) {
        // The offset is narrowed to int: a value above 2,147,483,647 wraps to a negative position.
        // A null thumbnail leaves the TV thumbnail URL null.
        return new DMAPlayerSession.Builder()
                .setId(guid)
                .setTitle(title)
                .setContentType(contentType)
                .setTvNowPlayingThumbnailUrl(thumbnail != null ? thumbnail.getUrl() : null)
                .setPosition((int) offset)
                .setIsAnonymous(!isLoggedIn)
                .setAutoplay(true)
                .setAutofinish(true);
    }

    private void start(Activity activity, CastHelper castHelper, DMAPlayerSession session, String trackName, boolean isTv) {
        // Built before the player choice, so TV, cast and local launches all report the same
        // asset-start event. trackName is the page name.
        Map<String, String> data = new HashMap<>();
        data.put(DMAAnalytics.KEY_EVENT_NAME, DMAAnalytics.EVENT_ASSET_START);
        data.put(DMAAnalytics.KEY_PAGE_NAME, trackName);
        data.put(DMAAnalytics.KEY_VIDEO_NAME, session.getTitle());
        data.put(DMAAnalytics.KEY_VIDEO_TYPE, session.getContentType());
        data.put(DMAAnalytics.KEY_GUID, session.getId());
        data.put(DMAAnalytics.KEY_UMID, session.getUmid());
        mAnalytics.trackTealiumEvent(data);

        // The TV branch returns early and never sets PlayerManager's current session.
        if (isTv) {
            // The TV player builds its own session from these extras.
            Intent intent = new Intent(activity, DMATvPlayerActivity.class);
            intent.putExtra(DMATvPlayerActivity.KEY_SMIL_FILE_URL, session.getUrl());
            intent.putExtra(DMATvPlayerActivity.KEY_WIDEVINE_URL, session.getWidevineLicensorUrl());
            intent.putExtra(DMATvPlayerActivity.KEY_PLAYREADY_URL, session.getPlayReadyLicensorUrl());
            intent.putExtra(DMATvPlayerActivity.KEY_GUID, session.getId());
            intent.putExtra(DMATvPlayerActivity.KEY_TITLE, session.getTitle());
            intent.putExtra(DMATvPlayerActivity.KEY_CONTENT_TYPE, session.getContentType());
            intent.putExtra(DMATvPlayerActivity.KEY_THUMBNAIL_URL, session.getTvNowPlayingThumbnailUrl());
            // The start offset travels as the bookmark time; the TV player is told to skip the
            // preroll.
            intent.putExtra(DMATvPlayerActivity.KEY_BOOKMARK_TIME, session.getPosition());
            intent.putExtra(DMATvPlayerActivity.KEY_PLAY_PREROLL, false);
            activity.startActivity(intent);
            return;
        }

        // The local player intent carries no extras, so the session is handed over here, before
        // either launch below.
        PlayerManager.getInstance().setCurrentSession(session);
        // A null castHelper counts as not casting and plays on the device.
        if (castHelper != null && castHelper.isCasting()) {
            // Protected sessions take the DRM cast call; all others go through plain castVideo.
            if (session.isProtected()) {
                castHelper.castDRMVideo(activity, session);
            } else {
                castHelper.castVideo(activity, session);
            }
        } else {
            activity.startActivity(new Intent(activity, DMAPlayerActivity.class));
        }
    }
}
