package com.evtetec.id.android.external;

import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.processor.DIDInternalElement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * External user data
 */
@DIDInternalElement
public abstract class DIDExternalData {

	private static final String TAG = DIDExternalData.class.getSimpleName();

	// namespace for external association
	private String namespace;

	// external account type for external association
	private String externalType;

	// external ID for external association
	private String externalId;

	// external token for external association
	private String externalToken;

	// holds data for external association
	private JSONObject profile = new JSONObject();

	/**
	 * Fields start null and the profile starts empty; subclasses fill them through the protected
	 * setters.
	 */
	@DIDInternalElement
	public DIDExternalData() {
	}

	//Type Consts
	public static final String OPTIONAL_CONFIGS_KEY = "optionalConfigs";
	/**
	 * These names become the keys in the JSON built by getLoginInput and in the profile, so
	 * renaming one changes the serialized field names.
	 */
	public static final String USER_PROFILE_KEY = "userProfile";
	public static final String NAMESPACE_KEY = "namespace";
	public static final String EXTERNAL_TYPE_KEY = "externalType";
	public static final String EXTERNAL_TOKEN_KEY = "externalToken";
	public static final String EXTERNAL_DISPLAY_NAME = "externalDisplayName";
	public static final String EXTERNAL_ID_KEY = "externalId";
	public static final String EMAIL_KEY = "email";
	public static final String ACCOUNT_NAME_KEY = "accountName";

	protected void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	protected void setExternalType(String externalType) {
		this.externalType = externalType;
	}

	@DIDInternalElement
	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	@DIDInternalElement
	public void setExternalToken(String externalToken) {
		this.externalToken = externalToken;
	}

	protected void setProfileData(String key, String data) {
		// setProfileJSON may have stored null; re-create the object so put does not fail.
		if (profile == null) {
			profile = new JSONObject();
		}
		// A null key or value is skipped, so passing null never clears a field that is already
		// set.
		if (key != null && data != null) {
			try {
				profile.put(key, data);
			} catch (JSONException e) {
				DIDLogger.logException(TAG, e);
			}
		}
	}

	protected void setAccountName(String accountName) {
		setProfileData(ACCOUNT_NAME_KEY, accountName);
	}

	protected void setEmail(String email) {
		setProfileData(EMAIL_KEY, email);
	}

	protected void setDateOfBirth(String dateOfBirth) {
		setProfileData("dateOfBirth", dateOfBirth);
	}

	protected void setPrefix(String prefix) {
		setProfileData("prefix", prefix);
	}

	protected void setFirstName(String firstName) {
		setProfileData("firstName", firstName);
	}

	protected void setMiddleName(String middleName) {
		setProfileData("middleName", middleName);
	}

	protected void setLastName(String lastName) {
		setProfileData("lastName", lastName);
	}

	protected void setSuffix(String suffix) {
		setProfileData("suffix", suffix);
	}

	protected void setDisplayName(String displayName) {
		setProfileData("displayName", displayName);
	}

	protected void setGender(String gender) {
		setProfileData("gender", gender);
	}

	protected void setLanguagePreference(String languagePreference) {
		setProfileData("languagePreference", languagePreference);
	}

	/**
	 * Replaces the whole profile, including any account name and email set earlier. The object is
	 * kept, not copied, so later changes to it show up here.
	 */
	protected void setProfileJSON(JSONObject jsonObject) {
		this.profile = jsonObject;
	}

	protected void setProfileString(String profileString) {
		// Null input leaves the profile unchanged. Input that cannot be parsed is logged and
		// resets the profile to an empty object, dropping all earlier fields.
		if (profileString != null) {
			try {
				JSONObject jsonObject = new JSONObject(profileString);
				setProfileJSON(jsonObject);
			} catch (JSONException e) {
				DIDLogger.logException(TAG, e);
				setProfileJSON(new JSONObject());
			}
		}
	}

	/**
	 * Gets namespace
	 *
	 * @return namespace
	 */
	@DIDInternalElement
	public String getNamespace() {
		return namespace;
	}

	/**
	 * Gets external account type
	 *
	 * @return external account type
	 */
	public String getExternalType() {
		return externalType;
	}

