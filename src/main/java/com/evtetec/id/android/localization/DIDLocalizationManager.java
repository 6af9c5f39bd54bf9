/*
 * Loads a JSON table of translated strings from the app's raw resources and answers key lookups
 * from it. All state is static: the context, the parsed table and the language it was loaded for
 * are shared by every caller. getInstance(Context) stores the application context and loads the
 * web config's language, falling back to its default. load() reloads with the session language,
 * falling back to "en-US". A reload happens only when the requested language differs from the one
 * recorded as loaded.
 */
package com.evtetec.id.android.localization;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.evtetec.id.android.DIDSessionConfig;
import com.evtetec.id.android.webclient.DisneyIDWebConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DIDLocalizationManager {
    private static final String TAG = DIDLocalizationManager.class.getSimpleName();

    private static final String SERIALIZED_FILENAME_FORMAT = "did_%s";

    private static Context mContext;
    private static DIDLocalizationManager instance = null;
    private static JSONObject db = null;
    private static String loadedLangPref = null;

    // /////////////
    // OBJECT LIFE
    // /////////////
    private DIDLocalizationManager() {
        // do nothing, singleton
    }

    /**
     * Falls back to the key itself when no table is loaded or the key is missing, because
     * getString throws. For example, getText("login.title") with no such entry returns
     * "login.title" and logs the miss.
     */
    public String getText(String key) {
        String text = key;
        if (db != null) {
            try {
                text = db.getString(key);
                return text;
            } catch (JSONException e) {
                // do nothing
            }
        }
        Log.d(TAG, "Translation failed to lookup: " + key);
        return text;
    }

    /**
     * Each call refreshes the stored application context and may reload the table. The context
     * must not be null.
     */
    public static DIDLocalizationManager getInstance(Context context) {
        if (instance == null) {
            instance = new DIDLocalizationManager();
        }

        mContext = context.getApplicationContext();
        load(DisneyIDWebConfig.getLanguagePreference(), DisneyIDWebConfig.getDefaultLanguagePreference());

        return instance;
    }

    /**
     * Neither stores a context nor loads anything, so until some caller passes a context, getText
     * returns keys unchanged.
     */
    public static DIDLocalizationManager getInstance() {
        if (instance == null) {
            instance = new DIDLocalizationManager();
        }
        return instance;
    }

    /**
     * Loads the texts of the session's language; does nothing until a context has been given.
     */
    public void load() {
        if (mContext != null) {
            load(DIDSessionConfig.getLanguagePreference(), "en-US");
        }
    }

    // ///////////////////
    // PRIVATE UTILITIES
    // ///////////////////

    private static void load(String langPref, String defaultLangPref) {
        // The comparison is against the language actually loaded, which may be the fallback.
        // Asking again for "fr-CA" when only the fallback file exists therefore reloads on every
        // call.
        if (db == null || loadedLangPref == null
                || !loadedLangPref.equalsIgnoreCase(langPref)) {
            try {
                // When neither resource exists the identifier is 0, and openRawResource throws
                // NotFoundException, caught below. db then keeps its previous table.
                int identifier = getDbIdentifier(langPref, defaultLangPref);

                InputStream inputStream = mContext.getResources().openRawResource(identifier);

                if (inputStream != null) {
                    // Sizes the buffer from available() and fills it with a single read. The bytes
                    // are then decoded with the platform default charset.
                    int size = inputStream.available();
                    byte[] buffer = new byte[size];

                    inputStream.read(buffer);
                    inputStream.close();

                    db = new JSONObject(new String(buffer));
                } else {
                    db = new JSONObject();
                }

            } catch (JSONException e) {
                // problem loading JSON
                Log.d(TAG, "Error: " + e.getMessage());
            } catch (IOException e) {
                // problem with InputStream
                Log.e(TAG, "Problems reading localized database");
            } catch (Resources.NotFoundException e) {
                // id of resource not found
                Log.e(TAG, "Localized database not found");
            }
        }
    }

    /**
     * For example, "en-US" becomes "did_en_us": hyphens turn into underscores and the name is
     * lowercased.
     */
    private static String getFilename(String locale) {
        String filename = null;

        if (locale != null) {
            filename = String.format(SERIALIZED_FILENAME_FORMAT, locale.replace("-", "_")).toLowerCase(Locale.US);
        }

        return filename;
    }

    /**
     * Records the chosen language in loadedLangPref before the resource is read. A later read or
     * parse failure still leaves that language marked as loaded.
     */
    private static int getDbIdentifier(String langPref, String defaultLangPref) {
        loadedLangPref = langPref;
        String packageName = mContext.getPackageName();
        int identifier = mContext.getResources().getIdentifier(getFilename(loadedLangPref), "raw", packageName);
        if (identifier == 0) {
            loadedLangPref = defaultLangPref;
            identifier = mContext.getResources().getIdentifier(getFilename(loadedLangPref), "raw", packageName);
        }

        return identifier;
    }
}
