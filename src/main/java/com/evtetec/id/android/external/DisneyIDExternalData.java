/*
 * Holds an external account's namespace, id and token as plain fields, while every profile value
 * lives in one JSONObject under fixed key names. Each typed setter writes through setProfileData
 * and each typed getter reads through getProfileData, so they and getProfileJSON/getProfileString
 * all see the same object. setProfileJSON and setProfileString replace that object, which swaps
 * every profile value at once.
 */
package com.evtetec.id.android.external;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DisneyIDExternalData
{
	protected static final String NAMESPACE_KEY = "namespace";
	protected static final String EXTERNAL_ID_KEY = "externalId";
	protected static final String EXTERNAL_TOKEN_KEY = "externalToken";
	protected static final String ACCOUNT_NAME_KEY = "accountName";

	protected String namespace = null;
	protected String externalId = null;
	protected String externalToken = null;
	/**
	 * Starts empty, but setProfileJSON can set it to null, which is why both profile helpers check
	 * for null before use.
	 */
	protected JSONObject profile = new JSONObject();

	public void parseSocialData(Object oSocialGraph)
	{
	}
	
	public void setNamespace(String namespace)
	{
		this.namespace = namespace;
	}

	public void setExternalId(String externalId)
	{
		this.externalId = externalId;
	}

	public void setExternalToken(String externalToken)
	{
		this.externalToken = externalToken;
	}

	/**
	 * Recreates the profile object if it was nulled. With org.json, putting a null value removes
	 * the key instead of storing it, so setEmail(null) clears any stored email.
	 */
	protected void setProfileData(String key, String data)
	{
		if (profile == null)
			profile = new JSONObject();

		try
		{
			profile.put(key, data);
		}
		catch (JSONException e)
		{
			// we control the input do nothing
		}
	}

	public void setAccountName(String accountName)
	{
		setProfileData(ACCOUNT_NAME_KEY, accountName);
	}

	public void setEmail(String email)
	{
		setProfileData("email", email);
	}

	public void setDateOfBirth(String dateOfBirth)
	{
		setProfileData("dateOfBirth", dateOfBirth);
	}

	public void setPrefix(String prefix)
	{
		setProfileData("prefix", prefix);
	}

	public void setFirstName(String firstName)
	{
		setProfileData("firstName", firstName);
	}

	public void setMiddleName(String middleName)
	{
		setProfileData("middleName", middleName);
	}

	public void setLastName(String lastName)
	{
		setProfileData("lastName", lastName);
	}

	public void setSuffix(String suffix)
	{
		setProfileData("suffix", suffix);
	}

	public void setDisplayName(String displayName)
	{
		setProfileData("displayName", displayName);
	}

	public void setGender(String gender)
	{
		setProfileData("gender", gender);
	}

	public void setLanguagePreference(String languagePreference)
	{
		setProfileData("languagePreference", languagePreference);
	}

	public void setProfileJSON(JSONObject profile)
	{
		this.profile = profile;
	}

	/**
	 * A null argument leaves the current profile untouched. Text that fails to parse, such as
	 * "{bad", replaces the profile with an empty object, dropping every field set before.
	 */
	public void setProfileString(String profile)
	{
		if (profile != null)
		{
			try
			{
				setProfileJSON(new JSONObject(profile));
			}
			catch (JSONException e)
			{
				setProfileJSON(new JSONObject());
			}
		}
	}

	/*
	 * GETTERS
	 */

	public String getNamespace()
	{
		return namespace;
	}

	public String getExternalId()
	{
		return externalId;
	}

	public String getExternalToken()
	{
		return externalToken;
	}

	/**
	 * Yields null when there is no profile, when the key is absent or JSON null (isNull is true
	 * for both), or when getString rejects the stored value.
	 */
	private String getProfileData(String key)
	{
		String data = null;

		if (profile != null && !profile.isNull(key))
		{
			try
			{
				data = profile.getString(key);
			}
			catch (JSONException e)
			{
				// null just if we fail
			}
		}

		return data;
	}

	public String getAccountName()
	{
		return getProfileData(ACCOUNT_NAME_KEY);
	}

	public String getEmail()
	{
		return getProfileData("email");
	}

	public String getDateOfBirth()
	{
		return getProfileData("dateOfBirth");
	}

	public String getPrefix()
	{
		return getProfileData("prefix");
	}

	public String getFirstName()
	{
		return getProfileData("firstName");
	}

	public String getMiddleName()
	{
		return getProfileData("middleName");
	}

	public String getLastName()
	{
		return getProfileData("lastName");
	}

	public String getSuffix()
	{
		return getProfileData("suffix");
	}

	public String getDisplayName()
	{
		return getProfileData("displayName");
	}

	public String getGender()
	{
		return getProfileData("gender");
	}

	public String getLanguagePreference()
	{
		return getProfileData("languagePreference");
	}

	/**
	 * Returns the held object itself, so changes made to it show up in the typed getters.
	 */
	public JSONObject getProfileJSON()
	{
		return profile;
	}

	public String getProfileString()
	{
		// Serializes the current profile on each call, or returns null when the profile was set to
		// null.
		return profile != null ? profile.toString() : null;
	}
}