	/**
	 * Gets external ID
	 *
	 * @return external ID
	 */
	@DIDInternalElement
	public String getExternalId() {
		return externalId;
	}

	/**
	 * Gets external token
	 *
	 * @return external token
	 */
	@DIDInternalElement
	public String getExternalToken() {
		return externalToken;
	}


	private String getProfileData(String key) {
		String value = null;
		// A missing key and a JSON null both return null.
		if (profile != null && !profile.isNull(key)) {
			try {
				value = profile.getString(key);
			} catch (JSONException e) {
				DIDLogger.logException(TAG, e);
			}
		}
		return value;
	}

	/**
	 * Gets external account name
	 *
	 * @return external account name
	 */
	protected String getAccountName() {
		return getProfileData(ACCOUNT_NAME_KEY);
	}

	/**
	 * Gets external email
	 *
	 * @return external email
	 */
	@DIDInternalElement
	public String getEmail() {
		return getProfileData(EMAIL_KEY);
	}

	/**
	 * Gets external date of birth
	 *
	 * @return external date of birth
	 */
	protected String getDateOfBirth() {
		return getProfileData("dateOfBirth");
	}

	/**
	 * Gets external prefix
	 *
	 * @return external prefix
	 */
	protected String getPrefix() {
		return getProfileData("prefix");
	}

	/**
	 * Gets external given name
	 *
	 * @return external given name
	 */
	protected String getFirstName() {
		return getProfileData("firstName");
	}

	/**
	 * Gets external middle name
	 *
	 * @return external middle name
	 */
	protected String getMiddleName() {
		return getProfileData("middleName");
	}

	/**
	 * Gets external last name
	 *
	 * @return external last name
	 */
	protected String getLastName() {
		return getProfileData("lastName");
	}

	/**
	 * Gets external suffix
	 *
	 * @return external suffix
	 */
	protected String getSuffix() {
		return getProfileData("suffix");
	}

	/**
	 * Gets external display name
	 *
	 * @return external display name
	 */
	@DIDInternalElement
	public String getDisplayName() {
		return getProfileData("displayName");
	}

	/**
	 * Gets external gender
	 *
	 * @return external gender
	 */
	protected String getGender() {
		return getProfileData("gender");
	}

	/**
	 * Gets external language preference
	 *
	 * @return external language preference
	 */
	protected String getLanguagePreference() {
		return getProfileData("languagePreference");
	}

	/**
	 * Gets external profile data in JSON format
	 *
	 * @return external profile data
	 */
	@DIDInternalElement
	public JSONObject getProfileJSON() {
		return profile;
	}

	/**
	 * Gets external profile data in JSON {@link java.lang.String} format
	 *
	 * @return external profile data in String
	 */
	protected String getProfileString() {
		// Null only after setProfileJSON(null).
		return (profile != null) ? profile.toString() : null;
	}

	/**
	 * Gets LoginInput JSON object
	 *
	 * @return loginInput
	 */
	@DIDInternalElement
	public JSONObject getLoginInput() {
		// Namespace, ID and token are put even when null; org.json leaves the key out for a null
		// value. Type and email are added only when set, and email is read from the profile.
		JSONObject loginInput = new JSONObject();
		try {
			loginInput.put(NAMESPACE_KEY, getNamespace());
			String type = getExternalType();
			if (type != null) {
				loginInput.put(EXTERNAL_TYPE_KEY, type);
			}
			loginInput.put(EXTERNAL_ID_KEY, getExternalId());
			loginInput.put(EXTERNAL_TOKEN_KEY, getExternalToken());

			String email = getEmail();
            if (email != null) {
                loginInput.put(EMAIL_KEY, email);
            }

		} catch (JSONException e) {
			DIDLogger.logException(TAG, e);
			// Any JSON failure returns null rather than a partial object, so callers must handle
			// null.
			loginInput = null;
		}
		return loginInput;
	}

	/**
	 * <p>Parses profile data from external account</p>
	 *
	 * @param data
	 */
	@DIDInternalElement
	public abstract void parseSocialData(Object data);
}
