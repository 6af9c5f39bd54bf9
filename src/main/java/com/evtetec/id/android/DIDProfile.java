package com.evtetec.id.android;

import com.evtetec.id.android.webclient.constants.DisneyIDProfileConst;

import org.json.JSONObject;

/**
 * Provide a class representing {@link DIDGuest#getProfile()} data.
 */
public class DIDProfile implements DisneyIDProfileConst {

	/**
	 * Held by reference and never copied, so later changes to this object show through every
	 * getter. It may be null, in which case every getter returns null and every has method returns
	 * false.
	 */
	private final JSONObject profile;

	/**
	 * Protected, so instances come only from this package or a subclass. The JSON is not checked
	 * for null or content here.
	 */
	protected DIDProfile(JSONObject profile) {
		this.profile = profile;
	}

	// ** Getters ** //

	/**
	 * Get the guest's username.
	 * @return {@link String} username value, null otherwise
	 */
	public String getUsername() {
		// Returns null both when the key is missing and when it maps to JSON null. Call
		// hasUsername to tell whether a value exists at all.
		return DIDUtils.getString(profile, "username");
	}

	/**
	 * Get the guest's email address.
	 * @return {@link String} email value, null otherwise
	 */
	public String getEmail() {
		return DIDUtils.getString(profile, "email");
	}

	/**
	 * Get the guest's parent email address.
	 * 
	 * @return {@link String} parentEmail value, null otherwise
	 */
	public String getParentEmail() {
		return DIDUtils.getString(profile, "parentEmail");
	}

	/**
	 * Get the guest's date of birth as a String.
	 * @return {@link String} dateOfBirth value, null otherwise
	 */
	public String getDateOfBirth() {
		return DIDUtils.getString(profile, "dateOfBirth");
	}

	/**
	 * Get the guest prefix.
	 * @return {@link String} prefix value, null otherwise
	 */
	public String getPrefix() {
		return DIDUtils.getString(profile, "prefix");
	}

	/**
	 * Get the guest's first name.
	 * @return {@link String} firstName value, null otherwise
	 */
	public String getFirstName() {
		return DIDUtils.getString(profile, "firstName");
	}

	/**
	 * Get the guest's middle name.
	 * @return {@link String} middleName value, null otherwise
	 */
	public String getMiddleName() {
		return DIDUtils.getString(profile, "middleName");
	}

	/**
	 * Get the guest's last name.
	 * @return {@link String} lastName value, null otherwise
	 */
	public String getLastName() {
		return DIDUtils.getString(profile, "lastName");
	}

	/**
	 * Get the guest's name suffix.
	 * @return {@link String} suffix value, null otherwise
	 */
	public String getSuffix() {
		return DIDUtils.getString(profile, "suffix");
	}

	/**
	 * Get the guest's gender.
	 * @return {@link String} gender value, null otherwise
	 */
	public String getGender() {
		return DIDUtils.getString(profile, "gender");
	}

	/**
	 * Get the guest's language preference.
	 * @return {@link String} languagePreference value, null otherwise
	 */
	public String getLanguagePreference() {
		return DIDUtils.getString(profile, "languagePreference");
	}

	/**
	 * Get the guest's region.
	 * @return {@link String} region value, null otherwise
	 */
	public String getRegion() {
		return DIDUtils.getString(profile, "region");
	}

	/**
	 * Get the guest's detected country code.
	 * @return {@link String} countryCodeDetected value, null otherwise
	 */
	public String getCountryCodeDetected() {
		return DIDUtils.getString(profile, "countryCodeDetected");
	}

	/**
	 * Get the guest's email verified status.
	 * @return {@link String} emailVerified value, null otherwise
	 */
	public String getEmailVerified() {
		// If the stored value is a boolean or a number, Android's JSONObject.getString converts
		// it, so this returns its text, such as "true", rather than null.
		return DIDUtils.getString(profile, "emailVerified");
	}

	/**
	 * Get the guest's parent email verified status.
	 * 
	 * @return {@link String} parentEmailVerified value, null otherwise
	 */
	public String getParentEmailVerified() {
		// Same conversion as getEmailVerified: a non-string value comes back as its text form.
		return DIDUtils.getString(profile, "parentEmailVerified");
	}

	/**
	 * Get the guest's registration date.
	 * @return {@link String} registrationDate value, null otherwise
	 */
	public String getRegistrationDate() {
		return DIDUtils.getString(profile, "registrationDate");
	}

	/**
	 * Get the ETag associated with the {@link DIDProfile}.
	 * 
	 * @return {@link String} eTag value, null otherwise
	 */
	public String getEtag() {
		// The key is "eTag" with a capital T. JSON keys are case-sensitive, so hasEtag must use
		// the same spelling.
		return DIDUtils.getString(profile, "eTag");
	}

	/**
	 * Get the guest's SWID.
	 * @return {@link String} swid value, null otherwise
	 */
	public String getSWID() {
		return DIDUtils.getString(profile, "swid");
	}

	/**
	 * Get the reference ID.
	 * 
	 * @return {@link String} referenceId value, null otherwise
	 */
	public String getReferenceId() {
		return DIDUtils.getString(profile, "referenceId");
	}

	// ** Has statements ** //

