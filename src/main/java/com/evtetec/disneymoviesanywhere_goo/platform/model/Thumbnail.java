/*
 * Gson-mapped image rendition with a URL, a size, a format and a list of asset-type tags, plus
 * static helpers that pick renditions for the device. prepare must run first. It derives the
 * transient type, format, platform, density and tablet flag from the tags, and find and
 * findNearest select only on those derived values. Transient fields are skipped by Gson and by
 * Java serialization, so a deserialized copy needs prepare again.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import android.net.Uri;

import com.evtetec.common.utils.logging.L;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Thumbnail implements Serializable {

    private static final String URL = "plfile$url";
    private static final String FORMAT = "plfile$format";
    private static final String WIDTH = "plfile$width";
    private static final String HEIGHT = "plfile$height";
    private static final String ASSET_TYPES = "plfile$assetTypes";
    
    public static final String TYPE_MOVIE_SHARE = "movie-share";
    public static final String TYPE_THUMBNAIL = "thumbnail";
    public static final String TYPE_HERO = "hero";
    
    public static final String ASSET_TYPE_MOVIE_SHARE = "movie-share";
    public static final String ASSET_TYPE_MOVIE_THUMB = "movie-thumb";
    public static final String ASSET_TYPE_VIDEO_HERO = "video-hero";
    public static final String ASSET_TYPE_MOVIE_HERO = "movie-hero";
    public static final String ASSET_TYPE_VIDEO_TILE = "video-tile";
    public static final String ASSET_TYPE_BONUS_THUMB = "bonus-thumb";

    public static final String FORMAT_JPEG = "jpeg";
    public static final String FORMAT_WEBP = "webp";

    public static final String PLATFORM_HANDSET = "handset";
    public static final String PLATFORM_TABLET = "tablet";

    public static final String SCREEN_DENSITY_MDPI = "mdpi";
    public static final String SCREEN_DENSITY_HDPI = "hdpi";
    public static final String SCREEN_DENSITY_XHDPI = "xhdpi";
    public static final String SCREEN_DENSITY_XXHDPI = "xxhdpi";
    
    public static final String FILTER_HANDSET_MDPI = "handset-mdpi";
    public static final String FILTER_HANDSET_HDPI = "handset-hdpi";
    public static final String FILTER_HANDSET_XHDPI = "handset-xhdpi";
    public static final String FILTER_HANDSET_XXHDPI = "handset-xxhdpi";
    
    public static final String FILTER_TABLET_MDPI = "tablet-mdpi";
    public static final String FILTER_TABLET_HDPI = "tablet-hdpi";
    public static final String FILTER_TABLET_XHDPI = "tablet-xhdpi";    
    public static final String FILTER_TABLET_XXHDPI = "tablet-xxhdpi";
    
    public static final String FILTER_MOVIE_THUMB = "movie-thumb";
    public static final String FILTER_VIDEO_TILE = "video-tile";

    @SerializedName(URL)
    private String url;
    @SerializedName(ASSET_TYPES)
    private List<String> assetTypes;
    @SerializedName(FORMAT)
    private String format;
    @SerializedName(HEIGHT)
    private Integer height;
    @SerializedName(WIDTH)
    private Integer width;
    
    /**
     * Derived state, written only inside prepare under the object's lock; mIsTablet stays null
     * when no tag names a platform.
     */
    private transient String mType;
    private transient String mFormat;
    private transient String mPlatformType;
    private transient String mScreenDensity;
    private transient Boolean mIsTablet;
    
    /**
     * Maps a tag to a coarse type: movie-thumb, video-tile and bonus-thumb become thumbnail,
     * movie-share stays movie-share, and both hero tags become hero. Any other tag gives null, and
     * a null tag throws in the string switch.
     */
    private String getTypeByAssetType(String assetType){
    	String s = null;
    	switch (assetType){
    	case ASSET_TYPE_MOVIE_THUMB:
    	case ASSET_TYPE_VIDEO_TILE:
    	case ASSET_TYPE_BONUS_THUMB:
    		s = TYPE_THUMBNAIL;
    		break;
    	case ASSET_TYPE_MOVIE_SHARE:
    		s = TYPE_MOVIE_SHARE;
    		break;
    	case ASSET_TYPE_MOVIE_HERO:
    	case ASSET_TYPE_VIDEO_HERO:
    		s = TYPE_HERO;
    		break;
    	}
    	return s;
    }
    
    /**
     * Accepts only the exact strings "tablet" or "handset"; another prefix, such as "movie" from
     * "movie-thumb", gives null.
     */
    private String getPlatformType(String s){
    	if(PLATFORM_TABLET.equals(s) || PLATFORM_HANDSET.equals(s)){
    		return s;
    	}else{
    		return null;
    	}
    }
    
    private String getType(String s){
    	if(TYPE_THUMBNAIL.equals(s) || TYPE_HERO.equals(s)){
    		return s;
    	}else{
    		return null;
    	}
    }
    
    /**
     * Passes through only the four known density names; an unknown one becomes null.
     */
    public static String getScreenDensity(String s){
    	if(SCREEN_DENSITY_MDPI.equals(s) || 
    	   SCREEN_DENSITY_HDPI.equals(s) || 
    	   SCREEN_DENSITY_XHDPI.equals(s) || 
    	   SCREEN_DENSITY_XXHDPI.equals(s)){
    		return s;
    	}else{
    		return null;
    	}
    }
    
    /**
     * Matches case-insensitively and returns the lower-cased form, so "JPEG" gives "jpeg"; null or
     * any other format gives null.
     */
    private String getFormat(String s){
    	String sLowercased = null;
    	if(s != null){
    		sLowercased = s.toLowerCase();
    		if(FORMAT_JPEG.equals(sLowercased) || FORMAT_WEBP.equals(sLowercased)){
    			return sLowercased;
    		}
    	}
    	return null;
    }
    
    /**
     * Joins the parts with a hyphen and returns the result only if it is one of the ten known
     * filters: "tablet" and "xhdpi" give "tablet-xhdpi", while a null part becomes the text "null"
     * and fails.
     */
    public static String getImageFilter(String platformType, String screenDensity){
        String s = platformType + "-" + screenDensity;
        if(
        		FILTER_HANDSET_MDPI.equals(s) ||
        		FILTER_HANDSET_HDPI.equals(s) ||
        		FILTER_HANDSET_XHDPI.equals(s) ||
        		FILTER_HANDSET_XXHDPI.equals(s) ||
        		
        		FILTER_TABLET_MDPI.equals(s) ||
        		FILTER_TABLET_HDPI.equals(s) ||
        		FILTER_TABLET_XHDPI.equals(s) ||
        		FILTER_TABLET_XXHDPI.equals(s) ||
        		
        		FILTER_MOVIE_THUMB.equals(s) ||
        		FILTER_VIDEO_TILE.equals(s)
        ){
            return s;
        }else{
            return null;
        }
    }
    
    /**
     * Only the URL is set; size, tags and all derived fields stay null.
     */
    public static Thumbnail createOfflineSummary(String url) {
        Thumbnail t = new Thumbnail();
        t.url = url;
        return t;
    }
    
    /**
     * Returns the first thumbnail whose derived type, platform, density and format all equal the
     * arguments, or null. Each listed thumbnail needs all four values non-null from prepare, since
     * equals is called on them.
     */
    public static Thumbnail find(List<Thumbnail> thumbnailList, String type, String platformType, String screenDensity, String format){
    	L.d("%s %s %s %s", type, platformType, screenDensity, format);
    	for(Thumbnail t: thumbnailList){
    		L.d("  %s %s %s %s", t.getType(), t.getPlatformType(), t.getScreenDensity(), t.getFormat());
    		if(t.getType().equals(type) &&
    		   t.getPlatformType().equals(platformType) &&
    		   t.getScreenDensity().equals(screenDensity)&&
    		   t.getFormat().equals(format)){
    			return t;
    		}
    	}
    	return null;
    }
    
    /**
     * Returns true only when some tag names this device's platform and exactly the given density.
     * On a handset at hdpi, the tags movie-thumb and handset-hdpi give type thumbnail, mIsTablet
     * false and a result of true. A tag tablet-hdpi gives mIsTablet true and a result of false
     * instead.
     */
    public boolean prepare(boolean isTablet, String screenDensity){
    	boolean assetTypesMatchDevice = false;
		synchronized(this){
			mFormat = getFormat(format);
			// The type comes from the first asset type that maps to one. Platform and density are
			// overwritten only by a hyphenated entry with a platform prefix, so the last such entry wins.
			for(String assetType: assetTypes){
		    	// mType is never reset, so a second prepare keeps the type found by the first.
		    	if(mType == null){
		    		mType = getTypeByAssetType(assetType);
		    	}
		    	String[] tmp = assetType.split("-");
		    	if(tmp.length > 1){
		    		String platformType = getPlatformType(tmp[0]);
		    		if(platformType != null){
		    			mPlatformType = platformType;
		    			mScreenDensity = getScreenDensity(tmp[1]);
		    			// Both branches leave mIsTablet true exactly when the tag's platform is
		    			// tablet, whatever the device.
		    			if(mPlatformType.equals(isTablet ? PLATFORM_TABLET : PLATFORM_HANDSET)){
		    				mIsTablet = isTablet;
		    				if(mScreenDensity != null && mScreenDensity.equals(screenDensity)){
		    					assetTypesMatchDevice = true;
		    				}	    				
		    			}else{
		    				mIsTablet = !isTablet;
		    			}
		    		}
		    	}
			}
			return assetTypesMatchDevice;			
		}
    }
	
	public String getUrl() {
		return url;
	}
	public List<String> getAssetTypes() {
		return assetTypes;
	}
	public String getFormat() {
		return mFormat;
	}
	public Integer getHeight() {
		return height;
	}
	public Integer getWidth() {
		return width;
	}
	public String getType(){
		return mType;
	}
	public String getPlatformType(){
		return mPlatformType;
	}
	public String getScreenDensity(){
		return mScreenDensity;
	}
	public Boolean isTablet(){
		return mIsTablet;
	}

	/**
	 * Among prepared thumbnails of the requested type and of the device's tablet or handset kind,
	 * returns an exact density match, else the nearest higher density order, else the nearest
	 * lower one. The map must hold the device density and every candidate density, since its
	 * values unbox to int. With a device order of 2 and candidates of order 4, 1 and 3, 4 is
	 * taken, 1 is skipped, and then 3 replaces 4.
	 */
	public static Thumbnail findNearest(boolean isTabletDevice, String screenDensity, Map<String,Integer> screenDensityOrderMap, String thumbStr, List<Thumbnail> validThumbnails){
		int screenDensityOrder = screenDensityOrderMap.get(screenDensity);
		int closestDensityOrder = -1;
		Thumbnail closestDensityThumbnail = null;
		for(Thumbnail thumbnail: validThumbnails){
			String type = thumbnail.getType();

			Boolean isTabletImage = thumbnail.isTablet();
			if(type == null ||
			   isTabletImage == null ||
			   isTabletImage != isTabletDevice ||
			   !type.equals(thumbStr)){
				continue;
			}

			String thumbScreenDensity = thumbnail.getScreenDensity();
			if(thumbScreenDensity == null){
				continue;
			}

			int thumbScreenDensityOrder = screenDensityOrderMap.get(thumbScreenDensity);
			// An exact match stays, because neither branch below replaces an order equal to the
			// device's; a later exact match still overwrites it.
			if(thumbScreenDensityOrder == screenDensityOrder){
				closestDensityOrder = thumbScreenDensityOrder;
				closestDensityThumbnail = thumbnail;
			}
			if(closestDensityThumbnail == null){
				closestDensityOrder = thumbScreenDensityOrder;
				closestDensityThumbnail = thumbnail;
			}else if(thumbScreenDensityOrder > screenDensityOrder && (thumbScreenDensityOrder < closestDensityOrder || closestDensityOrder < screenDensityOrder)){
				closestDensityOrder = thumbScreenDensityOrder;
				closestDensityThumbnail = thumbnail;
			}else if (thumbScreenDensityOrder < screenDensityOrder && thumbScreenDensityOrder > closestDensityOrder){
				closestDensityOrder = thumbScreenDensityOrder;
				closestDensityThumbnail = thumbnail;
			}
		}


		return closestDensityThumbnail;
	}

	/**
	 * Builds a WebImage with width and height when it can. Any exception from the sized
	 * constructor, such as a null width or height failing to unbox, falls back to a URL-only
	 * image.
	 */
	public WebImage getWebImage() {
		WebImage wi;
		try {
			wi = new WebImage(Uri.parse(getUrl()), getWidth(), getHeight());
		} catch (Exception ex) {
			wi = new WebImage(Uri.parse(getUrl()));
		}
		return wi;
	}
}
