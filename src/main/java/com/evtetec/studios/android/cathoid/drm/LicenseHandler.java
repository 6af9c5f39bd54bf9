package com.evtetec.studios.android.cathoid.drm;

/**
 * Support DRM for Platforms that do not support fetching a Widevine license automatically.
 * For example for the Amazon platform, the handler passes the licensor url of the current session
 * to {@link Callback#onSuccess(Result)}.
 */
public interface LicenseHandler {

	   /**
 	 * The Interface Callback.
 	 */
    public interface Callback {
	       
       	/**
		 * On success.
		 *
		 * @param result the result
		 */
		public void onSuccess(Result result);
	       
	       /**
       	 * On failure.
       	 * The error code allows the Player to respond accordingly.
       	 *
       	 * @param errorCode the error code
       	 */
       	public void onFailure(int errorCode);
    }
    
    /** Specifies that the device does NOT support DRM. */
    public static final int ERROR_DEVICE_DOES_SUPPORT_DRM = 1;
    
    /** Specifies that the rights could not be acquired. */
    public static final int ERROR_RIGHTS_ACQUISITION_FAILURE = 2;
    
    /** Unknown error. */
    public static final int ERROR_UKNOWN = 0;
    
    /**
     * Sets the callback which allows interested parties to be notified when
     * the rights have been successfully or unsuccessfully acquired.
     *
     * @param callback the new callback
     */
    public void setCallback(Callback callback);
    
    /**
     * Fetches the DRM license.
     */
    public void getLicense();
    
    /**
	 * The Class Result.
	 */
	public static class Result {
    	
    	/** The url. */
    	public String url;
    }

}
