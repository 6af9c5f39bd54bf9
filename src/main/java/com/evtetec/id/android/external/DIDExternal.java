package com.evtetec.id.android.external;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtetec.id.android.processor.DIDInternalElement;

/**
 * External sign in
 */
@DIDInternalElement
public abstract class DIDExternal {

	// namespace prepend characters
	protected static final String NAMESPACE_PREFIX = "AM-";

	// activity context
	protected Context mContext;

	// callback to activity
	protected DIDExternalCallback mCallback;

	/**
	 * Sets the callback function
	 *
	 * @param callback {@link com.evtetec.id.android.external.DIDExternalCallback}
	 */
	@DIDInternalElement
	public void setCallback(DIDExternalCallback callback) {
		// Stored as given, with no null check; subclasses report results through it.
		this.mCallback = callback;
	}

	/**
	 * Sets context
	 *
	 * @param context {@link android.content.Context}
	 */
	@DIDInternalElement
	public void setContext(Context context) {
		// DIDExternalUtils sets this before calling isAvailable, so an availability check can rely
		// on it.
		this.mContext = context;
	}

	/**
	 * Gets external data from external system
	 */
	@DIDInternalElement
	public abstract void getExternalData();

	/**
	 * Gets external SDK version
	 *
	 * @return external SDK version
	 */
	@DIDInternalElement
	public abstract String getExternalSDKVersion();

	/**
	 * Checks external package availability
	 *
	 * @return true - external package available
	 * false - external package not available
	 */
	@DIDInternalElement
    public boolean check() {
        // Default reports the package as present; subclasses override to test for it.
        return true;
    }

	/**
	 * Checks availability of external SDK
	 *
	 * @return true - external SDK available
	 * false - external SDK not available
	 */
	@DIDInternalElement
    public boolean isAvailable() {
        // Default is true, so getSupportedExternals lists any subclass that does not override
        // this.
        return true;
    }

	/**
	 * Gets external namespace
	 *
	 * @return external namespace
	 */
	@DIDInternalElement
    public String getNamespace() {
        // Default is null, and getSupportedExternals adds this value to its list as it is, so any
        // subclass that can be listed must override it.
        return null;
    }

	/**
	 * Gets unique request code
	 *
	 * @return unique request code
	 */
	@DIDInternalElement
	public abstract int getRequestCode();

	/**
	 * Clears external data and logs out of external system
	 */
	@DIDInternalElement
    public void logout() {

	}

	/**
	 * Receives onActivityResult
	 *
	 * @param requestCode
	 * @param responseCode
	 * @param intent
	 */
	@DIDInternalElement
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {

	}

	/**
	 * See {@link android.app.Activity#onStart()}.
	 */
	@DIDInternalElement
    public void onStart() {

	}

	/**
	 * See {@link android.app.Activity#onResume()}.
	 */
	@DIDInternalElement
    public void onResume() {

	}

	/**
	 * See {@link android.app.Activity#onPause()}.
	 */
	@DIDInternalElement
    public void onPause() {

	}

	/**
	 * See {@link android.app.Activity#onStop()}.
	 */
	@DIDInternalElement
    public void onStop() {

	}

	/**
	 * See {@link android.app.Activity#onDestroy()}.
	 */
	@DIDInternalElement
    public void onDestroy() {

	}

	/**
	 * See {@link android.app.Activity#onSaveInstanceState(Bundle)}.
	 */
	@DIDInternalElement
    public void onSaveInstanceState(Bundle savedInstanceState) {

	}
}
