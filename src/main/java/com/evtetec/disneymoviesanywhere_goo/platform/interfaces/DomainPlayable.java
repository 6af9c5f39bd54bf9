/*
 * Describes content a player can play: titles, identifiers, runtime, owned and favourite flags,
 * thumbnails, chapters, media assets and a cast descriptor. It differs from Playable only in
 * returning MediaAsset rather than MediaContentItem from the two item getters.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.interfaces;

import com.evtetec.disneymoviesanywhere_goo.platform.cast.CastMovie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DMAChapter;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MediaAsset;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Thumbnail;

import java.util.List;
import java.util.Map;

/**
 * Interface that defines objects that can be played in a player.
 */
public interface DomainPlayable {
	public String getTitle();
	public String getSortTitle();
	public String getGuid();
	public String getCaptionsUrl();
	public String getContentType();
	public String getUmid();
	public String getUmidEdition();
	public String getCategory();
	public String getMinutesRuntime();
	public boolean isFavorite();
	public boolean isInCollection();
	/**
	 * Picks a thumbnail for the given aspect ratio, orientation and density, with image URLs built
	 * on baseUrl.
	 */
	public Thumbnail getThumbnail(String aspectRatio, String orientation, String screenDensity, String baseUrl);
	public Thumbnail getThumbnail();
	/**
	 * The asset used for local playback, as opposed to getChromecastItem below.
	 */
	public MediaAsset getContentItem();
	public MediaAsset getChromecastItem();
	public String getBifUrl();
	public List<DMAChapter> getChapters();
	/**
	 * Builds the cast descriptor with the same device and density inputs the model classes take in
	 * their prepare methods.
	 */
	public CastMovie getCastMovie(boolean isTablet, String screenDensity, Map<String, Integer> screenDensityUrlDepthOrderMap);
}