	/**
	 * Return whether the guest has a username.
	 * @return {@link boolean} true value if username exists. False otherwise
	 */
	public boolean hasUsername() {
		// Tests presence only. A key mapped to JSON null counts as absent, while an empty string
		// or a value of any type counts as present.
		return DIDUtils.hasKey(profile, "username");
	}

	/**
	 * Return whether the guest has an email address.
	 * @return {@link boolean} true value if email exists. False otherwise
	 */
	public boolean hasEmail() {
		return DIDUtils.hasKey(profile, "email");
	}

	/**
	 * Return whether the guest has a parent email address.
	 * @return {@link boolean} true value if parentEmail exists. False otherwise
	 */
	public boolean hasParentEmail() {
		return DIDUtils.hasKey(profile, "parentEmail");
	}

	/**
	 * Return whether the guest has a date of birth.
	 * @return {@link boolean} true value if dateOfBirth exists. False otherwise
	 */
	public boolean hasDateOfBirth() {
		return DIDUtils.hasKey(profile, "dateOfBirth");
	}

	/**
	 * Return whether the guest has a prefix.
	 * @return {@link boolean} true value if prefix exists. False otherwise
	 */
	public boolean hasPrefix() {
		return DIDUtils.hasKey(profile, "prefix");
	}

	/**
	 * Return whether the guest has a first name.
	 * @return {@link boolean} true value if firstName exists. False otherwise
	 */
	public boolean hasFirstName() {
		return DIDUtils.hasKey(profile, "firstName");
	}

	/**
	 * Return whether the guest has a middle name.
	 * @return {@link boolean} true value if middleName exists. False otherwise
	 */
	public boolean hasMiddleName() {
		return DIDUtils.hasKey(profile, "middleName");
	}

	/**
	 * Return whether the guest has a last name.
	 * @return {@link boolean} true value if lastName exists. False otherwise
	 */
	public boolean hasLastName() {
		return DIDUtils.hasKey(profile, "lastName");
	}

	/**
	 * Return whether the guest has a suffix.
	 * @return {@link boolean} true value if suffix exists. False otherwise
	 */
	public boolean hasSuffix() {
		return DIDUtils.hasKey(profile, "suffix");
	}

	/**
	 * Return whether the guest has a gender identifier.
	 * @return {@link boolean} true value if gender exists. False otherwise
	 */
	public boolean hasGender() {
		return DIDUtils.hasKey(profile, "gender");
	}

	/**
	 * Return whether the guest has a language preference identifier.
	 * @return {@link boolean} true value if languagePreference exists. False otherwise
	 */
	public boolean hasLanguagePreference() {
		return DIDUtils.hasKey(profile, "languagePreference");
	}

	/**
	 * Return whether the guest has a region identifier.
	 * @return {@link boolean} true value if region exists. False otherwise
	 */
	public boolean hasRegion() {
		return DIDUtils.hasKey(profile, "region");
	}

	/**
	 * Return whether the guest has a detected country code.
	 * @return {@link boolean} true value if countryCodeDetected exists. False otherwise
	 */
	public boolean hasCountryCodeDetected() {
		return DIDUtils.hasKey(profile, "countryCodeDetected");
	}

	/**
	 * Return whether the guest has an email verified status identifier.
	 * @return {@link boolean} true value if emailVerified exists. False otherwise
	 */
	public boolean hasEmailVerified() {
		return DIDUtils.hasKey(profile, "emailVerified");
	}

	/**
	 * Return whether the guest has a parent email verified status identifier.
	 * @return {@link boolean} true value if parentEmailVerified exists. False otherwise
	 */
	public boolean hasParentEmailVerified() {
		return DIDUtils.hasKey(profile, "parentEmailVerified");
	}

	/**
	 * Return whether the guest has a registration date identifier.
	 * @return {@link boolean} true value if registrationDate exists. False otherwise
	 */
	public boolean hasRegistrationDate() {
		return DIDUtils.hasKey(profile, "registrationDate");
	}

	/**
	 * Return whether the guest has an etag identifier.
	 * @return {@link boolean} true value if etag exists. False otherwise
	 */
	public boolean hasEtag() {
		// Must use the same "eTag" spelling as getEtag, or the two will disagree.
		return DIDUtils.hasKey(profile, "eTag");
	}

	/**
	 * Return whether the guest has a SWID.
	 * @return {@link boolean} true value if swid exists. False otherwise
	 */
	public boolean hasSWID() {
		return DIDUtils.hasKey(profile, "swid");
	}

	/**
	 * Return whether the guest has a reference id.
	 * @return {@link boolean} true value if referenceId exists. False otherwise
	 */
	public boolean hasReferenceId() {
		return DIDUtils.hasKey(profile, "referenceId");
	}

	/**
	 * Returns true if the user's age-band is assumed.
	 */
	public boolean getAgeBandAssumed() {
		// Returns false when the key is missing, is JSON null or cannot be read as a boolean, so
		// false cannot tell an absent value from a stated one. Android's getBoolean also accepts
		// the strings "true" and "false" in any case.
		return DIDUtils.getBoolean(profile, "ageBandAssumed");
	}

	public String getAgeBand() {
		return DIDUtils.getString(profile, "ageBand");
	}

	public boolean hasAgeBand() {
		return DIDUtils.hasKey(profile, "ageBand");
	}
}
