package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class Category {
	@SerializedName(NAME) private String name;
	@SerializedName(CATEGORY) private String category;
	@SerializedName(TITLE) private String title;
	@SerializedName(HERO) private List<Image> heroes;
	@SerializedName(TILE) private List<Image> tiles;
	
	private transient Image mPreparedHero;
	private transient Image mPreparedTile;
	private transient Image mPreparedTVBg = null;

	public String getName() {
		return name;
	}
	
	public String getCategory() {
		return category;
	}

	public String getTitle() {
		return title;
	}

	public Image getHero() {
		return mPreparedHero;
	}

	public Image getTile() {
		return mPreparedTile;
	}
	
	public Image getTVBg() {
		return mPreparedTVBg;
	}
	
	public void prepare(boolean isTablet, String screenDensity, Map<String, Integer> screenDensityOrderMap, String urlRoot) {
		// TODO could force known/preferred defaults to this function instead
		// can add caller defaults
		
		// pick appropriate available hero, then fall back to the same algorithm as the tile
		if(heroes != null) {
			// There is no break here: the last hero that prepares wins. The TV background is the
			// last hero whose location contains "1080p", whether or not it prepared.
			for(Image image : heroes) {
				if(image.prepare(isTablet, screenDensity, urlRoot)) {
					mPreparedHero = image;
				}
				
				if(image.getLocation().contains("1080p")) {
					mPreparedTVBg = image;
				}
			}
		}
		
		// Fallback when no hero prepared or heroes is null.
		if(mPreparedHero == null) {
			mPreparedHero = Image.findNearest(isTablet, screenDensity, screenDensityOrderMap, heroes);
		}

		// take the first tile that prepares successfully
		if(tiles != null) { 
			// Unlike heroes, the first tile that prepares wins.
			for(Image image : tiles) {
				if(image.prepare(isTablet, screenDensity, urlRoot)) {
					mPreparedTile = image;
					break;
				}
			}
		}
		
		// if we can't pick a preferred tile, fall back to the nearest one
		if(mPreparedTile == null) {
			mPreparedTile = Image.findNearest(isTablet, screenDensity, screenDensityOrderMap, tiles);
		}
		
	}
	
	public static final String NAME = "name";
	public static final String CATEGORY = "category";
	public static final String TITLE = "title";
	public static final String HERO = "hero";
	public static final String TILE = "tile";

}
