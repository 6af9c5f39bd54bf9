package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

// TODO this is a whole logical mess. There should be a general action/deeplink object that
// TODO CTA uses as well (with title/display)
// TODO would be good to also keep prepare/access pairs, maybe not generally 
public class BillboardAction {
	
	public static final String ACTIONTYPE_LOGIN = "LOGIN";
	public static final String ACTIONTYPE_INTERNAL_LINK = "INTERNAL_LINK";
	public static final String ACTIONTYPE_EXTERNAL_LINK = "EXTERNAL_LINK";
	public static final String ACTIONTYPE_ACCOUNT_LINK = "ACCOUNT_LINK";
	public static final String ACTIONTYPE_MEDIA = "MEDIA";
	
	@SerializedName("name")
	private String name;
	@SerializedName("action")
	private String action;
	@SerializedName("title")
	private String title;
	@SerializedName("elementType")
	private String elementType;
	@SerializedName("value")
	private String value;
	@SerializedName("display")
	private String display;
	
	private String mPreparedTrailerGuid;
	private String mPreparedUrl;
	/**
	 * This live map is what getDeepLinkData returns. Repeated prepare() calls overwrite keys but
	 * never remove them.
	 */
	private HashMap<String, String> mPreparedDeepLinkData = new HashMap<String, String>();
	
	public String getName() {
		return name;
	}

	public String getAction() {
		return action;
	}
		
	public String getTitle() {
		return title;
	}
	
	public String getUrl() {
		return mPreparedUrl;
	}
	
	public HashMap<String, String> getDeepLinkData() {
		return mPreparedDeepLinkData;
	}
	
	public String getTrailerGuid() {
		return mPreparedTrailerGuid;
	}
	
	/**
	 * Only INTERNAL_LINK, EXTERNAL_LINK and MEDIA produce prepared data; any other action type
	 * leaves everything unset.
	 */
	public void prepare() {
		// TODO to really use this we need to coalesce deep link stuff
		if(ACTIONTYPE_INTERNAL_LINK.equals(action)) {
			if(this.value != null) {
				// The value is expected to start with a slash. For example, "/movie/abc#x" splits
				// to ["", "movie", "abc#x"], giving realm "movie" and guid "abc#x". With four or
				// more segments the guid stays empty.
				String[] splits = this.value.split("/");
				if(splits.length >= 2) {
					String realm = splits[1];	
					String guid = "";
					if(splits.length == 3) {
						guid = splits[2];
					}
					
					this.mPreparedDeepLinkData.put(BillboardAction.MEDIA_TYPE_KEY, realm);
					this.mPreparedDeepLinkData.put(BillboardAction.MEDIA_ID_KEY, guid);
					// TODO "watch" key still needed?
					
					// TODO refine these per realm as desired
					switch (realm) {
					case "discover":
						// A "#" in the guid turns watch on, so "abc#x" gives watch "true". An
						// empty guid splits to one element and gives "false". The mediaId keeps
						// the "#" suffix.
						String[] extraSplits = guid.split("#");
						if(!guid.isEmpty()) {
							// case extra
							this.mPreparedDeepLinkData.put(BillboardAction.MEDIA_TYPE_KEY, "extra");
						}
						// else case discover (no change)
						this.mPreparedDeepLinkData.put(BillboardAction.MEDIA_WATCH_KEY, extraSplits.length > 1 ? "true" : "false");
						break;
					case "movie":
						String[] movieSplits = guid.split("#");
						this.mPreparedDeepLinkData.put(BillboardAction.MEDIA_WATCH_KEY, movieSplits.length > 1 ? "true" : "false");
						break;
					case "movies":
						if(!guid.isEmpty()) {
							// case category
							this.mPreparedDeepLinkData.put(BillboardAction.MEDIA_TYPE_KEY, "browse");
						}
						break;
					default:
						break;
					}
				}
			}
		} else if(ACTIONTYPE_EXTERNAL_LINK.equals(action)) {
			mPreparedUrl = value;
		} else if(ACTIONTYPE_MEDIA.equals(action)) {
			// TODO this is an absolute HACK to support trailers
			if(value != null && value.contains("/trailer/")) {
				// Removes every "/trailer/" occurrence, so "/trailer/abc" yields "abc".
				mPreparedTrailerGuid = new String(value).replace("/trailer/", "");
			}
		}
	}
	
	public static final String NAME = "name";
	public static final String ACTION = "action";
	public static final String TITLE = "title";
	public static final String ELEMENT_TYPE = "elementType";
	public static final String DISPLAY = "display";
	public static final String VALUE = "value";
	public static final String MEDIA_TYPE_KEY = "mediaType";
	public static final String MEDIA_ID_KEY = "mediaId";
	public static final String MEDIA_WATCH_KEY = "watch";
}
