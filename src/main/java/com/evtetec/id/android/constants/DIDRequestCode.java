package com.evtetec.id.android.constants;

/**
 * Request codes for activities returning results
 */
public interface DIDRequestCode {

	// request code for raw launch or unsupported launch
	int REQUEST_CODE_NO_OP = -1;

	// request code for resolving errors
	int REQUEST_CODE_RESOLVE_ERR = 9000;

	// request code for signing in with Google
	int REQUEST_CODE_GOOGLE_SIGN_IN = 9005;

	// request code for launching LOGIN flow
	int REQUEST_LOGIN = 256;

	// request code for launching REAUTH flow
	int REQUEST_REAUTH = 257;

	// request code for launching UPDATE_PROFILE flow
	int REQUEST_UPDATE_PROFILE = 258;

	// request code for launching CREATE_PROFILE flow
	int REQUEST_CREATE_PROFILE = 259;

	// request code for launching FORGOT_USERNAME flow
	int REQUEST_FORGOT_USERNAME = 260;

	// request code for launching FORGOT_PASSWORD flow
	int REQUEST_FORGOT_PASSWORD = 261;

	// request code for launching UPDATE_DISPLAYNAME flow
	int REQUEST_UPDATE_DISPLAYNAME = 262;

	// request code for launching NEW_PROSPECT flow
	int REQUEST_NEW_PROSPECT = 263;

	// request code for social registration
	int REQUEST_SOCIAL_REGISTRATION = 264;

	// permission request code for activity
	int REQUEST_ACTIVITY_PERMISSION = 265;

	// REFRESH_GUEST_DATA flow
	int REQUEST_REFRESH_GUEST_DATA = 513;

	// PPU flow
	int REQUEST_PPU = 516;

	// LOW_TRUST flow
	int REQUEST_LOW_TRUST = 517;

	// SSO_LOGIN flow
	int REQUEST_SSO_LOGIN = 518;

	// PPU_SSO_LOGIN flow
	int REQUEST_PPU_SSO_LOGIN = 519;

	// FACEBOOK_LOGIN flow
	int REQUEST_FACEBOOK_LOGIN = 768;

	// GOOGLE_LOGIN flow
	int REQUEST_GOOGLE_LOGIN = 769;

}
