package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class CallToAction {
	
	public static final String CTA_ACTION_ACCOUNT_LINK = "ACCOUNT_LINK";
	public static final String CTA_ACTION_LOGIN = "LOGIN";
	public static final String CTA_ACTION_INTERNAL_LINK = "INTERNAL_LINK";
	public static final String CTA_ACTION_EXTERNAL_LINK = "EXTERNAL_LINK";
	public static final String CTA_ACTION_PLAY = "PLAY";
	public static final String CTA_ACTION_PRE_ORDER = "PRE_ORDER";
	public static final String CTA_ACTION_BUY = "BUY";
	public static final String CTA_ACTION_UPDATE_APP = "UPDATE_APP";
	public static final String CTA_ACTION_NONE = "NONE";
	public static final String CTA_ACTION_BUNDLE = "BUNDLE";
	public static final String CTA_ACTION_PRODUCT_TOUR = "PRODUCT_TOUR";
	public static final String CTA_ACTION_PLAY_IN_PLACE = "PLAY_IN_PLACE";
	public static final String CTA_ACTION_DRM_PLAYBACK = "DRM_PLAYBACK";
	public static final String CTA_ACTION_MODAL = "MODAL";
	
	public static final String CTA_LOCATION_PRIMARY = "PRIMARY";
	public static final String CTA_LOCATION_SECONDARY = "SECONDARY";
	public static final String CTA_LOCATION_IMAGE = "IMAGE";
	
	public static final String CTA_DISPLAY_BUTTON = "BUTTON";
	public static final String CTA_DISPLAY_LINK = "LINK";
	public static final String CTA_DISPLAY_NONE = "NONE";
	
	@SerializedName(LOCATION) private String location;
	@SerializedName(TITLE) private String title;
	@SerializedName(DISPLAY) private String display;
	@SerializedName(ACTION) private String action;
	@SerializedName(VALUE) private String value;
	@SerializedName(ATTRIBUTES) private HashMap<String, String> attributes;
	
	/**
	 * Set to true only by prepare() for a watch?guid= URI, and never reset to false.
	 */
	public boolean isDRM = false;
	
	/**
	 * Filled by prepare() under the mediaType, mediaId and watch keys; repeated calls overwrite
	 * those keys rather than clearing the map.
	 */
	private HashMap<String, String> mPreparedDeepLinkData = new HashMap<String, String>();
	
	public HashMap<String, String> getDeepLinkData() {
		return mPreparedDeepLinkData;
	}
	
	public String getLocation() {
		return location;
	}

	public String getTitle() {
		return title;
	}

	public String getDisplay() {
		return display;
	}

	public String getAction() {
		return action;
	}
	
	public void setAction(String action) {
		this.action= action;
	}

	public String getValue() {
		return value;
	}

	public HashMap<String, String> getAttributes() {
		return attributes;
	}
	
	public void prepare() {
		if(value != null) {
			String[] splits = this.value.split("/");
			// A scheme URI splits as ["disneymoviesanywhere:", "", rest], so the first piece
			// separates the two value shapes; a value with no slash falls through both branches
			// and adds nothing.
			if(splits.length >= 2 && !splits[0].equals("disneymoviesanywhere:")) {
				
				String realm = splits[1];	
				String guid = "";
				// Only a three-piece path yields a guid: /movie/abc gives realm movie and guid
				// abc, while /movies gives an empty guid.
				if(splits.length == 3) {
					guid = splits[2];
				}
				
				this.mPreparedDeepLinkData.put(CallToAction.MEDIA_TYPE_KEY, realm);
				this.mPreparedDeepLinkData.put(CallToAction.MEDIA_ID_KEY, guid);
				// TODO "watch" key still needed?
				
				switch (realm) {
				case "discover":		
					if(!guid.isEmpty()) {
						// case extra
						this.mPreparedDeepLinkData.put(CallToAction.MEDIA_TYPE_KEY, "extra");
					}
					// else case discover (no change)
					String[] extraSplits = guid.split("#");
					this.mPreparedDeepLinkData.put(CallToAction.MEDIA_WATCH_KEY, extraSplits.length > 1 ? "true" : "false");
					break;
				case "movie":
					// A # inside the guid sets watch: abc#x splits into two pieces, so watch
					// becomes true, while plain abc gives false.
					String[] movieSplits = guid.split("#");
					this.mPreparedDeepLinkData.put(CallToAction.MEDIA_WATCH_KEY, movieSplits.length > 1 ? "true" : "false");
					break;
				case "movies":
					if(!guid.isEmpty()) {
						// case category
						this.mPreparedDeepLinkData.put(CallToAction.MEDIA_TYPE_KEY, "browse");
					}
					break;
				case "trailer":
					// A trailer path is stored as the movie type with watch forced to true; an
					// empty guid leaves the trailer realm as set above.
					if(!guid.isEmpty()) {
						// case trailer TODO fix the url!
						this.mPreparedDeepLinkData.put(CallToAction.MEDIA_TYPE_KEY, "movie");
						this.mPreparedDeepLinkData.put(CallToAction.MEDIA_WATCH_KEY, "true");
					}
					break;
				default:
					break;
				}
			}
			else if(splits.length >= 2) { // disneymoviesanywhere:
				// Everything after the scheme, such as watch?guid=abc&type=x; the realm is the
				// text before the first question mark.
				String fullGuid = this.value.split("disneymoviesanywhere://", 2)[1];
				// handle appended/additional data after the realm
				splits = fullGuid.split("\\?", 2);
				String realm = splits[0];
				
				// TODO now just dropping additional data type in the array, may want to go more specific
				this.mPreparedDeepLinkData.put(CallToAction.MEDIA_TYPE_KEY, realm);
				
				// Separator placed before the id for each realm; a realm without one records only
				// the media type.
				String splitter = null;
				
				switch (realm) {
				case "movies":
					splitter = "\\?category=";
					break;
				case "movie":
					splitter = "\\?category=";
					break;
				case "movie-details":
					// For movie-details?id=1&title=xyz the text after &title= is taken, so the
					// stored id is xyz.
					splitter = "&title=";
					break;
				case "discover":
					splitter = "\\?guid=";
					break;
				case "watch":
					splitter = "\\?guid=";
					break;
				case "settings":
					splitter = "\\?section=";
					break;
				case "rewards":
					splitter = "\\?billboard=";
					break;
				case "featured":
					splitter = "\\?trailerId=";
					break;
				default:
					break;
				}
				
				if(splitter != null) {
					splits = fullGuid.split(splitter, 2);
					
					if(splits.length > 0) {
						// Trace for watch?guid=abc&type=x: the pieces are watch and abc&type=x,
						// the id is cut at &type= to abc, and the type becomes watch with isDRM
						// set.
						if(splits.length > 1 && splits[0].equals("watch")) {
							String[] newSplit = splits[1].split("&type=", 2);
							this.mPreparedDeepLinkData.put(CallToAction.MEDIA_ID_KEY, newSplit[0]);
							this.mPreparedDeepLinkData.put(CallToAction.MEDIA_TYPE_KEY, "watch");
							isDRM = true;
						} else if (splits.length == 1 && splits[0].equals("discover")) {
							// discover case is the exception that accepts no guid
						} else {
							// The id is the text after the separator; for
							// discover?guid=g1&watch=true it is g1&watch=true, which the check
							// below turns into id g1 with watch true.
							String guid = splits[splits.length - 1];
							this.mPreparedDeepLinkData.put(CallToAction.MEDIA_ID_KEY, guid);
							if(guid.contains("&watch=true")) {
								// case extra / watch.
								this.mPreparedDeepLinkData.put(CallToAction.MEDIA_WATCH_KEY, "true");
								this.mPreparedDeepLinkData.put(CallToAction.MEDIA_ID_KEY, guid.replace("&watch=true", ""));
							} else {
								this.mPreparedDeepLinkData.put(CallToAction.MEDIA_WATCH_KEY, "false");
							}
						}
					}
				}
			}
		}
	}

	public static final String ACTION = "action";
	public static final String TITLE = "title";
	public static final String DISPLAY = "display";
	public static final String LOCATION = "location";
	public static final String ATTRIBUTES = "attributes";
	public static final String VALUE = "value";
	public static final String MEDIA_TYPE_KEY = "mediaType";
	public static final String MEDIA_ID_KEY = "mediaId";
	public static final String MEDIA_WATCH_KEY = "watch";
}
